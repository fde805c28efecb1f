/*
 * Run-time stand-in for the SDK's flight controller (the provided jar's classes don't load on a
 * JVM). It keeps the aircraft's state and changes it by the commands it is given: take-off,
 * landing, return home, home point and limits. Each change is reported to the state callback, and,
 * as the aircraft does, the state is reported ten times a second while it is connected. In virtual
 * stick mode the flying aircraft holds the app's latest stick input: velocities in m/s (roll along
 * north or the nose, pitch along east or the right side), the yaw rate in degrees a second, and
 * moves by it between two reports. Returning home, it climbs to its return-home height, flies to the
 * home point, comes down there and lands.
 * The aircraft stands at the program's own default simulator point until it is moved.
 */
package dji.sdk.flightcontroller;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import dji.common.error.DJIError;
import dji.common.flightcontroller.Attitude;
import dji.common.flightcontroller.CalibrationOrientation;
import dji.common.flightcontroller.ConnectionFailSafeBehavior;
import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.FlightMode;
import dji.common.flightcontroller.LEDsSettings;
import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.flightcontroller.imu.IMUState;
import dji.common.flightcontroller.imu.MultipleOrientationCalibrationHint;
import dji.common.flightcontroller.imu.OrientationCalibrationState;
import dji.common.flightcontroller.imu.SensorState;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.KeyManager;
import dji.sdk.base.BaseComponent;
import dji.sdk.base.BaseProduct;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.util.Arrays;
import java.util.HashSet;

public class FlightController extends BaseComponent {
    public static final double START_LATITUDE = 22.2819;
    public static final double START_LONGITUDE = 113.514211;
    static final float TAKE_OFF_ALTITUDE = 1.2f;
    static final long REPORT_INTERVAL_MS = 100;
    static final float GO_HOME_SPEED = 10f;
    static final float GO_HOME_CLIMB_SPEED = 5f;
    static final float GO_HOME_DESCENT_SPEED = 3f;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final FlightControllerState state = new FlightControllerState();
    private FlightControllerState.Callback stateCallback;
    private final Runnable report = this::report;
    private int maxFlightHeight = 120;
    private int maxFlightRadius = 500;
    private boolean escBeepEnabled;
    private LEDsSettings ledsSettings = new LEDsSettings.Builder().frontLEDsOn(true).rearLEDsOn(true).statusIndicatorOn(true).build();
    private long takenOffAt;
    private IMUState.Callback imuStateCallback;
    private boolean virtualStickModeEnabled;
    private volatile FlightControlData stickInput;
    private RollPitchControlMode rollPitchControlMode = RollPitchControlMode.ANGLE;
    private VerticalControlMode verticalControlMode = VerticalControlMode.VELOCITY;
    private YawControlMode yawControlMode = YawControlMode.ANGLE;
    private FlightCoordinateSystem rollPitchCoordinateSystem = FlightCoordinateSystem.GROUND;
    private boolean overHome;
    private ConnectionFailSafeBehavior connectionFailSafeBehavior = ConnectionFailSafeBehavior.GO_HOME;
    private final Simulator simulator = new Simulator(this);
    private final FlightAssistant flightAssistant = new FlightAssistant();
    private final Compass compass = new Compass(this);

    public FlightController() {
        state.setAircraftLocation(new LocationCoordinate3D(START_LATITUDE, START_LONGITUDE, 0f));
        state.setHomeLocation(new LocationCoordinate2D(START_LATITUDE, START_LONGITUDE));
        notifyState();
    }

