/*
 * Keeps drone flight missions as JSON text files under a root folder in external storage, with one
 * subfolder per mission type and, for cloud missions, per user, and turns that text into mission
 * objects. File work (reading, writing, deleting, renaming, importing, listing) is wrapped in
 * RxJava Observables that touch the disk only when subscribed. loadMission reads a file and then
 * picks a Gson-based parse method by mission type; those methods convert coordinates into
 * coordinateType and apply defaults for zero fields. fetchAllMissions loads types strictly one
 * after another, and refreshSubject cuts pending loads short. Per-type name counters live in
 * SharedPreferences: nextMissionIndex loads a value and saveMissionCounter persists it.
 */
package mobi.selrorex.drone.data.mission;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowHotpointStartPoint;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.base.dataModel.RainbowWaypointMissionHeadingMode;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.reactivex.rxjava3.subjects.PublishSubject;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseAreaMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.FacadeMission;
import mobi.selrorex.drone.data.HotpointMission;
import mobi.selrorex.drone.data.LandPatchMission;
import mobi.selrorex.drone.data.LinearAreaMission;
import mobi.selrorex.drone.data.LinearOrbitObliqueMission;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.OrbitObliqueMission;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.ui.home.SurroundMission;
import mobi.selrorex.drone.ui.home.hotpoint.HotPointMissionConfig;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanFlyRecord;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanMission;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaVertex;
import mobi.selrorex.drone.ui.home.mission.RainbowCameraPoint;
import mobi.selrorex.drone.ui.home.mission.RainbowFacadeMission;
import mobi.selrorex.drone.ui.home.mission.RainbowHotPointMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLandPatchMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearAreaMission;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearOrbitObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowOrbitObliqueMission;
import mobi.selrorex.drone.ui.home.mission.RainbowSurroundMission;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypoint;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointAction;
import mobi.selrorex.drone.ui.home.mission.RainbowWaypointMission;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.home.waypoint.AcquisitionDirection;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.AreaPlanFlightRecord;
import mobi.selrorex.drone.ui.home.waypoint.FacadeMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionPitchMode;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CloudMission;
import unnamed.CoordinateUtils;
import unnamed.FileDigest;
import unnamed.FileUriHelper;
import unnamed.GeoPoint;
import unnamed.ListCallback;
import unnamed.MissionSource;
import unnamed.ResultCallback;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TagInfo;
import unnamed.TileInfo;
import unnamed.Waypoint2;
import unnamed.WaypointActionEntry;

public class LocalMissionManager {
    public static final String newMissionLabel = StringConstants.newMissionLabel;
    public static final String importMissionLabel = StringConstants.importMissionLabel;

    /**
     * Created by the first getInstance call and reused after that; importMissionFile also reaches
     * the cover folder through it.
     */
    public static LocalMissionManager instance;
    /**
     * The application context is kept rather than the caller's, so the manager does not hold on to
     * a short-lived screen context.
     */
    public Context appContext;
    /**
     * Base folder for every mission, cover, cloud and continued-flight path; createRootDirectory
     * rebuilds it when it is empty.
     */
    public String rootDir;
    /**
     * Computed once when the class loads, so a later change to the external files path is not seen
     * here, while buildCloudRecordPath called directly sees it.
     */
    public static final String cloudRecordDir = buildCloudRecordPath();
    public static final String localRecordDir = buildLocalRecordPath();

    /**
     * notifyRefresh emits on it, and every list and detail load subscribes with takeUntil on it,
     * so a refresh ends the loads that are still running.
     */
    public PublishSubject refreshSubject = PublishSubject.create();

    public static String buildCloudRecordPath() {
        return StorageUtils.Companion.getExternalFilesPath() + File.separator + ".rainbow" + File.separator + "cloudEx" + File.separator + "kmLRecord";
    }
    public static String buildLocalRecordPath() {
        return StorageUtils.Companion.getExternalFilesPath() + File.separator + ".rainbow" + File.separator + "LocalRecord";
    }
    /**
     * Written by nextMissionIndex and persisted by saveMissionCounter; it is one field for all
     * types, so the two calls have to be made for the same type with no other type's call between
     * them.
     */
    public int missionCounter = 0;
    /**
     * Drops the throwable; importMissionFile passes it as the error handler of its write, so a
     * failed write never reaches the import emitter.
     */
    public static void ignoreError(Throwable throwable) {}
    /**
     * Deletes the plain files at each level, recurses into subfolders, then deletes the folder,
     * which can only succeed once it is empty. A null, missing or non-directory argument does
     * nothing, so a single file passed in is not deleted.
     */
    public static void deleteRecursively(File file) {
        if (file != null && file.exists() && file.isDirectory()) {
            for (File subfile : file.listFiles()) {
                if (subfile.isFile()) {
                    subfile.delete();
                }
                else if (subfile.isDirectory()) {
                    deleteRecursively(subfile);
                }
            }
            file.delete();
        }
    }

