/*
 * Keeps a fixed catalogue of drone models and remembers the user's pick by storing its list index
 * in shared preferences under "current_drone". setDronePosition writes that index by name, and
 * initDroneList reads it back to flag the matching entry as selected. Both depend on getDroneList
 * always yielding the same order.
 */
package mobi.selrorex.drone.util

import mobi.selrorex.drone.R
import mobi.selrorex.drone.ui.connect.Drone

object DroneUtil {

    fun initDroneList(): MutableList<Drone> {
        val droneList = getDroneList()
        val droneIndex = SharedPreUtil.getInt("current_drone", 0)
        // The list has 14 entries, so a stored index of 14 or more makes this throw. With nothing
        // stored, index 0 ("MAVIC 2") is selected.
        droneList[droneIndex].isSelect = true
        return droneList
    }

    fun setDronePosition(name: String) {
        var index = 0
        for (drone in getDroneList()) {
            // Names match ignoring case, so "mavic mini" stores 2. A name with no match leaves the
            // stored index as it was.
            if (name.equals(drone.name, true)) {
                SharedPreUtil.saveInt("current_drone", index)
            }
            index++
        }
    }

    fun getDroneList(): MutableList<Drone> {
        // A fresh list is built on each call, so setting isSelect never carries over into later
        // calls. Reordering these entries changes which drone a stored index refers to.
        val droneList = mutableListOf<Drone>()
        droneList.add(Drone("MAVIC 2", R.mipmap.ic_main_device_mavic2_pro, R.mipmap.main_device_mavic2_pro, false))
        droneList.add(Drone("MAVIC AIR", R.mipmap.ic_main_device_wm230, R.mipmap.main_device_wm230, false))
        droneList.add(Drone("MAVIC MINI", R.mipmap.ic_main_device_wm160_go5, R.mipmap.main_device_wm160_go5, false))
        droneList.add(Drone("MAVIC AIR 2", R.mipmap.ic_main_device_wm231_go5, R.mipmap.main_device_wm231_go5, false))
        droneList.add(Drone("SPARK", R.mipmap.ic_main_device_mammoth, R.mipmap.main_device_mammoth, false))
        droneList.add(Drone("PHANTOM 4 ADVANCED", R.mipmap.ic_main_device_p4a, R.mipmap.main_device_p4a, false))
        droneList.add(Drone("PHANTOM 4 PRO", R.mipmap.ic_main_device_p4p, R.mipmap.main_device_p4p, false))
        droneList.add(Drone("PHANTOM 4 PRO V2.0", R.mipmap.ic_main_device_p4s, R.mipmap.main_device_p4s, false))
        droneList.add(Drone("INSPIRE 2", R.mipmap.ic_main_device_inspire2, R.mipmap.main_device_inspire2, false))
        droneList.add(Drone("MAVIC PRO", R.mipmap.ic_main_device_mavic_pro, R.mipmap.main_device_mavic_pro, false))
        droneList.add(Drone("PHANTOM 4", R.mipmap.ic_main_device_p4, R.mipmap.main_device_p4, false))

        droneList.add(Drone("MATRICE 200", R.mipmap.ic_main_device_m200, R.mipmap.main_device_m200, false))
        droneList.add(Drone("MATRICE 210", R.mipmap.ic_main_device_m210, R.mipmap.main_device_m210, false))
        droneList.add(Drone("MATRICE 210 RTK", R.mipmap.ic_main_device_m210rtk, R.mipmap.main_device_m210rtk, false))

        return droneList
    }
}
