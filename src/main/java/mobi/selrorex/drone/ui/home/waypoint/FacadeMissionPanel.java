/*
 * Drives the settings panel for a facade waypoint mission. It shows the facade rows (minimum and
 * maximum flight altitude, shooting distance, waypoint count, coordinate hint) and hides height,
 * main course angle and camera orientation. Seek bars, the ± step buttons and two spinners all
 * write into one config, obtained by casting areaPathMissionConfig to FacadeMissionConfig, and
 * each change ends with listener.onConfigChanged(). Seek bar progress is held in tenths of a
 * metre, so values are divided by 10 when shown or stored and multiplied by 10 when loaded back in
 * refreshAllViews. The minimum and maximum altitude bars bound each other with a 10-step (1 m)
 * gap.
 */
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
public class FacadeMissionPanel extends AreaPathPlanView {
    public FacadeMissionPanel(Context context) {
        super(context);
    }

    /**
     * The cast assumes the base class holds a FacadeMissionConfig; any other config type throws
     * ClassCastException on the first call.
     */
    private FacadeMissionConfig getMissionConfig() {
        return (FacadeMissionConfig) areaPathMissionConfig;
    }

    @Override
    public void refreshSeekBars() {
        // The base sets up its rows first, so the visibility calls after it win for any view the
        // base also touched.
        super.refreshSeekBars();
        minFlightAltitudeView.setVisibility(View.VISIBLE);
        maxFlightAltitudeView.setVisibility(View.VISIBLE);
        coordinateHintView.setVisibility(View.VISIBLE);
        waypointCountContainer.setVisibility(View.VISIBLE);

        facadeShootDistanceContainer.setVisibility(View.VISIBLE);
        binding.heightView.setVisibility(View.GONE);
        mainCourseAngleView.setVisibility(View.GONE);
        cameraOrientationView.setVisibility(View.GONE);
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
        // The panel itself receives the repeat events of all six facade ± buttons, in addition to
        // those the base registers.
        minFlightAltitudeSubtractButton.setOnRepeatListener(this);
        minFlightAltitudeAddButton.setOnRepeatListener(this);
        maxFlightAltitudeSubtractButton.setOnRepeatListener(this);
        maxFlightAltitudeAddButton.setOnRepeatListener(this);
        facadeShootDistanceAddButton.setOnRepeatListener(this);
        facadeShootDistanceSubtractButton.setOnRepeatListener(this);
        disableCoordinateEdit();
    }

