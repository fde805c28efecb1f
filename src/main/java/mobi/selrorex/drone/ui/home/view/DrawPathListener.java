/*
 * Receives the start of a drawn stroke and, when it ends, its sampled points.
 */
package mobi.selrorex.drone.ui.home.view;

public interface DrawPathListener {
    void onDrawStarted();
    void onDrawFinished(DrawPathView.PathPoint[] points);
}
