package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Handler;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.rainbow.drone.R;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.sdk.ux.RainbowCameraControlsWidget;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import mobi.selrorex.drone.data.LinearOrbitObliqueMission;
import mobi.selrorex.drone.data.WaypointMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanFlyRecord;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaVertex;
import mobi.selrorex.drone.ui.home.mission.RainbowLinearOrbitObliqueMission;
import mobi.selrorex.drone.ui.home.view.mapview.WaypointMapMarker;
import unnamed.AircraftController;
import unnamed.AircraftLocation;
import unnamed.AppRepository;
import unnamed.Analytics2;
import unnamed.BitmapUtils;
import unnamed.ConnectionState;
import unnamed.CoordinateUtils;
import unnamed.ExtendDistanceView;
import unnamed.FlightStateSnapshot;
import unnamed.KmlImportShapes;
import unnamed.LatLng2;
import unnamed.LinearOrbitObliqueConfig;
import unnamed.MapModeCallback;
import unnamed.MissionModeCallback;
import unnamed.MissionSource;
import unnamed.MissionStateStore;
import unnamed.ModeSwitcher;
import unnamed.PrefStore;
import unnamed.RainbowLatLng;
import unnamed.StringDecoder;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.WaypointActionEntry;
import unnamed.WaypointSettings;
import unnamed.Waypoint2;

public class WaypointMode extends BaseWaypointFragment implements Handler.Callback, MapModeCallback, ViewEventSink, ModeSwitcher.Listener, mobi.selrorex.drone.ui.home.view.DrawPathListener, MissionModeCallback {
    public static boolean modeFlag;
    public RelativeLayout panelLayout;
    public LinearLayout bottomPanel2;
    public LinearLayout bottomPanel3;
    public ImageButton deleteButton2;
    public ImageButton secondaryButton;
    public LinearLayout infoPanel;
    public RainbowReturnHomeWidget returnHomeWidget;
    public LinearLayout areaInfoPanel;
    public TextView distanceText2;
    public TextView altitudeText;
    public TextView pointCountText;
    public TextView statusText;
    public LinearLayout infoPanel2;
    public TextView waypointCountText;
    public TextView hintText;
    public TextView timeText;
    public ImageButton zoomInButton2;
    public ImageButton zoomOutButton;
    public ImageButton locateButton;
    public ViewGroup rootView2;
    public RainbowCameraControlsWidget cameraControls;

    public abstract class AbstractWaypointMode implements BaseWaypointFragment.MissionHost {
        public String missionTag;
        public int currentIndex = 0;

        public AbstractWaypointMode() {
        }

        @Override
        public void setAltitude(int altitude) {
            MissionStateStore.getInstance().save(getMissionType(), getMissionName(), altitude, missionTag);
        }

        public int getWaypointCount() {
            return waypointsByName.size();
        }

        @Override
        public boolean canSelectRecord(AreaPlanFlightRecord record) {
            return record.getFinishPoint() > 1;
        }

        @Override
        public void selectRecord(AreaPlanFlightRecord record) {
            selectedIndex = record.getFinishPoint();
        }

        public LatLng2 getCurrentPosition() {
            LatLng2 currentPosition;
            FlightStateSnapshot flightControllerState = AircraftController.INSTANCE.getFlightControllerState();
            if (ConnectionState.instance.isProductConnected() && flightControllerState != null) {
                AircraftLocation aircraftLocation = flightControllerState.getAircraftLocation();
                if (aircraftLocation == null) {
                    return null;
                }
                if (aircraftLocation.getAltitude() < 5.0f) {
                    Toast.makeText(contextForAltitudeToast(WaypointMode.this), R.string.flight_altitude_shortage, Toast.LENGTH_LONG).show();
                }
                currentPosition = new LatLng2(aircraftLocation.getLatitude(), aircraftLocation.getLongitude());
            } else {
                Location lastLocation = AircraftController.INSTANCE.getLastBestLocation();
                if (lastLocation == null) {
                    Toast.makeText(contextForGpsToast(WaypointMode.this), R.string.no_gps_weak_gps, Toast.LENGTH_LONG).show();
                    return null;
                }
                currentPosition = new LatLng2(lastLocation.getLatitude(), lastLocation.getLongitude());
            }
            return currentPosition;
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.WAYPOINT_MISSION;
        }

