/*
 * Plans survey flight paths for a drone and turns them into numbered waypoint maps with camera
 * actions. A lazily created singleton keeps camera specs and aircraft values keyed by model
 * display name, and getCurrentSpec picks the connected model's spec, which feeds the overlap-based
 * spacing formulas. Area routes come from sweeping parallel lines across a polygon, getting edge
 * crossings from the encoder, and sorting them into a back-and-forth order with
 * compareByPathOrder; facade, orbit, grid and multi-pass routes reuse these pieces. The path
 * generators store IndexedPoint lists in the mission config, which the waypoint builders read
 * afterwards. Several steps set the config's yaw temporarily, and computeHeading keeps a heading
 * history across calls.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowModel;
import com.example.base.dataModel.RainbowWaypointActionType;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.codec.Encoder;
import mobi.selrorex.drone.ui.home.waypoint.AcquisitionDirection;
import mobi.selrorex.drone.ui.home.waypoint.AreaPathMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.AreaWaypointMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.SurroundMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.FacadeMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.MultiPassMissionConfig;
import mobi.selrorex.drone.ui.home.waypoint.StartPosition;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;

public class AppRepository {
    /**
     * Set by the first getInstance call and shared from then on; the constructor does not register
     * itself, so a repository built directly with new is a separate object.
     */
    public static AppRepository instance;
    public final String logTag = AppRepository.class.getSimpleName();
    /**
     * Same value as the 500 literal at which buildWaypoints and buildFacadeWaypoints start
     * splitting long legs.
     */
    public final int maxSegmentLength = 500;
    /**
     * Model display name to CameraSpec, filled by the constructor from one of two model sets;
     * getCurrentSpec and getSpec read it.
     */
    public Map modelSpecs = new LinkedHashMap();
    /**
     * Model display name to AircraftInfo, filled alongside modelSpecs; getModelRanges and
     * getAircraftInfoMap both return this same map.
     */
    public Map modelRanges = new LinkedHashMap();
    /**
     * Headings accepted so far by computeHeading for the route being walked. It is cleared only
     * when computeHeading reaches the last path index, so a walk that stops early leaves old
     * entries that steer the next route's first headings.
     */
    public List headings = new LinkedList();
    /**
     * The toast last created by showMessage, kept so the next call can cancel it; showToast reads
     * it when the posted task runs.
     */
    public Toast toast = null;

    /**
     * Loads exactly one of the two model sets, chosen by isV5Build, so a model found only in the
     * other set is absent from both maps and getSpec returns null for it. Keys come from
     * ProductHelper.instance, which must already exist when this runs.
     */
    public AppRepository() {
        if (RainbowApp.isV5Build()) {
            initNewModelSpecs();
            initNewModelRanges();
        } else {
            initLegacyModelSpecs();
            initLegacyModelRanges();
        }
    }

    /**
     * Double-checked creation under the class lock, so concurrent first calls build a single
     * instance. The first call also runs the constructor's ProductHelper lookups.
     */
    public static AppRepository getInstance() {
        if (instance == null) {
            synchronized (AppRepository.class) {
                if (instance == null) {
                    instance = new AppRepository();
                }
            }
        }
        return instance;
    }

    /**
     * Comparator that puts swept crossing points into a back-and-forth order. Points on different
     * lines (different index) are ordered by line number: ascending when yaw is in [0, 90),
     * exactly 270 or in (270, 360], descending otherwise. Points on one line are ordered by
     * longitude, or by latitude at exactly 90 or 270, and the direction flips from line to line by
     * comparing the line's parity with that of the first visited line: the lowest swept line
     * (altIndex) on ascending sweeps, the highest (angleIndex) on descending ones. It never
     * returns 0.
     */
    public static int compareByPathOrder(AreaPathMissionConfig cfg, int angleIndex, int altIndex, IndexedPoint a, IndexedPoint b) {
        double yaw = cfg.getYawOffset();
        double lonA = a.point.getLongitude();
        double lonB = b.point.getLongitude();
        boolean lonDiff = lonA > lonB;
        boolean latDiff = a.point.getLatitude() > b.point.getLatitude();

        int absIndex = Math.abs(a.index);
        int absAngle = Math.abs(angleIndex);
        int absAlt = Math.abs(altIndex);

        if (yaw >= 0.0 && yaw < 90.0) {
            if (a.index == b.index) {
                int sameRow = absIndex % 2;
                int sameCol = absAlt % 2;
                if (sameRow == sameCol) {
                    return lonDiff ? 1 : -1;
                } else {
                    return lonDiff ? -1 : 1;
                }
            } else {
                return a.index <= b.index ? -1 : 1;
            }
        }

        // From just above 90 through 180, lines come from the highest number down, and parity is
        // taken against angleIndex, the line visited first.
        if (yaw > 90.0 && yaw <= 180.0) {
            if (a.index == b.index) {
                int sameRow = absIndex % 2;
                int sameCol = absAngle % 2;
                if (sameRow == sameCol) {
                    return lonDiff ? -1 : 1;
                } else {
                    return lonDiff ? 1 : -1;
                }
            } else {
                return a.index > b.index ? -1 : 1;
            }
        }

        // Same rule as the previous range; yaw exactly 180 was already taken there.
        if (yaw > 180.0 && yaw < 270.0) {
            if (a.index == b.index) {
                int sameRow = absIndex % 2;
                int sameCol = absAngle % 2;
                if (sameRow == sameCol) {
                    return lonDiff ? -1 : 1;
                } else {
                    return lonDiff ? 1 : -1;
                }
            } else {
                return a.index > b.index ? -1 : 1;
            }
        }

        // Mirrors the first range: ascending lines, parity against the lowest line.
        if (yaw > 270.0 && yaw <= 360.0) {
            if (a.index == b.index) {
                int sameRow = absIndex % 2;
                int sameCol = absAlt % 2;
                if (sameRow == sameCol) {
                    return lonDiff ? 1 : -1;
                } else {
                    return lonDiff ? -1 : 1;
                }
            } else {
                return a.index <= b.index ? -1 : 1;
            }
        }

        // At exactly 90 the points of one line are compared by latitude instead of longitude.
        if (yaw == 90.0) {
            if (a.index == b.index) {
                int sameRow = absIndex % 2;
                int sameCol = absAngle % 2;
                if (sameRow == sameCol) {
                    return latDiff ? 1 : -1;
                } else {
                    return latDiff ? -1 : 1;
                }
            } else {
                return a.index > b.index ? -1 : 1;
            }
        }

        // Exactly 270 also orders by latitude, but visits lines in ascending order with parity
        // against altIndex, and runs each line's latitude the other way round from the 90 case.
        if (yaw == 270.0) {
            if (a.index == b.index) {
                int sameRow = absIndex % 2;
                int sameCol = absAlt % 2;
                if (sameRow == sameCol) {
                    return latDiff ? -1 : 1;
                } else {
                    return latDiff ? 1 : -1;
                }
            } else {
                return a.index <= b.index ? -1 : 1;
            }
        }

        // Yaw below 0 or above 360 ends here: lines descending, and two points of one line both
        // return 1 whichever comes first.
        return a.index > b.index ? -1 : 1;
    }

    /**
     * Comparator for facade points. distMap gives each point's column and altMap each altitude's
     * row; every point and altitude compared must be a key, since a missing one unboxes null and
     * throws. In parallel-route mode points go row by row in altitude order from the start corner
     * and alternate column direction by the row's parity against the starting row; in the other
     * mode they go column by column and alternate altitude direction by the column's parity. Like
     * compareByPathOrder it never returns 0.
     */
    public static int compareFacadePoints(Map distMap, Map altMap, FacadeMissionConfig cfg, StartPosition start, int maxAlt, int minAlt, int minDist, int maxDist, IndexedPoint a, IndexedPoint b) {
        double altA = a.point.getAltitude();
        double altB = b.point.getAltitude();
        double distA = (double) (Integer) distMap.get(a);
        double distB = (double) (Integer) distMap.get(b);
        // altIndexA is read before the mode check, so altMap must hold every point's altitude in
        // both modes; in column mode buildFacadeRoute keys rows by the min and max distance, which
        // are exactly the altitudes its points carry.
        int altIndexA = (Integer) altMap.get(altA);

        // Example for LeftTop with rows 0, 1, 2 (maxAlt 2): row 2, the highest, runs by rising
        // column, row 1 by falling column, row 0 by rising column again.
        if (cfg.getPathMode() == FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE) {
            switch (start) {
                case LeftTop:
                    if (altA == altB) {
                        int parity = maxAlt;
                        if (altIndexA % 2 == parity % 2) {
                            return distA > distB ? 1 : -1;
                        } else {
                            return distA > distB ? -1 : 1;
                        }
                    }
                    return altA > altB ? -1 : 1;
                case LeftBottom:
                    if (altA == altB) {
                        int parity = minAlt;
                        if (altIndexA % 2 == parity % 2) {
                            return distA > distB ? 1 : -1;
                        } else {
                            return distA > distB ? -1 : 1;
                        }
                    }
                    return altA > altB ? 1 : -1;
                case RightTop:
                    if (altA == altB) {
                        int parity = maxAlt;
                        if (altIndexA % 2 == parity % 2) {
                            return distA > distB ? -1 : 1;
                        } else {
                            return distA > distB ? 1 : -1;
                        }
                    }
                    return altA > altB ? -1 : 1;
                case RightBottom:
                    if (altA == altB) {
                        int parity = minAlt;
                        if (altIndexA % 2 == parity % 2) {
                            return distA > distB ? -1 : 1;
                        } else {
                            return distA > distB ? 1 : -1;
                        }
                    }
                    return altA > altB ? 1 : -1;
                default:
                    if (altA == altB) {
                        int parity = minAlt;
                        if (altIndexA % 2 == parity % 2) {
                            return distA > distB ? 1 : -1;
                        } else {
                            return distA > distB ? -1 : 1;
                        }
                    }
                    return altA > altB ? 1 : -1;
            }
        } else {
            // Here distA and distB hold column numbers, so the parity test works on them directly.
            // For LeftTop with minDist 0, columns rise from left to right, column 0 runs from high
            // to low altitude, column 1 from low to high.
            switch (start) {
                case LeftTop:
                    if (distA == distB) {
                        int parity = minDist;
                        if (distA % 2.0 == (double) (parity % 2)) {
                            return altA > altB ? -1 : 1;
                        } else {
                            return altA > altB ? 1 : -1;
                        }
                    }
                    return distA > distB ? 1 : -1;
                case LeftBottom:
                    if (distA == distB) {
                        int parity = minDist;
                        if (distA % 2.0 == (double) (parity % 2)) {
                            return altA > altB ? 1 : -1;
                        } else {
                            return altA > altB ? -1 : 1;
                        }
                    }
                    return distA > distB ? 1 : -1;
                case RightTop:
                    if (distA == distB) {
                        int parity = maxDist;
                        if (distA % 2.0 == (double) (parity % 2)) {
                            return altA > altB ? -1 : 1;
                        } else {
                            return altA > altB ? 1 : -1;
                        }
                    }
                    return distA > distB ? -1 : 1;
                case RightBottom:
                    if (distA == distB) {
                        int parity = maxDist;
                        if (distA % 2.0 == (double) (parity % 2)) {
                            return altA > altB ? 1 : -1;
                        } else {
                            return altA > altB ? -1 : 1;
                        }
                    }
                    return distA > distB ? -1 : 1;
                default:
                    if (distA == distB) {
                        int parity = minDist;
                        if (distA % 2.0 == (double) (parity % 2)) {
                            return altA > altB ? 1 : -1;
                        } else {
                            return altA > altB ? -1 : 1;
                        }
                    }
                    return distA > distB ? 1 : -1;
            }
        }
    }

    /**
     * Builds a crosshatch: one zigzag at the configured yaw and a second at yaw plus 90, joined
     * into one list. The config's yaw is changed for the second sweep and put back afterwards. The
     * IndexedPoint objects from generateZigzagPath are the ones renumbered and returned, and
     * adjustEdgeHeadings then moves line ends on them in place.
     */
    public List buildDoubleGridRoute(Activity activity, AreaPathMissionConfig cfg) {
        List<IndexedPoint> firstPass = new ArrayList();
        List<IndexedPoint> zigzagOne = generateZigzagPath(cfg);
        firstPass.addAll(zigzagOne);
        double originalYaw = cfg.getYawOffset();
        double rotatedYaw = rotate90Degrees(originalYaw);
        cfg.setYawOffset(rotatedYaw);
        List<IndexedPoint> zigzagTwo = generateZigzagPath(cfg);

        int nextIndex = firstPass.isEmpty() ? 0 : ((IndexedPoint) firstPass.get(firstPass.size() - 1)).index + 1;
        int prevIndex = zigzagTwo.isEmpty() ? 0 : ((IndexedPoint) zigzagTwo.get(0)).index;
        for (IndexedPoint point : zigzagTwo) {
            int currIndex = point.index;
            if (prevIndex != currIndex) {
                nextIndex++;
                prevIndex = currIndex;
            }
            point.index = nextIndex;
        }
        firstPass.addAll(zigzagTwo);

        cfg.setYawOffset(originalYaw);
        // The route count is half the second pass's point count, one line per pair of points.
        cfg.setCurrentRoute(zigzagTwo.size() / 2);
        // A pass with fewer than four points only warns the user; the route is still built and
        // returned.
        if (zigzagOne.size() < 4 || zigzagTwo.size() < 4) {
            showMessage(activity, activity.getString(R.string.double_grid_route_few_warn));
        }
        return adjustEdgeHeadings(cfg, firstPass);
    }

    /**
     * Tests whether line a-b and line c-d are parallel in the longitude/latitude plane: their
     * slopes must differ by less than 0.01. A longitude difference under 2e-8 degrees counts as
     * vertical. Example: slopes 1.000 and 1.008 pass, 1.000 and 1.02 do not.
     */
    public final Boolean arePointsCollinear(GeoPoint a, GeoPoint b, GeoPoint c, GeoPoint d) {
        double x1 = a.getLongitude();
        double y1 = a.getLatitude();
        double x2 = b.getLongitude();
        double y2 = b.getLatitude();
        double x3 = c.getLongitude();
        double y3 = c.getLatitude();
        double x4 = d.getLongitude();
        double y4 = d.getLatitude();

        double dx1 = x1 - x2;
        double dx2 = x3 - x4;

        if (Math.abs(dx1) < 2.0E-8 || Math.abs(dx2) < 2.0E-8) {
            // only two vertical lines count as parallel
            if (Math.abs(dx1) < 2.0E-8 && Math.abs(dx2) < 2.0E-8) {
                return true;
            }
            return false;
        }

        // Slopes are computed only after the vertical check, so neither divisor is near zero here.
        double slope1 = (y2 - y1) / (x2 - x1);
        double dy2 = y4 - y3;
        double slope2 = dy2 / (x4 - x3);

        return Math.abs(slope1 - slope2) < 0.01 ? true : false;
    }

    /**
     * Starts from the spec stored under the fallback model key, which both model sets contain,
     * then swaps in the connected model's spec when the model is known, its display name is
     * non-empty and modelSpecs has it. Every other case returns the fallback, so the spacing
     * formulas still get a camera.
     */
    public final CameraSpec getCurrentSpec() {
        CameraSpec camera = (CameraSpec) this.modelSpecs.get(getModelKey(RainbowModel.MAVIC_MINI));
        ProductHelper helper = ProductHelper.instance;
        if (helper.getCurrentModel() != RainbowModel.UNKNOWN_AIRCRAFT) {
            String key = helper.getModelDisplayName(helper.getCurrentModel());
            if (!(TextUtils.isEmpty(key))) {
                CameraSpec found = (CameraSpec) this.modelSpecs.get(key);
                if (found != null) {
                    camera = found;
                }
            }
        }
        return camera;
    }

    /**
     * Map keys are display names from ProductHelper, so two models sharing a display name would
     * share one entry.
     */
    public final String getModelKey(RainbowModel model) {
        return ProductHelper.instance.getModelDisplayName(model);
    }

    /**
     * Callback for forEachSpacedPoint on vertical facade legs: one waypoint at the given latitude,
     * longitude and altitude, with the heading stored in index. capture true adds a single photo,
     * false adds the config's capture action. The number is the map size plus one, so callbacks
     * must run in flight order for the labels to follow the path. Returns null because the
     * Function3 callback type returns Void.
     */
    public final Void addFacadeWaypoint(int heading, float speed, boolean capture, FacadeMissionConfig cfg, Activity activity, Double lat, Double lon, Float alt) {
        Waypoint2 waypoint = new Waypoint2();
        waypoint.position = new GeoPoint2(lat, lon);
        waypoint.height = alt;
        waypoint.index = heading;
        waypoint.speed = speed;
        waypoint.actions.add(capture ? createTakePhotoAction() : createCaptureAction(cfg));
        int number = cfg.getWaypoints().size() + 1;
        TileInfo tile = new TileInfo(waypoint, false, number);
        cfg.getWaypoints().put(getWaypointKey(activity, number), tile);
        return null;
    }

    /**
     * Callback for forEachSegmentPoint on horizontal facade legs; same as addFacadeWaypoint except
     * that the height comes from the leg's start point, since a parallel route keeps one altitude
     * per line.
     */
    public final Void addAreaWaypoint(IndexedPoint point, int heading, float speed, boolean capture, FacadeMissionConfig cfg, Activity activity, Double lat, Double lon) {
        Waypoint2 waypoint = new Waypoint2();
        waypoint.position = new GeoPoint2(lat, lon);
        waypoint.height = (float) point.point.getAltitude();
        waypoint.index = heading;
        waypoint.speed = speed;
        waypoint.actions.add(capture ? createTakePhotoAction() : createCaptureAction(cfg));
        int number = cfg.getWaypoints().size() + 1;
        TileInfo tile = new TileInfo(waypoint, false, number);
        cfg.getWaypoints().put(getWaypointKey(activity, number), tile);
        return null;
    }

    /**
     * Returns base divided by the sine of the angle between two directions, with the difference
     * folded into 0 to 90 first. Example: 10 and 250 differ by 240, which folds to 120 and then
     * 60, giving base / 0.866. Equal or opposite directions give sin 0 and an infinite result.
     */
    public final double computeSpacingFromAngle(double a, double b, double base) {
        double delta = Math.abs(a - b);
        if (delta > 180.0) {
            delta = 360.0 - delta;
        }
        double adjusted = delta > 90.0 ? 180.0 - delta : delta;
        double radians = Math.toRadians(adjusted);
        return base / Math.sin(radians);
    }

    /**
     * Horizontal gap between facade shots: the footprint of the sensor width at the wall distance,
     * reduced by side overlap. buildFacadeRoute spaces columns by it and buildFacadeWaypoints
     * spaces hover shots by it.
     */
    public double getFacadeSpacing(FacadeMissionConfig cfg) {
        CameraSpec camera = getCurrentSpec();
        double width = camera.sensorWidth;
        double overlap = cfg.getSideOverlap();
        double distance = cfg.getDistance();
        return computeOverlapDistance(width, overlap, distance);
    }

    /**
     * Runs from the task posted by showMessage and shows whatever toast the field holds at that
     * moment.
     */
    public final void showToast() {
        this.toast.show();
    }

    /**
     * Vertical gap between facade rows: the sensor height footprint at the wall distance, reduced
     * by front overlap; buildFacadeRoute steps row altitudes by it.
     */
    public double getFacadeCaptureDistance(FacadeMissionConfig cfg) {
        CameraSpec camera = getCurrentSpec();
        double height = camera.sensorHeight;
        double overlap = cfg.getFrontOverlap();
        double distance = cfg.getDistance();
        return computeOverlapDistance(height, overlap, distance);
    }

    /**
     * Gap between hover shots along a line, using side overlap at the mission altitude. The
     * perpendicular shooting angle uses sensor width and every other angle sensor height;
     * computeCaptureSpacingPerpendicular picks the opposite axis.
     */
    public double getCaptureInterval(AreaPathMissionConfig cfg) {
        double width;
        if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
            width = getCurrentSpec().sensorWidth;
        } else {
            width = getCurrentSpec().sensorHeight;
        }
        double overlap = cfg.getSideOverlap();
        double altitude = cfg.getAltitude();
        return computeOverlapDistance(width, overlap, altitude);
    }

    /**
     * Single-photo action whose value is fixed at 101.
     */
    public final WaypointActionEntry createTakePhotoAction() {
        return new WaypointActionEntry(RainbowWaypointActionType.START_TAKE_PHOTO, 101);
    }

    /**
     * Chooses the continuous capture action. Timed capture uses pointSpacing truncated to an int;
     * distance capture uses pointSpacing times flight speed, truncated. Example: spacing 2.5 and
     * speed 4 give a timed value of 2 or a distance value of 10. Any other mode, hover included,
     * falls back to one photo.
     */
    public WaypointActionEntry createCaptureAction(AreaPathMissionConfig cfg) {
        if (cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_TIME_INTERVAL) {
            int interval = (int) cfg.getPointSpacing();
            return createTimingCaptureAction(interval);
        } else if (cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.CAPTURE_AT_EQUAL_DIST_INTERVAL) {
            return createDistanceCaptureAction((int) (cfg.getPointSpacing() * cfg.getFlightSpeed()));
        } else {
            return createTakePhotoAction();
        }
    }

    /**
     * Sweeps parallel lines across the polygon and returns all crossings in flight order. Needs at
     * least three vertices, and a null centre from computeCentroid skips the sweep. Lines have
     * slope tan(yaw) in degree space through the centre; at yaw 90 or 270 slope and intercept are
     * 0 and only the longitude reference places the line.
     */
    public final List generateZigzagPath(AreaPathMissionConfig cfg) {
        List<IndexedPoint> zigzag = new ArrayList<>();
        if (cfg.getIndexedPoints().size() >= 3) {
            GeoPoint center = computeCentroid(cfg);
            if (center != null) {
                double yaw = cfg.getYawOffset();
                boolean verticalLine = (yaw == 90.0 || yaw == 270.0);
                double spacing = computeSpacing(cfg, center);
                double slope = verticalLine ? 0.0 : Math.tan(Math.toRadians(yaw));
                double intercept = !verticalLine ? (center.getLatitude() - slope * center.getLongitude()) : 0.0;

                double distance = 0.0;
                double step = 1.0;
                List stack = new ArrayList();
                int idx = 0;
                // sweep parallel lines outward in one direction, then in the other
                while (true) {
                    double delta = (Math.abs(distance) * step * spacing);
                    List hits = getIntersectionPoints(cfg, slope, intercept + delta, center.getLongitude() + delta, distance);
                    if (hits.size() != 0) {
                        double nextDistance = step == 1.0 ? distance + 1.0 : distance - 1.0;
                        stack.addAll(hits);
                        distance = nextDistance;
                    } else if (step == 1.0) {
                        step = -1.0;
                        idx = (int) (distance - 1.0);
                        distance = -1.0;
                    } else {
                        // sortByOrder sorts stack in place; its two bounds are the highest and
                        // lowest lines that hit.
                        List sorted = sortByOrder(cfg, stack, idx, (int) (distance + 1.0));
                        zigzag.addAll(sorted);
                        break;
                    }
                }
            }
        }
        return zigzag;
    }

    public final WaypointActionEntry createDistanceCaptureAction(int distance) {
        return new WaypointActionEntry(RainbowWaypointActionType.START_MULTIPLE_DISTANCE, distance);
    }

    /**
     * Crosses one sweep line with every polygon edge, closing the ring from the last vertex back
     * to vertex 0; keys must run 0 to n-1 for that wrap to find the closing edge. encodeSegment
     * turns each edge into three values that encodeOffsetPoint combines with the line to give a
     * crossing or null, and a crossing is kept only inside the edge's bounding box. A crossing
     * exactly at a vertex lies in both adjacent edges' boxes and can be reported twice.
     */
    public final List getIntersectionPoints(AreaPathMissionConfig cfg, double slope, double intercept, double stepX, double currentStep) {
        List<IndexedPoint> intersections = new ArrayList();
        Map vertices = cfg.getIndexedPoints();
        for (Object keyObj : vertices.keySet()) {
            int i = (Integer) keyObj;
            GeoPoint startPoint = (GeoPoint) vertices.get(i);
            GeoPoint endPoint = i == vertices.size() - 1 ? (GeoPoint) vertices.get(0) : (GeoPoint) vertices.get(i + 1);
            if (startPoint != null && endPoint != null) {
                double[] deltas = encodeSegment(startPoint, endPoint);
                double iter = deltas[0];
                double step = deltas[1];
                int count = (int) deltas[2];
                GeoPoint intersectPoint = encodeOffsetPoint(slope, intercept, stepX, cfg.getYawOffset(), iter, step, startPoint.getLongitude(), count);
                if (intersectPoint != null && isPointInBounds(intersectPoint, startPoint, endPoint)) {
                    // The cast of currentStep tags each crossing with the sweep's line number,
                    // which later code uses to group points by line.
                    intersections.add(new IndexedPoint(intersectPoint, (int) currentStep));
                }
            }
        }
        return intersections;
    }

    public final WaypointActionEntry createTimingCaptureAction(int interval) {
        return new WaypointActionEntry(RainbowWaypointActionType.START_MULTIPLE_TIMING, interval);
    }

    /**
     * Intersects line p1-p2 with line p3-p4 in the longitude/latitude plane using the two-point
     * line form. When arePointsCollinear reports the lines parallel it returns the midpoint of p1
     * and p4 instead. Both coordinates pass through float, so results carry float precision.
     */
    public final GeoPoint intersectLines(GeoPoint p1, GeoPoint p2, GeoPoint p3, GeoPoint p4) {
        double x1 = p1.getLongitude();
        double y1 = p1.getLatitude();
        double x2 = p2.getLongitude();
        double y2 = p2.getLatitude();
        double x3 = p3.getLongitude();
        double y3 = p3.getLatitude();
        double x4 = p4.getLongitude();
        double y4 = p4.getLatitude();

        if (arePointsCollinear(p1, p2, p3, p4)) {
            return new GeoPoint((y1 + y4) / 2.0, (x1 + x4) / 2.0);
        }

        // Line one is a1·x − b1·y + c1 = 0 and line two has the same form; first solves both for
        // latitude, and longitude then comes from line one.
        double a1 = y2 - y1;
        double c1 = y1 * x2 - y2 * x1;
        double b1 = x2 - x1;
        double a2 = y4 - y3;
        double first = (float) (((y3 * x4 - y4 * x3) * a1 - c1 * a2) / ((x4 - x3) * a1 - a2 * b1));
        if (a1 == 0.0) {
            // The first line runs along a parallel, so the longitude comes from the second line.
            return new GeoPoint(first, (float) (((x4 - x3) * first - (y3 * x4 - y4 * x3)) / a2));
        }
        return new GeoPoint(first, (float) ((float) (b1 * first - c1) / a1));
    }

    public final WaypointActionEntry createStopAction() {
        return new WaypointActionEntry(RainbowWaypointActionType.STOP_MULTIPLE, 0);
    }

    /**
     * Wraps only once: 370 becomes 10 and -30 becomes 330, but 800 only drops to 440 and 360 stays
     * 360.
     */
    public final double normalizeAngle360(double angle) {
        double result = angle;
        if (angle > 360.0) {
            result = angle - 360.0;
        }
        return result < 0.0 ? angle + 360.0 : result;
    }

    /**
     * Inclusive bounding-box test of pt against segment a-b. When the segment runs along one
     * meridian or one parallel the box has no width on that axis, so only the other axis is
     * checked.
     */
    public final boolean isPointInBounds(GeoPoint pt, GeoPoint a, GeoPoint b) {
        double maxLon = a.getLongitude() > b.getLongitude() ? a.getLongitude() : b.getLongitude();
        double minLon = a.getLongitude() > b.getLongitude() ? b.getLongitude() : a.getLongitude();
        double maxLat = a.getLatitude() > b.getLatitude() ? a.getLatitude() : b.getLatitude();
        double minLat = a.getLatitude() > b.getLatitude() ? b.getLatitude() : a.getLatitude();

        boolean sameLon = (a.getLongitude() == b.getLongitude());
        boolean sameLat = (a.getLatitude() == b.getLatitude());

        if (sameLon) {
            return pt.getLatitude() >= minLat && pt.getLatitude() <= maxLat;
        } else if (sameLat) {
            return pt.getLongitude() >= minLon && pt.getLongitude() <= maxLon;
        } else {
            return (pt.getLongitude() >= minLon && pt.getLongitude() <= maxLon) &&
                    (pt.getLatitude() >= minLat && pt.getLatitude() <= maxLat);
        }
    }

    /**
     * Direction in which b lies from a, in degrees where 0 is due west, 90 due south, 180 due east
     * and 270 due north, the scheme offsetPointByBearing moves in. Example: b one degree east and
     * one north of a gives atan 45, then 90 − 45 + 180 = 225. Identical points end at 90 because
     * the last axis check wins.
     */
    public double computeBearing(GeoPoint a, GeoPoint b) {
        double lonDiff = a.getLongitude() - b.getLongitude();
        double latDiff = a.getLatitude() - b.getLatitude();
        double angle = Math.toDegrees(Math.atan(lonDiff / latDiff));

        boolean bNorthOfA = b.getLatitude() > a.getLatitude();
        boolean bSouthOfA = b.getLatitude() < a.getLatitude();
        boolean bEastOfA = b.getLongitude() > a.getLongitude();
        boolean bWestOfA = b.getLongitude() < a.getLongitude();

        if (bNorthOfA && bWestOfA) {
            angle = Math.abs(angle) + 270.0;
        }
        if (bSouthOfA && bWestOfA) {
            angle = 90.0 - angle;
        }
        if (bSouthOfA && bEastOfA) {
            angle = Math.abs(angle) + 90.0;
        }
        if (bNorthOfA && bEastOfA) {
            angle = 90.0 - angle + 180.0;
        }
        if (b.getLatitude() == a.getLatitude()) {
            angle = bEastOfA ? 180.0 : 0.0;
        }
        if (b.getLongitude() == a.getLongitude()) {
            angle = bNorthOfA ? 270.0 : 90.0;
        }
        return angle;
    }

    /**
     * Treats the list as consecutive pairs (0,1), (2,3) and so on, true if pt lies in any pair's
     * box. An odd last element is ignored, and an empty or single-element list gives false.
     */
    public final boolean isPointInAnyBounds(GeoPoint pt, List points) {
        if (points.size() == 2) {
            return isPointInBounds(pt, (GeoPoint) points.get(0), (GeoPoint) points.get(1));
        }
        for (int i = 0; i <= points.size() - 2; i += 2) {
            if (isPointInBounds(pt, (GeoPoint) points.get(i), (GeoPoint) points.get(i + 1))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Heading for path point index, used when shots face along the main lines. The first and last
     * points take the bearing of their only leg, inner points the leg on their own line, and a
     * point alone on its line gets 0. Must be called for indexes in order up to the last one,
     * because the heading history in headings is cleared only there.
     */
    public final int computeHeading(int index, AreaPathMissionConfig cfg) {
        if (cfg.getPathSegments().size() < 2) {
            return 0;
        }

        IndexedPoint prev = null;
        IndexedPoint curr = (IndexedPoint) cfg.getPathSegments().get(index);
        IndexedPoint next = null;

        if (index != 0) {
            prev = (IndexedPoint) cfg.getPathSegments().get(index - 1);
        }
        if (index != cfg.getPathSegments().size() - 1) {
            next = (IndexedPoint) cfg.getPathSegments().get(index + 1);
        }

        int heading = 0;
        if (index == 0) {
            heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
        } else if (index == cfg.getPathSegments().size() - 1) {
            heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
        } else if (curr.index == prev.index) {
            heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
        } else if (curr.index == next.index) {
            heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
        }

        // keep the last heading unless it changed noticeably and is not just a reversal
        if (headings.isEmpty()) {
            headings.add(heading);
        } else {
            int last = ((Integer) headings.get(headings.size() - 1));
            // Example: last 90 and new 91 differ by 1, so 90 is kept; last 90 and new -90 give
            // delta |270 − 90| = 180, a reversal, so 90 is kept too; a new 120 is recorded and
            // returned.
            int delta = Math.abs((heading < 0 ? heading + 360 : heading) - last);
            if (Math.abs(last - heading) > 2 && (delta < 179 || delta > 181)) {
                headings.add(heading);
            } else {
                heading = last;
            }
        }

        if (index == cfg.getPathSegments().size() - 1) {
            headings.clear();
        }
        return heading;
    }

    /**
     * Returns the distance from pt to whichever of a and b is nearer; points between the two ends
     * are not considered.
     */
    public final double minDistance(GeoPoint pt, GeoPoint a, GeoPoint b) {
        double px = pt.getLongitude();
        double py = pt.getLatitude();
        double ax = a.getLongitude();
        double ay = a.getLatitude();
        double bx = b.getLongitude();
        double by = b.getLatitude();

        double distA = DistanceUtils.distance(new LatLng(py, px), new LatLng(ay, ax));
        double distB = DistanceUtils.distance(new LatLng(py, px), new LatLng(by, bx));
        return distA > distB ? distB : distA;
    }

    /**
     * Generates a zigzag for each named vertex list, using the yaw stored for that name in the
     * config's vertex-angle map, and joins them. cfg must be a LinearAreaPathMissionConfig or the
     * cast throws. Each list's point count goes into the area-waypoint map under its name. The
     * config's polygon and yaw are replaced during the loop and left empty and at 0 afterwards.
     */
    public List buildMultiRoute(Activity activity, AreaPathMissionConfig cfg, Map routeMap) {
        List result = new ArrayList();
        for (Object entry : routeMap.entrySet()) {
            Map.Entry mapEntry = (Map.Entry) entry;
            Map indexed = new LinkedHashMap();
            for (int i = 0; i < ((List) mapEntry.getValue()).size(); i++) {
                indexed.put(i, (GeoPoint) ((List) mapEntry.getValue()).get(i));
            }
            cfg.setIndexedPoints(indexed);
            LinearAreaPathMissionConfig mission = (LinearAreaPathMissionConfig) cfg;
            Map vertexMap = mission.getVertexAngleMap();
            cfg.setYawOffset((Double) vertexMap.get(mapEntry.getKey()));

            // The entry named linear_area_vertex_path 1 keeps its own line numbers; every other
            // entry is renumbered to follow the lines already collected, as in
            // buildDoubleGridRoute.
            if (((String) mapEntry.getKey()).equals("linear_area_vertex_path 1")) {
                List<IndexedPoint> path = generateZigzagPath(cfg);
                result.addAll(path);
                mission.getAreaWaypointMap().put((String) mapEntry.getKey(), path.size());
            } else {
                List<IndexedPoint> path = generateZigzagPath(cfg);
                mission.getAreaWaypointMap().put((String) mapEntry.getKey(), path.size());
                int nextIdx = result.isEmpty() ? 0 : ((IndexedPoint) result.get(result.size() - 1)).index + 1;
                int prev = path.isEmpty() ? 0 : ((IndexedPoint) path.get(0)).index;
                for (IndexedPoint p : path) {
                    int idx = p.index;
                    if (prev != idx) {
                        nextIdx++;
                        prev = idx;
                    }
                    p.index = nextIdx;
                }
                result.addAll(path);
            }
            // The route count is half the total points collected so far, updated after every
            // entry.
            cfg.setCurrentRoute(result.size() / 2);
            cfg.setIndexedPoints(new LinkedHashMap());
            cfg.setYawOffset(0.0);
        }
        return result;
    }

    /**
     * Cancels any previous toast so messages do not pile up, then posts the show through a Handler
     * built on the calling thread's Looper; that thread must have one, as the main thread does.
     */
    public final void showMessage(Activity activity, String message) {
        if (this.toast != null) {
            this.toast.cancel();
            this.toast = null;
        }
        this.toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        new Handler().post(() -> showToast());
    }

    /**
     * Builds a corridor outline around a polyline whose keys run 0 to n-1, with n at least 2. Each
     * leg is extended 20 beyond both ends and offset sideways, leftDist to one side and rightDist
     * to the other, giving four points: entries 0 and 3 form one edge line, entries 1 and 2 the
     * other. The result maps each vertex to its two corridor points.
     */
    public HashMap computeOffsetPoints(HashMap points, double leftDist, double rightDist) {
        HashMap offsetMap = new HashMap();
        for (int i = 1; i < points.size(); ++i) {
            List offsets = new LinkedList();
            GeoPoint cur = (GeoPoint) points.get(i);
            // angle points from the leg's end back to its start, so moving the start along it
            // pushes past the start; adding 90 gives one side at leftDist.
            double angle = computeCourseAngle(cur, (GeoPoint) points.get(i - 1));
            GeoPoint mid = getInstance().offsetPointByBearing(angle, 20.0, (GeoPoint) points.get(i - 1));

            double leftAngle = normalizeAngle360(angle + 90.0);
            double rightAngle = normalizeAngle360(angle - 90.0);
            GeoPoint left = getInstance().offsetPointByBearing(leftAngle, leftDist, mid);
            GeoPoint right = getInstance().offsetPointByBearing(rightAngle, rightDist, mid);
            offsets.add(left);
            offsets.add(right);

            // The reversed direction makes angle + 90 land on the opposite side from before, which
            // is why the distances swap here: p4 joins the leftDist side and p3 the rightDist
            // side.
            angle = computeCourseAngle((GeoPoint) points.get(i - 1), (GeoPoint) points.get(i));
            mid = getInstance().offsetPointByBearing(angle, 20.0, (GeoPoint) points.get(i));
            leftAngle = normalizeAngle360(angle + 90.0);
            rightAngle = normalizeAngle360(angle - 90.0);
            GeoPoint p3 = getInstance().offsetPointByBearing(leftAngle, rightDist, mid);
            GeoPoint p4 = getInstance().offsetPointByBearing(rightAngle, leftDist, mid);
            offsets.add(p3);
            offsets.add(p4);

            offsetMap.put(i, offsets);
        }

        HashMap adjustedMap = new HashMap();
        for (int i = 0; i < points.size(); ++i) {
            // End vertices use their leg's own offsets; inner vertices take the crossing of the
            // edge lines of the two legs that meet there, so the corridor edges join at the bend.
            if (i == 0) {
                List offsets = (List) offsetMap.get(1);
                adjustedMap.put(i, Arrays.asList((GeoPoint) offsets.get(0), (GeoPoint) offsets.get(1)));
            } else if (i == points.size() - 1) {
                List offsets = (List) offsetMap.get(i);
                adjustedMap.put(i, Arrays.asList((GeoPoint) offsets.get(3), (GeoPoint) offsets.get(2)));
            } else {
                List current = (List) offsetMap.get(i);
                List next = (List) offsetMap.get(i + 1);
                GeoPoint left = intersectLines(
                        (GeoPoint) current.get(0), (GeoPoint) current.get(3),
                        (GeoPoint) next.get(0), (GeoPoint) next.get(3)
                );
                GeoPoint right = intersectLines(
                        (GeoPoint) current.get(1), (GeoPoint) current.get(2),
                        (GeoPoint) next.get(1), (GeoPoint) next.get(2)
                );
                adjustedMap.put(i, Arrays.asList(left, right));
            }
        }

        return adjustedMap;
    }

    /**
     * Sorts points in place with compareFacadePoints. maxAlt is one less than the row count, and
     * maxDist one less than distMap's size, which buildFacadeRoute fills with one entry per point.
     */
    public final void sortFacadePoints(FacadeMissionConfig cfg, List points, Map distMap, Map altMap, StartPosition start) {
        int maxAlt = altMap.size() - 1;
        int minAlt = 0;
        int minDist = 0;
        int maxDist = distMap.size() - 1;
        Collections.sort(points, (a, b) -> {
            IndexedPoint pa = (IndexedPoint) a;
            IndexedPoint pb = (IndexedPoint) b;
            return compareFacadePoints(distMap, altMap, cfg, start, maxAlt, minAlt, minDist, maxDist, pa, pb);
        });
    }

    /**
     * Labels come from WaypointLabels for the running number; each builder passes map size plus
     * one, so entries stay distinct only while labels differ by number.
     */
    public final String getWaypointKey(Activity activity, int index) {
        return WaypointLabels.waypointLabelWithContext(activity, index, 0);
    }

    /**
     * Moves center by distance in the direction bearing, where 0 is west, 90 south, 180 east and
     * 270 north. The signs pick the quadrant, the bearing is folded into an angle from the
     * east-west axis, and its sine and cosine split the distance between longitude and latitude.
     * Example: bearing 30 folds to 60, so 0.866 of the distance goes west and 0.5 south.
     */
    public GeoPoint offsetPointByBearing(double bearing, double distance, GeoPoint center) {
        double lonSign = (bearing >= 0.0 && bearing <= 90.0) || (bearing >= 270.0 && bearing <= 360.0) ? -1.0 : 1.0;
        double latSign = (bearing >= 0.0 && bearing <= 180.0) ? -1.0 : 1.0;

        // On the axes the cross component is forced to zero, since the cosine of a folded 90 is
        // not exactly 0 in floating point.
        if (bearing == 90.0 || bearing == 270.0) lonSign = 0.0;
        if (bearing == 0.0 || bearing == 180.0 || bearing == 360.0) latSign = 0.0;
        if (bearing >= 0.0 && bearing <= 180.0) {
            bearing = Math.abs(90.0 - bearing);
        } else if (bearing > 180.0 && bearing <= 360.0) {
            bearing = Math.abs(270.0 - bearing);
        }

        // degrees per metre along a parallel and along a meridian
        double lonFactor = 360.0 / (4.003017359204114E07 * Math.cos(center.getLatitude() * Math.PI / 180.0));
        // Longitude degrees per unit grow with 1 / cos(latitude), so the same distance spans more
        // longitude away from the equator.
        double newLon = center.getLongitude() + lonSign * Math.sin(Math.toRadians(bearing)) * distance * lonFactor;
        double latFactor = 8.993216059187306e-06;
        double newLat = center.getLatitude() + latSign * Math.cos(Math.toRadians(bearing)) * distance * latFactor;
        return new GeoPoint(newLat, newLon);
    }

    /**
     * Same conversion as offsetPointByBearing with the point as first argument; adjustEdgeHeadings
     * and computeBisectorOffset use this form.
     */
    public GeoPoint shiftPointByBearing(GeoPoint center, double bearing, double distance) {
        double lonSign = (bearing >= 0.0 && bearing <= 90.0) || (bearing >= 270.0 && bearing <= 360.0) ? -1.0 : 1.0;
        double latSign = (bearing >= 0.0 && bearing <= 180.0) ? -1.0 : 1.0;

        if (bearing == 90.0 || bearing == 270.0) lonSign = 0.0;
        if (bearing == 0.0 || bearing == 180.0 || bearing == 360.0) latSign = 0.0;
        if (bearing >= 0.0 && bearing <= 180.0) {
            bearing = Math.abs(90.0 - bearing);
        } else if (bearing > 180.0 && bearing <= 360.0) {
            bearing = Math.abs(270.0 - bearing);
        }

        double lonFactor = 360.0 / (Math.cos(center.getLatitude() * Math.PI / 180.0) * 4.003017359204114E07);
        double newLon = center.getLongitude() + lonSign * Math.sin(Math.toRadians(bearing)) * distance * lonFactor;
        double latFactor = 8.993216059187306e-06;
        double newLat = center.getLatitude() + latSign * Math.cos(Math.toRadians(bearing)) * distance * latFactor;
        return new GeoPoint(newLat, newLon);
    }

    /**
     * Places a facade flight point offset from polyline vertex curr. At an end the offset is
     * perpendicular to the single leg, +90 when the flag is true and −90 otherwise. At an inner
     * vertex it lies on a bisector of the two legs and is lengthened so it keeps the offset from
     * both legs.
     */
    public final GeoPoint computeBisectorOffset(GeoPoint prev, GeoPoint curr, GeoPoint next, double offset, boolean left) {
        double angle;

        if (prev == null) {
            double heading = computeHeadingAngle(curr, next);
            angle = left ? normalizeDegrees(heading + 90.0) : normalizeDegrees(heading - 90.0);
        } else if (next == null) {
            double heading = computeHeadingAngle(prev, curr);
            angle = left ? normalizeDegrees(heading + 90.0) : normalizeDegrees(heading - 90.0);
        } else {
            // back and fwd point from curr to its neighbours; their mean is one bisector direction
            // and 180 from it the other, so angle and opposite are the two sides of the corner.
            double back = computeHeadingAngle(curr, prev);
            double fwd = computeHeadingAngle(curr, next);
            double opposite;

            if (back > fwd) {
                angle = (fwd + back) / 2.0;
                opposite = angle >= 180.0 ? angle - 180.0 : 180.0 + angle;
            } else {
                opposite = (fwd + back) / 2.0;
                angle = opposite >= 180.0 ? opposite - 180.0 : 180.0 + opposite;
            }

            // Both sides end up at diagonal / 2, which is offset / sin of the angle between a leg
            // and the bisector. Example: a right-angle corner with back 0 and fwd 90 gives
            // opposite 45, sin 45 ≈ 0.707 and a shift of about 1.414 × offset; a straight vertex
            // gives sin 90 and the plain offset.
            double doubled = offset * 2.0;
            double diagonal = computeSpacingFromAngle(back, opposite, doubled);
            double part = offset / doubled * diagonal;
            offset = diagonal - part;
            // With the flag false the point goes to the opposite bisector direction instead.
            if (!left) {
                offset = part;
                angle = opposite;
            }
        }

        return shiftPointByBearing(curr, angle, offset);
    }

    /** Sensor millimetres per image pixel of the current camera. */
    public double getPixelSize() {
        CameraSpec cam = getCurrentSpec();
        return cam.sensorWidth / cam.getImageWidth();
    }

    /** Metres along the computed route. */
    public double computeMissionDistance(AreaPathMissionConfig cfg) {
        // Sums the stored segment lengths; an empty list gives 0.
        double total = 0.0;
        for (Double length : cfg.getSegmentLengths()) {
            total += length;
        }
        return total;
    }

    /**
     * Number of shots in a full turn: 360 divided by (180 − field of view) × 0.19999999999999996,
     * rounded up. Example: field of view 83 gives 97 × 0.2 ≈ 19.4 and 360 / 19.4 ≈ 18.56, so 19
     * shots.
     */
    public int computeShotCount() {
        CameraSpec cam = this.getCurrentSpec();
        double fov = cam.fieldOfView;
        double total = 360.0 / ((180.0 - fov) * 0.19999999999999996);
        int whole = (int) total;
        // Rounds up by adding one when truncation changed the value.
        return total != (double) whole ? whole + 1 : whole;
    }

    /**
     * Largest distance a grid crossing may lie from its line's ends before computeWaypointLayout
     * drops it: default spacing × 2 × horizontal distance × (1 − front overlap). Example: 1, 10
     * and 0.8 give 1 × 20 × 0.2 = 4.
     */
    public double computeMaxGap(AreaWaypointMissionConfig cfg) {
        double spacing = cfg.getHorizontalDistance();
        double defaultSpacing = cfg.getDefaultSpacing();
        double base = spacing * 2.0;
        return defaultSpacing * base * (1.0 - cfg.getFrontOverlap());
    }

    /**
     * Spacing = the photo's footprint (sensorDim / focal length × altitude) × (1 − overlap).
     * Example: 6.16 / 24 × 100 × (1 − 0.8) ≈ 5.13. overlap is a fraction, and 1.0 gives zero
     * spacing.
     */
    public final double computeOverlapDistance(double sensorDim, double overlap, double altitude) {
        // Reads the focal length of the current model on every call, so results follow the
        // connected aircraft.
        CameraSpec camera = getCurrentSpec();
        double factor = sensorDim / camera.getFocalLength();
        return factor * altitude * (1.0 - overlap);
    }

    /**
     * Heading of the first main line. When points 0 and 1 lie on different lines, point 0 stands
     * alone and the leg from point 1 to point 2 is used; with exactly two points their leg is
     * used. Fewer than two points give 0.
     */
    public final int computeParallelAngle(AreaPathMissionConfig cfg) {
        if (cfg.getPathSegments().size() < 2) {
            return 0;
        }

        IndexedPoint first = (IndexedPoint) cfg.getPathSegments().get(0);
        IndexedPoint second = (IndexedPoint) cfg.getPathSegments().get(1);
        double result = 0.0;

        if (cfg.getPathSegments().size() > 2) {
            if (first.index != second.index) {
                IndexedPoint third = (IndexedPoint) cfg.getPathSegments().get(2);
                result = WaypointMissionExecutor.getInstance().bearingBetween(second.point, third.point);
            } else {
                result = WaypointMissionExecutor.getInstance().bearingBetween(first.point, second.point);
            }
        } else {
            result = WaypointMissionExecutor.getInstance().bearingBetween(first.point, second.point);
        }
        return (int) result;
    }

    /**
     * Maps 0 to 180 onto 0 to −180 and larger angles onto 360 − angle. Examples: 30 gives −30 and
     * 270 gives 90. Negative input falls into the second branch, so −10 gives 370.
     */
    public final int invertAngle(int angle) {
        return angle >= 0 && angle <= 180
                ? -angle
                : 180 - (angle - 180);
    }

    /**
     * Turns the computeHeading result by 90, wrapping headings above 90 by −270. Examples: 30
     * becomes 120 and 120 becomes −150. Because it calls computeHeading it also feeds the heading
     * history, so the same in-order walk is needed.
     */
    public final int computePerpendicularAngle(int index, AreaPathMissionConfig cfg) {
        int baseAngle = computeHeading(index, cfg);
        if (baseAngle > 90) {
            baseAngle -= 270;
        } else {
            baseAngle += 90;
        }
        return baseAngle;
    }

    /**
     * Takes the executor's raw bearing and maps it by quadrant much as computeBearing does; on the
     * axes it returns 180 when b is east, 0 west, 270 north and 90 south. computeHeadingAngle
     * repeats this code.
     */
    public final double computeCourseAngle(GeoPoint a, GeoPoint b) {
        double angle = WaypointMissionExecutor.getInstance().computeBearing(a, b);

        boolean bNorthOfA = b.getLatitude() > a.getLatitude();
        boolean bSouthOfA = b.getLatitude() < a.getLatitude();
        boolean bEastOfA = b.getLongitude() > a.getLongitude();
        boolean bWestOfA = b.getLongitude() < a.getLongitude();

        if (bNorthOfA && bWestOfA) {
            angle = angle + 270.0;
        }
        if (bSouthOfA && bWestOfA) {
            angle = 90.0 - angle;
        }
        if (bSouthOfA && bEastOfA) {
            angle = angle + 90.0;
        }
        if (bNorthOfA && bEastOfA) {
            angle = 90.0 - angle + 180.0;
        }

        if (b.getLatitude() == a.getLatitude()) {
            angle = bEastOfA ? 180.0 : 0.0;
        }
        if (b.getLongitude() == a.getLongitude()) {
            angle = bNorthOfA ? 270.0 : 90.0;
        }
        return angle;
    }

    /**
     * Direction from from to to in the same 0 west, 90 south, 180 east, 270 north scheme, rounded
     * to whole degrees. asin of the latitude share gives 0 to 90 from the east-west axis, and each
     * quadrant adds its own offset. Example: a point equally far south and east gives 45 and then
     * 180 − 45 = 135. Identical points end at 90.
     */
    public final double computeBearingDegrees(GeoPoint from, GeoPoint to) {
        double lonDiff = Math.abs(from.getLongitude() - to.getLongitude());
        double latDiff = Math.abs(from.getLatitude() - to.getLatitude());
        double hypot = Math.sqrt(lonDiff * lonDiff + latDiff * latDiff);
        double angle = Math.asin(latDiff / hypot);
        angle = Math.round((float) (angle / Math.PI * 180.0));

        boolean bNorthOfA = to.getLatitude() > from.getLatitude();
        boolean bSouthOfA = to.getLatitude() < from.getLatitude();
        boolean bEastOfA = to.getLongitude() > from.getLongitude();
        boolean bWestOfA = to.getLongitude() < from.getLongitude();

        if (bNorthOfA && bWestOfA) {
            angle = 90.0 - angle + 270.0;
        }
        if (bSouthOfA && bEastOfA) {
            angle = 90.0 - angle + 90.0;
        }
        if (bNorthOfA && bEastOfA) {
            angle = angle + 180.0;
        }
        if (to.getLatitude() == from.getLatitude()) {
            angle = bEastOfA ? 180.0 : 0.0;
        }
        if (to.getLongitude() == from.getLongitude()) {
            angle = bNorthOfA ? 270.0 : 90.0;
        }
        return angle;
    }

    /**
     * Same mapping as computeCourseAngle; computeBisectorOffset uses it for the two legs at a
     * facade vertex.
     */
    public final double computeHeadingAngle(GeoPoint a, GeoPoint b) {
        double angle = WaypointMissionExecutor.getInstance().computeBearing(a, b);

        boolean bNorthOfA = b.getLatitude() > a.getLatitude();
        boolean bSouthOfA = b.getLatitude() < a.getLatitude();
        boolean bEastOfA = b.getLongitude() > a.getLongitude();
        boolean bWestOfA = b.getLongitude() < a.getLongitude();

        if (bNorthOfA && bWestOfA) {
            angle = angle + 270.0;
        }
        if (bSouthOfA && bWestOfA) {
            angle = 90.0 - angle;
        }
        if (bSouthOfA && bEastOfA) {
            angle = angle + 90.0;
        }
        if (bNorthOfA && bEastOfA) {
            angle = 90.0 - angle + 180.0;
        }

        if (b.getLatitude() == a.getLatitude()) {
            angle = bEastOfA ? 180.0 : 0.0;
        }
        if (b.getLongitude() == a.getLongitude()) {
            angle = bNorthOfA ? 270.0 : 90.0;
        }
        return angle;
    }

    // the intersection point is computed by the native encoder
    public final GeoPoint encodeOffsetPoint(double slope, double intercept, double step, double yaw, double iter, double stepOffset, double start, double count) {
        double[] result = Encoder.nativeC2(HelperApp.getAppContext(), slope, intercept, step, yaw, iter, stepOffset, start, count);
        // Element 0 becomes latitude and element 1 longitude, the constructor order used for
        // GeoPoint throughout.
        if (result != null && result.length == 2) {
            return new GeoPoint(result[0], result[1]);
        }
        return null;
    }

    /**
     * Same single wrap as normalizeAngle360: 370 gives 10 and -90 gives 270.
     */
    public final double normalizeDegrees(double angle) {
        double result = angle;
        if (angle > 360.0) {
            result = angle - 360.0;
        }
        return result < 0.0 ? angle + 360.0 : result;
    }

    /**
     * Turns the sorted path segments into waypoints for area missions; fewer than two segments
     * leave the map empty. The heading follows the shooting angle: parallel uses
     * computeParallelAngle for every point, perpendicular uses invertAngle of the yaw,
     * course-aligned uses per-point leg bearings, and any other angle leaves index unset.
     */
    public void buildWaypoints(Activity activity, AreaPathMissionConfig cfg) {
        System.currentTimeMillis();
        cfg.getWaypoints().clear();
        if (cfg.getPathSegments().size() < 2) {
            return;
        }

        boolean hoverCapture = cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT;
        int headingValue = -90;
        if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PARALLEL_TO_MAIN_PATH) {
            headingValue = computeParallelAngle(cfg);
        } else if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
            headingValue = invertAngle((int) cfg.getYawOffset());
        }

        for (int i = 0; i < cfg.getPathSegments().size(); i++) {
            IndexedPoint curr = (IndexedPoint) cfg.getPathSegments().get(i);
            Waypoint2 waypoint = new Waypoint2();
            waypoint.position = curr.toPosition();
            waypoint.height = (float) cfg.getAltitude();
            waypoint.speed = cfg.getStartPitch();

            if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PARALLEL_TO_MAIN_PATH ||
                    cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
                waypoint.index = headingValue;
            }

            int number = cfg.getWaypoints().size() + 1;
            TileInfo tile = new TileInfo(waypoint, false, number);
            cfg.getWaypoints().put(getWaypointKey(activity, number), tile);

            // At the start the aircraft rotates to index and takes a photo, and when the first leg
            // stays on one line in continuous mode it also starts capturing.
            if (i == 0) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                    waypoint.index = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
                }
                waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, waypoint.index));

                if (!hoverCapture && curr.index == next.index) {
                    waypoint.addAction(createTakePhotoAction());
                    waypoint.addAction(createCaptureAction(cfg));
                } else {
                    waypoint.addAction(createTakePhotoAction());
                }
            } else if (i == cfg.getPathSegments().size() - 1) {
                IndexedPoint prev = (IndexedPoint) cfg.getPathSegments().get(i - 1);
                if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                    waypoint.index = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
                }
                if (!hoverCapture && curr.index == prev.index) {
                    waypoint.addAction(createStopAction());
                }
                waypoint.addAction(createTakePhotoAction());
            } else {
                IndexedPoint prev = (IndexedPoint) cfg.getPathSegments().get(i - 1);
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                int prevHeading = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
                int currHeading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);

                // Inner points fall into four cases by whether their neighbours share their line:
                // inside a line, line start, line end, or a lone point. In course-aligned mode
                // line starts and line ends also rotate to the next leg's bearing.
                if (curr.index == next.index && curr.index == prev.index) {
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = currHeading;
                    }
                    if (hoverCapture) {
                        waypoint.addAction(createTakePhotoAction());
                    } else {
                        // Continuous mode adds the capture action again at each point inside a
                        // line.
                        waypoint.addAction(createCaptureAction(cfg));
                    }
                } else if (curr.index == next.index && curr.index != prev.index) {
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = prevHeading;
                        waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currHeading));
                    }
                    waypoint.addAction(createTakePhotoAction());
                    if (!hoverCapture) {
                        waypoint.addAction(createCaptureAction(cfg));
                    }
                } else if (curr.index != next.index && curr.index == prev.index) {
                    if (!hoverCapture) {
                        waypoint.addAction(createStopAction());
                    }
                    waypoint.addAction(createTakePhotoAction());
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = prevHeading;
                        waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currHeading));
                    }
                } else {
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = currHeading;
                    }
                    waypoint.addAction(createTakePhotoAction());
                }
            }

            // Hover mode adds photo points along each leg at the capture interval; splitSegment
            // returns nothing for legs between lines. The extras are numbered right after the
            // current point.
            if (hoverCapture && i != cfg.getPathSegments().size() - 1) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                double interval = getCaptureInterval(cfg);
                List splits = splitSegment(curr, next, interval, cfg);
                for (Object seg : splits) {
                    Waypoint2 segment = (Waypoint2) seg;
                    segment.addAction(createTakePhotoAction());
                    int segNumber = cfg.getWaypoints().size() + 1;
                    cfg.getWaypoints().put(getWaypointKey(activity, segNumber), new TileInfo(segment, false, segNumber));
                }
            } else if (!hoverCapture && i != cfg.getPathSegments().size() - 1) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                double dist = DistanceUtils.distance(curr.toLatLng(), next.toLatLng());
                // Continuous mode splits legs longer than 500 into equal parts. Example: 1200
                // gives 3 parts of 400, and splitSegment inserts the 2 inner points, each with the
                // capture action.
                if (dist > 500.0) {
                    int parts = (int) (dist / 500.0) + 1;
                    List splits = splitSegment(curr, next, dist / parts, cfg);
                    for (Object seg : splits) {
                        Waypoint2 segment = (Waypoint2) seg;
                        segment.addAction(createCaptureAction(cfg));
                        int segNumber = cfg.getWaypoints().size() + 1;
                        cfg.getWaypoints().put(getWaypointKey(activity, segNumber), new TileInfo(segment, false, segNumber));
                    }
                }
            }
        }
    }

    /**
     * Same sweep as generateZigzagPath, but it also counts lines into the config's current route,
     * replaces the config's path segments with the sorted crossings, and returns their bare
     * positions in that order.
     */
    public List computeZigzagPoints(AreaPathMissionConfig cfg) {
        List path = new ArrayList();
        if (cfg.getIndexedPoints().size() >= 3) {
            GeoPoint center = computeCentroid(cfg);
            if (center != null) {
                double yaw = cfg.getYawOffset();
                boolean verticalLine = (yaw == 90.0 || yaw == 270.0);
                double spacing = computeSpacing(cfg, center);
                double slope = verticalLine ? 0.0 : Math.tan(Math.toRadians(yaw));
                double intercept = !verticalLine ? (center.getLatitude() - slope * center.getLongitude()) : 0.0;

                double distance = 0.0;
                double step = 1.0;
                cfg.setCurrentRoute(1);
                List buffer = new ArrayList();
                int idx = 0;
                while (true) {
                    double delta = (Math.abs(distance) * step * spacing);
                    List hits = getIntersectionPoints(cfg, slope, intercept + delta, center.getLongitude() + delta, distance);
                    if (hits.size() != 0) {
                        double nextDistance = step == 1.0 ? distance + 1.0 : distance - 1.0;
                        buffer.addAll(hits);
                        distance = nextDistance;
                    } else if (step == 1.0) {
                        cfg.setCurrentRoute(cfg.getCurrentRoute() + (int) Math.abs(distance) - 1);
                        step = -1.0;
                        idx = (int) (distance - 1.0);
                        distance = -1.0;
                    } else {
                        cfg.setCurrentRoute(cfg.getCurrentRoute() + (int) Math.abs(distance) - 1);
                        cfg.getPathSegments().clear();
                        List sorted = sortByOrder(cfg, buffer, idx, (int) (distance + 1.0));
                        cfg.getPathSegments().addAll(sorted);
                        // buffer was sorted in place, so the returned positions follow the flight
                        // order.
                        for (Object item : buffer) {
                            IndexedPoint ip = (IndexedPoint) item;
                            path.add(ip.point);
                        }
                        break;
                    }
                }
            }
        }
        return path;
    }

    /**
     * Waypoint builder for the crosshatch from buildDoubleGridRoute. Every point's heading is the
     * bearing of an adjacent leg, line starts rotate into the new line, and continuous capture
     * starts and stops at line ends. Points inside a line get no action except a photo in hover
     * mode.
     */
    public void buildGridWaypoints(Activity activity, AreaPathMissionConfig cfg) {
        System.currentTimeMillis();
        cfg.getWaypoints().clear();
        if (cfg.getPathSegments().size() < 2) {
            return;
        }

        boolean hoverCapture = cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT;

        for (int i = 0; i < cfg.getPathSegments().size(); i++) {
            IndexedPoint curr = (IndexedPoint) cfg.getPathSegments().get(i);
            Waypoint2 waypoint = new Waypoint2();
            waypoint.position = curr.toPosition();
            waypoint.height = (float) cfg.getAltitude();
            waypoint.speed = cfg.getStartPitch();

            int number = cfg.getWaypoints().size() + 1;
            TileInfo tile = new TileInfo(waypoint, false, number);
            cfg.getWaypoints().put(getWaypointKey(activity, number), tile);

            if (i == 0) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                int heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
                waypoint.index = heading;
                if (!hoverCapture && curr.index == next.index) {
                    waypoint.addAction(createTakePhotoAction());
                    waypoint.addAction(createCaptureAction(cfg));
                } else {
                    waypoint.addAction(createTakePhotoAction());
                }
            } else if (i == cfg.getPathSegments().size() - 1) {
                IndexedPoint prev = (IndexedPoint) cfg.getPathSegments().get(i - 1);
                int heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
                waypoint.index = heading;
                if (!hoverCapture && curr.index == prev.index) {
                    waypoint.addAction(createStopAction());
                }
                waypoint.addAction(createTakePhotoAction());
            } else {
                IndexedPoint prev = (IndexedPoint) cfg.getPathSegments().get(i - 1);
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                int prevHeading = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
                int currHeading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);

                if (curr.index == next.index && curr.index == prev.index) {
                    waypoint.index = currHeading;
                    if (hoverCapture) {
                        waypoint.addAction(createTakePhotoAction());
                    }
                } else if (curr.index == next.index && curr.index != prev.index) {
                    waypoint.index = prevHeading;
                    waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currHeading));
                    waypoint.addAction(createTakePhotoAction());
                    if (!hoverCapture) {
                        waypoint.addAction(createCaptureAction(cfg));
                    }
                } else if (curr.index != next.index && curr.index == prev.index) {
                    if (!hoverCapture) {
                        waypoint.addAction(createStopAction());
                    }
                    waypoint.addAction(createTakePhotoAction());
                    waypoint.index = prevHeading;
                    waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currHeading));
                } else {
                    waypoint.index = currHeading;
                    waypoint.addAction(createTakePhotoAction());
                }
            }

            // Hover photos are inserted only on legs within one line, spaced by the capture
            // interval.
            if (hoverCapture && i != cfg.getPathSegments().size() - 1) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                if (curr.index == next.index) {
                    int heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
                    double interval = getCaptureInterval(cfg);
                    double dist = DistanceUtils.distance(curr.toLatLng(), next.toLatLng());
                    double angleRef = cfg.getYawOffset();
                    // the second half of a double grid runs along the rotated direction
                    if (i + 1 >= cfg.getPathSegments().size() / 2) {
                        angleRef = rotate90Degrees(cfg.getYawOffset());
                    }
                    // Example: a leg of 25 with interval 10 gives count 3, spacing about 8.33 and
                    // photos at a third and two thirds of the leg. A leg no longer than the
                    // interval gives count 0 and none.
                    int count = dist > interval ? (int) Math.ceil(dist / interval) : 0;

                    if (count > 0) {
                        double spacing = dist / count;
                        for (int step = 1; step < count; ++step) {
                            // Each inserted point moves a fraction spacing·step / dist of the
                            // latitude and longitude gap toward next. For lines on an axis
                            // direction the unchanging coordinate gets sign 0, so it stays exactly
                            // equal.
                            double latSign = curr.point.getLatitude() < next.point.getLatitude() ? 1.0 : -1.0;
                            double lonSign = curr.point.getLongitude() < next.point.getLongitude() ? 1.0 : -1.0;
                            if (angleRef == 90.0 || angleRef == 270.0) lonSign = 0.0;
                            if (angleRef == 0.0 || angleRef == 180.0 || angleRef == 360.0) latSign = 0.0;
                            double deltaLat = latSign * spacing * step / dist * Math.abs(curr.point.getLatitude() - next.point.getLatitude());
                            double newLat = curr.point.getLatitude() + deltaLat;
                            double deltaLon = lonSign * spacing * step / dist * Math.abs(curr.point.getLongitude() - next.point.getLongitude());
                            double newLon = curr.point.getLongitude() + deltaLon;

                            // The distance check drops any point that would reach next or go
                            // beyond it.
                            if (DistanceUtils.distance(curr.toLatLng(), new LatLng(newLat, newLon)) < dist) {
                                Waypoint2 segment = new Waypoint2();
                                segment.position = new GeoPoint2(newLat, newLon);
                                segment.speed = cfg.getStartPitch();
                                segment.index = heading;
                                segment.height = (float) cfg.getAltitude();
                                segment.addAction(createTakePhotoAction());
                                int segNumber = cfg.getWaypoints().size() + 1;
                                cfg.getWaypoints().put(getWaypointKey(activity, segNumber), new TileInfo(segment, false, segNumber));
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same sweep as computeZigzagPoints, but it also records each line as a CaptureSegment of
     * intercept, slope, longitude reference and line number, which buildCandidatePoints crosses
     * with another sweep. In hover mode the first missing line on each side is recorded too and
     * counted in the route. The result carries the lines, the sorted crossings, the two end line
     * numbers and the yaw.
     */
    public SegmentResult computeSegments(AreaPathMissionConfig cfg, boolean hoverMode) {
        double yaw = cfg.getYawOffset();
        List coords = new ArrayList();
        List result = new ArrayList();
        List<IndexedPoint> pts = new ArrayList<>();
        int step = 0;
        int endStep = 0;
        int startStep = 0;

        if (cfg.getIndexedPoints().size() >= 3) {
            GeoPoint center = computeCentroid(cfg);
            if (center != null) {
                boolean verticalLine = (yaw == 90.0 || yaw == 270.0);
                boolean horizontalLine = (yaw == 0.0 || yaw == 180.0 || yaw == 360.0);
                double spacing = computeSpacing(cfg, center);
                // Unlike the other sweeps, yaw 0, 180 or 360 also use slope exactly 0 here.
                double slope = (verticalLine || horizontalLine) ? 0.0 : Math.tan(Math.toRadians(yaw));
                double intercept = !verticalLine ? (center.getLatitude() - slope * center.getLongitude()) : 0.0;

                double iter = 0.0;
                step = 1;
                cfg.setCurrentRoute(1);
                while (true) {
                    double delta = (Math.abs(iter) * step * spacing);
                    double b = intercept + delta;
                    double stepX = center.getLongitude() + delta;
                    List candidates = getIntersectionPoints(cfg, slope, b, stepX, iter);
                    // Hover mode records the line before knowing whether it hits, so each side's
                    // first empty line is kept as a border.
                    if (hoverMode) {
                        coords.add(new CaptureSegment(b, slope, stepX, (int) iter));
                    } else if (candidates.size() > 0) {
                        coords.add(new CaptureSegment(b, slope, stepX, (int) iter));
                    }
                    if (candidates.size() == 0) {
                        int used = (int) Math.abs(iter);
                        cfg.setCurrentRoute(cfg.getCurrentRoute() + (hoverMode ? used : used - 1));
                        if (step != 1) {
                            // End line numbers: without hover they are the last lines that hit,
                            // with hover the first ones that missed. Example: hits on 0 to 2 and
                            // on -1 give startStep 2 and endStep -1 without hover, or 3 and -2
                            // with it.
                            int start = hoverMode ? (int) iter : (int) (iter + 1.0);
                            endStep = start;
                            cfg.setPathSegments(sortByOrder(cfg, pts, startStep, start));
                            for (IndexedPoint pt : pts) {
                                result.add(pt.point);
                            }
                        } else {
                            step = -1;
                            startStep = hoverMode ? (int) iter : (int) (iter - 1.0);
                            iter = -1.0;
                            continue;
                        }
                    } else {
                        iter = step == 1 ? iter + 1.0 : iter - 1.0;
                        pts.addAll(candidates);
                        continue;
                    }
                    break;
                }
            }
        }
        return new SegmentResult(coords, result, startStep, endStep, yaw);
    }

    /**
     * Builds a facade route along the polyline. Each vertex is offset by the wall distance to the
     * chosen side, then each consecutive pair of offset points becomes one wall section through
     * buildFacadeRoute. The route counter and path segments are reset first and grow section by
     * section, so line numbers continue across sections. Fewer than two points return an empty
     * list.
     */
    public List computeFacadePoints(FacadeMissionConfig cfg) {
        cfg.setCurrentRoute(0);
        cfg.getPathSegments().clear();
        Map pointMap = cfg.getIndexedPoints();
        if (pointMap == null || pointMap.size() < 2) {
            return new ArrayList();
        }

        List result = new ArrayList();
        List offsetPoints = new ArrayList();
        // The side flag passed to computeBisectorOffset is true for the right acquisition
        // direction.
        boolean right = cfg.getDirection() == AcquisitionDirection.right;

        for (int i = 0; i < pointMap.size(); ++i) {
            if (i == 0) {
                offsetPoints.add(computeBisectorOffset(null, (GeoPoint) pointMap.get(i), (GeoPoint) pointMap.get(i + 1), cfg.getDistance(), right));
            } else if (i == pointMap.size() - 1) {
                offsetPoints.add(computeBisectorOffset((GeoPoint) pointMap.get(i - 1), (GeoPoint) pointMap.get(i), null, cfg.getDistance(), right));
            } else {
                offsetPoints.add(computeBisectorOffset((GeoPoint) pointMap.get(i - 1), (GeoPoint) pointMap.get(i), (GeoPoint) pointMap.get(i + 1), cfg.getDistance(), right));
            }
        }

        // The two-element list is reused; buildFacadeRoute only reads it during the call.
        List segment = new ArrayList();
        for (int i = 0; i < offsetPoints.size(); ++i) {
            if (i != offsetPoints.size() - 1) {
                segment.clear();
                segment.add((GeoPoint) offsetPoints.get(i));
                segment.add((GeoPoint) offsetPoints.get(i + 1));
                List built = buildFacadeRoute(cfg, segment);
                result.addAll(built);
            }
        }
        return result;
    }

    /**
     * Returns the sine of half the field of view, not an angle. Example: 83 gives sin 41.5 ≈
     * 0.663.
     */
    public double computeFovAngle() {
        CameraSpec cam = getCurrentSpec();
        return Math.sin(Math.toRadians(cam.fieldOfView / 2.0));
    }

    /**
     * Turns the facade path segments into waypoints. Each point's heading comes from the heading
     * stored on its GeoPoint, and a rotate action is added whenever it changes, as between wall
     * sections. Legs within one line get extra waypoints: every facade spacing with a photo in
     * hover mode, or every 500 with the capture action when a continuous-mode leg exceeds 500. A
     * non-empty list needs at least two points, since the first point reads its successor.
     */
    public void buildFacadeWaypoints(Activity activity, FacadeMissionConfig cfg) {
        cfg.getWaypoints().clear();
        float speed = cfg.getStartPitch();
        List buffer = new ArrayList();
        boolean hoverCapture = cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT;
        boolean parallel = cfg.getPathMode() == FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE;
        List pts = cfg.getPathSegments();
        int prevIndex = 0;

        for (int i = 0; i < pts.size(); ++i) {
            IndexedPoint curr = (IndexedPoint) pts.get(i);
            int currIndex = curr.point.getHeading();
            Waypoint2 waypoint = new Waypoint2();
            waypoint.position = new GeoPoint2(curr.point.getLatitude(), curr.point.getLongitude());
            waypoint.height = (float) curr.point.getAltitude();
            waypoint.speed = speed;
            waypoint.index = currIndex;

            // prevIndex holds the last heading rotated to; the first point rotates in its own
            // branch and sets it there.
            if (currIndex != prevIndex && i != 0) {
                waypoint.actions.add(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currIndex));
                prevIndex = currIndex;
            }

            if (i == 0) {
                IndexedPoint next = (IndexedPoint) pts.get(i + 1);
                waypoint.actions.add(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currIndex));
                waypoint.actions.add(createTakePhotoAction());
                // The capture action is added unless hover mode starts on a line that continues to
                // the next point.
                if (!hoverCapture || curr.index != next.index) {
                    waypoint.actions.add(createCaptureAction(cfg));
                }
                prevIndex = currIndex;
            } else if (i == pts.size() - 1) {
                IndexedPoint prev = (IndexedPoint) pts.get(i - 1);
                if (!hoverCapture && curr.index == prev.index) {
                    waypoint.actions.add(createStopAction());
                }
                waypoint.actions.add(createTakePhotoAction());
            } else {
                IndexedPoint prev = (IndexedPoint) pts.get(i - 1);
                IndexedPoint next = (IndexedPoint) pts.get(i + 1);
                if (curr.index == next.index && curr.index == prev.index) {
                    waypoint.actions.add(hoverCapture ? createTakePhotoAction() : createCaptureAction(cfg));
                } else if (curr.index == next.index && curr.index != prev.index) {
                    waypoint.actions.add(createTakePhotoAction());
                    if (!hoverCapture) {
                        waypoint.actions.add(createCaptureAction(cfg));
                    }
                } else if (curr.index != next.index && curr.index == prev.index) {
                    if (!hoverCapture) {
                        waypoint.actions.add(createStopAction());
                    }
                    waypoint.actions.add(createTakePhotoAction());
                } else {
                    waypoint.actions.add(createTakePhotoAction());
                }
            }

            // The point is numbered after its actions are set and its leg's extra points follow
            // it, so numbers match flight order.
            int number = cfg.getWaypoints().size() + 1;
            TileInfo tile = new TileInfo(waypoint, false, number);
            cfg.getWaypoints().put(getWaypointKey(activity, number), tile);

            if (i != pts.size() - 1) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                if (curr.index == next.index && (hoverCapture || !hoverCapture && DistanceUtils.geoDistance(curr.point, next.point) > 500.0F)) {
                    double interval = hoverCapture ? getFacadeSpacing(cfg) : 500.0;
                    buffer.add(hoverCapture ? createTakePhotoAction() : createCaptureAction(cfg));
                    // Parallel routes fly horizontal lines, so extras are interpolated in position
                    // at a fixed altitude; the other mode flies vertical columns, so extras change
                    // only altitude at curr's position.
                    if (parallel) {
                        forEachSegmentPoint(curr.point, next.point, interval,
                                (Function2<Double, Double, Void>) (lat, lon) -> addAreaWaypoint(curr, currIndex, speed, hoverCapture, cfg, activity, lat, lon));
                    } else {
                        forEachSpacedPoint(curr.point, interval, (float) curr.point.getAltitude(), (float) next.point.getAltitude(),
                                (Function3<Double, Double, Float, Void>) (lat, lon, alt) -> addFacadeWaypoint(currIndex, speed, hoverCapture, cfg, activity, lat, lon, alt));
                    }
                }
            }
        }
    }

    /**
     * Gap between consecutive shots along the track, using front overlap; the sensor axis is the
     * opposite of getCaptureInterval's choice.
     */
    public double computeCaptureSpacingPerpendicular(AreaPathMissionConfig cfg) {
        double width;
        if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
            width = getCurrentSpec().sensorHeight;
        } else {
            width = getCurrentSpec().sensorWidth;
        }
        double overlap = cfg.getFrontOverlap();
        double altitude = cfg.getAltitude();
        return computeOverlapDistance(width, overlap, altitude);
    }

    /**
     * Hands an edge's endpoints to the encoder; getIntersectionPoints reads the first three values
     * returned.
     */
    public final double[] encodeSegment(GeoPoint a, GeoPoint b) {
        double lat1 = a.getLatitude();
        double lon1 = a.getLongitude();
        double lat2 = b.getLatitude();
        double lon2 = b.getLongitude();
        return Encoder.nativeC1(HelperApp.getAppContext(), lat1, lon1, lat2, lon2);
    }

    /**
     * Returns six points tracing a square around center: one at radius in direction baseAngle,
     * four corners at radius·√2 on the 45-degree diagonals, and the baseAngle point again to close
     * the loop. Example: base 90 gives 90, then corners at 135, 225, 315 and 45, then 90.
     */
    public final List computeCircleCorners(GeoPoint center, int baseAngle, double radius) {
        List<GeoPoint> corners = new ArrayList();
        double diagonal = Math.sqrt(2.0 * radius * radius);

        for (int i = 0; i < 4; ++i) {
            int startAngle = baseAngle + i * 90;
            // 360 is kept rather than reduced to 0; offsetCoordinate sends both due west, so the
            // choice does not move the point.
            if (startAngle == 360) {
                startAngle = 360;
            } else {
                startAngle = startAngle % 360;
            }

            int endAngle = baseAngle + (i + 1) * 90;
            if (endAngle == 360) {
                endAngle = 360;
            } else {
                endAngle = endAngle % 360;
            }

            int diagAngle = startAngle + 45;
            if (diagAngle == 360) {
                diagAngle = 360;
            } else {
                diagAngle = diagAngle % 360;
            }

            if (i == 0) {
                corners.add(offsetCoordinate(center, startAngle, radius));
            }
            corners.add(offsetCoordinate(center, diagAngle, diagonal));
            if (i == 3) {
                corners.add(offsetCoordinate(center, endAngle, radius));
            }
        }
        return corners;
    }

    /**
     * Direction of the line through path point index, folded into 0 to 180 so both flight
     * directions along a line agree. It uses computeBearing toward the point from its neighbour on
     * the same line, and 0 for a lone point. Example: 250 folds to 70. buildCourseWaypoints stores
     * it as the yaw for that point.
     */
    public final double computeTurnAngle(int index, AreaPathMissionConfig cfg) {
        IndexedPoint prev = null;
        IndexedPoint curr = (IndexedPoint) cfg.getPathSegments().get(index);
        IndexedPoint next = null;

        if (index != 0) {
            prev = (IndexedPoint) cfg.getPathSegments().get(index - 1);
        }
        if (index != cfg.getPathSegments().size() - 1) {
            next = (IndexedPoint) cfg.getPathSegments().get(index + 1);
        }

        double turn = 0.0;
        if (index == 0) {
            turn = computeBearing(next.point, curr.point);
        } else if (index == cfg.getPathSegments().size() - 1) {
            turn = computeBearing(curr.point, prev.point);
        } else if (curr.index == prev.index) {
            turn = computeBearing(curr.point, prev.point);
        } else if (curr.index == next.index) {
            turn = computeBearing(next.point, curr.point);
        }

        if (turn > 180.0) {
            turn -= 180.0;
        }
        return turn;
    }

    /**
     * Builds one wall section between two offset points. Headings face the wall: the bearing from
     * a to b turned 90 toward the acquisition side and wrapped into −180 to 180. Parallel mode
     * makes horizontal lines at rising altitudes with one point per endpoint; the other mode makes
     * vertical columns from min to max altitude along the wall. Points are sorted from the LeftTop
     * start, appended to the config's path segments, and their positions returned.
     */
    public final List buildFacadeRoute(FacadeMissionConfig cfg, List endpoints) {
        List result = new ArrayList();
        if (endpoints.size() < 2) {
            return result;
        }

        Map rows = new HashMap();
        Map cols = new HashMap();
        List stack = new ArrayList();
        int currentRoute = cfg.getCurrentRoute();
        double maxDist = cfg.getMaxDistance();
        double minDist = cfg.getMinDistance();
        double minDiff = 0.0;

        GeoPoint a = (GeoPoint) endpoints.get(0);
        GeoPoint b = (GeoPoint) endpoints.get(1);
        int heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(a, b);
        if (cfg.getDirection() == AcquisitionDirection.right) {
            heading += 90;
        } else {
            heading -= 90;
        }
        if (heading > 180) {
            heading -= 360;
        } else if (heading < -180) {
            heading += 360;
        }

        int vertIndex = 0;
        if (cfg.getPathMode() == FacadeMissionConfig.FacadePathMode.PARALLEL_ROUTE) {
            double spacing = getFacadeCaptureDistance(cfg);
            while (true) {
                // Line altitudes start at min + spacing and grow by spacing while the next stays
                // below max; when even the first would reach max, a single line at the midpoint is
                // flown. Example: min 10, max 40 and spacing 8 give 18, 26 and 34.
                currentRoute++;
                if (minDiff == 0.0) {
                    minDiff = minDist + spacing;
                    if (!(minDiff < maxDist)) {
                        minDiff = (minDist + maxDist) / 2.0;
                    }
                } else {
                    minDiff += spacing;
                }
                Double currentDist = minDiff;
                // rows maps each altitude to its row number, rising from 0 at the lowest line, and
                // cols maps each point to its endpoint position.
                rows.put(currentDist, vertIndex++);

                for (int j = 0; j < endpoints.size(); ++j) {
                    GeoPoint latlon = new GeoPoint(((GeoPoint) endpoints.get(j)).getLatitude(), ((GeoPoint) endpoints.get(j)).getLongitude(), minDiff);
                    latlon.setHeading(heading);
                    IndexedPoint top = new IndexedPoint(latlon, currentRoute);
                    stack.add(top);
                    cols.put(top, j);
                }

                if (!(minDiff + spacing < maxDist)) {
                    break;
                }
            }
        } else {
            double spacing = getFacadeSpacing(cfg);
            rows.put(minDist, 0);
            rows.put(maxDist, 1);

            for (int j = 0; j < endpoints.size(); ++j) {
                if (j != endpoints.size() - 1) {
                    GeoPoint c = (GeoPoint) endpoints.get(j);
                    GeoPoint d = (GeoPoint) endpoints.get(j + 1);
                    double segmentLen = DistanceUtils.geoDistance(c, d);
                    // total is the number of gaps that fit the segment; an exact multiple drops
                    // one. Example: 25 with spacing 10 gives columns at 0, 12.5 and 25, while 20
                    // gives only 0 and 20. A segment shorter than spacing gives total 0 and just
                    // the start column, and a zero-length one gives total −1 and no columns.
                    int total = segmentLen % spacing == 0.0 ? (int) (segmentLen / spacing) - 1 : (int) (segmentLen / spacing);
                    double latStep = (d.getLatitude() - c.getLatitude()) / (double) total;
                    double lonStep = (d.getLongitude() - c.getLongitude()) / (double) total;

                    for (int k = 0; k <= total; ++k) {
                        currentRoute++;
                        GeoPoint top1;
                        GeoPoint top2;
                        // The ends are set directly rather than stepped to, so they match the wall
                        // ends exactly.
                        if (k == 0) {
                            top1 = new GeoPoint(c.getLatitude(), c.getLongitude(), minDist);
                            top2 = new GeoPoint(c.getLatitude(), c.getLongitude(), maxDist);
                        } else if (k == total) {
                            top1 = new GeoPoint(d.getLatitude(), d.getLongitude(), minDist);
                            top2 = new GeoPoint(d.getLatitude(), d.getLongitude(), maxDist);
                        } else {
                            top1 = new GeoPoint(c.getLatitude() + latStep * (double) k, c.getLongitude() + lonStep * (double) k, minDist);
                            top2 = new GeoPoint(c.getLatitude() + latStep * (double) k, c.getLongitude() + lonStep * (double) k, maxDist);
                        }
                        top1.setHeading(heading);
                        top2.setHeading(heading);
                        IndexedPoint top = new IndexedPoint(top1, currentRoute);
                        IndexedPoint bottom = new IndexedPoint(top2, currentRoute);
                        stack.add(top);
                        stack.add(bottom);
                        cols.put(top, k);
                        cols.put(bottom, k);
                    }
                }
            }
        }

        // Saves the advanced line counter so the next section numbers its lines after these.
        cfg.setCurrentRoute(currentRoute);
        sortFacadePoints(cfg, stack, cols, rows, StartPosition.LeftTop);
        for (Object point : stack) {
            IndexedPoint ip = (IndexedPoint) point;
            result.add(ip.point);
        }
        cfg.getPathSegments().addAll(stack);
        return result;
    }

    /**
     * Waypoint builder for course-following paths whose lines need not be parallel. For each point
     * the config's yaw is set to that point's line direction, so the axis tests in the hover
     * interpolation use it, and yaw is set to 0 at the end. The heading modes use computeHeading
     * or computePerpendicularAngle, which both update the heading history, so the loop must cover
     * every point in order.
     */
    public void buildCourseWaypoints(Activity activity, AreaPathMissionConfig cfg) {
        System.currentTimeMillis();
        cfg.getWaypoints().clear();
        if (cfg.getPathSegments().size() < 2) {
            return;
        }

        boolean hoverCapture = cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT;

        for (int i = 0; i < cfg.getPathSegments().size(); ++i) {
            cfg.setYawOffset(computeTurnAngle(i, cfg));
            int headingValue = -90;
            if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PARALLEL_TO_MAIN_PATH) {
                headingValue = computeHeading(i, cfg);
            } else if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
                headingValue = computePerpendicularAngle(i, cfg);
            }

            IndexedPoint curr = (IndexedPoint) cfg.getPathSegments().get(i);
            Waypoint2 waypoint = new Waypoint2();
            waypoint.position = curr.toPosition();
            waypoint.height = (float) cfg.getAltitude();
            waypoint.speed = cfg.getStartPitch();

            if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PARALLEL_TO_MAIN_PATH ||
                    cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
                waypoint.index = headingValue;
            }

            int number = cfg.getWaypoints().size() + 1;
            TileInfo tile = new TileInfo(waypoint, false, number);
            cfg.getWaypoints().put(getWaypointKey(activity, number), tile);

            if (i == 0) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                    waypoint.index = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
                }
                if (!hoverCapture && curr.index == next.index) {
                    waypoint.addAction(createTakePhotoAction());
                    waypoint.addAction(createCaptureAction(cfg));
                } else {
                    waypoint.addAction(createTakePhotoAction());
                }
            } else if (i == cfg.getPathSegments().size() - 1) {
                IndexedPoint prev = (IndexedPoint) cfg.getPathSegments().get(i - 1);
                if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                    waypoint.index = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
                }
                if (!hoverCapture && curr.index == prev.index) {
                    waypoint.addAction(createStopAction());
                }
                waypoint.addAction(createTakePhotoAction());
            } else {
                IndexedPoint prev = (IndexedPoint) cfg.getPathSegments().get(i - 1);
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                int prevHeading = (int) WaypointMissionExecutor.getInstance().bearingBetween(prev.point, curr.point);
                int currHeading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);

                if (curr.index == next.index && curr.index == prev.index) {
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = currHeading;
                    }
                    if (hoverCapture) {
                        waypoint.addAction(createTakePhotoAction());
                    }
                } else if (curr.index == next.index && curr.index != prev.index) {
                    // When the previous leg is 0.5 or shorter, index takes the new line's bearing
                    // instead of the previous leg's.
                    double dist = DistanceUtils.geoDistance(prev.point, curr.point);
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        if (dist > 0.5) {
                            waypoint.index = prevHeading;
                        } else {
                            waypoint.index = currHeading;
                        }
                        waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currHeading));
                    }
                    waypoint.addAction(createTakePhotoAction());
                    if (!hoverCapture) {
                        waypoint.addAction(createCaptureAction(cfg));
                    }
                } else if (curr.index != next.index && curr.index == prev.index) {
                    if (!hoverCapture) {
                        waypoint.addAction(createStopAction());
                    }
                    waypoint.addAction(createTakePhotoAction());
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = prevHeading;
                        // The rotate toward the next leg is skipped when that leg is 0.5 or
                        // shorter.
                        double dist = DistanceUtils.geoDistance(curr.point, next.point);
                        if (dist > 0.5) {
                            waypoint.addAction(new WaypointActionEntry(RainbowWaypointActionType.ROTATE_AIRCRAFT, currHeading));
                        }
                    }
                } else {
                    if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                        waypoint.index = currHeading;
                    }
                    waypoint.addAction(createTakePhotoAction());
                }
            }

            if (hoverCapture && i != cfg.getPathSegments().size() - 1) {
                IndexedPoint next = (IndexedPoint) cfg.getPathSegments().get(i + 1);
                if (curr.index == next.index) {
                    int heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(curr.point, next.point);
                    double interval = getCaptureInterval(cfg);
                    double dist = DistanceUtils.distance(curr.toLatLng(), next.toLatLng());
                    double yaw = cfg.getYawOffset();
                    // Same interior spacing as buildGridWaypoints; inserted points keep the leg
                    // bearing in course-aligned mode and the point's computed heading otherwise.
                    int count = dist > interval ? (int) Math.ceil(dist / interval) : 0;

                    if (count > 0) {
                        double spacing = dist / count;
                        for (int step = 1; step < count; ++step) {
                            double latSign = curr.point.getLatitude() < next.point.getLatitude() ? 1.0 : -1.0;
                            double lonSign = curr.point.getLongitude() < next.point.getLongitude() ? 1.0 : -1.0;
                            if (yaw == 90.0 || yaw == 270.0) lonSign = 0.0;
                            if (yaw == 0.0 || yaw == 180.0 || yaw == 360.0) latSign = 0.0;
                            double deltaLat = latSign * spacing * step / dist * Math.abs(curr.point.getLatitude() - next.point.getLatitude());
                            double newLat = curr.point.getLatitude() + deltaLat;
                            double deltaLon = lonSign * spacing * step / dist * Math.abs(curr.point.getLongitude() - next.point.getLongitude());
                            double newLon = curr.point.getLongitude() + deltaLon;

                            if (DistanceUtils.distance(curr.toLatLng(), new LatLng(newLat, newLon)) < dist) {
                                Waypoint2 segment = new Waypoint2();
                                segment.position = new GeoPoint2(newLat, newLon);
                                segment.speed = cfg.getStartPitch();
                                if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.COURSE_ALIGNED) {
                                    segment.index = heading;
                                } else {
                                    segment.index = headingValue;
                                }
                                segment.height = (float) cfg.getAltitude();
                                segment.addAction(createTakePhotoAction());
                                int segNumber = cfg.getWaypoints().size() + 1;
                                cfg.getWaypoints().put(getWaypointKey(activity, segNumber), new TileInfo(segment, false, segNumber));
                            }
                        }
                    }
                }
            }
        }
        cfg.setYawOffset(0.0);
    }

    /**
     * Sorts points in place with compareByPathOrder and returns the same list; angleIndex and
     * altIndex are the highest and lowest swept line numbers.
     */
    public final List sortByOrder(AreaPathMissionConfig cfg, List points, int angleIndex, int altIndex) {
        Collections.sort(points, (a, b) -> {
            IndexedPoint pa = (IndexedPoint) a;
            IndexedPoint pb = (IndexedPoint) b;
            return compareByPathOrder(cfg, angleIndex, altIndex, pa, pb);
        });
        return points;
    }

    /**
     * Builds an orbit layout along a corridor whose vertices run down one side and back up the
     * other. Vertices i and i + 1 pair with their mirror vertices to form quadrilaterals, each
     * laid out by computeWaypointLayout, and the pieces are chained so each starts from the end
     * nearer the previous one. The original vertices are put back and the collected headings
     * replace the area points.
     */
    public List computeCoursePoints(LinearOrbitObliqueConfig cfg) {
        Map points = cfg.getIndexedPoints();
        int size = points.size();
        List<Map<Integer, GeoPoint>> sections = new LinkedList();
        List<Double> lengths = new LinkedList();
        int i = 0;
        while (true) {
            // Example: 6 vertices give quads {0, 1, 4, 5} and {1, 2, 3, 4}; the loop stops at i =
            // 2, which is size / 2 − 1.
            if (i >= size / 2 - 1) break;
            Map<Integer, GeoPoint> section = new LinkedHashMap();
            section.put(0, (GeoPoint) points.get(i));
            section.put(1, (GeoPoint) points.get(i + 1));
            section.put(2, (GeoPoint) points.get(size - 1 - i - 1));
            section.put(3, (GeoPoint) points.get(size - 1 - i));
            double len = computeBearing(section.get(0), section.get(1));
            lengths.add(len);
            sections.add(section);
            i++;
        }

        List<List<GeoPoint>> paths = new LinkedList();
        List<List<Integer>> angles = new LinkedList();
        for (int k = 0; k < sections.size(); k++) {
            // Area points are cleared before each quad so the headings collected belong to that
            // quad alone.
            cfg.getAreaPoints().clear();
            cfg.setIndexedPoints(sections.get(k));
            cfg.setCurrentRoute(0);
            List<GeoPoint> path = computeWaypointLayout(cfg);
            paths.add(path);
            List indices = new ArrayList();
            indices.addAll(cfg.getAreaPoints());
            angles.add(indices);
        }
        cfg.setCurrentRoute(0);
        cfg.setIndexedPoints(points);

        List ordered = new LinkedList();
        List orderedIndices = new LinkedList();
        for (int k = 0; k < paths.size(); k++) {
            List<GeoPoint> path = paths.get(k);
            List indices = angles.get(k);
            if (ordered.size() == 0) {
                ordered.addAll(path);
                orderedIndices.addAll(indices);
            } else if (path.size() != 0) {
                GeoPoint last = (GeoPoint) ordered.get(ordered.size() - 1);
                GeoPoint first = path.get(0);
                GeoPoint end = path.get(path.size() - 1);
                double toFirst = DistanceUtils.distance(new LatLng(last.getLatitude(), last.getLongitude()), new LatLng(first.getLatitude(), first.getLongitude()));
                double toEnd = DistanceUtils.distance(new LatLng(last.getLatitude(), last.getLongitude()), new LatLng(end.getLatitude(), end.getLongitude()));
                // A path whose end lies closer to the last point so far is reversed together with
                // its headings, keeping heading i matched to point i.
                if (toFirst > toEnd) {
                    Collections.reverse(path);
                    Collections.reverse(indices);
                }
                ordered.addAll(path);
                orderedIndices.addAll(indices);
            }
        }
        cfg.setAreaPoints(orderedIndices);
        return ordered;
    }

    /**
     * Offset between sweep lines in degree units; the distance itself is getEstimatedTime's value.
     * Vertical lines shift in longitude, so the distance is scaled by the longitude factor at
     * start's latitude. Slanted lines shift their intercept in latitude, and a vertical shift of d
     * / |cos yaw| keeps them d apart. Example: yaw 60 doubles the shift, and a yaw near but not
     * exactly 90 makes it very large.
     */
    public final double computeSpacing(AreaPathMissionConfig cfg, GeoPoint start) {
        double yaw = cfg.getYawOffset();
        double base = cfg.getEstimatedTime();
        double yawFactor = 360.0 / (Math.cos(start.getLatitude() * Math.PI / 180.0) * 4.003017359204114E07);
        if (yaw == 90.0 || yaw == 270.0) {
            return base * yawFactor;
        } else {
            double inverse = Math.abs(Math.cos(Math.toRadians(yaw)));
            return (base / inverse) * 8.993216059187306e-06;
        }
    }

    /**
     * Recomputes each pass's zigzag; computeZigzagPoints also resets each pass's path segments and
     * route count, which buildAllRoutes then reads.
     */
    public void rebuildPaths(MultiPassMissionConfig cfg) {
        cfg.getPointLists().clear();
        for (Object obj : cfg.getPassConfigs()) {
            AreaPathMissionConfig pc = (AreaPathMissionConfig) obj;
            List points = computeZigzagPoints(pc);
            cfg.addPointList(points);
        }
    }

    public Map getModelRanges() {
        return this.modelRanges;
    }

    /**
     * Returns modelRanges under a typed view; its entries are the AircraftInfo objects the init
     * methods put.
     */
    public Map<String, AircraftInfo> getAircraftInfoMap() {
        return this.modelRanges;
    }

    /**
     * Builds waypoints for every pass from the path segments already stored on it, so rebuildPaths
     * must have run first.
     */
    public void buildAllRoutes(Activity activity, MultiPassMissionConfig cfg) {
        for (int i = 0; i < cfg.getPassConfigs().size(); ++i) {
            AreaPathMissionConfig pass = cfg.getPassConfigByIndex(i);
            buildWaypoints(activity, pass);
        }
    }

    public final GeoPoint computeCentroid(AreaPathMissionConfig cfg) {
        GeoPoint p1 = (GeoPoint) cfg.getIndexedPoints().get(0);
        GeoPoint p2 = (GeoPoint) cfg.getIndexedPoints().get(1);
        if (p1 != null && p2 != null) {
            double midLat = (p1.getLatitude() + p2.getLatitude()) / 2.0;
            double midLon = (p1.getLongitude() + p2.getLongitude()) / 2.0;
            // Equal coordinates are copied directly instead of averaged.
            double lat = (p1.getLatitude() == p2.getLatitude()) ? p1.getLatitude() : midLat;
            double lon = (p1.getLongitude() == p2.getLongitude()) ? p1.getLongitude() : midLon;
            return new GeoPoint(lat, lon);
        }
        return p1;
    }

    /**
     * Lays out orbit points at the crossings of two perpendicular sweeps. The rotated sweep runs
     * first and the original second, so the config's path segments end up holding the original
     * sweep's points. Crossings are sorted in flight order, those too far from their line's swept
     * ends are removed, and each kept crossing gets a ring of points at the horizontal distance
     * whose headings toward the crossing are appended to the area points.
     */
    public List computeWaypointLayout(AreaWaypointMissionConfig cfg) {
        double originalYaw = cfg.getYawOffset();
        cfg.setYawOffset((90.0 + originalYaw) % 360.0);
        SegmentResult rotated = computeSegments(cfg, false);
        cfg.setYawOffset(originalYaw);
        SegmentResult base = computeSegments(cfg, false);

        // Each crossing carries its original-sweep line number, so the sort and the distance
        // filter group it with that line.
        List<IndexedPoint> ordered = sortByOrder(cfg, buildCandidatePoints(base, rotated), base.startIndex, base.endIndex);
        Map indexToPoint = new HashMap();
        for (Object segmentObj : cfg.getPathSegments()) {
            IndexedPoint segment = (IndexedPoint) segmentObj;
            List points = (List) indexToPoint.get(segment.index);
            if (points == null) {
                points = new ArrayList();
            }
            points.add(segment.point);
            indexToPoint.put(segment.index, points);
        }

        // drop grid crossings that lie too far from the flown lines
        for (int i = ordered.size() - 1; i >= 0; --i) {
            IndexedPoint pt = (IndexedPoint) ordered.get(i);
            List reference = (List) indexToPoint.get(pt.index);
            if (reference != null && reference.size() != 0) {
                // A line with one swept point checks the distance to that point; otherwise a
                // crossing outside every pair's box checks the nearer of the line's first and last
                // point.
                if (reference.size() == 1) {
                    double dist = DistanceUtils.distance(
                            new LatLng(pt.point.getLatitude(), pt.point.getLongitude()),
                            new LatLng(((GeoPoint) reference.get(0)).getLatitude(), ((GeoPoint) reference.get(0)).getLongitude()));
                    if (dist > computeMaxGap(cfg)) {
                        ordered.remove(i);
                    }
                } else if (!isPointInAnyBounds(pt.point, reference)) {
                    double dist = minDistance(pt.point, (GeoPoint) reference.get(0), (GeoPoint) reference.get(reference.size() - 1));
                    if (dist > computeMaxGap(cfg)) {
                        ordered.remove(i);
                    }
                }
            }
        }
        cfg.setPathSegments(ordered);

        List result = new ArrayList();
        double distance = cfg.getHorizontalDistance();
        List indices = new ArrayList();

        for (int i = 0; i < ordered.size(); ++i) {
            IndexedPoint center = (IndexedPoint) ordered.get(i);
            // The step is 360 / segmentCount in integer division, so segmentCount must not be 0.
            // Example: 7 segments give a step of 51, and since the ring loops while i < 360 / 51 ≈
            // 7.06, 8 points.
            List circle = generateCircle(center.point, 90.0, 360 / cfg.getSegmentCount(), distance);
            result.addAll(circle);
            for (int j = 0; j < circle.size(); ++j) {
                int heading = (int) WaypointMissionExecutor.getInstance().bearingBetween((GeoPoint) circle.get(j), center.point);
                indices.add(heading);
            }
        }
        cfg.getAreaPoints().addAll(indices);
        return result;
    }

    /**
     * Angle in degrees that a footprint of computeSpacingWidth spans on a circle of the radius: 2
     * × asin(width / (2 × radius)). Example: width 4.16 and radius 30 give 2 × 3.97 ≈ 7.95. A
     * width above twice the radius gives NaN.
     */
    public double computeFovRadius(SurroundMissionConfig cfg) {
        double sensor = computeSpacingWidth(cfg);
        double radius = cfg.getRadius();
        double angle = sensor / (radius * 2.0);
        angle = Math.asin(angle);
        angle = Math.toDegrees(angle);
        return angle * 2.0;
    }

    /**
     * In hover mode each given point becomes one waypoint whose heading is the area point at the
     * same position, so points and area points must line up as computeWaypointLayout produces
     * them. Otherwise each path-segment crossing gets a square loop from computeCircleCorners
     * flown with addPhotoWaypoints.
     */
    public void buildHoverWaypoints(Activity activity, AreaWaypointMissionConfig cfg, List points) {
        cfg.getWaypoints().clear();
        if (cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
            for (int i = 0; i < points.size(); ++i) {
                GeoPoint point = (GeoPoint) points.get(i);
                Waypoint2 waypoint = new Waypoint2();
                waypoint.position = new GeoPoint2(point.getLatitude(), point.getLongitude());
                waypoint.speed = cfg.getStartPitch();
                waypoint.index = (Integer) cfg.getAreaPoints().get(i);
                waypoint.height = (float) cfg.getAltitude();
                waypoint.addAction(createTakePhotoAction());
                int number = cfg.getWaypoints().size() + 1;
                TileInfo tile = new TileInfo(waypoint, false, number);
                cfg.getWaypoints().put(getWaypointKey(activity, number), tile);
            }
        } else {
            for (Object segmentObj : cfg.getPathSegments()) {
                IndexedPoint indexed = (IndexedPoint) segmentObj;
                List circle = computeCircleCorners(indexed.point, 90, cfg.getHorizontalDistance());
                addPhotoWaypoints(activity, cfg, circle, indexed.point, cfg.getAltitude(), cfg.getHorizontalDistance());
            }
        }
    }

    /**
     * The photo's footprint width (sensor width / focal length × the distance, radius − spacing),
     * capped at twice the spacing. Example: sensor width 6.16, focal length 24, radius 30,
     * spacing 10. 6.16 / 24 × 20 ≈ 5.13, which is below the cap of 20. The factor is 0.9 since
     * 20 > 5. Multiplying by 3 and by (1 − 0.7) gives about 4.16.
     */
    public double computeSpacingWidth(SurroundMissionConfig cfg) {
        CameraSpec cam = getCurrentSpec();
        double imageWidth = cam.sensorWidth;
        double radius = cfg.getRadius();
        double spacing = cfg.getSpacing();
        double calc = imageWidth / cam.getFocalLength() * (radius - spacing);
        double maxVal = spacing * 2.0;
        if (calc > maxVal) {
            calc = maxVal;
        }
        double factor = (radius - spacing) > 5.0 ? 0.9 : 0.5;
        double width = radius / spacing;
        return width * (calc * factor) * (1.0 - cfg.getSideOverlap());
    }

    /**
     * Crosses every line of one sweep with every line of the other through the encoder, tagging
     * each crossing with the base line number; pairs that give no point are skipped, so at most
     * base lines × child lines results.
     */
    public final List buildCandidatePoints(SegmentResult baseSeg, SegmentResult childSeg) {
        List result = new ArrayList();
        for (Object coordObj : childSeg.coords) {
            CaptureSegment child = (CaptureSegment) coordObj;
            for (Object baseObj : baseSeg.coords) {
                CaptureSegment base = (CaptureSegment) baseObj;
                double yaw1 = baseSeg.angle;
                double yaw2 = childSeg.angle;
                GeoPoint target = encodeOffsetPoint(
                        base.slope,
                        base.intercept,
                        base.lngValue,
                        yaw1,
                        child.slope,
                        child.intercept,
                        child.lngValue,
                        yaw2
                );
                if (target != null) {
                    result.add(new IndexedPoint(target, base.step));
                }
            }
        }
        return result;
    }

    /**
     * Vertical gap between orbit rings: sensor height footprint with front overlap at radius −
     * spacing, the same distance computeSpacingWidth uses.
     */
    public double computeCaptureSpacing(SurroundMissionConfig cfg) {
        CameraSpec cam = getCurrentSpec();
        double imageHeight = cam.sensorHeight;
        double overlap = cfg.getFrontOverlap();
        double altitude = cfg.getRadius() - cfg.getSpacing();
        return computeOverlapDistance(imageHeight, overlap, altitude);
    }

    /**
     * Adds a loop of waypoints facing center. The first point photographs and starts continuous
     * capture, the last stops it, both with radius 0, and the points between get a corner radius,
     * one less on non-V5 builds. With one point only the start actions are added.
     */
    public final void addPhotoWaypoints(Activity activity, AreaPathMissionConfig cfg, List points, GeoPoint center, double altitude, double radius) {
        for (int i = 0; i < points.size(); ++i) {
            Waypoint2 waypoint = new Waypoint2();
            GeoPoint point = (GeoPoint) points.get(i);
            waypoint.position = new GeoPoint2(point.getLatitude(), point.getLongitude());
            waypoint.height = (float) altitude;
            waypoint.speed = cfg.getStartPitch();
            waypoint.index = (int) WaypointMissionExecutor.getInstance().bearingBetween(point, center);

            if (i == 0) {
                waypoint.radius = 0.0F;
                waypoint.addAction(createTakePhotoAction());
                waypoint.addAction(createCaptureAction(cfg));
            } else if (i == points.size() - 1) {
                waypoint.radius = 0.0F;
                waypoint.addAction(createStopAction());
            } else {
                waypoint.radius = (float) (!RainbowApp.isV5Build() ? radius - 1.0 : radius);
            }

            int number = cfg.getWaypoints().size() + 1;
            TileInfo tile = new TileInfo(waypoint, false, number);
            cfg.getWaypoints().put(getWaypointKey(activity, number), tile);
        }
    }

    /**
     * Calls action for the interior altitudes between startValue and endValue at center, in steps
     * no larger than step. Example: 10 to 40 with step 8: 30 / 8 = 3.75 rounds up to 4 parts of
     * 7.5, giving 17.5, 25 and 32.5. Equal values give no calls.
     */
    public final void forEachSpacedPoint(GeoPoint center, double step, float startValue, float endValue, Function3 action) {
        float delta = endValue - startValue;
        double distance = Math.abs(delta);
        double segments = distance / step;
        int count = (int) (distance % step != 0.0 ? segments + 1.0 : segments);
        double interval = delta / count;
        for (int i = 1; i < count; i++) {
            action.invoke(center.getLatitude(), center.getLongitude(), (float) (startValue + i * interval));
        }
    }

    /**
     * Ring of orbit points around the area centre: the step angle comes from computeFovRadius, the
     * start angle from getRepeatCount, and the distance is the radius.
     */
    public List computeOrbitPoints(SurroundMissionConfig cfg) {
        double radius = cfg.getRadius();
        double fov = computeFovRadius(cfg);
        double repeat = cfg.getRepeatCount();
        return generateCircle(cfg.getArea(), repeat, fov, radius);
    }

    /**
     * Inserts evenly spaced points strictly between from and to when both are on the same line;
     * legs between lines give an empty list. The count is dist / segLen rounded up, so no gap
     * exceeds segLen. Example: 25 with segLen 10 gives 3 parts and points at about 8.33 and 16.67,
     * and a leg no longer than segLen gives none. The heading follows the shooting angle as in
     * buildWaypoints.
     */
    public final List splitSegment(IndexedPoint from, IndexedPoint to, double segLen, AreaPathMissionConfig cfg) {
        List result = new ArrayList();
        if (from.index == to.index) {
            int heading = 0;
            if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PARALLEL_TO_MAIN_PATH) {
                heading = computeParallelAngle(cfg);
            } else if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
                heading = invertAngle((int) cfg.getYawOffset());
            } else {
                heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(from.point, to.point);
            }

            double dist = DistanceUtils.distance(from.toLatLng(), to.toLatLng());
            double yaw = cfg.getYawOffset();
            int count = dist > segLen ? (int) Math.ceil(dist / segLen) : 0;

            if (count > 0) {
                double spacing = dist / count;
                for (int i = 1; i < count; i++) {
                    double latSign = from.point.getLatitude() < to.point.getLatitude() ? 1.0 : -1.0;
                    double lonSign = from.point.getLongitude() < to.point.getLongitude() ? 1.0 : -1.0;
                    if (yaw == 90.0 || yaw == 270.0) lonSign = 0.0;
                    if (yaw == 0.0 || yaw == 180.0 || yaw == 360.0) latSign = 0.0;
                    double deltaLat = latSign * spacing * i / dist * Math.abs(from.point.getLatitude() - to.point.getLatitude());
                    double newLat = from.point.getLatitude() + deltaLat;
                    double deltaLon = lonSign * spacing * i / dist * Math.abs(from.point.getLongitude() - to.point.getLongitude());
                    double newLon = from.point.getLongitude() + deltaLon;

                    if (DistanceUtils.distance(from.toLatLng(), new LatLng(newLat, newLon)) < dist) {
                        Waypoint2 segment = new Waypoint2();
                        segment.position = new GeoPoint2(newLat, newLon);
                        segment.speed = cfg.getStartPitch();
                        segment.index = heading;
                        segment.height = (float) cfg.getAltitude();
                        result.add(segment);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Stacks orbit rings from the lower bound given by getSpeed upward by computeCaptureSpacing
     * and records the ring count as the current route. The do-while flies at least one ring, and
     * step must be positive for it to end. Example: lower 10, max 40 and step 8 give 18, 26 and
     * 34, three rings. Hover mode places one waypoint per given point facing the area; otherwise
     * each ring is a square loop from computeCircleCorners with getRepeatCount as base angle.
     */
    public void buildSweepWaypoints(Activity activity, SurroundMissionConfig cfg, List points) {
        cfg.getWaypoints().clear();
        double maxAlt = cfg.getMaxAltitude();
        double minAlt = cfg.getSpeed();
        double step = computeCaptureSpacing(cfg);
        double current = 0.0;
        int routeCount = 0;

        do {
            ++routeCount;
            if (current == 0.0) {
                current = minAlt + step;
                if (!(current < maxAlt)) {
                    current = (minAlt + maxAlt) / 2.0;
                }
            } else {
                current += step;
            }

            if (cfg.getCaptureMode() == AreaPathMissionConfig.CaptureMode.HOVER_CAPTURE_AT_POINT) {
                for (Object pointObj : points) {
                    GeoPoint point = (GeoPoint) pointObj;
                    Waypoint2 waypoint = new Waypoint2();
                    waypoint.position = new GeoPoint2(point.getLatitude(), point.getLongitude());
                    waypoint.height = (float) current;
                    waypoint.speed = cfg.getStartPitch();
                    waypoint.index = (int) WaypointMissionExecutor.getInstance().bearingBetween(point, cfg.getArea());
                    waypoint.addAction(createTakePhotoAction());
                    int number = cfg.getWaypoints().size() + 1;
                    TileInfo tile = new TileInfo(waypoint, false, number);
                    cfg.getWaypoints().put(getWaypointKey(activity, number), tile);
                }
            } else {
                List circle = computeCircleCorners(cfg.getArea(), cfg.getRepeatCount(), cfg.getRadius());
                addPhotoWaypoints(activity, cfg, circle, cfg.getArea(), current, cfg.getRadius());
            }
        } while (current + step < maxAlt);

        cfg.setCurrentRoute(routeCount);
    }

    /**
     * Like splitSegment but for two existing waypoints and with no same-line check. Inserted
     * waypoints copy speed and height from the from waypoint and are numbered from index upward,
     * counting only points actually added.
     */
    public List splitSegmentWaypoints(TileInfo from, TileInfo to, int index, double segLen, AreaPathMissionConfig cfg) {
        List result = new ArrayList();
        int heading = 0;
        if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PARALLEL_TO_MAIN_PATH) {
            heading = computeParallelAngle(cfg);
        } else if (cfg.getShootingAngle() == AreaPathMissionConfig.ShootingAngle.PERPENDICULAR_TO_COURSE) {
            heading = invertAngle((int) cfg.getYawOffset());
        } else {
            heading = (int) WaypointMissionExecutor.getInstance().bearingBetween(from.getPoint(), to.getPoint());
        }

        double dist = DistanceUtils.geoDistance(from.getPoint(), to.getPoint());
        double yaw = cfg.getYawOffset();
        int count = dist > segLen ? (int) Math.ceil(dist / segLen) : 0;

        if (count > 0) {
            double spacing = dist / count;
            for (int i = 1; i < count; i++) {
                double latSign = from.getPoint().getLatitude() < to.getPoint().getLatitude() ? 1.0 : -1.0;
                double lonSign = from.getPoint().getLongitude() < to.getPoint().getLongitude() ? 1.0 : -1.0;
                if (yaw == 90.0 || yaw == 270.0) lonSign = 0.0;
                if (yaw == 0.0 || yaw == 180.0 || yaw == 360.0) latSign = 0.0;
                double deltaLat = latSign * spacing * i / dist * Math.abs(from.getPoint().getLatitude() - to.getPoint().getLatitude());
                double newLat = from.getPoint().getLatitude() + deltaLat;
                double deltaLon = lonSign * spacing * i / dist * Math.abs(from.getPoint().getLongitude() - to.getPoint().getLongitude());
                double newLon = from.getPoint().getLongitude() + deltaLon;

                if (DistanceUtils.geoDistance(from.getPoint(), new GeoPoint(newLat, newLon)) < dist) {
                    Waypoint2 segment = new Waypoint2();
                    segment.position = new GeoPoint2(newLat, newLon);
                    segment.speed = from.getWaypoint().speed;
                    segment.index = heading;
                    segment.height = from.getWaypoint().height;
                    result.add(new TileInfo(segment, false, index));
                    index++;
                }
            }
        }
        return result;
    }

    /**
     * Moves the first and last point of each line outward along the line by tan(90 − |pitch|) ×
     * altitude. Example: pitch −60 at altitude 100 gives tan 30 × 100 ≈ 57.7, and pitch −90 gives
     * 0, no move. Points are changed in place and the same list is returned.
     */
    public final List adjustEdgeHeadings(AreaPathMissionConfig cfg, List points) {
        double shiftDist = Math.tan(Math.toRadians(90.0F - Math.abs(cfg.getStartPitch()))) * cfg.getAltitude();

        for (int i = 0; i < points.size(); ++i) {
            IndexedPoint curr = (IndexedPoint) points.get(i);
            IndexedPoint prev = null;
            IndexedPoint next = null;
            if (i > 0) {
                prev = (IndexedPoint) points.get(i - 1);
            }
            if (i < points.size() - 1) {
                next = (IndexedPoint) points.get(i + 1);
            }

            // move the first and last point of each line outward
            if (i != 0 && (prev == null || prev.index == curr.index) || (next == null || next.index != curr.index)) {
                // A line end has its predecessor on the same line and is either the last point or
                // followed by another line; it moves further along prev to curr. Points inside a
                // line and lone points match neither case and stay put.
                if (prev != null && prev.index == curr.index && (i == points.size() - 1 || next != null && next.index != curr.index)) {
                    double heading = computeBearingDegrees(prev.point, curr.point);
                    curr.point = shiftPointByBearing(curr.point, heading, shiftDist);
                }
            } else {
                // Reached only when the point starts its line and next is on the same line, so it
                // moves away from next.
                double heading = computeBearingDegrees(next.point, curr.point);
                curr.point = shiftPointByBearing(curr.point, heading, shiftDist);
            }
        }
        return points;
    }

    /**
     * Calls action for the interior points between a and b, dividing the distance into the fewest
     * equal parts no longer than step and interpolating latitude and longitude linearly.
     * Coincident points give no calls.
     */
    public final void forEachSegmentPoint(GeoPoint a, GeoPoint b, double step, Function2 action) {
        double dist = DistanceUtils.geoDistance(a, b);
        double segments = dist / step;
        int count = (int) (dist % step != 0.0 ? segments + 1.0 : segments);
        double deltaLat = (b.getLatitude() - a.getLatitude()) / count;
        double deltaLon = (b.getLongitude() - a.getLongitude()) / count;

        for (int i = 1; i < count; i++) {
            double newLat = a.getLatitude() + deltaLat * i;
            double newLon = a.getLongitude() + deltaLon * i;
            action.invoke(newLat, newLon);
        }
    }

    /**
     * Returns null for a key not in the model set loaded at construction.
     */
    public CameraSpec getSpec(String key) {
        return (CameraSpec) this.modelSpecs.get(key);
    }

    /**
     * Spec set for non-V5 builds, keyed by display name with the same name stored in each spec. It
     * includes the fallback key getCurrentSpec starts from.
     */
    public final void initLegacyModelSpecs() {
        this.modelSpecs.put(getModelKey(RainbowModel.DJI_AIR_2S), new CameraSpec(
                getModelKey(RainbowModel.DJI_AIR_2S),
                12.8, 9.6, true, 22.0, 2.0, 60.0, 88.0, 5472));
        this.modelSpecs.put(getModelKey(RainbowModel.DJI_MINI_2), new CameraSpec(
                getModelKey(RainbowModel.DJI_MINI_2),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 83.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.DJI_MINI_SE), new CameraSpec(
                getModelKey(RainbowModel.DJI_MINI_SE),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 83.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_MINI), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_MINI),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 83.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_AIR_2), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_AIR_2),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 84.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_AIR), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_AIR),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 85.0, 4056));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_PRO), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_PRO),
                6.16, 4.62, true, 26.0, 2.0, 60.0, 78.8, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_2), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_2),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 83.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_2_PRO), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_2_PRO),
                13.2, 8.8, true, 28.0, 2.0, 60.0, 85.0, 5072));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_2_ZOOM), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_2_ZOOM),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 85.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_2_ENTERPRISE), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_2_ENTERPRISE),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 83.0, 4000));
    }

    /**
     * Same direction scheme and conversion as offsetPointByBearing (0 west, 90 south, 180 east,
     * 270 north); the circle and square generators call this form.
     */
    public final GeoPoint offsetCoordinate(GeoPoint center, double angle, double distance) {
        double lonFactor = 360.0 / (4.003017359204114E07 * Math.cos(center.getLatitude() * Math.PI / 180.0));
        double lonSign = (angle >= 0.0 && angle <= 90.0) || (angle >= 270.0 && angle <= 360.0) ? -1.0 : 1.0;
        double latSign = (angle >= 0.0 && angle <= 180.0) ? -1.0 : 1.0;

        if (angle == 90.0 || angle == 270.0) lonSign = 0.0;
        if (angle == 0.0 || angle == 180.0 || angle == 360.0) latSign = 0.0;
        if (angle >= 0.0 && angle <= 180.0) {
            angle = Math.abs(90.0 - angle);
        } else if (angle > 180.0 && angle <= 360.0) {
            angle = Math.abs(270.0 - angle);
        }

        double newLon = center.getLongitude() + lonSign * Math.sin(Math.toRadians(angle)) * distance * lonFactor;
        double latFactor = 8.993216059187306e-06;
        double newLat = center.getLatitude() + latSign * Math.cos(Math.toRadians(angle)) * distance * latFactor;
        return new GeoPoint(newLat, newLon);
    }

    /**
     * Spec set for V5 builds; it also contains getCurrentSpec's fallback key, so that lookup finds
     * a spec under either build.
     */
    public final void initNewModelSpecs() {
        this.modelSpecs.put(getModelKey(RainbowModel.MAVIC_MINI), new CameraSpec(
                getModelKey(RainbowModel.MAVIC_MINI),
                6.16, 4.62, true, 24.0, 2.0, 60.0, 83.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.DJI_MINI_3), new CameraSpec(
                getModelKey(RainbowModel.DJI_MINI_3),
                9.65, 4.24, true, 24.0, 2.0, 60.0, 82.1, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.DJI_MINI_3_PRO), new CameraSpec(
                getModelKey(RainbowModel.DJI_MINI_3_PRO),
                9.65, 4.24, true, 24.0, 2.0, 60.0, 82.1, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.M3E), new CameraSpec(
                getModelKey(RainbowModel.M3E),
                17.4, 13.0, true, 24.0, 2.0, 60.0, 84.0, 5280));
        this.modelSpecs.put(getModelKey(RainbowModel.M3T), new CameraSpec(
                getModelKey(RainbowModel.M3T),
                6.4, 4.8, true, 24.0, 2.0, 60.0, 84.0, 8000));
        this.modelSpecs.put(getModelKey(RainbowModel.M3M), new CameraSpec(
                getModelKey(RainbowModel.M3M),
                18.0, 13.5, true, 24.0, 2.0, 60.0, 84.0, 5280));
        this.modelSpecs.put(getModelKey(RainbowModel.M30), new CameraSpec(
                getModelKey(RainbowModel.M30),
                6.4, 4.8, false, 4.5, 2.0, 60.0, 84.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.M30T), new CameraSpec(
                getModelKey(RainbowModel.M30T),
                6.4, 4.8, false, 4.5, 2.0, 60.0, 84.0, 4000));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_H20N), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_H20N),
                5.76, 3.24, false, 4.5, 2.0, 60.0, 73.6, 1920));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_H20T), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_H20T),
                6.29, 4.71, false, 13.5, 2.0, 60.0, 40.6, 4056));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_H20), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_H20),
                6.2, 4.65, true, 24.0, 2.0, 60.0, 82.9, 4056));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_P1_24mm), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_P1_24mm),
                35.9, 24.0, true, 24.0, 2.0, 60.0, 84.0, 8192));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_P1_35mm), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_P1_35mm),
                35.9, 24.0, true, 35.0, 2.0, 60.0, 63.5, 8192));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_P1_50mm), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_P1_50mm),
                35.9, 24.0, true, 50.0, 2.0, 60.0, 46.8, 8192));
        this.modelSpecs.put(getModelKey(RainbowModel.M300_RTK_L1), new CameraSpec(
                getModelKey(RainbowModel.M300_RTK_L1),
                13.2, 8.8, false, 8.8, 2.0, 60.0, 95.0, 4864));
        this.modelSpecs.put(getModelKey(RainbowModel.DJI_MINI_4_PRO), new CameraSpec(
                getModelKey(RainbowModel.DJI_MINI_4_PRO),
                9.65, 4.24, true, 24.0, 2.0, 60.0, 82.1, 4032));
        this.modelSpecs.put(getModelKey(RainbowModel.M4T), new CameraSpec(
                getModelKey(RainbowModel.M4T),
                9.65, 4.24, true, 24.0, 2.0, 60.0, 82.0, 4032));
        this.modelSpecs.put(getModelKey(RainbowModel.M4E), new CameraSpec(
                getModelKey(RainbowModel.M4E),
                17.4, 13.0, true, 24.0, 2.0, 60.0, 84.0, 5280));
    }

    /**
     * Points at distance from center every radius degrees, starting at angle and wrapping mod 360.
     * The loop runs while i < 360 / radius, so a step that does not divide 360 adds one more
     * point. Example: step 90 gives 4 points and step 7.95 gives 46. The step must be positive.
     */
    public final List generateCircle(GeoPoint center, double angle, double radius, double distance) {
        List<GeoPoint> circle = new ArrayList();
        for (int i = 0; i < 360.0 / radius; ++i) {
            double newAngle = (i * radius + angle) % 360.0;
            circle.add(offsetCoordinate(center, newAngle, distance));
        }
        return circle;
    }

    /**
     * Aircraft values for non-V5 builds, keyed the same way as initLegacyModelSpecs.
     */
    public final void initLegacyModelRanges() {
        this.modelRanges.put(getModelKey(RainbowModel.DJI_AIR_2S), new AircraftInfo(
                getModelKey(RainbowModel.DJI_AIR_2S), 5.0, 15.0, 19.0));
        this.modelRanges.put(getModelKey(RainbowModel.DJI_MINI_2), new AircraftInfo(
                getModelKey(RainbowModel.DJI_MINI_2), 6.0, 10.0, 16.0));
        this.modelRanges.put(getModelKey(RainbowModel.DJI_MINI_SE), new AircraftInfo(
                getModelKey(RainbowModel.DJI_MINI_SE), 4.0, 8.0, 13.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_MINI), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_MINI), 4.0, 8.0, 13.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_AIR_2), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_AIR_2), 5.0, 12.0, 19.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_AIR), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_AIR), 8.0, 8.0, 19.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_PRO), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_PRO), 18.06, 18.06, 18.06));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_2), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_2), 20.0, 20.0, 20.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_2_PRO), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_2_PRO), 20.0, 20.0, 20.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_2_ZOOM), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_2_ZOOM), 20.0, 20.0, 20.0));
        this.modelRanges.put(getModelKey(RainbowModel.MAVIC_2_ENTERPRISE), new AircraftInfo(
                getModelKey(RainbowModel.MAVIC_2_ENTERPRISE), 13.89, 13.89, 20.0));
    }

    /**
     * Aircraft values for V5 builds; unlike the spec set, it has no entry for getCurrentSpec's
     * fallback key.
     */
    public final void initNewModelRanges() {
        this.modelRanges.put(getModelKey(RainbowModel.DJI_MINI_3), new AircraftInfo(
                getModelKey(RainbowModel.DJI_MINI_3), 6.0, 10.0, 16.0));
        this.modelRanges.put(getModelKey(RainbowModel.DJI_MINI_3_PRO), new AircraftInfo(
                getModelKey(RainbowModel.DJI_MINI_3_PRO), 6.0, 10.0, 16.0));
        this.modelRanges.put(getModelKey(RainbowModel.DJI_MINI_4_PRO), new AircraftInfo(
                getModelKey(RainbowModel.DJI_MINI_4_PRO), 6.0, 12.0, 16.0));
        this.modelRanges.put(getModelKey(RainbowModel.M3E), new AircraftInfo(
                getModelKey(RainbowModel.M3E), 5.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M3T), new AircraftInfo(
                getModelKey(RainbowModel.M3T), 5.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M3M), new AircraftInfo(
                getModelKey(RainbowModel.M3M), 5.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M30), new AircraftInfo(
                getModelKey(RainbowModel.M30), 6.5, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M30T), new AircraftInfo(
                getModelKey(RainbowModel.M30T), 6.5, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_H20), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_H20), 7.0, 17.0, 23.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_H20N), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_H20N), 7.0, 17.0, 23.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_H20T), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_H20T), 7.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_P1_24mm), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_P1_24mm), 7.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_P1_35mm), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_P1_35mm), 7.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_P1_50mm), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_P1_50mm), 7.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M300_RTK_L1), new AircraftInfo(
                getModelKey(RainbowModel.M300_RTK_L1), 7.0, 15.0, 21.0));
        this.modelRanges.put(getModelKey(RainbowModel.M4E), new AircraftInfo(
                getModelKey(RainbowModel.M4E), 15.0, 21.0, 33.0));
        this.modelRanges.put(getModelKey(RainbowModel.M4T), new AircraftInfo(
                getModelKey(RainbowModel.M4T), 15.0, 21.0, 33.0));
    }

    /**
     * Adds 90 and wraps once past 360: 300 gives 30, while 270 gives 360, not 0.
     */
    public double rotate90Degrees(double angle) {
        double result = angle + 90.0;
        return result > 360.0 ? result - 360.0 : result;
    }
}
