/*
 * Run-time stand-in for the SDK's follow-me operator (the provided jar's classes don't load on a
 * JVM): while the mission runs, the flying aircraft heads for the latest target position at the
 * mission's altitude, up to 10 m a second, and the listeners learn how far off it still is.
 */
package dji.sdk.mission.followme;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.followme.FollowMeMission;
import dji.common.mission.followme.FollowMeMissionEvent;
import dji.common.mission.followme.FollowMeMissionState;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class FollowMeMissionOperator {
    private static final double METRES_PER_DEGREE = 111320;
    private static final double STEP_METRES = 10;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<FollowMeMissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::tick;
    private FollowMeMissionState state = FollowMeMissionState.READY_TO_EXECUTE;
    private FlightController controller;
    private LocationCoordinate2D target;
    private float altitude;

    public void addListener(FollowMeMissionOperatorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FollowMeMissionOperatorListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public FollowMeMissionState getCurrentState() {
        return state;
    }

    public LocationCoordinate2D getFollowingTarget() {
        return target;
    }

    public void startMission(FollowMeMission mission, CommonCallbacks.CompletionCallback callback) {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        FlightController flightController = product instanceof Aircraft ? ((Aircraft) product).getFlightController() : null;
        LocationCoordinate2D start = new LocationCoordinate2D(mission.getLatitude(), mission.getLongitude());
        DJIError error = flightController == null ? DJIError.COMMON_DISCONNECTED
                : state != FollowMeMissionState.READY_TO_EXECUTE || !flightController.getState().isFlying()
                ? DJIError.COMMON_EXECUTION_FAILED : start.isValid() ? null : DJIError.COMMON_PARAM_INVALID;
        if (error == null) {
            controller = flightController;
            target = start;
            altitude = mission.getAltitude();
            setState(FollowMeMissionState.EXECUTING);
        }
        if (callback != null) callback.onResult(error);
        if (error == null) {
            for (FollowMeMissionOperatorListener listener : listeners) listener.onExecutionStart();
            handler.postDelayed(tick, 1000);
        }
    }

    public void updateFollowingTarget(LocationCoordinate2D target, CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == FollowMeMissionState.EXECUTING && target != null && target.isValid();
        if (ok) this.target = target;
        if (callback != null) callback.onResult(ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    public void stopMission(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == FollowMeMissionState.EXECUTING;
        if (ok) {
            handler.removeCallbacks(tick);
            setState(FollowMeMissionState.READY_TO_EXECUTE);
        }
        if (callback != null) callback.onResult(ok ? null : DJIError.COMMON_EXECUTION_FAILED);
        if (ok) {
            for (FollowMeMissionOperatorListener listener : listeners) listener.onExecutionFinish(null);
        }
    }

    /**
     * Unlike the SDK, where the aircraft flies toward the target and reports its own position,
     * this stub writes the aircraft's location in the controller state itself once a second, then
     * calls notifyState so the new position is seen.
     */
    private void tick() {
        LocationCoordinate3D location = controller.getState().getAircraftLocation();
        double cos = Math.cos(Math.toRadians(target.getLatitude()));
        double north = (target.getLatitude() - location.getLatitude()) * METRES_PER_DEGREE;
        double east = (target.getLongitude() - location.getLongitude()) * METRES_PER_DEGREE * cos;
        double distance = Math.hypot(north, east);
        double part = distance <= STEP_METRES ? 1 : STEP_METRES / distance;
        location.setLatitude(location.getLatitude() + north * part / METRES_PER_DEGREE);
        location.setLongitude(location.getLongitude() + east * part / (METRES_PER_DEGREE * cos));
        location.setAltitude(altitude);
        controller.notifyState();
        setState(FollowMeMissionState.EXECUTING);
        handler.postDelayed(tick, 1000);
    }

    private void setState(FollowMeMissionState newState) {
        float distance = 0;
        if (controller != null && target != null) {
            LocationCoordinate3D location = controller.getState().getAircraftLocation();
            distance = (float) (Math.hypot(target.getLatitude() - location.getLatitude(),
                    (target.getLongitude() - location.getLongitude()) * Math.cos(Math.toRadians(target.getLatitude())))
                    * METRES_PER_DEGREE);
        }
        FollowMeMissionEvent event = new FollowMeMissionEvent(state, newState, distance);
        state = newState;
        for (FollowMeMissionOperatorListener listener : listeners) listener.onExecutionUpdate(event);
    }
}
