/*
 * Land-patch inspection mission built on WaypointMission: grid row and column counts, line
 * spacing, patch name, width and height, auto-rotate and boundary-closed flags, plus a map of
 * extra values that starts as an insertion-ordered LinkedHashMap. It reports the land-patch type
 * and returns null for its location point.
 */
package mobi.selrorex.drone.data;

import java.util.HashMap;
import java.util.LinkedHashMap;

import mobi.selrorex.drone.data.mission.LocalMissionManager;

import unnamed.GeoPoint;

/**
 * 地块巡检任务
 */
public class LandPatchMission extends WaypointMission {
    public int rowCount;
    public int columnCount;
    public int lineSpacing;
    //地块名称
    public String patchName;
    //是否自动旋转机头
    public boolean autoRotate;
    //额外的封装的值
    public HashMap extraParams = new LinkedHashMap<>();

    /**
     * False by default, like autoRotate.
     */
    public boolean boundaryClosed;

    /**
     * Width and height are ints, 0 until their setters run.
     */
    public int patchWidth;
    public int patchHeight;


    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public void setPatchName(String patchName) {
        this.patchName = patchName;
    }

    /**
     * Replaces the default LinkedHashMap; passing a plain HashMap gives up insertion order, and
     * null makes getExtraParams return null.
     */
    public void setExtraParams(HashMap extraParams) {
        this.extraParams = extraParams;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public void setPatchWidth(int patchWidth) {
        this.patchWidth = patchWidth;
    }

    @Override
    public GeoPoint getLocationPoint() {
        return null;
    }

    @Override
    public LocalMissionManager.MissionType getType() {
        return LocalMissionManager.MissionType.LAND_PATCH_MISSION;
    }

    public int getPatchHeight() {
        return this.patchHeight;
    }

    public boolean isBoundaryClosed() {
        return this.boundaryClosed;
    }

    public int getColumnCount() {
        return this.columnCount;
    }

    public String getPatchName() {
        return this.patchName;
    }

    /**
     * Returns the field itself, so callers' changes show in the mission.
     */
    public HashMap getExtraParams() {
        return this.extraParams;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    public int getPatchWidth() {
        return this.patchWidth;
    }

    public boolean isAutoRotate() {
        return this.autoRotate;
    }

    public void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
    }

    public void setPatchHeight(int patchHeight) {
        this.patchHeight = patchHeight;
    }

    public void setBoundaryClosed(boolean boundaryClosed) {
        this.boundaryClosed = boundaryClosed;
    }
}
