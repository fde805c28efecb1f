package unnamed

/** The gimbal's attitude in degrees, as its state reports it. */
class GimbalAttitude(val pitch: Float, val roll: Float, val yaw: Float)
