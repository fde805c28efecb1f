/*
 * Holds area plan flight records grouped into lists under string keys. The map starts as an empty
 * HashMap, and the setter replaces the reference.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MissionFlightRecord {

  public Map<String, List<AreaPlanFlightRecord>> getRecords() {
    return records;
  }

  public void setRecords(
      Map<String, List<AreaPlanFlightRecord>> records) {
    this.records = records;
  }

  private Map<String, List<AreaPlanFlightRecord>> records = new HashMap<>();
}
