/*
 * Log listener that writes each message to Android logcat, with the throwable's stack trace
 * appended, and then hands the call on to an optional next listener in a chain.
 */
package mobi.selrorex.drone.hwaccount.logger;

public class LogCatWrapper implements LogDispatcher.LogListener {

    private LogDispatcher.LogListener mNext;

    public LogDispatcher.LogListener getNext() {
        return mNext;
    }

    public void setNext(LogDispatcher.LogListener mNext) {
        this.mNext = mNext;
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable throwable) {
        String newMsg = (msg == null) ? "" : msg;
        if (throwable != null) {
            newMsg += "\n" + android.util.Log.getStackTraceString(throwable);
        }
        android.util.Log.println(priority, tag, newMsg);
        if (mNext != null) {
            // The next listener gets the original msg and throwable, not the text with the stack
            // trace.
            mNext.log(priority, tag, msg, throwable);
        }
    }
}
