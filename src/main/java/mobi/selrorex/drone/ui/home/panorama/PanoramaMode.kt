package mobi.selrorex.drone.ui.home.panorama

/**
 * Top-level and public, so it is shared without a PanoramaMode instance.
 */
const val GIMBAL_TIME = 2.0
