/*
 * Parses a metadata "keys" box and the item list that follows. processKeys fills keys with name
 * strings. Each child box under "ilst" has a type whose four bytes, read as an integer, give a
 * 1-based key number that selects index. Each "data" box then stores its value in directory under
 * the tag that MetadataKeyTags maps to the selected key. keys and index persist across parse
 * calls, so keys must be parsed before data.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class Mp4IlstHandler extends DirectoryBoxHandler {
    public int index = 0;
    public ArrayList keys = new ArrayList();

    public Mp4IlstHandler(MediaMetadata metadata) {
        super(metadata);
    }

    @Override
    public boolean canHandleChild(BoxHeader boxHeader) {
        // Accepts "ilst" or any box whose type read as an integer is at most keys.size(); with 3
        // keys, a type whose value is 2 is accepted.
        return boxHeader.boxType.equals("ilst") || ByteOrderUtils.toInt32(boxHeader.boxType.getBytes(), 0, true) <= this.keys.size();
    }

    @Override
    public boolean canHandle(BoxHeader boxHeader) {
        return boxHeader.boxType.equals("") || boxHeader.boxType.equals("keys") || boxHeader.boxType.equals("data");
    }

    @Override
    public BoxHandler parse(BoxHeader boxHeader, byte[] contents, BoxContext boxes) throws IOException {
        if (contents != null) {
            PayloadReader byteArrayReader = new PayloadReader(contents);

            if (boxHeader.boxType.equals("keys")) {
                processKeys(byteArrayReader);
            } else if (boxHeader.boxType.equals("data")) {
                processData(contents, byteArrayReader);
            }
        } else {
            // the box type holds the 1-based index of the key
            int index = ByteOrderUtils.toInt32(boxHeader.boxType.getBytes(), 0, true);

            // Only key numbers 1 through keys.size() are accepted and stored zero-based. Anything
            // else leaves the previously selected index in place.
            if ((index > 0) && (index < this.keys.size() + 1)) {
                this.index = index - 1;
            }
        }

        return this;
    }

    public void processKeys(PayloadReader byteArrayReader) throws IOException {
        byteArrayReader.skip(4);

        int entryCount = byteArrayReader.readInt();

        for (int i = 0; i < entryCount; ++i) {
            int keySize = byteArrayReader.readInt();
            // keySize counts its own 8-byte header, so a keySize of 20 reads a 12-byte name; below
            // 8 the remaining entries are abandoned.
            if (keySize < 8) {
                directory.addError(("Key size too small: " + keySize));
                break;
            }

            byteArrayReader.skip(4);

            keySize -= 8;

            String keyChars = byteArrayReader.readString(keySize, "UTF-8");

            this.keys.add(keyChars);
        }
    }

    public void processData(byte[] data, PayloadReader byteArrayReader) throws IOException {
        // Data arriving before a valid key is selected is ignored.
        if (this.index >= this.keys.size()) {
            return;
        }

        int entryType = byteArrayReader.readInt();
        byteArrayReader.skip(4);

        Integer metaDataKey = (Integer) MetadataKeyTags.keyTagMap.get(this.keys.get(this.index));
        if (metaDataKey == null) {
            return;
        }
        // The 8 bytes subtracted are the type int and the four skipped bytes already consumed
        // above.
        int len = data.length - 8;

        switch (entryType) {
            case 1:
                directory.setString(metaDataKey, byteArrayReader.readString(len, "UTF-8"));
                break;

            case 13:
            case 14:
            case 27:
                byte[] jpegDataBuffer = byteArrayReader.readByteArray(len);

                directory.setByteArray(metaDataKey, jpegDataBuffer);

                break;
            case 22:
                if (len < 0 || len > 4) {
                    directory.addError(("Invalid integer value size: " + len));
                    break;
                }

                byte[] buffer = new byte[4];

                // The value is copied into the last len bytes of a zeroed 4-byte buffer, so a
                // 2-byte value lands at offsets 2 and 3 before being read as one int.
                byteArrayReader.readBytes(buffer, 4 - len, len);

                PayloadReader valueReader = new PayloadReader(buffer);
                int dwValue = valueReader.readInt();

                directory.setInt(metaDataKey, dwValue);

                break;
            case 23:
                float value = byteArrayReader.readFloat();
                directory.setFloat(metaDataKey, value);

                break;
            case 30:
                // Whole ints only: 12 bytes give 3 values, and a 14-byte payload also gives 3,
                // leaving 2 bytes unread.
                len = len / 4;
                int[] values = new int[len];
                for(int i = 0; i < len; i++) {
                    values[i] = byteArrayReader.readInt();
                }

                directory.setIntArray(metaDataKey, values);

                break;

            default:
                break;
        }
    }
}
