/*
 * Immutable bundle of one camera exposure: aperture, shutter, ISO, compensation.
 */
package unnamed

class ExposureSettings2(
    val aperture: String,
    val shutterSpeed: String,
    val iso: Int,
    val exposureCompensation: String
)
