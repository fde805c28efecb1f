/*
 * Bundles a drone model with mutable integer camera and payload settings.
 */
package com.example.base.dataModel

class DroneInfo(
    var droneModel: RainbowModel,
    var payloadSubEnumValue: Int,
    var payloadPositionIndex: Int,
    var focusMode: Int,
    var meteringMode: Int,
    var dewarpingEnable: Int,
    var returnMode: Int,
    var samplingRate: Int,
    var scanningMode: Int,
    var modelColoringEnable: Int,
) {
    /**
     * Builds from only a model and sets all nine integer fields to 0.
     */
    constructor(droneModel: RainbowModel) : this(
        droneModel = droneModel, 0, 0, 0, 0, 0, 0, 0, 0, 0
    )
}
