/*
 * Runs on the mode's handler when the panorama timeline reports an error. It shows the DJI error
 * description, clears the mission-execute state and logs a "Fly fail" analytics event with the
 * description as the reason.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.common.error.DJIError
import mobi.selrorex.drone.util.EventUtil
import java.util.HashMap

class PanoramaErrorRunnable(private val listener: PanoramaStartListener, val error: DJIError) : Runnable {
    override fun run() {
        listener.mode.showMsg(listener.mode.mActivity,  "Error ${error.description}")
        listener.mode.setMissionExecute(false)
        val map = HashMap<String, Any>()
        map.put("Mode name", "Panorama")
        val description = error.description
        map.put("Reason", description)
        EventUtil.logAtEvent("Fly fail", map)
    }
}
