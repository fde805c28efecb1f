package com.example.base.dataModel

/**
 * Inserting a ratio shifts the ordinals of those after it, including UNKNOWN.
 */
enum class RainbowPhotoAspectRatio {
    RATIO_4_3,//Ratio 4:3.
    RATIO_16_9,//Ratio 16:9.
    RATIO_3_2,//Ratio 3:2.
    RATIO_1_1,//Ratio 1:1.
    RATIO_18_9,//Ratio 18:9.
    RATIO_5_4,//Ratio 5:4.
    UNKNOWN//Unknown aspect ratio.
}
