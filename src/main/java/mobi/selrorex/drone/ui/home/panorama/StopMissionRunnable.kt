/*
 * Sets the camera's aspect ratio back to the value kept in mPhotoRatio and then clears it;
 * mPhotoRatio must be non-null when this runs.
 */
package mobi.selrorex.drone.ui.home.panorama

import mobi.selrorex.drone.RainbowApp

class StopMissionRunnable(val panoramaMode: PanoramaMode) : Runnable {
    override fun run() {
        var camera = RainbowApp.getCameraInstance()
        camera.setPhotoAspectRatio(panoramaMode.mPhotoRatio!!, StopMissionCallback(this))
        panoramaMode.mPhotoRatio = null
    }

}
