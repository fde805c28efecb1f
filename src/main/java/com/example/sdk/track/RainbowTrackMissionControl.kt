/*
 * Wraps the SDK's active-track operator behind the app's own mission and callback types. Each call
 * looks up the operator from RainbowMissionControl.missionControl, converts the app mission to an
 * ActiveTrackMission, and passes SDK errors through ObjectConvertUtils.rainbowError to the app
 * callback. When there is no operator, the start, stop and confirm calls do nothing and their
 * callbacks never fire. startTracking keeps a single SDK listener in trackListener, and each
 * tracking event updates isAutoSensingSupported, which isAutoTracking reads, so auto-sensing can
 * only be reported after at least one event has arrived.
 */
package com.example.sdk.track

import com.example.base.dataModel.RainbowActiveTrackMission
import com.example.base.dataModel.RainbowQuickShotMode
import com.example.base.dataModel.RainbowSpotlightMode
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowTrackMissionOperatorListener
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.timeLine.RainbowMissionControl

import dji.common.mission.activetrack.ActiveTrackMission
import dji.common.mission.activetrack.ActiveTrackState
import dji.sdk.mission.activetrack.ActiveTrackMissionOperatorListener
import dji.sdk.mission.activetrack.ActiveTrackOperator

/**
 * Rainbow动态追踪任务
 * 使用Rainbow动态追踪任务类:[RainbowActiveTrackMission]
 * 追踪状态回调接口:[RainbowTrackMissionOperatorListener]
 * 结果回调接口:[RainbowCompletionCallback]
 * */
object RainbowTrackMissionControl {

    /**
     * 转换为 DJI 动态追踪任务
     * */
    private fun getActiveTrackMission(mission: RainbowActiveTrackMission): ActiveTrackMission {
        // A null quick-shot or spotlight mode is replaced with UNKNOWN before conversion, so those
        // SDK fields never receive null; mode and targetIndex are copied without any fallback.
        return ActiveTrackMission().apply {
            this.targetRect = mission.targetRect
            this.mode = EnumUtil.DJIENUM(mission.mode)
            this.quickShotMode = EnumUtil.DJIENUM(mission.quickShotMode ?: RainbowQuickShotMode.UNKNOWN)
            this.spotlightMode = EnumUtil.DJIENUM(mission.spotlightMode ?: RainbowSpotlightMode.UNKNOWN)
            this.targetIndex = mission.targetIndex
        }
    }

    /**
     * 获取 动态追踪操作
     * */
    private fun getActiveTrackOperator(): ActiveTrackOperator? {
        // The operator is fetched on every call instead of being cached, so it follows changes to
        // missionControl; a null result makes callers skip the SDK call.
        return RainbowMissionControl.missionControl?.activeTrackOperator
    }

    /**
     * 确认智能追踪任务
     * */
    fun acceptConfirmation(callback: RainbowCompletionCallback?) {
        // The callback runs from the SDK's completion handler; if there is no operator, neither
        // the SDK nor the callback is invoked.
        getActiveTrackOperator()?.acceptConfirmation {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    /**
     * 追踪事件中是否带有自动识别的目标
     * */
    var isAutoSensingSupported = false

    /**
     * Holds the listener added by the most recent startTracking call, so the next call can remove
     * it before registering a replacement.
     */
    private var trackListener: ActiveTrackMissionOperatorListener? = null

    /**
     * 判断是否 支持自动追踪识别 和 自动快速追踪识别
     * */
    fun isAutoTracking(): Boolean {
        // The operator flags are consulted only after a tracking event has set the support flag;
        // for example, isAutoSensingEnabled false with quick-shot sensing true still gives true.
        return if (isAutoSensingSupported) {
            (getActiveTrackOperator()?.isAutoSensingEnabled  ?: false)
                    || (getActiveTrackOperator()?.isAutoSensingForQuickShotEnabled ?: false)
        } else {
            // In this branch the flag is false, so this always returns false.
            isAutoSensingSupported
        }
    }

    /**
     * 检查操作是否存在
     * @return Boolean
     * */
    fun isNull(): Boolean =
        getActiveTrackOperator() == null

    /**
     * 开始智能追踪自动識別任務
     * @see ActiveTrackOperator.startAutoSensingMission
     * */
    fun startAutoSensingMission(
        mission: RainbowActiveTrackMission,
        callback: RainbowCompletionCallback?
    ) {
        // Uses the same mission conversion as startTracking, and errors go through the same
        // conversion to the callback.
        getActiveTrackOperator()?.startAutoSensingMission(getActiveTrackMission(mission)) {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    /**
     * 开始智能追踪任務
     * @see ActiveTrackOperator.startTracking
     * */
    fun startTracking(mission: RainbowActiveTrackMission, listener: RainbowTrackMissionOperatorListener) {
        // Each call replaces the listener registered by the previous call.
        trackListener?.let { getActiveTrackOperator()?.removeListener(it) }
        // Converts each SDK tracking event into a target rectangle plus a three-way state code for
        // the app listener, and updates the auto-sensing flag along the way.
        val newListener = ActiveTrackMissionOperatorListener {
            // Any auto-sensed subject that has a target rectangle sets the flag to true; an empty
            // subject list leaves the flag unchanged.
            it.trackingState?.autoSensedSubjects?.forEach { subject ->
                subject.targetRect?.let { _ ->
                    isAutoSensingSupported = true
                }
            }
            // The flag is cleared only when the subject list is absent and a plain target
            // rectangle is present; a null tracking state leaves the flag as it was.
            if (it.trackingState?.autoSensedSubjects == null) {
                it.trackingState?.targetRect?.let { _ ->
                    isAutoSensingSupported = false
                }
            }
            // 0: 识别或等待确认, 1: 追踪中, 2: 其他
            val trackState = with(it.currentState) {
                // For example, WAITING_FOR_CONFIRMATION maps to 0, CANNOT_CONFIRM maps to 1, and
                // any state not listed here maps to 2.
                when (this) {
                    ActiveTrackState.AUTO_SENSING -> 0
                    ActiveTrackState.AUTO_SENSING_FOR_QUICK_SHOT -> 0
                    ActiveTrackState.WAITING_FOR_CONFIRMATION -> 0
                    ActiveTrackState.AIRCRAFT_FOLLOWING -> 1
                    ActiveTrackState.ONLY_CAMERA_FOLLOWING -> 1
                    ActiveTrackState.FINDING_TRACKED_TARGET -> 1
                    ActiveTrackState.CANNOT_CONFIRM -> 1
                    ActiveTrackState.PERFORMING_QUICK_SHOT -> 1
                    else -> 2
                }
            }
            // The rectangle can be null when the event carries no tracking state.
            listener.onUpdate(it.trackingState?.targetRect, trackState)
        }
        trackListener = newListener
        // The listener is added before startTracking, so events from the new mission reach it.
        getActiveTrackOperator()?.addListener(newListener)
        // startTrackingResult is reported separately from onUpdate; with no operator, neither one
        // is called.
        getActiveTrackOperator()?.startTracking(getActiveTrackMission(mission)) {
            listener.startTrackingResult(ObjectConvertUtils.rainbowError(it))
        }
    }

    /**
     * 停止智能追踪任務
     * @param callback Rainbow回調接口[RainbowCompletionCallback]
     * @see ActiveTrackOperator.stopTracking
     * */
    fun stopTracking(callback: RainbowCompletionCallback?) {
        // This does not remove trackListener; it stays registered until the next startTracking
        // call replaces it.
        getActiveTrackOperator()?.stopTracking {
            callback?.onResult(ObjectConvertUtils.rainbowError(it))
        }
    }


}
