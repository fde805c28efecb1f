/*
 * Adds facade mission options to the area plan settings dialog: a lower and an upper altitude, a
 * shoot distance, a path mode and an acquisition direction. Each seek bar holds tenths of a metre
 * and can also be moved with its add and subtract buttons. Button clicks and spinner selections
 * write to the facade config right away, while seek bar drags only update labels until the touch
 * stops. Every write ends with mCallback.onChanged. updateData copies the config back into the
 * controls.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.OnClick;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.StringArrayAdapter;
import mobi.selrorex.drone.util.UnitConverter;

public class FacadeSettingDialog extends AreaPlanSettingDialog {

    public FacadeSettingDialog(Context context) {
        super(context);
    }

    public FacadeSettingDialog(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
    }

    public FacadeSettingDialog(Context context,
                               AttributeSet attrs,
                               int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The parent's config is assumed to be a FacadeMissionConfig; any other type throws
     * ClassCastException here.
     */
    private FacadeMissionConfig getMissionConfig() {
        return (FacadeMissionConfig) mAreaPathMissionConfig;
    }

    @Override
    protected int[] calculateStartPosition(int location) {
        return super.calculateStartPosition(location);
    }

    @Override
    public void clear() {
        super.clear();
    }

    @Override
    protected void initRepeatButton() {
        super.initRepeatButton();
        mMinFlightAltitudeSubtract.setOnRepeatListener(this);
        mMinFlightAltitudeAdd.setOnRepeatListener(this);
        mMaxFlightAltitudeSubtract.setOnRepeatListener(this);
        mMaxFlightAltitudeAdd.setOnRepeatListener(this);
        mFacadeShootDistanceAdd.setOnRepeatListener(this);
        mFacadeShootDistanceSubtract.setOnRepeatListener(this);
        prohibitChangingCoordinates();
    }

    @Override
    protected void initSeekBarListen() {
        super.initSeekBarListen();
        mMinFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        mMaxFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        mFacadeShootDistanceSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Both spinners share this listener code, so it works out which spinner fired by comparing the
     * row view it was given with each spinner's selected view.
     */
    private void initSpinnerListener(int arrayId, Spinner spinner) {
        String[] stringArray = getResources().getStringArray(arrayId);
        StringArrayAdapter adapter = new StringArrayAdapter(stringArray, mContext);
        adapter.setHintEnabled(false);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,
                                       View view, int position, long id) {
                TextView tv = view.findViewById(R.id.textView);
                tv.setTextColor(getResources().getColor(com.example.sdk.R.color.white));
                adapter.setDisplayText(tv.getText().toString());
                if (view == mFacadePathModeSpinner.getSelectedView()) {
                    int value = mFacadePathModeSpinner.getSelectedItemPosition();
                    // Position 0 selects PARALLEL_ROUTE and any other position selects
                    // VERTICAL_ROUTE, so the string array must list the parallel mode first.
                    getMissionConfig().setFacadePathMode(
                            value == 0
                                    ? FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE
                                    : FacadeMissionConfig.FacadePathMode.VERTICAL_ROUTE);
                } else if (view == mAcquisitionDirectionSpinner.getSelectedView()) {
                    int value = mAcquisitionDirectionSpinner.getSelectedItemPosition();
                    // The position indexes the enum values directly, so the array must follow the
                    // enum's declaration order and must not be longer than the enum.
                    getMissionConfig().setAcquisitionDirection(
                            AcquisitionDirection.values()[value]);
                }
                // This fires for programmatic selections as well, including the setSelection calls
                // in updateData.
                mCallback.onChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    protected void initSpinner() {
        super.initSpinner();
        initSpinnerListener(R.array.facade_path_mode, mFacadePathModeSpinner);
        initSpinnerListener(R.array.acquisition_direction, mAcquisitionDirectionSpinner);
    }

    @Override
    @OnClick({R.id.min_flight_altitude_subtract, R.id.min_flight_altitude_add,
            R.id.max_flight_altitude_subtract, R.id.max_flight_altitude_add,
            R.id.facade_shoot_distance_add, R.id.facade_shoot_distance_subtract})
    public void onButtonClick(View v) {
        // Each button moves its bar by 10 units, which is 1.0 m; for example 35 (3.5 m) becomes 45
        // (4.5 m). SeekBar clamps the result to its own min and max.
        super.onButtonClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.min_flight_altitude_subtract:
                mMinFlightAltitudeSeekBar.setProgress(
                        mMinFlightAltitudeSeekBar.getProgress() - 10);
                break;
            case R.id.min_flight_altitude_add:
                mMinFlightAltitudeSeekBar.setProgress(
                        mMinFlightAltitudeSeekBar.getProgress() + 10);
                break;
            case R.id.max_flight_altitude_subtract:
                mMaxFlightAltitudeSeekBar.setProgress(
                        mMaxFlightAltitudeSeekBar.getProgress() - 10);
                break;
            case R.id.max_flight_altitude_add:
                mMaxFlightAltitudeSeekBar.setProgress(
                        mMaxFlightAltitudeSeekBar.getProgress() + 10);
                break;
            case R.id.facade_shoot_distance_add:
                mFacadeShootDistanceSeekBar.setProgress(
                        mFacadeShootDistanceSeekBar.getProgress() + 10);
                break;
            case R.id.facade_shoot_distance_subtract:
                mFacadeShootDistanceSeekBar.setProgress(
                        mFacadeShootDistanceSeekBar.getProgress() - 10);
                break;
        }
        // This second switch reads the progress after the step above has clamped it, so the label
        // and the config get the value the bar actually holds.
        switch (id) {
            case R.id.min_flight_altitude_add:
            case R.id.min_flight_altitude_subtract:
                // In imperial mode the feet value is cast to int and shown as whole feet, while
                // onSeekBarChanged shows one decimal.
                mMinFlightAltitude.setText(UnitConverter.INSTANCE.isImperial()
                        ? (int)UnitConverter.INSTANCE.toFeet(mMinFlightAltitudeSeekBar.getProgress() / 10.0f) + " FT"
                        : mMinFlightAltitudeSeekBar.getProgress() / 10.0f + " M");
                // The lower altitude bar feeds the offset distance, the upper bar feeds the facade
                // height and the shoot distance bar feeds the gap distance.
                getMissionConfig().setOffsetDistance(mMinFlightAltitudeSeekBar.getProgress() / 10.0);
                break;
            case R.id.max_flight_altitude_add:
            case R.id.max_flight_altitude_subtract:
                mMaxFlightAltitude.setText(UnitConverter.INSTANCE.isImperial()
                        ? (int)UnitConverter.INSTANCE.toFeet(mMaxFlightAltitudeSeekBar.getProgress() / 10.0f) + " FT"
                        : mMaxFlightAltitudeSeekBar.getProgress() / 10.0f + " M");
                getMissionConfig().setFacadeHeight(mMaxFlightAltitudeSeekBar.getProgress() / 10.0);
                break;
            case R.id.facade_shoot_distance_add:
            case R.id.facade_shoot_distance_subtract:
                mFacadeShootDistance.setText(UnitConverter.INSTANCE.isImperial()
                        ? (int)UnitConverter.INSTANCE.toFeet(mFacadeShootDistanceSeekBar.getProgress() / 10.0f) + " FT"
                        : mFacadeShootDistanceSeekBar.getProgress() / 10.0f + " M");
                getMissionConfig().setGapDistance(mFacadeShootDistanceSeekBar.getProgress() / 10.0);
                break;
        }
        mCallback.onChanged();
    }

    /**
     * RC buttons do nothing in this dialog.
     */
    @Override
    public void onRCButtonClick(View v) {
    }

    @Override
    protected void onSeekBarChanged(SeekBar seekBar, int progress) {
        super.onSeekBarChanged(seekBar, progress);
        // The two altitude bars bound each other so they stay at least 10 units (1.0 m) apart. For
        // example, a lower bar at 30 makes 40 the upper bar's minimum.
        if(seekBar == mMinFlightAltitudeSeekBar){
            // SeekBar.setMin exists only from API 26, so on older devices the upper bar gets no
            // lower limit from this side.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mMaxFlightAltitudeSeekBar.setMin(mMinFlightAltitudeSeekBar.getProgress() + 10);
            }
            mMinFlightAltitude.setText(UnitConverter.INSTANCE.isImperial()
                    ? String.format("%.1f",
                    UnitConverter.INSTANCE.toFeet(progress / 10.0f)) + " FT"
                    : progress / 10.0f + " M");
        }else if(seekBar == mMaxFlightAltitudeSeekBar){
            // Lowering the upper bar to 50 caps the lower bar at 40, and SeekBar clamps a larger
            // lower value down to that cap.
            mMinFlightAltitudeSeekBar.setMax(mMaxFlightAltitudeSeekBar.getProgress() - 10);
            mMaxFlightAltitude.setText(UnitConverter.INSTANCE.isImperial()
                    ? String.format("%.1f",
                    UnitConverter.INSTANCE.toFeet(progress / 10.0f)) + " FT"
                    : progress / 10.0f + " M");
        }else if(seekBar == mFacadeShootDistanceSeekBar){
            mFacadeShootDistance.setText(UnitConverter.INSTANCE.isImperial()
                    ? String.format("%.1f",
                    UnitConverter.INSTANCE.toFeet(progress / 10.0f)) + " FT"
                    : progress / 10.0f + " M");
        }
    }

    @Override
    protected void onSeekBarTouchStop(SeekBar seekBar) {
        super.onSeekBarTouchStop(seekBar);
        // The config changes only when a drag ends, not on every progress step.
        if(seekBar == mMinFlightAltitudeSeekBar){
            getMissionConfig().setOffsetDistance(mMinFlightAltitudeSeekBar.getProgress() / 10.0f);
        }else if(seekBar == mMaxFlightAltitudeSeekBar){
            getMissionConfig().setFacadeHeight(mMaxFlightAltitudeSeekBar.getProgress() / 10.0f);
            // The offset is saved again because moving the upper bar can lower the lower bar's
            // max, which clamps the lower bar's progress without any touch on it.
            getMissionConfig().setOffsetDistance(mMinFlightAltitudeSeekBar.getProgress() / 10.0f);
        }else if(seekBar == mFacadeShootDistanceSeekBar){
            getMissionConfig().setGapDistance(mFacadeShootDistanceSeekBar.getProgress() / 10.0f);
        }
        mCallback.onChanged();
    }

    @Override
    protected void resetStartRouteAndPoint() {
        super.resetStartRouteAndPoint();
    }

    @Override
    protected void setAllSettingEditStatus(boolean editStatus) {
        super.setAllSettingEditStatus(editStatus);
        // The facade spinners, bars and buttons are enabled or disabled together with the parent's
        // controls.
        mFacadePathModeSpinner.setEnabled(editStatus);
        mAcquisitionDirectionSpinner.setEnabled(editStatus);
        mMinFlightAltitudeSeekBar.setEnabled(editStatus);
        mMaxFlightAltitudeSeekBar.setEnabled(editStatus);
        mFacadeShootDistanceSeekBar.setEnabled(editStatus);
        mFacadeShootDistanceSubtract.setEnabled(editStatus);
        mMinFlightAltitudeSubtract.setEnabled(editStatus);
        mMaxFlightAltitudeSubtract.setEnabled(editStatus);
        mFacadeShootDistanceAdd.setEnabled(editStatus);
        mMinFlightAltitudeAdd.setEnabled(editStatus);
        mMaxFlightAltitudeAdd.setEnabled(editStatus);
    }

    @Override
    public void updateData() {
        super.updateData();
        // Seek bar progress is in tenths of a metre
        mMinFlightAltitudeSeekBar.setProgress((int) (getMissionConfig().getOffsetDistance() * 10));
        mMaxFlightAltitudeSeekBar.setProgress((int) (getMissionConfig().getFacadeHeight() * 10));
        // The lower bar is set again after the upper bar. Its first value could have been clamped
        // by a max taken from the previous upper value, since onSeekBarChanged sets that max from
        // the upper bar.
        mMinFlightAltitudeSeekBar.setProgress((int) (getMissionConfig().getOffsetDistance() * 10));
        mFacadeShootDistanceSeekBar.setProgress((int) (getMissionConfig().getGapDistance() * 10));
        // Path mode selects by its getValue, while direction selects by ordinal; both must line up
        // with the spinner arrays that initSpinnerListener maps back.
        mFacadePathModeSpinner.setSelection(getMissionConfig().getFacadePathMode().getValue(), true);
        mAcquisitionDirectionSpinner.setSelection(getMissionConfig().getAcquisitionDirection().ordinal(), true);

    }

    @Override
    protected void updateSettingOptionDisplay() {
        super.updateSettingOptionDisplay();
        // The facade rows are shown, and the height, main course angle and camera orientation rows
        // from the parent are hidden.
        mMinFlightAltitudeView.setVisibility(View.VISIBLE);
        mMaxFlightAltitudeView.setVisibility(View.VISIBLE);
        mFacadePathModeView.setVisibility(View.VISIBLE);
        mAcquisitionDirectionView.setVisibility(View.VISIBLE);
        mFacadeShootDistanceSeekBarView.setVisibility(View.VISIBLE);
        mHeightView.setVisibility(View.GONE);
        mMainCourseAngleView.setVisibility(View.GONE);
        mCameraOrientationView.setVisibility(View.GONE);
    }

    @Override
    protected void updateStartPoint(int mode) {
        super.updateStartPoint(mode);
    }

    @Override
    protected void updateToStartPointSpeed(float speed) {
        super.updateToStartPointSpeed(speed);
    }
}
