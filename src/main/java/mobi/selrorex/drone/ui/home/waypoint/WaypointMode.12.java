package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.LinearAreaMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaVertex;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearAreaMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import unnamed.AppRepository;
import unnamed.AreaVertexCallback;
import unnamed.CoordinateUtils;
import unnamed.EventCenter;
import unnamed.GeoPoint;
import unnamed.KmlImportPoint;
import unnamed.KmlImportShapes;
import unnamed.LinearAreaPathMissionConfig;
import unnamed.MapEventListener;
import unnamed.MissionEventListener;
import unnamed.MissionSource;
import unnamed.MissionWaypoint;
import unnamed.StringDecoder;
import unnamed.ViewEventSink;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, MapEventListener, ViewEventSink,
                                                                  EventCenter.Listener, DrawPathListener,
                                                                  MissionEventListener {

    public RelativeLayout panelLayout;
    public LinearLayout infoPanel;
    public ImageButton locateButton;
    public ImageButton zoomOutButton;
    public LinearLayout bottomPanel2;
    public TextView waypointCountText;
    public TextView altitudeText;
    public TextView hintText;
    public TextView distanceText2;
    public TextView pointCountText;
    public TextView altitudeText2;
    public TextView timeText;
    public TextView statusText;
    public ImageButton settingsButton;
    public ImageButton deleteButton2;
    public ImageButton addButton2;
    public ImageButton zoomInButton2;
    public RainbowCameraControlsWidget cameraControls;


    /**
     * Editor for linear area missions; vertices are kept as "linear_area_point N" markers.
     */
    public class LinearAreaEditor extends AreaPathMode {

        @Override
        public void onEditStarted() {
            releaseControllers();
            if (((LinearAreaPathMissionConfig) getConfig()).getVertexMarkers().size() > 1) {
                onAreaReady();
            }
        }

        @Override
        public void onVertexAdded() {
            releaseControllers();
            if (((LinearAreaPathMissionConfig) getEditConfig()).getVertexMarkers().size() > 1) {
                onAreaReady();
            }
        }

        @Override
        public String createMissionJson(String flightid, String record_name) {
            return serializeMission(flightid, record_name);
        }

        @Override
        public BaseCommonMission createMission(String flightid, String record_name) {
            return buildLinearMission(flightid, record_name);
        }

        @Override
        public WaypointSettings getEditConfig() {
            return getConfig();
        }

        public final String serializeMission(String flightid, String record_name) {
            RainbowLinearAreaMission aseMission = buildLinearMission(flightid, record_name);
            if (aseMission == null) {
                return "";
            }
            aseMission.setLeftExtendDistance(curveConfig.getLeftExtendDistance());
            aseMission.setRightExtendDistance(curveConfig.getRightExtendDistance());
            Gson gson = new Gson();
            return gson.toJson(aseMission, RainbowLinearAreaMission.class);
        }

        public final RainbowLinearAreaMission buildLinearMission(String flightid, String record_name) {
            RainbowLinearAreaMission aseMission = new RainbowLinearAreaMission();
            AreaPathMissionConfig config = (AreaPathMissionConfig) getConfig();
            List<RainbowAreaVertex> vertices = new LinkedList<>();
            LinearAreaPathMissionConfig linearConfig = (LinearAreaPathMissionConfig) config;
            Map<String, GeoPoint> m = linearConfig.getVertexMarkers();
            int left = linearConfig.getLeftExtendDistance();
            int right = linearConfig.getRightExtendDistance();
            if (m.size() == 0) {
                return null;
            }
            for (Map.Entry<String, GeoPoint> entry : m.entrySet()) {
                // Marker names end with the vertex index
                int ePosition = Integer.valueOf(Pattern.compile("[^0-9]")
                                                       .matcher(entry.getKey())
                                                       .replaceAll("")
                                                       .trim()).intValue();
                RainbowAreaVertex vertex = new RainbowAreaVertex();
                vertex.setVertex(ePosition);
                vertex.setLatitude(entry.getValue().getLatitude());
                vertex.setLongitude(entry.getValue().getLongitude());
                vertices.add(vertex);
            }
            fillAreaMission(aseMission, config, vertices, null);
            aseMission.setLeftExtendDistance(left);
            aseMission.setRightExtendDistance(right);
            startMissionWithConfig(aseMission, flightid, record_name, getMissionType().ordinal());
            return aseMission;
        }

        @Override
        public void openMission(MissionSource mission) {
            LinearAreaMission linearAreaMission = (LinearAreaMission) mission;
            showMission(linearAreaMission);
            WaypointMode.this.currentMission = linearAreaMission;
        }

        @Override
        public void setCurrentMission(MissionSource mission) {
            WaypointMode.this.currentMission = (LinearAreaMission) mission;
        }

        public static void refreshOverlays(LinearAreaEditor editor) {
            editor.refreshArea();
        }

        @Override
        public void importShapes(KmlImportShapes shapes, boolean isKml) {
            if (shapes.getPoints().size() >= 1) {
                List<KmlImportPoint> pointList1 = new ArrayList<>();
                List<KmlImportPoint> pointList0 = shapes.getPoints();
                // Skip points identical to the previous one
                for (int i = 0; i < pointList0.size(); ++i) {
                    KmlImportPoint point = pointList0.get(i);
                    if (i == 0) {
                        pointList1.add(point);
                    } else {
                        KmlImportPoint kPoint = pointList0.get(i - 1);
                        GeoPoint latLng0 = point.getPosition();
                        GeoPoint latLng1 = kPoint.getPosition();
                        if (latLng0 != null && latLng1 != null) {
                            if (!(latLng0.getLatitude() == latLng1.getLatitude() && latLng0.getLongitude() ==
                                                                latLng1.getLongitude())) {
                                pointList1.add(point);
                            }
                        } else {
                            pointList1.add(point);
                        }
                    }
                }

                mapForImportClear(WaypointMode.this).clear();
                WaypointMode.this.resetMapOverlays();
                LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
                List<GeoPoint> saveMarkerList = new ArrayList<>();
                Map<String, GeoPoint> markerMap = new LinkedHashMap<>();
                for (int k = 0; k < pointList1.size(); k++) {
                    GeoPoint clone = toMapPoint(pointList1.get(k).getPosition(), isKml);
                    String name = "linear_area_point " + k;
                    markerMap.put(name, clone);
                    mapForImportMarkers(WaypointMode.this).addMarker(name, clone,
                                                                                 BitmapFactory.decodeResource(
                                                                                         activityForImportMarkers(WaypointMode.this).getResources(),
                                                                                         cn.rainbow.drone.R.mipmap.ic_vertex_marker),
                                                                                 0);
                    saveMarkerList.add(clone);
                }
                config.setVertexMarkers(markerMap);
                refreshArea();
                applyImportedName(WaypointMode.this, shapes.getName(), false);
                onImportFinished();
            }
        }

        @Override
        public AreaPathPlanView getPlanView() {
            if (WaypointMode.this.boundaryOverlay == null) {
                WaypointMode.this.boundaryOverlay =
                        new ExtendDistanceSettingView(activityForPlanView(WaypointMode.this));
                initPlanView();
            }
            return WaypointMode.this.boundaryOverlay;
        }

        @Override
        public void initPlanView() {
            getPlanView().setCallback(new AreaVertexCallback() {
                @Override
                public void onFlightLengthChanged(int flightLength) {
                }

                @Override
                public void onVertexMoved(String lastSelectMarker,
                              GeoPoint geoPoint) {
                    if (isEditLocked()) {
                        return;
                    }
                    if (lastSelectMarker == null) {
                        return;
                    }

                    LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getEditConfig();
                    config.getVertexMarkers().put(lastSelectMarker, geoPoint);
                    getPlanView().refreshVertexList();
                    selectVertex(lastSelectMarker);
                    getPlanView().refreshSelection();
                    refreshOverlays(LinearAreaEditor.this);
                }

                @Override
                public void onTwoPointChanged(Boolean twoPointChange) {
                }

                @Override
                public void onVertexDeleted(String lastSelectMarker) {
                    removeVertex(lastSelectMarker);
                }

                @Override
                public void onRefresh() {
                    refreshOverlays(LinearAreaEditor.this);
                }

                @Override
                public void onFlightRecordSelected(Object args) {
                    showFlightRecord((AreaPlanFlightRecord) args);
                }
            });
            getPlanView().setRootView(WaypointMode.this.rootView);
            getPlanView().setAreaPathMissionConfig(getAreaPathConfig(WaypointMode.this));
            getPlanView().init();
        }

        public final void showMission(LinearAreaMission linearAreaMission) {
            WaypointMode.this.resetMapOverlays();
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            config.setVertexMarkers(linearAreaMission.getVertexMap());
            applyMissionConfig(linearAreaMission, config);
            config.setLeftExtendDistance(linearAreaMission.getLeftExtendDistance());
            config.setRightExtendDistance(linearAreaMission.getRightExtendDistance());
            mapForMissionClear(WaypointMode.this).clear();
            Set<Map.Entry<String, GeoPoint>> _markerMap = config.getVertexMarkers().entrySet();
            for (Map.Entry<String, GeoPoint> entry : _markerMap) {
                mapForMissionMarkers(WaypointMode.this).addMarker(entry.getKey(), entry.getValue(), BitmapFactory.decodeResource(activityForMissionMarkers(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
            }
            refreshArea();
            handlerForMission(WaypointMode.this).postDelayed(() -> {
                resumeMission(linearAreaMission);
            }, 1000);
            WaypointMode.this.missionHost.refreshMissionInfo();
        }

        public final void resumeMission(LinearAreaMission linearAreaMission) {
            resumeFromWaypoint(linearAreaMission.getLastMissionWayointIndex());
        }

        public final void insertVertex(String markerTag) {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            Map<String, GeoPoint> markerMap = config.getVertexMarkers();
            Map<String, GeoPoint> newResetMap = new LinkedHashMap<>();
            int defaultIndex = Integer.valueOf(Pattern.compile("[^0-9]")
                                                              .matcher(markerTag)
                                                              .replaceAll("")
                                                              .trim()).intValue();
            int index = defaultIndex;
            GeoPoint defaultLatLng = (GeoPoint) config.getInsertPoints().get(defaultIndex);
            // Put the new point right after the vertex with the same index and shift the rest up
            Set<Map.Entry<String, GeoPoint>> markerEntries = markerMap.entrySet();
            for (Map.Entry<String, GeoPoint> entry : markerEntries) {
                int position = Integer.valueOf(Pattern.compile("[^0-9]")
                                                      .matcher(entry.getKey())
                                                      .replaceAll("")
                                                      .trim()).intValue();
                if (position < index) {
                    newResetMap.put(entry.getKey(), entry.getValue());
                } else if (position == index) {
                    newResetMap.put(entry.getKey(), entry.getValue());
                    position = position + 1;
                    newResetMap.put("linear_area_point " + position, defaultLatLng);
                } else {
                    position = position + 1;
                    newResetMap.put("linear_area_point " + position, entry.getValue());
                }
            }
            config.setVertexMarkers(newResetMap);
            mapForInsertClear(WaypointMode.this).clear();
            Set<Map.Entry<String, GeoPoint>> resetSets = config.getVertexMarkers().entrySet();
            for (Map.Entry<String, GeoPoint> entry : resetSets) {
                mapForInsertMarkers(WaypointMode.this).addMarker(entry.getKey(), entry.getValue(), BitmapFactory.decodeResource(activityForInsertMarkers(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
            }
            refreshArea();
        }

        @Override
        public void removeVertex(String lastSelectMarker) {
            int index;
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            Map<String, GeoPoint> map = config.getVertexMarkers();
            int defaultIndex = Integer.valueOf(Pattern.compile("[^0-9]")
                                                              .matcher(lastSelectMarker)
                                                              .replaceAll("")
                                                              .trim()).intValue();
            // Drop the selected vertex and shift the following ones down
            Map<String, GeoPoint> newResetMap = new LinkedHashMap<>();
            Set<Map.Entry<String, GeoPoint>> mapEntrys = map.entrySet();
            for (Map.Entry<String, GeoPoint> mapEntry : mapEntrys) {
                int position = Integer.valueOf(Pattern.compile("[^0-9]")
                                                      .matcher(mapEntry.getKey())
                                                      .replaceAll("")
                                                      .trim()).intValue();
                if (position < defaultIndex) {
                    newResetMap.put(mapEntry.getKey(), mapEntry.getValue());
                } else if (position == defaultIndex) {
                    index = position;
                } else {
                    index = position - 1;
                    newResetMap.put("linear_area_point " + index, mapEntry.getValue());
                }
            }
            config.setVertexMarkers(newResetMap);
            mapForRemoveClear(WaypointMode.this).clear();
            Set<Map.Entry<String, GeoPoint>> resetSets = config.getVertexMarkers().entrySet();
            for (Map.Entry<String, GeoPoint> entry : resetSets) {
                mapForRemoveMarkers(WaypointMode.this).addMarker(entry.getKey(), entry.getValue(), BitmapFactory.decodeResource(activityForRemoveMarkers(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
            }
            refreshArea();
        }

        @Override
        public void regenerateWaypoints() {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            if (config.getLinePoints().size() == 0) {
                return;
            }
            config.getWaypoints().clear();
            config.getWaypoints().addAll(
                    AppRepository.getInstance().buildLinearWaypoints(activityForWaypoints(WaypointMode.this), config,
                                                              config.getLinePoints()));
            List<GeoPoint> wPoints = new ArrayList<>();
            for (MissionWaypoint waypoint : (List<MissionWaypoint>) config.getWaypoints()) {
                wPoints.add(waypoint.getPosition());
            }
            AppRepository.getInstance().saveAreaConfig(activityForConfigSave(WaypointMode.this),
                                                            (AreaPathMissionConfig) getConfig());
            showWaypoints(wPoints);
            WaypointMode.updateMissionInfo(WaypointMode.this);
        }

        @Override
        public void selectVertex(String clickMarker) {
            Map<String, GeoPoint> markerMap = ((LinearAreaPathMissionConfig) getConfig()).getVertexMarkers();
            Set<Map.Entry<String, GeoPoint>> markerEntries = markerMap.entrySet();
            for (Map.Entry<String, GeoPoint> entry : markerEntries) {
                GeoPoint defaultLatLng = new GeoPoint(entry.getValue().getLatitude(), entry.getValue().getLongitude());
                if (entry.getKey().equals(clickMarker)) {
                    mapForSelectedMarker(WaypointMode.this).updateMarker(entry.getKey(), defaultLatLng, BitmapFactory.decodeResource(activityForSelectedMarker(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker_selected), 0);
                    if (getPlanView() != null) {
                        getPlanView().setSelectAreaVertexName(entry.getKey());
                    }
                } else {
                    mapForNormalMarker(WaypointMode.this).updateMarker(entry.getKey(), defaultLatLng, BitmapFactory.decodeResource(activityForNormalMarker(WaypointMode.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0);
                }
            }
        }

        @Override
        public void restoreState() {
            loadState();
        }

        @Override
        public void onEnter() {
            super.onEnter();
        }

        @Override
        public void onExit() {
            super.onExit();
        }

        public LinearAreaEditor() {
        }

        public final void refreshArea() {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            mapForRefreshLine(WaypointMode.this).updateLinearAreaMarkerLine();
            config.refreshLinePoints();
            refreshAreaLine();
            regenerateWaypoints();
            onVerticesChanged(WaypointMode.this, "linear_area_point", config.getVertexMarkers());
        }

        public final void refreshAreaLine() {
            mapForAreaLine(WaypointMode.this).updateLinearAreaAreaLine(curveConfig.getLinePoints());
        }

        @Override
        public void onMapClick(GeoPoint clickCoord) {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            String markerTag = "linear_area_point " + config.getVertexMarkers().size();
            config.addVertex(markerTag, clickCoord);

            mapForClickMarker(WaypointMode.this)
                    .addMarker(markerTag, clickCoord,
                                                                    BitmapFactory.decodeResource(
                                                                            activityForClickMarker(WaypointMode.this).getResources(),
                                                                            cn.rainbow.drone.R.mipmap.ic_vertex_marker),
                                                                    0);
            refreshArea();
            if (config.getVertexMarkers().size() == 1) {
                onVertexAdded();
            }
        }

        @Override
        public void onMarkerClick(String markerTag) {
            if (TextUtils.isEmpty(markerTag)) {
                return;
            }
            if (markerTag.contains("linear_area_point")) {
                selectVertex(markerTag);
            } else if (markerTag.contains("new_area_plan_point")) {
                insertVertex(markerTag);
            }
        }

        @Override
        public void onMarkerDragEnd(String markerTag, GeoPoint newCoord) {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            config.updateVertex(markerTag, newCoord);
            mapForDragLine(WaypointMode.this).updateLinearAreaMarkerLine();
            refreshAreaLine();
            regenerateWaypoints();
            onVerticesChanged(WaypointMode.this, "linear_area_point", config.getVertexMarkers());
        }

        @Override
        public WaypointSettings getConfig() {
            return curveConfig;
        }

        @Override
        public void onClear() {
        }

        @Override
        public boolean canImportRegion() {
            LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
            if (config.getVertexMarkers().size() != 0) {
                showMessage(WaypointMode.this, activityForRegionMessage(WaypointMode.this), cn.rainbow.drone.R.string.region_already_exists);
                return false;
            }
            return true;
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.LINEAR_AREA_MISSION;
        }

        @Override
        public void applySelectedPoints() {
            if (selectedList.size() >= 2) {
                LinearAreaPathMissionConfig config = (LinearAreaPathMissionConfig) getConfig();
                Map<String, GeoPoint> markerMap = new LinkedHashMap<>();
                mapForSelectionClear(WaypointMode.this).clear();
                WaypointMode.this.resetMapOverlays();
                for (int idx = 0; idx < selectedList.size(); idx++) {
                    GeoPoint clone = CoordinateUtils.convertCoordinate(activityForSelectionConvert(WaypointMode.this), (GeoPoint) selectedList.get(idx), StringDecoder.decode("", 151));
                    markerMap.put("linear_area_point " + idx, clone);
                }
                config.setVertexMarkers(markerMap);
                Set<Map.Entry<String, GeoPoint>> markerEntrys = config.getVertexMarkers().entrySet();
                for(Map.Entry<String, GeoPoint> entry : markerEntrys) {
                    mapForSelectionMarkers(WaypointMode.this)
                            .addMarker(entry.getKey(), entry.getValue(),
                                                                             BitmapFactory.decodeResource(activityForSelectionMarkers(WaypointMode.this).getResources(),
                                                                                                          cn.rainbow.drone.R.mipmap.ic_vertex_marker),
                                                                             0);
                }
                refreshArea();
            } else {
                for (GeoPoint latLng : (List<GeoPoint>) selectedList) {
                    mapForSelectionCleanup(WaypointMode.this).removeMarker("area_plan_flying_add_point");
                }
            }
            selectedList.clear();
        }
    }
}
