/*
 * Wraps an optional MediaFile and exposes its type, name, size, images, timing and creation date.
 * When no file is present, each value falls back to null, an UNKNOWN type, 0 or an empty string.
 * The secondary constructor reuses another item's MediaFile reference and sets a string index,
 * which otherwise stays "-1". Date text is the creation timestamp formatted in a fixed time zone,
 * or else the leading part of dateCreated.
 */
package unnamed

import android.graphics.Bitmap
import com.example.sdk.EnumUtil
import com.example.sdk.mediaManager.RainbowMediaFileType
import dji.sdk.media.MediaFile
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

class MediaItem(var mediaFile: MediaFile? = null) {

    private var index = "-1"
    constructor(index: String, mediaFile: MediaItem):this(mediaFile.mediaFile) {
        this.index = index
    }

    val fileType: RainbowMediaFileType
        get() {
            // A missing file or a missing media type both map to UNKNOWN rather than null.
            val mediaType = mediaFile?.mediaType
            return if (mediaType != null) {
                EnumUtil.RAINBOWENUM(mediaType)
            } else {
                RainbowMediaFileType.UNKNOWN
            }
        }

    var folder: String = ""
    fun normalizeDir(dir: String): String {
        return dir
    }
    fun getIndexString(): String = index
    val thumbnail: Bitmap?
        get() = mediaFile?.thumbnail
    val preview: Bitmap?
        get() = mediaFile?.preview
    val fileName: String?
        get() = mediaFile?.fileName
    val fileNameWithoutExtension: String?
        get() {
            val fileName: String? = fileName
            return if (fileName != null) {
                stripExtension(fileName)
            } else {
                null
            }
        }
    val fileSize: Long?
        get() = mediaFile?.fileSize

    /**
     * Cuts at the last dot, so "clip.v2.mp4" becomes "clip.v2". A name with no dot, a null value
     * or an empty value comes back unchanged.
     */
    fun stripExtension(value: String?): String? {
        return if (!value.isNullOrEmpty()) {
            val extensionIndex = value.lastIndexOf('.')
            if (extensionIndex > -1 && extensionIndex < value.length) {
                value.substring(0, extensionIndex)
            } else {
                value
            }
        } else {
            value
        }
    }
    /**
     * Prefers the formatted timeCreated. If that is empty because formatting threw, it takes the
     * text before the first space of dateCreated, and an empty string if there is none.
     */
    val dateString: String
        get() {
            val value = mediaFile?.let { formatTime(it.timeCreated) }
            if (!value.isNullOrEmpty()) return value
            return mediaFile?.dateCreated?.split(" ")?.get(0).orEmpty()
        }

    /**
     * The long is read as epoch milliseconds and formatted in the Asia/Shanghai zone whatever the
     * device zone is.
     */
    fun formatTime(time: Long): String {
        return try {
            val pWishFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            pWishFormat.timeZone = TimeZone.getTimeZone("Asia/Shanghai")
            pWishFormat.format(Date(time))
        } catch (e: Exception) {
            ""
        }
    }

    fun getTimeCreated(): Long = mediaFile?.timeCreated ?: 0

    fun getIndex(): Int? = mediaFile?.index

    fun getDuration(): Double? = mediaFile?.durationInSeconds?.toDouble()
}
