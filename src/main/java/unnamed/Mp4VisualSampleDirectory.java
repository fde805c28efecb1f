/*
 * Overrides readEntry to build VisualSampleEntry objects, and copies a few fields of the first
 * stored entry into tags.
 */
package unnamed;

import java.io.IOException;

public class Mp4VisualSampleDirectory
extends SampleDescriptionBox {
    public Mp4VisualSampleDirectory(ByteReader byteReader, BoxHeader boxHeader) throws IOException {
        super(byteReader, boxHeader);
    }

    @Override
    public VisualSampleEntry readEntry(ByteReader byteReader) throws IOException {
        return new VisualSampleEntry(byteReader);
    }

    public void writeTags(DataWriter dataWriter) {
        // With no entries nothing is written. Otherwise only the first entry is used: its type as
        // string tag 769, and its temporal and spatial quality as int tags 770 and 771.
        if (this.entries.size() > 0) {
            VisualSampleEntry visualSampleEntry = (VisualSampleEntry) this.entries.get(0);
            TagWriter.putString(769, visualSampleEntry.type, dataWriter);
            dataWriter.setInt(770, visualSampleEntry.temporalQuality);
            dataWriter.setInt(771, visualSampleEntry.spatialQuality);
        }
    }

    public static class VisualSampleEntry
    extends Mp4SampleEntry {
        public int version;
        public int revision;
        public int vendor;
        public int temporalQuality;
        public int spatialQuality;
        public int width;
        public int height;
        public long horizontalResolution;

        /**
         * Continues from where the base constructor stopped, so these reads must stay in this
         * order. Reordering any of them would shift every later field.
         */
        public VisualSampleEntry(ByteReader byteReader) throws IOException {
            super(byteReader);
            this.version = byteReader.getUInt16();
            this.revision = byteReader.getUInt16();
            this.vendor = byteReader.getInt32();
            this.temporalQuality = byteReader.getInt32();
            this.spatialQuality = byteReader.getInt32();
            this.width = byteReader.getUInt16();
            this.height = byteReader.getUInt16();
            this.horizontalResolution = byteReader.getUInt32();
        }
    }
}
