/*
 * Adapts the AMap SDK to the generic BaseMap contract: it turns GeoPoint values into AMap LatLng
 * objects, builds markers, circles, polygons and polylines through the SDK option builders, and
 * hands back the SDK objects so the base class can later move, restyle or remove them. The same
 * instance is registered as the map's click, location, camera, marker-drag and marker-click
 * listener, and it forwards each event to the matching BaseMap handler. Setup runs as the
 * constructor, then initMap, which resumes the view, sets zoom and location style and then calls
 * onMapReady; uninitMap pauses the view. Many update paths silently skip points whose latitude is
 * NaN, and marker rotation is negated before it reaches the SDK.
 */
package mobi.selrorex.drone.map;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.rainbow.drone.R;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.ui.home.MapStyle;
import mobi.selrorex.drone.ui.home.view.mapview.BaseMap;

import unnamed.GeoPoint;
import unnamed.MarkerHolder;
import unnamed.PreviewEntry;

/**
 * description: 高德地图的操作
 */
public class CnAMapViewEx extends BaseMap<AMap
        , com.amap.api.maps.model.Marker
        , com.amap.api.maps.model.LatLng
        , com.amap.api.maps.model.Polyline
        , com.amap.api.maps.model.Circle
        , com.amap.api.maps.model.Polygon
        , com.amap.api.maps.model.CameraPosition>
        implements AMap.OnMarkerClickListener
                , AMap.OnMarkerDragListener
                , AMap.OnMapClickListener
                , AMap.OnMyLocationChangeListener
                , AMap.OnCameraChangeListener
                , AMap.OnMapScreenShotListener {

    /**
     * The AMap view passed to the constructor; initMap, uninitMap, the location-style methods,
     * getScalePerPixel and setMapView all work through it.
     */
    private MapView mMapView=null;

    /**
     * The view must really be an AMap MapView, or the cast throws ClassCastException. The field is
     * assigned before the base setup call, so any override the base invokes during that call
     * already sees the view.
     */
    public CnAMapViewEx(Context context, View view) {
        mMapView = (MapView) view;
        super.MapView(context, mMapView, true);
    }

    /**
     * Returns true for the markers that the addMapMarker overloads then make non-clickable: a null
     * title, a title containing "aircraft", "home_marker" or "start_fly_point", or a title equal
     * to "distance" or "area_distance". For example, "aircraft_1" matches by containment, but
     * "distance_2" does not match, because "distance" is checked with equals.
     */
    private boolean setMarkerClickable(String title) {
        if (title == null) {
            return true;
        }
        return title.contains("aircraft") || title.contains("home_marker") || title.contains("start_fly_point")
                || title.equals("distance")|| title.equals("area_distance");
    }

    @Override
    public String getCoordinateTypeByMap() {
        // Tells the base class which coordinate system the positions handed to and read from this
        // map are in.
        return "GCJ-02";
    }

    @Override
    public View getMapView() {
        return mMapView;
    }

    @Override
    public int getPersonLocationStyle() {
        // Reads the location type currently set on the map; setPersonLocationStyle flips between
        // two values based on this same reading.
        return mMapView.getMap().getMyLocationStyle().getMyLocationType();

    }

    @Override
    public float getScalePerPixel() {
        // Returns 0 when the map is not yet available, so callers must treat 0 as "no scale"
        // rather than dividing by it.
        if (mMapView.getMap() != null) {

            return mMapView.getMap().getScalePerPixel();
        }
        return 0;
    }

    /**
     * Must run after construction and before the map is used. It resumes the view, sets Chinese
     * labels, animates to zoom 18, installs the location marker style, and only then hands the map
     * to the base's onMapReady.
     */
    @Override
    public void initMap() {//初始化地图
        mMapView.onResume();
        mMapView.getMap().setMapLanguage("zh_cn");//地图语言中文
        mMapView.getMap().animateCamera(CameraUpdateFactory.zoomTo(18));//设置缩放大小

        mMapView.getMap().setMyLocationStyle(new MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).myLocationType(1));//定位样式类型1
        onMapReady(mMapView.getMap());
    }

    @Override
    public void onMapClick(com.amap.api.maps.model.LatLng latLng) {
        onBaseMapClick(latLng);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
    }

    @Override
    public void setMapView(int visibility) {
        mMapView.setVisibility(visibility);
    }

    @Override
    public void setPersonLocationStyle(int type) {//在定位样式类型1和7之间切换
        if (7 == mMapView.getMap().getMyLocationStyle().getMyLocationType()) {
            mMapView.getMap().setMyLocationStyle(new MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).myLocationType(1));
        } else {
            mMapView.getMap().setMyLocationStyle(new MyLocationStyle().myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker)).myLocationType(7));
        }
    }

    @Override
    public com.amap.api.maps.model.Circle addMapCircle(AMap aMap, GeoPoint latLng, double radius, int strokeColor, boolean clickable, int strokeWidth) {
        // A NaN latitude returns null without adding anything, so callers must null-check the
        // result before updating or removing it.
        if (Double.isNaN(latLng.getLatitude()))
            return null;
        CircleOptions cp = new CircleOptions();
        cp.center(new com.amap.api.maps.model.LatLng(latLng.getLatitude(), latLng.getLongitude()))
                .radius(radius)
                .strokeColor(strokeColor)
                .strokeWidth(strokeWidth);
        return aMap.addCircle(cp);
    }

    @Override
    public com.amap.api.maps.model.Polygon addMapPolygon(AMap aMap, double latitude, double longitude, float corner_size, int strokeWidth, int strokeColor, int fillColor) {
        PolygonOptions aPolygonOptions = new PolygonOptions();
        aPolygonOptions.add(new com.amap.api.maps.model.LatLng(latitude - corner_size, longitude - corner_size));
        aPolygonOptions.add(new com.amap.api.maps.model.LatLng(latitude + corner_size, longitude - corner_size));
        aPolygonOptions.add(new com.amap.api.maps.model.LatLng(latitude + corner_size, longitude + corner_size));
        aPolygonOptions.add(new com.amap.api.maps.model.LatLng(latitude - corner_size, longitude + corner_size));

        return aMap.addPolygon(aPolygonOptions
                .strokeColor(strokeColor)
                .fillColor(fillColor)
                .strokeWidth(strokeWidth));
    }

    @Override
    public com.amap.api.maps.model.Polygon addMapPolygonZone(AMap aMap, List<GeoPoint> geoPointPoints, int strokeWidth, int inner_color, int outer_color) {
        PolygonOptions polygonOption = new PolygonOptions();

        for (GeoPoint geoPoint : geoPointPoints) {
            if (!Double.isNaN(geoPoint.getLatitude())) {
                polygonOption.add(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
            }
        }

        polygonOption
                .strokeColor(outer_color)
                .strokeWidth(strokeWidth)
                .fillColor(inner_color);

        return aMap.addPolygon(polygonOption);
    }

    @Override
    public void clearMap(AMap map) {
        map.clear();
    }

    @Override
    public void drawMapCircleZone(AMap mMap, GeoPoint mapCenter, double radius, int inner_color, int outer_color) {
        mMap.addCircle(new CircleOptions()
                .center(new com.amap.api.maps.model.LatLng(mapCenter.getLatitude(), mapCenter.getLongitude()))
                .radius(radius)
                .strokeColor(inner_color)
                .strokeWidth(3)
                .fillColor(outer_color));
    }

    @Override
    public float getMapCameraPositionBearing(com.amap.api.maps.model.CameraPosition changePosition) {
        return changePosition.bearing;
    }

    @Override
    public com.amap.api.maps.model.LatLng getMapCameraPositionTarget(AMap aMap) {

        return aMap.getCameraPosition().target;
    }

    @Override
    public float getMapCameraPositionZoom(AMap mMap) {
        return mMap.getCameraPosition().zoom;
    }

    @Override
    public com.amap.api.maps.model.LatLng getMapLatLngCenter(com.amap.api.maps.model.LatLng latlng1, com.amap.api.maps.model.LatLng latLng2) {
        return new com.amap.api.maps.model.LatLng((latlng1.latitude + latLng2.latitude) / 2, (latlng1.longitude + latLng2.longitude) / 2);
    }

    @Override
    public Boolean getMapLatlngIsVisibleInMap(AMap aMap, GeoPoint item) {

        return aMap.getProjection().getVisibleRegion().latLngBounds.contains(new com.amap.api.maps.model.LatLng(item.getLatitude(), item.getLongitude()));
    }

    @Override
    public float getMapLineDistance(com.amap.api.maps.model.LatLng mapLatlngFromWaypoint, com.amap.api.maps.model.LatLng latEnd) {
        // Returns 0 if either end is null; otherwise it returns the AMapUtils straight-line
        // distance in metres.
        if (mapLatlngFromWaypoint != null && latEnd != null) {
            return AMapUtils.calculateLineDistance(mapLatlngFromWaypoint, latEnd);
        } else {
            return 0;
        }
    }

    @Override
    public String getMapMarkerTitle(com.amap.api.maps.model.Marker marker) {
        return marker.getTitle();
    }

    @Override
    public com.amap.api.maps.model.LatLng getMapProjectionFromScreen(AMap aMap, Point v) {

        return aMap.getProjection().fromScreenLocation(v);
    }

    @Override
    public Point getMapProjectionScreenLocation(AMap aMap, com.amap.api.maps.model.LatLng latLng1) {
        return aMap.getProjection().toScreenLocation(latLng1);
    }

    @Override
    public Point getMapProjectionToScreen(AMap mMap, com.amap.api.maps.model.LatLng item) {
        return mMap.getProjection().toScreenLocation(item);
    }

    @Override
    public GeoPoint getMapRainbowLatLngFromLatLng(com.amap.api.maps.model.LatLng latLng) {

        return new GeoPoint(latLng.latitude, latLng.longitude);
    }

    @Override
    public GeoPoint getMapRainbowLatLngFromMarker(com.amap.api.maps.model.Marker marker) {
        return new GeoPoint(marker.getPosition().latitude, marker.getPosition().longitude);
    }

    @Override
    public void getMapSnapshotByMap(AMap aMap) {
       aMap.getMapScreenShot(this);
    }

    @Override
    public boolean getMarkerVisible(com.amap.api.maps.model.Marker lastMarker) {
        // A null marker is not read here; the base class decides what to report for it.
        if (lastMarker != null) {
            return lastMarker.isVisible();
        }
        return super.getMarkerVisible(lastMarker);
    }

    @Override
    public void onCameraChange(com.amap.api.maps.model.CameraPosition cameraPosition) {
        super.onCameraChange(cameraPosition);
    }

    @Override
    public void onCameraChangeFinish(com.amap.api.maps.model.CameraPosition changePosition) {
        super.onCameraChange(changePosition);
        super.onCameraChangeFinish(changePosition);
    }

    @Override
    public void onMapReady(AMap mMap) {
        super.onMapReady(mMap);
    }

    @Override
    public void onMapScreenShot(Bitmap bitmap) {
        super.onSnapshotReady(bitmap);
    }

    @Override
    public boolean onMarkerClick(com.amap.api.maps.model.Marker marker) {
        return super.onMarkerClick(marker);
    }

    @Override
    public void onMarkerDrag(com.amap.api.maps.model.Marker marker) {
        super.onMarkerDrag(marker);
    }

    @Override
    public void onMarkerDragEnd(com.amap.api.maps.model.Marker marker) {
        super.onMarkerDragEnd(marker);
    }

    @Override
    public void onMarkerDragStart(com.amap.api.maps.model.Marker marker) {
        super.onMarkerDragStart(marker);
    }

    @Override
    public void removeMapCircle(com.amap.api.maps.model.Circle homeCircle) {
        homeCircle.remove();
    }

    @Override
    public void removeMapMarker(com.amap.api.maps.model.Marker marker) {
        marker.remove();
    }

    @Override
    public void removeMapPolygon(com.amap.api.maps.model.Polygon oldPolygon) {
        oldPolygon.remove();
    }

    @Override
    public void removeMapPolyline(com.amap.api.maps.model.Polyline polyline) {
        polyline.remove();
    }

    @Override
    public void setMapListen(AMap mMap) {

        mMap.setOnMapClickListener(this);//地图点击监听
        mMap.setOnMyLocationChangeListener(this);//获取GPS定位定位点
        mMap.setOnCameraChangeListener(this);//触发摄像头移动
        mMap.setOnMarkerDragListener(this);//设置Marker拖动
        mMap.setOnMarkerClickListener(this);//设置Marker的点击事件
    }

    @Override
    public void setMapMyLocationEnabled(Context context, AMap aMap, boolean enabled) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED) {
            if (aMap != null)
                aMap
                        .setMyLocationEnabled(enabled);
        }
    }

    @Override
    public void setMapScreenMarkersDrag(AMap aMap, List<com.amap.api.maps.model.Marker> screenMarkers, boolean draggable) {
        // The list must not be null. The aMap argument is not used.
        for (int i = 0; i < screenMarkers.size(); i++) {
            screenMarkers.get(i).setDraggable(draggable);
        }
    }

    @Override
    public void setMapUi(AMap aMap, String uiType, boolean visibility) {
        if (aMap != null) {
            switch (uiType) {
                case "MY_LOCATION_BUTTON":
                    aMap.getUiSettings().setMyLocationButtonEnabled(visibility);
                    break;
                case "ZOOM_CONTROLS":
                    aMap.getUiSettings().setZoomControlsEnabled(visibility);
                    break;
                case "COMPASS":
                    aMap.getUiSettings().setCompassEnabled(visibility);
                    break;
            }
        }
    }

    @Override
    public void setMapUiSettings(AMap mMap) {

        mMap.getUiSettings().setZoomControlsEnabled(false);//放大缩小按钮失效
        mMap.getUiSettings().setCompassEnabled(false);//指南针不显示
        mMap.getUiSettings().setMyLocationButtonEnabled(false);//定位按键不显示
        mMap.getUiSettings().setScaleControlsEnabled(true);//比例尺显示
    }

    @Override
    public void setMarkerVisible(com.amap.api.maps.model.Marker distanceMarker, boolean visible) {
        // A null marker is ignored, so callers can pass a marker that has not been created yet.
        if (distanceMarker != null) {
            distanceMarker.setVisible(visible);
        }
    }

    @Override
    public void uninitMap(AMap aMap) {
        mMapView.onPause();
    }

    @Override
    public void updateMapCircle(com.amap.api.maps.model.Circle circle, GeoPoint center, double radius) {
        // A NaN latitude leaves the circle unchanged; otherwise the radius is set, then the
        // centre.
        if (Double.isNaN(center.getLatitude()))
            return;
        circle.setRadius(radius);
        circle.setCenter(new com.amap.api.maps.model.LatLng(center.getLatitude(), center.getLongitude()));
    }

    @Override
    public void updateMapFlatMarker(com.amap.api.maps.model.Marker marker, GeoPoint geoPoint, Bitmap icon, float rotationTye) {
        final float rotationType = aircraft2CnAMap(rotationTye);
        if (Double.isNaN(geoPoint.getLatitude()))
            return;
        marker.setPosition(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        marker.setRotateAngle(rotationType);
        super.updateMapFlatMarker(marker, geoPoint, icon, rotationType);
    }

    @Override
    public void updateMapPolyline(com.amap.api.maps.model.Polyline routePolyline, List<GeoPoint> pathPoints) {
        List<com.amap.api.maps.model.LatLng> mLatLngPoints = new ArrayList<>();
        for (GeoPoint geoPoint : pathPoints) {
            if (!Double.isNaN(geoPoint.getLatitude()))
                mLatLngPoints.add(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }
        routePolyline.setPoints(mLatLngPoints);
    }

    @Override
    public com.amap.api.maps.model.Polyline addMapPolyline(AMap aMap, List<com.amap.api.maps.model.LatLng> previewPolylineOptions, boolean visible, int color, int width) {
        return aMap.addPolyline(new PolylineOptions()
                .addAll(previewPolylineOptions)
                .visible(visible)
                .color(color)
                .width(width));
    }

    @Override
    public void setMapAnimateCamera(AMap aMap, GeoPoint geoPoint, float zoomLevel) {
        if (Double.isNaN(geoPoint.getLatitude()))
            return;
        if (!Float.isNaN(zoomLevel))
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), zoomLevel));
        else
            aMap.animateCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())));

    }

    @Override
    public void setMapType(AMap aMap, String mapTypeTag) {
        if (mapTypeTag.equals("Satellite"))
            aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
        else
            aMap.setMapType(AMap.MAP_TYPE_NORMAL);
    }

    @Override
    public void updateMapPolygonZone(com.amap.api.maps.model.Polygon polygon, List<GeoPoint> points) {
        List<com.amap.api.maps.model.LatLng> rectAngleList = new ArrayList<>();
        for (GeoPoint geoPoint : points) {
            if (!Double.isNaN(geoPoint.getLatitude()))
                rectAngleList.add(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }
        polygon.setPoints(rectAngleList);

    }

    @Override
    public com.amap.api.maps.model.LatLng getMapLatLng(PreviewEntry e) {
        return new com.amap.api.maps.model.LatLng(((com.amap.api.maps.model.Marker)e.getKey()).getPosition().latitude,((com.amap.api.maps.model.Marker)e.getKey()).getPosition().longitude);
    }

    @Override
    public com.amap.api.maps.model.Marker addMapMarker(AMap mAMap, GeoPoint position, Bitmap mapIcon, String title, boolean draggable, int zIndex) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(mapIcon))
                .draggable(draggable);
        if (title != null) {
            markerOptions.title(title);
        }
        com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);

        marker.setZIndex(zIndex);
        if (setMarkerClickable(title)) {
            marker.setClickable(false);
        }
        return marker;
    }

    @Override
    public com.amap.api.maps.model.LatLng getMapLatLng(GeoPoint markerPosition) {
        return new com.amap.api.maps.model.LatLng(markerPosition.getLatitude(),markerPosition.getLongitude());
    }

    @Override
    public void updateMapMarker(com.amap.api.maps.model.Marker marker, GeoPoint pos) {
        if (Double.isNaN(pos.getLatitude()))
            return;
        marker.setPosition(new com.amap.api.maps.model.LatLng(pos.getLatitude(), pos.getLongitude()));
    }

    @Override
    public com.amap.api.maps.model.LatLng getMapLatLng(MarkerHolder holder) {
        return new com.amap.api.maps.model.LatLng(((com.amap.api.maps.model.Marker)holder.getMarker()).getPosition().latitude,((com.amap.api.maps.model.Marker)holder.getMarker()).getPosition().longitude);
    }

    @Override
    public void setMapType(AMap mAMap, MapStyle mapTypeTag) {
        switch (mapTypeTag) {
            case STREETS:
                mAMap.setMapType(AMap.MAP_TYPE_NORMAL);
                break;
            case SATELLITE:
                mAMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                break;
            case SATELLITE_STREETS:
                mAMap.setMapType(3);
                break;
        }
    }

    @Override
    public void setMapAnimateCamera(AMap mAMap, GeoPoint geoPoint, float zoomLevel, double v1) {
        if (Double.isNaN(geoPoint.getLatitude()))
            return;
        if (!Float.isNaN(zoomLevel))
            mAMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()), zoomLevel));
        else
            mAMap.animateCamera(CameraUpdateFactory.newLatLng(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude())));
    }

    @Override
    public void updateMapMarker(com.amap.api.maps.model.Marker marker, String title, Bitmap icon) {
        marker.setTitle(title);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
    }

    @Override
    public void updateMapPolygonZone(com.amap.api.maps.model.Polygon polygon, List<GeoPoint> pathPoints, int width, int outer_color, int inner_color) {
        if (polygon == null) {
            return;
        }
        if (pathPoints != null && pathPoints.size() >= 3) {
            List<com.amap.api.maps.model.LatLng> mLatLngPoints = new ArrayList<>();
            for (GeoPoint geoPoint : pathPoints) {
                mLatLngPoints.add(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
            }
            polygon.setPoints(mLatLngPoints);
        }
        polygon.setFillColor(outer_color);
        polygon.setStrokeColor(inner_color);
        polygon.setStrokeWidth(width);

    }

    @Override
    public com.amap.api.maps.model.Polyline addMapPolyline(AMap map, List<GeoPoint> geoPointList, boolean flag, boolean visible, int color, int width) {
        PolylineOptions readyPolylineOptions = new PolylineOptions();
        for (GeoPoint geoPoint : geoPointList) {
            if (!Double.isNaN(geoPoint.getLatitude()))
                readyPolylineOptions.add(new com.amap.api.maps.model.LatLng(geoPoint.getLatitude(), geoPoint.getLongitude()));
        }
        readyPolylineOptions.visible(visible)
                .color(color)
                .width(width);
        return map.addPolyline(readyPolylineOptions);
    }

    @Override
    public void updateMapMarker(com.amap.api.maps.model.Marker marker, GeoPoint position, String title, Bitmap icon) {
        if (Double.isNaN(position.getLatitude()))
            return;
        marker.setPosition(new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude()));
        marker.setTitle(title);
        marker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));

    }

    @Override
    public void updateMapMarker(com.amap.api.maps.model.Marker aircraftMarker, GeoPoint geoPosition, Bitmap aircraftIcon, float aircraftYaw) {
        if (Double.isNaN(geoPosition.getLatitude())) {
            return;
        }
        aircraftMarker.setPosition(new com.amap.api.maps.model.LatLng(geoPosition.getLatitude(), geoPosition.getLongitude()));
        aircraftMarker.setRotateAngle(aircraft2CnAMap(aircraftYaw));
    }

    @Override
    public com.amap.api.maps.model.Marker addMapMarker(AMap mAMap, GeoPoint position, Bitmap mapIcon, String title, boolean draggable, float rotation, int zIndex) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(mapIcon))
                .draggable(draggable)
                .rotateAngle(aircraft2CnAMap(rotation));
        if (title != null) {
            markerOptions.title(title);
        }
        com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
        marker.setZIndex(zIndex);
        if (setMarkerClickable(title)) {
            marker.setClickable(false);
        }
        return marker;
    }

    @Override
    public com.amap.api.maps.model.Marker addMapMarker(AMap mAMap, GeoPoint position, Bitmap mapIcon, String title, boolean draggable, float rotation, int zIndex, boolean flat) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(mapIcon))
                .draggable(draggable)
                .rotateAngle(aircraft2CnAMap(rotation))
                .setFlat(flat);
        if (title != null) {
            markerOptions.title(title);
        }
        com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
        marker.setZIndex(zIndex);
        if (setMarkerClickable(title)) {
            marker.setClickable(false);
        }
        return marker;
    }

    @Override
    public com.amap.api.maps.model.Marker addMapMarker(AMap mAMap, GeoPoint position, Bitmap mapIcon, String title, boolean draggable, float anchorU, float anchorV, int zIndex) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new com.amap.api.maps.model.LatLng(position.getLatitude(), position.getLongitude()))
                .icon(BitmapDescriptorFactory.fromBitmap(mapIcon))
                .draggable(draggable)
                .anchor(anchorU, anchorV);
        if (title != null) {
            markerOptions.title(title);
        }
        com.amap.api.maps.model.Marker marker = mAMap.addMarker(markerOptions);
        marker.setZIndex(zIndex);
        if (setMarkerClickable(title)) {
            marker.setClickable(false);
        }
        return marker;
    }

    /**
     * 将飞机偏航角转换为高德地图的旋转角（取反）
     *
     * @param aircraftYaw
     * @return
     */
    private float aircraft2CnAMap(float aircraftYaw) {
        // Every marker rotation in this class passes through here, so the sign convention is kept
        // in one place. For example, a yaw of 90 becomes -90.
        return -aircraftYaw;
    }


    @Override
    public float getShowLandPatchMarkerZoomThreshold() {
        return 15f;
    }
}
