/*
 * Stores imported map missions on external storage as one directory per imported file, under a
 * hidden ".rainbow/shp" folder, with each mission serialized by Gson into its own UTF-8 text file
 * named after the mission. Saving walks a RainbowKmlFile and writes its missions. Listing reads
 * every directory back, parses each file into a KmlImportMission and groups them into
 * KmlImportFile entries. Deletion removes a whole file directory or a single mission file.
 * getShpFileList and saveShp create their folders at call time, but all file reading and writing
 * runs only when the returned Observable is subscribed.
 */
package mobi.selrorex.drone.data.shpFile

import android.os.Build
import android.text.TextUtils
import com.google.gson.Gson
import io.reactivex.rxjava3.core.Observable
import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.util.Arrays
import java.util.LinkedList
import mobi.selrorex.drone.data.kml.RainbowKmlFile
import mobi.selrorex.drone.data.kml.RainbowKmlMission
import mobi.selrorex.drone.util.StorageUtils
import unnamed.FileDigest
import unnamed.GeoPoint
import unnamed.KmlImportFile
import unnamed.KmlImportLine
import unnamed.KmlImportMission
import unnamed.KmlImportPoint
import unnamed.KmlImportPolygon
import unnamed.KmlImportShapes

/**
 * 本地SHP管理
 * 1.目录和名称
 * 2.保存、读取、删除相关模块
 *
 */
object LocalShpManager {

    /**
     * Root folder path, set once in init from StorageUtils; getDirPath asserts it is non-null
     * before use.
     */
    private var mDir: String? = null
    val FILE_NAME = ".rainbow"
    val SHP = "shp"

    init {
        this.mDir = StorageUtils.getExternalFilesPath() + File.separator + FILE_NAME
    }

    /**
     * Deletes plain files, recurses into subdirectories and then removes the directory itself.
     * Returns false for null, a missing path or a non-directory; otherwise it returns the final
     * delete result, which is false if any child was left behind.
     */
    private fun deleteDirWihtFile(dir: File?): Boolean {
        if (dir == null || !dir.exists() || !dir.isDirectory) {
            return false
        }
        for (file in dir.listFiles()) {
            if (file.isFile) {
                file.delete()
            } else if (file.isDirectory) {
                deleteDirWihtFile(file)
            }
        }
        return dir.delete()
    }

    /**
     * Emits true only if the directory named after the imported file was removed; a missing
     * directory emits false.
     */
    fun deleteShpFile(kmlImportFile: KmlImportFile): Observable<Boolean> {
        return Observable.create {
            val dirPath = getDirPath()
            it.onNext(deleteDirWihtFile(File(dirPath, kmlImportFile.getName())))
            it.onComplete()
        }
    }

    fun deleteShpMission(kmlImportMission: KmlImportMission): Observable<Boolean> {
        return Observable.create {
            val path = getDirPath() + File.separator + kmlImportMission.getFileName()
            // The mission's file directory is created if absent, so deleting a mission that is not
            // there emits false instead of failing on the path.
            StorageUtils.ensureDirectory(path)
            it.onNext(File(path, kmlImportMission.getName()).delete())
            it.onComplete()
        }
    }

    /**
     * Builds <root>/shp, ensuring the root before its child, so every caller gets an existing
     * folder.
     */
    private fun getDirPath(): String {
        val path = mDir + File.separator + SHP
        StorageUtils.ensureDirectory(mDir!!)
        StorageUtils.ensureDirectory(path)
        return path
    }

    /**
     * Returns and creates <root>/shp/<fileName>; saveShp uses it as the folder for one imported
     * file's missions.
     */
    fun getFileSavePath(fileName: String): String {
        val path = getDirPath() + File.separator + fileName
        StorageUtils.ensureDirectory(path)
        return path
    }

    /**
     * Lines are joined without separators, so line breaks are dropped; this suits the single-line
     * JSON that Gson writes by default. The streams are closed in finally even when reading
     * throws.
     */
    @Throws(IOException::class)
    private fun getFileString(file: File): String {

        val str = StringBuilder()
        val input = FileInputStream(file)

        val inReader = InputStreamReader(input, "utf-8")

        val bufReader = BufferedReader(inReader)

        try {
            while (true) {
                val line = bufReader.readLine() ?: break
                str.append(line)
            }
        } finally {
            bufReader.close()
            inReader.close()
            input.close()
        }
        return str.toString()
    }

