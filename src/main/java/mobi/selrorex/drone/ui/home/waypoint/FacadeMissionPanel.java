package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.rainbow.drone.R;

import unnamed.StringArrayAdapter;
import unnamed.UnitConverter;

/**
 * @description: 外墙航点航线设置
 */
public class FacadeMissionPanel extends MissionSettingPanel {
    public FacadeMissionPanel(Context context) {
        super(context);
    }

    private FacadeMissionConfig getMissionConfig() {
        return (FacadeMissionConfig) missionConfig;
    }

    @Override
    public void refreshSeekBars() {
        super.refreshSeekBars();
        extendValueContainer.setVisibility(View.VISIBLE);
        startPointSpeedSeekBarView.setVisibility(View.VISIBLE);
        coordinateHintView.setVisibility(View.VISIBLE);
        waypointCountContainer.setVisibility(View.VISIBLE);

        courseAngleContainerView.setVisibility(View.VISIBLE);
        windResistantContainer.setVisibility(View.GONE);
        waypointModeContainer.setVisibility(View.GONE);
        altitudeContainer.setVisibility(View.GONE);
    }

    @Override
    public void setPointCount(int count) {
        super.setPointCount(count);
    }

    @Override
    public int[] computeWaypointRange(int count) {
        return super.computeWaypointRange(count);
    }

    @Override
    public void setStartPointSpeed(float startPointSpeed) {
        super.setStartPointSpeed(startPointSpeed);
    }

    @Override
    public void clearSelectedVertex() {
        super.clearSelectedVertex();
    }

    @Override
    public void bindRepeatListeners() {
        super.bindRepeatListeners();
        speedSubtractButton.setOnRepeatListener(this);
        startPointAddButton.setOnRepeatListener(this);
        startPointSubtractButton.setOnRepeatListener(this);
        sideOverlapSubtractButton.setOnRepeatListener(this);
        finishActionSubtractButton.setOnRepeatListener(this);
        marginSubtractRepeat.setOnRepeatListener(this);
        updateStepButtons();
    }

    @Override
    public void bindSeekBarListeners() {
        super.bindSeekBarListeners();
        pasteLatitudeButton.setOnSeekBarChangeListener(this);
        sideOverlapSeekBar.setOnSeekBarChangeListener(this);
        finishActionSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void populateSpinners() {
        super.populateSpinners();
        setupSpinner(R.array.facade_path_mode, startPointSpinner);
        setupSpinner(R.array.acquisition_direction, flightDirectionSpinner);
    }

    public final void setupSpinner(int id, Spinner spinner) {
        StringArrayAdapter adapter = new StringArrayAdapter(getResources().getStringArray(id), context);
        adapter.setHighlightEnabled(false);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                TextView textView = view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                adapter.setSelectedText(textView.getText().toString());

                if (view == startPointSpinner.getSelectedView()) {
                    getMissionConfig().setPathMode(
                            startPointSpinner.getSelectedItemPosition() == 0
                                    ? FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE : FacadeMissionConfig.FacadePathMode.VERTICAL_ROUTE
                    );
                } else if (view == flightDirectionSpinner.getSelectedView()) {
                    getMissionConfig().setAcquisitionDirection(
                            AcquisitionDirection.values()[flightDirectionSpinner.getSelectedItemPosition()]);
                }
                missionCallback.onConfigChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @param view 控件
     */
    @Override
    public void onStepButtonClick(View view) {
        super.onStepButtonClick(view);

        switch (view.getId()) {
            case R.id.max_flight_altitude_subtract:
                sideOverlapSeekBar.setProgress(sideOverlapSeekBar.getProgress() - 10);
                break;
            case R.id.max_flight_altitude_add:
                sideOverlapSeekBar.setProgress(sideOverlapSeekBar.getProgress() + 10);
                break;
            case R.id.facade_shoot_distance_subtract:
                finishActionSeekBar.setProgress(finishActionSeekBar.getProgress() - 10);
                break;
            case R.id.facade_shoot_distance_add:
                finishActionSeekBar.setProgress(finishActionSeekBar.getProgress() + 10);
                break;
            case R.id.min_flight_altitude_add:
                pasteLatitudeButton.setProgress(pasteLatitudeButton.getProgress() + 10);
                break;
            case R.id.min_flight_altitude_subtract:
                pasteLatitudeButton.setProgress(pasteLatitudeButton.getProgress() - 10);
                break;
        }

        switch (view.getId()) {
            case R.id.max_flight_altitude_add:
            case R.id.max_flight_altitude_subtract:
                frontOverlapSeekBarView.setText(UnitConverter.instance.isImperialUnit() ?
                        ((int) UnitConverter.instance.convert(sideOverlapSeekBar.getProgress() / 10f)) +
                                "" : (sideOverlapSeekBar.getProgress() / 10f) +
                        "");
                getMissionConfig().setMaxFlightAltitude(sideOverlapSeekBar.getProgress() / 10.0);
                break;
            case R.id.min_flight_altitude_add:
            case R.id.min_flight_altitude_subtract:
                minAltitudeValueView.setText(UnitConverter.instance.isImperialUnit() ?
                        ((int) UnitConverter.instance.convert(pasteLatitudeButton.getProgress() / 10f)) +
                                "" : (pasteLatitudeButton.getProgress() / 10f) +
                        "");
                getMissionConfig().setMinFlightAltitude(pasteLatitudeButton.getProgress() / 10.0);
                break;
            case R.id.facade_shoot_distance_add:
            case R.id.facade_shoot_distance_subtract:
                shootDistanceValueView.setText(UnitConverter.instance.isImperialUnit() ?
                        ((int) UnitConverter.instance.convert(finishActionSeekBar.getProgress() / 10f)) +
                                "" : (finishActionSeekBar.getProgress() / 10f) +
                        "");
                getMissionConfig().setShootDistance(finishActionSeekBar.getProgress() / 10.0);
                break;
        }

        missionCallback.onConfigChanged();
    }

    @Override
    public void onRcButtonClick(View view) {
    }

    @Override
    public void updateSeekBarLabel(SeekBar seekBar, int progress) {
        super.updateSeekBarLabel(seekBar, progress);
        if (seekBar == pasteLatitudeButton) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sideOverlapSeekBar.setMin(pasteLatitudeButton.getProgress() + 10);
            }
            minAltitudeValueView.setText(
                    UnitConverter.instance.isImperialUnit() ? String.format("",
                            UnitConverter.instance.convert(progress / 10f)) +
                            "" : progress / 10f +
                            "");
        } else if (seekBar == sideOverlapSeekBar) {
            pasteLatitudeButton.setMax(sideOverlapSeekBar.getProgress() - 10);
            frontOverlapSeekBarView.setText(
                    UnitConverter.instance.isImperialUnit() ? String.format("",
                            UnitConverter.instance.convert(progress / 10f)) +
                            "" : progress / 10f +
                            "");
        } else if (seekBar == finishActionSeekBar) {
            shootDistanceValueView.setText(
                    UnitConverter.instance.isImperialUnit() ? String.format("",
                            UnitConverter.instance.convert(progress / 10f)) +
                            "" : progress / 10f +
                            "");
        }
    }

