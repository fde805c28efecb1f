/*
 * Translates enum values between the DJI SDK and UX widget types and the app's Rainbow model
 * enums, with one method per type pair, each a single when expression. The toRainbow methods
 * convert values the SDK reports: any SDK constant they do not list falls to an else branch that
 * logs it, raises the shared unknownValueSeen flag and returns a fallback chosen per type. The
 * toDji methods, and toFpvGridOverlayType, turn Rainbow values into SDK arguments and list every
 * Rainbow constant. Where the SDK has no counterpart, several of them check the shared strictMode
 * switch and return null instead of a substitute. Both fields sit on the singleton, so every
 * caller in the process shares the same two values, and the methods can be called in any order.
 */
package unnamed

import android.util.Log

import com.example.base.dataModel.RainbowActiveTrackMode
import com.example.base.dataModel.RainbowAircraftMappingStyle
import com.example.base.dataModel.RainbowAircraftStickMappingTarget
import com.example.base.dataModel.RainbowCalibrationOrientation
import com.example.base.dataModel.RainbowCameraFocusMode
import com.example.base.dataModel.RainbowConnectionFailSafeBehavior
import com.example.base.dataModel.RainbowFillLightMode
import com.example.base.dataModel.RainbowFlightMode
import com.example.base.dataModel.RainbowFlightModeSwitch
import com.example.base.dataModel.RainbowFlightOrientationMode
import com.example.base.dataModel.RainbowFlightWindWarning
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
import com.example.base.dataModel.RainbowSmartRTHState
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
import com.example.base.dataModel.RainbowYawControlMode
import com.example.sdk.mediaManager.RainbowMediaFileType
import com.example.sdk.mediaManager.RainbowVideoPlayState

import dji.common.camera.SettingsDefinitions
import dji.common.flightcontroller.CalibrationOrientation
import dji.common.flightcontroller.ConnectionFailSafeBehavior
import dji.common.flightcontroller.FlightMode
import dji.common.flightcontroller.FlightOrientationMode
import dji.common.flightcontroller.FlightWindWarning
import dji.common.flightcontroller.GPSSignalLevel
import dji.common.flightcontroller.RemoteControllerFlightMode
import dji.common.flightcontroller.SmartRTHState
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
import dji.common.mission.hotpoint.HotpointHeading
import dji.common.mission.hotpoint.HotpointStartPoint
import dji.common.mission.waypoint.WaypointActionType
import dji.common.mission.waypoint.WaypointMissionFinishedAction
import dji.common.mission.waypoint.WaypointMissionFlightPathMode
import dji.common.mission.waypoint.WaypointMissionHeadingMode
import dji.common.product.Model
import dji.common.remotecontroller.AircraftMappingStyle
import dji.common.remotecontroller.AircraftStickMappingTarget
import dji.common.remotecontroller.HardwareState
import dji.common.remotecontroller.SoftSwitchJoyStickMode
import dji.common.useraccount.UserAccountState
import dji.sdk.media.MediaFile
import dji.ux.widget.FPVOverlayWidget
import dji.ux.widget.PreFlightStatusWidget

object EnumConverter {

    @JvmField
    val TAG = "EnumUtil"

    // When set, Rainbow values without a DJI counterpart convert to null instead of a fallback value
    @JvmField
    var strictMode = false

    // Set when a conversion meets a DJI value it has no mapping for
    @JvmField
    var unknownValueSeen = false

    // Conversions from DJI enums to Rainbow enums
    fun toRainbowAircraftMappingStyle(mode: dji.common.remotecontroller.AircraftMappingStyle): RainbowAircraftMappingStyle {
        // STYLE_1, STYLE_2 and STYLE_3 become JP, USA and CH, and toDjiAircraftMappingStyle
        // applies the exact inverse. For example, STYLE_2 gives USA here, and USA gives STYLE_2
        // there. The else branch catches any SDK constant not listed. It returns UNKNOWN, the same
        // result as an explicit UNKNOWN input, so only unknownValueSeen tells a caller that an
        // unmapped value arrived.
        return when (mode) {
            AircraftMappingStyle.STYLE_1 -> RainbowAircraftMappingStyle.JP
            AircraftMappingStyle.STYLE_2 -> RainbowAircraftMappingStyle.USA
            AircraftMappingStyle.STYLE_3 -> RainbowAircraftMappingStyle.CH
            AircraftMappingStyle.STYLE_CUSTOM -> RainbowAircraftMappingStyle.CUSTOM
            AircraftMappingStyle.UNKNOWN -> RainbowAircraftMappingStyle.UNKNOWN
            else -> {
                // Every else branch in this object logs at debug level with the same
                // getRainbowEnum prefix and the value's toString(), so filtering the log on TAG
                // and New Content lists the unmapped SDK values seen at runtime.
                Log.d(TAG, "getRainbowEnum: AircraftMappingStyle New Content = $mode")
                // The flag is set before the fallback is returned, so a caller that checks it
                // right after the call sees the effect of this conversion. It cannot tell which
                // converter or value raised it, though.
                unknownValueSeen = true
                RainbowAircraftMappingStyle.UNKNOWN
            }
        }
    }

    /**
     * The five targets map by identical names. This method's fallback for an unlisted SDK constant
     * is NONE rather than an unknown marker, so the result looks like a deliberate no-target
     * mapping. Only unknownValueSeen and the log line separate that case from a real NONE.
     */
    fun toRainbowAircraftStickMappingTarget(mode: dji.common.remotecontroller.AircraftStickMappingTarget): RainbowAircraftStickMappingTarget {
        return when (mode) {
            AircraftStickMappingTarget.YAW -> RainbowAircraftStickMappingTarget.YAW
            AircraftStickMappingTarget.ROLL -> RainbowAircraftStickMappingTarget.ROLL
            AircraftStickMappingTarget.NONE -> RainbowAircraftStickMappingTarget.NONE
            AircraftStickMappingTarget.PITCH -> RainbowAircraftStickMappingTarget.PITCH
            AircraftStickMappingTarget.THROTTLE -> RainbowAircraftStickMappingTarget.THROTTLE
            else -> {
                Log.d(TAG, "getRainbowEnum: AircraftStickMappingTarget New Content = $mode")
                unknownValueSeen = true
                RainbowAircraftStickMappingTarget.NONE
            }
        }
    }

