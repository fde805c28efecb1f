package unnamed

/** Completion of a command to the aircraft: a null error means it succeeded. The Kotlin callers' name of ResultCallback. */
fun interface CommandCallback : ResultCallback {
    override fun onResult(error: ErrorInfo?)
}
