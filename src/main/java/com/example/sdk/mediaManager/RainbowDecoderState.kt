/*
 * States a video decoder reports, with UNKNOWN as fallback.
 */
package com.example.sdk.mediaManager

enum class RainbowDecoderState {
    INITIALIZED,
    VIDEO_FRAME_INPUT,
    DECODING,
    PAUSED,
    UNKNOWN
}
