/*
 * Lets a listener react when a camera point, given by its string id, is deleted, selected or
 * changes altitude.
 */
package mobi.selrorex.drone.ui.home.waypoint;

/**
 * @description 拍照点回调
 */

public interface ICameraPointCallback {
    void onCameraPointDelete(String id);

    void onCameraPointSelectChange(String id);

    void onCameraPointAltitudeChange(String id);
}
