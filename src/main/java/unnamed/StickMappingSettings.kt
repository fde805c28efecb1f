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
            // A null mapping leaves both the stored mode and the targets unchanged.
            mapping ?: return
            // Only JP, USA and CH styles are saved; any other style returns before the stick
            // targets are replaced.
            when (mapping.aircraftMappingStyle) {
                RainbowAircraftMappingStyle.JP -> putString(StringConstants.stickModeKey, "JapaneseMode")
                RainbowAircraftMappingStyle.USA -> putString(StringConstants.stickModeKey, "AmericanMode")
                RainbowAircraftMappingStyle.CH -> putString(StringConstants.stickModeKey, "ChineseMode")
                else -> return
            }
            throttleTarget = mapping.leftVertical.target
            yawTarget = mapping.leftHorizontal.target
            pitchTarget = mapping.rightVertical.target
            rollTarget = mapping.rightHorizontal.target
        }

    }

    /**
     * Checks run in this order and the first match wins; an unmatched target or a missing stick
     * gives 0.
     */
    fun getStickValue(target: RainbowAircraftStickMappingTarget, hardwareState: RemoteControlState): Int {
        val leftStick = hardwareState.leftStick
        val rightStick = hardwareState.rightStick
        return when {
            // Throttle and yaw read the left stick, pitch and roll the right stick.
            target == throttleTarget && leftStick != null -> leftStick.vertical
            target == yawTarget && leftStick != null -> leftStick.horizontal
            target == pitchTarget && rightStick != null -> rightStick.vertical
            target == rollTarget && rightStick != null -> rightStick.horizontal
            else -> 0
        }
    }
}
