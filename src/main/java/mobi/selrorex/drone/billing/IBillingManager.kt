/*
 * Defines the billing contract used through BillingManager.instance: connect with a query
 * callback, check readiness, query purchases and prices, launch a purchase flow that returns an
 * Int status, and destroy.
 */
package mobi.selrorex.drone.billing

import android.app.Activity
import mobi.selrorex.drone.ui.home.VipPurchaseDialog

interface IBillingManager {


    fun startConnection(billingQueryCallback: BillingQueryCallback)

    /**
     * query purchases
     */
    fun queryPurchases()

    fun isBillingReady(): Boolean

    fun getPurchasePrice(vip: VipPurchaseDialog.VipType): String

    /**
     * calling billing purchases api
     */
    fun launchBillingFlow(activity: Activity, vip: VipPurchaseDialog.VipType,
                          billingPurchaseCallback: BillingPurchaseCallback): Int

    fun destroy()
}
