/*
 * Run-time stand-in for the drone maker's SDK manager (the provided jar's classes don't load on a
 * JVM). Registration always succeeds, and then one simulated aircraft (see Aircraft) connects.
 * Answers come through the program's callbacks on the main thread, as the SDK gives them.
 */
package dji.sdk.sdkmanager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import dji.common.error.DJIError;
import dji.common.error.DJISDKError;
import dji.common.product.Model;
import dji.keysdk.KeyManager;
import dji.keysdk.ProductKey;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.mission.MissionControl;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.products.Aircraft;

public class DJISDKManager {
    public static final String USB_ACCESSORY_ATTACHED = "dji.sdk.USB_ACCESSORY_ATTACHED";

    /** The model the simulated aircraft reports when it connects. */
    public static Model connectedModel = Model.MAVIC_2_PRO;

    private static DJISDKManager instance;
    private final FlyZoneManager flyZoneManager = new FlyZoneManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private SDKManagerCallback callback;
    private boolean registered;
    private BaseProduct product;

    public interface SDKManagerCallback {
        void onRegister(DJIError error);

        void onProductDisconnect();

        void onProductConnect(BaseProduct product);

        void onProductChanged(BaseProduct product);

        void onComponentChange(BaseProduct.ComponentKey key, BaseComponent oldComponent, BaseComponent newComponent);

        void onInitProcess(DJISDKInitEvent event, int progress);

        void onDatabaseDownloadProgress(long current, long total);
    }

    public static synchronized DJISDKManager getInstance() {
        if (instance == null) {
            instance = new DJISDKManager();
        }
        return instance;
    }

    public void registerApp(Context context, SDKManagerCallback callback) {
        this.context = context;
        this.callback = callback;
        // Unlike the SDK, this stub checks no app key and uses no network before reporting
        // success, and it calls startConnectionToProduct itself, which the SDK leaves to the app
        // after a successful registration; onInitProcess and onDatabaseDownloadProgress are never
        // called here.
        handler.post(() -> {
            registered = true;
            callback.onRegister(DJISDKError.REGISTRATION_SUCCESS);
            startConnectionToProduct();
        });
    }

    public FlyZoneManager getFlyZoneManager() {
        return flyZoneManager;
    }

    public boolean hasSDKRegistered() {
        return registered;
    }

    public boolean startConnectionToProduct() {
        if (!registered || product != null) {
            return registered;
        }
        Aircraft aircraft = new Aircraft(callback);
        aircraft.setModel(connectedModel);
        product = aircraft;
        KeyManager.getInstance().setValue(ProductKey.create(ProductKey.CONNECTION), true, null);
        KeyManager.getInstance().setValue(ProductKey.create(ProductKey.MODEL_NAME), connectedModel.getDisplayName(), null);
        handler.post(() -> {
            if (product != aircraft || callback == null) {
                return;
            }
            callback.onProductConnect(aircraft);
            callback.onComponentChange(BaseProduct.ComponentKey.FLIGHT_CONTROLLER, null, aircraft.getFlightController());
        });
        return true;
    }

    public void stopConnectionToProduct() {
        if (product == null) {
            return;
        }
        product = null;
        KeyManager.getInstance().setValue(ProductKey.create(ProductKey.CONNECTION), false, null);
        if (callback != null) {
            handler.post(callback::onProductDisconnect);
        }
    }

    public BaseProduct getProduct() {
        return product;
    }

    /** The mission control, while an aircraft is connected. */
    public MissionControl getMissionControl() {
        return product == null ? null : MissionControl.getInstance();
    }

    public KeyManager getKeyManager() {
        return KeyManager.getInstance();
    }

    public Context getContext() {
        return context;
    }

    public String getLogPath() {
        return context == null ? null : context.getFilesDir().getAbsolutePath() + "/dji-log";
    }

    public String getSDKVersion() {
        return "4.16.4";
    }
}
