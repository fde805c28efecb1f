/*
 * Forwards the product's diagnostics to a Rainbow callback. Each time DJI delivers a list, a new
 * list is built with one RainbowDiagnosticsMessage per entry, holding its code and reason in the
 * same order. An empty input list gives an empty list, and nothing is registered when
 * RainbowProduct.product is null.
 */
package com.example.sdk.diagnostics

import com.example.base.dataModel.RainbowDiagnosticsMessage
import com.example.base.listener.RainbowDiagnosticsInformationCallback
import com.example.sdk.product.RainbowProduct

import dji.sdk.base.BaseProduct

import java.util.LinkedList

object RainbowDiagnostics {
    fun setDiagnosticsInformationCallback(callback: RainbowDiagnosticsInformationCallback?){
        product?.setDiagnosticsInformationCallback { diagnosticsList ->
            var diagnosticsMessages: MutableList<RainbowDiagnosticsMessage> = LinkedList()
            for (diagnostics in diagnosticsList) {
                val code: Int = diagnostics.code
                val reason: String = diagnostics.reason

                diagnosticsMessages.add(RainbowDiagnosticsMessage(code, reason))
            }
            callback?.onUpdate(diagnosticsMessages)
        }
    }

    private val product: BaseProduct? get() = RainbowProduct.product
}
