/*
 * Parses one box's payload into a FileInfoTagDirectory. extractTags reads fixed-width track
 * counts, a duration and a size, and stores them under tags 101 to 104. Trailer and child reading
 * do nothing, so the box is handled as a leaf.
 */
package unnamed;

import java.io.IOException;

public class FileInfoDirectory extends BoxHandler
{
    private static final int TAG_NUMBER_OF_VIDEO_TRACKS = 101;
    private static final int TAG_NUMBER_OF_AUDIO_TRACKS = 102;
    private static final int TAG_DURATION = 103;
    private static final int TAG_FILE_SIZE = 104;

    public FileInfoDirectory(Metadata metadata, BoxMetadata parent) {
        super(metadata, parent);
    }

    @Override
    public String getName()
    {
        return "";
    }

    @Override
    public FileInfoTagDirectory newDirectory()
    {
        return new FileInfoTagDirectory();
    }

    @Override
    public void extractTags(RandomAccessReader reader) throws IOException
    {
        // Skips four leading bytes, then reads two ints and two longs, 28 bytes in all. The read
        // order fixes which bytes land in which tag.
        reader.skip(4L);
        int numberOfVideoTracks = reader.readInt();
        int numberOfAudioTracks = reader.readInt();
        long durationInMillis = reader.readLong();
        long fileSizeInBytes = reader.readLong();

        ((FileInfoTagDirectory) directory).setInt(TAG_NUMBER_OF_VIDEO_TRACKS, numberOfVideoTracks);
        ((FileInfoTagDirectory) directory).setInt(TAG_NUMBER_OF_AUDIO_TRACKS, numberOfAudioTracks);
        ((FileInfoTagDirectory) directory).setLong(TAG_DURATION, durationInMillis);
        ((FileInfoTagDirectory) directory).setLong(TAG_FILE_SIZE, fileSizeInBytes);
    }

    @Override
    public void readTrailer(RandomAccessReader reader)
    {
        // do nothing
    }

    @Override
    public void readChildren(RandomAccessReader reader, BoxMetadata metadata)
    {
        // do nothing
    }
}
