/*
 * Checks at runtime that each Rainbow enum mirrors a matching DJI SDK or UX enum, constant by
 * constant, and reports the outcome only through debug log lines under the tag "====----".
 * comparisonAllEnum is the single entry point: it feeds pairs of enum classes into comparisonEnum
 * one after another and ignores every returned Boolean. comparisonEnum reads both constant arrays
 * by reflection, rejects a size mismatch first, then walks the arrays by index. Nothing is stored
 * between calls, so a mismatch in one pair never stops the remaining pairs from being checked.
 */
package com.example.sdk

import android.annotation.SuppressLint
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
 * The suppression lets the plain android.util.Log calls below pass lint's Timber check.
 */
@SuppressLint("LogNotTimber")
object TestEnums {

    /** 比较两个枚举 */
    private fun <E : Enum<E>, T : Enum<T>> comparisonEnum(mEnum1: Class<E>, mEnum2: Class<T>): Boolean {

        // Never set to false; every false outcome returns early, so reaching the end means every
        // index matched.
        var result = true
        // A non-enum argument on either side counts as a pass (true), not a mismatch, so only the
        // log line shows that the pair was skipped.
        if (!mEnum1.isEnum || !mEnum2.isEnum) {
            Log.d("====----", "comparisonEnum: !mEnum1.isEnum")
            return true
        }
        // enumConstants returns the constants in declaration order, so index i holds the constant
        // whose ordinal is i.
        val mEnum1Array = mEnum1.enumConstants
        val mEnum2Array = mEnum2.enumConstants
        // A differing count fails at once without comparing any names; e.g. 5 Rainbow constants
        // against 6 SDK constants logs both sizes and returns false.
        if (mEnum1Array.size != mEnum2Array.size) {
            Log.d("====----", "comparisonEnum:false " + mEnum1.name + ": " + mEnum1Array.size + "  " + mEnum2.name + ": " + mEnum2Array.size)
            return false
        }
        //枚举常量数量一致的情况下，把index相同的枚举常量分别对比
        repeat(mEnum1Array.size) {

            // Both name and ordinal must agree at the same index; because enumConstants is in
            // ordinal order, the name test is what detects a renamed or reordered constant, e.g.
            // Rainbow [A, B] against SDK [B, A] fails at index 0 with A != B.
            if (mEnum1Array[it]?.name != mEnum2Array[it]?.name || mEnum1Array[it]?.ordinal != mEnum2Array[it]?.ordinal) {
                // Only the first differing index is logged, because repeat is inline and this
                // return leaves comparisonEnum itself, not just the lambda.
                Log.d("====----", "comparisonEnum:false " + mEnum1.name + mEnum1Array[it] + " != " + mEnum2.name + "  " + mEnum2Array[it])
                return false

            }
        }

        // Logged only after every index matched, so a true line means the pair agrees in size,
        // names and order.
        Log.d("====----", "comparisonEnum: true " + mEnum1.name + "  " + mEnum2.name)

        return result
    }

