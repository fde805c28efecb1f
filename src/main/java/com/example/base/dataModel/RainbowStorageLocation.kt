/*
 * Where media is stored: SD card, internal storage, internal SSD, or unknown.
 */
package com.example.base.dataModel

enum class RainbowStorageLocation {
    SDCARD,
    INTERNAL_STORAGE,
    UNKNOWN,
    INTERNAL_SSD;
}
