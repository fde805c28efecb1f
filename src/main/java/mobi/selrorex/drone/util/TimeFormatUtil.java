/*
 * Turns epoch milliseconds and second counts into display strings. The SimpleDateFormat methods
 * use the default locale and time zone and create a new formatter on each call.
 */
package mobi.selrorex.drone.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeFormatUtil {
    public static String getDateFormatByTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getDateFormatByTimeFlyRecord(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(time);
        return format.format(date);
    }

    public static String getFormatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("mm:ss");
        return format.format(time);
    }

    /**
     * Splits seconds into minutes and seconds and drops fractions, so 125.7 gives 2'5''.
     */
    public static String getTime(float time) {
        int minute = (int) (time/60);
        int second = (int) (time%60);
        return minute + "'" + second + "''";
    }

    public static String formatTime(int timeInSeconds) {
        // There is no zero padding, so 125 gives "2:5".
        return timeInSeconds/60 + ":" + timeInSeconds%60;
    }
}
