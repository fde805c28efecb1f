// Stand-in for OpenCV 3.4's GOTURN tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerGOTURN extends Tracker {
    public static TrackerGOTURN create() {
        return new TrackerGOTURN();
    }
}
