/*
 * Exposes a ResultSink as its readable task and forwards a result or an exception into that same
 * object.
 */
package unnamed;

public class TaskWrapper {
    public final ResultSink completionSource = new ResultSink();

    public ResultSource getTask() {
        return completionSource;
    }

    public void setError(Exception e) {
        completionSource.setException(e);
    }

    public void setResult(Object result) {
        completionSource.setResult(result);
    }
}
