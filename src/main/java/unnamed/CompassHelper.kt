/*
 * Reaches the compass through the flight controller and wraps compass calls so that a missing
 * compass becomes an ErrorInfo with code "0", which is passed to the caller's callback.
 */
package unnamed

import dji.sdk.flightcontroller.Compass

/**
 * 指南针助手类，提供静态工具方法
 */
object CompassHelper {

    // 获取指南针
    fun getCompass(): Compass? {
        val flightController = FlightControllerHelper.getFlightController()
        return flightController?.compass
    }

    // 获取指南针或报告空错误
    fun getCompassOrReport(postError: (ErrorInfo) -> Unit): Compass? {
        val compass = getCompass()
        if (compass == null) {
            postError(createNullCompassError())
        }
        return compass
    }

    // 创建空指南针错误信息
    fun createNullCompassError(): ErrorInfo {
        return ErrorInfo("0", "Compass is null")
    }

    // 检查指南针是否有错误
    fun hasCompassError(): Boolean {
        // A missing compass counts as no error, so false can also mean there is no compass.
        return getCompass()?.hasError() ?: false
    }

    // 开始校准
    fun startCalibration(callback: CommandCallback?) {
        // With no compass, the callback gets the null-compass error and calibration is never
        // started; otherwise the SDK result goes through ErrorMapper.
        getCompassOrReport { callback?.onResult(it) }?.startCalibration { e ->
            callback?.onResult(
                ErrorMapper.instance.convertError(e)
            )
        }
    }
}
