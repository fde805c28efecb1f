/*
 * Connects VrActivity to its layout. The constructor looks up each required view under source and
 * stores it in the matching field of target. It then attaches click listeners to three buttons and
 * keeps those buttons so the listeners can be removed later: the start and stop simulation buttons
 * both call onClickSimulatorBtn, and the settings button calls onButtonClick. unbind undoes every
 * field assignment and listener, and it may run only once per binding, because a null target marks
 * the binding as spent. Both steps are annotated to run on the UI thread.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.rainbow.drone.R;

import com.google.vr.sdk.base.GvrView;

public class VrActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind and null afterwards, which is how a second unbind is detected.
   */
  private VrActivity target;

  /**
   * Kept, like the two fields below, only so unbind can remove the listener set on it.
   */
  private View startSimuView;

  private View stopSimuView;

  private View vrSettingBtn;

  @UiThread
  public VrActivity_ViewBinding(final VrActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException quoting the field name when the id is missing under
    // source or the view is not of the given class. The layout must therefore contain all of these
    // ids with matching view types.
    target.mGvrView = Utils.findRequiredViewAsType(source, R.id.gvr_view, "field 'mGvrView'", GvrView.class);
    target.mSimuText = Utils.findRequiredViewAsType(source, R.id.simu_text, "field 'mSimuText'", TextView.class);
    target.mSimuView = Utils.findRequiredViewAsType(source, R.id.simu_view, "field 'mSimuView'", LinearLayout.class);
    target.mVrInfoView = Utils.findRequiredViewAsType(source, R.id.vr_info_view, "field 'mVrInfoView'", LinearLayout.class);
    target.mVrDroneLine1Left = Utils.findRequiredViewAsType(source, R.id.vr_drone_line_1_left, "field 'mVrDroneLine1Left'", TextView.class);
    target.mVrDroneLine2Left = Utils.findRequiredViewAsType(source, R.id.vr_drone_line_2_left, "field 'mVrDroneLine2Left'", TextView.class);
    target.mVrDroneLine1Right = Utils.findRequiredViewAsType(source, R.id.vr_drone_line_1_right, "field 'mVrDroneLine1Right'", TextView.class);
    target.mVrDroneLine2Right = Utils.findRequiredViewAsType(source, R.id.vr_drone_line_2_right, "field 'mVrDroneLine2Right'", TextView.class);
    target.mVrCameraInfoLeft = Utils.findRequiredViewAsType(source, R.id.vr_camera_info_left, "field 'mVrCameraInfoLeft'", TextView.class);
    target.mVrCameraInfoRight = Utils.findRequiredViewAsType(source, R.id.vr_camera_info_right, "field 'mVrCameraInfoRight'", TextView.class);
    target.mVrViewLeft = Utils.findRequiredViewAsType(source, R.id.vr_view_left, "field 'mVrViewLeft'", LinearLayout.class);
    target.mVrViewRight = Utils.findRequiredViewAsType(source, R.id.vr_view_right, "field 'mVrViewRight'", LinearLayout.class);
    target.mTestInfoLeft = Utils.findRequiredViewAsType(source, R.id.vr_test_info_left, "field 'mTestInfoLeft'", TextView.class);
    target.mTestInfoRight = Utils.findRequiredViewAsType(source, R.id.vr_test_info_right, "field 'mTestInfoRight'", TextView.class);
    target.mJoyMode = Utils.findRequiredViewAsType(source, R.id.joy_mode, "field 'mJoyMode'", TextView.class);
    target.mVrRecordingInfoLeft = Utils.findRequiredViewAsType(source, R.id.vr_recording_info_left, "field 'mVrRecordingInfoLeft'", LinearLayout.class);
    target.mVrRecordingInfoRight = Utils.findRequiredViewAsType(source, R.id.vr_recording_info_right, "field 'mVrRecordingInfoRight'", LinearLayout.class);
    target.mVrRecordingTimeTextLeft = Utils.findRequiredViewAsType(source, R.id.vr_recording_time_text_left, "field 'mVrRecordingTimeTextLeft'", TextView.class);
    target.mVrRecordingTimeTextRight = Utils.findRequiredViewAsType(source, R.id.vr_recording_time_text_right, "field 'mVrRecordingTimeTextRight'", TextView.class);
    // Start and stop share one handler, so onClickSimulatorBtn has to tell them apart by the id of
    // the view it receives.
    view = Utils.findRequiredView(source, R.id.start_simu, "method 'onClickSimulatorBtn'");
    startSimuView = view;
    // The debouncing listener drops a click that follows another too closely, which keeps a quick
    // double tap from reaching the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSimulatorBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.stop_simu, "method 'onClickSimulatorBtn'");
    stopSimuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSimulatorBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.vr_setting_btn, "method 'onButtonClick'");
    vrSettingBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onButtonClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VrActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so the binding counts as spent even before the fields below are reset.
    this.target = null;

    target.mGvrView = null;
    target.mSimuText = null;
    target.mSimuView = null;
    target.mVrInfoView = null;
    target.mVrDroneLine1Left = null;
    target.mVrDroneLine2Left = null;
    target.mVrDroneLine1Right = null;
    target.mVrDroneLine2Right = null;
    target.mVrCameraInfoLeft = null;
    target.mVrCameraInfoRight = null;
    target.mVrViewLeft = null;
    target.mVrViewRight = null;
    target.mTestInfoLeft = null;
    target.mTestInfoRight = null;
    target.mJoyMode = null;
    target.mVrRecordingInfoLeft = null;
    target.mVrRecordingInfoRight = null;
    target.mVrRecordingTimeTextLeft = null;
    target.mVrRecordingTimeTextRight = null;

    // The anonymous listeners capture target, so removing them stops the buttons from keeping the
    // activity reachable.
    startSimuView.setOnClickListener(null);
    startSimuView = null;
    stopSimuView.setOnClickListener(null);
    stopSimuView = null;
    vrSettingBtn.setOnClickListener(null);
    vrSettingBtn = null;
  }
}
