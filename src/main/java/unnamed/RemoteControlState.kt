package unnamed

import com.example.base.dataModel.RainbowFlightModeSwitch

/**
 * 遥控状态
 */
class RemoteControlState(
    var c1Pressed: Boolean,
    var c2Pressed: Boolean,
    var c3Pressed: Boolean,
    var functionPressed: Boolean,
    var flightModeSwitch: RainbowFlightModeSwitch,
    var leftStick: StickPosition,
    var rightStick: StickPosition
)
