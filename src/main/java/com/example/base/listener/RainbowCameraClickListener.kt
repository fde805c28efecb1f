/*
 * Gets record and photo clicks with phone, recording and SD card flags.
 */
package com.example.base.listener

interface RainbowCameraClickListener {
    fun onRecordVideoClick(isShootOnPhone: Boolean, isStartRecord: Boolean, isSdcardInserted: Boolean)

    fun onShootPhotoClick(isShootOnPhone: Boolean)
}
