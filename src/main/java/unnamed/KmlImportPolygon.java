/*
 * Holds one imported polygon, an id, a name and its vertices as KmlImportPoint objects, in public
 * fields with plain accessors.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A polygon read from an imported KML/KMZ/SHP file. */
public class KmlImportPolygon {
    public String id;
    public String name;
    /**
     * getPoints hands out this list itself, not a copy.
     */
    public List<KmlImportPoint> points = new ArrayList<>();

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<KmlImportPoint> getPoints() {
        return points;
    }

    public void setPoints(List<KmlImportPoint> points) {
        this.points = points;
    }
}
