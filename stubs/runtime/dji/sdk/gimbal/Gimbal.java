/*
 * Run-time stand-in for the SDK's gimbal (the provided jar's classes don't load on a JVM). It keeps
 * its attitude within its pitch range (-90..30 degrees, -90..0 until the extension is enabled) and
 * its mode, and reports each change to the state callback.
 */
package dji.sdk.gimbal;

import android.os.Handler;
import android.os.Looper;

import java.util.EnumMap;
import java.util.Map;

import dji.common.error.DJIError;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.sdk.base.BaseComponent;

public class Gimbal extends BaseComponent {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private float pitch;
    private float yaw;
    private boolean pitchRangeExtended;
    private GimbalMode mode = GimbalMode.YAW_FOLLOW;
    private GimbalState.Callback stateCallback;

    public Map<CapabilityKey, DJIParamCapability> getCapabilities() {
        Map<CapabilityKey, DJIParamCapability> capabilities = new EnumMap<>(CapabilityKey.class);
        capabilities.put(CapabilityKey.ADJUST_PITCH, new DJIParamMinMaxCapability(true, -90, maxPitch()));
        capabilities.put(CapabilityKey.ADJUST_YAW, new DJIParamMinMaxCapability(false, 0, 0));
        capabilities.put(CapabilityKey.PITCH_RANGE_EXTENSION, new DJIParamCapability(true));
        return capabilities;
    }

    private int maxPitch() {
        return pitchRangeExtended ? 30 : 0;
    }

    public void setStateCallback(GimbalState.Callback callback) {
        stateCallback = callback;
        notifyState();
    }

    public void setMode(GimbalMode mode, CommonCallbacks.CompletionCallback callback) {
        this.mode = mode;
        answer(callback, null);
        notifyState();
    }

    public void rotate(Rotation rotation, CommonCallbacks.CompletionCallback callback) {
        if (rotation.getPitch() != Attitude.NO_ROTATION) {
            float target = rotation.getMode() == RotationMode.RELATIVE_ANGLE ? pitch + rotation.getPitch() : rotation.getPitch();
            pitch = Math.max(-90, Math.min(maxPitch(), target));
        }
        if (rotation.getYaw() != Attitude.NO_ROTATION && mode == GimbalMode.FREE) {
            yaw = rotation.getMode() == RotationMode.RELATIVE_ANGLE ? yaw + rotation.getYaw() : rotation.getYaw();
        }
        answer(callback, null);
        notifyState();
    }

    public void reset(CommonCallbacks.CompletionCallback callback) {
        pitch = 0;
        yaw = 0;
        answer(callback, null);
        notifyState();
    }

    public void setPitchRangeExtensionEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        pitchRangeExtended = enabled;
        pitch = Math.min(pitch, maxPitch());
        answer(callback, null);
        notifyState();
    }

    /**
     * The stub reports only after a change; the SDK's gimbal also reports its state periodically.
     */
    private void notifyState() {
        GimbalState state = new GimbalState(new Attitude(pitch, 0, yaw), mode, yaw);
        if (stateCallback != null) {
            GimbalState.Callback callback = stateCallback;
            handler.post(() -> callback.onUpdate(state));
        }
    }

    private static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }
}
