/*
 * Receives the stitcher's result for one task. On failure it logs a "Panorama fail" event with the
 * code and message, then posts StartPanoramaImagesFailRunnable for UI cleanup. On success it
 * writes the image into the picture folder inside the callback itself, stores the path on the
 * task, marks it with status 4 and persists it through DownloadManager. It then posts
 * StartPanoramaImagesSuccessRunnable with the saved path.
 */
package mobi.selrorex.drone.ui.home.panorama

import android.graphics.Bitmap
import android.util.Log

import com.lorravel.StitcherListener

import mobi.selrorex.drone.data.mission.DownloadManager
import mobi.selrorex.drone.data.mission.DownloadTask
import mobi.selrorex.drone.log.LogUtil
import mobi.selrorex.drone.util.EventUtil
import mobi.selrorex.drone.util.FileUtil

class StartPanoramaImagesListener(val panoramaMode: PanoramaMode, private val task: DownloadTask) :
    StitcherListener {

    override fun onFaild(code: Int, errorMsg: String?) {
        Log.d("PanoramaMode", "error ${code} ${errorMsg}")
        var map=hashMapOf<String,Any?>()
        map["Reason"]=code.toString()+":"+errorMsg
        EventUtil.logAtEvent("Panorama fail",map)
        panoramaMode.mHandler?.post(StartPanoramaImagesFailRunnable(this))
    }

    override fun onSuccess(bitmap: Bitmap?) {
        Log.d("PanoramaMode", "success " + bitmap.toString())
        val directory = FileUtil.rainbowPictureDir
        var bitmapPath = ""
        // Both 360° cases are padded to 2:1 before saving: either the current mission mode is 1 or
        // the task was shot with pano360 == 1. Flat results are saved unchanged.
        if (panoramaMode.mPanoramaMission.mode == 1) {
            var ratioBitmap = panoramaMode.dealBitmap2Ratio1(bitmap)
            bitmapPath = panoramaMode.saveImageToGallery(ratioBitmap, directory)
            ratioBitmap?.recycle()
        } else if(task.pano360==1){
            val ratioBitmap = panoramaMode.dealBitmap2Ratio1(bitmap)
            bitmapPath = panoramaMode.saveImageToGallery(ratioBitmap, directory)
            ratioBitmap?.recycle()
        }else{
            bitmapPath = panoramaMode.saveImageToGallery(bitmap, directory)
        }
        // If saving failed, the path is "" but the task is still marked with status 4.
        task.filePath = bitmapPath
        task.downloaded = 4
        DownloadManager.updateMission(task, panoramaMode.rainbowMode)
        LogUtil.saveLog("startPanoramaImages task status ${this.task.isDownloaded}", panoramaMode.TAG)
        panoramaMode.mHandler?.post(StartPanoramaImagesSuccessRunnable(this, bitmapPath))
    }
}
