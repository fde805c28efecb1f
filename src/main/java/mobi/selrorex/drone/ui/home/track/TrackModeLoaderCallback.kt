/*
 * Supplies an OpenCV loader callback whose connection and package-install methods both do nothing,
 * so loader status and install requests are ignored.
 */
package mobi.selrorex.drone.ui.home.track

import org.opencv.android.InstallCallbackInterface
import org.opencv.android.LoaderCallbackInterface

class TrackModeLoaderCallback internal constructor() : LoaderCallbackInterface {

        override fun onManagerConnected(status: Int) {}

        override fun onPackageInstall(operation: Int, callback: InstallCallbackInterface?) {}

 }
