/*
 * Implements the IRainbowMap contract without drawing or storing anything. The constructor keeps
 * neither the context nor the view, each command method returns at once, and each query gives a
 * fixed null, false or zero. Because no state is kept, calls may come in any order and repeating
 * them changes nothing.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.ui.home.MapStyle;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker;

import unnamed.KmlImportPolygon;
import unnamed.GeoPoint;

public class AMapView implements IRainbowMap {
    /**
     * Both arguments are dropped, so the view passed in is never drawn on and this object holds no
     * reference to it.
     */
    public AMapView(Context context, View mMapView) {
    }

    @Override
    public void init() {

    }

    @Override
    public void uninit() {

    }

    @Override
    public void release() {

    }

    @Override
    public void addMarker(String id, GeoPoint position, Bitmap icon, float elevation) {

    }

    @Override
    public void addPath(String id, GeoPoint[] positions) {

    }

    @Override
    public void mapClear() {

    }

    @Override
    public void setMapStyle(MapStyle style) {

    }

    @Override
    public Location getPersonLocation() {
        // A null result means no person location is known, so callers must null-check before
        // reading coordinates.
        return null;
    }

    @Override
    public GeoPoint getLatLngByPoint(Point screenLocation) {
        // Any screen point, including null, maps to null here.
        return null;
    }

    @Override
    public Point getPointByLatLng(GeoPoint geoPoint) {
        // Any geo point, including null, maps to null, so callers positioning overlays from this
        // value must handle a missing point.
        return null;
    }

    @Override
    public void updateMarker(String id, GeoPoint position, Bitmap icon, float elevation) {

    }

    @Override
    public void removeMarker(String id) {

    }

    @Override
    public boolean isVisibleInMap(GeoPoint position) {
        // Every position counts as not visible, so code that filters by visibility drops every
        // point.
        return false;
    }

    @Override
    public Point getScreenLocation(GeoPoint geoPoint) {
        // Returns null for any input, the same as getPointByLatLng.
        return null;
    }

    /**
     * No image is produced, and no callback is fired, since added listeners are never stored.
     */
    @Override
    public void getSnapshotByMap() {

    }

    @Override
    public void addCircle(String id, GeoPoint center, double radius) {

    }

    @Override
    public void addPolygonZone(String id, List<GeoPoint> geoPointList, int strokeWidth, int fillColor, int strokeColor) {

    }

    @Override
    public void removePath(String id) {

    }

    @Override
    public void setVisibility(int visibility) {

    }

    @Override
    public void removeCircle(String id) {

    }

    @Override
    public void adjustMapCamera(GeoPoint northeast, GeoPoint southwest) {

    }

    @Override
    public void moveMapCamera(GeoPoint geoPoint, float zoom) {

    }

    @Override
    public void addDrawPathMarker(String id, GeoPoint position, Bitmap icon, Bitmap drawIcon, float elevation) {

    }

    @Override
    public void setMyLocationEnabled(boolean enable) {

    }

    @Override
    public float getScalePerPixel() {
        // A zero scale makes float division yield Infinity rather than throwing; for example, 10f
        // / 0f gives Infinity, so callers converting metres to pixels should guard against it.
        return 0;
    }

    @Override
    public void addLine(String id, List<GeoPoint> positions) {

    }

    /**
     * The callback is not kept, so it is never invoked and the matching remove call has nothing to
     * undo.
     */
    @Override
    public void addCallbackListener(MapCallback callback) {

    }

    @Override
    public void removeCallbackListener(MapCallback callback) {

    }

    @Override
    public void setMapScreenMarkersDrag(boolean drag) {

    }

    @Override
    public void removeLine(String id) {

    }

    @Override
    public void updatePersonLocation(boolean isFirstUpdate) {

    }

    @Override
    public void updateAreaPlanDistance() {

    }

    @Override
    public void updateAllWaypointDistance() {

    }

    @Override
    public void updateWaypointDistance(String id) {

    }

    @Override
    public void setPersonLocationStyle(int type) {

    }

    @Override
    public int getPersonLocationStyle() {
        // Always 0, whatever setPersonLocationStyle was given, because that setter stores nothing.
        return 0;
    }

    @Override
    public void updateLinearAreaAreaLine(Map<String, List<GeoPoint>> areaPlanAreaLines) {

    }

    @Override
    public void updateLinearAreaMarkerLine() {

    }

    @Override
    public void camera2Position(String tag, GeoPoint latLng, boolean isAnimate) {

    }

    @Override
    public void drawKmlPolygons(List<KmlImportPolygon> kmlImportPolygons, int fillColor, int lineColor, int lineWidth) {

    }

    @Override
    public void clearKmlPolygons() {

    }

    @Override
    public void drawFlyCircleZone(ArrayList<FlyZoneChecker.CircleZone> circleZones) {

    }

    @Override
    public void drawFlyPolygonZone(ArrayList<FlyZoneChecker.PolygonZone> polygonZones) {

    }

    @Override
    public void addMultipleWaypointMarker(List<WaypointMapMarker> waypointMapMarkers) {

    }

    @Override
    public void drawKmlPolygon(KmlImportPolygon kmlImportPolygon, int fillColor, int lineColor, float lineWidth) {

    }

    @Override
    public String getCoordinateType() {
        // Null coordinate type; callers comparing it should compare from the constant side to
        // avoid a NullPointerException.
        return null;
    }

    @Override
    public void setMapUi(String zoom, boolean forbidZoom) {

    }
}
