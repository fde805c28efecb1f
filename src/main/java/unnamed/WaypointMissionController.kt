/*
 * Builds a waypoint mission from a WaypointMissionConfig, loads and uploads it through the mission
 * operator taken from TimelineController, and passes start, pause, resume, stop and retry-upload
 * on to that operator. The operator is looked up again on each call, and when it is null the SDK
 * call is skipped without any callback. SDK errors pass through ErrorMapper before reaching
 * callbacks. uploadMission registers an inner listener adapter that stores the latest mission
 * state and execution event in this object's fields, which the status properties read. Any
 * previously registered adapter is removed first.
 */
package unnamed

import android.content.Context
import com.example.base.dataModel.RainbowWaypointActionType
import dji.common.error.DJIError
import dji.common.mission.waypoint.Waypoint
import dji.common.mission.waypoint.WaypointAction
import dji.common.mission.waypoint.WaypointMission
import dji.common.mission.waypoint.WaypointMissionDownloadEvent
import dji.common.mission.waypoint.WaypointMissionExecuteState
import dji.common.mission.waypoint.WaypointMissionExecutionEvent
import dji.common.mission.waypoint.WaypointMissionState
import dji.common.mission.waypoint.WaypointMissionUploadEvent
import dji.sdk.mission.waypoint.WaypointMissionOperator
import dji.sdk.mission.waypoint.WaypointMissionOperatorListener

object WaypointMissionController {

    // 存储执行事件信息
    private var executionEvent: WaypointMissionExecutionEvent? = null
    // 任务状态
    private var missionState: WaypointMissionState? = null
    // 任务操作监听器
    private var operatorListener: WaypointMissionOperatorListener? = null

    // 设置任务执行事件
    fun setExecutionEvent(event: WaypointMissionExecutionEvent?) {
        // Written by the listener adapter and never reset here, so isMissionFinished keeps
        // reflecting the last execution event until a newer one arrives.
        executionEvent = event
    }


    // 设置任务状态
    fun setMissionState(state: WaypointMissionState?) {
        // Both upload and execution updates write this field, so the status properties reflect
        // whichever update arrived last.
        missionState = state
    }

