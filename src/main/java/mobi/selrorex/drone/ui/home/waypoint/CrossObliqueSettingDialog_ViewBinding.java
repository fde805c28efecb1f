/*
 * Extends the area-plan settings binding for the cross oblique dialog. The parent binds its own
 * views first, and this then binds the camera orientation row and the gimbal pitch seek bar.
 * unbind clears those two fields before calling the parent's unbind, and fails if they are already
 * cleared.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.internal.Utils;

import cn.rainbow.drone.R;

public class CrossObliqueSettingDialog_ViewBinding extends AreaPlanSettingDialog_ViewBinding {
  /**
   * Separate from the parent's own target reference; it becomes null after unbind.
   */
  private CrossObliqueSettingDialog target;

  @UiThread
  public CrossObliqueSettingDialog_ViewBinding(CrossObliqueSettingDialog target, View source) {
    super(target, source);

    this.target = target;

    target.mCameraOrientationView = Utils.findRequiredViewAsType(source, R.id.camera_orientation_view, "field 'mCameraOrientationView'", LinearLayout.class);
    target.mGimbalPitchSeekbar = Utils.findRequiredViewAsType(source, R.id.gimbal_pitch_seekbar, "field 'mGimbalPitchSeekbar'", AppCompatSeekBar.class);
  }

  @Override
  public void unbind() {
    CrossObliqueSettingDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCameraOrientationView = null;
    target.mGimbalPitchSeekbar = null;

    super.unbind();
  }
}
