/* Run-time stand-in for the SDK's IMU state (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.imu;

public class IMUState {
    private MultipleOrientationCalibrationHint hint = new MultipleOrientationCalibrationHint();
    private SensorState gyroscopeState = SensorState.UNKNOWN;
    private int calibrationProgress;

    public interface Callback {
        void onUpdate(IMUState state);
    }

    public MultipleOrientationCalibrationHint getMultipleOrientationCalibrationHint() {
        return hint;
    }

    public void setMultiOrientationCalibrationHint(MultipleOrientationCalibrationHint hint) {
        this.hint = hint;
    }

    public SensorState getGyroscopeState() {
        return gyroscopeState;
    }

    public void setGyroscopeState(SensorState gyroscopeState) {
        this.gyroscopeState = gyroscopeState;
    }

    public int getCalibrationProgress() {
        return calibrationProgress;
    }

    public void setCalibrationProgress(int calibrationProgress) {
        this.calibrationProgress = calibrationProgress;
    }
}
