/*
 * Runs the orbit mode: the user places a center on the map, tunes radius, altitude, speed, start
 * point, heading and finish action in a panel, saves or loads those settings as JSON through
 * MissionDataSource, and starts the orbit. All mission parameters, including the center, live in
 * the single hotPointConfig, while missionState, pendingSave and the one-second timerHandler are
 * shared by the flight and UI paths. When isAppReady() is true the app drives the flight itself:
 * beginMissionFlow, then onReadyToStart, an optional takeoff, startVirtualOrbit, startMissionAt,
 * an optional heading turn and startHotPointTask, and finally performFinishAction. Otherwise
 * HotpointMissionManager runs the aircraft's own hotpoint mission and reports back through a
 * HotpointCallback. Both paths end in saveAutoStopRecord, which stops the timer, removes the map
 * line and sets STOP.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.example.base.dataModel.RainbowFlightCoordinateSystem;
import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowHotpointStartPoint;
import com.example.base.dataModel.RainbowRotationMode;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.HotpointMission;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.flyrecord.FlyRecord;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.home.mission.RainbowHotPointMission;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.AbstractWaypointMode;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.ui.home.wizard.WizardManager;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.AircraftStatus;
import unnamed.Analytics;
import unnamed.BitmapUtils;
import unnamed.ConfirmDialog;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import unnamed.FileDigest;
import unnamed.FlightControllerHelper;
import unnamed.FlightEvents;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.GestureListener;
import unnamed.GpsDialogBuilder;
import unnamed.GimbalHelper;
import unnamed.HotpointCallback;
import unnamed.HotpointMissionManager;
import unnamed.HotpointSettings;
import unnamed.MissionCalculator;
import unnamed.MissionSource;
import unnamed.ProductHelper;
import unnamed.RainbowModeEntry;
import com.example.base.dataModel.RainbowRotation;
import unnamed.SettingsStore;
import unnamed.StringDecoder;
import unnamed.TaskCallback;
import unnamed.TaskListener;
import unnamed.TimelineController;
import unnamed.UnitConverter;

/**
 * Implements MissionListPanel.MissionActionListener because showLocalmissionPanel registers this
 * object as the panel's callback, so the panel's open, rename, copy, delete, share and create
 * actions arrive at openMission, renameMissionEntry, copyMission, removeMissions, shareMissions
 * and createMission.
 */
public class HotpointMode extends BaseMode implements MissionListPanel.MissionActionListener {
    public static String logTag = "";
    public ImageButton satelliteButton;
    public ViewGroup layout;
    public ImageView addCameraIcon;
    public LinearLayout missionStorageContainer;
    public RelativeLayout mapButtonContainer;
    public LinearLayout mapTypeSelector;
    public ImageButton startButton;
    public RainbowReturnHomeWidget returnHomeWidget;
    public ImageButton helpButton;
    public RelativeLayout rootLayout;
    public TextView missionTimeText;
    public TextView missionRadiusText;
    public LinearLayout flyMissionInfo;
    /**
     * Set true whenever a center is drawn by a map tap, a load or an import, and reset to false by
     * resetMapOverlays.
     */
    public boolean hotpointPlaced;
    /**
     * True between show() and hide(); onPositionUpdate posts map updates only while this is set.
     */
    public boolean shown;
    /**
     * Latest follow flag passed to onPositionUpdate; updateMapForAircraft moves the camera only
     * while it is true.
     */
    public boolean followingAircraft;
    public MissionDataSource missionRepository;
    public MaterialDialog actionDialog;
    /**
     * At most one settings panel is kept; openHotpointDialog reuses the check on isShowingState so
     * a second tap doesn't stack panels.
     */
    public HotPointMissionPanel hotpointDialog;
    public HotPointView flightPlanDialog;
    /**
     * Built on the first position update and posted again on each later one; uninit clears it so
     * the next session builds a new one.
     */
    public Runnable pendingMapUpdate;
    /**
     * Both icons belong to this class: resetMapOverlays recycles them, and loadBitmaps or
     * ensureBitmaps rebuilds whichever is null or recycled before the next draw.
     */
    public Bitmap cameraIcon;
    public Bitmap startPointIcon;
    /**
     * Advanced by 1000 on each timer tick and reset to 0 when a mission starts, so it holds whole
     * seconds times 1000.
     */
    public long elapsedMillis;
    /**
     * Radius copied when a mission starts, so the info bar keeps showing the radius being flown
     * even if the config is edited afterwards.
     */
    public int lastRadius;
    public MissionListPanel missionListDialog;
    /**
     * Single holder of every mission parameter, including the center read by getHotpointCoordinate
     * and written by setHotpointLocation; saving, preview and both flight paths all read from it.
     */
    public HotPointMissionConfig hotPointConfig = new HotPointMissionConfig();
    /**
     * START, RUNNING and PAUSE count as executing in isMissionExecuting; NONE and STOP count as
     * idle and allow a new start.
     */
    public MissionState missionState = MissionState.NONE;
    /**
     * Reused buffer for the two points of the center-to-aircraft line; updateMapForAircraft clears
     * and refills it on every update.
     */
    public List missionList = new LinkedList<>();
    /**
     * Set by map edits and panel edits, cleared after a save is queued; beforeLeave prompts for a
     * save only while it is true.
     */
    public boolean pendingSave = false;
    /**
     * Prefilled into the save dialog; set when a mission is loaded or saved, cleared by
     * createMission and by a leave without unsaved changes.
     */
    public String missionName = "";
    /**
     * Drives the info bar through message 1 only; saveAutoStopRecord removes pending message 1 to
     * stop it.
     */
    public Handler timerHandler;

