/*
 * Adds click wiring for the four extend-distance buttons of LinearAreaSettingDialog on top of the
 * area plan binding done by the super constructor. Each button is looked up by id and sends its
 * clicks to the dialog's onButtonClick; no dialog fields are set here. unbind detaches these
 * listeners first and then lets the parent binding release its own state.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class LinearAreaSettingDialog_ViewBinding extends AreaPlanSettingDialog_ViewBinding {
  /**
   * Kept apart from the parent's target field and cleared on unbind, so a second call can be
   * detected.
   */
  private LinearAreaSettingDialog target;

  /**
   * Held only so unbind can remove the click listener.
   */
  private View leftExtendDistanceAddView;

  private View leftExtendDistanceSubtractView;

  private View rightExtendDistanceAddView;

  private View rightExtendDistanceSubtractView;

  @UiThread
  public LinearAreaSettingDialog_ViewBinding(LinearAreaSettingDialog target, View source) {
    // The parent binding runs first, so its views and handlers are in place before these listeners
    // are added.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails if the layout lacks this id, so the layout must contain all four
    // buttons.
    view = Utils.findRequiredView(source, R.id.left_extend_distance_add, "method 'onButtonClick'");
    leftExtendDistanceAddView = view;
    // The listener calls the constructor's target argument, not the field, so removing the
    // listener in unbind is what stops the calls.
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
    // A second unbind throws here, before the parent is reached.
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

    // The parent is unbound last, after this class's listeners are gone.
    super.unbind();
  }
}
