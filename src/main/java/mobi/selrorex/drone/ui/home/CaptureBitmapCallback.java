/*
 * Starts video recording once a frame has been grabbed from the FPV widget. CaptureRunnable asks
 * the widget for a bitmap, and on success this callback updates the activity's record state, shows
 * a toast, and creates or rescales the activity's VideoRecorder. It then starts the recorder and
 * signals the capture handler. The recording size is the preview resolution in camera view and the
 * bitmap's size in map view. Capture errors are ignored.
 */
package mobi.selrorex.drone.ui.home;

import android.graphics.Bitmap;
import android.widget.Toast;

import cn.rainbow.drone.R;

import unnamed.DataCallback;
import unnamed.ErrorInfo;
import unnamed.Resolution;
import unnamed.VideoRecorder;

public class CaptureBitmapCallback implements DataCallback {
    public final CaptureRunnable captureRunnable;

    public CaptureBitmapCallback(CaptureRunnable captureRunnable) {
        this.captureRunnable = captureRunnable;
    }

    /**
     * A failed capture does nothing, so no recording starts and the record state is left as it
     * was.
     */
    @Override
    public void onError(ErrorInfo errorInfo) {
    }

    @Override
    public void onSuccess(Object obj) {
        // The cast assumes the widget delivers a Bitmap; any other object throws
        // ClassCastException here.
        onBitmapCaptured((Bitmap) obj);
    }

    public void onBitmapCaptured(Bitmap bitmap) {
        // The record state is set to 1 only when the runnable was built with recordOnStart false.
        if (!captureRunnable.recordOnStart) {
            captureRunnable.cameraActivity.setRecordState(1);
        }
        Toast.makeText(captureRunnable.cameraActivity, R.string.nosdcard_start_record_to_phone, Toast.LENGTH_SHORT).show();
        // The recorder is created once and then reused on later captures. The scale is applied
        // again on every call, so a reused recorder picks up the current scale value.
        if (CameraActivity.getVideoRecorder(captureRunnable.cameraActivity) == null) {
            CameraActivity.setVideoRecorder(captureRunnable.cameraActivity, new VideoRecorder(CameraActivity.getScaleValue(captureRunnable.cameraActivity)));
        }
        CameraActivity.getVideoRecorder(captureRunnable.cameraActivity).setScale(CameraActivity.getScaleValue(captureRunnable.cameraActivity));
        // In camera view the recording uses the preview resolution, otherwise the captured frame's size
        if (CameraActivity.getModeManager(captureRunnable.cameraActivity).getViewMode() == ModeManager.ViewMode.CAMERA) {
            Resolution resolution = CameraActivity.previewResolution;
            CameraActivity.getVideoRecorder(captureRunnable.cameraActivity).startRecording(resolution.getWidth(), resolution.getHeight(), captureRunnable.cameraActivity.fpvWidget, captureRunnable.cameraActivity);
        } else {
            CameraActivity.getVideoRecorder(captureRunnable.cameraActivity).startRecording(bitmap.getWidth(), bitmap.getHeight(), captureRunnable.cameraActivity.fpvWidget, captureRunnable.cameraActivity);
        }
        // A null handler is skipped; otherwise an empty message with code 0 is sent after
        // recording has started.
        if (CameraActivity.getCaptureHandler(captureRunnable.cameraActivity) != null) {
            CameraActivity.getCaptureHandler(captureRunnable.cameraActivity).sendEmptyMessage(0);
        }
    }
}
