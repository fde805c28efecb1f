/*
 * Lists the grid overlay styles: none, parallel, parallel-diagonal or unknown.
 */
package com.example.base.dataModel

enum class RainbowGridOverlayType {
    NONE,
    PARALLEL,
    PARALLEL_DIAGONAL,
    UNKNOWN;
}
