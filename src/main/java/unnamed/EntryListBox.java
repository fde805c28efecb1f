/*
 * Reads a box body made of an unsigned 32-bit count followed by that many pairs of unsigned 32-bit
 * values. It can then turn a scale into a per-unit value using the first pair's denominator.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class EntryListBox extends BaseBox {
    public final ArrayList entries;

    public EntryListBox(ByteStreamReader reader, BoxHeader boxHeader) throws IOException {
        super(reader, boxHeader);
        long s = reader.readUInt32();
        // A count at or above Integer.MAX_VALUE reads no entries and leaves the list empty.
        // writeScale then writes nothing.
        if (s < 2147483647L) {
            this.entries = new ArrayList();
            for (int i = 0; ((long) i) < s; i++) {
                this.entries.add(new RationalEntry(reader));
            }
            return;
        }
        this.entries = new ArrayList();
    }

    // Stores the scale divided by the first entry's denominator as tag 14
    public void writeScale(MediaTagStore tagStore, ScaleInfo scaleInfo) {
        if (scaleInfo.scale != null && this.entries.size() > 0) {
            // The division is done in float. For example, scale 600 over denominator 30 stores
            // 20.0f, and a zero denominator yields Infinity rather than throwing.
            tagStore.setFloat(14, ((float) scaleInfo.scale) / ((RationalEntry) this.entries.get(0)).denominator);
        }
    }

    public static class RationalEntry {
        public long numerator;
        public long denominator;

        public RationalEntry(ByteStreamReader reader) throws IOException {
            this.numerator = reader.readUInt32();
            this.denominator = reader.readUInt32();
        }
    }
}
