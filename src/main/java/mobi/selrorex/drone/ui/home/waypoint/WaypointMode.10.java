package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import cn.rainbow.drone.R;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.FacadeMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.SurroundMission;
import mobi.selrorex.drone.ui.home.mission.RainbowFacadeMission;
import mobi.selrorex.drone.ui.home.mission.RainbowSurroundMission;
import unnamed.Analytics;
import unnamed.AppRepository;
import unnamed.CoordinateUtils;
import unnamed.DimensionUtils;
import unnamed.FileDigest;
import unnamed.GeoPoint;
import unnamed.MapWidgetCallback;
import unnamed.MissionCalculator;
import unnamed.MissionPanelCallback;
import unnamed.MissionSource;
import unnamed.RouteSelector;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.WaypointActionEntry;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, MapWidgetCallback, ViewEventSink,
        RouteSelector.Listener, mobi.selrorex.drone.ui.home.view.DrawPathListener, MissionPanelCallback {

    public static boolean debugMode = false;
    public ImageButton backButton;
    public ImageButton backButton2;
    public LinearLayout bottomPanel;
    public RelativeLayout panelLayout;
    public LinearLayout bottomPanel2;
    public ImageButton addButton2;
    public ImageButton deleteButton2;
    public ImageButton btnCopy;
    public ImageButton btnMoveDown;
    public ImageButton toolButton;
    public LinearLayout infoPanel;
    public LinearLayout areaInfoPanel;
    public TextView pointCountText;
    public TextView altitudeText;
    public TextView distanceText2;
    public TextView statusText;
    public LinearLayout infoPanel2;
    public TextView waypointCountText;
    public TextView altitudeText2;
    public TextView hintText;
    public TextView timeText;
    public ImageButton settingsButton;
    public ImageButton locateButton;
    public ImageButton zoomInButton2;
    public ViewGroup rootView2;
    public ImageButton zoomOutButton;
    public RainbowCameraControlsWidget cameraControls;

    public class AreaPlanMode extends AreaPathMode {
        public int[] routeArray;
        public int finishRoute = -1;

        @Override
        public void updateInfoPanel() {
            areaInfoPanel.setVisibility(View.GONE);
            infoPanel2.setVisibility(View.VISIBLE);
            AreaPathMissionConfig c = (AreaPathMissionConfig) getCurrentSettings();
            int result = c.getRouteDistance(WaypointMode.getDistanceIndex(WaypointMode.this));
            UnitConverter cp = UnitConverter.instance;
            if (cp.isImperial()) {
                result = (int) cp.metersToFeet(result);
            }
            altitudeText2.setText(String.valueOf(result));
            timeText.setText(FileDigest.formatDuration(c.getRouteDuration(WaypointMode.getDurationIndex(WaypointMode.this))));
            waypointCountText.setText(String.valueOf(c.getWaypointCount()));
            hintText.setText(cp.isImperial() ? R.string.ft_unit : R.string.meter_unit);
        }

        public final void clearAreaMarkers() {
            for (Map.Entry<Integer, GeoPoint> entry : areaPlanConfig.getVertices().entrySet()) {
                WaypointMode.getAreaMarkerLayer(WaypointMode.this).removeMarker("areaplan " + entry.getKey());
            }
            for (Map.Entry<Integer, GeoPoint> entry : areaPlanConfig.getNewVertices().entrySet()) {
                WaypointMode.getNewPointLayer(WaypointMode.this).removeMarker("new_area_plan_point " + entry.getKey());
            }
        }

        @Override
        public void resetSelection() {
            selectedIndex = -1;
            routeArray = null;
            finishRoute = 0;
        }

        public final void loadAreaPlan(AreaPlanMission mission) {
            resetCurrentFlowState();
            Map<Integer, GeoPoint> linkedVertex = new LinkedHashMap<>();
            List<GeoPoint> linkedAreaVertexList = new ArrayList<>();
            for (int i = 0; i < mission.getPoints().size(); i++) {
                linkedVertex.put(i, mission.getPoints().get(i));
                linkedAreaVertexList.add(mission.getPoints().get(i));
            }
            applyCommonSettings(mission, areaPlanConfig);
            areaPlanConfig.setVertices(linkedVertex);
            areaPlanConfig.setFirstGimbalPitch(mission.getFirstGimbalPitch() == 0.0F ? -90.0F : mission.getFirstGimbalPitch());
            float lastPitch = mission.getFirstGimbalPitch() == 0.0F ? -90.0F : mission.getFirstGimbalPitch();
            setLineSpeeds(mission.getGimbalPitch(), lastPitch);
            int routes[] = mission.getRouteIndices();
            if (routes != null && routes.length != 0) {
                int finishRoute = Arrays.binarySearch(routes, mission.getResumeFlyRoute());
                areaPlanConfig.setResumeRouteIndex(finishRoute);
                areaPlanConfig.setRouteIndices(routes);
            }
            areaPlanConfig.toStartPointSpeed = mission.getToStartPointSpeed();
            for (AreaPathMissionConfig config : areaPlanConfig.getSubConfigs()) {
                config.toStartPointSpeed = mission.getToStartPointSpeed();
            }
            WaypointMode.getAreaPlanHandler(WaypointMode.this).postDelayed(() -> scrollToLastWaypoint(mission), 1000L);
            drawAreaPolygon(linkedAreaVertexList);
            refreshRoute();
            for (int i = 0; i < linkedAreaVertexList.size(); i++) {
                WaypointMode.getVertexLayer(WaypointMode.this).addMarker("areaplan " + i, linkedAreaVertexList.get(i),
                        BitmapFactory.decodeResource(WaypointMode.getVertexContext(WaypointMode.this).getResources(),
                                R.mipmap.ic_vertex_marker), 0.0F);
            }
            WaypointMode.getSidelineLayer(WaypointMode.this).updateAreaPlanSidelineDistance();
            onAreaChanged();
            WaypointMode.drawAreaPlanRegion(WaypointMode.this, areaPlanConfig.getVertices());
            mapController.reset();
            if (!linkedAreaVertexList.isEmpty()) {
                WaypointMode.moveCameraTo(WaypointMode.this, linkedAreaVertexList.get(linkedAreaVertexList.size() - 1));
            }
        }

        public final void scrollToLastWaypoint(AreaPlanMission mission) {
            selectWaypoint(mission.getLastMissionWayointIndex());
        }

        @Override
        public void logAddFill() {
            Analytics.INSTANCE.logEvent("Add oblique fill", null);
        }

        public final void applyRoute(int newIndex[]) {
            if (newIndex == null || newIndex.length == 0) {
                WaypointMode.showRouteTip(WaypointMode.this, WaypointMode.getRouteTipContext(WaypointMode.this),
                        R.string.not_choose_route_tip);
                return;
            }
            areaPlanConfig.setRouteIndices(newIndex);
            areaPlanConfig.setResumeRouteIndex(0);
            resetSelection();
            showWaypoints(areaPlanConfig.getRouteWaypoints());
            WaypointMode.refreshRouteWaypoints(WaypointMode.this);
            pointSpacing = getCurrentSettings().spacing > 1 ? getCurrentSettings().spacing : 1;
            if (WaypointMode.getHomeState(WaypointMode.this) != null) {
                GeoPoint home = CoordinateUtils.toAmapCoordinate(
                        WaypointMode.getHomeContext(WaypointMode.this).getApplicationContext(),
                        WaypointMode.getHomePoint(WaypointMode.this), StringDecoder.decode("", 178));
                float maxDistance = MissionCalculator.maxDistance(home, areaPlanConfig, pointSpacing);
                Activity activity = WaypointMode.getDistanceActivity(WaypointMode.this);
                float totalDistance = MissionCalculator.computeRouteDistance(activity, areaPlanConfig, home, pointSpacing);
                flightStatusView.setMaxDistance(maxDistance);
                flightStatusView.setFlyDistance(totalDistance);
            }
            areaPlanDialog.refreshRoutes();
            flightStatusView.refresh();
        }

        @Override
        public WaypointSettings getCurrentSettings() {
            return areaPlanConfig.getActiveConfig();
        }

        public final void setRightButtonMargin(int margin) {
            LinearLayout rightButtonView = (LinearLayout) WaypointMode.getButtonHost(WaypointMode.this)
                    .findViewById(R.id.right_btn_view);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rightButtonView.getLayoutParams();
            layoutParams.setMarginEnd(DimensionUtils.dpToPx(WaypointMode.getMarginContext(WaypointMode.this), margin));
            rightButtonView.setLayoutParams(layoutParams);
        }

        public final void openRouteSelection() {
            resetRunningMission();
            showRouteDialog();
        }

        public AreaPlanMode() {
            super(null);
        }
    }

    public class SurroundMode extends AreaPathMode {

        @Override
        public void onFlyingAddPoint() {
            GeoPoint point = getFlyingPoint();
            if (point == null) {
                return;
            }
            surroundConfig.setCenter(CoordinateUtils.toAmapCoordinate(
                    WaypointMode.getFlyingPointContext(WaypointMode.this), point, "onFlyingAddPointAdd"));
            drawSurroundOverlays();
            onAreaChanged();
            selectVertex("building_marker");
            WaypointMode.this.showPanel(bottomPanel);
        }

        @Override
        public void setMission(MissionSource mission) {
            storeMission(mission);
        }

        @Override
        public boolean canAddFlyingPoint() {
            if (surroundConfig.getCenter() != null) {
                WaypointMode.showRegionExistsTip(WaypointMode.this, WaypointMode.getRegionExistsContext(WaypointMode.this),
                        R.string.region_already_exists);
                return false;
            }
            return true;
        }

        @Override
        public void setSpeed(int value) {
            Map<Integer, TileInfo> waypointMap = getWaypointMap2();
            if (getCurrentSettings().flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                waypointMap = WaypointMode.this.filterWaypoints(value);
                // On curved paths every waypoint faces the surround center
                for (Map.Entry<Integer, TileInfo> entry : waypointMap.entrySet()) {
                    TileInfo tile = entry.getValue();
                    tile.getWaypoint().heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(
                            tile.getLocation(), ((AreaWaypointMissionConfig2) getCurrentSettings()).getCenter());
                }
                adjustAltitudeMap(waypointMap, value);
            }
            WaypointMissionExecutor.getInstance().setWaypoints(waypointMap);
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.SURROUND_MISSION;
        }

        @Override
        public void onFlyingAddFinished() {
        }

        @Override
        public int getPointCount() {
            return surroundConfig.getWaypoints().size();
        }

        @Override
        public AreaPathView getSettingsPanel() {
            if (focusOverlay == null) {
                focusOverlay = new WaypointSettingsView(WaypointMode.getSurroundPanelContext(WaypointMode.this));
                if (surroundConfig.getCenter() != null) {
                    focusOverlay.setSelectAreaVertexLatLng(surroundConfig.getCenter());
                }
                bindPanel();
            }
            return focusOverlay;
        }

        @Override
        public void openSettings() {
            resetRunningMission();
            if (surroundConfig.getCenter() != null) {
                showSettingsPanel();
            } else {
                WaypointMode.showSurroundAreaTip(WaypointMode.this, WaypointMode.getSurroundAreaContext(WaypointMode.this),
                        R.string.add_area_tip);
            }
        }

        @Override
        public void onStartMode() {
            onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy surround fill", null);
        }

        @Override
        public void onVertexMoved(String label, GeoPoint newPos) {
            if (!isMissionExecuting() && newPos != null) {
                surroundConfig.setCenter(newPos);
                getSettingsPanel().notifyVertexChanged();
                selectVertex(label);
                getSettingsPanel().refreshPanel();
                refreshRoute();
            }
        }

        @Override
        public void onAreaChanged() {
            resetRunningMission();
            showSettingsPanel();
            selectVertex("building_marker");
        }

        @Override
        public void refreshRoute() {
            drawSurroundOverlays();
            WaypointMode.refreshWaypoints(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource mission) {
            loadSurroundMission((SurroundMission) mission);
            storeMission(mission);
        }

        @Override
        public void changeLineSpacing(int value) {
            super.changeLineSpacing(value);
        }

        @Override
        public void selectVertex(String label) {
            AreaPathView view = focusOverlay;
            if (view != null) {
                view.setSelectAreaVertexName(label);
            }
        }

        @Override
        public void onStopMode() {
        }

        @Override
        public void onMapClick(GeoPoint newPos) {
            if (surroundConfig.getCenter() == null) {
                surroundConfig.setCenter(newPos);
                drawSurroundOverlays();
                onAreaChanged();
                selectVertex("building_marker");
            } else {
                WaypointMode.showMapClickTip(WaypointMode.this, WaypointMode.getMapClickContext(WaypointMode.this),
                        R.string.region_already_exists);
            }
        }

        @Override
        public void onMarkerDragEnd(String label, GeoPoint newPos) {
            if (WaypointMode.isMarkerDragLocked(WaypointMode.this)) {
                return;
            }
            if (label.equals("building_marker")) {
                surroundConfig.setCenter(newPos);
                drawSurroundOverlays();
            }
        }

        @Override
        public BaseCommonMission buildMission(String currentMid, String missionName) {
            return buildSurroundMission(currentMid, missionName);
        }

        @Override
        public String buildMissionJson(String currentMid, String missionName) {
            return buildSurroundMissionJson(currentMid, missionName);
        }

        public final void storeMission(MissionSource mission) {
            SurroundMission mMission = (SurroundMission) mission;
            if (mMission.getArea() == null) {
                return;
            }
            mMission.setArea(new GeoPoint(mMission.getArea().getLatitude(), mMission.getArea().getLongitude()));
            currentMission = mMission;
        }

        @Override
        public void applyMissionConfig() {
            WaypointMissionExecutor.getInstance().setMissionConfig(surroundConfig);
        }

        public final RainbowSurroundMission buildSurroundMission(String currentMid, String missionName) {
            RainbowSurroundMission mission = new RainbowSurroundMission();
            if (surroundConfig.getCenter() == null) {
                return null;
            }
            mission.setLatitude(surroundConfig.getCenter().getLatitude());
            mission.setLongitude(surroundConfig.getCenter().getLongitude());
            mission.setSpeed(surroundConfig.getSpeed());
            mission.setRadius(surroundConfig.getRadius());
            mission.setBuilding_radius(surroundConfig.getBuildingRadius());
            mission.setMin_altitude(surroundConfig.getMinAltitude());
            mission.setMax_altitude(surroundConfig.getMaxAltitude());
            mission.setCaptureMode(surroundConfig.getCaptureMode().ordinal());
            mission.setStartAngle(surroundConfig.getStartAngle());
            fillCommonFields(mission, surroundConfig);
            fillMissionInfo(mission, currentMid, missionName, getMissionType().ordinal());

            return mission;
        }

        @Override
        public void adjustAltitudeMap(Map<Integer, TileInfo> waypointMap, int value) {
            super.adjustAltitudeMap(waypointMap, value);

            // Unless hovering at each point, the waypoint needs a multiple-capture action
            if (WaypointMode.getCaptureConfig(WaypointMode.this).getCaptureMode()
                    != AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
                TileInfo tile = waypointMap.get(WaypointMode.this.formatWaypointLabel(value));
                boolean hasMultipleActionCapture = false;
                for (WaypointActionEntry actionEntry : tile.getWaypoint().actions) {
                    if (actionEntry.actionType == RainbowWaypointActionType.START_MULTIPLE_DISTANCE ||
                            actionEntry.actionType == RainbowWaypointActionType.START_MULTIPLE_TIMING ||
                            actionEntry.actionType == RainbowWaypointActionType.STOP_MULTIPLE) {
                        hasMultipleActionCapture = true;
                    }
                }
                if (!hasMultipleActionCapture) {
                    tile.getWaypoint().actions.add(AppRepository.getInstance()
                            .createMultipleCaptureAction(WaypointMode.getCaptureConfig(WaypointMode.this)));
                }
            }
        }

        public final String buildSurroundMissionJson(String currentMid, String missionName) {
            RainbowSurroundMission mission = buildSurroundMission(currentMid, missionName);
            if (mission == null) {
                return "";
            }
            Gson gson = new Gson();
            return gson.toJson(mission, RainbowSurroundMission.class);
        }

        @Override
        public WaypointSettings getMissionConfig() {
            return surroundConfig;
        }

        public final void loadSurroundMission(SurroundMission mission) {
            resetCurrentFlowState();
            applyCommonSettings(mission, surroundConfig);
            surroundConfig.setCenter(mission.getArea());
            surroundConfig.setRadius(mission.getRadius());
            surroundConfig.setBuildingRadius(mission.getBuilding_radius());
            surroundConfig.setMinAltitude(mission.getMin_altitude());
            surroundConfig.setMaxAltitude(mission.getMax_altitude());
            surroundConfig.setStartAngle(mission.getStartAngle());
            surroundConfig.setCaptureMode(mission.getCaptureMode());
            drawSurroundOverlays();
            onAreaChanged();
            WaypointMode.getSurroundHandler(WaypointMode.this).postDelayed(() -> restoreSurroundWaypoint(mission), 1000L);
            WaypointMode.moveCameraTo(WaypointMode.this, mission.getArea());
        }

        public final void restoreSurroundWaypoint(SurroundMission mission) {
            selectWaypoint(mission.getLastMissionWayointIndex());
        }

        public final void drawSurroundOverlays() {
            if (surroundConfig.getCenter() != null) {
                AreaWaypointMissionConfig2 config = (AreaWaypointMissionConfig2) getMissionConfig();
                GeoPoint building = config.getCenter();
                WaypointMode.getBuildingCircleLayer(WaypointMode.this).addCircle("building_circle", building,
                        config.getBuildingRadius());
                WaypointMode.getSurroundCircleLayer(WaypointMode.this).addCircle("surround_circle", building,
                        config.getRadius());
                WaypointMode.getBuildingMarkerLayer(WaypointMode.this).addMarker("building_marker", building,
                        BitmapFactory.decodeResource(WaypointMode.getBuildingMarkerContext(WaypointMode.this).getResources(),
                                R.mipmap.ic_vertex_marker_selected), 0.0F);
                List<TileInfo> waypoints = AppRepository.getInstance().generateSurroundWaypoints(config);
                AppRepository.getInstance().prepareSurroundWaypoints(
                        WaypointMode.getSurroundWaypointContext(WaypointMode.this), config, waypoints);
                showWaypoints(waypoints);
            }
        }

        @Override
        public void clearOverlays() {
        }

        @Override
        public void logAddFill() {
            Analytics.INSTANCE.logEvent("Add surround fill", null);
        }

        @Override
        public WaypointSettings getCurrentSettings() {
            return surroundConfig;
        }

        public SurroundMode() {
            super(null);
        }
    }

    public class FacadeMode extends AreaPathMode {

        @Override
        public void onFlyingAddPoint() {
            super.onFlyingAddPoint();
            if (selectedList.size() >= 2) {
                WaypointMode.this.showPanel(bottomPanel);
            }
        }

        @Override
        public void setSpeed(int value) {
            WaypointMissionExecutor.getInstance().setWaypoints(facadeConfig.getWaypoints());
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.FACADE_MISSION;
        }

        @Override
        public void onFlyingAddFinished() {
            if (selectedList.size() == 2) {
                AreaPathMissionConfig config = (AreaPathMissionConfig) getMissionConfig();
                Map<Integer, GeoPoint> map = new LinkedHashMap<>();
                for (int i = 0; i < selectedList.size(); i++) {
                    GeoPoint point = selectedList.get(i);
                    map.put(i, point);
                }
                config.setVertices(map);
                drawAreaPolygon(selectedList);
                refreshRoute();
                WaypointMode.drawFacadeRegion(WaypointMode.this, config.getVertices());
                WaypointMode.getFacadeSidelineLayer(WaypointMode.this).updateAreaPlanSidelineDistance();
                onAreaChanged();
                logAddFill();
            } else {
                for (GeoPoint point : selectedList) {
                    WaypointMode.getFlyingPointLayer(WaypointMode.this).removeMarker("area_plan_flying_add_point");
                }
            }
            selectedList.clear();
        }

        @Override
        public AreaPathView getSettingsPanel() {
            if (importOverlay == null) {
                importOverlay = new FacadeMissionPanel(WaypointMode.getFacadePanelContext(WaypointMode.this));
                bindPanel();
            }
            return importOverlay;
        }

        @Override
        public void openSettings() {
            resetRunningMission();
            if (facadeConfig.getVertices().size() != 0) {
                showSettingsPanel();
            } else {
                WaypointMode.showFacadeAreaTip(WaypointMode.this, WaypointMode.getFacadeAreaContext(WaypointMode.this),
                        R.string.add_area_tip);
            }
        }

        @Override
        public void refreshRoute() {
            List<TileInfo> wayingPoints = AppRepository.getInstance().generateFacadeWaypoints(facadeConfig);
            AppRepository.getInstance().prepareFacadeWaypoints(WaypointMode.getFacadeWaypointContext(WaypointMode.this),
                    facadeConfig);
            showWaypoints(wayingPoints);
            resetSelection();
            WaypointMode.refreshWaypoints(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource mission) {
            loadFacadeMission((FacadeMission) mission);
        }

        @Override
        public void onStopMode() {
            super.onStopMode();
        }

        @Override
        public void onMapClick(GeoPoint newPos) {

        }

        @Override
        public void onMarkerDragEnd(String label, GeoPoint newPos) {

        }

        @Override
        public String buildMissionJson(String currentMid, String missionName) {
            return buildFacadeMissionJson(currentMid);
        }

        public final void drawFacadeLine(AreaPathMissionConfig config) {
            Map<Integer, GeoPoint> points = config.getVertices();
            List<GeoPoint> pointArray = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                pointArray.add(points.get(i));
            }
            WaypointMode.getFacadeLineLayer(WaypointMode.this).addLine("linear_area_point_path", pointArray);
        }

        @Override
        public void applyMissionConfig() {
            WaypointMissionExecutor.getInstance().setMissionConfig(facadeConfig);
        }

        public final String buildFacadeMissionJson(String currentMid) {
            RainbowFacadeMission mission = new RainbowFacadeMission();
            FacadeMissionConfig facadeHebiUsageUpdater = (FacadeMissionConfig) getCurrentSettings();
            if (facadeHebiUsageUpdater.getVertices().size() == 0) {
                return "";
            }
            fillAreaMissionFields(mission, facadeHebiUsageUpdater, null, null);
            mission.setPath_mode(facadeHebiUsageUpdater.getPathMode().getValue());
            mission.setShoot_distance(facadeHebiUsageUpdater.getShootDistance());
            mission.setMax_altitude(facadeHebiUsageUpdater.getMaxAltitude());
            mission.setMin_altitude(facadeHebiUsageUpdater.getMinAltitude());
            mission.setAcquisitionDirection(facadeHebiUsageUpdater.getAcquisitionDirection().ordinal());
            fillMissionInfo(mission, currentMid, "", getMissionType().ordinal());
            Gson gson = new Gson();
            return gson.toJson(mission, RainbowFacadeMission.class);
        }

        public final void loadFacadeMission(FacadeMission mission) {
            resetCurrentFlowState();
            WaypointMode.showFacadeMission(WaypointMode.this, mission);
            FacadeMissionConfig config = (FacadeMissionConfig) getCurrentSettings();
            Map<Integer, GeoPoint> linkedVertex = new LinkedHashMap<>();
            List<GeoPoint> linkAreaVertex = new ArrayList<>();
            for (int i = 0; i < mission.getPoints().size(); i++) {
                linkedVertex.put(i, mission.getPoints().get(i));
                linkAreaVertex.add(mission.getPoints().get(i));
            }
            applyCommonSettings(mission, config);
            config.setVertices(linkedVertex);
            config.setHeightOffset(mission.getHeightOffset());
            config.setSideDistance(mission.getSideDistance());
            config.setAcquisitionDirection(mission.getAcquisitionDirection());
            config.setPathMode(mission.getPathMode());
            config.setFrontDistance(mission.getFrontDistance());
            drawFacadeLine(config);
            refreshRoute();
            WaypointMode.drawFacadeRegion(WaypointMode.this, linkedVertex);
            onAreaChanged();
            WaypointMode.getFacadeHandler(WaypointMode.this).postDelayed(() -> restoreFacadeWaypoint(mission), 1000L);
            mapController.reset();
            if (!linkAreaVertex.isEmpty()) {
                WaypointMode.moveCameraTo(WaypointMode.this, linkAreaVertex.get(linkAreaVertex.size() - 1));
            }
        }

        @Override
        public WaypointSettings getMissionConfig() {
            return facadeConfig;
        }

        public final void restoreFacadeWaypoint(FacadeMission mission) {
            selectWaypoint(mission.getLastMissionWayointIndex());
        }

        @Override
        public void clearOverlays() {
        }

        @Override
        public void logAddFill() {
            Analytics.INSTANCE.logEvent("Add facade fill", null);
        }

        @Override
        public WaypointSettings getCurrentSettings() {
            return facadeConfig;
        }

        public FacadeMode() {
            super(null);
        }
    }
}
