/*
 * Extends the area plan settings panel with left and right extend-distance controls, each a seek
 * bar with add and subtract buttons, and hides the main course angle and vertex rows. Values move
 * between the bars and the mission config, which must be an AreaPathMissionConfig. updateData
 * copies the config into the bars, while button clicks and released drags copy bar values back,
 * and each such write is followed by mCallback.onSettingChanged. Every overridden hook calls the
 * parent version first and then handles only the extend-distance controls.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.SeekBar;

import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowLatLng;

public class LinearAreaSettingDialog extends AreaPlanSettingDialog {

    public LinearAreaSettingDialog(Context context) {
        super(context);
    }

    public LinearAreaSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearAreaSettingDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initRepeatButton() {
        super.initRepeatButton();
        mLeftExtendDistanceAdd.setOnRepeatListener(this);
        mRightExtendDistanceAdd.setOnRepeatListener(this);
        mLeftExtendDistanceSubtract.setOnRepeatListener(this);
        mRightExtendDistanceSubtract.setOnRepeatListener(this);
    }

    @Override
    protected void initSeekBarListen() {
        super.initSeekBarListen();
        mLeftExtendDistanceSeekbar.setOnSeekBarChangeListener(this);
        mRightExtendDistanceSeekbar.setOnSeekBarChangeListener(this);
    }

    @Override
    @OnClick({R.id.left_extend_distance_add,R.id.left_extend_distance_subtract,
            R.id.right_extend_distance_add,R.id.right_extend_distance_subtract})
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.left_extend_distance_add:
                mLeftExtendDistanceSeekbar.setProgress((mLeftExtendDistanceSeekbar.getProgress() + 1));
                break;
            case R.id.left_extend_distance_subtract:
                mLeftExtendDistanceSeekbar.setProgress((mLeftExtendDistanceSeekbar.getProgress() - 1));
                break;
            case R.id.right_extend_distance_add:
                mRightExtendDistanceSeekbar.setProgress((mRightExtendDistanceSeekbar.getProgress() + 1));
                break;
            case R.id.right_extend_distance_subtract:
                mRightExtendDistanceSeekbar.setProgress((mRightExtendDistanceSeekbar.getProgress() - 1));
                break;
            default:
                break;
        }
        switch (v.getId()) {
            case R.id.left_extend_distance_add:
            case R.id.left_extend_distance_subtract:
                setLeftExtendDistanceViewText(mLeftExtendDistanceSeekbar.getProgress());
                ((AreaPathMissionConfig)mAreaPathMissionConfig).setLeftExtendDistance(mLeftExtendDistanceSeekbar.getProgress());
                break;
            case R.id.right_extend_distance_add:
            case R.id.right_extend_distance_subtract:
                setRightExtendDistanceViewText(mRightExtendDistanceSeekbar.getProgress());
                ((AreaPathMissionConfig)mAreaPathMissionConfig).setRightExtendDistance(mRightExtendDistanceSeekbar.getProgress());
                break;
            default:
                break;
        }
        mCallback.onSettingChanged();
    }

    @Override
    protected void setAllSettingEditStatus(boolean canEdit) {
        super.setAllSettingEditStatus(canEdit);
        mLeftExtendDistanceSeekbar.setEnabled(canEdit);
        mRightExtendDistanceSeekbar.setEnabled(canEdit);
        mLeftExtendDistanceAdd.setEnabled(canEdit);
        mRightExtendDistanceAdd.setEnabled(canEdit);
        mLeftExtendDistanceSubtract.setEnabled(canEdit);
        mRightExtendDistanceSubtract.setEnabled(canEdit);
    }

    @Override
    protected void showSelectMarkerInfo(String markerId) {
        if (markerId == null) return;
        mSelectMarkerLatLng = (RainbowLatLng) ((AreaPathMissionConfig)mAreaPathMissionConfig).getMarkerLatLngMap().get(markerId);
        updateSelectMarkerInfo();
    }


    @Override
    protected void onSeekBarChanged(SeekBar seekBar, int progress) {
        super.onSeekBarChanged(seekBar, progress);
        if (seekBar == mLeftExtendDistanceSeekbar) {
            setLeftExtendDistanceViewText(progress);
        } else if (seekBar == mRightExtendDistanceSeekbar) {
            setRightExtendDistanceViewText(progress);
        }
    }

    @Override
    protected void onSeekBarTouchStop(SeekBar seekBar) {
        super.onSeekBarTouchStop(seekBar);
        if (seekBar == mLeftExtendDistanceSeekbar) {
            ((AreaPathMissionConfig)mAreaPathMissionConfig).setLeftExtendDistance(mLeftExtendDistanceSeekbar.getProgress());
        } else if (seekBar == mRightExtendDistanceSeekbar) {
            ((AreaPathMissionConfig)mAreaPathMissionConfig).setRightExtendDistance(mRightExtendDistanceSeekbar.getProgress());
        }
        mCallback.onSettingChanged();
    }

    @Override
    public void updateData() {
        super.updateData();
        int leftProgress = ((AreaPathMissionConfig)mAreaPathMissionConfig).getLeftExtendDistance();
        int rightProgress = ((AreaPathMissionConfig)mAreaPathMissionConfig).getRightExtendDistance();
        mLeftExtendDistanceSeekbar.setProgress(leftProgress);
        mRightExtendDistanceSeekbar.setProgress(rightProgress);
        setLeftExtendDistanceViewText(leftProgress);
        setRightExtendDistanceViewText(rightProgress);
    }

    @Override
    protected void updateSettingOptionDisplay() {
        super.updateSettingOptionDisplay();
        mLeftExtendDistanceView.setVisibility(View.VISIBLE);
        mRightExtendDistanceView.setVisibility(View.VISIBLE);
        mMainCourseAngleView.setVisibility(View.GONE);
        mHideVertexView.setVisibility(View.GONE);
    }
}
