/*
 * Receives the draw-path dialog's result: a cancel, or the confirmed distance and altitude.
 */
package mobi.selrorex.drone.ui.home.waypoint;

/**
 * @description 画航线的弹框回调
 */

public interface IDrawPathDialogCallback {
    void onCancelWayPoint();

    void onMakeSureWayPoint(int distance, int altitude);
}
