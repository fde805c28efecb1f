/*
 * Base for the waypoint planning modes. It keeps the ordered waypoint and focus-point maps, draws
 * their markers and curved paths on the map, and passes mission-specific work to a MissionHost
 * that the subclass creates in the constructor. Mission list actions (open, copy, rename, delete,
 * share, cache) run through the MissionDataSource repository on an IO thread and report back on
 * the main thread through showErrorToast and the mission list panel. File import starts from a
 * system picker launched with a request code, and the picked KML or shapefile data returns through
 * panels whose callbacks draw polygons or apply a route to the host. Before a route is used,
 * filterWaypoints expands curved corners into extra waypoints and linkWaypoints renumbers them,
 * while aimAtFocusPoint and updateFocusHeading derive heading and gimbal pitch toward camera focus
 * points.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.example.base.dataModel.RainbowWaypointTurnMode;
import com.google.android.gms.maps.model.LatLng;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.data.shpFile.LocalShpManager;
import mobi.selrorex.drone.data.shpFile.ParsingShpManager;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.ui.dialog.KmzDialogHelper;
import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.ui.home.view.DrawPathView;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.StorageUtils;

import org.json.JSONObject;

import unnamed.FileSharingUtil;
import unnamed.FlightControllerHelper;
import unnamed.CameraStateInfo;
import unnamed.CloudMission;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.ExtendDistanceView;
import unnamed.AircraftStatus;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.KmlImportCallback;
import unnamed.KmlImportFile;
import unnamed.KmlImportMission;
import unnamed.KmlImportOptions;
import unnamed.KmlImportPoint;
import unnamed.KmlImportPolygon;
import unnamed.KmlImportShapes;
import unnamed.LinearAreaPathMissionConfig;
import unnamed.LinearOrbitObliqueConfig;
import unnamed.MissionCalculator;
import unnamed.MissionSource;
import mobi.selrorex.drone.ui.home.Progress;
import unnamed.RainbowPathBuilder;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ToastHelper;
import unnamed.TutorialManager;
import unnamed.UnitConverter;
import unnamed.TileInfo;
import unnamed.Waypoint2;
import unnamed.WaypointLabels;
import unnamed.WaypointSettings;

/**
 * Subclasses supply the waypoint copy, the route type switch, the host and the flying check.
 * repository, drawable, mainHandler, parent and missionDialog are never assigned in this class, so
 * they must be set before the methods that use them run.
 */
public abstract class AbstractWaypointMode extends BaseMode implements MissionListPanel.MissionActionListener {
    /**
     * These are the request codes given to startActivityForResult; handleShpResult accepts a
     * result only when its code equals shpRequestCode, and the KMZ picker uses its own literal
     * code instead of a field.
     */
    public static int kmlRequestCode = 2022;
    public static int shpRequestCode = 2023;
    public static int anyFileRequestCode = 2021;
    public MissionDataSource repository;
    public MapMode currentMapMode;
    public MissionStartDialog progressController;
    public WaypointSettingDialog waypointSettingDialog;
    public WaypointEditPanel waypointEditPanel;
    public WaypointEditor waypointEditor;
    public OverlayDialogView settingPanel;
    public AreaPathPlanView planPanel;
    public AltitudeSettingDialog altitudeSettingDialog;
    public ObliqueMissionSettingView obliqueMissionSettingView;
    public FacadeMissionPanel facadeMissionPanel;
    public WaypointSettingsView waypointSettingsView;
    public ObliqueRouteDialog orbitSlantSettingDialog;
    public WaypointSettingsDialog waypointSettingsDialog;
    public MissionListPanel missionDialog;
    public ExtendDistanceView extendDistanceView;
    public RouteModeDialog routeModeDialog;
    public ExtendDistanceSettingView extendFlyView;
    public KmlImportDialog areaPlanDialog;
    public WaypointSpeedRangeView waypointAltitudeView;
    public DrawPathView.PathPoint[] pathPoints;
    public KmlImportPanel kmlPanel;
    /**
     * setPendingFile sets pendingUri, pendingStream and pendingFileName together.
     */
    public Uri pendingUri;
    public InputStream pendingStream;
    public RelativeLayout parent;
    public Runnable pendingAction;
    public boolean editMode;
    public BitmapManager drawable;
    public MaterialDialog progressDialog;
    public Handler mainHandler;
    public long lastPointTime;
    public int waypointCount;
    public float zoomRate;
    public WaypointMissionExecutor.MissionStateListener missionMonitor;
    public RelativeLayout rootView;
    public DrawPathView pathView;
    public Disposable openFileDisposable = null;
    public Disposable loadFileDisposable = null;
    public boolean pointSelected = false;
    /**
     * Starts at NONE; no method in this class changes it.
     */
    public WayPointState waypointState = WayPointState.NONE;
    public int currentStep = 1;
    /**
     * These two values are fixed in the constructor and never changed afterwards.
     */
    public final String localSource;
    public final String cloudSource;
    public MissionSource currentData;
    public boolean hadFeedback;
    public List selection;
    public String pendingFileName;
    public Disposable saveDisposable;
    /**
     * Waypoints are keyed by the label that formatWaypointLabel builds from their 1-based index.
     * Insertion order is flight order, and the neighbour lookups in refreshCurvePaths rely on each
     * TileInfo index matching its label with no gaps.
     */
    public Map cachedMarkers;
    public Map<String, TileInfo> waypoints;
    /**
     * Camera focus points are keyed by formatFocusLabel of the index that waypoints store through
     * setFocusIndex.
     */
    public Map<String, CameraFocusPoint> cameraPoints;
    public List missionList;
    public boolean needInit;
    public boolean manualMode;
    public int selectedIndex;
    public String defaultName;
    public int pointSequence;
    /**
     * Filled by updateFocusHeading with each waypoint it aimed and the focus point it was aimed
     * at.
     */
    public Map<Waypoint2, CameraFocusPoint> pointToFocusMap;
    /**
     * This local config is read by refreshCurvePaths, removeCurvePaths, updateFocusHeading and
     * aimAtFocusPoint. filterWaypoints and copyWaypointMap read the host's config and map instead,
     * which may be different objects.
     */
    public WaypointSettings flightPathConfig;
    public AreaPathMissionConfig areaPathConfig;
    public LinearAreaPathMissionConfig curveConfig;
    public AreaPathMissionConfig cameraConfig;
    public MultiPassMissionConfig cameraOptions;
    public SurroundMissionConfig surroundConfig;
    public FacadeMissionConfig facadeConfig;
    public AreaWaypointMissionConfig pathConfig;
    public LinearOrbitObliqueConfig lockConfig;
    public CaptureMissionConfig missionState;
    public KmlImportOptions routeConfig;
    public int labelBaseIndex;
    public MissionHost missionHost;
    /**
     * Passed to each new KML panel in createRouteView.
     */
    public WaypointMode.RouteMode routeMode;

    public AbstractWaypointMode(Activity activity, MapManager mapManager) {
        super(activity);
        localSource = "local";
        cloudSource = "cloud";
        currentData = null;
        hadFeedback = false;
        selection = new ArrayList<>();
        pendingFileName = "";
        saveDisposable = null;
        cachedMarkers = new HashMap<>();
        waypoints = new LinkedHashMap<>();
        cameraPoints = new LinkedHashMap<>();
        missionList = new ArrayList<>();
        needInit = true;
        manualMode = false;
        selectedIndex = -1;
        defaultName = "";
        pointSequence = -1;
        pointToFocusMap = new LinkedHashMap<>();
        flightPathConfig = new WaypointSettings();
        areaPathConfig = new AreaPathMissionConfig();
        curveConfig = new LinearAreaPathMissionConfig();
        cameraConfig = new AreaPathMissionConfig();
        cameraOptions = new MultiPassMissionConfig();
        surroundConfig = new SurroundMissionConfig();
        facadeConfig = new FacadeMissionConfig();
        pathConfig = new AreaWaypointMissionConfig();
        lockConfig = new LinearOrbitObliqueConfig();
        missionState = new CaptureMissionConfig();
        routeConfig = new KmlImportOptions();
        labelBaseIndex = 1;
        // createMissionHost runs inside this constructor. A subclass override therefore runs
        // before the subclass's own field initializers and constructor body, and before mapManager
        // is assigned two lines below.
        missionHost = createMissionHost();
        routeMode = WaypointMode.RouteMode.WayPoint;
        this.mapManager = mapManager;
    }

