/*
 * Runs the follow-me flight mode. It reads saved follow settings, shows the setup and take-off
 * dialogs, and then flies the aircraft after the phone's last best location. There are two routes.
 * On a mini drone (RainbowApp.isMiniDrone()) the class flies the aircraft itself through
 * VirtualStickManager, turning target movement into pitch, roll, yaw and throttle on a 200 ms
 * timer. On other aircraft it climbs by virtual stick, then hands a FollowMeMission to the SDK's
 * FollowMeMissionOperator and feeds it new target coordinates on the same timer.
 * startFollowMeMission picks the route, take-off and the altitude and heading steps chain through
 * completion callbacks, and startUpdatePos marks the mode active and starts the timer; stopMission
 * undoes all of it.
 */
package mobi.selrorex.drone.ui.home.followme

import android.app.Activity
import android.location.Location
import android.util.Log
import android.view.View
import android.view.View.OnClickListener
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.RelativeLayout

import com.google.android.gms.maps.model.LatLng

import dji.common.error.DJIError
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem
import dji.common.gimbal.Rotation
import dji.common.gimbal.RotationMode
import dji.common.mission.followme.FollowMeHeading
import dji.common.mission.followme.FollowMeMission
import dji.common.mission.followme.FollowMeMissionEvent
import dji.common.mission.followme.FollowMeMissionState
import dji.common.model.LocationCoordinate2D
import dji.common.util.CommonCallbacks
import dji.common.util.LocationUtils
import dji.sdk.mission.followme.FollowMeMissionOperator
import dji.sdk.mission.followme.FollowMeMissionOperatorListener
import dji.sdk.sdkmanager.DJISDKManager

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import mobi.selrorex.drone.R
import mobi.selrorex.drone.RainbowApp
import com.example.base.dataModel.RainbowLatLng
import mobi.selrorex.drone.log.LogUtil
import mobi.selrorex.drone.ui.home.BaseMode
import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap
import mobi.selrorex.drone.ui.home.view.mapview.MapManager
import mobi.selrorex.drone.ui.home.waypoint.VirtualStickManager
import mobi.selrorex.drone.ui.home.waypoint.VirtualStickTaskListenter
import mobi.selrorex.drone.util.EventUtil
import mobi.selrorex.drone.util.MapUtil
import mobi.selrorex.drone.util.SharedPreUtil
import mobi.selrorex.drone.util.UnitUtil

import com.example.base.dataModel.RainbowFollowMeHeading

import unnamed.AircraftStatus
import unnamed.FollowMeData
import unnamed.FollowMeSettingCallback
import unnamed.GeoPoint

/**
 * Acts as the map callback, registered in init, and as the settings dialog's callback; setting
 * changes from the dialog arrive in the on...Changed methods near the end and are saved through
 * SharedPreUtil.
 */
