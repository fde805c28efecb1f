/*
 * Reports a failed 360° sequence on the handler's thread by showing the error message as a long
 * toast, clearing the executing flag and logging a "Fly fail" event tagged with the Panorama mode
 * name.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.widget.Toast

import mobi.selrorex.drone.util.EventUtil

class StartPanorama360FailRunnable(
    private val consumer: StartPanorama360ErrorConsumer,
    private val throwable: Throwable
) : Runnable {
    override fun run() {
        consumer.panoramaMode.showMsg(consumer.panoramaMode.mActivity, throwable.message, Toast.LENGTH_LONG)
        consumer.panoramaMode.setMissionExecute(false)
        var map = hashMapOf<String, Any>()
        map["Mode name"] = "Panorama"
        EventUtil.logAtEvent("Fly fail", map)
    }

}
