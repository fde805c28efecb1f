// Stand-in for OpenCV's rectangle of doubles (see Mat).
package org.opencv.core;

public class Rect2d {
    public double x;
    public double y;
    public double width;
    public double height;

    public Rect2d() {
    }

    public Rect2d(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
