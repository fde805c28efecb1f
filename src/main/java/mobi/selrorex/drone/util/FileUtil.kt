/*
 * Builds the paths of the app's storage folders and reads and writes whole text files. It also
 * keeps a JSON fly record in a hidden file under the root folder and copies mission media from
 * older locations into the app-specific folders. The newer paths all derive from
 * getRainbowAppRootDir and so need HelperApp's application, while the old paths derive from the
 * shared external storage root. addFlyRecord chains getFlyRecordFromFile and saveFlyRecordToFile
 * into one read-modify-write on the same ".flyRecord" file, and copyMissionPictureAndVideo
 * rewrites the saved paths through DownloadManager.
 */
package mobi.selrorex.drone.util

import android.os.Environment
import android.text.TextUtils
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.channels.FileChannel
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.data.mission.DownloadManager
import mobi.selrorex.drone.ui.home.RainbowMode

class FileUtil {
    companion object {
        /**
         * Folder name used under both the old shared-storage root and the app-specific files
         * folder.
         */
        val FILE_NAME: String = "Rainbow"

        /**
         * Media scanners skip a folder that holds a ".nomedia" file. createNewFile throws
         * IOException if dir itself does not exist.
         */
        fun createNoMediaFile(dir: String) {
            val noMediaFile = File(dir, NO_MEDIA_FILE)
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile()
            }
        }

        /**
         * Joins lines without their line breaks, so "a\nb" comes back as "ab". A missing file
         * gives an empty string rather than an exception.
         */
        fun readStringFromFile(path: String): String {
            val file = File(path)
            if (!file.exists()) {
                return ""
            }
            val fileInputStream = FileInputStream(file)
            val inputStreamReader = InputStreamReader(fileInputStream, "utf-8")
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            var text: String? = bufferedReader.readLine()
            while (text != null) {
                stringBuilder.append(text)
                text = bufferedReader.readLine()
            }
            bufferedReader.close()
            inputStreamReader.close()
            fileInputStream.close()
            return stringBuilder.toString()
        }

        fun writeStringToFile(string: String, path: String): Boolean {
            try {
                // append is false, so the file is overwritten. Any IOException becomes a false
                // result.
                val fileWriter = FileWriter(path, false)
                val bufferedWriter = BufferedWriter(fileWriter)
                bufferedWriter.write(string)
                bufferedWriter.flush()
                bufferedWriter.close()
                return true
            } catch (e: IOException) {
                return false
            }
        }

        /**
         * Deletes only the direct children and ignores each delete's result. A non-empty subfolder
         * therefore stays, and true means only that dir existed.
         */
        fun deleteDirFiles(dir: String): Boolean {
            val file = File(dir)
            if (!file.exists()) {
                return false
            }
            val files = file.listFiles()
            files.forEach {
                it.delete()
            }
            return true
        }

