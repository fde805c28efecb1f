/*
 * Wraps an optional MediaFile with a string index and exposes its properties as nullable or
 * defaulted values, so callers need not check for a missing file.
 */
package com.example.sdk.mediaManager

import android.graphics.Bitmap
import com.example.sdk.EnumUtil
import dji.sdk.media.MediaFile

class RainbowMediaFile {

    /**
     * Only the index-taking constructor sets this, so other instances keep "-1".
     */
    var index: String = "-1"
    var mediaFile: MediaFile? = null

    constructor() {

    }

    constructor(mediaFile: MediaFile?) : this() {
        this.mediaFile = mediaFile
    }

    /**
     * Shares the other wrapper's MediaFile reference and gives it a new index.
     */
    constructor(index: String, mediaFile: RainbowMediaFile) : this(mediaFile.mediaFile) {
        this.index = index
    }

    val durationInSeconds: Double?
        get() = mediaFile?.durationInSeconds?.toDouble()

    fun getDownloadPath(dir: String): String {
        return dir
    }

    val fileIndex: Int?
        get() = mediaFile?.index

    val fileName: String?
        get() = mediaFile?.fileName

    val fileSize: Long?
        get() = mediaFile?.fileSize

    /**
     * Returns the wrapper index, not the file name.
     */
    val name: String?
        get() = this.index

    val preview: Bitmap?
        get() = mediaFile?.preview

    /**
     * UNKNOWN when there is no file or no media type.
     */
    val rainbowMediaFileType: RainbowMediaFileType
        get() = mediaFile?.mediaType?.let { EnumUtil.RAINBOWENUM(it) } ?: RainbowMediaFileType.UNKNOWN

    val thumbnail: Bitmap?
        get() = mediaFile?.thumbnail

    val timeCreated: Long
        get() = mediaFile?.timeCreated ?: 0L

    // Date part of the creation timestamp
    val timeCreatedData: String
        get() = mediaFile?.dateCreated?.split(" ")?.get(0) ?: ""
}
