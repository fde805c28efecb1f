/*
 * Extends the waypoint settings dialog to edit clarity, shot interval, video length, and the
 * altitude, radius and speed of a surround flight. initContent copies the binding's views into
 * fields and then wires the controls. The interval and video-time rows use their own anonymous
 * listeners. The surround rows send seek-bar changes to onProgressChanged, taps to
 * onSurroundButtonClick and holds to onRepeatStart. Each radius change recomputes the speed bar's
 * maximum, so the radius bounds the speed. The set methods load values into the panel and need
 * initContent to have run, because they write to the views it assigns.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.ui.home.waypoint.WaypointSettingDialog;

import unnamed.RepeatButtonListener;
import unnamed.StringArrayAdapter;
import unnamed.UnitConverter;

/**
 * Time-lapse settings panel. Each value lives in three places at once (a field, a label and a seek
 * bar), and every change goes out through settingsListener when a listener is set.
 */
public class TimeLapseSettingsView extends WaypointSettingDialog {

    /**
     * These are the row containers as the binding names them: settingsContainer holds the clarity
     * row (videoClarityView), settingsLayout the interval row (timeIntervalView) and extraLayout
     * the video-time row (shootTimeView). initContent makes all three visible.
     */
    public LinearLayout settingsContainer;
    public Spinner claritySpinner;
    public LinearLayout settingsLayout;

    /**
     * The interval bar's progress is the interval in seconds, shown with an s suffix, and each of
     * the two buttons steps it by one.
     */
    public SeekBar timeIntervalSeekBar;
    public TextView timeIntervalText;
    public RepeatButton timeIntervalMinusButton;
    public RepeatButton timeIntervalPlusButton;

    public LinearLayout extraLayout;

    /**
     * The video-time controls work the same way as the interval ones, with progress equal to
     * seconds.
     */
    public SeekBar videoTimeSeekBar;
    public TextView videoTimeText;
    public RepeatButton videoTimeMinusButton;
    public RepeatButton videoTimePlusButton;


    /**
     * The altitude and radius bars hold whole distance values in the converter's base unit. Only
     * their labels are converted for display.
     */
    public TextView surroundAltitudeText;
    public SeekBar surroundAltitudeSeekBar;
    public RepeatButton surroundAltitudeMinusButton;
    public RepeatButton surroundAltitudePlusButton;

    public TextView surroundRadiusText;
    public SeekBar surroundRadiusSeekBar;
    public RepeatButton surroundRadiusMinusButton;
    public RepeatButton surroundRadiusPlusButton;

    /**
     * The speed bar counts tenths, so progress 95 means a speed of 9.5.
     */
    public TextView surroundSpeedText;
    public SeekBar surroundSpeedSeekBar;
    public RepeatButton surroundSpeedMinusButton;
    public RepeatButton surroundSpeedPlusButton;

    /**
     * Stays null until the spinner reports a selection or setClarity runs.
     */
    public VideoClarity clarity;

    /**
     * Holds the seconds last applied from the bar or from setTimeInterval, and is 0 until then.
     */
    public int timeInterval;

    /**
     * Holds the video length in seconds last applied, and is 0 until the first update or
     * setVideoTime.
     */
    public int videoTime;

    // Surround
    public float surroundSpeed;
    /**
     * These starting values live only in the fields. The bars are not moved to them here, and any
     * change on the altitude or radius bar overwrites them.
     */
    public int surroundAltitude = 5;
    public int surroundRadius = 10;

    public TimeLapseSettingsListener settingsListener;
    /**
     * Being static, this value is shared by every instance. The speed limit for radii of 30 and
     * above scales linearly with it.
     */
    public static int surroundCoefficient = 10;

    private void bindClickListeners() {
        // Plain taps on all six surround buttons go to onSurroundButtonClick, which tells them
        // apart by view id. The interval and video-time buttons get their own listeners later in
        // initContent.
        binding.timeLapseSurroundAltitudeSubtract.setOnClickListener(this::onSurroundButtonClick);
        binding.timeLapseSurroundAltitudeAdd.setOnClickListener(this::onSurroundButtonClick);
        binding.timeLapseSurroundRadiusSubtract.setOnClickListener(this::onSurroundButtonClick);
        binding.timeLapseSurroundRadiusAdd.setOnClickListener(this::onSurroundButtonClick);
        binding.timeLapseSurroundSpeedSubtract.setOnClickListener(this::onSurroundButtonClick);
        binding.timeLapseSurroundSpeedAdd.setOnClickListener(this::onSurroundButtonClick);
    }

