// Stand-in for OpenCV 3.4's KCF tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerKCF extends Tracker {
    public static TrackerKCF create() {
        return new TrackerKCF();
    }
}
