/*
 * Gives one decimal with a dot under any device locale; 3.14159f gives "3.1".
 */
package mobi.selrorex.drone.util;

import java.util.Locale;

public class NumberFormatUtil {

    public static String format2One(float f) {
        return  String.format(new Locale("en"), "%.1f", f);
    }
}
