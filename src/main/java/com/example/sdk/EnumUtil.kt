/*
 * Converts values between the app's own Rainbow enums and the matching enums in the dji SDK
 * packages, with one pair of overloads per enum type: DJIENUM goes from the Rainbow value to the
 * SDK value, and RAINBOWENUM goes back. The only shared state is the isDebug flag, which
 * setIsDebug sets. It decides what happens to a value that has no counterpart. In debug mode, the
 * fallback branches of RAINBOWENUM throw through debugCrash and the nullable DJIENUM overloads
 * return null. Otherwise both return a fixed default. detectionEnum sends every SDK constant
 * through RAINBOWENUM so that unmapped constants show up in the log, or raise an exception in
 * debug mode.
 */
package com.example.sdk

import android.util.Log

import com.example.base.dataModel.RainbowActiveTrackMode
import com.example.base.dataModel.RainbowAircraftMappingStyle
import com.example.base.dataModel.RainbowAircraftStickMappingTarget
import com.example.base.dataModel.RainbowCalibrationOrientation
import com.example.base.dataModel.RainbowCameraMode
import com.example.base.dataModel.RainbowConnectionFailSafeBehavior
import com.example.base.dataModel.RainbowFillLightMode
import com.example.base.dataModel.RainbowFlightMode
import com.example.base.dataModel.RainbowFlightModeSwitch
import com.example.base.dataModel.RainbowFlightOrientationMode
import com.example.base.dataModel.RainbowFlightWindWarning
import com.example.base.dataModel.RainbowFollowMeHeading
import com.example.base.dataModel.RainbowGPSSignalLevel
import com.example.base.dataModel.RainbowGimbalMode
import com.example.base.dataModel.RainbowGridOverlayType
import com.example.base.dataModel.RainbowHotpointHeading
import com.example.base.dataModel.RainbowHotpointStartPoint
import com.example.base.dataModel.RainbowModel
import com.example.base.dataModel.RainbowOrientationCalibrationState
import com.example.base.dataModel.RainbowPhotoAspectRatio
import com.example.base.dataModel.RainbowPhotoFileFormat
import com.example.base.dataModel.RainbowPreFlightStatusType
import com.example.base.dataModel.RainbowQuickShotMode
import com.example.base.dataModel.RainbowRemoteControllerFlightMode
import com.example.base.dataModel.RainbowRollPitchControlMode
import com.example.base.dataModel.RainbowRotationMode
import com.example.base.dataModel.RainbowSensorState
import com.example.base.dataModel.RainbowSoftSwitchJoyStickMode
import com.example.base.dataModel.RainbowSpotlightMode
import com.example.base.dataModel.RainbowStorageLocation
import com.example.base.dataModel.RainbowUserAccountState
import com.example.base.dataModel.RainbowVerticalControlMode
import com.example.base.dataModel.RainbowVideoFileFormat
import com.example.base.dataModel.RainbowWaypointActionType
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode
import com.example.base.dataModel.RainbowWaypointTurnMode
import com.example.base.dataModel.RainbowWiFiMagneticInterferenceLevel
import com.example.base.dataModel.RainbowYawControlMode
import com.example.sdk.mediaManager.RainbowMediaFileType
import com.example.sdk.mediaManager.RainbowVideoPlayState

import dji.common.airlink.WiFiMagneticInterferenceLevel
import dji.common.camera.SettingsDefinitions
import dji.common.flightcontroller.CalibrationOrientation
import dji.common.flightcontroller.ConnectionFailSafeBehavior
import dji.common.flightcontroller.FlightMode
import dji.common.flightcontroller.FlightOrientationMode
import dji.common.flightcontroller.FlightWindWarning
import dji.common.flightcontroller.GPSSignalLevel
import dji.common.flightcontroller.RemoteControllerFlightMode
import dji.common.flightcontroller.flightassistant.FillLightMode
import dji.common.flightcontroller.imu.OrientationCalibrationState
import dji.common.flightcontroller.imu.SensorState
import dji.common.flightcontroller.virtualstick.RollPitchControlMode
import dji.common.flightcontroller.virtualstick.VerticalControlMode
import dji.common.flightcontroller.virtualstick.YawControlMode
import dji.common.gimbal.GimbalMode
import dji.common.gimbal.RotationMode
import dji.common.mission.activetrack.ActiveTrackMode
import dji.common.mission.activetrack.QuickShotMode
import dji.common.mission.activetrack.SpotlightMode
import dji.common.mission.followme.FollowMeHeading
import dji.common.mission.hotpoint.HotpointHeading
import dji.common.mission.hotpoint.HotpointStartPoint
import dji.common.mission.waypoint.WaypointActionType
import dji.common.mission.waypoint.WaypointMissionFinishedAction
import dji.common.mission.waypoint.WaypointMissionFlightPathMode
import dji.common.mission.waypoint.WaypointMissionHeadingMode
import dji.common.mission.waypoint.WaypointTurnMode
import dji.common.product.Model
import dji.common.remotecontroller.AircraftMappingStyle
import dji.common.remotecontroller.AircraftStickMappingTarget
import dji.common.remotecontroller.HardwareState
import dji.common.remotecontroller.SoftSwitchJoyStickMode
import dji.common.useraccount.UserAccountState
import dji.sdk.media.MediaFile
import dji.ux.widget.FPVOverlayWidget
import dji.ux.widget.PreFlightStatusWidget

/**
 * Holds no state apart from isDebug, so each conversion depends only on its argument and that
 * flag. The overloads share the names DJIENUM and RAINBOWENUM, and Kotlin picks one at compile
 * time from the static type of the argument. A call with a type that has no overload here fails to
 * compile instead of falling through to a default.
 */
object EnumUtil {
    /**
     * Resolves to the simple class name of the object. Every log line here uses it, both the
     * detection start and end markers and each fallback message.
     */
    private val TAG: String = EnumUtil::class.java.simpleName

    /**
     * Read on every conversion that can meet an unmapped value: by debugCrash and by each branch
     * written as if(isDebug) null. Nothing caches it, so a change takes effect on the next call.
     * It starts false, which means unmapped values quietly fall back to defaults and nothing is
     * thrown.
     */
    private var isDebug = false

   /**
    * Only stores the flag, with no other side effect. Call it before detectionEnum, or before any
    * conversion whose handling of unmapped values matters, because conversions made earlier have
    * already used the old value.
    */
   fun setIsDebug(isDebug :Boolean){
       EnumUtil.isDebug = isDebug
   }

    /**
     * Sends every constant of each SDK enum that has a RAINBOWENUM overload here through that
     * overload and throws the result away. The useful work is the side effect of the else
     * branches, which log any constant that no branch names and then call debugCrash. With isDebug
     * false the whole pass finishes and leaves one log line per unmapped constant. With isDebug
     * true the first unmapped constant throws and the loops after it never run. The DJIENUM
     * direction is not walked, because its when has no else and so the compiler already forces
     * every Rainbow constant to be handled.
     */
    private fun traversalEnum(){
        // values() yields every constant of the enum, so a constant added to an SDK enum is
        // visited without any change to this loop.
        for(mode in ActiveTrackMode.values()){
            RAINBOWENUM(mode)
        }
        for(it in AircraftMappingStyle.values()){
            RAINBOWENUM(it)
        }
        for(it in AircraftStickMappingTarget.values()){
            RAINBOWENUM(it)
        }
        for (it in CalibrationOrientation.values()){
            RAINBOWENUM(it)
        }
        for(it in ConnectionFailSafeBehavior.values()){
            RAINBOWENUM(it)
        }
        for(it in FillLightMode.values()){
            RAINBOWENUM(it)
        }
        for (it in FlightOrientationMode.values()){
            RAINBOWENUM(it)
        }
        for(it in FlightWindWarning.values()){
            RAINBOWENUM(it)
        }
        for(it in FollowMeHeading.values()){
            RAINBOWENUM(it)
        }
        for(it in GimbalMode.values()){
            RAINBOWENUM(it)
        }
        for(it in GPSSignalLevel.values()){
            RAINBOWENUM(it)
        }
        for(it in FPVOverlayWidget.GridOverlayType.values()){
            RAINBOWENUM(it)
        }
        for(it in HotpointHeading.values()){
            RAINBOWENUM(it)
        }
        for(it in HotpointStartPoint.values()){
            RAINBOWENUM(it)
        }
        for(it in OrientationCalibrationState.values()){
            RAINBOWENUM(it)
        }
        for(it in SettingsDefinitions.PhotoAspectRatio.values()){
            RAINBOWENUM(it)
        }
        for(it in SettingsDefinitions.PhotoFileFormat.values()){
            RAINBOWENUM(it)
        }
        for(it in PreFlightStatusWidget.StatusType.values()){
            RAINBOWENUM(it)
        }
        for(it in QuickShotMode.values()){
            RAINBOWENUM(it)
        }
        for(it in RemoteControllerFlightMode.values()){
            RAINBOWENUM(it)
        }
        for(it in RotationMode.values()){
            RAINBOWENUM(it)
        }
        for(it in SensorState.values()){
            RAINBOWENUM(it)
        }
        for(it in SoftSwitchJoyStickMode.values()){
            RAINBOWENUM(it)
        }
        for(it in SpotlightMode.values()){
            RAINBOWENUM(it)
        }
        for(it in SettingsDefinitions.StorageLocation.values()){
            RAINBOWENUM(it)
        }
        for(it in UserAccountState.values()){
            RAINBOWENUM(it)
        }
        for(it in SettingsDefinitions.VideoFileFormat.values()){
            RAINBOWENUM(it)
        }
        for(it in WaypointMissionFinishedAction.values()){
            RAINBOWENUM(it)
        }
        for(it in WaypointMissionFlightPathMode.values()){
            RAINBOWENUM(it)
        }
        for(it in WaypointMissionHeadingMode.values()){
            RAINBOWENUM(it)
        }
        for(it in WaypointTurnMode.values()){
            RAINBOWENUM(it)
        }
        for (it in WiFiMagneticInterferenceLevel.values()){
            RAINBOWENUM(it)
        }
        for(it in MediaFile.MediaType.values()){
            RAINBOWENUM(it)
        }
        for(it in MediaFile.VideoPlaybackStatus.values()){
            RAINBOWENUM(it)
        }
        for(it in HardwareState.FlightModeSwitch.values()){
            RAINBOWENUM(it)
        }
        for(it in RollPitchControlMode.values()){
            RAINBOWENUM(it)
        }
        for(it in VerticalControlMode.values()){
            RAINBOWENUM(it)
        }
        for(it in YawControlMode.values()){
            RAINBOWENUM(it)
        }
        for(it in Model.values()){
            RAINBOWENUM(it)
        }
        for(it in FlightMode.values()){
            RAINBOWENUM(it)
        }
        for(it in SettingsDefinitions.CameraMode.values()){
            RAINBOWENUM(it)
        }
        // This is the last loop. A new RAINBOWENUM overload needs a matching loop here, or
        // detectionEnum will never check it.
        for(it in WaypointActionType.values()){
            RAINBOWENUM(it)
        }
    }

    /**
     * Turns a report of an unmapped value into a hard failure, but only in debug mode. When
     * isDebug is true, the integer division 0/0 throws ArithmeticException. That exception leaves
     * the calling RAINBOWENUM before it can return its fallback and travels up through
     * traversalEnum and detectionEnum to whoever called them. When isDebug is false, the function
     * returns at once and the caller goes on to return its default.
     */
    private fun debugCrash(){
        if(isDebug){
            val res = 0/0
        }
    }

    /**
     * Public entry point for the self-check: log a start marker, run the traversal, then log an
     * end marker. If the log shows a start marker with no end marker after it, the traversal
     * threw; in the shown code that can only come from debugCrash while isDebug is true.
     */
    fun detectionEnum(){
        Log.d(TAG , "DetectionEnum: start")
        traversalEnum()
        Log.d(TAG , "DetectionEnum: end")
    }

    /**
     * Maps each Rainbow track mode to the SDK constant of the same name. The when is used as an
     * expression and has no else, so it must name every RainbowActiveTrackMode constant. A
     * constant added to that enum breaks compilation here until it gets a branch, and that is what
     * keeps every DJIENUM in this object complete without a default.
     */
    fun DJIENUM(mode: RainbowActiveTrackMode): ActiveTrackMode {
        return when(mode){
            RainbowActiveTrackMode.TRACE ->{
                ActiveTrackMode.TRACE
            }
            RainbowActiveTrackMode.CIRCLE ->{
                ActiveTrackMode.CIRCLE
            }
            RainbowActiveTrackMode.PROFILE->{
                ActiveTrackMode.PROFILE
            }
            RainbowActiveTrackMode.SPOTLIGHT->{
                ActiveTrackMode.SPOTLIGHT
            }
            RainbowActiveTrackMode.QUICK_SHOT->{
                ActiveTrackMode.QUICK_SHOT
            }
            RainbowActiveTrackMode.SPOTLIGHT_PRO->{
                ActiveTrackMode.SPOTLIGHT_PRO
            }
            RainbowActiveTrackMode.SPOTLIGHT_HEAT_POINT->{
                ActiveTrackMode.SPOTLIGHT_HEAT_POINT
            }
            RainbowActiveTrackMode.UNKNOWN->{
                ActiveTrackMode.UNKNOWN
            }
        }
    }

    /**
     * The reverse of the DJIENUM above, with one branch for each same-named constant. All eight
     * listed constants survive a round trip unchanged: for example, RainbowActiveTrackMode.CIRCLE
     * becomes ActiveTrackMode.CIRCLE and comes back as CIRCLE.
     */
    fun RAINBOWENUM(mode: ActiveTrackMode): RainbowActiveTrackMode {
        return when(mode){
            ActiveTrackMode.TRACE ->{
                RainbowActiveTrackMode.TRACE
            }
            ActiveTrackMode.CIRCLE ->{
                RainbowActiveTrackMode.CIRCLE
            }
            ActiveTrackMode.PROFILE->{
                RainbowActiveTrackMode.PROFILE
            }
            ActiveTrackMode.SPOTLIGHT->{
                RainbowActiveTrackMode.SPOTLIGHT
            }
            ActiveTrackMode.QUICK_SHOT->{
                RainbowActiveTrackMode.QUICK_SHOT
            }
            ActiveTrackMode.SPOTLIGHT_PRO->{
                RainbowActiveTrackMode.SPOTLIGHT_PRO
            }
            ActiveTrackMode.SPOTLIGHT_HEAT_POINT->{
                RainbowActiveTrackMode.SPOTLIGHT_HEAT_POINT
            }
            ActiveTrackMode.UNKNOWN->{
                RainbowActiveTrackMode.UNKNOWN
            }
            else ->{

                // Reached for an SDK constant that no branch above names. The log records the
                // constant, and then debugCrash throws if isDebug is true. Otherwise UNKNOWN is
                // returned, so from the result alone a caller cannot tell an unmapped constant
                // from a real UNKNOWN. Every RAINBOWENUM below ends with the same sequence of log,
                // debugCrash and default; only the default changes.
                Log.d(TAG , "getRainbowEnum: ActiveTrackMode New Content = $mode")
                debugCrash()
                RainbowActiveTrackMode.UNKNOWN
            }
        }
    }

    /**
     * Pairs values by position, not by name: the Rainbow side uses region-style names and the SDK
     * side numbers its styles. JP, USA and CH become STYLE_1, STYLE_2 and STYLE_3, and CUSTOM
     * becomes STYLE_CUSTOM. The compiler only checks that every Rainbow constant is covered, so
     * swapping two targets here would still compile and would silently exchange mapping styles.
     */
    fun DJIENUM(mode: RainbowAircraftMappingStyle): AircraftMappingStyle {
        return when(mode){
            RainbowAircraftMappingStyle.JP ->{
                AircraftMappingStyle.STYLE_1
            }
            RainbowAircraftMappingStyle.USA ->{
                AircraftMappingStyle.STYLE_2
            }
            RainbowAircraftMappingStyle.CH->{
                AircraftMappingStyle.STYLE_3
            }
            RainbowAircraftMappingStyle.CUSTOM->{
                AircraftMappingStyle.STYLE_CUSTOM
            }
            RainbowAircraftMappingStyle.UNKNOWN->{
                AircraftMappingStyle.UNKNOWN
            }
        }
    }