    /**
     * The six face-down orientations and UNKNOWN map by name, and toDjiCalibrationOrientation is
     * the exact inverse, so TAIL_DOWN survives a round trip unchanged. An unlisted SDK orientation
     * is logged, flagged and reported as UNKNOWN. Converting that UNKNOWN back gives the SDK's
     * UNKNOWN, not the original constant.
     */
    fun toRainbowCalibrationOrientation(mode: dji.common.flightcontroller.CalibrationOrientation): RainbowCalibrationOrientation {
        return when (mode) {
            CalibrationOrientation.TOP_DOWN -> RainbowCalibrationOrientation.TOP_DOWN
            CalibrationOrientation.NOSE_DOWN -> RainbowCalibrationOrientation.NOSE_DOWN
            CalibrationOrientation.LEFT_DOWN -> RainbowCalibrationOrientation.LEFT_DOWN
            CalibrationOrientation.TAIL_DOWN -> RainbowCalibrationOrientation.TAIL_DOWN
            CalibrationOrientation.RIGHT_DOWN -> RainbowCalibrationOrientation.RIGHT_DOWN
            CalibrationOrientation.BOTTOM_DOWN -> RainbowCalibrationOrientation.BOTTOM_DOWN
            CalibrationOrientation.UNKNOWN -> RainbowCalibrationOrientation.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: CalibrationOrientation New Content = $mode")
                unknownValueSeen = true
                RainbowCalibrationOrientation.UNKNOWN

            }
        }
    }

    /**
     * HOVER, LANDING, GO_HOME and UNKNOWN map by name and, with toDjiConnectionFailSafeBehavior,
     * round-trip without loss. Any other SDK behaviour becomes UNKNOWN after raising
     * unknownValueSeen. That UNKNOWN converts back to the SDK's UNKNOWN rather than to a concrete
     * behaviour such as HOVER.
     */
    fun toRainbowConnectionFailSafeBehavior(mode: dji.common.flightcontroller.ConnectionFailSafeBehavior): RainbowConnectionFailSafeBehavior {
        return when (mode) {
            ConnectionFailSafeBehavior.HOVER -> RainbowConnectionFailSafeBehavior.HOVER
            ConnectionFailSafeBehavior.LANDING -> RainbowConnectionFailSafeBehavior.LANDING
            ConnectionFailSafeBehavior.GO_HOME -> RainbowConnectionFailSafeBehavior.GO_HOME
            ConnectionFailSafeBehavior.UNKNOWN -> RainbowConnectionFailSafeBehavior.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: ConnectionFailSafeBehavior New Content = $mode")
                unknownValueSeen = true
                RainbowConnectionFailSafeBehavior.UNKNOWN
            }
        }
    }

    /**
     * ON, OFF, AUTO, BEACON and UNKNOWN map by name, and toDjiFillLightMode reverses this exactly.
     * Only an SDK constant outside these five takes the logging, flag-raising path to UNKNOWN.
     */
    fun toRainbowFillLightMode(mode: dji.common.flightcontroller.flightassistant.FillLightMode): RainbowFillLightMode {
        return when (mode) {
            FillLightMode.ON -> RainbowFillLightMode.ON
            FillLightMode.OFF -> RainbowFillLightMode.OFF
            FillLightMode.AUTO -> RainbowFillLightMode.AUTO
            FillLightMode.BEACON -> RainbowFillLightMode.BEACON
            FillLightMode.UNKNOWN -> RainbowFillLightMode.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: FillLightMode New Content = $mode")
                unknownValueSeen = true
                RainbowFillLightMode.UNKNOWN
            }
        }
    }

    /**
     * Every listed SDK flight mode maps to the Rainbow constant of the same name, with no merging,
     * so for example GPS_SPORT and GPS_ATTI stay distinct. No reverse method for this type exists
     * in this object. A mode that is missing from this list reports UNKNOWN and raises
     * unknownValueSeen, so a new Rainbow constant is only ever produced once a branch for it is
     * added here.
     */
    fun toRainbowFlightMode(mode: dji.common.flightcontroller.FlightMode): RainbowFlightMode {
        return when (mode) {
            FlightMode.ATTI -> RainbowFlightMode.ATTI
            FlightMode.MOTOR_STOP_LANDING -> RainbowFlightMode.MOTOR_STOP_LANDING
            FlightMode.SMART_TRACK -> RainbowFlightMode.SMART_TRACK
            FlightMode.ADSB_AVOIDING -> RainbowFlightMode.ADSB_AVOIDING
            FlightMode.OMNI_MOVING -> RainbowFlightMode.OMNI_MOVING
            FlightMode.POI2 -> RainbowFlightMode.POI2
            FlightMode.TIME_LAPSE -> RainbowFlightMode.TIME_LAPSE
            FlightMode.DETOUR -> RainbowFlightMode.DETOUR
            FlightMode.MOTORS_JUST_STARTED -> RainbowFlightMode.MOTORS_JUST_STARTED
            FlightMode.TRACK_SPOTLIGHT -> RainbowFlightMode.TRACK_SPOTLIGHT
            FlightMode.TRIPOD -> RainbowFlightMode.TRIPOD
            FlightMode.QUICK_SHOT -> RainbowFlightMode.QUICK_SHOT
            FlightMode.PALM_CONTROL -> RainbowFlightMode.PALM_CONTROL
            FlightMode.TERRAIN_FOLLOW -> RainbowFlightMode.TERRAIN_FOLLOW
            FlightMode.CONFIRM_LANDING -> RainbowFlightMode.CONFIRM_LANDING
            FlightMode.GPS_NOVICE -> RainbowFlightMode.GPS_NOVICE
            FlightMode.GPS_SPORT -> RainbowFlightMode.GPS_SPORT
            FlightMode.FPV -> RainbowFlightMode.FPV
            FlightMode.PANO -> RainbowFlightMode.PANO
            FlightMode.TAP_FLY -> RainbowFlightMode.TAP_FLY
            FlightMode.ACTIVE_TRACK -> RainbowFlightMode.ACTIVE_TRACK
            FlightMode.GPS_FOLLOW_ME -> RainbowFlightMode.GPS_FOLLOW_ME
            FlightMode.DRAW -> RainbowFlightMode.DRAW
            FlightMode.ATTI_LIMITED -> RainbowFlightMode.ATTI_LIMITED
            FlightMode.CINEMATIC -> RainbowFlightMode.CINEMATIC
            FlightMode.GPS_ATTI_WRISTBAND -> RainbowFlightMode.GPS_ATTI_WRISTBAND
            FlightMode.JOYSTICK -> RainbowFlightMode.JOYSTICK
            FlightMode.CLICK_GO -> RainbowFlightMode.CLICK_GO
            FlightMode.GO_HOME -> RainbowFlightMode.GO_HOME
            FlightMode.GPS_WAYPOINT -> RainbowFlightMode.GPS_WAYPOINT
            FlightMode.ATTI_LANDING -> RainbowFlightMode.ATTI_LANDING
            FlightMode.AUTO_LANDING -> RainbowFlightMode.AUTO_LANDING
            FlightMode.AUTO_TAKEOFF -> RainbowFlightMode.AUTO_TAKEOFF
            FlightMode.ASSISTED_TAKEOFF -> RainbowFlightMode.ASSISTED_TAKEOFF
            FlightMode.GPS_HOT_POINT -> RainbowFlightMode.GPS_HOT_POINT
            FlightMode.GPS_HOME_LOCK -> RainbowFlightMode.GPS_HOME_LOCK
            FlightMode.GPS_COURSE_LOCK -> RainbowFlightMode.GPS_COURSE_LOCK
            FlightMode.GPS_ATTI -> RainbowFlightMode.GPS_ATTI
            FlightMode.GPS_BLAKE -> RainbowFlightMode.GPS_BLAKE
            FlightMode.HOVER -> RainbowFlightMode.HOVER
            FlightMode.ATTI_HOVER -> RainbowFlightMode.ATTI_HOVER
            FlightMode.ATTI_COURSE_LOCK -> RainbowFlightMode.ATTI_COURSE_LOCK
            FlightMode.MANUAL -> RainbowFlightMode.MANUAL
            FlightMode.FARMING -> RainbowFlightMode.FARMING
            FlightMode.UNKNOWN -> RainbowFlightMode.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: FlightMode New Content = $mode")
                unknownValueSeen = true
                RainbowFlightMode.UNKNOWN
            }
        }
    }

    /**
     * There is no explicit UNKNOWN branch, so every SDK value other than POSITION_ONE,
     * POSITION_TWO and POSITION_THREE goes through else. That logs it and raises unknownValueSeen
     * before returning RainbowFlightModeSwitch.UNKNOWN. The SDK type is the FlightModeSwitch
     * nested in HardwareState.
     */
    fun toRainbowFlightModeSwitch(mode: HardwareState.FlightModeSwitch): RainbowFlightModeSwitch {
        return when (mode) {
            HardwareState.FlightModeSwitch.POSITION_ONE -> RainbowFlightModeSwitch.POSITION_ONE
            HardwareState.FlightModeSwitch.POSITION_TWO -> RainbowFlightModeSwitch.POSITION_TWO
            HardwareState.FlightModeSwitch.POSITION_THREE -> RainbowFlightModeSwitch.POSITION_THREE
            else -> {
                Log.d(TAG, "getRainbowEnum: FlightModeSwitch New Content = $mode")
                unknownValueSeen = true
                RainbowFlightModeSwitch.UNKNOWN
            }
        }
    }

    /**
     * LEVEL_0 to LEVEL_2 keep their number, so LEVEL_1 stays LEVEL_1. An explicit UNKNOWN and any
     * unlisted level both return UNKNOWN, but only the unlisted case logs and raises
     * unknownValueSeen.
     */
    fun toRainbowFlightWindWarning(mode: dji.common.flightcontroller.FlightWindWarning): RainbowFlightWindWarning {
        return when (mode) {
            FlightWindWarning.LEVEL_0 -> RainbowFlightWindWarning.LEVEL_0
            FlightWindWarning.LEVEL_1 -> RainbowFlightWindWarning.LEVEL_1
            FlightWindWarning.LEVEL_2 -> RainbowFlightWindWarning.LEVEL_2
            FlightWindWarning.UNKNOWN -> RainbowFlightWindWarning.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: FlightWindWarning New Content = $mode")
                unknownValueSeen = true
                RainbowFlightWindWarning.UNKNOWN
            }
        }
    }

    /**
     * The eleven levels LEVEL_0 through LEVEL_10 map by number, and NONE maps to NONE. The
     * fallback for an unlisted SDK constant is NONE, not a level, so it compares equal to a
     * genuine no-signal report. Only unknownValueSeen distinguishes the two.
     */
    fun toRainbowGPSSignalLevel(mode: dji.common.flightcontroller.GPSSignalLevel): RainbowGPSSignalLevel {
        return when (mode) {
            GPSSignalLevel.LEVEL_0 -> RainbowGPSSignalLevel.LEVEL_0
            GPSSignalLevel.LEVEL_1 -> RainbowGPSSignalLevel.LEVEL_1
            GPSSignalLevel.LEVEL_2 -> RainbowGPSSignalLevel.LEVEL_2
            GPSSignalLevel.LEVEL_3 -> RainbowGPSSignalLevel.LEVEL_3
            GPSSignalLevel.LEVEL_4 -> RainbowGPSSignalLevel.LEVEL_4
            GPSSignalLevel.LEVEL_5 -> RainbowGPSSignalLevel.LEVEL_5
            GPSSignalLevel.LEVEL_6 -> RainbowGPSSignalLevel.LEVEL_6
            GPSSignalLevel.LEVEL_7 -> RainbowGPSSignalLevel.LEVEL_7
            GPSSignalLevel.LEVEL_8 -> RainbowGPSSignalLevel.LEVEL_8
            GPSSignalLevel.LEVEL_9 -> RainbowGPSSignalLevel.LEVEL_9
            GPSSignalLevel.LEVEL_10 -> RainbowGPSSignalLevel.LEVEL_10
            GPSSignalLevel.NONE -> RainbowGPSSignalLevel.NONE
            else -> {
                Log.d(TAG, "getRainbowEnum: GPSSignalLevel New Content = $mode")
                unknownValueSeen = true
                RainbowGPSSignalLevel.NONE
            }
        }
    }

    /**
     * FPV, FREE, YAW_FOLLOW and UNKNOWN map by name, and toDjiGimbalMode reverses all four
     * exactly. Any other SDK mode is logged, flagged and becomes UNKNOWN.
     */
    fun toRainbowGimbalMode(mode: dji.common.gimbal.GimbalMode): RainbowGimbalMode {
        return when (mode) {
            GimbalMode.FPV -> RainbowGimbalMode.FPV
            GimbalMode.FREE -> RainbowGimbalMode.FREE
            GimbalMode.YAW_FOLLOW -> RainbowGimbalMode.YAW_FOLLOW
            GimbalMode.UNKNOWN -> RainbowGimbalMode.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: GimbalMode New Content = $mode")
                unknownValueSeen = true
                RainbowGimbalMode.UNKNOWN
            }
        }
    }

    /**
     * Each of the fifty listed SDK models maps to the same-named Rainbow model, with DISCONNECT
     * kept as its own value. Rainbow-only constants such as MATRICE_350_RTK or AIR_3 can never
     * come out of this method. Any unlisted SDK model falls back to UNKNOWN_AIRCRAFT, not
     * UNKNOWN_HANDHELD, so an unlisted handheld product is also reported as an aircraft.
     */
    fun toRainbowModel(mode: dji.common.product.Model): RainbowModel {
        return when (mode) {
            Model.DISCONNECT -> RainbowModel.DISCONNECT
            Model.MAVIC_2_ENTERPRISE_ADVANCED -> RainbowModel.MAVIC_2_ENTERPRISE_ADVANCED
            Model.DJI_AIR_2S -> RainbowModel.DJI_AIR_2S
            Model.MAVIC_AIR_2 -> RainbowModel.MAVIC_AIR_2
            Model.DJI_MINI_SE -> RainbowModel.DJI_MINI_SE
            Model.DJI_MINI_2 -> RainbowModel.DJI_MINI_2
            Model.MAVIC_MINI -> RainbowModel.MAVIC_MINI
            Model.MAVIC_2_ENTERPRISE_DUAL -> RainbowModel.MAVIC_2_ENTERPRISE_DUAL
            Model.MAVIC_2_ENTERPRISE -> RainbowModel.MAVIC_2_ENTERPRISE
            Model.MAVIC_2 -> RainbowModel.MAVIC_2
            Model.MAVIC_2_PRO -> RainbowModel.MAVIC_2_PRO
            Model.MAVIC_2_ZOOM -> RainbowModel.MAVIC_2_ZOOM
            Model.MAVIC_AIR -> RainbowModel.MAVIC_AIR
            Model.Spark -> RainbowModel.Spark
            Model.MAVIC_PRO -> RainbowModel.MAVIC_PRO
            Model.MATRICE_600_PRO -> RainbowModel.MATRICE_600_PRO
            Model.N3 -> RainbowModel.N3
            Model.A3 -> RainbowModel.A3
            Model.MATRICE_300_RTK -> RainbowModel.MATRICE_300_RTK
            Model.MATRICE_210_RTK_V2 -> RainbowModel.MATRICE_210_RTK_V2
            Model.MATRICE_210_V2 -> RainbowModel.MATRICE_210_V2
            Model.MATRICE_200_V2 -> RainbowModel.MATRICE_200_V2
            Model.MATRICE_210_RTK -> RainbowModel.MATRICE_210_RTK
            Model.MATRICE_210 -> RainbowModel.MATRICE_210
            Model.MATRICE_200 -> RainbowModel.MATRICE_200
            Model.MATRICE_600 -> RainbowModel.MATRICE_600
            Model.OSMO_PLUS -> RainbowModel.OSMO_PLUS
            Model.OSMO_RAW -> RainbowModel.OSMO_RAW
            Model.OSMO_PRO -> RainbowModel.OSMO_PRO
            Model.OSMO_MOBILE_2 -> RainbowModel.OSMO_MOBILE_2
            Model.OSMO_MOBILE -> RainbowModel.OSMO_MOBILE
            Model.OSMO -> RainbowModel.OSMO
            Model.P_4_MULTISPECTRAL -> RainbowModel.P_4_MULTISPECTRAL
            Model.PHANTOM_4_RTK -> RainbowModel.PHANTOM_4_RTK
            Model.PHANTOM_4_PRO_V2 -> RainbowModel.PHANTOM_4_PRO_V2
            Model.PHANTOM_4_ADVANCED -> RainbowModel.PHANTOM_4_ADVANCED
            Model.PHANTOM_4_PRO -> RainbowModel.PHANTOM_4_PRO
            Model.PHANTOM_4 -> RainbowModel.PHANTOM_4
            Model.Phantom_3_SE -> RainbowModel.Phantom_3_SE
            Model.Phantom_3_4K -> RainbowModel.Phantom_3_4K
            Model.PHANTOM_3_STANDARD -> RainbowModel.PHANTOM_3_STANDARD
            Model.PHANTOM_3_PROFESSIONAL -> RainbowModel.PHANTOM_3_PROFESSIONAL
            Model.PHANTOM_3_ADVANCED -> RainbowModel.PHANTOM_3_ADVANCED
            Model.MATRICE_100 -> RainbowModel.MATRICE_100
            Model.INSPIRE_2 -> RainbowModel.INSPIRE_2
            Model.INSPIRE_1_RAW -> RainbowModel.INSPIRE_1_RAW
            Model.INSPIRE_1_PRO -> RainbowModel.INSPIRE_1_PRO
            Model.INSPIRE_1 -> RainbowModel.INSPIRE_1
            Model.UNKNOWN_HANDHELD -> RainbowModel.UNKNOWN_HANDHELD
            Model.UNKNOWN_AIRCRAFT -> RainbowModel.UNKNOWN_AIRCRAFT
            else -> {
                Log.d(TAG, "getRainbowEnum: FlightModeSwitch New Content = $mode")
                unknownValueSeen = true
                RainbowModel.UNKNOWN_AIRCRAFT
            }
        }
    }

    /**
     * Only COMPLETED, CALIBRATING and UNKNOWN are listed. Any other SDK state is logged, raises
     * unknownValueSeen and reports UNKNOWN, so code that compares the result with COMPLETED or
     * CALIBRATING finds no match for it.
     */
    fun toRainbowOrientationCalibrationState(mode: dji.common.flightcontroller.imu.OrientationCalibrationState): RainbowOrientationCalibrationState {
        return when (mode) {
            OrientationCalibrationState.COMPLETED -> RainbowOrientationCalibrationState.COMPLETED
            OrientationCalibrationState.CALIBRATING -> RainbowOrientationCalibrationState.CALIBRATING
            OrientationCalibrationState.UNKNOWN -> RainbowOrientationCalibrationState.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: OrientationCalibrationState New Content = $mode")
                unknownValueSeen = true
                RainbowOrientationCalibrationState.UNKNOWN
            }
        }
    }

    /**
     * The six ratios map by name, each naming width then height, so RATIO_16_9 stays RATIO_16_9,
     * and UNKNOWN maps to UNKNOWN. toDjiPhotoAspectRatio reverses all seven exactly, so any listed
     * ratio round-trips unchanged.
     */
    fun toRainbowPhotoAspectRatio(mode: dji.common.camera.SettingsDefinitions.PhotoAspectRatio): RainbowPhotoAspectRatio {
        return when (mode) {
            SettingsDefinitions.PhotoAspectRatio.RATIO_1_1 -> RainbowPhotoAspectRatio.RATIO_1_1
            SettingsDefinitions.PhotoAspectRatio.RATIO_3_2 -> RainbowPhotoAspectRatio.RATIO_3_2
            SettingsDefinitions.PhotoAspectRatio.RATIO_4_3 -> RainbowPhotoAspectRatio.RATIO_4_3
            SettingsDefinitions.PhotoAspectRatio.RATIO_5_4 -> RainbowPhotoAspectRatio.RATIO_5_4
            SettingsDefinitions.PhotoAspectRatio.RATIO_16_9 -> RainbowPhotoAspectRatio.RATIO_16_9
            SettingsDefinitions.PhotoAspectRatio.RATIO_18_9 -> RainbowPhotoAspectRatio.RATIO_18_9
            SettingsDefinitions.PhotoAspectRatio.UNKNOWN -> RainbowPhotoAspectRatio.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: PhotoAspectRatio New Content = $mode")
                unknownValueSeen = true
                RainbowPhotoAspectRatio.UNKNOWN
            }
        }
    }

    /**
     * The input is the UX PreFlightStatusWidget status type rather than an SDK value. The fallback
     * for an unlisted type is GOOD, so such a status compares equal to a real GOOD result. Only
     * the debug log line and unknownValueSeen reveal that the value was unmapped.
     */
    fun toRainbowPreFlightStatusType(mode: dji.ux.widget.PreFlightStatusWidget.StatusType): RainbowPreFlightStatusType {
        return when (mode) {
            PreFlightStatusWidget.StatusType.GOOD -> RainbowPreFlightStatusType.GOOD
            PreFlightStatusWidget.StatusType.ERROR -> RainbowPreFlightStatusType.ERROR
            PreFlightStatusWidget.StatusType.OFFLINE -> RainbowPreFlightStatusType.OFFLINE
            PreFlightStatusWidget.StatusType.WARNING -> RainbowPreFlightStatusType.WARNING
            else -> {
                Log.d(TAG, "getRainbowEnum: StatusType New Content = $mode")
                unknownValueSeen = true
                RainbowPreFlightStatusType.GOOD
            }
        }
    }

    /**
     * The seven single-letter constants map to the same letter, so P stays P. An explicit UNKNOWN
     * maps to UNKNOWN, and any other SDK constant also ends as UNKNOWN after logging and raising
     * unknownValueSeen.
     */
    fun toRainbowRemoteControllerFlightMode(mode: dji.common.flightcontroller.RemoteControllerFlightMode): RainbowRemoteControllerFlightMode {
        return when (mode) {
            RemoteControllerFlightMode.A -> RainbowRemoteControllerFlightMode.A
            RemoteControllerFlightMode.F -> RainbowRemoteControllerFlightMode.F
            RemoteControllerFlightMode.G -> RainbowRemoteControllerFlightMode.G
            RemoteControllerFlightMode.M -> RainbowRemoteControllerFlightMode.M
            RemoteControllerFlightMode.P -> RainbowRemoteControllerFlightMode.P
            RemoteControllerFlightMode.S -> RainbowRemoteControllerFlightMode.S
            RemoteControllerFlightMode.T -> RainbowRemoteControllerFlightMode.T
            RemoteControllerFlightMode.UNKNOWN -> RainbowRemoteControllerFlightMode.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: RemoteControllerFlightMode New Content = $mode")
                unknownValueSeen = true
                RainbowRemoteControllerFlightMode.UNKNOWN
            }
        }
    }

    /**
     * All ten listed sensor states, from IN_MOTION to CALIBRATION_FAILED plus UNKNOWN, map to the
     * Rainbow constant with the same name. Anything else is logged, flagged and reported as
     * UNKNOWN.
     */
    fun toRainbowSensorState(mode: dji.common.flightcontroller.imu.SensorState): RainbowSensorState {
        return when (mode) {
            SensorState.IN_MOTION -> RainbowSensorState.IN_MOTION
            SensorState.WARMING_UP -> RainbowSensorState.WARMING_UP
            SensorState.LARGE_BIAS -> RainbowSensorState.LARGE_BIAS
            SensorState.MEDIUM_BIAS -> RainbowSensorState.MEDIUM_BIAS
            SensorState.NORMAL_BIAS -> RainbowSensorState.NORMAL_BIAS
            SensorState.CALIBRATING -> RainbowSensorState.CALIBRATING
            SensorState.DISCONNECTED -> RainbowSensorState.DISCONNECTED
            SensorState.DATA_EXCEPTION -> RainbowSensorState.DATA_EXCEPTION
            SensorState.CALIBRATION_FAILED -> RainbowSensorState.CALIBRATION_FAILED
            SensorState.UNKNOWN -> RainbowSensorState.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: SensorState New Content = $mode")
                unknownValueSeen = true
                RainbowSensorState.UNKNOWN
            }
        }
    }

    /**
     * IDLE, COUNTING_DOWN, EXECUTED, CANCELLED and UNKNOWN map by name. An unlisted SDK state is
     * logged, raises unknownValueSeen and becomes UNKNOWN. No reverse method exists here for this
     * type.
     */
    fun toRainbowSmartRTHState(mode: dji.common.flightcontroller.SmartRTHState): RainbowSmartRTHState {
        return when (mode) {
            SmartRTHState.IDLE -> RainbowSmartRTHState.IDLE
            SmartRTHState.COUNTING_DOWN -> RainbowSmartRTHState.COUNTING_DOWN
            SmartRTHState.EXECUTED -> RainbowSmartRTHState.EXECUTED
            SmartRTHState.CANCELLED -> RainbowSmartRTHState.CANCELLED
            SmartRTHState.UNKNOWN -> RainbowSmartRTHState.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: SmartRTHState New Content = $mode")
                unknownValueSeen = true
                RainbowSmartRTHState.UNKNOWN

            }
        }
    }

    /**
     * SPORT, TRIPOD, POSITION and UNKNOWN map by name, and toDjiSoftSwitchJoyStickMode is the
     * exact inverse. Any other SDK constant becomes UNKNOWN through the logging else branch.
     */
    fun toRainbowSoftSwitchJoyStickMode(mode: dji.common.remotecontroller.SoftSwitchJoyStickMode): RainbowSoftSwitchJoyStickMode {
        return when (mode) {
            SoftSwitchJoyStickMode.SPORT -> RainbowSoftSwitchJoyStickMode.SPORT
            SoftSwitchJoyStickMode.TRIPOD -> RainbowSoftSwitchJoyStickMode.TRIPOD
            SoftSwitchJoyStickMode.POSITION -> RainbowSoftSwitchJoyStickMode.POSITION
            SoftSwitchJoyStickMode.UNKNOWN -> RainbowSoftSwitchJoyStickMode.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: SoftSwitchJoyStickMode New Content = $mode")
                unknownValueSeen = true
                RainbowSoftSwitchJoyStickMode.UNKNOWN
            }
        }
    }

    /**
     * SDCARD and INTERNAL_STORAGE map by name, and UNKNOWN maps to UNKNOWN. Rainbow's INTERNAL_SSD
     * is never produced here; it appears only in toDjiStorageLocation. There it turns into UNKNOWN
     * or null, which comes back here as UNKNOWN, so an INTERNAL_SSD round trip ends as UNKNOWN.
     */
    fun toRainbowStorageLocation(mode: dji.common.camera.SettingsDefinitions.StorageLocation): RainbowStorageLocation {
        return when (mode) {
            SettingsDefinitions.StorageLocation.SDCARD -> RainbowStorageLocation.SDCARD
            SettingsDefinitions.StorageLocation.INTERNAL_STORAGE -> RainbowStorageLocation.INTERNAL_STORAGE
            SettingsDefinitions.StorageLocation.UNKNOWN -> RainbowStorageLocation.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: StorageLocation New Content = $mode")
                unknownValueSeen = true
                RainbowStorageLocation.UNKNOWN
            }
        }
    }

    /**
     * AUTHORIZED, NOT_LOGGED_IN, NOT_AUTHORIZED, TOKEN_OUT_OF_DATE and UNKNOWN map by name. An
     * unlisted account state returns UNKNOWN, so checks that look for AUTHORIZED treat it as not
     * authorized. The unlisted case also raises unknownValueSeen.
     */
    fun toRainbowUserAccountState(mode: dji.common.useraccount.UserAccountState): RainbowUserAccountState {
        return when (mode) {
            UserAccountState.AUTHORIZED -> RainbowUserAccountState.AUTHORIZED
            UserAccountState.NOT_LOGGED_IN -> RainbowUserAccountState.NOT_LOGGED_IN
            UserAccountState.NOT_AUTHORIZED -> RainbowUserAccountState.NOT_AUTHORIZED
            UserAccountState.TOKEN_OUT_OF_DATE -> RainbowUserAccountState.TOKEN_OUT_OF_DATE
            UserAccountState.UNKNOWN -> RainbowUserAccountState.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: UserAccountState New Content = $mode")
                unknownValueSeen = true
                RainbowUserAccountState.UNKNOWN
            }
        }
    }

    /**
     * Twelve concrete media types plus UNKNOWN are listed. All keep their name except RAW_DNG,
     * which becomes DNG. The target type comes from the sdk.mediaManager package rather than the
     * base data model. No reverse conversion exists here, so the RAW_DNG to DNG renaming only goes
     * one way.
     */
    fun toRainbowMediaFileType(mode: dji.sdk.media.MediaFile.MediaType): RainbowMediaFileType {
        return when (mode) {
            MediaFile.MediaType.RAW_DNG -> RainbowMediaFileType.DNG
            MediaFile.MediaType.MOV -> RainbowMediaFileType.MOV
            MediaFile.MediaType.MP4 -> RainbowMediaFileType.MP4
            MediaFile.MediaType.SEQ -> RainbowMediaFileType.SEQ
            MediaFile.MediaType.JSON -> RainbowMediaFileType.JSON
            MediaFile.MediaType.JPEG -> RainbowMediaFileType.JPEG
            MediaFile.MediaType.TIFF -> RainbowMediaFileType.TIFF
            MediaFile.MediaType.PANORAMA -> RainbowMediaFileType.PANORAMA
            MediaFile.MediaType.TIFF_SEQ -> RainbowMediaFileType.TIFF_SEQ
            MediaFile.MediaType.VIDEO_FOLDER -> RainbowMediaFileType.VIDEO_FOLDER
            MediaFile.MediaType.PHOTO_FOLDER -> RainbowMediaFileType.PHOTO_FOLDER
            MediaFile.MediaType.SHALLOW_FOCUS -> RainbowMediaFileType.SHALLOW_FOCUS
            MediaFile.MediaType.UNKNOWN -> RainbowMediaFileType.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: MediaFile.MediaType New Content = $mode")
                unknownValueSeen = true
                RainbowMediaFileType.UNKNOWN
            }
        }
    }

    /**
     * PAUSED, PLAYING, STOPPED and UNKNOWN map to the Rainbow play state with the same name. Any
     * other playback status is logged, raises unknownValueSeen and becomes UNKNOWN.
     */
    fun toRainbowVideoPlayState(mode: dji.sdk.media.MediaFile.VideoPlaybackStatus): RainbowVideoPlayState {
        return when (mode) {
            MediaFile.VideoPlaybackStatus.PAUSED -> RainbowVideoPlayState.PAUSED
            MediaFile.VideoPlaybackStatus.PLAYING -> RainbowVideoPlayState.PLAYING
            MediaFile.VideoPlaybackStatus.STOPPED -> RainbowVideoPlayState.STOPPED
            MediaFile.VideoPlaybackStatus.UNKNOWN -> RainbowVideoPlayState.UNKNOWN
            else -> {
                Log.d(TAG, "getRainbowEnum: MediaFile.VideoPlaybackStatus New Content = $mode")
                unknownValueSeen = true
                RainbowVideoPlayState.UNKNOWN
            }
        }
    }


    /**
     * This method converts from Rainbow to the UX FPVOverlayWidget type, the opposite direction to
     * the methods above it. It has no else branch, so it must name every Rainbow grid type to
     * compile. All four have a same-name counterpart, and it neither reads strictMode nor raises
     * unknownValueSeen.
     */
    fun toFpvGridOverlayType(mode: RainbowGridOverlayType): FPVOverlayWidget.GridOverlayType {
        return when (mode) {
            RainbowGridOverlayType.NONE -> FPVOverlayWidget.GridOverlayType.NONE
            RainbowGridOverlayType.PARALLEL -> FPVOverlayWidget.GridOverlayType.PARALLEL
            RainbowGridOverlayType.PARALLEL_DIAGONAL -> FPVOverlayWidget.GridOverlayType.PARALLEL_DIAGONAL
            RainbowGridOverlayType.UNKNOWN -> FPVOverlayWidget.GridOverlayType.UNKNOWN
        }
    }

    // Conversions from Rainbow enums to DJI enums
    fun toDjiFocusMode(mode: RainbowCameraFocusMode): SettingsDefinitions.FocusMode {
        // From here on each when has no else branch, so it compiles only while it lists every
        // constant of its Rainbow enum, and adding a Rainbow constant forces a decision in each
        // such method. FINE_TUNE has no SDK focus mode in this table and becomes UNKNOWN.
        // strictMode is not consulted, so FINE_TUNE yields UNKNOWN in both modes and the return
        // type stays non-null.
        return when (mode) {
            RainbowCameraFocusMode.AUTO -> SettingsDefinitions.FocusMode.AUTO
            RainbowCameraFocusMode.MANUAL -> SettingsDefinitions.FocusMode.MANUAL
            RainbowCameraFocusMode.AFC -> SettingsDefinitions.FocusMode.AFC
            RainbowCameraFocusMode.FINE_TUNE -> SettingsDefinitions.FocusMode.UNKNOWN
            RainbowCameraFocusMode.UNKNOWN -> SettingsDefinitions.FocusMode.UNKNOWN
        }
    }

    /**
     * This is the exact inverse of toRainbowPhotoAspectRatio for all seven constants. For example,
     * RATIO_4_3 gives RATIO_4_3, and UNKNOWN is passed on as the SDK's UNKNOWN with no strictMode
     * check.
     */
    fun toDjiPhotoAspectRatio(mode: RainbowPhotoAspectRatio): SettingsDefinitions.PhotoAspectRatio {
        return when (mode) {
            RainbowPhotoAspectRatio.RATIO_1_1 -> SettingsDefinitions.PhotoAspectRatio.RATIO_1_1
            RainbowPhotoAspectRatio.RATIO_3_2 -> SettingsDefinitions.PhotoAspectRatio.RATIO_3_2
            RainbowPhotoAspectRatio.RATIO_4_3 -> SettingsDefinitions.PhotoAspectRatio.RATIO_4_3
            RainbowPhotoAspectRatio.RATIO_5_4 -> SettingsDefinitions.PhotoAspectRatio.RATIO_5_4
            RainbowPhotoAspectRatio.RATIO_16_9 -> SettingsDefinitions.PhotoAspectRatio.RATIO_16_9
            RainbowPhotoAspectRatio.RATIO_18_9 -> SettingsDefinitions.PhotoAspectRatio.RATIO_18_9
            RainbowPhotoAspectRatio.UNKNOWN -> SettingsDefinitions.PhotoAspectRatio.UNKNOWN
        }
    }

    /**
     * Ten Rainbow formats have SDK counterparts. All keep their name except RAW_JPEG, which
     * becomes RAW_AND_JPEG. The six from RAW_8_BIT through JLS_HEIC, and UNKNOWN, all become the
     * SDK's UNKNOWN without checking strictMode, so the result is never null. For example, HEIC
     * gives UNKNOWN whether strictMode is true or false.
     */
    fun toDjiPhotoFileFormat(mode: RainbowPhotoFileFormat): SettingsDefinitions.PhotoFileFormat {
        return when (mode) {
            RainbowPhotoFileFormat.RAW -> SettingsDefinitions.PhotoFileFormat.RAW
            RainbowPhotoFileFormat.JPEG -> SettingsDefinitions.PhotoFileFormat.JPEG
            RainbowPhotoFileFormat.TIFF_8_BIT -> SettingsDefinitions.PhotoFileFormat.TIFF_8_BIT
            RainbowPhotoFileFormat.TIFF_14_BIT -> SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT
            RainbowPhotoFileFormat.RAW_JPEG -> SettingsDefinitions.PhotoFileFormat.RAW_AND_JPEG
            RainbowPhotoFileFormat.RADIOMETRIC_JPEG -> SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG
            RainbowPhotoFileFormat.RADIOMETRIC_JPEG_LOW -> SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG_LOW
            RainbowPhotoFileFormat.RADIOMETRIC_JPEG_HIGH -> SettingsDefinitions.PhotoFileFormat.RADIOMETRIC_JPEG_HIGH
            RainbowPhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION -> SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION
            RainbowPhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION -> SettingsDefinitions.PhotoFileFormat.TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION
            RainbowPhotoFileFormat.RAW_8_BIT -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
            RainbowPhotoFileFormat.DLT664 -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
            RainbowPhotoFileFormat.YUV_RAW -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
            RainbowPhotoFileFormat.HEIC -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
            RainbowPhotoFileFormat.RAW_HEIC -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
            RainbowPhotoFileFormat.JLS_HEIC -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
            RainbowPhotoFileFormat.UNKNOWN -> SettingsDefinitions.PhotoFileFormat.UNKNOWN
        }
    }

    /**
     * The result is nullable, but only INTERNAL_SSD with strictMode set produces null. With
     * strictMode false, INTERNAL_SSD becomes UNKNOWN, identical to converting UNKNOWN itself. So
     * INTERNAL_SSD gives UNKNOWN when strictMode is false and null when it is true, and callers
     * must deal with null before using the result.
     */
    fun toDjiStorageLocation(mode: RainbowStorageLocation): SettingsDefinitions.StorageLocation? {
        return when (mode) {
            RainbowStorageLocation.SDCARD -> SettingsDefinitions.StorageLocation.SDCARD
            RainbowStorageLocation.INTERNAL_SSD -> if (strictMode) null else SettingsDefinitions.StorageLocation.UNKNOWN
            RainbowStorageLocation.INTERNAL_STORAGE -> SettingsDefinitions.StorageLocation.INTERNAL_STORAGE
            RainbowStorageLocation.UNKNOWN -> SettingsDefinitions.StorageLocation.UNKNOWN
        }
    }

    /**
     * MOV, MP4, SEQ and TIFF_SEQ map by name. MXF and CDNG follow strictMode: null when it is set,
     * otherwise UNKNOWN. TS becomes UNKNOWN unconditionally, so for example TS with strictMode
     * true still yields UNKNOWN rather than null.
     */
    fun toDjiVideoFileFormat(mode: RainbowVideoFileFormat): SettingsDefinitions.VideoFileFormat? {
        return when (mode) {
            RainbowVideoFileFormat.MOV -> SettingsDefinitions.VideoFileFormat.MOV
            RainbowVideoFileFormat.MP4 -> SettingsDefinitions.VideoFileFormat.MP4
            RainbowVideoFileFormat.SEQ -> SettingsDefinitions.VideoFileFormat.SEQ
            RainbowVideoFileFormat.MXF -> if (strictMode) null else SettingsDefinitions.VideoFileFormat.UNKNOWN
            RainbowVideoFileFormat.CDNG -> if (strictMode) null else SettingsDefinitions.VideoFileFormat.UNKNOWN
            RainbowVideoFileFormat.TIFF_SEQ -> SettingsDefinitions.VideoFileFormat.TIFF_SEQ
            RainbowVideoFileFormat.TS -> SettingsDefinitions.VideoFileFormat.UNKNOWN
            RainbowVideoFileFormat.UNKNOWN -> SettingsDefinitions.VideoFileFormat.UNKNOWN
        }
    }

    /**
     * This is the exact inverse of toRainbowCalibrationOrientation. All six faces and UNKNOWN map
     * by name, and the non-null return type reflects that no strictMode case exists here.
     */
    fun toDjiCalibrationOrientation(mode: RainbowCalibrationOrientation): CalibrationOrientation {
        return when (mode) {
            RainbowCalibrationOrientation.TOP_DOWN -> CalibrationOrientation.TOP_DOWN
            RainbowCalibrationOrientation.NOSE_DOWN -> CalibrationOrientation.NOSE_DOWN
            RainbowCalibrationOrientation.LEFT_DOWN -> CalibrationOrientation.LEFT_DOWN
            RainbowCalibrationOrientation.TAIL_DOWN -> CalibrationOrientation.TAIL_DOWN
            RainbowCalibrationOrientation.RIGHT_DOWN -> CalibrationOrientation.RIGHT_DOWN
            RainbowCalibrationOrientation.BOTTOM_DOWN -> CalibrationOrientation.BOTTOM_DOWN
            RainbowCalibrationOrientation.UNKNOWN -> CalibrationOrientation.UNKNOWN
        }
    }

    /**
     * HOVER, LANDING, GO_HOME and UNKNOWN map by name, mirroring
     * toRainbowConnectionFailSafeBehavior. UNKNOWN goes to the SDK as UNKNOWN rather than being
     * replaced by a concrete behaviour, and strictMode has no effect.
     */
    fun toDjiConnectionFailSafeBehavior(mode: RainbowConnectionFailSafeBehavior): ConnectionFailSafeBehavior {
        return when (mode) {
            RainbowConnectionFailSafeBehavior.HOVER -> ConnectionFailSafeBehavior.HOVER
            RainbowConnectionFailSafeBehavior.LANDING -> ConnectionFailSafeBehavior.LANDING
            RainbowConnectionFailSafeBehavior.GO_HOME -> ConnectionFailSafeBehavior.GO_HOME
            RainbowConnectionFailSafeBehavior.UNKNOWN -> ConnectionFailSafeBehavior.UNKNOWN
        }
    }

    /**
     * The when lists three Rainbow constants, HOME_LOCK, COURSE_LOCK and AIRCRAFT_HEADING, and
     * each has a direct SDK counterpart. So there is no UNKNOWN branch, no fallback and no null
     * result.
     */
    fun toDjiFlightOrientationMode(mode: RainbowFlightOrientationMode): FlightOrientationMode {
        return when (mode) {
            RainbowFlightOrientationMode.HOME_LOCK -> FlightOrientationMode.HOME_LOCK
            RainbowFlightOrientationMode.COURSE_LOCK -> FlightOrientationMode.COURSE_LOCK
            RainbowFlightOrientationMode.AIRCRAFT_HEADING -> FlightOrientationMode.AIRCRAFT_HEADING
        }
    }

    /**
     * This mirrors toRainbowFillLightMode for ON, OFF, AUTO, BEACON and UNKNOWN. Every constant
     * has a counterpart, so the result is non-null and independent of strictMode.
     */
    fun toDjiFillLightMode(mode: RainbowFillLightMode): FillLightMode {
        return when (mode) {
            RainbowFillLightMode.ON -> FillLightMode.ON
            RainbowFillLightMode.OFF -> FillLightMode.OFF
            RainbowFillLightMode.AUTO -> FillLightMode.AUTO
            RainbowFillLightMode.BEACON -> FillLightMode.BEACON
            RainbowFillLightMode.UNKNOWN -> FillLightMode.UNKNOWN
        }
    }

    /**
     * ANGLE and VELOCITY map by name. POSITION and UNKNOWN have no SDK counterpart here: with
     * strictMode false both become ANGLE, and with strictMode true both return null. For example,
     * POSITION gives ANGLE when strictMode is false and null when it is true, so a position
     * request comes out as angle control unless strict mode is on.
     */
    fun toDjiRollPitchControlMode(mode: RainbowRollPitchControlMode): RollPitchControlMode? {
        return when (mode) {
            RainbowRollPitchControlMode.ANGLE -> RollPitchControlMode.ANGLE
            RainbowRollPitchControlMode.VELOCITY -> RollPitchControlMode.VELOCITY
            RainbowRollPitchControlMode.POSITION -> if (strictMode) null else RollPitchControlMode.ANGLE
            RainbowRollPitchControlMode.UNKNOWN -> if (strictMode) null else RollPitchControlMode.ANGLE
        }
    }

    /**
     * POSITION and VELOCITY map by name. UNKNOWN becomes VELOCITY when strictMode is false and
     * null when it is true, so a caller that does not set strictMode always gets a usable vertical
     * mode.
     */
    fun toDjiVerticalControlMode(mode: RainbowVerticalControlMode): VerticalControlMode? {
        return when (mode) {
            RainbowVerticalControlMode.POSITION -> VerticalControlMode.POSITION
            RainbowVerticalControlMode.VELOCITY -> VerticalControlMode.VELOCITY
            RainbowVerticalControlMode.UNKNOWN -> if (strictMode) null else VerticalControlMode.VELOCITY
        }
    }

    /**
     * ANGLE and ANGULAR_VELOCITY map by name. UNKNOWN falls back to ANGLE, or to null under
     * strictMode. This matches the roll and pitch fallback, which is also ANGLE, but differs from
     * the vertical fallback, which is VELOCITY.
     */
    fun toDjiYawControlMode(mode: RainbowYawControlMode): YawControlMode? {
        return when (mode) {
            RainbowYawControlMode.ANGLE -> YawControlMode.ANGLE
            RainbowYawControlMode.ANGULAR_VELOCITY -> YawControlMode.ANGULAR_VELOCITY
            RainbowYawControlMode.UNKNOWN -> if (strictMode) null else YawControlMode.ANGLE
        }
    }

    /**
     * This is the exact inverse of toRainbowGimbalMode for FPV, FREE, YAW_FOLLOW and UNKNOWN, with
     * a non-null result and no strictMode check.
     */
    fun toDjiGimbalMode(mode: RainbowGimbalMode): GimbalMode {
        return when (mode) {
            RainbowGimbalMode.FPV -> GimbalMode.FPV
            RainbowGimbalMode.FREE -> GimbalMode.FREE
            RainbowGimbalMode.YAW_FOLLOW -> GimbalMode.YAW_FOLLOW
            RainbowGimbalMode.UNKNOWN -> GimbalMode.UNKNOWN
        }
    }

    /**
     * SPEED, ABSOLUTE_ANGLE and RELATIVE_ANGLE map by name. UNKNOWN becomes ABSOLUTE_ANGLE when
     * strictMode is false and null when it is true.
     */
    fun toDjiRotationMode(mode: RainbowRotationMode): RotationMode? {
        return when (mode) {
            RainbowRotationMode.SPEED -> RotationMode.SPEED
            RainbowRotationMode.ABSOLUTE_ANGLE -> RotationMode.ABSOLUTE_ANGLE
            RainbowRotationMode.RELATIVE_ANGLE -> RotationMode.RELATIVE_ANGLE
            RainbowRotationMode.UNKNOWN -> if (strictMode) null else RotationMode.ABSOLUTE_ANGLE
        }
    }

    /**
     * All seven tracking modes and UNKNOWN map to the same-named SDK constant. The return type is
     * non-null and strictMode is not read, so UNKNOWN always reaches the SDK as UNKNOWN.
     */
    fun toDjiActiveTrackMode(mode: RainbowActiveTrackMode): ActiveTrackMode {
        return when (mode) {
            RainbowActiveTrackMode.TRACE -> ActiveTrackMode.TRACE
            RainbowActiveTrackMode.CIRCLE -> ActiveTrackMode.CIRCLE
            RainbowActiveTrackMode.PROFILE -> ActiveTrackMode.PROFILE
            RainbowActiveTrackMode.SPOTLIGHT -> ActiveTrackMode.SPOTLIGHT
            RainbowActiveTrackMode.QUICK_SHOT -> ActiveTrackMode.QUICK_SHOT
            RainbowActiveTrackMode.SPOTLIGHT_PRO -> ActiveTrackMode.SPOTLIGHT_PRO
            RainbowActiveTrackMode.SPOTLIGHT_HEAT_POINT -> ActiveTrackMode.SPOTLIGHT_HEAT_POINT
            RainbowActiveTrackMode.UNKNOWN -> ActiveTrackMode.UNKNOWN
        }
    }

    /**
     * The seven quick-shot modes and UNKNOWN map one to one by name. With no fallback or
     * strictMode branch, the result is never null.
     */
    fun toDjiQuickShotMode(mode: RainbowQuickShotMode): QuickShotMode {
        return when (mode) {
            RainbowQuickShotMode.HELIX -> QuickShotMode.HELIX
            RainbowQuickShotMode.CIRCLE -> QuickShotMode.CIRCLE
            RainbowQuickShotMode.DRONIE -> QuickShotMode.DRONIE
            RainbowQuickShotMode.ROCKET -> QuickShotMode.ROCKET
            RainbowQuickShotMode.ASTEROID -> QuickShotMode.ASTEROID
            RainbowQuickShotMode.BOOMERANG -> QuickShotMode.BOOMERANG
            RainbowQuickShotMode.DOLLY_ZOOM -> QuickShotMode.DOLLY_ZOOM
            RainbowQuickShotMode.UNKNOWN -> QuickShotMode.UNKNOWN
        }
    }

    /**
     * ZOOM_GIMBAL_FREE, ZOOM_GIMBAL_FOLLOWING and UNKNOWN map by name. The result is non-null
     * regardless of strictMode.
     */
    fun toDjiSpotlightMode(mode: RainbowSpotlightMode): SpotlightMode {
        return when (mode) {
            RainbowSpotlightMode.ZOOM_GIMBAL_FREE -> SpotlightMode.ZOOM_GIMBAL_FREE
            RainbowSpotlightMode.ZOOM_GIMBAL_FOLLOWING -> SpotlightMode.ZOOM_GIMBAL_FOLLOWING
            RainbowSpotlightMode.UNKNOWN -> SpotlightMode.UNKNOWN
        }
    }

    /**
     * Each of the six Rainbow heading options has an SDK constant of the same name. With no
     * UNKNOWN constant in the when, every input yields a concrete SDK heading.
     */
    fun toDjiHotpointHeading(mode: RainbowHotpointHeading): HotpointHeading {
        return when (mode) {
            RainbowHotpointHeading.TOWARDS_HOT_POINT -> HotpointHeading.TOWARDS_HOT_POINT
            RainbowHotpointHeading.AWAY_FROM_HOT_POINT -> HotpointHeading.AWAY_FROM_HOT_POINT
            RainbowHotpointHeading.USING_INITIAL_HEADING -> HotpointHeading.USING_INITIAL_HEADING
            RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS -> HotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
            RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS -> HotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS
            RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER -> HotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER
        }
    }

    /**
     * EAST, WEST, SOUTH, NORTH and NEAREST map by name. As with the heading method, there is no
     * UNKNOWN case, so the result is never null.
     */
    fun toDjiHotpointStartPoint(mode: RainbowHotpointStartPoint): HotpointStartPoint {
        return when (mode) {
            RainbowHotpointStartPoint.EAST -> HotpointStartPoint.EAST
            RainbowHotpointStartPoint.WEST -> HotpointStartPoint.WEST
            RainbowHotpointStartPoint.SOUTH -> HotpointStartPoint.SOUTH
            RainbowHotpointStartPoint.NORTH -> HotpointStartPoint.NORTH
            RainbowHotpointStartPoint.NEAREST -> HotpointStartPoint.NEAREST
        }
    }

    /**
     * Eleven action types map by name. The other nine, namely the spray actions, the
     * multiple-timing and multiple-distance actions, STOP_MULTIPLE, GIMBAL_MIDDLE,
     * GIMBAL_EVENLY_ROTATE and UNKNOWN, return null under strictMode and STOP_RECORD otherwise.
     * For example, START_SPRAY with strictMode false yields a STOP_RECORD action that cannot be
     * told apart from a real STOP_RECORD.
     */
    fun toDjiWaypointActionType(mode: RainbowWaypointActionType): WaypointActionType? {
        return when (mode) {
            RainbowWaypointActionType.STAY -> WaypointActionType.STAY
            RainbowWaypointActionType.STOP_RECORD -> WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.CAMERA_ZOOM -> WaypointActionType.CAMERA_ZOOM
            RainbowWaypointActionType.START_RECORD -> WaypointActionType.START_RECORD
            RainbowWaypointActionType.CAMERA_FOCUS -> WaypointActionType.CAMERA_FOCUS
            RainbowWaypointActionType.GIMBAL_PITCH -> WaypointActionType.GIMBAL_PITCH
            RainbowWaypointActionType.PHOTO_GROUPING -> WaypointActionType.PHOTO_GROUPING
            RainbowWaypointActionType.ROTATE_AIRCRAFT -> WaypointActionType.ROTATE_AIRCRAFT
            RainbowWaypointActionType.START_TAKE_PHOTO -> WaypointActionType.START_TAKE_PHOTO
            RainbowWaypointActionType.RESET_GIMBAL_YAW -> WaypointActionType.RESET_GIMBAL_YAW
            RainbowWaypointActionType.FINE_TUNE_GIMBAL_PITCH -> WaypointActionType.FINE_TUNE_GIMBAL_PITCH
            RainbowWaypointActionType.STOP_SPRAY -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.START_SPRAY -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.GIMBAL_MIDDLE -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.SPRAY_WITH_TIME -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.UNKNOWN -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.START_MULTIPLE_TIMING -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.START_MULTIPLE_DISTANCE -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.STOP_MULTIPLE -> if (strictMode) null else WaypointActionType.STOP_RECORD
            RainbowWaypointActionType.GIMBAL_EVENLY_ROTATE -> if (strictMode) null else WaypointActionType.STOP_RECORD
        }
    }

    /**
     * The five concrete finishing actions map by name. UNKNOWN becomes GO_HOME when strictMode is
     * false and null when it is true.
     */
    fun toDjiWaypointMissionFinishedAction(mode: RainbowWaypointMissionFinishedAction): WaypointMissionFinishedAction? {
        return when (mode) {
            RainbowWaypointMissionFinishedAction.GO_HOME -> WaypointMissionFinishedAction.GO_HOME
            RainbowWaypointMissionFinishedAction.AUTO_LAND -> WaypointMissionFinishedAction.AUTO_LAND
            RainbowWaypointMissionFinishedAction.NO_ACTION -> WaypointMissionFinishedAction.NO_ACTION
            RainbowWaypointMissionFinishedAction.GO_FIRST_WAYPOINT -> WaypointMissionFinishedAction.GO_FIRST_WAYPOINT
            RainbowWaypointMissionFinishedAction.CONTINUE_UNTIL_END -> WaypointMissionFinishedAction.CONTINUE_UNTIL_END
            RainbowWaypointMissionFinishedAction.UNKNOWN -> if (strictMode) null else WaypointMissionFinishedAction.GO_HOME
        }
    }

    /**
     * NORMAL and CURVED map by name. UNKNOWN becomes CURVED when strictMode is false, which
     * differs from the NORMAL constant listed first, and null when strictMode is true.
     */
    fun toDjiWaypointMissionFlightPathMode(mode: RainbowWaypointMissionFlightPathMode): WaypointMissionFlightPathMode? {
        return when (mode) {
            RainbowWaypointMissionFlightPathMode.NORMAL -> WaypointMissionFlightPathMode.NORMAL
            RainbowWaypointMissionFlightPathMode.CURVED -> WaypointMissionFlightPathMode.CURVED
            RainbowWaypointMissionFlightPathMode.UNKNOWN -> if (strictMode) null else WaypointMissionFlightPathMode.CURVED
        }
    }

    /**
     * Five heading modes map by name. WAYPOINT_YAW_MODE, FOLLOW_GIMBAL_HEADING and UNKNOWN have no
     * counterpart here and become AUTO, or null when strictMode is set. For example,
     * FOLLOW_GIMBAL_HEADING comes out as AUTO when strictMode is false.
     */
    fun toDjiWaypointMissionHeadingMode(mode: RainbowWaypointMissionHeadingMode): WaypointMissionHeadingMode? {
        return when (mode) {
            RainbowWaypointMissionHeadingMode.AUTO -> WaypointMissionHeadingMode.AUTO
            RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING -> WaypointMissionHeadingMode.USING_WAYPOINT_HEADING
            RainbowWaypointMissionHeadingMode.USING_INITIAL_DIRECTION -> WaypointMissionHeadingMode.USING_INITIAL_DIRECTION
            RainbowWaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST -> WaypointMissionHeadingMode.TOWARD_POINT_OF_INTEREST
            RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER -> WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER
            RainbowWaypointMissionHeadingMode.WAYPOINT_YAW_MODE -> if (strictMode) null else WaypointMissionHeadingMode.AUTO
            RainbowWaypointMissionHeadingMode.FOLLOW_GIMBAL_HEADING -> if (strictMode) null else WaypointMissionHeadingMode.AUTO
            RainbowWaypointMissionHeadingMode.UNKNOWN -> if (strictMode) null else WaypointMissionHeadingMode.AUTO
        }
    }

    /**
     * Fifty Rainbow models map to the same-named SDK model, matching the fifty listed in
     * toRainbowModel. The other twenty-three return null under strictMode and UNKNOWN_AIRCRAFT
     * otherwise. M300_RTK and its camera variants are separate from MATRICE_300_RTK and take that
     * fallback. So AIR_3 with strictMode false becomes UNKNOWN_AIRCRAFT, and toRainbowModel turns
     * that into RainbowModel.UNKNOWN_AIRCRAFT, losing the original model.
     */
    fun toDjiModel(mode: RainbowModel): Model? {
        return when (mode) {
            RainbowModel.DISCONNECT -> Model.DISCONNECT
            RainbowModel.MAVIC_2_ENTERPRISE_ADVANCED -> Model.MAVIC_2_ENTERPRISE_ADVANCED
            RainbowModel.DJI_AIR_2S -> Model.DJI_AIR_2S
            RainbowModel.MAVIC_AIR_2 -> Model.MAVIC_AIR_2
            RainbowModel.DJI_MINI_SE -> Model.DJI_MINI_SE
            RainbowModel.DJI_MINI_2 -> Model.DJI_MINI_2
            RainbowModel.MAVIC_MINI -> Model.MAVIC_MINI
            RainbowModel.MAVIC_2_ENTERPRISE_DUAL -> Model.MAVIC_2_ENTERPRISE_DUAL
            RainbowModel.MAVIC_2_ENTERPRISE -> Model.MAVIC_2_ENTERPRISE
            RainbowModel.MAVIC_2 -> Model.MAVIC_2
            RainbowModel.MAVIC_2_PRO -> Model.MAVIC_2_PRO
            RainbowModel.MAVIC_2_ZOOM -> Model.MAVIC_2_ZOOM
            RainbowModel.MAVIC_AIR -> Model.MAVIC_AIR
            RainbowModel.Spark -> Model.Spark
            RainbowModel.MAVIC_PRO -> Model.MAVIC_PRO
            RainbowModel.MATRICE_600_PRO -> Model.MATRICE_600_PRO
            RainbowModel.N3 -> Model.N3
            RainbowModel.A3 -> Model.A3
            RainbowModel.MATRICE_350_RTK -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.MATRICE_300_RTK -> Model.MATRICE_300_RTK
            RainbowModel.MATRICE_210_RTK_V2 -> Model.MATRICE_210_RTK_V2
            RainbowModel.MATRICE_210_V2 -> Model.MATRICE_210_V2
            RainbowModel.MATRICE_200_V2 -> Model.MATRICE_200_V2
            RainbowModel.MATRICE_210_RTK -> Model.MATRICE_210_RTK
            RainbowModel.MATRICE_210 -> Model.MATRICE_210
            RainbowModel.MATRICE_200 -> Model.MATRICE_200
            RainbowModel.MATRICE_600 -> Model.MATRICE_600
            RainbowModel.OSMO_PLUS -> Model.OSMO_PLUS
            RainbowModel.OSMO_RAW -> Model.OSMO_RAW
            RainbowModel.OSMO_PRO -> Model.OSMO_PRO
            RainbowModel.OSMO_MOBILE_2 -> Model.OSMO_MOBILE_2
            RainbowModel.OSMO_MOBILE -> Model.OSMO_MOBILE
            RainbowModel.OSMO -> Model.OSMO
            RainbowModel.P_4_MULTISPECTRAL -> Model.P_4_MULTISPECTRAL
            RainbowModel.PHANTOM_4_RTK -> Model.PHANTOM_4_RTK
            RainbowModel.PHANTOM_4_PRO_V2 -> Model.PHANTOM_4_PRO_V2
            RainbowModel.PHANTOM_4_ADVANCED -> Model.PHANTOM_4_ADVANCED
            RainbowModel.PHANTOM_4_PRO -> Model.PHANTOM_4_PRO
            RainbowModel.PHANTOM_4 -> Model.PHANTOM_4
            RainbowModel.Phantom_3_SE -> Model.Phantom_3_SE
            RainbowModel.Phantom_3_4K -> Model.Phantom_3_4K
            RainbowModel.PHANTOM_3_STANDARD -> Model.PHANTOM_3_STANDARD
            RainbowModel.PHANTOM_3_PROFESSIONAL -> Model.PHANTOM_3_PROFESSIONAL
            RainbowModel.PHANTOM_3_ADVANCED -> Model.PHANTOM_3_ADVANCED
            RainbowModel.MATRICE_100 -> Model.MATRICE_100
            RainbowModel.INSPIRE_2 -> Model.INSPIRE_2
            RainbowModel.INSPIRE_1_RAW -> Model.INSPIRE_1_RAW
            RainbowModel.INSPIRE_1_PRO -> Model.INSPIRE_1_PRO
            RainbowModel.INSPIRE_1 -> Model.INSPIRE_1
            RainbowModel.UNKNOWN_HANDHELD -> Model.UNKNOWN_HANDHELD
            RainbowModel.UNKNOWN_AIRCRAFT -> Model.UNKNOWN_AIRCRAFT
            RainbowModel.DJI_MINI_3 -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.DJI_MINI_3_PRO -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M3E -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M3T -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M3M -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M30 -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M30T -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_H20 -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_H20T -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_H20N -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_P1_24mm -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_P1_35mm -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_P1_50mm -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M300_RTK_L1 -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.DJI_MINI_4_PRO -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.AIR_3 -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.MAVIC3 -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.AIR_3S -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M4T -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.M4E -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
            RainbowModel.MAVIC4_PRO -> if (strictMode) null else Model.UNKNOWN_AIRCRAFT
        }
    }

    /**
     * JP, USA and CH go back to STYLE_1, STYLE_2 and STYLE_3, and CUSTOM goes to STYLE_CUSTOM,
     * exactly reversing toRainbowAircraftMappingStyle. UNKNOWN passes through as UNKNOWN and
     * strictMode is not read.
     */
    fun toDjiAircraftMappingStyle(mode: RainbowAircraftMappingStyle): AircraftMappingStyle {
        return when (mode) {
            RainbowAircraftMappingStyle.JP -> AircraftMappingStyle.STYLE_1
            RainbowAircraftMappingStyle.USA -> AircraftMappingStyle.STYLE_2
            RainbowAircraftMappingStyle.CH -> AircraftMappingStyle.STYLE_3
            RainbowAircraftMappingStyle.CUSTOM -> AircraftMappingStyle.STYLE_CUSTOM
            RainbowAircraftMappingStyle.UNKNOWN -> AircraftMappingStyle.UNKNOWN
        }
    }

    /**
     * This is the exact inverse of toRainbowSoftSwitchJoyStickMode. SPORT, TRIPOD, POSITION and
     * UNKNOWN map by name, and the result is never null.
     */
    fun toDjiSoftSwitchJoyStickMode(mode: RainbowSoftSwitchJoyStickMode): SoftSwitchJoyStickMode {
        return when (mode) {
            RainbowSoftSwitchJoyStickMode.SPORT -> SoftSwitchJoyStickMode.SPORT
            RainbowSoftSwitchJoyStickMode.TRIPOD -> SoftSwitchJoyStickMode.TRIPOD
            RainbowSoftSwitchJoyStickMode.POSITION -> SoftSwitchJoyStickMode.POSITION
            RainbowSoftSwitchJoyStickMode.UNKNOWN -> SoftSwitchJoyStickMode.UNKNOWN
        }
    }
}
