/*
 * Two plain constants, left and right, with no fields or behavior.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public enum AcquisitionDirection {
    left,
    right
}
