/*
 * Turns tag values from a MetadataDirectory into display text. Tag 1 is read as bytes and tag 3 as
 * a string array, and both pass through Mp4Util.formatString. Tag 260 is a rational count of
 * seconds shown as HH:MM:SS. Any other tag falls back to the directory's plain string.
 */
package unnamed;

import com.drew.lang.Rational;

import java.util.ArrayList;
import java.util.Arrays;

public class MetadataDescriptor extends BaseRequest {
    public MetadataDescriptor(MetadataDirectory metadataDirectory) {
        super(metadataDirectory);
    }

    /**
     * An element that formatString maps to null keeps its raw text. The result is bracketed and
     * comma-separated, as in [a, b].
     */
    private String formatStringArray() {
        String[] stringArray = ((MetadataDirectory) this.directory).getStringArray(3);
        if (stringArray == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (String str : stringArray) {
            String formatString = Mp4Util.formatString(1, str);
            if (formatString != null) {
                str = formatString;
            }
            arrayList.add(str);
        }
        return Arrays.toString(arrayList.toArray());
    }

    private String formatDuration() {
        Rational rational = ((MetadataDirectory) this.directory).getRational(260);
        if (rational == null) {
            return null;
        }
        double doubleValue = rational.doubleValue();
        // Worked example: 3725.4 seconds gives hours 1, minutes int(62.09 - 60) = 2, and seconds
        // ceil(3725.4 - 3720) = 6, so the result is 01:02:06.
        int hours = (int) (doubleValue / Math.pow(60.0d, 2.0d));
        Integer hoursValue = Integer.valueOf(hours);
        int minutes = (int) ((doubleValue / Math.pow(60.0d, 1.0d)) - (hours * 60));
        // Seconds are what remains after the whole hours and minutes
        return String.format("%1$02d:%2$02d:%3$02d", hoursValue, Integer.valueOf(minutes),
                Integer.valueOf((int) Math.ceil((doubleValue / Math.pow(60.0d, 0.0d)) - ((hours * 60 + minutes) * 60))));
    }

    private String getStringValue() {
        byte[] byteArray = ((MetadataDirectory) this.directory).getByteArray(1);
        if (byteArray == null) {
            return null;
        }
        // The bytes are decoded with the platform default charset before formatting.
        return Mp4Util.formatString(1, new String(byteArray));
    }

    @Override
    public String getDescription(int i) {
        if (i != 1) {
            if (i != 3) {
                return i != 260 ? ((MetadataDirectory) this.directory).getString(i) : formatDuration();
            }
            return formatStringArray();
        }
        return getStringValue();
    }
}
