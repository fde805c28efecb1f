/*
 * Receives a list of diagnostics messages on each update.
 */
package com.example.base.listener

import com.example.base.dataModel.RainbowDiagnosticsMessage

interface RainbowDiagnosticsInformationCallback {
    fun onUpdate(list: List<RainbowDiagnosticsMessage>)
}
