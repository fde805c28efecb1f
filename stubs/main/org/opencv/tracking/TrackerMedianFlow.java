// Stand-in for OpenCV 3.4's MedianFlow tracker: template matching, as Tracker does.
package org.opencv.tracking;

public class TrackerMedianFlow extends Tracker {
    public static TrackerMedianFlow create() {
        return new TrackerMedianFlow();
    }
}
