package mobi.selrorex.drone.ui.home.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import dji.sdk.flightcontroller.FlightController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.data.LinearOrbitObliqueMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.GeoPoint;
import unnamed.KmlImportPoint;
import unnamed.KmlImportShapes;
import unnamed.LinearOrbitObliqueConfig;

/** The area route modes of the waypoint mode: a polygon or a centre in, a computed route out. */
@RunWith(RobolectricTestRunner.class)
public class AreaRouteModesTest {
    static final double LAT = FlightController.START_LATITUDE, LNG = FlightController.START_LONGITUDE;
    WaypointMode mode;

    @Before
    public void waypointModeOpen() {
        AgreedStart.start();
        Robolectric.buildActivity(DroneConnectActivity.class).setup();
        ShadowLooper.idleMainLooper();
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

        AreaWaypointMissionConfig2 config = (AreaWaypointMissionConfig2) mode.missionHost.getFlightPathConfig();
        assertEquals(centre, config.getArea());
        // the orbit's waypoints ring the centre at the flight radius
        assertTrue(config.getWaypoints().size() >= 3);
        for (Object tile : config.getWaypoints().values()) {
            GeoPoint p = ((unnamed.TileInfo) tile).getLocation();
            assertEquals(config.getRadius(), unnamed.DistanceUtils.geoDistance(p, centre), config.getRadius() * 0.05 + 1);
        }
    }
}
