package unnamed;

/**
 * A mission that the mission library lists and opens: a saved local mission or a cloud mission.
 */
public interface MissionSource {

    String getName();

    String getCoverPath();

    GeoPoint getLocationPoint();

    String getMissionLocation();

    String getMissionTime();

    /** Where the mission comes from, e.g. "cloud". */
    String getSource();
}
