/*
 * Video playback states, with UNKNOWN as fallback.
 */
package com.example.sdk.mediaManager

enum class RainbowVideoPlayState {
    STOPPED,
    PLAYING,
    PAUSED,
    UNKNOWN
}