    /**
     * 获取本地保存的SHP文件列表
     */
    fun getShpFileList(): Observable<List<KmlImportFile>> {
        val dirPath = getDirPath()
        StorageUtils.ensureDirectory(dirPath)
        return Observable.create {
            val tasks = LinkedList<KmlImportFile>()
            val files = File(dirPath).listFiles()
            if (files != null) {
                // Sorts oldest-modified first; for example, a folder modified at 1000 ms is listed
                // before one modified at 2000 ms.
                Arrays.sort(files) { file, t1 -> file.lastModified().compareTo(t1.lastModified()) }
            }
            for (file in files) {
                // Only directories stand for imported files; loose files at this level are
                // ignored.
                if (!file.isDirectory) {
                    continue
                }
                val kmlImportFile = KmlImportFile()
                kmlImportFile.setName(file.name)

                // Creation time is read only on API 26 and above; older devices get an empty
                // string.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    kmlImportFile.setCreateTime(FileDigest.formatTime(StorageUtils.getCreationTime(file)))
                } else {
                    kmlImportFile.setCreateTime("")
                }

                for (missFile in file.listFiles()) {
                    val fileString = getFileString(missFile)
                    // Empty mission files are skipped, and files that fail to parse are dropped,
                    // so one broken mission does not stop the rest from being listed.
                    if (TextUtils.isEmpty(fileString)) {
                        continue
                    }
                    try {
                        val mission = parseShpMission(fileString)
                        kmlImportFile.getMissionList().add(mission)
                    } catch (e: Exception) {
                        continue
                    }

                }
                tasks.add(kmlImportFile)
            }
            it.onNext(tasks)
            it.onComplete()
        }
    }

    /**
     * Writes each mission as JSON to <root>/shp/<kmlFile.name>/<mission name>, overwriting a file
     * of the same name, so two missions with equal names leave only the later one. Emits true only
     * if every write and close succeeded; a failure is recorded and the loop moves on to the next
     * mission.
     */
    fun saveShp(kmlFile: RainbowKmlFile): Observable<Boolean>? {
        val dirPath = getFileSavePath(kmlFile.name)
        return Observable.create {
            var failed = false
            for (kmlMission in kmlFile.missionList) {
                val fileName = kmlMission.name
                val missionJson =
                    Gson().toJson(kmlMission, RainbowKmlMission::class.java)
                val file = File(dirPath, fileName)
                // Opening the stream sits outside the try, so an open failure is not counted in
                // failed and instead ends the Observable with an error.
                val outputStream = FileOutputStream(file)
                val outputStreamWriter = OutputStreamWriter(outputStream, "utf-8")
                var bufferedWriter: BufferedWriter? = null
                try {
                    bufferedWriter = BufferedWriter(outputStreamWriter)
                    bufferedWriter.write(missionJson)
                } catch (e: Exception) {
                    e.printStackTrace()
                    failed = true
                } finally {
                    try {
                        bufferedWriter!!.close()
                        outputStreamWriter.close()
                        outputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        failed = true
                    }
                }
            }
            it.onNext(!failed)
            it.onComplete()
        }
    }

    /**
     * Rebuilds the import model from stored JSON by copying name, place and fileName, then
     * recreating points, lines and polygons as new KmlImportPoint objects with fresh GeoPoints. A
     * null location or point list throws here, and getShpFileList catches that and skips the
     * mission.
     */
    private fun parseShpMission(missionStr: String): KmlImportMission {
        val kmlMission = Gson().fromJson(missionStr, RainbowKmlMission::class.java)
        val mission = KmlImportMission()
        mission.setName(kmlMission.name)
        mission.setPlace(kmlMission.place)
        mission.setFileName(kmlMission.fileName)

        val shapes = KmlImportShapes()
        val points = LinkedList<KmlImportPoint>()
        for (point in kmlMission.points) {
            val kmlPoint = KmlImportPoint()
            kmlPoint.setName(point.name)
            kmlPoint.setLocation(GeoPoint(point.location!!.latitude, point.location!!.longitude))
            kmlPoint.setHeight(point.height)
            points.add(kmlPoint)
        }
        shapes.setPoints(points)

        // Each line keeps its own point list in stored order.
        val lines = LinkedList<KmlImportLine>()
        for (line in kmlMission.lines) {
            val kmlLine = KmlImportLine()
            kmlLine.setName(line.name)

            val pList = LinkedList<KmlImportPoint>()
            for (point in line.points!!) {
                val kmlPoint = KmlImportPoint()
                kmlPoint.setName(point.name)
                kmlPoint.setLocation(GeoPoint(point.location!!.latitude, point.location!!.longitude))
                kmlPoint.setHeight(point.height)
                pList.add(kmlPoint)
            }
            kmlLine.setPoints(pList)
            lines.add(kmlLine)
        }
        shapes.setLines(lines)

        // Polygons are copied the same way as lines, and their vertex order is preserved.
        val polygons = LinkedList<KmlImportPolygon>()
        for (polygon in kmlMission.polygons) {
            val kmlPolygon = KmlImportPolygon()
            kmlPolygon.setName(polygon.name)
            val pList = LinkedList<KmlImportPoint>()
            for (point in polygon.points!!) {
                val kmlPoint = KmlImportPoint()
                kmlPoint.setName(point.name)
                kmlPoint.setLocation(GeoPoint(point.location!!.latitude, point.location!!.longitude))
                kmlPoint.setHeight(point.height)
                pList.add(kmlPoint)
            }
            kmlPolygon.setPoints(pList)
            polygons.add(kmlPolygon)
        }
        shapes.setPolygons(polygons)

        mission.setShapes(shapes)
        return mission
    }
}
