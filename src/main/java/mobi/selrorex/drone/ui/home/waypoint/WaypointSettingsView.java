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

public class WaypointSettingsView extends AreaPathPlanView implements SeekBar.OnSeekBarChangeListener {

    public WaypointSettingsView(Context context) {
        super(context);
    }

    private void setupSpinnerAdapter(int i, Spinner spinner) {
        StringArrayAdapter stringArrayAdapter = new StringArrayAdapter(this.getResources().getStringArray(i), this.context);
        stringArrayAdapter.setMarkSelected(false);
        spinner.setAdapter(stringArrayAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView adapterView, View view, int n, long l) {
                ((TextView)view.findViewById(R.id.textView)).setTextColor(WaypointSettingsView.this.getResources().getColor(R.color.white));
                stringArrayAdapter.setSelectedText(((TextView)view.findViewById(R.id.textView)).getText().toString());

                if (view == flightSpeedSpinner.getSelectedView()) {
                    ((AreaWaypointMissionConfig2) areaPathMissionConfig).setLoop(flightSpeedSpinner.getSelectedItemPosition() == 0);
                }

                WaypointSettingsView.this.missionCallback.onMissionChanged();
            }

            @Override
            public void onNothingSelected(AdapterView adapterView) {

            }
        });
    }

    @Override
    public void bindConfigInfo(AreaPathMissionConfig areaPathMissionConfig) {
        super.bindConfigInfo(areaPathMissionConfig);
        this.infoCourseCountView.setText(areaPathMissionConfig.getLayerCount() + " " + this.getResString(R.string.layers));
    }

    @Override
    public void updateGsdDisplay() {
        this.hideVertexPanel.setVisibility(8);
    }

    @Override
    public void refreshSeekBars() {
        marginSettingsContainer.setVisibility(View.VISIBLE);
        latitudePasteContainer.setVisibility(View.VISIBLE);
        startPointContainer.setVisibility(View.VISIBLE);
        courseAngleContainer.setVisibility(View.VISIBLE);
        modeContainer.setVisibility(View.VISIBLE);
        windResistantContainer.setVisibility(View.GONE);
        pasteLongitudeButton.setVisibility(View.INVISIBLE);
        waypointModeContainer.setVisibility(View.GONE);
        altitudeContainer.setVisibility(View.GONE);
        gimbalPitchContainer.setVisibility(View.GONE);
        captureModeContainer.setVisibility(View.GONE);
    }

    public void updateMaxAltitude(final int n) {
        WaypointMode.checkSafetyHeight(this.context, n, () -> this.applyMaxAltitude(n), () -> this.resetMaxAltitude());
    }

    public void updateMinAltitude(final int n) {
        WaypointMode.checkSafetyHeight(this.context, n, () -> this.applyMinAltitude(n), () -> this.resetMinAltitude());
    }

    public final void applyMaxAltitude(int n) {
        this.setMaxAltitudeValue(n);
    }

    @Override
    public void bindRepeatListeners() {
        super.bindRepeatListeners();
        this.cameraOrientationButton.setOnRepeatListener(this);
        this.flightRecordButton.setOnRepeatListener(this);
        this.closeButton.setOnRepeatListener(this);
        this.closeAreaButton.setOnRepeatListener(this);
        this.speedSubtractButton.setOnRepeatListener(this);
        this.startPointSubtractButton.setOnRepeatListener(this);
        this.frontOverlapSubtractRepeat.setOnRepeatListener(this);
        this.sideOverlapSubtractButton.setOnRepeatListener(this);
        this.frontOverlapAddButton.setOnRepeatListener(this);
        this.frontOverlapSubtractButton.setOnRepeatListener(this);
    }

    public final void resetMaxAltitude() {
        this.setMaxAltitudeValue(Math.min(119, (int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getAltitude()));
    }

    @Override
    public void bindSeekBarListeners() {
        super.bindSeekBarListeners();
        this.gsdContainer.setOnSeekBarChangeListener(this);
        this.captureContainer.setOnSeekBarChangeListener(this);
        this.pasteLatitudeButton.setOnSeekBarChangeListener(this);
        this.sideOverlapSeekBar.setOnSeekBarChangeListener(this);
        this.gimbalPitchValueView.setOnSeekBarChangeListener(this);
    }

    public final void applyMinAltitude(int n) {
        this.setMinAltitudeValue(n);
    }

    @Override
    public void populateSpinners() {
        super.populateSpinners();
        this.setupSpinnerAdapter(R.array.flight_direction_array, this.flightSpeedSpinner);
    }

    public final void resetMinAltitude() {
        this.setMinAltitudeValue(Math.min(119, (int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getSpeed()));
    }

    public final void setMaxAltitudeValue(int n) {
        this.sideOverlapSeekBar.setProgress(n * 10);
        ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setAltitude(n);
    }

    public final void setMinAltitudeValue(int n) {
        this.pasteLatitudeButton.setProgress(n * 10);
        ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setSpeed(n);
    }

    @Override
    public void initInfoPages() {
        super.initInfoPages();
        this.infoLabelView.setVisibility(8);
        this.infoCoverAreaView.setVisibility(8);
    }

    @Override
    public void onStepButtonClick(View view) {
        super.onStepButtonClick(view);
        switch (view.getId()) {
            case R.id.building_radius_add: {
                this.captureContainer.setProgress(this.captureContainer.getProgress() + 10);
                break;
            }
            case R.id.building_radius_subtract: {
                this.captureContainer.setProgress(this.captureContainer.getProgress() - 10);
                break;
            }
            case R.id.flight_radius_add: {
                this.gsdContainer.setProgress(this.gsdContainer.getProgress() + 10);
                break;
            }
            case R.id.flight_radius_subtract: {
                this.gsdContainer.setProgress(this.gsdContainer.getProgress() - 10);
                break;
            }
            case R.id.max_flight_altitude_add: {
                this.sideOverlapSeekBar.setProgress(this.sideOverlapSeekBar.getProgress() + 10);
                break;
            }
            case R.id.max_flight_altitude_subtract: {
                this.sideOverlapSeekBar.setProgress(this.sideOverlapSeekBar.getProgress() - 10);
                break;
            }
            case R.id.min_flight_altitude_add: {
                this.pasteLatitudeButton.setProgress(this.pasteLatitudeButton.getProgress() + 10);
                break;
            }
            case R.id.min_flight_altitude_subtract: {
                this.pasteLatitudeButton.setProgress(this.pasteLatitudeButton.getProgress() - 10);
                break;
            }
            case R.id.start_angle_add: {
                this.gimbalPitchValueView.setProgress(this.gimbalPitchValueView.getProgress() + 1);
                break;
            }
            case R.id.start_angle_subtract: {
                this.gimbalPitchValueView.setProgress(this.gimbalPitchValueView.getProgress() - 1);
                break;
            }
        }
        switch (view.getId()) {
            case R.id.building_radius_add:
            case R.id.building_radius_subtract: {
                this.courseAngleEdit.setText((UnitConverter.INSTANCE.isImperialUnit() ? (int)UnitConverter.INSTANCE.mToFt((float)this.captureContainer.getProgress() / 10.0f) + "" : this.captureContainer.getProgress() / 10.0f + ""));
                ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setSpacing( (float) this.captureContainer.getProgress() / 10.0f);
                break;
            }
            case R.id.flight_radius_add:
            case R.id.flight_radius_subtract: {
                this.gsdValue.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)this.gsdContainer.getProgress() / 10.0f))) + "" : this.gsdContainer.getProgress() / 10.0f + ""));
                ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setRadius( (float) this.gsdContainer.getProgress() / 10.0f);
                break;
            }
            case R.id.max_flight_altitude_add:
            case R.id.max_flight_altitude_subtract: {
                this.updateMaxAltitude(this.sideOverlapSeekBar.getProgress() / 10);
                break;
            }
            case R.id.min_flight_altitude_add:
            case R.id.min_flight_altitude_subtract: {
                this.updateMinAltitude(this.pasteLatitudeButton.getProgress() / 10);
                break;
            }
            case R.id.start_angle_add:
            case R.id.start_angle_subtract: {
                this.sideOverlapValueView.setText(this.gimbalPitchValueView.getProgress() + "");
                ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setRepeatCount( (int)this.gimbalPitchValueView.getProgress());
                break;
            }
        }
        this.missionCallback.onMissionChanged();
    }

    @Override
    public void updateSeekBarLabel(SeekBar seekBar, int n) {
        super.updateSeekBarLabel(seekBar, n);
        if (seekBar == this.gsdContainer) {
            this.captureContainer.setMax(this.gsdContainer.getProgress() - 50);
            this.gsdValue.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.captureContainer) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.gsdContainer.setMin((int)(this.captureContainer.getProgress() + 50));
            }
            this.courseAngleEdit.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.pasteLatitudeButton) {
            if (Build.VERSION.SDK_INT >= 26) {
                this.sideOverlapSeekBar.setMin((int)(this.pasteLatitudeButton.getProgress() + 10));
            }
            this.startPointSpeedSeekBar.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.sideOverlapSeekBar) {
            this.pasteLatitudeButton.setMax(this.sideOverlapSeekBar.getProgress() - 10);
            this.frontOverlapSeekBarView.setText((UnitConverter.INSTANCE.isImperialUnit() ? String.format("", Float.valueOf(UnitConverter.INSTANCE.mToFt((float)n / 10.0f))) + "" : (float)n / 10.0f + ""));
        } else if (seekBar == this.gimbalPitchValueView) {
            this.sideOverlapValueView.setText(n + "");

        }
    }

    @Override
    public void applySeekBarValue(SeekBar seekBar) {
        super.applySeekBarValue(seekBar);
        if (seekBar == this.gsdContainer) {
            ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setRadius( (float) this.gsdContainer.getProgress() / 10.0f);
        } else if (seekBar == this.captureContainer) {
            ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setSpacing( (float) this.captureContainer.getProgress() / 10.0f);
        } else if (seekBar == this.pasteLatitudeButton) {
            this.updateMinAltitude(this.pasteLatitudeButton.getProgress() / 10);
        } else if (seekBar == this.sideOverlapSeekBar) {
            this.updateMaxAltitude(this.sideOverlapSeekBar.getProgress() / 10);
        }else if (seekBar == this.gimbalPitchValueView) {
            ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).setRepeatCount( (int)this.gimbalPitchValueView.getProgress());
        }
        this.missionCallback.onMissionChanged();
    }

    @Override
    public void initContent() {
        super.initContent();
    }

    @Override
    public void setAllSettingEditStatus(boolean b) {
        super.setAllSettingEditStatus(b);
        this.gsdContainer.setEnabled(b);
        this.captureContainer.setEnabled(b);
        this.pasteLatitudeButton.setEnabled(b);
        this.sideOverlapSeekBar.setEnabled(b);
        this.gimbalPitchValueView.setEnabled(b);
        this.cameraOrientationButton.setEnabled(b);
        this.closeButton.setEnabled(b);
        this.speedSubtractButton.setEnabled(b);
        this.frontOverlapSubtractRepeat.setEnabled(b);
        this.frontOverlapSubtractButton.setEnabled(b);
        this.flightRecordButton.setEnabled(b);
        this.closeAreaButton.setEnabled(b);
        this.startPointSubtractButton.setEnabled(b);
        this.sideOverlapSubtractButton.setEnabled(b);
        this.frontOverlapAddButton.setEnabled(b);
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        if (this.cameraOrientationButton != null) {
            this.cameraOrientationButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.flightRecordButton != null) {
            this.flightRecordButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.closeButton != null) {
            this.closeButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.closeAreaButton != null) {
            this.closeAreaButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.speedSubtractButton != null) {
            this.speedSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.startPointSubtractButton != null) {
            this.startPointSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.frontOverlapSubtractRepeat != null) {
            this.frontOverlapSubtractRepeat.setOnClickListener(this::onStepButtonClick);
        }
        if (this.sideOverlapSubtractButton != null) {
            this.sideOverlapSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.frontOverlapAddButton != null) {
            this.frontOverlapAddButton.setOnClickListener(this::onStepButtonClick);
        }
        if (this.frontOverlapSubtractButton != null) {
            this.frontOverlapSubtractButton.setOnClickListener(this::onStepButtonClick);
        }
    }

    @Override
    public void selectVertexByName(String s) {
        this.selectedVertex = ((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getArea();
        this.updateCoordinateFields();
    }

    @Override
    public void refreshAllViews() {
        super.refreshAllViews();
        this.gsdContainer.setProgress((int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getRadius() * 10);
        this.captureContainer.setProgress((int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getSpacing() * 10);
        this.pasteLatitudeButton.setProgress((int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getSpeed() * 10);
        this.sideOverlapSeekBar.setProgress((int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getAltitude() * 10);
        this.gimbalPitchValueView.setProgress((int)((AreaWaypointMissionConfig2) this.areaPathMissionConfig).getRepeatCount());
    }
}
