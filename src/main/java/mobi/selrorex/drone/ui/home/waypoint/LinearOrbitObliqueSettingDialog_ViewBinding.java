/*
 * Wires the left and right extend-distance add and subtract buttons of
 * LinearOrbitObliqueSettingDialog to its onButtonClick, on top of the binding done by the orbit
 * oblique parent. No dialog fields are assigned here; each button view is kept only so unbind can
 * detach its listener. unbind clears this level's target and listeners, then calls the parent's
 * unbind, and throws if called again.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public final class LinearOrbitObliqueSettingDialog_ViewBinding extends OrbitObliqueSettingDialog_ViewBinding {
  /**
   * Cleared by unbind; a null value means this binding was already released.
   */
  private LinearOrbitObliqueSettingDialog target;

  private View leftExtendDistanceAddView;

  private View leftExtendDistanceSubtractView;

  private View rightExtendDistanceAddView;

  private View rightExtendDistanceSubtractView;

  @UiThread
  public LinearOrbitObliqueSettingDialog_ViewBinding(LinearOrbitObliqueSettingDialog target,
      View source) {
    // The parent binds its views and handlers before the four listeners below are added.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id, so all four buttons must exist in the
    // layout.
    view = Utils.findRequiredView(source, R.id.left_extend_distance_add, "method 'onButtonClick'");
    leftExtendDistanceAddView = view;
    // Debounced so a quick double tap produces one onButtonClick. The call goes to the constructor
    // argument, which stays referenced until the listener is removed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.left_extend_distance_subtract, "method 'onButtonClick'");
    leftExtendDistanceSubtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_extend_distance_add, "method 'onButtonClick'");
    rightExtendDistanceAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.right_extend_distance_subtract, "method 'onButtonClick'");
    rightExtendDistanceSubtractView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Throws on a second call before any listener or parent state is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    leftExtendDistanceAddView.setOnClickListener(null);
    leftExtendDistanceAddView = null;
    leftExtendDistanceSubtractView.setOnClickListener(null);
    leftExtendDistanceSubtractView = null;
    rightExtendDistanceAddView.setOnClickListener(null);
    rightExtendDistanceAddView = null;
    rightExtendDistanceSubtractView.setOnClickListener(null);
    rightExtendDistanceSubtractView = null;

    // Parent state is released last, after this class's listeners.
    super.unbind();
  }
}
