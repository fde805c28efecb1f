/*
 * When the completion reports no error, starts the virtual stick task through the shared
 * VirtualStickManager; errors are ignored, and a null manager instance throws.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.error.DJIError
import dji.common.util.CommonCallbacks

import mobi.selrorex.drone.ui.home.waypoint.VirtualStickManager

internal object TrackModeJoyCallback : CommonCallbacks.CompletionCallback<DJIError> {
    override fun onResult(e: DJIError?) {
        if (e == null) {
            VirtualStickManager.getInstance()!!.startVirtualStickTask()
        }
    }
}