    /** 比较所有自定义的 Rainbow 枚举和 dji-sdk 枚举 */
    fun comparisonAllEnum() {
        
        // Each call below is independent and its Boolean result is discarded, so outcomes are
        // visible only in the log, and a Rainbow enum not listed here is never checked.
        comparisonEnum(RainbowActiveTrackMode::class.java, ActiveTrackMode::class.java)
        comparisonEnum(
            RainbowAircraftMappingStyle::class.java,
            AircraftMappingStyle::class.java
        )
        comparisonEnum(
            RainbowAircraftStickMappingTarget::class.java,
            AircraftStickMappingTarget::class.java
        )
        comparisonEnum(
            RainbowCalibrationOrientation::class.java,
            CalibrationOrientation::class.java
        )
        comparisonEnum(
            RainbowConnectionFailSafeBehavior::class.java,
            ConnectionFailSafeBehavior::class.java
        )
        comparisonEnum(RainbowFillLightMode::class.java, FillLightMode::class.java)
        comparisonEnum(
            RainbowFlightOrientationMode::class.java,
            FlightOrientationMode::class.java
        )
        comparisonEnum(RainbowFlightWindWarning::class.java, FlightWindWarning::class.java)
        comparisonEnum(RainbowFollowMeHeading::class.java, FollowMeHeading::class.java)
        comparisonEnum(RainbowGimbalMode::class.java, GimbalMode::class.java)
        comparisonEnum(RainbowGPSSignalLevel::class.java, GPSSignalLevel::class.java)
        // Some Rainbow enums are compared against nested types of UX widgets such as
        // FPVOverlayWidget and PreFlightStatusWidget rather than SDK common classes; the same
        // name-and-order rule applies.
        comparisonEnum(
            RainbowGridOverlayType::class.java,
            FPVOverlayWidget.GridOverlayType::class.java
        )
        comparisonEnum(RainbowHotpointHeading::class.java, HotpointHeading::class.java)
        comparisonEnum(RainbowHotpointStartPoint::class.java, HotpointStartPoint::class.java)
        comparisonEnum(
            RainbowOrientationCalibrationState::class.java,
            OrientationCalibrationState::class.java
        )
        // SettingsDefinitions holds several camera enums; each nested type is paired separately
        // here and further down.
        comparisonEnum(
            RainbowPhotoAspectRatio::class.java,
            SettingsDefinitions.PhotoAspectRatio::class.java
        )
        comparisonEnum(
            RainbowPhotoFileFormat::class.java,
            SettingsDefinitions.PhotoFileFormat::class.java
        )
        comparisonEnum(
            RainbowPreFlightStatusType::class.java,
            PreFlightStatusWidget.StatusType::class.java
        )
        comparisonEnum(RainbowQuickShotMode::class.java, QuickShotMode::class.java)
        comparisonEnum(
            RainbowRemoteControllerFlightMode::class.java,
            RemoteControllerFlightMode::class.java
        )
        comparisonEnum(RainbowRotationMode::class.java, RotationMode::class.java)
        comparisonEnum(RainbowSensorState::class.java, SensorState::class.java)
        comparisonEnum(
            RainbowSoftSwitchJoyStickMode::class.java,
            SoftSwitchJoyStickMode::class.java
        )
        comparisonEnum(RainbowSpotlightMode::class.java, SpotlightMode::class.java)
        comparisonEnum(
            RainbowStorageLocation::class.java,
            SettingsDefinitions.StorageLocation::class.java
        )
        comparisonEnum(RainbowUserAccountState::class.java, UserAccountState::class.java)
        comparisonEnum(
            RainbowVideoFileFormat::class.java,
            SettingsDefinitions.VideoFileFormat::class.java
        )
        comparisonEnum(
            RainbowWaypointMissionFinishedAction::class.java,
            WaypointMissionFinishedAction::class.java
        )
        comparisonEnum(
            RainbowWaypointMissionFlightPathMode::class.java,
            WaypointMissionFlightPathMode::class.java
        )
        comparisonEnum(
            RainbowWaypointMissionHeadingMode::class.java,
            WaypointMissionHeadingMode::class.java
        )
        comparisonEnum(RainbowWaypointTurnMode::class.java, WaypointTurnMode::class.java)
        comparisonEnum(
            RainbowWiFiMagneticInterferenceLevel::class.java,
            WiFiMagneticInterferenceLevel::class.java
        )
        // The media pairs compare Rainbow enums from the mediaManager package against types nested
        // in MediaFile.
        comparisonEnum(RainbowMediaFileType::class.java, MediaFile.MediaType::class.java)
        comparisonEnum(
            RainbowVideoPlayState::class.java,
            MediaFile.VideoPlaybackStatus::class.java
        )
        comparisonEnum(
            RainbowFlightModeSwitch::class.java,
            HardwareState.FlightModeSwitch::class.java
        )
        comparisonEnum(
            RainbowRollPitchControlMode::class.java,
            RollPitchControlMode::class.java
        )
        comparisonEnum(
            RainbowVerticalControlMode::class.java,
            VerticalControlMode::class.java
        )
        comparisonEnum(RainbowYawControlMode::class.java, YawControlMode::class.java)
        // Model is checked like every other pair: a product present in one enum but not the other
        // fails on size before any names are looked at.
        comparisonEnum(RainbowModel::class.java, Model::class.java)
        comparisonEnum(RainbowFlightMode::class.java, FlightMode::class.java)
        comparisonEnum(
            RainbowCameraMode::class.java,
            SettingsDefinitions.CameraMode::class.java
        )
        // Last pair; the method returns Unit with no summary, so mismatches are found only by
        // scanning the log for "comparisonEnum:false" lines.
        comparisonEnum(
            RainbowWaypointActionType::class.java,
            WaypointActionType::class.java
        )

    }
}
