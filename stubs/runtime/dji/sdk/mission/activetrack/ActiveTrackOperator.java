/*
 * Run-time stand-in for the SDK's active-track operator (the provided jar's classes don't load on
 * a JVM): a box drawn on the view starts tracking, which waits for confirmation and then follows;
 * the flying aircraft is needed. It senses no subjects by itself.
 */
package dji.sdk.mission.activetrack;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dji.common.error.DJIError;
import dji.common.mission.activetrack.ActiveTrackMission;
import dji.common.mission.activetrack.ActiveTrackMissionEvent;
import dji.common.mission.activetrack.ActiveTrackState;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

public class ActiveTrackOperator {
    private final List<ActiveTrackMissionOperatorListener> listeners = new CopyOnWriteArrayList<>();
    private ActiveTrackState state = ActiveTrackState.IDLE;

    public void addListener(ActiveTrackMissionOperatorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ActiveTrackMissionOperatorListener listener) {
        listeners.remove(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public ActiveTrackState getCurrentState() {
        return state;
    }

    public void startTracking(ActiveTrackMission mission, CommonCallbacks.CompletionCallback callback) {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        DJIError error = !(product instanceof Aircraft) ? DJIError.COMMON_DISCONNECTED
                : !((Aircraft) product).getFlightController().getState().isFlying() || state != ActiveTrackState.IDLE
                ? DJIError.COMMON_EXECUTION_FAILED : mission.isValid() ? null : DJIError.COMMON_PARAM_INVALID;
        answer(callback, error);
        if (error == null) setState(ActiveTrackState.WAITING_FOR_CONFIRMATION);
    }

    /** Follows a subject the aircraft sensed; the stand-in senses none. */
    public void startAutoSensingMission(ActiveTrackMission mission, CommonCallbacks.CompletionCallback callback) {
        // Whatever mission it is given, this stub answers COMMON_PARAM_INVALID and leaves the
        // state as it was, whereas the SDK's operator tries to start the auto-sensing mission it
        // is handed.
        answer(callback, DJIError.COMMON_PARAM_INVALID);
    }

    public void acceptConfirmation(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state == ActiveTrackState.WAITING_FOR_CONFIRMATION;
        answer(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
        if (ok) setState(ActiveTrackState.AIRCRAFT_FOLLOWING);
    }

    public void rejectConfirmation(CommonCallbacks.CompletionCallback callback) {
        stopTracking(callback);
    }

    public void stopTracking(CommonCallbacks.CompletionCallback callback) {
        boolean ok = state != ActiveTrackState.IDLE;
        answer(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
        if (ok) setState(ActiveTrackState.IDLE);
    }

    private void setState(ActiveTrackState newState) {
        ActiveTrackMissionEvent event = new ActiveTrackMissionEvent(state, newState, null);
        state = newState;
        for (ActiveTrackMissionOperatorListener listener : listeners) listener.onUpdate(event);
    }

    private static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) callback.onResult(error);
    }
}
