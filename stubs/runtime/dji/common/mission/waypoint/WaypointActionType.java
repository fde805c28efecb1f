/* Run-time stand-in for the SDK's waypoint action types (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public enum WaypointActionType {
    STAY,
    START_TAKE_PHOTO,
    START_RECORD,
    STOP_RECORD,
    ROTATE_AIRCRAFT,
    GIMBAL_PITCH,
    CAMERA_ZOOM,
    CAMERA_FOCUS,
    PHOTO_GROUPING,
    FINE_TUNE_GIMBAL_PITCH,
    RESET_GIMBAL_YAW
}
