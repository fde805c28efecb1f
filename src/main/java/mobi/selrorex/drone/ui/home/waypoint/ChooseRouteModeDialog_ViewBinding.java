/*
 * Connects the route-mode dialog to its layout. It looks up the grid view into the dialog's field
 * and gives the close button a debounced click listener, which calls the dialog's onClick with the
 * tapped view. unbind clears both and fails when called a second time.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.GridView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class ChooseRouteModeDialog_ViewBinding implements Unbinder {
  private ChooseRouteModeDialog target;

  /**
   * Held so unbind can remove the listener it set.
   */
  private View closeChooseBtnView;

  @UiThread
  public ChooseRouteModeDialog_ViewBinding(final ChooseRouteModeDialog target, View source) {
    this.target = target;

    View view;
    target.mRouteCardGridView = Utils.findRequiredViewAsType(source, R.id.route_card_grid_view, "field 'mRouteCardGridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.close_choose_btn, "method 'onClick'");
    closeChooseBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseRouteModeDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRouteCardGridView = null;

    closeChooseBtnView.setOnClickListener(null);
    closeChooseBtnView = null;
  }
}
