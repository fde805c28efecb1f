/*
 * Runnable that reports the calibration result to the activity: a null ErrorInfo sends message 4,
 * a non-null one sends message 5.
 */
package mobi.selrorex.drone.ui.setting;

import unnamed.ErrorInfo;

public class CalibrationResultRunnable implements Runnable {
    public final ImuCalibrationActivity activity;
    public final ErrorInfo result;

    public CalibrationResultRunnable(ImuCalibrationActivity activity, ErrorInfo result) {
        this.activity = activity;
        this.result = result;
    }

    @Override
    public void run() {
        activity.sendMessage(this.result == null ? 4 : 5, null);
    }
}
