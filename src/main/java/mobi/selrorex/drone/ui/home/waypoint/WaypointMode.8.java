package mobi.selrorex.drone.ui.home.waypoint;

import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.rainbow.drone.R;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.google.android.gms.maps.model.LatLng;
import java.util.HashMap;
import java.util.Map;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.BaseAreaMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import unnamed.AircraftController;
import unnamed.Analytics2;
import unnamed.CalibrationResult;
import unnamed.ConnectionMonitor;
import unnamed.DroneInfo;
import unnamed.EventTracker;
import unnamed.FlightEventListener;
import unnamed.HomeCoordinate;
import unnamed.LogUtil;
import unnamed.MissionStateListener;
import unnamed.ProductHelper;
import unnamed.RainbowLatLng;
import unnamed.TimelineController;
import unnamed.ViewEventSink;
import unnamed.Waypoint2;
import unnamed.WaypointMissionCallback;
import unnamed.WaypointMissionConfig;
import unnamed.WaypointMissionController;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, ViewEventSink, FlightEventListener, ConnectionMonitor.Listener, DrawPathListener, MissionStateListener {
    public static boolean debugMode;
    public RelativeLayout panelLayout;
    public LinearLayout infoPanel;
    public TextView hintText;
    public TextView timeText;
    public TextView progressText;
    public LinearLayout infoPanel2;
    public ImageButton btnMoveDown;
    public ImageButton addButton;
    public ImageButton deleteButton2;
    public ImageButton settingsButton;
    public ImageButton zoomOutButton;

    public enum RouteMode {
        WayPoint,
        AreaPlan, Oblique, Surround, Facade, OrbitOblique, CrossOblique, LinearArea, LinearOrbitOblique, LandPatch, WebWaypoint;
    }

    public class WaypointMissionExecutor extends BaseMissionExecutor {
        public int retryCount;

        public WaypointMissionExecutor() {
            this.retryCount = 1;
        }

        public void handleMissionEnd(int finishIndex, CalibrationResult error) {
            if (error == null) {
                WaypointMode.this.setWayPointState(WayPointState.FINISH);
                loadState();
            } else {
                WaypointMode.showExecutionError(WaypointMode.this, WaypointMode.getExecutionActivity(WaypointMode.this),
                        WaypointMode.getExecutionResActivity(WaypointMode.this).getResources().getString(R.string.executiom_finished)
                        + " error " + error.getDescription());
            }
        }

        public void startMissionWithConfig(BaseAreaMission areaPlan, String startState, String endState, int routeIndex) {
            super.fillMissionInfo(areaPlan, startState, endState, routeIndex);
        }

        public void saveMissionRecord(AreaPlanFlightRecord record) {
            WaypointMode.recordFlightStep(WaypointMode.this, record);
        }

        public void uploadWaypoints(int finishIndex) {
            // Calls the superclass removeAt directly because this class's removeAt calls back into
            // uploadWaypoints, and going through it here would recurse.
            super.removeAt(finishIndex);
            Map<String, Waypoint2> waypoints = WaypointMode.this.getWaypointMap2();
            int originalSize = waypoints.size();
            // Drops the labels before finishIndex so the uploaded mission starts at finishIndex.
            // Removals change the map returned by getWaypointMap2().
            for (int i = 1; i < finishIndex; i++) {
                waypoints.remove(WaypointMode.this.formatWaypointLabel(i));
            }
            // The cap is 65535 on a V5 build and 99 otherwise.
            int maxSize = RainbowApp.isV5Build() ? 65535 : 99;
            // Worked example: with 150 waypoints, finishIndex 3 and a cap of 99, 148 remain after
            // the first loop. Labels 102 to 150 are then removed, leaving 3 to 101, which is 99
            // waypoints.
            if (waypoints.size() > maxSize) {
                // keep at most maxSize waypoints, starting at finishIndex
                for (int i = maxSize + finishIndex; i <= originalSize; i++) {
                    waypoints.remove(WaypointMode.this.formatWaypointLabel(i));
                }
            }
            // Path mode is on for area-path or linear configs, or whenever the pitch mode is not
            // PITCH_DISABLE_MODE.
            boolean isPathMode =
                    getMissionConfig() instanceof AreaPathMissionConfig || getMissionConfig() instanceof LinearMissionConfig || getMissionConfig().pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE;
            // Each remaining waypoint's coordinate is replaced in place when resolveHomeCoordinate
            // returns one, and the waypoint is flagged as converted. Every key here must also be
            // present in getWaypoints(), which supplies the real point for waypointMap.
            for (String key : waypoints.keySet()) {
                Waypoint2 wp3 = waypoints.get(key);
                RainbowLatLng coord = wp3.getPosition();
                HomeCoordinate newCenter = WaypointMode.this.resolveHomeCoordinate(coord.coordinate);
                if (newCenter != null) {
                    coord.coordinate = newCenter;
                    wp3.setConverted(true);
                }
                Waypoint2 wp = waypoints.get(key);
                LatLng waypointPoint = new LatLng(wp.getLatitude(), wp.getLongitude());
                Waypoint2 wp2 = getWaypoints().get(key);
                LatLng realPoint = new LatLng(wp2.getLatitude(), wp2.getLongitude());
                WaypointMode.this.waypointMap.put(waypointPoint, realPoint);
            }
            // An area-path host uses the configured flight altitude. Any other host uses the
            // flightAltitude of the finishIndex waypoint, which must exist. Both are clamped.
            float altitude = WaypointMode.this.missionHost instanceof AreaPathMissionConfig ? WaypointMode.this.clampAltitude(WaypointMode.getAreaPathConfig(WaypointMode.this).getFlightAltitude()) : WaypointMode.this.clampAltitude(waypoints.get(WaypointMode.this.formatWaypointLabel(finishIndex)).getPosition().flightAltitude);
            // Must run before the config is built, because it changes the first uploaded waypoint.
            adjustAltitudeMap(waypoints, finishIndex);
            RainbowWaypointMissionFinishedAction finishedAction = getFlightPathConfig2().finishedAction;
            // A loop flight always ends with NO_ACTION, whatever finish action is configured.
            if (getFlightPathConfig2() instanceof LoopFlightConfig) {
                finishedAction = RainbowWaypointMissionFinishedAction.NO_ACTION;
            }
            // altitudeOf falls back to 60.0 when the finishIndex waypoint is absent. The last
            // argument is false only when the host is a RouteMissionExecutor.
            WaypointMissionConfig missionConfig = new WaypointMissionConfig(waypoints, altitudeOf(waypoints.get(WaypointMode.this.formatWaypointLabel(finishIndex))),
                getFlightPathConfig2().gotoMode, isPathMode, finishedAction,
                    getMissionConfig().flightPathMode, getMissionConfig().headingMode, 15.0f, getFlightPathConfig2().repeatTimes, buildMissionSettings(), altitude, !(WaypointMode.this.missionHost instanceof RouteMissionExecutor));
            WaypointMissionController.INSTANCE.uploadMission(WaypointMode.getMissionActivity(WaypointMode.this), missionConfig, new WaypointMissionCallback() {
                @Override
                public void onExecutionFinish(CalibrationResult error) {
                    if (error == null) {
                        // Once the current index reaches or passes the host's waypoint count, it
                        // is reset to -1.
                        if (WaypointMode.getCurrentIndex(WaypointMode.this) >= WaypointMode.this.missionHost.getWaypoints().size()) {
                            WaypointMode.setCurrentIndex(WaypointMode.this, -1);
                        }
                    }
                    if (WaypointMode.getCallbackHandler(WaypointMode.this) != null) {
                        // Finishing is posted to the handler and is skipped entirely when the
                        // handler is null.
                        WaypointMode.getCallbackPostHandler(WaypointMode.this).post(() -> finishMission(finishIndex, error));
                    }
                }

                private void notifyWaypointReached(int finishIndex) {
                    WaypointMissionExecutor.this.setIndex(finishIndex);
                }

                private void notifyProgress(int progress, int finishIndex2) {
                    WaypointMissionExecutor.this.onProgressUpdate(progress, finishIndex2);
                }

                private void finishMission(int finishIndex2, CalibrationResult error2) {
                    WaypointMissionExecutor.this.handleMissionEnd(finishIndex2, error2);
                    // missionRunning is cleared only after handleMissionEnd has run.
                    WaypointMode.this.missionRunning = false;
                    if (WaypointMode.this.missionItems != null) {
                        WaypointMode.this.missionItems.clear();
                    }
                }

                @Override
                public void onExecutionStart() {
                    if (WaypointMode.getStartHandler(WaypointMode.this) != null) {
                        WaypointMode.getStartPostHandler(WaypointMode.this).post(() -> notifyWaypointReached(finishIndex));
                    }
                }

                @Override
                public void onProgress(int progress) {
                    if (progress < WaypointMissionExecutor.this.getWaypoints().size()) {
                        WaypointMode.this.nextWaypointIndex = progress + 1;
                    }
                    // On a V5 build the current index is used as is; otherwise it is shifted down
                    // by one. It is stored back only when the result is above 0.
                    int waypointIndex = RainbowApp.isV5Build() ? WaypointMode.getCurrentIndex(WaypointMode.this) : WaypointMode.getCurrentIndex(WaypointMode.this) - 1;
                    WaypointMissionExecutor.this.setSpeed(waypointIndex);
                    if (waypointIndex > 0) {
                        WaypointMode.setCurrentIndex(WaypointMode.this, waypointIndex);
                    }
                    if (WaypointMode.getStatusHandler(WaypointMode.this) != null) {
                        WaypointMode.getStatusPostHandler(WaypointMode.this).post(() -> {
                            notifyProgress(progress, finishIndex);
                        });
                        // missionRunning is set only when the status handler exists.
                        WaypointMode.this.missionRunning = true;
                    }
                }

                @Override
                public void onUploadResult(CalibrationResult error) {
                    if (error == null) {
                        WaypointMode.showUploadSuccess(WaypointMode.this, WaypointMode.getUploadActivity(WaypointMode.this), WaypointMode.this.getUploadSuccessResId());
                        WaypointMissionExecutor.this.stopPlanningInternal();
                    } else {
                        // retryCount starts at 1, so a failed upload is re-sent once. The reupload
                        // result comes back through this method, and by then the count is 0.
                        if (WaypointMissionExecutor.this.retryCount > 0) {
                            WaypointMode.showRetryMessage(WaypointMode.this, WaypointMode.getRetryActivity(WaypointMode.this),
                                    WaypointMode.getRetryResActivity(WaypointMode.this).getResources().getString(WaypointMode.this.getLoadFailedResId()) + error.getDescription()
                                    + WaypointMode.getRetryLabelActivity(WaypointMode.this).getResources().getString(R.string.retry)
                                    + " " + WaypointMissionExecutor.this.retryCount);
                            WaypointMissionExecutor.this.retryCount--;
                            WaypointMissionController.INSTANCE.reupload(retryError -> retryUpload(retryError));
                        }
                        // This also runs for a failure that just triggered a retry.
                        if (WaypointMode.getFailureHandler(WaypointMode.this) != null) {
                            WaypointMode.getFailurePostHandler(WaypointMode.this).post(() -> restartMission());
                        }
                        Map params = new HashMap<>();
                        params.put("Mode name", "Waypoint");
                        params.put("Reason", "WaypointMission upload failed, error: " + error.getDescription());
                        EventTracker.INSTANCE.track("Fly fail", params);
                    }
                }

                @Override
                public void onUploadFailed(CalibrationResult error) {
                    WaypointMode.showError(WaypointMode.this, WaypointMode.getErrorActivity(WaypointMode.this), WaypointMode.getResourceActivity(WaypointMode.this).getResources().getString(WaypointMode.this.getLoadFailedResId()) + error.getDescription());
                }

                private void retryUpload(CalibrationResult error) {
                    onUploadResult(error);
                }

                private void restartMission() {
                    WaypointMissionExecutor.this.loadState();
                }
            });
            // Restores the single retry allowance for the next upload.
            this.retryCount = 1;
        }

        @Override
        public boolean isRecordSelected(AreaPlanFlightRecord record) {
            AircraftController aircraftController = AircraftController.INSTANCE;
            // Records are never accepted while the flight controller reports the aircraft flying.
            if (aircraftController.getFlightControllerState() != null && aircraftController.getFlightControllerState().isFlying()) {
                return false;
            }
            if (isFlightRunning()) {
                return this.handleRecordRunning(record);
            }
            return this.handleRecordIdle(record);
        }

        public boolean handleRecordRunning(AreaPlanFlightRecord record) {
            if (!super.isRecordSelected(record)) {
                return false;
            }
            saveMissionRecord(record);
            return true;
        }

        public boolean handleRecordIdle(AreaPlanFlightRecord record) {
            // In NONE or STOP the record is saved. Any other state is routed by state and returns
            // true without saving.
            if (!(WayPointState.NONE == WaypointMode.this.waypointState || WayPointState.STOP == WaypointMode.this.waypointState)) {
                if (WayPointState.PAUSE == WaypointMode.this.waypointState) {
                    WaypointMode.onFlightPause(WaypointMode.this);
                } else if (WayPointState.FLIGHT == WaypointMode.this.waypointState) {
                    WaypointMode.onFlightResume(WaypointMode.this);
                } else if (WaypointMode.this.isBusy()) {
                    WaypointMode.showStatus(WaypointMode.this, WaypointMode.getFinishActivity(WaypointMode.this), R.string.mission_executing);
                }
                return true;
            }
            saveMissionRecord(record);
            return true;
        }

        // starts the uploaded mission after a short delay
        public final void stopPlanningInternal() {
            // The mission starts 3000 ms after a successful upload. Nothing is posted if the poll
            // handler is null.
            if (WaypointMode.getPollHandler(WaypointMode.this) != null) {
                WaypointMode.getPollPostHandler(WaypointMode.this).postDelayed(() -> {
                    startMissionIfIdle();
                }, 3000L);
            }
        }

        public final void handleStartError(CalibrationResult error) {
            if (error != null) {
                LogUtil.log("waypoint", error.getDescription());
                Map params = new HashMap<>();
                params.put("Mode name", "Waypoint");
                params.put("Reason", error.getDescription());
                EventTracker.INSTANCE.track("Fly fail", params);
                WaypointMode.showStartError(WaypointMode.this, WaypointMode.getStartErrorActivity(WaypointMode.this), WaypointMode.getStartErrorResActivity(WaypointMode.this).getResources().getString(WaypointMode.this.getStartFailedResId()) + error.getDescription());
            }
        }

        public final void onStartResult(CalibrationResult error) {
            WaypointMode.getStartErrorHandler(WaypointMode.this).post(() -> handleStartError(error));
        }

        public final void startMissionIfIdle() {
            WaypointMissionController controller = WaypointMissionController.INSTANCE;
            // Skips the start when the controller is already executing, so a late delayed start
            // cannot issue a second one.
            if (!controller.isExecuting()) {
                controller.startMission(error -> onStartResult(error));
            }
        }

        @Override
        public void onIndexChanged(int finishIndex) {
            Map<String, Waypoint2> waypoints = getWaypoints();
            // The unfiltered map is stored before any filtering; only ControlManager gets the
            // filtered map.
            WaypointMode.this.setWaypointMap(waypoints);
            // A curved path hands ControlManager only the waypoints chosen by
            // filterWaypoints(finishIndex).
            if (getMissionConfig().flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                waypoints = WaypointMode.this.filterWaypoints(finishIndex);
            }
            ControlManager.getInstance().setWaypoints(waypoints);
            ControlManager.getInstance().setFocusPoints(WaypointMode.this.focusPointsByLabel);
        }

        @Override
        public void removeAt(int progress) {
            // A running flight only updates progress. Otherwise the remaining waypoints are
            // re-uploaded from this index.
            if (isFlightRunning()) {
                updateRunningProgress(progress);
            } else {
                uploadWaypoints(progress);
            }
            // The altitude text is refreshed on both paths.
            syncAltitude(progress);
        }

        public void updateRunningProgress(int progress) {
            super.removeAt(progress);
            WaypointMode.updateIndex(WaypointMode.this, progress);
        }

        public final void syncAltitude(int i) {
            int altitude = 0;
            // Any failure reading the waypoint leaves the shown altitude at 0. The altitude is
            // truncated to an int.
            try {
                Map<String, Waypoint2> map = getWaypoints();
                if (map != null && map.size() > 0 && map.get(WaypointMode.this.formatWaypointLabel(i)) != null) {
                    altitude = (int) map.get(WaypointMode.this.formatWaypointLabel(i)).getPosition().altitude;
                }
            } catch (Exception e) {
            }
            WaypointMode.setAltitudeText(WaypointMode.this, altitude);
        }

        public void onProgressUpdate(int progress, int finishIndex) {
            if (progress < getWaypoints().size()) {
                WaypointMode.this.nextWaypointIndex = progress + 1;
                // Worked example: progress 2 and finishIndex 3 give a next index of 3 and
                // shownIndex 6. Waypoint 4 is highlighted and the text reads "5/" followed by the
                // waypoint count.
                int shownIndex = WaypointMode.this.nextWaypointIndex + finishIndex;
                WaypointMode.this.highlightWaypoint(shownIndex - 2);
                WaypointMode.this.progressText.setText(shownIndex - 1 + "/" + getWaypoints().size());
            }
        }

        public final DroneInfo buildMissionSettings() {
            return new DroneInfo(ProductHelper.instance.getCurrentModel());
        }

        public boolean isFlightRunning() {
            // True if the camera is locked, the brand check passes, or a flight is active. Any one
            // is enough.
            return WaypointMode.this.isCameraLocked() || RainbowApp.isDjiBrand() || WaypointMode.isActiveFlight(WaypointMode.this);
        }

        @Override
        public void loadState() {
            // The running path stops timelines and resets locally. The other path first stops the
            // uploaded mission on the controller.
            if (isFlightRunning()) {
                startFlightAfterStop();
            } else {
                stopUploadedMission();
            }
        }

        public void startFlightAfterStop() {
            // The timeline is stopped before its listeners are removed, and both happen before the
            // state reset.
            super.loadState();
            if (WaypointMode.this.isBusy()) {
                WaypointMode.showMissionError(WaypointMode.this, WaypointMode.getResumeActivity(WaypointMode.this), WaypointMode.this.getFinishTipResId());
            }
            TimelineController timelineController = TimelineController.instance;
            timelineController.stopTimeline();
            timelineController.removeAllListeners();
            stopAllAndReset();
        }

        public final void stopAllAndReset() {
            ControlManager.getInstance().stopAll();
            // Pending message 1 and everything queued on the stop handler are dropped, so none of
            // it runs after the reset.
            WaypointMode.this.mainHandler2.removeMessages(1);
            if (WaypointMode.getStopHandler(WaypointMode.this) != null) {
                WaypointMode.getStopRemoveHandler(WaypointMode.this).removeCallbacksAndMessages(null);
            }
            WaypointMode.this.setWayPointState(WayPointState.STOP);
            WaypointMode.setStartIcon(WaypointMode.this, R.mipmap.ic_mission_start);
            WaypointMode.this.setActive(false);
            // Tap time, next index, spacing and last index return to their start values of 0, 0, 1
            // and -1.
            WaypointMode.this.lastTapTime = 0L;
            WaypointMode.this.nextWaypointIndex = 0;
            WaypointMode.this.pointSpacing = 1;
            WaypointMode.this.lastIndex = -1;
        }

        public void stopUploadedMission() {
            super.loadState();
            WaypointMissionController.INSTANCE.stopMission(error -> onMissionStatus(error));
        }

        public final void onMissionStatus(CalibrationResult error) {
            // When the finish handler is null, nothing is posted and stopAllAndReset does not run.
            if (WaypointMode.getFinishHandler(WaypointMode.this) == null) {
                return;
            }
            WaypointMode.getStopUiHandler(WaypointMode.this).post(() -> onMissionStopped(error));
        }

        public final void onMissionStopped(CalibrationResult error) {
            // The listener is cleared before the status is shown, so no further controller events
            // reach this mode.
            WaypointMissionController.INSTANCE.clearListener();
            if (WaypointMode.this.isBusy()) {
                // The message appends either the success text or the error description.
                WaypointMode.showStopStatus(WaypointMode.this, WaypointMode.getStopActivity(WaypointMode.this), WaypointMode.getStopResActivity(WaypointMode.this).getResources().getString(R.string.mission_stop) + (error == null ? WaypointMode.getSuccessActivity(WaypointMode.this).getResources().getString(R.string.successful) : error.getDescription()));
                Analytics2.logAction("stop");
            }
            stopAllAndReset();
        }

        @Override
        public Map<String, Waypoint2> getWaypoints() {
            return WaypointMode.this.waypointsByName;
        }

        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            // Only the non-running path switches to FLIGHT and the pause icon.
            if (!isFlightRunning()) {
                WaypointMode.setStartIcon(WaypointMode.this, R.mipmap.ic_waypoint_pause);
                WaypointMode.this.setWayPointState(WayPointState.FLIGHT);
            }
        }

        @Override
        public void prepare() {
        }

        @Override
        public boolean isExecutingDirectly() {
            return isFlightRunning();
        }

        @Override
        public void resume() {
            ControlManager.getInstance().setSettings(getFlightPathConfig2());
        }

        public double altitudeOf(Waypoint2 wp) {
            // 60.0 is the fallback altitude when no waypoint is given.
            return wp != null ? wp.getPosition().altitude : 60.0d;
        }

        public void adjustAltitudeMap(Map<String, Waypoint2> waypoints, int finishIndex) {
            // Only V5 builds adjust the map. Off a running flight, the finishIndex waypoint's
            // corner radius is forced to 0.
            if (!RainbowApp.isV5Build()) {
                return;
            }
            if (!isFlightRunning()) {
                waypoints.get(WaypointMode.this.formatWaypointLabel(finishIndex)).getPosition().cornerRadius = 0.0f;
            }
        }
    }
}
