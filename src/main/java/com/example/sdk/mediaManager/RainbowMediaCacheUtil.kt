/*
 * Saves a list of media file wrappers as JSON in a file named MediaFileCache under a given
 * directory, and rebuilds them from it. Saving unwraps each MediaFile, reads every declared field
 * by reflection except a fixed exclusion list, and stores each value's toString() text under the
 * field name in a "mediaFileInfo" array. Loading parses that array, creates a fresh MediaFile for
 * each entry and sets the fields back by reflection: strings and primitives directly, and the
 * listed SDK enum types by matching the stored text against each value's toString(). Writer and
 * reader share these field-name keys, so both exclusion lists must stay the same.
 */
package com.example.sdk.mediaManager

import android.text.TextUtils
import dji.common.camera.SettingsDefinitions.Orientation
import dji.common.camera.SettingsDefinitions.PhotoPanoramaMode
import dji.common.camera.SettingsDefinitions.ShootPhotoMode
import dji.common.camera.SettingsDefinitions.StorageLocation
import dji.common.camera.SettingsDefinitions.VideoFrameRate
import dji.common.camera.SettingsDefinitions.VideoResolution
import dji.sdk.media.MediaFile
import dji.sdk.media.MediaFile.CustomizeDCFCameraType
import dji.sdk.media.MediaFile.MediaEncodeType
import dji.sdk.media.MediaFile.MediaType
import dji.sdk.media.MediaFile.QuickShotVideoType
import dji.sdk.media.MediaFile.VideoFileType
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

/**
 * Holds no state besides the file name constant, and each public call reads or rewrites the whole
 * file.
 */
object RainbowMediaCacheUtil {
    private const val mMediaCacheFileName = "MediaFileCache"

