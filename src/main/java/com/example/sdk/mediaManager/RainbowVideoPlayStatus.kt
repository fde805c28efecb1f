/*
 * Wraps a playback state object to expose its status converted by EnumUtil.RAINBOWENUM and its
 * playing position, and formats second counts as clock text.
 */
package com.example.sdk.mediaManager

import com.example.sdk.EnumUtil

import dji.sdk.media.MediaManager

class RainbowVideoPlayStatus(var mVideoPlayStatus: MediaManager.VideoPlaybackState) {

    val videoPlayState: RainbowVideoPlayState
        get() =
            if (mVideoPlayStatus == null)
                /**
                 * A null wrapped state maps to UNKNOWN here, while videoPlayStatus below reads it
                 * without this check.
                 */
                RainbowVideoPlayState.UNKNOWN
            else
                EnumUtil.RAINBOWENUM(mVideoPlayStatus.playbackStatus)

    val videoPlayStatus: RainbowVideoPlayState
        get() = EnumUtil.RAINBOWENUM(mVideoPlayStatus.playbackStatus)

    val playingPosition: Float
        get() = mVideoPlayStatus.playingPosition

    fun showTime(time: Int): String? {
        val totalSecond = time
        val hour = totalSecond / 3600
        // Hours are not wrapped at 24, so 3725 gives "01:02:05" and 90000 gives "25:00:00".
        val second = time % 60
        val minute = totalSecond / 60 % 60
        return String.format("%02d:%02d:%02d", hour, minute, second)
    }
}
