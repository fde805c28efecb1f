/*
 * Run-time stand-in for the SDK's waypoint operator (the provided jar's classes don't load on a
 * JVM). A loaded mission is checked, uploaded waypoint by waypoint and then flown: once a second
 * of mission time the aircraft moves toward the target waypoint by the mission's speed, rising or
 * sinking to its altitude; at the last one the finished action (return home, land) is carried out.
 * Each step is reported to the listeners. The mission lives on the aircraft it was loaded on: a newly
 * connected aircraft has none.
 */
package dji.sdk.mission.waypoint;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.waypoint.Waypoint;
import dji.common.mission.waypoint.WaypointExecutionProgress;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionExecuteState;
import dji.common.mission.waypoint.WaypointMissionExecutionEvent;
import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.common.mission.waypoint.WaypointMissionUploadEvent;
import dji.common.mission.waypoint.WaypointUploadProgress;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class WaypointMissionOperator {
    private static final double METRES_PER_DEGREE = 111320;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<WaypointMissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
    private final Runnable tick = this::tick;
    private WaypointMissionState state = WaypointMissionState.READY_TO_UPLOAD;
    private WaypointMission mission;
    private FlightController controller;
    private BaseProduct aircraft;
    private int target;

    public void addListener(WaypointMissionOperatorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(WaypointMissionOperatorListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public WaypointMissionState getCurrentState() {
        forgetOtherAircraft();
        return state;
    }

    public WaypointMission getLoadedMission() {
        forgetOtherAircraft();
        return mission;
    }

    /** Index of the waypoint the aircraft is flying to. */
    public int getTargetWaypointIndex() {
        return target;
    }

    public DJIError loadMission(WaypointMission mission) {
        forgetOtherAircraft();
        if (state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED) {
            return DJIError.COMMON_EXECUTION_FAILED;
        }
        DJIError error = mission.checkParameters();
        if (error == null) {
            this.mission = mission;
            state = WaypointMissionState.READY_TO_UPLOAD;
        }
        return error;
    }

    /**
     * Every upload event is sent, and the callback answered, before this method returns. The SDK's
     * operator instead uploads the mission over the link and reports progress asynchronously.
     */
    public void uploadMission(CommonCallbacks.CompletionCallback callback) {
        if (mission == null || state != WaypointMissionState.READY_TO_UPLOAD || aircraftController() == null) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        WaypointUploadProgress progress = new WaypointUploadProgress();
        progress.totalWaypointCount = mission.getWaypointCount();
        progress.isSummaryUploaded = true;
        setUploadState(WaypointMissionState.UPLOADING, progress);
        for (int i = 0; i < mission.getWaypointCount(); i++) {
            progress.uploadedWaypointIndex = i;
            setUploadState(WaypointMissionState.UPLOADING, progress);
        }
        setUploadState(WaypointMissionState.READY_TO_EXECUTE, progress);
        answer(callback, null);
    }

    public void retryUploadMission(CommonCallbacks.CompletionCallback callback) {
        uploadMission(callback);
    }

    public void startMission(CommonCallbacks.CompletionCallback callback) {
        controller = aircraftController();
        if (controller == null || state != WaypointMissionState.READY_TO_EXECUTE) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        if (!controller.getState().isFlying()) {
            controller.startTakeoff(null);
        }
        target = 0;
        setExecutionState(WaypointMissionState.EXECUTING, WaypointMissionExecuteState.INITIALIZING, false);
        answer(callback, null);
        for (WaypointMissionOperatorListener listener : listeners) {
            listener.onExecutionStart();
        }
        handler.postDelayed(tick, 1000);
    }

    public void pauseMission(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == WaypointMissionState.EXECUTING;
        if (ok) {
            handler.removeCallbacks(tick);
            setExecutionState(WaypointMissionState.EXECUTION_PAUSED, WaypointMissionExecuteState.PAUSED, false);
        }
        answer(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    public void resumeMission(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == WaypointMissionState.EXECUTION_PAUSED;
        if (ok) {
            setExecutionState(WaypointMissionState.EXECUTING, WaypointMissionExecuteState.MOVING, false);
            handler.postDelayed(tick, 1000);
        }
        answer(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    public void stopMission(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == WaypointMissionState.EXECUTING || state == WaypointMissionState.EXECUTION_PAUSED;
        if (ok) {
            finish(null);
        }
        answer(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    private void tick() {
        Waypoint waypoint = mission.getWaypointList().get(target);
        FlightControllerState flightState = controller.getState();
        LocationCoordinate3D location = flightState.getAircraftLocation();
        double north = (waypoint.coordinate.getLatitude() - location.getLatitude()) * METRES_PER_DEGREE;
        double east = (waypoint.coordinate.getLongitude() - location.getLongitude()) * METRES_PER_DEGREE
                * Math.cos(Math.toRadians(location.getLatitude()));
        double distance = Math.hypot(north, east);
        float speed = waypoint.speed > 0 ? waypoint.speed : Math.abs(mission.getAutoFlightSpeed());
        boolean reached = distance <= Math.max(speed, 0.5);
        if (reached) {
            location.setLatitude(waypoint.coordinate.getLatitude());
            location.setLongitude(waypoint.coordinate.getLongitude());
            location.setAltitude(waypoint.altitude);
        } else {
            double part = speed / distance;
            location.setLatitude(location.getLatitude() + north * part / METRES_PER_DEGREE);
            location.setLongitude(location.getLongitude() + (waypoint.coordinate.getLongitude() - location.getLongitude()) * part);
            location.setAltitude(location.getAltitude() + (waypoint.altitude - location.getAltitude()) * (float) Math.min(1, part));
        }
        controller.notifyState();
        setExecutionState(WaypointMissionState.EXECUTING,
                reached ? WaypointMissionExecuteState.FINISHED_ACTION : WaypointMissionExecuteState.MOVING, reached);
        if (reached && target == mission.getWaypointCount() - 1) {
            finish(null);
            return;
        }
        if (reached) {
            target++;
        }
        handler.postDelayed(tick, 1000);
    }

    private void finish(DJIError error) {
        handler.removeCallbacks(tick);
        state = WaypointMissionState.READY_TO_UPLOAD;
        if (error == null && target == mission.getWaypointCount() - 1) {
            if (mission.getFinishedAction() == WaypointMissionFinishedAction.GO_HOME) {
                controller.startGoHome(null);
            } else if (mission.getFinishedAction() == WaypointMissionFinishedAction.AUTO_LAND) {
                controller.startLanding(null);
            }
        }
        for (WaypointMissionOperatorListener listener : listeners) {
            listener.onExecutionFinish(error);
        }
    }

    private void forgetOtherAircraft() {
        if (aircraft != DJISDKManager.getInstance().getProduct()) {
            handler.removeCallbacks(tick);
            mission = null;
            state = WaypointMissionState.READY_TO_UPLOAD;
            aircraft = DJISDKManager.getInstance().getProduct();
        }
    }

    private void setUploadState(WaypointMissionState newState, WaypointUploadProgress progress) {
        WaypointMissionUploadEvent event = new WaypointMissionUploadEvent(state, newState, progress, null);
        state = newState;
        for (WaypointMissionOperatorListener listener : listeners) {
            listener.onUploadUpdate(event);
        }
    }

    private void setExecutionState(WaypointMissionState newState, WaypointMissionExecuteState step, boolean reached) {
        WaypointExecutionProgress progress = new WaypointExecutionProgress();
        progress.targetWaypointIndex = target;
        progress.isWaypointReached = reached;
        progress.executeState = step;
        progress.totalWaypointCount = mission.getWaypointCount();
        WaypointMissionExecutionEvent event = new WaypointMissionExecutionEvent(state, newState, progress);
        state = newState;
        for (WaypointMissionOperatorListener listener : listeners) {
            listener.onExecutionUpdate(event);
        }
    }

    private static FlightController aircraftController() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        return product instanceof Aircraft ? ((Aircraft) product).getFlightController() : null;
    }

    private static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }
}
