package mobi.selrorex.drone.ui.home.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import dji.sdk.flightcontroller.FlightController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.GeoPoint;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** Route planning: the waypoint mode opens on the route mode cards; the area plan takes a drawn polygon and computes its survey route. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    @Before
    public void connected() {
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        Robolectric.buildActivity(DroneConnectActivity.class).setup();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void areaPlanTurnsADrawnPolygonIntoASurveyRoute() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        ShadowLooper.idleMainLooper();

        RouteModeDialog cards = mode.routeModeDialog;
        int area = 0;
        while (cards.routeModes.get(area).getRouteMode() != WaypointMode.RouteMode.AreaPlan) area++;
        cards.routeGridView.performItemClick(null, area, area);
        ShadowLooper.idleMainLooper();
        assertTrue(mode.missionHost instanceof WaypointMode.AreaPathMode);

        double lat = FlightController.START_LATITUDE, lng = FlightController.START_LONGITUDE, side = 0.002;
        mode.onMapClick(new GeoPoint(lat, lng));
        mode.onMapClick(new GeoPoint(lat, lng + side));
        mode.onMapClick(new GeoPoint(lat + side, lng + side));
        mode.onMapClick(new GeoPoint(lat + side, lng));
        ShadowLooper.idleMainLooper();

        AreaPathMissionConfig route = mode.getAreaPathConfig();
        assertEquals(4, route.getVertices().size());
        assertTrue(route.getCourseCount() >= 2);
        assertTrue(route.getWaypointCount() >= 2 * route.getCourseCount());
    }
}
