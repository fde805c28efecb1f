/*
 * Records which aircraft function each physical stick axis drives, and reads stick values by
 * function. registerCallback must run first to fetch the custom mapping. On success, the listener
 * stores a stick-mode name in SettingsStore and updates the four targets. On error, the defaults
 * stay: left vertical is throttle, left horizontal is yaw, right vertical is pitch and right
 * horizontal is roll.
 */
package unnamed

import com.example.base.dataModel.RainbowAircraftMappingStyle
import com.example.base.dataModel.RainbowAircraftStickMappingTarget

object StickMappingSettings {

    private var throttleTarget = RainbowAircraftStickMappingTarget.THROTTLE
    private var yawTarget = RainbowAircraftStickMappingTarget.YAW
    private var pitchTarget = RainbowAircraftStickMappingTarget.PITCH
    private var rollTarget = RainbowAircraftStickMappingTarget.ROLL

    fun registerCallback() {
        MappingStyleController.fetchCustomAircraftMapping(MappingStyleListener())
    }

    class MappingStyleListener : MappingCallback<ControllerMapping?> {

        override fun onError(error: ErrorInfo?) {

        }

        override fun onSuccess(mapping: ControllerMapping?) {
            onMappingLoaded(mapping)
        }

        fun onMappingLoaded(mapping: ControllerMapping?) {
            mapping ?: return
            // A null mapping, or a style other than JP, USA or CH, returns before any target
            // changes, so the previous targets remain.
            when (mapping.aircraftMappingStyle) {
                RainbowAircraftMappingStyle.JP -> SettingsStore.putString(StringConstants.stickModeKey, "JapaneseMode")
                RainbowAircraftMappingStyle.USA -> SettingsStore.putString(StringConstants.stickModeKey, "AmericanMode")
                RainbowAircraftMappingStyle.CH -> SettingsStore.putString(StringConstants.stickModeKey, "ChineseMode")
                else -> return
            }
            throttleTarget = mapping.leftVertical.mappingTarget
            yawTarget = mapping.leftHorizontal.mappingTarget
            pitchTarget = mapping.rightVertical.mappingTarget
            rollTarget = mapping.rightHorizontal.mappingTarget
        }

    }

    /**
     * Compares target with the stored targets in the order throttle, yaw, pitch, roll and returns
     * the matching axis. If two targets are equal, the first match wins, and a missing stick or
     * unmatched target gives 0. With the defaults, PITCH returns rightStick.y.
     */
    fun getStickValue(target: RainbowAircraftStickMappingTarget, hardwareState: RemoteControlState): Int {
        val leftStick = hardwareState.leftStick
        val rightStick = hardwareState.rightStick
        return when {
            target == throttleTarget && leftStick != null -> leftStick.y
            target == yawTarget && leftStick != null -> leftStick.x
            target == pitchTarget && rightStick != null -> rightStick.y
            target == rollTarget && rightStick != null -> rightStick.x
            else -> 0
        }
    }
}
