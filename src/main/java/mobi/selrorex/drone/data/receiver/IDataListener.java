/*
 * Callbacks DataReceiver calls on the main thread, one per kind of SDK update plus connect and
 * disconnect notices; implementors must provide every method.
 */
package mobi.selrorex.drone.data.receiver;

import dji.common.battery.BatteryState;
import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.gimbal.GimbalState;

/**
 * 数据监听类
 */
public interface IDataListener {

    /**
     * 连接成功
     */
    void onAircraftConnect();

    /**
     * 连接断开
     */
    void onAircraftDisconnect();

    void onUpdateAircraftBatteryState(BatteryState batteryState);

    /**
     * Remote controller battery, a different BatteryState type from the aircraft battery above.
     */
    void onUpdateController(dji.common.remotecontroller.BatteryState batteryState);

    void onUpdateFlightControllerState(FlightControllerState flightControllerState);

    void onUpdateStorageState(StorageState storageState);

    void onUpdateGimbalState(GimbalState gimbalState);

    void onUpdateSignalQuality(int signalQuality);

    void onUpdateCameraState(SystemState systemState);

    /**
     * Sent right after each aircraft battery update.
     */
    void onUpdateGPSCount(int satelliteCount);
}
