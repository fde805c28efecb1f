/*
 * Settings dialog for the cross oblique route. It reuses the area-plan settings display, then
 * hides the camera orientation row and limits the gimbal pitch seek bar. The range is 15 to 45 on
 * Android 8.0 and later, and 0 to 45 on earlier systems, where the minimum cannot be set.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;

import cn.rainbow.drone.R;

/**
 * 十字航线设置对话框
 */
public class CrossObliqueSettingDialog extends AreaPlanSettingDialog {

    @BindView(R.id.gimbal_pitch_seekbar)
    AppCompatSeekBar mGimbalPitchSeekbar;
    @BindView(R.id.camera_orientation_view)
    LinearLayout mCameraOrientationView;

    public CrossObliqueSettingDialog(Context context) {
        super(context);
    }

    public CrossObliqueSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CrossObliqueSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.O)
    protected void updateSettingOptionDisplay() {
        // The base display runs first, so these changes are applied last and win over it.
        super.updateSettingOptionDisplay();
        mCameraOrientationView.setVisibility(GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mGimbalPitchSeekbar.setMin(15);
        }
        mGimbalPitchSeekbar.setMax(45);
    }
}
