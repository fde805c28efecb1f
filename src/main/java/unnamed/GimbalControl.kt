/*
 * A mission action that carries a gimbal attitude, a completion time and an optional mode.
 */
package unnamed

import com.example.base.dataModel.RainbowGimbalMode

class GimbalControl(var attitude: Vector3) : MissionAction() {
    var completionTime = 1.0
    var gimbalMode: RainbowGimbalMode? = null
}
