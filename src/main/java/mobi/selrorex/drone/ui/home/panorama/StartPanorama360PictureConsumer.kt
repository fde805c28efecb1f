/*
 * Counts each photo of the 360° sequence. The first photo also sends the flight event and counts
 * the flight once, every photo posts a progress percentage, and the last one triggers the download
 * prompt after 500 ms.
 */
package mobi.selrorex.drone.ui.home.panorama

import io.reactivex.functions.Consumer

class StartPanorama360PictureConsumer(val panoramaMode: PanoramaMode, val startTime: Long) :
    Consumer<Boolean> {

    override fun accept(aBoolean: Boolean) {
        panoramaMode.mCurrentPicture++
        if (panoramaMode.mCurrentPicture == 1) {
            panoramaMode.sendFlightEvent("panorama_")
            panoramaMode.countFly()
        }

        // Integer percentage: 3 of 9 photos gives 300 / 9 = 33.
        val progress = panoramaMode.mCurrentPicture * 100 / panoramaMode.mPanoramaMission.totalPictures
        panoramaMode.mHandler?.post { panoramaMode.showPanoStaus(panoramaMode.PANO_START, progress.toString(), "") }

        if (panoramaMode.mCurrentPicture == panoramaMode.mPanoramaMission.totalPictures) {
            panoramaMode.mHandler?.postDelayed(StartPanorama360PromptRunnable(this), 500)
        }
    }

}
