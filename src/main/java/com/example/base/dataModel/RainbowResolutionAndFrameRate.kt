/*
 * Holds a video mode's resolution, frame rate and field of view as free-form strings, with three
 * constructors for partial data.
 */
package com.example.base.dataModel

class RainbowResolutionAndFrameRate {
    var resolution: String
    var frameRate: String
    var fov: String

    /**
     * Sets fov to "UNKNOWN", as the no-argument constructor does for all three fields.
     */
    constructor(resolution: String, frameRate: String) {
        this.resolution = resolution
        this.frameRate = frameRate
        this.fov = "UNKNOWN"
    }

    constructor() {
        this.resolution = "UNKNOWN"
        this.frameRate = "UNKNOWN"
        this.fov = "UNKNOWN"
    }

    constructor(resolution: String, frameRate: String, fov: String) {
        this.resolution = resolution
        this.frameRate = frameRate
        this.fov = fov
    }

}