    public TimeLapseSettingsView(Context context) {
        super(context);
    }

    // Upper limit of the speed seek bar (speed in tenths) for the given radius
    private int calcSurroundSpeedLimit(int r) {
        // Below 30 the limit is fixed at 190, a speed of 19.0, and this also keeps a radius of 0
        // out of the division. From 30 up the limit is 1800 times surroundCoefficient divided by
        // pi and by r, truncated. With a coefficient of 10, r = 30 gives 18000 / pi / 30, about
        // 190.99, so 190, which matches the fixed value. r = 60 gives about 95.49, so 95, a speed
        // of 9.5.
        if (r < 30) {
            return 190;
        } else {
            return (int) (10 * surroundCoefficient * 18 * 10 / Math.PI / r);
        }
    }

    public final void bindRepeatButtons() {
        // This view is the repeat listener for the six surround buttons, so the start of a hold
        // arrives in onRepeatStart below.
        surroundAltitudeMinusButton.setOnRepeatListener(this);
        surroundAltitudePlusButton.setOnRepeatListener(this);
        surroundRadiusMinusButton.setOnRepeatListener(this);
        surroundRadiusPlusButton.setOnRepeatListener(this);
        surroundSpeedMinusButton.setOnRepeatListener(this);
        surroundSpeedPlusButton.setOnRepeatListener(this);
    }

