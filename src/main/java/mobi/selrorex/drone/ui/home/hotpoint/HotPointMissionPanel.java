/*
 * Lets the user edit a hot point mission held in a HotPointMissionConfig. initContent inflates the
 * layout, loads the config's altitude, radius, speed, angular speed, circle count, start point,
 * finish action, heading and direction into seek bars, spinners and a switch, then wires every
 * control. Plus, minus and camera buttons, tapped or held, reach onViewClick or onCameraClick,
 * which step seek bars or nudge the hot point's coordinates. Radius and location edits reach the
 * config and the TaskListener at once. The other values are copied back only on close, just before
 * dismiss drops both references, so setHotPointMissionConfig must run before initContent.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowHotpointStartPoint;

import java.util.Locale;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

import unnamed.ClipboardHelper;
import unnamed.DialogHotpointSettingBinding;
import unnamed.GeoPoint;
import unnamed.RepeatButtonListener;
import unnamed.StringArrayAdapter;
import unnamed.TaskListener;
import unnamed.UnitConverter;

/**
 * Acts as the repeat listener for all fourteen repeat buttons and as the change listener of the
 * angular-speed seek bar; the other seek bars and the three spinners get anonymous listeners in
 * initContent and setupSpinner.
 */
public class HotPointMissionPanel extends OverlayDialogView implements RepeatButtonListener, AdapterView.OnItemSelectedListener, SeekBar.OnSeekBarChangeListener {

    /**
     * Must be non-null from initContent until dismiss, because the handlers below read and write
     * it without checking.
     */
    public HotPointMissionConfig missionConfig;
    public TextView altitudeText, radiusText, speedText, subjectHeightText;
    public AppCompatSeekBar altitudeSeekBar, radiusSeekBar, speedSeekBar, subjectHeightSeekBar, flightStartSpeedSeekBar;
    public Spinner startPointSpinner, finishActionSpinner, headModeSpinner;
    public Switch modeSwitch;
    public TextView latitudeText, longitudeText;
    public RepeatButton cameraUpButton, cameraDownButton, cameraLeftButton, cameraRightButton;
    public RepeatButton altitudeAddButton, altitudeSubtractButton, radiusSubtractButton, radiusAddButton;
    public RepeatButton speedSubtractButton, speedAddButton;
    public RepeatButton subjectHeightAddButton, subjectHeightSubtractButton;

    /**
     * Scales the radius-based speed ceiling in computeMaxSpeed; being static, a change to it
     * affects every panel instance.
     */
    public static int angularScale = 10;
    public DialogHotpointSettingBinding binding;
    /**
     * Notified through onFinished when the radius changes or the panel closes, and through
     * onResult with each accepted hot point location.
     */
    public TaskListener dialogCallback;
    /**
     * The constructor's context, kept for inflating the layout, reading resources and building
     * dialogs and toasts.
     */
    public Context context2;

    public HotPointMissionPanel(Context context) {
        this(context, null);
    }

    public HotPointMissionPanel(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor.
        this(context, attrs, -1);
    }

