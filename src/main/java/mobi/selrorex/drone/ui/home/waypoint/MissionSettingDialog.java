/*
 * Lets the user edit a MissionConfig with four spinners and a flight-speed bar, and offers a Next
 * step that is active only when waypoints exist. setMissionConfig and setWaypointMap must be
 * called before init, which reads the config into the widgets. dismiss writes the widgets back
 * into that same config object, calls onSettingChange, then drops the config and the callback.
 * Speed moves between three scales: the config holds m/s, the bar holds tenths of m/s, and the
 * label shows km/h or mph.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;

import java.util.Locale;
import java.util.Map;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.event.WaypointEvent;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.view.OnRepeatListener;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.util.UnitUtil;

/**
 * @description 航线设置弹框
 */

public class MissionSettingDialog extends BaseDialog {
    @BindView(R.id.spinner_head_mode)
    Spinner mHeadSpinner;
    @BindView(R.id.spinner_path_mode)
    Spinner mPathSpinner;
    @BindView(R.id.spinner_finish_action)
    Spinner mFinishSpinner;
    @BindView(R.id.spinner_pitch_mode)
    Spinner mPitchSpinner;
    @BindView(R.id.next)
    View mNextButton;
    @BindView(R.id.seek_speed)
    SeekBar mSpeedSeekBar;
    @BindView(R.id.flight_speed)
    TextView mFlightSpeed;
    @BindView(R.id.video_clarity)
    public LinearLayout mVideoClarity;
    private IMissionSettingCallback mCallback;

    /**
     * Edited in place: the caller's object receives the new settings on dismiss.
     */
    private MissionConfig mWayPointConfig;
    /**
     * Only its emptiness is read here, to grey the Next button and to block next().
     */
    private Map<String, RainbowWayPoint> mWaypointMap;


    public MissionSettingDialog(Context context) {
        this(context, null);
    }

