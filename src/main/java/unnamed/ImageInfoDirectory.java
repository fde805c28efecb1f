/*
 * Parses a fixed-layout box body from a ByteReader into fields, then copies them as tags into a
 * DirectoryWriter. After calling the BaseBox constructor with the same reader, the constructor
 * reads in strict order: four unsigned 32-bit values, a 32-bit and a 16-bit fixed-point value, 10
 * skipped bytes, nine 32-bit ints, then seven unsigned 32-bit values. writeTags emits them under
 * tag ids 256 through 269.
 */
package unnamed;

import com.drew.lang.Rational;

import java.io.IOException;

public class ImageInfoDirectory extends BaseBox {
    public long extraValue4;
    public long extraValue3;
    public long imageHeight;
    public long extraValue1;
    public long resolutionDenominator;
    public int[] reserved;
    public long extraValue2;
    public int fixedPointY;
    public long resolutionNumerator;
    public int fixedPointX;
    public long extraValue7;
    public long imageWidth;
    public long extraValue5;
    public long extraValue6;

    /**
     * The reads consume 96 bytes, and their order must match the byte layout; moving one shifts
     * every later field.
     */
    public ImageInfoDirectory(ByteReader reader, BoxHeader head) throws IOException {
        super(reader, head);
        this.imageWidth = reader.getUInt32();
        this.imageHeight = reader.getUInt32();
        this.resolutionDenominator = reader.getUInt32();
        this.resolutionNumerator = reader.getUInt32();
        this.fixedPointX = reader.getInt32();
        this.fixedPointY = reader.getInt16();
        reader.skip(10L);
        // The nine reserved values are kept but writeTags never outputs them.
        this.reserved = new int[]{reader.getInt32(), reader.getInt32(), reader.getInt32(),
                reader.getInt32(), reader.getInt32(), reader.getInt32(),
                reader.getInt32(), reader.getInt32(), reader.getInt32()};
        this.extraValue1 = reader.getUInt32();
        this.extraValue2 = reader.getUInt32();
        this.extraValue3 = reader.getUInt32();
        this.extraValue4 = reader.getUInt32();
        this.extraValue5 = reader.getUInt32();
        this.extraValue6 = reader.getUInt32();
        this.extraValue7 = reader.getUInt32();
    }

    public void writeTags(DirectoryWriter writer) {
        writer.setDate(256, RationalUtil.toDate(this.imageWidth));
        writer.setDate(257, RationalUtil.toDate(this.imageHeight));
        // The numerator goes under 259 and the denominator under 258, and the pair is also stored
        // as one Rational under 260.
        writer.setLong(259, this.resolutionNumerator);
        writer.setLong(258, this.resolutionDenominator);
        writer.setRational(260, new Rational(this.resolutionNumerator, this.resolutionDenominator));

        // The high 16 bits are the integer part and the low 16 bits are divided by 16. For
        // example, 0x00480008 gives 72 + 8/16 = 72.5. The arithmetic shift makes the integer part
        // negative when the top bit is set.
        double fpX = (double) ((this.fixedPointX & -65536) >> 16) + (double) (this.fixedPointX & 65535) / 16.0;
        writer.setDouble(261, fpX);
        // The high byte is the integer part and the low byte is divided by 8. For example, 0x0110
        // gives 1 + 16/8 = 3.0.
        double fpY = (double) ((this.fixedPointY & '\uff00') >> 8) + (double) (this.fixedPointY & 255) / 8.0;
        writer.setDouble(262, fpY);
        writer.setLong(263, this.extraValue1);
        writer.setLong(264, this.extraValue2);
        writer.setLong(265, this.extraValue3);
        writer.setLong(266, this.extraValue4);
        writer.setLong(267, this.extraValue5);
        writer.setLong(268, this.extraValue6);
        writer.setLong(269, this.extraValue7);
    }
}
