package mobi.selrorex.drone.ui.home.waypoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;


import dji.sdk.flightcontroller.FlightController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.home.view.DrawPathView;

import unnamed.GeoPoint;
import unnamed.LinearAreaPathMissionConfig;

/** Route planning: the waypoint mode opens on the route mode cards; the linear area takes a tapped line and computes its strip route; a path drawn on the map is sampled to its end. */
@RunWith(RobolectricTestRunner.class)
public class RoutePlanningTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void linearAreaTurnsADrawnLineIntoAStripRoute() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        ShadowLooper.idleMainLooper();

        RouteModeDialog cards = mode.routeModeDialog;
        int linear = 0;
        while (cards.routeModes.get(linear).getRouteMode() != WaypointMode.RouteMode.LinearArea) linear++;
        cards.routeGridView.performItemClick(null, linear, linear);
        ShadowLooper.idleMainLooper();
        assertTrue(mode.missionHost instanceof WaypointMode.LinearAreaEditor);

        // a bent line of two legs, about 220 m each
        double lat = FlightController.START_LATITUDE, lng = FlightController.START_LONGITUDE, side = 0.002;
        mode.onMapClick(new GeoPoint(lat, lng));
        mode.onMapClick(new GeoPoint(lat + 0.0005, lng + side));
        mode.onMapClick(new GeoPoint(lat + side, lng + side * 1.3));
        ShadowLooper.idleMainLooper();

        LinearAreaPathMissionConfig line = (LinearAreaPathMissionConfig) mode.missionHost.getFlightPathConfig();
        assertEquals(3, line.getVertexMarkers().size());
        // one strip around each leg, each flown in lines along its leg
        assertEquals(2, line.getLinePoints().size());
        assertEquals(2, line.getAreaWaypointMap().size());
        assertTrue(line.getPathSegments().size() >= 4);
        assertTrue(line.getWaypointCount() >= 4);
    }

    @Test
    public void pathDrawnOnTheMapIsSampledToItsEnd() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        WaypointMode mode = (WaypointMode) CameraActivity.getModeManager(activity).getCurrentMode();
        ShadowLooper.idleMainLooper();
        mode.routeModeDialog.routeGridView.performItemClick(null, 0, 0); // the plain waypoint route
        ShadowLooper.idleMainLooper();

        mode.drawWaypointButton.performClick();
        // a straight stroke of two sampling steps (50 px each)
        DrawPathView canvas = mode.pathView;
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 200, 100, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 100, 0));

        // its start, middle and end points, all taken for the waypoints
        assertEquals(3, mode.pathPoints.length);
        assertNotNull(mode.pathPoints[2]);
    }
}
