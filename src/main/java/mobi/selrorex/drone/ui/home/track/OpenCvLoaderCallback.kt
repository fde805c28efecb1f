package mobi.selrorex.drone.ui.home.track

import org.opencv.android.InstallCallbackInterface
import org.opencv.android.LoaderCallbackInterface

/**
 * OpenCV loader callback that ignores all loader events.
 */
class OpenCvLoaderCallback : LoaderCallbackInterface {
    override fun onPackageInstall(operation: Int, callback: InstallCallbackInterface?) {
    }

    override fun onManagerConnected(status: Int) {
    }
}
