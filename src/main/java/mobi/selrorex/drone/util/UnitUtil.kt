/*
 * Converts between metric and imperial values with the factors in UnitUtilKt, and reads the saved
 * "unit_type" preference to tell whether imperial units are chosen.
 */
package mobi.selrorex.drone.util

import android.text.TextUtils
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.R

object UnitUtil {

    /**
     * True only when the saved string equals the second entry of R.array.unit_name; with nothing
     * saved the first entry is used, so the result is false.
     */
    fun isBritishUnit():Boolean{
        val unitName = HelperApp.getApplication().resources.getStringArray(R.array.unit_name)
        return TextUtils.equals(
            SharedPreUtil.getString(
                "unit_type",
                unitName[0]
            ), unitName[1])
    }

    fun meter2Ft(meterValue:Float):Float{
        // For example, 3.048 m divided by 0.3048 gives 10 ft; ft2Meter multiplies to go back.
        return meterValue / UNIT_CONST
    }

    fun ft2Meter(ftValue:Float):Float{
        return ftValue * UNIT_CONST
    }

    fun kph2mph(kphValue:Float):Float{
        // For example, 100 kph times 0.6214 gives 62.14 mph.
        return kphValue * KPH2MPH_CONST
    }
}
