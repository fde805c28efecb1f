package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseAreaMission;
import mobi.selrorex.drone.data.LandPatchMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.mission.RainbowLandPatchMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import unnamed.AircraftStateListener;
import unnamed.AircraftStatus;
import unnamed.AppRepository;
import unnamed.CameraController;
import unnamed.CameraStateInfo;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.KmlImportOptions;
import unnamed.KmlImportPoint;
import unnamed.KmlImportShapes;
import unnamed.MissionPanelCallback;
import unnamed.MissionSource;
import unnamed.PanelEventBus;
import unnamed.SettingsStore;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.ToastHelper;
import unnamed.ViewEventSink;
import unnamed.WaypointLabels;
import unnamed.WaypointSettings;

public class WaypointPanel extends BaseWaypointFragment implements Handler.Callback, MissionPanelCallback, ViewEventSink, PanelEventBus.Listener, DrawPathListener, AircraftStateListener {

    public static boolean debugMode;
    public RelativeLayout panelLayout;
    public LinearLayout infoPanel;
    public ImageButton addButton;
    public ImageButton addButton2;
    public ImageButton deleteButton2;
    public ImageButton btnCopy;
    public LinearLayout infoPanel2;
    public RainbowReturnHomeWidget returnHomeWidget;
    public TextView statusText;
    public TextView distanceText2;
    public LinearLayout bottomPanel3;
    public TextView timeText;
    public TextView hintText;
    public ImageButton settingsButton;

    public enum RouteMode {
        WayPoint,//自由航线
        AreaPlan,//区域航线
        Oblique,//自动飞行斜摄航线
        Surround,//环绕
        Facade,//立面航线
        OrbitOblique,//环绕单体斜摄航线
        CrossOblique,//十字斜摄航线
        LinearArea,//带状航线
        LinearOrbitOblique,//带状环绕单体斜摄航线
        LandPatch,//地块航线
        WebWaypoint;

        public static RouteMode[] allModes() {
            return new RouteMode[]{WayPoint, AreaPlan, Oblique, Surround, Facade, OrbitOblique, CrossOblique, LinearArea, LinearOrbitOblique, LandPatch, WebWaypoint};
        }
    }

    public class LandPatchEditor extends BaseMissionController {
        public long lastCheckTime = 0L;
        public final int maxMarkers;
        public Bitmap endBitmap;
        public Bitmap startBitmap;

        public LandPatchEditor() {
            maxMarkers = 20;
            endBitmap = BitmapFactory.decodeResource(contextForEndIcon(WaypointPanel.this).getResources(), cn.rainbow.drone.R.mipmap.ic_end);
            startBitmap = BitmapFactory.decodeResource(contextForStartIcon(WaypointPanel.this).getResources(), cn.rainbow.drone.R.mipmap.ic_start);
        }

        @Override
        public void loadMission(MissionSource missionSource) {
            applyLandPatchMission((LandPatchMission) missionSource);
        }

        public final KmlImportOptions getStopTipText() {
            return (KmlImportOptions) getFlightPathConfig2();
        }

        public final String toMissionJson(String sourceName, String name) {
            return new Gson().toJson(buildMission(sourceName, name), RainbowLandPatchMission.class);
        }

