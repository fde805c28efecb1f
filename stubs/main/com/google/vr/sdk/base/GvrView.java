// Stand-in for the VR SDK's stereo view (Google VR, not served by any registry): a plain layout.
// It runs no GL thread, so the renderer is never called.
package com.google.vr.sdk.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import javax.microedition.khronos.egl.EGLConfig;

public class GvrView extends FrameLayout {
    public interface StereoRenderer {
        void onNewFrame(HeadTransform headTransform);

        void onDrawEye(Eye eye);

        void onFinishFrame(Viewport viewport);

        void onSurfaceChanged(int width, int height);

        void onSurfaceCreated(EGLConfig config);

        void onRendererShutdown();
    }

    public GvrView(Context context) {
        super(context);
    }

    public GvrView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEGLConfigChooser(int red, int green, int blue, int alpha, int depth, int stencil) {
    }

    public void setEGLContextClientVersion(int version) {
    }

    public void setRenderer(StereoRenderer renderer) {
    }

    public void setStereoModeEnabled(boolean enabled) {
    }

    public void setDistortionCorrectionEnabled(boolean enabled) {
    }

    /** Asynchronous reprojection needs a VR-ready device; this stand-in has none. */
    public boolean setAsyncReprojectionEnabled(boolean enabled) {
        return false;
    }
}
