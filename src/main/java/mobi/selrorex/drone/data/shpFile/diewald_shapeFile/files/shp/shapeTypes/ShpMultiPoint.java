package mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes;

/** A multipoint record: a set of x, y points. */
public class ShpMultiPoint extends ShpShape {

    private final double[][] points;

    ShpMultiPoint(Type type, double[][] points) {
        super(type);
        this.points = points;
    }

    public double[][] getPoints() {
        return points;
    }
}
