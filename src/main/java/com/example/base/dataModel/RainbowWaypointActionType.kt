package com.example.base.dataModel

/**
 * Declaration order fixes each ordinal. Add new types before UNKNOWN, since moving entries changes
 * any ordinal that has been stored.
 */
enum class RainbowWaypointActionType {
    // 停止在航点上
    STAY,

    // 开始：拍照
    START_TAKE_PHOTO,

    // 开始：开始录像
    START_RECORD,

    // 停止录像
    STOP_RECORD,

    // 旋转飞机
    ROTATE_AIRCRAFT,

    // 倾斜云台
    GIMBAL_PITCH,

    // 摄像机变焦
    CAMERA_ZOOM,

    // 相机聚焦
    CAMERA_FOCUS,

    // 摄影分组
    PHOTO_GROUPING,

    // 云台 Pitch 细调
    FINE_TUNE_GIMBAL_PITCH,

    // 重置云台偏航
    RESET_GIMBAL_YAW,

    // 设置相机以多重定时模式拍照
    START_MULTIPLE_TIMING,

    // 设置相机以多重距离模式拍照
    START_MULTIPLE_DISTANCE,

    // 停止多重拍照
    STOP_MULTIPLE,

    // 在航点之间匀速旋转云台
    GIMBAL_EVENLY_ROTATE,

    // 停止喷洒
    STOP_SPRAY,

    // 开始喷洒
    START_SPRAY,

    // 云台回中
    GIMBAL_MIDDLE,

    // 按时长喷洒
    SPRAY_WITH_TIME,

    // 未知
    UNKNOWN
}
