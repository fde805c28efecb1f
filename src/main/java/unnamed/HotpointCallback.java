package unnamed;

/**
 * Reports a hotpoint mission started by HotpointMissionManager: onPrepared with null once the
 * mission checks out (or with the reason it doesn't), onError for a failed step, then the
 * execution's start and finish.
 */
public interface HotpointCallback {
    void onPrepared(ErrorInfo error);

    void onError(ErrorInfo error);

    void onExecutionStart();

    void onExecutionFinish(ErrorInfo error);
}
