package com.example.base.dataModel

/**
 * UNKNOWN sits mid-list with MXF and CDNG after it, so it is not the last ordinal.
 */
enum class RainbowVideoFileFormat {
    MOV, // The file format is MOV
    MP4, // The file format is MP4
    TIFF_SEQ, // The file Format is TIFF_SEQ
    SEQ, // The file format is SEQ
    UNKNOWN, // Unknown file format
    MXF, // The file format is MXF
    CDNG, // The file format is CDNG
    TS
}
