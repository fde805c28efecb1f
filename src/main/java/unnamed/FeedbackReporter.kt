/*
 * Turns an index picked from a feedback list into an analytics event. The index selects a string
 * from a resource array, and that string is sent as the "result" parameter of a FlyFeedback or
 * ConnectFeedback event.
 */
package unnamed

import cn.rainbow.drone.R
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.event.base.EventMap

abstract class FeedbackReporter {

    companion object {


        //飞行反馈结果记录
        fun reportFlyFeedback(index: Int) {
            val results =
                HelperApp.getAppContext().resources.getStringArray(R.array.no_fly_array)
            // An index outside the array throws ArrayIndexOutOfBoundsException, and no event is
            // tracked.
            val map = EventMap().addParameter("result", results[index])
            Analytics.trackEvent("FlyFeedback", map)
        }

        //连接失败反馈结果记录
        fun reportConnectFeedback(index: Int) {
            val results =
                HelperApp.getAppContext().resources.getStringArray(R.array.no_connect_array)
            val map = EventMap().addParameter("result", results[index])
            Analytics.trackEvent("ConnectFeedback", map)
        }

    }

}
