/*
 * Lets a listener react to waypoint events keyed by string id: deletion with a distance, curve
 * size, altitude, selection, a camera-point id swap, and a request to show mission settings.
 */
package mobi.selrorex.drone.ui.home.waypoint;

/**
 * @description 航线点回调
 */

public interface IWaypointCallback {
    void onWaypointDelete(String id, int distance);

    void onCurveSizeChange(String id);

    void onWaypointAltitudeChange(String id);

    void onWaypointSelectChange(String id);

    void onCameraPointChange(String oldId, String newId);

    void showMissionSettingDialog();
}