    public final void bindSeekBars() {
        // The three surround bars report to this view's onProgressChanged. The interval and
        // video-time bars have their own listeners instead.
        surroundAltitudeSeekBar.setOnSeekBarChangeListener(this);
        surroundRadiusSeekBar.setOnSeekBarChangeListener(this);
        surroundSpeedSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onRepeatStart(RepeatButton view) {
        // The parent's repeat handling runs first. Then the start of a hold acts as one tap on the
        // matching button, and ids not listed here get only the parent's handling.
        super.onRepeatStart(view);
        switch (view.getId()) {
            case R.id.time_lapse_surround_altitude_subtract:
                onSurroundButtonClick(surroundAltitudeMinusButton);
                break;
            case R.id.time_lapse_surround_altitude_add:
                onSurroundButtonClick(surroundAltitudePlusButton);
                break;
            case R.id.time_lapse_surround_radius_subtract:
                onSurroundButtonClick(surroundRadiusMinusButton);
                break;
            case R.id.time_lapse_surround_radius_add:
                onSurroundButtonClick(surroundRadiusPlusButton);
                break;
            case R.id.time_lapse_surround_speed_subtract:
                onSurroundButtonClick(surroundSpeedMinusButton);
                break;
            case R.id.time_lapse_surround_speed_add:
                onSurroundButtonClick(surroundSpeedPlusButton);
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The parent sees every change first. The update methods then read the value back from the
        // bar rather than using progress. This runs for user drags and for setProgress calls from
        // code alike, so the set methods and the button steps also reach the listener whenever the
        // value actually changes.
        super.onProgressChanged(seekBar, progress, fromUser);
        switch (seekBar.getId()) {
            case R.id.time_lapse_surround_altitude_seekbar:
                updateSurroundAltitude();
                break;
            case R.id.time_lapse_surround_radius_seekbar:
                updateSurroundRadius();
                break;
            case R.id.time_lapse_surround_speed_seekbar:
                updateSurroundSpeed();
                break;
        }
    }

    @Override
    public void initContent() {
        // The field assignments below read binding, and the bind calls at the end dereference
        // those fields. The order must therefore stay: parent setup, then field copying, then
        // wiring.
        super.initContent();
        settingsContainer = binding.videoClarityView;
        claritySpinner = binding.spinnerVideoClarity;
        settingsLayout = binding.timeIntervalView;
        timeIntervalSeekBar = binding.timeInterval;
        timeIntervalText = binding.timeIntervalText;
        timeIntervalMinusButton = binding.timeIntervalSubtract;
        timeIntervalPlusButton = binding.timeIntervalAdd;
        extraLayout = binding.shootTimeView;
        videoTimeSeekBar = binding.timeLapseVideoTime;
        videoTimeText = binding.shootTimeText;
        videoTimeMinusButton = binding.shootTimeSubtract;
        videoTimePlusButton = binding.shootTimeAdd;
        surroundAltitudeText = binding.timeLapseSurroundAltitude;
        surroundAltitudeSeekBar = binding.timeLapseSurroundAltitudeSeekbar;
        surroundAltitudeMinusButton = binding.timeLapseSurroundAltitudeSubtract;
        surroundAltitudePlusButton = binding.timeLapseSurroundAltitudeAdd;
        surroundRadiusText = binding.timeLapseSurroundRadius;
        surroundRadiusSeekBar = binding.timeLapseSurroundRadiusSeekbar;
        surroundRadiusMinusButton = binding.timeLapseSurroundRadiusSubtract;
        surroundRadiusPlusButton = binding.timeLapseSurroundRadiusAdd;
        surroundSpeedText = binding.timeLapseSurroundSpeed;
        surroundSpeedSeekBar = binding.timeLapseSurroundSpeedSeekbar;
        surroundSpeedMinusButton = binding.timeLapseSurroundSpeedSubtract;
        surroundSpeedPlusButton = binding.timeLapseSurroundSpeedAdd;
        bindClickListeners();
        settingsLayout.setVisibility(View.VISIBLE);
        extraLayout.setVisibility(View.VISIBLE);
        settingsContainer.setVisibility(View.VISIBLE);
        // Positions 0, 1 and 2 of the clarity array stand for HIGH, MEDIUM and LOW, and setClarity
        // maps back using the same order.
        StringArrayAdapter adapter = new StringArrayAdapter(
                getResources().getStringArray(R.array.timelapse_clarity_array), this.context);
        adapter.setHighlightEnabled(false);
        claritySpinner.setAdapter(adapter);
        claritySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The chosen row's text is turned white and handed to the adapter as the selected
                // text. A position outside 0 to 2 leaves clarity unchanged, but the listener is
                // still told the current value.
                TextView textView = view.findViewById(R.id.textView);
                textView.setTextColor(getResources().getColor(R.color.white));
                switch (position) {
                    default:
                        break;
                    case 0:
                        assignClarity(TimeLapseSettingsView.this, VideoClarity.HIGH);
                        break;
                    case 1:
                        assignClarity(TimeLapseSettingsView.this, VideoClarity.MEDIUM);
                        break;
                    case 2:
                        assignClarity(TimeLapseSettingsView.this, VideoClarity.LOW);
                        break;
                }
                if (getCallback(TimeLapseSettingsView.this) != null) {
                    getCallback(TimeLapseSettingsView.this).onClarityChanged(getClarity(TimeLapseSettingsView.this));
                }
                adapter.setSelectedText((String) textView.getText());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        bindTimeIntervalControls();
        bindVideoTimeControls();
        bindSeekBars();
        bindRepeatButtons();
    }

    /**
     * These static accessors let the anonymous spinner listener read the clarity and listener of a
     * given view and assign its clarity.
     */
    public static VideoClarity getClarity(TimeLapseSettingsView view) {
        return view.clarity;
    }

    public static TimeLapseSettingsListener getCallback(TimeLapseSettingsView view) {
        return view.settingsListener;
    }

    public static void assignClarity(TimeLapseSettingsView timeLapseSettingsView, VideoClarity videoClarity) {
        timeLapseSettingsView.clarity = videoClarity;
    }

    public final void bindTimeIntervalControls() {
        // The bar is set to the field before its listener is attached, so this first sync sends no
        // change to settingsListener.
        timeIntervalSeekBar.setProgress(timeInterval);
        timeIntervalSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This is called on every progress step, so the label and listener follow the
                // thumb while dragging. Releasing the thumb applies the final value once more.
                applyTimeInterval(TimeLapseSettingsView.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyTimeInterval(settingsView, settingsView.timeIntervalSeekBar.getProgress());
            }
        });
        timeIntervalMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setProgress keeps the value within the bar's range, so pressing minus at 0
                // leaves it at 0. The bar's listener already applies a changed value. The explicit
                // call covers a step that hit a limit and changed nothing, so the listener still
                // hears the value.
                TimeLapseSettingsView.this.timeIntervalSeekBar.setProgress(TimeLapseSettingsView.this.timeIntervalSeekBar.getProgress() - 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyTimeInterval(settingsView, settingsView.timeIntervalSeekBar.getProgress());
            }
        });
        timeIntervalPlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeLapseSettingsView.this.timeIntervalSeekBar.setProgress(TimeLapseSettingsView.this.timeIntervalSeekBar.getProgress() + 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyTimeInterval(settingsView, settingsView.timeIntervalSeekBar.getProgress());
            }
        });
        // Only the start of a hold steps the value, by one, just as a tap does. The tick and stop
        // callbacks are left empty.
        timeIntervalPlusButton.setOnRepeatListener(new RepeatButtonListener() {
            @Override
            public void onRepeatStart(RepeatButton repeatButton) {
                TimeLapseSettingsView.this.timeIntervalSeekBar.setProgress(TimeLapseSettingsView.this.timeIntervalSeekBar.getProgress() + 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyTimeInterval(settingsView, settingsView.timeIntervalSeekBar.getProgress());
            }

            @Override
            public void onRepeatStop(RepeatButton repeatButton) {
            }

            @Override
            public void onRepeatTick(RepeatButton repeatButton) {
            }
        });
        timeIntervalMinusButton.setOnRepeatListener(new RepeatButtonListener() {
            @Override
            public void onRepeatStart(RepeatButton repeatButton) {
                TimeLapseSettingsView.this.timeIntervalSeekBar.setProgress(TimeLapseSettingsView.this.timeIntervalSeekBar.getProgress() - 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyTimeInterval(settingsView, settingsView.timeIntervalSeekBar.getProgress());
            }

            @Override
            public void onRepeatStop(RepeatButton repeatButton) {
            }

            @Override
            public void onRepeatTick(RepeatButton repeatButton) {
            }
        });
    }

    /**
     * The video-time controls are arranged like the interval controls. The bar is synced before
     * its listener is attached, drags and release apply the value, and the buttons step by one and
     * re-apply the clamped result.
     */
    public final void bindVideoTimeControls() {
        videoTimeSeekBar.setProgress(videoTime);
        videoTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                applyVideoTime(TimeLapseSettingsView.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyVideoTime(settingsView, settingsView.videoTimeSeekBar.getProgress());
            }
        });
        videoTimeMinusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeLapseSettingsView.this.videoTimeSeekBar.setProgress(TimeLapseSettingsView.this.videoTimeSeekBar.getProgress() - 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyVideoTime(settingsView, settingsView.videoTimeSeekBar.getProgress());
            }
        });
        videoTimePlusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TimeLapseSettingsView.this.videoTimeSeekBar.setProgress(TimeLapseSettingsView.this.videoTimeSeekBar.getProgress() + 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyVideoTime(settingsView, settingsView.videoTimeSeekBar.getProgress());
            }
        });
        videoTimePlusButton.setOnRepeatListener(new RepeatButtonListener() {
            @Override
            public void onRepeatStart(RepeatButton repeatButton) {
                TimeLapseSettingsView.this.videoTimeSeekBar.setProgress(TimeLapseSettingsView.this.videoTimeSeekBar.getProgress() + 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyVideoTime(settingsView, settingsView.videoTimeSeekBar.getProgress());
            }

            @Override
            public void onRepeatStop(RepeatButton repeatButton) {
            }

            @Override
            public void onRepeatTick(RepeatButton repeatButton) {
            }
        });
        videoTimeMinusButton.setOnRepeatListener(new RepeatButtonListener() {
            @Override
            public void onRepeatStart(RepeatButton repeatButton) {
                TimeLapseSettingsView.this.videoTimeSeekBar.setProgress(TimeLapseSettingsView.this.videoTimeSeekBar.getProgress() - 1);
                TimeLapseSettingsView settingsView = TimeLapseSettingsView.this;
                applyVideoTime(settingsView, settingsView.videoTimeSeekBar.getProgress());
            }

            @Override
            public void onRepeatStop(RepeatButton repeatButton) {
            }

            @Override
            public void onRepeatTick(RepeatButton repeatButton) {
            }
        });
    }

    /**
     * These static forwarders let the anonymous listeners call the instance update methods on a
     * given view.
     */
    public static void applyTimeInterval(TimeLapseSettingsView view, int value) {
        view.updateTimeInterval(value);
    }

    public static void applyVideoTime(TimeLapseSettingsView view, int value) {
        view.updateVideoTime(value);
    }

    public void onSurroundButtonClick(View view) {
        // Each tap moves a bar by one step: one distance unit for altitude and radius, and 0.1 for
        // speed, so 95 to 96 means 9.5 to 9.6. The result is clamped to the bar's range, including
        // the speed maximum set by the radius, and the update method then reads the clamped value
        // back.
        switch (view.getId()) {
            case R.id.time_lapse_surround_altitude_subtract:
                surroundAltitudeSeekBar.setProgress(surroundAltitudeSeekBar.getProgress() - 1);
                updateSurroundAltitude();
                return;
            case R.id.time_lapse_surround_altitude_add:
                surroundAltitudeSeekBar.setProgress(surroundAltitudeSeekBar.getProgress() + 1);
                updateSurroundAltitude();
                return;
            case R.id.time_lapse_surround_radius_subtract:
                surroundRadiusSeekBar.setProgress(surroundRadiusSeekBar.getProgress() - 1);
                updateSurroundRadius();
                return;
            case R.id.time_lapse_surround_radius_add:
                surroundRadiusSeekBar.setProgress(surroundRadiusSeekBar.getProgress() + 1);
                updateSurroundRadius();
                return;
            case R.id.time_lapse_surround_speed_subtract:
                surroundSpeedSeekBar.setProgress(surroundSpeedSeekBar.getProgress() - 1);
                updateSurroundSpeed();
                return;
            case R.id.time_lapse_surround_speed_add:
                surroundSpeedSeekBar.setProgress(surroundSpeedSeekBar.getProgress() + 1);
                updateSurroundSpeed();
                return;
            default:
                return;
        }
    }

    public final void updateSurroundAltitude() {
        surroundAltitude = surroundAltitudeSeekBar.getProgress();
        // The label shows the converted value truncated by the int cast, followed by the
        // converter's unit label. The field and the listener keep the unconverted bar value.
        surroundAltitudeText.setText((int) UnitConverter.instance.toDisplayUnit(surroundAltitude) + UnitConverter.instance.getDistanceUnitLabel(context));
        TimeLapseSettingsListener timeLapseSettingsListener = settingsListener;
        if (timeLapseSettingsListener != null) {
            timeLapseSettingsListener.onSurroundAltitudeChanged(surroundAltitude);
        }
    }

    public final void updateSurroundRadius() {
        surroundRadius = surroundRadiusSeekBar.getProgress();
        surroundRadiusText.setText((int) UnitConverter.instance.toDisplayUnit(surroundRadius) + UnitConverter.instance.getDistanceUnitLabel(context));
        // The speed maximum is recomputed before the listener hears the new radius. For example,
        // moving from 20 to 60 lowers it from 190 to 95, and setMax pulls any speed progress above
        // 95 down to it.
        surroundSpeedSeekBar.setMax(calcSurroundSpeedLimit(surroundRadius));
        TimeLapseSettingsListener timeLapseSettingsListener = settingsListener;
        if (timeLapseSettingsListener != null) {
            timeLapseSettingsListener.onSurroundRadiusChanged(surroundRadius);
        }
    }

    public final void updateSurroundSpeed() {
        // Progress is in tenths, so 95 becomes 9.5f and the label reads 9.5, while the maximum of
        // 190 reads 19.0.
        surroundSpeed = ((float) surroundSpeedSeekBar.getProgress()) / 10.0f;
        surroundSpeedText.setText(surroundSpeed + "");
        TimeLapseSettingsListener timeLapseSettingsListener = settingsListener;
        if (timeLapseSettingsListener != null) {
            timeLapseSettingsListener.onSurroundSpeedChanged(surroundSpeed);
        }
    }

    public final void updateTimeInterval(int i) {
        // The label, the field and the listener are updated in that order, with no range check:
        // the value is whatever the bar or the caller passed.
        timeIntervalText.setText(i + " s");
        timeInterval = i;
        TimeLapseSettingsListener timeLapseSettingsListener = settingsListener;
        if (timeLapseSettingsListener != null) {
            timeLapseSettingsListener.onTimeIntervalChanged(timeInterval);
        }
    }

    public final void updateVideoTime(int i) {
        // This mirrors updateTimeInterval for the video length.
        videoTimeText.setText(i + " s");
        videoTime = i;
        if (settingsListener != null) {
            settingsListener.onVideoTimeChanged(videoTime);
        }
    }

    public void setClarity(VideoClarity videoClarity) {
        // Anything other than HIGH or MEDIUM, null included, selects position 2, the LOW row.
        clarity = videoClarity;
        if (clarity == VideoClarity.HIGH) {
            claritySpinner.setSelection(0);
        } else if (clarity == VideoClarity.MEDIUM) {
            claritySpinner.setSelection(1);
        } else {
            claritySpinner.setSelection(2);
        }
    }

    public void setSurroundAltitude(int i) {
        // The label and field are set before the bar. When the bar actually moves,
        // onProgressChanged reads it back into the field and notifies the listener, so a value
        // beyond the bar's range is replaced by the clamped one.
        surroundAltitudeText.setText((int) UnitConverter.instance.toDisplayUnit(i) + UnitConverter.instance.getDistanceUnitLabel(context));
        surroundAltitude = i;
        surroundAltitudeSeekBar.setProgress(surroundAltitude);
    }

    public void setSurroundRadius(int i) {
        // This works like setSurroundAltitude. When the bar moves, the change also recomputes the
        // speed maximum through updateSurroundRadius.
        surroundRadiusText.setText((int) UnitConverter.instance.toDisplayUnit(i) + UnitConverter.instance.getDistanceUnitLabel(context));
        surroundRadius = i;
        surroundRadiusSeekBar.setProgress(surroundRadius);
    }

    public void setSurroundSpeed(float f) {
        // The bar receives the speed in tenths, truncated, so 9.57 becomes 95. The label keeps the
        // exact number passed in until a bar change rewrites it.
        surroundSpeedText.setText(f + "");
        surroundSpeed = f;
        surroundSpeedSeekBar.setProgress((int) (10.0f * surroundSpeed));
    }

    public void setTimeInterval(int i) {
        // Unlike the surround bars, this bar reports to the anonymous listener from
        // bindTimeIntervalControls. That listener applies the value and notifies settingsListener
        // when the progress changed.
        timeIntervalText.setText(i + " s");
        timeInterval = i;
        timeIntervalSeekBar.setProgress(i);
    }

    /**
     * This listener receives every setting change, not just clarity.
     */
    public void setSettingsListener(TimeLapseSettingsListener timeLapseSettingsListener) {
        // Every notifying site checks this field for null, so passing null silences the panel. A
        // new listener replaces the old one.
        settingsListener = timeLapseSettingsListener;
    }

    /**
     * As with setTimeInterval, a changed bar value goes back through the video-time listener and
     * reaches settingsListener.
     */
    public void setVideoTime(int i) {
        videoTimeText.setText(i + " s");
        videoTime = i;
        videoTimeSeekBar.setProgress(videoTime);
    }

    /**
     * Only onClarityChanged must be implemented; the other callbacks default to doing nothing.
     */
    public interface TimeLapseSettingsListener {

        void onClarityChanged(VideoClarity videoClarity);

        default void onTimeIntervalChanged(int i) {
        }

        default void onSurroundRadiusChanged(int i) {
        }

        default void onSurroundSpeedChanged(float f) {
        }

        default void onVideoTimeChanged(int i) {
        }

        default void onSurroundAltitudeChanged(int i) {
        }
    }

    public enum VideoClarity {
        HIGH,
        MEDIUM,
        LOW;

        /**
         * Returns a new array on each call, in the same order as the spinner positions.
         */
        public static VideoClarity[] getAll() {
            return new VideoClarity[]{HIGH, MEDIUM, LOW};
        }
    }
}
