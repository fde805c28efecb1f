package unnamed

/**
 * Simple camera spec holder that wraps resolution, frame rate, and FOV.
 */
class CameraSpec(
    var resolution: String,
    var frameRate: String,
    var fov: String
) {
    /**
     * The no-argument form fills all three fields with the placeholder "UNKNOWN".
     */
    constructor() : this("UNKNOWN", "UNKNOWN", "UNKNOWN")

    /** A camera's sensor (mm), lens and image width (px): what area routes space their photos by. */
    @JvmField var sensorWidth = 0.0
    @JvmField var sensorHeight = 0.0
    @JvmField var fieldOfView = 0.0
    var focalLength = 0.0
    var imageWidth = 0
    var intervalShooting = false
    var minShotInterval = 0.0
    var maxShotInterval = 0.0

    constructor(
        name: String, sensorWidth: Double, sensorHeight: Double, intervalShooting: Boolean, focalLength: Double,
        minShotInterval: Double, maxShotInterval: Double, fieldOfView: Double, imageWidth: Int
    ) : this(name, "", "") {
        this.sensorWidth = sensorWidth
        this.sensorHeight = sensorHeight
        this.intervalShooting = intervalShooting
        this.focalLength = focalLength
        this.minShotInterval = minShotInterval
        this.maxShotInterval = maxShotInterval
        this.fieldOfView = fieldOfView
        this.imageWidth = imageWidth
    }
}
