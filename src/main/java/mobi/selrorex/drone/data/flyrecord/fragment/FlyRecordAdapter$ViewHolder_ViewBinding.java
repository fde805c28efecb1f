/*
 * Binds a FlyRecordAdapter.ViewHolder to its row view. The constructor stores the four text views
 * found by id in the holder and routes clicks on the row root to onItemClick. unbind clears those
 * references and the listener.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class FlyRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlyRecordAdapter.ViewHolder target;

  private View flyRecordItemView;

  public FlyRecordAdapter$ViewHolder_ViewBinding(final FlyRecordAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type; the string names the
    // field in that message.
    target.mTimeTv = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTimeTv'", TextView.class);
    target.mMileageTv = Utils.findRequiredViewAsType(source, R.id.mileage, "field 'mMileageTv'", TextView.class);
    target.mAltitude = Utils.findRequiredViewAsType(source, R.id.altitude, "field 'mAltitude'", TextView.class);
    target.mDurationTv = Utils.findRequiredViewAsType(source, R.id.duration, "field 'mDurationTv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.fly_record_item, "method 'onItemClick'");
    flyRecordItemView = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    FlyRecordAdapter.ViewHolder target = this.target;
    // A second unbind throws, since the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTimeTv = null;
    target.mMileageTv = null;
    target.mAltitude = null;
    target.mDurationTv = null;

    flyRecordItemView.setOnClickListener(null);
    flyRecordItemView = null;
  }
}
