/*
 * Holds every setting of a waypoint mission in one mutable object: waypoints keyed by string,
 * altitude, speeds, gimbal use, and the finish, path and heading modes.
 */
package com.example.base.dataModel

/**
 * All twelve properties are constructor vars with no defaults.
 */
class RainbowWayPointMission (

    // 航点任务中的路点列表
    var wayPointMap: Map<String, RainbowWayPoint>,

    // 默认飞行高度。
    var flightAltitude: Double,

    // 飞行过程中期望的移动速度。
    var flightSpeed: Float,

    // 是否启用云台
    var enableGimbal: Boolean,

    // 航点任务结束时采取的动作
    var finishedAction: RainbowWaypointMissionFinishedAction,

    // 航点任务的飞行路径模式
    var pathMode: RainbowWaypointMissionFlightPathMode,

    // 航点任务移动时航向模式
    var headingMode: RainbowWaypointMissionHeadingMode,

    // 设置航点之间飞机可以飞行的最大水平速度。
    var maxFlightSpeed: Float,

    // 飞行器在执行航点任务之前到达第一个路点的水平移动速度。
    var toStartPointSpeed: Float,

    // 无人机类型
    var droneInfo: DroneInfo,

    // 云台初始俯仰角度
    var initialGimbalPitch: Float,

    // 是否为航点模式
    var isWaypointMode: Boolean
)
