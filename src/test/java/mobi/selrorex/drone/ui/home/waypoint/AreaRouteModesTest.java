package mobi.selrorex.drone.ui.home.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dji.common.model.LocationCoordinate2D;
import dji.common.mission.waypoint.WaypointMission;
import dji.common.mission.waypoint.WaypointMissionState;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.MissionControl;
import dji.sdk.mission.waypoint.WaypointMissionOperator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;
import android.preference.PreferenceManager;
import android.provider.Settings;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import mobi.selrorex.drone.TakeOffSlider;
import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.LandPatchMission;
import mobi.selrorex.drone.data.LinearOrbitObliqueMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.CloudMission;
import unnamed.GeoPoint;
import unnamed.KmlImportOptions;
import unnamed.KmlImportPoint;
import unnamed.KmlImportShapes;
import unnamed.LinearOrbitObliqueConfig;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import mobi.selrorex.drone.util.MissionCloudClient;

import standin.CloudMissionServer;

/** The area route modes of the waypoint mode: a polygon or a centre in, a computed route out; started, it reaches the aircraft. */
@RunWith(RobolectricTestRunner.class)
public class AreaRouteModesTest {
    static final double LAT = FlightController.START_LATITUDE, LNG = FlightController.START_LONGITUDE;
    WaypointMode mode;

    @Before
    public void waypointModeOpen() {
        AgreedStart.startConnected();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        mode = (WaypointMode) CameraActivity.getModeManager(activity).getWaypointMode();
        activity.switchMode(mode);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void importedPolygonBecomesAnAreaPlanRoute() {
        mode.setRouteType(WaypointMode.RouteMode.AreaPlan);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();

        AreaPathMissionConfig config = (AreaPathMissionConfig) mode.missionHost.getFlightPathConfig();
        // the closing point that repeats the first is dropped
        assertEquals(4, config.getVertices().size());
        // lines across the area, two waypoints each
        assertTrue(config.getWaypoints().size() >= 4);
        assertEquals(0, config.getPathSegments().size() % 2);
        assertEquals(LocalMissionManager.MissionType.AREA_PLAN_MISSION, mode.missionHost.getMissionType());
        assertTrue(mode.missionHost.toJson("field", "").contains("areaVertexLocations"));

        // started as the user does, paid (by the tests alone): the aircraft flies the computed lines
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true);
        WaypointMissionOperator operator = slideToStart();
        // the first 99 of the route's photo points, the most one upload holds
        assertTrue(config.getWaypoints().size() > 99);
        assertEquals(99, operator.getLoadedMission().getWaypointCount());
        assertEquals(WaypointMissionState.EXECUTING, operator.getCurrentState());
    }

