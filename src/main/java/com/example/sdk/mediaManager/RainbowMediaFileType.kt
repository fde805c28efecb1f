/*
 * Media file kinds for RainbowMediaFile, with UNKNOWN as fallback.
 */
package com.example.sdk.mediaManager

enum class RainbowMediaFileType {
    JPEG,
    DNG,
    MOV,
    MP4,
    PANORAMA,
    SHALLOW_FOCUS,
    TIFF,
    SEQ,
    TIFF_SEQ,
    JSON,
    PHOTO_FOLDER,
    VIDEO_FOLDER,
    UNKNOWN

}
