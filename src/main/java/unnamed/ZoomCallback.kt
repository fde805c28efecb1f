package unnamed

/** The outcome of a zoom command: the error or null, whether the camera zooms, and the zoom level asked for. */
fun interface ZoomCallback {
    fun onZoomResult(error: ErrorInfo?, canZoom: Boolean, zoomLevel: Int)
}
