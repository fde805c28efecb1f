/*
 * Holds panorama capture settings, with constants for plane or spherical mode and high or low
 * clarity.
 */
package mobi.selrorex.drone.ui.home.panorama

const val PLANE = 0
const val SPHERICAL = 1

const val HIGH = 0
const val LOW = 1

class PanoramaMission {

    var mode: Int = 0
    var width: Int = 360
    var pictureByOneCirle = 8
    var picturesByOneAngle = 1
    var pictureLevel = 0.5f
    var clarityLevel = 0

    /** Heading the panorama starts from: 0 north, 1 south, 2 west, 3 east. */
    var rotationStyle = 0

    /**
     * Evaluated once at construction from the default values, giving 8, and later field changes do
     * not update it.
     */
    var totalPictures = (if (mode == 1 && picturesByOneAngle > 2) (pictureByOneCirle * picturesByOneAngle + 2) else pictureByOneCirle * picturesByOneAngle)
}