    /** Stick input from the app instead of the remote controller: kept as a switch. */
    public void setVirtualStickModeEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        virtualStickModeEnabled = enabled;
        stickInput = null;
        answer(callback, null);
    }

    /** The app's stick input, held until the next one; refused unless flying in virtual stick mode. */
    public void sendVirtualStickFlightControlData(FlightControlData data, CommonCallbacks.CompletionCallback callback) {
        boolean ok = virtualStickModeEnabled && state.isFlying();
        if (ok) {
            stickInput = data;
        }
        answer(callback, ok ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    /** Moves the aircraft by the held stick input for the given seconds, in the velocity modes the program sets. */
    private void flyStickInput(float seconds) {
        FlightControlData input = stickInput;
        if (!virtualStickModeEnabled || !state.isFlying() || input == null) {
            return;
        }
        LocationCoordinate3D location = state.getAircraftLocation();
        Attitude attitude = state.getAttitude();
        if (rollPitchControlMode == RollPitchControlMode.VELOCITY) {
            double north = input.getRoll() * seconds;
            double east = input.getPitch() * seconds;
            if (rollPitchCoordinateSystem == FlightCoordinateSystem.BODY) {
                double heading = Math.toRadians(attitude.yaw);
                double forward = north;
                north = forward * Math.cos(heading) - east * Math.sin(heading);
                east = forward * Math.sin(heading) + east * Math.cos(heading);
            }
            location.setLatitude(location.getLatitude() + north / 111320);
            location.setLongitude(location.getLongitude() + east / (111320 * Math.cos(Math.toRadians(location.getLatitude()))));
        }
        float altitude = verticalControlMode == VerticalControlMode.VELOCITY
                ? location.getAltitude() + input.getVerticalThrottle() * seconds : input.getVerticalThrottle();
        location.setAltitude(Math.max(altitude, TAKE_OFF_ALTITUDE));
        double yaw = yawControlMode == YawControlMode.ANGULAR_VELOCITY ? attitude.yaw + input.getYaw() * seconds : input.getYaw();
        state.setAttitude(new Attitude(attitude.pitch, attitude.roll, (yaw + 540) % 360 - 180));
    }

    /** Returning home for the given seconds: up to the return-home height, then to the home point, then down; on the ground it lands. */
    private void flyHome(float seconds) {
        if (!state.isGoingHome()) {
            return;
        }
        LocationCoordinate3D location = state.getAircraftLocation();
        LocationCoordinate2D home = state.getHomeLocation();
        double north = (home.getLatitude() - location.getLatitude()) * 111320;
        double east = (home.getLongitude() - location.getLongitude()) * 111320 * Math.cos(Math.toRadians(location.getLatitude()));
        double distance = Math.hypot(north, east);
        if (!overHome && location.getAltitude() < state.getGoHomeHeight()) {
            location.setAltitude(Math.min(location.getAltitude() + GO_HOME_CLIMB_SPEED * seconds, state.getGoHomeHeight()));
        } else if (distance > GO_HOME_SPEED * seconds) {
            location.setLatitude(location.getLatitude() + (home.getLatitude() - location.getLatitude()) * GO_HOME_SPEED * seconds / distance);
            location.setLongitude(location.getLongitude() + (home.getLongitude() - location.getLongitude()) * GO_HOME_SPEED * seconds / distance);
        } else if (!overHome) {
            location.setLatitude(home.getLatitude());
            location.setLongitude(home.getLongitude());
            overHome = true;
        } else if (location.getAltitude() > GO_HOME_DESCENT_SPEED * seconds) {
            location.setAltitude(location.getAltitude() - GO_HOME_DESCENT_SPEED * seconds);
        } else {
            startLanding(null);
        }
    }

    /** The aircraft's own position correction for stick input: the simulated aircraft flies the input as given either way. */
    public void setVirtualStickAdvancedModeEnabled(boolean enabled) {
    }

    /** How the app's stick input is read: kept as set. */
    public void setRollPitchControlMode(RollPitchControlMode mode) {
        rollPitchControlMode = mode;
    }

    public void setVerticalControlMode(VerticalControlMode mode) {
        verticalControlMode = mode;
    }

    public void setYawControlMode(YawControlMode mode) {
        yawControlMode = mode;
    }

    public void setRollPitchCoordinateSystem(FlightCoordinateSystem system) {
        rollPitchCoordinateSystem = system;
    }

    public FlightCoordinateSystem getRollPitchCoordinateSystem() {
        return rollPitchCoordinateSystem;
    }

    public void getVirtualStickModeEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        callback.onSuccess(virtualStickModeEnabled);
    }

    public void setConnectionFailSafeBehavior(ConnectionFailSafeBehavior behavior, CommonCallbacks.CompletionCallback callback) {
        connectionFailSafeBehavior = behavior;
        answer(callback, null);
    }

    public void getConnectionFailSafeBehavior(CommonCallbacks.CompletionCallbackWith<ConnectionFailSafeBehavior> callback) {
        callback.onSuccess(connectionFailSafeBehavior);
    }

    public FlightAssistant getFlightAssistant() {
        return flightAssistant;
    }

    public Simulator getSimulator() {
        return simulator;
    }

    public Compass getCompass() {
        return compass;
    }

    /** Puts the landed aircraft at the given point, which becomes its home point. */
    void placeAt(LocationCoordinate2D point) {
        state.setAircraftLocation(new LocationCoordinate3D(point.getLatitude(), point.getLongitude(), 0f));
        state.setHomeLocation(new LocationCoordinate2D(point.getLatitude(), point.getLongitude()));
        notifyState();
    }

    /** The state, its flight time counted on over the flights since it was connected, as the aircraft counts it since power-on. */
    public FlightControllerState getState() {
        if (state.isFlying()) {
            state.setFlightTimeInSeconds((int) ((SystemClock.elapsedRealtime() - takenOffAt) / 1000));
        }
        return state;
    }

    public void setStateCallback(FlightControllerState.Callback callback) {
        stateCallback = callback;
        notifyState();
        handler.removeCallbacks(report);
        handler.postDelayed(report, REPORT_INTERVAL_MS);
    }

    /** The periodic state report; it ends when the callback is cleared or this aircraft is no longer connected. */
    private void report() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (stateCallback == null || !(product instanceof Aircraft) || ((Aircraft) product).getFlightController() != this) {
            return;
        }
        flyStickInput(REPORT_INTERVAL_MS / 1000f);
        flyHome(REPORT_INTERVAL_MS / 1000f);
        notifyState();
        handler.postDelayed(report, REPORT_INTERVAL_MS);
    }

    /** Publishes the current state to the KeyManager and reports it to the state callback, on the main thread. */
    public void notifyState() {
        KeyManager keys = KeyManager.getInstance();
        LocationCoordinate3D location = state.getAircraftLocation();
        keys.setValue(FlightControllerKey.create(FlightControllerKey.IS_FLYING), state.isFlying(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.ARE_MOTOR_ON), state.areMotorsOn(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.IS_GOING_HOME), state.isGoingHome(), null);
        // Always false in this stub, since landing happens at once; the SDK reports true while the
        // aircraft is descending in auto-landing.
        keys.setValue(FlightControllerKey.create(FlightControllerKey.IS_LANDING), false, null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.IS_LANDING_CONFIRMATION_NEEDED), false, null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.FLIGHT_MODE_STRING), state.getFlightModeString(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.AIRCRAFT_LOCATION_LATITUDE), location.getLatitude(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.AIRCRAFT_LOCATION_LONGITUDE), location.getLongitude(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE), state.getHomeLocation().getLatitude(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE), state.getHomeLocation().getLongitude(), null);
        keys.setValue(FlightControllerKey.create(FlightControllerKey.COMPASS_HEADING), (float) state.getAttitude().yaw, null);
        handler.post(() -> {
            if (stateCallback != null) {
                stateCallback.onUpdate(state);
            }
        });
    }

    private static void answer(CommonCallbacks.CompletionCallback callback, DJIError error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    public void startTakeoff(CommonCallbacks.CompletionCallback callback) {
        if (state.isFlying()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        LocationCoordinate3D location = state.getAircraftLocation();
        state.setHomeLocation(new LocationCoordinate2D(location.getLatitude(), location.getLongitude()));
        state.setHomeLocationSet(true);
        location.setAltitude(TAKE_OFF_ALTITUDE);
        state.setMotorsOn(true);
        state.setFlying(true);
        takenOffAt = SystemClock.elapsedRealtime() - state.getFlightTimeInSeconds() * 1000L;
        state.setFlightMode(FlightMode.GPS_ATTI);
        answer(callback, null);
        notifyState();
    }

    public void startLanding(CommonCallbacks.CompletionCallback callback) {
        if (!state.isFlying()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        // The stub lands in this one call by dropping the altitude straight to zero, whereas the
        // aircraft in the SDK descends over several seconds before its motors stop.
        state.getAircraftLocation().setAltitude(0f);
        state.setFlying(false);
        state.setMotorsOn(false);
        state.setGoingHome(false);
        state.setFlightMode(FlightMode.GPS_ATTI);
        answer(callback, null);
        notifyState();
    }

    public void cancelLanding(CommonCallbacks.CompletionCallback callback) {
        // This only answers, with success while flying, and changes no state; in the SDK it stops
        // an auto-landing in progress, and such a landing never lasts past the stub's own call.
        answer(callback, state.isFlying() ? null : DJIError.COMMON_EXECUTION_FAILED);
    }

    public void startGoHome(CommonCallbacks.CompletionCallback callback) {
        if (!state.isFlying() || !state.isHomeLocationSet()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        state.setGoingHome(true);
        overHome = false;
        state.setFlightMode(FlightMode.GO_HOME);
        answer(callback, null);
        notifyState();
    }

    public void cancelGoHome(CommonCallbacks.CompletionCallback callback) {
        if (!state.isGoingHome()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        state.setGoingHome(false);
        state.setFlightMode(FlightMode.GPS_ATTI);
        answer(callback, null);
        notifyState();
    }

    public void setHomeLocation(LocationCoordinate2D home, CommonCallbacks.CompletionCallback callback) {
        if (home == null || !home.isValid()) {
            answer(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }
        state.setHomeLocation(home);
        state.setHomeLocationSet(true);
        answer(callback, null);
        notifyState();
    }

    public void setHomeLocationUsingAircraftCurrentLocation(CommonCallbacks.CompletionCallback callback) {
        LocationCoordinate3D location = state.getAircraftLocation();
        setHomeLocation(new LocationCoordinate2D(location.getLatitude(), location.getLongitude()), callback);
    }

    public void getHomeLocation(CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D> callback) {
        callback.onSuccess(state.getHomeLocation());
    }

    public void setGoHomeHeightInMeters(int height, CommonCallbacks.CompletionCallback callback) {
        if (height < 20 || height > 500) {
            answer(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }
        state.setGoHomeHeight(height);
        answer(callback, null);
    }

    public void getGoHomeHeightInMeters(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        callback.onSuccess(state.getGoHomeHeight());
    }

    public void setMaxFlightHeight(int height, CommonCallbacks.CompletionCallback callback) {
        if (height < 20 || height > 500) {
            answer(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }
        // The height is only stored: neither the stick input nor the return-home climb is held
        // below it, unlike the aircraft, which won't rise above its height limit.
        maxFlightHeight = height;
        answer(callback, null);
    }

    public void getMaxFlightHeight(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        callback.onSuccess(maxFlightHeight);
    }

    public void setMaxFlightRadius(int radius, CommonCallbacks.CompletionCallback callback) {
        if (radius < 15 || radius > 8000) {
            answer(callback, DJIError.COMMON_PARAM_INVALID);
            return;
        }
        maxFlightRadius = radius;
        answer(callback, null);
    }

    public void getMaxFlightRadius(CommonCallbacks.CompletionCallbackWith<Integer> callback) {
        callback.onSuccess(maxFlightRadius);
    }

    public void setESCBeepEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        escBeepEnabled = enabled;
        answer(callback, null);
    }

    public void getESCBeepEnabled(CommonCallbacks.CompletionCallbackWith<Boolean> callback) {
        callback.onSuccess(escBeepEnabled);
    }

    public void setLEDsEnabledSettings(LEDsSettings settings, CommonCallbacks.CompletionCallback callback) {
        ledsSettings = settings;
        answer(callback, null);
    }

    public void getLEDsEnabledSettings(CommonCallbacks.CompletionCallbackWith<LEDsSettings> callback) {
        callback.onSuccess(ledsSettings);
    }

    public void setTripodModeEnabled(boolean enabled, CommonCallbacks.CompletionCallback callback) {
        state.setFlightMode(enabled ? FlightMode.TRIPOD : FlightMode.GPS_ATTI);
        answer(callback, null);
        notifyState();
    }

    public void reboot(CommonCallbacks.CompletionCallback callback) {
        // This only answers: nothing is restarted and the state is kept, unlike the SDK, where the
        // flight controller restarts.
        answer(callback, state.isFlying() ? DJIError.COMMON_EXECUTION_FAILED : null);
    }

    public void setIMUStateCallback(IMUState.Callback callback) {
        imuStateCallback = callback;
    }

    /**
     * Calibrates the IMU on the ground: the aircraft is laid on each of its six sides in turn, and
     * every step is reported to the IMU state callback on the main thread, ending at 100 %.
     */
    public void startIMUCalibration(CommonCallbacks.CompletionCallback callback) {
        if (state.isFlying()) {
            answer(callback, DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        answer(callback, null);
        CalibrationOrientation[] sides = Arrays.copyOfRange(CalibrationOrientation.values(), 1, CalibrationOrientation.values().length);
        // The stub posts every step at once, without waiting for the aircraft to be turned onto
        // the next side, as a real calibration does.
        for (int done = 0; done <= sides.length; done++) {
            MultipleOrientationCalibrationHint hint = new MultipleOrientationCalibrationHint();
            hint.setOrientationsCalibrated(new HashSet<>(Arrays.asList(sides).subList(0, done)));
            hint.setOrientationsToCalibrate(new HashSet<>(Arrays.asList(sides).subList(done, sides.length)));
            hint.setState(done == sides.length ? OrientationCalibrationState.COMPLETED : OrientationCalibrationState.CALIBRATING);
            IMUState imu = new IMUState();
            imu.setMultiOrientationCalibrationHint(hint);
            imu.setGyroscopeState(done == sides.length ? SensorState.NORMAL_BIAS : SensorState.CALIBRATING);
            imu.setCalibrationProgress(done * 100 / sides.length);
            handler.post(() -> {
                if (imuStateCallback != null) {
                    imuStateCallback.onUpdate(imu);
                }
            });
        }
    }
}