    /**
     * Callback for sync step 1. A non-empty result is stored as the cloud mission's scan line and
     * ends the step; an empty or null one fails it, which stops the steps after it. Returns null
     * only to satisfy Function1.
     */
    public static Void onScanLineLoaded(CloudMission cloudMission, ObservableEmitter emitter, String result) {
        if (!TextUtils.isEmpty(result)) {
            cloudMission.setWebScanLine(result);
            emitter.onComplete();
        } else {
            emitter.onError(null);
        }
        return null;
    }

    /**
     * Same contract for sync step 2, storing the result as the mission's waypoints.
     */
    public static Void onWaypointsLoaded(CloudMission cloudMission, ObservableEmitter emitter, String result) {
        if (!TextUtils.isEmpty(result)) {
            cloudMission.setWebWaypoints(result);
            emitter.onComplete();
        } else {
            emitter.onError(null);
        }
        return null;
    }

    /**
     * Step 3 ends only when the repository write reports true; false fails it.
     */
    public static void onSaveStepResult(ObservableEmitter emitter, Boolean result) {
        if (result) {
            emitter.onComplete();
        } else {
            emitter.onError(null);
        }
    }

    /**
     * The repository's throwable is not forwarded, so the sync observer sees only that the step
     * failed.
     */
    public static void onSaveStepError(ObservableEmitter emitter, Throwable error) {
        emitter.onError(null);
    }

    /**
     * These accessor and toast pairs let the anonymous callbacks and MissionResultObserver reach
     * the activity, mapManager and mainHandler. Every toast helper passes its string resource to
     * showErrorToast, for success and failure alike.
     */
    public static Activity activityForDeleteSuccess(AbstractWaypointMode mode) {
        return mode.activity;
    }

