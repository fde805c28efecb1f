/*
 * Registers a diagnostics callback on the connected product, turns each reported diagnostic into
 * an ErrorDetail of its code and reason, and forwards the whole batch to the listener. With no
 * product, nothing is registered and the listener never hears anything.
 */
package unnamed

import dji.sdk.base.BaseProduct
import dji.sdk.base.DJIDiagnostics
import java.util.LinkedList

object DiagnosticsNotifier {
    @JvmField
    val instance: DiagnosticsNotifier = this


    private fun notifyDiagnostics(listener: DiagnosticsListener?, errors: List<DJIDiagnostics>) {
        val details = LinkedList<ErrorDetail>()

        for (error in errors) {
            details.add(ErrorDetail(error.code, error.reason))
        }
        // The listener receives the batch in the SDK's order, and an empty batch arrives as an
        // empty list.
        listener?.onUpdate(details)
    }


    fun setDiagnosticsCallback(listener: DiagnosticsListener?) {
        val product: BaseProduct? = ProductHelper.getProduct()
        product?.setDiagnosticsInformationCallback { errors: List<DJIDiagnostics> ->
            notifyDiagnostics(
                listener,
                errors
            )
        }
    }
}
