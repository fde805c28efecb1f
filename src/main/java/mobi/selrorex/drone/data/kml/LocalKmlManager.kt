/*
 * Keeps KML imports under a "kml" folder inside a ".rainbow" folder in the app's external files
 * storage, and lists, reads, copies, exports and deletes them. Reading goes through readKmlFile: a
 * folder is read as one Gson JSON mission per file and converted by toKmlProperty, while a single
 * file is given to KmlParser, whose ParseCallback turns the parsed shapes into missions with
 * toMissionList. Export goes the other way: buildKmlFile turns shapes into the Rainbow* types, and
 * exportKmlFile writes one JSON file per mission into a freshly recreated folder named after the
 * export. Most I/O methods return an Observable that does its work on subscription, emits one
 * value and completes. Several of them turn caught exceptions into false or an empty list. The
 * only shared state is the base directory path.
 */
package mobi.selrorex.drone.data.kml

import android.net.Uri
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
import java.util.ArrayList
import java.util.Arrays
import java.util.Comparator
import java.util.LinkedList
import java.util.Locale
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.ui.home.waypoint.KmlParser
import mobi.selrorex.drone.util.StorageUtils
import unnamed.FileDigest
import unnamed.GeoPoint
import unnamed.KmlImportFile
import unnamed.KmlImportMission
import unnamed.KmlImportPolygon
import unnamed.KmlImportLine
import unnamed.KmlImportPoint
import unnamed.KmlImportShapes

object LocalKmlManager {

    private val KML_DIR_NAME = "kml"
    private val FILE_EXTENSION = ".rainbow"
    /**
     * Set once, when the object is first used. The FILE_EXTENSION string is reused here as a
     * folder name, so imports live at <external files>/.rainbow/kml.
     */
    private var baseDirectory = StorageUtils.getExternalFilesPath() + File.separator + FILE_EXTENSION

    /**
     * Passes the parent first and then the child to StorageUtils.ensureDirectory before returning
     * the path, so every caller that needs the import folder goes through this step.
     */
    fun getKmlDirectory(): String {
        val directory = baseDirectory + File.separator + KML_DIR_NAME
        StorageUtils.ensureDirectory(baseDirectory)
        StorageUtils.ensureDirectory(directory)
        return directory
    }

    /**
     * ensureDirectory runs when this is called, not on subscription. A missing file emits an empty
     * KmlImportFile rather than an error. An exception from readKmlFile is not caught here, so it
     * reaches subscribers through onError.
     */
    fun loadKmlFrom(name: String, dirPath: String): Observable<KmlImportFile> {
        StorageUtils.ensureDirectory(dirPath)
        return Observable.create { emitter ->
            val file = File(dirPath, name)
            if (file.exists()) {
                emitter.onNext(readKmlFile(file))
            } else {
                emitter.onNext(KmlImportFile())
            }
            emitter.onComplete()
        }
    }

