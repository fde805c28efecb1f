package com.example.base.dataModel

/**
 * 可选择相机模式
 */
enum class RainbowCameraMode {
     /**
     * 拍照-普通
     * Photo Normal.
     */
    PHOTO_NORMAL,
    /**
     * 摄影-普通
     * Video Normal.
     */
    VIDEO_NORMAL,
    /**
     * 拍照-间隔
     * Photo Interval.
     */
    PHOTO_INTERVAL,
    /**
     * 拍照-高分辨率
     * Photo HighResolution.
     */
    PHOTO_HIGH_RESOLUTION,
    /**
     * 回放
     */
    PLAYBACK,
    /**
     * MEDIA_DOWNLOAD.
     */
    MEDIA_DOWNLOAD,
    /**
     * 直播
     * Broadcast.
     */
    BROADCAST,
    /**
     * 未知
     */
    UNKNOWN,
    
    /**
     * 拍照-包围曝光
     * Photo Aeb.
     */
    PHOTO_AEB,

    /**
     * 拍照-连拍
     * Photo Burst.
     */
    PHOTO_BURST,

    /**
     * 拍照-全景照片
     * Photo Panorama.
     */
    PHOTO_PANORAMA,

    /**
     * 拍照-快速连拍
     * Photo Hyper Light.
     */
    PHOTO_HYPER_LIGHT,

    /**
     * 拍照-超高分辨率
     * Photo SuperResolution.
     */
    PHOTO_SUPER_RESOLUTION
}