        @Override
        public void enterWaypointMapMode() {
            mapMode = BaseWaypointFragment.MapMode.WayPoint;
            highlightButton(deleteButton2);
            Analytics2.logEvent("save");
        }

        @Override
        public String getMissionName() {
            if (TextUtils.isEmpty(sourceName)) {
                sourceName = "Mission" + LocalMissionManager.getInstance(contextForMissionName(WaypointMode.this)).nextMissionIndex(getMissionType());
                return sourceName;
            }
            return sourceName;
        }

        public void stepBackward() {

            int pos = currentWaypointIndex(WaypointMode.this);
            Map<String, Waypoint2> waypointMap = getWaypointMap2();
            if (pos < waypointMap.size() && pos > pointSpacing) {
                pos--;
                restoreWaypointIndex(pos);
                showSaveDialog(BaseMode.SaveDialogType.SaveTask);
            } else if (pos == waypointMap.size()) {
                importKml();
            }

        }

        @Override
        public boolean hasPendingChanges() {

            if (waypointsByName == null || waypointsByName.size() < 1) {
                refreshMode(WaypointMode.this);
                if (waypointsByName == null || waypointsByName.size() < 1) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return true;
            }

        }

        @Override
        public boolean isSaved() {
            return true;
        }

        @Override
        public void reset() {

            flightPathConfig.pitchMode = WaypointMissionPitchMode.PITCH_INTERPOLATION_MODE;

            LatLng2 currentPosition = getCurrentPosition();
            if (currentPosition == null) {
                return;
            }

            if (waypointsByName.size() != 0 && indexNearestWaypoint(currentPosition) < 1) {
                Toast.makeText(contextForDistanceToast(WaypointMode.this), R.string.waypoint_distance_shortage, Toast.LENGTH_LONG).show();
                return;
            }
            FlightStateSnapshot flightControllerState = AircraftController.INSTANCE.getFlightControllerState();
            int mode = 0;
            if (flightControllerState != null) {
                mode = flightControllerState.getStatusCode();
            }
            addAircraftWaypoint(WaypointMode.this, CoordinateUtils.toAmapCoordinate(contextForAircraftWaypoint(WaypointMode.this), currentPosition, ""), mode, aircraftStateForCheck(WaypointMode.this) == null ? 0.0f : aircraftStateForValue(WaypointMode.this).getValue());
        }

        @Override
        public void setMission(MissionSource missionSource) {
            loadWaypoints((WaypointMission) missionSource);
        }

        @Override
        public void importShp() {
            if (selectedIndex > 1 && selectedIndex < getWaypointCount()) {
                pointSpacing = selectedIndex;
            } else {
                pointSpacing = 1;
            }
            if (aircraftLocationForCheck(WaypointMode.this) != null) {
                LatLng2 currentCoordinate = CoordinateUtils.toAmapCoordinate(activityForResumeLocation(WaypointMode.this).getApplicationContext(), aircraftLocationForResume(WaypointMode.this), StringDecoder.decode("", 55));
                float flyDistance = CoordinateUtils.distanceToWaypoint(activityForResumeDistance(WaypointMode.this), currentCoordinate, getWaypointMap2(), pointSpacing);
                float maxDistance = CoordinateUtils.maxDistanceToRoute(currentCoordinate, getWaypointMap2(), pointSpacing);
                progressController.setMaxDistance(maxDistance);
                progressController.setFlyDistance(flyDistance);
            }
            progressController.setResumeFlyPoint(pointSpacing);
            progressController.update();
        }

