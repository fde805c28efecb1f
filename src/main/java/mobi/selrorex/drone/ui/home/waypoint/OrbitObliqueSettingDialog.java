/*
 * Sets up the orbit oblique mission on top of the inherited area plan settings. It adds two seek
 * bars, one for the orbit point count and one for the overlap ratio, and each has plus and minus
 * buttons. A button press moves its bar one step, refreshes the label and writes the value into
 * the shared mission config at once. A drag only refreshes the label while it moves, and writes
 * the config when the touch stops. Every write ends with mCallback.onMissionSettingChanged(). The
 * overlap is kept in the config as a fraction and shown as a whole percent.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import butterknife.OnClick;

import cn.rainbow.drone.R;

/**
 * 环绕航线配置界面
 * 可配置环绕轨迹点数量点参数
 *
 */
public class OrbitObliqueSettingDialog extends AreaPlanSettingDialog {
    public OrbitObliqueSettingDialog(Context context) {
        super(context);
    }

    public OrbitObliqueSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrbitObliqueSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Casts the config held by the superclass, so it throws ClassCastException if that config is
     * not an OrbitObliqueMissionConfig.
     */
    private OrbitObliqueMissionConfig getMissionConfig() {
        return (OrbitObliqueMissionConfig) mAreaPathMissionConfig;
    }

    @Override
    protected double getDistance() {
        // The inherited distance value is taken from the orbit distance.
        return getMissionConfig().getOrbitDistance();
    }

    @Override
    protected void initRepeatButton() {
        super.initRepeatButton();
        // The dialog itself listens for held plus and minus buttons, alongside the listeners the
        // superclass registers.
        mOrbitPointCountAdd.setOnRepeatListener(this);
        mOrbitPointCountSubtract.setOnRepeatListener(this);
        mOrbitOverlapRatioAdd.setOnRepeatListener(this);
        mOrbitOverlapRatioSubtract.setOnRepeatListener(this);
        prohibitChangingCoordinates();
    }

