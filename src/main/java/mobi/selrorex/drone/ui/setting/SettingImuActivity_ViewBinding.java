/*
 * Connects the IMU calibration activity's fields to views in its layout and sends clicks on the
 * start and close buttons to the activity's onClick. The constructor does every lookup and keeps
 * the two clickable views so that unbind can detach their listeners. unbind clears every field the
 * constructor set and may be called only once.
 */
package mobi.selrorex.drone.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class SettingImuActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which is how a second unbind is detected.
   */
  private SettingImuActivity target;

  private View startImuButtonView;
  private View closeButtonView;

  @UiThread
  public SettingImuActivity_ViewBinding(SettingImuActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error message.
    view = Utils.findRequiredView(source, R.id.start_imu_btn, "field 'mStartImuBtn' and method 'onClick'");
    target.mStartImuBtn = Utils.castView(view, R.id.start_imu_btn, "field 'mStartImuBtn'", Button.class);
    startImuButtonView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Views without click handlers are found and type-checked in a single call.
    target.mStartImu = Utils.findRequiredViewAsType(source, R.id.start_imu, "field 'mStartImu'", LinearLayout.class);
    target.mConductImu = Utils.findRequiredViewAsType(source, R.id.conduct_imu, "field 'mConductImu'", LinearLayout.class);
    target.mRestartPlane = Utils.findRequiredViewAsType(source, R.id.restart_plane, "field 'mRestartPlane'", LinearLayout.class);
    target.mImu = Utils.findRequiredViewAsType(source, R.id.imu, "field 'mImu'", LinearLayout.class);
    target.mImuAllView = Utils.findRequiredViewAsType(source, R.id.imu_all_view, "field 'mImuAllView'", LinearLayout.class);
    target.mImuSuccessView = Utils.findRequiredViewAsType(source, R.id.imu_success_view, "field 'mImuSuccessView'", LinearLayout.class);
    target.mDroneImage = Utils.findRequiredViewAsType(source, R.id.drone_image, "field 'mDroneImage'", ImageView.class);
    target.mImuFail = Utils.findRequiredViewAsType(source, R.id.imu_fail, "field 'mImuFail'", TextView.class);
    target.mDroneBg = Utils.findRequiredViewAsType(source, R.id.drone_bg, "field 'mDroneBg'", ImageView.class);
    // Same pattern as the start button: the close button is both a field and a click source.
    view = Utils.findRequiredView(source, R.id.button_close, "field 'mButtonClose' and method 'onClick'");
    target.mButtonClose = Utils.castView(view, R.id.button_close, "field 'mButtonClose'", ImageButton.class);
    closeButtonView = view;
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
    // Fails on a second call, then clears the target's view fields and detaches both listeners so
    // the views no longer call into the activity.
    SettingImuActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStartImuBtn = null;
    target.mStartImu = null;
    target.mConductImu = null;
    target.mRestartPlane = null;
    target.mImu = null;
    target.mImuAllView = null;
    target.mImuSuccessView = null;
    target.mDroneImage = null;
    target.mImuFail = null;
    target.mDroneBg = null;
    target.mButtonClose = null;

    startImuButtonView.setOnClickListener(null);
    startImuButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}
