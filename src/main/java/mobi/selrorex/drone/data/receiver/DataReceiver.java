/*
 * Keeps listeners informed of aircraft state. Each receipt of the connection-change broadcast
 * re-reads the product and then re-registers SDK callbacks for the remote controller battery,
 * uplink signal, aircraft battery, flight controller, gimbal and camera. Each callback posts to a
 * main-looper handler and fans the update out to every registered IDataListener, in the order they
 * were added. Some results are also kept in fields (SD card presence, gimbal pitch capability,
 * aircraft location), and flight limits and modes are saved through SharedPreUtil. Nothing arrives
 * until registerReceiver has been called and a connection-change broadcast has followed.
 */
package mobi.selrorex.drone.data.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import dji.common.airlink.SignalQualityCallback;
import dji.common.camera.SettingsDefinitions;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LEDsSettings;
import dji.common.gimbal.CapabilityKey;
import dji.common.gimbal.GimbalMode;
import dji.common.gimbal.GimbalState;
import dji.common.model.LocationCoordinate2D;
import dji.common.product.Model;
import dji.common.remotecontroller.BatteryState;
import dji.common.util.CommonCallbacks;
import dji.common.util.DJIParamCapability;
import dji.common.util.DJIParamMinMaxCapability;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

/**
 * 数据接收类
 *
 */
public class DataReceiver {
    /**
     * Action the receiver filters on; registerReceiver subscribes to this action alone, so
     * connection changes must be broadcast with exactly this string to trigger any callback
     * registration.
     */
    public static final String FLAG_CONNECTION_CHANGE = "dji_sdk_connection_change";
    /**
     * Created lazily by getInstance with the HelperApp application context; the public constructor
     * can still build separate instances with their own listeners and receiver.
     */
    private static DataReceiver sInstance;

    private Context context;
    /**
     * Fetched from RainbowApp only while null, so later connection checks call isConnected on the
     * first product object obtained.
     */
    private BaseProduct mBaseProduct;
    private IntentFilter mFilter;
    private List<IDataListener> mListenerList;
    /**
     * Edge flag for flight logging: set on the first flying update and cleared on the next
     * non-flying one, so "fly_all" is logged once per takeoff.
     */
    private boolean isSendFly = false;
    private BroadcastReceiver mReceiver;
    /**
     * Filled lazily by the aircraft battery callback and read there to report the satellite count
     * alongside each battery update.
     */
    private FlightController mFlightController;
    /**
     * Starts true and is only changed by SD card storage updates, so callers see "inserted" until
     * the camera reports otherwise.
     */
    private boolean mIsSdcardInserted = true;

    private static final String TAG = DataReceiver.class.getSimpleName();
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whatever thread the
     * SDK callback arrived on.
     */
    private Handler mHandler;
    /**
     * Stays null until getSettingConfig finds a gimbal whose capability map is non-null; it is
     * also null when that map has no pitch entry.
     */
    private DJIParamMinMaxCapability mPitchAdjustCapability;
    private LocationCoordinate2D mAircraftLocation;
    private Camera mCamera;

    public static DataReceiver getInstance() {
        if (sInstance == null) {
            sInstance = new DataReceiver(HelperApp.getApplication());
        }
        return sInstance;
    }