    @Override
    protected void initSeekBarListen() {
        super.initSeekBarListen();
        mOrbitPointCountSeekBar.setOnSeekBarChangeListener(this);
        mOrbitOverlapRatioSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Remote controller button clicks are ignored here, and the superclass version is not called.
     */
    @Override
    public void onRCButtonClick(View view) {

    }

    @OnClick(value = {R.id.orbit_point_count_add, R.id.orbit_point_count_subtract,
            R.id.orbit_overlap_ratio_add, R.id.orbit_overlap_ratio_subtract})
    @Override
    public void onButtonClick(View view) {
        // The superclass handles its own buttons first. For the four orbit ids, both switches
        // below do the work.
        super.onButtonClick(view);
        switch (view.getId()) {
            case R.id.orbit_point_count_add:
                // SeekBar.setProgress clamps to the bar's range, so a press at the limit leaves
                // the value unchanged.
                mOrbitPointCountSeekBar.setProgress(mOrbitPointCountSeekBar.getProgress() + 1);
                break;
            case R.id.orbit_point_count_subtract:
                mOrbitPointCountSeekBar.setProgress(mOrbitPointCountSeekBar.getProgress() - 1);
                break;
            case R.id.orbit_overlap_ratio_add:
                mOrbitOverlapRatioSeekBar.setProgress(mOrbitOverlapRatioSeekBar.getProgress() + 1);
                break;
            case R.id.orbit_overlap_ratio_subtract:
                mOrbitOverlapRatioSeekBar.setProgress(mOrbitOverlapRatioSeekBar.getProgress() - 1);
                break;
            default:
                break;
        }
        // Reads the progress back after it was set, so the label and config get the clamped value.
        // For example, pressing minus at progress 0 writes 0 again.
        switch (view.getId()) {
            case R.id.orbit_point_count_add:
            case R.id.orbit_point_count_subtract:
                mOrbitPointCountText.setText(String.valueOf(mOrbitPointCountSeekBar.getProgress()));
                getMissionConfig().setOrbitPointCount(mOrbitPointCountSeekBar.getProgress());
                break;
            case R.id.orbit_overlap_ratio_add:
            case R.id.orbit_overlap_ratio_subtract:
                mOrbitOverlapRatioText.setText(mOrbitOverlapRatioSeekBar.getProgress() + " %");
                // Percent to fraction, for example 35 becomes 0.35.
                getMissionConfig().setOrbitOverlapRatio(mOrbitOverlapRatioSeekBar.getProgress() / 100d);
                break;
            default:
                break;
        }
        // Fires for every click that reaches this method, even when neither switch matched.
        mCallback.onMissionSettingChanged();
    }

    @Override
    protected void onSeekBarChanged(SeekBar seekBar, int progress) {
        super.onSeekBarChanged(seekBar, progress);
        // While dragging, only the label changes. The config is written in onSeekBarTouchStop.
        if (seekBar == mOrbitPointCountSeekBar) {
            mOrbitPointCountText.setText(String.valueOf(mOrbitPointCountSeekBar.getProgress()));
        } else if (seekBar == mOrbitOverlapRatioSeekBar) {
            mOrbitOverlapRatioText.setText(mOrbitOverlapRatioSeekBar.getProgress() + " %");
        }
    }

    @Override
    protected void onSeekBarTouchStop(SeekBar seekBar) {
        super.onSeekBarTouchStop(seekBar);
        if (seekBar == mOrbitPointCountSeekBar) {
            // The value is committed on release, so a drag produces one config write instead of
            // one per step.
            getMissionConfig().setOrbitPointCount(mOrbitPointCountSeekBar.getProgress());
        } else if (seekBar == mOrbitOverlapRatioSeekBar) {
            getMissionConfig().setOrbitOverlapRatio(mOrbitOverlapRatioSeekBar.getProgress() / 100d);
        }
        // Fires on release of any bar, including the inherited ones.
        mCallback.onMissionSettingChanged();
    }

    @Override
    protected void setAllSettingEditStatus(boolean editable) {
        super.setAllSettingEditStatus(editable);
        // The orbit controls follow the same editable state as the inherited settings.
        mOrbitPointCountSeekBar.setEnabled(editable);
        mOrbitPointCountAdd.setEnabled(editable);
        mOrbitPointCountSubtract.setEnabled(editable);
        mOrbitOverlapRatioSeekBar.setEnabled(editable);
        mOrbitOverlapRatioAdd.setEnabled(editable);
        mOrbitOverlapRatioSubtract.setEnabled(editable);
    }

    @Override
    public void updateData() {
        super.updateData();
        // The stored count is clamped to the bar's range when it is shown.
        mOrbitPointCountSeekBar.setProgress(getMissionConfig().getOrbitPointCount());
        // Fraction back to percent, e.g. 0.5 becomes 50. The value is rounded to the nearest
        // whole percent.
        mOrbitOverlapRatioSeekBar.setProgress((int) Math.round(getMissionConfig().getOrbitOverlapRatio() * 100));
    }

    @Override
    protected void updateSettingOptionDisplay() {
        super.updateSettingOptionDisplay();
        // Shows the two orbit rows and hides the side overlap, front overlap and camera
        // orientation rows.
        mOrbitPointCountView.setVisibility(View.VISIBLE);
        mOrbitOverlapRatioView.setVisibility(View.VISIBLE);
        mSideOverlapRatioView.setVisibility(View.GONE);
        mFrontOverlapRatioView.setVisibility(View.GONE);
        mCameraOrientationView.setVisibility(View.GONE);
        // Limits gimbal pitch to the range -85 to -40 degrees, both mapped through
        // gimbalPitchAngleToSeekbar. setMin exists only from API 26, so older releases keep the
        // bar's previous lower bound.
        mGimbalPitchSeekBar.setMax(gimbalPitchAngleToSeekbar(-40));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mGimbalPitchSeekBar.setMin(gimbalPitchAngleToSeekbar(-85));
        }
    }
}
