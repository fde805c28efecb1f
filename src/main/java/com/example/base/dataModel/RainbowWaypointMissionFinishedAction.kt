package com.example.base.dataModel

/**
 * UNKNOWN stays last, so add any new finish actions before it.
 */
enum class RainbowWaypointMissionFinishedAction {
    // 没有行动。
    NO_ACTION,

    // 飞机返回家。
    GO_HOME,

    // 自动着陆
    AUTO_LAND,

    // 飞回第一个航点。
    GO_FIRST_WAYPOINT,

    // 持续执行直到结束
    CONTINUE_UNTIL_END,

    // 用来描述未知状态
    UNKNOWN
}
