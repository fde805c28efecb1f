/*
 * Reads tagged text values from an ilst metadata list into the directory. The ilst box and every
 * box type listed in AtomTagTable.tagIds count as containers. parseAtom remembers the current tag
 * in currentKey across calls, so that a following data box can store its text under that tag's id.
 */
package unnamed;

import java.io.EOFException;

public class IlstDataAtom extends BaseAtomHandler {

    /**
     * Tag of the item being read. It is null after an unknown box with no payload, and then the
     * next data box supplies a key instead of a value.
     */
    public String currentKey;

    @Override
    public boolean isContainer(final BoxHeader atom) {
        return AtomTagTable.tagIds.containsKey(atom.boxType) || atom.boxType.equals("ilst");
    }

    @Override
    public boolean canHandle(final BoxHeader atom) {
        return atom.boxType.equals("data");
    }

    @Override
    public AtomHandler parseAtom(BoxHeader boxHeader, final byte[] bytes, final AtomStack atomStack) throws EOFException {
        if (bytes != null) {
            final ByteArrayReader byteArrayReader = new ByteArrayReader(bytes);
            // A data box is read as a value only once a key is known; otherwise, like any other
            // box with a payload, its first four bytes become the key.
            if (boxHeader.boxType.equals("data") && currentKey != null) {
                readDataValue(bytes, byteArrayReader);
                return this;
            }
            this.currentKey = new String(byteArrayReader.readByteArray(4));
        } else if (AtomTagTable.tagIds.containsKey(boxHeader.boxType)) {
            this.currentKey = boxHeader.boxType;
        } else {
            this.currentKey = null;
        }
        return this;
    }

    public void readDataValue(final byte[] bytes, final ByteArrayReader byteArrayReader) throws EOFException {
        // Skips the type and locale fields in front of the value.
        byteArrayReader.skip(8L);
        // Everything after the 8 skipped bytes is the value, so a 20-byte payload yields a 12-byte
        // string.
        final String readString = new String(byteArrayReader.readByteArray(bytes.length - 8));
        final Integer key = (Integer) AtomTagTable.tagIds.get(currentKey);
        // A key that is not in tagIds stores nothing.
        if (key != null) {
            directory.setString(key, readString);
        }
    }

    public IlstDataAtom(final MetadataStore metadata) {
        super(metadata);
    }

}
