/*
 * Frame type shared by the decoder and the frame listener.
 */
package com.example.sdk.mediaManager

class RainbowVideoFrame {


}
