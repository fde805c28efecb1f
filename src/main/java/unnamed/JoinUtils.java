/*
 * Joins character sequences with the separator between neighbours only; an empty array gives an
 * empty string.
 */
package unnamed;

public abstract class JoinUtils {
    public static String join(CharSequence[] parts, String separator) {
        int separatorLength = separator.length();
        int capacity = 0;

        for (CharSequence part : parts) {
            // Reserves one separator per part, one more than is used, so the builder does not need
            // to grow.
            capacity += part.length() + separatorLength;
        }

        StringBuilder builder = new StringBuilder(capacity);
        boolean first = true;

        for (CharSequence part : parts) {
            if (first) {
                first = false;
            } else {
                builder.append(separator);
            }

            builder.append(part);
        }

        return builder.toString();
    }
}
