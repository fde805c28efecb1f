/*
 * Run-time stand-in for the SDK's remote controller (the provided jar's classes don't load on a
 * JVM): it keeps the stick mapping style, the joystick mode and the button bindings it is given.
 * Its sticks are never moved, so no hardware state is reported.
 */
package dji.sdk.remotecontroller;

import dji.common.error.DJIError;
import dji.common.remotecontroller.AircraftMapping;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.remotecontroller.BatteryState;
import dji.common.remotecontroller.HardwareState;
import dji.common.remotecontroller.SoftSwitchJoyStickMode;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseComponent;

public class RemoteController extends BaseComponent {
    private AircraftMappingStyle mappingStyle = AircraftMappingStyle.STYLE_1;
    private SoftSwitchJoyStickMode joyStickMode = SoftSwitchJoyStickMode.values()[0];
    private boolean photoVideoToggleBinding;
    private boolean shootPhotoRecordBinding;
    private HardwareState.HardwareStateCallback hardwareStateCallback;
    private BatteryState.Callback chargeRemainingCallback;

    private static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    public void setAircraftMappingStyle(AircraftMappingStyle style, CommonCallbacks.CompletionCallback callback) {
        mappingStyle = style;
        answer(callback, null);
    }

    public void getAircraftMappingStyle(CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle> callback) {
        callback.onSuccess(mappingStyle);
    }

    /** Only the preset styles are kept; a custom mapping was never set on this controller. */
    public void getCustomAircraftMapping(CommonCallbacks.CompletionCallbackWith<AircraftMapping> callback) {
        callback.onFailure(DJIError.COMMON_UNSUPPORTED);
    }

    public void setSoftSwitchJoyStickMode(SoftSwitchJoyStickMode mode, CommonCallbacks.CompletionCallback callback) {
        joyStickMode = mode;
        answer(callback, null);
    }

    public void getSoftSwitchJoyStickMode(CommonCallbacks.CompletionCallbackWith<SoftSwitchJoyStickMode> callback) {
        callback.onSuccess(joyStickMode);
    }

    public void setPhotoAndVideoToggleButtonBindingEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        photoVideoToggleBinding = enabled;
        answer(callback, null);
    }

    public void getPhotoAndVideoToggleButtonBindingEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        callback.onSuccess(photoVideoToggleBinding);
    }

    public void setShootPhotoAndRecordButtonBindingEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        shootPhotoRecordBinding = enabled;
        answer(callback, null);
    }

    public void getShootPhotoAndRecordButtonBindingEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        callback.onSuccess(shootPhotoRecordBinding);
    }

    public void setHardwareStateCallback(HardwareState.HardwareStateCallback callback) {
        hardwareStateCallback = callback;
    }

    /**
     * The callback is stored but never called, so no remote-controller battery charge is ever
     * reported. The SDK calls it with the controller's battery state.
     */
    public void setChargeRemainingCallback(BatteryState.Callback callback) {
        chargeRemainingCallback = callback;
    }
}
