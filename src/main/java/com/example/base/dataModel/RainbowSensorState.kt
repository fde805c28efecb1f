package com.example.base.dataModel

/**
 * Though the type is named for any sensor, every constant's comment describes the gyroscope. The
 * three BIAS values grade its mismatch against the magnetometer or barometer.
 */
enum class RainbowSensorState {
    UNKNOWN,//Cannot determine status of gyroscope.
    DISCONNECTED,//Gyroscope is disconnected.
    CALIBRATING,//Gyroscope is being calibrated.
    CALIBRATION_FAILED,//Gyroscope calibration failed.
    DATA_EXCEPTION,//Abnormal data coming from gyroscope.
    WARMING_UP,//Gyroscope in warm-up status.
    IN_MOTION,//Gyroscope in motion status.
    NORMAL_BIAS,//Normal bias between the gyroscope and other sensor(magnetometer/barometer).
    MEDIUM_BIAS,//Medium bias between the gyroscope and other sensor(magnetometer/barometer).
    LARGE_BIAS//Large bias between the gyroscope and other sensor(magnetometer/barometer).
}
