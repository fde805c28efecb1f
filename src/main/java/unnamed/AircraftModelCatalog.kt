/*
 * Builds the ordered list of aircraft models offered for selection, each paired with two image
 * resources, and remembers the user's choice as a position in that list. buildDeviceList picks one
 * of two fixed orderings depending on RainbowApp.isV5Build(). getDeviceListWithDefault and
 * saveSelectedModel rebuild that list on every call and share a single integer in SettingsStore
 * under StringConstants.stringConstant012. saveSelectedModel writes the index of the matching
 * model, and getDeviceListWithDefault reads it back to flag that entry, so both must see the same
 * branch and ordering for the index to name the same model.
 */
package unnamed

import android.content.Context
import cn.rainbow.drone.R
import com.example.base.dataModel.RainbowModel
import mobi.selrorex.drone.HelperApp
import mobi.selrorex.drone.RainbowApp

object AircraftModelCatalog {

    /**
     * Returns a new mutable list on every call, so a caller can change isSelected on its copy
     * without touching anyone else's. The order of the add calls is part of the stored state: a
     * saved selection is an index into this list, so inserting, removing or reordering entries
     * changes which model an existing saved index refers to.
     */
    fun buildDeviceList(): MutableList<DroneListItem> {
        val deviceList: MutableList<DroneListItem> = mutableListOf()

        // The first branch holds 14 models and the second 23. Several models, such as MAVIC4_PRO,
        // AIR_3 and DJI_MINI_3, appear in both but at different positions (AIR_3 is index 4 here
        // and 6 in the other branch), so an index saved under one branch does not name the same
        // model under the other.
        if (RainbowApp.isV5Build()) {
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_3,
                    R.drawable.ic_main_device_mini3,
                    R.drawable.main_device_mini3,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_3_PRO,
                    R.drawable.ic_main_device_mini3_pro,
                    R.drawable.main_device_mini3_pro,
                    false
                )
            )
            // For this entry and the three after it, the same mipmap id is passed as both image
            // arguments, so both images come from one resource.
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC4_PRO,
                    R.mipmap.ic_main_device_mavic4_pro,
                    R.mipmap.ic_main_device_mavic4_pro,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_4_PRO,
                    R.mipmap.ic_main_device_mini4_pro,
                    R.mipmap.ic_main_device_mini4_pro,
                    false
                )
            )

            deviceList.add(
                DroneListItem(
                    RainbowModel.AIR_3,
                    R.mipmap.ic_main_device_air3,
                    R.mipmap.ic_main_device_air3,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC3,
                    R.mipmap.ic_main_device_mavic3,
                    R.mipmap.ic_main_device_mavic3,
                    false
                )
            )

            deviceList.add(
                DroneListItem(
                    RainbowModel.M3E,
                    R.drawable.ic_main_device_m3e,
                    R.drawable.main_device_m3e,
                    false
                )
            )
            // M3T, like M3M below, reuses the M3E image pair; likewise M30T reuses the M30 pair
            // and M4T the M4E pair, so changing one of those resources changes several entries.
            deviceList.add(
                DroneListItem(
                    RainbowModel.M3T,
                    R.drawable.ic_main_device_m3e,
                    R.drawable.main_device_m3e,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.M3M,
                    R.drawable.ic_main_device_m3e,
                    R.drawable.main_device_m3e,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.M30,
                    R.drawable.ic_main_device_m30,
                    R.drawable.main_device_m30,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.M30T,
                    R.drawable.ic_main_device_m30,
                    R.drawable.main_device_m30,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.M300_RTK,
                    R.drawable.ic_main_device_m300rtk,
                    R.drawable.main_device_m300rtk,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.M4E,
                    R.drawable.ic_main_device_m4e,
                    R.drawable.main_device_m4e,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.M4T,
                    R.drawable.ic_main_device_m4e,
                    R.drawable.main_device_m4e,
                    false
                )
            )
        } else {
            // This list begins with DJI_AIR_2S at index 0 and ends with MATRICE_210_RTK at index
            // 22, so a stored 0, the default, selects DJI_AIR_2S here but DJI_MINI_3 in the first
            // branch.
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_AIR_2S,
                    R.mipmap.ic_main_device_mavic_air2s,
                    R.mipmap.main_device_mavic_air2s,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC_AIR_2,
                    R.mipmap.ic_main_device_wm231_go5,
                    R.mipmap.main_device_wm231_go5,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_2,
                    R.mipmap.ic_main_device_mavic_mini2,
                    R.mipmap.main_device_mavic_mini2,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC_2,
                    R.mipmap.ic_main_device_mavic2_pro,
                    R.mipmap.main_device_mavic2_pro,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC4_PRO,
                    R.mipmap.ic_main_device_mavic4_pro,
                    R.mipmap.ic_main_device_mavic4_pro,
                    false
                )
            )

            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_4_PRO,
                    R.mipmap.ic_main_device_mini4_pro,
                    R.mipmap.ic_main_device_mini4_pro,
                    false
                )
            )

            deviceList.add(
                DroneListItem(
                    RainbowModel.AIR_3,
                    R.mipmap.ic_main_device_air3,
                    R.mipmap.ic_main_device_air3,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC3,
                    R.mipmap.ic_main_device_mavic3,
                    R.mipmap.ic_main_device_mavic3,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_3,
                    R.drawable.ic_main_device_mini3,
                    R.drawable.main_device_mini3,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_3_PRO,
                    R.drawable.ic_main_device_mini3_pro,
                    R.drawable.main_device_mini3_pro,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC_AIR,
                    R.mipmap.ic_main_device_wm230,
                    R.mipmap.main_device_wm230,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC_MINI,
                    R.mipmap.ic_main_device_wm160_go5,
                    R.mipmap.main_device_wm160_go5,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.DJI_MINI_SE,
                    R.mipmap.ic_main_device_mavic_se,
                    R.mipmap.main_device_mavic_se,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.Spark,
                    R.mipmap.ic_main_device_mammoth,
                    R.mipmap.main_device_mammoth,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.PHANTOM_4_ADVANCED,
                    R.mipmap.ic_main_device_p4a,
                    R.mipmap.main_device_p4a,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.PHANTOM_4_PRO,
                    R.mipmap.ic_main_device_p4p,
                    R.mipmap.main_device_p4p,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.PHANTOM_4_PRO_V2,
                    R.mipmap.ic_main_device_p4s,
                    R.mipmap.main_device_p4s,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.INSPIRE_2,
                    R.mipmap.ic_main_device_inspire2,
                    R.mipmap.main_device_inspire2,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MAVIC_PRO,
                    R.mipmap.ic_main_device_mavic_pro,
                    R.mipmap.main_device_mavic_pro,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.PHANTOM_4,
                    R.mipmap.ic_main_device_p4,
                    R.mipmap.main_device_p4,
                    false
                )
            )

            deviceList.add(
                DroneListItem(
                    RainbowModel.MATRICE_200,
                    R.mipmap.ic_main_device_m200,
                    R.mipmap.main_device_m200,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MATRICE_210,
                    R.mipmap.ic_main_device_m210,
                    R.mipmap.main_device_m210,
                    false
                )
            )
            deviceList.add(
                DroneListItem(
                    RainbowModel.MATRICE_210_RTK,
                    R.mipmap.ic_main_device_m210rtk,
                    R.mipmap.main_device_m210rtk,
                    false
                )
            )
        }

        return deviceList
    }

    /**
     * Rebuilds the list and marks the entry at the stored position as selected; with nothing
     * stored, the default 0 marks the first entry.
     */
    fun getDeviceListWithDefault(): MutableList<DroneListItem> {
        val deviceList = buildDeviceList()

        // The stored value is a raw list index, not a model, so it is only valid while it is below
        // the size of the list for the current branch (14 or 23 entries).
        val positionIndex = SettingsStore.getInt(StringConstants.stringConstant012, 0)
        deviceList[positionIndex].isSelected = true

        return deviceList
    }

    /**
     * Converts a model into its position in the current list and saves that position; if the model
     * is not in the list, nothing is written and the earlier selection stays.
     */
    fun saveSelectedModel(rainbowModel: RainbowModel) {
        val deviceList = buildDeviceList()
        var model = rainbowModel
        // For UNKNOWN_AIRCRAFT the method instead uses whatever model ordinal is stored under
        // "type" in the SAVE_MODEL preferences.
        if (model === RainbowModel.UNKNOWN_AIRCRAFT) {
            val sharedPreferences =
                HelperApp.getAppContext().getSharedPreferences("SAVE_MODEL", Context.MODE_PRIVATE)
            // With no stored value the default is UNKNOWN_AIRCRAFT's own ordinal, which maps back
            // to UNKNOWN_AIRCRAFT; that model is in neither list, so the loop below saves nothing.
            val type = sharedPreferences.getInt("type", RainbowModel.UNKNOWN_AIRCRAFT.ordinal)
            // The stored int is used as an index into RainbowModel.values(), so its meaning
            // depends on the enum's declaration order staying as it was when the int was written.
            model = RainbowModel.values()[type]
        }
        // The loop does not stop at the first match, but each model appears at most once per
        // branch, so at most one putInt happens. Example: in the first branch, saving M30 writes
        // 9.
        for ((i, item) in deviceList.withIndex()) {
            // Identity comparison is enough because RainbowModel values are enum constants.
            if (model === item.model) {
                SettingsStore.putInt(StringConstants.stringConstant012, i)
            }
        }
    }


}
