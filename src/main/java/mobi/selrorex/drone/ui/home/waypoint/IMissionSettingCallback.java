/*
 * Told by MissionSettingDialog when settings are saved, and when Next is pressed while waypoints
 * exist.
 */
package mobi.selrorex.drone.ui.home.waypoint;

/**
 * @description 航线设置弹框回调
 */

public interface IMissionSettingCallback {
    void onSettingChange();

    void onNextShow();
}
