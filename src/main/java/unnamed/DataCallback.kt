package unnamed

/** The answer to a camera or account query: its value, or the error that stopped it. */
interface DataCallback {
    fun onSuccess(data: Any?)

    fun onError(error: ErrorInfo?)
}