        @Override
        public void applyRoute(KmlImportShapes kmlData, boolean coordFromMap) {
            mapForImportClear(WaypointMode.this).clear();
            resetMapOverlays();
            int size = kmlData.getPoints().size() > 1500 ? 1500 : kmlData.getPoints().size();
            if (kmlData.getPoints().size() > 1500) {
                showMessage(WaypointMode.this, activityForImportLimit(WaypointMode.this), R.string.kml_import_limit_exceeded);
            }
            List<WaypointMapMarker> markerList = new LinkedList<>();
            Bitmap createCombinedBitmap = markerFactory.tintBitmap(BitmapUtils.scale(
                    BitmapFactory.decodeResource(activityForAircraftIcon(WaypointMode.this).getResources(), R.drawable.ic_aircraft), 1 / 3f), activityForAircraftColor(WaypointMode.this).getResources().getColor(R.color.waypoint_aircraft));

            for (int i = 0; i < size; i++) {
                LatLng2 latLng2 = convertCoordinate(kmlData.getPoints().get(i).getCoordinate(), coordFromMap);
                int idx = waypointsByName.size() + 1;
                String waypointName = formatWaypointLabel(idx);
                int altitude = (int) PrefStore.getFloat("", 40.0f);
                if (kmlData.getPoints().get(i).getAltitude() != 0) {
                    altitude = kmlData.getPoints().get(i).getAltitude();
                }
                RainbowLatLng latLng = new RainbowLatLng(latLng2.getLatitude(), latLng2.getLongitude(), altitude);
                int defaultHeading = waypointsByName.size() + 1;
                Waypoint2 waypoint = new Waypoint2(latLng, false, defaultHeading);
                waypointsByName.put(waypointName, waypoint);
                WaypointMapMarker marker;
                int showAltitude = altitude;
                if (UnitConverter.instance.isImperialUnit()) {
                    showAltitude = (int) UnitConverter.instance.mToFt(altitude);
                }
                marker = new WaypointMapMarker(waypointName, latLng2, markerFactory.createLabelBitmap(String.valueOf(waypoint.getIndex()), activityForWaypointLabel(WaypointMode.this),
                        "way_point_drawable", String.valueOf(showAltitude)), createCombinedBitmap, waypoint.getData().heading);
                markerList.add(marker);
            }


            mapForImportMarkers(WaypointMode.this).addMultipleWaypointMarker(markerList);
            mapForWaypointDistance(WaypointMode.this).updateAllWaypointDistance();
            onRouteImported(WaypointMode.this, kmlData.getName(), false);
        }

        @Override
        public AreaPlanFlightRecord getSelectedRecord() {
            AreaPlanFlightRecord record = new AreaPlanFlightRecord();
            record.setFinishPoint(selectedIndex);
            return record;
        }

        @Override
        public boolean isEmpty2() {
            return false;
        }

        public final int countPhotoActions() {
            int count = 0;
            if (waypointsByName != null) {
                for (Map.Entry<String, Waypoint2> item : waypointsByName.entrySet()) {
                    Waypoint2 waypoint = item.getValue();
                    if (waypoint.getData() == null) continue;
                    if (waypoint.getData().actions.size() > 0) {
                        for (WaypointActionEntry action : waypoint.getData().actions) {
                            if (action.actionType == RainbowWaypointActionType.START_TAKE_PHOTO) {
                                count++;
                            }
                        }
                    }
                }
            }
            return count;
        }

        public final void loadWaypoints(WaypointMission waypointMissionData) {
            List<Waypoint2> waypoints = new ArrayList<>();
            if (waypointMissionData.getWaypoints() == null) {
                return;
            }
            for (int i = 0; i < waypointMissionData.getWaypoints().size(); i++) {
                waypoints.add(new Waypoint2(new RainbowLatLng(waypointMissionData.getWaypoints().get(i).getLatitude(), waypointMissionData.getWaypoints().get(i).getLongitude(), waypointMissionData.getWaypoints().get(i).getData().altitude), waypointMissionData.getWaypoints().get(i).isSelected(), waypointMissionData.getWaypoints().get(i).getIndex()));
            }
            waypointMissionData.setWaypoints(waypoints);
            currentMission = waypointMissionData;
        }

    }

