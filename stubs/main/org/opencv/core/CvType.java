// Stand-in for OpenCV's type codes (see Mat): 8-bit unsigned types with 1 to 4 channels.
package org.opencv.core;

public final class CvType {
    public static final int CV_8UC1 = 0;
    public static final int CV_8UC3 = 16;
    public static final int CV_8UC4 = 24;

    public static int channels(int type) {
        return (type >> 3) + 1;
    }
}