    fun observeKmlFiles(): Observable<List<KmlImportFile>> {
        val kmlFolder = getKmlDirectory()
        StorageUtils.ensureDirectory(kmlFolder)
        return Observable.create { emitter ->
            val result: MutableList<KmlImportFile> = LinkedList<KmlImportFile>()
            val dir = File(kmlFolder)
            // listFiles returns null when the path is not a readable directory. In that case the
            // empty result list is still emitted.
            val files = dir.listFiles()
            if (files != null) {
                // Sorted newest first, then reversed by the index-0 inserts below. For example,
                // files modified at times 30, 20 and 10 end up in the list as 10, 20, 30.
                Arrays.sort(files) { file1: File, file2: File ->
                    file2.lastModified().compareTo(file1.lastModified())
                }
                for (file in files) {
                    val kmlImportFile = KmlImportFile()
                    kmlImportFile.name = file.name
                    // Creation time is read only on API level 26 (O) and above. Older devices get
                    // an empty time string.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        kmlImportFile.time = FileDigest.formatTime(StorageUtils.getCreationTime(file))
                    } else {
                        kmlImportFile.time = ""
                    }
                    // Oldest first: the list adapter binds rows from the end, so the newest file shows on top.
                    result.add(0, kmlImportFile)
                }
            }
            emitter.onNext(result)
            emitter.onComplete()
        }
    }

    /**
     * Emits the missions of the named entry in the import folder. A missing entry or any
     * exception, including a parse failure, emits an empty list, so subscribers never see onError
     * from this method.
     */
    fun observeImportedFile(kmlImportFile: KmlImportFile): Observable<List<KmlImportMission>> {
        val kmlFolder = getKmlDirectory()
        return Observable.create { emitter ->
            try {
                var path: String
                path = "$kmlFolder${File.separator}${kmlImportFile.name}"
                val file = File(path)
                if (!file.exists()) {
                    emitter.onNext(LinkedList())
                    emitter.onComplete()
                    return@create
                }
                val mysdFile = readKmlFile(file)
                emitter.onNext(mysdFile.missions)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onNext(LinkedList())
                emitter.onComplete()
            }
        }
    }

    /**
     * True only for a directory. A plain file with the same name gives false.
     */
    fun kmlFolderExists(folderName: String): Boolean {
        val kmlFolder = getKmlDirectory()
        val folder = File(kmlFolder, folderName)
        return folder.exists() && folder.isDirectory
    }

    /**
     * Expects the JSON written by exportKmlFile. Malformed text makes Gson throw. readKmlFile
     * catches that and skips the file, and it never passes empty text here.
     */
    fun parseMission(str: String): KmlImportMission {
        val rainbowKmlMission: RainbowKmlMission = Gson().fromJson(str, RainbowKmlMission::class.java)
        return toKmlProperty(rainbowKmlMission)
    }

    /**
     * Copies the mission's name, place and fileName, then rebuilds its points, lines and polygons
     * as KmlImport types, keeping order and heights. Any item without a name takes the mission
     * name. For example, a point with no name in mission "Field A" becomes "Field A". Points
     * nested in lines and polygons also fall back to the mission name, not their line's or
     * polygon's name. toMissionList differs here. A null location or a null points list throws
     * NullPointerException through the !! operators.
     */
    fun toKmlProperty(rainbowKmlMission: RainbowKmlMission): KmlImportMission {
        val kmlImportMission = KmlImportMission()
        kmlImportMission.name = rainbowKmlMission.name
        kmlImportMission.place = rainbowKmlMission.place
        kmlImportMission.fileName = rainbowKmlMission.fileName
        val kmlPropertyShape = KmlImportShapes()
        val points = LinkedList<KmlImportPoint>()
        for (kmlPoint in rainbowKmlMission.points) {
            val point = KmlImportPoint()
            if (TextUtils.isEmpty(kmlPoint.name)) {
                point.name = kmlImportMission.name
            } else {
                point.name = kmlPoint.name
            }
            point.geoPoint = GeoPoint(kmlPoint.location!!.latitude, kmlPoint.location!!.longitude)
            point.height = kmlPoint.height
            points.add(point)
        }
        kmlPropertyShape.kmlPoints = points
        val lines = LinkedList<KmlImportLine>()
        for (kmlLine in rainbowKmlMission.lines) {
            val line = KmlImportLine()
            if (TextUtils.isEmpty(kmlLine.name)) {
                line.name = kmlImportMission.name
            } else {
                line.name = kmlLine.name
            }
            val linePoints = LinkedList<KmlImportPoint>()
            for (kmlPoint in kmlLine.points!!) {
                val point = KmlImportPoint()
                if (TextUtils.isEmpty(kmlPoint.name)) {
                    point.name = kmlImportMission.name
                } else {
                    point.name = kmlPoint.name
                }
                point.geoPoint = GeoPoint(kmlPoint.location!!.latitude, kmlPoint.location!!.longitude)
                point.height = kmlPoint.height
                linePoints.add(point)
            }
            line.points = linePoints
            lines.add(line)
        }
        kmlPropertyShape.kmlLines = lines
        val polygons = LinkedList<KmlImportPolygon>()
        for (polygon in rainbowKmlMission.polygons) {
            val kmlPolygon = KmlImportPolygon()
            if (TextUtils.isEmpty(polygon.name)) {
                kmlPolygon.name = kmlImportMission.name
            } else {
                kmlPolygon.name = polygon.name
            }
            val polygonPoints = LinkedList<KmlImportPoint>()
            for (kmlPoint in polygon.points!!) {
                val point1 = KmlImportPoint()
                if (TextUtils.isEmpty(kmlPoint.name)) {
                    point1.name = kmlImportMission.name
                } else {
                    point1.name = kmlPoint.name
                }
                point1.geoPoint = GeoPoint(kmlPoint.location!!.latitude, kmlPoint.location!!.longitude)
                point1.height = kmlPoint.height
                polygonPoints.add(point1)
            }
            kmlPolygon.points = polygonPoints
            polygons.add(kmlPolygon)
        }
        kmlPropertyShape.kmlPolygons = polygons
        kmlImportMission.shapes = kmlPropertyShape
        return kmlImportMission
    }

    /**
     * Renames duplicate shape names in place first, so the caller's shapes are changed. Each shape
     * then becomes one mission with place "UNKNOWN", and its points, lines and polygons become
     * serialisable Rainbow* types. Names of lines and polygons are not carried over, only the
     * names of their points. If a new line or polygon has a null points list, the ?. calls drop
     * its points without error. The file time is the current wall-clock time.
     */
    fun buildKmlFile(kmlPropertyList: List<KmlImportShapes>, fileName: String): RainbowKmlFile {
        val kmlFile = RainbowKmlFile()
        kmlFile.name = fileName
        kmlFile.time = FileDigest.formatTime(System.currentTimeMillis())
        renameDuplicateNames(kmlPropertyList)
        for (shape in kmlPropertyList) {
            val mission = RainbowKmlMission()
            mission.name = shape.kmlName
            mission.place = "UNKNOWN"
            mission.fileName = fileName
            for (point in shape.kmlPoints) {
                val location = RainbowKmlLocation(
                    point.geoPoint.latitude, point.geoPoint.longitude)
                mission.points.add(RainbowKmlPoint(point.name, location, point.height))
            }
            for (kmlLine in shape.kmlLines) {
                val line = RainbowKmlLine()
                for (point in kmlLine.points) {
                    val location = RainbowKmlLocation(
                        point.geoPoint.latitude, point.geoPoint.longitude)
                    line.points?.add(RainbowKmlPoint(point.name, location, point.height))
                }
                mission.lines.add(line)
            }
            for (polygon in shape.kmlPolygons) {
                val kmlPolygon = RainbowKmlPolygon()
                for (point in polygon.points) {
                    val location = RainbowKmlLocation(
                        point.geoPoint.latitude, point.geoPoint.longitude)
                    kmlPolygon.points?.add(RainbowKmlPoint(point.name, location, point.height))
                }
                mission.polygons.add(kmlPolygon)
            }
            kmlFile.missionList.add(mission)
        }
        for (mission in kmlFile.missionList) {
            if (mission.points.isNotEmpty()) {
                val point = mission.points[0]
            } else if (mission.lines.isNotEmpty()) {
                val points = mission.lines[0].points
                if (!points.isNullOrEmpty() && points[0] != null) {
                    val point = points[0]
                }
            } else if (mission.polygons.isNotEmpty()) {
                val points = mission.polygons[0].points
                if (!points.isNullOrEmpty() && points[0] != null) {
                    val point = points[0]
                }
            }
        }
        return kmlFile
    }

    /**
     * The file must not be null, or !! throws. A directory is treated as exported JSON missions
     * and a regular file as KML text. Anything else returns a KmlImportFile with only its name and
     * time set.
     */
    fun readKmlFile(file: File?): KmlImportFile {
        val importFile = KmlImportFile()
        importFile.name = file!!.name
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importFile.time = FileDigest.formatTime(StorageUtils.getCreationTime(file))
        } else {
            importFile.time = ""
        }
        if (file.isDirectory) {
            val children = file.listFiles()
            if (children != null) {
                // Sorting by name makes mission order follow file names. For example, "Route-1",
                // "Point" and "Route" load as "Point", "Route", "Route-1".
                if (children.size > 1) {
                    children.sortWith(FileNameComparator())
                }
                for (child in children) {
                    // Subfolders and empty files are skipped. A file that fails to parse is logged
                    // and skipped, so the other missions still load.
                    if (!child.isFile) continue
                    val str = readFileText(child)
                    if (TextUtils.isEmpty(str)) continue
                    try {
                        val mission = parseMission(str)
                        importFile.missions.add(mission)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } else if (file.isFile) {
            // For a KML file, missions are added by ParseCallback.onSuccess, not in this method.
            // Whether they are present when this returns depends on when KmlParser calls back.
            try {
                val parser = KmlParser()
                parser.loadFromFileAsync(file, ParseCallback(importFile, file))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return importFile
    }

    /**
     * createKmlFolder deletes any existing folder of the same name, so exporting again replaces
     * every earlier mission file. An invalid export name makes require throw, and that becomes
     * onError. Missions are written as files named after the mission. When the input came from
     * buildKmlFile, names have already been made distinct, so two missions do not write to the
     * same file.
     */
    fun exportKmlFile(kmlFile: RainbowKmlFile): Observable<Boolean> {
        return Observable.create { emitter ->
            val folder = createKmlFolder(kmlFile.name)
            var success = true
            for (mission in kmlFile.missionList) {
                var name = mission.name
                // A mission with an empty name is written under the export name instead.
                if (TextUtils.isEmpty(mission.name)) {
                    name = kmlFile.name
                }
                val str = Gson().toJson(mission, RainbowKmlMission::class.java)
                val out = File(folder, name)
                // Skips any mission whose name would resolve outside the export folder, such as
                // "../x", and marks the whole export as failed while still writing the rest.
                if (!isInsideDirectory(File(folder), out)) {
                    success = false
                    continue
                }
                // An exception while opening this stream is not caught here and ends the
                // Observable with onError.
                val fileOutputStream = FileOutputStream(out)
                val outputStreamWriter = OutputStreamWriter(fileOutputStream, "utf-8")
                var bufferedWriter: BufferedWriter? = null
                try {
                    bufferedWriter = BufferedWriter(outputStreamWriter)
                    bufferedWriter.write(str)
                } catch (e: Exception) {
                    e.printStackTrace()
                    success = false
                } finally {
                    try {
                        // Closing bufferedWriter first flushes the buffered JSON to disk. The two
                        // closes after it act on streams that closing the buffered writer has
                        // already closed.
                        bufferedWriter!!.close()
                        outputStreamWriter.close()
                        fileOutputStream.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                        success = false
                    }
                }
            }
            emitter.onNext(success)
            emitter.onComplete()
        }
    }

    /**
     * Copies a document picked through the content resolver into the import folder. An existing
     * file with the same name is replaced. Any failure emits false rather than an error.
     */
    fun importKmlFile(sourceUri: Uri, fileName: String): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                var newKmlFileName = fileName
                // The extension check ignores case. "Route.KML" is kept as it is, while "Route"
                // becomes "Route.kml".
                if (!newKmlFileName.lowercase(Locale.ROOT).endsWith(".kml")) {
                    newKmlFileName += ".kml"
                }
                val finalPath = getKmlDirectory() + File.separator + newKmlFileName
                val folder = File(getKmlDirectory())
                StorageUtils.ensureDirectory(folder.absolutePath)
                val file = File(finalPath)
                // Rejects names that resolve outside the import folder before anything is deleted
                // or written.
                if (!isInsideDirectory(folder, file)) {
                    emitter.onNext(false)
                    emitter.onComplete()
                    return@create
                }
                if (file.exists()) {
                    file.delete()
                }
                val inputStream = HelperApp.getAppContext().contentResolver.openInputStream(sourceUri)
                if (inputStream == null) {
                    emitter.onNext(false)
                    emitter.onComplete()
                    return@create
                }
                inputStream.use { input ->
                    FileOutputStream(file).use { os ->
                        val buf = ByteArray(1024)
                        var read: Int
                        // Copies in 1024-byte chunks until read returns -1 at the end of the
                        // stream. The use blocks close both streams even if a write throws.
                        while ((input.read(buf).also { read = it }) > 0) {
                            os.write(buf, 0, read)
                        }
                    }
                }
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onNext(false)
                emitter.onComplete()
            }
        }
    }

    fun onFileRemoved(fileName: String) {
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the prefix test. With base ".../kml",
     * "a" passes and "../a" fails. Appending the separator means ".../kml2" does not match
     * ".../kml", and the base folder itself never counts as inside. canonicalPath can throw
     * IOException.
     */
    private fun isInsideDirectory(base: File, target: File): Boolean {
        val basePath = base.canonicalPath
        val targetPath = target.canonicalPath
        return targetPath.startsWith(basePath + File.separator)
    }

    /**
     * Changes the given shapes in place and keeps them, so the returned missions share those shape
     * objects. Missing names are filled top down. A shape without a name takes the file name. A
     * line or polygon without a name takes the mission name. Its unnamed points take the name of
     * their line or polygon, and loose points take the mission name. The result is then written
     * back to shape.kmlName, so later calls see names everywhere.
     */
    fun toMissionList(kmlPropertyList: List<KmlImportShapes>, fileName: String): List<KmlImportMission> {
        val missionList: MutableList<KmlImportMission> = LinkedList<KmlImportMission>()
        renameDuplicateNames(kmlPropertyList)
        for (shape in kmlPropertyList) {
            val mission = KmlImportMission()
            mission.name = if (TextUtils.isEmpty(shape.kmlName)) fileName else shape.kmlName
            mission.place = "UNKNOWN"
            mission.fileName = fileName
            for (point in shape.kmlPoints) {
                if (TextUtils.isEmpty(point.name)) {
                    point.name = mission.name
                }
            }
            for (line in shape.kmlLines) {
                if (TextUtils.isEmpty(line.name)) {
                    line.name = mission.name
                }
                for (point in line.points) {
                    if (TextUtils.isEmpty(point.name)) {
                        point.name = line.name
                    }
                }
            }
            for (polygon in shape.kmlPolygons) {
                if (TextUtils.isEmpty(polygon.name)) {
                    polygon.name = mission.name
                }
                for (point in polygon.points) {
                    if (TextUtils.isEmpty(point.name)) {
                        point.name = polygon.name
                    }
                }
            }
            if (TextUtils.isEmpty(shape.kmlName)) {
                shape.kmlName = mission.name
            }
            mission.shapes = shape
            missionList.add(mission)
        }
        return missionList
    }

    /**
     * Recurses into subfolders, creating each one before filling it, and overwrites existing
     * target files. A null source throws through !!. A source that cannot be listed is skipped
     * without error. I/O exceptions go to the caller.
     */
    fun copyDirectory(source: File?, destination: File?) {
        val files = source!!.listFiles()
        if (files == null) return
        for (file in files) {
            val target = File(destination, file.name)
            if (file.isDirectory) {
                target.mkdirs()
                copyDirectory(file, target)
            } else {
                FileInputStream(file).use { fileInputStream ->
                    FileOutputStream(target).use { fileOutputStream ->
                        fileInputStream.copyTo(
                            fileOutputStream
                        )
                    }
                }
            }
        }
    }

    /**
     * Copies an entry of the import folder, either a file or an exported folder, to savePath under
     * the same name. For example, name "farm" with savePath "out" gives "out/farm". Anything
     * already at the destination is deleted first, so the copy never merges with old content. A
     * missing source or any exception emits false.
     */
    fun copyKmlTo(name: String, savePath: String): Observable<Boolean> {
        return Observable.create { emitter ->
            try {
                val sourcePath = "${getKmlDirectory()}${File.separator}$name"
                val destPath = "$savePath${File.separator}$name"
                val source = File(sourcePath)
                if (!source.exists()) {
                    emitter.onNext(false)
                    emitter.onComplete()
                    return@create
                }
                val destination = File(destPath)
                if (destination.exists()) {
                    if (destination.isDirectory) {
                        destination.deleteRecursively()
                    } else {
                        destination.delete()
                    }
                }
                if (source.isDirectory) {
                    destination.mkdirs()
                    copyDirectory(source, destination)
                } else {
                    // Only the single-file branch needs the parent created. The directory branch
                    // makes the whole destination path with mkdirs above.
                    destination.parentFile?.mkdirs()
                    FileInputStream(source).use { fileInputStream ->
                        FileOutputStream(destination).use { fileOutputStream ->
                            fileInputStream.copyTo(
                                fileOutputStream
                            )
                        }
                    }
                }
                emitter.onNext(true)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                emitter.onNext(false)
                emitter.onComplete()
            }
        }
    }

    /**
     * Uses plain String.compareTo, which is case-sensitive, so "Z.json" sorts before "a.json".
     */
    private class FileNameComparator : Comparator<File> {
        override fun compare(file1: File, file2: File): Int {
            return file1.name.compareTo(file2.name)
        }
    }

    /**
     * Links a KmlParser result back to the KmlImportFile that readKmlFile returned. It appends,
     * and never replaces, that file's missions, using the source file name as the fallback mission
     * name. A null shape list or an error leaves the missions unchanged.
     */
    private class ParseCallback(
        private val importFile: KmlImportFile,
        private val file: File
    ) : KmlParser.ResultCallback {
        override fun onError(tr: Throwable?) {
        }

        override fun onSuccess(shapes: List<KmlImportShapes>?) {
            if (shapes != null) {
                val missions = toMissionList(shapes, file.name)
                importFile.missions.addAll(missions)
            }
        }
    }

    /**
     * Deletes everything under the path before creating it again, so the folder always starts out
     * empty.
     */
    fun recreateDirectory(path: String) {
        val file = File(path)
        if (file.exists()) {
            file.deleteRecursively()
        }
        file.mkdirs()
    }

    /**
     * The require check throws IllegalArgumentException for names that leave the import folder. An
     * empty name is rejected too, because ".../kml/" resolves to the folder itself.
     */
    fun createKmlFolder(name: String): String {
        val folder = getKmlDirectory() + File.separator + name
        require(isInsideDirectory(File(getKmlDirectory()), File(folder))) { "Invalid folder name" }
        recreateDirectory(folder)
        return folder
    }

    /**
     * Returns only the result of deleting the top-level file or folder. Child delete results are
     * ignored, but a child left behind makes the final directory delete fail, so the result is
     * false. A null or missing file also gives false.
     */
    fun deleteRecursively(file: File?): Boolean {
        if (file == null || !file.exists()) {
            return false
        }
        if (file.isFile) {
            return file.delete()
        }
        if (file.isDirectory) {
            for (child in file.listFiles()) {
                if (child.isFile) {
                    child.delete()
                } else if (child.isDirectory) {
                    deleteRecursively(child)
                }
            }
            return file.delete()
        }
        return false
    }

    /**
     * Removes a whole import, whether it is a single KML file or an export folder. onFileRemoved
     * is called only when deletion succeeded.
     */
    fun observeDeleteImported(kmlImportFile: KmlImportFile): Observable<Boolean> {
        return Observable.create { emitter ->
            val kmlFolder = getKmlDirectory()
            val file = File(kmlFolder, kmlImportFile.name)
            val success = deleteRecursively(file)
            if (success) {
                onFileRemoved(kmlImportFile.name)
            }
            emitter.onNext(success)
            emitter.onComplete()
        }
    }

    /**
     * Follows the layout exportKmlFile writes: kml/<fileName>/<mission name>. delete gives false
     * when the file is missing.
     */
    fun observeDeleteMission(kmlImportMission: KmlImportMission): Observable<Boolean> {
        return Observable.create { emitter ->
            val kmlFolder = getKmlDirectory()
            val folderPath = kmlFolder + File.separator + kmlImportMission.fileName
            StorageUtils.ensureDirectory(folderPath)
            val file = File(folderPath, kmlImportMission.name)
            val success = file.delete()
            emitter.onNext(success)
            emitter.onComplete()
        }
    }

    /**
     * Reads as UTF-8 line by line and joins the lines with no separator. For example, lines "ab"
     * and "cd" come back as "abcd". That is harmless for the JSON parsed from here, because raw
     * line breaks in JSON can only be whitespace between tokens.
     */
    fun readFileText(file: File): String {
        FileInputStream(file).use { fileInputStream ->
            InputStreamReader(fileInputStream, "utf-8").use { inputStreamReader ->
                BufferedReader(inputStreamReader).use { bufferedReader ->
                    val builder = StringBuilder()
                    var string: String?
                    while (bufferedReader.readLine().also { string = it } != null) {
                        builder.append(string)
                    }
                    return builder.toString()
                }
            }
        }
    }

    // Splits a mission into one mission per point, per line and per polygon.
    fun splitMissionBlend(kmlMissionBlend: KmlImportMission): List<KmlImportMission> {
        // Output order is all points, then all lines, then all polygons. For example, 2 points and
        // 1 line give 3 missions: point, point, line. Each copies name, fileName and place. The
        // single shapes are the same objects as in the source mission, not copies, so editing one
        // changes the original.
        val missionList = ArrayList<KmlImportMission>()
        if (!kmlMissionBlend.shapes.kmlPoints.isEmpty()) {
            for (i in 0 until kmlMissionBlend.shapes.kmlPoints.size) {
                val shape = KmlImportShapes()
                shape.kmlName = kmlMissionBlend.name
                val point: KmlImportPoint? = kmlMissionBlend.shapes.kmlPoints[i]
                shape.kmlPoints = PointSingleList(point)
                shape.kmlLines = ArrayList()
                shape.kmlPolygons = ArrayList()
                val mission = KmlImportMission()
                mission.name = kmlMissionBlend.name
                mission.fileName = kmlMissionBlend.fileName
                mission.place = kmlMissionBlend.place
                mission.shapes = shape
                missionList.add(mission)
            }
        }
        if (kmlMissionBlend.shapes.kmlLines.isNotEmpty()) {
            for (i in 0 until kmlMissionBlend.shapes.kmlLines.size) {
                val shape = KmlImportShapes()
                shape.kmlName = kmlMissionBlend.name
                val line: KmlImportLine? = kmlMissionBlend.shapes.kmlLines[i]
                shape.kmlPoints = ArrayList()
                shape.kmlLines = LineSingleList(line)
                shape.kmlPolygons = ArrayList()
                val mission = KmlImportMission()
                mission.name = kmlMissionBlend.name
                mission.fileName = kmlMissionBlend.fileName
                mission.place = kmlMissionBlend.place
                mission.shapes = shape
                missionList.add(mission)
            }
        }
        if (kmlMissionBlend.shapes.kmlPolygons.isNotEmpty()) {
            for (i in 0 until kmlMissionBlend.shapes.kmlPolygons.size) {
                val shape = KmlImportShapes()
                shape.kmlName = kmlMissionBlend.name
                val polygon: KmlImportPolygon? = kmlMissionBlend.shapes.kmlPolygons[i]
                shape.kmlPoints = ArrayList()
                shape.kmlLines = ArrayList()
                shape.kmlPolygons = PolygonSingleList(polygon)
                val mission = KmlImportMission()
                mission.name = kmlMissionBlend.name
                mission.fileName = kmlMissionBlend.fileName
                mission.place = kmlMissionBlend.place
                mission.shapes = shape
                missionList.add(mission)
            }
        }
        return missionList
    }

    /**
     * Mutable single-element lists used by splitMissionBlend. The element may be null because the
     * list's element type allows it.
     */
    private class PointSingleList(point: KmlImportPoint?) : ArrayList<KmlImportPoint?>() {
        init {
            add(point)
        }
    }

    private class LineSingleList(line: KmlImportLine?) : ArrayList<KmlImportLine?>() {
        init {
            add(line)
        }
    }

    private class PolygonSingleList(polygon: KmlImportPolygon?) : ArrayList<KmlImportPolygon?>() {
        init {
            add(polygon)
        }
    }

    // Appends a running number to names that are already taken.
    fun renameDuplicateNames(kmlPropertyList: List<KmlImportShapes>) {
        // The counter is shared across all names, not restarted for each one. For example, "A",
        // "A", "B", "B" become "A", "A-1", "B", "B-2". The while loop keeps appending until the
        // name is unused, so "A", "A-1", "A" become "A", "A-1", "A-1-2". Shapes are renamed in
        // place.
        val nameList = ArrayList<String?>()
        var number = 1
        for (shape in kmlPropertyList) {
            while (nameList.contains(shape.kmlName)) {
                shape.kmlName = shape.kmlName + "-" + number
                number++
            }
            nameList.add(shape.kmlName)
        }
    }
}
