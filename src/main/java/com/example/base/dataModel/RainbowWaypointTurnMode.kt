/*
 * Lists the turn directions between waypoints, plus UNKNOWN.
 */
package com.example.base.dataModel

enum class RainbowWaypointTurnMode {
    /**
     * 顺时针旋转无人机，沿着圆弧形路径从一个航点到另一个航点。
     */
    CLOCKWISE,

    /**
     * 逆时针旋转无人机，沿着圆弧形弯曲轨迹从一个航点飞向另一个航点。
     */
    COUNTER_CLOCKWISE,

    /**
     * 未知的
     */
    UNKNOWN
}
