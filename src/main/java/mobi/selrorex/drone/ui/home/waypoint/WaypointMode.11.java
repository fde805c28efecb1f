package mobi.selrorex.drone.ui.home.waypoint;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFlightPathMode;
import com.google.gson.Gson;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import mobi.selrorex.drone.data.OrbitObliqueMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.mission.RainbowOrbitObliqueMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import unnamed.Analytics;
import unnamed.AppRepository;
import unnamed.AreaVertex;
import unnamed.GeoPoint;
import unnamed.MapClickListener;
import unnamed.MapStateListener;
import unnamed.MissionSource;
import unnamed.OptionDialog;
import unnamed.TileInfo;
import unnamed.ViewEventSink;
import unnamed.WaypointActionEntry;
import unnamed.WaypointSettings;

public class WaypointMode extends AbstractWaypointMode implements Handler.Callback, MapClickListener, ViewEventSink, OptionDialog.Listener, DrawPathListener, MapStateListener {

    public RelativeLayout panelLayout;

    public LinearLayout bottomPanel;

    public ImageButton deleteButton;

    public Disposable pendingSubscription;

    public ImageButton addButton;

    public LinearLayout infoPanel;

    public TextView waypointCountText;

    public TextView hintText;

    public TextView altitudeText;

    public LinearLayout infoPanel2;

    public TextView distanceText;

    public TextView statusText;

    public TextView altitudeText2;

    public class OrbitObliqueMode extends AreaPathMode {

        public OrbitObliqueMode() {
        }

        @Override
        public void setSpeed(int speed) {
            Map<Integer, TileInfo> waypointMap2 = getWaypointMap2();
            // Only the curved path mode replaces the map and recomputes wait times and altitudes.
            // Every other mode passes the map from getWaypointMap2 to the executor unchanged.
            if (getConfig().flightPathMode == RainbowWaypointMissionFlightPathMode.CURVED) {
                waypointMap2 = WaypointMode.this.filterWaypoints(speed);
                List<AreaVertex> l = pathConfigOf(WaypointMode.this).getVertices();
                // Each orbit's vertex applies until the waypoint that stops the multiple capture.
                int idx = 0;
                for (Map.Entry<Integer, TileInfo> entry : waypointMap2.entrySet()) {
                    TileInfo tile = entry.getValue();
                    // Worked example: waypoints A, B (with STOP_MULTIPLE) and C give A and B
                    // vertex 0 and C vertex 1. The waypoint that stops the capture still uses the
                    // current vertex, because idx advances only after its wait time is set.
                    tile.getSettings().waitTime = (int) WaypointMissionExecutor.getInstance().computeTiming(tile.getIndex(), l.get(idx).amount);
                    if (tile.hasAction(RainbowWaypointActionType.STOP_MULTIPLE)) {
                        idx++;
                    }
                }
                adjustAltitudeMap(waypointMap2, speed);
            }
            WaypointMissionExecutor.getInstance().setWaypoints(waypointMap2);

        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.ORBIT_OBLIQUE_MISSION;
        }

        @Override
        public AreaPathPlanView getPathPresenter() {
            // The view is created once and kept in the outer field, so setupPanel runs only on
            // first use.
            if (WaypointMode.this.lockOverlay == null) {
                WaypointMode.this.lockOverlay = new OrbitSettingView(orbitActivityOf(WaypointMode.this));
                setupPanel();
            }
            return WaypointMode.this.lockOverlay;
        }

        @Override
        public void pauseRecording() {

        }

        @Override
        public void refreshUi() {
            WaypointMode.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("Fly orbit oblique fill", null);
        }

        @Override
        public void onAreaReset() {

        }

        @Override
        public void recordOptRcStop() {
            // The cast requires the config to be an AreaWaypointMissionConfig. The area points are
            // cleared before the vertices are collected from it.
            AreaWaypointMissionConfig mcf = (AreaWaypointMissionConfig) getConfig();
            mcf.setAreaPoints(new LinkedList<>());
            List<GeoPoint> vertices = AppRepository.getInstance().collectVertices(mcf);
            AppRepository.getInstance().persistVertices(missionSaveActivityOf(WaypointMode.this), mcf, vertices);
            applyWaypoints(vertices);
            refreshRoute();
            notifyPathChanged(WaypointMode.this);
        }