    public HotpointMode(Activity activity, MapManager mapManager) {
        super(activity);
        this.mapManager = mapManager;
        // Views are looked up in the activity's decor view, so the mode's layout must already be
        // attached when this runs.
        initViews(activity.getWindow().getDecorView());
        // Ticks once a second while a mission is running.
        timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Each tick redraws the info bar with the current value and then adds a second, so
                // the first tick after a start shows 0 seconds and tick n shows n seconds;
                // re-sending message 1 keeps the chain going until it is removed.
                if (msg.what == 1) {
                    updateInfoViews();
                    elapsedMillis += 1000L;
                    timerHandler.sendEmptyMessageDelayed(1, 1000L);
                }
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing for a plain Handler.
                return false;
            }
        });
        // Mode entry pairing the orbit label and icon with RainbowMode.HOT_POINT, the same value
        // getMode returns.
        fpvMode = new RainbowModeEntry(activity.getString(cn.rainbow.drone.R.string.mode_orbit), cn.rainbow.drone.R.mipmap.ic_hotpoint, RainbowMode.HOT_POINT);
    }

    /**
     * Estimates the turning seconds shown in the preview. It takes the start point on the circle
     * from the center, the aircraft position, the radius and the start-point choice, asks the
     * executor for the heading wanted there, and divides the angle from the current heading by the
     * rotation speed. For example, a 90-degree gap at a speed of 30 per second gives 3 seconds.
     * When the heading isn't remote-controlled it adds the turn toward the center's bearing;
     * otherwise, or without a center or aircraft position, it returns 0.
     */
    private float computeHeadingTime() {
        if (getHotpointCoordinate() != null && aircraftLatLng != null) {
            GeoPoint target = CoordinateUtils.offsetPoint(getHotpointCoordinate(), aircraftLatLng, hotPointConfig.getRadius(), hotPointConfig.getStartPoint().ordinal());
            float targetYaw = WaypointMissionExecutor.getInstance().computeHotPointHeading(hotPointConfig, target);
            float diff = WaypointMissionExecutor.angleDifference(targetYaw, aircraftHeading);
            float secondsNeeded = diff / WaypointMissionExecutor.getRotationSpeed();

            if (hotPointConfig.getHeading() != RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
                // The aircraft position is converted into the map's coordinate system before the
                // bearing is taken, so both points share one system.
                GeoPoint homePoint = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), aircraftLatLng, StringDecoder.decode("", 133));
                double bearing = WaypointMissionExecutor.getInstance().bearingBetween(homePoint, getHotpointCoordinate());
                float angle = WaypointMissionExecutor.angleDifference((float) bearing, aircraftHeading);
                float extraTime = angle / WaypointMissionExecutor.getRotationSpeed();
                return secondsNeeded + extraTime;
            }
        }
        return 0.0f;
    }

    /**
     * Only dialogs that are currently showing are dismissed and dropped; one that exists but is
     * hidden keeps its reference.
     */
    private void closePopups() {
        if (hotpointDialog != null && hotpointDialog.isShowingState()) {
            hotpointDialog.dismiss();
            hotpointDialog = null;
        }
        if (actionDialog != null && actionDialog.isShowing()) {
            actionDialog.dismiss();
            actionDialog = null;
        }
        if (flightPlanDialog != null && flightPlanDialog.isShowingState()) {
            flightPlanDialog.dismiss();
            flightPlanDialog = null;
        }
    }

    /**
     * Builds the flight-plan preview from the config and the aircraft position.
     * firstToCenterDistance ends up as the distance from the aircraft to the start point on the
     * circle, and maxDistance as the distance from the aircraft to the center plus the radius.
     * Both stay 0 when the aircraft position or the center is missing.
     */
    private void showMissionPreview() {
        float maxDistance = 0.0f;
        float firstToCenterDistance = 0.0f;

        float radius = hotPointConfig.getRadius();
        if (aircraftLatLng != null && getHotpointCoordinate() != null) {
            GeoPoint homePoint = CoordinateUtils.toAmapCoordinate(HelperApp.getAppContext(), aircraftLatLng, StringDecoder.decode("", 144));
            GeoPoint firstPoint = CoordinateUtils.offsetPoint(getHotpointCoordinate(), aircraftLatLng, hotPointConfig.getRadius(), hotPointConfig.getStartPoint().ordinal());
            if (firstPoint != null) {
                firstToCenterDistance = DistanceUtils.distanceBetween(
                        new LatLng(homePoint.getLatitude(), homePoint.getLongitude()),
                        new LatLng(firstPoint.getLatitude(), firstPoint.getLongitude()));
                maxDistance = DistanceUtils.distanceBetween(
                        new LatLng(homePoint.getLatitude(), homePoint.getLongitude()),
                        new LatLng(getHotpointCoordinate().getLatitude(), getHotpointCoordinate().getLongitude())) + radius;
            }
        }

        // One full circle plus the way out to the circle.
        float flyDistance = (float) (radius * Math.PI * 2.0) + maxDistance;

        // Any open panel, action dialog or older preview is closed first, so only this preview is
        // on screen.
        closePopups();
        flightPlanDialog = new HotPointView(activity);
        flightPlanDialog.setRootView(rootLayout);
        flightPlanDialog.setMaxDistance(maxDistance);
        flightPlanDialog.setTargetPointDistance(firstToCenterDistance);
        flightPlanDialog.setFlyDistance(flyDistance);
        flightPlanDialog.setFlyHeight(hotPointConfig.getAltitude());
        flightPlanDialog.setHeadingTime(computeHeadingTime());
        flightPlanDialog.setSpeed((float) hotPointConfig.getSpeed());

        // Runs when the user confirms the preview. It collects warnings, then hands the altitude
        // and the list, which may be empty, to showPreFlightChecks.
        flightPlanDialog.setCallback(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                ArrayList<String> warnings = new ArrayList<>();
                // The thresholds are strict, so a value of exactly 20 passes and 19 raises a
                // warning.
                boolean lowRadius = hotPointConfig.getRadius() < 20;
                boolean lowAltitude = hotPointConfig.getAltitude() < 20;

                if (lowRadius) {
                    UnitConverter converter = UnitConverter.instance;
                    // In imperial mode the converted value is cut to an integer by the cast; in
                    // metric the stored value is shown as is.
                    String radiusText = converter.isImperialUnit() ?
                            ((int) converter.mToFt(hotPointConfig.getRadius())) + "" :
                            hotPointConfig.getRadius() + "";
                    warnings.add(String.format(activity.getString(cn.rainbow.drone.R.string.hotpoint_low_radius_warnings), radiusText));
                }
                if (lowAltitude) {
                    UnitConverter converter = UnitConverter.instance;
                    String altitudeText = converter.isImperialUnit() ?
                            ((int) converter.mToFt(hotPointConfig.getAltitude())) + "" :
                            hotPointConfig.getAltitude() + "";
                    warnings.add(String.format(activity.getString(cn.rainbow.drone.R.string.hotpoint_low_altitude_warnings), altitudeText));
                }
                showPreFlightChecks(hotPointConfig.getAltitude(), warnings, true, null);
                return null;
            }
        });

        flightPlanDialog.show();
    }

    /**
     * findViews must come first, because bindClickListeners, the satellite selection and the
     * return-home listener all use the fields it fills. Satellite starts out as the selected map
     * type.
     */
    private void initViews(View root) {
        findViews(root);
        bindClickListeners();
        satelliteButton.setSelected(true);
        returnHomeWidget.setOnClickListener(() -> handleReturnHomeClick());
    }

    /**
     * Each button is wired only if found, so a layout without one simply loses that action.
     * rootLayout itself is used without a check and must exist. Most buttons go through
     * onButtonClick, which dispatches on the view id.
     */
    private void bindClickListeners() {
        if (startButton != null) {
            startButton.setOnClickListener(view -> handleStartClick(view));
        }

        if (helpButton != null) {
            helpButton.setOnClickListener(view -> onHelpClick(view));
        }

        View locationBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_btn_mylocation_type);
        if (locationBtn != null) {
            locationBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View mapBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_btn_map_type);
        if (mapBtn != null) {
            mapBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View mapPlainBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_map_plain);
        if (mapPlainBtn != null) {
            mapPlainBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View mapSatelliteBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_map_satellite);
        if (mapSatelliteBtn != null) {
            mapSatelliteBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View mapHybridBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_map_hybrid);
        if (mapHybridBtn != null) {
            mapHybridBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View clearBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_btn_clear);
        if (clearBtn != null) {
            clearBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View importBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_btn_import);
        if (importBtn != null) {
            importBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View saveBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_btn_save);
        if (saveBtn != null) {
            saveBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View stopBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.stop_hotpoint);
        if (stopBtn != null) {
            stopBtn.setOnClickListener(view -> onButtonClick(view));
        }

        View settingBtn = rootLayout.findViewById(cn.rainbow.drone.R.id.hotpoint_mission_setting);
        if (settingBtn != null) {
            settingBtn.setOnClickListener(view -> onSettingClick(view));
        }

        if (locationBtn != null) {
            // Long-pressing my-location centers the camera on the hotpoint instead of the user's
            // position; see onMyLocationLongClick.
            locationBtn.setOnLongClickListener(view -> onMyLocationLongClick(view));
        }
    }

    private void showWizardHelpIfNeeded() {
        // The wizard opens only when the stored flags read true; with nothing stored both default
        // to false and nothing is shown.
        if (SettingsStore.getBoolean("", false) && SettingsStore.getBoolean("", false)) {
            WizardManager.getInstance().showWizardHotpoint(activity);
        }
    }

    private static void logSaveError(Throwable error) {
        Log.d(logTag, "save mission" + error.getMessage());
    }

    /**
     * Does nothing while a panel is already showing. Otherwise it creates a panel over rootLayout
     * with the current config. onFinished redraws the circle and start marker, and onResult
     * handles a picked point as if the map had been tapped; both mark the mission unsaved.
     */
    private void openHotpointDialog() {
        if (hotpointDialog != null && hotpointDialog.isShowingState()) {
            return;
        }
        hotpointDialog = new HotPointMissionPanel(activity);
        hotpointDialog.setRootView(rootLayout);
        hotpointDialog.setHotpointDialogCallback(new TaskListener() {
            @Override
            public void onFinished() {
                redrawHotpoint();
                pendingSave = true;
            }

            @Override
            public void onResult(GeoPoint point) {
                HotpointMode.this.onMapClick(point);
                pendingSave = true;
            }

            // The start marker is redrawn only when a center exists and no mission is executing,
            // so it stays put during a flight.
            public final void redrawHotpoint() {
                mapManager.addCircle("hotpoint", getHotpointCoordinate(), hotPointConfig.getRadius());
                if (getHotpointCoordinate() != null && !isMissionExecuting()) {
                    updateStartMarker();
                }
            }
        });
        hotpointDialog.setHotPointMissionConfig(hotPointConfig);
        hotpointDialog.show();
    }

    /**
     * Import load errors are dropped without feedback, and no mission is applied.
     */
    private void ignoreImportError(Throwable error) {
    }

    private void ignoreRenameError(Throwable error) {
    }

    /**
     * Marks exactly the clicked child as selected and clears every sibling; if view isn't a child
     * of group, all children end up deselected.
     */
    private void selectChild(ViewGroup group, View view) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) == view) {
                group.getChildAt(i).setSelected(true);
            } else {
                group.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Elapsed time is turned into whole seconds before formatting; the radius is shown in feet in
     * imperial mode, cut to an integer, and in the stored unit otherwise.
     */
    private void updateInfoViews() {
        String timeText = FileDigest.formatDuration(this.elapsedMillis / 1000L);
        missionTimeText.setText(timeText);

        UnitConverter converter = UnitConverter.instance;
        if (converter.isImperialUnit()) {
            String radiusText = ((int) converter.mToFt(this.lastRadius)) + "";
            missionRadiusText.setText(radiusText);
        } else {
            String radiusText = this.lastRadius + "";
            missionRadiusText.setText(radiusText);
        }
    }

    /**
     * Gimbal rotation results, including errors, are ignored.
     */
    private static void ignoreGimbalResult(ErrorInfo error) {
    }

    /**
     * Hides map buttons, mission storage and help; showControls restores the same three views.
     */
    public void hideControls() {
        mapButtonContainer.setVisibility(View.GONE);
        missionStorageContainer.setVisibility(View.GONE);
        helpButton.setVisibility(View.GONE);
    }

    /**
     * The base class handles the update first; map work is then posted to mainHandler rather than
     * done inline, and only while the mode is shown and both mainHandler and activity exist.
     */
    @Override
    public void onPositionUpdate(AircraftStatus state, boolean follow) {
        super.onPositionUpdate(state, follow);
        followingAircraft = follow;
        if (shown && mainHandler != null && activity != null) {
            if (pendingMapUpdate == null) {
                pendingMapUpdate = () -> updateMapForAircraft(state);
            }
            mainHandler.post(pendingMapUpdate);
        }
    }

    /**
     * Runs after the orbit that followed a heading turn. The gimbal is leveled to pitch 0 and yaw
     * 0, then the orbit is stopped and recorded before the finish action, so going home starts
     * with no orbit task left running.
     */
    private void onRotatedOrbitFinished() {
        rotateGimbal(0.0F, 0.0F);
        saveAutoStopRecord();
        performFinishAction();
    }

    /**
     * Starts the orbit with the configured radius once the heading turn is done; completion goes
     * to onRotatedOrbitFinished.
     */
    private void startOrbitAfterRotate() {
        WaypointMissionExecutor.getInstance().startHotPointTask(hotPointConfig.getRadius(), hotPointConfig, () -> onRotatedOrbitFinished());
    }

    /**
     * With unsaved changes, shows the save dialog, which runs callback from its button handler,
     * and clears pendingSave at once, so leaving again doesn't prompt a second time whatever the
     * user picks. Without changes it clears the name and runs callback right away.
     */
    public void beforeLeave(Function0 callback) {
        if (pendingSave) {
            if (missionRepository == null) {
                missionRepository = new MissionDataSource(activity);
            }
            showSaveDialog(false, callback);
            pendingSave = false;
        } else {
            missionName = "";
            callback.invoke();
        }
    }

    /**
     * Clears the base overlays, the placed flag and the center, then recycles both icons and drops
     * the references so the next draw decodes fresh ones.
     */
    @Override
    public void resetMapOverlays() {
        super.resetMapOverlays();
        hotpointPlaced = false;
        setHotpointLocation(null);
        if (cameraIcon != null) {
            cameraIcon.recycle();
        }
        if (startPointIcon != null) {
            startPointIcon.recycle();
        }
        cameraIcon = null;
        startPointIcon = null;
    }

    /**
     * The executor's timers are cancelled before the orbit starts, and the start is posted to
     * mainHandler; with no handler the orbit is not started.
     */
    private void onAircraftRotated() {
        WaypointMissionExecutor.getInstance().cancelTimers();
        if (mainHandler != null) {
            mainHandler.post(() -> startOrbitAfterRotate());
        }
    }

    @Override
    public void cacheMission(LocalMission mission) {
    }

    /**
     * Same ending as onRotatedOrbitFinished for an orbit started without a heading turn: level the
     * gimbal, stop and record, then apply the finish action.
     */
    private void onOrbitFinished() {
        rotateGimbal(0.0F, 0.0F);
        saveAutoStopRecord();
        performFinishAction();
    }

    @Override
    public void resetTabs() {
    }

    /**
     * Reached after moveAndAlign has brought the aircraft to the start point. The yaw comes from
     * startVirtualOrbit, which computes it before the move.
     */
    private void startMissionAt(float yaw) {
        showToastText(activity, activity.getResources().getString(cn.rainbow.drone.R.string.mission_start_tip_text));
        // Turn the aircraft towards the start yaw first when it is off by more than a degree.
        if (WaypointMissionExecutor.angleDifference(yaw, aircraftHeading) > 1.0F && hotPointConfig.getHeading() != RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
            // The turn is passed 30 and 1.0 to startHeadingTaskWithSpeed; when angleDifference
            // reports, say, 5 degrees the turn runs first, while 0.5 degrees goes straight to the
            // orbit.
            WaypointMissionExecutor.getInstance().startHeadingTaskWithSpeed(yaw, 30.0F, 1.0F, () -> onAircraftRotated());
        } else {
            WaypointMissionExecutor.getInstance().startHotPointTask(hotPointConfig.getRadius(), hotPointConfig, () -> onOrbitFinished());
        }
    }

    /**
     * The takeoff result is not checked; orbit setup starts whichever way the takeoff went.
     */
    private void onTakeOffDone(ErrorInfo error) {
        startVirtualOrbit();
    }

    /**
     * Fills every view field from root; an id missing from the layout leaves its field null.
     * root_layout comes from a different resource class than the other ids.
     */
    public final void findViews(View root) {
        satelliteButton = root.findViewById(cn.rainbow.drone.R.id.hotpoint_map_satellite);
        layout = root.findViewById(cn.rainbow.drone.R.id.hotpoint_layout);
        addCameraIcon = root.findViewById(cn.rainbow.drone.R.id.hotpoint_addcamera);
        missionStorageContainer = root.findViewById(cn.rainbow.drone.R.id.hotpoint_mission_storage_container);
        mapButtonContainer = root.findViewById(cn.rainbow.drone.R.id.hotpoint_map_btn_container);
        mapTypeSelector = root.findViewById(cn.rainbow.drone.R.id.hotpoint_map_type_selector);
        startButton = root.findViewById(cn.rainbow.drone.R.id.start_hotpoint);
        returnHomeWidget = root.findViewById(cn.rainbow.drone.R.id.hotpoint_return_home_widget);
        helpButton = root.findViewById(cn.rainbow.drone.R.id.orbit_wizard_help);
        rootLayout = root.findViewById(dji.ux.R.id.root_layout);
        missionTimeText = root.findViewById(cn.rainbow.drone.R.id.hotpoint_mission_time);
        missionRadiusText = root.findViewById(cn.rainbow.drone.R.id.hotpoint_mission_radius);
        flyMissionInfo = root.findViewById(cn.rainbow.drone.R.id.fly_mission_info);
    }

    /**
     * Result of runEncoder on the app-flown path. On success it marks the mode active, sets
     * RUNNING, cancels executor timers, then takes off first when the aircraft isn't flying and
     * mainHandler exists, or starts the orbit directly otherwise. On failure it only shows the
     * error description, and the state is unchanged.
     */
    private void onReadyToStart(ErrorInfo error) {
        if (error == null) {
            setActive(true);
            missionState = MissionState.RUNNING;
            WaypointMissionExecutor.getInstance().cancelTimers();
            if (!FlightControllerHelper.INSTANCE.isFlying() && mainHandler != null) {
                FlightControllerHelper.INSTANCE.startTakeoff(result -> onTakeOffDone(result));
            } else {
                startVirtualOrbit();
            }
            // The tick is queued before elapsedMillis and lastRadius are reset, so the first tick
            // reads the fresh values when it runs.
            timerHandler.sendEmptyMessage(1);
            elapsedMillis = 0L;
            lastRadius = hotPointConfig.getRadius();
        } else {
            showToastText(activity, error.getDescription());
        }
    }

    /**
     * The rename runs on an IO thread and reports on the main thread; errors are dropped.
     * missionRepository must already exist, which the import button guarantees before it opens the
     * list panel.
     */
    @Override
    public void renameMissionEntry(LocalMission mission, String name, boolean cloud) {
        missionRepository.renameMission(mission, mission.getType(), name, cloud)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> onMissionRenamed(mission, name, res), error -> ignoreRenameError(error));
    }

    /**
     * Rebuilds the center-to-aircraft line while a mission is started, running or paused; when
     * idle the list stays empty and no line is added here, since saveAutoStopRecord removes it.
     * With following on, the camera tracks the aircraft when the status reports initialized;
     * otherwise it frames both center and aircraft during a mission, or tracks the aircraft when
     * idle.
     */
    private void updateMapForAircraft(AircraftStatus state) {
        missionList.clear();
        if (missionState == MissionState.PAUSE || missionState == MissionState.START || missionState == MissionState.RUNNING) {
            missionList.add(getHotpointCoordinate());
            missionList.add(CoordinateUtils.toAmapCoordinate(activity, aircraftLatLng, StringDecoder.decode("", 161)));
        }
        if (missionList.size() != 0) {
            mapManager.addLine("hotpoint", missionList);
        }
        if (followingAircraft && aircraftLatLng != null) {
            if (state.isInitialized()) {
                mapManager.camera2Position("aircraft",
                        CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(), aircraftLatLng, StringDecoder.decode("", 157)),
                        false);
            } else if (isMissionExecuting()) {
                if (getHotpointCoordinate() != null) {
                    GeoPoint aircraftPoint = CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(), aircraftLatLng,
                            StringDecoder.decode("", 13));
                    mapManager.adjustMapCamera(getHotpointCoordinate(), aircraftPoint);
                }
            } else {
                mapManager.camera2Position("aircraft",
                        CoordinateUtils.toAmapCoordinate(activity.getApplicationContext(), aircraftLatLng, StringDecoder.decode("", 195)),
                        false);
            }
        }
    }

    public void onSelectAll() {
    }

    /**
     * Callable from any thread: off the main thread the change is posted to mainHandler and
     * dropped when there is no handler; on the main thread it is applied at once.
     */
    public final void setStartButtonIcon(int resId) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (mainHandler == null) {
                return;
            }
            mainHandler.post(() -> startButton.setImageResource(resId));
        } else {
            startButton.setImageResource(resId);
        }
    }

    /**
     * Dispatches every button wired to it by view id. Clear and stop are checked first; the
     * remaining ids go through the switch, and unknown ids do nothing.
     */
    public void onButtonClick(View view) {
        int id = view.getId();
        if (id == cn.rainbow.drone.R.id.hotpoint_btn_clear) {
            // Clearing is refused while a mission executes, and even when idle it needs a
            // confirmation before resetMapOverlays runs.
            if (!isMissionExecuting()) {
                new ConfirmDialog(activity, new TaskCallback() {
                    @Override
                    public void onFinish() {
                        HotpointMode.this.resetMapOverlays();
                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        } else if (id == cn.rainbow.drone.R.id.stop_hotpoint) {
            // The inherited flag is cleared and the Stop action reported to the host before
            // saveAutoStopRecord runs; go-home warnings are checked after the stop.
            autoStopRecordEnabled = false;
            if (modeHost != null) {
                FlyRecord.FlyRecordInfo info = new FlyRecord.FlyRecordInfo();
                info.setAction(FlyRecord.Action.Stop);
                modeHost.onAction(new Intent("save_fly_info"), null, info);
            }
            saveAutoStopRecord();
            checkGoHomeWarnings(mainHandler, activity);
        } else {
            switch (id) {
                case cn.rainbow.drone.R.id.hotpoint_btn_import: {
                    // Importing is blocked during a mission so a loaded mission can't replace the
                    // config being flown.
                    if (isMissionExecuting()) {
                        Toast.makeText(activity,
                                activity.getResources().getString(cn.rainbow.drone.R.string.mission_executing), Toast.LENGTH_LONG)
                                .show();
                        return;
                    }
                    if (missionRepository == null) {
                        missionRepository = new MissionDataSource(activity);
                    }
                    // The manager receives the map's current coordinate type before the load
                    // starts.
                    LocalMissionManager.getInstance(activity).setCoordinateType(mapManager.getCoordinateType());
                    // Only hotpoint missions are listed, loaded off the main thread; the panel
                    // opens on the main thread with the result, and load errors leave no panel.
                    missionRepository.loadMissions(LocalMissionManager.MissionType.HOTPOINT_MISSION, false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(list -> showLocalmissionPanel((List) list, LocalMissionManager.MissionType.HOTPOINT_MISSION),
                                    error -> {
                                    });
                    break;
                }
                case cn.rainbow.drone.R.id.hotpoint_btn_map_type:
                    // Toggles between VISIBLE and INVISIBLE; after a map type is picked the
                    // selector is GONE, which this turns back to VISIBLE.
                    mapTypeSelector.setVisibility(mapTypeSelector.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                    break;
                case cn.rainbow.drone.R.id.hotpoint_btn_mylocation_type:
                    if (modeHost != null) {
                        modeHost.onAction(new Intent("goto_person_location"), null, null);
                    }
                    break;
                case cn.rainbow.drone.R.id.hotpoint_btn_save:
                    // Saving needs a center; a map snapshot is requested before the save dialog,
                    // which requests another for the cover.
                    if (getHotpointCoordinate() != null) {
                        if (missionRepository == null) {
                            missionRepository = new MissionDataSource(activity);
                        }
                        mapManager.getSnapshotByMap();
                        saveMission(false);
                        break;
                    }
                    showErrorToast(activity, cn.rainbow.drone.R.string.no_hotpoint_tip);
                    break;
                case cn.rainbow.drone.R.id.hotpoint_map_hybrid:
                    if (modeHost != null) {
                        modeHost.onAction(new Intent("map_hybrid"), null, null);
                    }
                    // The host switches the map, the pressed button becomes the only selected one,
                    // and the selector is hidden; the plain and satellite cases below work the
                    // same way.
                    selectChild(mapTypeSelector, view);
                    mapTypeSelector.setVisibility(View.GONE);
                    break;
                case cn.rainbow.drone.R.id.hotpoint_map_plain:
                    if (modeHost != null) {
                        modeHost.onAction(new Intent("map_plain"), null, null);
                    }
                    selectChild(mapTypeSelector, view);
                    mapTypeSelector.setVisibility(View.GONE);
                    break;
                case cn.rainbow.drone.R.id.hotpoint_map_satellite:
                    if (modeHost != null) {
                        modeHost.onAction(new Intent("map_satellite"), null, null);
                    }
                    selectChild(mapTypeSelector, view);
                    mapTypeSelector.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Stops whichever flight path is active. On the app-flown path it stops every executor task;
     * on the other it stops the timeline, restores the start icon and drops the mission manager's
     * listeners. Both set STOP, remove the line, stop the timer and mark the mode inactive, so
     * handleFinish and the stop button can both rely on it.
     */
    @Override
    public void saveAutoStopRecord() {
        super.saveAutoStopRecord();
        if (isAppReady()) {
            WaypointMissionExecutor.getInstance().stopAll();
            missionState = MissionState.STOP;
            if (isMissionExecuting()) {
                showToastText(activity, getStopTipText());
            }
        } else {
            TimelineController.instance.stopTimeline();
            missionState = MissionState.STOP;
            setStartButtonIcon(cn.rainbow.drone.R.mipmap.ic_mission_start);
            HotpointMissionManager.INSTANCE.clearListeners();
        }
        mapManager.removeLine("hotpoint");
        timerHandler.removeMessages(1);
        setActive(false);
    }

    /**
     * Rebuilds only the icons that are null or recycled. The camera icon is scaled to a third of
     * the decoded resource, and the start icon is cut to a 60 by 60 thumbnail. The source is
     * recycled only when it differs from the thumbnail, so the bitmap being kept is never freed.
     */
    public final void loadBitmaps() {
        if (cameraIcon == null || cameraIcon.isRecycled()) {
            cameraIcon = BitmapUtils.scale(BitmapFactory.decodeResource(activity.getResources(), cn.rainbow.drone.R.drawable.ic_location_camera),
                    0.33333334F);
        }
        if (startPointIcon == null || startPointIcon.isRecycled()) {
            Bitmap source = BitmapFactory.decodeResource(activity.getResources(), cn.rainbow.drone.R.mipmap.ic_start_point);
            Bitmap thumbnail = startPointIcon = ThumbnailUtils.extractThumbnail(source, 60, 60);
            if (source != null && source != thumbnail && !source.isRecycled()) {
                source.recycle();
            }
        }
    }

    /**
     * The GPS check runs first and also fails when no center is placed. On the app-flown path a
     * running mission is refused and otherwise the preview opens; on the other path toggleMission
     * chooses between preview, pause and resume.
     */
    public void handleStartClick(View view) {
        if (!checkGpsFixed()) {
            return;
        }
        if (isAppReady()) {
            if (isMissionExecuting()) {
                showErrorToast(activity, cn.rainbow.drone.R.string.mission_executing);
                return;
            }
            showMissionPreview();
        } else {
            toggleMission();
        }
    }

    public void onCancelSelection() {
    }

    /**
     * Returns early only when both icons are alive; otherwise loadBitmaps rebuilds the missing
     * one. Without an activity nothing is loaded.
     */
    public final void ensureBitmaps() {
        if (activity == null) {
            return;
        }
        if (cameraIcon != null && !cameraIcon.isRecycled()) {
            if (startPointIcon != null && !startPointIcon.isRecycled()) {
                return;
            }
        }
        loadBitmaps();
    }

    /**
     * Always returns true, which consumes the long press so no click follows; the camera moves
     * only for the my-location button and only when a center exists.
     */
    public boolean onMyLocationLongClick(View view) {
        if (view.getId() == cn.rainbow.drone.R.id.hotpoint_btn_mylocation_type && hotPointConfig.getHotPointLocation() != null) {
            mapManager.camera2Position("LongClick",
                    new GeoPoint(hotPointConfig.getHotPointLocation().getLatitude(), hotPointConfig.getHotPointLocation().getLongitude()), false);
        }
        return true;
    }

    /**
     * Collects the files of the chosen hotpoint missions off the main thread and hands them to
     * shareFiles; cloud is not used, and failure shows a toast.
     */
    @Override
    public void shareMissions(List missions, boolean cloud) {
        missionRepository.collectMissionFiles(missions, LocalMissionManager.MissionType.HOTPOINT_MISSION, false, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> applyMissionList(result), error -> onMissionListError(error));
    }

    // The aircraft stays where the orbit ended; saveAutoStopRecord has already stopped the orbit.
    private void continueFlight() {
    }

    // The orbit starts from the start button, not when the aircraft comes up.
    @Override
    public void onStartMode() {
    }

    // The orbit's mission list imports only its own missions.
    @Override
    public void importKmz() {
    }

    /**
     * Like importKmz, does nothing in this mode; the same holds for the other import methods
     * below.
     */
    @Override
    public void importKml() {
    }

    @Override
    public void importKmlFiles() {
    }

    @Override
    public void importShp() {
    }

    /**
     * GO_HOME starts return to home and reports only failures; CONTINUE_FLY leaves the aircraft
     * where it is, and any other value does nothing.
     */
    public final void performFinishAction() {
        switch (hotPointConfig.getFinishAction()) {
            case GO_HOME:
                FlightControllerHelper.INSTANCE.startGoHome(error -> onGoHomeResult(error));
                break;
            case CONTINUE_FLY:
                continueFlight();
                break;
            default:
                break;
        }
    }

    public void onSettingClick(View view) {
        // Opens the settings panel, or does nothing if it is already showing.
        openHotpointDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Gimbal pitch that keeps the hotpoint in view; never tilts above the horizon.
    public final float computeGimbalPitch() {
        // Worked example: altitude 50, subject height 10, radius 40 gives atan(40/40), 45 degrees,
        // negated to -45 because the subject is lower. A subject above the aircraft gives a
        // positive angle, which becomes 0. A radius of 0 with a height difference gives atan of
        // infinity, so -90 or 0.
        double atan = Math.atan((double) Math.abs(hotPointConfig.getAltitude() - hotPointConfig.getSubjectHeight()) / hotPointConfig.getRadius());
        float pitch = (float) Math.toDegrees(hotPointConfig.getSubjectHeight() < hotPointConfig.getAltitude() ? 0.0 - atan : atan);
        return pitch > 0.0F ? 0.0F : pitch;
    }

    public void onHelpClick(View view) {
        // Opens the wizard whatever the stored flags say, unlike showWizardHelpIfNeeded.
        if (view.getId() == cn.rainbow.drone.R.id.orbit_wizard_help) {
            WizardManager.getInstance().showWizardHotpointForce(activity);
        }
    }

    /**
     * Clears the map and the name, then opens the save dialog in create mode.
     */
    @Override
    public void createMission(LocalMissionManager.MissionType type) {
        resetMapOverlays();
        missionName = "";
        saveMission(true);
    }

    public final GeoPoint getHotpointCoordinate() {
        return hotPointConfig.getHotPointLocation();
    }

    /**
     * The state changes only when the manager calls back, through onMissionPaused; resumeMission
     * works the same way through setMissionActive.
     */
    public final void pauseMission() {
        HotpointMissionManager.INSTANCE.pauseMission(() -> onMissionPaused());
    }

    /**
     * Turns the gimbal to absolute angles with a time value of 4.0; the result is ignored.
     */
    public final void rotateGimbal(float pitch, float yaw) {
        RainbowRotation command = new RainbowRotation.Builder()
                .mode(RainbowRotationMode.ABSOLUTE_ANGLE)
                .time(4.0)
                .pitch(pitch)
                .yaw(yaw)
                .build();
        GimbalHelper.INSTANCE.rotate(command, error -> ignoreGimbalResult(error));
    }

    /**
     * Handles the file picked through importTasks. The "\\A" delimiter makes the scanner return
     * the whole stream as one token, and an empty file yields "", which fails as JSON and is
     * caught. An embedded cover is stored as an image and replaces the base64 field. The content
     * is then written under the file's name and, on success, opened.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == AbstractWaypointMode.anyFileRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            try {
                InputStream stream = activity.getContentResolver().openInputStream(data.getData());
                Scanner scanner = new Scanner(stream).useDelimiter("\\A");
                String content;
                if (scanner.hasNext()) {
                    content = scanner.next();
                } else {
                    content = "";
                }
                DocumentFile file = DocumentFile.fromSingleUri(activity, data.getData());
                String name = file.getName();
                JSONObject json = new JSONObject(content);
                Bitmap cover = MissionCalculator.decodeCoverBitmap(json);
                if (cover != null) {
                    json.put("cover", saveCoverImage(LocalMissionManager.MissionType.HOTPOINT_MISSION, name, cover, false));
                    json.remove("coverBase64");
                    content = json.toString();
                }
                missionRepository.writeMission(file.getName(), content, LocalMissionManager.MissionType.HOTPOINT_MISSION, false, false)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(saved -> onMissionFileSaved(file, saved), error -> logSaveError(error));
            } catch (FileNotFoundException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called from show(). When the gimbal's pitch limits exceed 80 upward and -80 downward, and
     * detectAircraftModel returns false, the heading is forced to along-the-circle looking
     * forwards. The limits are read through toString and parsed as floats.
     */
    public final void adjustHeadingForAttitude() {
        if (GimbalHelper.instance.getPitchLimits() != null) {
            float upper = Float.valueOf(GimbalHelper.instance.getPitchLimits().getMax().toString());
            float lower = Float.valueOf(GimbalHelper.instance.getPitchLimits().getMin().toString());
            if (!RainbowApp.detectAircraftModel() && upper > 80.0F && lower < -80.0F) {
                hotPointConfig.setHeading(RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS);
            }
        }
    }

    /**
     * Issues one delete per mission, each reporting separately, so several toasts can appear and
     * some deletes can fail while others succeed.
     */
    @Override
    public void removeMissions(List missions, boolean cloud) {
        for (LocalMission mission : (List<LocalMission>) missions) {
            missionRepository.deleteMission(mission, mission.getType(), cloud)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(res -> onMissionsDeleted(mission, res), error -> onDeleteError(error));
        }
    }

    public final void resumeMission() {
        HotpointMissionManager.INSTANCE.resumeMission(() -> setMissionActive());
    }

    /**
     * The mission leaves the list only on success, but the list is refreshed either way.
     */
    private void onMissionsDeleted(LocalMission mission, Boolean deleted) {
        showErrorToast(activity, deleted.booleanValue() ? cn.rainbow.drone.R.string.successful : cn.rainbow.drone.R.string.fail);
        if (deleted) {
            missionListDialog.removeMission(mission);
        }
        missionListDialog.refreshListAsync();
    }

    private void onDeleteError(Throwable error) {
        showErrorToast(activity, cn.rainbow.drone.R.string.fail);
    }

    /**
     * Pitch comes from computeGimbalPitch; yaw is 0 unless the activity reports extended gimbal
     * pitch. In that case, looking forwards uses the upper limit when clockwise and at least 80,
     * else the lower limit when counter-clockwise and at most -80; looking backwards uses the
     * lower limit when clockwise, else the upper limit when counter-clockwise, under the same 80
     * thresholds; anything else gives 0. With limits 90 and -90, forwards clockwise gives 90 and
     * backwards clockwise gives -90.
     */
    public final void updateHeadingControl() {
        float pitch = computeGimbalPitch();
        float yaw;
        if (((CameraActivity) activity).isGimbalPitchExtended()) {
            yaw = Float.valueOf(GimbalHelper.instance.getPitchLimits().getMax().toString());
            float lower = Float.valueOf(GimbalHelper.instance.getPitchLimits().getMin().toString());
            if (hotPointConfig.getHeading() == RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_FORWARDS) {
                if (!hotPointConfig.getClockwise() || !(yaw >= 80.0F)) {
                    if (hotPointConfig.getClockwise() || !(lower <= -80.0F)) {
                        yaw = 0.0F;
                    } else {
                        yaw = lower;
                    }
                }
            } else if (hotPointConfig.getHeading() != RainbowHotpointHeading.ALONG_CIRCLE_LOOKING_BACKWARDS) {
                yaw = 0.0F;
            } else if (!hotPointConfig.getClockwise() || !(lower <= -80.0F)) {
                if (hotPointConfig.getClockwise() || !(yaw >= 80.0F)) {
                    yaw = 0.0F;
                }
            } else {
                yaw = lower;
            }
        } else {
            yaw = 0.0F;
        }
        rotateGimbal(pitch, yaw);
    }

    @Override
    public boolean isAppReady() {
        // The force flag makes every check of this method take the app-flown path, even when the
        // base check fails.
        return super.isAppReady() || RainbowApp.forceFlag;
    }

    private void onGoHomeResult(ErrorInfo error) {
        if (error != null) {
            String text = activity.getString(cn.rainbow.drone.R.string.go_home) + activity.getString(cn.rainbow.drone.R.string.fail);
            Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
        }
    }

    public final void setHotpointLocation(GeoPoint point) {
        hotPointConfig.setHotPointLocation(point);
    }

    /**
     * Applies a mission opened from the list. resetMapOverlays runs first and clears the center,
     * then every config field is copied from the loaded mission, and the marker, circle and start
     * marker are drawn. The camera moves only when a center exists, and the name is kept only when
     * non-empty.
     */
    private void applyLoadedMission(String name, MissionSource data) {
        resetMapOverlays();
        showErrorToast(activity, cn.rainbow.drone.R.string.successful);
        HotpointMission mission = (HotpointMission) data;
        GeoPoint center = mission.getCenter();
        hotPointConfig.setAltitude(mission.getAltitude());
        hotPointConfig.setRadius(mission.getRadius());
        hotPointConfig.setHotPointLocation(center);
        hotPointConfig.setSpeed((int) mission.getSpeed());
        hotPointConfig.setStartPoint(mission.getStartPoint());
        hotPointConfig.setFinishAction(mission.getFinishAction());
        hotPointConfig.setHeading(mission.getHeading());
        // The direction is taken from isAutoFinish() of the loaded mission; buildMissionJson
        // writes it from getClockwise().
        hotPointConfig.setClockwise(mission.isAutoFinish());
        loadBitmaps();
        mapManager.addMarker("hotpoint", center, cameraIcon, 0.0f);
        mapManager.addCircle("hotpoint", center, hotPointConfig.getRadius());
        updateStartMarker();
        hotpointPlaced = true;
        if (center != null) {
            mapManager.camera2Position("hot_point", center, true);
        }
        if (!TextUtils.isEmpty(name)) {
            missionName = name;
        }
    }

    private void onMissionLoadError(String name, Throwable error) {
        // Only the one error whose message matches the decoded constant clears the map and keeps
        // the name; every other load error is ignored.
        if (StringDecoder.decode("", 244).equals(error.getMessage())) {
            resetMapOverlays();
            if (!TextUtils.isEmpty(name)) {
                missionName = name;
            }
        }
    }

    /**
     * Chains two hints: the add-camera hint first, and when its onMoved fires the icon is hidden
     * and the start-button hint is shown. The other gesture callbacks do nothing.
     */
    public final void showAddCameraTip() {
        showHintView(
                addCameraIcon,
                cn.rainbow.drone.R.string.hotpoint_addcamera_tip_title,
                cn.rainbow.drone.R.string.hotpoint_addcamera_tip_text,
                "",
                200,
                new GestureListener() {
                    @Override
                    public void onPressed(ShowcaseView popup) {
                    }

                    @Override
                    public void onReleased(ShowcaseView popup) {
                    }

                    @Override
                    public void onMoved(ShowcaseView popup) {
                        addCameraIcon.setVisibility(View.GONE);
                        showHintView(
                                startButton,
                                cn.rainbow.drone.R.string.hotpoint_start_tip_title,
                                cn.rainbow.drone.R.string.hotpoint_start_tip_text,
                                "",
                                500,
                                null
                        );
                    }

                    @Override
                    public void onTouch(MotionEvent event) {
                    }
                });
    }

    /**
     * On success the imported file is opened as a local hotpoint mission with 0L as its second
     * value, so the map shows it at once.
     */
    private void onMissionFileSaved(DocumentFile file, Boolean saved) {
        if (saved) {
            showErrorToast(this.activity, cn.rainbow.drone.R.string.save_success);
            LocalMission mission = new LocalMission(
                    file.getName(),
                    0L,
                    LocalMissionManager.MissionType.HOTPOINT_MISSION
            );
            openMission(mission, false, file.getName());
        } else {
            showErrorToast(this.activity, cn.rainbow.drone.R.string.save_failed);
        }
    }

    /**
     * Every setter runs before initContent and show, so the panel builds its content from the
     * final settings; this object receives its callbacks.
     */
    public final void showLocalmissionPanel(List missions, LocalMissionManager.MissionType type) {
        this.missionListDialog = new MissionListPanel(this.activity);
        this.missionListDialog.setRootView(this.rootLayout);
        this.missionListDialog.setMissionsAndRefresh(missions);
                this.missionListDialog.setMissionList(missions);
        this.missionListDialog.setLocalMissionsInfo(missions);
        this.missionListDialog.setMissionType(type);
        this.missionListDialog.setCloudFlags(false, true);
        this.missionListDialog.setNeedCreateItem(true);
        this.missionListDialog.setShowAllMissionLayout(false);
        this.missionListDialog.setIsCloudMission(false);
        this.missionListDialog.setCallback(this);
        this.missionListDialog.initContent();
        this.missionListDialog.show();
    }

    private void showSaveToast(Boolean successful) {
        if (successful) {
            showErrorToast(this.activity, cn.rainbow.drone.R.string.successful);
        } else {
            showErrorToast(this.activity, cn.rainbow.drone.R.string.fail);
        }
    }

    @Override
    public void importTasks() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        this.activity.startActivityForResult(intent, AbstractWaypointMode.anyFileRequestCode);
    }

    private void onSaveError(Throwable error) {
        showErrorToast(this.activity, cn.rainbow.drone.R.string.fail);
    }

    public final void saveMission(boolean isNew) {
        showSaveDialog(isNew, null);
    }

    /**
     * Runs from the positive button of the delete dialog in onAction: deletes the mission as a
     * local hotpoint mission and shows success or failure.
     */
    private void onSaveMissionComplete(LocalMission mission, MaterialDialog dialog, DialogAction action) {
        missionRepository.deleteMission(mission, LocalMissionManager.MissionType.HOTPOINT_MISSION, Boolean.FALSE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> showSaveToast(res), error -> onSaveError(error));
    }

    /**
     * The snapshot is requested first because the cover saved on confirm is taken from
     * snapshotBitmap. autoDismiss is off, so the dialog closes only when the code dismisses it: on
     * cancel, or inside the block that writes the mission. The name field is filled after
     * building, from missionName.
     */
    public final void showSaveDialog(boolean isNew, Function0 callback) {
        mapManager.getSnapshotByMap();
        View dialogView = LayoutInflater.from(activity).inflate(cn.rainbow.drone.R.layout.dialog_mission_save, null);
        EditText nameEdit = dialogView.findViewById(cn.rainbow.drone.R.id.mission_name);
        MaterialDialog saveDialog = new MaterialDialog.Builder(this.activity)
                .title(this.activity.getResources().getString(isNew ? cn.rainbow.drone.R.string.create_a_new_task : cn.rainbow.drone.R.string.waypoint_mission_save_title))
                .customView(dialogView, false)
                .autoDismiss(false)
                .positiveText(this.activity.getResources().getString(isNew ? cn.rainbow.drone.R.string.establish : cn.rainbow.drone.R.string.save))
                .negativeText(this.activity.getResources().getString(dji.ux.R.string.cancel))
                .onAny(new MaterialDialog.SingleButtonCallback() {

                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction action) {
                        switch (action) {
                            case POSITIVE: {
                                // The typed text becomes missionName even when empty; an empty
                                // name skips saving and leaves the dialog open.
                                String name = nameEdit.getText().toString();
                                missionName = nameEdit.getText().toString();
                                if (!TextUtils.isEmpty(name)) {
                                    BaseMode.SaveDialogType type = BaseMode.SaveDialogType.CreateTask;
                                    SettingsStore.putString("", name);
                                    // The cover is saved before the JSON is built, so the JSON
                                    // holds what saveCoverImage returns for it.
                                    String missionJson = buildMissionJson(name, saveCoverImage(LocalMissionManager.MissionType.HOTPOINT_MISSION, name, snapshotBitmap, false));
                                    // Without a center buildMissionJson returns "", which stops a
                                    // plain save before the callback runs; in create mode the
                                    // empty content still goes on to the name check and the write.
                                    if (TextUtils.isEmpty(missionJson) && !isNew) {
                                        showErrorToast(activity, cn.rainbow.drone.R.string.mission_empty);
                                        return;
                                    }
                                    BaseMode.SaveDialogType saveType = !isNew ? BaseMode.SaveDialogType.SaveTask : type;
                                    // The write sits in the block passed to
                                    // checkDuplicateTaskName, together with the dialog, the name
                                    // and the save type.
                                    checkDuplicateTaskName(missionRepository, LocalMissionManager.MissionType.HOTPOINT_MISSION, saveType, dialog, nameEdit.getText().toString(), new Function0<Unit>() {

                                        @Override
                                        public Unit invoke() {
                                            dialog.dismiss();
                                            missionRepository.writeMission(nameEdit.getText().toString(), missionJson, LocalMissionManager.MissionType.HOTPOINT_MISSION, false, false)
                                                    .subscribeOn(Schedulers.io())
                                                    .observeOn(AndroidSchedulers.mainThread())
                                                    .subscribe(saved -> showSaveResult(saved),
                                                            error -> Log.d(logTag, "save mission" + error.getMessage()));
                                            // pendingSave is cleared as soon as the write is
                                            // queued, before its result arrives.
                                            pendingSave = false;
                                            return null;
                                        }

                                        private void showSaveResult(Boolean saved) {
                                            if (saved) {
                                                showErrorToast(activity, cn.rainbow.drone.R.string.save_success);
                                            } else {
                                                showErrorToast(activity, cn.rainbow.drone.R.string.save_failed);
                                            }
                                        }
                                    });
                                }
                                break;
                            }
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                            default:
                                break;
                        }
                        // Runs after any button except the early return on an empty mission, and
                        // before the async write finishes, so beforeLeave's caller goes on without
                        // waiting for the save.
                        if (callback != null) {
                            callback.invoke();
                        }
                    }

                    // Enums go out as ordinals, except the finish action, which goes out through
                    // getValue(), so reordering those enums changes what saved files mean. Returns
                    // "" when no center is set.
                    private String buildMissionJson(String name, String cover) {
                        RainbowHotPointMission mission = new RainbowHotPointMission();
                        GeoPoint center = hotPointConfig.getHotPointLocation();
                        if (center != null) {
                            mission.setName(name);
                            mission.setCover(cover);
                            mission.setAltitude(hotPointConfig.getAltitude());
                            mission.setRadius(hotPointConfig.getRadius());
                            mission.setSpeed((float) hotPointConfig.getSpeed());
                            mission.setLatitude(center.getLatitude());
                            mission.setLongitude(center.getLongitude());
                            mission.setStart_point(hotPointConfig.getStartPoint().ordinal());
                            mission.setFinish_action(hotPointConfig.getFinishAction().getValue());
                            mission.setHead_mode(hotPointConfig.getHeading().ordinal());
                            mission.setDirection(hotPointConfig.getClockwise());
                            mission.setCoordinateType(mapManager.getCoordinateType());
                            mission.setRouteType(LocalMissionManager.MissionType.HOTPOINT_MISSION.ordinal());
                            mission.setSource("local");

                            return new Gson().toJson(mission, RainbowHotPointMission.class);
                        }
                        return "";
                    }
                })
                .build();
        nameEdit.setText(missionName);
        saveDialog.show();
    }

    @Override
    public void startMission() {
        startOrResumeMission();
    }

    /**
     * Same steps as applyLoadedMission but without the success toast, and the current name is
     * kept.
     */
    private void applyImportedMission(MissionSource data) {
        resetMapOverlays();
        HotpointMission hotpoint = (HotpointMission) data;
        setHotpointLocation(hotpoint.getCenter());
        hotPointConfig.setAltitude(hotpoint.getAltitude());
        hotPointConfig.setRadius(hotpoint.getRadius());
        hotPointConfig.setSpeed((int) hotpoint.getSpeed());
        hotPointConfig.setStartPoint(hotpoint.getStartPoint());
        hotPointConfig.setFinishAction(hotpoint.getFinishAction());
        hotPointConfig.setHeading(hotpoint.getHeading());
        hotPointConfig.setClockwise(hotpoint.isAutoFinish());

        loadBitmaps();
        mapManager.addMarker("hotpoint", getHotpointCoordinate(), cameraIcon, 0f);
        mapManager.addCircle("hotpoint", getHotpointCoordinate(), hotPointConfig.getRadius());
        updateStartMarker();
        hotpointPlaced = true;

        if (getHotpointCoordinate() != null) {
            mapManager.camera2Position("hot_point", getHotpointCoordinate(), true);
        }
    }

    public final void showStartTipIfNeeded() {
        // The hint needs a connected product and a placed center; otherwise nothing is shown.
        if (ProductHelper.INSTANCE.isProductConnected() && getHotpointCoordinate() != null) {
            showHintView(addCameraIcon, cn.rainbow.drone.R.string.hotpoint_start_tip_title, cn.rainbow.drone.R.string.hotpoint_start_tip_text,
                    "", 500, null);
        }
    }

    /**
     * Switches to the hotpoint mode, computes the start point on the circle, sets the gimbal and
     * stores that point as the config's home location. The yaw wanted at the start is computed
     * before the move, and moveAndAlign flies to the point at the configured altitude and angular
     * speed before calling startMissionAt with it.
     */
    public final void startVirtualOrbit() {
        switchMode("hotpoint");
        GeoPoint startPoint = CoordinateUtils.offsetPoint(getHotpointCoordinate(), aircraftLatLng, hotPointConfig.getRadius(), hotPointConfig.getStartPoint().ordinal());
        updateHeadingControl();
        hotPointConfig.setHomeLocation(startPoint);
        float initialYaw = WaypointMissionExecutor.getInstance().computeHotPointHeading(hotPointConfig, startPoint);
        float distanceToHome = WaypointMissionExecutor.getInstance().distanceToHome(startPoint);
        WaypointMissionExecutor.getInstance().moveAndAlign(hotPointConfig.getAltitude(), startPoint, hotPointConfig.getAngularSpeed(), distanceToHome,
                () -> startMissionAt(initialYaw));
    }

    /**
     * The copied mission receives its new path and is inserted at the given list position.
     */
    private void applyMissionEdit(LocalMission mission, int position, String path) {
        showErrorToast(activity, cn.rainbow.drone.R.string.successful);
        mission.setPath(path);
        missionListDialog.addMission(mission, position);
    }

    /**
     * Without a center it shows a toast and stops. Otherwise it shows the info bar and calls
     * runEncoder with true and 2.3, and the result goes to onReadyToStart.
     */
    public final void beginMissionFlow() {
        if (getHotpointCoordinate() == null) {
            showErrorToast(this.activity, cn.rainbow.drone.R.string.add_hot_point);
            return;
        }
        this.flyMissionInfo.setVisibility(View.VISIBLE);
        WaypointMissionExecutor.getInstance().runEncoder(true, 2.3, error -> onReadyToStart(error));
    }

    private void onMissionEditError(Throwable error) {
        showErrorToast(activity, cn.rainbow.drone.R.string.fail);
    }

    public final void startOrResumeMission() {
        // canStartFlight can refuse the start, in which case nothing changes.
        if (!canStartFlight()) {
            return;
        }
        updateStartMarker();
        if (isAppReady()) {
            // Orbit flown by the app through virtual stick.
            FlightControllerHelper.INSTANCE.setRollPitchCoordinateSystem(RainbowFlightCoordinateSystem.GROUND);
            // Leftover executor tasks are stopped and the latest aircraft position, altitude and
            // heading are handed over before the new flight begins, so the start point and
            // headings are computed from current values.
            WaypointMissionExecutor.getInstance().stopAllTasks();
            WaypointMissionExecutor.getInstance().updateAircraftState(aircraftLatLng, aircraftAltitude, aircraftHeading);
            beginMissionFlow();
        } else if (missionState == MissionState.NONE || (missionState == MissionState.STOP && !isMissionExecuting())) {
            // Orbit flown by the aircraft's own hotpoint mission.
            GeoPoint2 center = new GeoPoint2(
                    getHotpointCoordinate().getLatitude(),
                    getHotpointCoordinate().getLongitude()
            );
            GeoPoint2 resolved = offsetToAircraft(center);
            // When offsetToAircraft returns null, the center itself is used.
            GeoPoint2 homePoint = resolved == null ? center : resolved;
            HotpointSettings settings = new HotpointSettings(
                    homePoint,
                    hotPointConfig.getAltitude(),
                    hotPointConfig.getRadius(),
                    (float) hotPointConfig.getSpeed(),
                    hotPointConfig.getClockwise(),
                    hotPointConfig.getStartPoint(),
                    hotPointConfig.getHeading()
            );
            // onExecutionStart, onExecutionFinish and onError are posted to mainHandler and
            // dropped without one; onPrepared runs directly on the caller's thread. A successful
            // onPrepared marks RUNNING, shows the pause icon, sets the gimbal and starts the
            // timer, while a failure is shown, logged and sent to analytics.
            HotpointMissionManager.INSTANCE.startHotpointMission(settings, computeGimbalPitch(), new HotpointCallback() {
                @Override
                public void onExecutionFinish(ErrorInfo error) {
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.post(() -> handleFinish(error));
                }

                @Override
                public void onError(ErrorInfo error) {
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.post(() -> handleUpdate(error));
                }

                @Override
                public void onPrepared(ErrorInfo error) {
                    if (error == null) {
                        setActive(true);
                        missionState = MissionState.RUNNING;
                        setStartButtonIcon(cn.rainbow.drone.R.mipmap.ic_waypoint_pause);
                        switchMode("hotpoint");
                        updateHeadingControl();
                        showErrorToast(activity, cn.rainbow.drone.R.string.mission_start_tip_text);
                        flyMissionInfo.setVisibility(View.VISIBLE);
                        timerHandler.sendEmptyMessage(1);
                        elapsedMillis = 0L;
                        lastRadius = hotPointConfig.getRadius();
                    } else {
                        showToastText(activity, error.getDescription());
                        FlightEvents.logFlightFailure("hotpoint", error.getDescription());
                        Map<String, String> data = new HashMap<>();
                        data.put("Mode name", "Hotpoint");
                        data.put("Reason", error.getDescription());
                        Analytics.INSTANCE.logEvent("", data);
                    }
                }

                private void handleUpdate(ErrorInfo error) {
                    if (error != null) {
                        showToastText(activity, error.getDescription());
                    }
                }

                // An error only shows the finish message with its description and leaves the state
                // alone. A clean finish stops and records, and applies the finish action only when
                // the state isn't already STOP, so a user stop doesn't trigger go-home. The state
                // is checked before saveAutoStopRecord sets STOP.
                private void handleFinish(ErrorInfo error) {
                    if (error != null) {
                        showToastWithResAndText(activity, cn.rainbow.drone.R.string.mission_finish, error.getDescription());
                    } else {
                        showErrorToast(activity, cn.rainbow.drone.R.string.mission_finish);
                        if (missionState != MissionState.STOP) {
                            saveAutoStopRecord();
                            performFinishAction();
                        } else {
                            saveAutoStopRecord();
                        }
                    }
                }

                private void handleExecutionStart() {
                    showErrorToast(activity, cn.rainbow.drone.R.string.mission_start_tip_text);
                    missionState = MissionState.RUNNING;
                    setStartButtonIcon(cn.rainbow.drone.R.mipmap.ic_waypoint_pause);
                    switchMode("hotpoint");
                    updateHeadingControl();
                }

                @Override
                public void onExecutionStart() {
                    if (mainHandler == null) {
                        return;
                    }
                    mainHandler.post(() -> handleExecutionStart());
                }
            });
        } else if (missionState == MissionState.RUNNING) {
            pauseMission();
        } else if (missionState == MissionState.PAUSE) {
            resumeMission();
        }
    }

    public void showControls() {
        mapButtonContainer.setVisibility(View.VISIBLE);
        missionStorageContainer.setVisibility(View.VISIBLE);
        helpButton.setVisibility(View.VISIBLE);
    }

    /**
     * The list is changed and refreshed only when the rename succeeded.
     */
    private void onMissionRenamed(LocalMission mission, String name, Boolean renamed) {
        showErrorToast(activity, renamed.booleanValue() ? cn.rainbow.drone.R.string.successful : cn.rainbow.drone.R.string.fail);
        if (renamed) {
            if (renamed) {
                missionListDialog.renameMission(mission, name);
            }
            missionListDialog.refreshListAsync();
        }
    }

    /**
     * Idle states open the preview, PAUSE resumes and RUNNING pauses; START falls through to the
     * executing toast. Always returns true.
     */
    public boolean toggleMission() {
        if (MissionState.NONE == missionState || MissionState.STOP == missionState) {
            showMissionPreview();
        } else if (MissionState.PAUSE == missionState) {
            resumeMission();
        } else if (MissionState.RUNNING == missionState) {
            pauseMission();
        } else if (isMissionExecuting()) {
            showErrorToast(this.activity, cn.rainbow.drone.R.string.mission_executing);
        }
        return true;
    }

    /**
     * Open popups are closed when the mode is hidden, so none stays on screen over another mode.
     */
    @Override
    public void hide() {
        super.hide();
        shown = false;
        layout.setVisibility(View.GONE);
        closePopups();
    }

    private void applyMissionList(List loaded) {
        shareFiles(loaded);
    }

    @Override
    public void init() {
        super.init();
    }

    private void onMissionListError(Throwable error) {
        showErrorToast(this.activity, cn.rainbow.drone.R.string.fail);
    }

    /**
     * With a valid aircraft position the start point is computed from it. Without one, NEAREST
     * draws nothing, and the other choices are computed with a null aircraft position.
     */
    public final void updateStartMarker() {
        ensureBitmaps();
        if (CoordinateUtils.isValidGeoPoint(aircraftLatLng)) {
            GeoPoint startPoint = CoordinateUtils.offsetPoint(getHotpointCoordinate(), aircraftLatLng, hotPointConfig.getRadius(), hotPointConfig.getStartPoint().ordinal());
            mapManager.addMarker("start_fly_point", startPoint, startPointIcon, 0.0F);
        } else if (hotPointConfig.getStartPoint() != RainbowHotpointStartPoint.NEAREST) {
            GeoPoint startPoint = CoordinateUtils.offsetPoint(getHotpointCoordinate(), null, hotPointConfig.getRadius(), hotPointConfig.getStartPoint().ordinal());
            mapManager.addMarker("start_fly_point", startPoint, startPointIcon, 0.0F);
        }
    }

    /**
     * Returns Unit for the manager's callback; the mode stays active while paused, and the button
     * shows the start icon for resuming.
     */
    private Unit onMissionPaused() {
        this.missionState = MissionState.PAUSE;
        setActive(true);
        setStartButtonIcon(cn.rainbow.drone.R.mipmap.ic_mission_start);
        return null;
    }

    @Override
    public RainbowMode getMode() {
        return RainbowMode.HOT_POINT;
    }

    private Unit setMissionActive() {
        this.missionState = MissionState.RUNNING;
        setActive(true);
        setStartButtonIcon(cn.rainbow.drone.R.mipmap.ic_waypoint_pause);
        return null;
    }

    /**
     * The copy runs off the main thread; on success its path and position go to applyMissionEdit,
     * on failure a toast is shown.
     */
    @Override
    public void copyMission(LocalMission mission, int position, boolean cloud) {
        missionRepository.copyMission(mission, mission.getType(), cloud)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(path -> applyMissionEdit(mission, position, path), error -> onMissionEditError(error));
    }

    /** The hotpoint mission is started, running or paused. */
    public boolean isMissionExecuting() {
        return missionState == MissionState.START || missionState == MissionState.RUNNING || missionState == MissionState.PAUSE;
    }

    /**
     * An orbit that is started, running or paused is stopped and recorded before handleReturnHome
     * takes over; an idle mode goes straight to it.
     */
    private Unit handleReturnHomeClick() {
        if (this.missionState == MissionState.START || this.missionState == MissionState.RUNNING || this.missionState == MissionState.PAUSE) {
            saveAutoStopRecord();
        }
        handleReturnHome(this.returnHomeWidget);
        return null;
    }

    /**
     * A null mission is ignored. The list panel is closed before loading, and the name passed in
     * becomes the display name on success.
     */
    @Override
    public void openMission(LocalMission mission, boolean cloud, String name) {
        if (mission != null) {
            if (missionRepository == null) {
                missionRepository = new MissionDataSource(activity);
            }
            if (missionListDialog != null) {
                missionListDialog.dismiss();
            }
            missionRepository.loadMission(mission, LocalMissionManager.MissionType.HOTPOINT_MISSION, cloud)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(data -> applyLoadedMission(name, (MissionSource) data), error -> onMissionLoadError(name, (Throwable) error));
        }
    }

    @Override
    public void stopMission() {
        // Stopping an idle mode does nothing.
        if (isMissionExecuting()) {
            saveAutoStopRecord();
        }
    }

    @Override
    public void onMapClick(GeoPoint point) {
        // The no-fly check uses the point and the radius and runs first, so a restricted point is
        // refused even when idle.
        if (FlyZoneChecker.INSTANCE.isRestricted(point, hotPointConfig.getRadius())) {
            Toast.makeText(this.activity, this.activity.getResources().getString(cn.rainbow.drone.R.string.hotpoint_no_enter_nofly_zone), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isMissionExecuting()) {
            FlightControllerHelper helper = FlightControllerHelper.INSTANCE;
            // A center is placed only when no mission executes and the flight-controller state is
            // missing or reports not initialized; placing it redraws marker, circle and start
            // marker and marks the mission unsaved.
            if (helper.getFlightControllerState() == null || !helper.getFlightControllerState().isInitialized()) {
                resetMapOverlays();
                loadBitmaps();
                mapManager.addMarker("hotpoint", point, this.cameraIcon, 0.0F);
                mapManager.addCircle("hotpoint", point, hotPointConfig.getRadius());
                if (!hotpointPlaced) {
                    showStartTipIfNeeded();
                }
                hotpointPlaced = true;
                setHotpointLocation(point);
                updateStartMarker();
                Analytics.INSTANCE.logEvent("Add hot point", null);
                pendingSave = true;
            }
        }
    }

    @Override
    public void onMarkerClick(String markerId) {
        if (!TextUtils.isEmpty(markerId) && markerId.equals("hotpoint")) {
            openHotpointDialog();
        }
    }

    /**
     * Follows the drag live, but only for the hotpoint marker and only while idle.
     */
    @Override
    public void onMarkerDrag(String markerId, GeoPoint point) {
        if (!isMissionExecuting() && markerId.equals("hotpoint")) {
            setHotpointLocation(point);
            updateStartMarker();
            ensureBitmaps();
            mapManager.addMarker("hotpoint", getHotpointCoordinate(), cameraIcon, 0.0f);
            mapManager.addCircle(markerId, getHotpointCoordinate(), hotPointConfig.getRadius());
        }
    }

    /**
     * The center moves only for the hotpoint marker while idle, but the redraw and pendingSave run
     * for every drag end, with the circle drawn under the marker's id.
     */
    @Override
    public void onMarkerDragEnd(String markerId, GeoPoint point) {
        if (!isMissionExecuting() && markerId.equals("hotpoint")) {
            setHotpointLocation(point);
            updateStartMarker();
        }
        ensureBitmaps();
        mapManager.addMarker("hotpoint", getHotpointCoordinate(), cameraIcon, 0.0f);
        mapManager.addCircle(markerId, getHotpointCoordinate(), hotPointConfig.getRadius());
        pendingSave = true;
    }

    /**
     * Handles the delete and import actions from the list; every intent, handled or not, is then
     * passed to the base class, whose result is returned.
     */
    @Override
    public boolean onAction(Intent intent, View view, Object extra) {
        String action = intent.getAction();
        if (!TextUtils.isEmpty(action)) {
            if (action.equals("delete_local_mission")) {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }
                // The mission to delete is read from the "item_position" extra, and the confirm
                // dialog shows its path.
                LocalMission mission = (LocalMission) intent.getParcelableExtra("item_position");
                if (mission != null) {
                    new MaterialDialog.Builder(activity)
                            .content(cn.rainbow.drone.R.string.delete_mission_dialog_content, mission.getPath())
                            .positiveText(cn.rainbow.drone.R.string.delete)
                            .negativeText(dji.ux.R.string.cancel)
                            .onPositive((dialog, action1) -> onSaveMissionComplete(mission, dialog, action1))
                            .build().show();
                }
            } else if (action.equals("import_local_mission")) {
                if (actionDialog != null) {
                    actionDialog.dismiss();
                }
                // The import path loads the mission off the main thread and applies it through
                // applyImportedMission, creating the repository first if needed.
                LocalMission mission = (LocalMission) intent.getParcelableExtra("local_mission");
                if (mission != null) {
                    if (missionRepository == null) {
                        missionRepository = new MissionDataSource(activity);
                    }
                    missionRepository.loadMission(mission,
                                    LocalMissionManager.MissionType.HOTPOINT_MISSION, false)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(data -> applyImportedMission((MissionSource) data), error -> ignoreImportError((Throwable) error));
                }
            }
        }

        return super.onAction(intent, view, extra);
    }

    /**
     * Marks the mode shown before hints appear, then runs the add-camera hint, the optional wizard
     * and the heading adjustment.
     */
    @Override
    public void show() {
        super.show();
        shown = true;
        layout.setVisibility(View.VISIBLE);
        showAddCameraTip();
        showWizardHelpIfNeeded();
        adjustHeadingForAttitude();
    }

    /**
     * Stops any mission first so the timer and line are cleared, then drops listeners and the
     * queued map update, closes popups and clears the map before the base teardown.
     */
    @Override
    public void uninit() {
        saveAutoStopRecord();
        TimelineController.instance.removeAllListeners();
        pendingMapUpdate = null;
        HotpointMissionManager.INSTANCE.clearListeners();
        closePopups();
        resetMapOverlays();
        super.uninit();
    }

    public void onPanelShown() {
    }

    public void onPanelHidden() {
    }

    @Override
    public boolean checkGpsFixed() {
        // A fix alone isn't enough; without a center a dialog explains it and the check fails.
        boolean ready = super.checkGpsFixed();
        if (ready && getHotpointCoordinate() == null) {
            new GpsDialogBuilder.Builder(activity)
                    .setTitle(activity.getResources().getString(cn.rainbow.drone.R.string.flight_information))
                    .setMessage(activity.getResources().getString(cn.rainbow.drone.R.string.no_hotpoint))
                    .build()
                    .show();
            ready = false;
        }
        return ready;
    }

    @Override
    public void onYawInput(int value) {
        // Yaw input reaches the base class only when the heading isn't controlled by the remote
        // controller.
        if (hotPointConfig.getHeading() != RainbowHotpointHeading.CONTROLLED_BY_REMOTE_CONTROLLER) {
            super.onYawInput(value);
        }
    }

    @Override
    public void onCameraChange() {
    }

    @Override
    public void onMapOperate(String operation, Object data) {
    }

    /**
     * Lifecycle of one orbit; isMissionExecuting treats START, PAUSE and RUNNING as active, and
     * toggleMission and startOrResumeMission choose their action from it.
     */
    public enum MissionState {
        NONE,
        START,
        PAUSE,
        RUNNING,
        STOP
    }
}
