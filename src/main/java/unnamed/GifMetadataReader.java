/*
 * Reads GIF metadata from a stream. It wraps the stream in a RandomAccessStream, lets GifReader
 * fill a fresh Metadata, and returns that Metadata.
 */
package unnamed;

import com.drew.metadata.gif.GifReader;

import java.io.InputStream;

public abstract class GifMetadataReader {

    public static Metadata readMetadata(InputStream stream) {
        Metadata metadata = new Metadata();
        new GifReader().extract(new RandomAccessStream(stream), metadata);
        return metadata;
    }
}