        @Override
        public void loadMission(MissionSource source) {
            // The source must be an OrbitObliqueMission, or this cast throws ClassCastException.
            loadMission((OrbitObliqueMission) source);
        }

        @Override
        public void applyWaypoints(List<GeoPoint> waypoints) {
            super.applyWaypoints(waypoints);
        }

        @Override
        public void removeAt(int waypointIndex) {
            super.removeAt(waypointIndex);
        }

        @Override
        public void onMapClick(GeoPoint point) {

        }

        @Override
        public void onMarkerDragEnd(String name, GeoPoint point) {
        }

        @Override
        public String readFileText(String s, String s2) {
            return this.buildOrbitObliqueJson(s, s2);
        }

        public final String buildOrbitObliqueJson(String trackSpeed, String imageSize) {
            RainbowOrbitObliqueMission params = new RainbowOrbitObliqueMission();

            AreaWaypointMissionConfig mcf = (AreaWaypointMissionConfig) getConfig();
            // With no area points, the result is an empty string, not JSON. Callers must treat ""
            // as having no mission to write.
            if (mcf.getAreaPoints().size() == 0) {

                return "";
            }

            fillAreaPlanFields(params, mcf, null, null);
            params.setOrbitOverlapRation(mcf.getOverlapRatio());
            params.setOrbit_point_count(mcf.getSegmentCount());
            params.setOrbitRadius(mcf.getHorizontalDistance());
            params.setCaptureMode(mcf.getCaptureMode().ordinal());
            fillMissionInfo(params, trackSpeed, imageSize, getMissionType().ordinal());

            // The declared class is passed explicitly, so Gson serializes the fields of
            // RainbowOrbitObliqueMission.
            return new Gson().toJson(params, RainbowOrbitObliqueMission.class);
        }

        @Override
        public void resume() {
            WaypointMissionExecutor.getInstance().setMissionConfig(getConfig());
        }

        public final void loadMission(OrbitObliqueMission mission) {
            WaypointMode.this.resetMapOverlays();

            AreaWaypointMissionConfig mcf = (AreaWaypointMissionConfig) getConfig();

            // Keys run 0 to n-1 in the mission's point order. LinkedHashMap keeps that order when
            // the map is iterated later.
            Map<Integer, GeoPoint> waypointMap3 = new LinkedHashMap<>();
            List<GeoPoint> pt0 = new ArrayList<>();

            for (int j = 0; j < mission.getPoints().size(); ++j) {
                waypointMap3.put(j, mission.getPoints().get(j));
                pt0.add(mission.getPoints().get(j));
            }
            applyMissionConfig(mission, mcf);

            // These orbit-specific setters run after applyMissionConfig, so their values are the
            // last ones written to mcf here.
            mcf.setWaypointMap(waypointMap3);
            mcf.setOverlapRatioAndApply(mission.getObliqueRatio());
            mcf.setSegmentCount(mission.getOrbitCount());
            mcf.setCaptureMode(mission.getCaptureMode());
            mcf.setHorizontalDistance(mission.getOrbitRadius());

            WaypointMode.this.drawAreaPolygon(pt0);

            // The polygon is drawn and the config filled before the route is rebuilt from it.
            // Markers are added afterwards, one per loaded point.
            recordOptRcStop();
            for (int idx = 0; idx < pt0.size(); ++idx) {
                // Marker names are "areaplan " plus the point index, e.g. "areaplan 0", "areaplan
                // 1".
                markerMapOf(WaypointMode.this).addMarker("areaplan " + idx, pt0.get(idx), BitmapFactory.decodeResource(resourceActivityOf(WaypointMode.this).getResources(),
                        cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0.0F);
            }

            sidelineMapOf(WaypointMode.this).updateAreaPlanSidelineDistance();

            onAreaReset();
            // Restoring the last waypoint index waits 1000 ms rather than running immediately.
            delayHandlerOf(WaypointMode.this).postDelayed(() -> {
                scrollToLastWaypoint(mission);
            }, 1000L);
            WaypointMode.this.missionHost.resetState();
            // Without this guard, an empty mission would index pt0 at -1.
            if (!pt0.isEmpty()) {
                focusLastVertex(WaypointMode.this, pt0.get(pt0.size() - 1));
            }
        }

        @Override
        public void adjustAltitudeMap(Map<Integer, TileInfo> map, final int callWhy) {
            super.adjustAltitudeMap(map, callWhy);

            // Without hovering at each point, the waypoint needs a multiple-capture action of its own.
            if (pathConfigOf(WaypointMode.this).getCaptureMode() != AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
                TileInfo tile = map.get(WaypointMode.this.formatWaypointLabel(callWhy));
                boolean hasMulti = false;
                for (WaypointActionEntry action : (List<WaypointActionEntry>) tile.getSettings().actions) {
                    RainbowWaypointActionType type = action.actionType;
                    if (type == RainbowWaypointActionType.START_MULTIPLE_DISTANCE || type == RainbowWaypointActionType.START_MULTIPLE_TIMING || type == RainbowWaypointActionType.STOP_MULTIPLE) {
                        hasMulti = true;
                    }
                }
                // The action is added only when none of the three multi-capture types is present.
                // Calling this again on the same map therefore never adds a second one.
                if (!hasMulti) {
                    tile.getSettings().actions.add(AppRepository.getInstance().createActionEntry(pathConfigOf(WaypointMode.this)));
                }
            }
        }

        public final void scrollToLastWaypoint(OrbitObliqueMission mission) {
            restoreWaypointIndex(mission.getLastMissionWayointIndex());
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            // getFlightPathConfig2 and getConfig both return pathConfig, so this mode reads and
            // writes one shared config.
            return WaypointMode.this.pathConfig;
        }

        @Override
        public void resetState() {
            Analytics.INSTANCE.logEvent("Add orbit oblique fill", null);
        }

        @Override
        public WaypointSettings getConfig() {
            return WaypointMode.this.pathConfig;
        }
    }