    /**
     * The inverse pairing: STYLE_1 goes back to JP, STYLE_2 to USA, STYLE_3 to CH and STYLE_CUSTOM
     * to CUSTOM. A style survives a round trip only while this function and the DJIENUM above keep
     * exactly the same pairs, so any change must be made in both.
     */
    fun RAINBOWENUM(mode: AircraftMappingStyle): RainbowAircraftMappingStyle {
        return when(mode){
            AircraftMappingStyle.STYLE_1 ->{
                RainbowAircraftMappingStyle.JP
            }
            AircraftMappingStyle.STYLE_2 ->{
                RainbowAircraftMappingStyle.USA
            }
            AircraftMappingStyle.STYLE_3->{
                RainbowAircraftMappingStyle.CH
            }
            AircraftMappingStyle.STYLE_CUSTOM->{
                RainbowAircraftMappingStyle.CUSTOM
            }
            AircraftMappingStyle.UNKNOWN->{
                RainbowAircraftMappingStyle.UNKNOWN
            }
            else -> {
                // An unmapped style falls back to UNKNOWN and never to one of the numbered styles.
                // Callers therefore never receive a region style that was not actually matched.
                Log.d(TAG , "getRainbowEnum: AircraftMappingStyle New Content = $mode")
                debugCrash()
                RainbowAircraftMappingStyle.UNKNOWN
            }
        }
    }

    /**
     * Five axes with the same names on both sides, YAW, ROLL, NONE, PITCH and THROTTLE. The
     * Rainbow side has no UNKNOWN, so every input has a definite SDK target.
     */
    fun DJIENUM(mode: RainbowAircraftStickMappingTarget): AircraftStickMappingTarget {
        return when(mode){
            RainbowAircraftStickMappingTarget.YAW->{
                AircraftStickMappingTarget.YAW
            }
            RainbowAircraftStickMappingTarget.ROLL->{
                AircraftStickMappingTarget.ROLL
            }
            RainbowAircraftStickMappingTarget.NONE->{
                AircraftStickMappingTarget.NONE
            }
            RainbowAircraftStickMappingTarget.PITCH->{
                AircraftStickMappingTarget.PITCH
            }
            RainbowAircraftStickMappingTarget.THROTTLE->{
                AircraftStickMappingTarget.THROTTLE
            }
        }
    }

    /**
     * The reverse over the same five axes. Each of them round-trips unchanged; for example, ROLL
     * becomes AircraftStickMappingTarget.ROLL and comes back as ROLL.
     */
    fun RAINBOWENUM(mode: AircraftStickMappingTarget): RainbowAircraftStickMappingTarget {
        return when(mode){
            AircraftStickMappingTarget.YAW->{
                RainbowAircraftStickMappingTarget.YAW
            }
            AircraftStickMappingTarget.ROLL->{
                RainbowAircraftStickMappingTarget.ROLL
            }
            AircraftStickMappingTarget.NONE->{
                RainbowAircraftStickMappingTarget.NONE
            }
            AircraftStickMappingTarget.PITCH->{
                RainbowAircraftStickMappingTarget.PITCH
            }
            AircraftStickMappingTarget.THROTTLE->{
                RainbowAircraftStickMappingTarget.THROTTLE
            }
            else ->{
                // The fallback here is NONE, an ordinary value rather than an unknown marker. An
                // unmapped SDK target therefore looks to callers exactly like a real NONE, and
                // only the log tells them apart.
                Log.d(TAG , "getRainbowEnum: AircraftStickMappingTarget New Content = $mode")
                debugCrash()
                RainbowAircraftStickMappingTarget.NONE
            }
        }
    }

    /**
     * Maps six face-down orientations plus UNKNOWN, each to the SDK constant with the same name.
     * The Rainbow side needs no default, because the when covers all seven constants.
     */
    fun DJIENUM(mode: RainbowCalibrationOrientation): CalibrationOrientation {
        return when(mode){
            RainbowCalibrationOrientation.TOP_DOWN->{
                CalibrationOrientation.TOP_DOWN
            }
            RainbowCalibrationOrientation.NOSE_DOWN->{
                CalibrationOrientation.NOSE_DOWN
            }
            RainbowCalibrationOrientation.LEFT_DOWN->{
                CalibrationOrientation.LEFT_DOWN
            }
            RainbowCalibrationOrientation.TAIL_DOWN->{
                CalibrationOrientation.TAIL_DOWN
            }
            RainbowCalibrationOrientation.RIGHT_DOWN->{
                CalibrationOrientation.RIGHT_DOWN
            }
            RainbowCalibrationOrientation.BOTTOM_DOWN->{
                CalibrationOrientation.BOTTOM_DOWN
            }
            RainbowCalibrationOrientation.UNKNOWN->{
                CalibrationOrientation.UNKNOWN
            }

        }
    }

    /**
     * The mirror of the above. All seven named orientations round-trip unchanged; for example,
     * NOSE_DOWN becomes CalibrationOrientation.NOSE_DOWN and comes back as NOSE_DOWN.
     */
    fun RAINBOWENUM(mode: CalibrationOrientation): RainbowCalibrationOrientation {
        return when(mode){
            CalibrationOrientation.TOP_DOWN->{
                RainbowCalibrationOrientation.TOP_DOWN
            }
            CalibrationOrientation.NOSE_DOWN->{
                RainbowCalibrationOrientation.NOSE_DOWN
            }
            CalibrationOrientation.LEFT_DOWN->{
                RainbowCalibrationOrientation.LEFT_DOWN
            }
            CalibrationOrientation.TAIL_DOWN->{
                RainbowCalibrationOrientation.TAIL_DOWN
            }
            CalibrationOrientation.RIGHT_DOWN->{
                RainbowCalibrationOrientation.RIGHT_DOWN
            }
            CalibrationOrientation.BOTTOM_DOWN->{
                RainbowCalibrationOrientation.BOTTOM_DOWN
            }
            CalibrationOrientation.UNKNOWN->{
                RainbowCalibrationOrientation.UNKNOWN
            }
            else ->{
                // An unmapped orientation becomes UNKNOWN, the same constant that a real SDK
                // UNKNOWN produces.
                Log.d(TAG , "getRainbowEnum: CalibrationOrientation New Content = $mode")
                debugCrash()
                RainbowCalibrationOrientation.UNKNOWN
            }

        }
    }

