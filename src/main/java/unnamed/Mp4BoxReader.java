/*
 * Turns MP4 box payloads into metadata entries and chooses which handler deals with the boxes that
 * follow. processBox wraps each payload in a ByteArrayReader and dispatches on the box type to a
 * parse method. Each parse method writes tagged values into the shared directory or into the
 * BoxMetadata passed along. For a handler box it may return a track-specific handler picked by the
 * handler type. Otherwise it returns itself, so the caller keeps using this instance. isLeafBox
 * and isContainerBox classify box types for the caller.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drew.lang.Rational;
import com.drew.metadata.mp4.media.Mp4UuidBoxHandler;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles high-level parsing of the box structure.
 */
@SuppressWarnings("SpellCheckingInspection")
public class Mp4BoxReader extends Mp4Handler
{
    /**
     * Used by parseLocation on the decoded location text; its groups 1 and 2 are parsed as
     * latitude and longitude.
     */
    @NonNull
    public static final Pattern locationPattern = Pattern.compile("");

    public Mp4BoxReader(@NonNull Metadata metadata)
    {
        super(metadata);
    }

    @NonNull
    @Override
    public MetadataDirectory createDirectory()
    {
        return new MetadataDirectory();
    }

    @NonNull
    @Override
    public Mp4Handler processBox(@NonNull String type, @Nullable byte[] payload, long boxSize, @NonNull BoxMetadata boxMetadata) throws IOException
    {
        if (payload != null) {
            // Each box gets a fresh reader that starts at offset 0 of its own payload, so
            // getPosition inside a parse method is relative to the payload.
            ByteReader reader = new ByteArrayReader(payload);

            if (type.equals("")) {
                parseVideoHeader(reader);
            } else if (type.equals("ftyp")) {
                parseFileType(reader, boxSize);
            } else if (type.equals("")) {
                // Skips four bytes of version and flags and then four more, so the handler type is
                // read from payload offset 8.
                reader.skip(4L); /* version, flags */
                reader.skip(4L);
                String handlerType = reader.readString(4);
                reader.skip(12L);
                // The name length is boxSize minus 32; for example, a boxSize of 45 gives a
                // 13-byte read. The text is discarded, so only the cursor advance matters.
                reader.readStringWithCharset((int) boxSize - 32, Charset.defaultCharset()); /* name */
                // Each recognised handler type returns a new handler that shares this metadata and
                // the box metadata. An unrecognised type falls through to return this.
                if (handlerType.equals("soun")) {
                    return new SmhdBox(metadata, boxMetadata);
                } else if (handlerType.equals("vide")) {
                    return new VideoBoxHandler(metadata, boxMetadata);
                } else if (handlerType.equals("hint")) {
                    return new FileInfoDirectory(metadata, boxMetadata);
                } else if (handlerType.equals("text")) {
                    return new TextHandler(metadata, boxMetadata);
                } else if (handlerType.equals("meta")) {
                    return new MetaBoxHandler(metadata, boxMetadata);
                }
            } else if (type.equals("")) {
                parseMovieHeader(reader, boxMetadata);
            } else if (type.equals("")) {
                parseTrackMatrix(reader);
            } else if (type.equals("uuid")) {
                // The uuid payload goes, unparsed, to the metadata library's own uuid handler. Its
                // return value is ignored, so this instance stays the current handler.
                new Mp4UuidBoxHandler(metadata).processBox(type, payload, boxSize, boxMetadata);
            } else if (type.equals("")) {
                // The payload length is the bound for the atom scan, because positions inside the
                // reader start at 0.
                parseLocation(reader, payload.length);
            }
        } else {
            if (type.equals("cmov")) {
                // A missing payload is checked only for a compressed movie box, which adds an
                // error to the directory. Parsing then continues with this handler.
                directory.addError("Compressed MP4 movies not supported");
            }
        }
        return this;
    }

    @Override
    public boolean isLeafBox(String type)
    {
        // Type strings listed here are reported as leaf boxes, as opposed to the container types
        // below.
        return  type.equals("ftyp") ||
                type.equals("") ||
                type.equals("") ||
                type.equals("") ||
                type.equals("") ||
                type.equals("") ||
                type.equals("uuid");

    }

    @Override
    public boolean isContainerBox(String type)
    {
        // Reports these four types as boxes that hold child boxes.
        return  type.equals("trak") ||
                type.equals("meta") ||
                type.equals("moov") ||
                type.equals("mdia");
    }

