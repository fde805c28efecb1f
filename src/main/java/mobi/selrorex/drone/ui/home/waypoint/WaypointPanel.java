/*
 * Plans waypoint routes on the map and controls their flights, with one nested controller for area
 * polygons and a subclass of it for multi-route oblique missions that run one route after another.
 * Area vertices come from three sources: points where the aircraft stood, a square dropped around
 * a tapped point, or an imported KML shape. Each set of vertices is drawn and saved through the
 * same sequence of calls. Both controllers share the panel's selectedList, areaPathConfig,
 * cameraOptions, selectedIndex and pointSpacing, and they reach the panel's activity, map manager
 * and handler through the static accessors at the end. AreaPlanMode also keeps routeArray and
 * finishRoute so that an interrupted flight can resume and be exported.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import cn.rainbow.drone.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.sdk.ux.RainbowReturnHomeWidget;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import kotlin.jvm.functions.Function0;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.AreaPlanMission;
import mobi.selrorex.drone.data.BaseAreaMission;
import mobi.selrorex.drone.data.BaseCommonMission;
import mobi.selrorex.drone.data.CameraFocusPoint;
import mobi.selrorex.drone.data.LandPatchMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.mission.RainbowAreaPlanFlyRecord;
import mobi.selrorex.drone.ui.home.mission.RainbowLandPatchMission;
import mobi.selrorex.drone.ui.home.mission.RainbowObliqueMission;
import mobi.selrorex.drone.ui.home.view.DrawPathListener;
import mobi.selrorex.drone.ui.home.view.HomeViewListener;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.MissionCloudClient;
import unnamed.AircraftStateListener;
import unnamed.AircraftStatus;
import unnamed.Analytics;
import unnamed.AppRepository;
import unnamed.CameraController;
import unnamed.CameraStateInfo;
import unnamed.CloudMission;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import unnamed.FileDigest;
import unnamed.FlightControllerHelper;
import unnamed.FlightProgressRecorder;
import unnamed.GeoPoint;
import unnamed.KmlImportOptions;
import unnamed.KmlImportPoint;
import unnamed.KmlImportShapes;
import unnamed.MissionCalculator;
import unnamed.MissionPanelCallback;
import unnamed.MissionProgressListener;
import unnamed.MissionSource;
import unnamed.ModeCallback;
import unnamed.PanelEventBus;
import unnamed.PopupController;
import unnamed.SettingsStore;
import unnamed.StateCallback;
import unnamed.StringDecoder;
import unnamed.TileInfo;
import unnamed.ToastHelper;
import unnamed.UnitConverter;
import unnamed.ViewEventSink;
import unnamed.WaypointActionEntry;
import unnamed.WaypointEditListener;
import unnamed.WaypointLabels;
import unnamed.WaypointMissionController;
import unnamed.WaypointSettings;
import unnamed.WaypointUploader;

/**
 * 航点航线规划面板
 */
