/* Run-time stand-in for the SDK's IMU calibration hint (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller.imu;

import dji.common.flightcontroller.CalibrationOrientation;

import java.util.HashSet;

public class MultipleOrientationCalibrationHint {
    private HashSet<CalibrationOrientation> orientationsCalibrated = new HashSet<>();
    private HashSet<CalibrationOrientation> orientationsToCalibrate = new HashSet<>();
    private OrientationCalibrationState state = OrientationCalibrationState.UNKNOWN;

    public HashSet<CalibrationOrientation> getOrientationsCalibrated() {
        return orientationsCalibrated;
    }

    public void setOrientationsCalibrated(HashSet<CalibrationOrientation> orientations) {
        orientationsCalibrated = orientations;
    }

    public HashSet<CalibrationOrientation> getOrientationsToCalibrate() {
        return orientationsToCalibrate;
    }

    public void setOrientationsToCalibrate(HashSet<CalibrationOrientation> orientations) {
        orientationsToCalibrate = orientations;
    }

    public OrientationCalibrationState getState() {
        return state;
    }

    public void setState(OrientationCalibrationState state) {
        this.state = state;
    }
}
