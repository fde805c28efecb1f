package unnamed;

import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.waypoint.AreaPlanFlightRecord;
import mobi.selrorex.drone.ui.home.waypoint.MissionFlightRecord;

/**
 * Hands out the flight record list of each planned area mission, kept by mission type and name
 * while the program runs: the area panel shows that list, and each finished flight adds to it.
 */
public class MissionFactory {
    public static MissionFactory instance;
    public final MissionFlightRecord flightRecords = new MissionFlightRecord();

    public static MissionFactory getInstance() {
        if (instance == null) {
            instance = new MissionFactory();
        }
        return instance;
    }

    public List<AreaPlanFlightRecord> create(LocalMissionManager.MissionType type, String name) {
        String key = type + name;
        List<AreaPlanFlightRecord> records = flightRecords.getRecords().get(key);
        if (records == null) {
            records = new LinkedList<>();
            flightRecords.getRecords().put(key, records);
        }
        return records;
    }
}
