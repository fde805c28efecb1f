/*
 * Parses the data of a PNG header chunk into width, height, bit depth, color type and the
 * compression, filter and interlace method bytes, read in that order from one sequential reader
 * and kept in final fields. The getters only return those fields.
 */
package unnamed;

import com.drew.imaging.png.PngProcessingException;

import java.io.IOException;

public class PngHeader
{
    public final int _width;
    public final int _height;
    public final byte _bitDepth;
    public final PngColorType _colorType;
    public final byte _compressionMethod;
    public final byte _filterMethod;
    public final byte _interlaceMethod;

    public PngHeader(byte[] data) throws PngProcessingException
    {
        // Two 4-byte ints plus five single bytes make 13; any other length is rejected before
        // anything is read.
        if (data.length != 13)
            throw new PngProcessingException("PNG header chunk must have 13 data bytes");

        SequentialDataReader reader = new ByteArrayReader(data);
        try
        {
            _width = reader.readInt();
            _height = reader.readInt();
            _bitDepth = reader.readByte();
            _colorType = PngColorType.fromValue(reader.readByte());
            _compressionMethod = reader.readByte();
            _filterMethod = reader.readByte();
            _interlaceMethod = reader.readByte();
        }
        catch (IOException ex)
        {
            // Read failures are rethrown as PngProcessingException, the only checked exception the
            // constructor declares.
            throw new PngProcessingException(ex);
        }
    }

    public byte getBitDepth()
    {
        return _bitDepth;
    }

    public PngColorType getColorType()
    {
        return _colorType;
    }

    public byte getCompressionMethod()
    {
        return _compressionMethod;
    }

    public byte getFilterMethod()
    {
        return _filterMethod;
    }

    public int getHeight()
    {
        return _height;
    }

    public int getWidth()
    {
        return _width;
    }

    public byte getInterlaceMethod()
    {
        return _interlaceMethod;
    }
}
