/*
 * Converts between metric and imperial values and decides, from a stored setting, which system the
 * app displays.
 */
package unnamed

import android.content.Context
import android.text.TextUtils
import cn.rainbow.drone.R
import mobi.selrorex.drone.HelperApp

object UnitConverter {
    /** Callers reach this object through `instance`. */
    @JvmField
    val instance = this


    /**
     * Multiplies by metres per foot, so 100 ft gives 30.48 m; mToFt divides by the same factor.
     */
    fun ftToM(ft: Float): Float {
        return 0.3048f * ft
    }

    fun getDistanceUnitLabel(context: Context): String {
        val imperialUnit = isImperialUnit()
        val resources = context.resources
        return if (imperialUnit) {
            resources.getString(R.string.ft_unit)
        } else {
            resources.getString(R.string.meter_unit)
        }
    }

    /**
     * Input is in metres; with imperial units, 10 m shows as about 32.81.
     */
    fun toDisplayUnit(valMeters: Float): Float {
        return if (isImperialUnit()) {
            mToFt(valMeters)
        } else {
            valMeters
        }
    }

    /**
     * Imperial only when the stored unit name equals the second entry of the unit_name array; with
     * no stored value the first entry is the default, so metric is chosen.
     */
    fun isImperialUnit(): Boolean {
        val unitNames = HelperApp.getAppContext().getResources().getStringArray(R.array.unit_name)
        return TextUtils.equals(
            SettingsStore.getString(StringConstants.UNIT_NAME_KEY, unitNames[0]),
            unitNames[1]
        )
    }

    fun kmToMiles(km: Float): Float {
        return km * 0.6214f
    }

    fun kmhToMs(kmh: Float): Float {
        return kmh * 0.27778f
    }

    fun mToFt(m: Float): Float {
        return m / 0.3048f
    }

    fun squareMetersToAcres(sqMeters: Float): Float {
        return sqMeters * 0.00024710537f
    }
}
