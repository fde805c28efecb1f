// Stand-in for OpenCV 3.4's TLD tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerTLD extends Tracker {
    public static TrackerTLD create() {
        return new TrackerTLD();
    }
}
