/*
 * Turns a user's chosen feedback option into an analytics event: the integer indexes a
 * string-array resource, and the text found there goes under "result".
 */
package mobi.selrorex.drone.event

import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.R
import mobi.selrorex.drone.event.base.EventMap
import mobi.selrorex.drone.util.EventUtil

class FeedbackEvent {

    companion object {

        /**
         * 连接失败的反馈
         */
        fun logConnect(result: Int) {
            val application = HelperApp.getApplication()
            val resources = application.resources
            val arrays = resources.getStringArray(R.array.no_connect_array)

            // result must be a valid index into no_connect_array; e.g. 0 sends its first entry,
            // and an out-of-range value throws before logging.
            val eMap = EventMap().addParameter("result", arrays[result])
            EventUtil.logEvent("ConnectFeedback", eMap)
        }

        /**
         * 无法飞行的反馈
         */
        fun logFly(result: Int) {
            val application = HelperApp.getApplication()
            val resources = application.resources
            val arrays = resources.getStringArray(R.array.no_fly_array)

            // Same lookup as logConnect, against no_fly_array.
            val eMap = EventMap().addParameter("result", arrays[result])
            EventUtil.logEvent("FlyFeedback", eMap)
        }
    }

}
