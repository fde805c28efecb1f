/*
 * Keeps one imported route's display and flight settings on top of WaypointSettings, along with
 * live patch state: a list of patches, a map from patch name to LandPatchItemInfo, and one item
 * marked current. Several getters read the same field. For example, getFilePath, getPath and
 * getLabel all return filePath, which both setFilePath and setPatchName write, and getLineWidth
 * and getStrokeWidthPosition both return lineWidth. reset empties the patch state but leaves every
 * setting as it was.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.selrorex.drone.ui.home.waypoint.LandPatchItemInfo;

/**
 * The settings of an imported KML route (land patch mode): the file, how its shapes are drawn
 * (colours and widths are the positions chosen in the settings spinners), and the patch flight's
 * own values. The route's patches and the state kept for each patch, by name, live here too.
 */
public class KmlImportOptions extends WaypointSettings {
    private String name;
    private String filePath;
    private boolean cloud;
    private int style;
    private int routeType;
    private int renameMode;
    private int level;
    private int indexStart;
    /**
     * Starts true, so all shapes are shown until setShowAll(false) is called.
     */
    private boolean showAll = true;
    private int lineWidth;
    private int fillColor;
    private int strokeColor;
    private int selectedFillColor;
    private int textColor;
    /**
     * This class gives only getters for the fields from transparencyPosition through overlap, so
     * here they keep their initial values: zero or false, except fillEnabled, which starts true.
     */
    private int transparencyPosition;
    private boolean coordinateConversion;
    private boolean fillEnabled = true;
    private float altitude;
    private float speed;
    private float spacing;
    private int heading;
    private int overlap;

    private boolean loopEnabled;
    private int photoCount;
    private int lineCount;
    private int speedLevel;
    private int shootMode;
    private int gimbalMode;
    private boolean aircraftTurn;
    /**
     * Raw HashMap that getExtraParams returns as the live object, not a copy. setExtraParams
     * replaces it wholesale.
     */
    private HashMap extraParams = new HashMap();
    /**
     * Both collections are final and reset clears them in place. A list or map taken earlier from
     * getPatches or getItemInfoMap therefore stays the one in use and is seen empty afterwards.
     */
    private final List<KmlImportMission> patches = new ArrayList<>();
    private final HashMap<String, LandPatchItemInfo> itemInfoMap = new HashMap<>();
    /**
     * Need not be a value in itemInfoMap: setCurrentItem stores whatever it is given, and reset
     * sets it to null.
     */
    private LandPatchItemInfo currentItem;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getPath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setCloud(boolean cloud) {
        this.cloud = cloud;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setRouteType(int routeType) {
        this.routeType = routeType;
    }

    public void setRenameMode(int renameMode) {
        this.renameMode = renameMode;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setIndexStart(int indexStart) {
        this.indexStart = indexStart;
    }

    /** Clears the route's patches and the state kept for each, as the other route configs' reset clears their points. */
    public void reset() {
        // The flight values, file path and display positions are not touched; only the three
        // pieces of patch state go back to empty or null.
        patches.clear();
        itemInfoMap.clear();
        currentItem = null;
    }

    public void setShowAll(boolean showAll) {
        this.showAll = showAll;
    }

    public int getLineWidth() {
        return lineWidth;
    }

    public int getStrokeWidthPosition() {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    public int getFillColorPosition() {
        return fillColor;
    }

    public void setFillColor(int fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Returns strokeColor, the same field that getStrokeColorPosition reads.
     */
    public int getLineColor() {
        return strokeColor;
    }

    public int getStrokeColorPosition() {
        return strokeColor;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    public int getCompleteFillColorPosition() {
        return selectedFillColor;
    }

    public void setSelectedFillColor(int selectedFillColor) {
        this.selectedFillColor = selectedFillColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTransparencyPosition() {
        return transparencyPosition;
    }

    public boolean isCoordinateConversion() {
        return coordinateConversion;
    }

    public boolean isFillEnabled() {
        return fillEnabled;
    }

    public float getAltitude() {
        return altitude;
    }

    public float getSpeed() {
        return speed;
    }

    public float getSpacing() {
        return spacing;
    }

    public int getHeading() {
        return heading;
    }

    public int getOverlap() {
        return overlap;
    }

    /** The patch route's name, as the saved mission labels it: the file its patches are read from. */
    public String getLabel() {
        // Reads the same field as getFilePath and getPath. setPatchName overwrites it, so renaming
        // the patch also changes the reported file path.
        return filePath;
    }

    public void setPatchName(String patchName) {
        this.filePath = patchName;
    }

    public boolean isLoopEnabled() {
        return loopEnabled;
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public int getPhotoCount() {
        return photoCount;
    }

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

    public int getLineCount() {
        return lineCount;
    }

    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public int getSpeedLevel() {
        return speedLevel;
    }

    public void setSpeedLevel(int speedLevel) {
        this.speedLevel = speedLevel;
    }

    public int getShootMode() {
        return shootMode;
    }

    public void setShootMode(int shootMode) {
        this.shootMode = shootMode;
    }

    public int getGimbalMode() {
        return gimbalMode;
    }

    public void setGimbalMode(int gimbalMode) {
        this.gimbalMode = gimbalMode;
    }

    public boolean isAircraftTurn() {
        return aircraftTurn;
    }

    public void setAircraftTurn(boolean aircraftTurn) {
        this.aircraftTurn = aircraftTurn;
    }

    public HashMap getExtraParams() {
        return extraParams;
    }

    public void setExtraParams(HashMap extraParams) {
        this.extraParams = extraParams;
    }

    public List<KmlImportMission> getPatches() {
        // Returns the live list, not a copy. This class has no add method, so patches are added
        // through this list.
        return patches;
    }

    public HashMap<String, LandPatchItemInfo> getItemInfoMap() {
        return itemInfoMap;
    }

    public LandPatchItemInfo getItem(String patchName) {
        // Returns null for a name that was never put, or after reset. putItem with an existing
        // name replaces that name's item.
        return itemInfoMap.get(patchName);
    }

    public void putItem(String patchName, LandPatchItemInfo item) {
        itemInfoMap.put(patchName, item);
    }

    public LandPatchItemInfo getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(LandPatchItemInfo currentItem) {
        this.currentItem = currentItem;
    }
}
