package unnamed;

/**
 * Result of an asynchronous query: the value on success, or the error.
 */
public interface DataCallback {
    void onSuccess(Object result);

    void onError(ErrorInfo error);
}
