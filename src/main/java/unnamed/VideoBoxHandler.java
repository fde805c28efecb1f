/*
 * Reads video-track boxes into a VideoDirectory. parseTrackHeader stores a graphics mode and three
 * colour values. parseSampleEntry stores the format code, width, height, compressor name, depth
 * and resolutions. parseFrameRate derives a frame rate from summed sample durations together with
 * the timescale and duration that earlier parsing left in BoxMetadata. Each directory write casts
 * the inherited directory to VideoDirectory, which createDirectory supplies.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.IOException;

public class VideoBoxHandler extends BoxHandler
{
    public VideoBoxHandler(@NonNull Metadata metadata, @NonNull BoxMetadata boxMetadata)
    {
        super(metadata, boxMetadata);
    }

    @NonNull
    @Override
    public String getTypeName()
    {
        return "";
    }

    @Override
    public void parseTrackHeader(@NonNull ByteReader reader) throws IOException
    {
        // After 4 bytes of version and flags come a 16-bit graphics mode and three 16-bit colour
        // components, stored under tags 211 and 212.
        reader.skip(4L);
        int gfxMode = reader.readUInt16();
        int[] opColor = {
            reader.readUInt16(),
            reader.readUInt16(),
            reader.readUInt16()
        };
        ((VideoDirectory) directory).setIntArray(212, opColor);
        ((VideoDirectory) directory).setInt(211, gfxMode);
    }

    @Override
    public void parseSampleEntry(@NonNull ByteReader reader) throws IOException
    {
        // These reads only move the cursor: 4 bytes, then two 32-bit values. The format code
        // follows, then 6 reserved bytes and the data reference index.
        reader.skip(4L);
        reader.readUInt32();
        reader.readUInt32();
        String format = reader.readString(4);
        reader.skip(6);
        @SuppressWarnings("unused") int dataReferenceIndex = reader.readUInt16();

        @SuppressWarnings("unused") short dataVersion = reader.readInt16();
        @SuppressWarnings("unused") short dataRevisionLevel = reader.readInt16();
        @SuppressWarnings("unused") String dataEncoder = reader.readString(4);
        @SuppressWarnings("unused") int dataTemporalQuality = reader.readInt32();
        @SuppressWarnings("unused") int dataSpatialQuality = reader.readInt32();
        int dataWidth = reader.readUInt16();
        int dataHeight = reader.readUInt16();
        long dataHResolution = reader.readUInt32();
        long dataVResolution = reader.readUInt32();
        reader.skip(4L);
        @SuppressWarnings("unused") int dataFrameCount = reader.readUInt16();
        // Fixed 32-byte field. trim removes every character at or below U+0020, including NUL
        // padding, so a blank name stores nothing under tag 208.
        String dataCompressorName = reader.readString(32);
        int dataDepth = reader.readUInt16();
        reader.skip(2);

        Mp4Util.setFourCc(210, format, directory);
        ((VideoDirectory) directory).setInt(204, dataWidth);
        ((VideoDirectory) directory).setInt(205, dataHeight);

        String dataCompressorNameCleaned = dataCompressorName.trim();
        if (!dataCompressorNameCleaned.isEmpty())
            ((VideoDirectory) directory).setString(208, dataCompressorNameCleaned);

        ((VideoDirectory) directory).setInt(209, dataDepth);
        ((VideoDirectory) directory).setDouble(206, ((dataHResolution & 0xFFFF) / Math.pow(2, 16) + (((dataHResolution & ~0xFFFF) >> 16))));
        ((VideoDirectory) directory).setDouble(207, ((0xFFFF & dataVResolution) / Math.pow(2, 16) + (((~0xFFFF & dataVResolution) >> 16))));
    }

    @Override
    public void parseFrameRate(@NonNull ByteReader reader, @NonNull BoxMetadata boxMetadata) throws IOException
    {
        // frame rate = timescale / (duration / summed sample durations)
        reader.skip(4L); // flags
        // Each 8-byte entry adds its first 32-bit value to the total and skips the second.
        long entryCount = reader.readUInt32();
        float totalDuration = 0;
        for (int i = 0; i < entryCount; i++) {
            totalDuration += (float) reader.readUInt32();
            reader.skip(4L);
        }


        // Computed in float: timescale / (duration / total). For example, 600 / (6000 / 250) = 600
        // / 24 = 25. With no entries the total is 0, the inner division gives Infinity, and the
        // rate becomes 0. Nothing is stored unless both timescale and duration are set.
        if (boxMetadata.timescale != null && boxMetadata.duration != null) {
            Float frameRate = Float.valueOf(boxMetadata.timescale / (boxMetadata.duration / totalDuration));
            ((VideoDirectory) directory).setFloat(214, frameRate);
        }
    }


    @Override
    public VideoDirectory createDirectory()
    {
        return new VideoDirectory();
    }

}
