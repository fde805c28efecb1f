package unnamed;

import com.drew.imaging.tiff.TiffProcessingException;

import java.io.IOException;

/**
 * Reads TIFF-structured metadata from a reader into a new {@link Metadata} instance.
 */
public abstract class TiffMetadataReader
{
    public static Metadata a(RandomAccessReader reader) throws TiffProcessingException, IOException {
        Metadata metadata = new Metadata();
        // Parsing starts at offset 0 of the reader, and the handler fills the new Metadata.
        new TiffReader().processTiff(reader, new ExifTiffHandler(metadata, null), 0);
        return metadata;
    }
}
