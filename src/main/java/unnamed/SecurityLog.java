/*
 * Static wrapper over android.util.Log that adds a fixed component label before every tag. debug
 * writes nothing, while info and error reach Log.
 */
package unnamed;

import android.util.Log;

public abstract class SecurityLog {

    public static void debug(String tag, String msg) {
    }

    public static void error(String tag, String msg) {
        Log.e(formatTag(tag), msg);
    }

    public static void info(String tag, String msg) {
        Log.i(formatTag(tag), msg);
    }

    public static String formatTag(String tag) {
        return "SecurityComp10200303: " + tag;
    }
    
}