    /**
     * The receiver ignores the intent's contents: every matching broadcast, connect or disconnect,
     * runs registerCallBack and then updateAircraft.
     */
    public DataReceiver(Context ctx) {
        this.context = ctx;
        mListenerList = new LinkedList<>();
        mHandler = new Handler(Looper.getMainLooper());
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // registerCallBack runs first so listeners are queued a connect or disconnect
                // notice before any state updates from the callbacks registered next.
                registerCallBack();
                updateAircraft();
            }
        };
    }

    /**
     * Null is ignored, but duplicates are not checked, so a listener added twice receives every
     * event twice.
     */
    public void addDataListener(IDataListener listener) {
        if (listener != null)
            mListenerList.add(listener);
    }

    /**
     * List.remove(Object) drops only the first occurrence, so a listener added twice stays
     * registered after one removal.
     */
    public void removeDataListener(IDataListener listener) {
        if (listener != null)
            mListenerList.remove(listener);
    }

    /**
     * mFilter doubles as the "registered" flag, so repeated calls register the receiver only once.
     */
    public void registerReceiver() {
        if (mFilter == null) {
            mFilter = new IntentFilter();
            mFilter.addAction(FLAG_CONNECTION_CHANGE);
            context.registerReceiver(mReceiver, mFilter);
        }
    }

    /**
     * Clearing mFilter lets a later registerReceiver call register again.
     */
    public void unRegisterReceiver() {
        if (mFilter != null && mReceiver != null) {
            context.unregisterReceiver(mReceiver);
            mFilter = null;
        }
    }

    public boolean isSdcardInserted(){
        return mIsSdcardInserted;
    }

    /**
     * Null before a connected gimbal has reported capabilities, so callers must check for null
     * before reading its range.
     */
    public DJIParamMinMaxCapability getPitchAdjustCapability(){
        return mPitchAdjustCapability;
    }

    /**
     * 注册状态回调
     */
    private void registerCallBack() {
        // Fetched only while null; once set, this object is reused for every later connection
        // check.
        if (mBaseProduct == null) {
            mBaseProduct = RainbowApp.getProductInstance();
        }
        
        // Connected: queue a connect notice, cache the camera, register battery and signal
        // callbacks, then request settings. Otherwise only a disconnect notice is queued.
        if(mBaseProduct != null && mBaseProduct.isConnected()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IDataListener listener : mListenerList) {
                        listener.onAircraftConnect();
                    }
                }
            });
            
            if(mCamera == null){
                mCamera = RainbowApp.getCameraInstance();
            }
            setBatteryCallBack();
            // Issues asynchronous reads; the values land in SharedPreUtil later, not by the time
            // this returns.
            getSettingConfig();
        }else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (IDataListener listener : mListenerList) {
                        listener.onAircraftDisconnect();
                    }
                }
            });
        }
    }

    /**
     * 注册控制电池回调
     */
    private void setBatteryCallBack() {
        // Needs both an aircraft and a connected product; otherwise no callbacks are registered
        // and listeners get no controller, signal or battery updates.
        final Aircraft aircraft = RainbowApp.getAircraftInstance();
        if (aircraft == null) {
            return;
        }

        if (mBaseProduct == null || !mBaseProduct.isConnected()) {
            return;
        } else {
            // Any exception during registration is shown as a toast with its message and printed;
            // callbacks registered before the failing step stay in place.
            try {
                if (aircraft.getRemoteController() != null) {
                    aircraft.getRemoteController().setChargeRemainingCallback(new BatteryState.Callback() {
                        @Override
                        public void onUpdate(final BatteryState batteryState) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for (IDataListener listener : mListenerList) {
                                        listener.onUpdateController(batteryState);
                                    }
                                }
                            });
                        }
                    });
                }

                // The uplink quality integer is forwarded to listeners unchanged.
                if(mBaseProduct.getAirLink() != null){
                    mBaseProduct.getAirLink().setUplinkSignalQualityCallback(new SignalQualityCallback() {
                        @Override
                        public void onUpdate(final int i) {
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    for(IDataListener listener : mListenerList){
                                        listener.onUpdateSignalQuality(i);
                                    }
                                }
                            });
                        }
                    });
                }

                if (aircraft.getBattery() != null) {
                    aircraft.getBattery().setStateCallback(new dji.common.battery.BatteryState.Callback() {
                        @Override
                        public void onUpdate(final dji.common.battery.BatteryState batteryState) {
                            // The flight controller is fetched on the first battery update, on the
                            // SDK's callback thread.
                            if(mFlightController == null){
                                mFlightController = aircraft.getFlightController();
                            }
                            // A null battery state is only logged; listeners get neither a battery
                            // nor a GPS update for it.
                            if (batteryState == null) {
                                Log.e(TAG, "The battery is empty!");
                            } else {
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for(IDataListener listener : mListenerList){
                                            listener.onUpdateAircraftBatteryState(batteryState);
                                            // For each listener the battery state comes first,
                                            // then the satellite count, read from the flight
                                            // controller's state when the posted task runs, not
                                            // when the battery update arrived.
                                            if(mFlightController != null){
                                                listener.onUpdateGPSCount(mFlightController.getState().getSatelliteCount());
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    });

                    }
                }catch (Exception e){
                    Toast.makeText(context.getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
        }
    }

    /**
     * 注册飞行器回调
     */
    private void updateAircraft() {
        // Needs a connected aircraft with a flight controller; otherwise no flight, gimbal or
        // camera callbacks are registered.
        Aircraft aircraft = RainbowApp.getAircraftInstance();
        if (aircraft == null || !aircraft.isConnected()) {
            return;
        } else {
            FlightController flightController = aircraft.getFlightController();
            if (flightController == null) {
                return;
            }
            flightController.setStateCallback(new FlightControllerState.Callback() {
                @Override
                public void onUpdate(final FlightControllerState flightControllerState) {
                    // Example: flying values false, true, true, false, true log the event on the
                    // second and fifth updates only.
                    if (!isSendFly && flightControllerState.isFlying()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("Mode name", RainbowApp.getWayPoint());
                        EventUtil.INSTANCE.logAtEvent("fly_all", map);
                        isSendFly = true;
                    }
                    if (!flightControllerState.isFlying() && isSendFly) {
                        isSendFly = false;
                    }
                    // Snapshot for getAircraftLocation. It stays null until the first flight
                    // controller update.
                    mAircraftLocation = new LocationCoordinate2D(flightControllerState.getAircraftLocation().getLatitude(), flightControllerState.getAircraftLocation().getLongitude());
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for(IDataListener listener : mListenerList){
                                listener.onUpdateFlightControllerState(flightControllerState);
                            }
                        }
                    });
                }
            });
            if (aircraft.getGimbal() != null) {
                aircraft.getGimbal().setStateCallback(new GimbalState.Callback() {
                    @Override
                    public void onUpdate(final GimbalState gimbalState) {
                        // UNKNOWN modes are not saved, so the stored "gimbal_mode" keeps the last
                        // known mode.
                        if(gimbalState.getMode() != GimbalMode.UNKNOWN) {
                            SharedPreUtil.saveInt("gimbal_mode", gimbalState.getMode().value());
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for(IDataListener listener : mListenerList){
                                    listener.onUpdateGimbalState(gimbalState);
                                }
                            }
                        });
                    }
                });
            }
            if(aircraft.getCamera() != null){
                aircraft.getCamera().setStorageStateCallBack(new StorageState.Callback() {
                    @Override
                    public void onUpdate(final StorageState storageState) {
                        if(storageState != null) {
                            // Only SD card updates are acted on; other storage locations neither
                            // change mIsSdcardInserted nor reach listeners.
                            if (storageState.getStorageLocation() == SettingsDefinitions.StorageLocation.SDCARD) {
                                mIsSdcardInserted = storageState.isInserted();
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (IDataListener listener : mListenerList) {
                                            listener.onUpdateStorageState(storageState);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });

                aircraft.getCamera().setSystemStateCallback(new SystemState.Callback() {
                    @Override
                    public void onUpdate(final SystemState systemState) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for(IDataListener listener : mListenerList){
                                    listener.onUpdateCameraState(systemState);
                                }
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Five asynchronous reads, each saved under its own key on success; failures are ignored,
     * leaving any previously saved value. The pitch capability is read synchronously at the end.
     */
    private void getSettingConfig() {
        Aircraft aircraft = RainbowApp.getAircraftInstance();
        if (aircraft == null || !aircraft.isConnected()) {
            return;
        } else {
            FlightController flightController = aircraft.getFlightController();
            if(flightController == null){
                return;
            }
            flightController.getMaxFlightHeight(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    SharedPreUtil.saveInt("flight_max_height", integer);
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });

            flightController.getGoHomeHeightInMeters(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    SharedPreUtil.saveInt("flight_go_home",integer);
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });

            flightController.getMaxFlightRadius(new CommonCallbacks.CompletionCallbackWith<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    SharedPreUtil.saveInt("flight_distance_limit",integer);
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });

            flightController.getLEDsEnabledSettings(new CommonCallbacks.CompletionCallbackWith<LEDsSettings>() {
                @Override
                public void onSuccess(LEDsSettings ledsSettings) {
                    // Only the front LED state is saved under "flight_led_switch".
                    SharedPreUtil.saveBoolean("flight_led_switch", ledsSettings.areFrontLEDsOn());
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });

            flightController.getConnectionFailSafeBehavior(new CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior>() {
                @Override
                public void onSuccess(ConnectionFailSafeBehavior connectionFailSafeBehavior) {
                    SharedPreUtil.saveInt("connect_fail_safe_behavior", connectionFailSafeBehavior.value());
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });
            if (aircraft.getGimbal() != null) {
                // If the capability map has no pitch entry, the field becomes null; the cast
                // assumes that entry is a min-max capability.
                Map<CapabilityKey, ? extends DJIParamCapability> gimbalCap = aircraft.getGimbal().getCapabilities();
                if (gimbalCap != null) {
                    mPitchAdjustCapability = (DJIParamMinMaxCapability) gimbalCap.get(CapabilityKey.ADJUST_PITCH);
                }
            }
        }
    }
    
    /**
     * Returns UNKNOWN_AIRCRAFT when disconnected; when connected it also saves the model's display
     * name so getAircraftName can return it later.
     */
    public Model getAircraftModel(){
        Aircraft aircraft = RainbowApp.getAircraftInstance();
        if(aircraft == null || !aircraft.isConnected()){
            return Model.UNKNOWN_AIRCRAFT;
        } else {
            if (aircraft.getModel() != null) {
                SharedPreUtil.saveString("product_name", aircraft.getModel().getDisplayName());
            }
            return aircraft.getModel();
        }
    }
    
    /**
     * Disconnected or model-less: returns the last saved name, or UNKNOWN_AIRCRAFT's display name
     * if none was saved. Connected with a model: saves and returns the live name.
     */
    public String getAircraftName(){
        Aircraft aircraft = RainbowApp.getAircraftInstance();
        if(aircraft == null || !aircraft.isConnected()){
            return SharedPreUtil.getString("product_name", Model.UNKNOWN_AIRCRAFT.getDisplayName());
        } else {
            if(aircraft.getModel() != null) {
                SharedPreUtil.saveString("product_name", aircraft.getModel().getDisplayName());
                return aircraft.getModel().getDisplayName();
            }
            return SharedPreUtil.getString("product_name", Model.UNKNOWN_AIRCRAFT.getDisplayName());
        }
    }

    /**
     * Null until the first flight controller update after a connection broadcast; afterwards the
     * last location seen, even after disconnect.
     */
    public LocationCoordinate2D getAircraftLocation(){
        return mAircraftLocation;
    }

    }
