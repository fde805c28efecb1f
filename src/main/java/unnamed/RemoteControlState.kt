package unnamed

import com.example.base.dataModel.RainbowFlightModeSwitch

/**
 * 遥控状态
 */
class RemoteControlState(
    var flagOne: Boolean,
    var flagTwo: Boolean,
    var flagThree: Boolean,
    var flagFour: Boolean,
    var flightModeSwitch: RainbowFlightModeSwitch,
    var leftStick: StickPosition,
    var rightStick: StickPosition
)
