/*
 * Builds the app's storage paths and performs small file tasks on them: reading and writing text
 * records, copying, zipping and unzipping, trimming and deleting files. Most app locations descend
 * from getAppRootPath under the app-specific external files directory, while the public-folder
 * getters try a shared system folder first and fall back to an app folder when it is not writable
 * or the lookup throws. The record files .flyRecord and .refRecord live under getDownloadDataPath
 * and are updated by reading them with readRecordFile, changing the value and writing it back
 * whole. Many helpers catch their own exceptions and report failure as false or null instead of
 * throwing.
 */
package mobi.selrorex.drone.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import android.text.TextUtils
import android.util.Log
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.FileWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.nio.channels.FileChannel
import java.nio.file.Files
import java.nio.file.attribute.BasicFileAttributes
import java.util.Arrays
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream
import java.util.zip.ZipOutputStream
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.ui.home.RainbowMode
import unnamed.DownloadTaskStore

/**
 * Holds no instance state; all members sit in the companion object and are called as
 * StorageUtils.name(...).
 */
abstract class StorageUtils {
    companion object {
        /**
         * One folder name shared by two trees: getExternalAppPath puts it under the shared
         * external storage root and getAppRootPath under the app-specific files directory, so the
         * trees are separate despite the same name.
         */
        private val rootFolderName = "Rainbow"

        /**
         * Lies under the shared-storage picture tree from getPictureRootPath, not the app-private
         * one used by getRawPicturePath; copyRecursively compares against this exact string to
         * skip the folder.
         */
        fun getPictureRawPath(): String = getPictureRootPath() + File.separator + "raw"

        fun getAppFolderName(): String = StorageUtils.rootFolderName

        fun getExternalAppPath(): String = Environment.getExternalStorageDirectory().absolutePath + File.separator + getAppFolderName()

        /**
         * The !! throws NullPointerException when getExternalFilesDir returns null, as the
         * platform does when shared storage is unavailable, and every getter built on
         * getAppRootPath inherits that.
         */
        fun getExternalFilesPath(): String = HelperApp.getAppContext().getExternalFilesDir(null)!!.absolutePath

        /**
         * getVideoGuidePath already ends with a slash and this adds another, giving a double slash
         * that java.io.File normalizes away.
         */
        fun getHelpDocumentPath(): String = getVideoGuidePath() + "/help_document_v2.pdf"

        /**
         * Uses the public Downloads folder only when it is both readable and writable; otherwise,
         * or if the lookup throws, it falls back to getAppRootPath. The result can change between
         * calls as storage access changes, and getDownloadDataPath moves with it.
         */
        fun getDownloadPath(): String {
            return try {
                val downloadFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
                if (downloadFolder.canWrite() && downloadFolder.canRead()) {
                    downloadFolder.absolutePath
                } else {
                    getAppRootPath()
                }
            } catch (e: Exception) {
                getAppRootPath()
            }
        }

        /**
         * Hidden folder holding .flyRecord and .refRecord; because it derives from
         * getDownloadPath, it may sit under public Downloads or under the app root.
         */
        fun getDownloadDataPath(): String = getDownloadPath() + File.separator + ".cnv2"

        /**
         * Unlike the other getters, creates the folder when missing on each call; a failed mkdirs
         * is not checked and the path is returned anyway.
         */
        fun getFlyRecordPath(): String {
            val path = File(getAppRootPath() + File.separator + "flyRecord")
            if (!path.exists()) path.mkdirs()
            return path.absolutePath
        }

        fun getPicturePath(): String = getAppRootPath() + File.separator + "picture"

        /**
         * Checks only writability here, whereas getDownloadPath also requires readability.
         */
        fun getPublicPicturePath(): String {
            return try {
                val path = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES)
                if (path.canWrite()) path.absolutePath else getPicturePath()
            } catch (e: Exception) {
                getPicturePath()
            }
        }

        /**
         * The panorama, preview, raw and videoCover folders all hang off the app-private picture
         * folder, and none of these getters creates the folder.
         */
        fun getPanoramaPath(): String = getPicturePath() + File.separator + "panorama"

        fun getPreviewPath(): String = getPicturePath() + File.separator + "preview"

