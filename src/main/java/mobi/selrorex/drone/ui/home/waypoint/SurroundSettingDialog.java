/*
 * Edits the flight radius, building radius, minimum and maximum altitude, start angle and flight
 * direction of a SurroundMissionConfig held in the parent's mAreaPathMissionConfig. That field
 * must really be a SurroundMissionConfig, or every cast below throws ClassCastException. Lengths
 * are kept on seek bars as tenths, so progress 125 means 12.5, and start angle is kept as whole
 * degrees. Plus and minus clicks step a bar, relabel it and write the config at once; a drag only
 * relabels and re-limits the partner bar until onSeekBarTouchStop writes the config; the direction
 * spinner writes its own flag. Each write is followed by mCallback.onDataChanged(), and updateData
 * copies the config back into the bars.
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

/**
 * 环绕路径设置
 */
public class SurroundSettingDialog extends AreaPlanSettingDialog implements SeekBar.OnSeekBarChangeListener {

    public SurroundSettingDialog(Context context) {
        super(context);
    }

    public SurroundSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurroundSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        super.init();
    }

    /**
     * Makes this dialog the repeat listener of all ten plus and minus buttons, in addition to
     * whatever the parent sets up.
     */
    @Override
    protected void initRepeatButton() {
        super.initRepeatButton();
        mFlightRadiusSubtract.setOnRepeatListener(this);
        mFlightRadiusAdd.setOnRepeatListener(this);

        mBuildingRadiusSubtract.setOnRepeatListener(this);
        mBuildingRadiusAdd.setOnRepeatListener(this);

        mMinFlightAltitudeSubtract.setOnRepeatListener(this);
        mMinFlightAltitudeAdd.setOnRepeatListener(this);

        mMaxFlightAltitudeSubtract.setOnRepeatListener(this);
        mMaxFlightAltitudeAdd.setOnRepeatListener(this);

        mStartAngleAdd.setOnRepeatListener(this);
        mStartAngleSubtract.setOnRepeatListener(this);
    }

    /**
     * The five surround seek bars report to this dialog as their OnSeekBarChangeListener.
     */
    @Override
    protected void initSeekBarListen() {
        super.initSeekBarListen();
        mFlightRadiusSeekbar.setOnSeekBarChangeListener(this);
        mBuildingRadiusSeekbar.setOnSeekBarChangeListener(this);
        mMinFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        mMaxFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        mStartAngleSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void initSpinner() {
        super.initSpinner();
        // Position 0 of R.array.flight_direction_array sets clockwise to true; any other position
        // sets it to false.
        initSpinnerListener(R.array.flight_direction_array, mFlightDirectionSpinner);
    }

    /**
     * Fills the spinner from a string array resource. On each selection it turns the chosen row's
     * text white, shows that text as the adapter's display text, and for the direction spinner
     * stores the clockwise flag.
     */
    private void initSpinnerListener(int resId, final Spinner spinner) {
        final StringArrayAdapter adapter = new StringArrayAdapter(getResources().getStringArray(resId), mContext);
        adapter.setHighlightEnabled(false);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // The selected row must have an R.id.textView child; if it does not, findViewById
                // returns null and the next line throws.
                final TextView textView = view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(com.example.sdk.R.color.white));
                adapter.setDisplayText(textView.getText().toString());
                // The config is written only when the event's row is the direction spinner's
                // current selection, so other spinners using this helper leave the clockwise flag
                // alone.
                if (view == mFlightDirectionSpinner.getSelectedView()) {
                    ((SurroundMissionConfig) mAreaPathMissionConfig).setClockwise(mFlightDirectionSpinner.getSelectedItemPosition() == 0);
                }
                mCallback.onDataChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    protected void initViewPage() {
        super.initViewPage();
        // Hides both flight area views after the parent has built the page.
        mFlightAreaView.setVisibility(View.GONE);
        mFlightArea.setVisibility(View.GONE);
    }

    /**
     * Works in two passes. The first nudges the matching bar by 10, which is 1.0 unit, or by 1
     * degree for start angle. The second reads the bar back, relabels it and writes the config.
     * The value is read back because setProgress clamps to the bar's limits: a building radius of
     * 24.5 under a flight radius of 30.0 has max 250, so plus gives 25.0, not 25.5.
     * start_point_subtract and min_flight_altitude match no case here.
     */
    @Override
    @OnClick({R.id.flight_radius_subtract, R.id.flight_radius_add,
            R.id.building_radius_subtract, R.id.building_radius_add,
            R.id.min_flight_altitude_subtract, R.id.min_flight_altitude_add,
            R.id.max_flight_altitude_subtract, R.id.max_flight_altitude_add,
            R.id.start_angle_subtract, R.id.start_angle_add,
            R.id.start_point_subtract, R.id.min_flight_altitude})
    public void onButtonClick(View v) {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.flight_radius_subtract:
                mFlightRadiusSeekbar.setProgress(mFlightRadiusSeekbar.getProgress() - 10);
                break;
            case R.id.flight_radius_add:
                mFlightRadiusSeekbar.setProgress(mFlightRadiusSeekbar.getProgress() + 10);
                break;

            case R.id.building_radius_subtract:
                mBuildingRadiusSeekbar.setProgress(mBuildingRadiusSeekbar.getProgress() - 10);
                break;
            case R.id.building_radius_add:
                mBuildingRadiusSeekbar.setProgress(mBuildingRadiusSeekbar.getProgress() + 10);
                break;

            case R.id.min_flight_altitude_subtract:
                mMinFlightAltitudeSeekBar.setProgress(mMinFlightAltitudeSeekBar.getProgress() - 10);
                break;
            case R.id.min_flight_altitude_add:
                mMinFlightAltitudeSeekBar.setProgress(mMinFlightAltitudeSeekBar.getProgress() + 10);
                break;

            case R.id.max_flight_altitude_subtract:
                mMaxFlightAltitudeSeekBar.setProgress(mMaxFlightAltitudeSeekBar.getProgress() - 10);
                break;
            case R.id.max_flight_altitude_add:
                mMaxFlightAltitudeSeekBar.setProgress(mMaxFlightAltitudeSeekBar.getProgress() + 10);
                break;

            case R.id.start_angle_subtract:
                mStartAngleSeekBar.setProgress(mStartAngleSeekBar.getProgress() - 1);
                break;
            case R.id.start_angle_add:
                mStartAngleSeekBar.setProgress(mStartAngleSeekBar.getProgress() + 1);
                break;
        }
        // In imperial mode the flight radius label shows feet to one decimal, while the other
        // three are cut to whole feet by the int cast. In metric mode the label shows progress
        // over 10, so 125 reads 12.5 M.
        switch (v.getId()) {
            case R.id.flight_radius_add:
            case R.id.flight_radius_subtract:
                mFlightRadius.setText(UnitConverter.INSTANCE.isImperial() ?
                        String.format("%.1f", UnitConverter.INSTANCE.toFeet(mFlightRadiusSeekbar.getProgress() / 10f)) + " FT" :
                        mFlightRadiusSeekbar.getProgress() / 10f + " M");
                ((SurroundMissionConfig) mAreaPathMissionConfig).setFlightRadius(mFlightRadiusSeekbar.getProgress() / 10f);
                break;
            case R.id.building_radius_add:
            case R.id.building_radius_subtract:
                mBuildingRadius.setText(UnitConverter.INSTANCE.isImperial() ?
                        (int) UnitConverter.INSTANCE.toFeet(mBuildingRadiusSeekbar.getProgress() / 10f) + " FT" :
                        mBuildingRadiusSeekbar.getProgress() / 10f + " M");
                ((SurroundMissionConfig) mAreaPathMissionConfig).setBuildingRadius(mBuildingRadiusSeekbar.getProgress() / 10f);
                break;
            case R.id.min_flight_altitude_add:
            case R.id.min_flight_altitude_subtract:
                mMinFlightAltitude.setText(UnitConverter.INSTANCE.isImperial() ?
                        (int) UnitConverter.INSTANCE.toFeet(mMinFlightAltitudeSeekBar.getProgress() / 10f) + " FT" :
                        mMinFlightAltitudeSeekBar.getProgress() / 10f + " M");
                ((SurroundMissionConfig) mAreaPathMissionConfig).setMinFlightAltitude((double) mMinFlightAltitudeSeekBar.getProgress() / 10);
                break;
            case R.id.max_flight_altitude_add:
            case R.id.max_flight_altitude_subtract:
                mMaxFlightAltitude.setText(UnitConverter.INSTANCE.isImperial() ?
                        (int) UnitConverter.INSTANCE.toFeet(mMaxFlightAltitudeSeekBar.getProgress() / 10f) + " FT" :
                        mMaxFlightAltitudeSeekBar.getProgress() / 10f + " M");
                ((SurroundMissionConfig) mAreaPathMissionConfig).setMaxFlightAltitude((double) mMaxFlightAltitudeSeekBar.getProgress() / 10);
                break;
            case R.id.start_angle_add:
            case R.id.start_angle_subtract:
                mStartAngle.setText(mStartAngleSeekBar.getProgress() + " °");
                ((SurroundMissionConfig) mAreaPathMissionConfig).setStartAngle(mStartAngleSeekBar.getProgress());
                break;
        }
        // Runs after every click, including ids that neither switch handles.
        mCallback.onDataChanged();
    }

    /**
     * Runs on each progress change but only relabels and ties bars together; the config is written
     * later in onSeekBarTouchStop. Each pair keeps a gap: building radius at least 5.0 below
     * flight radius, and min altitude at least 1.0 below max altitude. The gap is held from both
     * ends, with setMax on the lower bar and setMin on the upper one.
     */
    @Override
    protected void onSeekBarChanged(SeekBar seekBar, int progress) {
        super.onSeekBarChanged(seekBar, progress);
        if (seekBar == mFlightRadiusSeekbar) {
            // Flight radius progress 300, which is 30.0, caps building radius at 250, which is
            // 25.0.
            mBuildingRadiusSeekbar.setMax(mFlightRadiusSeekbar.getProgress() - 50);
            mFlightRadius.setText(UnitConverter.INSTANCE.isImperial() ?
                    String.format("%.1f", UnitConverter.INSTANCE.toFeet((float) progress / 10)) + " FT" :
                    (float) progress / 10 + " M");
        } else if (seekBar == mBuildingRadiusSeekbar) {
            // SeekBar.setMin exists only from API 26, so on older devices only the setMax side of
            // each pair is applied.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                mFlightRadiusSeekbar.setMin(mBuildingRadiusSeekbar.getProgress() + 50);
            }
            mBuildingRadius.setText(UnitConverter.INSTANCE.isImperial() ?
                    String.format("%.1f", UnitConverter.INSTANCE.toFeet((float) progress / 10)) + " FT" :
                    (float) progress / 10 + " M");
        } else if (seekBar == mMinFlightAltitudeSeekBar) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // Min altitude progress 200, which is 20.0, raises the max altitude floor to 210,
                // which is 21.0.
                mMaxFlightAltitudeSeekBar.setMin(mMinFlightAltitudeSeekBar.getProgress() + 10);
            }
            mMinFlightAltitude.setText(UnitConverter.INSTANCE.isImperial() ?
                    String.format("%.1f", UnitConverter.INSTANCE.toFeet((float) progress / 10)) + " FT" :
                    (float) progress / 10 + " M");
        } else if (seekBar == mMaxFlightAltitudeSeekBar) {
            // Max altitude progress 1000, which is 100.0, caps min altitude at 990, which is 99.0.
            mMinFlightAltitudeSeekBar.setMax(mMaxFlightAltitudeSeekBar.getProgress() - 10);
            mMaxFlightAltitude.setText(UnitConverter.INSTANCE.isImperial() ?
                    String.format("%.1f", UnitConverter.INSTANCE.toFeet((float) progress / 10)) + " FT" :
                    (float) progress / 10 + " M");
        } else if (seekBar == mStartAngleSeekBar) {
            mStartAngle.setText(progress + " °");
        }
    }

    /**
     * Commits the released bar's value to the config, dividing lengths by 10 and passing the angle
     * unchanged, then notifies the callback.
     */
    @Override
    protected void onSeekBarTouchStop(SeekBar seekBar) {
        super.onSeekBarTouchStop(seekBar);
        if (seekBar == mFlightRadiusSeekbar) {
            ((SurroundMissionConfig) mAreaPathMissionConfig).setFlightRadius(mFlightRadiusSeekbar.getProgress() / 10f);
        } else if (seekBar == mBuildingRadiusSeekbar) {
            ((SurroundMissionConfig) mAreaPathMissionConfig).setBuildingRadius(mBuildingRadiusSeekbar.getProgress() / 10f);
        } else if (seekBar == mMinFlightAltitudeSeekBar) {
            ((SurroundMissionConfig) mAreaPathMissionConfig).setMinFlightAltitude(mMinFlightAltitudeSeekBar.getProgress() / 10f);
        } else if (seekBar == mMaxFlightAltitudeSeekBar) {
            ((SurroundMissionConfig) mAreaPathMissionConfig).setMaxFlightAltitude(mMaxFlightAltitudeSeekBar.getProgress() / 10f);
        } else if (seekBar == mStartAngleSeekBar) {
            ((SurroundMissionConfig) mAreaPathMissionConfig).setStartAngle(mStartAngleSeekBar.getProgress());
        }
        mCallback.onDataChanged();
    }

    /**
     * Enables or disables the five surround seek bars together with their ten plus and minus
     * buttons.
     */
    @Override
    protected void setAllSettingEditStatus(boolean isEnabled) {
        super.setAllSettingEditStatus(isEnabled);
        mFlightRadiusSeekbar.setEnabled(isEnabled);
        mBuildingRadiusSeekbar.setEnabled(isEnabled);
        mMinFlightAltitudeSeekBar.setEnabled(isEnabled);
        mMaxFlightAltitudeSeekBar.setEnabled(isEnabled);
        mStartAngleSeekBar.setEnabled(isEnabled);
        mFlightRadiusSubtract.setEnabled(isEnabled);
        mBuildingRadiusSubtract.setEnabled(isEnabled);
        mMinFlightAltitudeSubtract.setEnabled(isEnabled);
        mMaxFlightAltitudeSubtract.setEnabled(isEnabled);
        mStartAngleSubtract.setEnabled(isEnabled);
        mFlightRadiusAdd.setEnabled(isEnabled);
        mBuildingRadiusAdd.setEnabled(isEnabled);
        mMinFlightAltitudeAdd.setEnabled(isEnabled);
        mMaxFlightAltitudeAdd.setEnabled(isEnabled);
        mStartAngleAdd.setEnabled(isEnabled);
    }

    @Override
    protected void showSelectMarkerInfo(String vertexNum) {
        mSelectMarkerLatLng = ((SurroundMissionConfig) mAreaPathMissionConfig).getSelectMarkerLatLng();
        updateSelectMarkerInfo();
    }

    @Override
    public void updateData() {
        super.updateData();
        mFlightRadiusSeekbar.setProgress((int) Math.round(((SurroundMissionConfig) mAreaPathMissionConfig).getFlightRadius() * 10));
        mBuildingRadiusSeekbar.setProgress((int) Math.round(((SurroundMissionConfig) mAreaPathMissionConfig).getBuildingRadius() * 10));
        mMinFlightAltitudeSeekBar.setProgress((int) Math.round(((SurroundMissionConfig) mAreaPathMissionConfig).getMinFlightAltitude() * 10));
        mMaxFlightAltitudeSeekBar.setProgress((int) Math.round(((SurroundMissionConfig) mAreaPathMissionConfig).getMaxFlightAltitude() * 10));
        // The min altitude is set again now that the max altitude bar has set the min bar's cap.
        mMinFlightAltitudeSeekBar.setProgress((int) Math.round(((SurroundMissionConfig) mAreaPathMissionConfig).getMinFlightAltitude() * 10));
        mStartAngleSeekBar.setProgress(((SurroundMissionConfig) mAreaPathMissionConfig).getStartAngle());
    }

    @Override
    protected void updateFlightInfo(AreaPathMissionConfig areaPathMissionConfig) {
        super.updateFlightInfo(areaPathMissionConfig);
        // Shows the route count followed by the R.string.layers text.
        mMainRouteNum.setText(areaPathMissionConfig.getRouteCount() + " " + getStringByInt(R.string.layers));
    }

    @Override
    protected void updateGsd() {
        mLayoutGsd.setVisibility(View.GONE);
    }

    @Override
    protected void updateSettingOptionDisplay() {
        mMinFlightAltitudeView.setVisibility(View.VISIBLE);
        mMaxFlightAltitudeView.setVisibility(View.VISIBLE);
        mFlightRadiusSeekbarView.setVisibility(View.VISIBLE);
        mBuildingRadiusSeekbarView.setVisibility(View.VISIBLE);
        mStartAngleView.setVisibility(View.VISIBLE);

        mHeightView.setVisibility(View.GONE);
        mDeletePoint.setVisibility(View.INVISIBLE);
        mMainCourseAngleView.setVisibility(View.GONE);//航向角
        mCameraOrientationView.setVisibility(View.GONE);
        mSurroundFlightCourseModeView.setVisibility(View.GONE);
        mHideVertexView.setVisibility(View.GONE);
    }
}
