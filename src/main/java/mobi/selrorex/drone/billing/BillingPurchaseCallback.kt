/*
 * Reports a purchase's result, either success with order ids or failure.
 */
package mobi.selrorex.drone.billing

interface BillingPurchaseCallback {
    fun onPurchase(orderId: MutableList<String>, isOldUser: Boolean)
    fun onPurchaseFail(code: Int, msg: String)
}