    @Override
    public void bindSeekBarListeners() {
        super.bindSeekBarListeners();
        minFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        maxFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        facadeShootDistanceSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void populateSpinners() {
        super.populateSpinners();
        // Both spinners go through setupSpinner, so the array order must match onItemSelected:
        // position 0 of facade_path_mode is the parallel route, and acquisition_direction must
        // list items in AcquisitionDirection ordinal order.
        setupSpinner(R.array.facade_path_mode, startPointSpinner);
        setupSpinner(R.array.acquisition_direction, flightDirectionSpinner);
    }

    /**
     * Builds a non-highlighting adapter from a string array and installs a listener that turns the
     * chosen row white, records its text on the adapter and writes the choice into the config.
     */
    public final void setupSpinner(int id, Spinner spinner) {
        StringArrayAdapter adapter = new StringArrayAdapter(getResources().getStringArray(id), context);
        adapter.setHighlightEnabled(false);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The row layout must contain a TextView with id textView, or the next line throws
                // NullPointerException.
                TextView textView = view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                adapter.setSelectedText(textView.getText().toString());

                // One listener body serves both spinners, so it tells them apart by comparing the
                // selected row view with each spinner's current selected view.
                if (view == startPointSpinner.getSelectedView()) {
                    // Any position other than 0 maps to VERTICAL_ROUTE, so a third array entry
                    // would also choose the vertical route.
                    getMissionConfig().setPathMode(
                            startPointSpinner.getSelectedItemPosition() == 0
                                    ? FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE : FacadeMissionConfig.FacadePathMode.VERTICAL_ROUTE
                    );
                } else if (view == flightDirectionSpinner.getSelectedView()) {
                    // The position is used directly as an enum ordinal; an array longer than
                    // AcquisitionDirection.values() throws ArrayIndexOutOfBoundsException.
                    getMissionConfig().setAcquisitionDirection(
                            AcquisitionDirection.values()[flightDirectionSpinner.getSelectedItemPosition()]);
                }
                // Fires for every selection, including one whose view matches neither spinner.
                listener.onConfigChanged();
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
        // Base buttons are handled first; the two switches below react only to the six facade ids,
        // but onConfigChanged still fires for any id.
        super.onStepButtonClick(view);

        // Each press moves a bar by 10 steps, i.e. 1.0 m; SeekBar.setProgress clamps to the bar's
        // range, so subtract at the lower end leaves the value unchanged.
        switch (view.getId()) {
            case R.id.max_flight_altitude_subtract:
                maxFlightAltitudeSeekBar.setProgress(maxFlightAltitudeSeekBar.getProgress() - 10);
                break;
            case R.id.max_flight_altitude_add:
                maxFlightAltitudeSeekBar.setProgress(maxFlightAltitudeSeekBar.getProgress() + 10);
                break;
            case R.id.facade_shoot_distance_subtract:
                facadeShootDistanceSeekBar.setProgress(facadeShootDistanceSeekBar.getProgress() - 10);
                break;
            case R.id.facade_shoot_distance_add:
                facadeShootDistanceSeekBar.setProgress(facadeShootDistanceSeekBar.getProgress() + 10);
                break;
            case R.id.min_flight_altitude_add:
                minFlightAltitudeSeekBar.setProgress(minFlightAltitudeSeekBar.getProgress() + 10);
                break;
            case R.id.min_flight_altitude_subtract:
                minFlightAltitudeSeekBar.setProgress(minFlightAltitudeSeekBar.getProgress() - 10);
                break;
        }

        // Label and config are updated here directly. Metric shows one decimal (progress 455 shows
        // 45.5), while in imperial mode the converted feet value is cast to int, dropping its
        // fraction.
        switch (view.getId()) {
            case R.id.max_flight_altitude_add:
            case R.id.max_flight_altitude_subtract:
                maxFlightAltitudeValueView.setText(UnitConverter.instance.isImperialUnit() ?
                        ((int) UnitConverter.instance.mToFt(maxFlightAltitudeSeekBar.getProgress() / 10f)) +
                                "" : (maxFlightAltitudeSeekBar.getProgress() / 10f) +
                        "");
                getMissionConfig().setMaxFlightAltitude(maxFlightAltitudeSeekBar.getProgress() / 10.0);
                break;
            case R.id.min_flight_altitude_add:
            case R.id.min_flight_altitude_subtract:
                minFlightAltitudeValueView.setText(UnitConverter.instance.isImperialUnit() ?
                        ((int) UnitConverter.instance.mToFt(minFlightAltitudeSeekBar.getProgress() / 10f)) +
                                "" : (minFlightAltitudeSeekBar.getProgress() / 10f) +
                        "");
                getMissionConfig().setMinFlightAltitude(minFlightAltitudeSeekBar.getProgress() / 10.0);
                break;
            case R.id.facade_shoot_distance_add:
            case R.id.facade_shoot_distance_subtract:
                facadeShootDistanceValueView.setText(UnitConverter.instance.isImperialUnit() ?
                        ((int) UnitConverter.instance.mToFt(facadeShootDistanceSeekBar.getProgress() / 10f)) +
                                "" : (facadeShootDistanceSeekBar.getProgress() / 10f) +
                        "");
                getMissionConfig().setShootDistance(facadeShootDistanceSeekBar.getProgress() / 10.0);
                break;
        }

        listener.onConfigChanged();
    }

    /**
     * Overridden with an empty body and no super call, so remote-controller button clicks do
     * nothing on this panel.
     */
    @Override
    public void onRcButtonClick(View view) {
    }

    @Override
    public void updateSeekBarLabel(SeekBar seekBar, int progress) {
        // Labels here use one decimal in both unit systems, unlike the truncated feet shown in
        // onStepButtonClick.
        super.updateSeekBarLabel(seekBar, progress);
        if (seekBar == minFlightAltitudeSeekBar) {
            // SeekBar.setMin exists only from API 26, so on older devices the maximum bar keeps
            // its lower bound and only the minimum bar's cap is adjusted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Keeps a 1 m gap: minimum progress 300 (30 m) makes 310 the lowest maximum.
                maxFlightAltitudeSeekBar.setMin(minFlightAltitudeSeekBar.getProgress() + 10);
            }
            minFlightAltitudeValueView.setText(
                    UnitConverter.instance.isImperialUnit() ? String.format("%.1f",
                            UnitConverter.instance.mToFt(progress / 10f)) +
                            "" : progress / 10f +
                            "");
        } else if (seekBar == maxFlightAltitudeSeekBar) {
            // Mirror of the rule above: maximum progress 500 caps the minimum bar at 490, and
            // ProgressBar.setMax pulls the minimum bar's progress down if it is above the new cap.
            minFlightAltitudeSeekBar.setMax(maxFlightAltitudeSeekBar.getProgress() - 10);
            maxFlightAltitudeValueView.setText(
                    UnitConverter.instance.isImperialUnit() ? String.format("%.1f",
                            UnitConverter.instance.mToFt(progress / 10f)) +
                            "" : progress / 10f +
                            "");
        } else if (seekBar == facadeShootDistanceSeekBar) {
            facadeShootDistanceValueView.setText(
                    UnitConverter.instance.isImperialUnit() ? String.format("%.1f",
                            UnitConverter.instance.mToFt(progress / 10f)) +
                            "" : progress / 10f +
                            "");
        }
    }

