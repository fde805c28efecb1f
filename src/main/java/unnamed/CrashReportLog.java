/*
 * Static logging facade over android.util.Log that stays silent until enabled is set to true. Each
 * level helper calls log with a numeric type: 0 info, 1 debug, 2 warning and 3 error under
 * crashTag, and 5 info under infoTag. Every method returns whether a line was actually written.
 */
package unnamed;

import android.util.Log;

import java.util.Locale;

public abstract class CrashReportLog {

    public static String infoTag = "CrashReportInfo";

    public static String crashTag = "CrashReport";

    /**
     * Off by default; while false, every method writes nothing and returns false.
     */
    public static boolean enabled = false;

    public static boolean warn(String content, Object... args) {
        return log(2, content, args);
    }

    public static boolean warnThrowable(Throwable throwable) {
        return logThrowable(2, throwable);
    }

    public static boolean info(String content, Object... args) {
        return log(0, content, args);
    }

    public static boolean infoWithTag(String content, Object... args) {
        return log(5, content, args);
    }

    /**
     * Prefixes the message with the class's simple name. For example, class Foo and "x=%d" become
     * "[Foo] x=%d", which log then formats with args.
     */
    public static boolean logWithClassName(Class cl, String content, Object... args) {
        String preceding = "[%s] %s";
        return log(0, String.format(Locale.US, preceding, cl.getSimpleName(), content), args);
    }

    public static boolean debug(String content, Object... args) {
        return log(1, content, args);
    }

    public static boolean error(String content, Object... args) {
        return log(3, content, args);
    }

    public static boolean errorThrowable(Throwable throwable) {
        return logThrowable(3, throwable);
    }

    public static boolean log(int logType, String content, Object... args) {
        if (!enabled) {
            return false;
        }
        // Null content is logged as the literal "null" and args are ignored. Formatting happens
        // only when args are given, so a message with a lone % and no args is logged as it is
        // instead of failing in String.format.
        if (null == content) {
            content = "null";
        } else if (null != args && args.length != 0) {
            content = String.format(Locale.US, content, args);
        }
        switch (logType) {
            case 0:
                Log.i(crashTag, content);
                return true;
            case 1:
                Log.d(crashTag, content);
                return true;
            case 2:
                Log.w(crashTag, content);
                return true;
            case 3:
                Log.e(crashTag, content);
                return true;
            case 5:
                Log.i(infoTag, content);
                return true;
            // An unknown type such as 4 writes nothing and returns false.
            default:
                break;
        }
        return false;
    }

    public static boolean logThrowable(int logType, Throwable throwable) {
        if (!enabled) {
            return false;
        }
        // The stack trace text is passed without args, so any % characters in it are never treated
        // as format specifiers.
        return log(logType, StackTraceUtil.getStackTraceString(throwable));
    }
}
