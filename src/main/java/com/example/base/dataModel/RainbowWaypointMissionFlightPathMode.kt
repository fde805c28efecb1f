/*
 * Lists the path shapes a waypoint mission may fly.
 */
package com.example.base.dataModel

enum class RainbowWaypointMissionFlightPathMode {
    /**
     * 无人机在航点之间飞行直线。
     */
    NORMAL,

    /**
     * 无人机在航点之间飞行曲线。
     */
    CURVED,

    /**
     * 未知的
     */
    UNKNOWN
}
