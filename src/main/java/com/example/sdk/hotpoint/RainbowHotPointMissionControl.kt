/*
 * Builds and runs a hotpoint mission on the shared DJI timeline. startHotPointMission copies the
 * caller's RainbowHotPointMission into an SDK HotpointMission and clears RainbowMissionControl's
 * timeline. It then queues an optional takeoff, a gimbal pitch action and the hotpoint action, and
 * starts the timeline only if the mission parameters validate. Results reach the caller's listener
 * by two routes: timeline errors come through RainbowMissionControl, and start and finish events
 * come through the SDK hotpoint operator. Pause, resume and listener removal use that same
 * operator, fetched again from RainbowMissionControl on each call, so none of them does anything
 * while no mission control exists.
 */
package com.example.sdk.hotpoint

import com.example.base.dataModel.RainbowError
import com.example.base.dataModel.RainbowFlightControllerState
import com.example.base.dataModel.RainbowHotPointMission
import com.example.base.listener.RainbowCompletionCallback
import com.example.base.listener.RainbowHotpointMissionOperatorListener
import com.example.sdk.EnumUtil
import com.example.sdk.ObjectConvertUtils
import com.example.sdk.flightController.RainbowFlightController
import com.example.sdk.timeLine.RainbowMissionControl
import dji.common.error.DJIError
import dji.common.gimbal.Attitude
import dji.common.mission.hotpoint.HotpointMission
import dji.common.mission.hotpoint.HotpointMissionEvent
import dji.common.model.LocationCoordinate2D
import dji.sdk.mission.hotpoint.HotpointMissionOperator
import dji.sdk.mission.hotpoint.HotpointMissionOperatorListener
import dji.sdk.mission.timeline.TimelineElement
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction
import dji.sdk.mission.timeline.actions.HotpointAction
import dji.sdk.mission.timeline.actions.TakeOffAction

object RainbowHotPointMissionControl {

    /* Only the pitch is set; Float.MAX_VALUE leaves roll and yaw unchanged */
    private fun getGimbalAction(gimbalPitch : Float): TimelineElement{

        val gpitch = gimbalPitch

        val attitude : Attitude =  Attitude(gpitch, Float.MAX_VALUE, Float.MAX_VALUE);

        val gimbalAttitudeAction : GimbalAttitudeAction =  GimbalAttitudeAction(attitude)
        return gimbalAttitudeAction;

    }

    /**
     * Queues the timeline elements in a fixed order: takeoff, then gimbal pitch, then the
     * hotpoint. Takeoff is queued only when the flight controller reports isFlying as false. A
     * null state makes the comparison with false fail, so that case takes the else branch and
     * queues no takeoff.
     */
    private fun setOfficialHotPoint(gimbalPitch : Float, mission: HotpointMission) {

        var missionElements: MutableList<TimelineElement> = ArrayList()

        val rainbowFlightControllerState : RainbowFlightControllerState? = RainbowFlightController.getFlightControllerState()

        if(rainbowFlightControllerState?.isFlying == false){

            missionElements?.add(TakeOffAction());
            missionElements?.add(getGimbalAction(gimbalPitch))
            missionElements?.add(HotpointAction(mission))

        }
        else{

            missionElements?.add(getGimbalAction(gimbalPitch))
            missionElements?.add(HotpointAction(mission));

        }

        RainbowMissionControl.addMissionActions(missionElements)

    }





    /**
     * Returns null while RainbowMissionControl has no missionControl, and each caller below then
     * skips its call without any signal.
     */
    fun getHotPointMissionOperator(): HotpointMissionOperator? {
        return RainbowMissionControl.missionControl?.hotpointMissionOperator
    }

    fun pauseHotPointMission(completion: (() -> Unit)?){
        val hotPointMissionOperator = getHotPointMissionOperator()
        // completion runs only when the SDK reports no error; on an error the caller receives
        // nothing.
        hotPointMissionOperator?.pause{ error ->
            if(error == null){
                completion?.invoke()
            }
        }

    }


    fun removeAllListeners(){
        val hotPointMissionOperator = getHotPointMissionOperator()
        hotPointMissionOperator?.removeAllListeners()
    }


    fun resumeHotPointMission(completion: (() -> Unit)?) {
        val hotPointMissionOperator = getHotPointMissionOperator()

        // As with pause, a failed resume never invokes completion.
        hotPointMissionOperator?.resume{ error ->
            if(error == null){
                completion?.invoke()
            }
        }

    }

    fun startHotPointMission(hotPointMission: RainbowHotPointMission, gimbalPitch: Float, callback: RainbowHotpointMissionOperatorListener) {


        val hotPointMissionSDK: HotpointMission = HotpointMission()

        hotPointMissionSDK.radius = hotPointMission.radius
        hotPointMissionSDK.angularVelocity = hotPointMission.angularVelocity
        hotPointMissionSDK.startPoint = EnumUtil.DJIENUM(hotPointMission.startPoint)
        hotPointMissionSDK.altitude = hotPointMission.altitude
        hotPointMissionSDK.isClockwise = hotPointMission.isClockwise
        hotPointMissionSDK.heading = EnumUtil.DJIENUM(hotPointMission.heading)
        hotPointMissionSDK.hotpoint = LocationCoordinate2D(hotPointMission.hotPoint.latitude,hotPointMission.hotPoint.longitude)

        // Clears the shared timeline first, so the elements queued next are the only ones
        // scheduled.
        RainbowMissionControl.unscheduleEverything()

        // Elements are queued before the parameters are checked, so after a failed check they
        // remain scheduled but the timeline is not started.
        setOfficialHotPoint(gimbalPitch,hotPointMissionSDK)

        if(hotPointMissionSDK.checkParameters() == null){
            callback.onCheckParameters(null)

            // Each call registers new listeners on both RainbowMissionControl and the operator;
            // removeAllListeners below reaches only the operator's.
            RainbowMissionControl.addListener(object : RainbowCompletionCallback {
                override fun onResult(error: RainbowError?) {
                    callback.onError(error)
                }
            })

            getHotPointMissionOperator()?.addListener(object : HotpointMissionOperatorListener {

                override fun onExecutionStart() {
                    callback.onExecutionStart()

                }

                // Per-event progress is not forwarded to callback.
                override fun onExecutionUpdate(hotpointMissionEvent: HotpointMissionEvent) {

                }

                override fun onExecutionFinish(djiError: DJIError?) {
                    callback.onExecutionFinish(
                        ObjectConvertUtils.rainbowError(djiError)
                    )
                }

            })

            RainbowMissionControl.startTimeline()
        }else{
            // Reports code "0" with the SDK's validation message. checkParameters runs a second
            // time here, and "mission is null" is used when that call yields no error.
            callback.onCheckParameters(RainbowError("0",hotPointMissionSDK.checkParameters()?.description ?: "mission is null"))
        }

    }

}
