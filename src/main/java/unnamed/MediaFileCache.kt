/*
 * Persists a list of media files to a file named MediaFileCache and reads it back. On save,
 * saveCache unwraps the MediaItem objects, toJson copies every declared MediaFile field apart from
 * six excluded ones as its string form into a mediaFileInfo array, and the text is written as
 * UTF-8. On load, loadCache reads the text, fromJson rebuilds MediaFile objects field by field
 * through reflection, and wrapAll wraps them again. The excluded field names in toJson and
 * fromJson must stay identical, because fromJson expects a key for every field it does not
 * exclude.
 */
package unnamed

import android.text.TextUtils
import dji.common.camera.SettingsDefinitions
import dji.sdk.media.MediaFile
import org.json.JSONArray
import org.json.JSONObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter

object MediaFileCache {

    /**
     * Each value is stored as its toString text, and a null field is stored as an empty string. A
     * list of two files therefore gives {"mediaFileInfo":[{...},{...}]} with one string-valued key
     * per kept field.
     */
    fun toJson(mediaFileList: List<MediaFile>): String {
        val fields = MediaFile::class.java.declaredFields
        // An empty list yields an empty string rather than an empty array; saveCache treats that
        // as nothing to write.
        if (mediaFileList.isEmpty()) {
            return ""
        }
        val rootObject = JSONObject()
        val mediaFileArray = JSONArray()
        for (i in mediaFileList.indices) {
            val fileObject = JSONObject()
            for (field in fields) {
                // Needed so private fields can be read; without it field.get would throw
                // IllegalAccessException.
                field.isAccessible = true
                // these fields are not cached
                if (field.name != "albumManager" && field.name != "preview" && field.name != "subMediaFileList" && field.name != "albumFileInfo" && field.name != "thumbnail" && field.name != "superResInfoBean") {
                    // field.get reads from the i-th file, and toString on enum values gives the
                    // text that fromJson later matches against.
                    fileObject.put(field.name, field.get(mediaFileList[i])?.toString() ?: "")
                }
            }
            mediaFileArray.put(fileObject)
        }
        rootObject.put("mediaFileInfo", mediaFileArray)
        return rootObject.toString()
    }

    /**
     * Walks the same declared fields as toJson and converts each stored string back according to
     * the field's type. Strings are set as they are, while int, long and boolean values are read
     * through the JSON getters. Each listed enum-like type is matched by comparing the stored text
     * with the toString of every known value. Fields of any other type are left as the new
     * MediaFile sets them.
     */
    fun fromJson(jsonStr: String): List<MediaItem> {
        val fields = MediaFile::class.java.declaredFields
        val mediaFiles: MutableList<MediaFile> = mutableListOf()
        val rootObject = JSONObject(jsonStr)
        // getJSONArray throws if the key is missing, so the input must come from toJson; likewise
        // getString, getInt, getLong and getBoolean throw on any kept field whose key is absent.
        val mediaFileArray = rootObject.getJSONArray("mediaFileInfo")
        if (mediaFileArray != null && mediaFileArray.length() > 0) {
            for (i in 0 until mediaFileArray.length()) {
                val mediaFileObject = mediaFileArray.getJSONObject(i)
                if (mediaFileObject != null) {
                    // Each entry starts from a freshly constructed MediaFile, so excluded fields
                    // and unmatched enum values keep whatever that constructor gives them.
                    val mediaFile = MediaFile()
                    for (field in fields) {
                        field.isAccessible = true
                        if (field.name != "albumManager" && field.name != "preview" && field.name != "subMediaFileList" && field.name != "albumFileInfo" && field.name != "thumbnail" && field.name != "superResInfoBean") {
                            if (field.type == String::class.java) {
                                // A field that was null when saved comes back as an empty string,
                                // not null.
                                field.set(mediaFile, mediaFileObject.getString(field.name))
                            } else if (field.type == java.lang.Integer.TYPE) {
                                // toJson saved the number as text, and the JSON getter converts it
                                // back, so "42" becomes 42.
                                field.set(mediaFile, mediaFileObject.getInt(field.name))
                            } else if (field.type == java.lang.Long.TYPE) {
                                field.set(mediaFile, mediaFileObject.getLong(field.name))
                            } else if (field.type == java.lang.Boolean.TYPE) {
                                field.set(mediaFile, mediaFileObject.getBoolean(field.name))
                            } else if (field.type == MediaFile.CustomizeDCFCameraType::class.java) {
                                // If no value's text matches, for example an empty string saved
                                // from a null field, the field is left unchanged.
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in MediaFile.CustomizeDCFCameraType.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == SettingsDefinitions.VideoFrameRate::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in SettingsDefinitions.VideoFrameRate.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == MediaFile.MediaEncodeType::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in MediaFile.MediaEncodeType.values()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == MediaFile.MediaType::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in MediaFile.MediaType.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == SettingsDefinitions.PhotoPanoramaMode::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in SettingsDefinitions.PhotoPanoramaMode.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == MediaFile.QuickShotVideoType::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in MediaFile.QuickShotVideoType.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == SettingsDefinitions.VideoResolution::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in SettingsDefinitions.VideoResolution.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == SettingsDefinitions.ShootPhotoMode::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in SettingsDefinitions.ShootPhotoMode.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == SettingsDefinitions.StorageLocation::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in SettingsDefinitions.StorageLocation.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == MediaFile.VideoFileType::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in MediaFile.VideoFileType.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            } else if (field.type == SettingsDefinitions.Orientation::class.java) {
                                val storedText = mediaFileObject.getString(field.name)
                                for (value in SettingsDefinitions.Orientation.getValues()) {
                                    if (storedText == value.toString()) {
                                        field.set(mediaFile, value)
                                    }
                                }
                            }
                        }
                    }
                    mediaFiles.add(mediaFile)
                }
            }
        }
        // Returns an empty list when the array is empty.
        return wrapAll(mediaFiles)
    }

