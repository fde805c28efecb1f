// Stand-in for OpenCV's matrix (the served OpenCV build lacks the 3.4 tracking API that the code
// uses, and its native libraries don't load on a JVM): an 8-bit image of rows x cols x channels
// bytes in plain Java.
package org.opencv.core;

public class Mat {
    private int rows;
    private int cols;
    private int type;
    private byte[] data = new byte[0];

    public Mat() {
    }

    public Mat(int rows, int cols, int type) {
        create(rows, cols, type);
    }

    public void create(int rows, int cols, int type) {
        if (rows == this.rows && cols == this.cols && type == this.type) return;
        this.rows = rows;
        this.cols = cols;
        this.type = type;
        data = new byte[rows * cols * CvType.channels(type)];
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int type() {
        return type;
    }

    public int channels() {
        return CvType.channels(type);
    }

    public boolean empty() {
        return data.length == 0;
    }

    /** Copies bytes in from the given element on; returns the number copied. */
    public int put(int row, int col, byte[] values) {
        int offset = (row * cols + col) * channels();
        int count = Math.min(values.length, data.length - offset);
        System.arraycopy(values, 0, data, offset, count);
        return count;
    }

    /** The backing bytes, row by row, channels interleaved. */
    public byte[] data() {
        return data;
    }

    public void release() {
        rows = 0;
        cols = 0;
        data = new byte[0];
    }
}
