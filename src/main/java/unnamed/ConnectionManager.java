/*
 * Passes aircraft connection events on to a list of ConnectionListener objects and caches a few
 * aircraft values for later reads. A broadcast receiver set up by registerConnectionReceiver calls
 * onConnectionChanged on each connection broadcast. When a product is connected, that posts
 * notifyConnected to the main thread, which then registers battery, signal and status callbacks;
 * it also queries settings and subscribes to flight, gimbal and camera state. Incoming updates go
 * to every listener, and some are also written to SettingsStore or kept in fields such as
 * location, failSafeEnabled and internalStorage. A disconnect pauses NoOpController and posts
 * notifyDisconnected to the main thread.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.base.dataModel.RainbowConnectionFailSafeBehavior;
import com.example.base.dataModel.RainbowGimbalMode;
import com.example.base.dataModel.RainbowModel;

import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

public class ConnectionManager {

    /**
     * Shared instance, set lazily by getInstance with the application context; the constructor
     * does not set it, so objects built with new stay separate from it.
     */
    public static ConnectionManager instance;
    public BroadcastReceiver connectionReceiver;
    public IntentFilter intentFilter;

    /**
     * Copy-on-write, so a listener added or removed during a notification loop does not disturb
     * that loop, which works on the list as it was when the loop began.
     */
    public List<ConnectionListener> listeners;
    public Context context;

    /**
     * Latitude and longitude of the last AircraftStatus passed to onFlyStateChanged; null until
     * the first status arrives.
     */
    public GeoPoint2 location;
    /**
     * Gimbal pitch limits read in subscribeToSettings; null before the first connected callback.
     */
    public ValueRange primaryState;
    /**
     * Gimbal yaw limits read in subscribeToSettings; null before the first connected callback.
     */
    public ValueRange secondaryState;
    /**
     * Bound to the main looper, so connect and disconnect notifications reach listeners on the UI
     * thread whatever thread the event arrived on.
     */
    public Handler mainHandler;

    /**
     * True once the fly_all event has been logged for the current flight, and cleared by the first
     * non-airborne status, so each takeoff logs one event.
     */
    public boolean flyReported = false;
    /**
     * Mirrors isAvailable of the last non-null StorageLocationInfo; starts true.
     */
    public boolean failSafeEnabled = true;
    /**
     * Written by StorageLocationCallback: false for SD card or on error, true for any other
     * location.
     */
    public boolean internalStorage = false;

    public ConnectionManager(Context context) {
        this.context = context;
        listeners = new CopyOnWriteArrayList<>();
        mainHandler = new Handler(Looper.getMainLooper());
        connectionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Runs first, so the settings queries and the posted connect notice are issued
                // before the state listeners below are registered again on each connected
                // broadcast.
                onConnectionChanged();
                if (ProductHelper.instance.isProductConnected()) {
                    ConnectionManager.this.subscribeToStates();
                }
            }
        };
    }

    public static ConnectionManager getInstance() {
        if (instance == null) {
            instance = new ConnectionManager(HelperApp.getAppContext());
        }
        return instance;
    }

    /**
     * Fed by the signal quality callback from registerCallbacks; each listener gets the raw value,
     * null included.
     */
    public final void notifyIntegerChanged(Integer integer) {
        for (ConnectionListener listener : listeners) {
            listener.onSignalQuality(integer);
        }
    }

    /**
     * Null statuses are dropped. For each listener the mission status goes first, followed by the
     * current flight controller state only while a controller is present.
     */
    public final void notifyStatusChanged(MissionStatus status) {
        if (status != null) {
            for (ConnectionListener listener : listeners) {
                listener.onMissionStatus(status);
                if (!FlightControllerHelper.INSTANCE.isControllerMissing()) {
                    listener.onFlightControllerState(FlightControllerHelper.INSTANCE.getFlightControllerState());
                }
            }
        }
    }

    public final void notifyListChanged(List list) {
        for (ConnectionListener listener : listeners) {
            listener.onDiagnostics(list);
        }
    }

    /**
     * Example: the statuses airborne, airborne, landed, airborne log fly_all twice. The first
     * airborne one logs and sets flyReported, the second is skipped, landed clears the flag, and
     * the last logs again.
     */
    public final void onFlyStateChanged(AircraftStatus status) {
        if (!flyReported && status.isAirborne()) {
            Map<String, String> map = new HashMap<>();
            map.put("Mode name", RainbowApp.getWayPoint());
            Analytics.INSTANCE.logEvent("fly_all", map);
            flyReported = true;
        }

        if (!status.isAirborne() && flyReported) {
            flyReported = false;
        }

        // Location is refreshed on every status, airborne or not, before listeners see that
        // status.
        location = new GeoPoint2(status.getAircraftLocation().getLatitude(), status.getAircraftLocation().getLongitude());
        for (ConnectionListener listener : listeners) {
            listener.onAircraftStatus(status);
        }
    }

    public final void onGimbalModeChanged(GimbalConfig config) {
        // UNKNOWN is not stored, so the last known mode stays in settings, while listeners still
        // get every config.
        if (config.getMode() != RainbowGimbalMode.UNKNOWN) {
            SettingsStore.putInt(StringConstants.KEY_GIMBAL_MODE, config.getMode().ordinal());
        }

        for (ConnectionListener listener : listeners) {
            listener.onGimbalConfig(config);
        }
    }

    /**
     * A null info skips the flag and the listeners, but the storage location query still runs
     * every time, and its result lands in internalStorage through StorageLocationCallback.
     */
    public final void onFailSafeChanged(StorageLocationInfo failSafe) {
        if (failSafe != null) {
            failSafeEnabled = failSafe.isAvailable();
            for (ConnectionListener listener : listeners) {
                listener.onStorageInfo(failSafe);
            }
        }
        CameraController.instance.queryStorageLocation(new StorageLocationCallback(this));
    }

    public final void onStateUpdated(CameraStateInfo state) {
        for (ConnectionListener listener : listeners) {
            listener.onCameraState(state);
        }
    }

    /**
     * The pause happens on the calling thread, while the listener callbacks are deferred to the
     * main thread.
     */
    public final void onDisconnected() {
        NoOpController.instance.pause();
        mainHandler.post(this::notifyDisconnected);
    }

    public final void notifyDataChanged(BatteryInfo batteryInfo) {
        for (ConnectionListener listener : listeners) {
            listener.onBatteryInfo(batteryInfo);
        }
    }

    public ValueRange getPrimaryState() {
        return primaryState;
    }

    public ValueRange getSecondaryState() {
        return secondaryState;
    }

    /**
     * On the connected path, listeners are told later on the main thread, while the diagnostics
     * subscription, the obstacle avoidance query and the settings queries start at once on the
     * current thread.
     */
    public final void onConnectionChanged() {
        if (ProductHelper.instance.isProductConnected()) {
            mainHandler.post(this::notifyConnected);
            subscribeListChanges();
            queryFlag();
            subscribeToSettings();
        } else {
            onDisconnected();
        }
    }

    public GeoPoint2 getLocation() {
        return location;
    }

    /**
     * The live name wins and is saved to SettingsStore when it is non-empty and the aircraft is
     * known. Otherwise the saved ordinal is read from the SAVE_MODEL preferences, defaulting to
     * UNKNOWN_AIRCRAFT's ordinal. An ordinal outside RainbowModel.values() throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getModelName() {
        String modelName = ProductHelper.instance.getModelName();
        if (!TextUtils.isEmpty(modelName) && !ProductHelper.instance.isUnknownAircraft()) {
            SettingsStore.putString(StringConstants.AIRCRAFT_MODEL, modelName);
            return modelName;
        }
        SharedPreferences sharedPreferences = context.getSharedPreferences("SAVE_MODEL", Context.MODE_PRIVATE);
        int typeOrdinal = sharedPreferences.getInt("type", RainbowModel.UNKNOWN_AIRCRAFT.ordinal());
        return RainbowModel.values()[typeOrdinal].toString();
    }

    /**
     * Null is ignored and duplicates are not checked, so a listener added twice is notified twice.
     */
    public void addListener(ConnectionListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * intentFilter doubles as the registered flag: while it is non-null, repeat calls do nothing,
     * until unregisterConnectionReceiver clears it.
     */
    public void registerConnectionReceiver() {
        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("dji_sdk_connection_change");
            if (Build.VERSION.SDK_INT >= 33) {
                // 4 = Context.RECEIVER_NOT_EXPORTED
                context.registerReceiver(connectionReceiver, intentFilter, 4);
            } else context.registerReceiver(connectionReceiver, intentFilter);
        }
    }

    public void removeListener(ConnectionListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Errors are ignored, so listeners hear nothing when the query fails; on success the Boolean
     * goes to each listener.
     */
    public final void queryFlag() {
        MappingCallback callback = new MappingCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onSuccess(Object value) {
                onResult((Boolean) value);
            }

            public void onResult(Boolean aBoolean) {
                for (ConnectionListener listener : listeners) {
                    listener.onObstacleAvoidance(aBoolean);
                }
            }
        };
        FlightAssistantGateway.instance.fetchObstacleAvoidance(callback);
    }

    /**
     * An exception from any registration skips the ones after it in the block and is shown as a
     * toast. The method runs from notifyConnected on the main thread, once per connect.
     */
    public final void registerCallbacks() {
        try {
            MappingStyleController.INSTANCE.registerChargeRemainingCallback(value -> notifyDataChanged((BatteryInfo) value));
            SignalQualityMonitor.INSTANCE.listenSignalQuality(value -> notifyIntegerChanged((Integer) value));
            BatteryMonitor.INSTANCE.registerBatteryCallback(value -> notifyStatusChanged((MissionStatus) value));
        } catch (Exception error) {
            Toast.makeText(context.getApplicationContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            error.printStackTrace();
        }
    }

    /**
     * Each query writes to SettingsStore only in its success callback, so a failed query leaves
     * the stored value as it was. The NoOpController stop and the gimbal limit reads run in this
     * call itself, not in any callback.
     */
    public final void subscribeToSettings() {
        FlightControllerHelper.INSTANCE.queryMaxFlightHeight(new MappingCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onSuccess(Object value) {
                onResult((Integer) value);
            }

            public void onResult(Integer integer) {
                SettingsStore.putInt("ddbbbf2fcc1f0762a26d2366ef3a36c7811fb753e1a78661", integer);
            }
        });
        FlightControllerHelper.INSTANCE.queryGoHomeHeight(new MappingCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onSuccess(Object value) {
                onResult((Integer) value);
            }

            public void onResult(Integer integer) {
                SettingsStore.putInt("dab60cd9fbc0342fd4197c38e1c04055", integer);
            }
        });
        FlightControllerHelper.INSTANCE.queryMaxFlightRadius(new MappingCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onSuccess(Object value) {
                onResult((Integer) value);
            }

            public void onResult(Integer integer) {
                SettingsStore.putInt(StringConstants.KEY_DISTANCE_LIMIT, integer);
            }
        });
        FlightControllerHelper.INSTANCE.queryLedsSettings(new MappingCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onSuccess(Object value) {
                onResult((LedSwitches) value);
            }

            public void onResult(LedSwitches settings) {
                SettingsStore.putBoolean("b5da852b765517f8e0bcf8f09fa020bea7e98f6925612f7f", settings.isEnabled());
            }
        });
        FlightControllerHelper.INSTANCE.getFailSafeBehavior(new MappingCallback() {
            @Override
            public void onError(ErrorInfo errorInfo) {
            }

            @Override
            public void onSuccess(Object value) {
                onResult((RainbowConnectionFailSafeBehavior) value);
            }

            public void onResult(RainbowConnectionFailSafeBehavior downLoadCommand) {
                // Stored as the enum ordinal, so readers must map it back with the same enum
                // order.
                SettingsStore.putInt(StringConstants.KEY_FAIL_SAFE_BEHAVIOR, downLoadCommand.ordinal());
            }
        });
        NoOpController.instance.stop();
        primaryState = GimbalHelper.INSTANCE.getPitchLimits();
        secondaryState = GimbalHelper.INSTANCE.getYawLimits();
    }

    public boolean isInternalStorage() {
        return internalStorage;
    }

    public boolean isFailSafeEnabled() {
        return failSafeEnabled;
    }

    /**
     * Unregisters only when registerConnectionReceiver registered the receiver; clearing
     * intentFilter allows a later register call to go through.
     */
    public void unregisterConnectionReceiver() {
        if (intentFilter != null && connectionReceiver != null) {
            context.unregisterReceiver(connectionReceiver);
            intentFilter = null;
        }
    }

    public final void subscribeListChanges() {
        // Each diagnostics list is forwarded to every listener through notifyListChanged.
        DiagnosticsNotifier.instance.setDiagnosticsCallback(this::notifyListChanged);
    }

    /**
     * Called from the receiver on every connected broadcast, so these listeners are set again on
     * each one.
     */
    public final void subscribeToStates() {
        FlightControllerHelper.INSTANCE.setStateCallback(this::onFlyStateChanged);
        GimbalHelper.INSTANCE.setStateListener(this::onGimbalModeChanged);
        CameraController.instance.registerSdCardInsertedListener(null); // keeps the insert flag the storage updates read
        CameraController.instance.registerStorageListeners(value -> onFailSafeChanged((StorageLocationInfo) value));
        CameraController.instance.registerSystemStateListener(value -> onStateUpdated((CameraStateInfo) value));
    }

    public final void notifyDisconnected() {
        for (ConnectionListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    public final void notifyConnected() {
        // Listeners hear onConnected before the data callbacks are registered, so the first
        // battery, signal or status update comes after it.
        for (ConnectionListener listener : this.listeners) {
            listener.onConnected();
        }
        registerCallbacks();
    }

}
