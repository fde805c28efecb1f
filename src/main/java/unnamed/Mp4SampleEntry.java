/*
 * Reads a sample entry's common head in stream order: 32-bit size, four-character type, six
 * skipped bytes, then a 16-bit data reference index.
 */
package unnamed;

import java.io.IOException;

public abstract class Mp4SampleEntry {
    public long size;
    public String type;
    public int dataReferenceIndex;

    public Mp4SampleEntry(ByteReader byteReader) throws IOException {
        this.size = byteReader.getUInt32();
        this.type = byteReader.getString(4);
        byteReader.skip(6L);
        this.dataReferenceIndex = byteReader.getUInt16();
    }
}
