/*
 * Binds a DroneListView's RecyclerView and close button, sends close clicks to its onClick, and on
 * unbind nulls both fields and removes the listener. There is no one-argument constructor, so the
 * caller must pass the root view to search.
 */
package mobi.selrorex.drone.ui.connect;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import mobi.selrorex.drone.R;

/**
 * Package:mobi.selrorex.drone.ui.connect
 */

public final class DroneListView_ViewBinding implements Unbinder {
  private DroneListView target;

  private View closeView;

  public DroneListView_ViewBinding(final DroneListView target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onClick'");
    // The close view must be an ImageView; any other type fails the cast at bind time.
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DroneListView target = this.target;
    // A null target means unbind already ran, so the binding cannot be released twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mClose = null;

    closeView.setOnClickListener(null);
    closeView = null;
  }
}
