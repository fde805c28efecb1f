/* Run-time stand-in for the SDK's waypoint upload progress (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

public class WaypointUploadProgress {
    public boolean isSummaryUploaded;
    public int uploadedWaypointIndex;
    public int totalWaypointCount;
}
