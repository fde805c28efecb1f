package unnamed;

import com.drew.imaging.jpeg.JpegProcessingException;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads metadata from a stream after skipping any bytes that precede the JPEG start marker
 * found within the first 512 bytes of the stream.
 */
public abstract class JpegStreamReader
{
    /**
     * @param jpegInputStream a stream from which the JPEG data will be read.  It must support marking.
     */
    public static MediaMetadata readMetadata(final InputStream jpegInputStream) throws JpegProcessingException, IOException
    {
        if (!jpegInputStream.markSupported()) {
            throw new IOException("Stream must support mark/reset");
        }

        jpegInputStream.mark(512);

        byte[] data = new byte[512];

        int count = jpegInputStream.read(data);

        if (count == -1) {
            throw new IOException("Stream is empty");
        }

        jpegInputStream.reset();

        for (int i = 0; i < count - 2; i++) {
            int b1 = (int)(data[i] & 0xff);
            int b2 = (int)(data[i + 1] & 0xff);
            int b3 = (int)(data[i + 2] & 0xff);

            if ((b1 == 0xff) && (b2 == 0xd8) && (b3 == 0xff)) {
                long skip = (long)i;
                long skipped= jpegInputStream.skip(skip);

                if (skipped != skip) {
                    throw new IOException("Skipping stream bytes failed");
                }

                break;
            }
        }

        return JpegDataReader.read(jpegInputStream);
    }
}
