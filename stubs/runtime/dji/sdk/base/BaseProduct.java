/* Run-time stand-in for the SDK's connected product (the provided jar's classes don't load on a JVM). */
package dji.sdk.base;

import dji.common.product.Model;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dji.common.util.CommonCallbacks;
import dji.sdk.battery.Battery;
import dji.sdk.camera.Camera;
import dji.sdk.gimbal.Gimbal;
import dji.sdk.sdkmanager.DJISDKManager;

public abstract class BaseProduct {
    private Model model = Model.UNKNOWN_AIRCRAFT;
    private String name;
    private final Camera camera = new Camera();

    public enum ComponentKey {
        CAMERA, GIMBAL, REMOTE_CONTROLLER, FLIGHT_CONTROLLER, BATTERY, AIR_LINK
    }

    public BaseProduct(DJISDKManager.SDKManagerCallback callback) {
    }

    public Model getModel() {
        return model;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    /** Connected while the SDK manager holds this product. */
    public boolean isConnected() {
        return DJISDKManager.getInstance().getProduct() == this;
    }

    public void setName(String name, CommonCallbacks.CompletionCallback callback) {
        this.name = name;
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public void getName(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onSuccess(name != null ? name : model.getDisplayName());
    }

    /** The aircraft stand-in reports no diagnostics: the callback hears an empty list. */
    public void setDiagnosticsInformationCallback(DJIDiagnostics.DiagnosticsInformationCallback callback) {
        if (callback != null) {
            callback.onUpdate(new ArrayList<>());
        }
    }

    public Camera getCamera() {
        return camera;
    }

    public List<Camera> getCameras() {
        return Collections.singletonList(camera);
    }

    public Gimbal getGimbal() {
        return null;
    }

    public Battery getBattery() {
        return null;
    }

    /** No air link is simulated: its signal-quality callbacks have nothing to report. */
    public dji.sdk.airlink.AirLink getAirLink() {
        return null;
    }

    public String getFirmwarePackageVersion() {
        return "01.00.0000";
    }

    @Override
    public String toString() {
        return model.getDisplayName();
    }
}
