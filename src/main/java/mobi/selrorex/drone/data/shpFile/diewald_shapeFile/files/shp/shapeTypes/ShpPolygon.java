package mobi.selrorex.drone.data.shpFile.diewald_shapeFile.files.shp.shapeTypes;

/** A polygon record: rings stored like a polyline's parts. */
public class ShpPolygon extends ShpPolyLine {

    ShpPolygon(Type type, int[] parts, double[][] points) {
        super(type, parts, points);
    }
}
