/*
 * Pairs a numeric diagnostics code with its text description.
 */
package com.example.base.dataModel

class RainbowDiagnosticsMessage(
    var code: Int,
    var description: String,
)
