/*
 * Static helpers that write images and videos into the shared MediaStore and read back information
 * about content URIs. Each save inserts a row with a name and MIME type, opens an output stream on
 * the returned URI, and writes JPEG data or the video's bytes into it. saveBitmapToAlbum then
 * copies selected EXIF tags from the source file onto the path resolved for the new row, and
 * saveImageToGallery builds on it to set DATE_TAKEN. createDownloadFile and getDocumentName serve
 * FlyTracker: the first writes a text file in Downloads and stores its URI in SettingsStore, and
 * the second reads a document's display name.
 */
package mobi.selrorex.drone.util

import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.text.TextUtils
import androidx.documentfile.provider.DocumentFile
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.text.SimpleDateFormat
import java.util.Date
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.RainbowApp
import okio.buffer
import okio.sink
import okio.source
import unnamed.ImageUtils
import unnamed.SettingsStore
import unnamed.StringConstants
import unnamed.StringDecoder

abstract class MediaStoreUtil {
    companion object {
        /**
         * Decodes the full image behind imageUri through the content resolver; an unreadable URI
         * throws rather than returning null.
         */
        fun loadBitmap(activity: Activity, imageUri: Uri?): Bitmap {
            return MediaStore.Images.Media.getBitmap(activity.contentResolver, imageUri)
        }

        /**
         * Inserts a JPEG row named from the current time, then compresses the bitmap into it at
         * quality 100. A failed insert makes the !! throw inside the try, so it returns null like
         * any write failure. A null bitmap writes nothing but still returns the row's URI.
         */
        fun saveBitmapToGallery(activity: Activity, bitmap: Bitmap?): Uri? {
            val filename =
                SimpleDateFormat(StringDecoder.decode("", 218)).format(Date(System.currentTimeMillis())) + ".jpg"
            val contentValues: ContentValues = ContentValues()
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename)
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            val destination =
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                val outputStream = activity.getContentResolver().openOutputStream(destination!!)
                // use closes the stream even if compress throws.
                outputStream?.use { out ->
                    bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return destination
        }

        /**
         * Reads the DATA column of the first matching row. It returns null for no rows, a null
         * cursor or any query error, and closes the cursor whenever one was opened.
         */
        fun queryFilePath(
            context: Context, imageUri: Uri,
            selection: String?, selectionArgs: Array<String?>?
        ): String? {
            var path: String? = null
            val projection = arrayOf(MediaStore.Images.ImageColumns.DATA)
            var cursor: Cursor? = null
            try {
                cursor =
                    context.getContentResolver().query(imageUri, projection, selection, selectionArgs, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val columnIndex =
                        cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                    path = cursor.getString(columnIndex)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                cursor?.close()
            }
            return path
        }

        /**
         * Only two URI shapes give a path. A content URI that is not a DocumentsContract document
         * goes through queryFilePath, and a file URI returns its path part; document URIs and
         * other schemes give null.
         */
        fun resolvePath(context: Context, imageUri: Uri): String? {
            try {
                if (!DocumentsContract.isDocumentUri(context, imageUri)
                    && "content".equals(imageUri.getScheme(), ignoreCase = true)
                ) {
                    return queryFilePath(context, imageUri, null, null)
                }
                if ("file".equals(imageUri.getScheme(), ignoreCase = true)) {
                    return imageUri.getPath()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        /** Saves into the gallery's pictures, dated with the time the aircraft took the photo. */
        fun saveImageToGallery(activity: Activity, bitmap: Bitmap?, filePath: String, timeTaken: Long): Uri? {
            // A null result, from a null bitmap or a failed write, ends here before any update is
            // made.
            val uri = saveBitmapToAlbum(activity, bitmap, filePath, "") ?: return null
            val values = ContentValues()
            // This second update writes only DATE_TAKEN, using the caller's timeTaken instead of
            // anything set at insert.
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeTaken)
            activity.contentResolver.update(uri, values, null, null)
            return uri
        }

        /**
         * Works like saveBitmapToGallery but rejects a null bitmap, can place the file under
         * Pictures/albumName, and carries EXIF tags over from filePath.
         */
        fun saveBitmapToAlbum(
            activity: Activity, bitmap: Bitmap?, filePath: String,
            albumName: String
        ): Uri? {
            if (bitmap == null) {
                return null
            }

            val filename =
                SimpleDateFormat(StringDecoder.decode("", 47)).format(Date(System.currentTimeMillis())) + ".jpg"
            val contentValues: ContentValues = ContentValues()
            contentValues.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, filename)
            contentValues.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg")
            // RELATIVE_PATH is set only for a non-empty album name; otherwise the column is left
            // for MediaStore to fill.
            if (!TextUtils.isEmpty(albumName)) {
                contentValues.put(
                    MediaStore.Images.ImageColumns.RELATIVE_PATH,
                    Environment.DIRECTORY_PICTURES + "/" + albumName
                )
            }
            val destination =
                activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
            try {
                val outputStream = activity.getContentResolver().openOutputStream(destination!!)
                outputStream?.use { out ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            // EXIF copying is best effort: a missing source file, an unresolvable destination path
            // or a write error is logged, and the saved URI is still returned.
            try {
                val srcExif = ExifInterface(filePath)
                val res = resolvePath(activity, destination)
                if (res != null) {
                    val dstExif = ExifInterface(res)
                    copyExifAttributes(srcExif, dstExif)
                    dstExif.saveAttributes()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return destination
        }

        /**
         * Copies the file's bytes into a new video row, then writes DATE_TAKEN as the time the
         * copy finished. The !! sits outside the try here, so a failed insert throws to the caller
         * instead of returning null.
         */
        fun saveVideoToGallery(activity: Activity, video: File): Uri? {
            val filename =
                SimpleDateFormat(StringDecoder.decode("", 111)).format(Date(System.currentTimeMillis()))
            val contentValues = ContentValues()
            contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, filename)
            contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
            val contentResolver = activity.getContentResolver()
            val destination =
                contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues)!!
            try {
                contentResolver.openOutputStream(destination, "").use { out ->
                    if (out != null) {
                        val source = video.source().buffer()
                        source.readAll(out.sink())
                        // The same ContentValues, including name and MIME type, are sent again
                        // with DATE_TAKEN added.
                        contentValues.put(
                            MediaStore.Video.Media.DATE_TAKEN,
                            System.currentTimeMillis()
                        )
                        contentResolver.update(destination, contentValues, null, null)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
            return destination
        }

        /**
         * Uses the application context, so callers need no Context. It returns null when
         * DocumentFile can't wrap the URI, and the name itself may also be null.
         */
        fun getDocumentName(uri: Uri): String? {
            val context: Context = HelperApp.getAppContext()
            val documentFile: androidx.documentfile.provider.DocumentFile? =
                DocumentFile.fromSingleUri(context, uri)
            return if (documentFile != null) {
                documentFile.getName()
            } else {
                null
            }
        }

        /**
         * Inserts a text/plain row under Downloads in the external files collection, writes its
         * content, and saves the new URI under markerFileUriKey for checkUriMatches to read. A
         * null insert result skips both the write and the save. Exceptions from opening or writing
         * are not caught here.
         */
        fun createDownloadFile() {
            val fileName = if (RainbowApp.isV5Build()) "" else ""
            val collection = MediaStore.Files.getContentUri("external")
            val context: Context = HelperApp.getAppContext()
            val resolver = context.getContentResolver()
            val values = ContentValues()
            values.put(
                MediaStore.Downloads.RELATIVE_PATH,
                Environment.DIRECTORY_DOWNLOADS + ""
            )
            values.put(MediaStore.Downloads.MIME_TYPE, "text/plain")
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName)
            val uri = resolver.insert(collection, values)
            if (uri != null) {
                val outStream = resolver.openOutputStream(uri)
                val buffered = BufferedOutputStream(outStream)
                val data = ("").toByteArray(Charsets.UTF_8)
                buffered.write(data)
                buffered.close()
                SettingsStore.putString(StringConstants.markerFileUriKey, uri.toString())
            }
        }

        /**
         * True when an asset descriptor can be opened for the URI; the descriptor is closed at
         * once. Only FileNotFoundException maps to false, and other exceptions reach the caller.
         */
        fun canReadUri(activity: Activity, imageUri: Uri): Boolean {
            try {
                val descriptor = activity.getContentResolver().openAssetFileDescriptor(imageUri, "")
                if (descriptor != null) {
                    descriptor.close()
                }
                return true
            } catch (e: FileNotFoundException) {
                return false
            }
        }

        /**
         * Copies a fixed set of date, GPS, camera, orientation and flash tags. Tags the source
         * lacks are skipped, so the destination keeps its own values for them.
         */
        fun copyExifAttributes(src: ExifInterface, dst: ExifInterface) {
            val attrs = arrayOf(
                ExifInterface.TAG_DATETIME,
                ExifInterface.TAG_DATETIME_ORIGINAL,
                ExifInterface.TAG_DATETIME_DIGITIZED,
                ExifInterface.TAG_GPS_LATITUDE,
                ExifInterface.TAG_GPS_LATITUDE_REF,
                ExifInterface.TAG_GPS_LONGITUDE,
                ExifInterface.TAG_GPS_LONGITUDE_REF,
                ExifInterface.TAG_GPS_ALTITUDE,
                ExifInterface.TAG_GPS_ALTITUDE_REF,
                ExifInterface.TAG_MAKE,
                ExifInterface.TAG_MODEL,
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.TAG_FLASH,
            )
            for (attr in attrs) {
                val value = src.getAttribute(attr)
                if (value != null) {
                    dst.setAttribute(attr, value)
                }
            }
        }

        /**
         * Returns null unchanged. Otherwise it drops the last column of an odd width and rotates
         * 180 degrees when forced or when ImageUtils finds a dark bottom or center band. It then
         * draws the result bottom-aligned into a new bitmap of width by width/2. For example,
         * 1921×1080 becomes 1920 wide, with viewHeight 960 and yOffset 960−1080 = −120, so the top
         * 120 rows fall outside. Both the input and the intermediate bitmap are recycled, so
         * callers must not use the input afterwards.
         */
        fun cropAndRotate(bitmap: Bitmap?, forceRotate: Boolean): Bitmap? {
            if (bitmap == null) {
                return bitmap
            }
            val desiredWidth = if (bitmap.width % 2 != 0) bitmap.width - 1 else bitmap.width
            val rotateMatrix = if ((forceRotate || ImageUtils.hasDarkBottomBand(bitmap)
                        || ImageUtils.hasDarkCenterBand(bitmap))
            ) Matrix().apply { setRotate(180.0f) } else null
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, desiredWidth, bitmap.height, rotateMatrix, false)
            val viewHeight = desiredWidth / 2
            // Reuses the source's config, falling back to ARGB_8888 when it has none.
            val cropped = Bitmap.createBitmap(desiredWidth, viewHeight, bitmap.config ?: Bitmap.Config.ARGB_8888)
            val canvas = Canvas(cropped)
            val yOffset = viewHeight - bitmap.height
            val dst = Rect(0, yOffset, desiredWidth, viewHeight)
            canvas.drawBitmap(rotated, null, dst, null)
            bitmap.recycle()
            rotated.recycle()
            return cropped
        }
    }
}
