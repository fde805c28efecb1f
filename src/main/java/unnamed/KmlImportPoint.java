/*
 * Holds one imported point in public fields with plain getters and setters; values are stored as
 * given, with no checks.
 */
package unnamed;

/** A point read from an imported KML/KMZ/SHP file: its position, height and name. */
public class KmlImportPoint {
    public String id;
    public String name;
    public String description;
    /**
     * getPosition, getLocation and getPoint all return this field, and setPosition and setLocation
     * both write it, so either setter changes what all three getters return.
     */
    public GeoPoint geoPoint;
    /**
     * setHeight and setAltitude both write this; it is 0 until one of them is called.
     */
    public int height;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public GeoPoint getPosition() {
        return geoPoint;
    }

    public void setPosition(GeoPoint position) {
        geoPoint = position;
    }

    public GeoPoint getLocation() {
        return geoPoint;
    }

    public void setLocation(GeoPoint location) {
        geoPoint = location;
    }

    public GeoPoint getPoint() {
        return geoPoint;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setAltitude(int altitude) {
        height = altitude;
    }
}
