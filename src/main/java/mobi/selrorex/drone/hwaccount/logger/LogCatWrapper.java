package mobi.selrorex.drone.hwaccount.logger;

public class LogCatWrapper implements Log.LogNode {

    private Log.LogNode mNext;

    public Log.LogNode getNext() {
        return mNext;
    }

    public void setNext(Log.LogNode mNext) {
        this.mNext = mNext;
    }

    /**
     * Logcat gets the message with any stack trace appended. The next node gets the original msg
     * and throwable and formats them itself.
     */
    @Override
    public void println(int priority, String tag, String msg, Throwable throwable) {
        String newMsg = (msg == null) ? "" : msg;
        if (throwable != null) {
            newMsg += "\n" + android.util.Log.getStackTraceString(throwable);
        }
        android.util.Log.println(priority, tag, newMsg);
        if (mNext != null) {
            mNext.println(priority, tag, msg, throwable);
        }
    }
}