    public static void toastDeleteSuccess(AbstractWaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity activityForSyncComplete(AbstractWaypointMode mode) {
        return mode.activity;
    }

    public static void toastSyncComplete(AbstractWaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity activityForSyncError(AbstractWaypointMode mode) {
        return mode.activity;
    }

    public static void toastSyncError(AbstractWaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity activityForDeleteFailure(AbstractWaypointMode mode) {
        return mode.activity;
    }

    /**
     * Handler for every button of the dialog from showWarningDialog; it takes no action.
     */
    public static void onWarningConfirmed(MaterialDialog dialog, DialogAction action) {
    }

    public static void toastDeleteFailure(AbstractWaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    public static Activity activityForDeleteError(AbstractWaypointMode mode) {
        return mode.activity;
    }

    public static void toastDeleteError(AbstractWaypointMode mode, Activity activity, int message) {
        mode.showErrorToast(activity, message);
    }

    /**
     * openMission calls this for missions that are not web-mode; it does no work.
     */
    private void afterLocalMissionOpened() {
    }

    public static MapManager mapManagerForShpImport(AbstractWaypointMode mode) {
        return mode.mapManager;
    }

    public static MapManager mapManagerForRouteImport(AbstractWaypointMode mode) {
        return mode.mapManager;
    }

    public static Handler handlerForSyncError(AbstractWaypointMode mode) {
        return mode.mainHandler;
    }

    public static Handler handlerForSyncComplete(AbstractWaypointMode mode) {
        return mode.mainHandler;
    }

    /**
     * Builds a new TileInfo from copyWaypointState of the source's Waypoint2 and carries over the
     * calculate flag, index, enabled flag and focus index. Setting the copy's index or group id
     * therefore leaves the map's own entry untouched.
     */
    public final TileInfo getRouteWaypoint(TileInfo waypoint) {
        TileInfo waypoint2 = new TileInfo(copyWaypointState(waypoint.getInfo()), waypoint.isCalculate(), waypoint.getIndex());
        waypoint2.setEnabled(waypoint.isEnabled());
        waypoint2.setFocusIndex(waypoint.getFocusIndex());
        return waypoint2;
    }

    /**
     * Returns without opening a picker while flying, as the KML, KMZ and import-panel openers also
     * do; importTasks has no such check.
     */
    public void openShpFileChooser() {
        if (isFlyingNow()) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // EXTRA_MIME_TYPES lets the picker offer either listed type even though setType is the
        // wildcard.
        String[] mimetypes = {"application/octet-stream", "application/x-qgis"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        intent.addCategory(Intent.CATEGORY_OPENABLE);

        // several files of one shapefile set are picked together
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);

        // handleShpResult accepts the result only when it arrives with this request code.
        activity.startActivityForResult(intent, shpRequestCode);
        Toast.makeText(activity, activity.getResources().getString(R.string.please_select_shp_files), Toast.LENGTH_LONG).show();
    }

    /**
     * Builds an order-preserving copy of the host's waypoint map, not the waypoints field. Each
     * label is kept and each value is copied with getRouteWaypoint, so filterWaypoints can regroup
     * and relabel without changing the planned route.
     */
    public Map<String, TileInfo> copyWaypointMap() {
        Map<String, TileInfo> wayPointMap2 = new LinkedHashMap<>();
        for (Map.Entry<String, TileInfo> entry : ((Map<String, TileInfo>) getWaypointMap()).entrySet()) {
            wayPointMap2.put(entry.getKey(), getRouteWaypoint(entry.getValue()));
        }
        return wayPointMap2;
    }

    /**
     * Redraws one marker with the number parsed from the end of its label and the altitude. An
     * empty label, or a label with no waypoint or no Waypoint2, is ignored. Height is truncated to
     * whole metres before any conversion, so 30.7 m shows as 30, or as 98 in imperial units (30 m
     * ≈ 98.4 ft).
     */
    public void refreshWaypointMarker(String label) {
        if (TextUtils.isEmpty(label)) {
            return;
        }
        TileInfo waypoint = waypoints.get(label);
        if (waypoint != null && waypoint.getInfo() != null) {
            int altitude = (int) waypoint.getInfo().height;
            UnitConverter converter = UnitConverter.instance;
            int shownAltitude = converter.isImperialUnit() ? (int) converter.mToFt(altitude) : altitude;
            mapManager.updateMarker(label, waypoints.get(label).getPosition(),
                    drawable.obtainWayPointMarkerIcon(String.valueOf(WaypointLabels.parseLastInt(label)), activity, "way_point_drawable", String.valueOf(shownAltitude)),
                    waypoints.get(label).getInfo().heading);
        }
    }

    /**
     * Always uses the fixed id area_plan_polygon with the authorize fill and stroke colours.
     */
    public void drawAreaPolygon(List list) {
        int fillColor = activity.getResources().getColor(R.color.aircraft_authorize_fill);
        int strokeColor = activity.getResources().getColor(R.color.aircraft_authorize_storke);
        mapManager.addPolygonZone("area_plan_polygon", list, 8, fillColor, strokeColor);
    }

    /**
     * Works only in CURVED mode. Each waypoint except the first and the last gets a path built
     * from itself and its neighbours, found by the labels of index-1 and index+1; the last
     * waypoint is the one whose index equals the map size. The path is drawn under the id
     * waypoint_curvepath plus its label, so for waypoints 1 to 4 only 2 and 3 get paths.
     */
    public void refreshCurvePaths(boolean arc) {
        if (flightPathConfig.flightPathMode != RainbowWaypointMissionFlightPathMode.CURVED) {
            return;
        }

        for (String title : waypoints.keySet()) {
            TileInfo waypoint2 = waypoints.get(title);
            if (waypoint2 != null && waypoint2.getIndex() != 1 && waypoint2.getIndex() != waypoints.size()) {
                String predecessorLabel = formatWaypointLabel(waypoint2.getIndex() - 1);
                String successorLabel = formatWaypointLabel(waypoint2.getIndex() + 1);
                DrawPathView.PathPoint[] points = RainbowPathBuilder.INSTANCE.buildRainbowPath(mapManager, waypoints.get(title), waypoints.get(predecessorLabel), waypoints.get(successorLabel), arc);
                mapManager.addPath("waypoint_curvepath" + title, points);
            }
        }
    }

    /**
     * Loads the mission with the repository flag set to true. A CloudMission result then goes
     * through the three-step sync in onCloudMissionLoaded; any other result type leads to nothing.
     */
    @Override
    public void cacheMission(LocalMission mission) {
        repository.loadMission(mission, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onCloudMissionLoaded(mission, data), th -> onCloudMissionError(th));
    }

    /**
     * Compares by identity, so an equal copy such as one from getRouteWaypoint is not found.
     * Returns an empty string when nothing matches.
     */
    public String findWaypointCode(TileInfo waypoint) {
        for (String id : waypoints.keySet()) {
            if (waypoints.get(id) == waypoint) {
                return id;
            }
        }
        return "";
    }

    public void refreshEachPolyline() {
        mapManager.updatePolyline("waypoint");
    }

    /**
     * Gives the truncated distance in metres from point to the waypoint labelled with the map's
     * size, which is the last one when labels run 1..n. The map must not be empty: a missing label
     * gives null, and getPosition then throws.
     */
    public int distanceToLastWaypoint(GeoPoint point) {
        String label = formatWaypointLabel(waypoints.size());
        return Float.valueOf(DistanceUtils.distance(point, waypoints.get(label).getPosition())).intValue();
    }

    public void refreshAllWaypointMarkers() {
        for (String label : waypoints.keySet()) {
            refreshWaypointMarker(label);
        }
    }

    /**
     * Returns 0 when there is no flight controller state or no aircraft location; otherwise the
     * altitude is truncated to an int.
     */
    public int getAircraftHeight() {
        FlightControllerHelper controller = FlightControllerHelper.INSTANCE;
        if (controller.getFlightControllerState() != null && controller.getFlightControllerState().getAircraftLocation() != null) {
            return (int) controller.getFlightControllerState().getAircraftLocation().getAltitude();
        }
        return 0;
    }

    /**
     * Built by the same helper as waypoint labels but with 1 as the last argument instead of 0;
     * cameraPoints keys must be made this way.
     */
    public String formatFocusLabel(int index) {
        return WaypointLabels.waypointLabelWithContext(activity, index, 1);
    }

    /**
     * On true, the mission panel entry is renamed. Both outcomes report through showErrorToast.
     */
    @Override
    public void renameMissionEntry(LocalMission mission, String newName, boolean cloud) {
        repository.renameMission(mission, mission.getType(), newName, cloud).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> onUploadResult(mission, newName, r), th -> onUploadError(th));
    }

    public String getUserId() {
        return RainbowApp.getUserIdOrEmpty();
    }

    @Override
    public void resetTabs() {
        LocalMissionManager.getInstance(activity).notifyRefresh();
    }

    /**
     * Expands every curved corner after {@code startIndex} into intermediate waypoints and relabels the result.
     */
    public Map<String, TileInfo> filterWaypoints(int startIndex) {
        // Works on copies, so the planned route keeps its labels and indices. result gets fresh
        // consecutive labels starting at 1.
        Map<String, TileInfo> source = copyWaypointMap();
        Map<String, TileInfo> result = new LinkedHashMap<>();
        WaypointSettings settings = getFlightPathConfig();
        // minimum spacing between two generated curve points
        float minSpacing = settings.autoFlightSpeed * 3.0F / 2.0F;
        // Example: autoFlightSpeed 10 gives 15 m. In interval-capture mode a shoot distance of 4
        // gives 10 instead.
        if (WaypointMissionExecutor.getInstance().isIntervalCaptureMode(settings)) {
            minSpacing = 2.5F * WaypointMissionExecutor.getInstance().getShootDistance(settings);
        }
        int index = 1;
        for (String label : source.keySet()) {
            TileInfo waypoint = source.get(label);
            // Corners are expanded only for waypoints past startIndex and never for the last one.
            // Every waypoint that is not expanded keeps its object and takes its own index as
            // group id.
            if (waypoint != null && waypoint.getIndex() > startIndex && waypoint.getIndex() != source.size()) {
                String prevLabel = formatWaypointLabel(waypoint.getIndex() - 1);
                String nextLabel = formatWaypointLabel(waypoint.getIndex() + 1);
                TileInfo[] curvePoints;
                // A null path, an exception from the builder or an empty point array all fall back
                // to keeping the waypoint as it is, like the else branch.
                try {
                    RainbowPathBuilder builder = RainbowPathBuilder.INSTANCE;
                    DrawPathView.PathPoint[] path = builder.buildRainbowPath(mapManager, source.get(label), source.get(prevLabel), source.get(nextLabel), true);
                    if (path == null) {
                        waypoint.setGroupId(waypoint.getIndex());
                        result.put(formatWaypointLabel(index), waypoint);
                        index++;
                        continue;
                    }
                    curvePoints = builder.buildWaypoints(mapManager, source.get(label), path);
                } catch (Exception e) {
                    waypoint.setGroupId(waypoint.getIndex());
                    result.put(formatWaypointLabel(index), waypoint);
                    index++;
                    continue;
                }
                if (curvePoints.length <= 0) {
                    waypoint.setGroupId(waypoint.getIndex());
                    result.put(formatWaypointLabel(index), waypoint);
                    index++;
                    continue;
                }
                // Keeps the first curve point, then only points at least minSpacing from the last
                // kept one. With 15 m spacing and points 0, 6, 12 and 18 m from the first, only 0
                // and 18 are kept. Each kept point takes the corner's heading, gimbal pitch and
                // focus index, is marked continuous, and takes the corner's index as group id.
                TileInfo lastAdded = null;
                int next = index;
                for (int k = 0; k < curvePoints.length; k++) {
                    float distance = lastAdded != null ? DistanceUtils.distance(lastAdded.getPosition(), curvePoints[k].getPosition()) : 0.0F;
                    if (lastAdded == null || !(distance < minSpacing)) {
                        curvePoints[k].getInfo().heading = source.get(label).getInfo().heading;
                        curvePoints[k].getInfo().gimbalPitch = source.get(label).getInfo().gimbalPitch;
                        curvePoints[k].setFocusIndex(waypoint.getFocusIndex());
                        curvePoints[k].setContinuous(true);
                        curvePoints[k].setGroupId(waypoint.getIndex());
                        result.put(formatWaypointLabel(next), curvePoints[k]);
                        lastAdded = curvePoints[k];
                        next++;
                    }
                }
                // The kept point halfway through the run takes the corner's actions and is flagged
                // as the mid point. With index 3 and next 8 (five kept points), it is label 3 +
                // 5/2 = 5.
                TileInfo middle = result.get(formatWaypointLabel(index + (next - index) / 2));
                if (middle != null && middle.getInfo() != null) {
                    middle.getInfo().actions = waypoint.getInfo().actions;
                    middle.setMidPoint(true);
                }
                // Runs over every generated point, kept or not; kept points are the same objects
                // as in result, so their heading is rewritten here. Points with a focus point aim
                // at it. Otherwise, in AUTO heading mode, each point faces the next generated
                // point and the last takes the corner's heading.
                for (int k = 0; k < curvePoints.length; k++) {
                    CameraFocusPoint focusPoint = cameraPoints.get(formatFocusLabel(curvePoints[k].getFocusIndex()));
                    if (focusPoint != null) {
                        aimAtFocusPoint(curvePoints[k].getInfo(), focusPoint);
                    } else if (getFlightPathConfig().headingMode == RainbowWaypointMissionHeadingMode.AUTO) {
                        if (k + 1 < curvePoints.length) {
                            TileInfo current = curvePoints[k];
                            TileInfo following = curvePoints[k + 1];
                            float bearing = (float) WaypointMissionExecutor.getInstance().computeBearing(current.getPosition(), following.getPosition());
                            curvePoints[k].getInfo().heading = (int) bearing;
                        } else if (waypoint.getInfo() != null) {
                            curvePoints[k].getInfo().heading = waypoint.getInfo().heading;
                        }
                    }
                }
                // Advances by the number of kept points, so the next waypoint's label follows the
                // run.
                index = next;
            } else {
                waypoint.setGroupId(waypoint.getIndex());
                result.put(formatWaypointLabel(index), waypoint);
                index++;
            }
        }
        // Sets each TileInfo index to its position in result, so indices match the new labels.
        linkWaypoints(result);
        return result;
    }

    /**
     * Callers store the result as a gimbal pitch in degrees toward a target. With altitude 50,
     * target 0 and distance 50, atan(1) = 45 and 45 - 90 gives -45, tilted down. Equal heights
     * give 0, and a target directly below gives -90. Looking up is capped at 20: altitude 0,
     * target 50 and distance 50 give 45, cut to 20.
     */
    public float computeHeading(float altitude, float targetAltitude, float distance) {
        float orientation;
        if (altitude > targetAltitude) {
            orientation = (float) (Math.toDegrees(Math.atan(distance / (altitude - targetAltitude))) - 90.0);
        } else if (altitude == targetAltitude) {
            orientation = 0.0F;
        } else {
            orientation = (float) (90.0 - Math.toDegrees(Math.atan(distance / (targetAltitude - altitude))));
            if (orientation > 20.0F) {
                orientation = 20.0F;
            }
        }
        return orientation;
    }

    /**
     * Launches the shapefile picker and, at the same moment, shows the shapefile import dialog;
     * handleShpResult refreshes that dialog's list once the files are stored.
     */
    @Override
    public void importShp() {
        openShpFileChooser();
        showNoFlyWarning();
    }

    /**
     * Gives the label for a 1-based waypoint index. Every key in waypoints and in filterWaypoints'
     * result is built this way, so labels and indices must stay consistent through this method.
     */
    public String formatWaypointLabel(int index) {
        return WaypointLabels.waypointLabelWithContext(activity, index, 0);
    }

    /**
     * Collects the listed missions' files on an IO thread and passes them to FileSharingUtil on
     * the main thread.
     */
    @Override
    public void shareMissions(List list, boolean cloud) {
        repository.collectMissionFiles(list, missionHost.getMissionType(), cloud, true).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(missions -> onLoadList(missions), th -> onLoadListError(th));
    }

    /**
     * The host's settings and map are what filterWaypoints, copyWaypointMap and drawKmlMission
     * read, not the local flightPathConfig and waypoints fields.
     */
    public WaypointSettings getFlightPathConfig() {
        return missionHost.getFlightPathConfig();
    }

    public Map getWaypointMap() {
        return missionHost.getWaypointMap();
    }

    /**
     * Dismisses each panel field that is set and leaves the field pointing at the dismissed
     * object. kmlPanel and missionDialog are not touched.
     */
    public void dismissAllPanels() {
        if (progressController != null) {
            progressController.dismiss();
        }
        if (waypointSettingDialog != null) {
            waypointSettingDialog.dismiss();
        }
        if (waypointEditPanel != null) {
            waypointEditPanel.dismiss();
        }
        if (waypointEditor != null) {
            waypointEditor.dismiss();
        }
        if (altitudeSettingDialog != null) {
            altitudeSettingDialog.dismiss();
        }
        if (orbitSlantSettingDialog != null) {
            orbitSlantSettingDialog.dismiss();
        }
        OverlayDialogView panel = settingPanel;
        if (panel != null) {
            panel.dismiss();
        }
        OverlayDialogView areaPanel = planPanel;
        if (areaPanel != null) {
            areaPanel.dismiss();
        }
        OverlayDialogView obliquePanel = obliqueMissionSettingView;
        if (obliquePanel != null) {
            obliquePanel.dismiss();
        }
        OverlayDialogView facadePanel = facadeMissionPanel;
        if (facadePanel != null) {
            facadePanel.dismiss();
        }
        OverlayDialogView settingsView = waypointSettingsView;
        if (settingsView != null) {
            settingsView.dismiss();
        }
        OverlayDialogView settingsDialog = waypointSettingsDialog;
        if (settingsDialog != null) {
            settingsDialog.dismiss();
        }
        OverlayDialogView distanceView = extendDistanceView;
        if (distanceView != null) {
            distanceView.dismiss();
        }
        OverlayDialogView flyView = extendFlyView;
        if (flyView != null) {
            flyView.dismiss();
        }
        OverlayDialogView altitudeView = waypointAltitudeView;
        if (altitudeView != null) {
            altitudeView.dismiss();
        }
        if (routeModeDialog != null) {
            routeModeDialog.dismiss();
        }
        if (areaPlanDialog != null) {
            areaPlanDialog.dismiss();
        }
    }

    /**
     * When connected with no active trial, only the connect warning is shown and the loaded data
     * is not applied. Otherwise the host loads the data, stores it and takes the name.
     */
    public void onSaveSuccess(String name, MissionSource data) {
        if (RainbowApp.isConnected() && !isTrialActive()) {
            ToastHelper.instance.showResTextWithDuration(R.string.connect_warn, Toast.LENGTH_LONG);
            return;
        }
        showErrorToast(activity, R.string.successful);
        missionHost.loadMission(data);
        missionHost.setMissionData(data);
        setPendingName(name);
    }

    /**
     * Issues one delete per mission. Each result arrives on its own, and only the missions that
     * were deleted are removed from the panel. The unchecked cast expects a list of LocalMission.
     */
    @Override
    public void removeMissions(List list, boolean cloud) {
        for (LocalMission mission : (List<LocalMission>) list) {
            repository.deleteMission(mission, mission.getType(), cloud).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> onMissionSaveResult(mission, r), th -> onDeleteError(th));
        }
    }

    /**
     * Replaces any existing KML panel with a new one tied to parent and the current routeMode. Its
     * callbacks draw a file's polygons, open the KML picker, apply a picked mission to the host,
     * and store display choices.
     */
    public void createRouteView() {
        if (kmlPanel != null) {
            kmlPanel.dismiss();
        }

        kmlPanel = new KmlImportPanel(activity);
        kmlPanel.setRootView(parent);
        kmlPanel.setCurrentRouteMode(routeMode);
        kmlPanel.setCallback(new KmlImportCallback() {
            @Override
            public void onDrawRoutes(KmlImportOptions options, KmlImportFile file, boolean convert, boolean showLabels, int lineWidth, int fillColor, int strokeColor, int selectedFillColor) {
                AbstractWaypointMode.this.drawKmlMission(options, file, convert, showLabels, lineWidth, fillColor, strokeColor, selectedFillColor);
            }

            @Override
            public void openFile() {
                AbstractWaypointMode.this.openKmlChooser();
            }

            @Override
            public void onMissionLoaded(KmlImportMission mission, boolean cloud) {
                KmlImportShapes missionShape = mission.getShapes();
                AbstractWaypointMode.this.missionHost.applyRoute(missionShape, cloud);
                // Moves the camera to the first point of the mission's shapes, converted for the
                // current map; the shapes must contain at least one point.
                GeoPoint result = AbstractWaypointMode.this.convertCoordinate(((KmlImportPoint) missionShape.getPoints().get(0)).getPosition(), cloud);
                AbstractWaypointMode.mapManagerForRouteImport(AbstractWaypointMode.this).camera2Position("KmlPoint", result, true);
            }

            @Override
            public void onSelectionChanged(KmlImportFile file, boolean cloud, int lineWidth, int fillColor, int strokeColor, int selectedFillColor, int textColor) {
                // Display choices are kept only when the host's settings are KmlImportOptions; any
                // other config ignores them.
                WaypointSettings settings = AbstractWaypointMode.this.missionHost.getFlightPathConfig();
                if (settings instanceof KmlImportOptions) {
                    KmlImportOptions options = (KmlImportOptions) settings;
                    options.setFilePath(file.getFilePath());
                    options.setCloud(cloud);
                    options.setLineWidth(lineWidth);
                    options.setFillColor(fillColor);
                    options.setStrokeColor(strokeColor);
                    options.setTextColor(textColor);
                    options.setSelectedFillColor(selectedFillColor);
                }
            }
        });
        kmlPanel.initContent();
    }

    public void openKmlChooser() {
        if (isFlyingNow()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        // Offers KML and KMZ documents; the results come back under kmlRequestCode.
        String[] mimetypes = {"application/vnd.google-earth.kml+xml", "application/vnd.google-earth.kmz"};
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimetypes);

        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, kmlRequestCode);
    }

    public void openKmzChooser() {
        if (isFlyingNow()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/vnd.google-earth.kmz");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // KMZ picks come back with this literal request code, not one of the static fields.
        activity.startActivityForResult(intent, 110014);
    }

    public final void onDeleteError(Throwable error) {
        showErrorToast(activity, R.string.fail);
    }

    /**
     * Delete result handler: reports either outcome, and removes the entry from the panel only on
     * true.
     */
    public final void onMissionSaveResult(LocalMission mission, Boolean r) {
        showErrorToast(activity, r.booleanValue() ? R.string.successful : R.string.fail);
        if (r) {
            missionDialog.removeMission(mission);
        }
    }

    /**
     * Load success handler for openMission; result is the name that was passed to openMission.
     */
    public final void onMissionSaved(String result, MissionSource data) {
        onSaveSuccess(result, data);
    }

    /**
     * These two messages mark a stored mission that is empty or absent. For them, no failure is
     * shown: the map overlays are reset and the name is still kept.
     */
    public final void onSaveError(String result, Throwable error) {
        if (!TextUtils.equals(error.getMessage(), "mission is empty!")
                && !TextUtils.equals("not exist the mission", error.getMessage())) {
            showErrorToast(activity, R.string.fail);
        } else {
            resetMapOverlays();
            setPendingName(result);
        }
    }

    @Override
    public void importTasks() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("application/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, anyFileRequestCode);
    }

    // step 1 loads the scan line, step 2 the waypoints, step 3 stores the mission locally
    public final void runSyncStep(Integer step, MissionCloudClient client, CloudMission cloudMission, LocalMission mission,
            ObservableEmitter emitter) {
        int value = step;
        if (value == 1) {
            client.reportMissionAsync(cloudMission.getWebMission(), (Function1<String, Void>) s -> onScanLineLoaded(cloudMission, emitter, s));
        } else if (value == 2) {
            client.reportMissionStatusAsync(cloudMission.getWebMission(), (Function1<String, Void>) s -> onWaypointsLoaded(cloudMission, emitter, s));
        } else if (value == 3) {
            // Writes to the mission's existing path the cloud mission's JSON, which by now holds
            // the scan line and waypoints set in steps 1 and 2.
            repository.writeMission(mission.getPath(), cloudMission.toJson(), mission.getType(), false, true).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> onSaveStepResult(emitter, r), th -> onSaveStepError(emitter, th));
        }
    }

    /**
     * Wraps one step in an Observable that emits no items and only completes or fails, so
     * concatMap waits for it before starting the next step.
     */
    public final ObservableSource createSyncStep(MissionCloudClient client, CloudMission cloudMission, LocalMission mission, Integer step) {
        return Observable.create(emitter -> runSyncStep(step, client, cloudMission, mission, emitter));
    }

    /**
     * Steps 1, 2 and 3 run strictly in sequence through concatMap; the first failure stops the
     * chain, and MissionResultObserver reports once for the whole run. The chain is not subscribed
     * on a scheduler, so step 1 is started on the thread that calls this method, which is the main
     * thread when called from cacheMission.
     */
    public final void onCloudMissionLoaded(LocalMission mission, MissionSource data) {
        if (data instanceof CloudMission) {
            CloudMission cloudMission = (CloudMission) data;
            MissionCloudClient client = new MissionCloudClient();
            Observable.fromArray(new Integer[]{1, 2, 3}).concatMap(step -> createSyncStep(client, cloudMission, mission, step))
                    .subscribe(new MissionResultObserver(this));
        }
    }

    public final void onCloudMissionError(Throwable error) {
        showErrorToast(activity, R.string.fail);
    }

    /**
     * Copy result handler; result is the new file name. Success is reported first. The entry is
     * then inserted at pos only if that file exists in the type's directory, with import records
     * using the local record path; otherwise a failure is reported after the success.
     */
    public final void onDownloadSuccess(LocalMission mission, boolean cloud, int pos, String result) {
        showErrorToast(activity, R.string.successful);
        String dir = mission.getType() == LocalMissionManager.MissionType.LOCAL_IMPORT_RECORD ? LocalMissionManager.buildLocalRecordPath()
                : LocalMissionManager.getInstance(activity).getMissionDir(mission.getType(), cloud);
        if (new File(dir, result).exists()) {
            mission.setPath(result);
            missionDialog.addMission(mission, pos);
        } else {
            showErrorToast(activity, R.string.fail);
        }
    }

    public final void onDownloadError(Throwable error) {
        showErrorToast(activity, R.string.fail);
    }

    /**
     * Rename result handler: reports either outcome, and renames the panel entry only on true.
     */
    public final void onUploadResult(LocalMission mission, String newName, Boolean r) {
        showErrorToast(activity, r.booleanValue() ? R.string.successful : R.string.fail);
        if (r) {
            missionDialog.renameMission(mission, newName);
        }
    }

    public final void onUploadError(Throwable error) {
        showErrorToast(activity, R.string.fail);
    }

    public final void onLoadList(List list) {
        FileSharingUtil.getInstance().shareFiles(activity, list);
    }

    public final void onLoadListError(Throwable th) {
        showErrorToast(activity, R.string.fail);
    }

    @Override
    public void copyMission(LocalMission mission, int pos, boolean cloud) {
        repository.copyMission(mission, mission.getType(), cloud).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onDownloadSuccess(mission, cloud, pos, result), th -> onDownloadError(th));
    }

