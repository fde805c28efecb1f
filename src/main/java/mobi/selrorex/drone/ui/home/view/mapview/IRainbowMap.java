/*
 * Declares the map operations the home screen's map views expose: converting between coordinates
 * and screen points, moving the camera, drawing markers, lines, circles, paths, fly zones and KML
 * polygons, and reporting map events. Drawn objects are addressed by String ids the caller picks,
 * and the same id goes to the matching update or remove method. Events and any result a method
 * does not return, such as a snapshot, reach callers only through MapCallback listeners registered
 * with addCallbackListener.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.ui.home.MapStyle;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker;

import unnamed.GeoPoint;
import unnamed.KmlImportPolygon;

public interface IRainbowMap {

    /**
     * Listener for map events, registered with addCallbackListener and dropped with
     * removeCallbackListener; marker events carry the marker's String id.
     */
    interface MapCallback {
        void onMapClick(GeoPoint latLng);

        void onMapReady();

        void onMarkerClick(String markerId);

        void onMarkerDrag(String markerId, GeoPoint latLng);

        void onMarkerDragEnd(String markerId, GeoPoint latLng);

        void onCameraChange();

        void onMyLocationChange(Location location);

        void onCameraDegreesChange();

        /**
         * getSnapshotByMap returns void, so this callback is the only way this interface gives a
         * snapshot bitmap back to a caller.
         */
        void onSnapshotReady(Bitmap bitmap);

        void onMapOperate(String operateModule, Object parameter);

    }

    void init();

    void uninit();

    float getScalePerPixel();

    Point getScreenLocation(GeoPoint latLng);

    boolean isVisibleInMap(GeoPoint latLng);

    Point getPointByLatLng(GeoPoint latLng);

    GeoPoint getLatLngByPoint(Point point);

    void adjustMapCamera(GeoPoint leftBottom, GeoPoint topRight);

    void setPersonLocationStyle(int style);

    int getPersonLocationStyle();

    /**
     * Fly zones are handed over as whole lists of FlyZoneChecker zones rather than added one at a
     * time by id.
     */
    void drawFlyCircleZone(final ArrayList<FlyZoneChecker.CircleZone> circleZones);

    void drawFlyPolygonZone(final ArrayList<FlyZoneChecker.PolygonZone> polygonZones);

    void updateWaypointDistance(String distance);

    void moveMapCamera(GeoPoint latLng, float level);

    void mapClear();

    void setMapScreenMarkersDrag(boolean isFlagDrag);

    void updatePersonLocation(boolean move);

    void getSnapshotByMap();

    void updateAllWaypointDistance();

    void updateAreaPlanDistance();

    void setVisibility(int visibility);

    void addCallbackListener(MapCallback callback);

    void removeCallbackListener(MapCallback callback);

    void setMapUi(String name, boolean value);

    void setMapStyle(MapStyle style);

    void addMultipleWaypointMarker(List<WaypointMapMarker> multipleMarker);

    /**
     * Takes a float line width, whereas drawKmlPolygons takes an int.
     */
    void drawKmlPolygon(KmlImportPolygon importPolygon, int fillColor, int lineColor, float lineWidth);

    void addDrawPathMarker(String id, GeoPoint latLng, Bitmap bitmap, Bitmap selector, float zIndex);

    /**
     * The id given here is the markerId that updateMarker and removeMarker take later.
     */
    void addMarker(String id, GeoPoint latLng, Bitmap bitmap, float zIndex);

    void removeMarker(String markerId);

    void updateMarker(String markerId, GeoPoint latLng, Bitmap bitmap, float zIndex);

    String getCoordinateType();

    void release();

    /**
     * Lines, circles and paths each keep their own String ids, which removeLine, removeCircle and
     * removePath take back.
     */
    void addLine(String id, List<GeoPoint> latLng);

    void removeLine(String id);

    /** Clear all KML polygon layers from map */
    void clearKmlPolygons();
    /** Draw multiple KML polygons with same parameter style */
    void drawKmlPolygons(List<KmlImportPolygon> polygons, int fillColor, int lineColor, int lineWidth);
    /** Add polygon zone to map */
    void addPolygonZone(String zoneId, List<GeoPoint> points, int lineWidth, int fillColor, int strokeColor);

    void addCircle(String id, GeoPoint center, double radius);

    void removeCircle(String id);
    /** Draw path on map */
    void addPath(String id, GeoPoint[] points);

    void updateLinearAreaAreaLine(Map<String, List<GeoPoint>> areaLines);

    void updateLinearAreaMarkerLine();

    void setMyLocationEnabled(boolean enable);

    Location getPersonLocation();

    void camera2Position(String tag, GeoPoint latLng, boolean isAnimate);

    void removePath(String id);

}
