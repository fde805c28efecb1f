/*
 * Holds a WayPointMode and a DJIError. When run, it shows the error's description through the
 * mode's showMsg, or calls startMiniFly on the mode when the error is null.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import dji.common.error.DJIError;

class ResultRunnable implements Runnable {

    final WayPointMode waypointMode;
    final DJIError djiError;

    ResultRunnable(WayPointMode map, DJIError error) {
        this.waypointMode = map;
        this.djiError = error;
    }

    @Override
    public void run() {
        // 出错时提示错误，否则开始飞行
        if (this.djiError != null) {
            waypointMode.showMsg(waypointMode.mActivity, djiError.getDescription());
        } else {
            waypointMode.startMiniFly();
        }
    }
}
