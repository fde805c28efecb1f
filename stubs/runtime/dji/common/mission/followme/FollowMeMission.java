/* Run-time stand-in for the SDK's follow-me mission: the heading, the target's first position and the altitude. */
package dji.common.mission.followme;

public class FollowMeMission {
    private final FollowMeHeading heading;
    private final double latitude;
    private final double longitude;
    private final float altitude;

    public FollowMeMission(FollowMeHeading heading, double latitude, double longitude, float altitude) {
        this.heading = heading;
        this.latitude = latitude;
        this.longitude = longitude;
        this.altitude = altitude;
    }

    public FollowMeHeading getHeading() {
        return heading;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getAltitude() {
        return altitude;
    }
}
