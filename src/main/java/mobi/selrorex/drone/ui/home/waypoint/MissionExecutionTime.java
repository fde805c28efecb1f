/*
 * Serializable holder for a start time and an end time, both kept as plain longs and stored
 * exactly as given.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import java.io.Serializable;

public class MissionExecutionTime implements Serializable {
  private static final long serialVersionUID = 1L;

  private long startTime;
  private long endTime;

  public long getEndTime() {
    return endTime;
  }

  public long getStartTime() {
    return startTime;
  }

  public void setEndTime(long endTime) {
    this.endTime = endTime;
  }

  public void setStartTime(long startTime) {
    this.startTime = startTime;
  }
}