    public LocalMissionManager(Context context) {
        appContext = context.getApplicationContext();
        rootDir = StorageUtils.Companion.getExternalFilesPath() + File.separator + ".rainbow";
    }
    // 提供全局访问点
    public static LocalMissionManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocalMissionManager(context);
        }
        return instance;
    }

    /**
     * Target coordinate system for every point the parse methods convert; it starts from the map's
     * type and setCoordinateType changes it for later parses only.
     */
    public String coordinateType = MapManager.mapCoordinateType;

    public void setCoordinateType(String coordinateType) {
        this.coordinateType = coordinateType;
    }

    /**
     * 转换区域顶点（纬度/经度）
     */
    public final List<GeoPoint> convertAreaVertices(String srcCoordType, List<RainbowAreaVertex> vertices) {
        // A null vertex list gives an empty list, not null; vertices keep their order and are each
        // converted from srcCoordType into coordinateType.
        List<GeoPoint> serviceVertices = new LinkedList<>();

        if (vertices != null) {
            for (RainbowAreaVertex v : vertices) {
                GeoPoint pt = convertCoordinate(srcCoordType, v.getLatitude(), v.getLongitude());
                serviceVertices.add(pt);
            }
        }

        return serviceVertices;
    }

    /**
     * 转换飞行记录
     */
    public final List<AreaPlanFlightRecord> convertFlyRecords(List<RainbowAreaPlanFlyRecord> records) {
        // Each record's times and finish point are copied; the route list is unboxed into an int
        // array only when present, so [2, 5, 7] becomes {2, 5, 7} and a null list leaves the route
        // fields unset.
        List<AreaPlanFlightRecord> serviceRecords = new LinkedList<>();

        if (records != null) {
            for (RainbowAreaPlanFlyRecord r : records) {
                AreaPlanFlightRecord serviceRecord = new AreaPlanFlightRecord();
                serviceRecord.setStartTime(r.getStartTime());
                serviceRecord.setFinishTime(r.getFinishTime());
                serviceRecord.setFinishPoint(r.getFinishPoint());

                if (r.getRouteList() != null) {
                    serviceRecord.setFinishRoute(r.getFinishRoute());
                    int[] routeArray = new int[r.getRouteList().size()];

                    for (int j = 0; j < r.getRouteList().size(); j++) {
                        routeArray[j] = r.getRouteList().get(j);
                    }

                    serviceRecord.setRouteArray(routeArray);
                }

                serviceRecords.add(serviceRecord);
            }
        }

        return serviceRecords;
    }

    /**
     * 转换坐标
     */
    public final GeoPoint convertCoordinate(String srcType, double lat, double lng) {
        // The source system comes from the stored mission and the target from coordinateType, so
        // the same stored point can come out differently after setCoordinateType.
        return CoordinateUtils.convertCoordinate(srcType, coordinateType,
                new GeoPoint(lat, lng));
    }

    /**
     * 复制区域任务字段到服务任务
     */
    public final void copyAreaMissionFields(BaseAreaMission serviceMission, BaseAreaMission roomMission) {
        // 复制测绘和续飞字段
        serviceMission.setFrontOverlapRation(roomMission.getFrontOverlapRation());
        serviceMission.setSideOverlapRatio(roomMission.getSideOverlapRatio());
        serviceMission.setGimbalPitch(roomMission.getGimbalPitch());
        serviceMission.setFinishedAction(roomMission.getFinishedAction());
        // A stored resume index of 0 means no resume point and becomes -1; 4 stays 4.
        serviceMission.setLastMissionWayointIndex(roomMission.getLastMissionWayointIndex()==0?-1:roomMission.getLastMissionWayointIndex());
        // A stored speed of 0 gives the default of 6 for flying to the start point; 8 stays 8.
        serviceMission.setToStartPointSpeed(roomMission.getToStartPointSpeed()==0?6:roomMission.getToStartPointSpeed());
        serviceMission.setShutterIntv(roomMission.getShutterIntv());

        // Runs last, so an area mission gets the base fields as well through this one call.
        copyCommonMissionFields(serviceMission, roomMission);
    }
    /**
     * Shared by every parse method. Name, cover, ids, type, speed, route type, source and time are
     * copied as stored; the coordinate type copied here is the stored one, not coordinateType that
     * the points were converted into.
     */
    public final void copyCommonMissionFields(BaseCommonMission serviceMission, BaseCommonMission roomMission) {
        serviceMission.setName(roomMission.getName());
        serviceMission.setCoverPath(roomMission.getCoverPath());
        serviceMission.setUserId(roomMission.getUserId());
        serviceMission.setMissionId(roomMission.getMissionId());

        // 复制基础任务字段
        serviceMission.setMissionType(roomMission.getMissionType());
        serviceMission.setCoordinateType(roomMission.getCoordinateType());
        serviceMission.setFlightSpeed(roomMission.getFlightSpeed());
        serviceMission.setRouteType(roomMission.getRouteType());
        serviceMission.setSource(roomMission.getSource());
        serviceMission.setMissionTime(roomMission.getMissionTime());
    }

    /**
     * Parses the stored waypoint JSON with Gson, then builds one Waypoint2 per stored point, wraps
     * it in a TileInfo with its position and camera points, and turns stored camera points into
     * focus points.
     */
    public final WaypointMission parseWaypoint(String s) {
        Gson gson = new Gson();
        RainbowWaypointMission roomMission = gson.fromJson(s, RainbowWaypointMission.class);
        WaypointMission serviceMission = new WaypointMission();

        // 转换航点列表（纬度/经度/高度）
        List waypoints = new LinkedList<>();
        List focusPoints = new LinkedList<>();
        List<RainbowWaypoint> rainbowWaypoints = roomMission.getWay_point();
        if (rainbowWaypoints != null) {
            for (RainbowWaypoint w : rainbowWaypoints) {
                GeoPoint pt = convertCoordinate(roomMission.getCoordinateType(), w.getLatitude(), w.getLongitude());

                // Latitude and longitude are converted, while altitude, heading, gimbal pitch and
                // radius are copied as stored.
                Waypoint2 serviceWaypoint = new Waypoint2(pt.getLatitude(), pt.getLongitude(), w.getAltitude());
                serviceWaypoint.heading = w.getHeading();
                serviceWaypoint.gimbalPitch = w.getGimbal_pitch();
                serviceWaypoint.radius = (float) w.getRadius();

                for (RainbowWaypointAction a : w.getActions()) {
                    // The stored action number is an enum ordinal, so reordering that enum changes
                    // how saved files read, and a number past its last constant throws
                    // ArrayIndexOutOfBoundsException.
                    serviceWaypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.values()[a.getAction()], a.getAction_param()));
                }

                TileInfo waypointInfo = new TileInfo(serviceWaypoint, false, w.getPosition());
                waypointInfo.setCameraPoints(w.getCamera_point());
                waypointInfo.setNeedAutoMatch(w.isNeed_auto_match());
                waypoints.add(waypointInfo);
            }
        }

        // 转换聚焦点列表（纬度/经度/高度）
        List<RainbowCameraPoint> rainbowPoints = roomMission.getCamera_point();
        if (rainbowPoints != null) {
            for (RainbowCameraPoint r : rainbowPoints) {
                GeoPoint pt = convertCoordinate(roomMission.getCoordinateType(), r.getLatitude(), r.getLongitude());
                LatLng latLng = new LatLng(pt.getLatitude(), pt.getLongitude());
                focusPoints.add(new CameraFocusPoint(latLng, r.getAltitude(), 0, 0.0F, r.getName()));
            }
        }
        serviceMission.setWaypoints(waypoints);
        serviceMission.setFocusPoints(focusPoints);

        // 复制航点运行参数
        serviceMission.setSpeed(roomMission.getSpeed());
        // Heading, path and finish modes are looked up by ordinal and throw on an out-of-range
        // number, while pitch mode goes through find.
        serviceMission.setHeadingMode(RainbowWaypointMissionHeadingMode.values()[roomMission.getHeading_mode()]);
        serviceMission.setFlightPathMode(RainbowWaypointMissionFlightPathMode.values()[roomMission.getPath_mode()]);
        serviceMission.setPitchMode(WaypointMissionPitchMode.find(roomMission.getPitch_mode()));
        serviceMission.setFinishedAction2(RainbowWaypointMissionFinishedAction.values()[roomMission.getFinish_action()]);
        copyCommonMissionFields(serviceMission, roomMission);

        // 复制航点续飞字段
        int startPoint = roomMission.getStart_point();
        // A stored start point of 0 makes the mission start at index 1; 3 stays 3.
        serviceMission.setStartIndex(startPoint == 0 ? 1 : startPoint);
        int lastIndex = roomMission.getLastMissionWayointIndex();
        serviceMission.setLastMissionWayointIndex(lastIndex == 0 ? -1 : lastIndex);
        float toStartPointSpeed = roomMission.getToStartPointSpeed();
        // A stored speed of 0.0 becomes 6.0, the same default copyAreaMissionFields uses.
        serviceMission.setToStartPointSpeed(toStartPointSpeed == 0.0F ? 6.0F : toStartPointSpeed);

        return serviceMission;
    }

    /**
     * Builds the hotpoint mission from its JSON; the center is made from the stored latitude and
     * longitude as they are, and the enum fields are looked up by ordinal or through find.
     */
    public final HotpointMission parseHotpoint(String s) {
        Gson gson = new Gson();
        RainbowHotPointMission roomMission = gson.fromJson(s, RainbowHotPointMission.class);

        HotpointMission serviceMission = new HotpointMission();
        serviceMission.setAltitude(roomMission.getAltitude());
        serviceMission.setRadius(roomMission.getRadius());
        serviceMission.setSpeed(roomMission.getSpeed());
        serviceMission.setLocationPoint(new GeoPoint(roomMission.getLatitude(), roomMission.getLongitude()));
        serviceMission.setStartPoint(RainbowHotpointStartPoint.values()[roomMission.getStart_point()]);
        serviceMission.setFinishAction(HotPointMissionConfig.FinishAction.find(roomMission.getFinish_action()));
        serviceMission.setHeading(RainbowHotpointHeading.values()[roomMission.getHead_mode()]);
        serviceMission.setAutoFinish(roomMission.isDirection());

        copyCommonMissionFields(serviceMission, roomMission );
        return serviceMission;
    }

    /**
     * The center is converted into coordinateType before it is set as the area; capture mode is
     * read by ordinal after the area fields are copied.
     */
    public final SurroundMission parseSurround(String s) {
        Gson gson = new Gson();
        RainbowSurroundMission roomMission = gson.fromJson(s, RainbowSurroundMission.class);
        SurroundMission serviceMission = new SurroundMission();

        // 转换坐标
        GeoPoint pt = convertCoordinate(roomMission.getCoordinateType(), roomMission.getLatitude(), roomMission.getLongitude());

        serviceMission.setArea(pt);
        serviceMission.setRadius(roomMission.getRadius());
        serviceMission.setBuilding_radius(roomMission.getBuilding_radius());
        serviceMission.setMin_altitude(roomMission.getMin_altitude());
        serviceMission.setMax_altitude(roomMission.getMax_altitude());
        serviceMission.setStartAngle(roomMission.getStartAngle());

        // 复制区域任务字段
        copyAreaMissionFields(serviceMission, roomMission);
        serviceMission.setCaptureMode(AreaPathMissionConfig.CaptureMode.values()[roomMission.getCaptureMode()]);

        return serviceMission;
    }

    /**
     * copyAreaPlanMissionFields returns the object it was given, so the cast gives back the
     * FacadeMission created just above.
     */
    public final FacadeMission parseFacade(String s) {
        Gson gson = new Gson();
        RainbowFacadeMission roomMission = gson.fromJson(s, RainbowFacadeMission.class);
        FacadeMission serviceMission = new FacadeMission();

        // 复制区域任务字段
        serviceMission = (FacadeMission) copyAreaPlanMissionFields(roomMission, serviceMission);
        serviceMission.setFrontDistance(roomMission.getMin_altitude());
        serviceMission.setSideDistance(roomMission.getMax_altitude());
        serviceMission.setHeightOffset(roomMission.getShoot_distance());
        // A stored path mode of 0 gives the parallel route; any other value, 1 or 7 alike, gives
        // the vertical route.
        serviceMission.setPathMode(roomMission.getPath_mode() == 0
                ? FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE
                : FacadeMissionConfig.FacadePathMode.VERTICAL_ROUTE);
        serviceMission.setAcquisitionDirection(AcquisitionDirection.values()[roomMission.getAcquisitionDirection()]);

        return serviceMission;
    }

    /**
     * After the shared area-plan fields, the orbit radius, the oblique ratio from the stored orbit
     * overlap and the orbit count are added.
     */
    public final OrbitObliqueMission parseOrbitOblique(String s) {
        Gson gson = new Gson();
        RainbowOrbitObliqueMission roomMission = gson.fromJson(s, RainbowOrbitObliqueMission.class);
        OrbitObliqueMission serviceMission = new OrbitObliqueMission();

        // 复制区域任务字段
        serviceMission = (OrbitObliqueMission) copyAreaPlanMissionFields(roomMission, serviceMission);
        serviceMission.setOrbitRadius(roomMission.getOrbitRadius());
        serviceMission.setObliqueRatio(roomMission.getOrbitOverlapRation());
        serviceMission.setOrbitCount(roomMission.getOrbit_point_count());

        return serviceMission;
    }

    /**
     * Copies the common fields, then the land patch fields one by one from the stored getters; no
     * coordinates are converted and no area fields are copied.
     */
    public final LandPatchMission parseLandPatch(String s){
        Gson gson = new Gson();
        RainbowLandPatchMission roomMission = gson.fromJson(s, RainbowLandPatchMission.class);
        LandPatchMission landPatchMission=new LandPatchMission();
        copyCommonMissionFields(landPatchMission, roomMission);
        landPatchMission.setPatchName(roomMission.getLabel());
        landPatchMission.setBoundaryClosed(roomMission.isLoopEnabled());
        landPatchMission.setRowCount(roomMission.getPhotoCount());
        landPatchMission.setColumnCount(roomMission.getLineCount());
        landPatchMission.setLineSpacing(roomMission.getSpeedLevel());
        landPatchMission.setPatchHeight(roomMission.getShootMode());
        landPatchMission.setPatchWidth(roomMission.getGimbalMode());
        landPatchMission.setExtraParams(roomMission.getExtraParams());
        landPatchMission.setAutoRotate(roomMission.isAircraftTurn());
        return landPatchMission;
    }

    public final AreaPlanMission parseAreaPlan(String s) {
        Gson gson = new Gson();
        RainbowAreaPlanMission roomMission = gson.fromJson(s, RainbowAreaPlanMission.class);
        AreaPlanMission serviceMission = new AreaPlanMission();
        copyAreaPlanMissionFields(roomMission, serviceMission);
        return serviceMission;
    }

    /**
     * Shared by the area-plan style parsers. The vertices are converted, the flight records are
     * stored as outline points, the enums are looked up through find, and then
     * copyAreaMissionFields runs. The same instance comes back, so callers can cast it to their
     * subtype.
     */
    public final AreaPlanMission copyAreaPlanMissionFields(RainbowAreaPlanMission roomMission, AreaPlanMission serviceMission) {
        // 转换区域顶点
        serviceMission.setPoints(convertAreaVertices(roomMission.getCoordinateType(), roomMission.getAreaVertexLocations()));

        // 转换飞行记录
        serviceMission.setOutlinePoints(convertFlyRecords(roomMission.getFlyRecords()));

        // 设置基本字段
        serviceMission.setShootingAngle(AreaPathMissionConfig.ShootingAngle.find(roomMission.getShootingAngle()));
        serviceMission.setCaptureMode(AreaPathMissionConfig.CaptureMode.find(roomMission.getCaptureMode()));
        serviceMission.setFlightCourseMode(AreaPathMissionConfig.FlightCourseMode.find(roomMission.getFlightCourseMode()));
        serviceMission.setFlightAltitude(roomMission.getFlightAltitude());
        serviceMission.setMainCourseAngle(roomMission.getMainCourseAngle());

        // 复制区域任务字段
        copyAreaMissionFields(serviceMission, roomMission);
        return serviceMission;
    }

    public final AreaPlanMission parseLinearArea(String s) {
        Gson gson = new Gson();
        RainbowLinearAreaMission roomMission = gson.fromJson(s, RainbowLinearAreaMission.class);

        // 复制区域任务基本字段
        LinearAreaMission serviceMission = (LinearAreaMission) copyAreaPlanMissionFields(roomMission, new LinearAreaMission());

        // 转换属性映射
        Map<String, GeoPoint> attributes = new LinkedHashMap<>();
        // Keys are built from each point's index in the converted list and the LinkedHashMap keeps
        // that order; three points give keys "linear_area_point 0", "linear_area_point 1" and
        // "linear_area_point 2".
        if (serviceMission.getPoints() != null) {
            for (GeoPoint point : (List<GeoPoint>) serviceMission.getPoints()) {
                GeoPoint newPoint = new GeoPoint(point.getLatitude(), point.getLongitude());
                String key = "linear_area_point " + serviceMission.getPoints().indexOf(point);
                attributes.put(key, newPoint);
            }
        }
        serviceMission.setAttributes(attributes);

        // 设置扩展距离
        int leftDistance = roomMission.getLeftExtendDistance();
        // A stored extend distance of 0 becomes 30 on each side; 45 stays 45.
        serviceMission.setLeftExtendDistance(leftDistance == 0 ? 30 : leftDistance);
        int rightDistance = roomMission.getRightExtendDistance();
        serviceMission.setRightExtendDistance(rightDistance == 0 ? 30 : rightDistance);

        return serviceMission;
    }

    public final AreaPlanMission parseLinearOrbitOblique(String s) {
        Gson gson = new Gson();
        RainbowLinearOrbitObliqueMission roomMission = gson.fromJson(s, RainbowLinearOrbitObliqueMission.class);
        LinearOrbitObliqueMission serviceMission = new LinearOrbitObliqueMission();

        // 复制区域任务基本字段
        copyAreaPlanMissionFields(roomMission, serviceMission);

        // 转换属性映射
        Map<String, GeoPoint> attributes = new LinkedHashMap<>();
        // The attribute points are built from the stored vertices before any conversion, while
        // parseLinearArea builds them from the converted points; keys run
        // "linear_orbit_oblique_point 0", "linear_orbit_oblique_point 1" and so on.
        if (roomMission.getAreaVertexLocations() != null) {
            for (int i = 0; i < roomMission.getAreaVertexLocations().size(); i++) {
                RainbowAreaVertex vertex = roomMission.getAreaVertexLocations().get(i);
                GeoPoint point = new GeoPoint(vertex.getLatitude(), vertex.getLongitude());
                String key = "linear_orbit_oblique_point " + roomMission.getAreaVertexLocations().indexOf(vertex);
                attributes.put(key, point);
            }
        }
        serviceMission.setAttributes(attributes);

        // 设置环绕重叠率和环绕点数量
        serviceMission.setObliqueRatio(roomMission.getOrbitOverlapRation());
        serviceMission.setOrbitCount(roomMission.getOrbit_point_count());

        // 设置扩展距离
        int leftDistance = roomMission.getLeftExtendDistance();
        // The same default as parseLinearArea applies: 0 becomes 30 on each side.
        serviceMission.setLeftExtendDistance(leftDistance == 0 ? 30 : leftDistance);
        int rightDistance = roomMission.getRightExtendDistance();
        serviceMission.setRightExtendDistance(rightDistance == 0 ? 30 : rightDistance);

        return serviceMission;
    }

    public final AreaPlanMission parseOblique(String s) {
        Gson gson = new Gson();
        RainbowObliqueMission roomMission = gson.fromJson(s, RainbowObliqueMission.class);
        AreaPlanMission serviceMission = new AreaPlanMission();

        // 复制区域任务基本字段
        serviceMission = copyAreaPlanMissionFields(roomMission, serviceMission);
        serviceMission.setPoints(convertAreaVertices(roomMission.getCoordinateType(), roomMission.getAreaVertexLocations()));
        // 设置首个云台俯仰角
        serviceMission.setFirstGimbalPitch(roomMission.getFirstGimbalPitch());

        // 转换续飞点和续飞航线
        int resumePoint = roomMission.getResumeFlyPoint();
        int resumeRoute = roomMission.getResumeFlyRoute();
        List<Integer> routeIndices = roomMission.getResumeFlyRoutes();

        // Replaces the resume index that copyAreaMissionFields set, so the oblique resume state
        // comes only from the fields below.
        serviceMission.setLastMissionWayointIndex(-1);
        // Resume data is kept only when the point is non-zero and the route list has entries;
        // point 12 with routes [3, 4] gives index 12 and route indices {3, 4}, while point 0 or an
        // empty list leaves -1.
        if (resumePoint != 0 && routeIndices != null && routeIndices.size() > 0) {
            serviceMission.setLastMissionWayointIndex(resumePoint);
            serviceMission.setResumeFlyRoute(resumeRoute);

            int[] indices = new int[routeIndices.size()];
            for (int i = 0; i < routeIndices.size(); i++) {
                indices[i] = routeIndices.get(i);
            }
            serviceMission.setRouteIndices(indices);
        }

        return serviceMission;
    }
    /**
     * Also covers the waypoint and land patch types; MissionListConsumer uses it to decide whether
     * a local list gets a new-mission entry.
     */
    public final boolean isAreaMissionType(MissionType type) {
        return type == MissionType.WAYPOINT_MISSION || type == MissionType.AREA_PLAN_MISSION || type == MissionType.OBLIQUE_MISSION
                || type == MissionType.SURROUND_MISSION || type == MissionType.CROSS_OBLIQUE_MISSION || type == MissionType.LINEAR_AREA_MISSION
                || type == MissionType.LAND_PATCH_MISSION;
    }

    /**
     * Missions of the web-mode types are restored from their JSON by CloudMission itself rather
     * than through Gson.
     */
    public final CloudMission createRecordMission(String s){
        CloudMission cloudMission=new CloudMission();
        cloudMission.restoreFromJson(s);
        return cloudMission;
    }

    /**
     * 获取当前用户ID
     */
    public String getUserId() {
        // getMissionDir uses this id to pick the cloud user folder and falls back to "default"
        // when it is empty.
        return RainbowApp.getCurrentUuid();
    }

    /**
     * Reads this type's stored count (1 if none yet), returns it and keeps count + 1 in
     * missionCounter without saving it: a stored 4 returns 4 and leaves 5 pending. Mode 0 is
     * MODE_PRIVATE.
     */
    public int nextMissionIndex(MissionType missionType) {
        int count = appContext.getSharedPreferences("mission_counter", 0).getInt("mission_count_" + getMissionTypeKey(missionType), 1);
        missionCounter = count + 1;
        return count;
    }

    /**
     * Saves the pending value under the key nextMissionIndex read; apply writes in the background.
     * For the waypoint type the key suffix is "null", because getMissionTypeKey returns null for
     * it.
     */
    public int saveMissionCounter(MissionType missionType) {
        SharedPreferences prefs = appContext.getSharedPreferences("mission_counter", Context.MODE_PRIVATE);
        String key = "mission_count_" + getMissionTypeKey(missionType);
        prefs.edit().putInt(key, missionCounter).apply();
        return missionCounter;
    }

    /**
     * fetchAllMissions leaves these types out of its walk unless one of them is the selected type.
     */
    public boolean isHiddenType(MissionType type) {
        return type == MissionType.HOTPOINT_MISSION || type == MissionType.Model || type == MissionType.KMZ_IMPORT_RECORD || type == MissionType.CREATE_CLOUD_MISSION || type == MissionType.HELP_VIDEO || type == MissionType.CLOUD_IMPORT_RECORD || type == MissionType.LOCAL_IMPORT_RECORD;
    }

    /**
     * A default entry comes first, then one TagInfo per file in the KMZ history folder, in the
     * order listFiles gives. Each label holds JSON of the form {"data":{"time":...,"uri":...}},
     * and a file whose JSON cannot be built is left out.
     */
    public List listKmzImportRecords(Context context) {
        List missions = new ArrayList<>();
        addKmzDefaultRecord(missions);
        File kmzDir = new File(MissionCloudClient.kmzHistoryDir);
        if (kmzDir.exists()) {
            File[] kmzFiles = kmzDir.listFiles();
            for (int i = 0; i < kmzFiles.length; i++) {
                TagInfo recordInfo = new TagInfo();
                recordInfo.setName(kmzFiles[i].getName());
                recordInfo.setId(MissionType.KMZ_IMPORT_RECORD.ordinal());
                JSONObject root = new JSONObject();
                JSONObject data = new JSONObject();
                try {
                    data.put("time", FileDigest.formatTime(kmzFiles[i].lastModified()));
                    data.put("uri", FileUriHelper.INSTANCE.getFileUri(context, kmzFiles[i]).toString());
                    root.put("data", data);
                    recordInfo.setLabel(root.toString());
                    missions.add(recordInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return missions;
    }

    /**
     * Builds an entry with an empty name whose uri is the app's package resource URI, in the same
     * label JSON shape as the file entries.
     */
    public final void addKmzDefaultRecord(List missions) {
        String name = HelperApp.getInstance().getApplicationContext().getPackageName();
        String href = "android.resource://" + name + "" ;
        final Uri defaultUri = Uri.parse(href);
        TagInfo recordInfo = new TagInfo();
        recordInfo.setName("");
        recordInfo.setId(MissionType.KMZ_IMPORT_RECORD.ordinal());
        JSONObject root = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("time", FileDigest.formatTime(2710412388258L));
            data.put("uri", defaultUri);
            root.put("data", data);
            recordInfo.setLabel(root.toString());
            missions.add(recordInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder first, so the read only finds the file missing, not the folder;
     * getContinuedFlightIndex reads the text as a JSON object that maps mission names to indices.
     */
    public String readContinuedFlightRecord() {
        String folder = getContinuedFlightDir();
        ensureDirectory(folder);
        return StorageUtils.Companion.readTextFile(folder + File.separator + "ContinuedFlightRecord.txt");
    }

    /**
     * Writes the whole record to the same path as the read, replacing what was there.
     */
    public void writeContinuedFlightRecord(String s) {
        String folder = getContinuedFlightDir();
        ensureDirectory(folder);
        StorageUtils.Companion.writeStringToPath(s, folder + File.separator + "ContinuedFlightRecord.txt");
    }

    public final String getContinuedFlightDir() {
        return rootDir + File.separator + "ContinuedFlightRecord";
    }

    /**
     * The result names both the type's subfolder and its counter key. Waypoint gives null, so
     * waypoint files sit directly in the root or cloud user folder; types not listed fall back to
     * the constant's name, e.g. "LAND_PATCH_MISSION".
     */
    public final String getMissionTypeKey(MissionType missionType) {
        switch(missionType) { case WAYPOINT_MISSION: return null; case ORBIT_OBLIQUE_MISSION: return "orbitOblique";case FACADE_MISSION: return "facade";case AREA_PLAN_MISSION: return "areaplan";case OBLIQUE_MISSION: return "oblique"; case HOTPOINT_MISSION: return "hotpoint"; case SURROUND_MISSION: return "surround"; case CROSS_OBLIQUE_MISSION: return "crossOblique"; case LINEAR_AREA_MISSION: return "linearArea";case LINEAR_ORBIT_OBLIQUE_MISSION: return "linear_orbit_oblique";default: return missionType.name(); }
    }

    /**
     * Creates the root and the land patch folder as a side effect; the returned path ends with a
     * separator.
     */
    public String getLandPatchDir(){
        String s = this.rootDir;
        String missionDir=getMissionTypeKey(MissionType.LAND_PATCH_MISSION);
        if (!TextUtils.isEmpty(missionDir)) s = s + File.separator + getMissionTypeKey(MissionType.LAND_PATCH_MISSION) + File.separator + "";
        ensureDirectory(this.rootDir);
        ensureDirectory(s);
        return s;
    }
    /**
     * Same as the local case of getMissionDir: the root plus the type key, or the root alone for
     * waypoint.
     */
    public String getTypeDir(MissionType type) {
        String s = this.rootDir;
        String missionDir=getMissionTypeKey(type);
        if (!TextUtils.isEmpty(missionDir)) s = rootDir + File.separator +getMissionTypeKey(type);
        ensureDirectory(this.rootDir);
        ensureDirectory(s);
        return s;
    }

    /**
     * Local oblique gives root/oblique, cloud oblique for user u1 gives root/cloudEx/u1/oblique,
     * and a cloud waypoint with no user id gives root/cloudEx/default. Both the root and the
     * result are created as a side effect.
     */
    public String getMissionDir(MissionType type, boolean isCloudMission) {
        String s = rootDir;
        if (isCloudMission) {
            if (TextUtils.isEmpty(getUserId())) {
                s = rootDir + File.separator + "cloudEx" + File.separator + "default";
            }
            else s = rootDir + File.separator + "cloudEx" + File.separator + getUserId();
        }
        String missionDir=getMissionTypeKey(type);
        if (!TextUtils.isEmpty(missionDir))
            s = s + File.separator + getMissionTypeKey(type);
        ensureDirectory(rootDir);
        ensureDirectory(s);
        return s;
    }

    public String getRootDirWithSeparator() {
        String s = rootDir + File.separator + "";
        ensureDirectory(rootDir);
        ensureDirectory(s);
        return s;
    }

    /**
     * Covers sit in a "cover" subfolder of the mission folder and are named "<mission>_cover.jpg"
     * by deleteMissionFile and importMissionFile.
     */
    public String getCoverDir(MissionType missionType, boolean isCloud) {
        String missionDir = getMissionDir(missionType, isCloud);
        String s = missionDir + File.separator + "cover";
        ensureDirectoryExists(s);
        return s;
    }

    public final void ensureDirectoryExists(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Ordinals are saved in files and tag ids and read back through values()[...], so reordering
     * or inserting constants changes how stored numbers map. Each constant holds the string
     * resource id of its label.
     */
    public enum MissionType {
        WAYPOINT_MISSION(R.string.waypoint), HOTPOINT_MISSION(R.string.mode_orbit), AREA_PLAN_MISSION(R.string.mapping), OBLIQUE_MISSION(R.string.oblique)
        , SURROUND_MISSION(R.string.surround), FACADE_MISSION(R.string.facade), ORBIT_OBLIQUE_MISSION(R.string.surround_oblique),
        CROSS_OBLIQUE_MISSION(R.string.double_grid), LINEAR_AREA_MISSION(R.string.linear_area), LINEAR_ORBIT_OBLIQUE_MISSION(R.string.linear_orbit_oblique),
        FOLD_LINE_ORBIT_OBLIQUE_MISSION(R.string.fold_line_orbit_oblique), TERRAIN_ORBIT_OBLIQUE_MISSION(R.string.terrain_orbit_oblique),
        TERRAIN_AREA_PLAN_MISSION(R.string.terrain_area_plan),LAND_PATCH_MISSION(R.string.land_patch),
        OTHER(R.string.othe_mission), Model(R.string.build_model), KMZ_IMPORT_RECORD(R.string.kmz_import_record), CREATE_CLOUD_MISSION(R.string.create_cloud_mission)
        ,HELP_VIDEO(R.string.help_video), CLOUD_IMPORT_RECORD(R.string.recent_tasks), LOCAL_IMPORT_RECORD(R.string.recent_tasks);

        /**
         * Returns the same constants in the same order as values().
         */
        public static MissionType[] allMissionTypes() {
            return new MissionType[]{WAYPOINT_MISSION, HOTPOINT_MISSION, AREA_PLAN_MISSION, OBLIQUE_MISSION, SURROUND_MISSION,
            FACADE_MISSION, ORBIT_OBLIQUE_MISSION, CROSS_OBLIQUE_MISSION, LINEAR_AREA_MISSION,
                    LINEAR_ORBIT_OBLIQUE_MISSION, FOLD_LINE_ORBIT_OBLIQUE_MISSION, TERRAIN_ORBIT_OBLIQUE_MISSION,
                    TERRAIN_AREA_PLAN_MISSION, LAND_PATCH_MISSION, OTHER, Model, KMZ_IMPORT_RECORD, CREATE_CLOUD_MISSION, HELP_VIDEO,
                    CLOUD_IMPORT_RECORD, LOCAL_IMPORT_RECORD };
        }

        private int value;

        /**
         * Numbers 0 to 13 map directly, e.g. 3 gives OBLIQUE_MISSION; 14 and above give OTHER, and
         * a negative number throws.
         */
        public static MissionType getMissionType(int typeValue) {
            if (typeValue < OTHER.ordinal()) {
                return values()[typeValue];
            }
            return OTHER;
        }

        public static boolean isWebModeMission(int val) {
            return isWebModeMission(getMissionType(val));
        }

        public int getValue() {
            return this.value;
        }

        private MissionType(int value) {
            this.value = value;
        }

        /**
         * True only for FOLD_LINE_ORBIT_OBLIQUE_MISSION, TERRAIN_ORBIT_OBLIQUE_MISSION,
         * TERRAIN_AREA_PLAN_MISSION and OTHER; loadMission sends those to parseCloudRecord.
         */
        public static boolean isWebModeMission(MissionType p) {
            switch(p) {
                case WAYPOINT_MISSION:
                    return false;
                case ORBIT_OBLIQUE_MISSION:
                    return false;
                case FACADE_MISSION:
                    return false;
                case AREA_PLAN_MISSION:
                    return false;
                case OBLIQUE_MISSION:
                    return false;
                case HOTPOINT_MISSION:
                    return false;
                case CROSS_OBLIQUE_MISSION:
                    return false;
                case LINEAR_AREA_MISSION:
                    return false;
                case SURROUND_MISSION:
                    return false;
                case LINEAR_ORBIT_OBLIQUE_MISSION: case Model: case CLOUD_IMPORT_RECORD: case HELP_VIDEO: case KMZ_IMPORT_RECORD: case LOCAL_IMPORT_RECORD: case CREATE_CLOUD_MISSION: case LAND_PATCH_MISSION:
                    return false;
                default: {
                    return true;
                }
            }
        }
    }

    /**
     * Returns a cold Observable that reads one mission file and maps its text to a mission object.
     * The folder is worked out at call time from the type passed in; the file is filePath when
     * given, else missionName inside that folder.
     */
    public Observable loadMission(String missionName, MissionType type, String filePath, boolean isCloud) {
        // 数组持有类型，便于在读取云端记录后更新实际任务类型
        MissionType[] typeHolder = { type };
        String missionDir = getMissionDir(typeHolder[0], isCloud);
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> observer) throws IOException, JSONException {
                ensureRootDirectory(LocalMissionManager.this);
                File file = !TextUtils.isEmpty(filePath) ? new File(filePath) : new File(missionDir, missionName);
                if (file.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "utf-8");
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                    StringBuilder stringBuilder = new StringBuilder();
                    String str;
                    // Lines are joined with no newline between them, which the JSON parsers
                    // accept.
                    while ((str = bufferedReader.readLine()) != null) {
                        stringBuilder.append(str);
                    }
                    bufferedReader.close();
                    inputStreamReader.close();
                    fileInputStream.close();
                    // An empty file and a missing file each end in onError; a successful read
                    // emits a single item and never calls onComplete.
                    if (TextUtils.isEmpty(stringBuilder.toString())) {
                        observer.onError(new Throwable(StringDecoder.decode("", 189)));
                        return;
                    }
                    // For a cloud import record the real type is read from data.route_type before
                    // the map step runs, and only the "data" string goes on to be parsed.
                    if (typeHolder[0] == MissionType.CLOUD_IMPORT_RECORD) {
                        typeHolder[0] = parseRouteTypeFromData(stringBuilder.toString());
                        observer.onNext((new JSONObject(stringBuilder.toString())).getString("data"));
                        return;
                    }
                    observer.onNext(stringBuilder.toString());
                    return;
                }
                observer.onError(new Throwable(StringDecoder.decode("", 151)));
            }
        }).map(new Function<String, MissionSource>() {
            @Override
            public MissionSource apply(String json) {
                // Checked before the type list below, so a web-mode type is restored by
                // CloudMission even when it also appears further down.
                if (MissionType.isWebModeMission(typeHolder[0])) return parseCloudRecord(LocalMissionManager.this, json);
                MissionType missionType = typeHolder[0];
                if (missionType == MissionType.WAYPOINT_MISSION) return parseWaypointRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.HOTPOINT_MISSION) return parseHotpointRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.AREA_PLAN_MISSION) return parseAreaPlanRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.OBLIQUE_MISSION) return parseObliqueRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.SURROUND_MISSION) return parseSurroundRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.FACADE_MISSION) return parseFacadeRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.ORBIT_OBLIQUE_MISSION) return parseOrbitObliqueRecord(LocalMissionManager.this, json);
                // The cross oblique type reuses the area plan parser.
                if (missionType == MissionType.CROSS_OBLIQUE_MISSION) return parseAreaPlanRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.LINEAR_AREA_MISSION) return parseLinearAreaRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.LINEAR_ORBIT_OBLIQUE_MISSION) return parseLinearOrbitObliqueRecord(LocalMissionManager.this, json);
                if (missionType == MissionType.LAND_PATCH_MISSION) return parseLandPatchRecord(LocalMissionManager.this, json);
                // Types with no parser, such as Model, return null here, which RxJava's map turns
                // into an error for the subscriber.
                return null;
            }
        });
    }

    /**
     * Returns the saved index only when it is below missionIndex, else -1; a missing key or bad
     * JSON also gives -1. With {"m1":3}, index 5 gives 3 and index 3 gives -1.
     */
    public int getContinuedFlightIndex(String missionName, int missionIndex) { int index = -1; try { String record = readContinuedFlightRecord(); if (TextUtils.isEmpty(record)) return index;  JSONObject jsonObject = new JSONObject(record); if (jsonObject.getInt(missionName )< missionIndex) { index = jsonObject.getInt(missionName); }  return index; } catch (JSONException jsonException) { jsonException.printStackTrace(); return index; }  }

    /**
     * Local import entries carry their full file path in the title, set by listLocalImportRecords,
     * so that path wins; an empty title falls back to the computed path.
     */
    public final String resolveMissionPath(LocalMission type, String s) { if (type.getType() == MissionType.LOCAL_IMPORT_RECORD) { String path = type.getTitle(); if (!TextUtils.isEmpty(path))
  return path;  }  return s; }

    /**
     * Missing files are skipped and, when asked, each file found is swapped for its copy in the
     * share folder; a single list is emitted and the emitter is not completed.
     */
    public final void collectExistingFiles(List input, boolean isCloud, boolean copyToShare, ObservableEmitter emitter) { List<File> result = new ArrayList<>(); for (LocalMission t : (List<LocalMission>)input) { String path = resolveMissionPath(t, getMissionDir(t.getType(), isCloud) + File.separator + t.getPath()); File file = new File(path); if (file.exists()) { if (copyToShare) file = copyToShareDir(file);  result.add(file); }  }  emitter.onNext(result); }

    /**
     * The cover is deleted first in any case; the emitted value is false when the mission file was
     * missing, else the result of delete.
     */
    public Observable deleteMissionFile(String missionName, MissionType missionType, boolean isCloud, LocalMission type) { String path = resolveMissionPath(type, getMissionDir(missionType, isCloud) + File.separator + missionName); return Observable.create(new ObservableOnSubscribe() { @Override public void subscribe(ObservableEmitter emitter) { File file = new File(path); File coverFile = new File(getCoverDir(missionType, isCloud), missionName + "_cover.jpg"); if (coverFile.exists()) coverFile.delete();  if (!file.exists()) { emitter.onNext(Boolean.valueOf(false)); } else { emitter.onNext(Boolean.valueOf(file.delete())); }  } }); }

    /**
     * The path is resolved at call time, while the rename itself runs on subscribe through
     * renameMissionFile.
     */
    public Observable renameMission(String missionName, MissionType missionType, String title, boolean isCloud, LocalMission type) { String path = resolveMissionPath(type, getMissionDir(missionType, isCloud) + File.separator + missionName); return Observable.create(emitter -> renameMissionFile(path, missionType, isCloud, type, title, emitter)); }

    /**
     * A placeholder entry comes first, then each record file newest first by modified time;
     * subtitle holds the file's text and title its full path.
     */
    public List listCloudRecords() { List<LocalMission> result = new ArrayList<>(); LocalMission localMission = new LocalMission("", 0L, MissionType.CLOUD_IMPORT_RECORD); result.add(localMission); File recordDir = new File(buildCloudRecordPath()); if (recordDir.exists() && recordDir.isDirectory()) { File[] files = recordDir.listFiles(); Arrays.sort(files, new Comparator<File>() { public int compareRecordPath(File a, File b) { if (a.lastModified() > b.lastModified()) return -1;  if (a.lastModified() < b.lastModified()) return 1;  return 0; } @Override public int compare(File a, File b) { return compareRecordPath(a, b); } }); for (int i = 0; i < files.length; i++) { localMission = new LocalMission(files[i].getName(), files[i].lastModified(), MissionType.CLOUD_IMPORT_RECORD); localMission.setSubtitle(StorageUtils.Companion.readTextFile(files[i].getPath())); localMission.setTitle(files[i].getPath()); result.add(localMission); }  }  return result; }

    /**
     * Copies a mission into a new file under the first free name: with a_1 and a_2 taken, it picks
     * a_3. The cover is copied only when it exists inside the root folder, and cover_path and name
     * are rewritten. The new name is emitted after the write, and any parse or copy failure ends
     * in onError.
     */
    public final void importMissionFile(String srcPath, String missionDir, LocalMission type, String missionName, MissionType missionType, boolean isCloudMission, ObservableEmitter emitter) { File srcFile = new File(srcPath); if (!srcFile.exists()) { emitter.onError(new Throwable(StringDecoder.decode("", 142))); return; }  int index = 1; if (type.getType() == MissionType.LOCAL_IMPORT_RECORD) missionDir = buildLocalRecordPath();  String targetName = missionName + "_1"; File destFile = new File(missionDir, targetName); while (destFile.exists()) {
    index++;
    // index starts at 1, so the first retry tries the _2 suffix.
    targetName = missionName + "_" + index; destFile = new File(missionDir, targetName);
   }  try { String content = StorageUtils.Companion.readTextFile(srcFile.getAbsolutePath()); JSONObject json = new JSONObject(content); String coverPath = json.optString("cover_path"); if (!TextUtils.isEmpty(coverPath)) { File coverSrc = new File(coverPath); if (coverSrc.exists() && isInsideRootDir(coverSrc)) { String coverDir = LocalMissionManager.getInstance(appContext).getCoverDir(missionType, isCloudMission); File coverDest = new File(coverDir, targetName + "_cover.jpg"); FileInputStream fis = new FileInputStream(coverSrc.getAbsolutePath()); FileOutputStream fos = new FileOutputStream(coverDest.getAbsolutePath()); byte[] buf = new byte[1024]; int len; while ((len = fis.read(buf)) > 0) fos.write(buf, 0, len);  fis.close(); fos.close(); json.put("cover_path", coverDest.getAbsolutePath()); }  }  json.put("name", targetName); String finalName = targetName; writeMissionFile(targetName, json.toString(), missionType, false, isCloudMission) .subscribeOn(Schedulers.io()) .observeOn(AndroidSchedulers.mainThread()) .subscribe(aBoolean -> emitName(emitter, finalName, (Boolean) aBoolean), throwable -> ignoreError((Throwable) throwable)); } catch (Exception e) { e.printStackTrace(); emitter.onError(new Throwable(StringDecoder.decode("", 249))); }  }

    /**
     * Canonical paths resolve ".." and links before the compare, and the separator check keeps a
     * sibling such as ".rainbowX" from counting as inside ".rainbow".
     */
    private boolean isInsideRootDir(File file) throws IOException {
        String base = new File(rootDir).getCanonicalPath();
        String path = file.getCanonicalPath();
        return path.equals(base) || path.startsWith(base + File.separator);
    }

    /**
     * The write result is ignored, so the name is emitted even when the write reported false.
     */
    public static void emitName(ObservableEmitter emitter, String targetName, Boolean aBoolean) { emitter.onNext(targetName); }

    /**
     * The type argument is not used; each mission's own type picks its folder in
     * collectExistingFiles.
     */
    public Observable collectMissionFiles(List missions, MissionType type, boolean isCloud, boolean copyToShare) { return Observable.create(emitter -> collectExistingFiles(missions, isCloud, copyToShare, emitter)); }

    /**
     * The folder is resolved once and passed in, so importMissionFile picks its free name in the
     * same folder the source path was built from.
     */
    public Observable importMission(String missionName, MissionType missionType, boolean isCloud, LocalMission type) { String dir = getMissionDir(missionType, isCloud); String path = resolveMissionPath(type, dir + File.separator + missionName); return Observable.create(emitter -> importMissionFile(path, dir, type, missionName, missionType, isCloud, emitter)); }

    /**
     * Any value works, since subscribers only use it as an end signal for takeUntil.
     */
    public void notifyRefresh() { refreshSubject.onNext(Boolean.valueOf(true)); }

    /**
     * Same as ensureDirectoryExists; mkdirs creates any missing parent folders as well.
     */
    public void ensureDirectory(String path) { File file = new File(path); if (!file.exists()) file.mkdirs();
    }

    /**
     * These static wrappers let the inner classes and lambdas in loadMission and
     * MissionListConsumer call the instance methods with an explicit manager.
     */
    public static void ensureRootDirectory(LocalMissionManager manager) {
        manager.createRootDirectory();
    }

    public static WaypointMission parseWaypointRecord(LocalMissionManager manager, String s) {
        return manager.parseWaypoint(s);
    }

    public static HotpointMission parseHotpointRecord(LocalMissionManager manager, String s) {
        return manager.parseHotpoint(s);
    }

    public static FacadeMission parseFacadeRecord(LocalMissionManager manager, String s) {
        return manager.parseFacade(s);
    }

    public static OrbitObliqueMission parseOrbitObliqueRecord(LocalMissionManager manager, String s) {
        return manager.parseOrbitOblique(s);
    }

    public static LandPatchMission parseLandPatchRecord(LocalMissionManager manager, String s) {
        return manager.parseLandPatch(s);
    }

    public static AreaPlanMission parseAreaPlanRecord(LocalMissionManager manager, String s) {
        return manager.parseAreaPlan(s);
    }

    public static AreaPlanMission parseObliqueRecord(LocalMissionManager manager, String s) {
        return manager.parseOblique(s);
    }

    public static AreaPlanMission parseLinearAreaRecord(LocalMissionManager manager, String s) {
        return manager.parseLinearArea(s);
    }

    public static AreaPlanMission parseLinearOrbitObliqueRecord(LocalMissionManager manager, String s) {
        return manager.parseLinearOrbitOblique(s);
    }

    public static SurroundMission parseSurroundRecord(LocalMissionManager manager, String s) {
        return manager.parseSurround(s);
    }

    public static CloudMission parseCloudRecord(LocalMissionManager manager, String s) {
        return manager.createRecordMission(s);
    }

    public static boolean checkAreaMissionType(LocalMissionManager manager, MissionType type) {
        return manager.isAreaMissionType(type);
    }

    /**
     * Reads a top-level route_type as an enum ordinal; bad JSON or a missing key gives the
     * waypoint type, while an out-of-range number throws, since only JSONException is caught.
     */
    public MissionType parseRouteType(String missionName) {
        MissionType type = MissionType.WAYPOINT_MISSION;
        try {
            return MissionType.values()[new JSONObject(missionName).getInt("route_type")];
        }
        catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return type;
        }
    }


    /**
     * Lists only the plain files of the type's folder, newest first, as missions with their full
     * path as title; it emits one list and then completes.
     */
    public Observable listMissionTree(MissionType type, boolean isCloud) { String dir = getMissionDir(type, isCloud); return Observable.create(new ObservableOnSubscribe() { @Override public void subscribe(ObservableEmitter emitter) { ensureRootDirectory(LocalMissionManager.this); List result = new LinkedList<>(); File dummy = new File(dir); for (File f : dummy.listFiles()) { if (f.isFile()) { LocalMission localMission = new LocalMission(f.getName(), f.lastModified(), type); localMission.setTitle(f.getPath()); result.add(localMission); }  }  Collections.sort(result, new Comparator<LocalMission>() { public int compareTimestamps(LocalMission a, LocalMission b) { long timeDiff = b.getTimestamp() - a.getTimestamp(); if (timeDiff > 0L) return 1;  if (timeDiff == 0L) return 0;  return -1; } @Override public int compare(LocalMission a, LocalMission b) { return compareTimestamps(a, b); } }); emitter.onNext(result); emitter.onComplete(); } }); }

    /**
     * Like parseRouteType but one level down: {"data":{"route_type":3}} gives OBLIQUE_MISSION.
     */
    public MissionType parseRouteTypeFromData(String missionName) {
        MissionType type = MissionType.WAYPOINT_MISSION;
        try {
            return MissionType.values()[new JSONObject(missionName).getJSONObject("data").getInt("route_type")];
        } catch (JSONException jSONException) {
            jSONException.printStackTrace();
            return type;
        }
    }

    /**
     * Same conversion with the source type as the last argument.
     */
    public GeoPoint convertCoordinate(double lat, double lng, String srcType) {
        return convertCoordinate(srcType, lat, lng);
    }

    /**
     * Walks the selected type first, then every other type that isn't hidden, in enum order,
     * adding into one shared list. For local lists the local import records go in first. concatMap
     * starts a type only once the previous type's emitter completes; resultCallback gets the
     * growing list after each type, and listCallback gets the full list when the walk ends.
     */
    public void fetchAllMissions(MissionDataSource dataSource, MissionType selectedType, boolean fromCloud, ListCallback listCallback, ListCallback resultCallback) {
        List<LocalMission> missions = new ArrayList<>();
        if (!fromCloud)
            missions.addAll(listLocalImportRecords());
        List<MissionType> types = new ArrayList<>();
        // The selected type is added even if it is hidden; a selected SURROUND_MISSION gives
        // SURROUND_MISSION, WAYPOINT_MISSION, AREA_PLAN_MISSION and so on, skipping
        // HOTPOINT_MISSION.
        types.add(selectedType);
        for (int i = 0; i < MissionType.values().length; i++) {
            MissionType t = MissionType.values()[i];
            if (t != selectedType && !isHiddenType(t))
                types.add(t);
        }
        Observable.fromIterable(types)
                .concatMap(t -> fetchMissionsObservable(dataSource, fromCloud, missions, resultCallback, t))
                .subscribe(new Observer() {
                    public void onTagItem(TagInfo tagInfo) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Object tagInfo) {
                        onTagItem((TagInfo) tagInfo);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onComplete() {
                        listCallback.onItemsReceived(missions);
                    }
                });
    }

    /**
     * Loads on the io scheduler and handles results on the main thread; MissionListConsumer
     * completes the type's emitter once the details are in, and ErrorConsumer completes it on
     * error, so one failing type does not stop the walk.
     */
    public final void loadTypeMissions(MissionDataSource dataSource, MissionType type, boolean isCloud, List missions, ListCallback callback, ObservableEmitter emitter) {
        dataSource.loadMissions(type, isCloud)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(refreshSubject)
                .subscribe(new MissionListConsumer(this, missions, type, isCloud, dataSource, callback, emitter),
                        new ErrorConsumer(this, emitter));
    }

    /**
     * Each type's Observable is cold, so the load starts only when concatMap subscribes to it.
     */
    public final ObservableSource fetchMissionsObservable(MissionDataSource dataSource, boolean isCloud, List missions, ListCallback callback, MissionType type) {
        return Observable.create(emitter -> loadTypeMissions(dataSource, type, isCloud, missions, callback, emitter));
    }

    /**
     * Same layout as listCloudRecords but for the local record folder: a placeholder first, then
     * files newest first.
     */
    public final List listLocalImportRecords() {
        List<LocalMission> result = new ArrayList<>();
        LocalMission localMission = new LocalMission("", 0L, MissionType.LOCAL_IMPORT_RECORD);
        result.add(localMission);
        File dir = new File(buildLocalRecordPath());
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            Arrays.sort(files, (a, b) -> compareRecordPath(a, b));

            for (int i = 0; i < files.length; i++) {
                localMission = new LocalMission(files[i].getName(), files[i].lastModified(), MissionType.LOCAL_IMPORT_RECORD);
                localMission.setSubtitle(StorageUtils.Companion.readTextFile(files[i].getPath()));
                localMission.setTitle(files[i].getPath());
                result.add(localMission);
            }
        }
        return result;
    }

    /**
     * Newer files come first: a modified time of 200 sorts before 100, and equal times return 0.
     */
    private int compareRecordPath(File file1, File file2) {
        if (file1.lastModified() > file2.lastModified()) {
            return -1;
        } else if (file1.lastModified() < file2.lastModified()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Null gives 0. The decoded pattern is tried first, then "yyyy-MM-dd"; text that matches
     * neither throws ParseException from the second parse.
     */
    public long parseDateTime(String s) throws ParseException {
        if (s == null) {
            return 0L;
        }
        DateFormat format = new SimpleDateFormat(StringDecoder.decode("", 73));
        try {
            return format.parse(s).getTime();
        } catch (ParseException e) {
            return new SimpleDateFormat("yyyy-MM-dd").parse(s).getTime();
        }
    }

    /**
     * Rebuilds rootDir when it is empty before creating it, so later paths start from a valid
     * base.
     */
    public final void createRootDirectory() {
        if (TextUtils.isEmpty(rootDir)) {
            rootDir = StorageUtils.Companion.getExternalFilesPath() + File.separator + ".rainbow";
        }
        File dir = new File(rootDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * The folder is resolved at call time; on subscribe the file is overwritten with the content.
     * keepModifiedTime puts back the time the file had before the write, which is 0 for a new
     * file. The saved flag is emitted without onComplete, and a file that cannot be opened throws,
     * which RxJava turns into onError.
     */
    public Observable writeMissionFile(String missionName, String content, MissionType missionType, boolean keepModifiedTime, boolean isCloud) {
        String missionDir = missionType == MissionType.LOCAL_IMPORT_RECORD ? buildLocalRecordPath() : getMissionDir(missionType, isCloud);

        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> observableEmitter) throws FileNotFoundException, UnsupportedEncodingException {
                File file = new File(missionDir, missionName);
                long originalModifiedTime = file.lastModified();
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fileOutputStream, "utf-8");
                BufferedWriter bufferedWriter = null;
                boolean saved = true;
                try {
                    bufferedWriter = new BufferedWriter(outputStreamWriter);
                    bufferedWriter.write(content);
                } catch (Exception e) {
                    e.printStackTrace();
                    saved = false;
                } finally {
                    try {
                        bufferedWriter.close();
                        outputStreamWriter.close();
                        fileOutputStream.close();
                        if (keepModifiedTime) {
                            // 保持原始修改时间不变
                            file.setLastModified(originalModifiedTime);
                        }
                    } catch (IOException ioException) {
                        ioException.printStackTrace();
                        saved = false;
                    }
                }
                observableEmitter.onNext(saved);
            }
        });
    }

    /**
     * The copy goes into a shared folder under the external files path; if the copy fails or can't
     * be found, the original file is returned.
     */
    public final File copyToShareDir(File file) {
        try {
            String path = StorageUtils.Companion.getExternalFilesPath() + File.separator + "copyShareMission";
            // 确保分享目录存在
            ensureDirectory(path);
            // 使用StorageUtils复制文件
            boolean copySuccess = StorageUtils.Companion.copyFileToDir(file, path, "");
            if (copySuccess) {
                // 返回复制后的文件
                File copiedFile = new File(path + File.separator + file.getName() + "");
                if (copiedFile.exists()) {
                    return copiedFile;
                }
            }
            return file;
        } catch (Exception exception) {
            exception.printStackTrace();
            return file;
        }
    }

    /**
     * The new name stays in the same kind of folder as the source, so a local import record is
     * renamed inside the local record folder. False comes out when the target already exists or
     * the rename fails, and a missing source ends in onError.
     */
    public final void renameMissionFile(String oldPath, MissionType missionType, boolean isCloudMission, LocalMission type, String newName, ObservableEmitter emitter) {
        File oldFile = new File(oldPath);
        String missionDir = getMissionDir(missionType, isCloudMission);
        String dirPath = type.getType() == MissionType.LOCAL_IMPORT_RECORD ? buildLocalRecordPath() : missionDir;
        File newFile = new File(dirPath, newName);

        if (!oldFile.exists()) {
            emitter.onError(new Throwable(StringDecoder.decode("", 22)));
        } else {
            emitter.onNext(!newFile.exists() && oldFile.renameTo(newFile));
        }
    }

}
