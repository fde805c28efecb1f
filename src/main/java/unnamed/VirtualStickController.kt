/*
 * Forwards virtual stick commands to the DJI FlightController that FlightControllerHelper
 * supplies, and reports DJI results through CommandCallback after ErrorMapper converts them. When
 * no controller is returned, the calls that take a callback pass it to getFlightControllerOrReport
 * as its error handler and stop. setVirtualStickAdvancedMode simply does nothing then.
 */
package unnamed

import com.example.base.dataModel.RainbowFlightControlData

import dji.common.flightcontroller.virtualstick.FlightControlData
import dji.sdk.flightcontroller.FlightController

object VirtualStickController {
    @JvmField
    val shared: VirtualStickController = this

    fun setVirtualStickMode(enable: Boolean, callback: CommandCallback?) {
        val controller = getControllerWith { error -> callback?.onResult(error) } ?: return
        controller.setVirtualStickModeEnabled(enable) { djiError ->
            callback?.onResult(ErrorMapper.convertError(djiError))
        }
    }

    fun setVirtualStickAdvancedMode(enable: Boolean) {
        getController()?.setVirtualStickAdvancedModeEnabled(enable)
    }

    fun sendVirtualStickData(flightControlData: RainbowFlightControlData, resultCallback: CommandCallback?) {
        // Copies pitch, roll, yaw and vertical throttle into DJI's own type, in that argument
        // order.
        val rainbowData = FlightControlData(
            flightControlData.pitch,
            flightControlData.roll,
            flightControlData.yaw,
            flightControlData.verticalThrottle
        )
        getControllerWith { error -> resultCallback?.onResult(error) }?.sendVirtualStickFlightControlData(rainbowData) { djiError ->
            resultCallback?.onResult(ErrorMapper.convertError(djiError))
        }
    }

    fun getControllerWith(onError: (ErrorInfo) -> Unit): FlightController? =
        FlightControllerHelper.getFlightControllerOrReport(onError)

    fun getController(): FlightController? = FlightControllerHelper.getFlightController()
}