    /**
     * Draws the polygons of the file's missions, up to limit missions that drew something. When
     * VipGate.isPremium() is true, a notice is shown and the limit becomes 3. When options is
     * given, its patch list is cleared and refilled with the drawn missions in file order.
     */
    public void drawKmlMission(KmlImportOptions options, KmlImportFile file, boolean convert, boolean showLabels, int lineWidth, int fillColor, int strokeColor, int selectedFillColor) {
        int limit = file.getMissions().size();
        if (VipGate.isPremium()) {
            Toast.makeText(activity, R.string.non_pro_polygon_limit, Toast.LENGTH_LONG).show();
            limit = 3;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_start);
        GeoPoint firstPoint = null;
        List selectedMissions;
        if (options != null) {
            selectedMissions = options.getPatches();
            selectedMissions.clear();
        } else {
            selectedMissions = null;
        }
        for (KmlImportMission mission : (List<KmlImportMission>) file.getMissions()) {
            List polygons = mission.getShapes().getPolygons();
            List converted = new ArrayList<>();
            // With convert set, each point is copied with a converted position, keeping height and
            // description, so the file's own polygons stay unchanged.
            if (convert) {
                for (KmlImportPolygon polygon : (List<KmlImportPolygon>) polygons) {
                    List points = polygon.getPoints();
                    List convertedPoints = new ArrayList<>();
                    for (int k = 0; k < points.size(); k++) {
                        KmlImportPoint point = (KmlImportPoint) points.get(k);
                        KmlImportPoint pointCopy = new KmlImportPoint();
                        pointCopy.setPosition(convertCoordinate(point.getPosition(), true));
                        pointCopy.setHeight(point.getHeight());
                        pointCopy.setDescription(point.getDescription());
                        convertedPoints.add(pointCopy);
                    }
                    KmlImportPolygon polygonCopy = new KmlImportPolygon();
                    polygonCopy.setName(polygon.getName());
                    polygonCopy.setPoints(convertedPoints);
                    converted.add(polygonCopy);
                }
                polygons = converted;
            }
            // Centroid start markers, keyed by polygon name, are added only when the host's
            // settings are KmlImportOptions.
            boolean showCentroid = missionHost.getFlightPathConfig() instanceof KmlImportOptions;
            boolean drawn = false;
            for (KmlImportPolygon polygon : (List<KmlImportPolygon>) polygons) {
                // Polygons with fewer than three points are skipped and do not count as drawn.
                if (polygon != null && polygon.getPoints().size() < 3) {
                    continue;
                }
                String name = polygon.getName();
                LandPatchItemInfo info;
                boolean selected = false;
                // The selected fill is used only when options holds an item of that polygon's name
                // marked selected.
                if (options != null && !options.getItemInfoMap().isEmpty() && (info = options.getItem(name)) != null && info.isSelected()) {
                    selected = true;
                }
                if (showCentroid) {
                    GeoPoint centroid = CoordinateUtils.getPointsCenter(polygon.getPoints());
                    if (centroid != null) {
                        mapManager.addMarker("land_patch_centroid_start-" + name, centroid, bitmap, 0.0F);
                    }
                }
                mapManager.drawKmlPolygon(polygon, selected ? selectedFillColor : fillColor, strokeColor, lineWidth);
                drawn = true;
            }
            // The camera target is the first point of the first polygon of the first mission that
            // has one, even if that polygon was skipped for having fewer than three points.
            if (firstPoint == null && !polygons.isEmpty() && !((KmlImportPolygon) polygons.get(0)).getPoints().isEmpty()) {
                firstPoint = ((KmlImportPoint) ((KmlImportPolygon) polygons.get(0)).getPoints().get(0)).getPosition();
            }
            if (drawn) {
                if (selectedMissions != null) {
                    selectedMissions.add(mission);
                }
                // Only drawn missions count against the limit; with limit 3 the loop stops after
                // the third mission that drew a polygon.
                if (--limit <= 0) {
                    break;
                }
            }
        }
        if (firstPoint != null) {
            mapManager.camera2Position("KmlPoint", firstPoint, true);
        }
    }

