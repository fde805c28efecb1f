/*
 * Dialog for editing a hotpoint mission. init inflates the layout and loads altitude, radius,
 * angular speed, subject height, start point, heading and direction from a HotPointMissionConfig
 * into seek bars and spinners. Plus and minus buttons step the bars by one per tap or repeat tick,
 * and labels follow the bars in meters or feet. A radius change is written to the config and
 * reported at once, and it rescales the speed bar's maximum. Every other value is written back
 * only when a close button is pressed, which also fires the callback and dismisses.
 * setHotPointMissionConfig must be called before init.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import dji.common.mission.hotpoint.HotpointHeading;
import dji.common.mission.hotpoint.HotpointStartPoint;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.view.OnRepeatListener;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.util.UnitUtil;

public class HotpointMissionSettingDialog extends BaseDialog implements OnRepeatListener, AdapterView.OnItemSelectedListener {

    /**
     * Used for inflating the layout and for the unit-suffix strings in the label updates.
     */
    private Context mContext;

    @BindView(R.id.altitude)
    TextView mAltitude;
    @BindView(R.id.seek_altitude)
    AppCompatSeekBar mAltitudeSeekBar;
    @BindView(R.id.radius)
    TextView mRadius;
    @BindView(R.id.seek_radius)
    AppCompatSeekBar mRadiusSeekBar;
    @BindView(R.id.speed)
    TextView mSpeed;
    @BindView(R.id.seek_speed)
    AppCompatSeekBar mSpeedSeekBar;
    @BindView(R.id.subject_height)
    TextView mSubjectHeight;
    @BindView(R.id.seek_subject_height)
    AppCompatSeekBar mSubjectHeightSeekBar;
    @BindView(R.id.start_point_spinner)
    Spinner mStartPointSpinner;
    @BindView(R.id.head_mode_spinner)
    Spinner mHeadModeSpinner;
    @BindView(R.id.direction_spinner)
    Spinner mDirectionSpinner;
    /**
     * These repeat buttons report both single taps and held-down repeats, and both end in
     * onButtonClick.
     */
    @BindView(R.id.altitude_subtract)
    RepeatButton mAltitudeSubtract;
    @BindView(R.id.altitude_add)
    RepeatButton mAltitudeAdd;
    @BindView(R.id.radius_subtract)
    RepeatButton mRadiusSubtract;
    @BindView(R.id.radius_add)
    RepeatButton mRadiusAdd;
    @BindView(R.id.speed_subtract)
    RepeatButton mSpeedSubtract;
    @BindView(R.id.speed_add)
    RepeatButton mSpeedAdd;
    @BindView(R.id.subject_height_subtract)
    RepeatButton mSubjectHeightSubtract;
    @BindView(R.id.subject_height_add)
    RepeatButton mSubjectHeightAdd;

    /**
     * Line-speed cap used only by getMaxSpeed. Since the radius is in meters, this is in meters
     * per second.
     */
    private static int MAX_LINE_SPEED = 10;

    /**
     * Set by the caller before init and cleared on dismiss. init and the close handler read it
     * without a null check.
     */
    private HotPointMissionConfig mHotPointMissionConfig;
    /**
     * Optional; when it is null, no one is notified.
     */
    private IHotpointDialogCallback mCallback;

    public HotpointMissionSettingDialog(Context context) {
        this(context, null);
    }

    public HotpointMissionSettingDialog(Context context, AttributeSet set) {
        this(context, set, -1);
    }

    /**
     * The layout is not inflated here; that happens in init.
     */
    public HotpointMissionSettingDialog(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        mContext = context;
    }

    public void setHotPointMissionConfig(HotPointMissionConfig hotPointMissionConfig) {
        this.mHotPointMissionConfig = hotPointMissionConfig;
    }

    public void setHotpointDialogCallback(IHotpointDialogCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Single dispatcher for taps and, through onRepeat, for held repeat buttons; the view's id
     * picks the action.
     */
    @OnClick({R.id.close, R.id.altitude_subtract, R.id.altitude_add, R.id.radius_subtract, R.id.radius_add, R.id.speed_subtract, R.id.speed_add, R.id.close_button, R.id.subject_height_subtract, R.id.subject_height_add})
    public void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.close:
            case R.id.close_button:
                // Closing copies every control back into the config. Bar progress is taken as
                // meters for altitude, radius and subject height.
                mHotPointMissionConfig.setAltitude(mAltitudeSeekBar.getProgress());
                mHotPointMissionConfig.setRadius(mRadiusSeekBar.getProgress());
                // Speed progress is in tenths, so 25 becomes 2.5.
                mHotPointMissionConfig.setAngularVelocity(mSpeedSeekBar.getProgress() / 10f);
                // Spinner positions go straight to the SDK find methods, so the spinner item order
                // must match those enums' values. init uses the same mapping in reverse.
                mHotPointMissionConfig.setStartPoint(HotpointStartPoint.find(mStartPointSpinner.getSelectedItemPosition()));
                mHotPointMissionConfig.setHotpointHeading(HotpointHeading.find(mHeadModeSpinner.getSelectedItemPosition()));
                // Position 0 means clockwise, which matches init's mapping.
                mHotPointMissionConfig.setClockwise(mDirectionSpinner.getSelectedItemPosition() == 0);
                mHotPointMissionConfig.setSubjectHeight(mSubjectHeightSeekBar.getProgress());

                // The callback fires after the config is updated, so the listener sees the new
                // values.
                if (mCallback != null)
                    mCallback.onSettingChange();

                // dismiss clears the config and the callback, so it must come last.
                dismiss();
                break;
            case R.id.altitude_subtract:
                subtractAltitude();
                break;
            case R.id.altitude_add:
                addAltitude();
                break;
            case R.id.radius_subtract:
                subtractRadius();
                break;
            case R.id.radius_add:
                addRadius();
                break;
            case R.id.speed_subtract:
                subtractSpeed();
                break;
            case R.id.speed_add:
                addSpeed();
                break;
            case R.id.subject_height_add:
                addSubjectHeight();
                break;
            case R.id.subject_height_subtract:
                subtractSubjectHeight();
                break;
        }
    }

    /**
     * There is no explicit bound here; the seek bar clamps progress to its own range.
     */
    private void addSubjectHeight() {
        mSubjectHeightSeekBar.setProgress(mSubjectHeightSeekBar.getProgress() + 1);
    }

    private void subtractSubjectHeight() {
        mSubjectHeightSeekBar.setProgress(mSubjectHeightSeekBar.getProgress() - 1);
    }

    /**
     * Button steps stop at 5. Dragging can go lower, but the bar is pulled back to 5 on release.
     */
    private void subtractAltitude() {
        if (mAltitudeSeekBar.getProgress() > 5) {
            mAltitudeSeekBar.setProgress(mAltitudeSeekBar.getProgress() - 1);
        }
    }

    /**
     * The step limit of 500 is checked in code, apart from the bar's own max.
     */
    private void addAltitude() {
        if (mAltitudeSeekBar.getProgress() < 500) {
            mAltitudeSeekBar.setProgress(mAltitudeSeekBar.getProgress() + 1);
        }
    }

    private void subtractRadius() {
        if (mRadiusSeekBar.getProgress() > 5) {
            mRadiusSeekBar.setProgress(mRadiusSeekBar.getProgress() - 1);
        }
    }

    private void addRadius() {
        if (mRadiusSeekBar.getProgress() < 500) {
            mRadiusSeekBar.setProgress(mRadiusSeekBar.getProgress() + 1);
        }
    }

    /**
     * Speed steps stay between 0 and the bar's current max, which depends on the radius.
     */
    private void subtractSpeed() {
        if (mSpeedSeekBar.getProgress() > 0) {
            mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() - 1);
        }
    }

    private void addSpeed() {
        if (mSpeedSeekBar.getProgress() < mSpeedSeekBar.getMax()) {
            mSpeedSeekBar.setProgress(mSpeedSeekBar.getProgress() + 1);
        }
    }

    // Upper bound of the speed seek bar (tenths of deg/s) so the line speed stays within MAX_LINE_SPEED
    private int getMaxSpeed(int radius) {
        // Example: radius 30 gives 10 × 180 × 10 / π / 30 ≈ 190.99, truncated to 190. Larger radii
        // give smaller caps; radius 100 gives 57.
        if (radius >= 30) {
            return (int) ((MAX_LINE_SPEED * 180 * 10) / Math.PI / radius);
        } else {
            // Below 30 the cap stays at 190, the value radius 30 itself yields, so the cap stops
            // rising as the radius shrinks.
            return 190;
        }
    }

    @Override
    public void init() {
        // Inflates the layout into this view and binds the annotated fields. Everything below
        // depends on this binding and on the config already being set.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View layout = inflater.inflate(R.layout.dialog_hotpoint_setting, this);
        ButterKnife.bind(this, layout);

        // Label and progress are set before the listener is attached, so loading the stored value
        // fires no listener.
        updateAltidute(mHotPointMissionConfig.getAltitude());
        mAltitudeSeekBar.setProgress(mHotPointMissionConfig.getAltitude());
        mAltitudeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAltidute(seekBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Dragging may go below 5; on release the bar is raised to 5 and the label is
                // redrawn.
                if (mAltitudeSeekBar.getProgress() < 5) {
                    mAltitudeSeekBar.setProgress(5);
                }
                updateAltidute(seekBar.getProgress());
            }
        });

        updateRadius(mHotPointMissionConfig.getRadius());
        mRadiusSeekBar.setProgress(mHotPointMissionConfig.getRadius());
        mRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The speed bar's max follows the radius, so a larger radius can lower the max and
                // clamp the current speed progress.
                updateRadius(seekBar.getProgress());
                mSpeedSeekBar.setMax(getMaxSpeed(seekBar.getProgress()));
                // Unlike the other settings, the radius is written to the config and reported on
                // every change, including button steps.
                mHotPointMissionConfig.setRadius(seekBar.getProgress());
                if (mCallback != null) {
                    mCallback.onSettingChange();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mRadiusSeekBar.getProgress() < 5) {
                    mRadiusSeekBar.setProgress(5);
                }
                updateRadius(seekBar.getProgress());
            }
        });

        // The max is set from the stored radius before the progress is set, so the stored speed is
        // clamped to the radius-dependent cap.
        mSpeedSeekBar.setMax(getMaxSpeed(mHotPointMissionConfig.getRadius()));
        // Progress is the velocity × 10, rounded: 2.46 → 25.
        mSpeedSeekBar.setProgress((int) Math.round(mHotPointMissionConfig.getAngularVelocity() * 10.0));
        // Label follows the bar's progress after clamping: 25 / 10 → 2.5.
        mSpeed.setText(String.valueOf((float) (mSpeedSeekBar.getProgress()) / 10));
        mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label tracks progress in tenths during both dragging and button steps.
                mSpeed.setText(String.valueOf((float) (seekBar.getProgress()) / 10));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mSpeed.setText(String.valueOf((float) (seekBar.getProgress()) / 10));
            }
        });

        updateSubjectHeight(mHotPointMissionConfig.getSubjectHeight());
        mSubjectHeightSeekBar.setProgress(mHotPointMissionConfig.getSubjectHeight());
        mSubjectHeightSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateSubjectHeight(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The listeners are attached before setSelection, so the selection made here also passes
        // through onItemSelected.
        mStartPointSpinner.setOnItemSelectedListener(this);
        mHeadModeSpinner.setOnItemSelectedListener(this);
        mDirectionSpinner.setOnItemSelectedListener(this);

        // Enum values serve as spinner positions, the reverse of the close handler's find calls.
        mStartPointSpinner.setSelection(mHotPointMissionConfig.getStartPoint().value());
        mHeadModeSpinner.setSelection(mHotPointMissionConfig.getHotpointHeading().value());
        mDirectionSpinner.setSelection(mHotPointMissionConfig.isClockwise() ? 0 : 1);

        // Holding a repeat button calls onRepeat, which reuses the click dispatcher.
        mAltitudeSubtract.setOnRepeatListener(this);
        mAltitudeAdd.setOnRepeatListener(this);
        mRadiusSubtract.setOnRepeatListener(this);
        mRadiusAdd.setOnRepeatListener(this);
        mSpeedSubtract.setOnRepeatListener(this);
        mSpeedAdd.setOnRepeatListener(this);
        mSubjectHeightSubtract.setOnRepeatListener(this);
        mSubjectHeightAdd.setOnRepeatListener(this);
    }

    @Override
    public void dismiss() {
        // After dismissal the dialog drops its config and callback. A reused dialog needs both set
        // again before init.
        super.dismiss();
        mHotPointMissionConfig = null;
        mCallback = null;
    }

    @Override
    public void onRepeat(RepeatButton rb) {
        // The repeat button is passed in as the clicked view, so its id selects the same branch as
        // a tap.
        onButtonClick(rb);
    }

    /**
     * Turns the selected item's view white; the selection itself is read only on close.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        ((TextView) view).setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @Override
    public void onRepeatStart(RepeatButton rb) {

    }

    @Override
    public void onRepeatStop(RepeatButton rb) {

    }

    /**
     * Progress is in meters. With British units it is converted to feet and truncated to whole
     * feet before the unit suffix is appended.
     */
    private void updateAltidute(int progress) {
        if (UnitUtil.INSTANCE.isBritishUnit()) {
            mAltitude.setText((int) UnitUtil.INSTANCE.meter2Ft(progress) + mContext.getResources().getString(R.string.ft_unit));
        } else {
            mAltitude.setText(progress + mContext.getResources().getString(R.string.meter_unit));
        }
    }

    /**
     * Uses the same formatting as the altitude label.
     */
    private void updateRadius(int progress) {
        if (UnitUtil.INSTANCE.isBritishUnit()) {
            mRadius.setText((int) UnitUtil.INSTANCE.meter2Ft(progress) + mContext.getResources().getString(R.string.ft_unit));
        } else {
            mRadius.setText(progress + mContext.getResources().getString(R.string.meter_unit));
        }
    }

    /**
     * Uses the same meter-or-feet formatting, driven directly by the listener's progress value.
     */
    private void updateSubjectHeight(int progress) {
        if (UnitUtil.INSTANCE.isBritishUnit()) {
            mSubjectHeight.setText((int) UnitUtil.INSTANCE.meter2Ft(progress) + mContext.getResources().getString(R.string.ft_unit));
        } else {
            mSubjectHeight.setText(progress + mContext.getResources().getString(R.string.meter_unit));
        }
    }
}
