/*
 * Four task kinds. getAllTypes returns a new array of them in declaration order.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public enum TaskType {
  ALTITUDE,
  LATLNG,
  HEADING,
  GIMBAL;
  public static TaskType[] getAllTypes(){
    return new TaskType[]{ALTITUDE, LATLNG, HEADING, GIMBAL};
  }
}