internal class FollowMeMode(activity: Activity, mapManager: MapManager) : BaseMode(activity),
    IRainbowMap.MapCallback, FollowMeSettingCallback {
    internal val TAG = FollowMeMode::class.java.simpleName

    private val mFollowMeLayout: ViewGroup
    private val mStartMissionButton: ImageButton
    private val mStopMissionButton: ImageButton
    private val mSettingMissionButton: ImageButton
    /**
     * A new one is created each time the settings button is pressed; hideDialog dismisses it.
     */
    private var mFollowMeMissionSettingDialog: FollowMeSettingView? = null
    internal var mMissionTaskDialog: FollowMeView? = null
    internal val mRootView: RelativeLayout
    /**
     * Straight-line distance from the aircraft to the target, measured when the mini route starts.
     */
    private var mFollowDistance = 0f

    /**
     * Last state reported by the SDK operator listener; stopMission stops the SDK mission only
     * while this is EXECUTING.
     */
    private var mFollowMeMissionStatus: FollowMeMissionState? = FollowMeMissionState.NOT_READY
    private var mMissionListener: FollowMeMissionOperatorListener? = null
    internal var mFollowMeMissionOperator: FollowMeMissionOperator? = null

    /**
     * Step sizes used by followMeTestStart to move the simulated target; each is multiplied by a
     * count before it is subtracted.
     */
    private val latitude_1cm = 0.0000001141255544679108
    internal val longitude_1cm = 0.00000008993216192195822

    /**
     * Current mission settings: heading mode, start latitude and longitude, and altitude, which
     * starts at 7. readSettingData and updateFollowMeMission replace it with a newly built
     * FollowMeMission rather than changing fields.
     */
    internal var mFollowMeMission = FollowMeMission(FollowMeHeading.TOWARD_FOLLOW_POSITION, 0.0, 0.0, 7.0f)
    /**
     * First tick after 300 ms, then one every 200 ms. Each subscribe starts its own tick sequence,
     * so mDisposable and mDisposableTest run independently. No scheduler is given, so ticks arrive
     * on RxJava's computation scheduler, not the main thread.
     */
    private var mTimer = Observable.interval(300, 200, TimeUnit.MILLISECONDS)
    private var mTest = false
    /**
     * Tick counter for the mini test simulation; the random drift stops after 200 ticks, about 40
     * seconds at 200 ms per tick.
     */
    private var timecount = 0
    /**
     * Simulated target coordinates moved by followMeTestStart.
     */
    internal var droneStartLng = 0.0
    internal var droneStartLat = 0.0
    /**
     * Target position at the last speed calculation; null means the next tick only records a
     * starting point.
     */
    internal var mPreviousTargetPosition: Location? = null

    private var mDisposableTest: Disposable? = null
    private var mDisposable: Disposable? = null

    /**
     * Stick values sent to VirtualStickManager.updateFly on every mini tick; uninitMiniJoyMode
     * sets them to zero.
     */
    internal var mYaw: Float = 0F
    internal var mPitch: Float = 0F
    internal var mRoll: Float = 0F
    internal var mThrottle: Float = 0F

    /**
     * 1000 marks that no heading exists yet. changeHeading stores each computed target heading
     * here, and checkHeadingSpeed reuses it when a sample is rejected.
     */
    private var mPrevHeading: Float = 1000F

    /**
     * Uses the same 1000 sentinel for the last gimbal pitch; it serves only to log jumps of more
     * than 20 between samples.
     */
    private var mPrevGimbalPitch: Float = 1000F

    /**
     * Ticks since the last speed calculation. When it passes 5, the calculation runs over count −
     * 1 ticks and the counter restarts at 1.
     */
    internal var mSportCount: Int = 1

    /**
     * Height of the followed subject. It is saved under followme_setting_desth, and changeGimbal
     * uses it for the camera angle.
     */
    internal var mHeightDest: Float = 2F
    /**
     * When true, the pilot's sticks may take over: mini ticks are skipped while the remote is in
     * use, and the roll/pitch frame is forced to GROUND.
     */
    internal var mRCEnable: Boolean = true

    /**
     * Binds the mode's buttons from the activity layout; the map manager is stored here, but the
     * map click listener is added only in init().
     */
    init {
        this.mapManager = mapManager
        mFollowMeLayout = activity.findViewById(R.id.follow_me_layout)
        mStartMissionButton = activity.findViewById(R.id.start_follow_me_mission)
        mStopMissionButton = activity.findViewById(R.id.stop_follow_me_mission)

        mSettingMissionButton = activity.findViewById(R.id.follow_me_mission_setting)
        mRootView = activity.findViewById(R.id.root_layout)



        mStartMissionButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // canStartFlight below also requires a non-zero phone location, so no dialog opens
                // without a fix.
                if (!canStartFlight()) {
                    return
                }
                hideDialog()
                // Reloads the mission from preferences and the current location, so the dialog
                // shows the saved altitude and heading.
                readSettingData()

                mMissionTaskDialog = FollowMeView(activity)
                mMissionTaskDialog?.setAltitude(mFollowMeMission.altitude)
                // The task dialog takes the heading mode as a float: 0 means face the target, 1
                // means the remote controls heading.
                if(mFollowMeMission.heading == FollowMeHeading.TOWARD_FOLLOW_POSITION){
                    mMissionTaskDialog?.setHeadingMode(0F)
                }else{
                    mMissionTaskDialog?.setHeadingMode(1F)
                }

                mMissionTaskDialog?.setDestHeight(mHeightDest)

                // Runs when the dialog's start is confirmed. The take-off warning shows the
                // altitude in feet when British units are on, cut to a whole number by toInt; for
                // example, 7.6 m shows as 7 plus the meter unit.
                mMissionTaskDialog?.setCallback {
                    var showDis = mFollowMeMission.altitude
                    var unitRes = R.string.meter_unit
                    if(UnitUtil.isBritishUnit()){
                        showDis = UnitUtil.meter2Ft(showDis)
                        unitRes = R.string.ft_unit
                    }
                    showTakeOffConfirmDialog(activity, activity.resources.getString(R.string.take_off), activity.resources.getString(R.string.take_off_warning,showDis.toInt())+activity.resources.getString(unitRes), object : OnConfirmListener {
                        override fun onConfirm() {
                            tryStartFlight()
                        }
                    })
                }
                mMissionTaskDialog?.setRootView(mRootView)
                mMissionTaskDialog?.show()
            }
        })


        mStopMissionButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // Stops the timers, the sticks and any executing SDK mission before the go-home
                // warnings are checked.
                stopMission()
                checkGoHomeWarnings(mainHandler, activity)
            }
        })

        mSettingMissionButton.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View) {
                // A second press while the dialog is up does nothing, so at most one settings
                // dialog is shown.
                if (mFollowMeMissionSettingDialog?.isShowingState() == true) {
                    return
                }
                mFollowMeMissionSettingDialog = FollowMeSettingView(activity)
                mFollowMeMissionSettingDialog?.setRootView(mRootView)
                mFollowMeMissionSettingDialog?.setCallback(this@FollowMeMode)

                readSettingData()
                // Maps the heading by ordinal, so RainbowFollowMeHeading must list its values in
                // the same order as FollowMeHeading; an ordinal past its end throws.
                mFollowMeMissionSettingDialog?.setFollowMeMission(FollowMeData(
                    RainbowFollowMeHeading.values()[mFollowMeMission.heading.ordinal],
                    mFollowMeMission.latitude, mFollowMeMission.longitude, mFollowMeMission.altitude))
                mFollowMeMissionSettingDialog?.setDestHeight(mHeightDest.toInt())
                mFollowMeMissionSettingDialog?.setRCEnable(mRCEnable)
                // autoCameraFollow and updateGoHomeType are BaseMode state; the dialog writes them
                // back through onUpdateGoHomePositionChanged and onUpdateGoHomeTypeChanged.
                mFollowMeMissionSettingDialog?.setUpdateGoHomePosition(autoCameraFollow)
                mFollowMeMissionSettingDialog?.setUpdateGoHomePositionType(updateGoHomeType)


                mFollowMeMissionSettingDialog?.show()
            }
        })
    }

    /**
     * Rebuilds mFollowMeMission from preferences. A heading preference of 1 means
     * remote-controlled heading, and any other value means facing the target. Altitude defaults to
     * 7 and subject height to 2. The start point is the phone's last best location, or 0.0/0.0
     * when there is none.
     */
    internal fun readSettingData() {
        val heading = SharedPreUtil.getInt("followme_setting_heading", 0)
        var headingMode = FollowMeHeading.TOWARD_FOLLOW_POSITION
        if (heading == 1) {
            headingMode = FollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER
        }
        val defaultHeight = SharedPreUtil.getFloat("followme_setting_altitude", 7f)
        val start = LocationUtils.getLastBestLocation()
        mHeightDest = SharedPreUtil.getFloat("followme_setting_desth", 2f)
        val lat = start?.latitude ?: 0.0
        val lng = start?.longitude ?: 0.0
        // Both altitude reads use the same key, so the mission altitude equals defaultHeight.
        mFollowMeMission = FollowMeMission(
            headingMode, lat, lng,
            SharedPreUtil.getFloat("followme_setting_altitude", defaultHeight)
        )

        LogUtil.saveLog("readSettingData: heading:" + heading + ", follow height: " + defaultHeight + ", target height:" + mHeightDest, TAG)

    }

    /**
     * Entry point for starting the flight; all routing happens in startFollowMeMission.
     */
    override fun startMission() {
        startFollowMeMission()
    }

    /**
     * Requires the base checks plus a phone location whose latitude and longitude are both
     * non-zero; a location at exactly 0.0 on either axis counts as missing.
     */
    override fun canStartFlight(): Boolean {
        var checkStart = true
        var start = LocationUtils.getLastBestLocation()
        checkStart = super.canStartFlight()
        if (!(checkStart && start != null && start.latitude != 0.0 && start.longitude != 0.0)) {
            return false
        }
        return true
    }

    override fun show() {
        super.show()
        mFollowMeLayout.visibility = View.VISIBLE
    }

    /**
     * Return-to-home ends an active follow, so the timer stops sending sticks or targets.
     */
    override fun onReturnHomeDone() {
        if (isActive()) {
            stopMission()
        }
    }

    override fun hide() {
        super.hide()
        mFollowMeLayout.visibility = View.GONE
        // Dialogs are dismissed when the mode is hidden.
        hideDialog()
    }


    override fun init() {
        super.init()
        mapManager.addMapClickListener(this)
    }

    /**
     * Stops the mission and closes the dialogs before the map is cleared and this map callback is
     * detached; super.uninit runs last.
     */
    override fun uninit() {
        stopMission()
        hideDialog()
        mapManager.clear()
        mapManager.removeMapClickListener(this)
        super.uninit()
    }

    override fun getMode(): RainbowMode {
        return RainbowMode.FOLLOW_ME
    }


    override fun onPositionUpdate(status: AircraftStatus, byUI: Boolean) {
        super.onPositionUpdate(status, byUI)
        // the virtual stick's climb and turn tasks read the aircraft's state from here
        VirtualStickManager.getInstance().updateAircraftState(aircraftRainbowLatLng(), aircraftAltitude, aircraftHeading)
        sendHomePointUpdate()
        scheduleCameraRecenter(byUI)
    }

    /**
     * Runs on each update of a ready aircraft; the flight controller is taken once it is there.
     */
    override fun onStartMode() {
        if (mFlightController == null) {
            initFlightController()
        }
    }


    /**
     * After the base lookup, a connected remote controller is restarted, reset and enabled
     * according to mRCEnable. Yaw from the sticks is allowed only in remote-controlled heading.
     */
    override fun initFlightController() {
        super.initFlightController()
        if (mFlightController == null) {
            return
        }
        if(RainbowApp.isConnected()) {
            VirtualStickManager.getInstance().remoteControlManager.startRemoteController()
            VirtualStickManager.getInstance().remoteControlManager.reset()
            VirtualStickManager.getInstance().remoteControlManager.setEnable(mRCEnable)
            if (mFollowMeMission.heading == FollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
                VirtualStickManager.getInstance().remoteControlManager.setYawEnable(true)
            } else {
                VirtualStickManager.getInstance().remoteControlManager.setYawEnable(false)
            }
        }
    }

    /**
     * Mini route: enable virtual stick, take off if still on the ground, then climb and turn
     * before the follow loop starts. aircraftLatLng must be non-null here, or !! throws.
     */
    private fun startMiniJoyMode() {
        LogUtil.saveLog("startMiniJoyMode enter: isExecuting: "+isActive(), TAG)
        // getTargetPosition returns the phone's last best location.
        var target = getTargetPosition()

        mFollowDistance = MapUtil.calculateLineDistance(
            LatLng(
                aircraftLatLng!!.latitude,
                aircraftLatLng!!.longitude
            ), LatLng(target.latitude, target.longitude)
        )
        LogUtil.saveLog("startMiniJoyMode distance:" + mFollowDistance, TAG)

        if (mFlightController != null) {
            // The virtual stick manager gets the controller and the current aircraft state before
            // virtual stick is enabled, so its climb and turn tasks start from current values.
            VirtualStickManager.getInstance().setmFlightController(mFlightController)
            VirtualStickManager.getInstance().resetTask()
            VirtualStickManager.getInstance().updateAircraftState(aircraftRainbowLatLng(), aircraftAltitude, aircraftHeading)

            mFlightController?.setVirtualStickModeEnabled(true, object : CommonCallbacks.CompletionCallback<DJIError> {
                override fun onResult(error: DJIError?) {
                    if (error != null) {
                        Log.e(TAG, "initMiniJoyMode error: " + error.description)
                        return
                    }
                    // Take-off is requested only when isMissionRunning() is false; a take-off
                    // error is logged and the chain stops there.
                    if(!isMissionRunning()) {
                        mFlightController?.startTakeoff(object : CommonCallbacks.CompletionCallback<DJIError> {
                            override fun onResult(error: DJIError?) {
                                if (error != null) {
                                    LogUtil.saveLog("takeoff error: " + error.description, TAG)
                                    return
                                }
                                startMiniFollowMission()
                            }
                        })
                    }else{
                        startMiniFollowMission()
                    }
                }
            })
        }
    }

    /**
     * With heading TOWARD_FOLLOW_POSITION, the aircraft faces the target before following. If the
     * computed heading differs from the aircraft's by more than 2, it turns at speed 20 and the
     * follow loop starts on completion. Otherwise, and always in remote-controlled heading, the
     * loop starts at once.
     */
    private fun setHeadingAndStartFollowing(target: Location) {
        if (mFollowMeMission.heading == FollowMeHeading.TOWARD_FOLLOW_POSITION) {
            var lastPos = RainbowLatLng(target.latitude, target.longitude)
            var heading = VirtualStickManager.getInstance().getGPSTargetHeading(lastPos)

            LogUtil.saveLog("setHeading: heading: " + heading + ", AircraftRotate: " + aircraftHeading, TAG)
            if (VirtualStickManager.calcHeadingChange(heading, aircraftHeading) > 2) {
                VirtualStickManager.getInstance().flyToHeading(heading, 20F, object : VirtualStickTaskListenter {
                    override fun onComplete() {
                        // Clears the finished turn task so the follow loop starts with no task
                        // running.
                        VirtualStickManager.getInstance().resetTask()
                        startUpdatePos()
                        LogUtil.saveLog(
                            "setHeading ok, Heading: " + heading + ", AircraftRotate: " + aircraftHeading
                            , TAG
                        )
                    }
                })
            } else {
                startUpdatePos()
                LogUtil.saveLog(
                    "setHeading no need, Heading: " + heading + ", AircraftRotate: " + aircraftHeading
                    , TAG
                )
            }
        }else{
            LogUtil.saveLog("controll by remote, setHeading", TAG)
            startUpdatePos()
        }
    }

    /**
     * Climbs or descends to the mission altitude before turning. With altitude 7 and the aircraft
     * at 6.2, the gap of 0.8 exceeds 0.5, so flyToAltitude runs; at 6.7 it is skipped. The target
     * is read once here, so the heading turn aims at where the phone was when this call began.
     */
    internal fun startMiniFollowMission() {
        var target = LocationUtils.getLastBestLocation()

        var dest = mFollowMeMission.altitude
        LogUtil.saveLog("startMiniFollow: dest height:" + dest + " aircraft height: " + aircraftAltitude, TAG)

        if (Math.abs(dest - aircraftAltitude) > 0.5) {
            VirtualStickManager.getInstance().flyToAltitude(dest, object : VirtualStickTaskListenter {
                override fun onComplete() {
                    VirtualStickManager.getInstance().resetTask()
                    setHeadingAndStartFollowing(target)
                    LogUtil.saveLog("flyToAltitude ok: dest height:" + dest + " aircraft height: " + aircraftAltitude, TAG)
                }
            })
        } else {
            setHeadingAndStartFollowing(target)
            LogUtil.saveLog("flyToAltitude no need: dest height:" + dest + " aircraft height: " + aircraftAltitude, TAG)
        }
    }

    /**
     * Returns the mini route to its starting state: sticks stopped, stick values zero, no previous
     * target and a counter of 1. The next start therefore begins with a fresh first sample.
     */
    private fun uninitMiniJoyMode() {
        VirtualStickManager.getInstance().stopVirtualStickAll()
        mYaw = 0F
        mPitch = 0F
        mRoll = 0F
        mThrottle = 0F
        mPreviousTargetPosition = null
        mSportCount = 1

        LogUtil.saveLog("uninitMiniJoyMode.", TAG)
    }

    /**
     * Mini drones never use the SDK operator. On other aircraft the operator is fetched once, and
     * its listener, also created once, copies each execution update's state into
     * mFollowMeMissionStatus.
     */
    private fun initFollowMeOperator() {
        if (RainbowApp.isMiniDrone()) {
            mFollowMeMissionOperator = null
            return
        }
        if (mFollowMeMissionOperator == null && DJISDKManager.getInstance().missionControl != null) {
            LogUtil.saveLog("initFollowMeOperator not mini.", TAG)
            mFollowMeMissionOperator = DJISDKManager.getInstance().missionControl.followMeMissionOperator
            if (mMissionListener == null) {
                mMissionListener = object : FollowMeMissionOperatorListener {
                    override fun onExecutionUpdate(event: FollowMeMissionEvent) {
                        mFollowMeMissionStatus = event.currentState
                    }

                    override fun onExecutionStart() {}
                    override fun onExecutionFinish(error: DJIError?) {}
                }
            }
            if (mFollowMeMissionOperator != null) {
                mFollowMeMissionOperator!!.addListener(mMissionListener!!)
            }
        }
    }

    /**
     * Simulates a moving target for testing; any earlier test timer is disposed first, so only one
     * runs.
     */
    private fun followMeTestStart() {
        if (mDisposableTest != null) {
            mDisposableTest!!.dispose()
        }
        if (RainbowApp.isMiniDrone()) {
            timecount = 0
            updateFollowMeMission(
                latitude = if(aircraftLatLng!=null ) aircraftLatLng!!.latitude else 0.0,
                longitude = if(aircraftLatLng!=null ) aircraftLatLng!!.longitude else 0.0
            )

            // For the first 200 ticks, each tick moves the simulated point south and west by a
            // random 0 to 120 steps on each axis; later ticks only increase the counter.
            mDisposableTest = mTimer.subscribe {
                    if (timecount < 200) {
                        droneStartLng -= longitude_1cm * (0..120).random()
                        droneStartLat -= latitude_1cm * (0..120).random()
                        LogUtil.saveLog("count:" + timecount, TAG)
                    }
                timecount++

            }
            return
        }

        // The state is compared by its string form; the mission starts only when the operator
        // reports READY_TO_EXECUTE.
        if (mFollowMeMissionOperator != null && mFollowMeMissionOperator?.currentState.toString().equals(
                FollowMeMissionState.READY_TO_EXECUTE.toString()
            )
        ) {
                updateFollowMeMission(
                    latitude = if(aircraftLatLng!=null ) aircraftLatLng!!.latitude else 0.0,
                    longitude = if(aircraftLatLng!=null ) aircraftLatLng!!.longitude else 0.0
                )
                mFollowMeMissionOperator?.startMission(
                    mFollowMeMission,
                    object : CommonCallbacks.CompletionCallback<DJIError> {
                        override fun onResult(error: DJIError?) {
                            mainHandler?.post(object:Runnable{
                                override fun run() {
                                    if (error != null) {
                                        showToastText(activity, error.description)
                                    }
                                }
                            })
                        }
                    })

            // Each tick moves the simulated target west by 40 longitude steps and sends it as the
            // new following target.
            mDisposableTest = mTimer.subscribe {
                droneStartLng -= 40 * longitude_1cm
                mFollowMeMissionOperator?.updateFollowingTarget(
                    LocationCoordinate2D(droneStartLat!!, droneStartLng!!),
                    object : CommonCallbacks.CompletionCallback<DJIError> {
                        override fun onResult(error: DJIError?) {
                            if (error != null) {
                                Log.d(TAG, "onResult: " + error.description)
                            }
                        }
                    })
            }
        }
    }



    /**
     * Picks the route. Mini drones go through startMiniJoyMode. Other aircraft enable virtual
     * stick, take off if needed and climb when the altitude is more than 0.5 off or
     * isMissionRunning() is false. If neither holds but isMissionRunning() is true, the SDK
     * mission starts directly. With no aircraft and nothing running, nothing happens.
     */
    private fun startFollowMeMission() {
        if (!checkGpsFixed()) {
            return
        }
        // Stick yaw is allowed only when the heading is CONTROLLED_BY_REMOTE_CONTROLLER.
        VirtualStickManager.getInstance().remoteControlManager.setYawEnable(
            mFollowMeMission.heading == FollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER)
        if (RainbowApp.isMiniDrone()) {
            // Stick height changes start off on the mini route, so the timer's altitude hold sets
            // the throttle.
            VirtualStickManager.getInstance().remoteControlManager.setRCChangeHeight(false)

            startMiniJoyMode()
        } else if (RainbowApp.getAircraftInstance() != null
            && (Math.abs(mFollowMeMission.altitude - aircraftAltitude) > 0.5 || !isMissionRunning())) {
            if (mFlightController == null) {
                initFlightController()
            }
            mFlightController?.setVirtualStickModeEnabled(true, object : CommonCallbacks.CompletionCallback<DJIError> {
                override fun onResult(error: DJIError?) {
                    if (error != null) {
                        Log.e(TAG, "init flightcontroller error: " + error.description)
                        return
                    }
                    if (!isMissionRunning()) {
                        mFlightController?.startTakeoff(object : CommonCallbacks.CompletionCallback<DJIError> {
                            override fun onResult(error: DJIError?) {
                                if (error != null) {
                                    LogUtil.saveLog("takeoff error: " + error.description, TAG)
                                    return
                                }
                                // Reached only after a successful take-off.
                                checkNormalFollowMission()
                            }
                        })

                    } else {
                        checkNormalFollowMission()
                    }
                }
            })
        } else if (isMissionRunning()) {
            startNormalFollowMission()
        }
    }

    /**
     * Passes the controller and aircraft state to VirtualStickManager and climbs to the mission
     * altitude. On completion it stops all virtual stick tasks, and only then starts the SDK
     * mission.
     */
    internal fun checkNormalFollowMission(){
        var manager = VirtualStickManager.getInstance()
        if (manager != null) {
            manager.setmFlightController(mFlightController);
        }
        manager = VirtualStickManager.getInstance()
        if (manager != null) {
            manager.updateAircraftState(aircraftRainbowLatLng(), aircraftAltitude, aircraftHeading)
        };
        VirtualStickManager.getInstance().startVirtualStickMode()
        VirtualStickManager.getInstance().flyToAltitude(mFollowMeMission.altitude, object:VirtualStickTaskListenter{
            override fun onComplete() {
                VirtualStickManager.getInstance().stopVirtualStickAll()
                startNormalFollowMission()
            }

        })
    }

    /**
     * isActive guards against a second start while following. The SDK route needs an operator
     * (never on mini drones), a known aircraft position and the READY_TO_EXECUTE state; a wrong
     * state shows a toast and returns. The mission point is set to the aircraft's position and
     * saved before startMission.
     */
    private fun startNormalFollowMission() {
        if (isActive()) {
            return
        }

        initFollowMeOperator()
        if (mFollowMeMissionOperator != null) {
            if (aircraftLatLng == null) {
                return
            }
            if (!mFollowMeMissionOperator?.currentState.toString()
                    .equals(FollowMeMissionState.READY_TO_EXECUTE.toString())
            ) {
                showToastText(activity, "can not ready to go!!!")
                return
            }
            updateFollowMeMission(
                latitude = if(aircraftLatLng!=null ) aircraftLatLng!!.latitude else 0.0,
                longitude = if(aircraftLatLng!=null ) aircraftLatLng!!.longitude else 0.0
            )
            mFollowMeMissionOperator?.startMission(
                mFollowMeMission,
                object : CommonCallbacks.CompletionCallback<DJIError> {
                    override fun onResult(error: DJIError?) {
                        // Work on the result of the SDK callback goes through mainHandler.
                        mainHandler?.post(object:Runnable{
                            override fun run() {
                                if (error != null) {
                                    showToastText(activity, "Error:" + error!!.description)
                                    logFailEvent(error)
                                    LogUtil.saveLog("Error:" + error!!.description, TAG)
                                } else {
                                    // The follow loop starts only after the SDK accepts the
                                    // mission.
                                    startUpdatePos()
                                    LogUtil.saveLog("startMission not mini ok, AircraftRotate: " + aircraftHeading, TAG)
                                }
                            }
                        })
                    }
                })
        }
    }

    /** The aircraft's position in the form the virtual stick takes; null until the first fix. */
    internal fun aircraftRainbowLatLng(): RainbowLatLng? =
        aircraftLatLng?.let { RainbowLatLng(it.latitude, it.longitude) }

    /**
     * Reports a failed flight to the event log, with the mode name and the SDK error text.
     */
    internal fun logFailEvent(error: DJIError) {
        var params = HashMap<String, Any>()
        params["Mode name"] = "Follow Me"
        params["Reason"] = error.description
        EventUtil.logAtEvent("Fly fail", params)
    }

    /**
     * Turns the target's movement since prevPos into stick speeds. x is the east-west distance
     * (same latitude, new longitude) and y the north-south distance. Dividing by 0.2 × count gives
     * distance per second, since ticks are 0.2 s apart. Roll comes from y and pitch from x. The
     * method returns false and keeps the old values when either speed is 21 or more.
     */
    internal fun calcMiniJoyData(prevPos: Location, currentPos: Location, count: Int): Boolean {

        // With the sticks enabled, roll and pitch are set to the ground frame before the values
        // are computed.
        if(mRCEnable) {
            if (mFlightController?.rollPitchCoordinateSystem != FlightCoordinateSystem.GROUND) {
                mFlightController?.rollPitchCoordinateSystem = FlightCoordinateSystem.GROUND
            }
        }

        LogUtil.saveLog("clacMiniJoyData aircraft data.", TAG)
        var x = MapUtil.calculateLineDistance(
            LatLng(prevPos.latitude, prevPos.longitude),
            LatLng(prevPos.latitude, currentPos.longitude)
        )

        var y = MapUtil.calculateLineDistance(
            LatLng(prevPos.latitude, prevPos.longitude),
            LatLng(currentPos.latitude, prevPos.longitude)
        )

        // Example: y of 3 over a count of 5 gives roll 3 / 1.0 = 3.
        var roll = (y / (0.2f * count))

        var pitch = (x / (0.2f * count))

        var maxV = 21f;
        if (Math.abs(roll) >= maxV || Math.abs(pitch) >= maxV) {
            //over max return;
            LogUtil.saveLog("ignore wrong data.", TAG)
            LogUtil.saveLog("prev pos: " + prevPos.latitude + " " + prevPos.longitude, TAG)
            LogUtil.saveLog("current pos: " + currentPos.latitude + " " + currentPos.longitude, TAG)
            LogUtil.saveLog("ignore x=" + x + "y=" + y + " roll=" + roll + " pitch=" + pitch, TAG)

            return false;
        }

        mRoll = roll
        mPitch = pitch

        // Distances have no sign, so the sign comes from direction: moving south makes roll
        // negative, and moving west makes pitch negative.
        if (prevPos.latitude > currentPos.latitude) {
            mRoll = -mRoll
        }

        if (prevPos.longitude > currentPos.longitude) {
            mPitch = -mPitch
        }


        LogUtil.saveLog("x=" + x + " y=" + y + " roll=" + mRoll + " pitch=" + mPitch, TAG)

        // Small motion is raised to a minimum. When roll dominates and is below 1, both values are
        // divided by |roll|, so roll becomes ±1 and pitch keeps its ratio: roll 0.5 and pitch 0.2
        // become 1 and 0.4. The else branch does the same with pitch as the leading axis: roll 0.1
        // and pitch 0.4 become 0.25 and 1.
        if ((y) > 0.01 && Math.abs(mRoll) > Math.abs(pitch)) {


            if (Math.abs(mRoll) < 1) {
                mPitch /= Math.abs(mRoll)
                mRoll /= Math.abs(mRoll)


                LogUtil.saveLog("FIX: x=" + x + " y=" + y + " roll=" + mRoll + " pitch=" + mPitch, TAG)
            }
        } else if ((x) > 0.01 && Math.abs(mPitch) < 1) {

            mRoll /= Math.abs(mPitch)
            mPitch /= Math.abs(mPitch)


            LogUtil.saveLog("FIX: x=" + x + " y=" + y + " roll=" + mRoll + " pitch=" + mPitch, TAG)
        }

        // Caps each axis at 20 by scaling both, which keeps the direction: roll 20.8 and pitch
        // 10.4 give a factor of 1.04, and become 20 and 10.
        if (Math.abs(mRoll) > 20f) {
            val fix = Math.abs(mRoll) / 20f
            mRoll /= fix
            mPitch /= fix
        }
        if (Math.abs(mPitch) > 20f) {
            val fix = Math.abs(mPitch) / 20f
            mPitch /= fix
            mRoll /= fix
        }
        return true
    }

    /**
     * Returns the phone's last best location as the target.
     */
    internal fun getTargetPosition(): Location {

        var target = LocationUtils.getLastBestLocation()
        return target
    }

    /**
     * Marks the mode active and starts the 200 ms follow loop; any earlier loop is disposed first,
     * so only one subscription drives the aircraft.
     */
    internal fun startUpdatePos() {
        LogUtil.saveLog("startUpdatePos running...", TAG)


        showErrorToast(activity, R.string.mission_start_tip_text)
        setActive(true)

        logModeEvent()

        switchMode("follow_me")

        VirtualStickManager.getInstance().resetTask()
        VirtualStickManager.getInstance().startVirtualStickTask()

        if (mDisposable != null) {
            mDisposable!!.dispose()
        }

        mDisposable = mTimer.subscribe( object : Consumer<Long> {
            override fun accept(tick: Long) {
            // While the pilot is using the remote on a mini drone with sticks enabled, the whole
            // tick is skipped: no stick values are sent and the counter does not advance.
            if (mRCEnable && RainbowApp.isMiniDrone() && (VirtualStickManager.getInstance().remoteControlManager?.isRemoteControlUse() == true)) {
                return
            }
            var target = getTargetPosition()
            LogUtil.saveLog("update target : " + target.latitude + " " + target.longitude, TAG)
            // aircraftLatLng!! throws here when the aircraft has no position. In RxJava, an
            // exception thrown in this consumer ends the subscription and is passed to the error
            // consumer below.
            LogUtil.saveLog("aircraft : " + aircraftLatLng!!.latitude + " " + aircraftLatLng!!.longitude, TAG)


                if (!RainbowApp.isMiniDrone()) {
                    if (mFollowMeMissionOperator != null ) {
                    // On other aircraft, each tick forwards the target to the SDK operator; errors
                    // are logged on the main thread.
                    mFollowMeMissionOperator?.updateFollowingTarget(LocationCoordinate2D(target.latitude,target.longitude),
                        object : CommonCallbacks.CompletionCallback<DJIError> {
                            override fun onResult(error: DJIError?) {
                                mainHandler?.post(object:Runnable{
                                    override fun run() {
                                        if (error != null) {
                                            logFailEvent(error)
                                            LogUtil.saveLog("follow me:" + error.description, TAG)
                                        }
                                    }
                                })
                            }
                        })
                    }
                } else {
                    // The values sent here were computed on earlier ticks; values computed below
                    // go out on the next tick, 200 ms later.
                    VirtualStickManager.getInstance().updateFly(mPitch, mRoll, mYaw, mThrottle)

                    // The first tick only records a starting point.
                    if (mPreviousTargetPosition == null) {
                        mPreviousTargetPosition = target
                    } else {

                        // Runs on the tick where the counter reaches 6; passing mSportCount − 1 =
                        // 5 gives 5 × 0.2 = 1 second in calcMiniJoyData. The counter then restarts
                        // at 1 and is raised to 2 below, so later calculations come every fifth
                        // tick.
                        if (mSportCount > 5) {
                            var accepted = calcMiniJoyData(mPreviousTargetPosition!!, target, mSportCount - 1)

                            mPreviousTargetPosition = target

                            mSportCount = 1
                            // Gimbal and heading follow only samples that passed calcMiniJoyData
                            // and have a long enough longitude string; otherwise yaw is still
                            // steered toward the last stored heading.
                            if (accepted && checkGpsAccurate(target)) {
                                // change gimbal
                                changeGimbal(target)

                                // change Heading
                                changeHeading(20F, target)
                            }else{
                                checkHeadingSpeed(20F)
                            }
                        }
                        mSportCount++
                    }

                    // Holds altitude on the mini route, but only when the remote is not changing
                    // height. More than 0.2 off the saved altitude gives a throttle of ±1.2,
                    // easing to ±0.2 within 1. Example: saved 7 with the aircraft at 5 gives 1.2,
                    // and at 6.5 gives 0.2. Climbing needs a saved altitude under 50 and
                    // descending one over 6; if neither holds, mThrottle keeps its last value.
                    if(!(VirtualStickManager.getInstance()?.remoteControlManager?.getRCChangeHeight() ?:false)) {

                        val height = SharedPreUtil.getFloat("followme_setting_altitude", 7f)

                        if (Math.abs(aircraftAltitude - height) > 0.2) {
                            if (aircraftAltitude < height && height < 50) {
                                mThrottle = 1.2f

                                if (Math.abs(aircraftAltitude - height) <= 1) {
                                    mThrottle = 0.2f
                                }
                            } else if (aircraftAltitude > height && height > 6) {
                                mThrottle = -1.2f
                                if (Math.abs(aircraftAltitude - height) <= 1) {
                                    mThrottle = -0.2f
                                }
                            }

                        } else {
                            mThrottle = 0f
                        }
                    }else{
                        mThrottle = 0f
                    }

                    LogUtil.saveLog("detailinfo: AircraftRotate:" + aircraftHeading + ", pitch: " + mPitch
                            + ", roll:" + mRoll
                            +", yaw:" + mYaw
                            +", throttle:" + mThrottle
                            + ", height:" + aircraftAltitude
                            + ", mRCChangeHeight:" + VirtualStickManager.getInstance()?.remoteControlManager?.getRCChangeHeight()
                        , TAG)
                }
            }
        },object : Consumer<Throwable> {
            // Logs a timer error; by this point the subscription has already ended.
            override fun accept(error: Throwable?) {
                if (error != null) {
                    Log.d(TAG, " error + " + error.message)
                    LogUtil.saveLog("error " + error.message, TAG)
                }
            }
        },object : Action {
            override fun run() {
                Log.d(TAG, " oncomplie")
            }
        })

    }


    /**
     * Replaces mFollowMeMission with any subset of its fields changed, then saves altitude and
     * heading.value() under the same keys that readSettingData reads.
     */
    private fun updateFollowMeMission(
        heading: FollowMeHeading = mFollowMeMission.heading,
        latitude: Double = mFollowMeMission.latitude,
        longitude: Double = mFollowMeMission.longitude,
        altitude: Float = mFollowMeMission.altitude
    ) {
        mFollowMeMission = FollowMeMission(heading, latitude, longitude, altitude)

        SharedPreUtil.saveFloat("followme_setting_altitude", altitude)
        SharedPreUtil.saveInt("followme_setting_heading", heading.value())


    }

    /**
     * The order matters. The active flag is read for the stop toast before it is cleared, and both
     * timers are disposed and set to null before uninitMiniJoyMode zeroes the sticks. The SDK
     * mission is stopped only when its last reported state is EXECUTING.
     */
    override fun stopMission() {
        super.stopMission()
        if (isActive()) {
            showErrorToast(activity, R.string.mission_stop_tip_text)
        }
        setActive(false)

        if (mDisposableTest != null) {
            mDisposableTest!!.dispose()
        }


        if (mDisposable != null) {
            mDisposable!!.dispose()
        }

        mDisposableTest = null
        mDisposable = null

        uninitMiniJoyMode()

        if (mFollowMeMissionStatus != null && mFollowMeMissionStatus === FollowMeMissionState.EXECUTING
        ) {
            if (mFollowMeMissionOperator != null) {
                mFollowMeMissionOperator?.stopMission(object : CommonCallbacks.CompletionCallback<DJIError> {
                    override fun onResult(error: DJIError?) {
                        mainHandler?.post(object:Runnable{
                            override fun run() {
                                if (error != null) {
                                    showToastText(activity, error.description)
                                }
                            }
                        })
                    }
                })
            }
        }
    }

    /**
     * Map callbacks are registered in init and removed in uninit; this mode takes no action on
     * them.
     */
    override fun onMapOperate(
        markerName: String?,
        other: Any?
    ) {
    }


    override fun showMapButtons() {

    }

    override fun hideMapButtons() {
    }

    override fun onCameraChange() {
    }

    fun clear() {
    }


    override fun onMarkerDrag(markerName: String?, position: GeoPoint?
    ) {
    }

    override fun onMarkerDragEnd(markerName: String?, position: GeoPoint?
    ) {

    }

    override fun onMapClick(position: GeoPoint?
    ) {

    }

    /**
     * Settings callbacks: altitude and heading go into the mission and preferences at once, and
     * subject height goes to mHeightDest.
     */
    override fun onAltitudeChanged(altitude: Int) {
        updateFollowMeMission(altitude = altitude.toFloat())
    }

    /**
     * Maps by ordinal, so both heading enums must keep the same order.
     */
    override fun onHeadingChanged(heading: RainbowFollowMeHeading) {
        updateFollowMeMission(heading = FollowMeHeading.values()[heading.ordinal])
    }

    override fun onSubjectHeightChanged(subjectHeight: Int) {
        onHeightDestUpdate(subjectHeight.toFloat())
    }

    /** While on, the home point follows the aircraft or the pilot as the aircraft moves. */
    override fun onUpdateGoHomePositionChanged(update: Boolean) {
        autoCameraFollow = update
    }

    override fun onUpdateGoHomeTypeChanged(type: UpdateGoHomeType) {
        updateGoHomeType = type
    }

    override fun onMarkerClick(markName: String?
    ) {
    }



    /**
     * Takes effect at once in the remote manager; the mini loop reads mRCEnable on every tick.
     */
    override fun onRcEnableChanged(enable: Boolean) {
        mRCEnable = enable
        VirtualStickManager.getInstance().remoteControlManager.setEnable(mRCEnable)
    }
    internal fun onHeightDestUpdate(heightDest: Float) {
        mHeightDest = heightDest
        SharedPreUtil.saveFloat("followme_setting_desth", heightDest)
    }
    /**
     * Dismisses whichever dialogs were created; both references are kept afterwards.
     */
    internal fun hideDialog() {
        if (mFollowMeMissionSettingDialog != null) {
            mFollowMeMissionSettingDialog?.dismiss()
        }
        if (mMissionTaskDialog != null) {
            mMissionTaskDialog?.dismiss()
        }
    }
    /**
     * Uses the length of the longitude's decimal string as a precision check: 114.0579 (8
     * characters) fails, while 114.057912345 (13 characters) passes. The sign and decimal point
     * count toward the length, and null fails.
     */
    internal fun checkGpsAccurate(curr: Location?) : Boolean{
        if(curr!= null && curr.longitude.toString().length > 12){
            return true
        }
        LogUtil.saveLog("low gps accurate. gps "+curr?.latitude + ", "+curr?.longitude,TAG)
        return false
    }

    /**
     * Points the gimbal at the target from the horizontal distance, the aircraft altitude and
     * mHeightDest. aircraftLatLng must be non-null, or !! throws.
     */
    internal fun changeGimbal(curr : Location){
        // calcAngleBetween is in BaseMode; its result is used as an absolute gimbal pitch.
        var pitch = calcAngleBetween(
            LatLng(aircraftLatLng!!.latitude,aircraftLatLng!!.longitude),
            LatLng(curr.latitude,curr.longitude),
            aircraftAltitude, mHeightDest
        )
        // A jump of more than 20 from the last pitch is only logged; the new pitch is still
        // applied.
        if(mPrevGimbalPitch < 1000F) {
            if (Math.abs(pitch - mPrevGimbalPitch) > 20) {
                LogUtil.saveLog("changeGimp too big, pitch:"+pitch+", prev pitch:"+mPrevGimbalPitch,TAG)
            }
        }
        mPrevGimbalPitch = pitch
        LogUtil.saveLog("gimp pitch:{"+pitch+"}",TAG)
        // Turns to the absolute pitch over 2.0 seconds; the result is only logged.
        RainbowApp.getAircraftInstance().gimbal.rotate(
            Rotation.Builder().mode(RotationMode.ABSOLUTE_ANGLE)
                .time(2.0)
                .pitch(pitch)
                .build(),
            object : CommonCallbacks.CompletionCallback<DJIError> {
                override fun onResult(error: DJIError?) {
                    if (error != null) {
                        Log.e(TAG, error.description)
                    }else{
                        Log.e(TAG, "gimp ok.")
                    }
                }
            });
    }

    /**
     * Acts only in TOWARD_FOLLOW_POSITION mode. It sets mYaw to turn toward the target when the
     * heading gap exceeds 2, and to 0 otherwise, and stores the heading in mPrevHeading. In
     * remote-controlled heading, mYaw is left as it is.
     */
    internal fun changeHeading(speed:Float, curr : Location){
        if (mFollowMeMission.heading == FollowMeHeading.TOWARD_FOLLOW_POSITION) {
            var lastPos = RainbowLatLng(curr.latitude, curr.longitude)
            var heading = VirtualStickManager.getInstance().getGPSTargetHeading(lastPos)
            if(mPrevHeading < 1000F) {
                if (Math.abs(heading - mPrevHeading) > 30) {
                    LogUtil.saveLog("changeHeading too big, Heading: " + heading + ", prev heading: "+mPrevHeading, TAG)
                }
            }
            mPrevHeading = heading
            if (VirtualStickManager.calcHeadingChange(heading, aircraftHeading) > 2) {
                mYaw =  VirtualStickManager.calcHeadingSpeed(heading,aircraftHeading,
                    VirtualStickManager.calcHeadingSpeedDirection(
                        heading, aircraftHeading, speed
                    )
                );
            }else{
                mYaw = 0F
            }
            LogUtil.saveLog("changeHeading: Heading: " + heading+ ", AircraftRotate: " + aircraftHeading
                    + ", yaw: " +mYaw, TAG)

        }
    }

    /**
     * Used when a sample is rejected: it recomputes mYaw toward the last stored heading as the
     * aircraft turns, so a turn in progress still stops once the gap is within 2. It does nothing
     * until changeHeading has stored a heading.
     */
    internal fun checkHeadingSpeed(speed:Float){
        if (mFollowMeMission.heading == FollowMeHeading.TOWARD_FOLLOW_POSITION) {
            if(mPrevHeading >= 1000F){
                return
            }
            var heading = mPrevHeading
            if (VirtualStickManager.calcHeadingChange(heading, aircraftHeading) > 2) {
                mYaw =  VirtualStickManager.calcHeadingSpeed(heading,aircraftHeading,
                    VirtualStickManager.calcHeadingSpeedDirection(
                        heading, aircraftHeading, speed
                    )
                );
            }else{
                mYaw = 0F
            }
            LogUtil.saveLog("checkHeadingSpeed: Heading: " + heading+ ", AircraftRotate: " + aircraftHeading
                    + ", yaw: " +mYaw, TAG)

        }
    }

}
