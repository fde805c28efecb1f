package unnamed;

import java.io.IOException;

public class SmhdBox extends BaseHandler {
    public SmhdBox(MetadataHandler handler, BoxMetadata boxReader) {
        super(handler, boxReader);
    }

    @Override
    public String getBoxType() {
        return "smhd";
    }

    @Override
    public Mp4SoundInfo createData() {
        return new Mp4SoundInfo();
    }

    @Override
    public void readBalance(SequentialByteReader reader) throws IOException {
        // The skips must match the box layout byte for byte; each read advances the reader.
        reader.skip(4L); //skip version and flags

        short shortValue = reader.getInt16();
        /** Reserved. */
        reader.skip(2L);
        // Low 8 bits divided by 256, plus the signed high byte. Example: 0x0120 (288) gives
        // fraction 0.125 and high part 1, so 1.125 is stored.
        double fraction = (0xFF & shortValue) / Math.pow(2.0, 8.0);
        ((Mp4SoundInfo) data).setDouble(305, (shortValue >> 8) + fraction);
    }

    @Override
    public void readSampleEntry(SequentialByteReader reader) throws IOException {
        // Values that are read and then ignored still advance the reader. Dropping one would shift
        // every later field.
        reader.skip(4L); //skip version and flags
        /** entry count. */
        reader.getUInt32();
        /** entry size. */
        reader.getUInt32();
        /** sample type, e.g. MP4A, AC3. */
        String stringValue = reader.getString(4);
        /** Reserved. */
        reader.skip(6L);
        /** data reference index. */
        reader.getUInt16();
        /** Reserved. */
        reader.skip(8L);
        /** channels. The number of sound channels. */
        int channels = reader.getUInt16();
        /** sampleSize. */
        short sampleSize = reader.getInt16();
        /** Reserved. */
        reader.skip(2L);
        /** packet size. */
        reader.skip(2L);
        /** sample rate. */
        reader.getUInt32();

        //export box values
        Mp4Util.setLookup(301, stringValue, data);
        ((Mp4SoundInfo) data).setInt(302, channels);
        ((Mp4SoundInfo) data).setInt(303, sampleSize);
    }

    /**
     * The table is skipped as count × 8 bytes, with the product in long arithmetic. The value
     * stored comes from boxReader, not from this box.
     */
    @Override
    public void readDuration(SequentialByteReader reader, BoxMetadata boxReader) throws IOException {
        /** version and flags. */
        reader.skip(4L);
        /** table entries, 8 bytes each. */
        reader.skip(reader.getUInt32() * 8L);
        Long timeScale = boxReader.timeScale;
        // With no time scale known, nothing is stored.
        if (timeScale != null) {
            /** export box values */
            ((Mp4SoundInfo) data).setDouble(304, timeScale.longValue());
        }
    }

}
