package unnamed;

import java.util.Locale;

/**
 * Number text for the settings and flight readouts: typed text cut to its digits, values shown
 * with one decimal.
 */
public final class NumberSanitizer {
    private NumberSanitizer() {
    }

    /** The digits of typed text, so that it parses as an int; empty when it has none. */
    public static String sanitize(String text) {
        return text == null ? "" : text.replaceAll("[^0-9]", "");
    }

    /** A value with one decimal; a value that is not a number shows as 0. */
    public static String sanitize(float value) {
        return format(value);
    }

    public static String format(double value) {
        return String.format(Locale.US, "%.1f", Double.isNaN(value) || Double.isInfinite(value) ? 0.0 : value);
    }
}
