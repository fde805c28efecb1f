/*
 * Run-time stand-in for the SDK's key-value store (the provided jar's classes don't load on a JVM).
 * The simulated aircraft publishes its values here; listeners hear every change, and actions
 * (take-off, landing; shooting, recording) are handed to the aircraft's flight controller or camera.
 * A client's setting of the camera mode (it waits for an answer) goes to the camera, which
 * publishes its mode back; the components publish their values without a callback.
 */
package dji.keysdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.keysdk.callback.ActionCallback;
import dji.keysdk.callback.GetCallback;
import dji.keysdk.callback.KeyListener;
import dji.keysdk.callback.SetCallback;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

/**
 * Unlike the SDK's KeyManager, which checks each key against the connected product and sends set
 * values on to it, this stub says true to isKeySupported for every key. It keeps set values
 * locally, passing only a camera mode set with a callback on to the camera. performAction runs
 * only the camera and flight-controller actions in its switch; other keys fail with
 * COMMON_UNSUPPORTED, and every action fails with COMMON_DISCONNECTED unless an aircraft is
 * connected.
 */
public class KeyManager {
    private static final KeyManager INSTANCE = new KeyManager();

    private final Map<DJIKey, Object> values = new HashMap<>();
    private final Map<DJIKey, List<KeyListener>> listeners = new HashMap<>();

    public static KeyManager getInstance() {
        return INSTANCE;
    }

    public Object getValue(DJIKey key) {
        return values.get(key);
    }

    public void getValue(DJIKey key, GetCallback callback) {
        Object value = values.get(key);
        if (value == null) {
            callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        } else {
            callback.onSuccess(value);
        }
    }

    /** Stores a value and tells the key's listeners when it changed. */
    public void setValue(DJIKey key, Object value, SetCallback callback) {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (callback != null && key.equals(CameraKey.create(CameraKey.MODE)) && product != null && product.getCamera() != null) {
            product.getCamera().setMode((SettingsDefinitions.CameraMode) value, error -> {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onFailure(error);
                }
            });
            return;
        }
        Object old = values.put(key, value);
        if (old == null ? value != null : !old.equals(value)) {
            for (KeyListener listener : new ArrayList<>(listeners.getOrDefault(key, new ArrayList<>()))) {
                listener.onValueChange(old, value);
            }
        }
        if (callback != null) {
            callback.onSuccess();
        }
    }

    public void performAction(DJIKey key, ActionCallback callback, Object... arguments) {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        FlightController controller = product instanceof Aircraft ? ((Aircraft) product).getFlightController() : null;
        if (controller == null) {
            callback.onFailure(DJIError.COMMON_DISCONNECTED);
            return;
        }
        String action = key.toString().substring(key.toString().lastIndexOf('/') + 1);
        dji.common.util.CommonCallbacks.CompletionCallback<DJIError> done = error -> {
            if (error == null) {
                callback.onSuccess();
            } else {
                callback.onFailure(error);
            }
        };
        Camera camera = product.getCamera();
        switch (action) {
            case CameraKey.START_SHOOT_PHOTO:
                camera.startShootPhoto(done);
                break;
            case CameraKey.STOP_SHOOT_PHOTO:
                camera.stopShootPhoto(done);
                break;
            case CameraKey.START_RECORD_VIDEO:
                camera.startRecordVideo(done);
                break;
            case CameraKey.STOP_RECORD_VIDEO:
                camera.stopRecordVideo(done);
                break;
            case FlightControllerKey.TAKE_OFF:
                controller.startTakeoff(done);
                break;
            case FlightControllerKey.START_LANDING:
            case FlightControllerKey.CONFIRM_LANDING:
                controller.startLanding(done);
                break;
            case FlightControllerKey.CANCEL_LANDING:
                controller.cancelLanding(done);
                break;
            case FlightControllerKey.START_GO_HOME:
                controller.startGoHome(done);
                break;
            case FlightControllerKey.CANCEL_GO_HOME:
                controller.cancelGoHome(done);
                break;
            default:
                callback.onFailure(DJIError.COMMON_UNSUPPORTED);
        }
    }

    public void addListener(DJIKey key, KeyListener listener) {
        listeners.computeIfAbsent(key, k -> new ArrayList<>()).add(listener);
    }

    public void removeListener(KeyListener listener) {
        for (List<KeyListener> list : listeners.values()) {
            list.remove(listener);
        }
    }

    public boolean isKeySupported(DJIKey key) {
        return true;
    }

    public void removeKey(DJIKey key) {
        values.remove(key);
    }
}
