package unnamed

import android.content.Context
import com.huawei.hms.analytics.HiAnalytics

/**
 * Starts the Huawei services the program uses when the device has them: the analytics client.
 */
object HuaweiServiceHelper {
    @JvmStatic
    fun initialize(context: Context) {
        HiAnalytics.getInstance(context)
    }
}
