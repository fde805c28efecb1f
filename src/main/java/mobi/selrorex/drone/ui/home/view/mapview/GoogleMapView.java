/*
 * Adapts the Google Maps SDK to the generic BaseMap contract: it creates, updates and removes
 * markers, circles, polygons and polylines from GeoPoint input, converts between GeoPoint, LatLng
 * and screen points, and passes map events up to BaseMap handlers. initMap requests the GoogleMap
 * asynchronously with this object as callback, and onMapReady hands the map to BaseMap.
 * setMapListen then registers this object for click, location, camera and marker events, and each
 * callback calls a BaseMap method. Polyline points pass through sanitizers that drop null,
 * out-of-range and repeated neighbours. Marker creation returns null when the bitmap cannot become
 * an icon.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.SphericalUtil;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.ui.home.MapStyle;

import unnamed.MarkerHolder;
import unnamed.GeoPoint;
import unnamed.PreviewEntry;

public class GoogleMapView extends BaseMap<GoogleMap, Marker, LatLng, Polyline, Circle, Polygon, CameraPosition>
    implements OnMapReadyCallback, GoogleMap.OnMapClickListener, GoogleMap.OnMyLocationChangeListener,
    GoogleMap.OnMarkerDragListener, GoogleMap.OnCameraChangeListener, GoogleMap.OnMarkerClickListener,
    GoogleMap.SnapshotReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * Rejects NaN, infinite and out-of-range values with inclusive bounds, so (90, 180) passes
     * while (90.0001, 0) fails; both polyline sanitizers rely on it.
     */
    private static boolean isValidMapCoordinate(double latitude, double longitude) {
        if (Double.isNaN(latitude) || Double.isNaN(longitude)) {
            return false;
        }
        if (Double.isInfinite(latitude) || Double.isInfinite(longitude)) {
            return false;
        }
        return latitude >= -90.0 && latitude <= 90.0 && longitude >= -180.0 && longitude <= 180.0;
    }

    /**
     * Converts a bitmap to a marker icon, yielding null instead of throwing when the bitmap is
     * null or recycled or the factory fails; every marker add and update method reads null as
     * "skip".
     */
    private static BitmapDescriptor safeFromBitmap(String caller, Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        // Catching Throwable means errors as well as exceptions from the factory end as a null
        // result.
        try {
            return BitmapDescriptorFactory.fromBitmap(bitmap);
        } catch (Throwable th) {
            return null;
        }
    }

    /**
     * Always returns a new list; null input gives an empty one. It skips null entries, invalid
     * coordinates and any point equal to the last kept one, so [A, A, null, B, A] becomes [A, B,
     * A]; only adjacent repeats collapse.
     */
    private static List<LatLng> sanitizePolylineFromLatLng(List<LatLng> latLngs) {
        List<LatLng> out = new ArrayList<>();
        if (latLngs == null) {
            return out;
        }
        LatLng prev = null;
        for (LatLng ll : latLngs) {
            if (ll == null) {
                continue;
            }
            if (!isValidMapCoordinate(ll.latitude, ll.longitude)) {
                continue;
            }
            // prev is the last kept point, not the last seen one, so A, invalid, A still collapses
            // to a single A.
            if (prev != null && prev.latitude == ll.latitude && prev.longitude == ll.longitude) {
                continue;
            }
            out.add(ll);
            prev = ll;
        }
        return out;
    }

    /**
     * Same filtering as sanitizePolylineFromLatLng, reading GeoPoint values and building one
     * LatLng per kept point, so equality is checked on the built LatLng.
     */
    private static List<LatLng> sanitizePolylineFromRainbow(List<GeoPoint> points) {
        List<LatLng> out = new ArrayList<>();
        if (points == null) {
            return out;
        }
        LatLng prev = null;
        for (GeoPoint p : points) {
            if (p == null) {
                continue;
            }
            double lat = p.getLatitude();
            double lon = p.getLongitude();
            if (!isValidMapCoordinate(lat, lon)) {
                continue;
            }
            LatLng ll = new LatLng(lat, lon);
            if (prev != null && prev.latitude == ll.latitude && prev.longitude == ll.longitude) {
                continue;
            }
            out.add(ll);
            prev = ll;
        }
        return out;
    }

    /**
     * Maps NaN and infinities to 0 and passes any finite angle through unchanged, so 370 stays
     * 370.
     */
    private static float sanitizeRotation(float rotation) {
        if (Float.isNaN(rotation) || Float.isInfinite(rotation)) {
            return 0f;
        }
        return rotation;
    }

    /**
     * Assigned only when the constructor's view is a MapView; otherwise it stays null, and initMap
     * and setMapView need it non-null.
     */
    private MapView mMapView;

    public GoogleMapView(Context context, View view) {
        // Passes the context, the view and whether that view is a MapView to MapView(...) before
        // the field is set.
        MapView(context, view, view instanceof MapView);
        if (view instanceof MapView) {
            mMapView = (MapView) view;
        }
    }

    /**
     * The GeoPoint becomes the LatLng center; radius is in meters on the Google Maps circle, and
     * the circle is returned so it can later be updated or removed.
     */
    @Override
    public Circle addMapCircle(GoogleMap googleMap, GeoPoint points, double radius, int strokeColor, boolean clickable, int strokeWidth) {
        CircleOptions circleOptions = new CircleOptions();
        circleOptions.center(new LatLng(points.getLatitude(), points.getLongitude())).radius(radius)
            .strokeColor(strokeColor).clickable(clickable).strokeWidth(strokeWidth);
        return googleMap.addCircle(circleOptions);
    }

    /**
     * Builds a square in degree space around the given latitude and longitude by adding and
     * subtracting bounds on both axes. With center (30.0, 120.0) and bounds 0.001 the corners are
     * (29.999, 119.999), (30.001, 119.999), (30.001, 120.001), (29.999, 120.001). A degree of
     * longitude covers less ground away from the equator, so on the ground the shape is narrower
     * east-west than north-south.
     */
    @Override
    public Polygon addMapPolygon(GoogleMap googleMap, double nodeLatitudes, double nodeLongitudes, float bounds, int strokeWidth, int strokeColor, int fillColor) {
        float delta_x = bounds;
        float delta_y = bounds;

        PolygonOptions polygonOptions = new PolygonOptions();
        // 设置多边形的顶点
        polygonOptions
            .add(new LatLng(nodeLatitudes - delta_y, nodeLongitudes - delta_x))
            .add(new LatLng(nodeLatitudes + delta_y, nodeLongitudes - delta_x))
            .add(new LatLng(nodeLatitudes + delta_y, nodeLongitudes + delta_x))
            .add(new LatLng(nodeLatitudes - delta_y, nodeLongitudes + delta_x));

        // 设置边框的颜色
        polygonOptions.strokeWidth(strokeWidth).strokeColor(strokeColor).fillColor(fillColor);
        return googleMap.addPolygon(polygonOptions);
    }

    /**
     * Vertices are added in list order with no filtering or size check, so a null list or a null
     * element throws.
     */
    @Override
    public Polygon addMapPolygonZone(GoogleMap googleMap, List<GeoPoint> points, int strokeWidth, int fillColor, int strokeColor) {
        PolygonOptions polygonOptions = new PolygonOptions();

        for (GeoPoint p : points
        ) {
            polygonOptions.add(new LatLng(p.getLatitude(), p.getLongitude()));
        }
        polygonOptions.strokeColor(strokeColor).strokeWidth(strokeWidth).fillColor(fillColor);
        return googleMap.addPolygon(polygonOptions);
    }

    /**
     * Removes every marker and shape added to this map, so handles returned earlier by the add
     * methods then refer to removed objects.
     */
    @Override
    public void clearMap(GoogleMap googleMap) {
        googleMap.clear();
    }

    /**
     * Unlike addMapCircle, stroke width is fixed at 3 and no handle is returned, so this circle
     * can only go away through clearMap.
     */
    @Override
    public void drawMapCircleZone(GoogleMap map, GeoPoint points, double radius, int strokeColor, int fillColor) {
        CircleOptions circleOptions = new CircleOptions();
        map.addCircle(circleOptions.center(new LatLng(points.getLatitude(), points.getLongitude()))
            .radius(radius).strokeColor(strokeColor).strokeWidth(3f).fillColor(fillColor));
    }

    /**
     * Coordinates are handed to the SDK as-is; no datum conversion happens anywhere in this class.
     */
    @Override
    public String getCoordinateTypeByMap() {
        return "WGS84";
    }

    @Override
    public float getMapCameraPositionBearing(CameraPosition cameraPosition) {
        return cameraPosition.bearing;
    }

    @Override
    public LatLng getMapCameraPositionTarget(GoogleMap map) {
        return map.getCameraPosition().target;
    }

    @Override
    public float getMapCameraPositionZoom(GoogleMap map) {
        return map.getCameraPosition().zoom;
    }

    /**
     * Plain arithmetic mean of each coordinate, so (10, 20) and (12, 24) give (11, 22).
     */
    @Override
    public LatLng getMapLatLngCenter(LatLng one, LatLng two) {
        return new LatLng((one.latitude + two.latitude) / 2, (one.longitude + two.longitude) / 2);
    }

    /**
     * Tests the point against the bounds of the camera's current visible region, so the answer
     * changes as the camera moves.
     */
    @Override
    public Boolean getMapLatlngIsVisibleInMap(GoogleMap map, GeoPoint points) {
        return map.getProjection().getVisibleRegion().latLngBounds
            .contains(new LatLng(points.getLatitude(), points.getLongitude()));
    }

    /**
     * Great-circle distance in meters from SphericalUtil, narrowed to float; a null endpoint
     * yields 0 rather than throwing.
     */
    @Override
    public float getMapLineDistance(LatLng one, LatLng two) {
        if (one != null && two != null) {
            double distance = SphericalUtil.computeDistanceBetween(one, two);
            return (float) distance;
        } else {
            return 0;
        }

    }

    @Override
    public String getMapMarkerTitle(Marker marker) {
        return marker.getTitle();
    }

    @Override
    public LatLng getMapProjectionFromScreen(GoogleMap map, Point point) {
        return map.getProjection().fromScreenLocation(point);
    }

    @Override
    public Point getMapProjectionScreenLocation(GoogleMap map, LatLng latLng) {
        return map.getProjection().toScreenLocation(latLng);
    }

    /**
     * Same projection call as getMapProjectionScreenLocation.
     */
    @Override
    public Point getMapProjectionToScreen(GoogleMap map, LatLng clickedLatLng) {
        return map.getProjection().toScreenLocation(clickedLatLng);
    }


    @Override
    public GeoPoint getMapRainbowLatLngFromLatLng(LatLng start) {
        return new GeoPoint(start.latitude, start.longitude);
    }

    @Override
    public GeoPoint getMapRainbowLatLngFromMarker(Marker marker) {
        return new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude);
    }

    /**
     * The snapshot is asynchronous; its bitmap arrives later through onSnapshotReady, which passes
     * it to BaseMap.
     */
    @Override
    public void getMapSnapshotByMap(GoogleMap map) {
        map.snapshot(this);
    }

    /**
     * A null marker is handed to the BaseMap default instead of being dereferenced.
     */
    @Override
    public boolean getMarkerVisible(Marker mMarker) {
        if (mMarker != null) {
            return mMarker.isVisible();
        } else return super.getMarkerVisible(mMarker);
    }

    @Override
    public View getMapView() {
        return this.mMapView;
    }

    /**
     * Returns the same field as getMapView, typed as MapView.
     */
    public MapView getView() {
        return this.mMapView;
    }

    @Override
    public float getShowLandPatchMarkerZoomThreshold() {
        return 15f;
    }

    /**
     * Returns at once; the GoogleMap arrives later in onMapReady, so calls needing the map must
     * wait for it.
     */
    @Override
    public void initMap() {
        mMapView.getMapAsync(this);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
    }

    /**
     * The idle callback carries no camera, so the current position is read from getMap() and
     * reported as the end of a camera change.
     */
    @Override
    public void onCameraIdle() {
        super.onCameraChangeFinish(getMap().getCameraPosition());
    }

    @Override
    public void onMapClick(LatLng latLng) {
        super.onBaseMapClick(latLng);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        super.onMapReady(googleMap);
    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        return super.onMarkerClick(marker);
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        super.onMarkerDrag(marker);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        super.onMarkerDragEnd(marker);
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        super.onMarkerDragStart(marker);
    }


    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        super.onSnapshotReady(bitmap);
    }

    @Override
    public void removeMapCircle(Circle circle) {
        circle.remove();
    }

    @Override
    public void removeMapMarker(Marker marker) {
        marker.remove();
    }

    @Override
    public void removeMapPolygon(Polygon polygon) {
        polygon.remove();
    }


    @Override
    public void removeMapPolyline(Polyline polyline) {
        polyline.remove();
    }

    /**
     * Registers this object for six listener types; the snapshot callback is instead passed per
     * call in getMapSnapshotByMap.
     */
    @Override
    public void setMapListen(GoogleMap map) {
        map.setOnMapClickListener(this);
        map.setOnMyLocationChangeListener(this);
        map.setOnCameraChangeListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnMarkerDragListener(this);
        map.setOnMarkerClickListener(this);
    }


    /**
     * Returns without change unless fine or coarse location permission is granted; either one
     * suffices, since enabling the location layer without one throws SecurityException.
     */
    @Override
    public void setMapMyLocationEnabled(Context context, GoogleMap map, boolean enabled) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (map != null) {
            map.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Applies the flag to each marker in turn; a null list or null element throws.
     */
    @Override
    public void setMapScreenMarkersDrag(GoogleMap map, List<Marker> marker, boolean enabled) {
        for (int i = 0; i < marker.size(); i++) {
            marker.get(i).setDraggable(enabled);
        }
    }

    /**
     * The option name must match exactly; unknown names and a null map are ignored, while a null
     * option string throws when the switch evaluates it.
     */
    @Override
    public void setMapUi(GoogleMap map, String options, boolean flag) {
        if (map != null) {
            switch (options) {
                case "MAP_TOOL_BAR":
                    map.getUiSettings().setMapToolbarEnabled(flag);
                    break;
                case "COMPASS":
                    map.getUiSettings().setCompassEnabled(flag);
                    break;
                case "MY_LOCATION_BUTTON":
                    map.getUiSettings().setMyLocationButtonEnabled(flag);
                    break;
                case "ZOOM_CONTROLS":
                    map.getUiSettings().setZoomControlsEnabled(flag);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides zoom controls, compass and the my-location button; the map toolbar is left as it is.
     */
    @Override
    public void setMapUiSettings(GoogleMap map) {
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
    }

    @Override
    public void setMapView(int visibility){
        mMapView.setVisibility(visibility);
    }


    @Override
    public void setMarkerVisible(Marker mMarker, boolean visible) {
        mMarker.setVisible(visible);
    }

    @Override
    public void updateMapCircle(Circle circle, GeoPoint points, double radius) {
        circle.setRadius(radius);
        circle.setCenter(new LatLng(points.getLatitude(), points.getLongitude()));
    }

    @Override
    public void updateMapFlatMarker(Marker drawMarker, GeoPoint result, Bitmap bitmap, float bearing) {
        drawMarker.setPosition(new LatLng(result.getLatitude(), result.getLongitude()));
        drawMarker.setRotation(bearing);
    }

    /**
     * Sanitizes the points first; fewer than two left means no segment can be drawn, so the line
     * is emptied rather than keeping stale points. For example [A, A] reduces to [A] and clears
     * the line.
     */
    @Override
    public void updateMapPolyline(Polyline polyline, List<GeoPoint> getMapRainbowListLatLng) {
        List<LatLng> points = sanitizePolylineFromRainbow(getMapRainbowListLatLng);
        if (points.size() < 2) {
            polyline.setPoints(new ArrayList<>());
            return;
        }
        polyline.setPoints(points);
    }

    /**
     * Input points go through sanitizePolylineFromLatLng before they reach the options.
     */
    @Override
    public Polyline addMapPolyline(GoogleMap googleMap, List<LatLng> geoPoints, boolean visible, int width, int color) {
        PolylineOptions polylineOptions = new PolylineOptions().visible(visible).color(width).width(color);
        for (LatLng g : sanitizePolylineFromLatLng(geoPoints)) {
            polylineOptions.add(g);
        }
        return googleMap.addPolyline(polylineOptions);
    }

    /**
     * NaN zoom means recenter only and keep the current zoom; any other value also sets zoom.
     */
    @Override
    public void setMapAnimateCamera(GoogleMap map, GeoPoint center, float zoomLevel) {
        if (!Float.isNaN(zoomLevel)) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.getLatitude(), center.getLongitude()), zoomLevel));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(center.getLatitude(), center.getLongitude())));
        }

    }

    /**
     * Only the exact, case-sensitive "Satellite" selects hybrid imagery with labels; any other
     * string gives the normal map, and null throws.
     */
    @Override
    public void setMapType(GoogleMap map, String type) {
        if (type.equals("Satellite")) {
            map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }

    }

    /**
     * A null polygon is ignored. Vertices are replaced only when at least three points are given;
     * with fewer the old outline stays but stroke and fill are still restyled.
     */
    @Override
    public void updateMapPolygonZone(Polygon polygonShow, List<GeoPoint> mapPoints, int strokeWidth, int fillColor, int strokeColor) {
        if (polygonShow == null) {
            return;
        }
        if (null != mapPoints && mapPoints.size() >= 3) {
            List<LatLng> mapPointsLatlng = new ArrayList<>();
            for (int i = 0; i < mapPoints.size(); i++) {
                mapPointsLatlng.add(new LatLng(mapPoints.get(i).getLatitude(), mapPoints.get(i).getLongitude()));
            }
            polygonShow.setPoints(mapPointsLatlng);
        }
        polygonShow.setFillColor(fillColor);
        polygonShow.setStrokeColor(strokeColor);
        polygonShow.setStrokeWidth(strokeWidth);
    }

    /**
     * Assumes the entry key is a Marker; any other key type throws ClassCastException.
     */
    @Override
    public LatLng getMapLatLng(PreviewEntry previewEntry) {
        return new LatLng(((Marker) previewEntry.getKey()).getPosition().latitude, ((Marker) previewEntry.getKey()).getPosition().longitude);
    }

    /**
     * Returns null without adding anything when the icon cannot be built, so callers must handle
     * null. Title is set only when non-null, and z-index is applied after the marker exists.
     */
    @Override
    public Marker addMapMarker(GoogleMap googleMap, GeoPoint target, Bitmap bitmap, String data, boolean drag, float rotation, int zIndex) {
        BitmapDescriptor descriptor = safeFromBitmap("add1", bitmap);
        if (descriptor == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(target.getLatitude(), target.getLongitude())).icon(descriptor)
            .draggable(drag).rotation(rotation);
        if (data != null) {
            markerOptions.title(data);
        }
        Marker marker = googleMap.addMarker(markerOptions);
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
        return marker;
    }

    @Override
    public LatLng getMapLatLng(GeoPoint pickPoint) {
        return new LatLng(pickPoint.getLatitude(), pickPoint.getLongitude());
    }

    @Override
    public void updateMapMarker(Marker marker, GeoPoint point) {
        marker.setPosition(new LatLng(point.getLatitude(), point.getLongitude()));
    }

    /**
     * Same Marker cast rule as the PreviewEntry overload.
     */
    @Override
    public LatLng getMapLatLng(MarkerHolder markerHolder) {
        return new LatLng(((Marker) markerHolder.getMarker()).getPosition().latitude, ((Marker) markerHolder.getMarker()).getPosition().longitude);
    }

    /**
     * Same camera behaviour as the three-argument overload, NaN zoom meaning recenter only.
     */
    @Override
    public void setMapAnimateCamera(GoogleMap map, GeoPoint center, float zoomLevel, double time) {
        if (!Float.isNaN(zoomLevel)) {
            map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(center.getLatitude(), center.getLongitude()), zoomLevel));
        } else {
            map.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(center.getLatitude(), center.getLongitude())));
        }
    }

    /**
     * STREETS gives the normal map, SATELLITE pure imagery, SATELLITE_STREETS imagery with labels;
     * any other constant leaves the map type unchanged.
     */
    @Override
    public void setMapType(GoogleMap map, MapStyle type) {
        switch (type) {
            case STREETS:
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                break;
            case SATELLITE:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case SATELLITE_STREETS:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            default:
                break;
        }
    }

    /**
     * Null marker is ignored. The title is set before the icon, so if the bitmap cannot convert
     * the title still changes and the old icon stays.
     */
    @Override
    public void updateMapMarker(Marker marker, String data, Bitmap bitmap) {
        if (marker == null) {
            return;
        }
        marker.setTitle(data);
        BitmapDescriptor descriptor = safeFromBitmap("update2", bitmap);
        if (descriptor == null) {
            return;
        }
        marker.setIcon(descriptor);
    }

    /**
     * Position and title update before the icon; a failed conversion keeps the old icon.
     */
    @Override
    public void updateMapMarker(Marker marker, GeoPoint mapPointsLatlng, String data, Bitmap bitmap) {
        if (marker == null) {
            return;
        }
        marker.setPosition(new LatLng(mapPointsLatlng.getLatitude(), mapPointsLatlng.getLongitude()));
        marker.setTitle(data);
        BitmapDescriptor descriptor = safeFromBitmap("update3", bitmap);
        if (descriptor == null) {
            return;
        }
        marker.setIcon(descriptor);
    }

    /**
     * Points go through sanitizePolylineFromRainbow, so the resulting line may hold fewer than two
     * points.
     */
    @Override
    public Polyline addMapPolyline(GoogleMap googleMap, List<GeoPoint> geoPoints, boolean isDashLine, boolean visible, int width, int color) {
        PolylineOptions polylineOptions = new PolylineOptions();
        for (LatLng g : sanitizePolylineFromRainbow(geoPoints)) {
            polylineOptions.add(g);
        }
        polylineOptions.clickable(isDashLine).color(width).visible(visible).width(color);
        return googleMap.addPolyline(polylineOptions);
    }

    /**
     * Unlike the five-argument overload there is no null or size check; every given point replaces
     * the outline.
     */
    @Override
    public void updateMapPolygonZone(Polygon polygonShow, List<GeoPoint> mapPoints) {
        List<LatLng> mapPointsLatlng = new ArrayList<>();
        for (int i = 0; i < mapPoints.size(); i++) {
            mapPointsLatlng.add(new LatLng(mapPoints.get(i).getLatitude(), mapPoints.get(i).getLongitude()));
        }
        polygonShow.setPoints(mapPointsLatlng);
    }

    @Override
    public void updateMapMarker(Marker markerPersistent, GeoPoint latLng, Bitmap bitmap, float rotation) {
        markerPersistent.setPosition(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        markerPersistent.setRotation(rotation);
    }

    /**
     * Same flow as the seven-argument overload plus flat, which lays the icon on the map surface
     * so it turns and tilts with the map.
     */
    @Override
    public Marker addMapMarker(GoogleMap googleMap, GeoPoint target, Bitmap bitmap, String data, boolean drag, float rotation, int zIndex, boolean flat) {
        BitmapDescriptor descriptor = safeFromBitmap("add1flat", bitmap);
        if (descriptor == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(target.getLatitude(), target.getLongitude())).icon(descriptor)
            .draggable(drag).rotation(rotation).flat(flat);
        if (data != null) {
            markerOptions.title(data);
        }
        Marker marker = googleMap.addMarker(markerOptions);
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
        return marker;
    }

    /**
     * Here the title is passed straight through even when null, and no rotation is set.
     */
    @Override
    public Marker addMapMarker(GoogleMap googleMap, GeoPoint latLng, Bitmap bitmap, String data, boolean drag, int zIndex) {
        BitmapDescriptor descriptor = safeFromBitmap("add2", bitmap);
        if (descriptor == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latLng.getLatitude(), latLng.getLongitude())).icon(descriptor)
            .title(data).draggable(drag);
        Marker marker = googleMap.addMarker(markerOptions);
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
        return marker;
    }

    /**
     * Anchor x and y are fractions of the icon size, so (0.5, 1) pins the bottom center of the
     * icon to the position.
     */
    @Override
    public Marker addMapMarker(GoogleMap googleMap, GeoPoint locationLatlng, Bitmap target, String data, boolean drag, float x, float y, int zIndex) {
        BitmapDescriptor descriptor = safeFromBitmap("add3", target);
        if (descriptor == null) {
            return null;
        }
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(locationLatlng.getLatitude(), locationLatlng.getLongitude())).title(data)
            .icon(descriptor).draggable(drag).anchor(x, y);
        Marker marker = googleMap.addMarker(markerOptions);
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
        return marker;
    }
}
