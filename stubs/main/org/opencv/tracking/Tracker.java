// Stand-in for OpenCV 3.4's object trackers (see org.opencv.core.Mat): every kind tracks the box by
// template matching: it keeps the box's grey pixels and, on each frame, moves the box to the
// position of least difference within half a box of where it was.
package org.opencv.tracking;

import org.opencv.core.Mat;
import org.opencv.core.Rect2d;

public class Tracker {
    private int[] template;
    private int x;
    private int y;
    private int width;
    private int height;

    public boolean init(Mat image, Rect2d box) {
        x = (int) box.x;
        y = (int) box.y;
        width = (int) box.width;
        height = (int) box.height;
        if (width <= 0 || height <= 0 || x < 0 || y < 0 || x + width > image.cols() || y + height > image.rows()) {
            return false;
        }
        template = grey(image, x, y);
        return true;
    }

    public boolean update(Mat image, Rect2d box) {
        if (template == null || width > image.cols() || height > image.rows()) return false;
        int reachX = Math.max(1, width / 2);
        int reachY = Math.max(1, height / 2);
        long best = Long.MAX_VALUE;
        int bestX = x;
        int bestY = y;
        for (int top = Math.max(0, y - reachY); top <= Math.min(image.rows() - height, y + reachY); top++) {
            for (int left = Math.max(0, x - reachX); left <= Math.min(image.cols() - width, x + reachX); left++) {
                long difference = difference(image, left, top, best);
                if (difference < best) {
                    best = difference;
                    bestX = left;
                    bestY = top;
                }
            }
        }
        x = bestX;
        y = bestY;
        box.x = x;
        box.y = y;
        box.width = width;
        box.height = height;
        return true;
    }

    /** Drops the kept box, as OpenCV's Algorithm.clear does; init starts tracking again. */
    public void clear() {
        template = null;
    }

    private long difference(Mat image, int left, int top, long limit) {
        long sum = 0;
        for (int row = 0; row < height && sum < limit; row++) {
            for (int col = 0; col < width; col++) {
                sum += Math.abs(greyAt(image, left + col, top + row) - template[row * width + col]);
            }
        }
        return sum;
    }

    private int[] grey(Mat image, int left, int top) {
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                pixels[row * width + col] = greyAt(image, left + col, top + row);
            }
        }
        return pixels;
    }

    private static int greyAt(Mat image, int col, int row) {
        int channels = image.channels();
        int i = (row * image.cols() + col) * channels;
        byte[] data = image.data();
        if (channels < 3) return data[i] & 0xff;
        return ((data[i] & 0xff) + 2 * (data[i + 1] & 0xff) + (data[i + 2] & 0xff)) / 4;
    }
}