    public class LinearOrbitObliqueMode extends OrbitObliqueMode {
        public LinearOrbitObliqueMode() {

        }

        @Override
        public void loadMission(MissionSource missionSource) {
            applyMission((LinearOrbitObliqueMission) missionSource);
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return lockConfig;
        }

        @Override
        public WaypointSettings importKmz() {
            return lockConfig;
        }

        @Override
        public AreaPathPlanView getPathPresenter() {
            if (turnOverlay == null) {
                turnOverlay = new ExtendDistanceView(WaypointMode.activityForPathView(WaypointMode.this));
                attachPathPresenter();
            }
            return turnOverlay;
        }

        // The midpoint after the given vertex becomes a new vertex; the vertices after it move up by one.
        @Override
        public void insertPointAt(String markerCode) {
            LinearOrbitObliqueConfig lineEdit = (LinearOrbitObliqueConfig) getFlightPathConfig2();
            Map<String, LatLng2> oldMap = lineEdit.getPointMap();
            Map<String, LatLng2> newMap = new LinkedHashMap<>();
            Integer insertPos = Integer.valueOf(Pattern.compile("[^0-9]").matcher(markerCode).replaceAll("").trim());
            LatLng2 insertLatLng = lineEdit.getMidPoints().get(insertPos);
            for (Map.Entry<String, LatLng2> item : oldMap.entrySet()) {
                int key = Integer.valueOf(Pattern.compile("[^0-9]").matcher(item.getKey()).replaceAll("").trim());
                if (key < insertPos) {
                    newMap.put(item.getKey(), item.getValue());
                } else if (key == insertPos) {
                    newMap.put(item.getKey(), item.getValue());
                    newMap.put("linear_orbit_oblique_point " + (key + 1), insertLatLng);
                } else {
                    newMap.put("linear_orbit_oblique_point " + (key + 1), item.getValue());
                }
            }
            lineEdit.setPointMap(newMap);
            mapForInsertClear(WaypointMode.this).clear();
            for (Map.Entry<String, LatLng2> item : lineEdit.getPointMap().entrySet()) {
                Bitmap resetSelectBitmap = BitmapFactory.decodeResource(activityForInsertedVertices(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);

                mapForInsertMarkers(WaypointMode.this).addMarker(item.getKey(), item.getValue(), resetSelectBitmap, 0.0f);
            }
            refreshPathOverlay();
            recordOptRcStop();
        }

        // The vertices after the removed one move down by one index.
        @Override
        public void removeVertexMarker(String markerCode) {
            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) getFlightPathConfig2();
            Map<String, LatLng2> oldMap = config.getPointMap();
            Map<String, LatLng2> newMap = new LinkedHashMap<>();
            int currentPos = Integer.valueOf(Pattern.compile("[^0-9]").matcher(markerCode).replaceAll("").trim());
            for (Map.Entry<String, LatLng2> item : oldMap.entrySet()) {
                int key = Integer.valueOf(Pattern.compile("[^0-9]").matcher(item.getKey()).replaceAll("").trim());
                if (key < currentPos) {
                    newMap.put(item.getKey(), item.getValue());
                } else if (key == currentPos) {

                } else {
                    newMap.put("linear_orbit_oblique_point " + (key - 1), item.getValue());
                }
            }
            config.setPointMap(newMap);
            mapForRemoveClear(WaypointMode.this).clear();
            for (Map.Entry<String, LatLng2> item : config.getPointMap().entrySet()) {
                Bitmap resetSelectBitmap = BitmapFactory.decodeResource(activityForRemovedVertices(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);

                mapForRemoveMarkers(WaypointMode.this).addMarker(item.getKey(), item.getValue(), resetSelectBitmap, 0.0f);
            }
            refreshPathOverlay();
            recordOptRcStop();
        }

        @Override
        public void selectVertexMarker(String markerCode) {
            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) getFlightPathConfig2();
            Map<String, LatLng2> pointMap = config.getPointMap();
            for (Map.Entry<String, LatLng2> item : pointMap.entrySet()) {
                LatLng2 latLng = new LatLng2(item.getValue().getLatitude(), item.getValue().getLongitude());
                Bitmap resetSelectBitmap;
                if (item.getKey().equals(markerCode)) {
                    resetSelectBitmap = BitmapFactory.decodeResource(activityForSelectedVertex(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker_selected);
                    mapForSelectedVertex(WaypointMode.this).updateMarker(item.getKey(), latLng, resetSelectBitmap, 0.0f);
                    if (this.getPathPresenter() != null)
                        this.getPathPresenter().setSelectAreaVertexName(item.getKey());
                } else {
                    resetSelectBitmap = BitmapFactory.decodeResource(activityForUnselectedVertex(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);
                    mapForUnselectedVertex(WaypointMode.this).updateMarker(item.getKey(), latLng, resetSelectBitmap, 0.0f);
                }
            }
        }

        @Override
        public String readFileText(String fileName, String imagePath) {
            return toMissionJson2(fileName, imagePath);
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.LINEAR_ORBIT_OBLIQUE_MISSION;
        }

        public final void applyMission(LinearOrbitObliqueMission mission) {
            WaypointMode.this.resetMapOverlays();

            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) importKmz();
            config.setName(mission.getName());
            config.setCover(mission.getCover());
            config.setPointMap(mission.getAttributes());
            config.setFlightSpeed(mission.getFlightSpeed());
            config.setFlightAltitude(mission.getFlightAltitude());
            config.setOrbitOverlapRatio(mission.getOrbitOverlapRatio());
            config.setGimbalPitch(mission.getGimbalPitch());
            config.setFinishedAction(finishedActionOf(WaypointMode.this, mission.getFinishedAction()));
            config.toStartPointSpeed = mission.getToStartPointSpeed();
            config.setOrbitPointCount(mission.getOrbitPointCount());
            config.setMainCourseAngle(mission.getMainCourseAngle());

            config.setOffsetA(mission.getLeftExtendDistance());
            config.setOffsetB(mission.getRightExtendDistance());
            config.setFlightRecords(mission.getFlightRecords() != null ? mission.getFlightRecords() : new LinkedList<AreaPlanFlightRecord>());

            for (int i = 0; i < config.getPointMap().size(); i++) {
                Bitmap resetSelectBitmap = BitmapFactory.decodeResource(activityForLoadedVertices(WaypointMode.this).getResources(), R.mipmap.ic_vertex_marker);
                String markerName = "linear_orbit_oblique_point " + i;
                mapForLoadedVertices(WaypointMode.this).addMarker(markerName, config.getPointMap().get(markerName), resetSelectBitmap, 0.0f);
            }
            config.computeOrbitWaypoints();
            refreshPathOverlay();
            recordOptRcStop();
            onAreaReset();
            handlerForResume(WaypointMode.this).postDelayed(() -> resumeFromMission(mission), 1000);

            missionHost.resetState();
        }

        public final void resumeFromMission(LinearOrbitObliqueMission mission) {
            restoreWaypointIndex(mission.getLastMissionWayointIndex());
        }

        @Override
        public void onMapClick(LatLng2 coord) {
        }

        @Override
        public void onMarkerClick(String id) {

        }

        @Override
        public void onMarkerDragEnd(String mainCode, LatLng2 moveLatLng) {
        }

        public final void drawVertexLine() {
            LinearOrbitObliqueConfig lineEdit = (LinearOrbitObliqueConfig) this.getFlightPathConfig2();
            ArrayList array = new ArrayList(lineEdit.getPointMap().values());
            mapForVertexPath(WaypointMode.this).addLine("linear_orbit_oblique_vertex_path", array);
        }

        @Override
        public void recordOptRcStop() {
            LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) importKmz();
            config.computeOrbitWaypoints();
            List<LatLng2> latLng2s = new ArrayList<>(config.getPathPoints().values());
            if (latLng2s.size() > 2) {
                List<Waypoint2> mission = AppRepository.getInstance().buildOrbitWaypoints(config);
                AppRepository.getInstance().applyWaypointActions(activityForOrbitWaypoints(WaypointMode.this), config, mission);
                applyWaypoints(mission);
                importKml();
            }
            updateMissionInfo(WaypointMode.this);
        }

