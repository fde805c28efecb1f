/*
 * Writes each message to logcat at the level it was given. A null text becomes empty, and a
 * throwable's stack trace is appended. The original arguments are then forwarded to the next
 * listener in the chain.
 */
package mobi.selrorex.drone.hwaccount.logger;

import android.util.Log;

public class LogcatWriter implements LogDispatcher.LogListener {
    public LogDispatcher.LogListener next;

    @Override
    public void log(int logLevel, String tag, String text, Throwable throwable) {
        String message = text == null ? "" : text;
        if (throwable != null) {
            message += "\n" + Log.getStackTraceString(throwable);
        }
        Log.println(logLevel, tag, message);
        // The next listener gets the raw text and throwable, not the combined message built here.
        if(next != null){
            next.log(logLevel, tag, text, throwable);
        }
    }

    public void setNext(LogDispatcher.LogListener next) {
        this.next = next;
    }
}
