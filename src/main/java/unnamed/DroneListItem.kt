/*
 * Holds a drone model, two icon resource ids and a selection flag; toString labels the flag
 * isSelect.
 */
package unnamed

import com.example.base.dataModel.RainbowModel

/**
 * Drone entity
 */
data class DroneListItem(
    var model: RainbowModel,
    var icon: Int,
    var bigIcon: Int,
    var isSelected: Boolean
) {
    override fun toString(): String =
        "Drone(model=$model, icon=$icon, bigIcon=$bigIcon, isSelect=$isSelected)"
}
