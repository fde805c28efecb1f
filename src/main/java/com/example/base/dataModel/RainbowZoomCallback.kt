/*
 * Reports a zoom query result: an error, whether zoom is possible, and the scale.
 */
package com.example.base.dataModel

interface RainbowZoomCallback {
    fun onResult(error: RainbowError?, canZoom: Boolean, zoomScale: Int)
}
