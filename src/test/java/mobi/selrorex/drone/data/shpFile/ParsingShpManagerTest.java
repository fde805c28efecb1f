/*
 * Writes a two-record polygon shapefile, its .shx index and a one-column .dbf by hand, then parses
 * them with ParsingShpManager and checks that each record becomes one mission. polygon builds one
 * record's content, shp wraps the records in the 100-byte header with or without their bodies, and
 * dbf writes a dBASE table whose NAME column is GBK-encoded. Rings become polygons, x/y become
 * longitude/latitude, and each mission takes its name from the matching .dbf row.
 */
package mobi.selrorex.drone.data.shpFile;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import unnamed.KmlImportMission;
import unnamed.KmlImportPolygon;

/** Imports a polygon shapefile (.shp, .shx, .dbf) the way the SHP file list does. */
public class ParsingShpManagerTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    @Test
    public void eachRecordBecomesAMissionWithItsRingsAndDbfName() throws Exception {
        // Record 0: two rings (an outer ring and a hole); record 1: one ring. x is longitude.
        double[][][] record0 = {{{113.0, 22.0}, {113.1, 22.0}, {113.1, 22.1}, {113.0, 22.0}},
                {{113.02, 22.02}, {113.05, 22.02}, {113.02, 22.05}, {113.02, 22.02}}};
        double[][][] record1 = {{{114.0, 23.0}, {114.2, 23.0}, {114.0, 23.2}, {114.0, 23.0}}};
        byte[][] contents = {polygon(record0), polygon(record1)};
        File shp = write("field.shp", shp(contents, false));
        File shx = write("field.shx", shp(contents, true));
        // NAME is stored in GBK, as the files of the region's tools are; the second has no name.
        File dbf = write("field.dbf", dbf(new String[]{"\u7530\u5757A", ""}));

        List<KmlImportMission> missions = new ParsingShpManager().parsingShpToMission(shx, dbf, shp);

        assertEquals(2, missions.size());
        KmlImportMission first = missions.get(0);
        assertEquals("\u7530\u5757A", first.getName());
        assertEquals("field.shp", first.getFileName());
        List<KmlImportPolygon> rings = first.getShapes().getPolygons();
        assertEquals(2, rings.size());
        assertEquals(4, rings.get(1).getPoints().size());
        // Ring 1 is the hole. Its first point, x 113.02 and y 22.02, comes back as latitude 22.02
        // and longitude 113.02.
        assertEquals(22.02, rings.get(1).getPoints().get(0).getPosition().getLatitude(), 1e-9);
        assertEquals(113.02, rings.get(1).getPoints().get(0).getPosition().getLongitude(), 1e-9);
        // A blank name is trimmed to empty, not replaced by the UNKNOWN fallback.
        assertEquals("", missions.get(1).getName());
        assertEquals(Arrays.asList(1, 0), Arrays.asList(missions.get(1).getShapes().getPolygons().size(),
                missions.get(1).getShapes().getLines().size()));
    }

    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(dir.getRoot(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    private static byte[] polygon(double[][][] rings) {
        int count = 0;
        for (double[][] ring : rings) count += ring.length;
        // Content size is 44 fixed bytes (type, 32-byte box, part and point counts), plus 4 per
        // part start and 16 per x/y pair. Record 0, with 2 rings of 4 points, takes 44 + 8 + 128 =
        // 180 bytes. The box is left zero by jumping straight to offset 36.
        ByteBuffer b = ByteBuffer.allocate(44 + 4 * rings.length + 16 * count).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(5).position(4 + 32);
        b.putInt(rings.length).putInt(count);
        int start = 0;
        for (double[][] ring : rings) {
            b.putInt(start);
            start += ring.length;
        }
        for (double[][] ring : rings) for (double[] p : ring) b.putDouble(p[0]).putDouble(p[1]);
        return b.array();
    }

    /** The .shp file, or with index set its .shx index, of polygon records. */
    private static byte[] shp(byte[][] contents, boolean index) {
        int length = 100;
        // Each record adds an 8-byte header, plus its content in the .shp only. Here the .shp is
        // 100 + 188 + 120 = 408 bytes and the .shx is 116.
        for (byte[] c : contents) length += index ? 8 : 8 + c.length;
        ByteBuffer b = ByteBuffer.allocate(length);
        // File code and length (in 16-bit words) are big-endian, while version and shape type 5
        // are little-endian. Hence the byte order is switched and switched back.
        b.putInt(0, 9994).putInt(24, length / 2);
        b.order(ByteOrder.LITTLE_ENDIAN).putInt(28, 1000).putInt(32, 5).order(ByteOrder.BIG_ENDIAN);
        b.position(100);
        int offset = 100;
        for (int i = 0; i < contents.length; i++) {
            if (index) {
                // Index entries give each record's offset and content length in 16-bit words: 50
                // and 90, then 144 and 56.
                b.putInt(offset / 2).putInt(contents[i].length / 2);
            } else {
                b.putInt(i + 1).putInt(contents[i].length / 2).put(contents[i]);
            }
            offset += 8 + contents[i].length;
        }
        return b.array();
    }

    private static byte[] dbf(String[] names) {
        // One 10-byte NAME character field plus the deletion flag makes each record 11 bytes. The
        // header is 32 bytes, one 32-byte field descriptor and a 0x0D terminator, 65 bytes in all.
        int recordLength = 1 + 10;
        int headerLength = 32 + 32 + 1;
        ByteBuffer b = ByteBuffer.allocate(headerLength + names.length * recordLength).order(ByteOrder.LITTLE_ENDIAN);
        b.put(0, (byte) 3).putInt(4, names.length).putShort(8, (short) headerLength).putShort(10, (short) recordLength);
        b.position(32);
        b.put("NAME".getBytes()).position(32 + 11);
        b.put((byte) 'C').position(32 + 16);
        b.put((byte) 10).position(64);
        b.put((byte) 0x0d);
        for (String name : names) {
            byte[] cell = Arrays.copyOf(name.getBytes(Charset.forName("GBK")), 10);
            // Pads the cell with spaces after the encoded bytes. A name longer than 10 bytes is
            // cut by copyOf, and then the loop does not run.
            for (int i = name.getBytes(Charset.forName("GBK")).length; i < 10; i++) cell[i] = ' ';
            b.put((byte) ' ').put(cell);
        }
        return b.array();
    }
}
