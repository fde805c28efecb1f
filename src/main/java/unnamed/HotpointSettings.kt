package unnamed

import com.example.base.dataModel.RainbowHotpointHeading
import com.example.base.dataModel.RainbowHotpointStartPoint

/**
 * Hotpoint mission settings.
 */
class HotpointSettings(
    var hotPoint: GeoPoint2,
    var altitude: Double,
    var radius: Double,
    var speed: Float,
    var clockwise: Boolean,
    var startPoint: RainbowHotpointStartPoint,
    var heading: RainbowHotpointHeading,
)
