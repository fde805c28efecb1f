/* Run-time stand-in for the SDK's logger (the provided jar's classes don't load on a JVM): writes to the Android log. */
package dji.log;

import android.util.Log;

public class DJILog {
    private static String format(String message, Object... args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }

    public static void d(String message, Object... args) {
        Log.d("DJILog", format(message, args));
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    /**
     * Ignores both flags, always logging to Android; the SDK also writes a log file when
     * saveToFile is true.
     */
    public static void d(String tag, String message, boolean saveToFile, boolean showInConsole) {
        Log.d(tag, message);
    }

    public static void e(String message, Object... args) {
        Log.e("DJILog", format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void showView(String name) {
        Log.d("DJILog", name);
    }

    public static void saveLog(String message) {
        Log.d("DJILog", message);
    }
}
