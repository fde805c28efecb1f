/*
 * Holds a waypoint action type with an int count; both fields are public and mutable, and nothing
 * validates them.
 */
package unnamed;

import com.example.base.dataModel.RainbowWaypointActionType;

public class WaypointActionEntry {
    public RainbowWaypointActionType actionType;
    public int count;

    public WaypointActionEntry(RainbowWaypointActionType rainbowWaypointActionType, int n) {
        this.actionType = rainbowWaypointActionType;
        this.count = n;
    }
}