    /*
     * parse file type ("ftyp") atom
     */
    public final void parseFileType(@NonNull ByteReader reader, long boxSize) throws IOException
    {
        // Reads a 4-character major brand, a 32-bit unsigned minor version, and then 4-character
        // compatible brands.
        String majorBrand = reader.readString(4);
        long minorVersion = reader.readUInt32();
        ArrayList<String> compatibleBrands = new ArrayList<>();
        // The loop starts at 16, covering the 8 bytes just read plus 8 more counted in boxSize.
        // For example, boxSize 28 runs i = 16, 20 and 24, which gives three compatible brands.
        for (int i = 16; i < boxSize; i += 4)
            compatibleBrands.add(reader.readString(4));

        // Directory tags 1, 2 and 3 receive the major brand, the minor version and the list of
        // compatible brands.
        directory.setString(1, majorBrand);
        directory.setLong(2, minorVersion);
        directory.setStringArray(3, compatibleBrands.toArray(new String[compatibleBrands.size()]));
    }

    /*
     * stores the header's times in the box metadata
     */
    public final void parseMovieHeader(@NonNull ByteReader reader, @NonNull BoxMetadata boxMetadata) throws IOException
    {
        // get version
        short version = reader.readUInt8();

        // Version and flags take the first 4 bytes, so the time fields start at payload offset 4.
        reader.skip(3L); // flags

        // Version 1 stores 64-bit creation time, modification time and duration. Any other version
        // uses 32-bit unsigned fields. The results go into boxMetadata, where later handlers can
        // read them.
        if (version == 1) {
            boxMetadata.creationTime = reader.readInt64();
            boxMetadata.modificationTime = reader.readInt64();
            boxMetadata.timescale = (long) reader.readInt32();
            boxMetadata.duration = reader.readInt64();
        } else {
            boxMetadata.creationTime = reader.readUInt32();
            boxMetadata.modificationTime = reader.readUInt32();
            boxMetadata.timescale = reader.readUInt32();
            boxMetadata.duration = reader.readUInt32();
        }

        reader.readInt16();

        boxMetadata.text = new String(new char[]{});
    }

    /**
     * Reads a header laid out as version, flags, times, timescale, duration, rate, volume and
     * matrix. The decoded values go into the directory under tags 256 to 271.
     */
    public final void parseVideoHeader(@NonNull ByteReader reader) throws IOException
    {
        // get version
        short version = reader.readUInt8();

        reader.skip(3L); // flags
        long creationTime;
        long modificationTime;
        long timescale;
        long duration;

        // Version 1 has 64-bit times and duration around a 32-bit unsigned timescale, so its
        // fields are 12 bytes longer than in any other version.
        if (version == 1) {
            creationTime = reader.readInt64();
            modificationTime = reader.readInt64();
            timescale = reader.readUInt32();
            duration = reader.readInt64();
        } else {
            creationTime = reader.readUInt32();
            modificationTime = reader.readUInt32();
            timescale = reader.readUInt32();
            duration = reader.readUInt32();
        }

        int qtPreferredRate = reader.readInt32();
        short qtPreferredVolume = reader.readInt16();
        // Skips the 2 reserved bytes after the volume and 8 more, so the nine matrix values start
        // right after.
        reader.skip(2);
        reader.skip(8);

        // Nine signed 32-bit matrix values are read in the labelled order and stored unchanged
        // under tag 271.
        int[] qtMatrixStructure = {
                /* a00 */ reader.readInt32(),
                /* a01 */ reader.readInt32(),
                /* dx */ reader.readInt32(),
                /* a10 */ reader.readInt32(),
                /* a11 */ reader.readInt32(),
                /* dy */ reader.readInt32(),
                /* a20 */ reader.readInt32(),
                /* a21 */ reader.readInt32(),
                /* dz */ reader.readInt32()
        };

        // Skips six 32-bit fields that lie between the matrix and the next track id.
        reader.skip(6 * 4);

        long nextTrackId = reader.readUInt32();

        directory.setDate(256, RationalUtil.toDate(creationTime));
        directory.setDate(257, RationalUtil.toDate(modificationTime));
        directory.setLong(259, duration);
        directory.setLong(258, timescale);
        // Duration over timescale gives the length in seconds; for example, duration 90000 with
        // timescale 600 is 150.
        directory.setRational(260, new Rational(duration, timescale));
        directory.setIntArray(271, qtMatrixStructure);
        // Rate: the low 16 bits divided by 2^4, plus the high 16 bits shifted down. For example,
        // 0x00010000 gives 0 + 1 = 1.0.
        directory.setDouble(261, ((0xFFFF & qtPreferredRate) / Math.pow(2, 4) + (((~0xFFFF & qtPreferredRate) >> 16))));
        // Volume: the low byte divided by 4, plus the second byte shifted down. For example,
        // 0x0100 gives 0 + 1 = 1.0.
        directory.setDouble(262, ((0xFF & qtPreferredVolume) / Math.pow(2, 2) + (((0xFF00 & qtPreferredVolume) >> 8))));
        directory.setLong(270, nextTrackId);
    }

