/*
 * Wires one flight-record row holder to its inflated layout. The constructor looks up four
 * required text views by id and stores them in the holder's fields. It then attaches a debounced
 * click listener on the row container, which forwards to the holder's item click method. unbind
 * reverses all of this and may run only once.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class AreaPlanFlightRecordAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Cleared to null by unbind, so a null value marks the bindings as already released.
   */
  private AreaPlanFlightRecordAdapter.ViewHolder target;

  /**
   * Kept so unbind can detach the click listener it installed.
   */
  private View flyRecordItemView;

  @UiThread
  public AreaPlanFlightRecordAdapter$ViewHolder_ViewBinding(final AreaPlanFlightRecordAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.mFinishTime = Utils.findRequiredViewAsType(source, R.id.finish_time, "field 'mFinishTime'", TextView.class);
    target.mFinishPoint = Utils.findRequiredViewAsType(source, R.id.finish_point, "field 'mFinishPoint'", TextView.class);
    target.mFinishRoute = Utils.findRequiredViewAsType(source, R.id.finish_route, "field 'mFinishRoute'", TextView.class);
    target.mFinishRouteList = Utils.findRequiredViewAsType(source, R.id.finish_route_list, "field 'mFinishRouteList'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fly_record_item, "method 'onItemClick'");
    flyRecordItemView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onItemClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AreaPlanFlightRecordAdapter.ViewHolder target = this.target;
    // A second call fails here rather than touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFinishTime = null;
    target.mFinishPoint = null;
    target.mFinishRoute = null;
    target.mFinishRouteList = null;

    flyRecordItemView.setOnClickListener(null);
    flyRecordItemView = null;
  }
}