    public HotPointMissionPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context2 = context;
    }

    public TextView flightStartSpeedText;
    public RepeatButton flightStartSpeedSubtractButton;
    public RepeatButton flightStartSpeedAddButton;

    /**
     * initialize panel
     */
    @Override
    public void initContent() {
        // The layout is attached to this view; bindViews must run next, because bindClickListeners
        // and everything below read the fields it fills.
        binding = DialogHotpointSettingBinding.inflate(LayoutInflater.from(context2), this, true);
        bindViews(binding);
        bindClickListeners();
        updateAltitudeText(missionConfig.getAltitude());
        // Progress is set before the listener is attached, so loading the stored altitude fires no
        // callback and shows no warning.
        altitudeSeekBar.setProgress(missionConfig.getAltitude());
        // While the altitude changes it is only displayed; it reaches the config when a close
        // button is pressed.
        altitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAltitudeText(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The under-10 warning is checked only when a drag ends, not on every step of it.
                updateAltitudeText(seekBar.getProgress());
                showAltitudeLimitWarning();
            }
        });
        updateRadiusText(missionConfig.getRadius());
        // As with altitude, the stored radius is applied before the listener exists, so opening
        // the panel does not save or report a radius change.
        radiusSeekBar.setProgress(missionConfig.getRadius());
        radiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each radius step recomputes the speed bar's ceiling, and ProgressBar.setMax
                // pulls the speed progress down if it exceeds the new max; moving the radius from
                // 30 to 100 drops the max from 190 to 57.
                updateRadiusText(seekBar.getProgress());
                // calculate max speed
                speedSeekBar.setMax(computeMaxSpeed(seekBar.getProgress()));

                // Unlike the other values, the radius is saved and reported on every change,
                // including button steps, since those also go through setProgress.
                missionConfig.setRadius(seekBar.getProgress());
                if (dialogCallback != null) {
                    dialogCallback.onFinished();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                updateRadiusText(seekBar.getProgress());
            }
        });
        // The maximum must be set before the progress, because setProgress clamps to whatever max
        // is current.
        speedSeekBar.setMax(computeMaxSpeed(missionConfig.getRadius()));
        // Tenths, rounded to the nearest: 4.56 becomes progress 46.
        speedSeekBar.setProgress((int) Math.round(missionConfig.getSpeed() * 10d));
        // The label follows the bar after clamping, e.g. 4.56 -> 46 -> "4.6".
        speedText.setText(String.valueOf(speedSeekBar.getProgress() / 10f));
        speedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 or 1 (0.0 or 0.1) leaves the label at its last value, while the speed
                // saved on close is still read from the bar.
                if (seekBar.getProgress() > 1)
                    speedText.setText(String.valueOf(seekBar.getProgress() / 10f));
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() > 1)
                    speedText.setText(String.valueOf(seekBar.getProgress() / 10f));
            }
        });

        // Angular speed is truncated rather than rounded into tenths, so 2.57 becomes progress 25
        // and is saved back as 2.5 on close.
        flightStartSpeedSeekBar.setProgress((int) (missionConfig.getAngularSpeed() * 10f));
        flightStartSpeedSeekBar.setOnSeekBarChangeListener(this);
        // The listener was attached after setProgress, so the label is filled by hand; progress
        // times 0.36 is progress/10 scaled by 3.6 into the km/h that updateSpeedText expects, e.g.
        // progress 25 gives 9.0.
        updateSpeedText(flightStartSpeedSeekBar.getProgress() * 0.36f);

        // This bar and its label carry the config's circle count, loaded from it here and saved
        // back to it on close.
        updateSubjectHeightText(missionConfig.getCircleCount());
        subjectHeightSeekBar.setProgress(missionConfig.getCircleCount());
        subjectHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSubjectHeightText(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Each spinner position is later mapped straight back to an enum index, so the order of
        // each string array must match its enum.
        setupSpinner(R.array.hotpoint_mission_start_point, startPointSpinner);
        setupSpinner(R.array.hotpoing_finish_action_array, finishActionSpinner);
        setupSpinner(R.array.hotpoint_mission_head_mode, headModeSpinner);

        // Start point and heading are selected by enum ordinal and the finish action by getValue;
        // the close handler reverses these with values()[position] and FinishAction.find.
        startPointSpinner.setSelection(missionConfig.getStartPoint().ordinal());
        finishActionSpinner.setSelection(missionConfig.getFinishAction().getValue());
        headModeSpinner.setSelection(missionConfig.getHeading().ordinal());
        // The switch is on for counter-clockwise, and the close handler inverts it again when
        // saving.
        modeSwitch.setChecked(!missionConfig.getClockwise());

        // Holding any of these buttons calls onRepeatStart, which hands the button to both click
        // dispatchers.
        cameraDownButton.setOnRepeatListener(this);
        cameraLeftButton.setOnRepeatListener(this);
        cameraRightButton.setOnRepeatListener(this);
        cameraUpButton.setOnRepeatListener(this);
        altitudeAddButton.setOnRepeatListener(this);
        altitudeSubtractButton.setOnRepeatListener(this);
        radiusAddButton.setOnRepeatListener(this);
        radiusSubtractButton.setOnRepeatListener(this);
        speedAddButton.setOnRepeatListener(this);
        speedSubtractButton.setOnRepeatListener(this);
        subjectHeightAddButton.setOnRepeatListener(this);
        subjectHeightSubtractButton.setOnRepeatListener(this);
        flightStartSpeedAddButton.setOnRepeatListener(this);
        flightStartSpeedSubtractButton.setOnRepeatListener(this);
        // Shows the stored coordinates, or empty text when the config holds no hot point location.
        refreshLocationText();
    }

    /**
     * Must be called before initContent, which reads the config straight away, and again after any
     * dismiss, which clears it.
     */
    public void setHotPointMissionConfig(HotPointMissionConfig missionConfig) {
        this.missionConfig = missionConfig;
    }

    public void setHotpointDialogCallback(TaskListener callback) {
        this.dialogCallback = callback;
    }

    /**
     * grouped click action for views
     */
    public void onViewClick(View view) {
        // Each id is handled on its own; camera button ids match no case here, which lets
        // onRepeatStart pass any button both here and to onCameraClick.
        switch (view.getId()) {
            case R.id.altitude_subtract:
                // No bound is checked for altitude or circle count; SeekBar.setProgress clamps to
                // the bar's range.
                altitudeSeekBar.setProgress(altitudeSeekBar.getProgress() - 1);
                break;
            case R.id.altitude_add:
                altitudeSeekBar.setProgress(altitudeSeekBar.getProgress() + 1);
                break;
            case R.id.speed_subtract:
                // The buttons stop at progress 2 (0.2), while the bar itself can still be dragged
                // lower.
                if (speedSeekBar.getProgress() > 2)
                    speedSeekBar.setProgress(speedSeekBar.getProgress() - 1);
                break;
            case R.id.speed_add:
                // Respects the max that the radius listener lowers as the radius grows.
                if (speedSeekBar.getProgress() < speedSeekBar.getMax()) {
                    speedSeekBar.setProgress(speedSeekBar.getProgress() + 1);
                }
                break;
            case R.id.radius_subtract:
                // The buttons keep the radius between 5 and 500; each accepted step also fires the
                // radius listener, which saves and reports it.
                if (radiusSeekBar.getProgress() > 5)
                    radiusSeekBar.setProgress(radiusSeekBar.getProgress() - 1);
                break;
            case R.id.radius_add:
                if (radiusSeekBar.getProgress() < 500)
                    radiusSeekBar.setProgress(radiusSeekBar.getProgress() + 1);
                break;
            case R.id.subject_height_subtract:
                subjectHeightSeekBar.setProgress(subjectHeightSeekBar.getProgress() - 1);
                break;
            case R.id.subject_height_add:
                subjectHeightSeekBar.setProgress(subjectHeightSeekBar.getProgress() + 1);
                break;
            case R.id.flight_start_point_speed_add:
                flightStartSpeedSeekBar.setProgress(flightStartSpeedSeekBar.getProgress() + 1);
                // The new angular speed, converted from tenths back to the config's units, is
                // handed to isSpeedAcceptable.
                isSpeedAcceptable(flightStartSpeedSeekBar.getProgress() / 10f);
                break;
            case R.id.flight_start_point_speed_subtract:
                flightStartSpeedSeekBar.setProgress(flightStartSpeedSeekBar.getProgress() - 1);
                isSpeedAcceptable(flightStartSpeedSeekBar.getProgress() / 10f);
                break;
            // Both close ids save and dismiss: every control is copied into the config first,
            // onFinished then runs so the listener sees the new values, and dismiss comes last
            // because it clears both the config and the listener.
            case R.id.close_button:
            case R.id.close:
                missionConfig.setAltitude(altitudeSeekBar.getProgress());
                missionConfig.setRadius(radiusSeekBar.getProgress());
                // Speed and angular speed bars hold tenths, so progress 46 is saved as 4.6.
                missionConfig.setSpeed(speedSeekBar.getProgress() / 10f);
                missionConfig.setAngularSpeed(flightStartSpeedSeekBar.getProgress() / 10f);
                missionConfig.setStartPoint(RainbowHotpointStartPoint.values()[startPointSpinner.getSelectedItemPosition()]);
                missionConfig.setHeading(RainbowHotpointHeading.values()[headModeSpinner.getSelectedItemPosition()]);
                missionConfig.setFinishAction(HotPointMissionConfig.FinishAction.find(finishActionSpinner.getSelectedItemPosition()));
                missionConfig.setClockwise(!modeSwitch.isChecked());
                missionConfig.setCircleCount(subjectHeightSeekBar.getProgress());
                if (dialogCallback != null) {
                    dialogCallback.onFinished();
                }
                dismiss();
                break;
            // Tapping a coordinate label opens an editor for that one coordinate.
            case R.id.hotpoint_camera_latitude:
                showLocationDialog(LocationType.LATITUDE);
                break;
            case R.id.hotpoint_camera_longitude:
                showLocationDialog(LocationType.LONGITUDE);
                break;
        }
    }

    /**
     * grouped click action for camera control
     */
    public void onCameraClick(View view) {
        // Each press moves the hot point by 0.000001 degrees along one axis: up and down change
        // latitude, left and right change longitude.
        switch (view.getId()) {
            case R.id.hotpoint_camera_rc_up: {
                // With no stored location 0 is passed, but updateLocation then does nothing,
                // because it also requires a stored location.
                updateLocation(LocationType.LATITUDE, missionConfig.getHotPointLocation() != null ? missionConfig.getHotPointLocation().getLatitude() + 0.000001 : 0d);
            }
            break;
            case R.id.hotpoint_camera_rc_down: {
                updateLocation(LocationType.LATITUDE, missionConfig.getHotPointLocation() != null ? missionConfig.getHotPointLocation().getLatitude() - 0.000001 : 0d);
            }
            break;
            case R.id.hotpoint_camera_rc_left: {
                updateLocation(LocationType.LONGITUDE, missionConfig.getHotPointLocation() != null ? missionConfig.getHotPointLocation().getLongitude() - 0.000001 : 0d);
            }
            break;
            case R.id.hotpoint_camera_rc_right: {
                updateLocation(LocationType.LONGITUDE, missionConfig.getHotPointLocation() != null ? missionConfig.getHotPointLocation().getLongitude() + 0.000001 : 0d);
            }
            break;
        }
    }

    /**
     * compute max speed
     */
    public final int computeMaxSpeed(int radius) {
        // Below a radius of 30 the ceiling is fixed at 190; from 30 on it is angularScale * 1800 /
        // pi / radius, truncated, which with angularScale 10 gives 190 at radius 30 (190.98) and
        // 57 at radius 100, so the two branches meet.
        int maxSpeed = 190;
        if (radius >= 30) {
            maxSpeed = (int) (angularScale * 1800 / Math.PI / radius);
        }
        return maxSpeed;
    }

    /**
     * The value passed in is shown as meters, or as feet truncated to a whole number when
     * UnitConverter reports imperial units.
     */
    public final void updateAltitudeText(int altitude) {
        if (UnitConverter.instance.isImperialUnit()) {
            float altitudeFt = UnitConverter.instance.mToFt(altitude);
            altitudeText.setText((int) altitudeFt + context2.getResources().getString(R.string.ft_unit));
        } else {
            altitudeText.setText(altitude + context2.getResources().getString(R.string.meter_unit));
        }
    }

    /*
        @param speed (KM/H)
    */
    public final void updateSpeedText(double speed) {
        // km/h m/s  1.0 kmh= 0.277778ms
        if (UnitConverter.instance.isImperialUnit()) {
            // Imperial shows miles per hour converted from the km/h input, metric turns the km/h
            // back into meters per second; both print one decimal with an English locale so the
            // decimal mark is a dot.
            float mph = UnitConverter.instance.kmToMiles((float) speed);
            flightStartSpeedText.setText(String.format(new Locale("en"), "%.1f", mph) + context2.getResources().getString(R.string.mph_unit));
        } else {
            float ms = UnitConverter.instance.kmhToMs((float) speed);
            flightStartSpeedText.setText(String.format(new Locale("en"), "%.1f", ms) + context2.getResources().getString(R.string.ms_unit));
        }
    }

    /**
     * Accepts a latitude only inside (-85, 85) and a longitude only inside (-180, 180), both ends
     * excluded, and only when a location is already stored; otherwise it returns with no message,
     * so latitude 85.0 or longitude -180.0 is dropped. The untouched coordinate is copied from the
     * stored point, the new GeoPoint replaces it and goes to onResult, and only the edited label
     * is refreshed.
     */
    public final void updateLocation(LocationType type, double newLocation) {
        if (type == LocationType.LATITUDE && (newLocation >= 85 || newLocation <= -85)) {
            return;
        }
        if (type == LocationType.LONGITUDE && (newLocation >= 180 || newLocation <= -180)) {
            return;
        }
        if (missionConfig.getHotPointLocation() != null) {
            GeoPoint hotPointLocation;
            if (type == LocationType.LATITUDE) {
                hotPointLocation = new GeoPoint(newLocation, missionConfig.getHotPointLocation().getLongitude());
            } else {
                hotPointLocation = new GeoPoint(missionConfig.getHotPointLocation().getLatitude(), newLocation);
            }
            missionConfig.setHotPointLocation(hotPointLocation);
            dialogCallback.onResult(hotPointLocation);
            if (type == LocationType.LATITUDE)
                latitudeText.setText(newLocation + "");
            else
                longitudeText.setText(newLocation + "");
        }

    }

    /**
     * Called from initContent; after that, updateLocation refreshes a label itself whenever it
     * changes the point.
     */
    public final void refreshLocationText() {
        if (missionConfig.getHotPointLocation() != null) {
            latitudeText.setText(missionConfig.getHotPointLocation().getLatitude() + "");
            longitudeText.setText(missionConfig.getHotPointLocation().getLongitude() + "");
        } else {
            latitudeText.setText("");
            longitudeText.setText("");
        }
    }

    /**
     * Same display rule as altitude: meters, or feet truncated to a whole number in imperial mode.
     */
    public final void updateRadiusText(int radius) {
        if (UnitConverter.instance.isImperialUnit()) {
            float radiusFt = UnitConverter.instance.mToFt(radius);
            radiusText.setText((int) radiusFt + context2.getResources().getString(R.string.ft_unit));
        } else {
            radiusText.setText(radius + context2.getResources().getString(R.string.meter_unit));
        }
    }

    /**
     * The number is never converted; imperial mode shows it bare, metric appends the meter unit.
     */
    public final void updateSubjectHeightText(int subjectHeight) {
        if (UnitConverter.instance.isImperialUnit()) {
            subjectHeightText.setText(String.valueOf(subjectHeight));
        } else {
            subjectHeightText.setText(subjectHeight + context2.getResources().getString(R.string.meter_unit));
        }
    }

    /**
     * Warns whenever the altitude bar is below 10, whether reached by the end of a drag or by a
     * repeat tick of an altitude button; in imperial mode the limit text is mToFt(10) printed in
     * full, followed by ft.
     */
    private void showAltitudeLimitWarning() {
        if (altitudeSeekBar.getProgress() < 10) {  // 10m
            String limitText = "10m";
            if (UnitConverter.instance.isImperialUnit()) {
                limitText = UnitConverter.instance.mToFt(10) + "ft";
            }
            String content = String.format(context2.getResources().getString(R.string.flight_altitude_limit_waring_content), limitText);
            new MaterialDialog.Builder(context2)
                    .title(R.string.warn_text)
                    .content(content)
                    .positiveText(dji.ux.R.string.ok)
                    .build()
                    .show();
        }
    }

    /**
     * Copies the binding's views into the public fields used everywhere else; bindClickListeners
     * and the rest of initContent rely on this having run.
     */
    public final void bindViews(DialogHotpointSettingBinding binding) {
        altitudeText = binding.altitude;
        altitudeSeekBar = binding.seekAltitude;
        radiusText = binding.radius;
        radiusSeekBar = binding.seekRadius;
        speedText = binding.speed;
        speedSeekBar = binding.seekSpeed;
        subjectHeightText = binding.subjectHeight;
        subjectHeightSeekBar = binding.seekSubjectHeight;
        startPointSpinner = binding.startPointSpinner;
        finishActionSpinner = binding.finishActionSpinner;
        headModeSpinner = binding.headModeSpinner;
        modeSwitch = binding.directionSwitch;
        altitudeSubtractButton = binding.altitudeSubtract;
        altitudeAddButton = binding.altitudeAdd;
        radiusSubtractButton = binding.radiusSubtract;
        radiusAddButton = binding.radiusAdd;
        speedSubtractButton = binding.speedSubtract;
        speedAddButton = binding.speedAdd;
        subjectHeightSubtractButton = binding.subjectHeightSubtract;
        subjectHeightAddButton = binding.subjectHeightAdd;
        latitudeText = binding.hotpointCameraLatitude;
        longitudeText = binding.hotpointCameraLongitude;
        cameraUpButton = binding.hotpointCameraRcUp;
        cameraDownButton = binding.hotpointCameraRcDown;
        cameraLeftButton = binding.hotpointCameraRcLeft;
        cameraRightButton = binding.hotpointCameraRcRight;
        flightStartSpeedText = binding.flightStartPointSpeed;
        flightStartSpeedSeekBar = binding.flightStartPointSpeedSeekbar;
        flightStartSpeedSubtractButton = binding.flightStartPointSpeedSubtract;
        flightStartSpeedAddButton = binding.flightStartPointSpeedAdd;
    }

    /**
     * The button goes to both dispatchers; each ignores ids it does not handle, so at most one of
     * them reacts.
     */
    @Override
    public void onRepeatStart(RepeatButton button) {
        onViewClick(button);
        onCameraClick(button);
    }

    @Override
    public void onRepeatStop(RepeatButton button) {
    }

    /**
     * Ticks change no values here; they only re-check the altitude warning while an altitude
     * button is held.
     */
    @Override
    public void onRepeatTick(RepeatButton button) {
        if (button == altitudeSubtractButton || button == altitudeAddButton) {
            showAltitudeLimitWarning();
        }
    }

    /**
     * Colors the selected row white; the three spinners get their own listener in setupSpinner
     * instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) view).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * Selects which coordinate updateLocation and showLocationDialog work on.
     */
    public enum LocationType {
        LATITUDE, LONGITUDE;

        /**
         * Returns a new array on each call, so callers may modify it freely.
         */
        public static LocationType[] allTypes() {
            return new LocationType[]{LATITUDE, LONGITUDE};
        }
    }

    /**
     * After both references are cleared, the panel needs setHotPointMissionConfig again before any
     * handler that reads the config can run.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        this.missionConfig = null;
        this.dialogCallback = null;
    }

    /**
     * Only the angular-speed bar registers this listener; it updates the label through the same
     * km/h scaling as initContent, e.g. progress 12 gives 4.32 km/h, which the m/s conversion
     * shows as 1.2, and passes progress/10 to isSpeedAcceptable.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.flight_start_point_speed_seekbar:
                updateSpeedText(progress * 0.36f);
                isSpeedAcceptable(progress / 10f);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Fills a spinner from a string array resource with highlighting off; on each selection the
     * chosen row is colored white and its text is passed to the adapter through setSelectedText.
     */
    public void setupSpinner(int id, Spinner spinner) {
        StringArrayAdapter adapter = new StringArrayAdapter(getResources().getStringArray(id), context2);
        adapter.setHighlightEnabled(false);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Requires each row layout to contain a TextView with the id textView.
                TextView selectedTextView = view.findViewById(R.id.textView);
                selectedTextView.setTextColor(HotPointMissionPanel.this.getResources().getColor(R.color.white));
                adapter.setSelectedText(selectedTextView.getText().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Builds a dialog that cannot be dismissed by tapping outside, whose field accepts signed
     * decimal numbers and starts with the current coordinate, or 0.0 when no location is stored.
     */
    public final void showLocationDialog(LocationType type) {
        EditText editText = new EditText(context2);
        int inputMode = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
        editText.setInputType(inputMode);
        double value = 0d;
        if (missionConfig.getHotPointLocation() != null) {
            value = type == LocationType.LATITUDE ? missionConfig.getHotPointLocation().getLatitude() : missionConfig.getHotPointLocation().getLongitude();
        }
        editText.setText(String.valueOf(value));
        int msgId = type == LocationType.LATITUDE ? R.string.latitude : R.string.longitude;
        String title = context2.getResources().getString(msgId);
        new AlertDialog.Builder(context2)
                .setTitle(title)
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(dji.ux.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Unparsable text shows a toast; a parsed value outside the allowed range,
                        // or any value when no location is stored, is dropped silently by
                        // updateLocation.
                        try {
                            double newValue = Double.valueOf(editText.getText().toString());
                            updateLocation(type, newValue);
                        } catch (NumberFormatException e) {
                            Toast.makeText(context2, context2.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .setNegativeButton(dji.ux.R.string.cancel, null)
                .create()
                .show();

    }


    /**
     * Each of these wrappers forwards the clicked view to onViewClick, which picks the action by
     * the view's id.
     */
    private void onCloseClick(View view) {
        onViewClick(view);
    }

    private void onConfirmClick(View view) {
        onViewClick(view);
    }

    private void onAltitudeSubtractClick(View view) {
        onViewClick(view);
    }

    private void onAltitudeAddClick(View view) {
        onViewClick(view);
    }

    private void onRadiusSubtractClick(View view) {
        onViewClick(view);
    }

    private void onRadiusAddClick(View view) {
        onViewClick(view);
    }

    private void onSpeedSubtractClick(View view) {
        onViewClick(view);
    }

    private void onSpeedAddClick(View view) {
        onViewClick(view);
    }

    private void onSubjectHeightSubtractClick(View view) {
        onViewClick(view);
    }

    private void onSubjectHeightAddClick(View view) {
        onViewClick(view);
    }

    /**
     * Leads to showLocationDialog for the coordinate that matches the view's id.
     */
    public final void onLatitudeClick(View view) {
        onViewClick(view);
    }

    public final void onLongitudeClick(View view) {
        onViewClick(view);
    }

    /**
     * Forwards to onCameraClick, which picks the axis and direction by the view's id.
     */
    public final void onCameraUpClick(View view) {
        onCameraClick(view);
    }

    public final void onCameraDownClick(View view) {
        onCameraClick(view);
    }

    public final void onCameraLeftClick(View view) {
        onCameraClick(view);
    }

    public final void onCameraRightClick(View view) {
        onCameraClick(view);
    }

    /**
     * Gives each control a plain click listener and skips any that is null; the field-backed views
     * must already be filled by bindViews. Repeat buttons thus carry both this click listener and
     * the repeat listener set in initContent.
     */
    private void bindClickListeners() {
        View pasteLatitude = this.binding.pasteLatitude;
        if (pasteLatitude != null) {
            pasteLatitude.setOnClickListener(v -> {
                HotPointMissionPanel.this.onPasteLatitudeClick(v);
            });
        }
        View pasteLongitude = this.binding.pasteLongitude;
        if (pasteLongitude != null) {
            pasteLongitude.setOnClickListener(v -> {
                HotPointMissionPanel.this.onPasteLongitudeClick(v);
            });
        }
        View altitudeSubtract = this.altitudeSubtractButton;
        if (altitudeSubtract != null) {
            altitudeSubtract.setOnClickListener(v -> {
                HotPointMissionPanel.this.onAltitudeSubtractClick(v);
            });
        }
        View altitudeAdd = this.altitudeAddButton;
        if (altitudeAdd != null) {
            altitudeAdd.setOnClickListener(v -> {
                HotPointMissionPanel.this.onAltitudeAddClick(v);
            });
        }
        View radiusSubtract = this.radiusSubtractButton;
        if (radiusSubtract != null) {
            radiusSubtract.setOnClickListener(v -> {
                HotPointMissionPanel.this.onRadiusSubtractClick(v);
            });
        }
        View radiusAdd = this.radiusAddButton;
        if (radiusAdd != null) {
            radiusAdd.setOnClickListener(v -> {
                HotPointMissionPanel.this.onRadiusAddClick(v);
            });
        }
        View speedSubtract = this.speedSubtractButton;
        if (speedSubtract != null) {
            speedSubtract.setOnClickListener(v -> {
                HotPointMissionPanel.this.onSpeedSubtractClick(v);
            });
        }
        View speedAdd = this.speedAddButton;
        if (speedAdd != null) {
            speedAdd.setOnClickListener(v -> {
                HotPointMissionPanel.this.onSpeedAddClick(v);
            });
        }
        View subjectHeightSubtract = this.subjectHeightSubtractButton;
        if (subjectHeightSubtract != null) {
            subjectHeightSubtract.setOnClickListener(v -> {
                HotPointMissionPanel.this.onSubjectHeightSubtractClick(v);
            });
        }
        View subjectHeightAdd = this.subjectHeightAddButton;
        if (subjectHeightAdd != null) {
            subjectHeightAdd.setOnClickListener(v -> {
                HotPointMissionPanel.this.onSubjectHeightAddClick(v);
            });
        }
        View flightStartSpeedSubtract = this.flightStartSpeedSubtractButton;
        if (flightStartSpeedSubtract != null) {
            flightStartSpeedSubtract.setOnClickListener(v -> {
                HotPointMissionPanel.this.onFlightStartSpeedSubtractClick(v);
            });
        }
        View flightStartSpeedAdd = this.flightStartSpeedAddButton;
        if (flightStartSpeedAdd != null) {
            flightStartSpeedAdd.setOnClickListener(v -> {
                HotPointMissionPanel.this.onFlightStartSpeedAddClick(v);
            });
        }
        View close = this.binding.close;
        if (close != null) {
            close.setOnClickListener(v -> {
                HotPointMissionPanel.this.onCloseClick(v);
            });
        }
        View closeButton = this.binding.closeButton;
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> {
                HotPointMissionPanel.this.onConfirmClick(v);
            });
        }
        View latitudeView = this.latitudeText;
        if (latitudeView != null) {
            latitudeView.setOnClickListener(v -> {
                HotPointMissionPanel.this.onLatitudeClick(v);
            });
        }
        View longitudeView = this.longitudeText;
        if (longitudeView != null) {
            longitudeView.setOnClickListener(v -> {
                HotPointMissionPanel.this.onLongitudeClick(v);
            });
        }
        View cameraUp = this.cameraUpButton;
        if (cameraUp != null) {
            cameraUp.setOnClickListener(v -> {
                HotPointMissionPanel.this.onCameraUpClick(v);
            });
        }
        View cameraDown = this.cameraDownButton;
        if (cameraDown != null) {
            cameraDown.setOnClickListener(v -> {
                HotPointMissionPanel.this.onCameraDownClick(v);
            });
        }
        View cameraLeft = this.cameraLeftButton;
        if (cameraLeft != null) {
            cameraLeft.setOnClickListener(v -> {
                HotPointMissionPanel.this.onCameraLeftClick(v);
            });
        }
        View cameraRight = this.cameraRightButton;
        if (cameraRight != null) {
            cameraRight.setOnClickListener(v -> {
                HotPointMissionPanel.this.onCameraRightClick(v);
            });
        }
    }

    /**
     * Forwarded to onViewClick, whose flight start speed cases step the angular-speed bar by one
     * tenth.
     */
    private void onFlightStartSpeedSubtractClick(View view) {
        onViewClick(view);
    }

    private void onFlightStartSpeedAddClick(View view) {
        onViewClick(view);
    }

    /**
     * The paste buttons go through onClick, which reads the clipboard instead of opening a dialog.
     */
    private void onPasteLongitudeClick(View v) {
        onClick(v);
    }

    private void onPasteLatitudeClick(View v) {
        onClick(v);
    }

    /**
     * Parses clipboard text as a decimal coordinate; missing or unparsable text shows the same
     * toast as the location dialog, and a parsed value still passes through updateLocation's range
     * and stored-location checks.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.paste_latitude:
                String latitude = ClipboardHelper.getClipboardText(context2);
                if (latitude != null) {
                    try {
                        updateLocation(LocationType.LATITUDE, Double.parseDouble(latitude));
                    } catch (Exception e) {
                        Toast.makeText(context2, context2.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context2, context2.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.paste_longitude:
                String longitude = ClipboardHelper.getClipboardText(context2);
                if (longitude != null) {
                    try {
                        updateLocation(LocationType.LONGITUDE, Double.parseDouble(longitude));
                    } catch (Exception e) {
                        Toast.makeText(context2, context2.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context2, context2.getString(R.string.input_legal_value), Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