    /**
     * Closes the list, resolves import-record types from the subtitle, and switches the route type
     * before the mission data arrives from the asynchronous load.
     */
    @Override
    public void openMission(LocalMission mission, boolean cloud, String result) {
        if (missionDialog != null) {
            missionDialog.dismiss();
        }
        LocalMissionManager.MissionType type = mission.getType();
        if (type == LocalMissionManager.MissionType.CLOUD_IMPORT_RECORD) {
            type = LocalMissionManager.getInstance(activity).parseRouteTypeFromData(mission.getSubtitle());
        } else if (type == LocalMissionManager.MissionType.LOCAL_IMPORT_RECORD) {
            type = LocalMissionManager.getInstance(activity).parseRouteType(mission.getSubtitle());
            // the record type is replaced by the type of the imported route
            mission.setType(type);
        }
        setRouteType(MissionCalculator.toRouteMode(type));
        // Passes mission.getType(). For local import records this is the resolved type set above;
        // for cloud import records it is still the record type, because only the local variable
        // was changed.
        repository.loadMission(mission, mission.getType(), cloud).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> onMissionSaved(result, data), th -> onSaveError(result, th));
        if (!LocalMissionManager.MissionType.isWebModeMission(mission.getType())) {
            afterLocalMissionOpened();
        }
    }

    /**
     * Stores the three values together; no method in this class reads or closes the stream.
     */
    public void setPendingFile(Uri uri, InputStream stream, String fileName) {
        pendingUri = uri;
        pendingStream = stream;
        pendingFileName = fileName;
    }

    /**
     * Sets each TileInfo's index to its 1-based position in the map's iteration order, so the
     * order of the map decides the numbering.
     */
    public void linkWaypoints(Map<String, TileInfo> waypointMap) {
        int code = 1;
        GeoPoint locationPrev = null;
        for (String wayPointLabel : waypointMap.keySet()) {
            TileInfo location = waypointMap.get(wayPointLabel);
            if (locationPrev != null) {
                DistanceUtils.distance(location.getPosition(), locationPrev);
                DistanceUtils.getLatLngDistance(new LatLng(locationPrev.getLatitude(), locationPrev.getLongitude()), new LatLng(locationPrev.getLatitude(), location.getLongitude()));
                DistanceUtils.getLatLngDistance(new LatLng(locationPrev.getLatitude(), locationPrev.getLongitude()), new LatLng(location.getLatitude(), locationPrev.getLongitude()));
            }
            location.setIndex(code++);
            locationPrev = location.getPosition();
            int heading = (int) location.getInfo().heading;
        }
    }

    /**
     * Remove curve lines
     */
    public void removeCurvePaths() {
        // Returns in CURVED mode, so paths are removed only while another flight path mode is set.
        // The same rule as refreshCurvePaths, every waypoint except the first and the last,
        // chooses which ids are removed.
        if (flightPathConfig.flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
            return;
        }

        for (String title : waypoints.keySet()) {
            TileInfo waypointCurrent = waypoints.get(title);
            if (waypointCurrent != null && waypointCurrent.getIndex() != 1 && waypointCurrent.getIndex() != waypoints.size()) {
                mapManager.removePath("waypoint_curvepath" + title);
            }
        }
    }

    /** The name a mission was saved or opened under becomes the host's, which the next save and reload use. */
    public void setPendingName(String result) {
        defaultName = result;
        missionHost.setMissionName(result);
    }

    /**
     * Handles only successful shapefile picks that return ClipData. Every picked file must share
     * one base name, for example field.shp and field.dbf both give field; otherwise a toast asks
     * for files with the same name. Files are sorted into three slots by extension and copied into
     * the cache. The copies then go into the save directory that LocalShpManager gives for that
     * name, the cache copies are deleted, and the import dialog's list is refreshed.
     */
    public void handleShpResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == shpRequestCode && resultCode == Activity.RESULT_OK && data != null) {
            ClipData clipData = data.getClipData();
            String name;
            File firstFile;
            File secondFile;
            File thirdFile;
            if (clipData != null) {
                Set<String> names = new HashSet<>();
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    String fileName = DocumentFile.fromSingleUri(activity, uri).getName();
                    // A name with no dot is taken whole; otherwise the base name is everything
                    // before the last dot.
                    int dot = fileName.lastIndexOf(".");
                    names.add(dot < 0 ? fileName : fileName.substring(0, dot));
                }

                if (names.size() != 1) {
                    Toast.makeText(activity, activity.getResources().getString(R.string.please_select_same_name_files), Toast.LENGTH_LONG).show();
                    return;
                }
                name = names.iterator().next();
                firstFile = null;
                secondFile = null;
                thirdFile = null;

                for (int i = 0; i < clipData.getItemCount(); i++) {
                    Uri uri = clipData.getItemAt(i).getUri();
                    DocumentFile file = DocumentFile.fromSingleUri(activity, uri);
                    // The extension includes its dot; a name with no dot yields the whole name,
                    // because Math.max turns -1 into 0.
                    String type = file.getName().substring(Math.max(0, file.getName().lastIndexOf(".")));

                    if (type.equals("")) {
                        firstFile = copyUriToCache(uri);
                    } else if (type.equals("")) {
                        secondFile = copyUriToCache(uri);
                    } else if (type.equals("")) {
                        thirdFile = copyUriToCache(uri);
                    }
                }
            } else {
                name = null;
                firstFile = null;
                secondFile = null;
                thirdFile = null;
            }

            String errMsg = "";
            if (thirdFile == null) {
                errMsg += "";
            }
            if (firstFile == null) {
                errMsg += "";
            }
            if (secondFile == null) {
                errMsg += "";
            }

            if (errMsg.isEmpty()) {
                new ParsingShpManager();
                // An exception thrown while copying, deleting or refreshing, including one from a
                // null areaPlanDialog, is printed and the remaining steps are skipped.
                try {
                    StorageUtils.Companion storage = StorageUtils.Companion;
                    LocalShpManager manager = LocalShpManager.INSTANCE;
                    storage.copyFileToDir(firstFile, manager.getFileSavePath(name), null);
                    storage.copyFileToDir(secondFile, manager.getFileSavePath(name), null);
                    storage.copyFileToDir(thirdFile, manager.getFileSavePath(name), null);
                    firstFile.delete();
                    thirdFile.delete();
                    secondFile.delete();
                    areaPlanDialog.refreshAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Toast.makeText(activity, activity.getResources().getString(R.string.please_select_shp_files) + String.format(activity.getResources().getString(R.string.missing_files), errMsg.trim()), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns true for members and whenever the stored use count has reached five. Below five, it
     * is false when no start time is stored or when 864000000 ms (10 × 24 × 3600 × 1000, ten days)
     * have passed since the start time.
     */
    public boolean isTrialActive() {
        boolean vip = new VipGate().resolvePolicy().hasVipAccess();
        boolean active = true;
        // non-members get five uses within ten days
        if (!vip && SettingsStore.getInt(StringConstants.TRIAL_USE_COUNT, 0) < 5) {
            long start = SettingsStore.getLong(StringConstants.TRIAL_START_TIME, 0L);
            if (start <= 0L || System.currentTimeMillis() - start >= 864000000L) {
                active = false;
            }
        }
        return active;
    }

    /**
     * Deletes with the cloud flag set to false and reports the result through showErrorToast;
     * unlike removeMissions, it does not remove the entry from the mission panel.
     */
    public void showDeleteDialog(LocalMission mission) {
        new MaterialDialog.Builder(activity).content(R.string.delete_mission_dialog_content, mission.getPath())
                .positiveText(activity.getResources().getString(R.string.delete))
                .negativeText(activity.getResources().getString(dji.ux.R.string.cancel)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                MissionDataSource missionRepository = AbstractWaypointMode.this.repository;
                missionRepository.deleteMission(mission, mission.getType(), Boolean.FALSE).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean result) {
                        AbstractWaypointMode mode = AbstractWaypointMode.this;
                        if (result) {
                            AbstractWaypointMode.toastDeleteSuccess(mode, AbstractWaypointMode.activityForDeleteSuccess(mode), R.string.successful);
                        } else {
                            AbstractWaypointMode.toastDeleteFailure(mode, AbstractWaypointMode.activityForDeleteFailure(mode), R.string.fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        AbstractWaypointMode mode = AbstractWaypointMode.this;
                        AbstractWaypointMode.toastDeleteError(mode, AbstractWaypointMode.activityForDeleteError(mode), R.string.fail);
                    }
                });
            }
        }).build().show();
    }

    /**
     * Opens the KML picker and the KML import panel together.
     */
    @Override
    public void importKml() {
        openKmlChooser();
        showRouteModeDialog();
    }

    /**
     * Aims info at point like aimAtFocusPoint, but takes the distance from the caller. It also
     * picks the turn direction from the previous waypoint, records the pair in pointToFocusMap,
     * and returns true when the heading changed by 2 or more.
     */
    public boolean updateFocusHeading(float distance, Waypoint2 previous, Waypoint2 info, CameraFocusPoint point) {
        point.gimbalPitch = computeHeading(info.height, point.altitude, distance);
        GeoPoint2 coordinate = info.position;
        LatLng corner = new LatLng(point.getLatLng().latitude, coordinate.getLongitude());
        RainbowWaypointTurnMode clockwise = RainbowWaypointTurnMode.CLOCKWISE;
        point.waypointTurnMode = clockwise;
        // The corner shares the point's latitude and the waypoint's longitude, so asin of the
        // east-west offset over the distance is the angle from north. The sign rules map it onto
        // -180..180: an offset of 50 over 100 gives 30 to the north-east, 150 to the south-east,
        // -150 to the south-west and -30 to the north-west.
        int heading = (int) Math.toDegrees(Math.asin((double) DistanceUtils.getLatLngDistance(corner, point.latLng) / distance));
        if (point.latLng.longitude - coordinate.getLongitude() < 0.0 && point.latLng.latitude - coordinate.getLatitude() >= 0.0) {
            heading = -heading;
        }
        if (point.latLng.longitude - coordinate.getLongitude() < 0.0 && point.latLng.latitude - coordinate.getLatitude() <= 0.0) {
            heading -= 180;
        }
        if (point.latLng.longitude - coordinate.getLongitude() >= 0.0 && point.latLng.latitude - coordinate.getLatitude() < 0.0) {
            heading = 180 - heading;
        }
        // Both headings are moved into 0..360 before subtracting. A positive difference under 180,
        // or a negative one of 180 or more, turns clockwise: previous 350 and new 10 give -340, so
        // clockwise. The chosen mode is also written to previous.turnMode.
        if (previous != null) {
            int previousHeading = (int) previous.heading;
            int diff = (heading < 0 ? heading + 360 : heading) - (previousHeading < 0 ? previousHeading + 360 : previousHeading);
            if (diff > 0) {
                if (diff < 180) {
                    point.waypointTurnMode = clockwise;
                } else {
                    point.waypointTurnMode = RainbowWaypointTurnMode.COUNTER_CLOCKWISE;
                }
            } else if (Math.abs(diff) < 180) {
                point.waypointTurnMode = RainbowWaypointTurnMode.COUNTER_CLOCKWISE;
            } else {
                point.waypointTurnMode = clockwise;
            }
            previous.turnMode = point.waypointTurnMode;
        }
        point.heading = heading;
        // On the V5 build, the pitch mode is forced to disabled, so the gimbal pitch is never
        // copied to the waypoint there.
        if (RainbowApp.isV5Build()) {
            flightPathConfig.pitchMode = WaypointMissionPitchMode.PITCH_DISABLE_MODE;
        }
        if (flightPathConfig.pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE) {
            info.gimbalPitch = point.gimbalPitch;
        }
        // Compared before info.heading is overwritten, so the return value tells whether this call
        // changed the heading.
        boolean changed = !(WaypointMissionExecutor.angleDifference(info.heading, point.heading) < 2.0F);
        info.heading = point.heading;
        pointToFocusMap.put(info, point);
        return changed;
    }

    public void showTutorial() {
        // Shows the tutorial only when all four stored flags are true; each flag defaults to
        // false.
        if (SettingsStore.getBoolean("", false)
                && SettingsStore.getBoolean("", false)
                && SettingsStore.getBoolean("", false)
                && SettingsStore.getBoolean("", false)) {
            TutorialManager.getInstance().show(activity);
        }
    }

    /**
     * Turns a waypoint toward a camera focus point. The pitch comes from computeHeading with the
     * ground distance, and the heading from the same quadrant rules as updateFocusHeading. The
     * waypoint takes the heading, and the pitch only when pitch mode is not disabled. A focus
     * point at the waypoint's own position gives 0/0, and the resulting NaN becomes 0 through the
     * int cast.
     */
    public final void aimAtFocusPoint(Waypoint2 info, CameraFocusPoint point) {
        float distance = DistanceUtils.getLatLngDistance(new LatLng(info.position.getLatitude(), info.position.getLongitude()), point.getLatLng());
        point.gimbalPitch = computeHeading(info.height, point.altitude, distance);
        GeoPoint2 coordinate = info.position;
        LatLng corner = new LatLng(point.getLatLng().latitude, coordinate.getLongitude());
        point.waypointTurnMode = RainbowWaypointTurnMode.CLOCKWISE;
        int heading = (int) Math.toDegrees(Math.asin((double) DistanceUtils.getLatLngDistance(corner, point.latLng) / distance));
        if (point.latLng.longitude - coordinate.getLongitude() < 0.0 && point.latLng.latitude - coordinate.getLatitude() >= 0.0) {
            heading = -heading;
        }
        if (point.latLng.longitude - coordinate.getLongitude() < 0.0 && point.latLng.latitude - coordinate.getLatitude() <= 0.0) {
            heading -= 180;
        }
        if (point.latLng.longitude - coordinate.getLongitude() >= 0.0 && point.latLng.latitude - coordinate.getLatitude() < 0.0) {
            heading = 180 - heading;
        }
        point.heading = heading;
        if (flightPathConfig.pitchMode != WaypointMissionPitchMode.PITCH_DISABLE_MODE) {
            info.gimbalPitch = point.gimbalPitch;
        }
        info.heading = heading;
    }

    public void showRouteModeDialog() {
        if (isFlyingNow()) {
            return;
        }
        // Rebuilds the KML panel every time before showing it.
        createRouteView();
        kmlPanel.show();
    }

    /**
     * Exports only when the host has waypoints. The host's JSON goes under a data key in a new
     * LocalMission's subtitle, named and typed after the host, and KmzDialogHelper shows the
     * export options. JSON errors are printed and nothing is shown.
     */
    public void shareMission() {
        try {
            if (missionHost.getWaypointMap().size() > 0) {
                KmzDialogHelper dialog = new KmzDialogHelper();
                MissionHost host = missionHost;
                String json = host.toJson(host.getMissionName(), null);
                JSONObject content = new JSONObject(json);
                JSONObject wrapper = new JSONObject();
                wrapper.put("data", content);
                LocalMission mission = new LocalMission(missionHost.getMissionName(), System.currentTimeMillis(), missionHost.getMissionType());
                mission.setSubtitle(wrapper.toString());
                dialog.exportMissionWithOptions(activity, parent, mission, getUserId(), true, false);
            } else {
                ToastHelper.instance.showTextWithDuration(activity.getResources().getString(R.string.unplanned_tips), Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void importKmz() {
        openKmzChooser();
    }

    /**
     * Converts only when convert is true and the map type is one of the three listed cases, each
     * with its own CoordinateUtils call. Any other map type returns null whatever convert is, and
     * the camera moves in the import callbacks then receive null.
     */
    public GeoPoint convertCoordinate(GeoPoint point, boolean convert) {
        switch (mapManager.getCurrentMapType()) {
            case AMAP:
                if (convert) {
                    point = CoordinateUtils.toAmapCoordinate(activity, point, StringDecoder.decode("", 176));
                }
                break;
            case GOOGLE_MAP:
            case MAPBOX_MAP:
                if (convert) {
                    point = CoordinateUtils.wgs84ToGcj(point);
                }
                break;
            default:
                point = null;
                break;
        }
        return point;
    }

    /**
     * Replaces any existing shapefile import dialog with a new one and shows it. Its callbacks
     * open the shapefile picker and, for a picked mission, replace the shape's points with its
     * boundary points before applying them to the host and moving the camera to the first one. The
     * drawing and selection callbacks do nothing.
     */
    public void showNoFlyWarning() {
        if (isFlyingNow()) {
            return;
        }

        if (areaPlanDialog != null) {
            areaPlanDialog.dismiss();
        }

        areaPlanDialog = new KmlImportDialog(activity);
        areaPlanDialog.setRootView(parent);
        areaPlanDialog.setCallback(new KmlImportCallback() {
            @Override
            public void onDrawRoutes(KmlImportOptions options, KmlImportFile file, boolean convert, boolean showLabels, int lineWidth, int fillColor, int strokeColor, int selectedFillColor) {
            }

            @Override
            public void openFile() {
                AbstractWaypointMode.this.openShpFileChooser();
            }

            @Override
            public void onMissionLoaded(KmlImportMission mission, boolean cloud) {
                KmlImportShapes missionShape = mission.getShapes();
                missionShape.setPoints(missionShape.getBoundaryPoints());
                AbstractWaypointMode.this.missionHost.applyRoute(missionShape, cloud);
                GeoPoint result = AbstractWaypointMode.this.convertCoordinate(((KmlImportPoint) missionShape.getPoints().get(0)).getPosition(), cloud);
                AbstractWaypointMode.mapManagerForShpImport(AbstractWaypointMode.this).camera2Position("KmlPoint", result, true);
            }

            @Override
            public void onSelectionChanged(KmlImportFile file, boolean cloud, int lineWidth, int fillColor, int strokeColor, int selectedFillColor, int textColor) {
            }
        });

        areaPlanDialog.initContent();
        areaPlanDialog.show();
    }

    /**
     * Copies a picked document into the cache directory under its display name and returns the
     * file. It returns null when the resolved target would lie outside the cache directory, such
     * as a name containing ../, and also on any exception. Data is copied in 1 KB chunks until
     * read returns 0 or less, and both streams are closed by the try block.
     */
    public final File copyUriToCache(Uri uri) {
        try {
            String dir = activity.getCacheDir().getPath();
            DocumentFile document = DocumentFile.fromSingleUri(activity, uri);
            File baseDir = new File(dir);
            File target = new File(baseDir, document.getName());
            if (!target.getCanonicalPath().startsWith(baseDir.getCanonicalPath() + File.separator)) {
                return null;
            }
            try (InputStream input = activity.getContentResolver().openInputStream(uri);
                 OutputStream output = new FileOutputStream(target)) {
                byte[] buffer = new byte[1024];
                while (true) {
                    int read = input.read(buffer);
                    if (read <= 0) {
                        break;
                    }
                    output.write(buffer, 0, read);
                }
            }
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shows the no-fly warning with a single OK button; onWarningConfirmed handles every button
     * and takes no action.
     */
    public void showWarningDialog() {
        new MaterialDialog.Builder(activity).title(R.string.warn_text).content(R.string.nofly_add_point_warning).positiveText(dji.ux.R.string.ok)
                .onAny((dialog, which) -> onWarningConfirmed(dialog, which)).build().show();
    }

    /**
     * Gives the Waypoint2 that getRouteWaypoint places in each copied TileInfo.
     */
    public abstract Waypoint2 copyWaypointState(Waypoint2 info);

    /**
     * openMission calls this with the resolved type before the mission data is loaded.
     */
    public abstract void setRouteType(WaypointMode.RouteMode routeMode);

    /**
     * Called from this class's constructor, before subclass fields are initialized.
     */
    public abstract MissionHost createMissionHost();

    /**
     * When this is true, the KML, KMZ and shapefile pickers and the import panels do not open.
     */
    public abstract boolean isFlyingNow();

    public enum WayPointState {
        FLIGHT,
        PAUSE,
        RESUME,
        STOP,
        NONE,
        FINISH
    }

    /**
     * This class uses only the host's map, settings, naming, type, JSON, load and route-apply
     * methods.
     */
    public interface MissionHost {
        boolean isEmpty();

        void clear();

        void loadMission(MissionSource data);

        boolean hasChanges();

        void applyRoute(KmlImportShapes shapes, boolean cloud);

        boolean canResume(AreaPlanFlightRecord record);

        void setAltitude(int altitude);

        void setSpeed(int speed);

        LocalMissionManager.MissionType getMissionType();

        void onStart();

        void resume(AreaPlanFlightRecord record);

        void onStop();

        AreaPlanFlightRecord getFlightRecord();

        void onPause();

        boolean isRunning();

        boolean isPaused();

        String getMissionName();

        void onCreate();

        void onDestroy();

        void onFlightStateChanged(AircraftStatus state);

        void onResume();

        void refresh();

        void onProgressChanged(Progress progress);

        void setMissionName(String name);

        Map getWaypointMap();

        void redraw();

        void selectWaypoint(int index);

        void deleteSelected();

        boolean saveFlightRecord(AreaPlanFlightRecord record);

        void setMissionData(MissionSource data);

        void setHeading(int heading);

        void onShow();

        void onMapClick(GeoPoint point);

        void onMarkerClick(String label);

        void onMarkerDragEnd(String label, GeoPoint point);

        BaseCommonMission buildMission(String name, String coverPath);

        String toJson(String name, String coverPath);

        void onHide();

        void upload();

        WaypointSettings getFlightPathConfig();

        void reverse();

        void startMission(int startIndex);

        void stopMission();

        void pauseMission();

        WaypointSettings getDefaultConfig();

        void setLocked(boolean locked);

        void reset();

        boolean isSaved();

        void finishMission();

        void resetTabs();

        void releaseResources();

        void importShp();

        void setIndex(int index);

        void undo();

        void resetState();

        void startRecording();

        void onCameraStateChanged(CameraStateInfo state);

        void stopPlanning();

        void setStartIndex(int index);

        boolean canExecute();

        boolean isAdvancedMode();

        void stop();

        void loadState();

        void pauseRecording();
    }

    /**
     * Type of the currentMapMode field, which this class never sets.
     */
    public enum MapMode {
        WayPoint,
        CameraPoint,
        LockPoint,
        FlyAddPoint,
        AreaPlan,
        Oblique
    }
}
