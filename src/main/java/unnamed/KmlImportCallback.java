package unnamed;

/** What the KML/KMZ/SHP import panel asks its host to do. */
public interface KmlImportCallback {
    /** Draw the chosen file's routes with the chosen style (stroke width, colours). */
    void onDrawRoutes(KmlImportOptions options, KmlImportFile file, boolean convert, boolean showLabels, int lineWidth, int fillColor, int strokeColor, int selectedFillColor);

    /** Pick a file through the system picker. */
    void openFile();

    /** One mission of a file was chosen: open it as a route. */
    void onMissionLoaded(KmlImportMission mission, boolean cloud);

    /** The import settings (positions in the dialog's lists) were applied to a file. */
    void onSelectionChanged(KmlImportFile file, boolean cloud, int lineWidth, int fillColor, int strokeColor, int selectedFillColor, int textColor);
}
