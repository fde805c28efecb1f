/*
 * Keeps one list of download tasks per mode as JSON text under the app root and removes the tasks'
 * local media. Each change reads the whole list from that mode's file, edits it in memory and
 * rewrites the file from scratch. Tasks are matched by startTime, which is their identity in
 * removeTask and updateTask. Panorama and time-lapse use separate files.
 */
package unnamed

import android.text.TextUtils
import com.google.gson.Gson
import java.io.File
import mobi.selrorex.drone.data.mission.DownloadTask
import mobi.selrorex.drone.data.mission.DownloadTaskList
import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.util.StorageUtils

object DownloadTaskStore {

    /**
     * One Gson instance serializes DownloadTaskList in both directions for every method here.
     */
    val gson: Gson = Gson()

    /**
     * Deletes depth-first, children before their directory, because File.delete fails on a
     * non-empty directory. A missing path does nothing, and a null listFiles result skips the
     * children.
     */
    fun deleteRecursively(f: File) {
        if (!f.exists()) {
            return
        }
        if (f.isFile()) {
            f.delete()
        } else if (f.isDirectory()) {
            f.listFiles()?.forEach {
                deleteRecursively(it)
            }
            f.delete()
        }
    }

    fun removeTask(task: DownloadTask, mode: RainbowMode) {
        val json = StorageUtils.readTextFile(getTaskListPath(mode))
        val localtask = gson.fromJson(json, DownloadTaskList::class.java)
        if (localtask == null || localtask.taskList == null) {
            return
        }
        // Walks backwards so removeAt does not shift indices still to be visited, and removes
        // every entry with a matching startTime, not only the first.
        for (i in localtask.taskList.size - 1 downTo 0) {
            if (task.startTime == localtask.taskList[i].startTime) {
                localtask.taskList.removeAt(i)
            }
        }
        // The shortened list is saved before the task's media is deleted.
        saveTaskList(localtask, mode)
        // 删除本地文件
        if (mode == RainbowMode.PANORAMA) {
            // A panorama task owns a directory named after the task under the panorama path, while
            // a time-lapse task only has its cover file removed.
            deleteRecursively(File(StorageUtils.getPanoramaPath() + File.separator + task.name))
        } else if (mode == RainbowMode.TIME_LAPSE) {
            if (task.coverPath != null) {
                val fab = File(task.coverPath)
                fab.delete()
            }
        }
    }

    /**
     * For example, PANORAMA gives the app root plus "/panorama.txt". Any mode other than the two
     * handled here yields an empty string.
     */
    fun getTaskListPath(mode: RainbowMode): String {
        var taskListPath: String = ""
        if (mode == RainbowMode.PANORAMA) {
            taskListPath = StorageUtils.getAppRootPath() + "/panorama.txt" //全景下载文件
        } else if (mode == RainbowMode.TIME_LAPSE) {
            taskListPath = StorageUtils.getAppRootPath() + "/timelapse.txt" //延时摄影下载文件
        }
        return taskListPath
    }

    /**
     * Returns null when the file text is empty or when Gson throws on malformed JSON. Because the
     * exception is swallowed, callers get the same null for a missing file and a corrupt one.
     */
    fun loadTaskList(mode: RainbowMode): DownloadTaskList? {
        var tasklist: DownloadTaskList? = null
        val json = StorageUtils.readTextFile(getTaskListPath(mode))
        if (TextUtils.isEmpty(json)) {
            return tasklist
        }

        try {
            tasklist = gson.fromJson(json, DownloadTaskList::class.java)
        } catch (e: Exception) {
        }
        return tasklist
    }

    /**
     * Deletes and recreates the file before writing, so earlier content is replaced. Failures are
     * only printed, and callers get no signal.
     */
    fun saveTaskList(task: DownloadTaskList?, mode: RainbowMode) {
        val json: String? = gson.toJson(task, DownloadTaskList::class.java)

        try {
            val f = File(getTaskListPath(mode))
            if (f.exists()) {
                f.delete()
            }
            f.createNewFile()
            StorageUtils.writeStringToPath(json!!, f.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * An existing list gets the new task at index 0, so the file reads newest first. An empty or
     * missing file starts a one-element list.
     */
    fun addTask(task: DownloadTask, mode: RainbowMode) {
        val json = StorageUtils.readTextFile(getTaskListPath(mode))
        val localtask: DownloadTaskList?

        if (TextUtils.isEmpty(json)) {
            localtask = DownloadTaskList()
            val taskList: ArrayList<DownloadTask> = ArrayList()
            taskList.add(task)
            localtask.taskList = taskList
        } else {
            localtask = gson.fromJson(json, DownloadTaskList::class.java)
            val taskList: MutableList<DownloadTask>? = localtask?.taskList

            // If the stored JSON has no taskList, the task is not added, but the list is still
            // saved.
            taskList?.add(0, task)
        }
        saveTaskList(localtask, mode)
    }

    /**
     * Copies every field of the given task onto the first entry with the same startTime, then
     * writes the list back the same way saveTaskList does. Returns without writing when the file
     * is empty or cannot be parsed.
     */
    fun updateTask(task: DownloadTask, mode: RainbowMode) {
        val localTask = loadTaskList(mode) ?: return

        for (dtask in localTask.taskList!!) {
            if (dtask.startTime == task.startTime) {
                dtask.name = task.name
                dtask.startTime = task.startTime
                dtask.endTime = task.endTime
                dtask.picture = task.picture
                dtask.isDownloaded = task.isDownloaded
                dtask.filePath = task.filePath
                dtask.filePathLow = task.filePathLow
                dtask.fileCoverPath = task.fileCoverPath
                dtask.coverPath = task.coverPath
                break
            }
        }

        val json: String? = gson.toJson(localTask, DownloadTaskList::class.java)

        try {
            val f = File(getTaskListPath(mode))

            if (f.exists()) {
                f.delete()
            }

            f.createNewFile()
            StorageUtils.writeStringToPath(json!!, f.absolutePath)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
