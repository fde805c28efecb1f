// Stand-in for OpenCV 3.4's MIL tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerMIL extends Tracker {
    public static TrackerMIL create() {
        return new TrackerMIL();
    }
}
