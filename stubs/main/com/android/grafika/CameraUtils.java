// Stand-in for the camera helper of a GLES sample library (not served by any registry): picks the
// preview size the VR screen's phone-camera mode asks for.
package com.android.grafika;

import android.hardware.Camera;

public class CameraUtils {
    /**
     * Sets the supported preview size equal to the wanted one; without one, the camera's preferred
     * size for video stays.
     */
    public static void choosePreviewSize(Camera.Parameters parms, int width, int height) {
        if (parms.getSupportedPreviewSizes() == null) return;
        for (Camera.Size size : parms.getSupportedPreviewSizes()) {
            if (size.width == width && size.height == height) {
                parms.setPreviewSize(width, height);
                return;
            }
        }
        Camera.Size preferred = parms.getPreferredPreviewSizeForVideo();
        if (preferred != null) parms.setPreviewSize(preferred.width, preferred.height);
    }
}