    @Override
    public void applySeekBarValue(SeekBar seekBar) {
        super.applySeekBarValue(seekBar);
        // Stores the released bar's value in metres, e.g. progress 455 becomes 45.5.
        if (seekBar == minFlightAltitudeSeekBar) {
            getMissionConfig().setMinFlightAltitude((float) minFlightAltitudeSeekBar.getProgress() / 10f);
        } else if (seekBar == maxFlightAltitudeSeekBar) {
            getMissionConfig().setMaxFlightAltitude((float) maxFlightAltitudeSeekBar.getProgress() / 10f);
            // Moving the maximum may have lowered the minimum bar's cap and clamped its progress,
            // so the minimum is written again to keep the config equal to the bar.
            getMissionConfig().setMinFlightAltitude((float) minFlightAltitudeSeekBar.getProgress() / 10f);
        } else if (seekBar == facadeShootDistanceSeekBar) {
            getMissionConfig().setShootDistance((float) facadeShootDistanceSeekBar.getProgress() / 10f);
        }

        listener.onConfigChanged();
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
        // The facade controls are toggled together with the base ones, so one call enables or
        // disables the whole panel.
        startPointSpinner.setEnabled(enable);
        flightDirectionSpinner.setEnabled(enable);
        minFlightAltitudeSeekBar.setEnabled(enable);
        maxFlightAltitudeSeekBar.setEnabled(enable);
        facadeShootDistanceSeekBar.setEnabled(enable);
        facadeShootDistanceSubtractButton.setEnabled(enable);
        minFlightAltitudeSubtractButton.setEnabled(enable);
        maxFlightAltitudeSubtractButton.setEnabled(enable);
        facadeShootDistanceAddButton.setEnabled(enable);
        minFlightAltitudeAddButton.setEnabled(enable);
        maxFlightAltitudeAddButton.setEnabled(enable);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        // Taps on the six facade buttons go to onStepButtonClick, which also forwards to the base
        // handler before its own switches.
        minFlightAltitudeSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
        minFlightAltitudeAddButton.setOnClickListener(view -> onStepButtonClick(view));
        maxFlightAltitudeSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
        maxFlightAltitudeAddButton.setOnClickListener(view -> onStepButtonClick(view));
        facadeShootDistanceSubtractButton.setOnClickListener(view -> onStepButtonClick(view));
        facadeShootDistanceAddButton.setOnClickListener(view -> onStepButtonClick(view));
    }

    @Override
    public void refreshAllViews() {
        super.refreshAllViews();
        // Metres times 10, truncated: 45.56 m becomes 455. updateSeekBarLabel caps the minimum bar
        // from the maximum's progress, so a minimum written before the maximum can be clamped by
        // the old cap; it is written again after the maximum.
        minFlightAltitudeSeekBar.setProgress((int) (getMissionConfig().getMinFlightAltitude() * 10));
        maxFlightAltitudeSeekBar.setProgress((int) (getMissionConfig().getMaxFlightAltitude() * 10));
        minFlightAltitudeSeekBar.setProgress((int) (getMissionConfig().getMinFlightAltitude() * 10));
        facadeShootDistanceSeekBar.setProgress((int) (getMissionConfig().getShootDistance() * 10));
        // getValue() of the path mode and the direction's ordinal serve as spinner positions,
        // matching the mapping in setupSpinner; true asks for an animated change.
        startPointSpinner.setSelection(getMissionConfig().getPathMode().getValue(), true);
        flightDirectionSpinner.setSelection(getMissionConfig().getAcquisitionDirection().ordinal(), true);
    }
}