    @Test
    public void obliquePassFliesOnPastTheUploadCap() {
        mode.setRouteType(WaypointMode.RouteMode.Oblique);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone
        WaypointMissionOperator operator = slideToStart();
        WaypointMission first = operator.getLoadedMission();
        for (int second = 0; second < 600 && operator.getLoadedMission() == first; second++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // the first 99 flown, the pass goes on from the last but one of them
        assertEquals(WaypointMissionState.EXECUTING, operator.getCurrentState());
        LocationCoordinate2D from = first.getWaypointList().get(97).coordinate;
        LocationCoordinate2D next = operator.getLoadedMission().getWaypointList().get(0).coordinate;
        assertEquals(from.getLatitude(), next.getLatitude(), 1e-5);
        assertEquals(from.getLongitude(), next.getLongitude(), 1e-5);
    }

    @Test
    public void obliqueRecordWithoutRoutesResumesAtItsPoint() {
        mode.setRouteType(WaypointMode.RouteMode.Oblique);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();
        // a stopped flight's record that keeps no route array, kept on
        mode.resumeFlightRecord(new AreaPlanFlightRecord("10:00", "10:05", 3, null, 0));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(3, mode.pointSpacing);
    }

    @Test
    public void savedObliqueMissionEndsItsLastPassWithItsFinishAction() throws Exception {
        mode.setRouteType(WaypointMode.RouteMode.Oblique);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();
        // the mission saved to land at its end, opened again
        JSONObject saved = new JSONObject(mode.missionHost.toJson("field", ""))
                .put("finishedAction", RainbowWaypointMissionFinishedAction.AUTO_LAND.ordinal());
        mode.missionHost.loadMission(LocalMissionManager.getInstance(mode.activity).parseOblique(saved.toString()));
        ShadowLooper.idleMainLooper();

        // the pass flown last lands; the ones before it hand on to the next
        MultiPassMissionConfig passes = mode.cameraOptions;
        assertEquals(RainbowWaypointMissionFinishedAction.AUTO_LAND, passes.getPassConfigByOrder(passes.getPassOrder().length - 1).getFinishedAction());
        assertEquals(RainbowWaypointMissionFinishedAction.NO_ACTION, passes.getPassConfigByOrder(0).getFinishedAction());
    }

    @Test
    public void obliqueStartPointAtFullBarIsTheLastWaypointOfTheLastPass() {
        mode.setRouteType(WaypointMode.RouteMode.Oblique);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();
        WaypointMode.AreaPlanMode host = (WaypointMode.AreaPlanMode) mode.missionHost;
        host.startIfHasVertices();
        AreaPathPlanView panel = host.getAreaPathPanel();
        // the start-point bar moved to 100 percent, its last step by the "+"
        ((SeekBar) panel.findViewById(R.id.start_point_seekbar)).setProgress(99);
        panel.findViewById(R.id.start_point_add).performClick();
        // the start is the fifth pass, on its last waypoint
        MultiPassMissionConfig passes = mode.cameraOptions;
        int last = passes.getPassConfigByIndex(4).getWaypoints().size();
        assertEquals(4, passes.getMainPassIndex());
        assertEquals(last, passes.getPassConfigByIndex(4).repeatTimes);
        assertEquals("(" + last + ")", ((TextView) panel.findViewById(R.id.start_point_index)).getText().toString());
    }

    /** The area at 10 m, photos at equal times: too close for the lowest speed, which is set, 1 m/s, and reads 1.0. */
    @Test
    public void lowAreaRouteSpeedReadsOne() {
        mode.setRouteType(WaypointMode.RouteMode.AreaPlan);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();
        WaypointMode.AreaPathMode host = (WaypointMode.AreaPathMode) mode.missionHost;
        host.startIfHasVertices();
        AreaPathPlanView panel = host.getAreaPathPanel();
        panel.altitudeSeekBar.setProgress(10);
        panel.onStopTrackingTouch(panel.altitudeSeekBar);
        panel.photoModeSpinner.setSelection(AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL.ordinal(), false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); // told on the next layout
        assertEquals(10, panel.flightSpeedSeekBar.getProgress());
        assertEquals("1.0", ((TextView) panel.findViewById(R.id.flight_speed)).getText().toString());
    }

    /** The start button, the start dialog, the pre-flight warnings and the take-off slider, as the user goes. */
    private WaypointMissionOperator slideToStart() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the connection is broadcast half a second later
        mode.startButton.performClick();
        return confirmAndSlide();
    }

