/*
 * Binds FlyRecordListFragment's RecyclerView field and routes clicks on the close and delete views
 * to onClick and onDelete. unbind clears the field and both listeners and throws if called a
 * second time.
 */
package mobi.selrorex.drone.data.flyrecord.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

public class FlyRecordListFragment_ViewBinding implements Unbinder {
  private FlyRecordListFragment target;

  private View closeView;

  private View deleteView;

  public FlyRecordListFragment_ViewBinding(final FlyRecordListFragment target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    // Close and delete are bound to methods only, so these two fields hold the only references
    // needed to detach them in unbind.
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete, "method 'onDelete'");
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onDelete(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    FlyRecordListFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    closeView.setOnClickListener(null);
    closeView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
