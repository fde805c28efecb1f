/*
 * Binds the simulator location activity's simulator_aircraft image to a field, and routes clicks
 * on it, on the close view and on the home view to one onClick method; unbind undoes this once.
 */
package mobi.selrorex.drone.ui.setting;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class SettingSimulatorLocationActivityEx_ViewBinding implements Unbinder {
  private SettingSimulatorLocationActivityEx target;

  private View goToSimulatorView;
  private View closeView;
  private View homeView;

  @UiThread
  public SettingSimulatorLocationActivityEx_ViewBinding(SettingSimulatorLocationActivityEx target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.simulator_aircraft, "field 'mGoToSimulator' and method 'onClick'");
    target.mGoToSimulator = Utils.castView(view, R.id.simulator_aircraft, "field 'mGoToSimulator'", ImageView.class);
    goToSimulatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The close and home views are not stored on the target; they are kept here only so unbind can
    // remove their listeners.
    view = Utils.findRequiredView(source, R.id.simulator_close, "method 'onClick'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_home, "method 'onClick'");
    homeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call throws because target is already null; mGoToSimulator is the only field to
    // clear, and all three listeners are removed.
    SettingSimulatorLocationActivityEx target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGoToSimulator = null;

    goToSimulatorView.setOnClickListener(null);
    goToSimulatorView = null;
    closeView.setOnClickListener(null);
    closeView = null;
    homeView.setOnClickListener(null);
    homeView = null;
  }
}
