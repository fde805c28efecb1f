package mobi.selrorex.drone.ui.home.panorama

/**
 * Modes given to setPanoamaMode; only PLANE uses an external viewer.
 */
const val PLANE = 0
const val SPHERICAL = 1

const val HIGH = 0
const val LOW = 1