        @Override
        public void refreshPathOverlay() {

            LinearOrbitObliqueConfig areaConfig = (LinearOrbitObliqueConfig) importKmz();
            areaConfig.computeOrbitWaypoints();

            List<LatLng2> values = new ArrayList<>(areaConfig.getPathPoints().values());
            if (values.size() > 2) {
                drawAreaPolygon(values);
                this.drawVertexLine();
                updateVertexLabels(WaypointMode.this, "linear_orbit_oblique_point", areaConfig.getPointMap());
            }
        }

        public final String toMissionJson2(String fileName, String imageName) {
            RainbowLinearOrbitObliqueMission mission = buildLinearOrbitMission(fileName, imageName);
            if (mission == null) {
                return "";
            }
            return new Gson().toJson(mission, RainbowLinearOrbitObliqueMission.class);
        }

        public final RainbowLinearOrbitObliqueMission buildLinearOrbitMission(String fileName, String imageName) {
            RainbowLinearOrbitObliqueMission data = new RainbowLinearOrbitObliqueMission();
            OrbitObliqueConfig currentConfig = (OrbitObliqueConfig) importKmz();
            LinearOrbitObliqueConfig lineConfig = (LinearOrbitObliqueConfig) currentConfig;
            Map<String, LatLng2> pointMap = lineConfig.getPointMap();
            if (pointMap.size() == 0) {
                return null;
            }
            int leftOffset = lineConfig.getOffsetA();
            int rightOffset = lineConfig.getOffsetB();

            List<RainbowAreaVertex> vertexArray = new LinkedList<>();
            pointMap.forEach((code, latLng) -> {
                int num = Integer.valueOf(Pattern.compile("[^0-9]").matcher(code).replaceAll("").trim());
                RainbowAreaVertex vertex = new RainbowAreaVertex();
                vertex.setVertex(num);
                vertex.setLatitude(latLng.getLatitude());
                vertex.setLongitude(latLng.getLongitude());
                vertexArray.add(vertex);
            });

            List<RainbowAreaPlanFlyRecord> historyArray = new LinkedList<>();
            currentConfig.getFlightRecords().forEach(record -> {
                RainbowAreaPlanFlyRecord historyInfo = new RainbowAreaPlanFlyRecord();
                historyInfo.setStartTime(record.getStartTime());
                historyInfo.setFinishTime(record.getFinishTime());
                historyInfo.setFinishPoint(record.getFinishPoint());
                historyArray.add(historyInfo);
            });

            data.setName(fileName);
            data.setCover(imageName);
            data.setAreaVertexLocations(vertexArray);
            data.setFlightSpeed(currentConfig.getFlightSpeed());
            data.setGimbalPitch(currentConfig.getGimbalPitch());
            data.setFinishedAction(currentConfig.getFinishedAction().ordinal());
            data.setLastMissionWayointIndex(selectedIndex);
            data.setToStartPointSpeed(currentConfig.toStartPointSpeed);
            data.setMainCourseAngle((int) currentConfig.getMainCourseAngle());
            data.setFlightAltitude(currentConfig.getFlightAltitude());
            data.setOrbitOverlapRation(currentConfig.getOrbitOverlapRatio());
            data.setOrbit_point_count(currentConfig.getOrbitPointCount());
            data.setLeftExtendDistance(leftOffset);
            data.setRightExtendDistance(rightOffset);
            return data;
        }

    }
}
