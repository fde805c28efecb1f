package com.example.base.dataModel

/**
 * Each description trails its constant and runs on over the next lines. A constant added mid-list
 * must go after a whole comment, not inside one.
 */
enum class RainbowQuickShotMode {
    CIRCLE,//Fly the aircraft in a circle, with the camera facing towards the
    //center of the circle.
    DRONIE,//Fly the aircraft backwards and upwards.
    HELIX,//Fly the aircraft upwards while spinning clockwise around the target.
    ROCKET,//Fly the aircraft straight upwards with the camera facing downwards,
    //and then gradually shift the camera's angle so it is horizontal when the
    //aircraft reaches its peak altitude.
    BOOMERANG,//Fly the aircraft in a circle while ascending. The shape of the
    //flight varies depending on the aircraft and its capabilities.
    ASTEROID,//Fly the aircraft backwards at a high altitude, displaying a wider
    //view of the scenery.
    DOLLY_ZOOM,//For enhanced directional filming.
    UNKNOWN//Unknown Quick Shot Mode
}
