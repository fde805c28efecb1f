package unnamed;

import java.io.IOException;

public class LongPairChunk extends BoxBase {
    public long firstValue;
    public long secondValue;

    /**
     * Reads the two long values that follow the header.
     *
     * @param bytes  The reader to read the values from
     * @param header The header of this chunk
     */
    public LongPairChunk(ByteReader bytes, BoxHeader2 header) throws IOException {
        // The superclass consumes the header, so the two longs are read directly after it, first
        // then second.
        super(bytes, header);

        firstValue = bytes.readLong();
        secondValue = bytes.readLong();
    }

    public void write(HeifDirectory directory) {
        // only stored when neither tag has been set yet
        if (!directory.containsTag(4) &&
                !directory.containsTag(5)) {
            // Tag 4 takes firstValue and tag 5 takes secondValue. Both are always written
            // together.
            directory.setLong(4, firstValue);
            directory.setLong(5, secondValue);
        }
    }
}
