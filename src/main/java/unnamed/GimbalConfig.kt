package unnamed

import com.example.base.dataModel.RainbowGimbalMode

/**
 * Holds the gimbal mode and angles. The attitude may be null, so callers must handle that case.
 */
class GimbalConfig(
    private var attitude: GimbalAttitude?,
    private var mode: RainbowGimbalMode,
    private var pitch: Float,
    private var roll: Float,
    private var yaw: Float,
    private var speed: Float
) {
    fun getAttitude(): GimbalAttitude? {
        return attitude
    }

    fun getMode(): RainbowGimbalMode {
        return mode
    }

    fun getPitch(): Float {
        return pitch
    }
}
