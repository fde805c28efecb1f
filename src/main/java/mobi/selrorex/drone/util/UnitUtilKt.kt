/*
 * Holds the metres-per-foot and kph-to-mph factors that UnitUtil uses.
 */
@file:JvmName("UnitUtilKt")

package mobi.selrorex.drone.util

const val UNIT_CONST = 0.3048f

const val KPH2MPH_CONST = 0.6214f
