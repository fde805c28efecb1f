/*
 * Shows a two-position switch that sets the camera at keyIndex to photo or video and keeps the
 * switch matched to the camera's reported state. initKey creates the camera and flight-controller
 * keys and registers each as a dependent key. Each incoming value is cached by transformValue,
 * then updateWidget turns it into icon highlighting, switch position or enabled state. Flipping
 * the switch, directly or by clicking the frame, writes the new mode and flips the switch back if
 * the write fails. When both gimbals move together, mode changes are posted on the event bus so
 * widgets for other camera indices follow.
 */
package dji.ux.widget.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.MainThread;

import dji.common.bus.UXSDKEventBus;
import dji.common.camera.SettingsDefinitions;
import dji.common.flightcontroller.ControlGimbalBehavior;
import dji.keysdk.CameraKey;
import dji.keysdk.DJIKey;
import dji.keysdk.FlightControllerKey;
import dji.thirdparty.rx.android.schedulers.AndroidSchedulers;
import dji.thirdparty.rx.functions.Action1;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.c.e.z0;
import dji.ux.internal.Events;
import dji.ux.internal.SwitchButton;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.CameraUtil;

/**
 * Capture Switch Widget
 */
public class PictureVideoSwitch extends FrameLayoutWidget implements SwitchButton.OnCheckedChangeListener,
        View.OnClickListener {

    //region Fields
    private static final String TAG = "CaptureSwitchWidget";

    private SwitchButton switchButton;
    private ImageView photoIcon;
    private ImageView videoIcon;

    /**
     * Created on first call to getWidgetAppearances and reused after that.
     */
    private z0 widgetAppearances;

    private DJIKey cameraModeKey;
    private DJIKey gimbalBehaviorKey;
    private DJIKey isRecordingKey;
    private DJIKey isShootingKey;
    private DJIKey isShootingIntervalPhotoKey;
    private DJIKey isShootingBurstPhotoKey;
    private DJIKey isFlatCameraModeSupportedKey;
    private DJIKey flatCameraModeKey;

    /**
     * Written only by transformValue. Until the first values arrive they stay null or false, so
     * switchCameraMode uses the camera-mode key until the flat-mode support flag is received.
     */
    private SettingsDefinitions.CameraMode curCameraMode;
    private ControlGimbalBehavior gimbalBehavior;
    private boolean isRecording;
    private boolean isShooting;
    private boolean isShootingIntervalPhoto;
    private boolean isShootingBurstPhoto;
    private boolean isFlatCameraModeSupported;
    private SettingsDefinitions.FlatCameraMode flatCameraMode;
    //endregion

    //region Lifecycle
    public PictureVideoSwitch(Context context) {
        this(context, null, 0);
    }

    public PictureVideoSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PictureVideoSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region Update Widget
    @MainThread
    private void onCameraModeChange(boolean isPictureMode) {
        // Checked means video and unchecked means photo. The switch is enabled here on every
        // reported mode, apart from the busy flags that updateEnable checks. setChecked is only
        // called when the position differs from the reported mode.
        switchButton.setEnabled(true);
        if (isPictureMode) {
            if (switchButton.isChecked()) {
                switchButton.setChecked(false);
            }
            videoIcon.setAlpha(0.5f);
            photoIcon.setAlpha(1.0f);
        } else {
            if (!switchButton.isChecked()) {
                switchButton.setChecked(true);
            }
            videoIcon.setAlpha(1.0f);
            photoIcon.setAlpha(0.5f);
        }
    }
    //endregion

    //region Helpers
    private void sendDualCameraSyncModeEvent(boolean isCheck) {
        // Posts only when both gimbals move together and this widget is visible. The event carries
        // this widget's index and whether video is selected.
        if (gimbalBehavior == ControlGimbalBehavior.BOTH_MOVE && isShown()) {
            UXSDKEventBus.getInstance().post(new Events.DualCameraSyncModeEvent(keyIndex, isCheck));
        }
    }

    private void switchCameraMode(final boolean isChecked) {
        // Flat mode path: checked maps to VIDEO_NORMAL and unchecked maps to PHOTO_SINGLE.
        if (isFlatCameraModeSupported) {
            final SettingsDefinitions.FlatCameraMode newCameraMode = isChecked ? SettingsDefinitions.FlatCameraMode.VIDEO_NORMAL : SettingsDefinitions.FlatCameraMode.PHOTO_SINGLE;

            // When the cached mode already matches the requested one, no write is sent. This also
            // covers a switch position that was just set from a reported mode.
            if (flatCameraMode == newCameraMode) {
                return;
            }

            // The success callback is empty because the switch already shows the new position. The
            // confirmed mode comes back later through transformValue and updateWidget.
            setValueByKey(flatCameraModeKey, newCameraMode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // On failure there is nothing to undo if the camera meanwhile reported
                            // the requested mode. Otherwise the switch is put back: a failed write
                            // to video while the mode is still PHOTO_SINGLE leads to
                            // setChecked(false).
                            if (flatCameraMode == newCameraMode) return;
                            if (isRecording) {
                                switchButton.setEnabled(true);
                            }
                            switchButton.setChecked(!isChecked);
                        }
                    });
        } else {
            // Same flow as the flat path, using CameraMode: checked maps to RECORD_VIDEO and
            // unchecked maps to SHOOT_PHOTO.
            final SettingsDefinitions.CameraMode newCameraMode = isChecked ? SettingsDefinitions.CameraMode.RECORD_VIDEO : SettingsDefinitions.CameraMode.SHOOT_PHOTO;

            if (curCameraMode == newCameraMode) {
                return;
            }

            setValueByKey(cameraModeKey, newCameraMode)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean) {
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // Same rollback rule as the flat path, but checked against
                            // curCameraMode.
                            if (curCameraMode == newCameraMode) return;
                            if (isRecording) {
                                switchButton.setEnabled(true);
                            }
                            switchButton.setChecked(!isChecked);
                        }
                    });
        }

    }

    private void updateEnable() {
        // Any busy flag disables the switch. For example, isRecording true gives isEnable false: a
        // CameraBusyEvent(true) is posted, the switch is dimmed to half alpha, and the frame stops
        // taking clicks, so onClick cannot forward them.
        boolean isEnable = !isRecording && !isShooting && !isShootingIntervalPhoto && !isShootingBurstPhoto;
        UXSDKEventBus.getInstance().post(new Events.CameraBusyEvent(!isEnable));
        switchButton.setEnabled(isEnable);
        switchButton.setClickable(isEnable);
        switchButton.setAlpha(isEnable ? 1f : 0.5f);
        setClickable(isEnable);
    }
    //endregion

    //region Customizations
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        if (widgetAppearances == null) {
            widgetAppearances = new z0();
        }
        return widgetAppearances;
    }
    //endregion

    //region LifeCycle
    @Override
    public void initKey() {
        // Camera keys are bound to keyIndex. The gimbal behavior key belongs to the flight
        // controller and takes no index.
        cameraModeKey = CameraKey.create(CameraKey.MODE, keyIndex);
        gimbalBehaviorKey = FlightControllerKey.create(FlightControllerKey.CONTROL_GIMBAL_BEHAVIOR);
        isRecordingKey = CameraKey.create(CameraKey.IS_RECORDING, keyIndex);
        isShootingKey = CameraKey.create(CameraKey.IS_SHOOTING_PHOTO, keyIndex);
        isShootingIntervalPhotoKey = CameraKey.create(CameraKey.IS_SHOOTING_INTERVAL_PHOTO, keyIndex);
        isShootingBurstPhotoKey = CameraKey.create(CameraKey.IS_SHOOTING_BURST_PHOTO, keyIndex);
        isFlatCameraModeSupportedKey = CameraKey.create(CameraKey.IS_FLAT_CAMERA_MODE_SUPPORTED, keyIndex);
        flatCameraModeKey = CameraKey.create(CameraKey.FLAT_CAMERA_MODE, keyIndex);

        // Every key is registered so its values reach transformValue and then updateWidget.
        addDependentKey(isRecordingKey);
        addDependentKey(cameraModeKey);
        addDependentKey(gimbalBehaviorKey);
        addDependentKey(isShootingKey);
        addDependentKey(isShootingIntervalPhotoKey);
        addDependentKey(isShootingBurstPhotoKey);
        addDependentKey(isFlatCameraModeSupportedKey);
        addDependentKey(flatCameraModeKey);
    }

    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);

        // These lookups come after super.initView and rely on the layout having these ids.
        switchButton = (SwitchButton) findViewById(dji.ux.R.id.switch_button);
        photoIcon = (ImageView) findViewById(dji.ux.R.id.imageview_picture_icon);
        videoIcon = (ImageView) findViewById(dji.ux.R.id.imageview_video_icon);

        // Both icons start dimmed until the first mode value highlights one of them.
        videoIcon.setAlpha(0.5f);
        photoIcon.setAlpha(0.5f);

        switchButton.setOnCheckedListener(this);

        setOnClickListener(this);

        // In the layout editor, setup stops before subscribing to the event bus.
        if (isInEditMode()) return;
        subscription.add(UXSDKEventBus.getInstance().register(Events.DualCameraSyncModeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Events.DualCameraSyncModeEvent>() {
                    @Override
                    public void call(Events.DualCameraSyncModeEvent dualCameraSyncModeEvent) {
                        // Events this widget posted itself are skipped. Events from another index
                        // only write the mode here; the switch follows once the camera reports the
                        // new mode.
                        if (dualCameraSyncModeEvent.getIndex() != keyIndex) {
                            switchCameraMode(dualCameraSyncModeEvent.isVideoMode());
                        }
                    }
                }));
    }
    //endregion

    //region SwitchButton Listeners
    @Override
    public void onCheckedChanged(boolean isChecked) {
        // The mode is written first, and the new position is then broadcast to the paired camera
        // if sync applies.
        switchCameraMode(isChecked);
        sendDualCameraSyncModeEvent(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Clicks anywhere on the frame are forwarded to the switch, so the whole widget toggles
        // it.
        if (switchButton != null) {
            switchButton.onClick(v);
        }
    }
    //endregion

    //region Data
    @Override
    public void transformValue(Object dataBase, DJIKey djiKey) {
        // Each cast assumes the value type that belongs to the matching key. Keys that match none
        // of the fields are ignored.
        if (djiKey.equals(cameraModeKey)) {
            curCameraMode = (SettingsDefinitions.CameraMode) dataBase;
        } else if (djiKey.equals(gimbalBehaviorKey)) {
            gimbalBehavior = (ControlGimbalBehavior) dataBase;
        } else if (djiKey.equals(isRecordingKey)) {
            isRecording = (Boolean) dataBase;
        } else if (djiKey.equals(isShootingKey)) {
            isShooting = (Boolean) dataBase;
        } else if (djiKey.equals(isShootingIntervalPhotoKey)) {
            isShootingIntervalPhoto = (Boolean) dataBase;
        } else if (djiKey.equals(isShootingBurstPhotoKey)) {
            isShootingBurstPhoto = (Boolean) dataBase;
        } else if (djiKey.equals(isFlatCameraModeSupportedKey)) {
            isFlatCameraModeSupported = (Boolean) dataBase;
        } else if (djiKey.equals(flatCameraModeKey)) {
            flatCameraMode = (SettingsDefinitions.FlatCameraMode) dataBase;
        }
    }

    @Override
    public void updateWidget(DJIKey djiKey) {
        if (djiKey.equals(cameraModeKey)) {
            // A null mode is treated as not picture, so the video side is highlighted.
            onCameraModeChange(curCameraMode != null && curCameraMode == SettingsDefinitions.CameraMode.SHOOT_PHOTO);
        } else if (djiKey.equals(flatCameraModeKey)) {
            // CameraUtil decides which flat camera modes count as picture.
            onCameraModeChange(CameraUtil.isPictureMode(flatCameraMode));
        } else if (djiKey.equals(gimbalBehaviorKey)) {
            // When both gimbals start moving together, the current mode is broadcast so the other
            // camera can match it. It is read from curCameraMode even on the flat-mode path.
            if (gimbalBehavior == ControlGimbalBehavior.BOTH_MOVE && isShown()) {
                sendDualCameraSyncModeEvent(curCameraMode == SettingsDefinitions.CameraMode.RECORD_VIDEO);
            }
        }else if (djiKey.equals(isRecordingKey)
                || djiKey.equals(isShootingKey)
                || djiKey.equals(isShootingIntervalPhotoKey)
                || djiKey.equals(isShootingBurstPhotoKey)) {
            // Any change to the four busy flags recomputes the enabled state.
            updateEnable();
        }
    }
    //endregion
}
