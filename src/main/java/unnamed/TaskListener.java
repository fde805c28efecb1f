/*
 * Callbacks for a task: one delivers a GeoPoint result, and the other signals completion.
 */
package unnamed;

public interface TaskListener {

    void onFinished();

    void onResult(GeoPoint geoPoint);
}
