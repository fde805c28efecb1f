// Stand-in for OpenCV's install callback (see org.opencv.core.Mat); the stand-in never installs.
package org.opencv.android;

public interface InstallCallbackInterface {
}
