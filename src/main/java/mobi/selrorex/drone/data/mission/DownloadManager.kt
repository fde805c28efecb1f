/*
 * Keeps the download tasks of panorama and time-lapse missions as Gson JSON, in one text file per
 * mode under the app's root folder. Every change reads the whole DownloadTaskList, edits it in
 * memory, then rewrites the file by deleting, recreating and writing it. saveMission puts a new
 * task first, and updateMission overwrites the stored task with the same startTime. readMission
 * returns the parsed list, or null when the file gives no JSON.
 */
package mobi.selrorex.drone.data.mission

import android.text.TextUtils

import com.google.gson.Gson

import java.io.File
import java.util.ArrayList

import mobi.selrorex.drone.ui.home.RainbowMode
import mobi.selrorex.drone.util.FileUtil

/**
 * 管理下载任务，按模式保存到文件中
 */

object DownloadManager {
    val gson = Gson()

    /**
     * Any mode other than PANORAMA or TIME_LAPSE, including null, yields an empty path.
     */
    private fun getMissionFile(mode: RainbowMode?) = if (mode == RainbowMode.PANORAMA) {
        FileUtil.getRainbowRootDir() + "/panorama.txt"
    } else if (mode == RainbowMode.TIME_LAPSE) {
        FileUtil.getRainbowRootDir() + "/timelapse.txt"
    } else ""

    // save a task to data source
    fun saveMission(task: DownloadTask, mode: RainbowMode) {
        val descFilePath = getMissionFile(mode)
        val json = FileUtil.readStringFromFile(descFilePath)
        var downloadTaskList: DownloadTaskList? = null
        // With no stored JSON, a fresh list holding only this task is written.
        if (TextUtils.isEmpty(json)) {
            downloadTaskList = DownloadTaskList()
            val list = ArrayList<DownloadTask>()
            list.add(task)
            downloadTaskList.taskList = list
        } else {
            downloadTaskList = gson.fromJson<DownloadTaskList>(json, DownloadTaskList::class.java)
            // The newest task goes to index 0; if the stored object has no taskList, nothing is
            // added and the file is rewritten unchanged.
            downloadTaskList?.taskList?.add(0, task)
        }
        saveDownloadTaskList(downloadTaskList, mode)
    }

    fun saveDownloadTaskList(downloadTask: DownloadTaskList?, mode: RainbowMode) {
        val json = gson.toJson(downloadTask, DownloadTaskList::class.java)
        try {
            val file = File(getMissionFile(mode))
            // The old file is removed first so the write starts from an empty file.
            if (file.exists()) file.delete()
            file.createNewFile()
            FileUtil.writeStringToFile(json, file.getAbsolutePath())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun readMission(mode: RainbowMode): DownloadTaskList? {
        val descFilePath = getMissionFile(mode)
        val json = FileUtil.readStringFromFile(descFilePath)
        if (TextUtils.isEmpty(json)) {
            return null
        }
        return gson.fromJson<DownloadTaskList>(json, DownloadTaskList::class.java)
    }

    fun updateMission(task: DownloadTask, mode: RainbowMode) {
        // Nothing stored means nothing to update, so no file is written.
        val downloadTask = readMission(mode) ?: return
        // Throws if the stored JSON has no taskList.
        val taskList = downloadTask.taskList!!
        var index = 0
        while (index < taskList.size) {
            val t = taskList[index]
            // startTime serves as the task key; only the first match is overwritten, and if none
            // matches the list is written back as read.
            if (t.startTime != task.startTime) {
                //不是对应的任务，跳过
                index++
                continue
            }
            t.name = task.name
            t.startTime = task.startTime
            t.endTime = task.endTime
            t.picture = task.picture
            t.isDownloaded = task.isDownloaded
            t.filePath = task.filePath
            break
        }
        val json = gson.toJson(downloadTask, DownloadTaskList::class.java)
        try {
            val descFile = File(getMissionFile(mode))
            if (descFile.exists()) descFile.delete()
            descFile.createNewFile()
            FileUtil.writeStringToFile(json, descFile.getAbsolutePath())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
