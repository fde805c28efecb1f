/*
 * Lists hot point start positions: the four compass points or NEAREST.
 */
package com.example.base.dataModel

enum class RainbowHotpointStartPoint {
	NORTH,
	SOUTH,
	WEST,
    EAST,
	NEAREST
}