    /*
     * reads the track matrix and stores the poster angle if none is set yet
     */
    public final void parseTrackMatrix(@NonNull ByteReader reader) throws IOException
    {
        // get version
        short version = reader.readUInt8();

        reader.skip(3L); // flags
        // These fields are read only to move the cursor. Version 1 has 64-bit times and duration;
        // any other version uses 32-bit fields.
        if (version == 1) {
            reader.readInt64(); // creation time
            reader.readInt64(); // modification time
            reader.readInt32(); // track id
            reader.skip(4L); // reserved
            reader.readInt64(); // duration
        } else {
            reader.readUInt32(); // creation time
            reader.readUInt32(); // modification time
            reader.readUInt32(); // track id
            reader.skip(4L); // reserved
            reader.readUInt32(); // duration
        }

        reader.skip(8L); // reserved
        reader.readInt16(); // layer
        reader.readInt16(); // alternate group
        reader.readInt16(); // volume
        reader.skip(2L); // reserved

        int[] qtMatrixStructure = new int[9];
        for (int i = 0; i < 9; i++) {
            qtMatrixStructure[i] = reader.readInt32();
        }
        // Width and height are read only to test them against zero.
        long trackWidth = reader.readInt32();
        long trackHeight = reader.readInt32();

        // Only the first track with a nonzero size sets tag 512. Later tracks find getObject(512)
        // already non-null and leave it alone.
        if (trackWidth != 0 && trackHeight != 0 && directory.getObject(512) == null) {
            // Adds matrix entries 0 and 3 for x, and 1 and 4 for y. For an identity matrix with
            // 65536 on the diagonal, this gives x = 65536 and y = 65536, atan2 = 45 degrees, and
            // 45 - 45 = 0.
            int xAngle = qtMatrixStructure[0] + qtMatrixStructure[3];
            int yAngle = qtMatrixStructure[1] + qtMatrixStructure[4];
            double direction = Math.toDegrees(Math.atan2(yAngle, xAngle)) - 45;
            directory.setDouble(512, direction);
        }
    }

    /*
     * Looks for the atom holding a latitude/longitude pair and stores both values.
     */
    public final void parseLocation(@NonNull ByteReader reader, int headerSize) throws IOException
    {
        long atomSize;
        String location = null;
        int atomType;
        // Scans child atoms in order until the cursor reaches headerSize. Each atom starts with a
        // 32-bit size and a 32-bit type.
        while (reader.getPosition() < headerSize) {
            atomSize = reader.readUInt32();
            // check for terminator
            if (atomSize <= 4) {
                break;
            }
            // handle normal, non-terminator atom
            atomType = reader.readInt32();
            // The type is compared as a signed int against a fixed constant.
            if (atomType == -1451722374) { // "\u00a9xyz", contains a pair of lat+long
                // A 16-bit length, a 2-byte language code, and then that many bytes decoded as
                // UTF-8. A later matching atom overwrites an earlier one.
                int dataLength = reader.readUInt16();
                reader.skip(2L); // skip the language code
                location = reader.readStringWithEncoding(dataLength, "UTF-8");
            } else {
                // A size of 5 to 7 cannot cover the 8 bytes already read, so the method returns
                // without storing any location.
                if (atomSize < 8) {
                    return;
                }
                // Skips the atom body, which is its size minus the 8 header bytes just read.
                reader.skip(atomSize - 8);
            }
        }
        if (location != null) {
            // there is location info, store it
            Matcher matcher = locationPattern.matcher(location);
            // Only the first match is used. Tags 8193 and 8194 receive latitude and longitude;
            // nothing is stored when there is no match.
            if (matcher.find()) {
                double locationLatitude = Double.parseDouble(matcher.group(1));
                double locationLongitude = Double.parseDouble(matcher.group(2));
                directory.setDouble(8193, locationLatitude);
                directory.setDouble(8194, locationLongitude);
            }
        }
    }

}
