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
}