        fun getFlyRecordFromFile(): FlyRecord? {
            // Null covers three cases: no file, an empty file, or text that Gson cannot parse into
            // a FlyRecord.
            val flyRecordFile = File(getRainbowRootDir() + "/.flyRecord")
            if (!flyRecordFile.exists()) {
                return null
            }
            // Unlike readStringFromFile, this reader uses the platform default charset.
            val inputStream = FileInputStream(flyRecordFile)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuffer = StringBuffer()
            var bufferString: String? = bufferedReader.readLine()
            while (bufferString != null) {
                stringBuffer.append(bufferString)
                bufferString = bufferedReader.readLine()
            }
            bufferedReader.close()
            inputStream.close()
            if (TextUtils.isEmpty(stringBuffer.toString())) {
                return null
            }
            try {
                val flyRecord = Gson().fromJson(stringBuffer.toString(), FlyRecord::class.java)
                return flyRecord
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return null
        }

        /**
         * Replaces fileString with {"flyCount":n,"flyList":[{"mode":...},...]}, keeping only each
         * entry's mode. Any exception, including a failed createNewFile, returns false.
         */
        fun saveFlyRecordToFile(fileString: String, flyRecord: FlyRecord): Boolean {
            try {
                val flyRecordFile = File(fileString)
                if (flyRecordFile.exists()) {
                    flyRecordFile.delete()
                }
                flyRecordFile.createNewFile()
                val jsonObject = JsonObject()
                jsonObject.addProperty("flyCount", flyRecord.flyCount)
                val jsonArray = JsonArray()
                for (flyType in flyRecord.flyList) {
                    val fly = JsonObject()
                    fly.addProperty("mode", flyType.mode)
                    jsonArray.add(fly)
                }
                jsonObject.add("flyList", jsonArray)
                val outputStream = FileOutputStream(flyRecordFile)
                val outputStreamWriter = OutputStreamWriter(outputStream)
                val bufferedWriter = BufferedWriter(outputStreamWriter)
                bufferedWriter.write(jsonObject.toString())
                bufferedWriter.flush()
                bufferedWriter.close()
                outputStream.close()
                return true
            } catch (ex: Exception) {
                return false
            }
        }

        fun addFlyRecord(fly: FlyRecord.FlyType) {
            // A missing or unreadable record starts over at count 0, so the first flight writes
            // flyCount 1, and a file holding 2 becomes 3. The save result is ignored.
            val flyRecord = getFlyRecordFromFile() ?: FlyRecord(0, mutableListOf())
            flyRecord.flyCount += 1
            flyRecord.flyList.add(fly)
            saveFlyRecordToFile(getRainbowRootDir() + "/.flyRecord", flyRecord)
        }

        /**
         * The old paths point at the shared external storage root and serve as sources when
         * copying into the app-specific folders.
         */
        fun getOldRootDir(): String {
            return Environment.getExternalStorageDirectory().absolutePath + File.separator + FILE_NAME
        }

        fun getOldAppRootDir(): String {
            return Environment.getExternalStorageDirectory().absolutePath
        }

        fun getOldPictureDir(): String {
            return getOldRootDir() + File.separator + "picture"
        }

        fun getOldPicturePreviewDir(): String {
            return getOldPictureDir() + File.separator + "preview"
        }

        fun getOldPictureRawDir(): String {
            return getOldPictureDir() + File.separator + "raw"
        }

        fun getRainbowRootDir(): String {
            return getRainbowAppRootDir() + File.separator + FILE_NAME
        }

        fun getRainbowAppRootDir(): String {
            // getExternalFilesDir returns null when shared storage is unavailable, and the !! then
            // throws.
            val file = HelperApp.getApplication().getExternalFilesDir(null)
            return file!!.absolutePath
        }

        fun getRainbowVideoGuidDir(): String {
            return getRainbowRootDir() + "/videoguide/"
        }

        fun getRainbowVideoGuidFile(): String {
            return getRainbowVideoGuidDir() + "/video_guide.mp4"
        }

        fun getRainbowDocumentFile(): String {
            return getRainbowVideoGuidDir() + "/help_document.pdf"
        }

        fun getRainbowPictureDir(): String {
            return getRainbowRootDir() + File.separator + "picture"
        }

        fun getRainbowPicturePreviewDir(): String {
            return getRainbowPictureDir() + File.separator + "preview"
        }

        fun getRainbowPictureRawDir(): String {
            return getRainbowPictureDir() + File.separator + "raw"
        }

        fun getRainbowPicturePanoramaDir(): String {
            return getRainbowPictureDir() + File.separator + "panorama"
        }

        fun getRainbowPictureTrackDir(): String {
            return getRainbowPictureDir() + File.separator + "track"
        }

        fun getRainbowVideoPreviewDir(): String {
            return getRainbowRootDir() + "/video"
        }

        /**
         * Raw and preview videos share one folder.
         */
        fun getRainbowVideoRawDir(): String {
            return getRainbowVideoPreviewDir()
        }

        fun getRainbowFlyRecordDir(): String {
            return getRainbowRootDir() + File.separator + "flyRecord"
        }

        /**
         * Copies srcDir into dstDir under its own name, so copying /a/Rainbow to /b yields
         * /b/Rainbow. It recurses through folders and skips the old preview and raw picture
         * folders entirely.
         */
        fun copyFileOrDirectory(srcDir: String, dstDir: String): Boolean {
            try {
                val srcDirFile = File(srcDir)
                val dstFile = File(dstDir, srcDirFile.name)
                if (srcDirFile.isDirectory) {
                    if (TextUtils.equals(srcDir, getOldPicturePreviewDir())
                            || TextUtils.equals(srcDir, getOldPictureRawDir())) {
                        return true
                    }
                    for (file in srcDirFile.list()) {
                        // The nested call's false result is ignored, so one failed file leaves a
                        // partial copy while the outer call still returns true.
                        copyFileOrDirectory(File(srcDirFile, file).path, dstFile.path)
                    }
                } else {
                    copyFile(srcDirFile, dstFile)
                }
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        @Throws(IOException::class)
        fun copyFile(sourceFile: File?, destFile: File) {
            // Parent folders are created first so that the streams below can open destFile.
            if (!destFile.parentFile.exists()) {
                destFile.parentFile.mkdirs()
            }

            if (!destFile.exists()) {
                destFile.createNewFile()
            }

            var input: FileChannel? = null
            var output: FileChannel? = null
            try {
                input = FileInputStream(sourceFile).channel
                // Opening the output stream truncates destFile, and the whole source length is
                // transferred from position 0. Both channels close in finally, even when the
                // transfer throws.
                output = FileOutputStream(destFile).channel
                output.transferFrom(input, 0, input.size())
            } finally {
                input?.close()
                output?.close()
            }
        }

        fun copyMissionPictureAndVideo() {
            // Panorama runs first, then time-lapse. An IOException in the first call stops the
            // second.
            copyMissionPictureAndVideo(RainbowMode.PANORAMA)
            copyMissionPictureAndVideo(RainbowMode.TIME_LAPSE)
        }

        /**
         * For each task whose picture generation succeeded and whose file still exists, copies the
         * file and points filePath at the copy. Panoramas go to the picture folder and other modes
         * to the video folder. The whole list is then saved back. Tasks failing either check keep
         * their old path, and an empty or missing list saves nothing.
         */
        fun copyMissionPictureAndVideo(mode: RainbowMode) {
            val downloadTaskList = DownloadManager.readMission(mode)
            downloadTaskList?.let { it ->
                if (it.taskList != null && it.taskList.size > 0) {
                    it.taskList.forEach {
                        if (it.isGeneratePictureOk) {
                            val oldPath = File(it.filePath)
                            if (oldPath.exists()) {
                                var destFile: File? = null
                                if (mode == RainbowMode.PANORAMA) {
                                    destFile = File(FileUtil.getRainbowPictureDir(), oldPath.name)
                                } else {
                                    destFile = File(FileUtil.getRainbowVideoRawDir(), oldPath.name)
                                }
                                // A copy failure throws out before saveDownloadTaskList, so paths
                                // already changed in memory are not saved.
                                copyFile(oldPath, destFile)
                                it.filePath = destFile.absolutePath
                            }
                        }
                    }
                    DownloadManager.saveDownloadTaskList(it, mode)
                }
            }
        }
    }
}
