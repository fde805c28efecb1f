/*
 * Flies a DJI aircraft with virtual-stick commands: multi-waypoint missions with per-waypoint
 * camera actions, single point-to-point flights, climbs and turns, and circles around a hot point.
 * Callers push the aircraft position, altitude and heading through updateAircraftState and the
 * gimbal attitude through updateGimbalState, and the flight methods read those values to compute
 * the four shared stick values mPitch, mRoll, mYaw and mThrottle. Each flight step schedules a
 * TimerTask on mSendVirtualStickDataTimer that repeatedly sends the stick values and checks
 * whether the goal is reached. When it is, the step's listener, usually posted to the main-thread
 * handler, calls resetTask to zero the sticks and release the timer before the next step starts.
 * Most start methods schedule only while that timer field is null, so each step must be reset
 * before the following one can begin.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.maps.model.LatLng;

import dji.common.error.DJIError;
import dji.common.flightcontroller.virtualstick.FlightControlData;
import dji.common.flightcontroller.virtualstick.FlightCoordinateSystem;
import dji.common.flightcontroller.virtualstick.RollPitchControlMode;
import dji.common.flightcontroller.virtualstick.VerticalControlMode;
import dji.common.flightcontroller.virtualstick.YawControlMode;
import dji.common.gimbal.Attitude;
import dji.common.gimbal.Rotation;
import dji.common.gimbal.RotationMode;
import dji.common.mission.waypoint.WaypointAction;
import dji.common.mission.waypoint.WaypointActionType;
import dji.common.mission.waypoint.WaypointMissionHeadingMode;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.timeline.TimelineElement;
import dji.sdk.mission.timeline.TimelineEvent;
import dji.sdk.mission.timeline.actions.GimbalAttitudeAction;
import dji.sdk.mission.timeline.actions.RecordVideoAction;
import dji.sdk.mission.timeline.actions.ShootPhotoAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowHotpointStartPoint;
import com.example.base.dataModel.RainbowLatLng;
import mobi.selrorex.drone.log.LogUtil;
import mobi.selrorex.drone.ui.home.hotpoint.HotPointMissionConfig;
import mobi.selrorex.drone.util.GPSUtil;
import mobi.selrorex.drone.util.MapUtil;
import mobi.selrorex.drone.util.WayPointUtil;
import unnamed.FlightControllerHelper;

public class VirtualStickManager {
    /**
     * Log tag passed to both LogUtil and android.util.Log.
     */
    String TAG = VirtualStickManager.class.getSimpleName();

    private FlightController mFlightController;
    /**
     * Lazily created by getInstance with the no-argument constructor, which is the only
     * constructor that creates a RemoteControlManager.
     */
    private static VirtualStickManager instance;

    /**
     * These stick values are written on the main thread and read, and sometimes rescaled in place,
     * by timer-thread tasks; every send packs the current four into one FlightControlData.
     */
    private float mPitch;
    private float mRoll;
    private float mYaw;
    private float mThrottle;
    /**
     * Last altitude from updateAircraftState, compared against target altitudes with a 0.5 m
     * tolerance throughout.
     */
    private float mAircraftAltitude;

    /**
     * Last aircraft heading in degrees; headings here are compared with calcHeadingChange, which
     * treats -180 and 180 as the same direction.
     */
    private float mAircraftRotate = 0;

    /**
     * Raw position from updateAircraftState; most distance and bearing code first passes it
     * through GPSUtil.getLatLng2Amap, while getGPSTargetHeading and CircleTask's remote-controller
     * branch use it unconverted.
     */
    private RainbowLatLng mAircraftGpsLatLng;
    private Attitude mGimbalAttitude;

    /**
     * Receives waypoint progress from flyToLatLng; both methods are called on the main thread
     * through mHandler.
     */
    interface VirtualStickCallback {
        void updateCurrentPosition(int position);

        void onComplete();
    }

    VirtualStickCallback callback;
    /**
     * resetTask cancels the timer, which discards whatever task it is running, including
     * mMoreTask, which is not nulled there.
     */
    private VirtualStickTask mVirtualStickTask;
    private SingleTask mSendVirtualStickDataTask;
    private CircleTask mCircleTask;
    private SingleTask mFlyToPointTask;
    private MoreTask mMoreTask;
    /**
     * Set by flyToCircle and cleared by resetTask; updateCircleAngle only works while it and
     * mCircleTask are set.
     */
    private RainbowLatLng mHotPoint;
    /**
     * Timer tasks call listeners on the timer thread, so most listeners post their follow-up work
     * here to run on the main looper.
     */
    private Handler mHandler;

    /**
     * Time of the last re-enable attempt, so sendVirtualStickFlightControlData retries at most
     * once per 600 ms.
     */
    private long mStartEnterJoyTime = 0;
    private RemoteControlManager mRemoteControlManager;
    private MissionConfig mWayPointConfig;

    /**
     * Tick period in ms; the arrival-checking tasks send only on even ticks, so commands go out
     * every 200 ms while checks run every 100 ms.
     */
    private static int SEND_TIME = 100;
    /**
     * Acts as the busy flag for flight steps: non-null means a task is running, and
     * flyToLocation(wayPoint), flyToAltitude, flyToHeading, flyToCircle and startVirtualStickTask
     * schedule only when it is null.
     */
    private Timer mSendVirtualStickDataTimer;
    /**
     * Keyed by WayPointUtil.getMarkerNameByPosition(position, 0) with 1-based positions; its size
     * is taken as the last position by hasNext and flyToLatLng.
     */
    private Map<String, RainbowWayPoint> mWaypointMap;

    /**
     * Leaves mRemoteControlManager null, so flyToWaypoint with remote-controller heading and the
     * speed-gear methods need the no-argument constructor instead.
     */
    private VirtualStickManager(FlightController flightController, MissionConfig waypointConfig, Map<String, RainbowWayPoint> waypointMap) {
        mFlightController = flightController;
        mWayPointConfig = waypointConfig;
        mWaypointMap = waypointMap;
        mHandler = new Handler(Looper.getMainLooper());
    }

    private VirtualStickManager() {
        mHandler = new Handler(Looper.getMainLooper());
        mRemoteControlManager = new RemoteControlManager();
    }

    public static VirtualStickManager getInstance() {
        if (instance == null) {
            instance = new VirtualStickManager();
        }
        return instance;
    }

    /**
     * With these modes the FlightControlData pitch and roll are horizontal velocities, yaw is an
     * angular velocity and throttle a vertical velocity, which is how every stick value below is
     * computed.
     */
    public void setmFlightController(FlightController mFlightController) {
        this.mFlightController = mFlightController;
        mFlightController.setRollPitchControlMode(RollPitchControlMode.VELOCITY);
        mFlightController.setYawControlMode(YawControlMode.ANGULAR_VELOCITY);
        mFlightController.setVerticalControlMode(VerticalControlMode.VELOCITY);
    }

    public void setWayPointConfig(MissionConfig config) {
        mWayPointConfig = config;
    }

    public void setWaypointMap(Map<String, RainbowWayPoint> waypointMap) {
        mWaypointMap = waypointMap;
    }

    public void setVirtualStickCallback(VirtualStickCallback callback) {
        this.callback = callback;
    }

    /**
     * Besides caching state, recomputes the circle course heading so CircleTask steers from the
     * newest position.
     */
    public void updateAircraftState(RainbowLatLng rainbowLatLng, float aircraftAltitude, float rotate) {
        mAircraftGpsLatLng = rainbowLatLng;
        mAircraftAltitude = aircraftAltitude;
        mAircraftRotate = rotate;
        updateCircleAngle();
    }

    public void updateGimbalState(Attitude gimbalAttitude) {
        mGimbalAttitude = gimbalAttitude;
    }

    /**
     * Computes the bearing from the hot point to the aircraft in degrees: asin of the east-west
     * leg over the direct distance gives 0..90 from the meridian, and the sign checks move it into
     * the right quadrant. Example: an aircraft 45 degrees south-east of the hot point gives 45,
     * then 180 - 45 = 135.
     */
    private void updateCircleAngle() {
        if (mCircleTask != null) {
            if (mHotPoint != null) {
                RainbowLatLng rainbowLatLng = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                        "CoordinateConverter.CoordType.GPS");
                // This point has the aircraft's latitude and the hot point's longitude, so its
                // distance to the aircraft is the east-west leg.
                LatLng tempLng = new LatLng(rainbowLatLng.getLatitude(), mHotPoint.getLongitude());
                float radius = MapUtil.calculateLineDistance(new LatLng(mHotPoint.getLatitude(), mHotPoint.getLongitude()),
                        new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude()));
                // When the aircraft sits on the hot point the radius is 0 and the result is NaN.
                float angle = (float) Math.toDegrees(Math.asin(MapUtil.calculateLineDistance(tempLng, new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude())) / radius));
                // aircraft west of and north of the hot point
                if (rainbowLatLng.getLongitude() - mHotPoint.getLongitude() < 0 && rainbowLatLng.getLatitude() - mHotPoint.getLatitude() >= 0) {
                    angle = -angle;
                }
                // aircraft west of and south of the hot point
                if (rainbowLatLng.getLongitude() - mHotPoint.getLongitude() < 0 && rainbowLatLng.getLatitude() - mHotPoint.getLatitude() <= 0) {
                    angle = angle - 180;
                }
                // aircraft east of and south of the hot point
                if (rainbowLatLng.getLongitude() - mHotPoint.getLongitude() >= 0 && rainbowLatLng.getLatitude() - mHotPoint.getLatitude() < 0) {
                    angle = 180 - angle;
                }
                // CircleTask reads this on its next tick to derive the tangent direction.
                mCircleTask.setCourseHeading(angle);
            }
        }
    }


    /**
     * start joy mode
     */
    public void startVirtualStickMode() {
        // The enable request is asynchronous; its result is only logged and nothing waits for it.
        if (mFlightController != null) {
            mFlightController.setVirtualStickModeEnabled(true, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        LogUtil.INSTANCE.saveLog(" setVirtualStickModeEnabled " + djiError.getDescription(), TAG);
                    } else {
                        LogUtil.INSTANCE.saveLog(" setVirtualStickModeEnabled ok. ", TAG);
                    }
                }
            });
        }
    }

    /**
     * stop joy mode
     */
    public void stopVirtualStickMode() {
        // Disables through RainbowApp's flight controller rather than mFlightController, and also
        // detaches the remote controller hardware-state callback.
        if (RainbowApp.getFlightController() != null) {
            RainbowApp.getAircraftInstance().getFlightController().setVirtualStickModeEnabled(false, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        LogUtil.INSTANCE.saveLog("stopVirtualStickMode " + djiError.getDescription(), TAG);
                    } else {
                        LogUtil.INSTANCE.saveLog("stopVirtualStickMode ok ", TAG);
                    }
                }
            });
        }
        if (RainbowApp.getAircraftInstance() != null) {
            RainbowApp.getAircraftInstance().getRemoteController().setHardwareStateCallback(null);
        }
    }

    public RemoteControlManager getRemoteControlManager() {
        return mRemoteControlManager;
    }

    public void setSpeedGear(RemoteControlManager.SportGear sportGear) {
        mRemoteControlManager.setMSpeedGear(sportGear);
    }

    public RemoteControlManager.SportGear getSpeedGear() {
        return mRemoteControlManager.getMSpeedGear();
    }

    /**
     * Starts a sender with no goal check that transmits every 200 ms until resetTask; updateFly
     * changes what it sends.
     */
    public void startVirtualStickTask() {
        //start flying, send virtual data to fly.
        if (mSendVirtualStickDataTimer == null) {
            mVirtualStickTask = new VirtualStickTask();
            mSendVirtualStickDataTimer = new Timer();
            mSendVirtualStickDataTimer.schedule(mVirtualStickTask, 0, 200);
        }
    }

    /**
     * update fly params
     */
    public void updateFly(float pitch, float roll, float yaw, float throttle) {
        mPitch = pitch;
        mRoll = roll;
        mYaw = yaw;
        mThrottle = throttle;
        LogUtil.INSTANCE.saveLog("updateFly 4 mPitch " + mPitch + " mRoll " + mRoll + " mYaw " + mYaw + " mThrotte " + mThrottle, TAG);
    }

    /**
     * update fly params
     */
    public void updateFly(float pitch, float roll, float yaw) {
        mPitch = pitch;
        mRoll = roll;
        mYaw = yaw;
        LogUtil.INSTANCE.saveLog("updateFly 3 mPitch " + mPitch + " mRoll " + mRoll + " mYaw " + mYaw + " mThrotte " + mThrottle, TAG);
    }

    /**
     * update fly params
     */
    public void updateFly(float pitch, float roll) {
        mPitch = pitch;
        mRoll = roll;
        LogUtil.INSTANCE.saveLog("updateFly 2 mPitch " + mPitch + " mRoll " + mRoll + " mYaw " + mYaw + " mThrotte " + mThrottle, TAG);
    }

    public float getRoll() {
        return mRoll;
    }

    /**
     * update fly params
     */
    public void updateYawFly(float yaw) {
        mYaw = yaw;
    }

    /**
     * update fly params
     */
    public void updateThrottleFly(float throttle) {
        mThrottle = throttle;
    }

    /**
     * stop virtual stick
     */
    public void stopVirtualStickAll() {
        resetTask();
        stopVirtualStickMode();
    }

    /**
     * fly to waypoint
     */
    public void flyToWaypoint(int position) {
        // Returns silently when no waypoint has that position, for example past the end of the
        // map.
        RainbowWayPoint wayPoint = mWaypointMap.get(WayPointUtil.getMarkerNameByPosition(HelperApp.getApplication(), position, 0));
        if (wayPoint == null) return;

        // On the first waypoint with remote-controller heading, the remote controller drives yaw
        // only; throttle and pitch/roll stay with this manager.
        if (position == 1 && mWayPointConfig.headingMode == WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
            mRemoteControlManager.startRemoteController();
            mRemoteControlManager.reset();
            mRemoteControlManager.setRollPitchCoordinateSystem(FlightCoordinateSystem.GROUND);
            mRemoteControlManager.setEnable(true);
            mRemoteControlManager.setYawEnable(true);
            mRemoteControlManager.setThrottleEnable(false);
            mRemoteControlManager.setPitchAndRollEnable(false);
        }

        // first check altitude
        if (Math.abs(wayPoint.getWaypoint().altitude - mAircraftAltitude) > 0.5 && position == 1) {
            flyToAltitude(wayPoint.getWaypoint().altitude, new VirtualStickTaskListenter() {
                @Override
                public void onComplete() {
                    mHandler.post(() -> {
                        // a stop on the main thread has already released the timer
                        if (mSendVirtualStickDataTimer == null) return;
                        // The altitude task still holds the timer, and flyToWaypointImpl only
                        // schedules when the timer is null, so the reset must come first.
                        resetTask();
                        flyToWaypointImpl(position, wayPoint);
                    });
                }
            });
        } else {
            flyToWaypointImpl(position, wayPoint);
        }
    }

    // check angle
    private void flyToWaypointImpl(final int position, final RainbowWayPoint wayPoint) {
        // Picks the heading to face before the leg: the current heading for initial-direction and
        // remote-controller modes, the bearing to the waypoint for AUTO or the first waypoint
        // under waypoint heading, otherwise the waypoint's own heading.
        final float targetHeading;
        if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.USING_INITIAL_DIRECTION || mWayPointConfig.headingMode == WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
            targetHeading = mAircraftRotate;
        } else if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.AUTO || (mWayPointConfig.headingMode == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING && position == 1)) {
            targetHeading = getTargetHeading(wayPoint);
        } else {
            targetHeading = wayPoint.getWaypoint().heading;
        }
        // Under waypoint heading after the first point, the turn is blended into the leg by
        // flyToLocation, so no separate turn happens.
        if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING && position != 1) {
            flyToLatLng(position, wayPoint);
        } else if (calcHeadingChange(targetHeading, mAircraftRotate) > 5) {
            // turn to target heading
            flyToHeading(targetHeading, 20f, () -> mHandler.post(() -> {
                // a stop on the main thread has already released the timer
                if (mSendVirtualStickDataTimer == null) return;
                resetTask();
                flyToLatLng(position, wayPoint);
            }));
        } else {
            flyToLatLng(position, wayPoint);
        }
    }

    //return next waypoint heading
    private float getTargetHeading(RainbowWayPoint wayPoint) {
        float targetHeading;
        //calc angle
        RainbowLatLng rainbowLatLng = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                "CoordinateConverter.CoordType.GPS");
        RainbowLatLng destLatLng = new RainbowLatLng(wayPoint.getWaypoint().coordinate.getLatitude(),
                wayPoint.getWaypoint().coordinate.getLongitude());
        // Shares the target's latitude and the aircraft's longitude, so its distance to the target
        // is the east-west leg.
        LatLng tempLng = new LatLng(destLatLng.getLatitude(), rainbowLatLng.getLongitude());
        float radius = MapUtil.calculateLineDistance(new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()),
                new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude()));
        float angle = (float) Math.toDegrees(Math.asin(MapUtil.calculateLineDistance(
                new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()), tempLng) / radius));
        // target west of and north of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng.getLongitude() < 0 && destLatLng.getLatitude() - rainbowLatLng.getLatitude() >= 0) {
            angle = -angle;
        }
        // target west of and south of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng.getLongitude() < 0 && destLatLng.getLatitude() - rainbowLatLng.getLatitude() <= 0) {
            angle = angle - 180;
        }
        // target east of and south of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng.getLongitude() >= 0 && destLatLng.getLatitude() - rainbowLatLng.getLatitude() < 0) {
            angle = 180 - angle;
        }
        targetHeading = angle;
        return targetHeading;
    }

    //fly to waypoint
    private void flyToLatLng(int position, RainbowWayPoint wayPoint) {
        //fly to waypoint position
        flyToLocation(wayPoint, () -> mHandler.post(() -> {
            // last task finished.
            resetTask();
            // Example: with 5 waypoints, arriving at 5 skips the update and goes to the end path.
            if (position < mWaypointMap.size()) {
                callback.updateCurrentPosition(position);
            }
            if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING && position == 1) {
                // rotate to waypoint 1 heading
                flyToHeading(wayPoint.getWaypoint().heading, 20f, () -> mHandler.post(() -> {
                    resetTask();
                    // start mission
                    if (hasNext(position)) {
                        executeWaypointActions(wayPoint);
                    } else {
                        resetTask();
                        // Completion: report done, leave virtual-stick mode, and bring the gimbal
                        // pitch back to 0 over 4 seconds.
                        waypointEndAction(() -> {
                            callback.onComplete();
                            stopVirtualStickMode();
                            gimbalPitch(0, 4);
                        });
                    }
                }));
            } else {
                if (hasNext(position)) {
                    executeWaypointActions(wayPoint);
                } else {
                    // Only this end path releases the remote controller and clears yaw when
                    // heading was remote-controlled.
                    mHandler.post(() -> {
                        resetTask();
                        waypointEndAction(() -> {
                            callback.onComplete();
                            stopVirtualStickMode();
                            gimbalPitch(0, 4);
                            if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.CONTROL_BY_REMOTE_CONTROLLER) {
                                mRemoteControlManager.stopRemoteController();
                                mYaw = 0;
                            }
                        });
                    });
                }
            }
        }));
    }


    /**
     * Runs the mission's finished action; for GO_HOME and AUTO_LAND the callable runs before the
     * command is sent, and the command's result is ignored.
     */
    final void waypointEndAction(OnEndActionDone callable) {
        switch (mWayPointConfig.finishedAction) {
            case NO_ACTION:
                callable.onEndAction();
                break;
            case GO_HOME:
                callable.onEndAction();
                mFlightController.startGoHome((e) -> {
                });
                break;
            case AUTO_LAND:
                callable.onEndAction();
                mFlightController.startLanding((e) -> {
                });
                break;
            case GO_FIRST_WAYPOINT:
                // When the first waypoint is missing, the callable is not run.
                RainbowWayPoint wayPoint = mWaypointMap.get(WayPointUtil.getMarkerNameByPosition(HelperApp.getApplication(), 1, 0));
                if (wayPoint != null)
                    flyToLocation(new RainbowLatLng(wayPoint.getWaypoint().coordinate.getLatitude(), wayPoint.getWaypoint().coordinate.getLongitude()),
                            new VirtualStickTaskListenter() {
                                @Override
                                public void onComplete() {
                                    // This listener is called straight from the timer thread,
                                    // since flyToLocation with a RainbowLatLng passes it to
                                    // SingleTask unposted.
                                    resetTask();
                                    callable.onEndAction();
                                }
                            });
                break;
            case CONTINUE_UNTIL_END:
                // Restarts the mission at waypoint 1 without running the callable, so the mission
                // repeats until stopped.
                flyToWaypoint(1);
                break;
        }
    }

    /**
     * Groups actions into steps: each STAY is its own step, consecutive other actions form one
     * timeline step, and ROTATE_AIRCRAFT is dropped. Example: PHOTO, GIMBAL_PITCH, STAY,
     * START_RECORD gives [timeline(PHOTO, GIMBAL_PITCH), STAY, timeline(START_RECORD)].
     */
    final void executeWaypointActions(RainbowWayPoint wayPoint) {
        if (wayPoint.getWaypoint().waypointActions == null || wayPoint.getWaypoint().waypointActions.size() <= 0) {
            // With no actions the next waypoint starts after a 2000 ms pause.
            mHandler.postDelayed(() -> flyToWaypoint(wayPoint.getPosition() + 1), 2000);
            return;
        }
        List<MiniWaypointAction> actions = new ArrayList<>();
        boolean isRecord = false;
        for (WaypointAction action : wayPoint.getWaypoint().waypointActions) {
            // Skipping leaves isRecord untouched, so actions on both sides of a rotate stay in the
            // same timeline group.
            if (action.actionType == WaypointActionType.ROTATE_AIRCRAFT) {
                // skipped
            } else if (action.actionType == WaypointActionType.STAY) {
                actions.add(new MiniWaypointAction(MiniWaypointAction.Type.STAY, action));
                // actions after a stay start a new timeline group
                isRecord = false;
            } else if (isRecord) {
                ((List<WaypointAction>) actions.get(actions.size() - 1).getAction()).add(action);
            } else {
                List<WaypointAction> delayactions = new ArrayList<>();
                delayactions.add(action);
                actions.add(new MiniWaypointAction(MiniWaypointAction.Type.TIME_LINT, delayactions));
                isRecord = true;
            }
        }
        // Reached when every action was ROTATE_AIRCRAFT.
        if (actions.isEmpty()) {
            mHandler.postDelayed(() -> flyToWaypoint(wayPoint.getPosition() + 1), 2000);
            return;
        }
        // The next waypoint starts once the last step completes.
        executeActions(actions, 0, () -> flyToWaypoint(wayPoint.getPosition() + 1));
    }

    /**
     * Runs the steps one after another; each completion is posted to the main thread, clears
     * timeline listeners and stops the timeline before the next index. index must be within
     * actions, so an empty list must not reach here.
     */
    final void executeActions(List<MiniWaypointAction> actions, int index, MiniActionCallback doneCallback) {
        Log.d(TAG, "executeActions: " + index);
        executeAction(actions.get(index), () -> mHandler.post(() -> {
            MissionControl.getInstance().removeAllListeners();
            MissionControl.getInstance().stopTimeline();
            if (index < actions.size() - 1) {
                executeActions(actions, index + 1, doneCallback);
            } else {
                if (doneCallback != null) {
                    Log.d(TAG, "executeActions: " + index + "over");
                    doneCallback.onComplete();
                }
            }
        }));
    }

    interface MiniActionCallback {
        void onComplete();
    }

    /**
     * A STAY waits actionParam times 1000 ms (3 gives 3000 ms); a timeline group is turned into
     * MissionControl elements and completes when all have finished or any event carries an error.
     */
    private void executeAction(MiniWaypointAction action, MiniActionCallback callback) {
        if (action.getType() == MiniWaypointAction.Type.STAY) {
            Log.d(TAG, "executeAction: stay");
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "run: stay over");
                    callback.onComplete();
                }
            }, ((WaypointAction) action.getAction()).actionParam * 1000);
        } else if (action.getType() == MiniWaypointAction.Type.TIME_LINT) {
            MissionControl missionControl = MissionControl.getInstance();
            // Clears elements left from a previous group before scheduling this one.
            missionControl.unscheduleEverything();
            // 创建一个空的LIst
            List<TimelineElement> actions = new ArrayList<>();
            List<WaypointAction> waypointActions = (List<WaypointAction>) action.getAction();
            Log.d(TAG, "executeAction: size=" + waypointActions.size());
            for (int i = 0; i < waypointActions.size(); i++) {
                if (waypointActions.get(i).actionType == WaypointActionType.START_TAKE_PHOTO) { // 添加单拍的动作
                    actions.add(ShootPhotoAction.newShootSinglePhotoAction());
                    Log.d(TAG, "executeAction: take photo");
                } else if (waypointActions.get(i).actionType == WaypointActionType.START_RECORD) {  // 添加开始录像动作
                    actions.add(RecordVideoAction.newStartRecordVideoAction());
                    Log.d(TAG, "executeAction: start record");
                } else if (waypointActions.get(i).actionType == WaypointActionType.STOP_RECORD) {  // 添加停止录像动作
                    actions.add(RecordVideoAction.newStopRecordVideoAction());
                    Log.d(TAG, "executeAction: stop record");
                } else if (waypointActions.get(i).actionType == WaypointActionType.ROTATE_AIRCRAFT) {  // 飞机转向
                    Log.d(TAG, "executeAction: rotate");
                } else if (waypointActions.get(i).actionType == WaypointActionType.GIMBAL_PITCH) { // 相机云台旋转
                    // Only the pitch comes from actionParam.
                    actions.add(new GimbalAttitudeAction(new Attitude(waypointActions.get(i).actionParam, Float.MAX_VALUE, Float.MAX_VALUE)));
                    Log.d(TAG, "executeAction: gimbal");
                }
            }
            // Only the four handled action types add elements, so a group of other types schedules
            // an empty timeline.
            missionControl.scheduleElements(actions);
            // One-element arrays so the listener lambda can update counters from its callbacks.
            final int[] finishedCount = {0};
            final boolean[] groupDone = {false};
            missionControl.addListener((currentElement, event, error) -> {
                // Stops later events from running the callback again after the group has finished
                // or failed.
                if (groupDone[0]) return;
                if (event == TimelineEvent.FINISHED) {
                    finishedCount[0]++;
                    // Example: a group with a photo and a gimbal element completes on the second
                    // FINISHED event.
                    if (finishedCount[0] >= actions.size()) {
                        Log.d(TAG, "executeAction: action" + finishedCount[0]);
                        groupDone[0] = true;
                        callback.onComplete();
                        return;
                    }
                }
                if (error != null) {
                    Log.d(TAG, "executeAction: error" + error.getDescription());
                    groupDone[0] = true;
                    callback.onComplete();
                }
            });
            missionControl.startTimeline();
        }
    }

    /**
     * Rotates gimbal 0 by the difference from the cached pitch in relative mode. Example: cached
     * -30, target 0 gives +30 over the given seconds; nothing happens before the first
     * updateGimbalState or when pitch is disabled.
     */
    final void gimbalPitch(float pitch, float time) {
        if (mWayPointConfig.pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE && mGimbalAttitude != null) {
            float delta = pitch - mGimbalAttitude.getPitch();
            Rotation.Builder builder = new Rotation.Builder().mode(RotationMode.RELATIVE_ANGLE).time(time).pitch(delta);
            RainbowApp.getAircraftInstance().getGimbals().get(0).rotate(builder.build(), e -> {
            });
        }
    }

    /**
     * Positions are 1-based; with 4 waypoints, position 4 has no next.
     */
    final boolean hasNext(int position) {
        return position < mWaypointMap.size();

    }

    interface OnEndActionDone {
        void onEndAction();
    }

    // start task of altitude/time/yaw veloc
    private void flyToLocation(RainbowWayPoint wayPoint, VirtualStickTaskListenter listener) {
        if (mAircraftGpsLatLng != null) {
            LocationCoordinate2D destCoordinate = wayPoint.getWaypoint().coordinate;
            RainbowLatLng rainbowLatLng = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                    "CoordinateConverter.CoordType.GPS");
            RainbowLatLng destLatLng = new RainbowLatLng(destCoordinate.getLatitude(), destCoordinate.getLongitude());
            float latitudeDis = MapUtil.calculateLineDistance(new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude()),
                    new LatLng(rainbowLatLng.getLatitude(), destLatLng.getLongitude()));
            float longitudeDis = MapUtil.calculateLineDistance(new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude()),
                    new LatLng(destLatLng.getLatitude(), rainbowLatLng.getLongitude()));
            float speed = mWayPointConfig.flightSpeed;
            float dis = MapUtil.calculateLineDistance(new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude()),
                    new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()));
            // Leg duration at the configured speed; it sets the climb rate and yaw rate so both
            // finish with the leg. Example: 50 m at 5 m/s gives 10 s.
            float time = dis / Math.abs(speed);
            // altitude
            float altitude = mAircraftAltitude - wayPoint.getWaypoint().altitude;
            // Example: 10 m below the waypoint over 10 s gives throttle 1; 60 m gives 6, capped at
            // 4, so time becomes 15 s and speed 50 / 15, about 3.3 m/s. The first waypoint was
            // already levelled in flyToWaypoint, so it gets throttle 0.
            if (Math.abs(altitude) > 0.5 && wayPoint.getPosition() != 1) {
                mThrottle = Math.abs(altitude) / time;
                if (mThrottle > 4) {
                    mThrottle = 4;
                    time = Math.abs(altitude) / 4;
                    speed = dis / time;
                }
                // Positive altitude means the aircraft is above the waypoint, so it must descend.
                if (altitude > 0) {
                    mThrottle = -mThrottle;
                }
            } else {
                mThrottle = 0;
            }

            float gimbalTime;
            // The longer leg gets the full speed and the shorter one is scaled by the leg ratio to
            // keep the direction. Example: 40 m east, 30 m north at 5 m/s gives pitch 5 and roll
            // 3.75.
            if (latitudeDis > longitudeDis) {
                mPitch = speed; //pitch control longitude
                mRoll = speed * longitudeDis / latitudeDis; // roll control latitude
                // Time to cover the longer leg, used as the gimbal rotation time; 40 / 5 gives 8
                // s.
                gimbalTime = latitudeDis / speed;
            } else {
                mRoll = speed; //roll control latitude
                mPitch = speed * latitudeDis / longitudeDis; // pitch control longitude
                gimbalTime = longitudeDis / speed;
            }

            gimbalPitch(wayPoint.getWaypoint().gimbalPitch, gimbalTime);

            // After these flips mPitch is positive toward the east and mRoll positive toward the
            // north.
            if (rainbowLatLng.getLatitude() > destLatLng.getLatitude()) { // start > dest
                mRoll = -mRoll;
            }
            if (rainbowLatLng.getLongitude() > destLatLng.getLongitude()) {
                mPitch = -mPitch;
            }

            if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING
                    && wayPoint.getPosition() != 1) {
                // Spreads the turn across the leg. Example: a 90 degree change over 10 s gives 9
                // degrees per second; calcHeadingSpeedDirection then caps it at 40 and sets the
                // turn direction.
                mYaw = calcHeadingChange(wayPoint.getWaypoint().heading, mAircraftRotate) / time;

                mYaw = calcHeadingSpeedDirection(wayPoint.getWaypoint().heading,
                        mAircraftRotate, mYaw);
            } else {
                mYaw = 0;
            }
            // When another task holds the timer, the sticks above are changed but no MoreTask is
            // started.
            if (mSendVirtualStickDataTimer == null) {
                mMoreTask = new MoreTask(listener);
                if (mWayPointConfig.headingMode == WaypointMissionHeadingMode.USING_WAYPOINT_HEADING
                        && wayPoint.getPosition() != 1) {
                    mMoreTask.setTaskHeading(wayPoint.getWaypoint().heading);
                } else {
                    mMoreTask.setTaskHeading(mAircraftRotate);
                }
                mMoreTask.setStartAircraft(rainbowLatLng);
                // Only checkSafeAltitude reads this value.
                mMoreTask.setAircraftAltitude(wayPoint.getWaypoint().altitude);
                mMoreTask.setTaskLatLng(destLatLng);
                mMoreTask.setTaskAltitude(wayPoint.getWaypoint().altitude);
                mSendVirtualStickDataTimer = new Timer();
                mSendVirtualStickDataTimer.schedule(mMoreTask, 0, SEND_TIME);
            }
        }
    }


    /**
     * Fixed 3 m/s climb or descent, reduced to 1 m/s within 5 m by checkAltitude. Example: 30 m to
     * 50 m sets throttle +3.
     */
    public void flyToAltitude(float altitude, VirtualStickTaskListenter listener) {
        if (mAircraftAltitude < altitude) {
            mThrottle = 3;
        } else {
            mThrottle = -3;
        }
        //start flying, send virtual data to fly.
        if (mSendVirtualStickDataTimer == null) {
            mSendVirtualStickDataTask = new SingleTask(TaskType.ALTITUDE, listener);
            mSendVirtualStickDataTask.setTaskAltitude(altitude);
            mSendVirtualStickDataTimer = new Timer();
            mSendVirtualStickDataTimer.schedule(mSendVirtualStickDataTask, 0, SEND_TIME);
            LogUtil.INSTANCE.saveLog("flyToAltitude " + mAircraftAltitude + " dest " + altitude + " mThrottle " + mThrottle, TAG);
        }
    }

    /**
     * fly to heading
     */
    public void flyToHeading(float heading, float speed, VirtualStickTaskListenter listener) {
        speed = calcHeadingSpeed(heading, mAircraftRotate, speed);
        mYaw = calcHeadingSpeedDirection(heading, mAircraftRotate, speed);
        //start flying, send virtual data to fly.
        if (mSendVirtualStickDataTimer == null) {
            mSendVirtualStickDataTask = new SingleTask(TaskType.HEADING, listener);
            mSendVirtualStickDataTask.setTaskHeading(heading);
            mSendVirtualStickDataTimer = new Timer();
            mSendVirtualStickDataTimer.schedule(mSendVirtualStickDataTask, 0, SEND_TIME);
        }
    }

    /**
     * stop task
     */
    public void resetTask() {
        LogUtil.INSTANCE.saveLog("resetTask mThrottle " + mThrottle + " mRoll " + mRoll + " mPitch " + mPitch, TAG);
        mRoll = 0;
        mPitch = 0;
        mThrottle = 0;
        mYaw = 0;
        if (mSendVirtualStickDataTask != null) {
            mSendVirtualStickDataTask.cancel();
            mSendVirtualStickDataTask = null;
        }
        if (mCircleTask != null) {
            mCircleTask.cancel();
            mCircleTask = null;
        }
        if (mFlyToPointTask != null) {
            mFlyToPointTask.cancel();
            mFlyToPointTask = null;
        }
        if (mSendVirtualStickDataTimer != null) {
            mSendVirtualStickDataTimer.cancel();
            mSendVirtualStickDataTimer.purge();
            mSendVirtualStickDataTimer = null;
        }
        if (mVirtualStickTask != null) {
            mVirtualStickTask.cancel();
            mVirtualStickTask = null;
        }
        mHotPoint = null;
    }

    /**
     * fly to point
     */
    public void flyToPosition(float altitude, RainbowLatLng rainbowLatLng, VirtualStickTaskListenter listener) {
        if (Math.abs(altitude - mAircraftAltitude) > 0.5) {
            flyToAltitude(altitude, new VirtualStickTaskListenter() {
                @Override
                public void onComplete() {
                    // last task finished.
                    resetTask();
                    float angle = getTargetHeading(rainbowLatLng);
                    if (calcHeadingChange(angle, mAircraftRotate) > 2) {
                        // turn to target heading
                        flyToHeading(angle, 20f, () -> {
                            resetTask();
                            flyToLatLng(rainbowLatLng, listener);
                        });
                    } else {
                        flyToLatLng(rainbowLatLng, listener);
                    }
                }
            });
        } else {
            float angle = getTargetHeading(rainbowLatLng);
            if (calcHeadingChange(angle, mAircraftRotate) > 2) {
                // turn to target heading
                flyToHeading(angle, 20f, () -> {
                    resetTask();
                    flyToLatLng(rainbowLatLng, listener);
                });
            } else {
                flyToLatLng(rainbowLatLng, listener);

            }
        }
    }

    //fly to point task(latlng)
    private void flyToLatLng(RainbowLatLng rainbowLatLng, VirtualStickTaskListenter listener1) {
        flyToLocation(rainbowLatLng, () -> mHandler.post(() -> {
            // last task finished.
            resetTask();
            listener1.onComplete();
        }));
    }

    //start task of fly to
    private void flyToLocation(RainbowLatLng rainbowLatLng, VirtualStickTaskListenter listener) {
        if (mAircraftGpsLatLng != null) {
            RainbowLatLng rainbowLatLng2 = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                    "CoordinateConverter.CoordType.GPS");
            RainbowLatLng destLatLng = new RainbowLatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude());
            float latitudeDis = MapUtil.calculateLineDistance(new LatLng(rainbowLatLng2.getLatitude(), rainbowLatLng2.getLongitude()),
                    new LatLng(rainbowLatLng2.getLatitude(), destLatLng.getLongitude()));
            float longitudeDis = MapUtil.calculateLineDistance(new LatLng(rainbowLatLng2.getLatitude(), rainbowLatLng2.getLongitude()),
                    new LatLng(destLatLng.getLatitude(), rainbowLatLng2.getLongitude()));

            if (latitudeDis > longitudeDis) {
                mPitch = 4; //pitch control longitude
                mRoll = 4 * longitudeDis / latitudeDis; // roll control latitude
            } else {
                mRoll = 4; //roll control latitude
                mPitch = 4 * latitudeDis / longitudeDis; // pitch control longitude
            }

            if (rainbowLatLng2.getLatitude() > destLatLng.getLatitude()) { // start > dest
                mRoll = -mRoll;
            }
            if (rainbowLatLng2.getLongitude() > destLatLng.getLongitude()) {
                mPitch = -mPitch;
            }
        }


        // Guards on mFlyToPointTask rather than the shared timer field, and replaces that field
        // with the new timer.
        if (mFlyToPointTask == null) {
            mFlyToPointTask = new SingleTask(TaskType.LATLNG, listener);
            mFlyToPointTask.setTaskLatLng(new RainbowLatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude()));
            RainbowLatLng startAircraft = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                    "CoordinateConverter.CoordType.GPS");
            mFlyToPointTask.setStartAircraft(startAircraft);
            mSendVirtualStickDataTimer = new Timer();
            mSendVirtualStickDataTimer.schedule(mFlyToPointTask, 0, SEND_TIME);
        }
    }

    /**
     * fly a circle around the hot point
     */
    public void flyToCircle(float radius, RainbowLatLng rainbowLatLng, HotPointMissionConfig hotpointMissionConfig, VirtualStickTaskListenter listener) {

        mHotPoint = rainbowLatLng;
        if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
            mRemoteControlManager.startRemoteController();
            mRemoteControlManager.reset();
            mRemoteControlManager.setRollPitchCoordinateSystem(FlightCoordinateSystem.GROUND);
            mRemoteControlManager.setEnable(true);
            mRemoteControlManager.setYawEnable(true);
            mRemoteControlManager.setThrottleEnable(false);
            mRemoteControlManager.setPitchAndRollEnable(false);

            // Remote-controller heading uses GROUND coordinates, and CircleTask recomputes pitch
            // and roll each tick from the course heading.
            mFlightController = RainbowApp.getFlightController();
            mFlightController.setRollPitchCoordinateSystem(FlightCoordinateSystem.GROUND);
        } else {
            mFlightController.setRollPitchCoordinateSystem(FlightCoordinateSystem.BODY);
            if (hotpointMissionConfig.getClockwise()) {
                mYaw = (float) hotpointMissionConfig.getSpeed();
            } else {
                mYaw = -(float) hotpointMissionConfig.getSpeed();
            }
        }


        if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.TOWARDS_HOT_POINT) {
            if (hotpointMissionConfig.getClockwise()) {
                // Facing the hot point, the tangent lies sideways to the nose; clockwise uses the
                // signed mYaw and counterclockwise the unsigned speed, so the two get opposite
                // signs of equal size.
                mPitch = -(float) (Math.toRadians(mYaw) * radius);
            } else {
                mPitch = (float) (Math.toRadians(hotpointMissionConfig.getSpeed()) * radius);
            }

        } else if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.AWAY_FROM_HOT_POINT) {
            if (hotpointMissionConfig.getClockwise()) {
                mPitch = (float) (Math.toRadians(mYaw) * radius);
            } else {
                mPitch = -(float) (Math.toRadians(hotpointMissionConfig.getSpeed()) * radius);
            }

        } else if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS ||
                hotpointMissionConfig.getHeading() == RainbowHotpointHeading.USING_INITIAL_HEADING) {

            // Looking along the circle, the tangent is on the roll axis and roll is positive in
            // both directions.
            if (hotpointMissionConfig.getClockwise()) {
                mRoll = (float) (Math.toRadians(mYaw) * radius);
            } else {
                mRoll = (float) (Math.toRadians(hotpointMissionConfig.getSpeed()) * radius);
            }
        } else if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS) {

            if (hotpointMissionConfig.getClockwise()) {
                mRoll = -(float) (Math.toRadians(mYaw) * radius);
            } else {
                mRoll = -(float) (Math.toRadians(hotpointMissionConfig.getSpeed()) * radius);
            }
        }

        // The circle ends after 360 degrees of accumulated yaw, or one circumference of travel
        // with remote-controller heading; the listener then stops everything, notifies, shows a
        // toast and starts return-to-home.
        if (mSendVirtualStickDataTimer == null) {
            mCircleTask = new CircleTask(new VirtualStickTaskListenter() {
                @Override
                public void onComplete() {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            stopVirtualStickAll();
                            listener.onComplete();
                            Toast.makeText(HelperApp.getApplication(), "Finished Mission,go home", Toast.LENGTH_SHORT).show();
                            mFlightController.startGoHome((e) -> {
                            });
                        }
                    });
                }
            });
            mCircleTask.setAircraftAltitude(hotpointMissionConfig.getAltitude());
            mCircleTask.setTargetHeading(getTargetHeading(hotpointMissionConfig));
            mCircleTask.setHeadMode(hotpointMissionConfig.getHeading());
            mCircleTask.setClockwise(hotpointMissionConfig.getClockwise());
            mCircleTask.setRadius(radius);
            mCircleTask.setAngleSpeed(hotpointMissionConfig.getSpeed());
            mSendVirtualStickDataTimer = new Timer();
            mSendVirtualStickDataTimer.schedule(mCircleTask, 0, SEND_TIME);
        }
    }

    //return next waypoint heading
    public float getTargetHeading(RainbowLatLng rainbowLatLng) {
        float targetHeading;
        //calc angle
        RainbowLatLng rainbowLatLng2 = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                "CoordinateConverter.CoordType.GPS");
        RainbowLatLng destLatLng = new RainbowLatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude());
        LatLng tempLng = new LatLng(destLatLng.getLatitude(), rainbowLatLng2.getLongitude());
        float radius = MapUtil.calculateLineDistance(new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()),
                new LatLng(rainbowLatLng2.getLatitude(), rainbowLatLng2.getLongitude()));
        float angle = (float) Math.toDegrees(Math.asin(MapUtil.calculateLineDistance(
                new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()), tempLng) / radius));
        // target west of and north of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng2.getLongitude() < 0 && destLatLng.getLatitude() - rainbowLatLng2.getLatitude() >= 0) {
            angle = -angle;
        }
        // target west of and south of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng2.getLongitude() < 0 && destLatLng.getLatitude() - rainbowLatLng2.getLatitude() <= 0) {
            angle = angle - 180;
        }
        // target east of and south of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng2.getLongitude() >= 0 && destLatLng.getLatitude() - rainbowLatLng2.getLatitude() < 0) {
            angle = 180 - angle;
        }
        targetHeading = angle;
        return targetHeading;
    }

    //return next waypoint heading by aircraft and lat lng.
    public float getGPSTargetHeading(RainbowLatLng rainbowLatLng) {
        float targetHeading;
        //calc angle
        RainbowLatLng rainbowLatLng2 = mAircraftGpsLatLng;
        RainbowLatLng destLatLng = new RainbowLatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude());
        LatLng tempLng = new LatLng(destLatLng.getLatitude(), rainbowLatLng2.getLongitude());
        float radius = MapUtil.calculateLineDistance(new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()),
                new LatLng(rainbowLatLng2.getLatitude(), rainbowLatLng2.getLongitude()));
        float angle = (float) Math.toDegrees(Math.asin(MapUtil.calculateLineDistance(
                new LatLng(destLatLng.getLatitude(), destLatLng.getLongitude()), tempLng) / radius));
        // target west of and north of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng2.getLongitude() < 0 && destLatLng.getLatitude() - rainbowLatLng2.getLatitude() >= 0) {
            angle = -angle;
        }
        // target west of and south of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng2.getLongitude() < 0 && destLatLng.getLatitude() - rainbowLatLng2.getLatitude() <= 0) {
            angle = angle - 180;
        }
        // target east of and south of the aircraft
        if (destLatLng.getLongitude() - rainbowLatLng2.getLongitude() >= 0 && destLatLng.getLatitude() - rainbowLatLng2.getLatitude() < 0) {
            angle = 180 - angle;
        }
        targetHeading = angle;
        return targetHeading;
    }

    /**
     * Table of the heading to face at the start point for each heading mode and direction.
     * Example: starting north and facing the hot point gives 180, and starting west looking
     * forward clockwise gives 0. Any start point other than north, south or west takes the last
     * branch, and other modes return 0.
     */
    public float getTargetHeading(HotPointMissionConfig hotpointMissionConfig) {

        if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.TOWARDS_HOT_POINT) {
            if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                return 180f;
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                return 0f;
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                return 90f;
            } else {
                return -90f;
            }
        } else if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.AWAY_FROM_HOT_POINT) {
            if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                return 0f;
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                return 180f;
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                return -90f;
            } else {
                return 90f;
            }
        } else if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS
                || hotpointMissionConfig.getHeading() == RainbowHotpointHeading.USING_INITIAL_HEADING) {
            if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                if (hotpointMissionConfig.getClockwise()) {
                    return 90f;
                } else {
                    return -90f;
                }
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                if (hotpointMissionConfig.getClockwise()) {
                    return -90f;
                } else {
                    return 90f;
                }
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                if (hotpointMissionConfig.getClockwise()) {
                    return 0f;
                } else {
                    return 180f;
                }
            } else {
                if (hotpointMissionConfig.getClockwise()) {
                    return 180f;
                } else {
                    return 0f;
                }
            }
        } else if (hotpointMissionConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS) {
            if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.NORTH) {
                if (hotpointMissionConfig.getClockwise()) {
                    return -90f;
                } else {
                    return 90f;
                }
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.SOUTH) {
                if (hotpointMissionConfig.getClockwise()) {
                    return 90f;
                } else {
                    return -90f;
                }
            } else if (hotpointMissionConfig.getStartPoint() == RainbowHotpointStartPoint.WEST) {
                if (hotpointMissionConfig.getClockwise()) {
                    return 180f;
                } else {
                    return 0f;
                }
            } else {
                if (hotpointMissionConfig.getClockwise()) {
                    return 0f;
                } else {
                    return 180f;
                }
            }
        }
        return 0;
    }

    /**
     * Re-enabling is posted to the main thread because the caller runs on a timer thread.
     */
    private void makesureJoy() {
        mHandler.post(() -> {
            startVirtualStickMode();
            LogUtil.INSTANCE.saveLog("Not joy, enter joy again.", TAG);
        });
    }

    /**
     * Checks that a flying aircraft is still in virtual-stick mode, by looking for "Joy" in the
     * flight-mode string, then sends the current four stick values and logs them with the task
     * name.
     */
    private void sendVirtualStickFlightControlData(String taskName) {
        // re-enter joy mode if the flying aircraft has left it
        if (RainbowApp.getState() != null) {
            String modeDesc = RainbowApp.getState().getFlightModeString();
            if (!TextUtils.isEmpty(modeDesc)) {
                /**
                 * not in joy mode while flying
                 */
                if (!modeDesc.contains("Joy") && FlightControllerHelper.INSTANCE.isFlying()) {
                    // Re-enable requests are spaced at least 600 ms apart so they are not repeated
                    // on every send.
                    if (System.currentTimeMillis() - mStartEnterJoyTime > 600) {
                        mStartEnterJoyTime = System.currentTimeMillis();
                        // 退出再进去
                        makesureJoy();
                    }
                }
            }
        }
        //send virtual data to fly.
        mFlightController.sendVirtualStickFlightControlData(new FlightControlData(mPitch, mRoll, mYaw, mThrottle), new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(DJIError djiError) {
                if (djiError != null) {
                    LogUtil.INSTANCE.saveLog("send " + djiError.getDescription(), TAG);
                    Log.d(TAG, "send " + djiError.getDescription());
                }
            }
        });

        LogUtil.INSTANCE.saveLog("detailinfo: " +
                "taskBName:" + taskName +
                " AircraftRotate:" + mAircraftRotate +
                ", pitch: " + mPitch +
                ", roll: " + mRoll +
                ", yaw:" + mYaw +
                ", throttle: " + mThrottle +
                ", height:" + mAircraftAltitude, TAG);
    }


    /**
     * sends the current stick values periodically
     */
    class VirtualStickTask extends TimerTask {

        @Override
        public void run() {
            if (mFlightController != null) {
                sendVirtualStickFlightControlData("trackTask");
            }
        }
    }

    /**
     * single task, when fly to a height , or heading
     */
    class SingleTask extends MoreTask {
        private TaskType taskType;
        private long count = 0;

        SingleTask(TaskType type, VirtualStickTaskListenter listener) {
            super(listener);
            this.taskType = type;
            this.listenter = listener;
        }

        @Override
        public void run() {
            if (taskType == TaskType.ALTITUDE) {
                if (checkAltitude()) {
                    if (listenter != null) {
                        listenter.onComplete();
                        listenter = null;
                    }
                    return;
                }
            } else if (taskType == TaskType.LATLNG) {
                if (checkIfReachDestPoint(true)) {
                    if (listenter != null) {
                        listenter.onComplete();
                        listenter = null;
                    }
                    return;
                }
            } else {
                if (checkYaw()) {
                    if (listenter != null) {
                        listenter.onComplete();
                        listenter = null;
                    }
                    return;
                }
            }

            // Sends on even ticks only, so commands go out every 200 ms.
            if (mFlightController != null && (count % 2) == 0) {
                sendVirtualStickFlightControlData(taskType.name());
            }
            count++;
        }
    }


    /**
     * Tracks position, altitude and heading goals independently; each zeroes its own sticks when
     * reached, and the listener runs once all three are met.
     */
    class MoreTask extends TimerTask {
        protected LatLng startAircraft;
        protected LatLng taskLatLng;
        protected float aircraftAltitude;
        protected float taskAltitude;

        protected float taskHeading;
        protected float targetDistance;
        protected long count = 0;

        private float mPrevAircraftRotate = 0;
        private float mTotalRunRotate = 0;
        private float mTargetRunRotate = 0;

        protected VirtualStickTaskListenter listenter;

        private boolean mIsDisArrive;
        private boolean mIsAltitudeArrive;
        private boolean mIsYawArrive;

        MoreTask() {

        }

        MoreTask(VirtualStickTaskListenter listenter) {
            this.listenter = listenter;
        }

        /**
         * targetDistance is computed once both endpoints are set, so the two setters can be called
         * in either order.
         */
        void setTaskLatLng(RainbowLatLng taskLatLng) {
            this.taskLatLng = new LatLng(taskLatLng.getLatitude(), taskLatLng.getLongitude());
            if (startAircraft != null && this.taskLatLng != null) {
                targetDistance = MapUtil.calculateLineDistance(startAircraft, this.taskLatLng);
            }
        }

        void setAircraftAltitude(float aircraftAltitude) {
            this.aircraftAltitude = aircraftAltitude;
        }

        void setStartAircraft(RainbowLatLng startAircraft) {
            this.startAircraft = new LatLng(startAircraft.getLatitude(), startAircraft.getLongitude());
            if (startAircraft != null && this.taskLatLng != null) {
                targetDistance = MapUtil.calculateLineDistance(this.startAircraft, this.taskLatLng);
            }
        }

        /**
         * The turn still needed at setup time becomes the budget that checkYaw compares
         * accumulated rotation against.
         */
        void setTaskHeading(float taskHeading) {
            this.taskHeading = taskHeading;
            mTargetRunRotate = calcHeadingChange(this.taskHeading, mAircraftRotate);
        }

        void setTaskAltitude(float taskAltitude) {
            this.taskAltitude = taskAltitude;
        }


        /**
         * Arrives within 0.5 m, or once the aircraft is farther from the start than the target
         * was, which catches an overshoot. Closer than 7 m the speed is limited to 2 m/s, and
         * closer than 3 m to 0.5 m/s. Without a position the listener is called at once.
         */
        protected boolean checkIfReachDestPoint(boolean checkAltitudeSafety) {
            if (mAircraftGpsLatLng == null) {
                if (listenter != null) {
                    listenter.onComplete();
                    listenter = null;
                }
                return true;
            }

            if (checkAltitudeSafety && !checkSafeAltitude(aircraftAltitude)) {
                stopVirtualStickAll();
                return true;
            }

            RainbowLatLng rainbowLatLng = GPSUtil.getLatLng2Amap(HelperApp.getApplication(), mAircraftGpsLatLng,
                    "CoordinateConverter.CoordType.GPS");

            LatLng currentLatLng = new LatLng(rainbowLatLng.getLatitude(), rainbowLatLng.getLongitude());
            float currentDistance = MapUtil.calculateLineDistance(currentLatLng, taskLatLng);

            float startDestDistance = MapUtil.calculateLineDistance(startAircraft, currentLatLng);
            // Example: target 50 m from start; once the aircraft is 51 m from start it counts as
            // arrived even if it passed beside the point.
            if (currentDistance < 0.5 || startDestDistance > targetDistance) {
                return true;
            } else if (currentDistance < 3) { // when less then 3 distance, slow down to avoid fly past target.
                checkSlowDown(0.5f);
            } else if (currentDistance < 7) {
                checkSlowDown(2f);
            }

            return false;
        }

        /**
         * Scales the larger component to the limit and the other by the same factor. Example:
         * pitch 4, roll 3, limit 2 gives speed 5, then roll 3 / 4 * 2 = 1.5 and pitch 2; roll must
         * be computed before pitch is overwritten.
         */
        private void checkSlowDown(float newSpeedLimit) {
            double v = Math.sqrt(Math.abs(mPitch * mPitch) + Math.abs(mRoll * mRoll));
            if (v > newSpeedLimit) {
                if (Math.abs(mPitch) > Math.abs(mRoll)) {
                    if (mPitch != 0) {
                        mRoll = mRoll / Math.abs(mPitch) * newSpeedLimit;
                        mPitch = mPitch / Math.abs(mPitch) * newSpeedLimit;
                    }
                } else {
                    if (mRoll != 0) {
                        mPitch = mPitch / Math.abs(mRoll) * newSpeedLimit;
                        mRoll = mRoll / Math.abs(mRoll) * newSpeedLimit;
                    }
                }
            }
        }

        /**
         * Overshoot test: climbing and at or above the target, or descending and at or below it.
         */
        protected boolean checkHeight() {
            return (mAircraftAltitude >= taskAltitude && mThrottle > 0) || (mAircraftAltitude <= taskAltitude && mThrottle < 0);
        }

        /**
         * Done within 0.5 m or on overshoot; within 5 m the throttle is cut to 1 m/s keeping its
         * sign. With throttle 0 only the 0.5 m test can end this goal.
         */
        protected boolean checkAltitude() {
            if ((Math.abs(mAircraftAltitude - taskAltitude) < 0.5) || checkHeight()) {
                return true;
            } else if (Math.abs(mAircraftAltitude - taskAltitude) < 5) {
                if (mThrottle != 0) {
                    mThrottle = mThrottle / Math.abs(mThrottle) * 1;
                }
            }
            return false;
        }

        /**
         * Adds each tick's heading change to a running total and finishes within 2 degrees of the
         * target or once the total reaches the budget. A budget of 0 from setTaskHeading with the
         * current heading finishes on the first tick.
         */
        boolean checkYaw() {
            // A previous heading of 0 is taken to mean no sample yet, so a tick starting exactly
            // at 0 adds nothing.
            if (mPrevAircraftRotate != 0) {
                mTotalRunRotate += calcHeadingChange(mAircraftRotate, mPrevAircraftRotate);
            }
            if ((calcHeadingChange(mAircraftRotate, taskHeading) < 2) || mTotalRunRotate >= mTargetRunRotate) {
                return true;
            }
            mPrevAircraftRotate = mAircraftRotate;

            // The check on zero keeps calcHeadingSpeed from dividing zero by zero.
            if (mYaw != 0) {
                mYaw = calcHeadingSpeed(taskHeading, mAircraftRotate, mYaw);
            }
            return false;
        }

        public void run() {
            if (!mIsDisArrive && checkIfReachDestPoint(false)) {
                mIsDisArrive = true;
                mPitch = 0;
                mRoll = 0;
            }

            if (!mIsAltitudeArrive && checkAltitude()) {
                mIsAltitudeArrive = true;
                mThrottle = 0;
            }

            if (!mIsYawArrive && checkYaw()) {
                mIsYawArrive = true;
                mYaw = 0;
            }

            // make sure all task done.
            if (mIsDisArrive && mIsAltitudeArrive && mIsYawArrive) {
                if (listenter != null) {
                    listenter.onComplete();
                    listenter = null;
                }
                return;
            }

            // send on every other tick
            if (mFlightController != null && (count % 2) == 0) {
                sendVirtualStickFlightControlData("moreTask");
            }
            count++;
        }
    }

    /**
     * circle task
     */
    class CircleTask extends TimerTask {

        float aircraftAltitude;
        private LatLng mPrevAircraftLatLng;
        private long count = 0;
        private float mPrevAircraftRotate = 0;
        private float mTotalRotate = 0;
        private float targetHeading;
        private boolean isClockwise = true;

        private double mAngleSpeed;
        private float mRadius;
        private float mCourseHeading;
        private float mTotalDis = 0;

        private RainbowHotpointHeading mHotpointHeading;
        private VirtualStickTaskListenter listenter;

        CircleTask() {
        }

        CircleTask(VirtualStickTaskListenter mlistener) {
            listenter = mlistener;
        }

        void setTargetHeading(float targetHeading) {
            this.targetHeading = targetHeading;
        }

        void setAircraftAltitude(float targetALtitude) {
            aircraftAltitude = targetALtitude;
        }

        void setClockwise(boolean isClockwise) {
            this.isClockwise = isClockwise;
        }

        void setHeadMode(RainbowHotpointHeading hotpointHeading) {
            this.mHotpointHeading = hotpointHeading;
        }

        public void setRadius(float radius) {
            mRadius = radius;
        }

        public void setAngleSpeed(double speed) {
            mAngleSpeed = speed;
        }

        public void setCourseHeading(float courseHeading) {
            mCourseHeading = courseHeading;
        }

        /**
         * With remote-controller heading it flies one circumference, tracked by raw GPS distance
         * (20 m radius gives about 125.7 m), steering along the tangent each tick; otherwise it
         * finishes after 360 degrees of accumulated yaw.
         */
        public void run() {
            if (mHotpointHeading == RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
                if (mAircraftGpsLatLng != null) {
                    LatLng currentLatLng = new LatLng(mAircraftGpsLatLng.getLatitude(), mAircraftGpsLatLng.getLongitude());
                    if (mPrevAircraftLatLng != null) {
                        mTotalDis += MapUtil.calculateLineDistance(mPrevAircraftLatLng, currentLatLng);
                    }
                    mPrevAircraftLatLng = currentLatLng;
                }

                if (mTotalDis > mRadius * Math.PI * 2) {
                    if (listenter != null) {
                        listenter.onComplete();
                        listenter = null;
                    }
                    return;
                }

                //Radian = 3.141592653589793 * angle / 180
                float rotate = (float) (Math.toRadians(mAngleSpeed) * mRadius); // speed
                float courseHeading = mCourseHeading; //-180~180
                // The tangent is 90 degrees from the bearing out of the hot point, clockwise to
                // the right, then wrapped into -180..180. Example: aircraft due north, course 0,
                // clockwise gives 90, so the last range sets pitch to the full speed toward the
                // east and roll to about 0.
                courseHeading = courseHeading + (isClockwise ? 90 : -90);

                if (courseHeading > 180) {
                    courseHeading -= 360;
                }
                if (courseHeading < -180) {
                    courseHeading += 360;
                }

                // quadrant1
                if (courseHeading < 0 && courseHeading > -90) {
                    mRoll = (float) (rotate * Math.cos(Math.toRadians(Math.abs(courseHeading))));
                    mPitch = (float) -(rotate * Math.sin(Math.toRadians(Math.abs(courseHeading))));
                }
                // quadrant3
                if (courseHeading <= -90 && courseHeading > -180) {
                    mRoll = (float) -(rotate * Math.cos(Math.toRadians(Math.abs(180 + courseHeading))));
                    mPitch = (float) -(rotate * Math.sin(Math.toRadians(Math.abs(180 + courseHeading))));
                }

                // quadrant2
                if (courseHeading >= 0 && courseHeading < 90) {
                    mRoll = (float) (rotate * Math.cos(Math.toRadians(Math.abs(courseHeading))));
                    mPitch = (float) (rotate * Math.sin(Math.toRadians(Math.abs(courseHeading))));
                }
                // quadrant4
                if (courseHeading >= 90 && courseHeading < 180) {
                    mRoll = (float) -(rotate * Math.cos(Math.toRadians(Math.abs(180 - courseHeading))));
                    mPitch = (float) (rotate * Math.sin(Math.toRadians(Math.abs(180 - courseHeading))));
                }

                // Neither range includes exactly 180 or -180, so due south is set here as full
                // speed with negative roll.
                if (courseHeading == 180 || courseHeading == -180) {
                    mRoll = -rotate;
                    mPitch = 0;
                }

            } else {
                // 0 marks no previous sample, as in MoreTask.checkYaw.
                if (mPrevAircraftRotate != 0) {
                    mTotalRotate += calcHeadingChange(mAircraftRotate, mPrevAircraftRotate);
                }

                if (!checkSafeAltitude(aircraftAltitude)) {
                    stopVirtualStickAll();
                    return;
                }

                LogUtil.INSTANCE.saveLog("total rotate:" + mTotalRotate + " prev  " + mPrevAircraftRotate + " air " + mAircraftRotate, TAG);

                // One full turn of yaw means one lap, since in these modes the heading turns with
                // the position on the circle.
                if (mTotalRotate >= 360) {
                    LogUtil.INSTANCE.saveLog("finished, total rotate:" + mTotalRotate + ",prev " + mPrevAircraftRotate + ",air " + mAircraftRotate, TAG);
                    if (listenter != null) {
                        listenter.onComplete();
                        listenter = null;
                    }
                    return;
                }

                mPrevAircraftRotate = mAircraftRotate;
            }

            // Sends on even ticks, every 200 ms.
            if (mFlightController != null && (count % 2) == 0) {
                sendVirtualStickFlightControlData("CircleTask");
            }
            count++;
        }
    }

    /**
     * altitude safety check, currently always passes
     */
    private boolean checkSafeAltitude(float height) {
        return true;
    }

    /**
     * get diff between head1 & head2
     */
    public static float calcHeadingChange(float heading1, float heading2) {
        float diff = Math.abs(heading1 - heading2);
        if (diff >= 180) {
            diff = 360 - diff;
        }
        return diff;
    }

    /**
     * get speed direction
     */
    public static float calcHeadingSpeedDirection(float targetHeading, float currentHeading, float headingSpeed) {
        float bearing = currentHeading - targetHeading;
        if (headingSpeed > 40) {
            headingSpeed = 40;
        }
        if ((bearing > 0 && bearing < 180) || (!(bearing > 0) && !(Math.abs(bearing) < 180))) {
            headingSpeed = -headingSpeed; // turn left
        }
        return headingSpeed;
    }

    /**
     * set speed
     */
    public static float calcHeadingSpeed(float targetHeading, float currentHeading,
                                         float dstHeadingSpeed) {
        float headingSpeed = dstHeadingSpeed;
        float headingChange = calcHeadingChange(targetHeading, currentHeading);
        if (headingChange <= 5) {
            headingSpeed = 1 * (dstHeadingSpeed / Math.abs(dstHeadingSpeed));
        } else if (headingChange <= 10){
            headingSpeed = 3 * (dstHeadingSpeed / Math.abs(dstHeadingSpeed));
        } else if (headingChange <= 40) {
            headingSpeed = 15 * (dstHeadingSpeed / Math.abs(dstHeadingSpeed));
        }
        return headingSpeed;
    }
}
