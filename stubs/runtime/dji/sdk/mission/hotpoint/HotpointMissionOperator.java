/*
 * Run-time stand-in for the SDK's hotpoint operator (the provided jar's classes don't load on a
 * JVM): flies the aircraft round the hotpoint. Once a second of mission time the aircraft moves on
 * the circle by the angular velocity and the listeners get an update, until the mission is stopped.
 */
package dji.sdk.mission.hotpoint;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.hotpoint.HotpointMission;
import dji.common.mission.hotpoint.HotpointMissionEvent;
import dji.common.mission.hotpoint.HotpointMissionState;
import dji.common.mission.hotpoint.HotpointStartPoint;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class HotpointMissionOperator {
    private static final double EARTH_RADIUS = 6378137;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HotpointMissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::tick;
    private HotpointMissionState state = HotpointMissionState.READY_TO_EXECUTE;
    private HotpointMission mission;
    private FlightController controller;
    private double bearing;
    private double travelled;

    public void addListener(HotpointMissionOperatorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(HotpointMissionOperatorListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public HotpointMissionState getCurrentState() {
        return state;
    }

    /** Degrees flown round the hotpoint since the mission started. */
    public double getTravelledAngle() {
        return travelled;
    }

    public void startMission(HotpointMission mission, CommonCallbacks.CompletionCallback callback) {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        FlightController flightController = product instanceof Aircraft ? ((Aircraft) product).getFlightController() : null;
        DJIError error = flightController == null ? DJIError.COMMON_DISCONNECTED
                : state != HotpointMissionState.READY_TO_EXECUTE || !flightController.getState().isFlying()
                ? DJIError.COMMON_EXECUTION_FAILED : mission.checkParameters();
        if (error == null) {
            this.mission = mission;
            controller = flightController;
            travelled = 0;
            bearing = startBearing(mission, flightController.getState().getAircraftLocation());
            moveAircraft();
            setState(HotpointMissionState.EXECUTING);
        }
        if (callback != null) callback.onResult(error);
        if (error == null) {
            for (HotpointMissionOperatorListener listener : listeners) listener.onExecutionStart();
            handler.postDelayed(tick, 1000);
        }
    }

    public void pause(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == HotpointMissionState.EXECUTING;
        if (ok) {
            handler.removeCallbacks(tick);
            setState(HotpointMissionState.EXECUTION_PAUSED);
        }
        if (callback != null) callback.onResult(ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    public void resume(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == HotpointMissionState.EXECUTION_PAUSED;
        if (ok) {
            setState(HotpointMissionState.EXECUTING);
            handler.postDelayed(tick, 1000);
        }
        if (callback != null) callback.onResult(ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    public void stop(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == HotpointMissionState.EXECUTING || state == HotpointMissionState.EXECUTION_PAUSED;
        if (ok) {
            handler.removeCallbacks(tick);
            setState(HotpointMissionState.READY_TO_EXECUTE);
        }
        if (callback != null) callback.onResult(ok ? null : DJIError.COMMON_EXECUTION_FAILED);
        if (ok) {
            for (HotpointMissionOperatorListener listener : listeners) listener.onExecutionFinish(null);
        }
    }

    private void tick() {
        float step = mission.getAngularVelocity();
        bearing += mission.isClockwise() ? step : -step;
        travelled += step;
        moveAircraft();
        setState(HotpointMissionState.EXECUTING);
        if (state == HotpointMissionState.EXECUTING) handler.postDelayed(tick, 1000);
    }

    private void setState(HotpointMissionState newState) {
        HotpointMissionEvent event = new HotpointMissionEvent.Builder().previousState(state).currentState(newState)
                .radius((float) mission.getRadius())
                .maxAngularVelocity(HotpointMission.maxAngularVelocity(mission.getRadius())).build();
        state = newState;
        for (HotpointMissionOperatorListener listener : listeners) listener.onExecutionUpdate(event);
    }

    private static double startBearing(HotpointMission mission, LocationCoordinate3D aircraft) {
        HotpointStartPoint start = mission.getStartPoint();
        if (start == HotpointStartPoint.NORTH) return 0;
        if (start == HotpointStartPoint.EAST) return 90;
        if (start == HotpointStartPoint.SOUTH) return 180;
        if (start == HotpointStartPoint.WEST) return 270;
        LocationCoordinate2D centre = mission.getHotpoint();
        double north = aircraft.getLatitude() - centre.getLatitude();
        double east = (aircraft.getLongitude() - centre.getLongitude()) * Math.cos(Math.toRadians(centre.getLatitude()));
        return Math.toDegrees(Math.atan2(east, north));
    }

    /**
     * Unlike the SDK, where the aircraft flies the circle and reports where it is, this stub
     * writes the aircraft's location straight onto the circle point at the current bearing and the
     * mission altitude, so startMission moves it there at once from wherever it was.
     */
    private void moveAircraft() {
        LocationCoordinate2D centre = mission.getHotpoint();
        double b = Math.toRadians(bearing);
        double r = mission.getRadius() / EARTH_RADIUS;
        LocationCoordinate3D location = controller.getState().getAircraftLocation();
        location.setLatitude(centre.getLatitude() + Math.toDegrees(r * Math.cos(b)));
        location.setLongitude(centre.getLongitude()
                + Math.toDegrees(r * Math.sin(b) / Math.cos(Math.toRadians(centre.getLatitude()))));
        location.setAltitude((float) mission.getAltitude());
        controller.notifyState();
    }
}
