/*
 * Contract for a date-time value. It has getters and setters for year, month, date, hour, minute,
 * second, milliseconds and time zone, and hasDate, hasTime and hasTimeZone queries. It also
 * exposes a Calendar view and raw Comparable ordering.
 */
package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日期时间对象接口，提供年、月、日、时、分、秒及时区的读写，可相互比较
 */
public interface CalendarClock extends Comparable {
    Calendar getCalendar();
    boolean hasDate();
    void setYear(int newYear);
    int getYear();
    void setMillis(int newMillis);
    boolean hasTime();
    void setHour(int newHour);
    void setMinute(int newMinute);
    int getMillis();
    boolean hasTimeZone();
    void setSecond(int newSecond);
    int getHour();
    void setMonth(int newMonth);
    int getMinute();
    int getSecond();
    int getMonth();
    TimeZone getTimeZone();
    void setTimeZone(TimeZone newTimeZone);
    int getDate();
    void setDate(int newDate);
}
