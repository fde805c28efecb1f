// Stand-in for OpenCV's error (see Mat).
package org.opencv.core;

public class CvException extends RuntimeException {
    public CvException(String message) {
        super(message);
    }
}
