package unnamed

/** The answer to a query to the aircraft: its value, or the error that stopped it. */
interface MappingCallback<T> {
    fun onSuccess(value: T)

    fun onError(error: ErrorInfo?)
}
