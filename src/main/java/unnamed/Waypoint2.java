/*
 * Mutable waypoint data: position, height, heading, turn radius, gimbal pitch, speed, turn mode
 * and a list of actions.
 */
package unnamed;

import com.example.base.dataModel.RainbowWaypointTurnMode;

import java.util.ArrayList;
import java.util.List;

public class Waypoint2 {
    public int index;

    public GeoPoint2 position;

    public float height;

    public float heading;

    /**
     * Starts at −1.0 unless assigned.
     */
    public float radius = -1.0F;

    public float gimbalPitch;

    public float speed;

    public RainbowWaypointTurnMode turnMode;

    public List<WaypointActionEntry> actions;


    /**
     * Relies on actions already existing; all three constructors create the list.
     */
    public void addAction(WaypointActionEntry action) {
        this.actions.add(action);
    }

    /**
     * Leaves position null and height 0; only the action list is created.
     */
    public Waypoint2() {
        this.actions = new ArrayList<>();
    }

    public Waypoint2(GeoPoint locationCoordinate, float altitude) {
        this(locationCoordinate.getLatitude(), locationCoordinate.getLongitude(), altitude);
    }

    public Waypoint2(double latitude, double longitude, float altitude) {
        this.position = new GeoPoint2(latitude, longitude);
        height = altitude;
        this.actions = new ArrayList<>();
    }
}
