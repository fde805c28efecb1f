/* Run-time stand-in for the SDK's waypoint (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.List;

import dji.common.model.LocationCoordinate2D;

public class Waypoint {
    public LocationCoordinate2D coordinate;
    public float altitude;
    public WaypointTurnMode turnMode;
    public int heading;
    public float gimbalPitch;
    public float cornerRadiusInMeters = 0.2f;
    public float speed;
    public float shootPhotoTimeInterval;
    public float shootPhotoDistanceInterval;
    public List<WaypointAction> waypointActions = new ArrayList<>();

    public Waypoint(double latitude, double longitude, float altitude) {
        coordinate = new LocationCoordinate2D(latitude, longitude);
        this.altitude = altitude;
    }

    public boolean addAction(WaypointAction action) {
        return waypointActions.size() < 15 && waypointActions.add(action);
    }
}
