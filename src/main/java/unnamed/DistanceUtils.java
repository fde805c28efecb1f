/*
 * Every distance method ends in the four-double distanceBetween, which takes its metres from
 * Location.distanceBetween. The other distance names are aliases, and latLngDistance and
 * geoDistance only widen the float to double. circlePoints builds a polygon with flat
 * metre-to-degree factors, and the bitmap helpers prepare map icons. setupMarkerDrag installs a
 * touch listener on the map view that keeps the held marker and a moved flag between touch events.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.location.Location;
import android.view.MotionEvent;

import com.google.android.gms.maps.model.LatLng;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.Projection;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Ground distances in metres between two points, on the WGS84 ellipsoid (Location.distanceBetween). */
public final class DistanceUtils {

    private DistanceUtils() {
    }

    public static float distanceBetween(double latitude1, double longitude1, double latitude2, double longitude2) {
        // Location.distanceBetween writes the distance into results[0]; a one-element array asks
        // for nothing more, not the bearings.
        float[] results = new float[1];
        Location.distanceBetween(latitude1, longitude1, latitude2, longitude2, results);
        return results[0];
    }

    /**
     * This overload takes Google Maps LatLng points; the next one takes GeoPoint. Both reduce to
     * the four-double form.
     */
    public static float distanceBetween(LatLng a, LatLng b) {
        return distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    public static float distanceBetween(GeoPoint a, GeoPoint b) {
        return distanceBetween(a.latitude, a.longitude, b.latitude, b.longitude);
    }

    /**
     * The methods below are alternative names that return exactly distanceBetween's result.
     */
    public static float distance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float distance(GeoPoint a, GeoPoint b) {
        return distanceBetween(a, b);
    }

    public static float distanceMeters(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float getDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float getLatLngDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float calculateLineDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static float computeDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static double latLngDistance(LatLng a, LatLng b) {
        return distanceBetween(a, b);
    }

    public static double geoDistance(GeoPoint a, GeoPoint b) {
        return distanceBetween(a, b);
    }

    /** The points of a circle of the given radius in metres around the center, one every 5 degrees. */
    public static List<GeoPoint> circlePoints(GeoPoint center, double radius) {
        List<GeoPoint> points = new ArrayList<>();
        // 111320 m per degree of latitude is a flat-Earth constant. A degree of longitude shrinks
        // with cos(latitude), so at 60° one metre spans twice as many longitude degrees; near the
        // poles the factor grows without bound.
        double latPerMeter = 1.0 / 111320.0;
        double lngPerMeter = latPerMeter / Math.cos(Math.toRadians(center.getLatitude()));
        // The angle runs from 0 to 360 inclusive, giving 73 points, the last equal to the first,
        // which closes the ring. 0° is due north (cos on latitude) and 90° due east.
        for (int angle = 0; angle <= 360; angle += 5) {
            double rad = Math.toRadians(angle);
            points.add(new GeoPoint(center.getLatitude() + radius * Math.cos(rad) * latPerMeter,
                    center.getLongitude() + radius * Math.sin(rad) * lngPerMeter));
        }
        return points;
    }

    /** A copy of the bitmap turned by the given degrees (clockwise) around its center. */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        // Rotating about the centre lets createBitmap size the result to the turned image's
        // bounds; filter=true smooths the edges.
        matrix.postRotate(degrees, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /** The bitmap in ARGB_8888, the one config a map icon takes. */
    public static Bitmap normalizeBitmap(Bitmap bitmap) {
        // A null bitmap, or one already in ARGB_8888, is returned itself and not copied. Any other
        // bitmap gets an immutable copy, and the original is left untouched.
        if (bitmap == null || bitmap.getConfig() == Bitmap.Config.ARGB_8888) {
            return bitmap;
        }
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /**
     * Lets the markers in the list be dragged on the map view: a touch within 24 dp of one picks it
     * up, moves follow the finger and report "onMarkerDrag", the release reports "onMarkerDragEnd"
     * (or "onMarkerClick" when the finger did not move).
     */
    public static void setupMarkerDrag(float density, Projection projection, MapView mapView,
                                       List<?> dragMarkers, Function2<Marker, String, Unit> callback) {
        // 24 dp in pixels, scaled by the given density.
        final float touchRadius = 24 * density;
        // One-element arrays give the lambda mutable state that lasts between events, since
        // captured locals must be effectively final.
        final Marker[] dragged = new Marker[1];
        final boolean[] moved = new boolean[1];
        mapView.setOnTouchListener((view, event) -> {
            PointF point = new PointF(event.getX(), event.getY());
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    dragged[0] = null;
                    moved[0] = false;
                    // The first marker in list order within the radius wins. Returning false when
                    // none is hit leaves the gesture to the map view, for example for panning.
                    for (Object item : dragMarkers) {
                        // Every list item must be a Marker, or this cast throws.
                        Marker marker = (Marker) item;
                        PointF pos = projection.toScreenLocation(marker.getPosition());
                        if (Math.hypot(pos.x - point.x, pos.y - point.y) <= touchRadius) {
                            dragged[0] = marker;
                            return true;
                        }
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (dragged[0] == null) {
                        return false;
                    }
                    moved[0] = true;
                    // fromScreenLocation turns the finger's pixel back into a map position, so the
                    // marker tracks each move.
                    dragged[0].setPosition(projection.fromScreenLocation(point));
                    callback.invoke(dragged[0], "onMarkerDrag");
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragged[0] == null) {
                        return false;
                    }
                    // moved stays false when no MOVE came between DOWN and UP, which makes the
                    // release a click. CANCEL is reported like a release.
                    callback.invoke(dragged[0], moved[0] ? "onMarkerDragEnd" : "onMarkerClick");
                    dragged[0] = null;
                    return true;
                default:
                    // Other actions, such as a second finger, are consumed only while a marker is
                    // held.
                    return dragged[0] != null;
            }
        });
    }
}