    @Override
    public void applySeekBarValue(SeekBar seekBar) {
        super.applySeekBarValue(seekBar);
        if (seekBar == pasteLatitudeButton) {
            getMissionConfig().setMinFlightAltitude((float) pasteLatitudeButton.getProgress() / 10f);
        } else if (seekBar == sideOverlapSeekBar) {
            getMissionConfig().setMaxFlightAltitude((float) sideOverlapSeekBar.getProgress() / 10f);
        } else if (seekBar == finishActionSeekBar) {
            getMissionConfig().setShootDistance((float) finishActionSeekBar.getProgress() / 10f);
        }

        missionCallback.onConfigChanged();
    }

    @Override
    public void resetStartPoint() {
        super.resetStartPoint();
    }

    @Override
    public void initContent() {
        super.initContent();
    }

    @Override
    public void setAllSettingEditStatus(boolean enable) {
        super.setAllSettingEditStatus(enable);
        startPointSpinner.setEnabled(enable);
        flightDirectionSpinner.setEnabled(enable);
        pasteLatitudeButton.setEnabled(enable);
        sideOverlapSeekBar.setEnabled(enable);
        finishActionSeekBar.setEnabled(enable);
        marginSubtractRepeat.setEnabled(enable);
        speedSubtractButton.setEnabled(enable);
        startPointSubtractButton.setEnabled(enable);
        finishActionSubtractButton.setEnabled(enable);
        startPointAddButton.setEnabled(enable);
        sideOverlapSubtractButton.setEnabled(enable);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        speedSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
        startPointAddButton.setOnClickListener(view -> onStepButtonClick(view));
        startPointSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
        sideOverlapSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
        marginSubtractRepeat.setOnClickListener(view -> onStepButtonClick(view));
        finishActionSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
    }

    @Override
    public void refreshAllViews() {
        super.refreshAllViews();
        pasteLatitudeButton.setProgress((int) (getMissionConfig().getMinFlightAltitude() * 10));
        sideOverlapSeekBar.setProgress((int) (getMissionConfig().getMaxFlightAltitude() * 10));
        finishActionSeekBar.setProgress((int) (getMissionConfig().getShootDistance() * 10));
        startPointSpinner.setSelection(getMissionConfig().getPathMode().getIndex(), true);
        flightDirectionSpinner.setSelection(getMissionConfig().getAcquisitionDirection().ordinal(), true);
    }
}
