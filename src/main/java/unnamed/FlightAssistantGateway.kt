/*
 * Sends fill-light and obstacle-avoidance requests to the DJI FlightAssistant, looked up again
 * through FlightControllerHelper on every call. When no assistant exists, a request fails at once
 * with an unavailable ErrorInfo. Otherwise it goes to the SDK with a callback that converts the
 * result back into app types.
 */
package unnamed

import com.example.base.dataModel.RainbowFillLightMode
import dji.sdk.flightcontroller.FlightAssistant

object FlightAssistantGateway {
    @JvmField
    val instance: FlightAssistantGateway = this

    fun fetchObstacleAvoidance(result: MappingCallback<Boolean?>?) {
        getAssistantOrReport {
            result?.onError(it)
        }?.getActiveObstacleAvoidanceEnabled(ObstacleAvoidanceCallback(result))
    }

    fun getDownwardFillLightMode(result: MappingCallback<RainbowFillLightMode>?) {
        getAssistantOrReport {
            result?.onError(it)
        }?.getDownwardFillLightMode(FillLightModeCallback(result))
    }

    private fun getFlightAssistant(): FlightAssistant? {
        return FlightControllerHelper.getFlightController()?.flightAssistant
    }

    /**
     * Returns null after reporting through onError, so the caller's ?. call skips the SDK request
     * completely.
     */
    private fun getAssistantOrReport(onError: (ErrorInfo) -> Unit): FlightAssistant? {
        return getFlightAssistant().also { assistant ->
            if (assistant == null) {
                onError(createUnavailableResult())
            }
        }
    }

    private fun createUnavailableResult(): ErrorInfo {
        return ErrorInfo("0", "FlightAssistant is null")
    }

    /**
     * Nothing is cached, so the answer reflects the current flight controller.
     */
    fun isAssistantUnavailable(): Boolean {
        return getFlightAssistant() == null
    }

    fun setDownwardFillLightMode(mode: RainbowFillLightMode, result: CommandCallback?) {
        getAssistantOrReport {
            result?.onResult(it)
        }?.setDownwardFillLightMode(EnumConverter.toDjiFillLightMode(mode)) {
            // Every completion, whatever error the SDK passes, is mapped and reported through the
            // single onResult.
            result?.onResult(ErrorMapper.convertError(it))
        }
    }
}
