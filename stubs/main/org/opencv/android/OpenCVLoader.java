// Stand-in for OpenCV's loader (see org.opencv.core.Mat): the plain-Java stand-in needs no native
// library, so loading always succeeds.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static boolean initDebug() {
        return true;
    }

    public static boolean initAsync(String version, Context context, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        return true;
    }
}
