package mobi.selrorex.drone.data.shpFile.diewald_shapeFile.shapeFile;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes.ShpShape;

/**
 * A shapefile read from its three files: the .shx index locates each record in the .shp file, and
 * the .dbf table holds each record's attributes. DBF text is returned as ISO-8859-1, byte for
 * byte, so callers can decode it in the file's own charset.
 */
public class ShapeFile {

    /** A column of the .dbf table. */
    public static class DbfField {
        private final String name;
        private final int offset;
        private final int length;

        DbfField(String name, int offset, int length) {
            this.name = name;
            this.offset = offset;
            this.length = length;
        }

        public String getName() {
            return name;
        }
    }

    private final File shxFile;
    private final File dbfFile;
    private final File shpFile;
    private ShpShape.Type shapeType;
    private final ArrayList<ShpShape> shapes = new ArrayList<>();
    private final ArrayList<DbfField> fields = new ArrayList<>();
    private final ArrayList<byte[]> records = new ArrayList<>();

    public ShapeFile(File shxFile, File dbfFile, File shpFile) {
        this.shxFile = shxFile;
        this.dbfFile = dbfFile;
        this.shpFile = shpFile;
    }

    public ShapeFile READ() throws IOException {
        ByteBuffer shp = ByteBuffer.wrap(Files.readAllBytes(shpFile.toPath()));
        ByteBuffer shx = ByteBuffer.wrap(Files.readAllBytes(shxFile.toPath()));
        if (shp.getInt(0) != 9994 || shx.getInt(0) != 9994) {
            throw new IOException("not a shapefile: " + shpFile.getName());
        }
        shapeType = ShpShape.Type.byCode(shp.order(ByteOrder.LITTLE_ENDIAN).getInt(32));
        shx.order(ByteOrder.BIG_ENDIAN);
        shp.order(ByteOrder.BIG_ENDIAN);
        // Each index entry holds the record's offset and content length, in 16-bit words.
        for (int entry = 100; entry + 8 <= shx.limit(); entry += 8) {
            int offset = shx.getInt(entry) * 2;
            int length = shx.getInt(entry + 4) * 2;
            ByteBuffer content = ByteBuffer.wrap(shp.array(), offset + 8, length).slice();
            shapes.add(ShpShape.read(content));
        }
        readDbf(ByteBuffer.wrap(Files.readAllBytes(dbfFile.toPath())).order(ByteOrder.LITTLE_ENDIAN));
        return this;
    }

    private void readDbf(ByteBuffer dbf) {
        int recordCount = dbf.getInt(4);
        int headerLength = dbf.getShort(8) & 0xffff;
        int recordLength = dbf.getShort(10) & 0xffff;
        int offset = 1; // each record starts with its deletion flag
        for (int pos = 32; pos + 32 <= headerLength && dbf.get(pos) != 0x0d; pos += 32) {
            int end = 0;
            while (end < 11 && dbf.get(pos + end) != 0) {
                end++;
            }
            String name = new String(dbf.array(), pos, end, StandardCharsets.ISO_8859_1);
            int length = dbf.get(pos + 16) & 0xff;
            fields.add(new DbfField(name, offset, length));
            offset += length;
        }
        for (int i = 0; i < recordCount; i++) {
            byte[] record = new byte[recordLength];
            dbf.position(headerLength + i * recordLength);
            dbf.get(record);
            records.add(record);
        }
    }

    public ShpShape.Type getSHP_shapeType() {
        return shapeType;
    }

    public ArrayList<ShpShape> getSHP_shape() {
        return shapes;
    }

    public int getDBF_fieldCount() {
        return fields.size();
    }

    public int getDBF_recordCount() {
        return records.size();
    }

    public DbfField getDBF_field(int index) {
        return fields.get(index);
    }

    /** The raw text of one cell, as ISO-8859-1. */
    public String getDBF_record(int record, int field) {
        DbfField f = fields.get(field);
        return new String(records.get(record), f.offset, f.length, StandardCharsets.ISO_8859_1);
    }
}
