package mobi.selrorex.drone.billing

import android.app.Activity
import mobi.selrorex.drone.ui.home.LmnCixo

/**
 * BillingBuy reaches this through BillingManager.instance.
 */
interface IBillingManager {


    /**
     * Query results and errors arrive through billingQueryCallback.
     */
    fun startConnection(billingQueryCallback: BillingQueryCallback)

    /**
     * query purchases
     */
    fun queryPurchases()

    fun isBillingReady(): Boolean

    fun getPurchasePrice(vip: LmnCixo.VipType): String

    /**
     * calling billing purchases api
     */
    fun launchBillingFlow(activity: Activity, vip: LmnCixo.VipType,
                          billingPurchaseCallback: BillingPurchaseCallback): Int

    fun destroy()
}
