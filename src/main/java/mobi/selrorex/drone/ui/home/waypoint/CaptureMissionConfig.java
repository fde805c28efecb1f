package mobi.selrorex.drone.ui.home.waypoint;

import unnamed.WaypointSettings;

/**
 * Waypoint settings with a capture mode and an interval.
 */
public class CaptureMissionConfig extends WaypointSettings {
    /** The waypoint photography mode. */
    public AreaPathMissionConfig.CaptureMode captureMode = AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT;

    /** The interval used by the capture mode. */
    public double interval = 3;

    /**
     * Defaults to hovering at each point, the same mode SurroundMissionConfig starts in.
     */
    public AreaPathMissionConfig.CaptureMode getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(AreaPathMissionConfig.CaptureMode captureMode) {
        this.captureMode = captureMode;
    }

    public double getInterval() {
        return interval;
    }

    public void setInterval(double interval) {
        this.interval = interval;
    }
}
