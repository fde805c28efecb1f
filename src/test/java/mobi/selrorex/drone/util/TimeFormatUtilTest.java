/*
 * Checks both flight-time formats: 125.7 seconds becomes 2'5'' with the fraction dropped, and 65
 * seconds becomes 1:5.
 */
package mobi.selrorex.drone.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TimeFormatUtilTest {
    @Test
    public void flightTimesAreShownAsMinutesAndSeconds() {
        assertEquals("2'5''", TimeFormatUtil.getTime(125.7f));
        assertEquals("1:5", TimeFormatUtil.formatTime(65));
    }
}
