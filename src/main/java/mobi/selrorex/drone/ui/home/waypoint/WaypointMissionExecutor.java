/*
 * Flies waypoint, area-capture and hot-point orbit missions by computing virtual-stick values in
 * software and streaming them to the flight controller. One shared executor from getInstance holds
 * the latest position, altitude and heading pushed in by updateAircraftState, plus four stick
 * values (velocityX, velocityY, yawRate, verticalSpeed) that the tasks write and reportState
 * sends. Each movement is a TimerTask on the single timer field; most start methods schedule only
 * while timer is null, so completion handlers call stopAllTasks before the next step. Steps chain
 * as altitude, then heading, then the ApproachTask flight, then the tile's actions through
 * runAction and postContinue on the main handler, then the next index. A 200 ms Rx stream calling
 * onTrackingTick drives time- or distance-based photo capture, and stopAll ends tasks, capture and
 * queued main-thread posts.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.example.base.dataModel.RainbowCameraMode;
import com.example.base.dataModel.RainbowFlightCoordinateSystem;
import com.example.base.dataModel.RainbowFlightMode;
import com.example.base.dataModel.RainbowHotpointStartPoint;
import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowRollPitchControlMode;
import com.example.base.dataModel.RainbowRotationMode;
import com.example.base.dataModel.RainbowVerticalControlMode;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.example.base.dataModel.RainbowYawControlMode;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.codec.Encoder;
import mobi.selrorex.drone.codec.SoVerifier;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.ui.home.hotpoint.HotPointMissionConfig;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.Analytics;
import unnamed.CameraController;
import unnamed.CameraStateInfo;
import unnamed.CompletionListener;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import com.example.base.dataModel.RainbowFlightControlData;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.GimbalControl;
import unnamed.GimbalAttitude;
import unnamed.GimbalHelper;
import unnamed.LinearOrbitObliqueConfig;
import unnamed.ResultCallback;
import com.example.base.dataModel.RainbowRotation;
import unnamed.SettingsStore;
import unnamed.PlaceholderState;
import unnamed.StopRecordMissionAction;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.TimelineController;
import unnamed.Vector3;
import unnamed.VirtualStickController;
import unnamed.MissionAction;
import unnamed.WaypointActionEntry;
import unnamed.WaypointLabels;
import unnamed.WaypointSettings;

public class WaypointMissionExecutor {

    /**
     * Tasks send stick data only on ticks divisible by this value, so with the 100 ms timerPeriod
     * the aircraft gets new values every 200 ms; ApproachTask also re-aims its horizontal velocity
     * every 2 × logTickInterval of its own ticks, about every 400 ms.
     */
    public static int logTickInterval = 2;
    /**
     * Period in milliseconds of the altitude, position, gimbal, heading, approach and orbit
     * timers; TrackTask is scheduled at 200 ms instead.
     */
    public static int timerPeriod = 100;  //100ms
    /**
     * Altitude tolerance in metres: a gap at or below it counts as reached in executeWaypoint,
     * moveAndAlign and computeSegmentTime, changeAltitude hands it to the altitude task,
     * adjustAltitude's first stage widens it five times to 0.5 m, and every ApproachTask starts
     * with it as its altitude tolerance.
     */
    public static float positionTolerance = 0.1f; //m
    /**
     * Speed in m/s for the first aim of startLatLngTask, used by moveToPoint and the
     * GO_FIRST_WAYPOINT finish; from its first tick the LATLNG task re-aims using its own speed
     * argument.
     */
    public static float defaultSpeed = 4.0f;
    /**
     * Desired yaw rate for the turns in startMovement, onWaypointReached and moveAndAlign;
     * getRotationSpeedForMode returns slowRotationSpeed instead for area and capture missions.
     * startHeadingTask still caps the commanded rate at 40.
     */
    public static int rotationSpeed = 20;
    public static int slowRotationSpeed = 30;
    public static int retryCount = 3;
    /**
     * Sentinel from calculateWaypointSpeed and getSegmentTargetHeading when no continuous run
     * starts at the tile; executeWaypointTask checks for it before trusting the run's turn rate.
     */
    public static int INVALID_VALUE = -9999;

    /**
     * Created lazily by getInstance; onRemoteStopped, the ROTATE_AIRCRAFT and GIMBAL_PITCH actions
     * and the hot-point heading math all go through this object.
     */
    public static WaypointMissionExecutor instance;

    public static int requestCode = 0x54C;

    /** The pay state the purchase checks report: 1356 paid, 1485 not paid, 1486 not paid and under review. */
    public static int payStatus = 1485;
    public static String signatureDigest;

    /**
     * updateMode picks currentMode from these three values; reportState sends stick data only
     * while currentMode matches MODE_ACTIVE, ignoring case.
     */
    public static String MODE_DEFAULT = StringDecoder.decode("", 152);
    public static String MODE_ACTIVE = StringDecoder.decode("", 245);
    public static String MODE_ALT = StringDecoder.decode("", 159);
    public static String currentMode = StringDecoder.decode("", 20);

    /**
     * Position of the last interval photo, or the anchor from which distance is counted; null
     * until the first capture tick and again after resetState.
     */
    public GeoPoint lastPhotoPoint;
    public CameraStateInfo cameraState;
    public IActionHandler localBroadcast;
    /**
     * Latest telemetry from updateAircraftState; tasks read it on every tick, and most position
     * math passes it through CoordinateUtils.toAmapCoordinate before measuring distances.
     */
    public GeoPoint droneLocation;
    public float currentAltitude;
    public GimbalAttitude gimbalController;
    /**
     * The 200 ms capture stream from startTrackingTimer; disposed before a new one starts and by
     * resetState.
     */
    public Disposable timerSubscription;
    /**
     * The one Timer for movement tasks; most start methods schedule only while it is null, so a
     * new task is ignored until stopAllTasks or cancelTimers clears it.
     */
    public Timer timer;
    public ActiveTask activeTask;
    public ApproachTask approachTask;
    public WaypointSettings missionConfig;
    /**
     * Waypoint tiles keyed by labels from WaypointLabels built from an index; an index equal to
     * the map size is treated by hasWaypoint as past the last tile.
     */
    public Map waypointMap;
    public Map focusPoints;
    public MissionStateListener missionListener;
    public OrbitTask circleTask;
    public ActiveTask latLngTask;
    public TrackTask trackTask;
    /**
     * Stick values sent by reportState. In the ground frame turnTowardsTarget gives velocityY the
     * sign of the latitude change (north) and velocityX of the longitude change (east); yawRate
     * follows signedTurnStep's sign and verticalSpeed is positive when climbing.
     */
    public float velocityX;
    public float velocityY;
    public float yawRate;
    public float verticalSpeed;
    /**
     * Index executeWaypoint started from; comparing against it picks out the first leg, which gets
     * its own speed, turn and heading handling.
     */
    public int currentWaypointIndex;
    public long lastTickTime;
    /**
     * Aircraft heading last passed to updateAircraftState; the heading math measures goal headings
     * against it.
     */
    public float targetHeading = 0.0f;
    /**
     * Set by startHotPointTask and read by OrbitTask and updateOrbitYawOffset; stopAllTasks clears
     * it, which also ends the remote-heading orbit steering.
     */
    public HotPointMissionConfig hotPointConfig = null;
    /**
     * reportState re-runs startRemote at most once per 600 ms, measured from this time.
     */
    public long lastRequestTime = 0L;
    /**
     * Index of the last waypoint reached, starting at 1 and reset by resetState; onTrackingTick
     * looks one label ahead of it for a STOP_MULTIPLE waypoint.
     */
    public int waypointNumber = 1;
    /**
     * True between a START_MULTIPLE action and STOP_MULTIPLE or the early stop in onTrackingTick;
     * each change is reported through notifyMissionState.
     */
    public boolean multipleRunning = false;
    /**
     * Camera state for interval capture: setModeIng while set-up or a stop is in flight, inMode
     * once shots can be counted, setModeFail after a failed step, noInMode when onTrackingTick
     * should start set-up again. onCameraModeChanged turns the initial setModeFail into noInMode
     * unless the camera already reports a usable mode.
     */
    public ShootPhotoModeState photoModeState = ShootPhotoModeState.setModeFail;
    /**
     * Makes camera set-up and the capture stream start once per mission; later START_MULTIPLE
     * actions only set multipleRunning. resetState clears it.
     */
    public boolean multipleTimingStarted = false;
    public final int firstState;
    public final int secondState;
    public Handler mainHandler;
    public RemoteControlManager remoteControl;

    public WaypointMissionExecutor() {
        firstState = 1;
        secondState = 2;
        // Every step posted through this handler runs on the main looper, whichever timer or
        // camera callback thread posted it.
        mainHandler = new Handler(Looper.getMainLooper());
        remoteControl = new RemoteControlManager();
    }

    /**
     * Jumps to a fixed 90, 60 or 40 with the sign of desired once the gap passes 100, 65 or 35
     * degrees, and below that uses computeTurnStep's taper. Example: heading 10, target 120,
     * desired −20 gives a gap of 110 and returns −90, larger than desired; a gap of 20 with
     * desired 20 returns 10.
     */
    public static float clampTurnRate(float heading, float target, float desired) {
        float diff = angleDifference(heading, target);
        float step = computeTurnStep(heading, target, desired);
        if (diff > 100.0f) {
            return 90.0f * (desired / Math.abs(desired));
        } else if (diff > 65.0f) {
            return 60.0f * (desired / Math.abs(desired));
        } else if (diff > 35.0f) {
            return 40.0f * (desired / Math.abs(desired));
        }
        return step;
    }

    // Smallest angle between two headings, in degrees.
    public static float angleDifference(float a, float b) {
        // Example: a = 350, b = 10 gives 340, which folds to 20. Whenever |a − b| is at most 360
        // the result lies between 0 and 180 and does not depend on argument order.
        float abs = Math.abs(a - b);
        return abs >= 180.0f ? Math.abs(360.0f - abs) : abs;
    }

    public static float clampAngularStep(float currentHeading, float target, float desired) {
        // Caps the magnitude at 40 and lets signedTurnStep choose the sign, so desired values of
        // 55 and −55 both become ±40. Example: from 350 towards 10 with desired 55 yields −40.
        return signedTurnStep(currentHeading, target, Math.abs(desired) > 40.0f ? 40.0f : desired);
    }

    public static void onRemoteStopped(ErrorInfo error) {
        // Runs after the encoder call made by stopRemote and resets the singleton's remote-control
        // settings.
        getInstance().remoteControl.reset();
    }

    // Gives the step the sign of the shorter turn from the current heading to the target.
    public static float signedTurnStep(float currentHeading, float target, float desiredStep) {
        // Negative when target − currentHeading lies in (0, 180) or is −180 or less, positive
        // otherwise; startHeadingTask and executeWaypointTask pass the goal first and the reported
        // heading second. Examples: (10, 30) gives −step, (30, 10) +step, (350, 10) −step, (10,
        // 350) +step, equal headings +step.
        float diff = target - currentHeading;
        if (diff > 0.0f) {
            if (diff < 180.0f) {
                return -Math.abs(desiredStep);
            }
            return Math.abs(desiredStep);
        }
        if (Math.abs(diff) < 180.0f) {
            return Math.abs(desiredStep);
        }
        return -Math.abs(desiredStep);
    }

    public static void onGoHomeResult(ErrorInfo error) {
    }

    // Slows the yaw rate down as the heading gets close to the target.
    public static float computeTurnStep(float currentHeading, float target, float desired) {
        // Tapers the rate as the gap closes: 0.5 at 1 degree or less, 1 up to 5, 4 up to 10, 10 up
        // to 20, 20 up to 35 and the full desired value beyond, each with the sign of desired.
        // Example: a gap of 8 with desired −20 gives −4.
        float diff = angleDifference(currentHeading, target);
        float talkStep;
        if (diff <= 1.0f) {
            talkStep = desired / Math.abs(desired) * 0.5f;
        } else if (diff <= 5.0f) {
            talkStep = desired / Math.abs(desired) * 1.0f;
        } else if (diff <= 10.0f) {
            talkStep = desired / Math.abs(desired) * 4.0f;
        } else if (diff <= 20.0f) {
            talkStep = desired / Math.abs(desired) * 10.0f;
        } else if (diff <= 35.0f) {
            talkStep = desired / Math.abs(desired) * 20.0f;
        } else {
            talkStep = desired;
        }
        // The taper never exceeds desired: a gap of 25 with desired 5 would give 20, so 5 is
        // returned. A desired value of 0 turns the tapered branches into 0/0, which is NaN and
        // passes this check.
        return !(Math.abs(talkStep) > Math.abs(desired)) ? talkStep : desired;
    }

    public static void onLandResult(ErrorInfo error) {
    }

    public static void onRemoteModeResult(boolean enabled, RemoteModeCallback callback, ErrorInfo error) {
        if (callback != null) {
            callback.onResult(error);
        }
    }

    /**
     * Completion adapters for camera, gimbal and timeline commands; each ignores the outcome, so a
     * failed command still lets the action list move on.
     */
    public static void completeAfterRecordStart(CompletedClosure callback) {
        callback.onComplete();
    }

    public static void completeAfterStopRecord(CompletedClosure callback) {
        callback.onComplete();
    }

    public static void completeAfterGimbalPitch(CompletedClosure callback) {
        callback.onComplete();
    }

    public static void completeAfterGimbal(CompletedClosure callback, ErrorInfo error) {
        callback.onComplete();
    }

    public static void completeAfterGimbalAngle(CompletedClosure callback) {
        callback.onComplete();
    }

    public static MissionStateListener getMissionListener(WaypointMissionExecutor executor) {
        return executor.missionListener;
    }

    public static float getCurrentAltitude(WaypointMissionExecutor executor) {
        return executor.currentAltitude;
    }

    public static GeoPoint getCurrentPosition(WaypointMissionExecutor executor) {
        return executor.droneLocation;
    }

    /**
     * Same taper as computeTurnStep except that gaps from 20 to 30 degrees give 15 and the full
     * rate applies above 30; ApproachTask.isYawDone re-applies it each tick while turning.
     * Example: a gap of 28 with desired 25 gives 15.
     */
    public static float computeSlowTurnStep(float currentHeading, float target, float desired) {
        float diff = angleDifference(currentHeading, target);
        float step;
        if (diff <= 1.0f) {
            step = desired / Math.abs(desired) * 0.5f;
        } else if (diff <= 5.0f) {
            step = desired / Math.abs(desired) * 1.0f;
        } else if (diff <= 10.0f) {
            step = desired / Math.abs(desired) * 4.0f;
        } else if (diff <= 20.0f) {
            step = desired / Math.abs(desired) * 10.0f;
        } else if (diff <= 30.0f) {
            step = desired / Math.abs(desired) * 15.0f;
        } else {
            step = desired;
        }
        return !(Math.abs(step) > Math.abs(desired)) ? step : desired;
    }

    public static float getTargetHeading(WaypointMissionExecutor executor) {
        return executor.targetHeading;
    }

    public static void updateMode(String mode) {
        // Null or empty text, or any of the three mode values compared without case, selects
        // MODE_ACTIVE; any other text selects MODE_DEFAULT.
        if (TextUtils.isEmpty(mode)) {
            currentMode = MODE_ACTIVE;
            return;
        }
        if (mode.equalsIgnoreCase(MODE_DEFAULT)) {
            currentMode = MODE_ACTIVE;
        } else if (mode.equalsIgnoreCase(MODE_ACTIVE)) {
            currentMode = MODE_ACTIVE;
        } else if (mode.equalsIgnoreCase(MODE_ALT)) {
            currentMode = MODE_ACTIVE;
        } else {
            currentMode = MODE_DEFAULT;
        }
    }

    public static GimbalAttitude getGimbalController(WaypointMissionExecutor executor) {
        return executor.gimbalController;
    }

    public static Handler getMainHandler(WaypointMissionExecutor executor) {
        return executor.mainHandler;
    }

    public static HotPointMissionConfig getHotPointConfig(WaypointMissionExecutor executor) {
        return executor.hotPointConfig;
    }

    public static IActionHandler getLocalBroadcast(WaypointMissionExecutor executor) {
        return executor.localBroadcast;
    }

    public static float getVelocityX(WaypointMissionExecutor executor) {
        return executor.velocityX;
    }

    public static float getVelocityY(WaypointMissionExecutor executor) {
        return executor.velocityY;
    }

    public static float getVerticalSpeed(WaypointMissionExecutor executor) {
        return executor.verticalSpeed;
    }

    public static float getDefaultSpeed() {
        return defaultSpeed;
    }

    public static WaypointSettings getMissionConfig(WaypointMissionExecutor executor) {
        return executor.missionConfig;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static float getYawRate(WaypointMissionExecutor executor) {
        return executor.yawRate;
    }

    public static float getRotationSpeed() {
        return rotationSpeed;
    }

    public static void setVelocityX(WaypointMissionExecutor executor, float velocityX) {
        executor.velocityX = velocityX;
    }

    public static void setVelocityY(WaypointMissionExecutor executor, float velocityY) {
        executor.velocityY = velocityY;
    }

    public static void setPhotoModeState(WaypointMissionExecutor executor, ShootPhotoModeState state) {
        executor.photoModeState = state;
    }

    public static float getTolerance() {
        return positionTolerance;
    }

    public static void setVerticalSpeed(WaypointMissionExecutor executor, float verticalSpeed) {
        executor.verticalSpeed = verticalSpeed;
    }

    public static void setYawRate(WaypointMissionExecutor executor, float yawRate) {
        executor.yawRate = yawRate;
    }

    public static void moveToLatLng(WaypointMissionExecutor executor, LatLng latLng, float speed) {
        executor.turnTowardsTarget(latLng, speed);
    }

    public static WaypointMissionExecutor getInstance() {
        // The setRemoteMode call passes apply = false, so it returns at once and changes no
        // virtual-stick setting.
        if (instance == null) {
            (instance = new WaypointMissionExecutor()).setRemoteMode(false, null, false);
        }
        return instance;
    }

    public static boolean checkAngle(WaypointMissionExecutor executor, float angle) {
        return executor.isAngleValid(angle);
    }

    public static boolean isPhotoModeReady(WaypointMissionExecutor executor) {
        return executor.isPhotoModeActive();
    }

    public static void reportSetting(WaypointMissionExecutor executor, String str, ErrorInfo errorInfo) {
        executor.logAction(str, errorInfo);
    }

    public static void refreshPhotoMode(WaypointMissionExecutor executor) {
        executor.refreshPhotoModeIfNeeded();
    }

    public static void setPitchAndSpeed(WaypointMissionExecutor executor, float pitch, float speed) {
        executor.rotateGimbal(pitch, speed);
    }

    public static void sendState(WaypointMissionExecutor executor, String source) {
        executor.reportState(source);
    }

    public static void onMissionCommandResult(CompletedClosure callback, MissionAction action, ErrorInfo errorInfo) {
        callback.onComplete();
    }

    public static void onPhotoModeSetComplete(WaypointMissionExecutor executor, CompletedClosure callback) {
        executor.onCameraModeChanged(callback);
    }

    public static void startTrackingNow(WaypointMissionExecutor executor) {
        executor.startTracking();
    }

    public static void onReportResult(ErrorInfo errorInfo) {
    }

    public static float getTolerance2() {
        return positionTolerance;
    }

    public static int getLogTickInterval() {
        return logTickInterval;
    }

    public Map getWaypointMap() {
        return waypointMap;
    }

    // Takes interval or distance photos while a multiple-capture segment is running.
    public final void onTrackingTick(Long tick) {
        // Runs every 200 ms on the main thread while the stream from startTrackingTimer lives.
        // captureDistance is the spacing between shots, interval × autoFlightSpeed, e.g. 3 s at 5
        // m/s gives 15 m; it drives the distance trigger and the STOP_MULTIPLE look-ahead.
        double captureDistance = getCaptureIntervalSeconds() * missionConfig.autoFlightSpeed;
        if (getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL) {
            // isPhotoModeEnabled means the app triggers every shot itself (distance mode, or time
            // mode at 3 s or more); otherwise the camera's own interval shooting takes the photos
            // and the else branch only starts, stops and counts them.
            if (isPhotoModeEnabled()) {
                if (photoModeState == ShootPhotoModeState.noInMode) {
                    setPhotoIntervalSettings(null);
                }
                if (lastPhotoPoint == null) {
                    lastPhotoPoint = new GeoPoint(droneLocation.getLatitude(), droneLocation.getLongitude());
                }
                if (multipleRunning) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Elapsed whole seconds by integer division: with a 3 s interval, 2999 ms
                    // gives 2 and waits while 3000 ms fires. Ticks come every 200 ms, so real
                    // spacing can be up to one tick longer.
                    if ((currentTimeMillis - lastTickTime) / 1000L >= getCaptureIntervalSeconds()) {
                        lastTickTime = currentTimeMillis;
                        lastPhotoPoint.setLatitude(droneLocation.getLatitude());
                        lastPhotoPoint.setLongitude(droneLocation.getLongitude());
                        if (isCameraAvailable()) {
                            CameraController.instance.startShootPhoto(error -> onIntervalShootResult(error));
                        } else {
                            missionListener.onPhotoCaptured();
                        }
                        // Ends the run one spacing early: if the next waypoint, waypointNumber +
                        // 1, carries STOP_MULTIPLE and lies closer than captureDistance, the next
                        // shot would fall beyond it, so multipleRunning is cleared now.
                        GeoPoint current = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 64));
                        String label = WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), waypointNumber + 1, 0);
                        TileInfo next = (TileInfo) waypointMap.get(label);
                        if (next != null && next.hasAction(RainbowWaypointActionType.STOP_MULTIPLE)
                                && DistanceUtils.distance(current, next.getPosition()) < captureDistance) {
                            multipleRunning = false;
                            notifyMissionState();
                        }
                    }
                } else {
                    // While not running the clock is kept current, so the first shot after a START
                    // comes a full interval later.
                    lastTickTime = System.currentTimeMillis();
                }
            } else {
                // Camera-timed path: running but not set up configures the camera; stopped but
                // still in mode stops the camera after an interval; running and in mode counts one
                // photo per interval for the listener, as the camera was started in PHOTO_INTERVAL
                // by setPhotoIntervalSettings.
                boolean running = multipleRunning;
                if (running && photoModeState == ShootPhotoModeState.noInMode) {
                    setPhotoIntervalSettings(null);
                } else if (!running && photoModeState == ShootPhotoModeState.inMode) {
                    if ((System.currentTimeMillis() - lastTickTime) / 1000L >= getCaptureIntervalSeconds()) {
                        // startPhotoInterval stops shooting, and its callback stopShootPhotoMode
                        // records noInMode and restores the photo mode.
                        startPhotoInterval();
                        lastTickTime = System.currentTimeMillis();
                    }
                } else if (running && photoModeState == ShootPhotoModeState.inMode) {
                    long currentTimeMillis = System.currentTimeMillis();
                    if ((currentTimeMillis - lastTickTime) / 1000L >= getCaptureIntervalSeconds()) {
                        lastTickTime = currentTimeMillis;
                        missionListener.onPhotoCaptured();
                    }
                } else {
                    lastTickTime = System.currentTimeMillis();
                }
                GeoPoint current = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 18));
                String label = WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), waypointNumber + 1, 0);
                TileInfo next = (TileInfo) waypointMap.get(label);
                if (next != null && next.hasAction(RainbowWaypointActionType.STOP_MULTIPLE)
                        && DistanceUtils.distance(current, next.getPosition()) < captureDistance) {
                    multipleRunning = false;
                    notifyMissionState();
                    // Same early stop as the app-triggered path, but the camera's own interval
                    // shooting must be stopped as well.
                    startPhotoInterval();
                }
            }
        } else if (getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL) {
            // Distance mode always shoots from the app: it ensures set-up, then fires whenever the
            // aircraft is captureDistance or more from lastPhotoPoint, moving that anchor to the
            // shot position.
            if (photoModeState == ShootPhotoModeState.noInMode) {
                setPhotoIntervalSettings(null);
            }
            if (lastPhotoPoint == null) {
                lastPhotoPoint = new GeoPoint(droneLocation.getLatitude(), droneLocation.getLongitude());
            }
            if (multipleRunning) {
                if (lastPhotoPoint != null && droneLocation != null) {
                    float distance = DistanceUtils.distance(lastPhotoPoint, droneLocation);
                    if (distance >= captureDistance) {
                        lastPhotoPoint.setLatitude(droneLocation.getLatitude());
                        lastPhotoPoint.setLongitude(droneLocation.getLongitude());
                        if (isCameraAvailable()) {
                            CameraController.instance.startShootPhoto(error -> onDistanceShootResult(error));
                        } else {
                            missionListener.onPhotoCaptured();
                        }
                    }
                }
            } else {
                // While not running the anchor follows the aircraft, so distance counts from
                // wherever the next START happens.
                lastPhotoPoint.setLatitude(droneLocation.getLatitude());
                lastPhotoPoint.setLongitude(droneLocation.getLongitude());
            }
        }
    }

    // Spreads the heading change of a run of continuous waypoints over the whole run.
    public final float calculateWaypointSpeed(TileInfo ob, GeoPoint geoPoint, GeoPoint geoPoint2, float speed) {
        // Collects the run from ob's index onward; tiles stay in it while continuous and in ob's
        // group, and the first tile that fails ends the scan.
        ArrayList<TileInfo> tasks = new ArrayList<>();
        for (int i = ob.getWaypointIndex(); i < waypointMap.size(); i++) {
            TileInfo taskInfo = (TileInfo) waypointMap.get(WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), i, 0));
            if (!taskInfo.isContinuous() || taskInfo.getGroupId() != ob.getGroupId()) {
                break;
            }
            tasks.add(taskInfo);
        }
        if (tasks.isEmpty()) {
            return INVALID_VALUE;
        }
        // Heading change still to make: from the current heading to the last tile's heading in the
        // run.
        float surplusHeading = angleDifference(tasks.get(tasks.size() - 1).getParams().heading, targetHeading);
        float pathLength = 0f;
        for (int i = 1; i < tasks.size(); i++) {
            LatLng latLngPositionBegin = new LatLng(tasks.get(i).getLatitude(), tasks.get(i).getLongitude());
            LatLng latLngPositionEnd = new LatLng(tasks.get(i - 1).getLatitude(), tasks.get(i - 1).getLongitude());
            pathLength += DistanceUtils.distanceMeters(latLngPositionBegin, latLngPositionEnd);
        }
        float lastPathLength = DistanceUtils.distanceMeters(new LatLng(tasks.get(0).getLatitude(), tasks.get(0).getLongitude()), new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        // Turn rate = heading change / flight time, where time is (run length + lead-in from
        // geoPoint to the first tile) / |speed| plus 0.2 s per tile after the first. Example: 60
        // degrees over 80 m plus 20 m at 5 m/s with 3 tiles gives 60 / 20.4 ≈ 2.9 deg/s.
        float time__ = (float) (surplusHeading / ((pathLength + lastPathLength) / Math.abs(speed) + (tasks.size() - 1) * 0.2));
        // Also aims the horizontal velocity at geoPoint2 and, in interpolation pitch mode, pitches
        // the gimbal over the lead-in time.
        turnTowardsTarget(new LatLng(geoPoint2.getLatitude(), geoPoint2.getLongitude()), speed);
        applyPitchInterpolation(ob.getParams().gimbalPitch, lastPathLength / speed);

        // The sign comes from signedTurnStep with the last tile's heading as goal, and the size is
        // capped at 40.
        float turnSpeed = clampAngularStep(tasks.get(tasks.size() - 1).getParams().heading, targetHeading, time__);
        for (int i = 0; i < tasks.size(); i++) {
            tasks.get(i).setSpeed(turnSpeed);
        }
        tasks.clear();
        return turnSpeed;
    }

    public final void applyPitchInterpolation(float pitch, float pitchTime) {
        // pitchTime is the gimbal rotation time in seconds; callers pass the horizontal distance
        // divided by the speed, so the gimbal reaches pitch about when the aircraft reaches the
        // waypoint.
        if (missionConfig.pitchMode == WaypointMissionPitchMode.PITCH_INTERPOLATION_MODE) {
            rotateGimbal(pitch, pitchTime);
        }
    }

    /**
     * Callback of the stop issued by startPhotoInterval: records that the camera left interval
     * mode, so onTrackingTick can set it up again, then restores the photo mode.
     */
    public final void stopShootPhotoMode(ErrorInfo error) {
        photoModeState = ShootPhotoModeState.noInMode;
        logAction("stopShootPhoto", error);
        refreshPhotoModeIfNeeded();
    }

    /**
     * False once index reaches the map size; onWaypointActionsDone and onWaypointEnd take that as
     * the final waypoint and run the finished action instead of starting index + 1.
     */
    public final boolean hasWaypoint(int index) {
        return index < waypointMap.size();
    }

    public final void stopShootPhotoCallback(ErrorInfo errorInfo) {
        logAction("stopShootPhoto", errorInfo);
        refreshPhotoModeIfNeeded();
    }

    public final void startHotPoint(HotPointMissionConfig hotPointMissionConfig, float radius) {
        // Prepares the orbit with pitch/roll and throttle sticks on, yaw stick off, ground frame.
        // speed_2 is the tangential speed ω·r with ω in radians, e.g. 10 deg/s on a 20 m radius
        // gives 0.1745 × 20 ≈ 3.5 m/s.
        remoteControl.reset();
        remoteControl.clearTargets();
        RemoteControlManager control = remoteControl;
        RainbowFlightCoordinateSystem system = RainbowFlightCoordinateSystem.GROUND;
        control.setCoordinateSystem(system);
        remoteControl.setPitchAndRollEnable(true);
        remoteControl.setYawEnable(false);
        remoteControl.setThrottleEnable(true);
        remoteControl.setHeadingEnabled(false);
        remoteControl.setGimbalEnabled(false);
        FlightControllerHelper helper = FlightControllerHelper.INSTANCE;
        helper.setRollPitchCoordinateSystem(system);
        float angularSpeed = (float) hotPointMissionConfig.getSpeed();
        float speed_2 = (float) (Math.toRadians(angularSpeed) * radius);
        // With the remote controller owning the heading only the yaw stick is handed over and
        // OrbitTask steers the velocity each tick. Otherwise the body frame is used with a
        // constant yaw rate of ±ω, negative counter-clockwise, plus a constant velocity of ω·r:
        // velocityX when facing towards or away from the hot point, velocityY for the along-circle
        // headings.
        if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
            remoteControl.setYawEnable(true);
        } else {
            helper.setRollPitchCoordinateSystem(RainbowFlightCoordinateSystem.BODY);
            yawRate = !hotPointMissionConfig.getClockwise() ? -angularSpeed : angularSpeed;
            if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.TOWARDS_HOT_POINT) {
                velocityX = hotPointMissionConfig.getClockwise() ? -speed_2 : speed_2;
            } else if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.AWAY_FROM_HOT_POINT) {
                velocityX = !hotPointMissionConfig.getClockwise() ? -speed_2 : speed_2;
            } else if (hotPointMissionConfig.getHeading() != RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
                    && hotPointMissionConfig.getHeading() != RainbowHotpointHeading.USING_INITIAL_HEADING) {
                if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS) {
                    velocityY = -speed_2;
                }
            } else {
                velocityY = speed_2;
            }
        }
    }

    public void initControlModes() {
        // Sets the stick meaning the rest of the code assumes: velocityX, velocityY and
        // verticalSpeed as velocities, yawRate as an angular velocity.
        FlightControllerHelper helper = FlightControllerHelper.INSTANCE;
        helper.setRollPitchControlMode(RainbowRollPitchControlMode.VELOCITY);
        helper.setYawControlMode(RainbowYawControlMode.ANGULAR_VELOCITY);
        helper.setVerticalControlMode(RainbowVerticalControlMode.VELOCITY);
    }

    public final boolean isContinuousWaypoint(TileInfo ob) {
        // True when ob is continuous and the tile before it exists in the same group, so the first
        // tile of a run does not count; the predecessor itself need not be continuous.
        TileInfo taskInfo = (TileInfo) waypointMap.get(WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), ob.getWaypointIndex() - 1, 0));
        return ob.isContinuous() && taskInfo != null && taskInfo.getGroupId() == ob.getGroupId();
    }

    // Splits the speed into north and east components pointing at the target.
    public final void turnTowardsTarget(LatLng latLng, float speed) {
        // W is the east-west and L_ the north-south distance from the aircraft to the target, both
        // non-negative.
        GeoPoint tmp = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 26));
        GeoPoint point = new GeoPoint(latLng.latitude, latLng.longitude);
        float W = DistanceUtils.distanceMeters(new LatLng(tmp.getLatitude(), tmp.getLongitude()), new LatLng(tmp.getLatitude(), point.getLongitude()));
        float L_ = DistanceUtils.distanceMeters(new LatLng(tmp.getLatitude(), tmp.getLongitude()), new LatLng(point.getLatitude(), tmp.getLongitude()));

        boolean needInit = false;
        // stickVal is the ratio of east-west to north-south distance.
        float stickVal = W / L_;
        // Within 0.3 m on an axis, if the current velocity on that axis already points away from
        // the target, no new velocity is computed and the previous values stay.
        if (Math.abs(L_) <= 0.3) {
            if ((tmp.getLatitude() > point.getLatitude() && velocityY > 0)
                    || (tmp.getLatitude() <= point.getLatitude() && velocityY < 0)) {
                needInit = true;
            }
        }
        if (Math.abs(W) <= 0.3) {
            if ((tmp.getLongitude() > point.getLongitude() && velocityX > 0)
                    || (tmp.getLongitude() <= point.getLongitude() && velocityX < 0)) {
                needInit = true;
            }
        }
        if (!needInit) {
            // Scales the direction (stickVal, 1) to length speed, then a target to the south makes
            // velocityY negative and one to the west makes velocityX negative. Example: 30 m east
            // and 40 m north at 5 m/s gives ratio 0.75, velocityY 5 / 1.25 = 4 and velocityX 3.
            velocityY = (float) (speed / Math.sqrt(stickVal * stickVal + 1.0f));
            velocityX = velocityY * stickVal;
            if (tmp.getLatitude() > point.getLatitude()) {
                velocityY = -velocityY;
            }
            if (tmp.getLongitude() > point.getLongitude()) {
                velocityX = -velocityX;
            }
        }
    }

    public final boolean isPhotoModeActive() {
        // Needs both the stored high-resolution setting and the camera reporting
        // PHOTO_HIGH_RESOLUTION; refreshPhotoModeIfNeeded and START_TAKE_PHOTO use it to decide
        // whether to switch to PHOTO_NORMAL first.
        return SettingsStore.getBoolean(StringConstants.HIGH_RES_PHOTO_KEY, false) && cameraState.getCameraMode() == RainbowCameraMode.PHOTO_HIGH_RESOLUTION;
    }

    public final void finishAndRun(DoneCallback callback) {
        // Ends the GO_FIRST_WAYPOINT flight: stopping the task frees the timer before the
        // finished-action callback runs.
        stopAllTasks();
        callback.onDone();
    }

    public double computeBearing(GeoPoint geoPoint, GeoPoint geoPoint2) {
        // Unsigned angle from the north-south axis, 0 to 90 degrees; updateOrbitYawOffset uses it
        // as the orbit offset.
        return computeBearingDegrees(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), new LatLng(geoPoint2.getLatitude(), geoPoint2.getLongitude()));
    }

    public final boolean isCameraAvailable() {
        return true;
    }

    public final void startRemote() {
        // Nothing to do when the flight controller already reports JOYSTICK mode; otherwise, when
        // the mode string passes the checks, onStartRemote is posted to the main thread.
        if (FlightControllerHelper.INSTANCE.getFlightMode() == RainbowFlightMode.JOYSTICK) {
            return;
        }
        String flightMode = FlightControllerHelper.INSTANCE.getFlightModeString();
        if (!TextUtils.isEmpty(flightMode) && !flightMode.contains("") && !flightMode.contains("Tripod") && !flightMode.contains("Sport")) {
            mainHandler.post(() -> onStartRemote());
        }
    }

    public double computeBearingDegrees(LatLng latLng, LatLng latLng2) {
        // asin(east-west distance / total distance) is the angle between the line and the
        // north-south axis, 0 to 90. Example: 30 m east and 40 m north gives asin(30 / 50) ≈
        // 36.87. Identical points divide 0 by 0 and give NaN.
        float distance = DistanceUtils.distanceMeters(latLng, latLng2);
        return Math.toDegrees(Math.asin((double) DistanceUtils.distanceMeters(new LatLng(latLng2.latitude, latLng.longitude), latLng2) / distance));
    }

    public boolean isIntervalCaptureMode(WaypointSettings config) {
        // Matches a config of exactly AreaPathMissionConfig or any AreaWaypointMissionConfig or
        // LinearOrbitObliqueConfig, read as AreaPathMissionConfig, in time or distance capture;
        // other subclasses and CaptureMissionConfig return false.
        if (config.getClass() == AreaPathMissionConfig.class || config instanceof AreaWaypointMissionConfig || config instanceof LinearOrbitObliqueConfig) {
            AreaPathMissionConfig capture = (AreaPathMissionConfig) config;
            if (capture.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL
                    || capture.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL) {
                return true;
            }
        }
        return false;
    }

    public final void logAction(String str, ErrorInfo errorInfo) {
    }

    public double bearingBetween(GeoPoint geoPoint, GeoPoint geoPoint2) {
        return computeHeading(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), new LatLng(geoPoint2.getLatitude(), geoPoint2.getLongitude()));
    }

    public final boolean isNotWaypointMission() {
        // True for any config, null included, that is neither AreaPathMissionConfig nor
        // CaptureMissionConfig; those two kinds get the gimbal set-up, capture ticks and
        // slowRotationSpeed.
        WaypointSettings config = missionConfig;
        return !(config instanceof AreaPathMissionConfig) && !(config instanceof CaptureMissionConfig);
    }

    public void setCameraState(CameraStateInfo cameraStateInfo) {
        this.cameraState = cameraStateInfo;
    }

    public double computeHeading(LatLng m_p1, LatLng m_p2) {
        // Turns the unsigned angle into a signed bearing from m_p1 to m_p2 by quadrant: north-east
        // stays g, north-west including due west becomes −g, south-west g − 180, south-east 180 −
        // g. Example: 30 m west and 40 m south gives 36.87 − 180 ≈ −143.13; due south gives 180.
        double g = computeBearingDegrees(m_p1, m_p2);
        double longitude2 = m_p2.longitude;
        double longitude1 = m_p1.longitude;
        if (longitude2 - longitude1 < 0.0 && m_p2.latitude - m_p1.latitude >= 0.0) {
            g = -g;
        } else if (longitude2 - longitude1 < 0.0 && m_p2.latitude - m_p1.latitude <= 0.0) {
            g -= 180.0;
        } else if (longitude2 - longitude1 >= 0.0 && m_p2.latitude - m_p1.latitude < 0.0) {
            g = 180.0 - g;
        }
        return g;
    }

    public void cancelTimers() {
        // Cancels activeTask and the shared timer but, unlike stopAllTasks, leaves the other task
        // fields and the stick values untouched.
        TimerTask task = activeTask;
        if (task != null) {
            task.cancel();
            activeTask = null;
        }
        Timer current = timer;
        if (current != null) {
            current.cancel();
            timer.purge();
            timer = null;
        }
    }

    public void rotateGimbalAsync(float angle, float speed, CompletionListener listener) {
        // Starts an absolute rotation taking speed seconds plus a GIMBAL ActiveTask that completes
        // when the reported pitch is within 1 degree of angle or after 1.5 × speed seconds, e.g. 3
        // s for the 2 s GIMBAL_PITCH action. With another timer running no task is scheduled and
        // listener is not called here; without a gimbal listener runs at once.
        GimbalHelper gimbal = GimbalHelper.instance;
        if (!gimbal.isGimbalUnavailable()) {
            gimbal.rotate(new RainbowRotation.Builder()
                    .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                    .time(speed)
                    .pitch(angle)
                    .build(), error -> onGimbalResult(error));
            if (timer == null) {
                (activeTask = new ActiveTask(TaskType.GIMBAL, listener)).setTargetHeading(angle, (int) speed);
                (timer = new Timer()).schedule(activeTask, 0L, timerPeriod);
            }
        } else {
            listener.onComplete();
        }
    }

    public final void onGimbalResult(ErrorInfo error) {
        logAction(StringDecoder.decode("", 240), error);
    }

    public void stopAllTasks() {
        // Zeroes all four stick values, cancels every movement task and the timer, and drops the
        // hot-point config. Completion handlers call it before the next step because the start
        // methods only schedule while timer is null. Capture stream and photo state are left to
        // resetState.
        velocityY = 0.0f;
        velocityX = 0.0f;
        verticalSpeed = 0.0f;
        yawRate = 0.0f;
        if (activeTask != null) {
            activeTask.cancel();
            activeTask = null;
        }
        if (circleTask != null) {
            circleTask.cancel();
            circleTask = null;
        }
        if (latLngTask != null) {
            latLngTask.cancel();
            latLngTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (trackTask != null) {
            trackTask.cancel();
            trackTask = null;
        }
        hotPointConfig = null;
    }

    public final boolean isAngleValid(float angle) {
        return true;
    }

    public final void completeAfterRotate(WaypointActionEntry action_E, CompletedClosure callback) {
        // Ends the ROTATE_AIRCRAFT heading task, which keeps ticking after its listener fires,
        // before the action list continues.
        stopAllTasks();
        callback.onComplete();
    }

    public final void refreshPhotoModeIfNeeded() {
        // Leaves the camera alone only when app-triggered capture is enabled and high-resolution
        // photo is active; in every other case it sets PHOTO_NORMAL.
        if (isPhotoModeEnabled() && isPhotoModeActive()) {
            return;
        }
        CameraController.instance.setCameraMode(RainbowCameraMode.PHOTO_NORMAL, error -> onSetModeResult(error));
    }

    public final void runAction(TileInfo ob, WaypointActionEntry action_E, CompletedClosure callback) {
        // Runs one waypoint action and calls callback when it is over; executeWaypointAction
        // chains a tile's list through it.
        RainbowWaypointActionType actionType = action_E.actionType;
        if (actionType == RainbowWaypointActionType.STAY) {
            // STAY waits count seconds on the main thread, e.g. count 5 posts the callback 5000 ms
            // later; stopAll removes the post.
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callback.onComplete();
                }
            }, action_E.count * 1000);
        } else if (actionType == RainbowWaypointActionType.ROTATE_AIRCRAFT) {
            int count = action_E.count;
            // Angles above 180 are sent as negative headings, e.g. 270 becomes −90, in the signed
            // range computeHeading uses.
            int digit = count > 180 ? count - 360 : count;
            getInstance().startHeadingTask(digit, getRotationSpeedForMode(), () -> completeAfterRotate(action_E, callback));
        } else if (actionType != RainbowWaypointActionType.START_MULTIPLE_TIMING
                && actionType != RainbowWaypointActionType.START_MULTIPLE_DISTANCE) {
            // STOP_MULTIPLE clears the run flag and continues at once. An action type matched by
            // no branch here never calls callback, so the remaining actions and the mission step
            // wait.
            if (actionType == RainbowWaypointActionType.STOP_MULTIPLE) {
                multipleRunning = false;
                notifyMissionState();
                callback.onComplete();
            } else if (actionType == RainbowWaypointActionType.START_TAKE_PHOTO) {
                // Shoots at once when high-resolution capture is active; otherwise switches to
                // PHOTO_NORMAL first and shoots whatever the mode result was.
                if (isPhotoModeEnabled() && isPhotoModeActive()) {
                    takePhotoAction(ob, callback, action_E);
                } else {
                    CameraController.instance.setCameraMode(RainbowCameraMode.PHOTO_NORMAL, error -> takePhotoAfterModeSet(ob, callback, action_E, error));
                }
            } else if (actionType == RainbowWaypointActionType.START_RECORD) {
                CameraController.instance.setCameraMode(RainbowCameraMode.VIDEO_NORMAL, error -> startRecord(callback, error));
            } else if (actionType == RainbowWaypointActionType.STOP_RECORD) {
                // When RainbowApp.isV5Build() is true recording stops on the camera directly;
                // otherwise a StopRecordMissionAction goes through the timeline. The result is not
                // checked either way.
                if (RainbowApp.isV5Build()) {
                    CameraController.instance.stopRecordVideo(new ResultCallback() {
                        @Override
                        public void onResult(ErrorInfo error) {
                            callback.onComplete();
                        }
                    });
                } else {
                    runMissionCommand(new StopRecordMissionAction(), () -> completeAfterStopRecord(callback));
                }
            } else if (actionType == RainbowWaypointActionType.GIMBAL_PITCH) {
                // count is the pitch in degrees. With a gimbal attitude source the move is tracked
                // by rotateGimbalAsync over 2 s; otherwise V5 builds rotate directly with roll 0,
                // and other builds send a timeline GimbalControl whose other two components are
                // Vector3's maximum value.
                if (gimbalController != null) {
                    startGimbalPitch(action_E, () -> completeAfterGimbalPitch(callback));
                } else if (RainbowApp.isV5Build()) {
                    RainbowRotation rotation = new RainbowRotation.Builder()
                            .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                            .time(2.0)
                            .pitch(action_E.count)
                            .roll(0.0f)
                            .build();
                    GimbalHelper.instance.rotate(rotation, error -> completeAfterGimbal(callback, error));
                } else {
                    Vector3.Companion companion;
                    runMissionCommand(new GimbalControl(new Vector3(action_E.count, (companion = Vector3.Companion).getMaxValue(), companion.getMaxValue())),
                            () -> completeAfterGimbalAngle(callback));
                }
            }
        } else {
            // START_MULTIPLE_TIMING and START_MULTIPLE_DISTANCE land here. The first one sets up
            // the camera, whose completion in onCameraModeChanged runs callback, and starts the
            // capture stream; later ones only mark the run active and continue at once.
            multipleRunning = true;
            notifyMissionState();
            if (!multipleTimingStarted) {
                multipleTimingStarted = true;
                setPhotoIntervalSettings(callback);
                startTrackingTimer();
            } else {
                callback.onComplete();
            }
        }
    }

    public final void takePhotoAfterModeSet(TileInfo ob, CompletedClosure callback, WaypointActionEntry action_E, ErrorInfo error) {
        takePhotoAction(ob, callback, action_E);
    }

    public final void rotateGimbal(float pitch, float speed) {
        // Absolute rotation taking speed seconds; nothing tracks it, and the result only reaches
        // logAction.
        RainbowRotation rotation = new RainbowRotation.Builder()
                .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                .time(speed)
                .pitch(pitch)
                .build();
        GimbalHelper.instance.rotate(rotation, error -> onRotateResult(error));
    }

    public final void executeWaypointAction(TileInfo ob, List<WaypointActionEntry> list, int i, CompletedClosure callback) {
        TimelineController timeline = TimelineController.instance;
        // Clears scheduled timeline actions and listeners first, so a listener left by an earlier
        // action cannot complete this one; the callback passed to runAction posts
        // continueWaypoints for the next index.
        timeline.unscheduleAll();
        timeline.removeAllListeners();
        runAction(ob, list.get(i), () -> postContinue(i, list, ob, callback));
    }

    public void setFocusPoints(Map points) {
        focusPoints = points;
    }

    public final void takePhotoAction(TileInfo ob, CompletedClosure callback, WaypointActionEntry action_E) {
        // Feeds the steps 2 then 1 one after another through ActionObservableMapper; completion
        // and error both call callback, so a failed shot does not halt the list. With no camera
        // callback runs at once.
        if (!CameraController.instance.isCameraNull()) {
            Observable.fromArray(new Integer[]{2, 1})
                    .concatMap(new ActionObservableMapper(this, action_E, ob))
                    .subscribe(new Observer() {
                        public void onValue(Integer value) {
                        }

                        @Override
                        public void onComplete() {
                            callback.onComplete();
                        }

                        @Override
                        public void onError(Throwable e) {
                            callback.onComplete();
                        }

                        @Override
                        public void onNext(Object value) {
                            onValue((Integer) value);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        } else {
            callback.onComplete();
        }
    }

    public final void startRecord(CompletedClosure callback, ErrorInfo error) {
        // Runs after the VIDEO_NORMAL mode change whatever its error; V5 builds start recording on
        // the camera, other builds schedule a PlaceholderState action on the timeline.
        if (RainbowApp.isV5Build()) {
            CameraController.instance.startRecordVideo(e -> completeAfterRecordStart(callback));
        } else {
            runMissionCommand(new PlaceholderState(), () -> completeAfterRecordStart(callback));
        }
    }

    public final void runMissionCommand(MissionAction action, CompletedClosure callback) {
        // Schedules one timeline action and calls callback from its listener whatever the error;
        // continueWaypoints and executeWaypointAction remove the listener afterwards.
        TimelineController timeline = TimelineController.instance;
        timeline.scheduleAction(action);
        timeline.addTimelineListener(error -> onMissionCommandResult(callback, action, error));
        timeline.startTimeline();
    }

    public void processWaypoint(TileInfo ob, MissionEndCallback callback) {
        // A tile with actions runs them in order and then completeMissionStep; one without goes
        // straight to startRemote and the finish callback.
        if (ob.getParams().actions != null && ob.getParams().actions.size() > 0) {
            executeWaypointAction(ob, ob.getParams().actions, 0, () -> completeMissionStep(callback));
        } else {
            startRemote();
            callback.onFinish();
        }
    }

    public final void startGimbalPitch(WaypointActionEntry action_E, CompletedClosure callback) {
        getInstance().rotateGimbalAsync(action_E.count, 2.0f, () -> onGimbalPitchDone(action_E, callback));
    }

    public void changeAltitude(float altitude, int speed, CompletionListener completionListener) {
        startAltitudeTask(altitude, speed, positionTolerance, completionListener);
    }

    // Sends the current stick values; keeps the virtual stick alive while flying.
    public final void reportState(String source) {
        // Tasks call this every 200 ms, and startRemote is re-run at most once per 600 ms while
        // flying, so roughly every 800 ms.
        if (FlightControllerHelper.INSTANCE.isFlying() && System.currentTimeMillis() - lastRequestTime > 600L) {
            lastRequestTime = System.currentTimeMillis();
            startRemote();
        }
        if (!currentMode.equalsIgnoreCase(MODE_ACTIVE)) {
            return;
        }
        VirtualStickController.shared.sendVirtualStickData(new RainbowFlightControlData(velocityX, velocityY, yawRate, verticalSpeed), error -> onReportResult(error));
    }

    public void startAltitudeTask(float altitude, int speed, float tolerance, CompletionListener completionListener) {
        // verticalSpeed takes the sign of the direction, e.g. 12 m to 20 m at speed 1 gives +1.
        // Equal altitudes complete at once without a task.
        float current = currentAltitude;
        if (current < altitude) {
            verticalSpeed = speed;
        } else {
            if (!(current > altitude)) {
                if (completionListener != null) {
                    completionListener.onComplete();
                }
                return;
            }
            verticalSpeed = -speed;
        }
        if (timer == null) {
            // Time budget: expected seconds |Δ / verticalSpeed| plus 3 × |verticalSpeed|, e.g. 8 m
            // at 1 m/s gives 11 s; isAtTargetAltitude adds another 3 s before giving up.
            float gain = Math.abs((altitude - current) / verticalSpeed);
            (activeTask = new ActiveTask(TaskType.ALTITUDE, completionListener)).setPitchTolerance(tolerance);
            activeTask.setTargetAltitude(altitude, gain + Math.abs(verticalSpeed) * 3.0f);
            (timer = new Timer()).schedule(activeTask, 0L, timerPeriod);
        }
    }

    public void runEncoder(boolean enable, double factor, RemoteModeCallback callback) {
        // Hands the app context, the singleton, the enable flag and callback to a new Encoder;
        // startRemoteFlight passes true and stopRemote false.
        Encoder encoder = new Encoder(null);
        // Holds for every positive factor passed in.
        if (28.89 * factor * (23.28394 * factor + 93.11 + 1.1 * factor) * (factor + 2.87274) > 0.0) {
            encoder.init(HelperApp.getAppContext(), getInstance(), enable, callback);
        }
    }

    // Large altitude changes are done in two steps: first to 8 m short of the target, then the rest.
    public void adjustAltitude(float altitude, CompletionListener listener) {
        // Climbs of more than 10 m first go to current + 8 m at 1 m/s, then the rest at 3 m/s;
        // descents of more than 10 m first go to target + 8 m at 3 m/s, then the last 8 m at 1
        // m/s. Example: 20 m to 50 m stops at 28 m first. Both first stages accept a 0.5 m gap;
        // smaller changes go straight at 1 m/s.
        float current = currentAltitude;
        if (altitude - current > 10.0f) {
            startAltitudeTask(current + 8.0f, 1, positionTolerance * 5.0f, () -> onAltitudeUp(altitude, listener));
        } else if (current - altitude > 10.0f) {
            startAltitudeTask(8.0f + altitude, 3, positionTolerance * 5.0f, () -> onAltitudeDown(altitude, listener));
        } else {
            changeAltitude(altitude, 1, listener);
        }
    }

    public void setBroadcaster(IActionHandler broadcaster) {
        localBroadcast = broadcaster;
    }

    public void startHotPointTask(float radius, HotPointMissionConfig hotPointMissionConfig, CompletionListener completionListener) {
        // startHotPoint sets the orbit stick values; then, when no timer runs, an OrbitTask ticks
        // every 100 ms and its completion is posted to onCircleDone, which ends everything with
        // stopAll.
        this.hotPointConfig = hotPointMissionConfig;
        startHotPoint(hotPointMissionConfig, radius);
        if (timer == null) {
            (circleTask = new OrbitTask(() -> postCircleDone(completionListener))).setSpeedLimit(hotPointMissionConfig.getAltitude());
            circleTask.setTargetDistance(computeStartHeading(hotPointMissionConfig, this.hotPointConfig.getHomeLocation()));
            circleTask.setHeadingMode(hotPointMissionConfig.getHeading());
            circleTask.setClockwise(hotPointMissionConfig.getClockwise());
            circleTask.setRadius(radius);
            circleTask.setAngularRate(hotPointMissionConfig.getSpeed());
            (timer = new Timer()).schedule(circleTask, 0L, timerPeriod);
        }
    }

    public final void continueWaypoints(int i, List<WaypointActionEntry> list, TileInfo ob, CompletedClosure completedClosure) {
        // Runs on the main thread; removes timeline listeners, then starts action i + 1, or calls
        // completedClosure after the last action.
        TimelineController.instance.removeAllListeners();
        if (i < list.size() - 1) {
            executeWaypointAction(ob, list, i + 1, completedClosure);
        } else if (completedClosure != null) {
            completedClosure.onComplete();
        }
    }

    public final void onCameraModeChanged(CompletedClosure callback) {
        // Decides whether shots can be counted: the camera reporting photo mode, or app-triggered
        // capture in PHOTO_NORMAL, gives inMode; a failed set-up gives noInMode so onTrackingTick
        // retries; anything else gives inMode.
        boolean enabled = isPhotoModeEnabled();
        CameraStateInfo state = cameraState;
        if (state != null && state.isInPhotoMode()) {
            photoModeState = ShootPhotoModeState.inMode;
        } else {
            CameraStateInfo state2;
            if (enabled && (state2 = cameraState) != null && state2.getCameraMode() == RainbowCameraMode.PHOTO_NORMAL) {
                photoModeState = ShootPhotoModeState.inMode;
            } else if (photoModeState == ShootPhotoModeState.setModeFail) {
                photoModeState = ShootPhotoModeState.noInMode;
            } else {
                photoModeState = ShootPhotoModeState.inMode;
            }
        }
        // Restarts the interval clock, so the first shot comes a full interval after the camera is
        // ready.
        if (photoModeState == ShootPhotoModeState.inMode) {
            lastTickTime = System.currentTimeMillis();
        }
        // With a callback, which the START_MULTIPLE path supplies, the action list continues and
        // the capture stream restarts.
        if (callback != null) {
            callback.onComplete();
            startTrackingTimer();
        }
    }

    public void startHeadingTask(float heading, float speed, CompletionListener completionListener) {
        // heading is the goal; speed is tapered by the gap to the reported heading, then
        // clampAngularStep adds the sign and the 40 cap. Example: goal 90, heading 60, speed 20
        // gives a gap of 30, taper 20 and yawRate +20.
        float realValue = computeTurnStep(heading, targetHeading, speed);
        yawRate = clampAngularStep(heading, targetHeading, realValue);
        // The HEADING task completes within its tolerance of the goal, 2 degrees unless
        // startHeadingTaskWithSpeed changes it, or once the heading has moved past the starting
        // gap in the commanded direction.
        if (timer == null) {
            (activeTask = new ActiveTask(TaskType.HEADING, completionListener)).setHeadingTarget(heading);
            (timer = new Timer()).schedule(activeTask, 0L, timerPeriod);
        }
    }

    public final void postContinue(int index, List<WaypointActionEntry> task, TileInfo ob, CompletedClosure callback) {
        // Moves the next action onto the main thread instead of running it inside the camera,
        // gimbal or timeline callback that finished this one.
        mainHandler.post(() -> continueWaypoints(index, task, ob, callback));
    }

    public void setSportGear(RemoteControlManager.SportGear gear) {
        remoteControl.setMSpeedGear(gear);
    }

    public void startHeadingTaskWithSpeed(float heading, float speed, float tolerance, CompletionListener completionListener) {
        startHeadingTask(heading, speed, completionListener);
        // The tolerance is set after scheduling; if a timer was already running it lands on
        // whatever activeTask holds.
        ActiveTask task = activeTask;
        if (task != null) {
            task.setHeadingTolerance(tolerance);
        }
    }

    public final void completeMissionStep(MissionEndCallback callback) {
        startRemote();
        callback.onFinish();
    }

    public void setMissionListener(MissionStateListener listener) {
        this.missionListener = listener;
    }

    public final void startWaypointAction(int index, TileInfo ob) {
        // Flies the leg with executeWaypointTask; on arrival onWaypointReached stops the approach
        // and moves on to the tile's actions.
        executeWaypointTask(ob, () -> onWaypointReached(index, ob));
    }

    public final void onAltitudeUp(float altitude, CompletionListener completionListener) {
        // Second stage of a climb in adjustAltitude: stopping the first task frees the timer, then
        // the rest is climbed at 3 m/s.
        stopAllTasks();
        changeAltitude(altitude, 3, completionListener);
    }

    public void setMissionConfig(WaypointSettings config) {
        this.missionConfig = config;
    }

    public final void moveToPoint(GeoPoint point, float speed, CompletionListener callback) {
        startLatLngTask(point, speed, () -> postStop(callback));
    }

    public final void onAltitudeDown(float altitude, CompletionListener completionListener) {
        // Second stage of a descent in adjustAltitude: the last part is descended at 1 m/s.
        stopAllTasks();
        changeAltitude(altitude, 1, completionListener);
    }

    public void setWaypointMap(Map map) {
        this.waypointMap = map;
    }

    public final void startLatLngTask(GeoPoint geoPoint, float speed, CompletionListener completionListener) {
        // The first aim uses defaultSpeed; from the first tick isPositionReached re-aims at
        // |speed|, which also sets the slow-down distance. Scheduling checks latLngTask rather
        // than timer.
        if (droneLocation != null) {
            turnTowardsTarget(new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), defaultSpeed);
        }
        if (latLngTask == null) {
            (latLngTask = new ActiveTask(TaskType.LATLNG, completionListener)).setStopDistance(speed);
            latLngTask.setTargetPoint(new GeoPoint(geoPoint.getLatitude(), geoPoint.getLongitude()));
            GeoPoint tmp = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 169));
            latLngTask.setStartPoint(tmp);
            (timer = new Timer()).schedule(latLngTask, 0L, timerPeriod);
        }
    }

    public final void onCircleDone(CompletionListener completionListener) {
        stopAll();
        completionListener.onComplete();
    }

    // Flies to the waypoint while turning, climbing and pitching the gimbal at matching rates.
    public final void executeWaypointTask(TileInfo ob, CompletionListener callback) {
        // While droneLocation is null nothing happens and callback is never called.
        if (droneLocation != null) {
            GeoPoint2 position = ob.getParams().position;
            GeoPoint start = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 61));
            GeoPoint end = new GeoPoint(position.getLatitude(), position.getLongitude());
            // The tile's own speed applies unless it is −1, then autoFlightSpeed; the first leg
            // overrides both below.
            float speed;
            if (ob.getSpeed() != -1.0f) {
                speed = ob.getSpeed();
            } else {
                speed = missionConfig.autoFlightSpeed;
            }
            if (ob.getWaypointIndex() == currentWaypointIndex) {
                // The area routes keep the speed to the start point apart; the waypoint settings
                // dialog sets it as the maximum flight speed.
                speed = missionConfig instanceof AreaPathMissionConfig
                        ? ((AreaPathMissionConfig) missionConfig).toStartPointSpeed : missionConfig.maxFlightSpeed;
            }
            // computeSegmentTime also sets verticalSpeed, aims the velocity and may pitch the
            // gimbal; it runs again below when the speed gets capped.
            float segmentTime = computeSegmentTime(ob, start, end, speed);
            float groupTurnRate;
            if (isContinuousWaypoint(ob)) {
                // Inside a continuous run speed is capped at 5 m/s, or for interval capture at
                // autoFlightSpeed limited to 11 and truncated to whole m/s, e.g. 8 becomes 5
                // normally and 12.5 becomes 11 when capturing.
                float speedLimit = isIntervalCaptureMode(missionConfig) ? (int) getCaptureSpeedLimit(missionConfig) : 5;
                if (speed > speedLimit) {
                    speed = speedLimit;
                }
                segmentTime = computeSegmentTime(ob, start, end, speed);
                groupTurnRate = calculateWaypointSpeed(ob, start, end, speed);
            } else {
                groupTurnRate = 0.0f;
            }
            float heading = getHeadingForMode(ob.getWaypointIndex(), ob);
            RainbowWaypointMissionHeadingMode headingMode = missionConfig.headingMode;
            RainbowWaypointMissionHeadingMode waypointHeading = RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING;
            // Heading is flown during the leg in waypoint-heading mode, or in AUTO mode on a
            // curved path, except on the first leg, whose turn startMovement or onWaypointReached
            // handles.
            if (headingMode == waypointHeading && ob.getWaypointIndex() != currentWaypointIndex
                    || missionConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO && ob.getWaypointIndex() != currentWaypointIndex
                    && missionConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                if (isContinuousWaypoint(ob) && groupTurnRate != INVALID_VALUE) {
                    this.yawRate = groupTurnRate;
                } else {
                    // Outside a run the rate spreads the gap over the leg time, e.g. 30 degrees
                    // over 10 s gives 3 deg/s, with sign and 40 cap from clampAngularStep.
                    float rate = angleDifference(heading, targetHeading) / segmentTime;
                    this.yawRate = clampAngularStep(heading, targetHeading, rate);
                }
                float rate = this.yawRate;
                // In waypoint-heading mode the magnitude is held between 2 and 15 deg/s, the 2
                // floor applying only above 1 m/s; e.g. 30 becomes 15 and 0.5 becomes 2. AUTO mode
                // keeps the computed rate.
                if (!(rate > 15.0f) && !(rate < -15.0f) || missionConfig.headingMode != waypointHeading) {
                    if (Math.abs(rate) < 2.0f && missionConfig.headingMode == waypointHeading && speed > 1.0f) {
                        float current = this.yawRate;
                        this.yawRate = 2.0f * current / Math.abs(current);
                    }
                } else {
                    this.yawRate = 15.0f * rate / Math.abs(rate);
                }
            } else {
                this.yawRate = 0.0f;
            }
            // 0/0 cases, such as a zero gap over a zero leg time or the 2 deg/s floor applied to a
            // zero rate, give NaN; zero is sent instead.
            if (Float.isNaN(this.yawRate)) {
                this.yawRate = 0.0f;
            }
            // With another timer running no approach is scheduled and callback is not called.
            if (timer == null) {
                approachTask = new ApproachTask(callback);
                if (missionConfig.headingMode == waypointHeading && ob.getWaypointIndex() != currentWaypointIndex
                        || missionConfig.headingMode == RainbowWaypointMissionHeadingMode.AUTO && ob.getWaypointIndex() != currentWaypointIndex
                        && missionConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                    // Goal heading for the approach: the tile's, or for a continuous run the last
                    // tile's so the turn carries across the run; otherwise the current heading,
                    // which isYawDone accepts on its first tick.
                    approachTask.setHeadingTarget(heading);
                    if (isContinuousWaypoint(ob) && groupTurnRate != INVALID_VALUE) {
                        float groupHeading = getSegmentTargetHeading(ob);
                        approachTask.setHeadingTarget(groupHeading);
                    }
                } else {
                    approachTask.setHeadingTarget(targetHeading);
                }
                // Continuous tiles finish on position alone, without waiting for altitude or
                // heading, and isPositionReached skips its slow-down for them.
                if (ob.isContinuous()) {
                    approachTask.setLockAltitude(true);
                }
                Map points = focusPoints;
                if (points != null) {
                    CameraFocusPoint point = (CameraFocusPoint) points.get(WaypointLabels.waypointLabel(ob.getIndex(), 1));
                    approachTask.setFocusPoint(point);
                }
                // stopDistance is the leg speed, used both as the re-aim speed and as the
                // slow-down distance in metres. Start and target can be set in either order, since
                // the second setter computes routeLength.
                approachTask.setStopDistance(speed);
                approachTask.setStartPoint(start);
                approachTask.setMaxSpeed(ob.getParams().height);
                approachTask.setTargetPoint(end);
                // Altitude budget: the leg time plus 3 × |verticalSpeed| seconds, before
                // isAtTargetAltitude's own extra 3 s.
                approachTask.setTargetAltitude(ob.getParams().height, segmentTime + Math.abs(verticalSpeed) * 3.0f);
                (timer = new Timer()).schedule(approachTask, 0L, timerPeriod);
            }
        }
    }

    public final void postCircleDone(CompletionListener completionListener) {
        mainHandler.post(() -> onCircleDone(completionListener));
    }

    public void setRemoteMode(boolean enable, RemoteModeCallback callback, boolean apply) {
        // apply = false leaves the virtual-stick mode unchanged and does not call callback.
        if (!apply) {
            return;
        }
        VirtualStickController.shared.setVirtualStickMode(enable, error -> onRemoteModeResult(enable, callback, error));
    }

    public void moveAndAlign(float altitude, GeoPoint point, float speed, float heading, CompletionListener callback) {
        // Works in stages, each stopping the previous task: altitude when off by more than 0.1 m,
        // then heading when off by more than 2 degrees, then the flight to point. Example: at the
        // right altitude but 10 degrees off, it turns first and onPositionReached then flies.
        if (Math.abs(altitude - currentAltitude) > positionTolerance) {
            adjustAltitude(altitude, () -> onHeadingAligned(heading, point, speed, callback));
        } else if (angleDifference(heading, targetHeading) > 2.0f) {
            startHeadingTask(heading, rotationSpeed, () -> onPositionReached(point, speed, callback));
        } else {
            moveToPoint(point, speed, callback);
        }
    }

    public final void finishHeadingOnly() {
        // Finish after the finished action on the normal arrival path: reports completion, stops
        // remote flight and, in interpolation pitch mode, levels the gimbal over 4 s; with
        // remote-controlled heading it also drops the manual yaw.
        missionListener.onComplete();
        stopRemote();
        applyPitchInterpolation(0.0f, 4.0f);
        if (missionConfig.headingMode == RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
            remoteControl.reset();
            yawRate = 0.0f;
        }
    }

    // Puts the camera into the mode needed for interval capture: mode, interval, then start shooting.
    public final void setPhotoIntervalSettings(CompletedClosure callback) {
        // The steps run one after another because each inner Observable only completes after its
        // camera callback; none emits a value.
        photoModeState = ShootPhotoModeState.setModeIng;
        if (!CameraController.instance.isCameraNull()) {
            int interval = getCaptureIntervalSeconds();
            boolean autoExposure = isPhotoModeEnabled();
            Observable.fromArray(new Integer[]{1, 2, 3})
                    .concatMap(new Function<Integer, ObservableSource<Integer>>() {
                        @Override
                        public ObservableSource<Integer> apply(Integer index) {
                            return Observable.create(emitter -> runStep(index, autoExposure, interval, emitter));
                        }

                        // A failed step marks setModeFail but still completes, so the later steps
                        // run and onCameraModeChanged sees the failure at the end.
                        private void onCameraModeResult(ObservableEmitter<Integer> emitter, ErrorInfo error) {
                            if (error != null) {
                                setPhotoModeState(WaypointMissionExecutor.this, ShootPhotoModeState.setModeFail);
                            }
                            emitter.onComplete();
                        }

                        private void onIntervalResult(ObservableEmitter<Integer> emitter, ErrorInfo error) {
                            if (error != null) {
                                setPhotoModeState(WaypointMissionExecutor.this, ShootPhotoModeState.setModeFail);
                            }
                            emitter.onComplete();
                        }

                        private void onShootResult(ObservableEmitter<Integer> emitter, ErrorInfo error) {
                            reportSetting(WaypointMissionExecutor.this, "setPhotoTimeIntervalSettings", error);
                            if (error != null) {
                                setPhotoModeState(WaypointMissionExecutor.this, ShootPhotoModeState.setModeFail);
                                refreshPhotoMode(WaypointMissionExecutor.this);
                            }
                            emitter.onComplete();
                        }

                        private void runStep(Integer index, boolean autoExposure, int interval, ObservableEmitter<Integer> emitter) {
                            switch (index) {
                                case 1:
                                    // Step 1: app-triggered capture keeps an active
                                    // high-resolution mode; otherwise it sets PHOTO_NORMAL for
                                    // app-triggered shots or PHOTO_INTERVAL for camera-timed ones.
                                    if (autoExposure && isPhotoModeReady(WaypointMissionExecutor.this)) {
                                        emitter.onComplete();
                                    } else {
                                        RainbowCameraMode mode = autoExposure ? RainbowCameraMode.PHOTO_NORMAL : RainbowCameraMode.PHOTO_INTERVAL;
                                        CameraController.instance.setCameraMode(mode, error -> onCameraModeResult(emitter, error));
                                    }
                                    break;
                                case 2:
                                    // Steps 2 and 3 apply only to camera-timed capture: set the
                                    // time interval, passing 255 along with it, then start
                                    // shooting.
                                    if (autoExposure) {
                                        emitter.onComplete();
                                    } else {
                                        CameraController.instance.setPhotoTimeInterval(255, interval, error -> onIntervalResult(emitter, error));
                                    }
                                    break;
                                case 3:
                                    if (autoExposure) {
                                        emitter.onComplete();
                                    } else {
                                        CameraController.instance.startShootPhoto(error -> onShootResult(emitter, error));
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    })
                    .subscribe(new Observer<Integer>() {
                        public void onValue(Integer value) {
                        }

                        @Override
                        public void onComplete() {
                            // Completion and error both go to onCameraModeChanged, which settles
                            // photoModeState and, given a callback, resumes the action list.
                            onPhotoModeSetComplete(WaypointMissionExecutor.this, callback);
                        }

                        @Override
                        public void onError(Throwable e) {
                            onPhotoModeSetComplete(WaypointMissionExecutor.this, callback);
                        }

                        @Override
                        public void onNext(Integer value) {
                            onValue(value);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        } else {
            // Without a camera the set-up fails at once, so onCameraModeChanged records noInMode
            // unless the camera state reports photo mode.
            photoModeState = ShootPhotoModeState.setModeFail;
            onCameraModeChanged(callback);
        }
    }

    public void executeWaypoint(int i) {
        // Entry point for a run from index i, which becomes currentWaypointIndex; a missing tile
        // ends it without any callback.
        this.currentWaypointIndex = i;
        TileInfo tile = (TileInfo) waypointMap.get(WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), i, 0));
        if (tile == null) {
            return;
        }
        // Remote-controlled heading hands only the yaw stick to the pilot; throttle and heading
        // control stay with the mission.
        if (missionConfig.headingMode == RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
            remoteControl.reset();
            remoteControl.clearTargets();
            remoteControl.setCoordinateSystem(RainbowFlightCoordinateSystem.GROUND);
            remoteControl.setPitchAndRollEnable(true);
            remoteControl.setGimbalEnabled(false);
            remoteControl.setYawEnable(true);
            remoteControl.setThrottleEnable(false);
            remoteControl.setHeadingEnabled(false);
        } else {
            remoteControl.setGimbalEnabled(false);
            remoteControl.setCoordinateSystem(RainbowFlightCoordinateSystem.GROUND);
        }
        // Area and capture missions with a gimbal pitch to the tile's gimbal angle 2 s later;
        // stopAll cancels that post.
        if (!isNotWaypointMission() && !GimbalHelper.instance.isGimbalUnavailable()) {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.postDelayed(() -> rotateToWaypoint(tile), 2000L);
            }
        }
        // Reaches the tile's height first; onAltitudeReached then frees the timer and calls
        // startMovement.
        if (Math.abs(tile.getParams().height - currentAltitude) > positionTolerance) {
            adjustAltitude(tile.getParams().height, () -> onAltitudeReached(i, tile));
        } else {
            startMovement(i, tile);
        }
    }

    public final void onLastWaypointDone() {
        // Stops the last approach so the finished action can schedule its own task, then
        // finishHeadingOnly wraps up.
        stopAllTasks();
        onFinishedAction(missionConfig.finishedAction, () -> finishHeadingOnly());
    }

    public final void startTrackingTimer() {
        // Missions other than area and capture have no capture ticks and only report the run flag.
        // Otherwise an earlier stream is disposed first so two never tick at once, and the
        // interval clock restarts.
        if (isNotWaypointMission()) {
            notifyMissionState();
            return;
        }
        Disposable subscription = timerSubscription;
        if (subscription != null) {
            subscription.dispose();
            timerSubscription = null;
        }
        lastTickTime = System.currentTimeMillis();
        timerSubscription = Observable.interval(200L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTrackingTick(tick));
    }

    public void startWaypointByIndex(int index) {
        // Goes straight to startMovement without the altitude stage or a change of
        // currentWaypointIndex; a missing tile stops the chain.
        TileInfo ob = (TileInfo) waypointMap.get(WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), index, 0));
        if (ob == null) {
            return;
        }
        startMovement(index, ob);
    }

    public final void onWaypointActionsDone(int index, TileInfo ob) {
        // Continuation after a tile's actions when no arrival turn was needed. It moves on only
        // when missionConfig.isRecordVideo() is true: past the last index it runs the finished
        // action, otherwise it starts the next tile.
        if (missionConfig.isRecordVideo()) {
            if (!hasWaypoint(index)) {
                mainHandler.post(() -> onLastWaypointDone());
            } else {
                startWaypointByIndex(ob.getWaypointIndex() + 1);
            }
        }
    }

    public void startRemoteFlight() {
        // Turns on advanced virtual-stick mode and starts the encoder with enable = true.
        VirtualStickController.shared.setVirtualStickAdvancedMode(true);
        runEncoder(true, 1.2, null);
    }

    // Turns towards the waypoint first unless the heading is handled during the flight itself.
    public final void startMovement(int index, TileInfo task) {
        // step is the goal heading from getHeadingForMode.
        float step = getHeadingForMode(index, task);
        boolean needTurn;
        // On a curved path, from the second leg after the start on, the turn before a leg is
        // skipped when both this tile and the previous one are continuous, and in AUTO mode also
        // when index equals the map size.
        if (missionConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            int previous = index - 1;
            if (previous > currentWaypointIndex) {
                Map map = waypointMap;
                Context context = HelperApp.getAppContext();
                TileInfo info = (TileInfo) map.get(WaypointLabels.waypointLabelWithContext(context, previous, 0));
                needTurn = (info == null || !info.isContinuous() || !task.isContinuous())
                        && (missionConfig.headingMode != RainbowWaypointMissionHeadingMode.AUTO || index != waypointMap.size());
            } else {
                needTurn = true;
            }
        } else {
            needTurn = true;
        }
        // No separate turn in waypoint-heading mode after the first leg, because
        // executeWaypointTask turns during the flight; otherwise a gap over 5 degrees is turned
        // first at rotationSpeed, e.g. 40 degrees off turns, 3 degrees off flies at once.
        if (missionConfig.headingMode == RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING && index != currentWaypointIndex || !needTurn) {
            startWaypointAction(index, task);
        } else if (angleDifference(step, targetHeading) > 5.0f) {
            startHeadingTask(step, rotationSpeed, () -> onHeadingReached(index, task));
        } else {
            startWaypointAction(index, task);
        }
    }

    public final void onWaypointReached(int index, TileInfo tile) {
        // Arrival handler for executeWaypointTask. Indices below the map size update
        // waypointNumber and the listener. On the first leg in waypoint-heading or AUTO mode the
        // aircraft first turns to the tile's heading, then postTrackDone runs the actions with
        // onWaypointEnd; otherwise the actions run at once with onWaypointActionsDone.
        stopAllTasks();
        if (index < waypointMap.size()) {
            this.waypointNumber = index;
            missionListener.onWaypointUpdated(index);
        }
        RainbowWaypointMissionHeadingMode headingMode = missionConfig.headingMode;
        if (headingMode == RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING && index == currentWaypointIndex
                || headingMode == RainbowWaypointMissionHeadingMode.AUTO && index == currentWaypointIndex) {
            startHeadingTask(tile.getParams().heading, rotationSpeed, () -> postTrackDone(index, tile));
        } else {
            missionListener.onWaypointArrivedState(index);
            processWaypoint(tile, () -> onWaypointActionsDone(index, tile));
        }
    }

    public void ensureTracking() {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            startTracking();
        } else {
            Handler handler = mainHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        startTrackingNow(WaypointMissionExecutor.this);
                    }
                });
            }
        }
    }

    public CameraStateInfo getCameraState() {
        return cameraState;
    }

    public final void onStopped(CompletionListener listener) {
        stopAllTasks();
        listener.onComplete();
    }

    public final void startTracking() {
        // TrackTask only streams the current stick values every 200 ms, never ends by itself and
        // is cancelled by stopAllTasks; nothing starts while another timer runs.
        if (timer == null) {
            trackTask = new TrackTask();
            (timer = new Timer()).schedule(trackTask, 0L, 200L);
        }
    }

    public final AreaPathMissionConfig.CaptureMode getCaptureMode() {
        WaypointSettings config = missionConfig;
        if (config instanceof AreaPathMissionConfig) {
            return ((AreaPathMissionConfig) config).getCaptureMode();
        }
        if (config instanceof CaptureMissionConfig) {
            return ((CaptureMissionConfig) config).getCaptureMode();
        }
        return null;
    }

    public final void postStop(CompletionListener callback) {
        mainHandler.post(() -> onStopped(callback));
    }

    public final void startPhotoInterval() {
        // Stops camera-timed shooting: marks set-up as in progress, and the callback
        // stopShootPhotoMode then records noInMode.
        photoModeState = ShootPhotoModeState.setModeIng;
        CameraController.instance.stopShootPhoto(error -> stopShootPhotoMode(error));
    }

    public static void setSignatureDigest(String digest) {
        signatureDigest = digest;
    }

    public String getRawString(Context context) {
        // Returns SoVerifier's encoding of the package's first signing certificate, or null if the
        // lookup or encoding throws.
        try {
            return SoVerifier.encodeDigest(context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0].toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public final void finishMission() {
        // Finish on the first-leg path through onWaypointEnd: like finishHeadingOnly but without
        // resetting the remote yaw.
        missionListener.onComplete();
        stopRemote();
        applyPitchInterpolation(0.0f, 4.0f);
    }

    public final void resetState() {
        // Returns capture to its start: run flag off, set-up allowed again, distance anchor
        // cleared, stream disposed and camera shooting stopped; the listener then hears running =
        // false.
        waypointNumber = 1;
        multipleRunning = false;
        photoModeState = ShootPhotoModeState.noInMode;
        multipleTimingStarted = false;
        lastPhotoPoint = null;
        Disposable subscription = timerSubscription;
        if (subscription != null) {
            subscription.dispose();
            timerSubscription = null;
        }
        CameraController.instance.stopShootPhoto(error -> stopShootPhotoCallback(error));
        notifyMissionState();
    }

    public final void advanceWaypoint(TileInfo ob) {
        startWaypointByIndex(ob.getWaypointIndex() + 1);
    }

    public void stopAll() {
        // Full stop: tasks, remote flight, capture state, and every runnable still queued on the
        // main handler, such as STAY waits, delayed gimbal moves and posted continuations.
        stopAllTasks();
        stopRemote();
        resetState();
        mainHandler.removeCallbacksAndMessages(null);
    }

    public final void onWaypointEnd(int index, TileInfo ob) {
        // Continuation after the arrival turn and actions of a first leg. Like
        // onWaypointActionsDone it needs missionConfig.isRecordVideo(); a tile that had actions
        // waits 2 s before the next starts, and past the last index it runs the finished action
        // then finishMission.
        if (missionConfig.isRecordVideo()) {
            if (!hasWaypoint(index)) {
                stopAllTasks();
                onFinishedAction(missionConfig.finishedAction, () -> finishMission());
            } else if (ob.getParams().actions != null && ob.getParams().actions.size() > 0) {
                mainHandler.postDelayed(() -> advanceWaypoint(ob), 2000L);
            } else {
                startWaypointByIndex(ob.getWaypointIndex() + 1);
            }
        }
    }

    public void stopRemote() {
        // Skipped when the flight controller reports no state; the encoder callback then resets
        // the remote-control settings.
        if (FlightControllerHelper.INSTANCE.getFlightControllerState() != null) {
            runEncoder(false, 2.4, error -> onRemoteStopped(error));
        }
    }

    // Returns the flight time of the segment; limits the climb rate to 4 m/s.
    public final float computeSegmentTime(TileInfo ob, GeoPoint start, GeoPoint end, float speed) {
        // distance is horizontal and climb is signed, negative when descending.
        float distance = DistanceUtils.distanceMeters(new LatLng(start.getLatitude(), start.getLongitude()), new LatLng(end.getLatitude(), end.getLongitude()));
        float climb = ob.getParams().height - currentAltitude;
        float time = distance / Math.abs(speed);
        // When the climb exceeds the horizontal distance, time comes from the climb at |speed|
        // capped to 3 m/s, e.g. 10 m across and 30 m up at 5 m/s gives 10 s. A descent never takes
        // this branch.
        if (distance < climb) {
            float abs = Math.abs(speed);
            time = climb / (abs > 3.0f ? 3.0f : abs);
        }
        // verticalSpeed stays 0 on the first leg or for a gap within tolerance, since the
        // assignment in the condition runs only after both checks pass; otherwise it is climb /
        // time. Above 4 m/s it is held at ±4 and time and speed stretch: 40 m across, 30 m up at
        // 10 m/s gives 7.5 m/s, so 4 m/s, 7.5 s and 5.33 m/s.
        this.verticalSpeed = 0.0f;
        if (Math.abs(climb) > positionTolerance && ob.getWaypointIndex() != currentWaypointIndex && Math.abs(this.verticalSpeed = climb / time) > 4.0f) {
            float vertical = this.verticalSpeed;
            this.verticalSpeed = vertical * 4.0f / Math.abs(vertical);
            time = Math.abs(climb) / 4.0f;
            speed = distance / time;
        }
        // Aims at the target with the possibly reduced speed and pitches the gimbal over the
        // horizontal flight time.
        turnTowardsTarget(new LatLng(end.getLatitude(), end.getLongitude()), speed);
        applyPitchInterpolation(ob.getParams().gimbalPitch, distance / speed);
        return time;
    }

    public final void onTrackDone(int index, TileInfo ob) {
        // Runs after the first-leg arrival turn: stops it, reports arrival, then runs the actions
        // with onWaypointEnd.
        stopAllTasks();
        missionListener.onWaypointArrivedState(index);
        processWaypoint(ob, () -> onWaypointEnd(index, ob));
    }

    public void updateAircraftState(GeoPoint location, float altitude, float heading) {
        // Telemetry the tasks depend on; the heading goes to targetHeading, and a remote-heading
        // orbit gets its offset refreshed.
        droneLocation = location;
        currentAltitude = altitude;
        targetHeading = heading;
        updateOrbitYawOffset();
    }

    public float distanceFromStart(GeoPoint geoPoint) {
        // Returns computeHeading's signed bearing in degrees from the raw aircraft position to
        // geoPoint, without the coordinate conversion.
        GeoPoint location = droneLocation;
        return (float) computeHeading(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
    }

    public final void postTrackDone(int index, TileInfo ob) {
        mainHandler.post(() -> onTrackDone(index, ob));
    }

    public final void updateOrbitYawOffset() {
        // Only for an orbit whose heading the remote controller owns: stores the unsigned 0 to 90
        // angle between the hot-point line and the north-south axis for OrbitTask to split its
        // speed.
        HotPointMissionConfig config = this.hotPointConfig;
        if (config != null && config.getHeading() == RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER && circleTask != null
                && this.hotPointConfig.getHotPointLocation() != null) {
            float offset = (float) computeBearing(CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 193)),
                    this.hotPointConfig.getHotPointLocation());
            circleTask.setYawOffset(offset);
        }
    }

    public final void onMovedTo(GeoPoint point, float speed, CompletionListener completionListener) {
        stopAllTasks();
        moveToPoint(point, speed, completionListener);
    }

    public final void notifyMissionState() {
        MissionStateListener listener = missionListener;
        if (listener != null) {
            listener.onStatusChanged(multipleRunning);
        }
    }

    public float computeHotPointHeading(HotPointMissionConfig hotPointMissionConfig, GeoPoint position) {
        // Heading wanted at position for the orbit's heading mode, from the bearing b to the hot
        // point: b facing it, b flipped facing away, b ± 90 along the circle depending on
        // direction and looking forwards or backwards, 0 for any other mode. Example: hot point
        // due north, clockwise, looking forwards gives −90. Results such as 170 + 90 = 260 can
        // leave ±180; angleDifference still folds them.
        GeoPoint center = hotPointMissionConfig.getHotPointLocation();
        if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.TOWARDS_HOT_POINT) {
            return (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
        }
        if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.AWAY_FROM_HOT_POINT) {
            float value = (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
            // Flips b by 180 within −180..180, e.g. 30 gives −150, −30 gives 150 and 0 gives −180.
            return value < 0.0f ? value + 180.0f : value - 180.0f;
        }
        if (hotPointMissionConfig.getHeading() != RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
                && hotPointMissionConfig.getHeading() != RainbowHotpointHeading.USING_INITIAL_HEADING) {
            if (hotPointMissionConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS) {
                float value = (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
                return hotPointMissionConfig.getClockwise() ? value + 90.0f : value - 90.0f;
            }
            return 0.0f;
        }
        float value = (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
        return hotPointMissionConfig.getClockwise() ? value - 90.0f : value + 90.0f;
    }

    public final void onHeadingAligned(float heading, GeoPoint point, float speed, CompletionListener callback) {
        // Runs after the altitude stage of moveAndAlign: stops it, then turns if still more than 2
        // degrees off, else flies.
        stopAllTasks();
        if (angleDifference(heading, targetHeading) > 2.0f) {
            startHeadingTask(heading, rotationSpeed, () -> onMovedTo(point, speed, callback));
        } else {
            moveToPoint(point, speed, callback);
        }
    }

    public void setHorizontalVelocity(float velocityX, float velocityY) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
    }

    // Heading the aircraft should have at the orbit's start position.
    public float computeStartHeading(HotPointMissionConfig config, GeoPoint position) {
        // Fixed start points give fixed headings, e.g. starting north of the hot point and facing
        // it gives 180; NEAREST uses the bearing from position like computeHotPointHeading. A
        // start point matched by no check takes the branch's last return, −90 facing in and 90
        // facing out.
        GeoPoint center = config.getHotPointLocation();
        RainbowHotpointHeading heading = config.getHeading();
        RainbowHotpointHeading towards = RainbowHotpointHeading.TOWARDS_HOT_POINT;
        float west = -90.0f;
        float fallback = 0.0f;
        if (heading == towards) {
            if (config.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                return 180.0f;
            }
            if (config.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                return 0.0f;
            }
            if (config.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                return 90.0f;
            }
            if (config.getStartPoint() == RainbowHotpointStartPoint.NEAREST) {
                return (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
            }
            return -90.0f;
        }
        if (config.getHeading() == RainbowHotpointHeading.AWAY_FROM_HOT_POINT) {
            if (config.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                return 0.0f;
            }
            if (config.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                return 180.0f;
            }
            if (config.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                return -90.0f;
            }
            if (config.getStartPoint() == RainbowHotpointStartPoint.NEAREST) {
                float value = (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
                return value < 0.0f ? value + 180.0f : value - 180.0f;
            }
            return 90.0f;
        }
        // Along-circle backwards with an unmatched start point gives 0 clockwise and 180
        // counter-clockwise; any heading mode handled by no branch returns 0.
        if (config.getHeading() != RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
                && config.getHeading() != RainbowHotpointHeading.USING_INITIAL_HEADING) {
            if (config.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS) {
                if (config.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                    return !config.getClockwise() ? 90.0f : west;
                }
                if (config.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                    return config.getClockwise() ? 90.0f : west;
                }
                if (config.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                    return config.getClockwise() ? 180.0f : fallback;
                }
                if (config.getStartPoint() == RainbowHotpointStartPoint.NEAREST) {
                    float value = (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
                    return config.getClockwise() ? value + 90.0f : value - 90.0f;
                }
                if (!config.getClockwise()) {
                    fallback = 180.0f;
                }
            }
            return fallback;
        }
        if (config.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
            return config.getClockwise() ? 90.0f : west;
        }
        if (config.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
            return !config.getClockwise() ? 90.0f : west;
        }
        if (config.getStartPoint() == RainbowHotpointStartPoint.WEST) {
            return !config.getClockwise() ? 180.0f : fallback;
        }
        if (config.getStartPoint() == RainbowHotpointStartPoint.NEAREST) {
            float value = (float) getInstance().computeHeading(new LatLng(position.getLatitude(), position.getLongitude()), new LatLng(center.getLatitude(), center.getLongitude()));
            return config.getClockwise() ? value - 90.0f : value + 90.0f;
        }
        return config.getClockwise() ? 180.0f : fallback;
    }

    public final void onPositionReached(GeoPoint geoPoint, float speed, CompletionListener callback) {
        stopAllTasks();
        moveToPoint(geoPoint, speed, callback);
    }

    public void setVelocityAndYaw(float velocityX, float velocityY, float yawRate) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.yawRate = yawRate;
    }

    public final void rotateToWaypoint(TileInfo ob) {
        rotateGimbal(ob.getParams().gimbalPitch, 2.0f);
    }

    public void setStickValues(float velocityX, float velocityY, float yawRate, float verticalSpeed) {
        this.velocityX = velocityX;
        this.velocityY = velocityY;
        this.yawRate = yawRate;
        this.verticalSpeed = verticalSpeed;
    }

    // Heading of the last waypoint in the continuous group starting at ob.
    public final float getSegmentTargetHeading(TileInfo ob) {
        float invalid = INVALID_VALUE;
        ArrayList<TileInfo> tasks = new ArrayList<>();
        for (int i = ob.getWaypointIndex(); i < waypointMap.size(); i++) {
            TileInfo taskInfo = (TileInfo) waypointMap.get(WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), i, 0));
            if (!taskInfo.isContinuous() || taskInfo.getGroupId() != ob.getGroupId()) {
                break;
            }
            tasks.add(taskInfo);
        }
        // Same scan as calculateWaypointSpeed; executeWaypointTask calls this only after that scan
        // found tiles, so the sentinel does not reach it there.
        if (tasks.isEmpty()) {
            return invalid;
        }
        float heading = tasks.get(tasks.size() - 1).getParams().heading;
        tasks.clear();
        return heading;
    }

    public final void onAltitudeReached(int index, TileInfo ob) {
        // Stops the altitude task so the timer is free for startMovement.
        stopAllTasks();
        startMovement(index, ob);
    }

    public void setGimbalController(GimbalAttitude gimbalController) {
        this.gimbalController = gimbalController;
    }

    public RemoteControlManager getRemoteControl() {
        return remoteControl;
    }

    public final void onHeadingReached(int index, TileInfo ob) {
        // Stops the heading task so the timer is free for the flight.
        stopAllTasks();
        startWaypointAction(index, ob);
    }

    public void updateVerticalSpeed(float verticalSpeed) {
        this.verticalSpeed = verticalSpeed;
    }

    public float getVelocityYValue() {
        return velocityY;
    }

    public final void onStartRemote() {
        startRemoteFlight();
    }

    public void updateYawRate(float yawRate) {
        this.yawRate = yawRate;
    }

    public final int getRotationSpeedForMode() {
        // Area and capture missions turn at slowRotationSpeed, others and a null config at
        // rotationSpeed.
        if (missionConfig == null) {
            return rotationSpeed;
        }
        if (isNotWaypointMission()) {
            return rotationSpeed;
        }
        return slowRotationSpeed;
    }

    public final void onSetModeResult(ErrorInfo error) {
        logAction("setMode", error);
    }

    public final boolean isPhotoModeEnabled() {
        // True for area and capture configs except time capture below 3 s: an interval of 2 s
        // gives false (camera-timed PHOTO_INTERVAL), 3 s or distance mode gives true
        // (app-triggered shots); any other config gives false.
        WaypointSettings config = missionConfig;
        if (config instanceof AreaPathMissionConfig) {
            AreaPathMissionConfig capture = (AreaPathMissionConfig) config;
            return capture.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL
                    && !(capture.getInterval() >= 3.0) ? false : true;
        }
        if (config instanceof CaptureMissionConfig) {
            CaptureMissionConfig capture = (CaptureMissionConfig) config;
            return capture.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL
                    && !(capture.getInterval() >= 3.0) ? false : true;
        }
        return false;
    }

    public final int getCaptureIntervalSeconds() {
        // Truncates to whole seconds, e.g. 2.5 gives 2, and gives 3 for configs without an
        // interval. An interval that truncates to 0 makes onTrackingTick's time check pass on
        // every tick.
        WaypointSettings config = missionConfig;
        double interval;
        if (config instanceof AreaPathMissionConfig) {
            interval = ((AreaPathMissionConfig) config).getInterval();
        } else {
            if (!(config instanceof CaptureMissionConfig)) {
                return 3;
            }
            interval = ((CaptureMissionConfig) config).getInterval();
        }
        return (int) interval;
    }

    public final void onRotateResult(ErrorInfo error) {
        logAction("rotateGimbal ", error);
    }

    public void onFinishedAction(RainbowWaypointMissionFinishedAction finishedAction, DoneCallback callback) {
        // NO_ACTION, GO_HOME and AUTO_LAND run callback first, the latter two then start going
        // home or landing. GO_FIRST_WAYPOINT flies at defaultSpeed to the tile whose index is
        // missionConfig.repeatTimes and calls callback after arrival, never when no such tile
        // exists. CONTINUE_UNTIL_END restarts from that index without calling callback.
        switch (finishedAction) {
            case NO_ACTION:
                if (callback != null) {
                    callback.onDone();
                }
                break;
            case GO_HOME:
                if (callback != null) {
                    callback.onDone();
                }
                FlightControllerHelper.INSTANCE.startGoHome(error -> onGoHomeResult(error));
                break;
            case AUTO_LAND:
                if (callback != null) {
                    callback.onDone();
                }
                FlightControllerHelper.INSTANCE.startLanding(error -> onLandResult(error));
                break;
            case GO_FIRST_WAYPOINT: {
                TileInfo taskInfo = (TileInfo) waypointMap.get(WaypointLabels.waypointLabelWithContext(HelperApp.getAppContext(), missionConfig.repeatTimes, 0));
                if (taskInfo != null) {
                    startLatLngTask(taskInfo.getPosition(), defaultSpeed, () -> finishAndRun(callback));
                }
                break;
            }
            case CONTINUE_UNTIL_END:
                executeWaypoint(missionConfig.repeatTimes);
                break;
            default:
                break;
        }
    }

    /** Distance flown between two interval photos of an interval-capture config: its interval at its speed. */
    public float getShootDistance(WaypointSettings config) {
        return (float) (((AreaPathMissionConfig) config).getInterval() * config.autoFlightSpeed);
    }

    public float getCaptureSpeedLimit(WaypointSettings config) {
        // For the interval-capture configs isIntervalCaptureMode accepts, autoFlightSpeed capped
        // at 11, e.g. 12.5 gives 11; otherwise autoFlightSpeed unchanged.
        if (config.getClass() == AreaPathMissionConfig.class || config instanceof AreaWaypointMissionConfig || config instanceof LinearOrbitObliqueConfig) {
            AreaPathMissionConfig capture = (AreaPathMissionConfig) config;
            if (capture.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL
                    || capture.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL) {
                float speed = config.autoFlightSpeed;
                return speed > 11.0f ? 11.0f : speed;
            }
        }
        return config.autoFlightSpeed;
    }

    public RemoteControlManager.SportGear getSportGear() {
        return remoteControl.getMSpeedGear();
    }

    public final void onGimbalPitchDone(WaypointActionEntry action_E, CompletedClosure callback) {
        // Stops the GIMBAL task, which keeps ticking after its listener fires, so the timer is
        // free for the next action.
        stopAllTasks();
        callback.onComplete();
    }

    public float distanceToHome(GeoPoint geoPoint) {
        // Returns the signed bearing in degrees from the converted aircraft position to geoPoint.
        GeoPoint homePosition = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 198));
        return (float) computeHeading(new LatLng(homePosition.getLatitude(), homePosition.getLongitude()), new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
    }

    public final float getHeadingFromWaypoint(TileInfo ob) {
        // Signed bearing from the converted aircraft position to the tile, used as the goal when
        // the heading should face the waypoint.
        return (float) bearingBetween(CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), droneLocation, StringDecoder.decode("", 237)), ob.getPosition());
    }

    public final void onIntervalShootResult(ErrorInfo error) {
        // Success counts a photo for the listener; a failure is broadcast as a take_photo_error
        // intent with the error's description.
        logAction("startShootPhoto", error);
        if (error == null) {
            missionListener.onPhotoCaptured();
        } else {
            localBroadcast.onAction(new Intent("take_photo_error"), null, error.getDescription());
        }
    }

    public final float getHeadingForMode(int index, TileInfo ob) {
        // Initial-direction and remote-controlled modes keep the current heading, so no turn
        // follows; AUTO, and waypoint-heading on the first leg, face the waypoint by bearing;
        // every other case uses the tile's own heading.
        RainbowWaypointMissionHeadingMode mode = missionConfig.headingMode;
        return mode != RainbowWaypointMissionHeadingMode.USING_INITIAL_DIRECTION
                && mode != RainbowWaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER
                ? mode != RainbowWaypointMissionHeadingMode.AUTO
                && (mode != RainbowWaypointMissionHeadingMode.USING_WAYPOINT_HEADING || index != currentWaypointIndex)
                ? ob.getParams().heading : getHeadingFromWaypoint(ob) : targetHeading;
    }

    public final void onDistanceShootResult(ErrorInfo error) {
        logAction("startShootPhoto", error);
        if (error == null) {
            missionListener.onPhotoCaptured();
        } else {
            localBroadcast.onAction(new Intent("take_photo_error"), null, error.getDescription());
        }
    }

    public interface RemoteModeCallback {
        void onResult(ErrorInfo error);
    }

    public enum ShootPhotoModeState {
        setModeIng,
        inMode,
        setModeFail,
        noInMode
    }

    public interface MissionStateListener {
        void onStatusChanged(boolean running);

        void onPhotoCaptured();

        void onWaypointUpdated(int index);

        void onWaypointArrivedState(int index);

        void onComplete();
    }

    // Flies a circle around the hot point; finishes after one full turn.
    public class OrbitTask extends TimerTask {
        public float targetDistance;
        public RainbowHotpointHeading headingMode;
        public float radius;
        public double angularRate;
        public float yawOffset;
        public float speedLimit;
        public LatLng lastPosition;
        public long tick = 0L;
        public boolean clockwise = true;
        public float lastHeading = 0.0f;
        /**
         * Heading change summed each tick in the modes the remote does not steer; reaching 360
         * ends the orbit.
         */
        public float totalRotation = 0.0f;
        /**
         * Ground distance summed each tick in remote-heading mode; one circumference ends the
         * orbit, e.g. 2π × 20 m ≈ 125.7 m.
         */
        public float travelled = 0.0f;
        /**
         * Horizontal velocity parked while the heading catches up; zero means nothing is parked.
         */
        public float savedVelocityX = 0.0f;
        public float savedVelocityY = 0.0f;
        public CompletionListener listener;
        /**
         * Lets the analytics event fire once, on the first tick that sends stick values.
         */
        public boolean logPending;

        public OrbitTask(CompletionListener listener) {
            this.listener = listener;
            logPending = true;
        }

        public float distanceToCenter(GeoPoint geoPoint) {
            GeoPoint tmp = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), getCurrentPosition(WaypointMissionExecutor.this),
                    StringDecoder.decode("", 149));
            return DistanceUtils.distanceMeters(new LatLng(tmp.getLatitude(), tmp.getLongitude()), new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }

        public float getRadius() {
            return radius;
        }

        public void saveHeadingState() {
            // Keeps any non-zero horizontal velocity for later and stops horizontal motion,
            // leaving the yaw rate running.
            if (getVelocityY(WaypointMissionExecutor.this) != 0.0f) {
                savedVelocityY = getVelocityY(WaypointMissionExecutor.this);
            }
            if (getVelocityX(WaypointMissionExecutor.this) != 0.0f) {
                savedVelocityX = getVelocityX(WaypointMissionExecutor.this);
            }
            setVelocityY(WaypointMissionExecutor.this, 0.0f);
            setVelocityX(WaypointMissionExecutor.this, 0.0f);
        }

        public void restoreHeadingState() {
            if (Math.abs(savedVelocityY) > 0.0f) {
                setVelocityY(WaypointMissionExecutor.this, savedVelocityY);
                savedVelocityY = 0.0f;
            }
            if (Math.abs(savedVelocityX) > 0.0f) {
                setVelocityX(WaypointMissionExecutor.this, savedVelocityX);
                savedVelocityX = 0.0f;
            }
        }

        public void setSpeedLimit(float speedLimit) {
            this.speedLimit = speedLimit;
        }

        public void setAngularRate(double angularRate) {
            this.angularRate = angularRate;
        }

        public void setClockwise(boolean clockwise) {
            this.clockwise = clockwise;
        }

        public void setYawOffset(float yawOffset) {
            this.yawOffset = yawOffset;
        }

        public void setHeadingMode(RainbowHotpointHeading headingMode) {
            this.headingMode = headingMode;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }

        public void setTargetDistance(float targetDistance) {
            this.targetDistance = targetDistance;
        }

        @Override
        public void run() {
            // In remote-heading mode this task steers the velocity along the circle itself, since
            // the pilot holds the yaw stick.
            if (headingMode == RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
                if (getCurrentPosition(WaypointMissionExecutor.this) != null) {
                    LatLng position = new LatLng(getCurrentPosition(WaypointMissionExecutor.this).getLatitude(), getCurrentPosition(WaypointMissionExecutor.this).getLongitude());
                    LatLng previous = lastPosition;
                    if (previous != null) {
                        travelled += DistanceUtils.distanceMeters(previous, position);
                    }
                    lastPosition = position;
                }
                if (travelled > radius * Math.PI * 2.0) {
                    CompletionListener current = listener;
                    if (current != null) {
                        current.onComplete();
                        listener = null;
                    }
                    return;
                }
                // Tangential speed ω·r is split by yawOffset, the angle between the hot-point line
                // and the north-south axis: north part v·sin, east part v·cos, which is
                // perpendicular to the radius. Example: due east of the hot point the offset is 90
                // and all speed goes north-south.
                float speedTangent = (float) (Math.toRadians(angularRate) * radius);
                GeoPoint tmp = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), getCurrentPosition(WaypointMissionExecutor.this),
                        StringDecoder.decode("", 90));
                double speed = speedTangent;
                float northSpeed = (float) (Math.sin(Math.toRadians(Math.abs(yawOffset))) * speed);
                float eastSpeed = (float) (speed * Math.cos(Math.toRadians(Math.abs(yawOffset))));
                // Without a hot-point location this tick changes nothing.
                if (getHotPointConfig(WaypointMissionExecutor.this) == null || getHotPointConfig(WaypointMissionExecutor.this).getHotPointLocation() == null) {
                    return;
                }
                GeoPoint center = getHotPointConfig(WaypointMissionExecutor.this).getHotPointLocation();
                // The aircraft's quadrant around the hot point sets the signs for clockwise
                // travel, e.g. due east gives southward motion; counter-clockwise then negates
                // both parts.
                if (tmp.getLongitude() - center.getLongitude() < 0.0 && tmp.getLatitude() - center.getLatitude() >= 0.0) {
                    setVelocityY(WaypointMissionExecutor.this, northSpeed);
                    setVelocityX(WaypointMissionExecutor.this, eastSpeed);
                } else if (tmp.getLongitude() - center.getLongitude() < 0.0 && tmp.getLatitude() - center.getLatitude() <= 0.0) {
                    setVelocityY(WaypointMissionExecutor.this, northSpeed);
                    setVelocityX(WaypointMissionExecutor.this, -eastSpeed);
                } else if (tmp.getLongitude() - center.getLongitude() >= 0.0 && tmp.getLatitude() - center.getLatitude() < 0.0) {
                    setVelocityY(WaypointMissionExecutor.this, -northSpeed);
                    setVelocityX(WaypointMissionExecutor.this, -eastSpeed);
                } else {
                    setVelocityY(WaypointMissionExecutor.this, -northSpeed);
                    setVelocityX(WaypointMissionExecutor.this, eastSpeed);
                }
                WaypointMissionExecutor executor = WaypointMissionExecutor.this;
                setVelocityY(executor, clockwise ? getVelocityY(executor) : -getVelocityY(executor));
                WaypointMissionExecutor executor1 = WaypointMissionExecutor.this;
                setVelocityX(executor1, clockwise ? getVelocityX(executor1) : -getVelocityX(executor1));
            } else {
                GeoPoint current = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), getCurrentPosition(WaypointMissionExecutor.this),
                        StringDecoder.decode("", 67));
                WaypointMissionExecutor executor = WaypointMissionExecutor.this;
                // Other modes rely on startHotPoint's constant yaw and velocity. When the heading
                // is more than 15 degrees off what this position needs and the aircraft is beyond
                // 1.15 × radius, horizontal motion pauses until the heading is within 3 degrees
                // again.
                float headingError = angleDifference(executor.computeHotPointHeading(getHotPointConfig(executor), current), getTargetHeading(WaypointMissionExecutor.this));
                if (headingError > 15.0f) {
                    if (distanceToCenter(getHotPointConfig(WaypointMissionExecutor.this).getHotPointLocation()) > getRadius() * 1.15) {
                        saveHeadingState();
                    }
                } else if (headingError <= 3.0f) {
                    restoreHeadingState();
                }
                // The first tick has lastHeading 0 and adds nothing.
                if (lastHeading != 0.0f) {
                    totalRotation += angleDifference(getTargetHeading(WaypointMissionExecutor.this), lastHeading);
                }
                if (!checkAngle(WaypointMissionExecutor.this, speedLimit)) {
                    WaypointMissionExecutor.this.stopAll();
                    return;
                }
                // After a full 360 the listener runs once and is cleared; later ticks return here
                // without sending stick values until stopAll cancels the task.
                if (totalRotation >= 360.0f) {
                    CompletionListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onComplete();
                        listener = null;
                    }
                    return;
                }
                lastHeading = getTargetHeading(WaypointMissionExecutor.this);
            }
            // Every logTickInterval-th tick, with a flight controller present, the stick values go
            // out.
            if (!FlightControllerHelper.INSTANCE.isControllerMissing() && tick % getLogTickInterval() == 0L) {
                sendState(WaypointMissionExecutor.this, "CircleTask");
                if (logPending) {
                    Analytics.INSTANCE.logEvent("Orbit moved", null);
                    logPending = false;
                }
            }
            tick += 1L;
        }
    }

    public class TrackTask extends TimerTask {
        @Override
        public void run() {
            // Keeps streaming whatever stick values the setters leave, every 200 ms, when a flight
            // controller is present.
            if (!FlightControllerHelper.INSTANCE.isControllerMissing()) {
                sendState(WaypointMissionExecutor.this, "trackTask");
            }
        }
    }

    public interface DoneCallback {
        void onDone();
    }

    public interface MissionEndCallback {
        void onFinish();
    }

    public interface CompletedClosure {
        void onComplete();
    }

    // Moves to the target point while reaching the target altitude and heading.
    public class ApproachTask extends TimerTask {
        public LatLng targetLatLng;
        public LatLng startLatLng;
        /**
         * Goal heading for isYawDone.
         */
        public float headingTarget;
        public float targetAltitude;
        public float maxSpeed;
        public float routeLength;
        /**
         * Gimbal pitch goal in degrees and rotation time in whole seconds, set through
         * setTargetHeading by rotateGimbalAsync and read by isTimedOut.
         */
        public float targetYaw;
        public int yawTimeoutSeconds;
        /**
         * Latches for the three goals; once set, run stops checking that goal.
         */
        public boolean positionReached;
        public boolean verticalDone;
        public boolean yawRateDone;
        public CameraFocusPoint focusPoint;
        public long tick = 0L;
        public long timeoutStart = 0L;
        /**
         * Seconds allowed for the altitude goal before isAtTargetAltitude's extra 3 s.
         */
        public float altitudeTimeout = 0.0f;
        public long reachStart = 0L;
        public long headingStart = 0L;
        public float lastYaw = 0.0f;
        /**
         * Heading progress in the commanded direction against the starting gap; passing the limit
         * counts as done, which ends an overshooting turn.
         */
        public float yawTravelled = 0.0f;
        public float yawTravelLimit = 0.0f;
        public float headingTolerance = 2.0f;
        public boolean lockAltitude = false;
        public float stopDistance = 3.0f;
        /**
         * Altitude tolerance in metres used by isAtTargetAltitude.
         */
        public float pitchTolerance = getTolerance2();
        public long focusUpdateTime = 0L;
        public CompletionListener listener;

        public ApproachTask(CompletionListener listener) {
            this.listener = listener;
        }

        // Gimbal pitch that points the camera at the focus point.
        public final float getFocusPitch() {
            GeoPoint position = getCurrentPosition(WaypointMissionExecutor.this);
            float pitch = 0.0f;
            if (position != null && focusPoint != null) {
                GeoPoint tmp = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), getCurrentPosition(WaypointMissionExecutor.this),
                        StringDecoder.decode("", 9));
                float distance = DistanceUtils.distanceMeters(new LatLng(tmp.getLatitude(), tmp.getLongitude()), focusPoint.latLng);
                // Above the point the pitch is atan(horizontal distance / height difference) − 90,
                // e.g. 30 m above and 30 m away gives −45; below it the positive mirror value; at
                // equal altitude or without data, 0.
                if (getCurrentAltitude(WaypointMissionExecutor.this) > focusPoint.getAltitude()) {
                    pitch = (float) (Math.toDegrees(Math.atan(distance / (getCurrentAltitude(WaypointMissionExecutor.this) - focusPoint.getAltitude()))) - 90.0);
                } else if (getCurrentAltitude(WaypointMissionExecutor.this) < focusPoint.getAltitude()) {
                    pitch = (float) (90.0 - Math.toDegrees(Math.atan(distance / (focusPoint.getAltitude() - getCurrentAltitude(WaypointMissionExecutor.this)))));
                }
            }
            return pitch;
        }

        public boolean isAtTargetAltitude() {
            // Done within pitchTolerance, when isAltitudeDone sees the target reached or passed,
            // or once altitudeTimeout + 3 s have gone by since the first call.
            if (reachStart == 0L) {
                reachStart = System.currentTimeMillis();
            }
            long totalTime = System.currentTimeMillis() - reachStart;
            if (!(Math.abs(getCurrentAltitude(WaypointMissionExecutor.this) - targetAltitude) <= pitchTolerance) && !isAltitudeDone()
                    && !(totalTime > (altitudeTimeout + 3.0f) * 1000.0f)) {
                // Within 1.5 × |verticalSpeed| metres of the target the vertical speed drops to
                // ±0.5 m/s, since v / |2v| is always half with v's sign; at 3 m/s the slow-down
                // starts 4.5 m out.
                if (Math.abs(getCurrentAltitude(WaypointMissionExecutor.this) - targetAltitude) <= Math.abs(getVerticalSpeed(WaypointMissionExecutor.this) * 1.5)
                        && getVerticalSpeed(WaypointMissionExecutor.this) != 0.0f) {
                    WaypointMissionExecutor executor = WaypointMissionExecutor.this;
                    setVerticalSpeed(executor, getVerticalSpeed(executor) / Math.abs(getVerticalSpeed(WaypointMissionExecutor.this) * 2.0f));
                }
                return false;
            }
            return true;
        }

        public boolean isTimedOut() {
            // Needs gimbalController set. Done when the reported pitch is within 1 degree of
            // targetYaw or after 1.5 × yawTimeoutSeconds.
            if (timeoutStart == 0L) {
                timeoutStart = System.currentTimeMillis();
            }
            if (Math.abs(getGimbalController(WaypointMissionExecutor.this).getPitch() - targetYaw) < 1.0f) {
                return true;
            }
            return System.currentTimeMillis() - timeoutStart > yawTimeoutSeconds * 1.5 * 1000.0;
        }

        public final void updateFocusPitch() {
            // In POI pitch mode, re-aims the gimbal at the focus point at most once per second and
            // only when it is more than 1 degree off, rotating over 1 s.
            if (focusPoint != null && getCurrentPosition(WaypointMissionExecutor.this) != null
                    && getMissionConfig(WaypointMissionExecutor.this).pitchMode == WaypointMissionPitchMode.PITCH_WAYPOINT_POI_MODE
                    && !GimbalHelper.instance.isGimbalUnavailable()
                    && getGimbalController(WaypointMissionExecutor.this) != null && System.currentTimeMillis() - focusUpdateTime > 1000L) {
                float currentPitch = getFocusPitch();
                if (Math.abs(getGimbalController(WaypointMissionExecutor.this).getPitch() - currentPitch) > 1.0f) {
                    setPitchAndSpeed(WaypointMissionExecutor.this, currentPitch, 1.0f);
                    focusUpdateTime = System.currentTimeMillis();
                }
            }
        }

        public boolean isAltitudeDone() {
            // True once the target is reached or passed in the direction of verticalSpeed; with
            // verticalSpeed 0 it is always true, so a level leg settles its vertical goal on the
            // first tick.
            if (getCurrentAltitude(WaypointMissionExecutor.this) >= targetAltitude && getVerticalSpeed(WaypointMissionExecutor.this) >= 0.0f) {
                return true;
            }
            return getCurrentAltitude(WaypointMissionExecutor.this) <= targetAltitude && getVerticalSpeed(WaypointMissionExecutor.this) <= 0.0f;
        }

        public boolean isPositionReached(boolean checkSpeed) {
            // Without a position the listener runs at once and the check reports reached.
            if (getCurrentPosition(WaypointMissionExecutor.this) == null) {
                CompletionListener current = listener;
                if (current != null) {
                    current.onComplete();
                    listener = null;
                }
                return true;
            }
            if (checkSpeed && !checkAngle(WaypointMissionExecutor.this, maxSpeed)) {
                WaypointMissionExecutor.this.stopAll();
                return true;
            }
            WaypointMissionExecutor executor = WaypointMissionExecutor.this;
            // Re-aims at the target every 2 × logTickInterval ticks with stopDistance as the
            // speed, except in interval capture with locked altitude, where the starting velocity
            // is kept. ActiveTask never advances tick, so LATLNG tasks re-aim on every tick.
            if ((!executor.isIntervalCaptureMode(getMissionConfig(executor)) || !lockAltitude) && tick % (getLogTickInterval() * 2) == 0L) {
                moveToLatLng(WaypointMissionExecutor.this, targetLatLng, this.stopDistance);
            }
            GeoPoint tmp = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), getCurrentPosition(WaypointMissionExecutor.this),
                    StringDecoder.decode("", 102));
            LatLng position = new LatLng(tmp.getLatitude(), tmp.getLongitude());
            float distanceToTarget = DistanceUtils.distanceMeters(position, targetLatLng);
            float distanceFromStart = DistanceUtils.distanceMeters(startLatLng, position);
            // Reached within 0.5 m of the target, or once farther from the start than routeLength,
            // which catches an overshoot.
            if (!(distanceToTarget < 0.5) && !(distanceFromStart > routeLength)) {
                // Slow down when getting close to the target.
                if (!lockAltitude) {
                    // With stopDistance equal to the leg speed: within 2 × stopDistance the speed
                    // is capped at max(stopDistance / 3, 2), within 1 × at max(stopDistance / 6,
                    // 0.5). Example at 9 m/s: 3 m/s from 18 m out, 1.5 m/s from 9 m.
                    float stopDistance = this.stopDistance;
                    if (distanceToTarget < 1.0f * stopDistance) {
                        if (stopDistance > 0.5) {
                            limitSpeed(stopDistance / 6.0f < 0.5 ? 0.5f : stopDistance / 6.0f);
                        }
                    } else {
                        float slowSpeed = 2.0f;
                        if (distanceToTarget < stopDistance * 2.0f && stopDistance > 2.0f) {
                            limitSpeed(!(stopDistance / 3.0f < 2.0f) ? stopDistance / 3.0f : slowSpeed);
                        }
                    }
                }
                return false;
            }
            return true;
        }

        public final void limitSpeed(float speedValue) {
            // Scales both parts so the larger one equals speedValue, keeping the direction.
            // Example: (3, 4) with limit 2 becomes (1.5, 2), a total of 2.5.
            if (Math.sqrt(Math.abs(getVelocityX(WaypointMissionExecutor.this) * getVelocityX(WaypointMissionExecutor.this))
                    + Math.abs(getVelocityY(WaypointMissionExecutor.this) * getVelocityY(WaypointMissionExecutor.this))) > speedValue) {
                if (Math.abs(getVelocityX(WaypointMissionExecutor.this)) > Math.abs(getVelocityY(WaypointMissionExecutor.this))) {
                    if (getVelocityX(WaypointMissionExecutor.this) != 0.0f) {
                        WaypointMissionExecutor executor = WaypointMissionExecutor.this;
                        setVelocityY(executor, getVelocityY(executor) / Math.abs(getVelocityX(WaypointMissionExecutor.this)) * speedValue);
                        WaypointMissionExecutor executor1 = WaypointMissionExecutor.this;
                        setVelocityX(executor1, getVelocityX(executor1) / Math.abs(getVelocityX(WaypointMissionExecutor.this)) * speedValue);
                    }
                } else if (getVelocityY(WaypointMissionExecutor.this) != 0.0f) {
                    WaypointMissionExecutor executor = WaypointMissionExecutor.this;
                    setVelocityX(executor, getVelocityX(executor) / Math.abs(getVelocityY(WaypointMissionExecutor.this)) * speedValue);
                    WaypointMissionExecutor executor1 = WaypointMissionExecutor.this;
                    setVelocityY(executor1, getVelocityY(executor1) / Math.abs(getVelocityY(WaypointMissionExecutor.this)) * speedValue);
                }
            }
        }

        public boolean isYawDone() {
            // Adds the heading change since the last tick to yawTravelled when it went the way the
            // rate points; done within headingTolerance of the goal or once yawTravelled exceeds
            // the starting gap. While turning, each tick re-tapers yawRate with
            // computeSlowTurnStep unless altitude is locked.
            if (headingStart == 0L) {
                headingStart = System.currentTimeMillis();
            }
            float previous = lastYaw;
            if (previous != 0.0f && isRotatingAway(previous, getTargetHeading(WaypointMissionExecutor.this))) {
                yawTravelled += angleDifference(getTargetHeading(WaypointMissionExecutor.this), lastYaw);
            }
            long totalTime = System.currentTimeMillis() - headingStart;
            if (!(angleDifference(getTargetHeading(WaypointMissionExecutor.this), headingTarget) < headingTolerance)
                    && !(yawTravelled > yawTravelLimit) && totalTime <= (headingStart + 10L) * 1000L) {
                lastYaw = getTargetHeading(WaypointMissionExecutor.this);
                if (getYawRate(WaypointMissionExecutor.this) != 0.0f && !lockAltitude) {
                    WaypointMissionExecutor executor = WaypointMissionExecutor.this;
                    setYawRate(executor, computeSlowTurnStep(headingTarget, getTargetHeading(executor), getYawRate(WaypointMissionExecutor.this)));
                }
                return false;
            }
            return true;
        }

        /**
         * Returns false only when the heading moved against the sign of yawRate by less than 180
         * degrees; with yawRate 0 or no change it returns true.
         */
        public boolean isRotatingAway(float base, float current) {
            float diff = current - base;
            if (getYawRate(WaypointMissionExecutor.this) < 0.0f) {
                if (diff > 0.0f && Math.abs(diff) < 180.0f) {
                    return false;
                }
            } else if (getYawRate(WaypointMissionExecutor.this) > 0.0f && diff < 0.0f && Math.abs(diff) < 180.0f) {
                return false;
            }
            return true;
        }

        public void setMaxSpeed(float maxSpeed) {
            this.maxSpeed = maxSpeed;
        }

        public void setFocusPoint(CameraFocusPoint focusPoint) {
            this.focusPoint = focusPoint;
        }

        public void setLockAltitude(boolean lockAltitude) {
            this.lockAltitude = lockAltitude;
        }

        public void setPitchTolerance(float pitchTolerance) {
            this.pitchTolerance = pitchTolerance;
        }

        public void setStopDistance(float stopDistance) {
            this.stopDistance = Math.abs(stopDistance);
        }

        public void setStartPoint(GeoPoint geoPoint) {
            LatLng latLng = startLatLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
            LatLng target = targetLatLng;
            if (target != null) {
                routeLength = DistanceUtils.distanceMeters(latLng, target);
            }
        }

        public void setTargetAltitude(float targetAltitude, float altitudeTimeout) {
            this.targetAltitude = targetAltitude;
            this.altitudeTimeout = altitudeTimeout;
        }

        public void setTargetHeading(float targetYaw, int yawTimeoutSeconds) {
            this.targetYaw = targetYaw;
            this.yawTimeoutSeconds = yawTimeoutSeconds;
        }

        public void setHeadingTarget(float heading) {
            // yawTravelLimit is the gap at the moment of the call, so it depends on targetHeading
            // being current then.
            headingTarget = heading;
            yawTravelLimit = angleDifference(heading, getTargetHeading(WaypointMissionExecutor.this));
        }

        @Override
        public void run() {
            // Position, altitude and heading are latched separately, each zeroing its own stick
            // part once done.
            updateFocusPitch();
            if (!this.positionReached && isPositionReached(false)) {
                this.positionReached = true;
                setVelocityX(WaypointMissionExecutor.this, 0.0f);
                setVelocityY(WaypointMissionExecutor.this, 0.0f);
            }
            if (!verticalDone && isAtTargetAltitude()) {
                verticalDone = true;
                setVerticalSpeed(WaypointMissionExecutor.this, 0.0f);
            }
            if (!yawRateDone && (isYawDone() || getYawRate(WaypointMissionExecutor.this) == 0.0f)) {
                yawRateDone = true;
                setYawRate(WaypointMissionExecutor.this, 0.0f);
            }
            boolean reached = this.positionReached;
            // Without lockAltitude all three goals must be done; with it, position alone finishes.
            // The listener runs once and is cleared, but the task keeps ticking, returning here
            // without sending stick values, until the next step calls stopAllTasks.
            if (reached && verticalDone && yawRateDone && !lockAltitude || reached && lockAltitude) {
                CompletionListener current = listener;
                if (current != null) {
                    current.onComplete();
                    listener = null;
                }
                return;
            }
            if (!FlightControllerHelper.INSTANCE.isControllerMissing() && tick % getLogTickInterval() == 0L) {
                sendState(WaypointMissionExecutor.this, "MoreTask");
            }
            tick += 1L;
        }

        public void setTargetPoint(GeoPoint geoPoint) {
            LatLng latLng = targetLatLng = new LatLng(geoPoint.getLatitude(), geoPoint.getLongitude());
            LatLng start = startLatLng;
            if (start != null) {
                routeLength = DistanceUtils.distanceMeters(start, latLng);
            }
        }

        public void setHeadingTolerance(float headingTolerance) {
            this.headingTolerance = headingTolerance;
        }
    }

    // Runs a single kind of movement: altitude, position, gimbal or heading.
    public class ActiveTask extends ApproachTask {
        public long activeTick = 0L;
        public TaskType type;

        public ActiveTask(TaskType taskType, CompletionListener listener) {
            super(listener);
            this.type = taskType;
            this.listener = listener;
        }

        @Override
        public void run() {
            // type picks which ApproachTask check decides completion; HEADING and any other type
            // fall to isYawDone. Until then the stick values go out every logTickInterval ticks,
            // counted on activeTick.
            TaskType current = type;
            if (current == TaskType.ALTITUDE) {
                if (isAtTargetAltitude()) {
                    CompletionListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onComplete();
                        listener = null;
                    }
                    return;
                }
            } else if (current == TaskType.LATLNG) {
                if (isPositionReached(true)) {
                    CompletionListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onComplete();
                        listener = null;
                    }
                    return;
                }
            } else if (current == TaskType.GIMBAL) {
                if (isTimedOut()) {
                    CompletionListener currentListener = listener;
                    if (currentListener != null) {
                        currentListener.onComplete();
                        listener = null;
                    }
                    return;
                }
            } else if (isYawDone()) {
                CompletionListener currentListener = listener;
                if (currentListener != null) {
                    currentListener.onComplete();
                    listener = null;
                }
                return;
            }
            if (!FlightControllerHelper.INSTANCE.isControllerMissing() && activeTick % getLogTickInterval() == 0L) {
                sendState(WaypointMissionExecutor.this, type.name());
            }
            activeTick += 1L;
        }
    }
}
