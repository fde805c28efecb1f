/*
 * Provides a default IBillingManager whose operations do nothing: billing is never ready,
 * launching returns -100, and the price is an empty string. The shared instance is built by
 * reflection from the class that BaseConfig.getObject returns for "billing_manager". That class
 * therefore decides the real behavior and needs a constructor taking one Context.
 */
package mobi.selrorex.drone.billing

import android.app.Activity
import android.content.Context
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.ui.home.VipPurchaseDialog
import mobi.selrorex.drone.BaseConfig

class BillingManager(private val context: Context) : IBillingManager {

    override fun startConnection(billingQueryCallback: BillingQueryCallback) {
    }

    override fun isBillingReady(): Boolean {
        return false
    }

    override fun launchBillingFlow(activity: Activity, vip: VipPurchaseDialog.VipType,
                                   billingPurchaseCallback: BillingPurchaseCallback): Int {
        // The callback passed in is never invoked here.
        return -100
    }

    override fun queryPurchases() {
    }

    override fun getPurchasePrice(vip: VipPurchaseDialog.VipType): String {
        return ""
    }

    override fun destroy() {}

    companion object {

        val instance: IBillingManager = SingletonHolder.holder
    }

    object SingletonHolder {
        /**
         * Runs on first use of BillingManager.instance; a lookup that returns no usable class, or
         * one without a Context constructor, throws at that point.
         */
        val holder:IBillingManager = BaseConfig.getObject("billing_manager").getDeclaredConstructor(
            Context::class.java).newInstance(HelperApp.getAppContext()) as IBillingManager
    }
}
