/*
 * Holds the editable settings of one waypoint mission, together with limits for speed, heading and
 * altitude. A new config goes home when finished, uses waypoint heading and curved paths, and
 * flies at the minimum speed. MissionSettingDialog edits one of these in place.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import dji.common.mission.waypoint.WaypointMissionFinishedAction;
import dji.common.mission.waypoint.WaypointMissionFlightPathMode;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;

/**
 * Description: Mission Configuration, also includes constants used in waypoint mission
 */
public class MissionConfig {

    public static final float MAX_FLIGHT_SPEED = 15.0f;//m/s
    public static final float MIN_FLIGHT_SPEED = 3.0f;//m/s
    public static final float MEDIUM_FLIGHT_SPEED = 5.0f;//m/s

    public static final int MIN_HEADING_DEGREES = -180;
    public static final int MAX_HEADING_DEGREES = 180;

    public static final int MAX_WAYPOINT_ALTITUDE = 200;
    public static final int MIN_WAYPOINT_ALTITUDE = 5;
    public static final int MAX_INTEREST_POINT_ALTITUDE = 200;
    public static final int MIN_INTEREST_POINT_ALTITUDE = 5;

    public WaypointMissionFinishedAction finishedAction = WaypointMissionFinishedAction.GO_HOME;
    public WaypointMissionHeadingMode headingMode = WaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
    public WaypointMissionFlightPathMode pathMode = WaypointMissionFlightPathMode.CURVED;
    /**
     * In m/s; the settings dialog shows it on a bar at ten steps per m/s, so 3.0 is progress 30
     * and 15.0 is progress 150.
     */
    public float flightSpeed = MIN_FLIGHT_SPEED;
    public WaypointMissionPitchMode pitchMode = WaypointMissionPitchMode.PITCH_WAYPOINT_POI_MODE;

    public MissionConfig() {
    }

}
