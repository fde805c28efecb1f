package mobi.selrorex.drone.hwaccount.logger;

import android.util.Log;

public abstract class LogDispatcher {

    public interface LogListener {

        /**
         *
         * @param logLevel as `Log` flags
         * @param tag Application TAG
         * @param text Text to log
         * @param throwable optional error to log
         */
        void log(int logLevel, String tag, String text, Throwable throwable);
    }

    public static void log(String tag, String text){
        logThrowable (tag, text, null);
    }

    public static void logThrowable (String tag, String text, Throwable throwable) {
        log(Log.INFO, tag, text, throwable);
    }

    public static LogListener listener;

    public static void log(int logLevel, String tag, String text, Throwable t) {
        if(listener != null){
            listener.log(logLevel, tag, text, t);
        }
    }

    public static void setListener(LogListener l) {
        listener = l;
    }

}
