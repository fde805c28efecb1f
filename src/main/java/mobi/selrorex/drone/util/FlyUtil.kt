/*
 * Counts flights both in shared preferences under "fly_count" and in the fly record file. It
 * compares the count with FREE_COUNT to decide whether the free flights are used up.
 */
package mobi.selrorex.drone.util

import android.content.Context
import android.widget.Toast
import mobi.selrorex.drone.amplitude.AmplitudeManager

object FlyUtil {

    fun countFly(name: String) {
        val flyCount = SharedPreUtil.getInt("fly_count", 0) + 1
        SharedPreUtil.saveInt("fly_count", flyCount)
        AmplitudeManager.setUserProperties("flyCount", flyCount)

        FileUtil.addFlyRecord(FlyRecord.FlyType(name))
    }

    fun hasFly(): Boolean {
        return SharedPreUtil.getInt("fly_count", 0) >= FREE_COUNT
    }

    fun hasFlyToast(context: Context) {
        // With FREE_COUNT at 3 and a stored count of 1, this shows 3.
        val freeCount = FREE_COUNT - SharedPreUtil.getInt("fly_count", 0) + 1
        Toast.makeText(context, "Free fly only left $freeCount times!", Toast.LENGTH_LONG).show()
    }

    fun hasOutOfFree(): Boolean {
        // Either store reaching the limit is enough, so clearing preferences alone does not reset
        // the count.
        val flyRecord = FileUtil.getFlyRecordFromFile()
        if (flyRecord != null && flyRecord.flyCount >= FREE_COUNT) {
            return true
        }
        return SharedPreUtil.getInt("fly_count", 0) >= FREE_COUNT
    }
}
