// Stand-in for OpenCV 3.4's MOSSE tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerMOSSE extends Tracker {
    public static TrackerMOSSE create() {
        return new TrackerMOSSE();
    }
}