    public class CrossObliqueMode extends AreaPathMode {

        public CrossObliqueMode() {

        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.CROSS_OBLIQUE_MISSION;
        }

        @Override
        public void addAreaPoint(GeoPoint point) {
            super.addAreaPoint(point);
        }

        @Override
        public AreaPathPlanView getPathPresenter() {
            // The view is created once and kept in the outer field, so setupPanel runs only on
            // first use.
            if (WaypointMode.this.markerOverlay == null) {
                WaypointMode.this.markerOverlay = new WaypointSpeedRangeView(speedRangeActivityOf(WaypointMode.this));
                setupPanel();
            }
            return WaypointMode.this.markerOverlay;
        }

        @Override
        public void recordOptRcStop() {
            AreaPathMissionConfig config = (AreaPathMissionConfig) getFlightPathConfig2();
            // The vertex list is cleared and refilled in place, so the config keeps the same list
            // object and no old vertices remain.
            config.getVertices().clear();
            List<AreaVertex> vts = AppRepository.getInstance().computeVertexList(areaPlanActivityOf(WaypointMode.this), config);
            config.getVertices().addAll(vts);
            List<GeoPoint> geos = new ArrayList<>();
            for (AreaVertex item : (List<AreaVertex>) config.getVertices()) {
                geos.add(item.getLocation());
            }
            // The vertices are applied only after the list has been fully rebuilt.
            AppRepository.getInstance().applyVertices(areaPathSaveActivityOf(WaypointMode.this), config);
            applyWaypoints(geos);
            notifyPathChanged(WaypointMode.this);
        }

        @Override
        public void applyWaypoints(List<GeoPoint> waypoints) {
            super.applyWaypoints(waypoints);
        }

        @Override
        public void onMapClick(GeoPoint point) {
            super.onMapClick(point);
        }

        @Override
        public String readFileText(String filePath, String tip) {
            return AreaPathMode.queryRouteLabel(this, filePath, tip, getMissionType().ordinal());
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            // getFlightPathConfig2 and getConfig both return cameraConfig, so changes through
            // either one affect the same object.
            return WaypointMode.this.cameraConfig;
        }

        @Override
        public WaypointSettings getConfig() {
            return WaypointMode.this.cameraConfig;
        }
    }
}
