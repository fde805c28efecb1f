package mobi.selrorex.drone.ui.home.view.mapview

import android.graphics.Bitmap

import unnamed.GeoPoint

/**
 * 功能：为航点任务等类型添加标识航点
 */
class WaypointMapMarker(
    var markerName: String,
    var position: GeoPoint,
    var bitmap: Bitmap,
    var aircraftBitmap: Bitmap,
    var rotateAngle: Float
)