    // 暂停任务回调
    private fun pauseCallback(callback: ResultCallback?, djiError: DJIError?) {
        // The five ResultCallback helpers convert the SDK error the same way; a null callback
        // drops the result.
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    // 继续任务回调
    private fun resumeCallback(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    // 重试上传回调
    private fun retryUploadCallback(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    // 开始任务回调
    private fun startCallback(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    // 停止任务回调
    private fun stopCallback(callback: ResultCallback?, djiError: DJIError?) {
        callback?.onResult(ErrorMapper.instance.convertError(djiError))
    }

    // 上传任务回调
    private fun uploadCallback(callback: WaypointMissionCallback, djiError: DJIError?) {
        // The upload result goes to onUploadResult rather than to a ResultCallback.
        callback.onUploadResult(ErrorMapper.instance.convertError(djiError))
    }

    // 获取航点任务操作器
    fun getOperator(): WaypointMissionOperator? {
        // Null when TimelineController has no mission control.
        return TimelineController.instance.getMissionControl()?.waypointMissionOperator
    }

    // 判断任务是否处于执行完成动作阶段
    val isMissionFinished: Boolean
        get() = executionEvent?.progress?.executeState == WaypointMissionExecuteState.FINISHED_ACTION

    /**
     * A paused mission has its own state, so this is false while the mission is paused.
     */
    val isExecuting: Boolean
        get() = missionState == WaypointMissionState.EXECUTING

    // 判断任务是否暂停
    val isPaused: Boolean
        get() = missionState == WaypointMissionState.EXECUTION_PAUSED


    //暂停任务
    fun pauseMission(callback: ResultCallback?) {
        getOperator()?.pauseMission { e -> pauseCallback(callback, e) }
    }


    // 清除监听器
    fun clearListener() {
        operatorListener?.let {
            // With no operator, removal is skipped, but the field is still cleared below.
            getOperator()?.removeListener(it)
        }
        operatorListener = null
    }

    //继续任务
    fun resumeMission(callback: ResultCallback?) {
        getOperator()?.resumeMission { e -> resumeCallback(callback, e) }
    }

    // 重试上传任务
    fun reupload(callback: ResultCallback?) {
        getOperator()?.retryUploadMission { e -> retryUploadCallback(callback, e) }
    }

    //开始任务
    fun startMission(callback: ResultCallback?) {
        getOperator()?.startMission { e -> startCallback(callback, e) }
    }

    //结束任务
    fun stopMission(callback: ResultCallback?) {
        try {
            // An exception thrown by the call is caught and ignored, and the callback is not
            // invoked in that case.
            getOperator()?.stopMission { e -> stopCallback(callback, e) }
        } catch (e: Exception) {
        }
    }

    //上传任务
    fun uploadMission(
        context: Context,
        wayPointMission: WaypointMissionConfig,
        listener: WaypointMissionCallback
    ) {

        // 构建航点任务
        val builder = WaypointMission.Builder()
            .maxFlightSpeed(wayPointMission.gimbalPitch.toFloat())
            .autoFlightSpeed(wayPointMission.maxSpeed.toFloat())
            .finishedAction(
                EnumConverter.toDjiWaypointMissionFinishedAction(wayPointMission.finishedAction)!!
            )
            .flightPathMode(
                EnumConverter.toDjiWaypointMissionFlightPathMode(wayPointMission.flightPathMode)!!
            )
            .headingMode(
                EnumConverter.toDjiWaypointMissionHeadingMode(wayPointMission.headingMode)!!
            )
            .setGimbalPitchRotationEnabled(wayPointMission.isSpeedFixed)

        // 清除之前的监听器
        clearListener()

        // 创建监听器
        val adapter = WaypointMissionListenerAdapter(listener)
        // Kept so that the next clearListener call can remove this adapter.
        operatorListener = adapter

        // Registered before loading and uploading, so upload state changes reach setMissionState.
        getOperator()?.addListener(adapter)

        // 最近一次遇到的连拍动作，跨航点保留
        var potentialToDoEntry: WaypointActionEntry? = null

        // 添加航点到构造器
        for (key in wayPointMission.waypoints.keys) {
            // Entries that are not a TileInfo, or that have no waypoint, are skipped. Waypoints
            // are added in the order the map's keys iterate.
            val wayPoint = (wayPointMission.waypoints[key] as? TileInfo)?.waypoint
            wayPoint ?: continue
            val lat = wayPoint.position.latitude
            val lon = wayPoint.position.longitude
            val alt = wayPoint.height
            val waypoint = Waypoint(lat, lon, alt)

            val radius = wayPoint.radius
            // Corner radius has a floor: 0.05 becomes 0.2, and 1.5 stays 1.5.
            if (radius < 0.2) {
                waypoint.cornerRadiusInMeters = 0.2f
            } else {
                waypoint.cornerRadiusInMeters = radius
            }
            waypoint.heading = wayPoint.index
            waypoint.gimbalPitch = wayPoint.speed.toFloat()
            val actions = ArrayList<WaypointAction>()


            for (actionEntry in wayPoint.actions) {
                val actionId = actionEntry.actionType
                // 连拍动作不作为航点动作，单独处理
                if (actionId === RainbowWaypointActionType.STOP_MULTIPLE
                    || actionId === RainbowWaypointActionType.START_MULTIPLE_TIMING
                    || actionId === RainbowWaypointActionType.START_MULTIPLE_DISTANCE
                ) {
                    // Within one waypoint, a later multiple-shot entry replaces an earlier one, so
                    // only the last one counts.
                    potentialToDoEntry = actionEntry
                } else {
                    actions.add(
                        WaypointAction(
                            EnumConverter.toDjiWaypointActionType(actionId),
                            actionEntry.count
                        )
                    )
                }
            }


            // Because the entry survives across iterations, a START_MULTIPLE_TIMING entry with
            // count 3 on one waypoint sets shootPhotoTimeInterval to 3.0 on it and on every
            // following waypoint without its own multiple-shot entry. STOP_MULTIPLE sets neither
            // interval.
            if (potentialToDoEntry != null) {
                if (potentialToDoEntry.actionType === RainbowWaypointActionType.START_MULTIPLE_TIMING) {
                    val interval = potentialToDoEntry.count
                    waypoint.shootPhotoTimeInterval = interval.toFloat()
                } else if (potentialToDoEntry.actionType === RainbowWaypointActionType.START_MULTIPLE_DISTANCE) {
                    val distance = potentialToDoEntry.count
                    waypoint.shootPhotoDistanceInterval = distance.toFloat()
                }
            }

            // Assigned even when empty, so a waypoint that has only multiple-shot entries gets an
            // empty action list.
            waypoint.waypointActions = actions

            waypoint.speed = wayPoint.heading.toFloat()
            builder.addWaypoint(waypoint)
        }

        // 加载任务
        val error = getOperator()?.loadMission(builder.build())

        // A null error means the load succeeded, but it is also null when there is no operator,
        // and in that case the upload call is skipped as well.
        if (error == null) {
            // 上传任务
            getOperator()?.uploadMission { e -> uploadCallback(listener, e) }
        } else {
            // The upload is not attempted when loading fails. The listener gets onUploadFailed
            // instead of onUploadResult.
            listener.onUploadFailed(ErrorMapper.instance.convertError(error))
        }
    }

    // 航点任务监听器适配器
    class WaypointMissionListenerAdapter(private val listener: WaypointMissionCallback) :
        WaypointMissionOperatorListener {

        // 下载更新回调
        override fun onDownloadUpdate(waypointMissionDownloadEvent: WaypointMissionDownloadEvent) {}
        // 上传更新回调
        override fun onUploadUpdate(waypointMissionUploadEvent: WaypointMissionUploadEvent) {
            // Upload events only update the state; the WaypointMissionCallback hears about the
            // upload only through uploadCallback.
            setMissionState(waypointMissionUploadEvent.currentState)
        }

        //任务执行更新
        override fun onExecutionUpdate(waypointMissionExecutionEvent: WaypointMissionExecutionEvent) {
            setMissionState(waypointMissionExecutionEvent.currentState)
            setExecutionEvent(waypointMissionExecutionEvent)
            // Reports the target waypoint index, or 0 when the event has no progress.
            listener.onProgress(waypointMissionExecutionEvent.getProgress()?.targetWaypointIndex ?: 0)
        }

        //任务开始回调
        override fun onExecutionStart() {
            // Passed straight through with no state change.
            listener.onExecutionStart()
        }


        //任务完成回调
        override fun onExecutionFinish(djiError: DJIError?) {
            listener.onExecutionFinish(ErrorMapper.instance.convertError(djiError))
        }
    }

}
