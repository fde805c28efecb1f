/*
 * Callback with a single no-argument onComplete method for signalling completion.
 */
package mobi.selrorex.drone.ui.home.waypoint;

public interface VirtualStickTaskListenter {
    void onComplete();
}
