package unnamed

/** Receives the aircraft's diagnostics as code/reason pairs, in the order the SDK gives them. */
fun interface DiagnosticsListener {
    fun onUpdate(details: List<ErrorDetail>)
}