    public MissionSettingDialog(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public MissionSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMissionConfig(MissionConfig config) {
        this.mWayPointConfig = config;
    }

    public void setCallback(IMissionSettingCallback callback) {
        this.mCallback = callback;
    }

    public void setWaypointMap(Map<String, RainbowWayPoint> map) {
        this.mWaypointMap = map;
    }


    @Override
    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_mission_setting, this);
        ButterKnife.bind(this, view);
        final RepeatButton subtractButton = (RepeatButton) view.findViewById(R.id.subtract);
        final RepeatButton addButton = (RepeatButton) view.findViewById(R.id.add);
        // Progress is m/s times 10 and the label takes km/h. Example: 5.0 m/s gives 18.0 km/h and
        // progress 50; the int cast truncates, so 7.35 m/s becomes 73.
        updateSpeed(mWayPointConfig.flightSpeed * 3.6f);
        mSpeedSeekBar.setProgress((int) (mWayPointConfig.flightSpeed * 10));
        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // progress × 0.36 equals (progress / 10) m/s × 3.6, so progress 73 shows 26.3
                // km/h.
                float kph = progress * 0.36f;//转换为公里每小时
                updateSpeed(kph);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Refreshes the label once more at the bar's final position after a drag.
                int p = seekBar.getProgress();
                float kph = seekBar.getProgress() * 0.36f;//转换为公里每小时
                updateSpeed(kph);
            }
        });
        subtractButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Floored at 30, which is 3.0 m/s (MIN_FLIGHT_SPEED).
                if (mSpeedSeekBar.getProgress() > 30) {
                    mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() - 1);
                    updateSpeed(mSpeedSeekBar.getProgress() * 0.36f);
                }
            }
        });
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Capped at 150, which is 15.0 m/s (MAX_FLIGHT_SPEED); the label is refreshed by
                // hand after each step.
                if (mSpeedSeekBar.getProgress() < 150) {
                    mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() + 1);
                    updateSpeed(mSpeedSeekBar.getProgress() * 0.36f);
                }
            }
        });
        // Holding a button repeats the same one-step change as a click, with the same bounds of 30
        // to 150.
        subtractButton.setOnRepeatListener(new OnRepeatListener() {
            @Override
            public void onRepeat(RepeatButton repeatButton) {
                if (mSpeedSeekBar.getProgress() > 30) {
                    mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() - 1);
                    updateSpeed(mSpeedSeekBar.getProgress() * 0.36f);
                }
            }

            @Override
            public void onRepeatStart(RepeatButton repeatButton) {

            }

            @Override
            public void onRepeatStop(RepeatButton repeatButton) {

            }
        });
        addButton.setOnRepeatListener(new OnRepeatListener() {
            @Override
            public void onRepeat(RepeatButton repeatButton) {
                if (mSpeedSeekBar.getProgress() < 150) {
                    mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() + 1);
                    updateSpeed(mSpeedSeekBar.getProgress() * 0.36f);
                }
            }

            @Override
            public void onRepeatStart(RepeatButton repeatButton) {

            }

            @Override
            public void onRepeatStop(RepeatButton repeatButton) {

            }
        });
        // Selected items are shown in white; the cast assumes each spinner's item view is a
        // TextView.
        mHeadSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mFinishSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mPathSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mPitchSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) view).setTextColor(getResources().getColor(R.color.white));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Spinner positions stand for enum values, so each spinner's entries must be listed in the
        // order of its enum's numeric values; dismiss maps the positions back with find.
        mHeadSpinner.setSelection(mWayPointConfig.headingMode.value(), true);
        mFinishSpinner.setSelection(mWayPointConfig.finishedAction.value(), true);
        mPathSpinner.setSelection(mWayPointConfig.pathMode.value(), true);
        mPitchSpinner.setSelection(mWayPointConfig.pitchMode.getValue(), true);

        // With no waypoints the Next button is greyed, and next() ignores presses.
        if (mWaypointMap.isEmpty()) {
            mNextButton.setBackgroundColor(mContext.getResources().getColor(R.color.dialog_button_not_press));
        }
        WaypointEvent.log("waypoint_setting");
    }

    private void updateSpeed(float speed) {
        // Takes km/h. In British units it shows the value in mph through kph2mph, otherwise in
        // km/h, each to one decimal.
        if (UnitUtil.INSTANCE.isBritishUnit()) {
            // The English locale keeps a dot as the decimal separator whatever the device locale.
            mFlightSpeed.setText(String.format(new Locale("en"), "%.1f", UnitUtil.INSTANCE.kph2mph(speed))
                    + mContext.getResources().getString(R.string.mph_unit));
        } else {
            mFlightSpeed.setText(String.format(new Locale("en"), "%.1f", speed) + mContext.getResources().getString(R.string.kph_unit));
        }
    }

    @Override
    public void dismiss() {
        // Settings are saved on every dismiss, so close and complete both keep the user's changes.
        super.dismiss();
        mWayPointConfig.headingMode = WaypointMissionHeadingMode.find(mHeadSpinner.getSelectedItemPosition());
        mWayPointConfig.finishedAction = WaypointMissionFinishedAction.find(mFinishSpinner.getSelectedItemPosition());
        mWayPointConfig.pathMode = WaypointMissionFlightPathMode.find(mPathSpinner.getSelectedItemPosition());
        mWayPointConfig.pitchMode = WaypointMissionPitchMode.find(mPitchSpinner.getSelectedItemPosition());
        // Turns progress back into m/s, so 73 becomes 7.3. The buttons keep progress within 30 to
        // 150, while a drag is bounded by the bar's own range.
        mWayPointConfig.flightSpeed = mSpeedSeekBar.getProgress() / 10.0f;
        if (mCallback != null) {
            mCallback.onSettingChange();
        }
        // Both references are dropped, so reusing the dialog needs setMissionConfig and
        // setCallback again.
        mCallback = null;
        mWayPointConfig = null;
    }

    /**
     * Both buttons only dismiss; the saving happens inside dismiss.
     */
    @OnClick({R.id.close, R.id.complete})
    public void onClose() {
        dismiss();
    }

    @OnClick(R.id.next)
    public void next() {
        // Leaves the dialog open, and what comes next is left to the callback.
        if (!mWaypointMap.isEmpty()) {
            if (mCallback != null) {
                mCallback.onNextShow();
            }
        }
    }
}
