/*
 * Checks how the area-plan route is built from a drawn polygon through the shared AppRepository
 * instance. square() gives a fixed polygon that each test passes to generateZigzagPath, or to the
 * segment and waypoint builders called in pairs: computeSegments then buildGridWaypoints for hover
 * photos, and computeZigzagPoints then buildWaypoints for timed capture. Other tests check the
 * line-crossing helper of the linear strip plan and how the oblique plan shifts and orders its
 * passes.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;

import com.example.base.dataModel.RainbowWaypointActionType;
import com.example.base.dataModel.RainbowWaypointMissionFinishedAction;

import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.MultiPassMissionConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The area plan's route: parallel lines across the drawn polygon, flown back and forth. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AreaRouteGeometryTest {
    static final double LAT = 22.5, LNG = 113.9, SIDE = 0.002; // about 220 m by 205 m

    /**
     * The four corners go in counter-clockwise from the south-west one; the LinkedHashMap keeps
     * keys 0 to 3 in perimeter order. The yaw becomes the main course angle, 0 for east-west lines
     * and 90 for north-south ones.
     */
    static AreaPathMissionConfig square(double yaw) {
        AreaPathMissionConfig cfg = new AreaPathMissionConfig();
        Map<Integer, GeoPoint> vertices = new LinkedHashMap<>();
        vertices.put(0, new GeoPoint(LAT, LNG));
        vertices.put(1, new GeoPoint(LAT, LNG + SIDE));
        vertices.put(2, new GeoPoint(LAT + SIDE, LNG + SIDE));
        vertices.put(3, new GeoPoint(LAT + SIDE, LNG));
        cfg.setVertices(vertices);
        cfg.setFlightAltitude(50);
        cfg.setSideOverlapRatio(0.7);
        cfg.setMainCourseAngle(yaw);
        return cfg;
    }

    @Test
    public void eastWestLinesCrossThePolygonBackAndForth() {
        AreaPathMissionConfig cfg = square(0);
        List<IndexedPoint> route = AppRepository.getInstance().generateZigzagPath(cfg);

        // At least four points means at least two lines. An even count holds because each line is
        // a start point and an end point that share one index.
        assertTrue(route.size() >= 4);
        assertEquals(0, route.size() % 2);
        double spacing = AppRepository.getInstance().getCaptureInterval(cfg);
        for (int i = 0; i < route.size(); i += 2) {
            IndexedPoint a = route.get(i), b = route.get(i + 1);
            assertEquals(a.index, b.index);
            assertEquals(a.point.getLatitude(), b.point.getLatitude(), 1e-9);
            // each line runs from one side of the square to the other
            assertEquals(SIDE, Math.abs(a.point.getLongitude() - b.point.getLongitude()), 1e-9);
            if (i >= 2) {
                IndexedPoint previous = route.get(i - 1);
                // the next line starts on the side where the last one ended, one line spacing away
                assertEquals(previous.point.getLongitude(), a.point.getLongitude(), 1e-9);
                // The latitude gap in degrees, divided by the fixed factor, must equal
                // getCaptureInterval within 0.01, so lines lie one capture interval apart.
                assertEquals(spacing, Math.abs(a.point.getLatitude() - previous.point.getLatitude()) / 8.993216059187306e-06, 0.01);
            }
        }
    }

    @Test
    public void northSouthLinesAndTooFewVertices() {
        // With a course angle of 90, each line keeps one longitude and spans the square's full
        // 0.002 degrees of latitude.
        List<IndexedPoint> route = AppRepository.getInstance().generateZigzagPath(square(90));
        assertTrue(route.size() >= 4);
        for (int i = 0; i < route.size(); i += 2) {
            assertEquals(route.get(i).point.getLongitude(), route.get(i + 1).point.getLongitude(), 1e-9);
            assertEquals(SIDE, Math.abs(route.get(i).point.getLatitude() - route.get(i + 1).point.getLatitude()), 1e-9);
        }

        // Dropping vertices 3 and 2 leaves two points, a polygon with no area, for which
        // generateZigzagPath returns an empty list.
        AreaPathMissionConfig line = square(0);
        line.getVertices().remove(3);
        line.getVertices().remove(2);
        assertTrue(AppRepository.getInstance().generateZigzagPath(line).isEmpty());
    }

    @Test
    public void hoverRouteTakesAPhotoAtEveryCrossingAndCoversTheSquare() {
        AreaPathMissionConfig cfg = square(0);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // The segments must be computed first, because buildGridWaypoints reads
        // cfg.getPathSegments().
        AppRepository.getInstance().computeSegments(cfg, false);
        AppRepository.getInstance().buildGridWaypoints(activity, cfg);

        int crossings = cfg.getPathSegments().size();
        // Each course has two crossings, its start and its end, so the course count is half the
        // segment count.
        assertEquals(crossings / 2, cfg.getCourseCount());
        assertTrue(cfg.getWaypointCount() >= crossings);
        // One photo per waypoint. Waypoint keys are 1-based, starting at "waypoint 1", and the
        // first one keeps the 50 m flight altitude.
        assertEquals(cfg.getWaypointCount(), cfg.getPhotoCount());
        TileInfo first = cfg.getWaypoints().get("waypoint 1");
        assertEquals(50f, first.getWaypoint().height, 0f);
        // 0.002 degrees of latitude and of longitude at 22.5 degrees north
        assertEquals(222.4 * 205.5, cfg.getPolygonArea(), 222.4 * 205.5 * 0.01);
    }

    @Test
    public void aLinearStripsCornerIsWhereItsEdgesMeetToTheCentimetre() {
        // one edge runs north-east and the other south-east; they cross at (LAT + 0.0005, LNG + 0.0007)
        GeoPoint corner = new LinearAreaPathMissionConfig().intersectLines(new GeoPoint(LAT, LNG), new GeoPoint(LAT + 0.001, LNG + 0.0014),
                new GeoPoint(LAT + 0.001, LNG), new GeoPoint(LAT, LNG + 0.0014));
        // The tolerance of 1e-7 degrees is about a centimetre of latitude.
        assertEquals(LAT + 0.0005, corner.getLatitude(), 1e-7);
        assertEquals(LNG + 0.0007, corner.getLongitude(), 1e-7);
    }

    @Test
    public void obliquePassesFlyShiftedCopiesOfTheAreaAndTheLastFlownEndsTheMission() {
        MultiPassMissionConfig oblique = new MultiPassMissionConfig(); // the side passes look 30 degrees off straight down
        oblique.setFlightAltitude(60);
        oblique.setVertices(square(0).getVertices());
        GeoPoint corner = new GeoPoint(LAT, LNG);
        // Pass 0 is the straight-down pass: its first vertex stays on the original corner, within
        // 0.01 m.
        assertEquals(0, DistanceUtils.geoDistance(oblique.getPassConfigByIndex(0).getVertices().get(0), corner), 0.01);
        // each side pass is moved by as far as its tilted camera looks ahead: tan 30 degrees times the altitude
        for (int pass = 1; pass < 5; pass++) {
            GeoPoint moved = oblique.getPassConfigByIndex(pass).getVertices().get(0);
            // For passes 1 to 4, tan 30 times 60 gives about 34.6 m, checked to within 0.5 m.
            assertEquals(pass + "", Math.tan(Math.toRadians(30)) * 60, DistanceUtils.geoDistance(moved, corner), 0.5);
        }

        oblique.setFinishedAction(RainbowWaypointMissionFinishedAction.GO_HOME);
        // The mission's finish action goes only to the last pass in the order. Here pass 1 gets
        // GO_HOME, and pass 3, flown first, gets NO_ACTION.
        oblique.setPassOrder(new int[]{3, 1});
        assertEquals(RainbowWaypointMissionFinishedAction.NO_ACTION, oblique.getPassConfigByIndex(3).finishedAction);
        assertEquals(RainbowWaypointMissionFinishedAction.GO_HOME, oblique.getPassConfigByIndex(1).finishedAction);
        oblique.setStep(0);
        // Step 0 is pass 3. One advance reaches step 1, which is pass 1 and the final step of a
        // two-pass order.
        oblique.advanceStep();
        assertSame(oblique.getPassConfigByIndex(1), oblique.getSelectedPassConfig());
        assertTrue(oblique.isLastStep());
    }

    @Test
    public void timedCaptureRouteShootsFromEachLineStartToItsEnd() {
        AreaPathMissionConfig cfg = square(0);
        cfg.setCaptureMode(AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL);
        // The interval is 2.9 seconds. The start action's count is expected as 2, so the fraction
        // is dropped.
        cfg.setShutterInterval(2.9);
        AppRepository.getInstance().computeZigzagPoints(cfg);
        AppRepository.getInstance().buildWaypoints(Robolectric.buildActivity(Activity.class).get(), cfg);

        // no photo points between the ends of a line: the aircraft shoots while it flies
        assertEquals(cfg.getPathSegments().size(), cfg.getWaypointCount());
        int starts = 0, stops = 0;
        for (TileInfo tile : cfg.getWaypoints().values()) {
            for (WaypointActionEntry action : tile.getWaypoint().actions) {
                if (action.actionType == RainbowWaypointActionType.START_MULTIPLE_TIMING) {
                    assertEquals(2, action.count); // whole seconds
                    starts++;
                } else if (action.actionType == RainbowWaypointActionType.STOP_MULTIPLE) {
                    stops++;
                }
            }
        }
        assertTrue(starts > 1);
        // One timed start per line, so the starts equal half the crossings, and each start is
        // matched by a stop.
        assertEquals(cfg.getPathSegments().size() / 2, starts);
        assertEquals(starts, stops);
        List<WaypointActionEntry> last = cfg.getWaypoints().get("waypoint " + cfg.getWaypointCount()).getWaypoint().actions;
        // The route's final waypoint opens with a stop action, so shooting ends when the last line
        // ends.
        assertEquals(RainbowWaypointActionType.STOP_MULTIPLE, last.get(0).actionType);
    }
}