    private WaypointMissionOperator confirmAndSlide() {
        ViewGroup root = (ViewGroup) mode.progressController.getParent();
        mode.progressController.findViewById(R.id.start_button).performClick();
        root.getChildAt(root.getChildCount() - 1).findViewById(R.id.emergency_continue).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        TakeOffSlider.slide();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS); // started three seconds after the upload
        return MissionControl.getInstance().getWaypointMissionOperator();
    }

    @Test
    public void importedPolygonBecomesTheRouteOfEachPolygonMode() {
        WaypointMode.RouteMode[] polygonModes = {WaypointMode.RouteMode.Facade, WaypointMode.RouteMode.OrbitOblique,
                WaypointMode.RouteMode.CrossOblique, WaypointMode.RouteMode.Oblique};
        for (WaypointMode.RouteMode routeMode : polygonModes) {
            mode.setRouteType(routeMode);
            mode.missionHost.applyRoute(field(), true);
            ShadowLooper.idleMainLooper();
            // the host's route is computed and saves as its mission
            assertTrue(routeMode.name(), mode.missionHost.getWaypointMap().size() >= 4);
            assertTrue(routeMode.name(), mode.missionHost.toJson("field", "").contains("field"));
        }
        // the oblique flies five passes over the area, each with its own route
        for (AreaPathMissionConfig pass : mode.cameraOptions.getPassConfigs()) {
            assertTrue(pass.getWaypoints().size() >= 4);
        }
    }

    @Test
    public void savedLineBecomesALinearOrbitObliqueRoute() {
        mode.setRouteType(WaypointMode.RouteMode.LinearOrbitOblique);
        LinearOrbitObliqueMission road = new LinearOrbitObliqueMission();
        road.setName("road");
        road.setFlightAltitude(60);
        road.setFlightSpeed(5);
        Map<String, GeoPoint> line = new LinkedHashMap<>();
        line.put("linear_orbit_oblique_point 0", new GeoPoint(LAT, LNG));
        line.put("linear_orbit_oblique_point 1", new GeoPoint(LAT + 0.0005, LNG + 0.002));
        line.put("linear_orbit_oblique_point 2", new GeoPoint(LAT + 0.002, LNG + 0.0026));
        road.setAttributes(line);
        mode.missionHost.loadMission(road);
        ShadowLooper.idleMainLooper();

        // a strip around the line, ringed with camera positions
        LinearOrbitObliqueConfig config = (LinearOrbitObliqueConfig) mode.missionHost.getFlightPathConfig();
        assertTrue(config.getIndexedPoints().size() >= 4);
        assertTrue(mode.missionHost.getWaypointMap().size() >= 4);
        assertTrue(mode.missionHost.toJson("road", "").contains("road"));
    }

    @Test
    public void savedLandPatchMissionDrawsThePatchesOfItsKml() throws Exception {
        File kml = new File(LocalMissionManager.getInstance(mode.activity).getLandPatchDir(), "farm.kml");
        kml.getParentFile().mkdirs();
        String plots = "";
        for (int plot = 0; plot < 4; plot++) {
            double lng = LNG + plot * 0.002;
            plots += "<Placemark><name>Plot " + plot + "</name><Polygon><outerBoundaryIs><LinearRing><coordinates>"
                    + lng + "," + LAT + ",0 " + (lng + 0.001) + "," + LAT + ",0 " + (lng + 0.001) + "," + (LAT + 0.001) + ",0 "
                    + lng + "," + LAT + ",0</coordinates></LinearRing></outerBoundaryIs></Polygon></Placemark>";
        }
        Files.write(kml.toPath(), ("<kml><Document><name>Farm</name>" + plots + "</Document></kml>").getBytes(StandardCharsets.UTF_8));

        // an unpaid user's import is counted by the cloud service
        Settings.System.putString(mode.activity.getContentResolver(), "android_id", "device-1");
        CloudMissionServer cloud = new CloudMissionServer(1);
        PreferenceManager.getDefaultSharedPreferences(mode.activity).edit().putString(MissionCloudClient.CLOUD_URL_KEY, cloud.url()).commit();
        mode.setRouteType(WaypointMode.RouteMode.LandPatch);
        LandPatchMission farm = new LandPatchMission();
        farm.setPatchName("farm.kml");
        mode.missionHost.loadMission(farm);
        // the file is read in the background, then the import dialog asks how to draw its patches
        Dialog dialog = null;
        for (int i = 0; i < 100 && (dialog == null || dialog.findViewById(R.id.fill_color_spinner) == null); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowDialog.getLatestDialog();
        }
        ((MaterialDialog) dialog).getActionButton(DialogAction.POSITIVE).performClick();
        cloud.close();
        ShadowLooper.idleMainLooper();

        KmlImportOptions patches = (KmlImportOptions) mode.missionHost.getFlightPathConfig();
        assertEquals(3, patches.getPatches().size()); // an unpaid user's limit
        assertEquals(mode.activity.getString(R.string.non_pro_polygon_limit), ShadowToast.getTextOfLatestToast());
        assertTrue(mode.missionHost.toJson("farm", "").contains("farm.kml"));
    }

    @Test
    public void webPlannedRouteBecomesTheWaypointsItFlies() throws Exception {
        JSONObject planned = new JSONObject().put("userId", "device-1").put("missionId", "m1").put("missionType", 0)
                .put("data", new JSONObject().put("name", "roof").put("time", "").put("route_type", 0)
                        .put("shutterIntv", 2.0).put("captureMode", 0).put("coordinateType", "WGS84"));
        JSONArray points = new JSONArray();
        for (int i = 0; i < 3; i++) {
            points.put(new JSONObject().put("latitude", LAT + i * 0.001).put("longitude", LNG).put("altitude", 50)
                    .put("camera_point", -1).put("heading", 0).put("gimbal_pitch", -90).put("radius", 0).put("actions", new JSONArray()));
        }
        JSONObject route = new JSONObject().put("toStartPointSpeed", 5).put("path_mode", 0).put("start_point", 1)
                .put("pitch_mode", 0).put("heading_mode", 0).put("speed", 5).put("finish_action", 0)
                .put("way_point", points).put("camera_point", new JSONArray());
        // the planned line as the map draws it, and the route the aircraft flies
        JSONObject scan = new JSONObject().put("scanLine", points).put("requestMission", planned);
        for (String count : new String[] {"waypointCount", "flightLength", "mainCourseCount", "coverArea", "flightTimeEst",
                "photoEst", "batteryCount", "frontOverlapDistance", "sideOverlapDistance"}) {
            scan.put(count, 0);
        }
        CloudMission web = new CloudMission(); // its last flight stopped at waypoint 2
        web.restoreFromJson(new JSONObject().put("webMission", planned.toString())
                .put("webScanLine", new JSONObject().put("Data", scan).toString())
                .put("webWaypoints", new JSONObject().put("Data", route).toString()).put("lastMissionWayointIndex", 2).toString());

        mode.setRouteType(WaypointMode.RouteMode.WebWaypoint);
        mode.missionHost.loadMission(web);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // started as the user does, paid (by the tests alone), flown on from where it stopped
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true);
        mode.startButton.performClick();
        ShadowLooper.idleMainLooper();
        // the web's route becomes the mission's waypoints, the aircraft flies them from the second
        assertEquals(3, mode.missionHost.getWaypointMap().size());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        WaypointMissionOperator operator = confirmAndSlide();
        assertEquals(2, operator.getLoadedMission().getWaypointCount());
        assertEquals(WaypointMissionState.EXECUTING, operator.getCurrentState());
    }

    /** A square of about 220 m, closed by a repeat of its first corner, as a KML polygon reads. */
    static KmlImportShapes field() {
        KmlImportShapes shapes = new KmlImportShapes();
        shapes.setName("field");
        double[][] corners = {{LAT, LNG}, {LAT, LNG + 0.002}, {LAT + 0.002, LNG + 0.002}, {LAT + 0.002, LNG}, {LAT, LNG}};
        for (double[] corner : corners) {
            KmlImportPoint point = new KmlImportPoint();
            point.setPosition(new GeoPoint(corner[0], corner[1]));
            shapes.getPoints().add(point);
        }
        return shapes;
    }

    @Test
    public void tappedCentreBecomesASurroundRoute() {
        mode.setRouteType(WaypointMode.RouteMode.Surround);
        GeoPoint centre = new GeoPoint(LAT + 0.001, LNG);
        mode.missionHost.onMapClick(centre);
        ShadowLooper.idleMainLooper();

        SurroundMissionConfig config = (SurroundMissionConfig) mode.missionHost.getFlightPathConfig();
        assertEquals(centre, config.getArea());
        // photo points a footprint apart on each layer: a few hundred, not a hundred thousand
        int planned = config.getWaypoints().size();
        assertTrue(planned >= 24 && planned < 1000);
        // the radius panel's "+" widens the ring by a metre and plans it again
        AreaPathPlanView panel = ((WaypointMode.SurroundMode) mode.missionHost).getAreaPathPanel();
        panel.findViewById(R.id.flight_radius_add).performClick();
        assertEquals(101, config.getRadius(), 1e-9);
        assertTrue(config.getWaypoints().size() != planned && config.getWaypoints().size() < 1000);
        // the orbit's waypoints ring the centre at the flight radius
        for (Object tile : config.getWaypoints().values()) {
            GeoPoint p = ((unnamed.TileInfo) tile).getLocation();
            assertEquals(config.getRadius(), unnamed.DistanceUtils.geoDistance(p, centre), config.getRadius() * 0.05 + 1);
        }
    }

    /** The surround radius dragged to 127.5 m still reads 127.5 when the settings button shows the panel again. */
    @Test
    public void fractionalSurroundRadiusKeepsItsBarOnRefresh() {
        mode.setRouteType(WaypointMode.RouteMode.Surround);
        mode.missionHost.onMapClick(new GeoPoint(LAT + 0.001, LNG));
        ShadowLooper.idleMainLooper();
        AreaPathPlanView panel = ((WaypointMode.SurroundMode) mode.missionHost).getAreaPathPanel();
        SeekBar radius = panel.findViewById(R.id.flight_radius_seekbar);
        radius.setProgress(1275);
        panel.onStopTrackingTouch(radius);
        mode.missionSettingsButton.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(127.5, ((SurroundMissionConfig) mode.missionHost.getFlightPathConfig()).getRadius(), 1e-9);
        assertEquals(1275, radius.getProgress());
        assertEquals("127.5", ((TextView) panel.findViewById(R.id.flight_radius)).getText().toString());
    }

    @Test
    public void barLabelsReadInFeetAndMilesWithImperialUnits() {
        SettingsStore.putString(StringConstants.UNIT_NAME_KEY, mode.activity.getResources().getStringArray(R.array.unit_name)[1]);
        mode.setRouteType(WaypointMode.RouteMode.Surround);
        mode.missionHost.onMapClick(new GeoPoint(LAT + 0.001, LNG));
        ShadowLooper.idleMainLooper();
        AreaPathPlanView panel = ((WaypointMode.SurroundMode) mode.missionHost).getAreaPathPanel();
        // the radius bar moved to 120 m reads 393.7 ft; its "+" then to 121 m, 397.0 ft
        ((SeekBar) panel.findViewById(R.id.flight_radius_seekbar)).setProgress(1200);
        assertEquals("393.7", ((TextView) panel.findViewById(R.id.flight_radius)).getText().toString());
        panel.findViewById(R.id.flight_radius_add).performClick();
        assertEquals("397.0", ((TextView) panel.findViewById(R.id.flight_radius)).getText().toString());
        // the facade's lowest altitude at 30 m reads 98.4 ft, its speed bar at 10 reads 6.2
        mode.setRouteType(WaypointMode.RouteMode.Facade);
        mode.missionHost.applyRoute(field(), true);
        ShadowLooper.idleMainLooper();
        AreaPathPlanView facade = ((WaypointMode.AreaPathMode) mode.missionHost).getAreaPathPanel();
        ((SeekBar) facade.findViewById(R.id.min_flight_altitude_seekbar)).setProgress(300);
        assertEquals("98.4", ((TextView) facade.findViewById(R.id.min_flight_altitude)).getText().toString());
        ((SeekBar) facade.findViewById(R.id.flight_speed_seekbar)).setProgress(100);
        assertEquals("6.2", ((TextView) facade.findViewById(R.id.flight_speed)).getText().toString());
    }
}
