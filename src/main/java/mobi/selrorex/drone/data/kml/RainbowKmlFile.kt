/*
 * Holds a named, timestamped file's missions; the name and time default to UNKNOWN and the mission
 * list starts empty.
 */
package mobi.selrorex.drone.data.kml

import java.util.LinkedList

open class RainbowKmlFile(
    var name: String = "UNKNOWN",
    var time: String = "UNKNOWN",
    var missionList: MutableList<RainbowKmlMission> = LinkedList()
) {

}
