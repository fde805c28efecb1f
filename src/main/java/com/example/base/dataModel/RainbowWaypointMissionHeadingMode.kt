/*
 * Lists the ways the aircraft's heading may be chosen during a waypoint mission, with UNKNOWN for
 * an unrecognized value.
 */
package com.example.base.dataModel

/**
 * RainbowWayPointMission stores one of these in headingMode for the whole mission.
 */
enum class RainbowWaypointMissionHeadingMode {
    /**
     * 自动模式。
     */
    AUTO,

    /**
     * 无人机在整个任务中使用其初始方向（航点1的航向）。
     */
    USING_INITIAL_DIRECTION,

    /**
     * 无人机的航向由遥控器控制。
     */
    CONTROL_BY_REMOTE_CONTROLLER,

    /**
     * 无人机使用每个航点在任务中设置的航向。
     */
    USING_WAYPOINT_HEADING,

    /**
     * 无人机向一个特定的兴趣点(POI)移动。
     */
    TOWARD_POINT_OF_INTEREST,

    /**
     * 无人机的航向是通过航向水平角度控制，该角度在航点任务中设置为航点动作。
     */
    WAYPOINT_YAW_MODE,

    /**
     * 无人机航向跟随云台航向
     */
    FOLLOW_GIMBAL_HEADING,

    /**
     * 未知的
     */
    UNKNOWN
}