public class WaypointPanel extends AbstractWaypointMode implements
        Handler.Callback,
        ModeCallback,
        ViewEventSink,
        PopupController.Listener,
        HomeViewListener,
        StateCallback,
        MissionPanelCallback,
        PanelEventBus.Listener,
        DrawPathListener,
        AircraftStateListener,
        WaypointEditListener,
        WaypointUploader.Callback,
        MissionProgressListener {

    /**
     * mapTypeLayout, altitudeLayout, bottomPanel, bottomLayout and topLayout all get
     * onAddPointClicked as their click handler in bindClickListeners.
     */
    public LinearLayout mapTypeLayout, altitudeLayout;
    public LinearLayout bottomPanel;

    public RelativeLayout panelLayout;
    public LinearLayout infoPanel;
    public ViewGroup rootView2;
    public LinearLayout bottomLayout, topLayout;

    /**
     * Which handler each button gets is set only in bindClickListeners and does not always match
     * its name. For example, zoomInButton opens the wizard help, zoomOutButton calls the plan
     * handler and locateButton calls the stop handler.
     */
    public ImageButton settingsButton, recordButton, locateButton, centerButton,
            exitButton, backButton, deleteButton, btnDelete, previousButton, nextButton, rotateButton, clearButton,
            zoomInButton, addButton, addButton2, btnCopy, gimbalButton,
            zoomInButton2, deleteButton2, btnMoveDown, undoButton, undoButton2, mapSwitchButton, zoomOutButton;
    public TextView hintText;

    /**
     * This flag is static, so it is shared by every panel instance rather than kept per panel.
     */
    public static boolean debugMode = false;


    /**
     * Every view is null-checked before a listener is attached, so the method can run while some
     * views are still unbound; those views just get no listener. Calling it again replaces the
     * earlier listeners, because each setter keeps only one listener.
     */
    private void bindClickListeners() {
        if (nextButton != null) nextButton.setOnClickListener(this::onClick);
        if (previousButton != null) previousButton.setOnClickListener(this::onClick);
        if (rotateButton != null) rotateButton.setOnClickListener(this::onClick);
        if (exitButton != null) exitButton.setOnClickListener(this::onClick);
        if (centerButton != null) centerButton.setOnClickListener(this::onClick);

        // This group goes to onViewClick rather than onClick, so the two handlers split the
        // toolbar between them.
        if (zoomInButton2 != null) zoomInButton2.setOnClickListener(this::onViewClick);
        if (deleteButton2 != null) deleteButton2.setOnClickListener(this::onViewClick);
        if (addButton2 != null) addButton2.setOnClickListener(this::onViewClick);
        if (undoButton != null) undoButton.setOnClickListener(this::onViewClick);
        if (btnMoveDown != null) btnMoveDown.setOnClickListener(this::onViewClick);
        if (gimbalButton != null) gimbalButton.setOnClickListener(this::onViewClick);
        if (undoButton2 != null) undoButton2.setOnClickListener(this::onViewClick);

        // Short and long press
        if (settingsButton != null) {
            // The method reference for the long press has to return a boolean, and Android uses
            // that value to decide whether the press is consumed and a short click is suppressed.
            settingsButton.setOnClickListener(this::onLocationButtonClick);
            settingsButton.setOnLongClickListener(this::onLocationLongClick);
        }

        if (backButton != null) backButton.setOnClickListener(this::onMapTypeClick);
        if (recordButton != null) recordButton.setOnClickListener(this::onMapTypeClick);
        if (addButton != null) addButton.setOnClickListener(this::onMapTypeClick);
        if (clearButton != null) clearButton.setOnClickListener(this::onMapTypeClick);

        // Clicks on the container layouts themselves, not on their children, all start adding a
        // point.
        if (mapTypeLayout != null) mapTypeLayout.setOnClickListener(this::onAddPointClicked);
        if (altitudeLayout != null) altitudeLayout.setOnClickListener(this::onAddPointClicked);
        if (bottomPanel != null) bottomPanel.setOnClickListener(this::onAddPointClicked);
        if (bottomLayout != null) bottomLayout.setOnClickListener(this::onAddPointClicked);
        if (topLayout != null) topLayout.setOnClickListener(this::onAddPointClicked);

        if (zoomInButton != null) zoomInButton.setOnClickListener(this::onWizardHelpClick);
        if (mapSwitchButton != null) mapSwitchButton.setOnClickListener(this::onSettingClick);
        if (zoomOutButton != null) zoomOutButton.setOnClickListener(this::onPlanButtonClick);
        if (btnCopy != null) btnCopy.setOnClickListener(this::onBackClicked);
        if (deleteButton != null) deleteButton.setOnClickListener(this::onSwitchTaskClicked);
        if (locateButton != null) locateButton.setOnClickListener(this::onStopClicked);
    }

    /**
     * Static and stateless, so any Context can open the video guide without a panel instance.
     */
    public static void openHelpPage(Context context) {
        HelpSettingFragment.openLinkSafely(context, HelpSettingFragment.getVideoGuideUrl());
    }

    /**
     * panelLayout and infoPanel are used without null checks, so both must be bound before this
     * runs.
     */
    @Override
    public void hidePanel() {
        panelLayout.setVisibility(View.GONE);
        infoPanel.setVisibility(View.GONE);
        hideCameraPopup();
    }

    /**
     * Sets the tile's gimbal pitch so the camera points down at the focus point. It takes
     * atan(horizontal distance ÷ height above the point) in degrees and subtracts 90. Example: 100
     * m horizontal and 100 m higher gives atan(1) = 45°, then 45 − 90 = −45°. The ternary only
     * divides when the tile is strictly above the point, so the divisor is never zero or negative.
     * Otherwise the pitch is set to 0.
     */
    public final void updateBearing(TileInfo tile, CameraFocusPoint cameraPoint) {
        float horizontalDistance = DistanceUtils.distance(tile.getLocation(), cameraPoint.toLocationPoint());
        float bearing = tile.getSettings().altitude > cameraPoint.altitude
                ? (float) (Math.toDegrees(Math.atan(horizontalDistance / (tile.getSettings().altitude - cameraPoint.getAltitude()))) - 90)
                : 0;
        // This overwrites any gimbal pitch already stored in the tile's settings.
        tile.getSettings().gimbalPitch = bearing;
    }


    public LinearLayout infoPanel2;
    public RainbowReturnHomeWidget returnHomeWidget;
    public TextView statusText;
    public TextView distanceText2;
    public LinearLayout bottomPanel3;
    public TextView timeText;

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

        /**
         * Returns a new array on each call, in declaration order, so callers may change it without
         * affecting other callers.
         */
        public static RouteMode[] allModes() {
            return new RouteMode[]{WayPoint, AreaPlan, Oblique, Surround, Facade, OrbitOblique, CrossOblique, LinearArea, LinearOrbitOblique, LandPatch, WebWaypoint};
        }
    }

    /**
     * Controller for area (polygon) routes. It writes vertices into the config returned by
     * getFlightPathConfig2 and reads and clears the panel's shared selectedList of points where
     * the aircraft stood. The constructor passes null to the base controller.
     */
    public class AreaPathMode extends BaseMissionController {

        /**
         * Private, so calls from AreaPathMode bind here even in subclasses. AreaPlanMode's
         * same-named public method does not override it. This version stores into the panel's
         * areaPlanMission; that one stores into currentMission.
         */
        private void applyAreaPlanMission(AreaPlanMission missionSource) {
            // If the mission has no points it is neither normalised nor stored, and the previous
            // areaPlanMission stays.
            if (missionSource.getPoints() == null) {
                return;
            }
            List<GeoPoint> points = new ArrayList<>();
            for (int i = 0; i < missionSource.getPoints().size(); i++) {
                GeoPoint point = (GeoPoint) missionSource.getPoints().get(i);
                // Each point is rebuilt from latitude and longitude only, so any other fields of
                // the incoming point are dropped. Every element must be a GeoPoint or the cast
                // fails.
                points.add(new GeoPoint(point.getLatitude(), point.getLongitude()));
            }
            missionSource.setPoints(points);
            WaypointPanel.this.areaPlanMission = missionSource;
        }

        @Override
        public boolean isSaved() {
            // Returns false and shows the region-exists warning when the area already has any
            // vertex; returns true only while the polygon is empty.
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
            // "Mission" counts the same as a missing name, so an area still carrying that name
            // falls back to the base naming.
            if (areaName == null || areaName.isEmpty() || areaName.equals("Mission")) {
                return super.getMissionName();
            } else {
                return areaName;
            }
        }

        @Override
        public boolean hasPendingChanges() {
            // True as soon as the waypoint map holds at least one entry.
            return getWaypointMap2().size() > 0;
        }

        /**
         * speedLevel goes straight to buildSegmentMap and is used there as an altitude threshold.
         * It is not applied as a speed here.
         */
        @Override
        public void setSpeed(int speedLevel) {
            AreaPathMissionConfig waypointMissionConfig = (AreaPathMissionConfig) importKmz();
            // Only AreaPlan and Oblique routes can be split into segments. Every other route mode
            // always sends the plain waypoint map.
            boolean isArea = routeType == RouteMode.AreaPlan || routeType == RouteMode.Oblique;
            Map waypoints = ((AreaPathMissionConfig) importKmz()).getWaypoints();
            // All four conditions must hold for segmenting: the controller allows it, the config
            // enables it, the route type is an area type, and the capture mode is not
            // hover-and-capture at each point.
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
            // The config's speed is passed to every splitSegment call, so inserted points are
            // computed from the same main speed.
            double mainspeed = waypointMissionConfig.getSpeed();
            Map<String, TileInfo> src = copyWaypointMap();
            // A LinkedHashMap keeps insertion order, so iteration follows the new indices 1, 2, 3…
            // without gaps.
            Map<String, TileInfo> out = new LinkedHashMap<>();
            // last is the previous non-null waypoint. Null entries are skipped and do not break
            // the chain.
            TileInfo last = null;
            // Numbering starts again at 1 and goes up for inserted and original points alike.
            // Example: altitudes 50 and 120 with threshold 100, and splitSegment returning two
            // points. The first waypoint gets 1, the two inserted points get 2 and 3, and the 120
            // m waypoint becomes 4.
            int idx = 1;
            for (String key : src.keySet()) {
                TileInfo cur = src.get(key);
                if (cur == null) {
                    continue;
                }
                // This has to run before the insertion loop, because the inserted points copy
                // cur's target altitude.
                cur.setTargetAltitude(cur.getAltitude());
                // The first waypoint never gets segments, because last is still null. A waypoint
                // exactly at the threshold is not split either, since the test is strictly
                // greater.
                if (last != null && cur.getAltitude() > speedLevel) {
                    for (TileInfo st : (List<TileInfo>) AppRepository.getInstance().splitSegment(last, cur, idx, mainspeed, waypointMissionConfig)) {
                        st.setIndex(idx);
                        // Inserted points are flagged so they can be told apart from the waypoints
                        // the user placed.
                        st.setInserted(true);
                        st.setTargetAltitude(cur.getTargetAltitude());
                        out.put(formatWaypointLabel(idx), st);
                        idx++;
                    }
                }
                // An original waypoint takes the next index after any points inserted before it,
                // so its key changes whenever segments were added ahead of it.
                cur.setIndex(idx);
                out.put(formatWaypointLabel(idx), cur);
                idx++;
                last = cur;
            }
            return out;
        }

        /**
         * Adds the aircraft's current position as a new vertex. Nothing happens if there is no
         * position yet. After the first point, a new point less than one whole meter from the last
         * one is rejected with a toast.
         */
        @Override
        public void reset() {
            GeoPoint location = getCurrentAircraftPoint();
            if (location == null) {
                return;
            }
            if (selectedList.size() != 0) {
                int distance = distanceToLastPoint(location);
                // The distance is truncated to int, so 0.9 m becomes 0 and is rejected, while 1.2
                // m becomes 1 and is accepted.
                if (distance < 1) {
                    Toast.makeText(contextForToast(WaypointPanel.this), cn.rainbow.drone.R.string.waypoint_distance_shortage, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            selectedList.add(location);
            // Every flown point uses the same marker name. resetTabs relies on that name to remove
            // these markers when the polygon is not built.
            mapForFlyingPoint(WaypointPanel.this).addMarker("area_plan_flying_add_point",
                    CoordinateUtils.toAmapCoordinate(contextForFlyingPoint(WaypointPanel.this), location, "onFlyingAddPointAdd"),
                    BitmapFactory.decodeResource(contextForFlyingPointIcon(WaypointPanel.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0F);
        }

        /**
         * Precondition: selectedList is not empty, because the last element is read without a
         * check. The float distance is truncated toward zero, not rounded.
         */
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

        /**
         * Removes the vertex named by the marker label. It does nothing while flying, or when only
         * three vertices remain, so the polygon never drops below three vertices here.
         */
        public void removeVertexMarker(String latLng) {
            if (isFlyingNow()) return;
            Map<Integer, GeoPoint> areaSrc = areaPathConfigOf(WaypointPanel.this).getVertices();
            if (areaSrc.size() > 3) {
                // The vertex index is taken from the last integer in the label, such as 2 in
                // "areaplan 2".
                int index = WaypointLabels.parseLastInt(latLng);
                Map<Integer, GeoPoint> trimmed = areaPathConfigOf(WaypointPanel.this).getVertices();
                mapForVertexUpdate(WaypointPanel.this).updateMarker(latLng, trimmed.get(index), BitmapFactory.decodeResource(contextForVertexIcon(WaypointPanel.this).getResources(), cn.rainbow.drone.R.mipmap.ic_vertex_marker), 0F);
                // The vertex count shrinks by one, so the marker with the highest label number is
                // the one removed; the shift below moves the remaining positions down.
                mapForVertexRemoval(WaypointPanel.this).removeMarker("areaplan " + (trimmed.size() - 1));
                if (index == trimmed.size() - 1) {
                    trimmed.remove(index);
                } else {
                    // 后续顶点依次前移一位
                    for (Map.Entry<Integer, GeoPoint> entry : trimmed.entrySet()) {
                        // Keys must be contiguous from 0. Example: vertices 0–4 with index 1
                        // removed. Keys 1, 2 and 3 take the values of 2, 3 and 4, then key 4 is
                        // dropped. put on an existing key does not change the structure of the
                        // map, so writing during entrySet iteration is allowed.
                        if (entry.getKey() >= index && entry.getKey() != trimmed.size() - 1) {
                            trimmed.put(entry.getKey(), trimmed.get(entry.getKey() + 1));
                        }
                    }
                    trimmed.remove(trimmed.size() - 1);
                }

                Map pointsSrc = areaPathConfigOf(WaypointPanel.this).getMidpoints();
                // One midpoint marker is removed to match the lost vertex, again the one with the
                // highest label number.
                mapForMidpointRemoval(WaypointPanel.this).removeMarker("new_area_plan_point " + (pointsSrc.size() - 1));
                // Redraws in the same order as the other vertex edits: boundary, route refresh,
                // then vertex markers. Any selected vertex is cleared at the end.
                drawAreaBoundary(WaypointPanel.this, trimmed);
                recordOptRcStop();
                refreshRoute();
                drawAreaVertices(WaypointPanel.this, trimmed);
                if (getAreaOverlay() != null) {
                    getAreaOverlay().setSelectAreaVertexName(null);
                }
            }
        }

        /**
         * Creates a 100×100 pixel label centred in the activity's root layout and attaches it.
         * Each call adds another view.
         */
        public final TextView createCenterLabel() {
            TextView view = new TextView(contextForCenterLabel(WaypointPanel.this));
            // −2 is WRAP_CONTENT for both sides; the setWidth and setHeight calls below then fix
            // the size in pixels.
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
            // Area routes can always be edited in this controller, whatever state the flight is
            // in.
            return true;
        }

        @Override
        public void setMission(MissionSource missionSource) {
            applyAreaPlanMission((AreaPlanMission) missionSource);
        }

        /**
         * Turns the flown points into the area polygon. With three or more points, it clears the
         * map, converts each point to map coordinates, keys the vertices 0..n-1 in order, draws
         * and saves them with an empty name, and refreshes distances and stats. With fewer points,
         * it only removes the flying-point markers.
         */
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
                // The empty name and the true flag are the values passed for this path; an
                // imported route passes its shape name and false.
                saveMissionState(WaypointPanel.this, "", true);
                overlayForFlyingArea(WaypointPanel.this).updateAreaPlanSidelineDistance();
                updateMissionStats();
                resetState();
            } else {
                for (GeoPoint geoPoint : selectedList) {
                    mapForFlyingPointCleanup(WaypointPanel.this).removeMarker("area_plan_flying_add_point");
                }
            }
            // The flown points are cleared in both branches, so the next polygon starts from an
            // empty list.
            selectedList.clear();
        }

        /**
         * Seeds an area from a single tap, and only when the polygon is empty; otherwise it shows
         * the region-exists warning. The square is 200 screen pixels wide, so its size on the
         * ground depends on the current map zoom.
         */
        public void addRectangleAroundPoint(GeoPoint aMapLocation) {
            AreaPathMissionConfig kmlPath = (AreaPathMissionConfig) getFlightPathConfig2();
            if (kmlPath.getVertices().size() == 0) {
                // Only AreaPlan routes on a mini drone have the shooting angle set perpendicular
                // to the course here.
                if (routeType == RouteMode.AreaPlan) {
                    if (RainbowApp.isMiniDrone()) {
                        areaPathConfigOf(WaypointPanel.this).setShootingAngle(AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE);
                    }
                }
                List<GeoPoint> geoPoints = new ArrayList<>();

                Point point = mapForRectangleCenter(WaypointPanel.this).getScreenLocation(aMapLocation);
                // Example: a tap at screen (500,300) gives corners (400,200), (400,400), (600,400)
                // and (600,200), in top-left, bottom-left, bottom-right, top-right order. That
                // order becomes vertex keys 0–3.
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
                // The edit guide is shown only while the stored flag is still false.
                if (!SettingsStore.getBoolean("", false)) {
                    showEditGuide(aMapLocation);
                }
                resetState();
            } else {
                showRectangleWarning(WaypointPanel.this, contextForRectangleWarning(WaypointPanel.this), cn.rainbow.drone.R.string.region_already_exists);
            }
        }

        /**
         * Builds the polygon from an imported KML shape. Shapes with fewer than three points are
         * ignored and leave the current area unchanged. isWgs picks how each point is converted
         * into map coordinates.
         */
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
                // Closed rings repeat the first point at the end. An exact double match drops that
                // last point. For example, a five-point ring whose last point equals its first
                // gives four vertices.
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
                // The shape's name is saved with the mission, unlike the empty name used for flown
                // polygons.
                saveMissionState(WaypointPanel.this, shapes.getName(), false);
                overlayForImportedRoute(WaypointPanel.this).updateAreaPlanSidelineDistance();
                resetState();
            }
        }


        @Override
        public void resetState() {
            // Only logs the analytics event; no state is reset despite the name.
            Analytics.INSTANCE.logEvent("Add area fill", null);
        }

        /**
         * Swaps the area info panel for the general info panel and fills in altitude, flight time,
         * waypoint count and unit label from the area config.
         */
        @Override
        public void undo() {
            areaInfoPanel.setVisibility(View.GONE);
            infoPanel.setVisibility(View.VISIBLE);
            AreaPathMissionConfig cfg = (AreaPathMissionConfig) getWaypointSettings();
            int altitude = cfg.computeAltitude(WaypointPanel.getCurrentAltitude(WaypointPanel.this));
            UnitConverter uc = UnitConverter.INSTANCE;
            if (uc.isImperialUnit()) {
                // The altitude is computed in meters and truncated to int again after conversion,
                // so 30 m becomes 98 ft (98.4…).
                altitude = (int) uc.mToFt(altitude);
            }
            altitudeText.setText(String.valueOf(altitude));
            timeText.setText(FileDigest.formatDuration(cfg.computeFlightTime(WaypointPanel.getCurrentSpeed(WaypointPanel.this))));
            waypointCountText.setText(String.valueOf(cfg.getWaypointCount()));
            // The unit label follows the same imperial setting, so it always matches the number
            // shown.
            hintText.setText(uc.isImperialUnit() ? R.string.ft_unit : R.string.meter_unit);
        }

        @Override
        public void finishMission() {
        }

        @Override
        public void setLoopEnabled(boolean loop) {
            // The loop flag is also passed to the path presenter as its mission-execute state.
            super.setLoopEnabled(loop);
            getPathPresenter().setIsMissionExecute(loop);
        }

        /**
         * After the base progress handling, and only once the controller reports the mission
         * finished, it looks up the waypoint labelled total + progress. Each START_TAKE_PHOTO
         * action on that waypoint sends message 2 to mainHandler2, so two photo actions send two
         * messages.
         */
        @Override
        public void onProgressUpdate(int total, int progress) {
            super.onProgressUpdate(total, progress);
            WaypointMissionController controller = WaypointMissionController.INSTANCE;
            if (controller.isMissionFinished()) {
                TileInfo waypoint = (TileInfo) getWaypointMap2().get(WaypointPanel.this.formatWaypointLabel(total + progress));
                // A missing label, for example past the last waypoint, sends no message.
                if (waypoint != null) {
                    List<WaypointActionEntry> actions = (List<WaypointActionEntry>) waypoint.getActionGroup().actions;
                    for (WaypointActionEntry entry : actions) {
                        if (entry.actionType == RainbowWaypointActionType.START_TAKE_PHOTO && mainHandler2 != null) {
                            mainHandler2.sendEmptyMessage(2);
                        }
                    }
                }
            }
        }

        public AreaPathMode() {
            super(null);
        }

        @Override
        public WaypointSettings getWaypointSettings() {
            // Area modes keep their settings in the panel's areaPathConfig, which all area
            // controllers share.
            return WaypointPanel.this.areaPathConfig;
        }
    }
    public ImageButton menuButton;
    public ImageButton listButton;
    public ImageButton moreButton;
    public LinearLayout toolbarLayout;
    public ImageButton redoButton;
    public LinearLayout actionLayout;
    public LinearLayout areaInfoPanel;
    public TextView distanceText;
    public TextView speedText;
    public TextView titleText;
    public TextView waypointCountText;
    public TextView altitudeText;
    public ImageButton uploadButton;
    public ImageButton startButton;
    public ViewGroup panelContainer;

    /**
     * Oblique controller that flies the selected routes one step at a time, and can resume from a
     * saved route and point. routeArray holds the resume route list and is null when there is
     * none; finishRoute is the route being resumed, with −1 meaning unset.
     */
    public class AreaPlanMode extends AreaPathMode {
        public int[] routeArray;
        public int finishRoute = -1;

        /**
         * Decides what to do when an upload ends. doneCount is totalCount − 1, and remaining is
         * the map size minus doneCount. If pendingCount2 equals remaining on the last step, the
         * finish action runs. If it equals remaining on an earlier step, the mission advances to
         * the next route. Otherwise the current route is re-uploaded from a resume point.
         */
        @Override
        public void handleMissionEnd(int totalCount, ErrorInfo error) {
            ObliqueMissionConfig wmc = (ObliqueMissionConfig) getFlightPathConfig2();
            int size = getWaypointMap2().size();
            int doneCount = totalCount - 1;
            int remaining = size - doneCount;
            boolean lastStep = wmc.isLastStep();

            if (pendingCount2 == remaining && lastStep) {
                WaypointMissionExecutor.getInstance().onFinishedAction(wmc.getFinishAction(), null);
                super.handleMissionEnd(totalCount, error);
            } else {
                if (pendingCount2 == remaining) {
                    // Both handler accessors return the panel's mainHandler, so this clears every
                    // pending callback on it before message 1 is also removed from mainHandler2.
                    WaypointPanel.getTimerHandler(WaypointPanel.this).removeCallbacksAndMessages(null);
                    mainHandler2.removeMessages(1);

                    // Advancing resets lastIndex to −1 and pointSpacing to 1, so the next route
                    // starts from its first point.
                    wmc.advanceStep();
                    lastIndex = -1;
                    pointSpacing = 1;

                    applyWaypoints(wmc.getPointListAtStep());
                    highlightLine(wmc.getPassOrderAtStep());
                } else {
                    // Example: 20 waypoints and totalCount 6 give doneCount 5 and remaining 15.
                    // With pendingCount2 = 3, the resume index is 8 and pointSpacing becomes 7. A
                    // resume index of 1 or less gives 1.
                    int resumeIndex = doneCount + pendingCount2;
                    pointSpacing = resumeIndex > 1 ? resumeIndex - 1 : 1;
                }

                // Runs for both non-final branches, uploading from whichever pointSpacing was just
                // set.
                uploadWaypoints(pointSpacing);
            }
        }

        // 第一条航线使用 verticalPitch，其余航线使用 obliquePitch
        public void setGimbalPitches(float obliquePitch, float verticalPitch) {
            // A null or empty route list leaves all pitches unchanged. Every entry must be an
            // AreaPathMissionConfig.
            List configs = cameraOptions.routeConfigs;
            if (configs != null && configs.size() != 0) {
                for (int i = 0; i < cameraOptions.routeConfigs.size(); i++) {
                    if (i == 0) {
                        ((AreaPathMissionConfig) cameraOptions.routeConfigs.get(0)).setGimbalPitch(verticalPitch);
                    } else {
                        ((AreaPathMissionConfig) cameraOptions.routeConfigs.get(i)).setGimbalPitch(obliquePitch);
                    }
                }
            }
        }

        /**
         * A new selection view is created on every call and shown on rootLayout. The routes chosen
         * in it are passed to onRoutesSelected.
         */
        public final void showRouteSelectView() {
            routeSelectView = new ObliqueRouteSelectView(WaypointPanel.getRouteViewActivity(WaypointPanel.this));
            routeSelectView.setRootView(rootLayout);
            routeSelectView.setObliqueConfig(cameraOptions);
            routeSelectView.setCallback(routes -> onRoutesSelected(routes));
            routeSelectView.show();
        }

        @Override
        public void applyMission(MissionSource mission) {
            // Calls AreaPlanMode's own public method, which stores the mission in currentMission,
            // not in areaPlanMission.
            applyAreaPlanMission((AreaPlanMission) mission);
        }

        /**
         * Steps to the next selected route unless this is the last one. Only then does planning
         * stop in the base controller. The step change matches handleMissionEnd, with the
         * configured repeat times applied as well.
         */
        @Override
        public void stopPlanning() {
            if (!cameraOptions.isLastStep()) {
                WaypointPanel.getMainHandler(WaypointPanel.this).removeCallbacksAndMessages(null);
                mainHandler2.removeMessages(1);

                lastIndex = -1;
                pointSpacing = 1;

                cameraOptions.advanceStep();
                applyWaypoints(cameraOptions.getPointListAtStep());
                WaypointPanel.applyRepeatTimes(WaypointPanel.this, routeSettings.getConfig().repeatTimes);
                highlightLine(cameraOptions.getPassOrderAtStep());
            } else {
                super.stopPlanning();
            }
        }

        @Override
        public String getRouteTag() {
            String name = cameraOptions.getName();
            // Falls back to the base tag when the oblique config's name is missing, empty or the
            // default "Mission".
            return name == null || name.isEmpty() || name.equals("Mission") ? super.getRouteTag() : name;
        }

        /**
         * Prepares a resumed flight. It picks the resume point, restores the saved route
         * selection, loads the current route's points and shows the progress controller at that
         * point. Arrays.binarySearch needs routeArray sorted ascending; if finishRoute is not in
         * it, the result is negative.
         */
        @Override
        public void importShp() {
            pointSpacing = computeResumeIndex();
            if (routeArray != null) {
                cameraOptions.setSelectedRoutes(routeArray);
                cameraOptions.setCurrentRouteIndex(Arrays.binarySearch(routeArray, finishRoute));
            }

            applyWaypoints(cameraOptions.getPointListAtStep());

            // Remaining and flown distances are set only when the panel layout exists. The resume
            // point is set and the controller is shown either way.
            if (WaypointPanel.getPanelLayout(WaypointPanel.this) != null) {
                GeoPoint crtLoc = CoordinateUtils.toAmapCoordinate(
                        WaypointPanel.getAppContextActivity(WaypointPanel.this).getApplicationContext(),
                        WaypointPanel.getLastLocation(WaypointPanel.this),
                        StringDecoder.decode("", 148));

                float distanceLeft = MissionCalculator.maxDistance(crtLoc, cameraOptions, pointSpacing);
                float pathDist = MissionCalculator.computeRouteDistance(WaypointPanel.getAreaActivity(WaypointPanel.this),
                        cameraOptions, crtLoc, pointSpacing);

                progressController.setMaxDistance(distanceLeft);
                progressController.setFlyDistance(pathDist);
            }

            progressController.setResumeFlyPoint(pointSpacing);
            progressController.show();
        }

        /**
         * Returns selectedIndex only when it is strictly between 1 and the number of points on
         * route finishRoute; otherwise it returns 1. Example: selectedIndex 7 on a 20-point route
         * gives 7, while 1 or 20 gives 1. Any exception during the lookup also gives 1.
         */
        public final int computeResumeIndex() {
            try {
                int crtIdx = selectedIndex;
                if (crtIdx > 1 && crtIdx < cameraOptions.getRoute(finishRoute).getPoints().size()) {
                    return selectedIndex;
                }
                return 1;
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
        }

        @Override
        public AreaPlanFlightRecord getSelectedRecord() {
            AreaPlanFlightRecord record = super.getSelectedRecord();
            // Adds the route list and finish route to the base record, so a resume keeps both the
            // point and the route.
            record.setRouteArray(routeArray);
            record.setFinishRoute(finishRoute);
            return record;
        }

        @Override
        public boolean canSelectRecord(AreaPlanFlightRecord record) {
            // A record can be resumed if it got past point 1, or if its route list exists and its
            // first route is not the finish route. Example: routes {0,2,4}, finish route 2 and
            // finish point 1 gives true.
            boolean isRoutePart = record.getRouteArray() != null && record.getRouteArray()[0] != record.getFinishRoute();
            return record.getFinishPoint() > 1 || isRoutePart;
        }

        @Override
        public void selectRecord(AreaPlanFlightRecord record) {
            // These three fields are what importShp and computeResumeIndex read later.
            selectedIndex = record.getFinishPoint();
            routeArray = record.getRouteArray();
            finishRoute = record.getFinishRoute();
        }

        @Override
        public void setAltitude(int altitude) {
            // Uses the saved resume route and route list when present, otherwise the config's
            // current pass and selection. The altitude argument is recorded as the progress value.
            int routeStart = (routeArray == null) ? cameraOptions.getPassOrderAtStep() : finishRoute;
            int[] routeEnd = (routeArray == null) ? cameraOptions.getSelectedRoutes() : routeArray;
            FlightProgressRecorder.getInstance().recordProgress(getMissionType(), getRouteTag(), altitude, missionTag,
                    routeEnd, routeStart);
            FlightProgressRecorder.getInstance().recordProgress(getMissionType(), getRouteTag(), altitude, missionTag,
                    routeEnd, routeStart);
        }

        /**
         * Works out where to resume after a step back. When neither check below returns early and
         * the current route is the last in the list at its final point, it calls importKml;
         * otherwise nothing happens. isStart is true when the current route is the last entry of
         * the list, and isEnd when it is the first.
         */
        @Override
        public void stepBackward() {
            int pointIndex = WaypointPanel.computeWaypointCount(WaypointPanel.this);
            int routeStart = (routeArray == null) ? cameraOptions.getPassOrderAtStep() : finishRoute;
            int[] routeEnd = (routeArray == null) ? cameraOptions.getSelectedRoutes() : routeArray;
            boolean isStart = routeEnd[routeEnd.length - 1] == routeStart;
            boolean isEnd = routeEnd[0] == routeStart;

            Map pointList = getWaypointMap2();
            // On the first route the point must be strictly above pointSpacing; on any other route
            // it only has to be at least pointSpacing.
            if ((!isEnd || pointIndex > pointSpacing) && (isEnd || pointIndex >= pointSpacing)) {
                if (!isStart || pointIndex != pointList.size()) {
                    // Example: routes {0,1,2}, middle route 1, pointSpacing 1, point 5 of 20. It
                    // restores point 4 and offers to save. The index never goes below
                    // pointSpacing.
                    pointIndex = pointIndex > pointSpacing ? pointIndex - 1 : pointIndex;
                    restoreWaypointIndex(pointIndex);
                    WaypointPanel.this.showSaveDialog(BaseMode.SaveDialogType.SaveTask);
                    return;
                }
            }

            // Reached only on the last route at its final point, where stepping back is replaced
            // by the import.
            if (isStart && pointIndex == pointList.size()) {
                importKml();
            }
        }

        @Override
        public LocalMissionManager.MissionType getMissionType() {
            return LocalMissionManager.MissionType.OBLIQUE_MISSION;
        }

        @Override
        public AreaPathPlanView getPathPresenter() {
            // The settings view is created once and cached in the panel's cameraOverlay. The seek
            // bar is set up only at creation time.
            if (cameraOverlay == null) {
                cameraOverlay = new ObliqueMissionSettingView(WaypointPanel.getObliqueContext(WaypointPanel.this));

                setupAltitudeSeekBar();
            }
            return cameraOverlay;
        }

        @Override
        public void resume() {
            WaypointMissionExecutor executor = WaypointMissionExecutor.getInstance();
            // Only hands the current settings to the executor; nothing is uploaded here.
            executor.setMissionConfig(getWaypointSettings());
        }

        @Override
        public void saveState() {
            // Saving just runs loadState again, which resets the route selection.
            loadState();
        }

        @Override
        public void loadState() {
            super.loadState();

            View panelLayout = WaypointPanel.getOverlayView(WaypointPanel.this).findViewById(R.id.oblique_flight_line_info);
            panelLayout.setVisibility(View.GONE);
            setRightButtonMargin(0);

            // Selects all five routes, 0–4, matching the five line views that highlightLine
            // handles, and starts at the first.
            cameraOptions.setSelectedRoutes(new int[]{0, 1, 2, 3, 4});
            cameraOptions.setCurrentRouteIndex(0);

            ObliqueMissionSettingView cameraOverlay = WaypointPanel.this.cameraOverlay;
            // The overlay may not exist yet, because getPathPresenter creates it lazily.
            if (cameraOverlay != null) {
                cameraOverlay.reset();
            }
        }

        @Override
        public void refreshUi() {
            // Enters waypoint mode on the panel, then logs the oblique analytics event.
            WaypointPanel.this.onEnterWaypoint();
            Analytics.INSTANCE.logEvent("FLy oblique fill", null);
        }

        /**
         * Shows the route info bar, moves the right buttons by 35 and highlights the current
         * route. The hint numbers routes from 1, so pass order 0 is shown as route 1, followed by
         * the start point index.
         */
        @Override
        public void setIndex(int index) {
            super.setIndex(index);
            WaypointPanel.getContentActivity(WaypointPanel.this).findViewById(R.id.oblique_flight_line_info).setVisibility(View.VISIBLE);
            setRightButtonMargin(35);
            highlightLine(cameraOptions.getPassOrderAtStep());

            String hint = WaypointPanel.getStringContext(WaypointPanel.this).getString(R.string.start_fly_oblique_line_tip) +
                    (cameraOptions.getPassOrderAtStep() + 1);
            String indexInfo = WaypointPanel.getResourceContext(WaypointPanel.this).getResources().getString(R.string.start_point) + index;

            WaypointPanel.showHintTextView(WaypointPanel.this, WaypointPanel.getHintTextView(WaypointPanel.this),
                    hint + ", " + indexInfo, 1);
        }

        @Override
        public void clearWaypoints() {
            // For this mode, clearing the waypoints only refreshes the view.
            refreshView();
        }

        /**
         * The mission is updated before the next route's points are read, and it is saved before
         * those points are applied. The mission list is refreshed last.
         */
        @Override
        public void recordOptRcStop() {
            AppRepository.getInstance().updateMission(cameraOptions);
            List<GeoPoint> nextPoints = cameraOptions.getNextRoutePoints();
            AppRepository.getInstance().saveMission(WaypointPanel.getAppContext(WaypointPanel.this), cameraOptions);

            applyWaypoints(nextPoints);
            WaypointPanel.refreshMissionList(WaypointPanel.this);
        }

        /**
         * Adds a flight record stamped with the current time. Once five or more records exist,
         * each one shifts down by one position and the new record is written at position 4.
         * Example: r0…r4 becomes r1…r4 followed by the new record.
         */
        @Override
        public void onPause() {
            SimpleDateFormat fmt = new SimpleDateFormat("");
            String stamp = fmt.format(System.currentTimeMillis());

            AreaPathMissionConfig cfg = (AreaPathMissionConfig) getFlightPathConfig2();
            List<AreaPlanFlightRecord> records = cfg.getFlightRecords();

            if (records.size() >= 5) {
                for (int i = 1; i < records.size(); i++) {
                    records.set(i - 1, records.get(i));
                }
                records.set(4, new AreaPlanFlightRecord(missionTag,
                        stamp,
                        selectedIndex, routeArray, finishRoute));
            } else {
                AreaPlanFlightRecord planRecord = new AreaPlanFlightRecord(missionTag,
                        stamp,
                        selectedIndex, routeArray, finishRoute);
                records.add(planRecord);
            }
        }

        @Override
        public void restoreWaypointIndex(int index) {
            super.restoreWaypointIndex(index);
            // The assignment inside the condition runs whenever selectedIndex is not −1, so
            // routeArray takes the config's selection even when that is null. finishRoute is
            // updated only when it is non-null.
            if (selectedIndex != -1 && (routeArray = cameraOptions.getSelectedRoutes()) != null) {
                finishRoute = cameraOptions.getPassOrderAtStep();
            }
        }

        @Override
        public void loadMission(MissionSource mission) {
            AreaPlanMission aoiImportMission = (AreaPlanMission) mission;
            // The area plan is loaded first, then the normalised mission is stored in
            // currentMission.
            loadAreaPlan(aoiImportMission);
            applyAreaPlanMission(aoiImportMission);
        }

        @Override
        public void removeAt(int idx) {
            // Shows the auto-save message and records the flight start before the base removal
            // runs.
            WaypointPanel.showAutoSaveToast(WaypointPanel.this, WaypointPanel.getToastContext(WaypointPanel.this),
                    R.string.auto_save_mission_text);
            recordFlyStart();
            super.removeAt(idx);
        }

        @Override
        public BaseCommonMission findMission(String mode, String tag) {
            // Returns null when the config has no area points, as buildMission2 does.
            return buildMission2(mode, tag);
        }

        @Override
        public String readFileText(String mode, String tag) {
            return missionToJson(mode, tag);
        }

        public final String missionToJson(String mode, String tag) {
            RainbowObliqueMission mission = buildMission2(mode, tag);

            // An empty string, not null, means there is no mission to export.
            if (mission == null) {
                return "";
            }

            Gson gson = new Gson();
            return gson.toJson(mission, RainbowObliqueMission.class);
        }

        @Override
        public WaypointSettings getFlightPathConfig2() {
            return WaypointPanel.this.cameraOptions;
        }

        /**
         * Converts the oblique config and its flight records into the exported mission. It returns
         * null when there are no area points. A record without a route array gets an empty route
         * list.
         */
        public final RainbowObliqueMission buildMission2(String mode, String tag) {
            RainbowObliqueMission oblique = new RainbowObliqueMission();
            if (cameraOptions.getAreaPoints().size() == 0) {
                return null;
            }

            List<RainbowAreaPlanFlyRecord> records = new LinkedList<>();
            List<AreaPlanFlightRecord> recordList = cameraOptions.getFlightRecords();
            for (AreaPlanFlightRecord record : recordList) {
                RainbowAreaPlanFlyRecord aoiflyRecord = new RainbowAreaPlanFlyRecord();
                aoiflyRecord.setStartTime(record.getStartTime());
                aoiflyRecord.setFinishTime(record.getFinishTime());
                aoiflyRecord.setFinishPoint(record.getFinishPoint());
                aoiflyRecord.setFinishRoute(record.getFinishRoute());

                List<Integer> routeList = new LinkedList<>();
                if (record.getRouteArray() != null) {
                    for (int r : record.getRouteArray()) {
                        routeList.add(r);
                    }
                }
                aoiflyRecord.setRouteList(routeList);
                records.add(aoiflyRecord);
            }

            fillObliqueMission(oblique, cameraOptions, null, records);

            oblique.setFlyRecords(records);

            // The first pitch is read from route config 0, so routeConfigs must not be empty
            // whenever area points exist.
            oblique.setFirstGimbalPitch(((AreaPathMissionConfig) cameraOptions.routeConfigs.get(0)).getGimbalPitch());

            fillMissionInfo(oblique, mode, tag, getMissionType().ordinal());

            // The resume point, route and route list are written only when a resume index is set
            // and routeArray has at least one entry.
            if (selectedIndex != -1 && routeArray != null && routeArray.length > 0) {
                oblique.setResumeFlyPoint(selectedIndex);
                oblique.setResumeFlyRoute(finishRoute);
                List<Integer> routeList = new LinkedList<>();
                for (int r : routeArray) {
                    routeList.add(r);
                }
                oblique.setResumeFlyRoutes(routeList);
            } else if (routeArray != null) {
                int length = routeArray.length;
            }
            return oblique;
        }

        /**
         * Same point normalisation as AreaPathMode's private method, but the result goes into
         * currentMission. A mission with null points is ignored.
         */
        public final void applyAreaPlanMission(AreaPlanMission point) {
            if (point.getPoints() == null) {
                return;
            }

            List<GeoPoint> pointList = new ArrayList<>();
            for (int i = 0; i < point.getPoints().size(); i++) {
                pointList.add(new GeoPoint(((GeoPoint) point.getPoints().get(i)).getLatitude(),
                        ((GeoPoint) point.getPoints().get(i)).getLongitude()));
            }

            point.setPoints(pointList);
            currentMission = point;
        }

        /**
         * Colours each of the five line views pressed or default depending on whether its index
         * equals selectedLine, hides them all, then shows only the selected routes. Route indices
         * must lie between 0 and 4, and the first loop assumes all five views exist.
         */
        public final void highlightLine(int selectedLine) {
            int[] lineViewIds = {
                    R.id.flight_oblique_line_1,
                    R.id.flight_oblique_line_2,
                    R.id.flight_oblique_line_3,
                    R.id.flight_oblique_line_4,
                    R.id.flight_oblique_line_5
            };

            // 先设置所有航线的选中颜色并隐藏
            for (int i = 0; i < lineViewIds.length; i++) {
                View lineView = WaypointPanel.getHostActivity(WaypointPanel.this).findViewById(lineViewIds[i]);
                lineView.setBackgroundColor(WaypointPanel.getResourcesActivity(WaypointPanel.this).getResources()
                        .getColor(selectedLine == i ? R.color.btn_bg_pressed : R.color.btn_bg_default));
                lineView.setVisibility(View.GONE);
            }

            // 在把要选中的航线对应的布局显示出来
            int[] routes = cameraOptions.getSelectedRoutes();
            for (int routeIndex : routes) {
                View lineView = WaypointPanel.getFlightActivity(WaypointPanel.this).findViewById(lineViewIds[routeIndex]);
                if (lineView != null) {
                    lineView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Accessors that the nested classes and callbacks use for the panel's activity, handler, map and toasts.








    public static void showRegionWarning(WaypointPanel panel, Activity activity, int message) {
        // Shows the warning through showErrorToast. showRectangleWarning and showAutoSaveToast
        // below do exactly the same.
        panel.showErrorToast(activity, message);
    }

    public static Activity contextForRegionWarning(WaypointPanel panel) {
        // These activity accessors all return the same panel activity field; they differ only in
        // the call site that uses them.
        return panel.activity;
    }

    public static Activity contextForToast(WaypointPanel panel) {
        return panel.activity;
    }

    public static MapManager mapForFlyingPoint(WaypointPanel panel) {
        // These map accessors all return the single mapManager, so markers added through one can
        // be removed through another.
        return panel.mapManager;
    }

    public static Activity contextForFlyingPoint(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity contextForFlyingPointIcon(WaypointPanel panel) {
        return panel.activity;
    }

    public static MapManager mapForVertexUpdate(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static Activity contextForVertexIcon(WaypointPanel panel) {
        return panel.activity;
    }

    public static MapManager mapForVertexRemoval(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForMidpointRemoval(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static Activity contextForCenterLabel(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity activityForCenterLabel(WaypointPanel panel) {
        return panel.activity;
    }

    public static MapManager mapForFlyingArea(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static Activity contextForFlyingArea(WaypointPanel panel) {
        return panel.activity;
    }

    public static MapManager overlayForFlyingArea(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForFlyingPointCleanup(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForRectangleCenter(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForTopLeft(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForBottomLeft(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForBottomRight(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager mapForTopRight(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager overlayForRectangle(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static void showRectangleWarning(WaypointPanel panel, Activity activity, int message) {
        panel.showErrorToast(activity, message);
    }

    public static Activity contextForRectangleWarning(WaypointPanel panel) {
        return panel.activity;
    }

    public static MapManager mapForImportedRoute(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager overlayForImportedRoute(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static MapManager getMapManager(WaypointPanel panel) {
        return panel.mapManager;
    }

    public static Handler getUiHandler(WaypointPanel panel) {
        // getUiHandler, getPostHandler, getTimerHandler and getMainHandler all return the same
        // mainHandler. Clearing callbacks through any of them clears them for all callers.
        return panel.mainHandler;
    }

    public static Handler getPostHandler(WaypointPanel panel) {
        return panel.mainHandler;
    }




    public static void moveCameraTo(WaypointPanel panel, GeoPoint point) {
        // Always moves the camera under the fixed name "markerName" with the true flag, whatever
        // point is passed.
        panel.mapManager.camera2Position("markerName", point, true);
    }



    public static Handler getTimerHandler(WaypointPanel panel) {
        return panel.mainHandler;
    }

    public static Activity getRouteViewActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static Handler getMainHandler(WaypointPanel panel) {
        return panel.mainHandler;
    }

    public static Activity getAppContextActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static GeoPoint getLastLocation(WaypointPanel panel) {
        // Returns the panel's stored aircraft position as it is at the moment of the call.
        return panel.aircraftLatLng;
    }

    public static Activity getAreaActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getObliqueContext(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getContentActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getStringContext(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getResourceContext(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getAppContext(WaypointPanel panel) {
        return panel.activity;
    }

    public static void showAutoSaveToast(WaypointPanel panel, Activity activity, int message) {
        panel.showErrorToast(activity, message);
    }

    public static Activity getToastContext(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getHostActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getResourcesActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static Activity getFlightActivity(WaypointPanel panel) {
        return panel.activity;
    }

    public static AreaPathMissionConfig areaPathConfigOf(WaypointPanel panel) {
        // Gives the nested controllers the shared area config that removeVertexMarker and
        // addRectangleAroundPoint change.
        return panel.areaPathConfig;
    }
}
