package mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes;

import java.util.Arrays;

/** A polyline record: its points, split into parts by the parts' start indices. */
public class ShpPolyLine extends ShpShape {

    private final int[] parts;
    private final double[][] points;

    ShpPolyLine(Type type, int[] parts, double[][] points) {
        super(type);
        this.parts = parts;
        this.points = points;
    }

    public int getNumberOfParts() {
        return parts.length;
    }

    public double[][] getPoints() {
        return points;
    }

    /** The points part by part: [part][point][x, y]. */
    public double[][][] getPointsAs3DArray() {
        double[][][] result = new double[parts.length][][];
        for (int i = 0; i < parts.length; i++) {
            int end = i + 1 < parts.length ? parts[i + 1] : points.length;
            result[i] = Arrays.copyOfRange(points, parts[i], end);
        }
        return result;
    }
}
