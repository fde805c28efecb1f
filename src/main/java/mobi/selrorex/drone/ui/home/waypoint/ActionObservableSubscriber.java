/*
 * Runs one waypoint action when subscribed, then completes the emitter once that action is done.
 * Type 1 takes a photo, and type 2 turns the gimbal yaw toward the tile's heading. Completion is
 * usually delayed through the executor's main handler; if there is no handler, the emitter
 * completes at once. The photo path also reports its result and then notifies a listener or
 * broadcasts an error. onError is never called, so a failed photo still ends in onComplete.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Intent;

import com.example.base.dataModel.RainbowWaypointActionType;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

import unnamed.CameraController;
import unnamed.ErrorInfo;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.WaypointActionEntry;

public class ActionObservableSubscriber implements ObservableOnSubscribe {
    public final ActionObservableMapper actionObservableMapper;
    public final Integer actionType;

    public ActionObservableSubscriber(ActionObservableMapper actionObservableMapper, Integer actionType) {
        this.actionObservableMapper = actionObservableMapper;
        this.actionType = actionType;
    }

    @Override
    public void subscribe(ObservableEmitter observableEmitter) {
        // Only types 1 and 2 are handled; for any other value, subscribe returns without
        // signalling the emitter. A null actionType throws NullPointerException on unboxing.
        switch (actionType) {
            case 1:
                // 拍照
                CameraController cameraController = CameraController.INSTANCE;
                WaypointActionEntry actionEntry = actionObservableMapper.actionEntry;
                TileInfo tile = actionObservableMapper.tile;

                // The camera callback decides when to complete, so nothing is emitted until the
                // shot finishes.
                cameraController.startShootPhoto(errorInfo -> onPhotoTaken(actionEntry, observableEmitter, tile, errorInfo));
                break;
            case 2:
                // 云台
                if(WaypointMissionExecutor.getGimbalController(actionObservableMapper.executor) != null && actionObservableMapper.actionEntry.count == 101){
                    float gimbalYawAngle = (actionObservableMapper.tile.getParams().heading);
                    float currentYaw = WaypointMissionExecutor.getGimbalController(actionObservableMapper.executor).getYaw();
                    // Worked example: heading 90 and current yaw 83 give a difference of 7. That
                    // is above the 5-degree tolerance, so the gimbal rotates, and it uses speed
                    // level 1 because 7 is at most 10. A difference of 20 would use level 2.
                    float differenceYaw = Math.abs(currentYaw - gimbalYawAngle);
                    if (differenceYaw <= 5.0F) {
                        observableEmitter.onComplete();
                    } else {
                        int gimbalSpeedLevel = differenceYaw > 10.0F ? 2 : 1;
                        // Completion waits for the rotation callback, which runs
                        // stopAndCompleteAfterDelay.
                        WaypointMissionExecutor.getInstance().rotateGimbalAsync(gimbalYawAngle, gimbalSpeedLevel, () -> stopAndCompleteAfterDelay(observableEmitter));
                    }
                } else {
                    observableEmitter.onComplete();
                }
                break;
        }
    }

    /**
     * Each of these three helpers only completes the emitter. The delay comes from the postDelayed
     * call that schedules it.
     */
    public static void completeAfterShortDelay(ObservableEmitter observableEmitter) {
        observableEmitter.onComplete();
    }

    public static void completeAfterMediumDelay(ObservableEmitter observableEmitter) {
        observableEmitter.onComplete();
    }

    public static void completeAfterLongDelay(ObservableEmitter observableEmitter) {
        observableEmitter.onComplete();
    }

    public final void onPhotoTaken(WaypointActionEntry actionEntry, ObservableEmitter observableEmitter,  TileInfo tile, ErrorInfo error) {
        // The shot's outcome, including any error, is reported to the executor before completion
        // is scheduled.
        WaypointMissionExecutor.reportSetting(actionObservableMapper.executor, StringDecoder.decode("",134), error);

        // Delay choice: with a handler and count other than 101, completion waits 2000 ms. With
        // count 101 and a multiple-timing or multiple-distance action on the tile, it waits 3000
        // ms. In every other case, including a missing handler, it completes at once.
        if (WaypointMissionExecutor.getMainHandler(actionObservableMapper.executor) != null && actionEntry.count != 101) {
            WaypointMissionExecutor.getMainHandler(actionObservableMapper.executor).postDelayed(() -> completeAfterMediumDelay(observableEmitter), 2000L);
        } else if (WaypointMissionExecutor.getMainHandler(actionObservableMapper.executor) != null &&
                (tile.hasAction(RainbowWaypointActionType.START_MULTIPLE_TIMING) ||
                tile.hasAction(RainbowWaypointActionType.START_MULTIPLE_DISTANCE))) {
            WaypointMissionExecutor.getMainHandler(actionObservableMapper.executor).postDelayed(() -> completeAfterLongDelay(observableEmitter), 3000L);
        } else {
            observableEmitter.onComplete();
        }

        // These notifications run after completion is scheduled. In the immediate branch,
        // onComplete has already fired before onPhotoCaptured or the error broadcast.
        if (error == null) {
            WaypointMissionExecutor.getMissionListener(actionObservableMapper.executor).onPhotoCaptured();
        } else {
            // A failed shot is broadcast as a "take_photo_error" intent carrying the error's
            // description.
            WaypointMissionExecutor.getLocalBroadcast(actionObservableMapper.executor).onAction(new Intent("take_photo_error"), null, error.getDescription());
        }
    }

    /**
     * The executor's timed tasks are stopped first, then completion follows 300 ms later. Without
     * a handler it completes immediately.
     */
    public final void stopAndCompleteAfterDelay(ObservableEmitter observableEmitter){
        // 停止所有定时任务
        actionObservableMapper.executor.stopAllTasks();
        if(WaypointMissionExecutor.getMainHandler(actionObservableMapper.executor) != null){
            WaypointMissionExecutor.getMainHandler(actionObservableMapper.executor).postDelayed(() -> completeAfterShortDelay(observableEmitter), 300L);
        } else {
            observableEmitter.onComplete();
        }
    }
}
