/*
 * Parses a box that holds a count followed by that many item entries, and builds a map of the
 * entries keyed by item id. The constructor reads the count: 32-bit for version 0 and 64-bit
 * otherwise. It checks the count against the box size. For each entry it then reads a header,
 * copies the entry body into its own ByteArrayReader, and lets ItemEntry decode that body
 * according to its version. Every length passes through checkedLength before it is narrowed to
 * int.
 */
package unnamed;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class EntryDirectory extends BoxBase {

    public long entryCount;

    /**
     * Maps item id to ItemEntry. A later entry with the same id replaces the earlier one.
     */
    public Map entries;

    /**
     * Decodes one entry. Versions 0 and 1 read a 32-bit id, a protection index, a null-terminated
     * name, a MIME type and an optional encoding. Versions 2 and 3 read the id and index, then a
     * four-character item type that decides whether MIME data or a URI follows the name.
     */
    public static class ItemEntry extends BoxBase {

        public long itemId;

        public long protectionIndex;

        public String itemName;

        public String mimeType;

        public String encoding;

        public String extra;

        public String itemType;

        public String uri;

        public ItemEntry(ByteReader reader, BoxHeader2 header) throws IOException {
            super(reader, header);
            if (this.version == 0 || this.version == 1) {
                this.itemId = reader.readUInt32();
                this.protectionIndex = reader.readUInt32();
                // The reader starts at the entry body, so the bytes left are header.size minus the
                // 8 header bytes minus the position. For example, with size 30 and position 8
                // after the id and index, 14 bytes remain for the strings.
                long remaining = header.size - reader.getPosition();
                long headerLength = 8;
                Charset charset = Encodings.DEFAULT;
                this.itemName = reader.readNullTerminatedString(checkedLength(remaining - headerLength), charset);
                this.mimeType = reader.readNullTerminatedString(checkedLength(header.size - reader.getPosition() - headerLength), charset);
                // Encoding is optional and is read only while bytes remain after the MIME type.
                if (header.size - reader.getPosition() - headerLength > 0L) {
                    this.encoding = reader.readNullTerminatedString(checkedLength(header.size - reader.getPosition() - headerLength), charset);
                }
            }
            // For version 1, four more characters are read only when header.size is at least 32.
            if (this.version == 1 && header.size - 28L >= 4L) {
                this.extra = reader.readString(4);
            }
            if (this.version >= 2) {
                if (this.version == 2) {
                    this.itemId = reader.readUInt32();
                } else if (this.version == 3) {
                    this.itemId = reader.readUInt64();
                }
                this.protectionIndex = reader.readUInt32();
                this.itemType = reader.readString(4);
                long remaining = header.size - reader.getPosition();
                long headerLength = 8;
                Charset charset = Encodings.DEFAULT;
                this.itemName = reader.readNullTerminatedString(checkedLength(remaining - headerLength), charset);
                // The comparison is exact, and "uri " keeps its trailing space to fill four
                // characters. Any other type leaves mimeType and uri null.
                if (this.itemType.equals("mime")) {
                    this.mimeType = reader.readNullTerminatedString(checkedLength(header.size - reader.getPosition() - headerLength), charset);
                    if (header.size - reader.getPosition() - headerLength > 0L) {
                        this.extra = reader.readNullTerminatedString(checkedLength(header.size - reader.getPosition() - headerLength), charset);
                    }
                } else if (this.itemType.equals("uri ")) {
                    // The rest of the body, up to the bound, is read as the URI text.
                    this.uri = reader.readString(checkedLength(header.size - reader.getPosition() - headerLength));
                }
            }
        }

        public String getItemType() {
            return this.itemType;
        }
    }

    public EntryDirectory(ByteReader byteReader, BoxHeader2 boxHeader) throws IOException {
        super(byteReader, boxHeader);
        if (this.version == 0) {
            this.entryCount = byteReader.readUInt32();
        } else {
            this.entryCount = byteReader.readUInt64();
        }
        // Each entry needs at least its 8-byte header, so more than size/8 entries cannot fit. For
        // example, a 64-byte box allows at most 8. A count read as negative is rejected here too.
        if (this.entryCount < 0 || this.entryCount > boxHeader.size / 8) {
            throw new IOException("Invalid entry count: " + this.entryCount);
        }
        this.entries = new HashMap();
        for (int i = 1; i <= this.entryCount; i++) {
            BoxHeader2 entryHeader = new BoxHeader2(byteReader);
            // A size below 8 would give a negative body length, and a size above the parent box
            // cannot fit inside it.
            if (entryHeader.size < 8 || entryHeader.size > boxHeader.size) {
                throw new IOException("Invalid entry size: " + entryHeader.size);
            }
            // Giving each body its own reader keeps ItemEntry from reading past this entry. It
            // also leaves byteReader at the start of the next entry header.
            ByteArrayReader entryReader = new ByteArrayReader(byteReader.readByteArray(checkedLength(entryHeader.size - 8)));
            ItemEntry itemEntry = new ItemEntry(entryReader, entryHeader);
            this.entries.put(Long.valueOf(itemEntry.itemId), itemEntry);
        }
    }

    public void setDirectory(HeifDirectory directory) {
    }

    /**
     * Returns null when no entry has that id.
     */
    public ItemEntry getEntry(long id) {
        return (ItemEntry) this.entries.get(Long.valueOf(id));
    }

    /**
     * Narrows a long byte count to int for the reader calls. Negatives and values above
     * Integer.MAX_VALUE raise IOException instead of wrapping in the cast.
     */
    private static int checkedLength(long length) throws IOException {
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new IOException("Invalid length: " + length);
        }
        return (int) length;
    }
}
