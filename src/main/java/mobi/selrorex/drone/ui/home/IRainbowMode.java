/*
 * Contract for one mode of the home screen. It covers lifecycle hooks, incoming gimbal and
 * flight-controller state, aircraft connect and disconnect events, mission start and stop,
 * switching between map and camera, and visibility. It also takes an action handler for the events
 * the mode sends out.
 */
package mobi.selrorex.drone.ui.home;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.gimbal.GimbalState;

import mobi.selrorex.drone.ui.action.IActionHandler;

public interface IRainbowMode {

    /**
     * Reports which RainbowMode constant this implementation stands for.
     */
    RainbowMode getRainbowMode();

    void init();

    void uninit();

    void destroy();

    void updateGimbalState(GimbalState state);

    void updateAircraftLocation(FlightControllerState state, boolean isGPSCountVaild);

    void onAircraftConnect();

    void onAircraftDisconnect();

    boolean isFlying();

    boolean isExecuting();

    void camera2Map();

    void map2Camera();

    void startMission();

    void stopMission();

    void clear();

    void show();

    void hide();

    void setActionHandler(IActionHandler actionHandler);

}
