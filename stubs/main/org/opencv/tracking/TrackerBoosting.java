// Stand-in for OpenCV 3.4's Boosting tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerBoosting extends Tracker {
    public static TrackerBoosting create() {
        return new TrackerBoosting();
    }
}
