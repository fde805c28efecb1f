/* Run-time stand-in for the SDK's waypoint action (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public class WaypointAction {
    public WaypointActionType actionType;
    public int actionParam;

    public WaypointAction(WaypointActionType actionType, int actionParam) {
        this.actionType = actionType;
        this.actionParam = actionParam;
    }
}
