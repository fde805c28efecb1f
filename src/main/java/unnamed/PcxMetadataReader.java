package unnamed;

import com.drew.imaging.ImageProcessingException;

/**
 * 读取PCX文件头的metadata：标识字节、版本、编码字节、像素位数、坐标范围、dpi、调色板等
 */
public class PcxMetadataReader
{
    public void readMetadata(final ByteReader reader, final MetadataContainer metadata)
    {
        reader.setMotorolaByteOrder(false);

        final TagDirectory directory = new PcxHeaderDirectory();
        metadata.addDirectory(directory);

        try {
            // STEP 1: 分析 byte identifier
            // Fixed value of 10.
            if (reader.readByte() != 0x0A)
                throw new ImageProcessingException("Invalid PCX identifier byte");

            // STEP 2: 分析 version 字节
            directory.setInt(1, reader.readByte());

            // STEP 3: 分析 encoding 字节
            // Must be 1.
            if (reader.readByte() != 0x01)
                throw new ImageProcessingException("Invalid PCX encoding byte");

            // STEP 4: 分析 bits per pixel 字节
            directory.setInt(2, reader.readUnsignedByte());

            // STEP 5: 分析 xmin
            directory.setInt(3, reader.readUnsignedShort());

            // STEP 6: 分析 ymin
            directory.setInt(4, reader.readUnsignedShort());

            // STEP 7: 分析 xmax
            directory.setInt(5, reader.readUnsignedShort());

            // STEP 8: 分析 ymax
            directory.setInt(6, reader.readUnsignedShort());

            // STEP 9: 分析 Horizontal dpi
            directory.setInt(7, reader.readUnsignedShort());

            // STEP 10: 分析 Vertical dpi
            directory.setInt(8, reader.readUnsignedShort());

            // STEP 11 Decode EGA/VGA color palette
            // 48 hex values
            directory.setByteArray(9, reader.readBytes(0x30));

            // Skip past one byte
            reader.skip(1L);

            // STEP 13 Number of BitPlanes
            directory.setInt(10, reader.readUnsignedByte());

            // STEP 12 分析 Bytes per scan line
            directory.setInt(11, reader.readUnsignedShort());

            // STEP 14 Decode Palette Type
            // Value will be omitted if zero
            final int paletteType = reader.readUnsignedShort();
            if (paletteType != 0)
                directory.setInt(12, paletteType);

            // STEP 15 Horizontal scroll
            // Value will be omitted if zero
            final int horizontalScroll = reader.readUnsignedShort();
            if (horizontalScroll != 0)
                directory.setInt(13, horizontalScroll);

            // STEP 16 Vertical scroll
            // Value will be omitted if zero
            final int verticalScroll = reader.readUnsignedShort();
            if (verticalScroll != 0)
                directory.setInt(14, verticalScroll);

        } catch (Exception e) {
            directory.addError("Exception reading PCX file metadata: " + e.getMessage());
        }
    }
}
