package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The points, lines and polygons of one placemark (or SHP record) of an imported file. */
public class KmlImportShapes {
    public String kmlName;
    public String fileName;
    public List<KmlImportPoint> kmlPoints = new ArrayList<>();
    public List<KmlImportLine> kmlLines = new ArrayList<>();
    public List<KmlImportPolygon> kmlPolygons = new ArrayList<>();

    public String getName() {
        return kmlName;
    }

    public void setName(String name) {
        kmlName = name;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<KmlImportPoint> getPoints() {
        return kmlPoints;
    }

    public void setPoints(List<KmlImportPoint> points) {
        kmlPoints = points;
    }

    public List<KmlImportLine> getLines() {
        return kmlLines;
    }

    public void setLines(List<KmlImportLine> lines) {
        kmlLines = lines;
    }

    public List<KmlImportPolygon> getPolygons() {
        return kmlPolygons;
    }

    public void setPolygons(List<KmlImportPolygon> polygons) {
        kmlPolygons = polygons;
    }

    /** Every point, line and polygon, in that order. */
    public List<Object> getAllShapes() {
        List<Object> all = new ArrayList<>(kmlPoints);
        all.addAll(kmlLines);
        all.addAll(kmlPolygons);
        return all;
    }

    /** The vertices of the area: the first polygon's, else the first line's, else the points. */
    public List<KmlImportPoint> getBoundaryPoints() {
        if (!kmlPolygons.isEmpty()) return kmlPolygons.get(0).getPoints();
        if (!kmlLines.isEmpty()) return kmlLines.get(0).getPoints();
        return kmlPoints;
    }
}
