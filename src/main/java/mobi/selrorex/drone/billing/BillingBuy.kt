/*
 * Starts a subscription purchase. Each call records the start source in the buy log and as an
 * analytics event, then passes the chosen VIP type and callback to the shared billing manager.
 */
package mobi.selrorex.drone.billing

import android.app.Activity
import mobi.selrorex.drone.ui.home.VipPurchaseDialog
import unnamed.Analytics
import unnamed.InAppBuyLog

class BillingBuy {

    companion object {
        fun startBuy(startSource: String, vip: VipPurchaseDialog.VipType, activity: Activity, callback: BillingPurchaseCallback) {
            // Logging comes before the launch, so a start is recorded even when the launch fails.
            InAppBuyLog.logInAppBuyStart(startSource)
            val params = java.util.HashMap<String, Any?>()
            params["Subscription source"] = startSource
            Analytics.logEvent("Subscription app", params)
            BillingManager.instance.launchBillingFlow(activity, vip, callback)
        }

        /** The single-subscription form of the older screens: buys the base VIP. */
        fun startBuy(startSource: String, activity: Activity, callback: BillingPurchaseCallback) =
            startBuy(startSource, VipPurchaseDialog.VipType.BaseVip, activity, callback)
    }
}