    fun wrapAll(mediaFiles: List<MediaFile>): List<MediaItem> {
        val mediaItems = mutableListOf<MediaItem>()
        for (i in mediaFiles.indices) {
            mediaItems.add(MediaItem(mediaFiles[i]))
        }
        return mediaItems
    }

    /**
     * Null items and items whose mediaFile is null are dropped, so the result can be shorter than
     * the input.
     */
    fun unwrapAll(mediaItems: List<MediaItem?>): List<MediaFile> {
        val mediaFiles = mutableListOf<MediaFile>()
        for (i in mediaItems.indices) {
            mediaItems[i]?.mediaFile?.let { mediaFiles.add(it) }
        }
        return mediaFiles
    }

    /**
     * Creates the directory if it is missing, even when only reading. Returns null both when no
     * cache file exists and when it is empty; otherwise returns the parsed list.
     */
    fun loadCache(fileDir: String): List<MediaItem>? {
        var result: List<MediaItem>? = null
        val dir = File(fileDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // saveCache uses the same file name; changing one without the other leaves the cache
        // unreadable by the other side.
        val cache = File(fileDir, "MediaFileCache")
        if (cache.exists()) {
            val inStream = FileInputStream(cache)
            val inStreamReader = InputStreamReader(inStream, "utf-8")
            val bufferedReader = BufferedReader(inStreamReader)
            val sb = StringBuilder()
            while (true) {
                // readLine strips line endings and the lines are joined with nothing between them;
                // the text from toJson is a single line, so no content is lost.
                val line = bufferedReader.readLine() ?: break
                sb.append(line)
            }
            bufferedReader.close()
            inStreamReader.close()
            inStream.close()
            if (!TextUtils.isEmpty(sb.toString())) {
                result = fromJson(sb.toString())
            }
        }
        return result
    }

    /**
     * An empty or all-null list writes nothing and leaves any existing cache file as it was.
     * Otherwise FileOutputStream truncates the file before the new JSON is written.
     */
    fun saveCache(mediaList: List<MediaItem?>, fileDir: String) {
        val mediaFileInfoStr = toJson(unwrapAll(mediaList))
        if (TextUtils.isEmpty(mediaFileInfoStr)) {
            return
        }
        val dir = File(fileDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(fileDir, "MediaFileCache")
        val outputStream = FileOutputStream(file)
        val outputStreamWriter = OutputStreamWriter(outputStream, "utf-8")
        var writer: BufferedWriter? = null
        try {
            writer = BufferedWriter(outputStreamWriter)
            writer.write(mediaFileInfoStr)
        } catch (e: Exception) {
            // Write failures are printed and the partial file is removed; the caller is not told.
            e.printStackTrace()
            file.delete()
        } finally {
            try {
                // Closing flushes the buffered text; a failure here also deletes the file so that
                // no partial cache remains to be read.
                writer!!.close()
                outputStreamWriter.close()
                outputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
                file.delete()
            }
        }
    }
}
