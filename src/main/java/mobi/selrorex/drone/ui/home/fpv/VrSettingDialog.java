/*
 * Shows the VR display settings and reports each change through VrSettingCallBack. Three seek bars
 * hold the info spacing, video spacing and info size. Their add and subtract buttons step the bar
 * by one, and holding a button repeats the step through onRepeat. Every change reaches
 * onProgressChanged or onCheckedChanged, which copy the value into a field and pass it to the
 * callback, while three control buttons pick which setting, if any, is tied to the volume keys.
 * The setters only store values, so callers set them and the callback, then call updateUI to show
 * them.
 */
package mobi.selrorex.drone.ui.home.fpv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.ui.home.view.RepeatButton;
import mobi.selrorex.drone.ui.home.view.RepeatListener;

public class VrSettingDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener, RepeatListener,
        CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.info_spacing)
    TextView mInfoSpacingText;
    @BindView(R.id.info_spacing_add)
    RepeatButton mInfoSpacingAdd;
    @BindView(R.id.info_spacing_seekbar)
    AppCompatSeekBar mInfoSpacingSeekbar;
    @BindView(R.id.info_spacing_subtract)
    RepeatButton mInfoSpacingSubtract;
    @BindView(R.id.info_spacing_control)
    TextView mInfoSpacingControl;
    @BindView(R.id.video_spacing)
    TextView mVideoSpacingText;
    @BindView(R.id.video_spacing_add)
    RepeatButton mVideoSpacingAdd;
    @BindView(R.id.video_spacing_seekbar)
    AppCompatSeekBar mVideoSpacingSeekbar;
    @BindView(R.id.video_spacing_subtract)
    RepeatButton mVideoSpacingSubtract;
    @BindView(R.id.video_spacing_control)
    TextView mVideoSpacingControl;
    @BindView(R.id.info_size)
    TextView mInfoSizeText;
    @BindView(R.id.info_size_add)
    RepeatButton mInfoSizeAdd;
    @BindView(R.id.info_size_seekbar)
    AppCompatSeekBar mInfoSizeSeekbar;
    @BindView(R.id.info_size_subtract)
    RepeatButton mInfoSizeSubtract;
    @BindView(R.id.info_size_control)
    TextView mInfoSizeControl;
    @BindView(R.id.heading_track_switch)
    Switch mHeadingTrackSwitch;
    @BindView(R.id.control_gimbal_pitch_switch)
    Switch mControlGimbalPitchSwitch;
    @BindView(R.id.control_gimbal_yaw_switch)
    Switch mControlGimbalYawSwitch;
    @BindView(R.id.flight_info_show_switch)
    Switch mFlightInfoShowSwitch;
    @BindView(R.id.close)
    ImageButton mClose;
    @BindView(R.id.close_button)
    LinearLayout mCloseButton;
    /**
     * Last values shown or reported, written either by the setters or copied from the seek bars
     * and switches.
     */
    private int mVideoSpacing;
    private int mInfoSpacing;
    private int mInfoSize;
    /**
     * Defaults used until a setter or a switch changes them.
     */
    private boolean mHeadingTrack = false;
    private boolean mFlightInfoShow = true;
    private boolean mControlGimbalPitch = true;
    private boolean mControlGimbalYaw = false;
    /**
     * Called on every change. The methods here dereference it without a check, so it must be set
     * before any listener can fire.
     */
    private VrSettingCallBack mVrSettingCallBack;

    /**
     * Which setting the volume keys adjust; Null means none.
     */
    public enum VolumeKeyControlType {
        Null, VideoSpacing, InfoSpacing, InfoSize;
    }

    /**
     * Only one setting can be tied to the volume keys at a time.
     */
    private VolumeKeyControlType mVolumeKeyControlType = VolumeKeyControlType.Null;

    public VrSettingDialog(Context context) {
        super(context);
    }

    public VrSettingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VrSettingDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initListense() {
        mInfoSpacingSeekbar.setOnSeekBarChangeListener(this);
        mVideoSpacingSeekbar.setOnSeekBarChangeListener(this);
        mInfoSizeSeekbar.setOnSeekBarChangeListener(this);
        mInfoSpacingAdd.setOnRepeatListener(this);
        mVideoSpacingAdd.setOnRepeatListener(this);
        mInfoSizeAdd.setOnRepeatListener(this);
        mInfoSpacingSubtract.setOnRepeatListener(this);
        mVideoSpacingSubtract.setOnRepeatListener(this);
        mInfoSizeSubtract.setOnRepeatListener(this);
        mHeadingTrackSwitch.setOnCheckedChangeListener(this);
        mControlGimbalPitchSwitch.setOnCheckedChangeListener(this);
        mControlGimbalYawSwitch.setOnCheckedChangeListener(this);
        mFlightInfoShowSwitch.setOnCheckedChangeListener(this);
    }

    /**
     * The active setting's control button gets the off_volume_key_control_text string and the
     * other two get on_volume_key_control_text. With Null, all three get the latter.
     */
    private void updateControlTypeText() {
        mVideoSpacingControl.setText(mVolumeKeyControlType == VolumeKeyControlType.VideoSpacing
                ? R.string.off_volume_key_control_text : R.string.on_volume_key_control_text);
        mInfoSpacingControl.setText(mVolumeKeyControlType == VolumeKeyControlType.InfoSpacing
                ? R.string.off_volume_key_control_text : R.string.on_volume_key_control_text);
        mInfoSizeControl.setText(mVolumeKeyControlType == VolumeKeyControlType.InfoSize
                ? R.string.off_volume_key_control_text : R.string.on_volume_key_control_text);
    }

    @Override
    public void init() {
        // Passing this as the parent attaches the inflated layout to the dialog, so the returned
        // view is the dialog itself and the bind below finds its views.
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_vr_setting, this);
        // Must precede initListense and updateUI, because both use the bound fields.
        ButterKnife.bind(this, view);
        initListense();
        // Listeners are attached before updateUI, so any bar or switch whose value it changes also
        // reports through mVrSettingCallBack, which must already be set.
        updateUI();
    }

    @OnClick({R.id.video_spacing_subtract, R.id.video_spacing_add,
            R.id.video_spacing_control, R.id.info_spacing_add, R.id.info_spacing_control, R.id.info_spacing_subtract,
            R.id.info_size_add, R.id.info_size_control, R.id.info_size_subtract, R.id.close, R.id.close_button})
    public void onButtonClick(View view) {
        // Add and subtract move a bar by one. The bar clamps to its range, so subtract at 0
        // changes nothing and fires no callback. A real change, say 5 to 6 on info size, goes on
        // through onProgressChanged to onInfoSizeChanged(6).
        switch (view.getId()) {
            case R.id.info_size_subtract:
                mInfoSizeSeekbar.setProgress(mInfoSizeSeekbar.getProgress() - 1);
                break;
            case R.id.info_size_add:
                mInfoSizeSeekbar.setProgress(mInfoSizeSeekbar.getProgress() + 1);
                break;
            case R.id.info_size_control:
                // Tapping the active setting's control button releases it to Null, and tapping
                // another button moves control there. For example, with InfoSize active, tapping
                // video_spacing_control gives VideoSpacing, and a second tap gives Null.
                mVolumeKeyControlType = mVolumeKeyControlType == VolumeKeyControlType.InfoSize
                        ? VolumeKeyControlType.Null : VolumeKeyControlType.InfoSize;
                updateControlTypeText();
                mVrSettingCallBack.onVolumeKeyControlTypeChanged(mVolumeKeyControlType);
                break;
            case R.id.video_spacing_subtract:
                mVideoSpacingSeekbar.setProgress(mVideoSpacingSeekbar.getProgress() - 1);
                break;
            case R.id.video_spacing_add:
                mVideoSpacingSeekbar.setProgress(mVideoSpacingSeekbar.getProgress() + 1);
                break;
            case R.id.video_spacing_control:
                mVolumeKeyControlType = mVolumeKeyControlType == VolumeKeyControlType.VideoSpacing
                        ? VolumeKeyControlType.Null : VolumeKeyControlType.VideoSpacing;
                updateControlTypeText();
                mVrSettingCallBack.onVolumeKeyControlTypeChanged(mVolumeKeyControlType);
                break;
            case R.id.info_spacing_subtract:
                mInfoSpacingSeekbar.setProgress(mInfoSpacingSeekbar.getProgress() - 1);
                break;
            case R.id.info_spacing_add:
                mInfoSpacingSeekbar.setProgress(mInfoSpacingSeekbar.getProgress() + 1);
                break;
            case R.id.info_spacing_control:
                mVolumeKeyControlType = mVolumeKeyControlType == VolumeKeyControlType.InfoSpacing
                        ? VolumeKeyControlType.Null : VolumeKeyControlType.InfoSpacing;
                updateControlTypeText();
                mVrSettingCallBack.onVolumeKeyControlTypeChanged(mVolumeKeyControlType);
                break;
            // Both close views only dismiss the dialog; nothing is sent to the callback here.
            case R.id.close:
            case R.id.close_button:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch stores its state and reports it at once. setChecked in updateUI fires this
        // too, but only when the state actually changes.
        switch (buttonView.getId()) {
            case R.id.heading_track_switch:
                mHeadingTrack = isChecked;
                mVrSettingCallBack.onHeadingTrackChanged(isChecked);
                break;
            case R.id.control_gimbal_pitch_switch:
                mControlGimbalPitch = isChecked;
                mVrSettingCallBack.onControlGimbalPitchChanged(isChecked);
                break;
            case R.id.control_gimbal_yaw_switch:
                mControlGimbalYaw = isChecked;
                mVrSettingCallBack.onControlGimbalYawChanged(isChecked);
                break;
            case R.id.flight_info_show_switch:
                mFlightInfoShow = isChecked;
                mVrSettingCallBack.onFlightInfoShowChanged(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.info_spacing_seekbar:
                mInfoSpacing = seekBar.getProgress();
                // String concatenation turns the int into text; setText with a bare int would look
                // it up as a string resource id.
                mInfoSpacingText.setText("" + mInfoSpacing);
                mVrSettingCallBack.onInfoSpacingChanged(mInfoSpacing);
                break;
            case R.id.video_spacing_seekbar:
                mVideoSpacing = seekBar.getProgress();
                mVideoSpacingText.setText("" + mVideoSpacing);
                mVrSettingCallBack.onVideoSpacingChanged(mVideoSpacing);
                break;
            case R.id.info_size_seekbar:
                mInfoSize = seekBar.getProgress();
                mInfoSizeText.setText("" + mInfoSize);
                mVrSettingCallBack.onInfoSizeChanged(mInfoSize);
                break;
            default:
                break;
        }
    }

    /**
     * Only per-step changes matter, so the start and end of a drag need no handling.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onRepeat(RepeatButton button) {
        // Each repeat tick of a held add or subtract button performs one more step through
        // onButtonClick. The control and close buttons are not repeat buttons and fall to default.
        switch (button.getId()) {
            case R.id.info_spacing_subtract:
                onButtonClick(mInfoSpacingSubtract);
                break;
            case R.id.info_spacing_add:
                onButtonClick(mInfoSpacingAdd);
                break;
            case R.id.video_spacing_subtract:
                onButtonClick(mVideoSpacingSubtract);
                break;
            case R.id.video_spacing_add:
                onButtonClick(mVideoSpacingAdd);
                break;
            case R.id.info_size_subtract:
                onButtonClick(mInfoSizeSubtract);
                break;
            case R.id.info_size_add:
                onButtonClick(mInfoSizeAdd);
                break;
            default:
                break;
        }
    }

    /**
     * Starting and stopping a hold need no action, since every tick is handled in onRepeat.
     */
    @Override
    public void onRepeatStart(RepeatButton button) {
    }

    @Override
    public void onRepeatStop(RepeatButton button) {
    }

    /**
     * This setter and the others below only store the value. Nothing on screen changes and no
     * callback fires until updateUI runs.
     */
    public void setControlGimbalPitch(boolean controlGimbalPitch) {
        this.mControlGimbalPitch = controlGimbalPitch;
    }

    public void setControlGimbalYaw(boolean controlGimbalYaw) {
        this.mControlGimbalYaw = controlGimbalYaw;
    }

    public void setFlightInfoShow(boolean flightInfoShow) {
        this.mFlightInfoShow = flightInfoShow;
    }

    public void setHeadingTrack(boolean headingTrack) {
        this.mHeadingTrack = headingTrack;
    }

    public void setInfoSize(int infoSize) {
        this.mInfoSize = infoSize;
    }

    public void setInfoSpacing(int infoSpacing) {
        this.mInfoSpacing = infoSpacing;
    }

    public void setVideoSpacing(int videoSpacing) {
        this.mVideoSpacing = videoSpacing;
    }

    /**
     * Stored without refreshing the control button texts; updateUI refreshes them.
     */
    public void setVolumeKeyControlType(VolumeKeyControlType volumeKeyControlType) {
        this.mVolumeKeyControlType = volumeKeyControlType;
    }

    public void setVrSettingCallBack(VrSettingCallBack vrSettingCallBack) {
        this.mVrSettingCallBack = vrSettingCallBack;
    }

    /**
     * Pushes the stored fields onto the widgets. Texts are set directly because setProgress calls
     * back only when the bar's value changes; when it does, onProgressChanged rewrites the same
     * field and text and reports the value. A stored value outside a bar's range is clamped there,
     * and if that changes the bar, the clamped value replaces the field.
     */
    public void updateUI() {
        mInfoSpacingText.setText("" + mInfoSpacing);
        mVideoSpacingText.setText("" + mVideoSpacing);
        mInfoSizeText.setText("" + mInfoSize);
        mInfoSpacingSeekbar.setProgress(mInfoSpacing);
        mVideoSpacingSeekbar.setProgress(mVideoSpacing);
        mInfoSizeSeekbar.setProgress(mInfoSize);
        mHeadingTrackSwitch.setChecked(mHeadingTrack);
        mControlGimbalPitchSwitch.setChecked(mControlGimbalPitch);
        mControlGimbalYawSwitch.setChecked(mControlGimbalYaw);
        mFlightInfoShowSwitch.setChecked(mFlightInfoShow);
        updateControlTypeText();
    }

    /**
     * Implemented by the host. Each method receives the new value right after the dialog stores
     * it, and onVolumeKeyControlTypeChanged receives Null when no setting is tied to the volume
     * keys.
     */
    public interface VrSettingCallBack {
        void onVideoSpacingChanged(int spacing);

        void onInfoSpacingChanged(int spacing);

        void onInfoSizeChanged(int size);

        void onHeadingTrackChanged(boolean isChecked);

        void onControlGimbalPitchChanged(boolean isChecked);

        void onControlGimbalYawChanged(boolean isChecked);

        void onFlightInfoShowChanged(boolean isChecked);

        void onVolumeKeyControlTypeChanged(VolumeKeyControlType volumeKeyControlType);
    }
}
