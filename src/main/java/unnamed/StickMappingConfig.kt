package unnamed

import com.example.base.dataModel.RainbowAircraftStickMappingTarget

/**
 * Pairs an aircraft stick mapping target with an inversion flag.
 */
class StickMappingConfig(
    val mappingTarget: RainbowAircraftStickMappingTarget,
    private val inverted: Boolean
)
