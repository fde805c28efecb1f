/*
 * Edits the settings of a surround mission through the shared plan-view panel, treating the base
 * class's mission config as a SurroundMissionConfig throughout. Five seek bars (flight radius,
 * building radius, min and max flight altitude, start angle) each have add and subtract buttons.
 * Both the buttons and the seek bar callbacks write values into the config and then notify the
 * listener. Radius and altitude bars hold the value times ten, so one click of 10 progress is 1.0
 * unit, while the start angle bar holds its value directly. The two radius bars and the two
 * altitude bars keep each other's bounds updated as they move.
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
 * Reuses the area-path panel and swaps in surround-specific controls; every config access casts
 * areaPathMissionConfig, so a config of another type would fail with a ClassCastException.
 */
public class WaypointSettingsView extends AreaPathPlanView implements SeekBar.OnSeekBarChangeListener {

    public WaypointSettingsView(Context context) {
        super(context);
    }

    /**
     * Fills a spinner from string array resource i and reacts to selections, but only the flight
     * speed spinner's selection changes the config; any other spinner using this adapter only
     * updates its highlight text before the listener is notified.
     */
    private void setupSpinnerAdapter(int i, Spinner spinner) {
        StringArrayAdapter stringArrayAdapter = new StringArrayAdapter(this.getResources().getStringArray(i), this.context);
        stringArrayAdapter.setHighlightEnabled(false);
        spinner.setAdapter(stringArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int n, long l) {
                ((TextView)view.findViewById(R.id.textView)).setTextColor(WaypointSettingsView.this.getResources().getColor(R.color.white));
                // The adapter keeps the chosen label so it can tell the selected row apart from
                // the others.
                stringArrayAdapter.setSelectedText(((TextView)view.findViewById(R.id.textView)).getText().toString());

                // Matching against the selected view picks out events from flightSpeedSpinner; its
                // first entry (position 0) sets loop to true and any other position sets it to
                // false.
                if (view == flightSpeedSpinner.getSelectedView()) {
                    ((SurroundMissionConfig) areaPathMissionConfig).setLoop(flightSpeedSpinner.getSelectedItemPosition() == 0);
                }

                WaypointSettingsView.this.listener.onConfigChanged();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });
    }

    @Override
    public void bindConfigInfo(AreaPathMissionConfig areaPathMissionConfig) {
        super.bindConfigInfo(areaPathMissionConfig);
        // Shows the layer count followed by the localized unit word, for example "3 " plus the
        // layers string.
        this.infoCourseCountView.setText(areaPathMissionConfig.getLayerCount() + " " + this.getStringFromRes(R.string.layers));
    }

    @Override
    public void updateGsdDisplay() {
        // 8 is View.GONE; the GSD block is hidden outright for this mission type.
        this.gsdLayout.setVisibility(8);
    }

    @Override
    public void refreshSeekBars() {
        // Shows the surround controls and hides the base panel's unrelated rows; the paste button
        // is INVISIBLE rather than GONE, so it keeps its space in the layout.
        minFlightAltitudeView.setVisibility(View.VISIBLE);
        maxFlightAltitudeView.setVisibility(View.VISIBLE);
        flightRadiusSeekBarView.setVisibility(View.VISIBLE);
        buildingRadiusSeekBarView.setVisibility(View.VISIBLE);
        startAngleView.setVisibility(View.VISIBLE);
        binding.heightView.setVisibility(View.GONE);
        pasteLongitudeButton.setVisibility(View.INVISIBLE);
        mainCourseAngleView.setVisibility(View.GONE);
        cameraOrientationView.setVisibility(View.GONE);
        surroundFlightCourseModeView.setVisibility(View.GONE);
        hideVertexView.setVisibility(View.GONE);
    }

    /**
     * Writes n only through WaypointMode.checkSafetyHeight, passing one callback that applies n
     * and one that resets the value, so the seek bar and config change only through one of those
     * two paths.
     */
    public void updateMaxAltitude(final int n) {
        WaypointMode.checkSafetyHeight(this.context, n, () -> this.applyMaxAltitude(n), () -> this.resetMaxAltitude());
    }

    public void updateMinAltitude(final int n) {
        WaypointMode.checkSafetyHeight(this.context, n, () -> this.applyMinAltitude(n), () -> this.resetMinAltitude());
    }

    /**
     * Runs as the first callback of the safety check and stores the accepted max altitude.
     */
    public final void applyMaxAltitude(int n) {
        this.setMaxAltitudeValue(n);
    }

    @Override
    public void bindRepeatListeners() {
        super.bindRepeatListeners();
        this.flightRadiusSubtractButton.setOnRepeatListener(this);
        this.flightRadiusAddButton.setOnRepeatListener(this);
        this.buildingRadiusSubtractButton.setOnRepeatListener(this);
        this.buildingRadiusAddButton.setOnRepeatListener(this);
        this.minFlightAltitudeSubtractButton.setOnRepeatListener(this);
        this.minFlightAltitudeAddButton.setOnRepeatListener(this);
        this.maxFlightAltitudeSubtractButton.setOnRepeatListener(this);
        this.maxFlightAltitudeAddButton.setOnRepeatListener(this);
        this.startAngleAddButton.setOnRepeatListener(this);
        this.startAngleSubtractButton.setOnRepeatListener(this);
    }

    /**
     * Resets the max altitude to the stored altitude, capped at 119; for example, a stored 150
     * becomes 119 with progress 1190, and the cap is written back to the config.
     */
    public final void resetMaxAltitude() {
        this.setMaxAltitudeValue(Math.min(119, (int)((SurroundMissionConfig) this.areaPathMissionConfig).getAltitude()));
    }

    @Override
    public void bindSeekBarListeners() {
        super.bindSeekBarListeners();
        this.flightRadiusSeekBar.setOnSeekBarChangeListener(this);
        this.buildingRadiusSeekBar.setOnSeekBarChangeListener(this);
        this.minFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        this.maxFlightAltitudeSeekBar.setOnSeekBarChangeListener(this);
        this.startAngleSeekBar.setOnSeekBarChangeListener(this);
    }

    public final void applyMinAltitude(int n) {
        this.setMinAltitudeValue(n);
    }

    @Override
    public void populateSpinners() {
        super.populateSpinners();
        this.setupSpinnerAdapter(R.array.flight_direction_array, this.flightSpeedSpinner);
    }

    /**
     * Resets the min altitude to the value read from getSpeed, capped at 119; the min altitude is
     * kept in the config's speed field.
     */
    public final void resetMinAltitude() {
        this.setMinAltitudeValue(Math.min(119, (int)((SurroundMissionConfig) this.areaPathMissionConfig).getSpeed()));
    }

    /**
     * Progress is ten times the whole value, so n = 50 gives progress 500, and the config stores n
     * itself.
     */
    public final void setMaxAltitudeValue(int n) {
        this.maxFlightAltitudeSeekBar.setProgress(n * 10);
        ((SurroundMissionConfig) this.areaPathMissionConfig).setAltitude(n);
    }

    /**
     * Same scaling as the max altitude, but the config value goes to setSpeed.
     */
    public final void setMinAltitudeValue(int n) {
        this.minFlightAltitudeSeekBar.setProgress(n * 10);
        ((SurroundMissionConfig) this.areaPathMissionConfig).setSpeed(n);
    }

    @Override
    public void initInfoPages() {
        super.initInfoPages();
        // Both rows are set to View.GONE (8) because area label and cover area do not apply here.
        this.infoLabelView.setVisibility(8);
        this.infoCoverAreaView.setVisibility(8);
    }

    @Override
    public void onStepButtonClick(View view) {
        // The first switch steps the bar; SeekBar.setProgress clamps the result to the bar's
        // bounds, so the second switch reads the clamped value rather than old value plus step.
        super.onStepButtonClick(view);
        switch (view.getId()) {
            case R.id.building_radius_add: {
                // A step of 10 progress is 1.0 unit, for example 235 to 245, which shows 24.5.
                this.buildingRadiusSeekBar.setProgress(this.buildingRadiusSeekBar.getProgress() + 10);
                break;
            }
            case R.id.building_radius_subtract: {
                this.buildingRadiusSeekBar.setProgress(this.buildingRadiusSeekBar.getProgress() - 10);
                break;
            }
            case R.id.flight_radius_add: {
                this.flightRadiusSeekBar.setProgress(this.flightRadiusSeekBar.getProgress() + 10);
                break;
            }
            case R.id.flight_radius_subtract: {
                this.flightRadiusSeekBar.setProgress(this.flightRadiusSeekBar.getProgress() - 10);
                break;
            }
            case R.id.max_flight_altitude_add: {
                this.maxFlightAltitudeSeekBar.setProgress(this.maxFlightAltitudeSeekBar.getProgress() + 10);
                break;
            }
            case R.id.max_flight_altitude_subtract: {
                this.maxFlightAltitudeSeekBar.setProgress(this.maxFlightAltitudeSeekBar.getProgress() - 10);
                break;
            }
            case R.id.min_flight_altitude_add: {
                this.minFlightAltitudeSeekBar.setProgress(this.minFlightAltitudeSeekBar.getProgress() + 10);
                break;
            }
            case R.id.min_flight_altitude_subtract: {
                this.minFlightAltitudeSeekBar.setProgress(this.minFlightAltitudeSeekBar.getProgress() - 10);
                break;
            }
            case R.id.start_angle_add: {
                // The start angle bar is unscaled, so each click moves it by one.
                this.startAngleSeekBar.setProgress(this.startAngleSeekBar.getProgress() + 1);
                break;
            }
            case R.id.start_angle_subtract: {
                this.startAngleSeekBar.setProgress(this.startAngleSeekBar.getProgress() - 1);
                break;
            }
        }
        switch (view.getId()) {
            case R.id.building_radius_add:
            case R.id.building_radius_subtract: {
                // In metric the text is progress / 10 with one decimal place; in imperial the
                // converted feet are cut to a whole number, unlike the flight radius, which shows
                // one decimal place.
                this.buildingRadiusValueView.setText((UnitConverter.INSTANCE.isImperialUnit() ? (int)UnitConverter.INSTANCE.mToFt((float)this.buildingRadiusSeekBar.getProgress() / 10.0f) + "" : this.buildingRadiusSeekBar.getProgress() / 10.0f + ""));
                ((SurroundMissionConfig) this.areaPathMissionConfig).setSpacing( (float) this.buildingRadiusSeekBar.getProgress() / 10.0f);
                break;
            }
            case R.id.flight_radius_add:
            case R.id.flight_radius_subtract: {
                this.flightRadiusValueView.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("%.1f", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)this.flightRadiusSeekBar.getProgress() / 10.0f))) + "" : this.flightRadiusSeekBar.getProgress() / 10.0f + ""));
                ((SurroundMissionConfig) this.areaPathMissionConfig).setRadius( (float) this.flightRadiusSeekBar.getProgress() / 10.0f);
                break;
            }
            case R.id.max_flight_altitude_add:
            case R.id.max_flight_altitude_subtract: {
                // Integer division drops the tenths, so progress 255 is sent as 25 and then goes
                // through the safety check.
                this.updateMaxAltitude(this.maxFlightAltitudeSeekBar.getProgress() / 10);
                break;
            }
            case R.id.min_flight_altitude_add:
            case R.id.min_flight_altitude_subtract: {
                this.updateMinAltitude(this.minFlightAltitudeSeekBar.getProgress() / 10);
                break;
            }
            case R.id.start_angle_add:
            case R.id.start_angle_subtract: {
                this.startAngleValueView.setText(this.startAngleSeekBar.getProgress() + "");
                ((SurroundMissionConfig) this.areaPathMissionConfig).setRepeatCount( (int)this.startAngleSeekBar.getProgress());
                break;
            }
        }
        // Runs after either switch, so the listener is notified even when the clicked id matches
        // no case.
        this.listener.onConfigChanged();
    }

    @Override
    public void updateSeekBarLabel(SeekBar seekBar, int n) {
        super.updateSeekBarLabel(seekBar, n);
        if (seekBar == this.flightRadiusSeekBar) {
            // For example, flight radius progress 300 (30.0) limits building radius to a max of
            // 250 (25.0).
            this.buildingRadiusSeekBar.setMax(this.flightRadiusSeekBar.getProgress() - 50);
            this.flightRadiusValueView.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("%.1f", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.buildingRadiusSeekBar) {
            // SeekBar.setMin exists only from API 26; on older devices the lower bound of the
            // flight radius is not raised.
            if (Build.VERSION.SDK_INT >= 26) {
                this.flightRadiusSeekBar.setMin((int)(this.buildingRadiusSeekBar.getProgress() + 50));
            }
            this.buildingRadiusValueView.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("%.1f", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.minFlightAltitudeSeekBar) {
            if (Build.VERSION.SDK_INT >= 26) {
                // Min altitude progress 200 raises the max altitude bar's minimum to 210.
                this.maxFlightAltitudeSeekBar.setMin((int)(this.minFlightAltitudeSeekBar.getProgress() + 10));
            }
            this.minFlightAltitudeValueView.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("%.1f", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.maxFlightAltitudeSeekBar) {
            // Max altitude progress 500 lowers the min altitude bar's maximum to 490.
            this.minFlightAltitudeSeekBar.setMax(this.maxFlightAltitudeSeekBar.getProgress() - 10);
            this.maxFlightAltitudeValueView.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("%.1f", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.startAngleSeekBar) {
            // The start angle label shows the raw progress with no scaling or unit conversion.
            this.startAngleValueView.setText(n + "");

        }
    }

    @Override
    public void applySeekBarValue(SeekBar seekBar) {
        super.applySeekBarValue(seekBar);
        if (seekBar == this.flightRadiusSeekBar) {
            ((SurroundMissionConfig) this.areaPathMissionConfig).setRadius( (float) this.flightRadiusSeekBar.getProgress() / 10.0f);
        } else if (seekBar == this.buildingRadiusSeekBar) {
            ((SurroundMissionConfig) this.areaPathMissionConfig).setSpacing( (float) this.buildingRadiusSeekBar.getProgress() / 10.0f);
        } else if (seekBar == this.minFlightAltitudeSeekBar) {
            this.updateMinAltitude(this.minFlightAltitudeSeekBar.getProgress() / 10);
        } else if (seekBar == this.maxFlightAltitudeSeekBar) {
            this.updateMaxAltitude(this.maxFlightAltitudeSeekBar.getProgress() / 10);
        }else if (seekBar == this.startAngleSeekBar) {
            ((SurroundMissionConfig) this.areaPathMissionConfig).setRepeatCount( (int)this.startAngleSeekBar.getProgress());
        }
        // Notifies the listener for every bar, including bars that this class does not handle.
        this.listener.onConfigChanged();
    }

    @Override
    public void initContent() {
        super.initContent();
    }

    @Override
    public void setAllSettingEditStatus(boolean b) {
        // Locks or unlocks all fifteen surround controls (five bars and their add and subtract
        // buttons) together with the base panel's own controls.
        super.setAllSettingEditStatus(b);
        this.flightRadiusSeekBar.setEnabled(b);
        this.buildingRadiusSeekBar.setEnabled(b);
        this.minFlightAltitudeSeekBar.setEnabled(b);
        this.maxFlightAltitudeSeekBar.setEnabled(b);
        this.startAngleSeekBar.setEnabled(b);
        this.flightRadiusSubtractButton.setEnabled(b);
        this.buildingRadiusSubtractButton.setEnabled(b);
        this.minFlightAltitudeSubtractButton.setEnabled(b);
        this.maxFlightAltitudeSubtractButton.setEnabled(b);
        this.startAngleSubtractButton.setEnabled(b);
        this.flightRadiusAddButton.setEnabled(b);
        this.buildingRadiusAddButton.setEnabled(b);
        this.minFlightAltitudeAddButton.setEnabled(b);
        this.maxFlightAltitudeAddButton.setEnabled(b);
        this.startAngleAddButton.setEnabled(b);
    }

    @Override
    public void bindClickListeners() {
        // Each step button is wired only if its view is not null, and all of them route to
        // onStepButtonClick.
        super.bindClickListeners();
        if (this.flightRadiusSubtractButton != null) {
            this.flightRadiusSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.flightRadiusAddButton != null) {
            this.flightRadiusAddButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.buildingRadiusSubtractButton != null) {
            this.buildingRadiusSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.buildingRadiusAddButton != null) {
            this.buildingRadiusAddButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.minFlightAltitudeSubtractButton != null) {
            this.minFlightAltitudeSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.minFlightAltitudeAddButton != null) {
            this.minFlightAltitudeAddButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.maxFlightAltitudeSubtractButton != null) {
            this.maxFlightAltitudeSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.maxFlightAltitudeAddButton != null) {
            this.maxFlightAltitudeAddButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.startAngleAddButton != null) {
            this.startAngleAddButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.startAngleSubtractButton != null) {
            this.startAngleSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
    }

    @Override
    public void selectVertexByName(String s) {
        // The name argument is not used; the coordinate fields are always filled from the config's
        // area.
        this.selectWayPointAreaLatLng = ((SurroundMissionConfig) this.areaPathMissionConfig).getArea();
        this.updateCoordinateFields();
    }

    @Override
    public void refreshAllViews() {
        super.refreshAllViews();
        // Radii are rounded to tenths, so a radius of 12.34 becomes progress 123.
        this.flightRadiusSeekBar.setProgress((int) Math.round(((SurroundMissionConfig) this.areaPathMissionConfig).getRadius() * 10));
        this.buildingRadiusSeekBar.setProgress((int) Math.round(((SurroundMissionConfig) this.areaPathMissionConfig).getSpacing() * 10));
        // The cast applies before the multiplication, so a stored 12.7 becomes 12 and then
        // progress 120; fractional altitudes are dropped.
        this.minFlightAltitudeSeekBar.setProgress((int)((SurroundMissionConfig) this.areaPathMissionConfig).getSpeed() * 10);
        this.maxFlightAltitudeSeekBar.setProgress((int)((SurroundMissionConfig) this.areaPathMissionConfig).getAltitude() * 10);
        // The min altitude progress is written again after the max altitude bar has been set.
        this.minFlightAltitudeSeekBar.setProgress((int)((SurroundMissionConfig) this.areaPathMissionConfig).getSpeed() * 10);
        this.startAngleSeekBar.setProgress((int)((SurroundMissionConfig) this.areaPathMissionConfig).getRepeatCount());
    }
}
