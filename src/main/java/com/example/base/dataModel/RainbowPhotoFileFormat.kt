package com.example.base.dataModel

enum class RainbowPhotoFileFormat {
    RAW, // The file format is RAW.
    JPEG, // The file format is JPEG.
    /**
     * RAW_JPEG is a single constant, so a check for RAW or for JPEG alone does not match it.
     */
    RAW_JPEG, // The file format is RAW + JPEG.
    TIFF_8_BIT, // The file format is TIFF 8bit.
    TIFF_14_BIT, // The file format is TIFF 14bit.
    TIFF_14_BIT_LINEAR_LOW_TEMP_RESOLUTION, // The file format is TIFF 14bit linear and low temperature resolution.
    TIFF_14_BIT_LINEAR_HIGH_TEMP_RESOLUTION, // The file format is TIFF 14bit linear and high temperature resolution.
    RADIOMETRIC_JPEG,
    RADIOMETRIC_JPEG_LOW,
    RADIOMETRIC_JPEG_HIGH,
    UNKNOWN, // Unknown file format.
    RAW_8_BIT,
    DLT664,
    YUV_RAW,
    HEIC,
    RAW_HEIC,
    JLS_HEIC
}
