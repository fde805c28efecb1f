/*
 * Receives billing query results: product details ready, whether purchases exist, or errors.
 */
package mobi.selrorex.drone.billing

interface BillingQueryCallback {
    fun onSkuDetailsResponse()
    fun isPurchases(isPurchases: Boolean)
    fun onError(msg: String)
}
