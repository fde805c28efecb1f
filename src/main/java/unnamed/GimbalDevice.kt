package unnamed

/** The gimbal's attitude in degrees, as its state reports it. */
class GimbalDevice(val pitch: Float, val roll: Float, val yaw: Float)
