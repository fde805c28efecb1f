/*
 * Asks the FPV widget for a bitmap of its current frame and hands it to a CaptureBitmapCallback,
 * which reads this runnable's activity and recordOnStart flag.
 */
package mobi.selrorex.drone.ui.home;

import mobi.selrorex.drone.ui.home.view.CustomFPVWidget;

public class CaptureRunnable implements Runnable {
    public final CameraActivity cameraActivity;
    public final boolean recordOnStart;

    public CaptureRunnable(CameraActivity cameraActivity, boolean recordOnStart) {
        this.cameraActivity = cameraActivity;
        this.recordOnStart = recordOnStart;
    }

    @Override
    public void run() {
        CustomFPVWidget fpvWidget = cameraActivity.fpvWidget;
        // The coordinates are half the widget's width and height, e.g. 640 and 360 for a 1280x720
        // widget.
        fpvWidget.captureBitmap(fpvWidget.getWidth() / 2, cameraActivity.fpvWidget.getHeight() / 2, new CaptureBitmapCallback(this));
    }
}