    /**
     * Maps HOVER, LANDING, GO_HOME and UNKNOWN by name. Because the when covers every Rainbow
     * constant, no fallback is needed in this direction.
     */
    fun DJIENUM(mode: RainbowConnectionFailSafeBehavior): ConnectionFailSafeBehavior {
        return when(mode){
            RainbowConnectionFailSafeBehavior.HOVER->{
                ConnectionFailSafeBehavior.HOVER
            }
            RainbowConnectionFailSafeBehavior.LANDING->{
                ConnectionFailSafeBehavior.LANDING
            }
            RainbowConnectionFailSafeBehavior.GO_HOME->{
                ConnectionFailSafeBehavior.GO_HOME
            }
            RainbowConnectionFailSafeBehavior.UNKNOWN->{
                ConnectionFailSafeBehavior.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same four constants. A matched value round-trips unchanged; for
     * example, GO_HOME comes back as GO_HOME.
     */
    fun RAINBOWENUM(mode: ConnectionFailSafeBehavior): RainbowConnectionFailSafeBehavior {
        return when(mode){
            ConnectionFailSafeBehavior.HOVER->{
                RainbowConnectionFailSafeBehavior.HOVER
            }
            ConnectionFailSafeBehavior.LANDING->{
                RainbowConnectionFailSafeBehavior.LANDING
            }
            ConnectionFailSafeBehavior.GO_HOME->{
                RainbowConnectionFailSafeBehavior.GO_HOME
            }
            ConnectionFailSafeBehavior.UNKNOWN->{
                RainbowConnectionFailSafeBehavior.UNKNOWN
            }
            else ->{
                // Falls back to UNKNOWN rather than to one of the three behaviours, so an unmapped
                // constant is never reported as HOVER, LANDING or GO_HOME.
                Log.d(TAG , "getRainbowEnum: ConnectionFailSafeBehavior New Content = $mode")
                debugCrash()
                RainbowConnectionFailSafeBehavior.UNKNOWN
            }

        }
    }

    /**
     * Passes ON, OFF, AUTO, BEACON and UNKNOWN through by name. The when is exhaustive over the
     * Rainbow enum, so no fallback is needed.
     */
    fun DJIENUM(mode: RainbowFillLightMode): FillLightMode {
        return when(mode){
            RainbowFillLightMode.ON->{
                FillLightMode.ON
            }
            RainbowFillLightMode.OFF->{
                FillLightMode.OFF
            }
            RainbowFillLightMode.AUTO->{
                FillLightMode.AUTO
            }
            RainbowFillLightMode.BEACON->{
                FillLightMode.BEACON
            }
            RainbowFillLightMode.UNKNOWN->{
                FillLightMode.UNKNOWN
            }
        }
    }

    /**
     * The inverse over the same five names. Any SDK constant beyond those five is logged and,
     * outside debug mode, reported as UNKNOWN.
     */
    fun RAINBOWENUM(mode: FillLightMode): RainbowFillLightMode {
        return when(mode){
            FillLightMode.ON->{
                RainbowFillLightMode.ON
            }
            FillLightMode.OFF->{
                RainbowFillLightMode.OFF
            }
            FillLightMode.AUTO->{
                RainbowFillLightMode.AUTO
            }
            FillLightMode.BEACON->{
                RainbowFillLightMode.BEACON
            }
            FillLightMode.UNKNOWN->{
                RainbowFillLightMode.UNKNOWN
            }
            else->{
                Log.d(TAG , "getRainbowEnum: FillLightMode New Content = $mode")
                debugCrash()
                RainbowFillLightMode.UNKNOWN
            }
        }
    }

    /**
     * Has only three branches and no UNKNOWN. The exhaustive when shows that the Rainbow enum has
     * just HOME_LOCK, COURSE_LOCK and AIRCRAFT_HEADING, and each passes through by name.
     */
    fun DJIENUM(mode: RainbowFlightOrientationMode): FlightOrientationMode {
        return when(mode){
            RainbowFlightOrientationMode.HOME_LOCK->{
                FlightOrientationMode.HOME_LOCK
            }
            RainbowFlightOrientationMode.COURSE_LOCK->{
                FlightOrientationMode.COURSE_LOCK
            }
            RainbowFlightOrientationMode.AIRCRAFT_HEADING->{
                FlightOrientationMode.AIRCRAFT_HEADING
            }
        }
    }

    /**
     * The reverse for the same three orientations. None of them has an UNKNOWN counterpart on the
     * Rainbow side to fall back on.
     */
    fun RAINBOWENUM(mode: FlightOrientationMode): RainbowFlightOrientationMode {
        return when(mode){
            FlightOrientationMode.HOME_LOCK->{
                RainbowFlightOrientationMode.HOME_LOCK
            }
            FlightOrientationMode.COURSE_LOCK->{
                RainbowFlightOrientationMode.COURSE_LOCK
            }
            FlightOrientationMode.AIRCRAFT_HEADING->{
                RainbowFlightOrientationMode.AIRCRAFT_HEADING
            }
            else->{
                // With no UNKNOWN available, an unmapped SDK orientation becomes AIRCRAFT_HEADING.
                // Outside debug mode it then looks like a real AIRCRAFT_HEADING, so the log is the
                // only sign that anything was unmatched.
                Log.d(TAG , "getRainbowEnum: FlightOrientationMode New Content = $mode")
                debugCrash()
                RainbowFlightOrientationMode.AIRCRAFT_HEADING
            }

        }
    }

    /**
     * Maps the warning levels LEVEL_0 to LEVEL_2 plus UNKNOWN by name. There are four branches,
     * and they cover the whole Rainbow enum.
     */
    fun DJIENUM(mode: RainbowFlightWindWarning): FlightWindWarning {
        return when(mode){
            RainbowFlightWindWarning.LEVEL_0->{
                FlightWindWarning.LEVEL_0
            }
            RainbowFlightWindWarning.LEVEL_1->{
                FlightWindWarning.LEVEL_1
            }
            RainbowFlightWindWarning.LEVEL_2->{
                FlightWindWarning.LEVEL_2
            }
            RainbowFlightWindWarning.UNKNOWN->{
                FlightWindWarning.UNKNOWN
            }

        }
    }

    /**
     * The reverse over the same four names. An SDK warning level outside them is logged and,
     * outside debug mode, returned as UNKNOWN rather than rounded to a nearby level.
     */
    fun RAINBOWENUM(mode: FlightWindWarning): RainbowFlightWindWarning {
        return when(mode){
            FlightWindWarning.LEVEL_0->{
                RainbowFlightWindWarning.LEVEL_0
            }
            FlightWindWarning.LEVEL_1->{
                RainbowFlightWindWarning.LEVEL_1
            }
            FlightWindWarning.LEVEL_2->{
                RainbowFlightWindWarning.LEVEL_2
            }
            FlightWindWarning.UNKNOWN->{
                RainbowFlightWindWarning.UNKNOWN
            }
            else ->{
                Log.d(TAG , "getRainbowEnum: FlightWindWarning New Content = $mode")
                debugCrash()
                RainbowFlightWindWarning.UNKNOWN
            }

        }
    }

    /**
     * Maps two constants by name. The shown branches include no unknown value on either side, so
     * every Rainbow heading has a definite SDK target.
     */
    fun DJIENUM(mode: RainbowFollowMeHeading): FollowMeHeading {
        return when(mode){
            RainbowFollowMeHeading.TOWARD_FOLLOW_POSITION->{
                FollowMeHeading.TOWARD_FOLLOW_POSITION
            }
            RainbowFollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER->{
                FollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER
            }

        }
    }

    /**
     * The reverse for the same two headings, both of which round-trip unchanged.
     */
    fun RAINBOWENUM(mode: FollowMeHeading): RainbowFollowMeHeading {
        return when(mode){
            FollowMeHeading.TOWARD_FOLLOW_POSITION->{
                RainbowFollowMeHeading.TOWARD_FOLLOW_POSITION
            }
            FollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER->{
                RainbowFollowMeHeading.CONTROLLED_BY_REMOTE_CONTROLLER
            }
            else ->{
                // The fallback is TOWARD_FOLLOW_POSITION, the first of the two real headings. An
                // unmapped SDK heading therefore looks like an ordinary TOWARD_FOLLOW_POSITION,
                // and only the log records the difference.
                Log.d(TAG , "getRainbowEnum: FollowMeHeading New Content = $mode")
                debugCrash()
                RainbowFollowMeHeading.TOWARD_FOLLOW_POSITION
            }

        }
    }

    /**
     * Maps FPV, FREE, YAW_FOLLOW and UNKNOWN by name, which covers the whole Rainbow enum.
     */
    fun DJIENUM(mode: RainbowGimbalMode): GimbalMode {
        return when(mode){
            RainbowGimbalMode.FPV->{
                GimbalMode.FPV
            }
            RainbowGimbalMode.FREE->{
                GimbalMode.FREE
            }
            RainbowGimbalMode.YAW_FOLLOW->{
                GimbalMode.YAW_FOLLOW
            }
            RainbowGimbalMode.UNKNOWN->{
                GimbalMode.UNKNOWN
            }

        }
    }

    /**
     * The reverse over the same four modes. Any other SDK gimbal mode is logged and falls back to
     * UNKNOWN, so callers never receive a made-up real mode.
     */
    fun RAINBOWENUM(mode: GimbalMode): RainbowGimbalMode {
        return when(mode){
            GimbalMode.FPV->{
                RainbowGimbalMode.FPV
            }
            GimbalMode.FREE->{
                RainbowGimbalMode.FREE
            }
            GimbalMode.YAW_FOLLOW->{
                RainbowGimbalMode.YAW_FOLLOW
            }
            GimbalMode.UNKNOWN->{
                RainbowGimbalMode.UNKNOWN
            }
            else ->{
                Log.d(TAG , "getRainbowEnum: GimbalMode New Content = $mode")
                debugCrash()
                RainbowGimbalMode.UNKNOWN
            }
        }
    }

    /**
     * Declared nullable for a single case, RainbowGPSSignalLevel.UNKNOWN, which has no chosen SDK
     * counterpart. LEVEL_0 to LEVEL_10 and NONE map by name. UNKNOWN yields null when isDebug is
     * true and NONE otherwise. Callers must handle null whenever debug mode can be on.
     */
    fun DJIENUM(mode: RainbowGPSSignalLevel): GPSSignalLevel? {
        return when(mode){
            RainbowGPSSignalLevel.LEVEL_0->{
                GPSSignalLevel.LEVEL_0
            }
            RainbowGPSSignalLevel.LEVEL_1->{
                GPSSignalLevel.LEVEL_1
            }
            RainbowGPSSignalLevel.LEVEL_2->{
                GPSSignalLevel.LEVEL_2
            }
            RainbowGPSSignalLevel.LEVEL_3->{
                GPSSignalLevel.LEVEL_3
            }
            RainbowGPSSignalLevel.LEVEL_4->{
                GPSSignalLevel.LEVEL_4
            }
            RainbowGPSSignalLevel.LEVEL_5->{
                GPSSignalLevel.LEVEL_5
            }
            RainbowGPSSignalLevel.LEVEL_6->{
                GPSSignalLevel.LEVEL_6
            }
            RainbowGPSSignalLevel.LEVEL_7->{
                GPSSignalLevel.LEVEL_7
            }
            RainbowGPSSignalLevel.LEVEL_8->{
                GPSSignalLevel.LEVEL_8
            }
            RainbowGPSSignalLevel.LEVEL_9->{
                GPSSignalLevel.LEVEL_9
            }
            RainbowGPSSignalLevel.LEVEL_10->{
                GPSSignalLevel.LEVEL_10
            }
            RainbowGPSSignalLevel.NONE->{
                GPSSignalLevel.NONE
            }
            RainbowGPSSignalLevel.UNKNOWN->{
                // Traced with isDebug false: UNKNOWN becomes GPSSignalLevel.NONE, and RAINBOWENUM
                // then returns RainbowGPSSignalLevel.NONE, so UNKNOWN does not survive a round
                // trip.
                if(isDebug) null else GPSSignalLevel.NONE
            }
        }
    }

    /**
     * Maps the eleven levels and NONE back by name. There is no branch that returns
     * RainbowGPSSignalLevel.UNKNOWN, and the fallback is NONE as well, so this direction never
     * produces UNKNOWN.
     */
    fun RAINBOWENUM(mode: GPSSignalLevel): RainbowGPSSignalLevel {
        return when(mode){
            GPSSignalLevel.LEVEL_0->{
                RainbowGPSSignalLevel.LEVEL_0
            }
            GPSSignalLevel.LEVEL_1->{
                RainbowGPSSignalLevel.LEVEL_1
            }
            GPSSignalLevel.LEVEL_2->{
                RainbowGPSSignalLevel.LEVEL_2
            }
            GPSSignalLevel.LEVEL_3->{
                RainbowGPSSignalLevel.LEVEL_3
            }
            GPSSignalLevel.LEVEL_4->{
                RainbowGPSSignalLevel.LEVEL_4
            }
            GPSSignalLevel.LEVEL_5->{
                RainbowGPSSignalLevel.LEVEL_5
            }
            GPSSignalLevel.LEVEL_6->{
                RainbowGPSSignalLevel.LEVEL_6
            }
            GPSSignalLevel.LEVEL_7->{
                RainbowGPSSignalLevel.LEVEL_7
            }
            GPSSignalLevel.LEVEL_8->{
                RainbowGPSSignalLevel.LEVEL_8
            }
            GPSSignalLevel.LEVEL_9->{
                RainbowGPSSignalLevel.LEVEL_9
            }
            GPSSignalLevel.LEVEL_10->{
                RainbowGPSSignalLevel.LEVEL_10
            }
            GPSSignalLevel.NONE->{
                RainbowGPSSignalLevel.NONE
            }
            else ->{
                // An unmapped SDK level is reported as NONE. This matches what DJIENUM sends for
                // UNKNOWN outside debug mode, so outside debug both directions settle on NONE.
                Log.d(TAG , "getRainbowEnum: GPSSignalLevel New Content = $mode")
                debugCrash()
                RainbowGPSSignalLevel.NONE
            }
        }
    }

    /**
     * Maps NONE, PARALLEL, PARALLEL_DIAGONAL and UNKNOWN by name to the GridOverlayType enum
     * nested in the overlay widget class.
     */
    fun DJIENUM(mode: RainbowGridOverlayType): FPVOverlayWidget.GridOverlayType {
        return when(mode){
            RainbowGridOverlayType.NONE->{
                FPVOverlayWidget.GridOverlayType.NONE
            }
            RainbowGridOverlayType.PARALLEL->{
                FPVOverlayWidget.GridOverlayType.PARALLEL
            }
            RainbowGridOverlayType.PARALLEL_DIAGONAL->{
                FPVOverlayWidget.GridOverlayType.PARALLEL_DIAGONAL
            }
            RainbowGridOverlayType.UNKNOWN->{
                FPVOverlayWidget.GridOverlayType.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same four overlay types, each of which round-trips unchanged.
     */
    fun RAINBOWENUM(mode: FPVOverlayWidget.GridOverlayType): RainbowGridOverlayType {
        return when(mode){
            FPVOverlayWidget.GridOverlayType.NONE->{
                RainbowGridOverlayType.NONE
            }
            FPVOverlayWidget.GridOverlayType.PARALLEL->{
                RainbowGridOverlayType.PARALLEL
            }
            FPVOverlayWidget.GridOverlayType.PARALLEL_DIAGONAL->{
                RainbowGridOverlayType.PARALLEL_DIAGONAL
            }
            FPVOverlayWidget.GridOverlayType.UNKNOWN->{
                RainbowGridOverlayType.UNKNOWN
            }
            else -> {
                // An unmapped overlay type becomes UNKNOWN. The log names only GridOverlayType,
                // without the widget class that encloses it.
                Log.d(TAG , "getRainbowEnum: GridOverlayType New Content = $mode")
                debugCrash()
                RainbowGridOverlayType.UNKNOWN
            }

        }
    }

    /**
     * Passes six heading choices through to the SDK constants of the same names. The Rainbow side
     * has no unknown value, so every input has a definite target.
     */
    fun DJIENUM(mode: RainbowHotpointHeading): HotpointHeading {
        return when(mode){
            RainbowHotpointHeading.TOWARDS_HOT_POINT->{
                HotpointHeading.TOWARDS_HOT_POINT
            }
            RainbowHotpointHeading.AWAY_FROM_HOT_POINT->{
                HotpointHeading.AWAY_FROM_HOT_POINT
            }
            RainbowHotpointHeading.USING_INITIAL_HEADING->{
                HotpointHeading.USING_INITIAL_HEADING
            }
            RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS->{
                HotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
            }
            RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS->{
                HotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS
            }
            RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER->{
                HotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER
            }

        }
    }

    /**
     * The reverse over the same six headings. For example, ALONG_CIRCLE_LOOKING_BACKWARDS
     * round-trips unchanged.
     */
    fun RAINBOWENUM(mode: HotpointHeading): RainbowHotpointHeading {
        return when(mode){
            HotpointHeading.TOWARDS_HOT_POINT->{
                RainbowHotpointHeading.TOWARDS_HOT_POINT
            }
            HotpointHeading.AWAY_FROM_HOT_POINT->{
                RainbowHotpointHeading.AWAY_FROM_HOT_POINT
            }
            HotpointHeading.USING_INITIAL_HEADING->{
                RainbowHotpointHeading.USING_INITIAL_HEADING
            }
            HotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS->{
                RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
            }
            HotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS->{
                RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS
            }
            HotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER->{
                RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER
            }
            else ->{
                // An unmapped heading falls back to TOWARDS_HOT_POINT, so in the result it cannot
                // be told apart from a real TOWARDS_HOT_POINT.
                Log.d(TAG , "getRainbowEnum: HotpointHeading New Content = $mode")
                debugCrash()
                RainbowHotpointHeading.TOWARDS_HOT_POINT
            }

        }
    }

    /**
     * Maps five start points, EAST, WEST, SOUTH, NORTH and NEAREST, by name. None of them is an
     * unknown marker.
     */
    fun DJIENUM(mode: RainbowHotpointStartPoint): HotpointStartPoint {
        return when(mode){
            RainbowHotpointStartPoint.EAST->{
                HotpointStartPoint.EAST
            }
            RainbowHotpointStartPoint.WEST->{
                HotpointStartPoint.WEST
            }
            RainbowHotpointStartPoint.SOUTH->{
                HotpointStartPoint.SOUTH
            }
            RainbowHotpointStartPoint.NORTH->{
                HotpointStartPoint.NORTH
            }
            RainbowHotpointStartPoint.NEAREST->{
                HotpointStartPoint.NEAREST
            }

        }
    }

    /**
     * The reverse over the same five start points, each of which round-trips unchanged.
     */
    fun RAINBOWENUM(mode: HotpointStartPoint): RainbowHotpointStartPoint {
        return when(mode){
            HotpointStartPoint.EAST->{
                RainbowHotpointStartPoint.EAST
            }
            HotpointStartPoint.WEST->{
                RainbowHotpointStartPoint.WEST
            }
            HotpointStartPoint.SOUTH->{
                RainbowHotpointStartPoint.SOUTH
            }
            HotpointStartPoint.NORTH->{
                RainbowHotpointStartPoint.NORTH
            }
            HotpointStartPoint.NEAREST->{
                RainbowHotpointStartPoint.NEAREST
            }
            else ->{
                // The fallback is NEAREST, an ordinary start point. Outside debug mode the log is
                // the only trace of an unmapped value.
                Log.d(TAG , "getRainbowEnum: HotpointStartPoint New Content = $mode")
                debugCrash()
                RainbowHotpointStartPoint.NEAREST
            }

        }
    }

    /**
     * Maps COMPLETED, CALIBRATING and UNKNOWN by name. UNKNOWN is passed through as a real SDK
     * constant rather than swapped for a default.
     */
    fun DJIENUM(mode: RainbowOrientationCalibrationState): OrientationCalibrationState {
        return when(mode) {
            RainbowOrientationCalibrationState.COMPLETED -> {
                OrientationCalibrationState.COMPLETED
            }
            RainbowOrientationCalibrationState.CALIBRATING -> {
                OrientationCalibrationState.CALIBRATING
            }
            RainbowOrientationCalibrationState.UNKNOWN -> {
                OrientationCalibrationState.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same three states, all of which round-trip unchanged.
     */
    fun RAINBOWENUM(mode: OrientationCalibrationState): RainbowOrientationCalibrationState{
        return when(mode) {
            OrientationCalibrationState.COMPLETED -> {
                RainbowOrientationCalibrationState.COMPLETED
            }
            OrientationCalibrationState.CALIBRATING -> {
                RainbowOrientationCalibrationState.CALIBRATING
            }
            OrientationCalibrationState.UNKNOWN -> {
                RainbowOrientationCalibrationState.UNKNOWN
            }
            else ->{
                // An unmapped calibration state becomes UNKNOWN, the same constant that a real SDK
                // UNKNOWN produces.
                Log.d(TAG , "getRainbowEnum: OrientationCalibrationState New Content = $mode")
                debugCrash()
                RainbowOrientationCalibrationState.UNKNOWN
            }

        }
    }

    /**
     * Passes six aspect ratios plus UNKNOWN through by name. For example, RATIO_16_9 becomes
     * SettingsDefinitions.PhotoAspectRatio.RATIO_16_9.
     */
    fun DJIENUM(mode: RainbowPhotoAspectRatio): SettingsDefinitions.PhotoAspectRatio {
        return when(mode) {
            RainbowPhotoAspectRatio.RATIO_1_1->{
                SettingsDefinitions.PhotoAspectRatio.RATIO_1_1
            }
            RainbowPhotoAspectRatio.RATIO_3_2->{
                SettingsDefinitions.PhotoAspectRatio.RATIO_3_2
            }
            RainbowPhotoAspectRatio.RATIO_4_3->{
                SettingsDefinitions.PhotoAspectRatio.RATIO_4_3
            }
            RainbowPhotoAspectRatio.RATIO_5_4->{
                SettingsDefinitions.PhotoAspectRatio.RATIO_5_4
            }
            RainbowPhotoAspectRatio.RATIO_16_9->{
                SettingsDefinitions.PhotoAspectRatio.RATIO_16_9
            }
            RainbowPhotoAspectRatio.RATIO_18_9->{
                SettingsDefinitions.PhotoAspectRatio.RATIO_18_9
            }
            RainbowPhotoAspectRatio.UNKNOWN->{
                SettingsDefinitions.PhotoAspectRatio.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same seven constants, each of which round-trips unchanged.
     */
    fun RAINBOWENUM(mode: SettingsDefinitions.PhotoAspectRatio): RainbowPhotoAspectRatio {
        return when(mode) {
            SettingsDefinitions.PhotoAspectRatio.RATIO_1_1->{
                RainbowPhotoAspectRatio.RATIO_1_1
            }
            SettingsDefinitions.PhotoAspectRatio.RATIO_3_2->{
                RainbowPhotoAspectRatio.RATIO_3_2
            }
            SettingsDefinitions.PhotoAspectRatio.RATIO_4_3->{
                RainbowPhotoAspectRatio.RATIO_4_3
            }
            SettingsDefinitions.PhotoAspectRatio.RATIO_5_4->{
                RainbowPhotoAspectRatio.RATIO_5_4
            }
            SettingsDefinitions.PhotoAspectRatio.RATIO_16_9->{
                RainbowPhotoAspectRatio.RATIO_16_9
            }
            SettingsDefinitions.PhotoAspectRatio.RATIO_18_9->{
                RainbowPhotoAspectRatio.RATIO_18_9
            }
            SettingsDefinitions.PhotoAspectRatio.UNKNOWN->{
                RainbowPhotoAspectRatio.UNKNOWN
            }
            else ->{
                // A ratio not listed above comes back as UNKNOWN and is never matched to the
                // nearest listed ratio.
                Log.d(TAG , "getRainbowEnum: PhotoAspectRatio New Content = $mode")
                debugCrash()
                RainbowPhotoAspectRatio.UNKNOWN
            }

        }
    }

    /**
     * Ten formats have an SDK counterpart. The remaining Rainbow formats share one branch that
     * yields UNKNOWN, so the SDK never receives them as a concrete format. Unlike the nullable
     * overloads further down, this one ignores isDebug and returns UNKNOWN even in debug mode.
     */
    fun DJIENUM(mode: RainbowPhotoFileFormat): SettingsDefinitions.PhotoFileFormat {
        return when(mode) {
            RainbowPhotoFileFormat.RAW->{
                SettingsDefinitions.PhotoFileFormat.RAW
            }
            RainbowPhotoFileFormat.JPEG->{
                SettingsDefinitions.PhotoFileFormat.JPEG
            }
            RainbowPhotoFileFormat.TIFF_8_BIT->{
                SettingsDefinitions.PhotoFileFormat.TIFF_8_BIT
            }
            RainbowPhotoFileFormat.TIFF_14_BIT->{
                SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT
            }
            // The one renamed pair in this mapping: RAW_JPEG on the Rainbow side becomes
            // RAW_AND_JPEG in the SDK, and RAINBOWENUM reverses it. Both directions must be
            // changed together.
            RainbowPhotoFileFormat.RAW_JPEG->{
                SettingsDefinitions.PhotoFileFormat.RAW_AND_JPEG
            }
            RainbowPhotoFileFormat.RADIOMETRIC_JPEG->{
                SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG
            }
            RainbowPhotoFileFormat.RADIOMETRIC_JPEG_LOW->{
                SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG_LOW
            }
            RainbowPhotoFileFormat.RADIOMETRIC_JPEG_HIGH->{
                SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG_HIGH
            }
            RainbowPhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION->{
                SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION
            }
            RainbowPhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION->{
                SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION
            }
            // Groups the Rainbow formats that have no SDK format. Traced: HEIC becomes
            // PhotoFileFormat.UNKNOWN, and RAINBOWENUM turns that into
            // RainbowPhotoFileFormat.UNKNOWN. Any of the six besides UNKNOWN therefore loses its
            // identity after one round trip.
            RainbowPhotoFileFormat.UNKNOWN,
            RainbowPhotoFileFormat.RAW_8_BIT,
            RainbowPhotoFileFormat.DLT664,
            RainbowPhotoFileFormat.YUV_RAW,
            RainbowPhotoFileFormat.HEIC,
            RainbowPhotoFileFormat.RAW_HEIC,
            RainbowPhotoFileFormat.JLS_HEIC->{
                SettingsDefinitions.PhotoFileFormat.UNKNOWN
            }
        }
    }

    /**
     * Maps eleven SDK formats back, UNKNOWN included. RAW_AND_JPEG returns to RAW_JPEG, so that
     * renamed pair survives a round trip.
     */
    fun RAINBOWENUM(mode: SettingsDefinitions.PhotoFileFormat): RainbowPhotoFileFormat {
        return when(mode) {
            SettingsDefinitions.PhotoFileFormat.RAW->{
                RainbowPhotoFileFormat.RAW
            }
            SettingsDefinitions.PhotoFileFormat.JPEG->{
                RainbowPhotoFileFormat.JPEG
            }
            SettingsDefinitions.PhotoFileFormat.TIFF_8_BIT->{
                RainbowPhotoFileFormat.TIFF_8_BIT
            }
            SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT->{
                RainbowPhotoFileFormat.TIFF_14_BIT
            }
            SettingsDefinitions.PhotoFileFormat.RAW_AND_JPEG->{
                RainbowPhotoFileFormat.RAW_JPEG
            }
            SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG->{
                RainbowPhotoFileFormat.RADIOMETRIC_JPEG
            }
            SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG_LOW->{
                RainbowPhotoFileFormat.RADIOMETRIC_JPEG_LOW
            }
            SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG_HIGH->{
                RainbowPhotoFileFormat.RADIOMETRIC_JPEG_HIGH
            }
            SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION->{
                RainbowPhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION
            }
            SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION->{
                RainbowPhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION
            }
            SettingsDefinitions.PhotoFileFormat.UNKNOWN->{
                RainbowPhotoFileFormat.UNKNOWN
            }
            else ->{
                // An unlisted SDK format also lands on UNKNOWN, the same value that the
                // Rainbow-only formats reach in the other direction.
                Log.d(TAG , "getRainbowEnum: PhotoFileFormat New Content = $mode")
                debugCrash()
                RainbowPhotoFileFormat.UNKNOWN
            }

        }
    }

    /**
     * Maps GOOD, ERROR, OFFLINE and WARNING by name to the StatusType enum nested in the
     * pre-flight status widget.
     */
    fun DJIENUM(mode: RainbowPreFlightStatusType): PreFlightStatusWidget.StatusType {
        return when(mode) {
            RainbowPreFlightStatusType.GOOD->{
                PreFlightStatusWidget.StatusType.GOOD
            }
            RainbowPreFlightStatusType.ERROR->{
                PreFlightStatusWidget.StatusType.ERROR
            }
            RainbowPreFlightStatusType.OFFLINE->{
                PreFlightStatusWidget.StatusType.OFFLINE
            }
            RainbowPreFlightStatusType.WARNING->{
                PreFlightStatusWidget.StatusType.WARNING
            }

        }
    }

    /**
     * The reverse over the same four statuses. The Rainbow side has no UNKNOWN, so the fallback
     * has to be one of these four.
     */
    fun RAINBOWENUM(mode: PreFlightStatusWidget.StatusType): RainbowPreFlightStatusType {
        return when(mode) {
            PreFlightStatusWidget.StatusType.GOOD->{
                RainbowPreFlightStatusType.GOOD
            }
            PreFlightStatusWidget.StatusType.ERROR->{
                RainbowPreFlightStatusType.ERROR
            }
            PreFlightStatusWidget.StatusType.OFFLINE->{
                RainbowPreFlightStatusType.OFFLINE
            }
            PreFlightStatusWidget.StatusType.WARNING->{
                RainbowPreFlightStatusType.WARNING
            }
            else ->{
                // The fallback is GOOD. Outside debug mode an unmapped status therefore reaches
                // callers as GOOD, and only the log records that it was unmatched.
                Log.d(TAG , "getRainbowEnum: StatusType New Content = $mode")
                debugCrash()
                RainbowPreFlightStatusType.GOOD
            }
        }
    }

    /**
     * Maps seven shot modes plus UNKNOWN by name. For example, DOLLY_ZOOM becomes
     * QuickShotMode.DOLLY_ZOOM.
     */
    fun DJIENUM(mode: RainbowQuickShotMode): QuickShotMode {
        return when(mode) {
            RainbowQuickShotMode.HELIX->{
                QuickShotMode.HELIX
            }
            RainbowQuickShotMode.CIRCLE->{
                QuickShotMode.CIRCLE
            }
            RainbowQuickShotMode.DRONIE->{
                QuickShotMode.DRONIE
            }
            RainbowQuickShotMode.ROCKET->{
                QuickShotMode.ROCKET
            }
            RainbowQuickShotMode.ASTEROID->{
                QuickShotMode.ASTEROID
            }
            RainbowQuickShotMode.BOOMERANG->{
                QuickShotMode.BOOMERANG
            }
            RainbowQuickShotMode.DOLLY_ZOOM->{
                QuickShotMode.DOLLY_ZOOM
            }
            RainbowQuickShotMode.UNKNOWN->{
                QuickShotMode.UNKNOWN
            }

        }
    }

    /**
     * The reverse over the same eight constants, each of which round-trips unchanged.
     */
    fun RAINBOWENUM(mode: QuickShotMode): RainbowQuickShotMode {
        return when(mode) {
            QuickShotMode.HELIX->{
                RainbowQuickShotMode.HELIX
            }
            QuickShotMode.CIRCLE->{
                RainbowQuickShotMode.CIRCLE
            }
            QuickShotMode.DRONIE->{
                RainbowQuickShotMode.DRONIE
            }
            QuickShotMode.ROCKET->{
                RainbowQuickShotMode.ROCKET
            }
            QuickShotMode.ASTEROID->{
                RainbowQuickShotMode.ASTEROID
            }
            QuickShotMode.BOOMERANG->{
                RainbowQuickShotMode.BOOMERANG
            }
            QuickShotMode.DOLLY_ZOOM->{
                RainbowQuickShotMode.DOLLY_ZOOM
            }
            QuickShotMode.UNKNOWN->{
                RainbowQuickShotMode.UNKNOWN
            }
            else ->{
                // An unlisted shot mode becomes UNKNOWN, so it is never shown as one of the seven
                // real modes.
                Log.d(TAG , "getRainbowEnum: QuickShotMode New Content = $mode")
                debugCrash()
                RainbowQuickShotMode.UNKNOWN
            }

        }
    }

    /**
     * Each single-letter Rainbow constant, plus UNKNOWN, maps to the SDK constant with the same
     * name. Renaming a constant on one side would need the matching branch changed here as well.
     */
    fun DJIENUM(mode: RainbowRemoteControllerFlightMode): RemoteControllerFlightMode {
        return when(mode) {
            RainbowRemoteControllerFlightMode.A->{
                RemoteControllerFlightMode.A
            }
            RainbowRemoteControllerFlightMode.F->{
                RemoteControllerFlightMode.F
            }
            RainbowRemoteControllerFlightMode.G->{
                RemoteControllerFlightMode.G
            }
            RainbowRemoteControllerFlightMode.M->{
                RemoteControllerFlightMode.M
            }
            RainbowRemoteControllerFlightMode.P->{
                RemoteControllerFlightMode.P
            }
            RainbowRemoteControllerFlightMode.S->{
                RemoteControllerFlightMode.S
            }
            RainbowRemoteControllerFlightMode.T->{
                RemoteControllerFlightMode.T
            }
            RainbowRemoteControllerFlightMode.UNKNOWN->{
                RemoteControllerFlightMode.UNKNOWN
            }

        }
    }

    /**
     * The reverse over the same eight constants. Each round-trips unchanged; for example, P
     * becomes RemoteControllerFlightMode.P and comes back as P.
     */
    fun RAINBOWENUM(mode: RemoteControllerFlightMode): RainbowRemoteControllerFlightMode {
        return when(mode) {
            RemoteControllerFlightMode.A->{
                RainbowRemoteControllerFlightMode.A
            }
            RemoteControllerFlightMode.F->{
                RainbowRemoteControllerFlightMode.F
            }
            RemoteControllerFlightMode.G->{
                RainbowRemoteControllerFlightMode.G
            }
            RemoteControllerFlightMode.M->{
                RainbowRemoteControllerFlightMode.M
            }
            RemoteControllerFlightMode.P->{
                RainbowRemoteControllerFlightMode.P
            }
            RemoteControllerFlightMode.S->{
                RainbowRemoteControllerFlightMode.S
            }
            RemoteControllerFlightMode.T->{
                RainbowRemoteControllerFlightMode.T
            }
            RemoteControllerFlightMode.UNKNOWN->{
                RainbowRemoteControllerFlightMode.UNKNOWN
            }
            else ->{
                // An unlisted mode becomes UNKNOWN and is never matched to one of the lettered
                // constants.
                Log.d(TAG , "getRainbowEnum: RemoteControllerFlightMode New Content = $mode")
                debugCrash()
                RainbowRemoteControllerFlightMode.UNKNOWN
            }

        }
    }

    /**
     * SPEED, ABSOLUTE_ANGLE and RELATIVE_ANGLE map by name. UNKNOWN has no SDK branch of its own.
     * It yields null when isDebug is true and ABSOLUTE_ANGLE otherwise, so outside debug mode
     * callers always receive a usable rotation mode.
     */
    fun DJIENUM(mode: RainbowRotationMode): RotationMode? {
        return when(mode) {
            RainbowRotationMode.SPEED->{
                RotationMode.SPEED
            }
            RainbowRotationMode.ABSOLUTE_ANGLE->{
                RotationMode.ABSOLUTE_ANGLE
            }
            RainbowRotationMode.RELATIVE_ANGLE->{
                RotationMode.RELATIVE_ANGLE
            }
            RainbowRotationMode.UNKNOWN->{
                // Traced with isDebug false: UNKNOWN becomes ABSOLUTE_ANGLE, and RAINBOWENUM maps
                // that to RainbowRotationMode.ABSOLUTE_ANGLE, so a round trip replaces UNKNOWN
                // with a real mode.
                if(isDebug) null else RotationMode.ABSOLUTE_ANGLE
            }
        }
    }

    /**
     * Lists only the three real modes. Every other SDK constant goes to the fallback.
     */
    fun RAINBOWENUM(mode: RotationMode): RainbowRotationMode {
        return when(mode) {
            RotationMode.SPEED->{
                RainbowRotationMode.SPEED
            }
            RotationMode.ABSOLUTE_ANGLE->{
                RainbowRotationMode.ABSOLUTE_ANGLE
            }
            RotationMode.RELATIVE_ANGLE->{
                RainbowRotationMode.RELATIVE_ANGLE
            }
            else ->{
                // The fallback is RainbowRotationMode.UNKNOWN. That is the only way this direction
                // can produce UNKNOWN, since DJIENUM never passes UNKNOWN through as itself.
                Log.d(TAG , "getRainbowEnum: RotationMode New Content = $mode")
                debugCrash()
                RainbowRotationMode.UNKNOWN
            }

        }
    }

    /**
     * Maps ten sensor states, UNKNOWN included, each to the SDK constant with the same name. The
     * when is exhaustive, so no fallback is needed.
     */
    fun DJIENUM(mode: RainbowSensorState): SensorState {
        return when(mode) {
            RainbowSensorState.IN_MOTION->{
                SensorState.IN_MOTION
            }
            RainbowSensorState.WARMING_UP->{
                SensorState.WARMING_UP
            }
            RainbowSensorState.LARGE_BIAS->{
                SensorState.LARGE_BIAS
            }
            RainbowSensorState.MEDIUM_BIAS->{
                SensorState.MEDIUM_BIAS
            }
            RainbowSensorState.NORMAL_BIAS->{
                SensorState.NORMAL_BIAS
            }
            RainbowSensorState.CALIBRATING->{
                SensorState.CALIBRATING
            }
            RainbowSensorState.DISCONNECTED->{
                SensorState.DISCONNECTED
            }
            RainbowSensorState.DATA_EXCEPTION->{
                SensorState.DATA_EXCEPTION
            }
            RainbowSensorState.CALIBRATION_FAILED->{
                SensorState.CALIBRATION_FAILED
            }
            RainbowSensorState.UNKNOWN->{
                SensorState.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same ten states. For example, CALIBRATION_FAILED round-trips unchanged.
     */
    fun RAINBOWENUM(mode: SensorState): RainbowSensorState {
        return when(mode) {
            SensorState.IN_MOTION->{
                RainbowSensorState.IN_MOTION
            }
            SensorState.WARMING_UP->{
                RainbowSensorState.WARMING_UP
            }
            SensorState.LARGE_BIAS->{
                RainbowSensorState.LARGE_BIAS
            }
            SensorState.MEDIUM_BIAS->{
                RainbowSensorState.MEDIUM_BIAS
            }
            SensorState.NORMAL_BIAS->{
                RainbowSensorState.NORMAL_BIAS
            }
            SensorState.CALIBRATING->{
                RainbowSensorState.CALIBRATING
            }
            SensorState.DISCONNECTED->{
                RainbowSensorState.DISCONNECTED
            }
            SensorState.DATA_EXCEPTION->{
                RainbowSensorState.DATA_EXCEPTION
            }
            SensorState.CALIBRATION_FAILED->{
                RainbowSensorState.CALIBRATION_FAILED
            }
            SensorState.UNKNOWN->{
                RainbowSensorState.UNKNOWN
            }
            else ->{
                // An unlisted sensor state becomes UNKNOWN and is never matched to a bias level or
                // an error state.
                Log.d(TAG , "getRainbowEnum: SensorState New Content = $mode")
                debugCrash()
                RainbowSensorState.UNKNOWN
            }

        }
    }

    /**
     * Maps SPORT, TRIPOD, POSITION and UNKNOWN by name, which covers the whole Rainbow enum.
     */
    fun DJIENUM(mode: RainbowSoftSwitchJoyStickMode): SoftSwitchJoyStickMode {
        return when(mode) {
            RainbowSoftSwitchJoyStickMode.SPORT->{
                SoftSwitchJoyStickMode.SPORT
            }
            RainbowSoftSwitchJoyStickMode.TRIPOD->{
                SoftSwitchJoyStickMode.TRIPOD
            }
            RainbowSoftSwitchJoyStickMode.POSITION->{
                SoftSwitchJoyStickMode.POSITION
            }
            RainbowSoftSwitchJoyStickMode.UNKNOWN->{
                SoftSwitchJoyStickMode.UNKNOWN
            }

        }
    }

    /**
     * The reverse over the same four modes, each of which round-trips unchanged.
     */
    fun RAINBOWENUM(mode: SoftSwitchJoyStickMode): RainbowSoftSwitchJoyStickMode {
        return when(mode) {
            SoftSwitchJoyStickMode.SPORT->{
                RainbowSoftSwitchJoyStickMode.SPORT
            }
            SoftSwitchJoyStickMode.TRIPOD->{
                RainbowSoftSwitchJoyStickMode.TRIPOD
            }
            SoftSwitchJoyStickMode.POSITION->{
                RainbowSoftSwitchJoyStickMode.POSITION
            }
            SoftSwitchJoyStickMode.UNKNOWN->{
                RainbowSoftSwitchJoyStickMode.UNKNOWN
            }
            else ->{
                // An unlisted switch mode becomes UNKNOWN rather than one of the three real modes.
                Log.d(TAG , "getRainbowEnum: SoftSwitchJoyStickMode New Content = $mode")
                debugCrash()
                RainbowSoftSwitchJoyStickMode.UNKNOWN
            }

        }
    }

    /**
     * Maps the two zoom modes and UNKNOWN by name. There are three branches, and they cover the
     * whole Rainbow enum.
     */
    fun DJIENUM(mode: RainbowSpotlightMode): SpotlightMode {
        return when(mode) {
            RainbowSpotlightMode.ZOOM_GIMBAL_FREE->{
                SpotlightMode.ZOOM_GIMBAL_FREE
            }
            RainbowSpotlightMode.ZOOM_GIMBAL_FOLLOWING->{
                SpotlightMode.ZOOM_GIMBAL_FOLLOWING
            }
            RainbowSpotlightMode.UNKNOWN->{
                SpotlightMode.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same three constants, each of which round-trips unchanged.
     */
    fun RAINBOWENUM(mode: SpotlightMode): RainbowSpotlightMode {
        return when(mode) {
            SpotlightMode.ZOOM_GIMBAL_FREE->{
                RainbowSpotlightMode.ZOOM_GIMBAL_FREE
            }
            SpotlightMode.ZOOM_GIMBAL_FOLLOWING->{
                RainbowSpotlightMode.ZOOM_GIMBAL_FOLLOWING
            }
            SpotlightMode.UNKNOWN->{
                RainbowSpotlightMode.UNKNOWN
            }
            else ->{
                // An unlisted spotlight mode becomes UNKNOWN.
                Log.d(TAG , "getRainbowEnum: SpotlightMode New Content = $mode")
                debugCrash()
                RainbowSpotlightMode.UNKNOWN
            }

        }
    }

    /**
     * Declared nullable because RainbowStorageLocation.INTERNAL_SSD has no SDK branch. SDCARD,
     * INTERNAL_STORAGE and UNKNOWN map by name.
     */
    fun DJIENUM(mode: RainbowStorageLocation): SettingsDefinitions.StorageLocation? {
        return when(mode){
            RainbowStorageLocation.SDCARD->{
                SettingsDefinitions.StorageLocation.SDCARD
            }
            RainbowStorageLocation.INTERNAL_SSD->{
                // In debug mode, null makes the missing counterpart visible to the caller;
                // otherwise UNKNOWN is sent. Traced: INTERNAL_SSD becomes StorageLocation.UNKNOWN,
                // which comes back as RainbowStorageLocation.UNKNOWN, so a round trip loses the
                // SSD choice.
                if(isDebug) null else SettingsDefinitions.StorageLocation.UNKNOWN
            }
            RainbowStorageLocation.INTERNAL_STORAGE->{
                SettingsDefinitions.StorageLocation.INTERNAL_STORAGE
            }
            RainbowStorageLocation.UNKNOWN->{
                SettingsDefinitions.StorageLocation.UNKNOWN
            }
        }
    }

    /**
     * Has no branch for INTERNAL_SSD, so a conversion from the SDK never produces that Rainbow
     * value.
     */
    fun RAINBOWENUM(mode: SettingsDefinitions.StorageLocation): RainbowStorageLocation {
        return when(mode){
            SettingsDefinitions.StorageLocation.SDCARD->{
                RainbowStorageLocation.SDCARD
            }
            SettingsDefinitions.StorageLocation.INTERNAL_STORAGE->{
                RainbowStorageLocation.INTERNAL_STORAGE
            }
            SettingsDefinitions.StorageLocation.UNKNOWN->{
                RainbowStorageLocation.UNKNOWN
            }
            else ->{
                // An unlisted storage location becomes UNKNOWN, the same value that INTERNAL_SSD
                // reaches outside debug mode.
                Log.d(TAG , "getRainbowEnum: StorageLocation New Content = $mode")
                debugCrash()
                RainbowStorageLocation.UNKNOWN
            }

        }
    }

    /**
     * Maps five account states, UNKNOWN included, by name. The when covers the whole Rainbow enum.
     */
    fun DJIENUM(mode: RainbowUserAccountState): UserAccountState {
        return when(mode){
            RainbowUserAccountState.AUTHORIZED->{
                UserAccountState.AUTHORIZED
            }
            RainbowUserAccountState.NOT_LOGGED_IN->{
                UserAccountState.NOT_LOGGED_IN
            }
            RainbowUserAccountState.NOT_AUTHORIZED->{
                UserAccountState.NOT_AUTHORIZED
            }
            RainbowUserAccountState.TOKEN_OUT_OF_DATE->{
                UserAccountState.TOKEN_OUT_OF_DATE
            }
            RainbowUserAccountState.UNKNOWN->{
                UserAccountState.UNKNOWN
            }
        }
    }

    /**
     * The reverse over the same five states. For example, TOKEN_OUT_OF_DATE round-trips unchanged.
     */
    fun RAINBOWENUM(mode: UserAccountState): RainbowUserAccountState {
        return when(mode){
            UserAccountState.AUTHORIZED->{
                RainbowUserAccountState.AUTHORIZED
            }
            UserAccountState.NOT_LOGGED_IN->{
                RainbowUserAccountState.NOT_LOGGED_IN
            }
            UserAccountState.NOT_AUTHORIZED->{
                RainbowUserAccountState.NOT_AUTHORIZED
            }
            UserAccountState.TOKEN_OUT_OF_DATE->{
                RainbowUserAccountState.TOKEN_OUT_OF_DATE
            }
            UserAccountState.UNKNOWN->{
                RainbowUserAccountState.UNKNOWN
            }
            else ->{
                // An unlisted account state becomes UNKNOWN, so it never shows up as AUTHORIZED or
                // as any other real state.
                Log.d(TAG , "getRainbowEnum: UserAccountState New Content = $mode")
                debugCrash()
                RainbowUserAccountState.UNKNOWN
            }

        }
    }

    /**
     * Declared nullable because MXF, CDNG and TS have no SDK branch. MOV, MP4, SEQ, TIFF_SEQ and
     * UNKNOWN map by name.
     */
    fun DJIENUM(mode: RainbowVideoFileFormat): SettingsDefinitions.VideoFileFormat? {
        return when(mode){
            RainbowVideoFileFormat.MOV->{
                SettingsDefinitions.VideoFileFormat.MOV
            }
            RainbowVideoFileFormat.MP4->{
                SettingsDefinitions.VideoFileFormat.MP4
            }
            RainbowVideoFileFormat.SEQ->{
                SettingsDefinitions.VideoFileFormat.SEQ
            }
            RainbowVideoFileFormat.MXF->{
                // MXF and the CDNG/TS pair in the next branch follow the same rule: null in debug
                // mode, UNKNOWN otherwise. A round trip of any of the three ends at
                // RainbowVideoFileFormat.UNKNOWN.
                if(isDebug) null else SettingsDefinitions.VideoFileFormat.UNKNOWN
            }
            // CDNG and TS share one branch, so outside debug mode the SDK receives the same value
            // for both, and nothing afterwards can tell which was chosen.
            RainbowVideoFileFormat.CDNG, RainbowVideoFileFormat.TS->{
                if(isDebug) null else SettingsDefinitions.VideoFileFormat.UNKNOWN
            }
            RainbowVideoFileFormat.TIFF_SEQ->{
                SettingsDefinitions.VideoFileFormat.TIFF_SEQ
            }
            RainbowVideoFileFormat.UNKNOWN->{
                SettingsDefinitions.VideoFileFormat.UNKNOWN
            }

        }
    }

    /**
     * Maps five SDK formats back by name. No branch produces MXF, CDNG or TS.
     */
    fun RAINBOWENUM(mode: SettingsDefinitions.VideoFileFormat): RainbowVideoFileFormat {
        return when(mode){
            SettingsDefinitions.VideoFileFormat.MOV->{
                RainbowVideoFileFormat.MOV
            }
            SettingsDefinitions.VideoFileFormat.MP4->{
                RainbowVideoFileFormat.MP4
            }
            SettingsDefinitions.VideoFileFormat.SEQ->{
                RainbowVideoFileFormat.SEQ
            }
            SettingsDefinitions.VideoFileFormat.TIFF_SEQ->{
                RainbowVideoFileFormat.TIFF_SEQ
            }
            SettingsDefinitions.VideoFileFormat.UNKNOWN->{
                RainbowVideoFileFormat.UNKNOWN
            }
            else ->{
                // An unlisted video format becomes UNKNOWN.
                Log.d(TAG , "getRainbowEnum: VideoFileFormat New Content = $mode")
                debugCrash()
                RainbowVideoFileFormat.UNKNOWN
            }

        }
    }

    /**
     * Maps five actions by name. RainbowWaypointMissionFinishedAction.UNKNOWN is the only value
     * without an SDK counterpart, and it alone makes the result nullable.
     */
    fun DJIENUM(mode: RainbowWaypointMissionFinishedAction): WaypointMissionFinishedAction? {
        return when(mode){
            RainbowWaypointMissionFinishedAction.GO_HOME->{
                WaypointMissionFinishedAction.GO_HOME
            }
            RainbowWaypointMissionFinishedAction.AUTO_LAND->{
                WaypointMissionFinishedAction.AUTO_LAND
            }
            RainbowWaypointMissionFinishedAction.NO_ACTION->{
                WaypointMissionFinishedAction.NO_ACTION
            }
            RainbowWaypointMissionFinishedAction.GO_FIRST_WAYPOINT->{
                WaypointMissionFinishedAction.GO_FIRST_WAYPOINT
            }
            RainbowWaypointMissionFinishedAction.CONTINUE_UNTIL_END->{
                WaypointMissionFinishedAction.CONTINUE_UNTIL_END
            }
            RainbowWaypointMissionFinishedAction.UNKNOWN->{
                // Outside debug mode UNKNOWN becomes GO_HOME, a concrete action rather than an
                // unknown marker. In debug mode, null shows the caller that no action was chosen.
                if(isDebug) null else WaypointMissionFinishedAction.GO_HOME
            }
        }
    }

    /**
     * Has no UNKNOWN branch; the five real actions map back by name.
     */
    fun RAINBOWENUM(mode: WaypointMissionFinishedAction): RainbowWaypointMissionFinishedAction{
        return when(mode){
            WaypointMissionFinishedAction.GO_HOME->{
                RainbowWaypointMissionFinishedAction.GO_HOME
            }
            WaypointMissionFinishedAction.AUTO_LAND->{
                RainbowWaypointMissionFinishedAction.AUTO_LAND
            }
            WaypointMissionFinishedAction.NO_ACTION->{
                RainbowWaypointMissionFinishedAction.NO_ACTION
            }
            WaypointMissionFinishedAction.GO_FIRST_WAYPOINT->{
                RainbowWaypointMissionFinishedAction.GO_FIRST_WAYPOINT
            }
            WaypointMissionFinishedAction.CONTINUE_UNTIL_END->{
                RainbowWaypointMissionFinishedAction.CONTINUE_UNTIL_END
            }

            else ->{
                // The fallback is GO_HOME, the same value DJIENUM chooses for UNKNOWN, so outside
                // debug mode both directions settle unmatched values on GO_HOME.
                Log.d(TAG , "getRainbowEnum: WaypointMissionFinishedAction New Content = $mode")
                debugCrash()
                RainbowWaypointMissionFinishedAction.GO_HOME
            }

        }
    }

    /**
     * NORMAL and CURVED map by name. UNKNOWN is the only input that can produce null.
     */
    fun DJIENUM(mode: RainbowWaypointMissionFlightPathMode):WaypointMissionFlightPathMode?{
        return when(mode){
            RainbowWaypointMissionFlightPathMode.NORMAL->{
                WaypointMissionFlightPathMode.NORMAL
            }
            RainbowWaypointMissionFlightPathMode.CURVED->{
                WaypointMissionFlightPathMode.CURVED
            }
            RainbowWaypointMissionFlightPathMode.UNKNOWN->{
                // Outside debug mode UNKNOWN becomes CURVED. Traced: UNKNOWN becomes
                // WaypointMissionFlightPathMode.CURVED, which comes back as
                // RainbowWaypointMissionFlightPathMode.CURVED, so a round trip ends at a real path
                // mode.
                if(isDebug)null else WaypointMissionFlightPathMode.CURVED
            }
        }
    }

    /**
     * Lists only NORMAL and CURVED; each of them round-trips unchanged.
     */
    fun RAINBOWENUM(mode: WaypointMissionFlightPathMode): RainbowWaypointMissionFlightPathMode{
        return when(mode){
            WaypointMissionFlightPathMode.NORMAL->{
                RainbowWaypointMissionFlightPathMode.NORMAL
            }
            WaypointMissionFlightPathMode.CURVED->{
                RainbowWaypointMissionFlightPathMode.CURVED
            }
            else ->{
                // DJIENUM falls back to CURVED, but this fallback is UNKNOWN, so the two
                // directions pick different defaults for values they cannot match.
                Log.d(TAG , "getRainbowEnum: WaypointMissionFlightPathMode New Content = $mode")
                debugCrash()
                RainbowWaypointMissionFlightPathMode.UNKNOWN
            }
        }
    }

    /**
     * Five heading modes map by name. WAYPOINT_YAW_MODE, FOLLOW_GIMBAL_HEADING and UNKNOWN have no
     * SDK branch and share one rule: null in debug mode, AUTO otherwise.
     */
    fun DJIENUM(mode: RainbowWaypointMissionHeadingMode): WaypointMissionHeadingMode? {
        return when (mode) {
            RainbowWaypointMissionHeadingMode.AUTO -> {
                WaypointMissionHeadingMode.AUTO
            }
            RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING -> {
                WaypointMissionHeadingMode.USING_WAYPOINT_HEADING
            }
            RainbowWaypointMissionHeadingMode.USING_INITIAL_DIRECTION -> {
                WaypointMissionHeadingMode.USING_INITIAL_DIRECTION
            }
            RainbowWaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST -> {
                WaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST
            }
            RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER -> {
                WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER
            }
            RainbowWaypointMissionHeadingMode.WAYPOINT_YAW_MODE -> {
                // Traced with isDebug false: WAYPOINT_YAW_MODE becomes
                // WaypointMissionHeadingMode.AUTO, which comes back as
                // RainbowWaypointMissionHeadingMode.AUTO. All three unmatched modes therefore
                // settle on AUTO after a round trip.
                if (isDebug) null else WaypointMissionHeadingMode.AUTO
            }
            RainbowWaypointMissionHeadingMode.FOLLOW_GIMBAL_HEADING -> {
                if (isDebug) null else WaypointMissionHeadingMode.AUTO
            }
            RainbowWaypointMissionHeadingMode.UNKNOWN -> {
                if (isDebug) null else WaypointMissionHeadingMode.AUTO
            }
        }
    }

    /**
     * Lists only the five matched modes. No branch produces WAYPOINT_YAW_MODE,
     * FOLLOW_GIMBAL_HEADING or UNKNOWN.
     */
    fun RAINBOWENUM(mode: WaypointMissionHeadingMode): RainbowWaypointMissionHeadingMode {
        return when (mode) {
            WaypointMissionHeadingMode.AUTO -> {
                RainbowWaypointMissionHeadingMode.AUTO
            }
            WaypointMissionHeadingMode.USING_WAYPOINT_HEADING -> {
                RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING
            }
            WaypointMissionHeadingMode.USING_INITIAL_DIRECTION -> {
                RainbowWaypointMissionHeadingMode.USING_INITIAL_DIRECTION
            }
            WaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST -> {
                RainbowWaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST
            }
            WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER -> {
                RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER
            }
            else -> {
                // The fallback is AUTO, which matches the choice DJIENUM makes outside debug mode,
                // so both directions agree on unmatched headings.
                Log.d(TAG , "getRainbowEnum: WaypointMissionHeadingMode New Content = $mode")
                debugCrash()
                RainbowWaypointMissionHeadingMode.AUTO
            }

        }
    }

    /**
     * CLOCKWISE and COUNTER_CLOCKWISE map by name. UNKNOWN is the only input that makes the result
     * nullable.
     */
    fun DJIENUM(mode: RainbowWaypointTurnMode): WaypointTurnMode?{
        return when(mode){
            RainbowWaypointTurnMode.CLOCKWISE->{
                WaypointTurnMode.CLOCKWISE
            }
            RainbowWaypointTurnMode.COUNTER_CLOCKWISE->{
                WaypointTurnMode.COUNTER_CLOCKWISE
            }
            RainbowWaypointTurnMode.UNKNOWN->{
                // Outside debug mode UNKNOWN becomes CLOCKWISE, and a round trip then returns
                // RainbowWaypointTurnMode.CLOCKWISE rather than UNKNOWN.
                if(isDebug)null else WaypointTurnMode.CLOCKWISE
            }
        }
    }

    /**
     * Lists only the two turn directions, and both round-trip unchanged.
     */
    fun RAINBOWENUM(mode: WaypointTurnMode): RainbowWaypointTurnMode{
        return when(mode){
            WaypointTurnMode.CLOCKWISE->{
                RainbowWaypointTurnMode.CLOCKWISE
            }
            WaypointTurnMode.COUNTER_CLOCKWISE->{
                RainbowWaypointTurnMode.COUNTER_CLOCKWISE
            }
            else ->{
                // The fallback is CLOCKWISE, the same default DJIENUM uses. Outside debug mode
                // both directions settle unmatched values on CLOCKWISE.
                Log.d(TAG , "getRainbowEnum: WaypointTurnMode New Content = $mode")
                debugCrash()
                RainbowWaypointTurnMode.CLOCKWISE
            }
        }
    }

    /**
     * LOW, MEDIUM, HIGH and UNKNOWN map by name. HIGH_PLUS has no SDK branch and is the only input
     * that can produce null.
     */
    fun DJIENUM(mode: RainbowWiFiMagneticInterferenceLevel): WiFiMagneticInterferenceLevel? {
        return when (mode) {
            RainbowWiFiMagneticInterferenceLevel.LOW -> {
                WiFiMagneticInterferenceLevel.LOW
            }
            RainbowWiFiMagneticInterferenceLevel.HIGH -> {
                WiFiMagneticInterferenceLevel.HIGH
            }
            RainbowWiFiMagneticInterferenceLevel.MEDIUM -> {
                WiFiMagneticInterferenceLevel.MEDIUM
            }
            RainbowWiFiMagneticInterferenceLevel.UNKNOWN -> {
                WiFiMagneticInterferenceLevel.UNKNOWN
            }
            RainbowWiFiMagneticInterferenceLevel.HIGH_PLUS -> {
                // Outside debug mode HIGH_PLUS is sent as UNKNOWN rather than rounded to HIGH. A
                // round trip then ends at RainbowWiFiMagneticInterferenceLevel.UNKNOWN.
                if (isDebug) null else WiFiMagneticInterferenceLevel.UNKNOWN
            }
        }
    }

    /**
     * Maps four levels back by name. No branch produces HIGH_PLUS.
     */
    fun RAINBOWENUM(mode: WiFiMagneticInterferenceLevel): RainbowWiFiMagneticInterferenceLevel {
        return when (mode) {
            WiFiMagneticInterferenceLevel.LOW -> {
                RainbowWiFiMagneticInterferenceLevel.LOW
            }
            WiFiMagneticInterferenceLevel.HIGH -> {
                RainbowWiFiMagneticInterferenceLevel.HIGH
            }
            WiFiMagneticInterferenceLevel.MEDIUM -> {
                RainbowWiFiMagneticInterferenceLevel.MEDIUM
            }
            WiFiMagneticInterferenceLevel.UNKNOWN -> {
                RainbowWiFiMagneticInterferenceLevel.UNKNOWN
            }
            else -> {
                // An unlisted interference level becomes UNKNOWN.
                Log.d(TAG , "getRainbowEnum: WiFiMagneticInterferenceLevel New Content = $mode")
                debugCrash()
                RainbowWiFiMagneticInterferenceLevel.UNKNOWN
            }

        }
    }

    /**
     * Maps media file types by name, except that DNG becomes RAW_DNG. The function is exhaustive
     * and not nullable, so every Rainbow file type has a definite SDK type.
     */
    fun DJIENUM(mode: RainbowMediaFileType): MediaFile.MediaType {
        return when (mode) {
            // DNG is the only renamed pair here. RAINBOWENUM maps RAW_DNG back to DNG, so the
            // pairing must be changed in both places together.
            RainbowMediaFileType.DNG -> {
                MediaFile.MediaType.RAW_DNG
            }
            RainbowMediaFileType.MOV -> {
                MediaFile.MediaType.MOV
            }
            RainbowMediaFileType.MP4 -> {
                MediaFile.MediaType.MP4
            }
            RainbowMediaFileType.SEQ -> {
                MediaFile.MediaType.SEQ
            }
            RainbowMediaFileType.JSON -> {
                MediaFile.MediaType.JSON
            }
            RainbowMediaFileType.JPEG -> {
                MediaFile.MediaType.JPEG
            }
            RainbowMediaFileType.TIFF -> {
                MediaFile.MediaType.TIFF
            }
            RainbowMediaFileType.PANORAMA -> {
                MediaFile.MediaType.PANORAMA
            }
            RainbowMediaFileType.TIFF_SEQ -> {
                MediaFile.MediaType.TIFF_SEQ
            }
            RainbowMediaFileType.VIDEO_FOLDER -> {
                MediaFile.MediaType.VIDEO_FOLDER
            }
            RainbowMediaFileType.PHOTO_FOLDER -> {
                MediaFile.MediaType.PHOTO_FOLDER
            }
            RainbowMediaFileType.SHALLOW_FOCUS -> {
                MediaFile.MediaType.SHALLOW_FOCUS
            }
            RainbowMediaFileType.UNKNOWN -> {
                MediaFile.MediaType.UNKNOWN
            }
        }
    }
    /**
     * The mirror of the above. RAW_DNG returns to DNG, so all thirteen listed types survive a
     * round trip.
     */
    fun RAINBOWENUM(mode: MediaFile.MediaType): RainbowMediaFileType {
        return when (mode) {
            MediaFile.MediaType.RAW_DNG -> {
                RainbowMediaFileType.DNG
            }
            MediaFile.MediaType.MOV -> {
                RainbowMediaFileType.MOV
            }
            MediaFile.MediaType.MP4 -> {
                RainbowMediaFileType.MP4
            }
            MediaFile.MediaType.SEQ -> {
                RainbowMediaFileType.SEQ
            }
            MediaFile.MediaType.JSON -> {
                RainbowMediaFileType.JSON
            }
            MediaFile.MediaType.JPEG -> {
                RainbowMediaFileType.JPEG
            }
            MediaFile.MediaType.TIFF -> {
                RainbowMediaFileType.TIFF
            }
            MediaFile.MediaType.PANORAMA -> {
                RainbowMediaFileType.PANORAMA
            }
            MediaFile.MediaType.TIFF_SEQ -> {
                RainbowMediaFileType.TIFF_SEQ
            }
            MediaFile.MediaType.VIDEO_FOLDER -> {
                RainbowMediaFileType.VIDEO_FOLDER
            }
            MediaFile.MediaType.PHOTO_FOLDER -> {
                RainbowMediaFileType.PHOTO_FOLDER
            }
            MediaFile.MediaType.SHALLOW_FOCUS -> {
                RainbowMediaFileType.SHALLOW_FOCUS
            }
            MediaFile.MediaType.UNKNOWN -> {
                RainbowMediaFileType.UNKNOWN
            }
            else ->{
                // The log prefix keeps the owning class, MediaFile.MediaType. An unlisted type
                // becomes UNKNOWN.
                Log.d(TAG , "getRainbowEnum: MediaFile.MediaType New Content = $mode")
                debugCrash()
                RainbowMediaFileType.UNKNOWN
            }
        }
    }
    /**
     * Maps PAUSED, PLAYING, STOPPED and UNKNOWN to the same names in RainbowVideoPlayState. This
     * pair is written SDK-first, which makes no difference to overload resolution.
     */
    fun RAINBOWENUM(mode: MediaFile.VideoPlaybackStatus): RainbowVideoPlayState {
        return when(mode){
            MediaFile.VideoPlaybackStatus.PAUSED->{
                RainbowVideoPlayState.PAUSED
            }
            MediaFile.VideoPlaybackStatus.PLAYING->{
                RainbowVideoPlayState.PLAYING
            }
            MediaFile.VideoPlaybackStatus.STOPPED->{
                RainbowVideoPlayState.STOPPED
            }
            MediaFile.VideoPlaybackStatus.UNKNOWN->{
                RainbowVideoPlayState.UNKNOWN
            }
            else -> {
                // An unlisted playback state becomes UNKNOWN rather than being shown as STOPPED or
                // PAUSED.
                Log.d(TAG , "getRainbowEnum: MediaFile.VideoPlaybackStatus New Content = $mode")
                debugCrash()
                RainbowVideoPlayState.UNKNOWN
            }

        }
    }
    /**
     * Exhaustive over the four Rainbow play states, so it needs no default and is not nullable.
     */
    fun DJIENUM(mode: RainbowVideoPlayState): MediaFile.VideoPlaybackStatus {
        return when(mode){
            RainbowVideoPlayState.PAUSED->{
                MediaFile.VideoPlaybackStatus.PAUSED
            }
            RainbowVideoPlayState.PLAYING->{
                MediaFile.VideoPlaybackStatus.PLAYING
            }
            RainbowVideoPlayState.STOPPED->{
                MediaFile.VideoPlaybackStatus.STOPPED
            }
            RainbowVideoPlayState.UNKNOWN->{
                MediaFile.VideoPlaybackStatus.UNKNOWN
            }

        }
    }
    /**
     * The three switch positions map by name. UNKNOWN yields null in debug mode and POSITION_TWO
     * otherwise.
     */
    fun DJIENUM(mode: RainbowFlightModeSwitch): HardwareState.FlightModeSwitch? {
        return when (mode) {
            RainbowFlightModeSwitch.POSITION_ONE -> {
                HardwareState.FlightModeSwitch.POSITION_ONE
            }
            RainbowFlightModeSwitch.POSITION_TWO -> {
                HardwareState.FlightModeSwitch.POSITION_TWO
            }
            RainbowFlightModeSwitch.POSITION_THREE -> {
                HardwareState.FlightModeSwitch.POSITION_THREE
            }
            RainbowFlightModeSwitch.UNKNOWN -> {
                // Traced with isDebug false: UNKNOWN becomes POSITION_TWO, which RAINBOWENUM maps
                // to RainbowFlightModeSwitch.POSITION_TWO, so a round trip reports a real position
                // instead of UNKNOWN.
                if (isDebug) null else HardwareState.FlightModeSwitch.POSITION_TWO
            }
        }
    }
    /**
     * Lists only the three positions, and each of them round-trips unchanged.
     */
    fun RAINBOWENUM(mode: HardwareState.FlightModeSwitch): RainbowFlightModeSwitch{
        return when(mode){
            HardwareState.FlightModeSwitch.POSITION_ONE->{
                RainbowFlightModeSwitch.POSITION_ONE
            }
            HardwareState.FlightModeSwitch.POSITION_TWO->{
                RainbowFlightModeSwitch.POSITION_TWO
            }
            HardwareState.FlightModeSwitch.POSITION_THREE->{
                RainbowFlightModeSwitch.POSITION_THREE
            }
            else -> {
                // The fallback here is UNKNOWN, while DJIENUM falls back to POSITION_TWO, so the
                // two directions use different defaults.
                Log.d(TAG , "getRainbowEnum: FlightModeSwitch New Content = $mode")
                debugCrash()
                RainbowFlightModeSwitch.UNKNOWN
            }

        }
    }
    /**
     * ANGLE and VELOCITY map by name. POSITION and UNKNOWN have no SDK branch: they yield null in
     * debug mode and ANGLE otherwise.
     */
    fun DJIENUM(mode: RainbowRollPitchControlMode): RollPitchControlMode? {
        return when (mode) {
            RainbowRollPitchControlMode.ANGLE -> {
                RollPitchControlMode.ANGLE
            }
            RainbowRollPitchControlMode.VELOCITY -> {
                RollPitchControlMode.VELOCITY
            }
            RainbowRollPitchControlMode.POSITION -> {
                // Outside debug mode a requested POSITION is sent as ANGLE, and the caller gets no
                // signal that the mode changed. Traced: POSITION becomes
                // RollPitchControlMode.ANGLE, which comes back as
                // RainbowRollPitchControlMode.ANGLE.
                if (isDebug) null else RollPitchControlMode.ANGLE
            }
            RainbowRollPitchControlMode.UNKNOWN -> {
                if (isDebug) null else RollPitchControlMode.ANGLE
            }
        }
    }

    /**
     * Lists only ANGLE and VELOCITY, so a conversion from the SDK never produces POSITION.
     */
    fun RAINBOWENUM(mode: RollPitchControlMode): RainbowRollPitchControlMode {
        return when (mode) {
            RollPitchControlMode.ANGLE -> {
                RainbowRollPitchControlMode.ANGLE
            }
            RollPitchControlMode.VELOCITY -> {
                RainbowRollPitchControlMode.VELOCITY
            }
            else -> {
                // An unmatched SDK mode becomes UNKNOWN, not ANGLE, so this fallback differs from
                // the one DJIENUM uses.
                Log.d(TAG , "getRainbowEnum: RollPitchControlMode New Content = $mode")
                debugCrash()
                RainbowRollPitchControlMode.UNKNOWN
            }

        }
    }

    /**
     * ANGLE and ANGULAR_VELOCITY map by name. UNKNOWN yields null in debug mode and ANGLE
     * otherwise, so a round trip of UNKNOWN outside debug ends at ANGLE.
     */
    fun DJIENUM(mode: RainbowYawControlMode): YawControlMode? {
        return when (mode) {
            RainbowYawControlMode.ANGLE -> {
                YawControlMode.ANGLE
            }
            RainbowYawControlMode.ANGULAR_VELOCITY -> {
                YawControlMode.ANGULAR_VELOCITY
            }
            RainbowYawControlMode.UNKNOWN -> {
                if (isDebug) null else YawControlMode.ANGLE
            }
        }
    }

    /**
     * Lists only the two yaw modes. Other SDK constants fall to the fallback below, which is
     * UNKNOWN rather than the ANGLE that DJIENUM uses.
     */
    fun RAINBOWENUM(mode: YawControlMode): RainbowYawControlMode {
        return when (mode) {
            YawControlMode.ANGLE -> {
                RainbowYawControlMode.ANGLE
            }
            YawControlMode.ANGULAR_VELOCITY -> {
                RainbowYawControlMode.ANGULAR_VELOCITY
            }
            else -> {
                Log.d(TAG , "getRainbowEnum: YawControlMode New Content = $mode")
                debugCrash()
                RainbowYawControlMode.UNKNOWN
            }

        }
    }

    /**
     * POSITION and VELOCITY map by name. UNKNOWN yields null in debug mode and VELOCITY otherwise,
     * where the roll/pitch and yaw conversions default to ANGLE instead.
     */
    fun DJIENUM(mode: RainbowVerticalControlMode): VerticalControlMode? {
        return when (mode) {
            RainbowVerticalControlMode.POSITION -> {
                VerticalControlMode.POSITION
            }
            RainbowVerticalControlMode.VELOCITY -> {
                VerticalControlMode.VELOCITY
            }
            RainbowVerticalControlMode.UNKNOWN -> {
                if (isDebug) null else VerticalControlMode.VELOCITY
            }
        }
    }

    /**
     * Lists only POSITION and VELOCITY. The fallback below is UNKNOWN, so an unmatched SDK value
     * is never reported as VELOCITY.
     */
    fun RAINBOWENUM(mode: VerticalControlMode): RainbowVerticalControlMode {
        return when (mode) {
            VerticalControlMode.POSITION -> {
                RainbowVerticalControlMode.POSITION
            }
            VerticalControlMode.VELOCITY -> {
                RainbowVerticalControlMode.VELOCITY
            }
            else -> {
                Log.d(TAG , "getRainbowEnum: VerticalControlMode New Content = $mode")
                debugCrash()
                RainbowVerticalControlMode.UNKNOWN
            }

        }
    }

    /**
     * Maps by name every model constant that both enums share. Each Rainbow constant with no SDK
     * counterpart is written as if(isDebug) null else Model.UNKNOWN_AIRCRAFT, which is why the
     * return type is nullable. The when has no else, so a new RainbowModel constant needs a branch
     * here before the code compiles.
     */
    fun DJIENUM(mode: RainbowModel): Model? {
        return when (mode) {
            // DISCONNECT passes through like the model constants, so a disconnected state survives
            // the conversion and the round trip.
            RainbowModel.DISCONNECT -> {
                Model.DISCONNECT
            }
            RainbowModel.MAVIC_2_ENTERPRISE_ADVANCED -> {
                Model.MAVIC_2_ENTERPRISE_ADVANCED
            }
            RainbowModel.DJI_AIR_2S -> {
                Model.DJI_AIR_2S
            }
            RainbowModel.MAVIC_AIR_2 -> {
                Model.MAVIC_AIR_2
            }
            RainbowModel.DJI_MINI_SE -> {
                Model.DJI_MINI_SE
            }
            RainbowModel.DJI_MINI_2 -> {
                Model.DJI_MINI_2
            }
            RainbowModel.MAVIC_MINI -> {
                Model.MAVIC_MINI
            }
            RainbowModel.MAVIC_2_ENTERPRISE_DUAL -> {
                Model.MAVIC_2_ENTERPRISE_DUAL
            }
            RainbowModel.MAVIC_2_ENTERPRISE -> {
                Model.MAVIC_2_ENTERPRISE
            }
            RainbowModel.MAVIC_2 -> {
                Model.MAVIC_2
            }
            RainbowModel.MAVIC_2_PRO -> {
                Model.MAVIC_2_PRO
            }
            RainbowModel.MAVIC_2_ZOOM -> {
                Model.MAVIC_2_ZOOM
            }
            RainbowModel.MAVIC_AIR -> {
                Model.MAVIC_AIR
            }
            RainbowModel.Spark -> {
                Model.Spark
            }
            RainbowModel.MAVIC_PRO -> {
                Model.MAVIC_PRO
            }
            RainbowModel.MATRICE_600_PRO -> {
                Model.MATRICE_600_PRO
            }
            RainbowModel.N3 -> {
                Model.N3
            }
            RainbowModel.A3 -> {
                Model.A3
            }
            RainbowModel.MATRICE_350_RTK -> {
                // A model with no SDK constant. Outside debug mode it reaches the SDK as
                // UNKNOWN_AIRCRAFT, and RAINBOWENUM then returns RainbowModel.UNKNOWN_AIRCRAFT, so
                // the specific model is lost after a round trip.
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.MATRICE_300_RTK -> {
                Model.MATRICE_300_RTK
            }
            RainbowModel.MATRICE_210_RTK_V2 -> {
                Model.MATRICE_210_RTK_V2
            }
            RainbowModel.MATRICE_210_V2 -> {
                Model.MATRICE_210_V2
            }
            RainbowModel.MATRICE_200_V2 -> {
                Model.MATRICE_200_V2
            }
            RainbowModel.MATRICE_210_RTK -> {
                Model.MATRICE_210_RTK
            }
            RainbowModel.MATRICE_210 -> {
                Model.MATRICE_210
            }
            RainbowModel.MATRICE_200 -> {
                Model.MATRICE_200
            }
            RainbowModel.MATRICE_600 -> {
                Model.MATRICE_600
            }
            RainbowModel.OSMO_PLUS -> {
                Model.OSMO_PLUS
            }
            RainbowModel.OSMO_RAW -> {
                Model.OSMO_RAW
            }
            RainbowModel.OSMO_PRO -> {
                Model.OSMO_PRO
            }
            RainbowModel.OSMO_MOBILE_2 -> {
                Model.OSMO_MOBILE_2
            }
            RainbowModel.OSMO_MOBILE -> {
                Model.OSMO_MOBILE
            }
            RainbowModel.OSMO -> {
                Model.OSMO
            }
            RainbowModel.P_4_MULTISPECTRAL -> {
                Model.P_4_MULTISPECTRAL
            }
            RainbowModel.PHANTOM_4_RTK -> {
                Model.PHANTOM_4_RTK
            }
            RainbowModel.PHANTOM_4_PRO_V2 -> {
                Model.PHANTOM_4_PRO_V2
            }
            RainbowModel.PHANTOM_4_ADVANCED -> {
                Model.PHANTOM_4_ADVANCED
            }
            RainbowModel.PHANTOM_4_PRO -> {
                Model.PHANTOM_4_PRO
            }
            RainbowModel.PHANTOM_4 -> {
                Model.PHANTOM_4
            }
            RainbowModel.Phantom_3_SE -> {
                Model.Phantom_3_SE
            }
            RainbowModel.Phantom_3_4K -> {
                Model.Phantom_3_4K
            }
            RainbowModel.PHANTOM_3_STANDARD -> {
                Model.PHANTOM_3_STANDARD
            }
            RainbowModel.PHANTOM_3_PROFESSIONAL -> {
                Model.PHANTOM_3_PROFESSIONAL
            }
            RainbowModel.PHANTOM_3_ADVANCED -> {
                Model.PHANTOM_3_ADVANCED
            }
            RainbowModel.MATRICE_100 -> {
                Model.MATRICE_100
            }
            RainbowModel.INSPIRE_2 -> {
                Model.INSPIRE_2
            }
            RainbowModel.INSPIRE_1_RAW -> {
                Model.INSPIRE_1_RAW
            }
            RainbowModel.INSPIRE_1_PRO -> {
                Model.INSPIRE_1_PRO
            }
            RainbowModel.INSPIRE_1 -> {
                Model.INSPIRE_1
            }
            RainbowModel.UNKNOWN_HANDHELD -> {
                Model.UNKNOWN_HANDHELD
            }
            RainbowModel.UNKNOWN_AIRCRAFT -> {
                Model.UNKNOWN_AIRCRAFT
            }
            // Each branch from here to the end follows the same rule: null in debug mode,
            // UNKNOWN_AIRCRAFT otherwise. Some of these names are close to constants mapped
            // directly above, but only the exact constants listed earlier pass through.
            RainbowModel.DJI_MINI_3 -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.DJI_MINI_3_PRO -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M3E -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M3T -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M3M -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M30 -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M30T -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_H20 -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_H20T -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_H20N -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_P1_24mm -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_P1_35mm -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_P1_50mm -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.M300_RTK_L1 -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.DJI_MINI_4_PRO  -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            RainbowModel.AIR_3  -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
            // Five constants share one branch under the same null-or-UNKNOWN_AIRCRAFT rule. A new
            // Rainbow model without an SDK match can be added to this list.
            RainbowModel.MAVIC3, RainbowModel.AIR_3S, RainbowModel.M4T, RainbowModel.M4E, RainbowModel.MAVIC4_PRO -> {
                if(isDebug) null else Model.UNKNOWN_AIRCRAFT
            }
        }
    }
    /**
     * The reverse for the constants both enums share. No branch produces a Rainbow-only model, so
     * from the SDK side those models only ever appear as UNKNOWN_AIRCRAFT.
     */
    fun RAINBOWENUM(mode: Model): RainbowModel {
        return when (mode) {
            Model.DISCONNECT -> {
                RainbowModel.DISCONNECT
            }
            Model.MAVIC_2_ENTERPRISE_ADVANCED -> {
                RainbowModel.MAVIC_2_ENTERPRISE_ADVANCED
            }
            Model.DJI_AIR_2S -> {
                RainbowModel.DJI_AIR_2S
            }
            Model.MAVIC_AIR_2 -> {
                RainbowModel.MAVIC_AIR_2
            }
            Model.DJI_MINI_SE -> {
                RainbowModel.DJI_MINI_SE
            }
            Model.DJI_MINI_2 -> {
                RainbowModel.DJI_MINI_2
            }
            Model.MAVIC_MINI -> {
                RainbowModel.MAVIC_MINI
            }
            Model.MAVIC_2_ENTERPRISE_DUAL -> {
                RainbowModel.MAVIC_2_ENTERPRISE_DUAL
            }
            Model.MAVIC_2_ENTERPRISE -> {
                RainbowModel.MAVIC_2_ENTERPRISE
            }
            Model.MAVIC_2 -> {
                RainbowModel.MAVIC_2
            }
            Model.MAVIC_2_PRO -> {
                RainbowModel.MAVIC_2_PRO
            }
            Model.MAVIC_2_ZOOM -> {
                RainbowModel.MAVIC_2_ZOOM
            }
            Model.MAVIC_AIR -> {
                RainbowModel.MAVIC_AIR
            }
            Model.Spark -> {
                RainbowModel.Spark
            }
            Model.MAVIC_PRO -> {
                RainbowModel.MAVIC_PRO
            }
            Model.MATRICE_600_PRO -> {
                RainbowModel.MATRICE_600_PRO
            }
            Model.N3 -> {
                RainbowModel.N3
            }
            Model.A3 -> {
                RainbowModel.A3
            }
            Model.MATRICE_300_RTK -> {
                RainbowModel.MATRICE_300_RTK
            }
            Model.MATRICE_210_RTK_V2 -> {
                RainbowModel.MATRICE_210_RTK_V2
            }
            Model.MATRICE_210_V2 -> {
                RainbowModel.MATRICE_210_V2
            }
            Model.MATRICE_200_V2 -> {
                RainbowModel.MATRICE_200_V2
            }
            Model.MATRICE_210_RTK -> {
                RainbowModel.MATRICE_210_RTK
            }
            Model.MATRICE_210 -> {
                RainbowModel.MATRICE_210
            }
            Model.MATRICE_200 -> {
                RainbowModel.MATRICE_200
            }
            Model.MATRICE_600 -> {
                RainbowModel.MATRICE_600
            }
            Model.OSMO_PLUS -> {
                RainbowModel.OSMO_PLUS
            }
            Model.OSMO_RAW -> {
                RainbowModel.OSMO_RAW
            }
            Model.OSMO_PRO -> {
                RainbowModel.OSMO_PRO
            }
            Model.OSMO_MOBILE_2 -> {
                RainbowModel.OSMO_MOBILE_2
            }
            Model.OSMO_MOBILE -> {
                RainbowModel.OSMO_MOBILE
            }
            Model.OSMO -> {
                RainbowModel.OSMO
            }
            Model.P_4_MULTISPECTRAL -> {
                RainbowModel.P_4_MULTISPECTRAL
            }
            Model.PHANTOM_4_RTK -> {
                RainbowModel.PHANTOM_4_RTK
            }
            Model.PHANTOM_4_PRO_V2 -> {
                RainbowModel.PHANTOM_4_PRO_V2
            }
            Model.PHANTOM_4_ADVANCED -> {
                RainbowModel.PHANTOM_4_ADVANCED
            }
            Model.PHANTOM_4_PRO -> {
                RainbowModel.PHANTOM_4_PRO
            }
            Model.PHANTOM_4 -> {
                RainbowModel.PHANTOM_4
            }
            Model.Phantom_3_SE -> {
                RainbowModel.Phantom_3_SE
            }
            Model.Phantom_3_4K -> {
                RainbowModel.Phantom_3_4K
            }
            Model.PHANTOM_3_STANDARD -> {
                RainbowModel.PHANTOM_3_STANDARD
            }
            Model.PHANTOM_3_PROFESSIONAL -> {
                RainbowModel.PHANTOM_3_PROFESSIONAL
            }
            Model.PHANTOM_3_ADVANCED -> {
                RainbowModel.PHANTOM_3_ADVANCED
            }
            Model.MATRICE_100 -> {
                RainbowModel.MATRICE_100
            }
            Model.INSPIRE_2 -> {
                RainbowModel.INSPIRE_2
            }
            Model.INSPIRE_1_RAW -> {
                RainbowModel.INSPIRE_1_RAW
            }
            Model.INSPIRE_1_PRO -> {
                RainbowModel.INSPIRE_1_PRO
            }
            Model.INSPIRE_1 -> {
                RainbowModel.INSPIRE_1
            }
            Model.UNKNOWN_HANDHELD -> {
                RainbowModel.UNKNOWN_HANDHELD
            }
            Model.UNKNOWN_AIRCRAFT -> {
                RainbowModel.UNKNOWN_AIRCRAFT
            }
            else ->{
                // An SDK model with no branch here is logged and, outside debug mode, reported as
                // UNKNOWN_AIRCRAFT, the same default DJIENUM uses.
                Log.d(TAG , "getRainbowEnum: Model New Content = $mode")
                debugCrash()
                RainbowModel.UNKNOWN_AIRCRAFT
            }
        }
    }
    /**
     * Maps by name the flight modes present on both sides. The Rainbow-only modes at the end of
     * the list yield null in debug mode and FlightMode.UNKNOWN otherwise.
     * RainbowFlightMode.UNKNOWN itself maps straight to FlightMode.UNKNOWN, whatever isDebug is.
     */
    fun DJIENUM(mode: RainbowFlightMode): FlightMode? {
        return when (mode) {
            RainbowFlightMode.ATTI -> {
                FlightMode.ATTI
            }
            RainbowFlightMode.MOTOR_STOP_LANDING -> {
                FlightMode.MOTOR_STOP_LANDING
            }
            RainbowFlightMode.SMART_TRACK -> {
                FlightMode.SMART_TRACK
            }
            RainbowFlightMode.ADSB_AVOIDING -> {
                FlightMode.ADSB_AVOIDING
            }
            RainbowFlightMode.OMNI_MOVING -> {
                FlightMode.OMNI_MOVING
            }
            RainbowFlightMode.POI2 -> {
                FlightMode.POI2
            }
            RainbowFlightMode.TIME_LAPSE -> {
                FlightMode.TIME_LAPSE
            }
            RainbowFlightMode.DETOUR -> {
                FlightMode.DETOUR
            }
            RainbowFlightMode.MOTORS_JUST_STARTED -> {
                FlightMode.MOTORS_JUST_STARTED
            }
            RainbowFlightMode.TRACK_SPOTLIGHT -> {
                FlightMode.TRACK_SPOTLIGHT
            }
            RainbowFlightMode.TRIPOD -> {
                FlightMode.TRIPOD
            }
            RainbowFlightMode.QUICK_SHOT -> {
                FlightMode.QUICK_SHOT
            }
            RainbowFlightMode.PALM_CONTROL -> {
                FlightMode.PALM_CONTROL
            }
            RainbowFlightMode.TERRAIN_FOLLOW -> {
                FlightMode.TERRAIN_FOLLOW
            }
            RainbowFlightMode.CONFIRM_LANDING -> {
                FlightMode.CONFIRM_LANDING
            }
            RainbowFlightMode.GPS_NOVICE -> {
                FlightMode.GPS_NOVICE
            }
            RainbowFlightMode.GPS_SPORT -> {
                FlightMode.GPS_SPORT
            }
            RainbowFlightMode.FPV -> {
                FlightMode.FPV
            }
            RainbowFlightMode.PANO -> {
                FlightMode.PANO
            }
            RainbowFlightMode.TAP_FLY -> {
                FlightMode.TAP_FLY
            }
            RainbowFlightMode.ACTIVE_TRACK -> {
                FlightMode.ACTIVE_TRACK
            }
            RainbowFlightMode.GPS_FOLLOW_ME -> {
                FlightMode.GPS_FOLLOW_ME
            }
            RainbowFlightMode.DRAW -> {
                FlightMode.DRAW
            }
            RainbowFlightMode.ATTI_LIMITED -> {
                FlightMode.ATTI_LIMITED
            }
            RainbowFlightMode.CINEMATIC -> {
                FlightMode.CINEMATIC
            }
            RainbowFlightMode.GPS_ATTI_WRISTBAND -> {
                FlightMode.GPS_ATTI_WRISTBAND
            }
            RainbowFlightMode.JOYSTICK -> {
                FlightMode.JOYSTICK
            }
            RainbowFlightMode.CLICK_GO -> {
                FlightMode.CLICK_GO
            }
            RainbowFlightMode.GO_HOME -> {
                FlightMode.GO_HOME
            }
            RainbowFlightMode.GPS_WAYPOINT -> {
                FlightMode.GPS_WAYPOINT
            }
            RainbowFlightMode.ATTI_LANDING -> {
                FlightMode.ATTI_LANDING
            }
            RainbowFlightMode.AUTO_LANDING -> {
                FlightMode.AUTO_LANDING
            }
            RainbowFlightMode.AUTO_TAKEOFF -> {
                FlightMode.AUTO_TAKEOFF
            }
            RainbowFlightMode.ASSISTED_TAKEOFF -> {
                FlightMode.ASSISTED_TAKEOFF
            }
            RainbowFlightMode.GPS_HOT_POINT -> {
                FlightMode.GPS_HOT_POINT
            }
            RainbowFlightMode.GPS_HOME_LOCK -> {
                FlightMode.GPS_HOME_LOCK
            }
            RainbowFlightMode.GPS_COURSE_LOCK -> {
                FlightMode.GPS_COURSE_LOCK
            }
            RainbowFlightMode.GPS_ATTI -> {
                FlightMode.GPS_ATTI
            }
            // GPS_BLAKE maps straight through to the SDK constant with that spelling. GPS_BRAKE,
            // further down, is a separate Rainbow constant that falls back instead.
            RainbowFlightMode.GPS_BLAKE -> {
                FlightMode.GPS_BLAKE
            }
            RainbowFlightMode.HOVER -> {
                FlightMode.HOVER
            }
            RainbowFlightMode.ATTI_HOVER -> {
                FlightMode.ATTI_HOVER
            }
            RainbowFlightMode.ATTI_COURSE_LOCK -> {
                FlightMode.ATTI_COURSE_LOCK
            }
            RainbowFlightMode.MANUAL -> {
                FlightMode.MANUAL
            }
            RainbowFlightMode.FARMING -> {
                FlightMode.FARMING
            }
            RainbowFlightMode.UNKNOWN -> {
                FlightMode.UNKNOWN
            }
            // From here on, every branch is a Rainbow-only mode: null in debug mode,
            // FlightMode.UNKNOWN otherwise. Traced with isDebug false: MASTER_SHOT becomes
            // FlightMode.UNKNOWN, and RAINBOWENUM turns that into RainbowFlightMode.UNKNOWN.
            RainbowFlightMode.MASTER_SHOT -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.PRE_MANUAL -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.GPS_BRAKE -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.NAVI_GO -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.NOE -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.GESTURE_CONTROL -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.QUICK_MOVIE -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.ACTIVE_TRACK_COURSE_LOCK -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.MOTOR_START -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.FIXED_WING -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.APAS -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.PALM_LAUNCH -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.NAVI_GO_NEW -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.DANCING -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.JUMPING -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.ADSB_ACTION -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.VISION_POI -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.NAVI_SUBMODE_TA -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.FAULT_TOLERANT -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.FLASHLIGHT -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.FLASHLIGHT_SPORT -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.FLASHLIGHT_ATTI -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
            RainbowFlightMode.ROLLOVER_RESCUE -> {
                if(isDebug) null else FlightMode.UNKNOWN
            }
        }
    }

    /**
     * The reverse for the shared modes, FlightMode.UNKNOWN included. No branch here produces a
     * Rainbow-only mode.
     */
    fun RAINBOWENUM(mode: FlightMode): RainbowFlightMode {
        return when (mode) {
            FlightMode.ATTI -> {
                RainbowFlightMode.ATTI
            }
            FlightMode.MOTOR_STOP_LANDING -> {
                RainbowFlightMode.MOTOR_STOP_LANDING
            }
            FlightMode.SMART_TRACK -> {
                RainbowFlightMode.SMART_TRACK
            }
            FlightMode.ADSB_AVOIDING -> {
                RainbowFlightMode.ADSB_AVOIDING
            }
            FlightMode.OMNI_MOVING -> {
                RainbowFlightMode.OMNI_MOVING
            }
            FlightMode.POI2 -> {
                RainbowFlightMode.POI2
            }
            FlightMode.TIME_LAPSE -> {
                RainbowFlightMode.TIME_LAPSE
            }
            FlightMode.DETOUR -> {
                RainbowFlightMode.DETOUR
            }
            FlightMode.MOTORS_JUST_STARTED -> {
                RainbowFlightMode.MOTORS_JUST_STARTED
            }
            FlightMode.TRACK_SPOTLIGHT -> {
                RainbowFlightMode.TRACK_SPOTLIGHT
            }
            FlightMode.TRIPOD -> {
                RainbowFlightMode.TRIPOD
            }
            FlightMode.QUICK_SHOT -> {
                RainbowFlightMode.QUICK_SHOT
            }
            FlightMode.PALM_CONTROL -> {
                RainbowFlightMode.PALM_CONTROL
            }
            FlightMode.TERRAIN_FOLLOW -> {
                RainbowFlightMode.TERRAIN_FOLLOW
            }
            FlightMode.CONFIRM_LANDING -> {
                RainbowFlightMode.CONFIRM_LANDING
            }
            FlightMode.GPS_NOVICE -> {
                RainbowFlightMode.GPS_NOVICE
            }
            FlightMode.GPS_SPORT -> {
                RainbowFlightMode.GPS_SPORT
            }
            FlightMode.FPV -> {
                RainbowFlightMode.FPV
            }
            FlightMode.PANO -> {
                RainbowFlightMode.PANO
            }
            FlightMode.TAP_FLY -> {
                RainbowFlightMode.TAP_FLY
            }
            FlightMode.ACTIVE_TRACK -> {
                RainbowFlightMode.ACTIVE_TRACK
            }
            FlightMode.GPS_FOLLOW_ME -> {
                RainbowFlightMode.GPS_FOLLOW_ME
            }
            FlightMode.DRAW -> {
                RainbowFlightMode.DRAW
            }
            FlightMode.ATTI_LIMITED -> {
                RainbowFlightMode.ATTI_LIMITED
            }
            FlightMode.CINEMATIC -> {
                RainbowFlightMode.CINEMATIC
            }
            FlightMode.GPS_ATTI_WRISTBAND -> {
                RainbowFlightMode.GPS_ATTI_WRISTBAND
            }
            FlightMode.JOYSTICK -> {
                RainbowFlightMode.JOYSTICK
            }
            FlightMode.CLICK_GO -> {
                RainbowFlightMode.CLICK_GO
            }
            FlightMode.GO_HOME -> {
                RainbowFlightMode.GO_HOME
            }
            FlightMode.GPS_WAYPOINT -> {
                RainbowFlightMode.GPS_WAYPOINT
            }
            FlightMode.ATTI_LANDING -> {
                RainbowFlightMode.ATTI_LANDING
            }
            FlightMode.AUTO_LANDING -> {
                RainbowFlightMode.AUTO_LANDING
            }
            FlightMode.AUTO_TAKEOFF -> {
                RainbowFlightMode.AUTO_TAKEOFF
            }
            FlightMode.ASSISTED_TAKEOFF -> {
                RainbowFlightMode.ASSISTED_TAKEOFF
            }
            FlightMode.GPS_HOT_POINT -> {
                RainbowFlightMode.GPS_HOT_POINT
            }
            FlightMode.GPS_HOME_LOCK -> {
                RainbowFlightMode.GPS_HOME_LOCK
            }
            FlightMode.GPS_COURSE_LOCK -> {
                RainbowFlightMode.GPS_COURSE_LOCK
            }
            FlightMode.GPS_ATTI -> {
                RainbowFlightMode.GPS_ATTI
            }
            FlightMode.GPS_BLAKE -> {
                RainbowFlightMode.GPS_BLAKE
            }
            FlightMode.HOVER -> {
                RainbowFlightMode.HOVER
            }
            FlightMode.ATTI_HOVER -> {
                RainbowFlightMode.ATTI_HOVER
            }
            FlightMode.ATTI_COURSE_LOCK -> {
                RainbowFlightMode.ATTI_COURSE_LOCK
            }
            FlightMode.MANUAL -> {
                RainbowFlightMode.MANUAL
            }
            FlightMode.FARMING -> {
                RainbowFlightMode.FARMING
            }
            FlightMode.UNKNOWN -> {
                RainbowFlightMode.UNKNOWN
            }
            else ->{
                // An unlisted SDK flight mode is logged and returned as UNKNOWN, the same value
                // the Rainbow-only modes reach in the other direction.
                Log.d(TAG , "getRainbowEnum: FlightMode New Content = $mode")
                debugCrash()
                RainbowFlightMode.UNKNOWN
            }
        }
    }

    /**
     * The names differ between the two sides: PHOTO_NORMAL becomes SHOOT_PHOTO and VIDEO_NORMAL
     * becomes RECORD_VIDEO. PLAYBACK, MEDIA_DOWNLOAD, BROADCAST and UNKNOWN match by name. The
     * seven other photo sub-modes have no SDK branch and yield null in debug mode or UNKNOWN
     * otherwise.
     */
    fun DJIENUM(mode: RainbowCameraMode): SettingsDefinitions.CameraMode? {
        return when(mode){
            // SHOOT_PHOTO pairs with PHOTO_NORMAL in both directions, so changing only one side
            // would break the round trip for ordinary photo mode.
            RainbowCameraMode.PHOTO_NORMAL->{
                SettingsDefinitions.CameraMode.SHOOT_PHOTO
            }
            RainbowCameraMode.PHOTO_INTERVAL->{
                // Traced with isDebug false: PHOTO_INTERVAL becomes CameraMode.UNKNOWN, which
                // RAINBOWENUM returns as RainbowCameraMode.UNKNOWN rather than PHOTO_NORMAL, so
                // the photo sub-modes do not survive a round trip.
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            RainbowCameraMode.PHOTO_HIGH_RESOLUTION->{
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            RainbowCameraMode.PHOTO_AEB->{
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            RainbowCameraMode.PHOTO_PANORAMA->{
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            RainbowCameraMode.PHOTO_BURST->{
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            RainbowCameraMode.PHOTO_HYPER_LIGHT->{
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            RainbowCameraMode.PHOTO_SUPER_RESOLUTION->{
                if(isDebug) null else SettingsDefinitions.CameraMode.UNKNOWN
            }
            // VIDEO_NORMAL pairs with RECORD_VIDEO in both directions; it is the only video mode
            // on the Rainbow side.
            RainbowCameraMode.VIDEO_NORMAL->{
                SettingsDefinitions.CameraMode.RECORD_VIDEO
            }
            RainbowCameraMode.PLAYBACK->{
                SettingsDefinitions.CameraMode.PLAYBACK
            }
            RainbowCameraMode.MEDIA_DOWNLOAD->{
                SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD
            }
            RainbowCameraMode.BROADCAST->{
                SettingsDefinitions.CameraMode.BROADCAST
            }
            RainbowCameraMode.UNKNOWN->{
                SettingsDefinitions.CameraMode.UNKNOWN
            }
        }
    }

    /**
     * SHOOT_PHOTO always comes back as PHOTO_NORMAL and RECORD_VIDEO as VIDEO_NORMAL, because
     * nothing passed in tells the Rainbow photo variants apart.
     */
    fun RAINBOWENUM(mode: SettingsDefinitions.CameraMode): RainbowCameraMode{
        return when(mode){
            SettingsDefinitions.CameraMode.SHOOT_PHOTO->{
                RainbowCameraMode.PHOTO_NORMAL
            }
            SettingsDefinitions.CameraMode.RECORD_VIDEO->{
                RainbowCameraMode.VIDEO_NORMAL
            }
            SettingsDefinitions.CameraMode.PLAYBACK->{
                RainbowCameraMode.PLAYBACK
            }
            SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD->{
                RainbowCameraMode.MEDIA_DOWNLOAD
            }
            SettingsDefinitions.CameraMode.BROADCAST->{
                RainbowCameraMode.BROADCAST
            }
            SettingsDefinitions.CameraMode.UNKNOWN->{
                RainbowCameraMode.UNKNOWN
            }

            else -> {
                // An unlisted camera mode becomes UNKNOWN.
                Log.d(TAG , "getRainbowEnum: CameraMode New Content = $mode")
                debugCrash()
                RainbowCameraMode.UNKNOWN
            }
        }
    }
    /**
     * Eleven action types map by name. The return type is nullable, but every branch shown, the
     * fallback included, returns a constant, so this function never yields null.
     */
    fun RAINBOWENUM(mode: WaypointActionType): RainbowWaypointActionType?{
        return when(mode){
            WaypointActionType.START_TAKE_PHOTO->{
                RainbowWaypointActionType.START_TAKE_PHOTO
            }
            WaypointActionType.START_RECORD->{
                RainbowWaypointActionType.START_RECORD
            }
            WaypointActionType.STOP_RECORD->{
                RainbowWaypointActionType.STOP_RECORD
            }
            WaypointActionType.GIMBAL_PITCH->{
                RainbowWaypointActionType.GIMBAL_PITCH
            }
            WaypointActionType.ROTATE_AIRCRAFT->{
                RainbowWaypointActionType.ROTATE_AIRCRAFT
            }
            WaypointActionType.CAMERA_FOCUS->{
                RainbowWaypointActionType.CAMERA_FOCUS
            }
            WaypointActionType.CAMERA_ZOOM->{
                RainbowWaypointActionType.CAMERA_ZOOM
            }
            WaypointActionType.STAY->{
                RainbowWaypointActionType.STAY
            }
            WaypointActionType.PHOTO_GROUPING->{
                RainbowWaypointActionType.PHOTO_GROUPING
            }
            WaypointActionType.RESET_GIMBAL_YAW->{
                RainbowWaypointActionType.RESET_GIMBAL_YAW
            }
            WaypointActionType.FINE_TUNE_GIMBAL_PITCH->{
                RainbowWaypointActionType.FINE_TUNE_GIMBAL_PITCH
            }

            else ->{
                // An unmatched SDK action becomes RainbowWaypointActionType.UNKNOWN. In the other
                // direction, UNKNOWN maps to STOP_RECORD outside debug mode.
                Log.d(TAG , "getRainbowEnum: WaypointActionType New Content = $mode")
                debugCrash()
                RainbowWaypointActionType.UNKNOWN
            }
        }
    }
    /**
     * Maps the same eleven actions back by name. The Rainbow-only actions, UNKNOWN included, yield
     * null in debug mode and WaypointActionType.STOP_RECORD otherwise.
     */
    fun DJIENUM(mode: RainbowWaypointActionType):WaypointActionType?{
        return when(mode){
            RainbowWaypointActionType.START_TAKE_PHOTO->{
                WaypointActionType.START_TAKE_PHOTO
            }
            RainbowWaypointActionType.START_RECORD->{
                WaypointActionType.START_RECORD
            }
            RainbowWaypointActionType.STOP_RECORD->{
                WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.GIMBAL_PITCH->{
                WaypointActionType.GIMBAL_PITCH
            }
            RainbowWaypointActionType.ROTATE_AIRCRAFT->{
                WaypointActionType.ROTATE_AIRCRAFT
            }
            RainbowWaypointActionType.CAMERA_FOCUS->{
                WaypointActionType.CAMERA_FOCUS
            }
            RainbowWaypointActionType.CAMERA_ZOOM->{
                WaypointActionType.CAMERA_ZOOM
            }
            RainbowWaypointActionType.STAY->{
                WaypointActionType.STAY
            }
            RainbowWaypointActionType.PHOTO_GROUPING->{
                WaypointActionType.PHOTO_GROUPING
            }
            RainbowWaypointActionType.RESET_GIMBAL_YAW->{
                WaypointActionType.RESET_GIMBAL_YAW
            }
            RainbowWaypointActionType.FINE_TUNE_GIMBAL_PITCH->{
                WaypointActionType.FINE_TUNE_GIMBAL_PITCH
            }
            RainbowWaypointActionType.STOP_SPRAY->
            {
                // Traced with isDebug false: START_SPRAY becomes STOP_RECORD, which RAINBOWENUM
                // returns as RainbowWaypointActionType.STOP_RECORD, so a round trip turns any of
                // these actions into STOP_RECORD. A caller that builds a mission from the non-null
                // result gets a stop-record action in place of the one it asked for.
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.START_SPRAY->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }

            RainbowWaypointActionType.GIMBAL_MIDDLE->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.SPRAY_WITH_TIME->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            // UNKNOWN follows the same rule, so outside debug mode even an explicit unknown action
            // becomes STOP_RECORD, while in debug mode it becomes null.
            RainbowWaypointActionType.UNKNOWN->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.START_MULTIPLE_TIMING->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.START_MULTIPLE_DISTANCE->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.STOP_MULTIPLE->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
            RainbowWaypointActionType.GIMBAL_EVENLY_ROTATE->{
                if(isDebug) null else WaypointActionType.STOP_RECORD
            }
        }
    }
}
