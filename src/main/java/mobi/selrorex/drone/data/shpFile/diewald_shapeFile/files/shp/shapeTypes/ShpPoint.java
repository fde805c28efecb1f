package mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes;

/** A point record: x, y. */
public class ShpPoint extends ShpShape {

    private final double[] point;

    ShpPoint(Type type, double[] point) {
        super(type);
        this.point = point;
    }

    public double[] getPoint() {
        return point;
    }
}
