/*
 * Reads a box body in a fixed order: a 4-character string into boxType, another into SampleRate,
 * twelve skipped bytes, then a string whose length comes from readLength into ImageWidth.
 */
package unnamed;

import java.io.IOException;

public class Mp4MetaItemBox extends Box {

    public String boxType;
    public String SampleRate;
    public String ImageWidth;

    public Mp4MetaItemBox(ByteReader sequentialReader, BoxHeader boxHeader) throws IOException {
        super(sequentialReader, boxHeader);
        this.boxType = sequentialReader.readString(4);
        this.SampleRate = sequentialReader.readString(4);
        sequentialReader.skip(4L);
        sequentialReader.skip(4L);
        sequentialReader.skip(4L);
        this.ImageWidth = sequentialReader.readString(sequentialReader.readLength());
    }

    /**
     * Returns the second 4-character field read by the constructor.
     */
    public String getMinorBrand() {
        return this.SampleRate;
    }
}
