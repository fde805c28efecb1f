package unnamed

import java.security.MessageDigest

/**
 * The media manager's view of the aircraft's storage: a hash of the SD card's file list, stored
 * with the cached list so that a changed card is noticed.
 */
object DeviceController {

    fun requestMediaHash(callback: MappingCallback<Any>) {
        val list = MediaFileController.getSdCardFileList()
            .joinToString("\n") { "${it.fileName}:${it.fileSize}" }
        val digest = MessageDigest.getInstance("MD5").digest(list.toByteArray())
        callback.onSuccess(digest.joinToString("") { "%02x".format(it) })
    }
}
