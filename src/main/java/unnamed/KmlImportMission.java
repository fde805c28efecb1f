package unnamed;

/** One mission of an imported file: a name, where it is, and its shapes. */
public class KmlImportMission {
    public String name;
    public String place;
    public String fileName;
    public String description;
    public KmlImportShapes shapes = new KmlImportShapes();

    /** Missions are told apart by file and name. */
    public String getId() {
        return fileName + "/" + name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public KmlImportShapes getShapes() {
        return shapes;
    }

    public void setShapes(KmlImportShapes shapes) {
        this.shapes = shapes;
    }
}
