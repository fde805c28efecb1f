package unnamed;

import java.io.IOException;

public class BoxHeader {
    public String boxType;
    public long size;

    public BoxHeader(RandomAccessReader reader) throws IOException {
        this.size = reader.readUInt32();
        this.boxType = reader.readString(4);
        // A size of 1 means the real size follows as a 64-bit value; 0 means "to the end"
        if (this.size == 1) {
            this.size = reader.readInt64();
        } else if (this.size == 0) {
            // -1 marks a box that extends to the end of the data.
            this.size = -1;
        }
    }

    public BoxHeader(BoxHeader header) {
        this.size = header.size;
        this.boxType = header.boxType;
    }
}
