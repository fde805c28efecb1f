package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats times for file names, lists and records.
 */
public final class FileDigest {

    private static final String TIME = "yyyy-MM-dd HH:mm:ss";

    private FileDigest() {
    }

    private static String format(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A moment as date and time, e.g. for a file's modification time. */
    public static String formatTime(long millis) {
        return format(TIME, millis);
    }

    /** A moment as a name part that is safe in a file name. */
    public static String formatFileTime(long millis) {
        return format("yyyy-MM-dd-HH-mm-ss", millis);
    }

    public static String formatName(long millis) {
        return formatFileTime(millis);
    }

    public static String formatTimestamp(long millis) {
        return formatFileTime(millis);
    }

    /** A fly record's start, to the minute. */
    public static String formatRecordTime(long millis) {
        return format("yyyy-MM-dd HH:mm", millis);
    }

    public static String formatDate(long millis) {
        return format("yyyy-MM-dd", millis);
    }

    /** A length of time in seconds as minutes and seconds: 125 gives "02:05". */
    public static String formatDuration(double seconds) {
        long total = (long) seconds;
        return String.format(Locale.US, "%02d:%02d", total / 60, total % 60);
    }

    /** The moment that formatTime wrote, or 0 if the text is not such a time. */
    public static long parseTime(String text) {
        try {
            return new SimpleDateFormat(TIME, Locale.getDefault()).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
