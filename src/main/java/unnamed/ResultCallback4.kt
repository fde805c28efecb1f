package unnamed

/** Completion of a command to the aircraft: a null error means it succeeded. */
fun interface ResultCallback4 {
    fun onResult(error: ErrorInfo?)
}