        public final RainbowLandPatchMission buildMission(String sourceName, String name) {
            RainbowLandPatchMission result = new RainbowLandPatchMission();
            try {
                KmlImportOptions landPatchConfig = getStopTipText();
                fillBaseInfo(result, sourceName, name, getMissionType().ordinal());
                result.setLabel(landPatchConfig.getLabel());
                result.setLoopEnabled(landPatchConfig.isLoopEnabled());
                result.setPhotoCount(landPatchConfig.getPhotoCount());
                result.setLineCount(landPatchConfig.getLineCount());
                result.setSpeedLevel(landPatchConfig.getSpeedLevel());
                result.setShootMode(landPatchConfig.getShootMode());
                result.setGimbalMode(landPatchConfig.getGimbalMode());
                result.setExtraParams(landPatchConfig.getExtraParams());
                result.setAircraftTurn(landPatchConfig.isAircraftTurn());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        public String readFileText(String sourceName, String name) {
            return toMissionJson(sourceName, name);
        }

        public WaypointSettingsDialog canStartMission() {
            if (uploadController == null) {
                uploadController = new WaypointSettingsDialog(contextForSettingsDialog(WaypointPanel.this));
                uploadController.setRootView(rootView);
                uploadController.initView();
                uploadController.setCallback((closed, rotate, photoCount, lineCount, speedLevel, shootMode, gimbalMode) -> {
                    updateLandPatchConfig(closed, rotate, photoCount, lineCount, speedLevel, shootMode, gimbalMode);
                });
            }
            return uploadController;
        }

        public final void updateLandPatchConfig(boolean closed, boolean rotate, int photoCount, int lineCount, int speedLevel, int shootMode, int gimbalMode) {
            KmlImportOptions landPatchConfig = getStopTipText();

            if (landPatchConfig.isLoopEnabled() != closed
                    || landPatchConfig.getPhotoCount() != photoCount
                    || landPatchConfig.getLineCount() != lineCount
                    || landPatchConfig.getSpeedLevel() != speedLevel
                    || landPatchConfig.getShootMode() != shootMode
                    || landPatchConfig.getGimbalMode() != gimbalMode) {

                landPatchConfig.setLoopEnabled(closed);
                landPatchConfig.setPhotoCount(photoCount);
                landPatchConfig.setLineCount(lineCount);
                landPatchConfig.setSpeedLevel(speedLevel);
                landPatchConfig.setShootMode(shootMode);
                landPatchConfig.setGimbalMode(gimbalMode);
                drawLandPatches(WaypointPanel.this, landPatchConfig,
                        LocalMissionManager.getInstance(contextForConfigChange(WaypointPanel.this)).getLandPatchDir(), true);
            }

            if (landPatchConfig.isAircraftTurn() != rotate) {
                if (rotate) {
                    // 航线线段长度小于 20 米时提示
                    double minDistance = CoordinateUtils.minDistanceBetweenSegments(landPatchConfig.getPatches());
                    if (minDistance < 20.0) {
                        ToastHelper.INSTANCE.showResTextWithDuration(cn.rainbow.drone.R.string.auto_record_tips, 1);
                    }
                }
                landPatchConfig.setAircraftTurn(rotate);
            }
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.LAND_PATCH_MISSION;
        }

        @Override
        public String getMissionName() {
            if (TextUtils.isEmpty(sourceName)) {
                return getStopTipText().getName();
            }
            return sourceName;
        }

        @Override
        public boolean isRecordSelected(AreaPlanFlightRecord item) {
            return true;
        }

        @Override
        public void pauseRecording() {
            canStartMission().setMissionConfig(getStopTipText());
            canStartMission().showDialog();
        }

        @Override
        public void startRecording() {
            KmlImportOptions landPatchConfig = getStopTipText();
            LandPatchItemInfo info = landPatchConfig.getCurrentItem();
            if (info != null) {
                MissionExecutionTime latestTime = info.getLatestExecutionTime();
                if (latestTime != null && latestTime.getEndTime() == 0) {
                    latestTime.setEndTime(System.currentTimeMillis());
                    markLandPatch(WaypointPanel.this, landPatchConfig, info.getName(), landPatchConfig.getShootMode());
                }
                saveMissionState(WaypointPanel.this, getMissionName(), true);
            }
        }

        @Override
        public void onMarkerClick(String markerId) {
            MissionExecutionTime latestTime;
            if (TextUtils.isEmpty(markerId)) {
                return;
            }
            if (FlightControllerHelper.INSTANCE.isControllerMissing() && !isTrialActive()) {
                ToastHelper.INSTANCE.showResTextWithDuration(cn.rainbow.drone.R.string.connect_warn, 1);
                return;
            }
            KmlImportOptions landPatchConfig = getStopTipText();
            String targetLandPatchName;
            int type;// 1 进入地块
            if (markerId.startsWith("land_patch_centroid_start-")) {
                type = 1;
                targetLandPatchName = markerId.substring("land_patch_centroid_start-".length());
                CameraController.INSTANCE.setExpandDirectoryName(targetLandPatchName, null);
                markLandPatch(WaypointPanel.this, landPatchConfig, targetLandPatchName, landPatchConfig.getLineCount());
            } else if (markerId.startsWith("land_patch_centroid_end-")) {
                type = 0;// 0 退出地块
                targetLandPatchName = markerId.substring("land_patch_centroid_end-".length());
                markLandPatch(WaypointPanel.this, landPatchConfig, targetLandPatchName, landPatchConfig.getShootMode());
            } else {
                return;
            }

            // 点击地块标记时，检查之前是否有进行的任务，如果有，则强制结束
            LandPatchItemInfo previousItem = landPatchConfig.getCurrentItem();
            if (previousItem != null && !previousItem.getName().equals(targetLandPatchName)) {
                MissionExecutionTime previousLatestTime = previousItem.getLatestExecutionTime();
                if (previousLatestTime != null && previousLatestTime.getEndTime() == 0) {
                    previousLatestTime.setEndTime(System.currentTimeMillis());
                    markLandPatch(WaypointPanel.this, landPatchConfig, previousItem.getName(), landPatchConfig.getShootMode());
                }
            }

            LandPatchItemInfo currentItem = landPatchConfig.getItem(targetLandPatchName);
            if (currentItem == null) {
                currentItem = new LandPatchItemInfo(targetLandPatchName);
                landPatchConfig.putItem(targetLandPatchName, currentItem);
            }
            landPatchConfig.setCurrentItem(currentItem);

            latestTime = currentItem.getLatestExecutionTime();
            if (latestTime == null || (latestTime.getStartTime() != 0 && latestTime.getEndTime() != 0)) {
                latestTime = currentItem.addMissionExecutionTime();
            }

            if (type == 1) {
                latestTime.setStartTime(System.currentTimeMillis());
            } else {
                latestTime.setEndTime(System.currentTimeMillis());
            }
            saveMissionState(WaypointPanel.this, getMissionName(), true);

            Bitmap bitmap = null;
            String newMarkerId = null;
            if (type == 1) {
                bitmap = endBitmap;
                newMarkerId = "land_patch_centroid_end-" + targetLandPatchName;
                latestTime.setStartTime(System.currentTimeMillis());
            } else {
                bitmap = startBitmap;
                newMarkerId = "land_patch_centroid_start-" + targetLandPatchName;
                latestTime.setEndTime(System.currentTimeMillis());
            }
            mapForCentroidMarker(WaypointPanel.this).addMarker(newMarkerId, null, bitmap, 0.0F);
        }

        @Override
        public void setCameraMode(CameraStateInfo cameraMode) {
            if (cameraMode.isCaptured() && getStopTipText().isAircraftTurn()) {
                KmlImportOptions landPatchConfig = getStopTipText();
                LandPatchItemInfo currentItem = landPatchConfig.getCurrentItem();
                if (currentItem != null) {
                    currentItem.setShootComplete(true);
                }
            }
        }

        @Override
        public void onMapClick(GeoPoint amapLocation) {

        }

        @Override
        public void setMapStyle(AircraftStatus aircraftLocation) {
            super.setMapStyle(aircraftLocation);
            if (!getStopTipText().isAircraftTurn()) {
                return;
            }
            // 每秒最多检查一次
            if (System.currentTimeMillis() - 1000L > lastCheckTime) {
                lastCheckTime = System.currentTimeMillis();
                KmlImportOptions landPatchConfig = getStopTipText();
                if (!CoordinateUtils.isValidGeoPoint(locationForPatchCheck(WaypointPanel.this)) || landPatchConfig.getPatches().isEmpty()) {
                    return;
                }
                String targetLandPatchName = CoordinateUtils.findNearestRouteName(locationForPatchLookup(WaypointPanel.this), landPatchConfig.getPatches());
                if (TextUtils.isEmpty(targetLandPatchName)) {
                    return;
                }
                LandPatchItemInfo item = landPatchConfig.getItem(targetLandPatchName);
                if (item == null) {
                    // 如果不存在，则创建一项任务，记录执行信息
                    item = new LandPatchItemInfo(targetLandPatchName);
                    landPatchConfig.putItem(targetLandPatchName, item);
                }
                LandPatchItemInfo previousItem = landPatchConfig.getCurrentItem();
                if (previousItem != null && previousItem.getName().equals(targetLandPatchName)) {
                    MissionExecutionTime latestTime = item.getLatestExecutionTime();
                    latestTime.setEndTime(System.currentTimeMillis());
                } else {
                    if (previousItem != null) {
                        // 强制将上次任务结束时间更新
                        MissionExecutionTime previousLatestTime = previousItem.getLatestExecutionTime();
                        if (previousLatestTime != null && previousLatestTime.getEndTime() == 0) {
                            previousLatestTime.setEndTime(System.currentTimeMillis());
                        }

                        if (previousItem.isShootComplete()) {
                            markLandPatch(WaypointPanel.this, landPatchConfig, previousItem.getName(), landPatchConfig.getShootMode());
                            saveMissionState(WaypointPanel.this, getMissionName(), true);
                        }
                    }
                    MissionExecutionTime latestTime = item.addMissionExecutionTime();
                    latestTime.setStartTime(System.currentTimeMillis());
                }
                landPatchConfig.setCurrentItem(item);
            }
        }

        @Override
        public void loadState() {

        }

        @Override
        public Map getWaypointMap2() {
            return super.getWaypointMap2();
        }

        public final void applyLandPatchMission(LandPatchMission missionSource) {
            resetMapOverlays();
            applyMissionBase(WaypointPanel.this, missionSource);
            KmlImportOptions landPatchConfig = getStopTipText();
            landPatchConfig.setPatchName(missionSource.getPatchName());
            landPatchConfig.setLoopEnabled(missionSource.isBoundaryClosed());
            landPatchConfig.setPhotoCount(missionSource.getRowCount());
            landPatchConfig.setSpeedLevel(missionSource.getLineSpacing());
            landPatchConfig.setShootMode(missionSource.getPatchHeight());
            landPatchConfig.setLineCount(missionSource.getColumnCount());
            landPatchConfig.setGimbalMode(missionSource.getPatchWidth());
            landPatchConfig.setExtraParams(missionSource.getExtraParams());
            landPatchConfig.setAircraftTurn(missionSource.isAutoRotate());
            drawLandPatches(WaypointPanel.this, landPatchConfig,
                    LocalMissionManager.getInstance(contextForMissionImport(WaypointPanel.this)).getLandPatchDir(), true);
        }

        @Override
        public void applyRoute(KmlImportShapes shapes, boolean flag) {

        }

        @Override
        public WaypointSettings importKmz() {
            return getFlightPathConfig2();
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return routeConfig;
        }

        @Override
        public boolean isEditable() {
            return true;
        }
    }

    public class AreaPathMode extends BaseMissionController {

        private void applyAreaPlanMission(AreaPlanMission missionSource) {
            if (missionSource.getPoints() == null) {
                return;
            }
            List<GeoPoint> points = new ArrayList<>();
            for (int i = 0; i < missionSource.getPoints().size(); i++) {
                GeoPoint point = (GeoPoint) missionSource.getPoints().get(i);
                points.add(new GeoPoint(point.getLatitude(), point.getLongitude()));
            }
            missionSource.setPoints(points);
            WaypointPanel.this.areaPlanMission = missionSource;
        }

        @Override
        public boolean isSaved() {
            if (((AreaPathMissionConfig) getFlightPathConfig2()).getVertices().size() != 0) {
                showRegionWarning(WaypointPanel.this, contextForRegionWarning(WaypointPanel.this), cn.rainbow.drone.R.string.region_already_exists);
                return false;
            }
            return true;
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.AREA_PLAN_MISSION;
        }

        @Override
        public String getMissionName() {
            AreaPathMissionConfig kmlPath = (AreaPathMissionConfig) importKmz();
            String areaName = kmlPath.getAreaName();
            if (areaName == null || areaName.isEmpty() || areaName.equals("Mission")) {
                return super.getMissionName();
            } else {
                return areaName;
            }
        }

        @Override
        public boolean hasPendingChanges() {
            return getWaypointMap2().size() > 0;
        }

        @Override
        public void setSpeed(int speedLevel) {
            AreaPathMissionConfig waypointMissionConfig = (AreaPathMissionConfig) importKmz();
            boolean isArea = routeType == RouteMode.AreaPlan || routeType == RouteMode.Oblique;
            Map waypoints = ((AreaPathMissionConfig) importKmz()).getWaypoints();
            if (canSegmentRoute()
                    && waypointMissionConfig.isSegmentEnabled() && isArea
                    && waypointMissionConfig.getCaptureMode() != AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT
            ) {
                Map<String, TileInfo> tilesMap = buildSegmentMap(speedLevel, waypointMissionConfig);
                WaypointMissionExecutor.getInstance().setWaypoints(tilesMap);
            } else {
                WaypointMissionExecutor.getInstance().setWaypoints(waypoints);
            }
        }

        /**
         * 分段航线：高于给定值的航点前插入分段点，并重新编号
         */
        public final Map<String, TileInfo> buildSegmentMap(int speedLevel, AreaPathMissionConfig waypointMissionConfig) {
            double mainspeed = waypointMissionConfig.getSpeed();
            Map<String, TileInfo> src = copyWaypointMap();
            Map<String, TileInfo> out = new LinkedHashMap<>();
            TileInfo last = null;
            int idx = 1;
            for (String key : src.keySet()) {
                TileInfo cur = src.get(key);
                if (cur == null) {
                    continue;
                }
                cur.setTargetAltitude(cur.getAltitude());
                if (last != null && cur.getAltitude() > speedLevel) {
                    for (TileInfo st : (List<TileInfo>) AppRepository.getInstance().splitSegment(last, cur, idx, mainspeed, waypointMissionConfig)) {
                        st.setIndex(idx);
                        st.setInserted(true);
                        st.setTargetAltitude(cur.getTargetAltitude());
                        out.put(formatWaypointLabel(idx), st);
                        idx++;
                    }
                }
                cur.setIndex(idx);
                out.put(formatWaypointLabel(idx), cur);
                idx++;
                last = cur;
            }
            return out;
        }

        @Override
        public void reset() {
            GeoPoint location = getCurrentAircraftPoint();
            if (location == null) {
                return;
            }
            if (selectedList.size() != 0) {
                int distance = distanceToLastPoint(location);
                if (distance < 1) {
                    Toast.makeText(contextForToast(WaypointPanel.this), cn.rainbow.drone.R.string.waypoint_distance_shortage, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            selectedList.add(location);
            mapForFlyingPoint(WaypointPanel.this).addMarker("area_plan_flying_add_point",
                    CoordinateUtils.toAmapCoordinate(contextForFlyingPoint(WaypointPanel.this), location, "onFlyingAddPointAdd"),
                    BitmapFactory.decodeResource(contextForFlyingPointIcon(WaypointPanel.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0F);
        }

        public int distanceToLastPoint(GeoPoint location) {
            GeoPoint lastPoint = (GeoPoint) selectedList.get(selectedList.size() - 1);
            Float aFloat = DistanceUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), new LatLng(lastPoint.getLatitude(), lastPoint.getLongitude()));
            int i = aFloat.intValue();
            return i;
        }

        @Override
        public void startMissionWithConfig(BaseAreaMission missionSource, String sourceName, String name, int draftId) {
            super.startMissionWithConfig(missionSource, sourceName, name, draftId);
        }

        public void removeVertexMarker(String latLng) {
            if (isFlyingNow()) return;
            Map<Integer, GeoPoint> areaSrc = areaPathConfigOf(WaypointPanel.this).getVertices();
            if (areaSrc.size() > 3) {
                int index = WaypointLabels.parseLastInt(latLng);
                Map<Integer, GeoPoint> trimmed = areaPathConfigOf(WaypointPanel.this).getVertices();
                mapForVertexUpdate(WaypointPanel.this).updateMarker(latLng, trimmed.get(index), BitmapFactory.decodeResource(contextForVertexIcon(WaypointPanel.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0F);
                mapForVertexRemoval(WaypointPanel.this).removeMarker("areaplan " + (trimmed.size() - 1));
                if (index == trimmed.size() - 1) {
                    trimmed.remove(index);
                } else {
                    // 后续顶点依次前移一位
                    for (Map.Entry<Integer, GeoPoint> entry : trimmed.entrySet()) {
                        if (entry.getKey() >= index && entry.getKey() != trimmed.size() - 1) {
                            trimmed.put(entry.getKey(), trimmed.get(entry.getKey() + 1));
                        }
                    }
                    trimmed.remove(trimmed.size() - 1);
                }

                Map pointsSrc = areaPathConfigOf(WaypointPanel.this).getMidpoints();
                mapForMidpointRemoval(WaypointPanel.this).removeMarker("new_area_plan_point " + (pointsSrc.size() - 1));
                drawAreaBoundary(WaypointPanel.this, trimmed);
                recordOptRcStop();
                refreshRoute();
                drawAreaVertices(WaypointPanel.this, trimmed);
                if (getAreaOverlay() != null) {
                    getAreaOverlay().setSelectAreaVertexName(null);
                }
            }
        }

        public final TextView createCenterLabel() {
            TextView view = new TextView(contextForCenterLabel(WaypointPanel.this));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-2, -2);
            // 居中
            params.addRule(13);
            view.setLayoutParams(params);
            view.setWidth(100);
            view.setHeight(100);
            ((ViewGroup) activityForCenterLabel(WaypointPanel.this).findViewById(dji.ux.R.id.root_layout)).addView(view);
            return view;
        }

        @Override
        public boolean isEditable() {
            return true;
        }

        @Override
        public void setMission(MissionSource missionSource) {
            applyAreaPlanMission((AreaPlanMission) missionSource);
        }

        @Override
        public void resetTabs() {
            List<GeoPoint> selectedList = WaypointPanel.this.selectedList;
            if (selectedList.size() >= 3) {
                AreaPathMissionConfig fpc = (AreaPathMissionConfig) getFlightPathConfig2();
                List<GeoPoint> polygonPoints = new ArrayList<>();
                LinkedHashMap<Integer, GeoPoint> geoPoints2Markers = new LinkedHashMap<>();
                mapForFlyingArea(WaypointPanel.this).clear();
                resetMapOverlays();
                for (int i = 0; i < selectedList.size(); i++) {
                    GeoPoint aMapLocation = CoordinateUtils.toAmapCoordinate(contextForFlyingArea(WaypointPanel.this), selectedList.get(i), StringDecoder.decode("", 67));
                    geoPoints2Markers.put(i, aMapLocation);
                    polygonPoints.add(aMapLocation);
                }
                fpc.setVertices(geoPoints2Markers);
                drawAreaPolygon(polygonPoints);
                recordOptRcStop();
                drawAreaBoundary(WaypointPanel.this, fpc.getVertices());
                drawAreaVertices(WaypointPanel.this, fpc.getVertices());
                saveMissionState(WaypointPanel.this, "", true);
                overlayForFlyingArea(WaypointPanel.this).updateAreaPlanSidelineDistance();
                updateMissionStats();
                resetState();
            } else {
                for (GeoPoint geoPoint : selectedList) {
                    mapForFlyingPointCleanup(WaypointPanel.this).removeMarker("area_plan_flying_add_point");
                }
            }
            selectedList.clear();
        }

        public void addRectangleAroundPoint(GeoPoint aMapLocation) {
            AreaPathMissionConfig kmlPath = (AreaPathMissionConfig) getFlightPathConfig2();
            if (kmlPath.getVertices().size() == 0) {
                if (routeType == RouteMode.AreaPlan) {
                    if (RainbowApp.isMiniDrone()) {
                        areaPathConfigOf(WaypointPanel.this).setShootingAngle(AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE);
                    }
                }
                List<GeoPoint> geoPoints = new ArrayList<>();

                Point point = mapForRectangleCenter(WaypointPanel.this).getScreenLocation(aMapLocation);
                Point point1 = new Point(point.x - 100, point.y - 100); // 左上角
                Point point2 = new Point(point.x - 100, point.y + 100); // 左下角
                Point point3 = new Point(point.x + 100, point.y + 100); // 右下角
                Point point4 = new Point(point.x + 100, point.y - 100); // 右上角
                geoPoints.add(mapForTopLeft(WaypointPanel.this).getLatLngByPoint(point1));
                geoPoints.add(mapForBottomLeft(WaypointPanel.this).getLatLngByPoint(point2));
                geoPoints.add(mapForBottomRight(WaypointPanel.this).getLatLngByPoint(point3));
                geoPoints.add(mapForTopRight(WaypointPanel.this).getLatLngByPoint(point4));
                LinkedHashMap<Integer, GeoPoint> geoPoints2Markers = new LinkedHashMap<>();
                List<GeoPoint> polygonPoints = new ArrayList<>();
                for (int i = 0; i < geoPoints.size(); i++) {
                    GeoPoint amapLocation = geoPoints.get(i);
                    geoPoints2Markers.put(i, amapLocation);
                    polygonPoints.add(amapLocation);
                }
                kmlPath.setVertices(geoPoints2Markers);
                drawAreaPolygon(polygonPoints);
                recordOptRcStop();
                drawAreaBoundary(WaypointPanel.this, kmlPath.getVertices());
                drawAreaVertices(WaypointPanel.this, kmlPath.getVertices());
                overlayForRectangle(WaypointPanel.this).updateAreaPlanSidelineDistance();
                updateMissionStats();
                if (!SettingsStore.getBoolean("", false)) {
                    showEditGuide(aMapLocation);
                }
                resetState();
            } else {
                showRectangleWarning(WaypointPanel.this, contextForRectangleWarning(WaypointPanel.this), cn.rainbow.drone.R.string.region_already_exists);
            }
        }

        @Override
        public void applyRoute(KmlImportShapes shapes, boolean isWgs) {
            if (shapes.getPoints().size() >= 3) {
                mapForImportedRoute(WaypointPanel.this).clear();
                resetMapOverlays();
                AreaPathMissionConfig fpc = (AreaPathMissionConfig) getFlightPathConfig2();
                List<GeoPoint> polygonPoints = new ArrayList<>();
                LinkedHashMap<Integer, GeoPoint> geoPoints2Markers = new LinkedHashMap<>();
                int num = shapes.getPoints().size();
                KmlImportPoint first = (KmlImportPoint) shapes.getPoints().get(0);
                KmlImportPoint lastPoint = (KmlImportPoint) shapes.getPoints().get(shapes.getPoints().size() - 1);
                if (first.getLocation().getLatitude() == lastPoint.getLocation().getLatitude() &&
                        first.getLocation().getLongitude() == lastPoint.getLocation().getLongitude()) {
                    // 如果开头和结尾的点相同
                    num = shapes.getPoints().size() - 1;
                }
                for (int i = 0; i < num; i++) {
                    KmlImportPoint mapControllerPoint = (KmlImportPoint) shapes.getPoints().get(i);
                    GeoPoint aMapLocationBase = convertCoordinate(mapControllerPoint.getLocation(), isWgs);
                    geoPoints2Markers.put(i, aMapLocationBase);
                    polygonPoints.add(aMapLocationBase);
                }
                fpc.setVertices(geoPoints2Markers);
                drawAreaPolygon(polygonPoints);
                recordOptRcStop();
                drawAreaBoundary(WaypointPanel.this, fpc.getVertices());
                drawAreaVertices(WaypointPanel.this, fpc.getVertices());
                saveMissionState(WaypointPanel.this, shapes.getName(), false);
                overlayForImportedRoute(WaypointPanel.this).updateAreaPlanSidelineDistance();
                resetState();
            }
        }
    }

}
