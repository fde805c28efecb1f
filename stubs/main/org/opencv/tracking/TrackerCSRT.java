// Stand-in for OpenCV 3.4's CSRT tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerCSRT extends Tracker {
    public static TrackerCSRT create() {
        return new TrackerCSRT();
    }
}
