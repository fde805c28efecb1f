/*
 * Wraps the SDK's playback state and exposes position, an app-level play status and a time
 * formatter.
 */
package unnamed

import com.example.sdk.mediaManager.RainbowVideoPlayState
import dji.sdk.media.MediaManager

class VideoPlaybackStateHolder(
    var playbackState: MediaManager.VideoPlaybackState
) {
    val playingPosition: Float
        get() = playbackState.playingPosition

    val playState: RainbowVideoPlayState
        get() {
            val videoPlaybackState = playbackState
            return if (videoPlaybackState != null) {
                val playbackStatus =
                    videoPlaybackState.playbackStatus
                EnumConverter.toRainbowVideoPlayState(
                    playbackStatus
                )
            } else RainbowVideoPlayState.UNKNOWN
        }

    /**
     * Splits seconds into hours, minutes and seconds, passed to String.format in that order; 3725
     * gives one 62, hour 1, minute 2, second 5.
     */
    fun formatTime(value: Int): String {
        val one = value / 60
        val hour = one / 60
        val second = value % 60
        val minute = one % 60
        return String.format("", hour, minute, second)
    }
}