        fun getRawPicturePath(): String = getPicturePath() + File.separator + "raw"

        fun getVideoCoverPath(): String = getPicturePath() + File.separator + "videoCover"

        fun getAppRootPath(): String = getExternalFilesPath() + File.separator + getAppFolderName()

        fun getVideoPath(): String = getAppRootPath() + File.separator + "video"

        fun getVideoGuidePath(): String = getAppRootPath() + "/videoguide/"

        /**
         * Same location as getVideoPath, built with a literal slash; getMovieDirPath and both
         * public video getters fall back to it.
         */
        fun getVideoFolderPath(): String = getAppRootPath() + "/video"

        /**
         * Same logic as getPublicMoviePath: both query DIRECTORY_MOVIES and fall back to the same
         * app video folder.
         */
        fun getPublicVideoPath(): String = try {
            val videoFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            if (videoFolder.canWrite()) videoFolder.absolutePath else getVideoFolderPath()
        } catch (error: Exception) {
            getVideoFolderPath()
        }

        fun getMovieDirPath(): String = getVideoFolderPath()

        fun getPublicMoviePath(): String = try {
            val moviePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)
            if (moviePath.canWrite()) moviePath.absolutePath else getMovieDirPath()
        } catch (error: Exception) {
            getMovieDirPath()
        }

        fun getExternalStorageRoot(): String = Environment.getExternalStorageDirectory().absolutePath

        /**
         * Built on the shared external storage root, so this tree and its preview and raw children
         * are separate from getPicturePath's app-private tree.
         */
        fun getPictureRootPath(): String = StorageUtils.getExternalAppPath() + File.separator + "picture"

        fun getPicturePreviewPath(): String = StorageUtils.getPictureRootPath() + File.separator + "preview"

        /**
         * Returns the raw text of .refRecord, or null when it is missing, empty or unreadable;
         * exceptions are printed, not thrown. Turning the text into a number is left to
         * incrementRefRecord.
         */
        fun readRefRecord(): String? {
            try {
                val refJsonString = readRecordFile(".refRecord") ?: return null
                return refJsonString
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Checks only the current data folder, so a record still in the older app-root location
         * counts as absent until readRecordFile copies it over.
         */
        fun hasFlyRecord(): Boolean {
            val recordFile = File(getDownloadDataPath() + "/.flyRecord")
            return recordFile.exists()
        }

        @Throws(IOException::class)
        fun readRecordFile(name: String): String? {
            val recordFile = File(getDownloadDataPath() + "/" + name)
            if (!recordFile.exists()) {
                val oldFile = File(getAppRootPath() + "/" + name)
                if (oldFile.exists()) {
                    // copyFile creates the data folder and the target file before copying.
                    copyFile(oldFile, recordFile)
                }
                return null
            }

            val inputStream = FileInputStream(recordFile)
            val inputStreamReader = InputStreamReader(inputStream)
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuffer = StringBuffer()
            try {
                var line = bufferedReader.readLine()
                while (line != null) {
                    stringBuffer.append(line)
                    line = bufferedReader.readLine()
                }
            } finally {
                bufferedReader.close()
                inputStream.close()
            }

            // An empty file is treated like a missing one, so callers need only a null check.
            if (TextUtils.isEmpty(stringBuffer.toString())) {
                return null
            }
            return stringBuffer.toString()
        }

        /**
         * Returns an empty string for a missing file, so callers cannot tell a missing file from
         * an empty one. Decodes as UTF-8 and joins lines without separators; failures to open or
         * read reach the caller.
         */
        fun readTextFile(path: String): String {
            val file = File(path)
            if (!file.exists()) {
                return ""
            }
            val inputStream = FileInputStream(file)
            val inputStreamReader = InputStreamReader(inputStream, "utf-8")
            val bufferedReader = BufferedReader(inputStreamReader)
            val stringBuilder = StringBuilder()
            try {
                var line = bufferedReader.readLine()
                while (line != null) {
                    stringBuilder.append(line)
                    line = bufferedReader.readLine()
                }
            } finally {
                bufferedReader.close()
                inputStreamReader.close()
                inputStream.close()
            }
            return stringBuilder.toString()
        }

        /**
         * Builds the JSON by hand: flyCount plus a flyList array in which each entry carries only
         * its mode, e.g. {"flyCount":2,"flyList":[{"mode":...},{"mode":...}]}. readFlyRecord
         * parses this same shape back with Gson. Returns false when building the JSON or the
         * overwriteFile call throws.
         */
        fun saveFlyRecord(
            fileString: String,
            flyRecord: FlyRecord,
        ): Boolean {
            try {
                val jsonObject = JsonObject()
                jsonObject.addProperty("flyCount", flyRecord.flyCount)
                val jsonArray = JsonArray()

                for (fly in flyRecord.flyList) {
                    val flyObject = JsonObject()
                    flyObject.addProperty("mode", fly.mode)
                    jsonArray.add(flyObject)
                }

                jsonObject.add("flyList", jsonArray)

                overwriteFile(fileString, jsonObject.toString())
            } catch (e: Exception) {
                return false
            }
            return true
        }

        fun writeTextFile(
            fileString: String,
            content: String,
        ): Boolean {
            return overwriteFile(fileString, content)
        }

        /**
         * Names each output file by concatenating targetDir and the entry name, so targetDir needs
         * a trailing separator: "/a/b/" with entry "x/y.txt" gives /a/b/x/y.txt. A failure on one
         * entry is printed and the loop moves on, and a failure opening the archive is printed
         * with nothing returned.
         */
        fun unzip(
            zipFile: String,
            targetDir: String,
        ) {
            try {
                val inputStream = FileInputStream(zipFile)
                val zipInputStream = ZipInputStream(BufferedInputStream(inputStream))
                var zipEntry: ZipEntry?
                try {
                while (zipInputStream.nextEntry.also { zipEntry = it } != null) {
                    try {
                        Log.i("Unzip: ", "=$zipEntry")

                        val buff = ByteArray(4096)
                        var readLength: Int
                        val outPutFileName = zipEntry!!.name
                        val unzipFile = File(targetDir + outPutFileName)
                        // Entries whose canonical path falls outside the target base, such as
                        // names with ../ segments, are logged and skipped instead of written.
                        if (!isInsideUnzipTarget(unzipFile, targetDir)) {
                            Log.w("Unzip: ", "skip entry outside target: $outPutFileName")
                            continue
                        }
                        val fileParent = File(unzipFile.parent)
                        if (!fileParent.exists()) {
                            fileParent.mkdirs()
                        }
                        val fileOutputStream = FileOutputStream(unzipFile)
                        val bufferedOutputStream = BufferedOutputStream(fileOutputStream, 4096)
                        try {
                            // Reads only the current entry: ZipInputStream returns -1 at the end
                            // of each entry, not of the whole archive.
                            while (zipInputStream.read(buff, 0, 4096).also { readLength = it } != -1) {
                                bufferedOutputStream.write(buff, 0, readLength)
                            }
                            bufferedOutputStream.flush()
                        } finally {
                            // Closes the per-entry output even when a write fails; the zip stream
                            // stays open for the next entry.
                            bufferedOutputStream.close()
                        }
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                } finally {
                    zipInputStream.close()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }

        /**
         * Picks the base folder to match unzip's string concatenation: when targetDir is empty or
         * ends with a separator, targetDir itself is the base; otherwise its last segment acts as
         * a name prefix and its parent is the base. E.g. "/data/out" with entry "f.txt" gives
         * /data/outf.txt, checked against /data/. Canonical paths resolve .. and symbolic links
         * before the prefix test.
         */
        private fun isInsideUnzipTarget(
            file: File,
            targetDir: String,
        ): Boolean {
            val baseDir =
                if (targetDir.isEmpty() || targetDir.endsWith("/") || targetDir.endsWith(File.separator)) {
                    File(targetDir)
                } else {
                    File(targetDir).absoluteFile.parentFile ?: File(targetDir)
                }
            val basePath = baseDir.canonicalPath
            // The trailing separator stops a sibling such as /data/out2 from passing a prefix
            // check against /data/out.
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            val filePath = file.canonicalPath
            return filePath.startsWith(prefix)
        }

        /**
         * Deletes and recreates the file before writing, so the old content is gone even if the
         * write then fails. A null path or null content throws inside the try and gives false, as
         * does a missing parent folder, since createNewFile then throws. Writes in the platform
         * default charset.
         */
        fun overwriteFile(
            path: String?,
            content: String?,
        ): Boolean {
            try {
                val file = File(path)
                if (file.exists()) {
                    file.delete()
                }
                file.createNewFile()
                val fileOutputStream = FileOutputStream(file)
                val bufferedWriter = BufferedWriter(OutputStreamWriter(fileOutputStream))
                bufferedWriter.write(content)
                bufferedWriter.flush()
                bufferedWriter.close()
                fileOutputStream.close()
            } catch (e: Exception) {
                return false
            }
            return true
        }

        /**
         * Returns null when the record is missing, empty, just copied from the older location (see
         * readRecordFile) or not parseable; exceptions are printed.
         */
        fun readFlyRecord(): FlyRecord? {
            try {
                val flyJsonString = readRecordFile(".flyRecord") ?: return null
                return Gson().fromJson(flyJsonString.toString(), FlyRecord::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        /**
         * Reads the record, or starts from count 0 and an empty list when none can be read,
         * appends the fly, raises flyCount by one and saves to the same .flyRecord path that
         * readRecordFile reads. An unparseable record is therefore replaced by a fresh one with
         * count 1.
         */
        fun recordFly(fly: FlyRecord.FlyType) {
            var flyRecord = readFlyRecord()
            if (flyRecord == null) {
                flyRecord = FlyRecord(0, ArrayList<FlyRecord.FlyType>())
            }
            flyRecord.flyCount += 1
            flyRecord.flyList.add(fly)
            saveFlyRecord(getDownloadDataPath() + "/.flyRecord", flyRecord)
        }

        /**
         * Returns null for a missing file; BitmapFactory.decodeFile also returns null when the
         * data can't be decoded, so both cases look the same to callers. Decodes at full size with
         * no sampling.
         */
        fun loadBitmap(path: String): Bitmap? {
            val file = File(path)
            if (!file.exists()) {
                return null
            }
            val bitmap = BitmapFactory.decodeFile(path)
            return bitmap
        }

        /**
         * 将输入流保存到指定目录的文件中
         * @param inputStream 要保存的输入流
         * @param directoryPath 保存文件的目录路径
         * @param fileName 文件名
         * @return 如果保存成功返回true，否则返回false
         */
        fun saveStreamToFile(
            inputStream: InputStream,
            directoryPath: String,
            fileName: String,
        ): Boolean {
            // An existing file of the same name is overwritten. On success both streams are closed
            // here, including the input stream the caller passed in; an IOException from opening
            // the file or from copyStream gives false.
            try {
                // 创建目录（如果不存在）
                val directory = File(directoryPath)
                if (!directory.exists()) {
                    directory.mkdirs()
                }

                // 创建文件
                val file = File(directory, fileName)

                // 创建输出流
                val outputStream = FileOutputStream(file)

                // 复制输入流到输出流
                copyStream(inputStream, outputStream)

                // 关闭流
                inputStream.close()
                outputStream.close()

                return true
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Keeps the count as plain decimal text: stored "4" becomes "5", while missing, empty or
         * non-numeric text such as "abc" restarts it at 1. Writes to the same data folder that
         * readRefRecord reads.
         */
        fun incrementRefRecord() {
            val refJsonString = readRefRecord()
            var refRecord = 1 // 初始值为1
            if (refJsonString != null) {
                try {
                    refRecord = refJsonString.toInt() + 1
                } catch (e: Exception) {
                    // 解析错误则保持refRecord为1
                }
            }
            writeTextFile(getDownloadDataPath() + "/.refRecord", refRecord.toString())
        }

        /**
         * 写入字符串到文件中
         * @param str 字符串
         * @param path 写入的目录
         * @param filename 文件名,包含尾缀，如x.txt
         */
        fun writeStringToFile(
            str: String?,
            path: String,
            filename: String,
        ): Boolean {
            // A null string writes an empty file. The folder is created first and any existing
            // file is replaced because append is false; only IOException is caught, leaving
            // isSuccess false.
            var isSuccess = false
            val text = str ?: ""
            try {
                val dir = File(path)
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                // 写入的文件路径
                val toPath = path + File.separator + filename
                // 文件写入流
                val br = BufferedWriter(FileWriter(toPath, false))
                br.write(text)
                br.flush()
                br.close()
                isSuccess = true
            } catch (e: IOException) {
            }
            return isSuccess
        }

        /**
         * A failed mkdirs is not reported; createDirectory returns whether the folder exists
         * afterwards.
         */
        fun ensureDirectory(dirPath: String) {
            val dir = File(dirPath)
            if (!dir.exists()) {
                dir.mkdirs()
            }
        }

        /**
         * Unlike writeStringToFile, does not create the parent folder, so a missing folder gives
         * false.
         */
        fun writeStringToPath(
            string: String,
            path: String,
        ): Boolean {
            try {
                val br = BufferedWriter(FileWriter(path, false))
                br.write(string)
                br.flush()
                br.close()
            } catch (e: IOException) {
                return false
            }
            return true
        }

        fun isHelpDocumentValid(): Boolean {
            val file = File(getHelpDocumentPath())
            return file.exists() && file.length() > 6000000 // 大于6000000字节有效
        }

        /**
         * 压缩文件或文件夹
         * @param srcFilePath 要压缩的文件或文件夹所在的目录（以分隔符结尾）
         * @param fileName 要压缩的文件或文件夹名，同时作为zip条目名
         * @param zos 写入的zip输出流，为null时不处理
         */
        fun addToZip(
            srcFilePath: String?,
            fileName: String?,
            zos: ZipOutputStream?,
        ) {
            // fileName doubles as the entry name, so entries are relative: srcFilePath "/a/" with
            // fileName "logs" yields entries such as "logs/x.txt". Recursion builds child names
            // with '/', the zip format's separator.
            if (zos == null) return

            try {
                val srcFile = File(srcFilePath + fileName)
                if (srcFile.isFile) {
                    val zipEntry = ZipEntry(fileName)
                    val fis = FileInputStream(srcFile)
                    // use closes the input file even when a write fails, but closeEntry is then
                    // skipped.
                    fis.use {
                        zos.putNextEntry(zipEntry)
                        val bufs = ByteArray(1024 * 4)
                        var len: Int
                        while (fis.read(bufs).also { len = it } != -1) {
                            zos.write(bufs, 0, len)
                        }
                        zos.closeEntry()
                    }
                } else {
                    // list() returns null for a missing or unreadable path; the size check then
                    // throws, and the exception is printed, so such a source adds nothing.
                    val fileList = srcFile.list()
                    if (fileList.size == 0) {
                        // Empty folders get an explicit entry ending in a separator so they appear
                        // after extraction; non-empty folders exist only through their files'
                        // paths.
                        zos.putNextEntry(ZipEntry(fileName + File.separator))
                        zos.closeEntry()
                    }
                    for (file in fileList) {
                        addToZip(srcFilePath, "$fileName/$file", zos)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 处理指定目录下的旧文件，保留最近的指定数量的文件，删除多余的旧文件
         * @param path 要处理的目录路径
         * @param keepCount 需要保留的文件数量
         */
        fun trimOldFiles(
            path: String,
            keepCount: Int,
        ) {
            // Deletes only the oldest entries by lastModified: 7 files with keepCount 5 deletes
            // the 2 oldest. Subfolders count toward the total and are removed only if empty, since
            // File.delete fails on non-empty folders. Nothing happens at or below keepCount.
            val directory = File(path)
            if (!directory.exists() || !directory.isDirectory) return

            val files = directory.listFiles()
            if (files != null && files.size > keepCount) {
                // 按修改时间排序文件（从旧到新）
                val byLastModified = { file1: File, file2: File ->
                    file1.lastModified().compareTo(file2.lastModified())
                }
                // Arrays.sort on objects is stable, so entries with equal timestamps keep their
                // listFiles order.
                Arrays.sort(files, byLastModified)

                // 删除多余的旧文件
                val filesToDelete = files.size - keepCount
                for (i in 0 until filesToDelete) {
                    if (files[i].exists()) {
                        files[i].delete()
                    }
                }
            }
        }

        fun zipFile(
            sourcePath: String?,
            targetZipFilePath: String,
        ): Boolean {
            try {
                val sourceFile = File(sourcePath)
                val regularExpression = "\\."
                // The archive is named after the part of the source name before its first dot:
                // "a.b.txt" gives "a.zip", a name without dots is used whole, and ".x" gives
                // ".zip". An existing archive of that name is overwritten.
                val pathName = sourceFile.name.split(regularExpression.toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                val targetZipFile =
                    File(targetZipFilePath + "/" + pathName[0] + ".zip")
                val zipOutputStream = ZipOutputStream(FileOutputStream(targetZipFile))
                // The source's parent plus a separator is the base, so every entry starts with the
                // source's own name. addToZip prints its errors instead of throwing, so true means
                // the archive was created and closed, not that every file went in.
                addToZip(sourceFile.parent + File.separator, sourceFile.name, zipOutputStream)
                zipOutputStream.finish()
                zipOutputStream.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Same steps as zipFile, but the caller picks the archive name and ".zip" is appended to
         * it.
         */
        fun zipDirectory(
            sourcePath: String?,
            targetZipFilePath: String,
            zipName: String,
        ): Boolean {
            try {
                val sourceFile = File(sourcePath)
                val targetZipFile = File(targetZipFilePath + File.separator + zipName + ".zip")
                val zipOutputStream = ZipOutputStream(FileOutputStream(targetZipFile))
                addToZip(sourceFile.parent + File.separator, sourceFile.name, zipOutputStream)
                zipOutputStream.finish()
                zipOutputStream.close()
                return true
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * Creates the destination's folders and file, then copies the whole source through
         * FileChannel.transferFrom. A missing source raises FileNotFoundException before the
         * destination is opened, which is swallowed, leaving the destination as it was, or empty
         * if just created; other IOExceptions reach the caller.
         */
        fun copyFile(
            srcFile: File?,
            destFile: File,
        ) {
            if (!destFile.parentFile.exists()) {
                destFile.parentFile.mkdirs()
            }

            if (!destFile.exists()) {
                destFile.createNewFile()
            }
            var src: FileChannel? = null
            var dst: FileChannel? = null
            try {
                src = FileInputStream(srcFile).channel
                dst = FileOutputStream(destFile).channel
                dst.transferFrom(src, 0, src.size())
            } catch (e: FileNotFoundException) {
            } finally {
                src?.close()
                dst?.close()
            }
        }

        /**
         * The new name is the source name with the suffix appended after any extension, e.g.
         * "a.jpg" with "_1" gives "a.jpg_1", and an existing file of that name is replaced.
         * Returns false for a null or missing source, an empty dstDir or a failed copy; errors
         * while closing are printed and do not change the result.
         */
        fun copyFileToDir(
            srcFile: File?,
            dstDir: String?,
            suffix: String?,
        ): Boolean {
            if (srcFile == null || !srcFile.exists()) {
                return false
            }
            if (TextUtils.isEmpty(dstDir)) {
                return false
            }
            val dstFileName = srcFile.name
            var fileName: String
            if (TextUtils.isEmpty(suffix)) {
                fileName = dstFileName
            } else {
                fileName = srcFile.getName() + suffix
            }
            val dstFile = File(dstDir + File.separator + fileName)
            if (dstFile.exists()) {
                dstFile.delete()
            }
            try {
                dstFile.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                val src = FileInputStream(srcFile).channel
                val dst = FileOutputStream(dstFile).channel
                try {
                    src.transferTo(0, src.size(), dst)
                } finally {
                    try {
                        src.close()
                        dst.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
                return false
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
            return true
        }

        /**
         * Copies src into dstDir as a child named after src: "/x/pics" into "/y" produces
         * /y/pics/.... Folders whose path text equals getPicturePreviewPath or getPictureRawPath
         * are skipped with their contents; the match is exact text, so another spelling of the
         * same folder is copied. Empty folders produce nothing, since only files are written and
         * copyFile creates their parents. Each child call returns its own result, which is not
         * read here.
         */
        fun copyRecursively(
            srcDir: String,
            dstDir: String,
        ): Boolean {
            try {
                val src = File(srcDir)
                val dst = File(dstDir, src.name)

                if (src.isDirectory) {
                    if (!TextUtils.equals(srcDir, getPicturePreviewPath()) &&
                        !TextUtils.equals(srcDir, getPictureRawPath())
                    ) {
                        for (child in src.list()) {
                            copyRecursively(File(src, child).path, dst.path)
                        }
                    }
                } else {
                    copyFile(src, dst)
                }
            } catch (e: Exception) {
                return false
            }

            return true
        }

        /**
         * Runs the two modes one after another on the calling thread.
         */
        fun processAllModes() {
            // 处理全景模式
            processModeTasks(RainbowMode.PANORAMA)
            // 处理延时模式
            processModeTasks(RainbowMode.TIME_LAPSE)
        }

        /**
         * For each task with isGeneratePictureOk set and an existing file, copies the file under
         * the same name into the app picture folder for PANORAMA or the app movie folder for any
         * other mode, then points task.filePath at the copy; the original stays in place. Returns
         * without saving when nothing loads or the list is empty, otherwise saves the list back
         * for the same mode even if no task changed.
         */
        fun processModeTasks(mode: RainbowMode) {
            val taskList = DownloadTaskStore.loadTaskList(mode) ?: return
            if (taskList.taskList == null || taskList.taskList.size <= 0) return

            for (task in taskList.taskList) {
                if (task.isGeneratePictureOk) {
                    val srcFile = File(task.filePath)
                    if (srcFile.exists()) {
                        val dstFile =
                            when (mode) {
                                RainbowMode.PANORAMA -> File(
                                    getPicturePath(),
                                    srcFile.name)
                                else -> File(getMovieDirPath(), srcFile.name)
                            }
                        copyFile(srcFile, dstFile)
                        task.filePath = dstFile.absolutePath
                    }
                }
            }
            DownloadTaskStore.saveTaskList(taskList, mode)
        }

        /**
         * Read and write failures are printed, end the copy early and are passed on to the caller.
         * Neither stream is closed here.
         */
        fun copyStream(
            inputStream: InputStream,
            outputStream: FileOutputStream,
        ) {
            // Copies in 1024-byte chunks until read returns -1; no flush is needed because
            // FileOutputStream writes straight through.
            val buffer = ByteArray(1024)
            var bytesRead: Int
            try {
                while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                    outputStream.write(buffer, 0, bytesRead)
                }
            } catch (e: IOException) {
                e.printStackTrace()
                throw e
            }
        }

        /**
         * Returns whether the path exists afterwards, so an existing folder gives true, and so
         * does a regular file at that path.
         */
        fun createDirectory(path: String): Boolean {
            try {
                val directory = File(path)
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                return directory.exists()
            } catch (e: IOException) {
                e.printStackTrace()
                return false
            }
        }

        /**
         * A .nomedia file makes Android's media scanner skip the folder. The folder must already
         * exist, otherwise createNewFile throws an IOException that reaches the caller.
         */
        fun createNoMediaFile(dir: String) {
            val noMediaFile = File(dir, ".nomedia")
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile()
            }
        }

        /**
         * Returns true whenever a regular file existed, whatever File.delete reports; folders and
         * missing paths give false.
         */
        fun deleteFile(dir: String): Boolean {
            val file = File(dir)
            if (file.exists() && file.isFile) {
                file.delete()
                return true
            }
            return false
        }

        /**
         * Removes only direct children, meaning files and empty subfolders since File.delete fails
         * on non-empty ones, and ignores each result; false means only that the path did not
         * exist.
         */
        fun deleteFilesInDirectory(dir: String): Boolean {
            val directory = File(dir)
            if (!directory.exists()) {
                return false
            }
            val files = directory.listFiles()
            for (file in files) {
                file.delete()
            }
            return true
        }

        /**
         * Gives the creation time in milliseconds since the epoch. When reading the attributes
         * fails, the error is printed and attrs!! then throws NullPointerException to the caller.
         * On file systems without a creation stamp the value is implementation-specific, often the
         * last-modified time.
         */
        fun getCreationTime(file: File): Long {
            val path = file.toPath()
            val attrs: BasicFileAttributes? = try {
                Files.readAttributes(
                    path,
                    BasicFileAttributes::class.java)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
            return attrs!!.creationTime().toMillis()
        }
    }
}
