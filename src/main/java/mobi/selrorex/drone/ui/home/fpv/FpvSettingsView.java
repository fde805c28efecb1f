/*
 * Shows an overlay panel of FPV viewing settings and keeps each widget, its backing field and the
 * callback in step. initContent inflates the layout and copies the widget references. It then
 * attaches seek bar, repeat, switch and click listeners, and pushes the stored field values into
 * the widgets. handleClick steps a seek bar by one, changes which setting the volume keys drive,
 * or dismisses the panel. onProgressChanged and onCheckedChanged copy the new widget state into
 * the matching field and report it through vrSettingCallBack. The setters only store values, so
 * refreshViews has to run after them before the widgets show the new state.
 */
package mobi.selrorex.drone.ui.home.fpv;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.rainbow.drone.R;

import lombok.Setter;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.view.RepeatButton;

import unnamed.RepeatButtonListener;
import unnamed.VrSettingBinding;

/**
 * The view is its own listener for seek bars, repeat buttons and switches, and picks the action
 * from the source view's id, so one handler serves all three bars and all four switches.
 */
public class FpvSettingsView extends OverlayDialogView implements SeekBar.OnSeekBarChangeListener, RepeatButtonListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Every handler that reports a change calls this without a null check. It must therefore be
     * set before any seek bar, switch or volume key control changes, including the changes
     * refreshViews makes inside initContent.
     */
    @Setter
    public VrSettingCallback vrSettingCallBack;
    /**
     * All widget fields stay null until bindViews runs from initContent, and registerListeners and
     * refreshViews dereference them directly.
     */
    public Switch headingTrackSwitch;
    public Switch controlGimbalPitchSwitch;
    public Switch controlGimbalYawSwitch;
    public Switch flightInfoShowSwitch;
    public TextView videoSpacingText;
    public AppCompatSeekBar videoSpacingSeekBar;
    public RepeatButton videoSpacingAdd;
    public RepeatButton videoSpacingSubtract;
    public TextView infoSpacingText;
    public AppCompatSeekBar infoSpacingSeekBar;
    public RepeatButton infoSpacingAdd;
    public RepeatButton infoSpacingSubtract;
    public TextView infoSizeText;
    public AppCompatSeekBar infoSizeSeekBar;
    public RepeatButton infoSizeAdd;
    public RepeatButton infoSizeSubtract;
    /**
     * Each holds the last progress read from its seek bar, or whatever its setter stored.
     * refreshViews passes a setter's value to setProgress, which clamps it to the bar's range, so
     * the field can differ from the bar until the bar's progress actually changes.
     */
    public int videoSpacing;
    public int infoSpacing;
    public int infoSize;
    public TextView videoSpacingControlText;
    public TextView infoSpacingControlText;
    public TextView infoSizeControlText;
    /**
     * These defaults hold until a setter replaces them, and refreshViews copies them onto the
     * switches.
     */
    @Setter
    public boolean headingTrack = false;
    @Setter
    public boolean flightInfoShow = true;
    @Setter
    public boolean controlGimbalPitch = true;
    @Setter
    public boolean controlGimbalYaw = false;
    /**
     * Since this is a single value, at most one setting is bound to the volume keys at a time.
     */
    @Setter
    public VolumeKeyControlType volumeKeyControlType = VolumeKeyControlType.Null;
    /**
     * This is the close button's surrounding layout, and its clicks go through handleClick like
     * every other control.
     */
    public LinearLayout rootLayout;
    public ImageButton closeButton;
    public VrSettingBinding binding;

    public FpvSettingsView(Context context) {
        super(context);
    }

    @Override
    public void initContent() {
        // Passing true for attach puts the inflated layout under this view. The steps after it
        // must keep their order: bindViews fills the fields the others dereference, and listeners
        // are registered before refreshViews, so values pushed into the widgets also reach the
        // callback whenever they move a widget.
        binding = VrSettingBinding.inflate(LayoutInflater.from(context), this, true);
        bindViews();
        registerListeners();
        bindClickListeners();
        refreshViews();
    }

    private void bindViews() {
        // Without a binding there is nothing to copy, and the widget fields stay null.
        if (null == binding) {
            return;
        }
        headingTrackSwitch = binding.headingTrackSwitch;
        controlGimbalPitchSwitch = binding.gimbalPitchSwitch;
        controlGimbalYawSwitch = binding.gimbalYawSwitch;
        flightInfoShowSwitch = binding.flightInfoShowSwitch;
        videoSpacingText = binding.videoSpacing;
        videoSpacingSeekBar = binding.videoSpacingSeekBar;
        videoSpacingAdd = binding.videoSpacingAdd;
        videoSpacingSubtract = binding.videoSpacingSubtract;
        infoSpacingText = binding.infoSpacing;
        infoSpacingSeekBar = binding.infoSpacingSeekBar;
        infoSpacingAdd = binding.infoSpacingAdd;
        infoSpacingSubtract = binding.infoSpacingSubtract;
        infoSizeText = binding.infoSize;
        infoSizeSeekBar = binding.infoSizeSeekBar;
        infoSizeAdd = binding.infoSizeAdd;
        infoSizeSubtract = binding.infoSizeSubtract;
        videoSpacingControlText = binding.videoSpacingControl;
        infoSpacingControlText = binding.infoSpacingControl;
        infoSizeControlText = binding.infoSizeControl;
        rootLayout = binding.closeButtonLayout;
        closeButton = binding.closeButton;
    }

    private void bindClickListeners() {
        if (null == binding) {
            return;
        }
        // Each handler hands its view to handleClick, which chooses the action by the view's id. A
        // view whose id matches no case does nothing.
        binding.closeButtonLayout.setOnClickListener(this::onRootClick);
        binding.closeButton.setOnClickListener(this::onCloseClick);
        binding.infoSpacingSubtract.setOnClickListener(this::onInfoSpacingSubtractClick);
        binding.infoSpacingAdd.setOnClickListener(this::onInfoSpacingAddClick);
        binding.videoSpacingSubtract.setOnClickListener(this::onVideoSpacingSubtractClick);
        binding.videoSpacingAdd.setOnClickListener(this::onVideoSpacingAddClick);
        binding.infoSizeSubtract.setOnClickListener(this::onInfoSizeSubtractClick);
        binding.infoSizeAdd.setOnClickListener(this::onInfoSizeAddClick);
        binding.videoSpacingControl.setOnClickListener(this::onVideoSpacingControlClick);
        binding.infoSpacingControl.setOnClickListener(this::onInfoSpacingControlClick);
        binding.infoSizeControl.setOnClickListener(this::onInfoSizeControlClick);
    }

    /**
     * These per-widget handlers all forward unchanged to handleClick and differ only in which view
     * they are attached to.
     */
    private void onInfoSizeControlClick(View view) {
        handleClick(view);
    }

    private void onInfoSpacingControlClick(View view) {
        handleClick(view);
    }

    private void onVideoSpacingControlClick(View view) {
        handleClick(view);
    }

    private void onInfoSizeAddClick(View view) {
        handleClick(view);
    }

    private void onInfoSizeSubtractClick(View view) {
        handleClick(view);
    }

    private void onVideoSpacingAddClick(View view) {
        handleClick(view);
    }

    private void onVideoSpacingSubtractClick(View view) {
        handleClick(view);
    }

    private void onInfoSpacingAddClick(View view) {
        handleClick(view);
    }

    private void onInfoSpacingSubtractClick(View view) {
        handleClick(view);
    }

    private void onCloseClick(View view) {
        handleClick(view);
    }

    private void onRootClick(View view) {
        handleClick(view);
    }

    /**
     * The same instance is registered as every listener, so the listener methods below must tell
     * sources apart by id.
     */
    public final void registerListeners() {
        infoSpacingSeekBar.setOnSeekBarChangeListener(this);
        videoSpacingSeekBar.setOnSeekBarChangeListener(this);
        infoSizeSeekBar.setOnSeekBarChangeListener(this);
        infoSpacingAdd.setOnRepeatListener(this);
        videoSpacingAdd.setOnRepeatListener(this);
        infoSizeAdd.setOnRepeatListener(this);
        infoSpacingSubtract.setOnRepeatListener(this);
        videoSpacingSubtract.setOnRepeatListener(this);
        infoSizeSubtract.setOnRepeatListener(this);
        headingTrackSwitch.setOnCheckedChangeListener(this);
        controlGimbalPitchSwitch.setOnCheckedChangeListener(this);
        controlGimbalYawSwitch.setOnCheckedChangeListener(this);
        flightInfoShowSwitch.setOnCheckedChangeListener(this);
    }

    public void handleClick(View btn) {
        // Add and subtract step the bar by one and let setProgress clamp the result. For example,
        // subtract at progress 0 asks for -1, stays at 0 and fires no progress callback because
        // nothing changed. A real change reaches onProgressChanged, which updates the field, the
        // text and the callback.
        switch (btn.getId()) {
            case R.id.video_spacing_subtract:
                videoSpacingSeekBar.setProgress(videoSpacingSeekBar.getProgress() - 1);
                break;
            case R.id.info_spacing_subtract:
                infoSpacingSeekBar.setProgress(infoSpacingSeekBar.getProgress() - 1);
                break;
            case R.id.info_size_subtract:
                infoSizeSeekBar.setProgress(infoSizeSeekBar.getProgress() - 1);
                break;
            case R.id.video_spacing_add:
                videoSpacingSeekBar.setProgress(videoSpacingSeekBar.getProgress() + 1);
                break;
            case R.id.info_spacing_add:
                infoSpacingSeekBar.setProgress(infoSpacingSeekBar.getProgress() + 1);
                break;
            case R.id.info_size_add:
                infoSizeSeekBar.setProgress(infoSizeSeekBar.getProgress() + 1);
                break;
            // Dismissing leaves the stored fields and volumeKeyControlType as they are.
            case R.id.close:
            case R.id.close_button:
                dismiss();
                break;
            // Each control toggles volume key control for its setting on or off
            case R.id.info_spacing_control:
                // With VideoSpacing bound, tapping this control switches the binding to
                // InfoSpacing, and tapping it again returns it to Null. The labels are updated
                // first, then the callback hears the new type.
                volumeKeyControlType = volumeKeyControlType == VolumeKeyControlType.InfoSpacing ? VolumeKeyControlType.Null :
                        VolumeKeyControlType.InfoSpacing;
                updateVolumeKeyLabels();
                vrSettingCallBack.onVolumeKeyControlChanged(volumeKeyControlType);
                break;
            case R.id.video_spacing_control:
                volumeKeyControlType = volumeKeyControlType == VolumeKeyControlType.VideoSpacing ? VolumeKeyControlType.Null :
                        VolumeKeyControlType.VideoSpacing;
                updateVolumeKeyLabels();
                vrSettingCallBack.onVolumeKeyControlChanged(volumeKeyControlType);
                break;
            case R.id.info_size_control:
                volumeKeyControlType = volumeKeyControlType == VolumeKeyControlType.InfoSize ? VolumeKeyControlType.Null :
                        VolumeKeyControlType.InfoSize;
                updateVolumeKeyLabels();
                vrSettingCallBack.onVolumeKeyControlChanged(volumeKeyControlType);
                break;
            default:
                break;
        }
    }

    /**
     * The text views are written before the bars. Any setProgress or setChecked that actually
     * changes a widget fires its listener, which writes the widget's value back into the field and
     * notifies vrSettingCallBack.
     */
    public void refreshViews() {
        infoSpacingText.setText(infoSpacing + "");
        videoSpacingText.setText(videoSpacing + "");
        infoSizeText.setText(infoSize + "");
        infoSpacingSeekBar.setProgress(infoSpacing);
        videoSpacingSeekBar.setProgress(videoSpacing);
        infoSizeSeekBar.setProgress(infoSize);
        headingTrackSwitch.setChecked(headingTrack);
        controlGimbalPitchSwitch.setChecked(controlGimbalPitch);
        controlGimbalYawSwitch.setChecked(controlGimbalYaw);
        flightInfoShowSwitch.setChecked(flightInfoShow);
        updateVolumeKeyLabels();
    }

    /**
     * The setting currently bound to the volume keys shows the off text, and every other setting
     * shows the on text. The third check uses != but gives the same mapping: with InfoSize bound,
     * both spacing labels read on and the size label reads off.
     */
    public final void updateVolumeKeyLabels() {
        videoSpacingControlText.setText(volumeKeyControlType == VolumeKeyControlType.VideoSpacing ?
                R.string.off_volume_key_control_text : R.string.on_volume_key_control_text);
        infoSpacingControlText.setText(volumeKeyControlType == VolumeKeyControlType.InfoSpacing ? R.string.off_volume_key_control_text :
                R.string.on_volume_key_control_text);
        infoSizeControlText.setText(volumeKeyControlType != VolumeKeyControlType.InfoSize ? R.string.on_volume_key_control_text :
                R.string.off_volume_key_control_text);
    }

    /**
     * Each repeat button gets the same one-step change a click gives, so the value moves by one
     * when repeating starts. Ids not listed are ignored.
     */
    @Override
    public void onRepeatStart(RepeatButton button) {
        switch (button.getId()) {
            case R.id.info_size_add:
                handleClick(infoSizeAdd);
                break;
            case R.id.info_size_subtract:
                handleClick(infoSizeSubtract);
                break;
            case R.id.info_spacing_add:
                handleClick(infoSpacingAdd);
                break;
            case R.id.info_spacing_subtract:
                handleClick(infoSpacingSubtract);
                break;
            case R.id.video_spacing_add:
                handleClick(videoSpacingAdd);
                break;
            case R.id.video_spacing_subtract:
                handleClick(videoSpacingSubtract);
                break;
            default:
                break;
        }
    }

    /**
     * Stop and tick do nothing here, so within this class a held button moves its value only once,
     * at start.
     */
    @Override
    public void onRepeatStop(RepeatButton button) {
    }

    @Override
    public void onRepeatTick(RepeatButton button) {
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // This stores the switch state and reports it. It fires both for user toggles and for
        // setChecked calls that change the state, such as those from refreshViews.
        switch (buttonView.getId()) {
            case R.id.heading_track_switch:
                headingTrack = isChecked;
                vrSettingCallBack.onHeadingTrackChanged(isChecked);
                break;
            case R.id.control_gimbal_pitch_switch:
                controlGimbalPitch = isChecked;
                vrSettingCallBack.onControlGimbalPitchChanged(isChecked);
                break;
            case R.id.control_gimbal_yaw_switch:
                controlGimbalYaw = isChecked;
                vrSettingCallBack.onControlGimbalYawChanged(isChecked);
                break;
            case R.id.flight_info_show_switch:
                flightInfoShow = isChecked;
                vrSettingCallBack.onFlightInfoShowChanged(isChecked);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // It reads getProgress, which equals the progress argument, and ignores the fromUser flag.
        // Programmatic steps from handleClick and refreshViews are therefore reported exactly like
        // drags.
        switch (seekBar.getId()) {
            case R.id.video_spacing_seekbar:
                videoSpacing = seekBar.getProgress();
                videoSpacingText.setText(videoSpacing + "");
                vrSettingCallBack.onVideoSpacingChanged(videoSpacing);
                break;
            case R.id.info_spacing_seekbar:
                infoSpacing = seekBar.getProgress();
                infoSpacingText.setText(infoSpacing + "");
                vrSettingCallBack.onInfoSpacingChanged(infoSpacing);
                break;
            case R.id.info_size_seekbar:
                infoSize = seekBar.getProgress();
                infoSizeText.setText(infoSize + "");
                vrSettingCallBack.onInfoSizeChanged(infoSize);
                break;
            default:
                break;
        }
    }

    /**
     * Touch start and stop need no handling, because every progress change is already handled as
     * it happens.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * These setters only store the value. None of them updates a widget or notifies
     * vrSettingCallBack; refreshViews does the widget part.
     */
    public void setInfoSpacing(int spacing) {
        this.infoSpacing = spacing;
    }

    public void setInfoSize(int size) {
        this.infoSize = size;
    }

    public void setVideoSpacing(int spacingDp) {
        this.videoSpacing = spacingDp;
    }

    public void setHeadingTrack(boolean headingTrack) {
        this.headingTrack = headingTrack;
    }

    public void setControlGimbalPitch(boolean controlGimbalPitch) {
        this.controlGimbalPitch = controlGimbalPitch;
    }

    public void setControlGimbalYaw(boolean controlGimbalYaw) {
        this.controlGimbalYaw = controlGimbalYaw;
    }

    public void setFlightInfoShow(boolean flightInfoShow) {
        this.flightInfoShow = flightInfoShow;
    }

    /**
     * The labels stay stale until updateVolumeKeyLabels or refreshViews runs.
     */
    public void setVolumeKeyControlType(VolumeKeyControlType volumeKeyControlType) {
        this.volumeKeyControlType = volumeKeyControlType;
    }

    public void setVrSettingCallBack(VrSettingCallback vrSettingCallBack) {
        this.vrSettingCallBack = vrSettingCallBack;
    }

    /**
     * Null binds no setting to the volume keys, and each other constant names the single setting
     * they control.
     */
    public enum VolumeKeyControlType {
        Null,
        VideoSpacing,
        InfoSpacing,
        InfoSize
    }

    /**
     * The view's listeners call these once per change, including changes caused by refreshViews
     * and by the add and subtract steps.
     */
    public interface VrSettingCallback {
        void onHeadingTrackChanged(boolean isHeadingTrack);

        void onControlGimbalPitchChanged(boolean isControlGimbalPitch);

        void onControlGimbalYawChanged(boolean isControlGimbalYaw);

        void onInfoSpacingChanged(int infoSpacing);

        void onInfoSizeChanged(int infoSize);

        void onVideoSpacingChanged(int videoSpacing);

        void onFlightInfoShowChanged(boolean isFlightInfoShow);

        void onVolumeKeyControlChanged(VolumeKeyControlType type);
    }
}
