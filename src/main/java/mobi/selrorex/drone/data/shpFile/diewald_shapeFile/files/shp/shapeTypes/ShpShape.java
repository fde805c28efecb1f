package mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * One record of a .shp file. Coordinates are kept as x (longitude) and y (latitude); the Z and M
 * values of the Z and M shape types are read past.
 */
public abstract class ShpShape {

    /** The shape types of the shapefile format, by their code in the file. */
    public enum Type {
        NullShape(0), Point(1), PolyLine(3), Polygon(5), MultiPoint(8),
        PointZ(11), PolyLineZ(13), PolygonZ(15), MultiPointZ(18),
        PointM(21), PolyLineM(23), PolygonM(25), MultiPointM(28), MultiPatch(31);

        public final int code;

        Type(int code) {
            this.code = code;
        }

        public static Type byCode(int code) {
            for (Type type : values()) {
                if (type.code == code) {
                    return type;
                }
            }
            throw new IllegalArgumentException("unknown shape type " + code);
        }

        public boolean isTypeOfPoint() {
            return this == Point || this == PointZ || this == PointM;
        }

        public boolean isTypeOfMultiPoint() {
            return this == MultiPoint || this == MultiPointZ || this == MultiPointM;
        }

        public boolean isTypeOfPolyLine() {
            return this == PolyLine || this == PolyLineZ || this == PolyLineM;
        }

        public boolean isTypeOfPolygon() {
            return this == Polygon || this == PolygonZ || this == PolygonM;
        }
    }

    private final Type type;

    protected ShpShape(Type type) {
        this.type = type;
    }

    public Type getShapeType() {
        return type;
    }

    /** Reads one record's content (shape type first, little-endian) into its shape. */
    public static ShpShape read(ByteBuffer content) {
        content.order(ByteOrder.LITTLE_ENDIAN);
        Type type = Type.byCode(content.getInt());
        if (type.isTypeOfPoint()) {
            return new ShpPoint(type, new double[]{content.getDouble(), content.getDouble()});
        }
        if (type.isTypeOfMultiPoint()) {
            content.position(content.position() + 32); // bounding box
            return new ShpMultiPoint(type, readPoints(content, content.getInt()));
        }
        if (type.isTypeOfPolyLine() || type.isTypeOfPolygon()) {
            content.position(content.position() + 32); // bounding box
            int numParts = content.getInt();
            int numPoints = content.getInt();
            int[] parts = new int[numParts];
            for (int i = 0; i < numParts; i++) {
                parts[i] = content.getInt();
            }
            double[][] points = readPoints(content, numPoints);
            return type.isTypeOfPolygon() ? new ShpPolygon(type, parts, points) : new ShpPolyLine(type, parts, points);
        }
        return new ShpShape(type) {
        };
    }

    private static double[][] readPoints(ByteBuffer content, int count) {
        double[][] points = new double[count][];
        for (int i = 0; i < count; i++) {
            points[i] = new double[]{content.getDouble(), content.getDouble()};
        }
        return points;
    }
}