    /**
     * Throws JSONException if the text is not a JSON object or has no "mediaFileInfo" array, so
     * one malformed file makes the whole load fail.
     */
    private fun importFileCache(cache: String): MutableList<RainbowMediaFile> {
        val mFileList = ArrayList<MediaFile>()
        val mediaFileInfo = JSONObject(cache).getJSONArray("mediaFileInfo")
        // An empty array skips the loop and yields an empty list, not null.
        if (mediaFileInfo.length() > 0) {
            for (i in 0 until mediaFileInfo.length()) {
                val singleFile = mediaFileInfo.getJSONObject(i)
                if (singleFile != null) {
                    val item = MediaFile()
                    // declaredFields covers only fields declared on MediaFile itself, not
                    // inherited ones, and this matches the set getCacheString writes.
                    for (field in MediaFile::class.java.declaredFields) {
                        field.isAccessible = true

                        // These fields are not stored in the cache
                        if (field.name in arrayOf("albumManager", "superResInfoBean", "thumbnail", "preview", "subMediaFileList", "albumFileInfo"))
                            continue

                        // Branches match the field's exact declared class, so a subclass or boxed
                        // type does not reach these branches.
                        when (field.type) {
                            CustomizeDCFCameraType::class.java -> {
                                // Each enum branch scans all values and sets the one whose
                                // toString() equals the stored text. With no match, for example
                                // when the value was null and saved as "", the field keeps its
                                // MediaFile() default. A missing key throws JSONException.
                                val param = singleFile.getString(field.name)
                                for (t in CustomizeDCFCameraType.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            VideoFrameRate::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in VideoFrameRate.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            MediaEncodeType::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in MediaEncodeType.values()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            MediaType::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in MediaType.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            PhotoPanoramaMode::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in PhotoPanoramaMode.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            QuickShotVideoType::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in QuickShotVideoType.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            VideoResolution::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in VideoResolution.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            ShootPhotoMode::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in ShootPhotoMode.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            StorageLocation::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in StorageLocation.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            VideoFileType::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in VideoFileType.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            Orientation::class.java -> {
                                val param = singleFile.getString(field.name)
                                for (t in Orientation.getValues()) {
                                    if (t.toString() == param)
                                        field.set(item, t)
                                }
                            }
                            // A String field that was null when saved comes back as "", not null.
                            String::class.java -> field.set(item, singleFile.getString(field.name))
                            // Only primitive int, long, boolean and float match these branches. org.json
                            // parses the stored string, for example "42" becomes 42. Boxed
                            // Integer, Long or Boolean fields fall to else.
                            Int::class.javaPrimitiveType -> field.set(item, singleFile.getInt(field.name))
                            Long::class.javaPrimitiveType -> field.set(item, singleFile.getLong(field.name))
                            Boolean::class.javaPrimitiveType -> field.set(item, singleFile.getBoolean(field.name))
                            // Floats are read as double and narrowed, so a stored "1.5" becomes
                            // 1.5f.
                            Float::class.javaPrimitiveType -> field.set(item, singleFile.getDouble(field.name).toFloat())
                            // Every type not listed above is written to the cache but never
                            // read back. It keeps the MediaFile() default.
                            else -> {
                            }
                        }
                    }
                    mFileList.add(item)
                }
            }
        }
        // Wrapped with the one-argument constructor, so every loaded item has index "-1".
        return mediaFileToRainbow(mFileList)
    }

    /**
     * Every value is stored as a JSON string, so an int 3 becomes "3" and an enum becomes its
     * toString() text, and importFileCache turns each back by field type.
     */
    private fun getCacheString(mediaFileList: MutableList<MediaFile>): String {
        val fields = MediaFile::class.java.declaredFields
        // An empty list gives "", and saveCacheToFile then writes nothing, so an older cache file
        // stays on disk.
        if (mediaFileList.isEmpty()) {
            return ""
        } else {
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            for (mediaFile in mediaFileList) {
                val singleObject = JSONObject()
                for (field in fields) {
                    field.isAccessible = true
                    // These fields are not stored in the cache
                    if (field.name in arrayOf("albumManager", "superResInfoBean", "thumbnail", "preview", "subMediaFileList", "albumFileInfo"))
                        continue

                    // null values are stored as "", which importFileCache reads back as "" for
                    // strings and as no match for enums.
                    singleObject.put(field.name, field.get(mediaFile)?.toString() ?: "")
                }
                jsonArray.put(singleObject)
            }
            jsonObject.put("mediaFileInfo", jsonArray)

            return jsonObject.toString()
        }
    }

    private fun mediaFileToRainbow(list: MutableList<MediaFile>): MutableList<RainbowMediaFile> {
        val mList = ArrayList<RainbowMediaFile>()
        for (i in list.indices) {
            mList.add(RainbowMediaFile(list[i]))
        }
        return mList
    }

    /**
     * Entries without a MediaFile are dropped, and the wrapper's index is not stored, so it is
     * lost across a save and load.
     */
    private fun rainbowToMediaFile(list: MutableList<RainbowMediaFile>): MutableList<MediaFile> {
        val mList = ArrayList<MediaFile>()
        for (i in list.indices) {
            list[i].mediaFile?.let {
                mList.add(list[i].mediaFile!!)
            }
        }
        return mList
    }

    /**
     * Returns null when the file does not exist or is blank, and an empty list when the array is
     * empty. It creates the directory as a side effect even when only reading. Read and parse
     * errors propagate to the caller.
     */
    fun readCacheFileList(mMediaCacheSaveDir: String): MutableList<RainbowMediaFile>? {

        val cacheDir = File(mMediaCacheSaveDir)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val cacheFile = File(mMediaCacheSaveDir, mMediaCacheFileName)

        if (cacheFile.exists()) {
            val fis = FileInputStream(cacheFile)
            val br = BufferedReader(InputStreamReader(fis, "utf-8"))
            val sb = StringBuilder()
            // readLine drops line breaks, and the JSON written by saveCacheToFile is one line, so
            // nothing is lost in the join.
            var text: String? = br.readLine()
            while (text != null) {
                sb.append(text)
                text = br.readLine()
            }
            br.close()
            fis.close()
            if (!TextUtils.isEmpty(sb.toString())) {
                val cache = sb.toString()
                return importFileCache(cache)
            }
        }
        return null
    }

    /**
     * FileOutputStream truncates any existing cache file, so the new list replaces the old one
     * completely.
     */
    fun saveCacheToFile(mediaFiles: MutableList<RainbowMediaFile>, mMediaCacheSaveDir: String) {
        val cache: String = getCacheString(rainbowToMediaFile(mediaFiles))
        if (TextUtils.isEmpty(cache)) {
            return
        }
        val cacheDir = File(mMediaCacheSaveDir)
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }
        val file = File(mMediaCacheSaveDir, mMediaCacheFileName)
        val fileOutputStream = FileOutputStream(file)
        val outputStream = OutputStreamWriter(fileOutputStream, "utf-8")
        val bw = BufferedWriter(outputStream)
        // Errors while writing are printed and swallowed, but a failure to open the file in
        // FileOutputStream propagates to the caller.
        try {
            bw.write(cache)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                // Closing the BufferedWriter flushes and closes the writer and stream beneath it.
                // The two later calls close the same chain again.
                bw.close()
                outputStream.close()
                fileOutputStream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

    }
}
