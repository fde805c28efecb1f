/*
 * Adapts the Mapbox Android SDK to the generic BaseMap contract: it converts GeoPoint values to
 * Mapbox LatLng, draws and updates markers, polylines, circle outlines and polygons, and forwards
 * clicks, drag-gesture ends, location fixes and snapshots to the base class. The constructor finds
 * the map view, initMap requests the map asynchronously, and onMapReady then wires marker dragging
 * and location updates. Polygon zones created while a style is fully loaded are stored as GeoJSON
 * features in one shared FeatureCollection, drawn by one fill layer and one line layer. Each such
 * zone hands the caller a nearly invisible annotation Polygon, mapped to its feature id.
 * setMapType discards the layer references before a style switch and rebuilds them from the kept
 * collection once the new style loads.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.mapbox.android.core.location.LocationEngine;
import com.mapbox.android.core.location.LocationEngineCallback;
import com.mapbox.android.core.location.LocationEngineProvider;
import com.mapbox.android.core.location.LocationEngineRequest;
import com.mapbox.android.core.location.LocationEngineResult;
import com.mapbox.android.core.permissions.PermissionsManager;
import com.mapbox.android.gestures.MoveGestureDetector;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.annotations.Icon;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.annotations.MarkerOptions;
import com.mapbox.mapboxsdk.annotations.Polygon;
import com.mapbox.mapboxsdk.annotations.PolygonOptions;
import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.location.LocationComponentActivationOptions;
import com.mapbox.mapboxsdk.location.modes.CameraMode;
import com.mapbox.mapboxsdk.location.modes.RenderMode;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.Style;
import com.mapbox.mapboxsdk.style.expressions.Expression;
import com.mapbox.mapboxsdk.style.layers.FillLayer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import mobi.selrorex.drone.ui.home.MapStyle;

import org.jetbrains.annotations.NotNull;

import unnamed.DistanceUtils;
import unnamed.GeoPoint;
import unnamed.MarkerHolder;
import unnamed.PreviewEntry;

/**
 * The BaseMap type arguments bind, in order, the map, marker, coordinate, polyline, circle,
 * polygon and camera types. The circle type is Object because addMapCircle hands back a Polyline
 * that the circle methods cast back.
 */
public class MapboxMapView
    extends BaseMap<
        MapboxMap,
        Marker,
        LatLng,
        com.mapbox.mapboxsdk.annotations.Polyline,
        Object,
        Polygon,
        CameraPosition>
    implements OnMapReadyCallback,
        MapboxMap.OnMarkerClickListener,
        MapboxMap.OnMapClickListener,
        MapboxMap.OnMoveListener,
        MapboxMap.SnapshotReadyCallback,
        LocationEngineCallback<LocationEngineResult> {

  /**
   * Passed to requestLocationUpdates in onMapReady: a 5000 ms interval, high accuracy, a 5 m
   * minimum displacement, batching of up to 10000 ms, and updates no closer than 2000 ms apart;
   * fixes arrive in onSuccess.
   */
  private LocationEngineRequest mLocationEngineRequest =
      new LocationEngineRequest.Builder(5000L)
          .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
          .setDisplacement(5.0F)
          .setMaxWaitTime(10000L)
          .setFastestInterval(2000L)
          .build();

  /**
   * Created in onMapReady and stopped in clearMap, so location fixes flow only between those two
   * calls.
   */
  private LocationEngine mLocationEngine;

  /**
   * Parking list for setMapScreenMarkersDrag: markers moved out of the caller's drag list when
   * dragging is turned off, and moved back when it is turned on.
   */
  List<Marker> mDragList = new ArrayList<>();

  /** 图标缓存，避免重复创建相同旋转角度的 Icon */
  Map<Integer, Icon> iconCache = new HashMap<>();

  /**
   * Stays null when the context is not an Activity or the layout has no view with the id name used
   * in the constructor; initMap, onMapReady and setMapView check for that, while getView and
   * getMapView may return null.
   */
  private MapView mMapBox;

  /**
   * Polyline returned by the latest addMapCircle call; each call overwrites it.
   */
  private Polyline mCirclePolyline;

  /**
   * Ring points computed by the latest updateMapCircle call.
   */
  private List<LatLng> mCirclePoints;
  
  /**
   * The two layers below read from the source named here, so all three ids must stay in step;
   * ensureSharedPolygonZoneLayers checks these ids against the style so a style that already holds
   * them is not given a second copy.
   */
  private static final String SHARED_POLYGON_ZONE_SOURCE_ID = "polygon-zone-shared-source";
  private static final String SHARED_POLYGON_ZONE_FILL_LAYER_ID = "polygon-zone-shared-fill";
  private static final String SHARED_POLYGON_ZONE_LINE_LAYER_ID = "polygon-zone-shared-line";
  
  // 共享的GeoJsonSource和图层
  private GeoJsonSource mSharedPolygonZoneSource;
  /**
   * Created at most once per style by ensureSharedPolygonZoneLayers; set back to null by
   * resetSharedPolygonZoneLayers before a style switch so it is rebuilt for the new style.
   */
  private FillLayer mSharedPolygonZoneFillLayer;
  private LineLayer mSharedPolygonZoneLineLayer;
  /**
   * Holds every zone feature and survives style switches. Each edit builds a new collection,
   * assigns it here and then pushes it with updateSharedPolygonZoneSource.
   */
  private FeatureCollection mPolygonZoneFeatureCollection;
  
  /**
   * Links each handle Polygon returned by addMapPolygonZone to the "id" property of its feature.
   * Handles made on the unloaded-style fallback path have no entry, so updates and removal for
   * them act on the annotation alone.
   */
  private Map<Polygon, String> mPolygonToFeatureIdMap = new HashMap<>();

  /**
   * getIdentifier returns 0 when no resource of that name exists, hence the mapId > 0 guard before
   * findViewById.
   */
  public MapboxMapView(Context context) {
    if (context instanceof Activity) {
      int mapId =
          context.getResources().getIdentifier("mapbox_map", "id", context.getPackageName());

      if (mapId > 0) {
        mMapBox = ((Activity) context).findViewById(mapId);
      }
    }
    // Hands the possibly null map view to the base class's MapView method.
    MapView(context, mMapBox, true);
  }

  public MapView getView() {
    return mMapBox;
  }

  @Override
  public View getMapView() {
    return mMapBox;
  }

  /**
   * The cast requires mContext to be an Activity; getMapAsync later calls onMapReady on this
   * object once the map is ready.
   */
  @Override
  public void initMap() {
    ButterKnife.bind(this, (Activity) mContext);
    if (mMapBox != null) {
      mMapBox.getMapAsync(this);
    }
  }

  @Override
  public float getShowLandPatchMarkerZoomThreshold() {
    return super.getShowLandPatchMarkerZoomThreshold();
  }

  /** 将java的板块区域转换为GeoJSON的Polygon类型 */
  private List<List<Point>> convertToGeoJsonCoordinates(final List<GeoPoint> points) {
    List<Point> geoPoints = new ArrayList<>();
    for (GeoPoint point : points) {
      if (!Double.isNaN(point.getLat()) && !Double.isNaN(point.getLng())) {
        geoPoints.add(Point.fromLngLat(point.getLng(), point.getLat()));
      }
    }
    if (!geoPoints.isEmpty() && !geoPoints.get(0).equals(geoPoints.get(geoPoints.size() - 1))) {
      geoPoints.add(geoPoints.get(0));
    }
    List<List<Point>> coordinates = new ArrayList<>();
    coordinates.add(geoPoints);
    return coordinates;
  }

  /** 坐标是否有效（非NaN且在经纬度范围内） */
  private boolean isSafe(GeoPoint point) {
    // The bounds are strict, so a latitude of exactly 90.0 or a longitude of exactly -180.0 fails
    // the check, and the addMapMarker overloads then return null.
    return !Double.isNaN(point.getLat())
        && !Double.isNaN(point.getLng())
        && point.getLat() > -90.0
        && point.getLat() < 90.0
        && point.getLng() > -180.0
        && point.getLng() < 180.0;
  }

  @Override
  @SuppressLint("ClickableViewAccessibility")
  public void onMapReady(@NonNull final MapboxMap mapboxMap) {
    // The base class sees the map first, before drag handling and location updates are set up
    // here.
    super.onMapReady(mapboxMap);
    float pixelDensity = mContext.getResources().getDisplayMetrics().density;
    Projection mapboxMapProjection = mapboxMap.getProjection();
    if (mMapBox != null) {
      // The drag helper works in screen pixels scaled by the display density and projects them
      // through this map's Projection; it reports events back by name, and the switch routes each
      // name to the matching base-class handler.
      DistanceUtils.setupMarkerDrag(
          pixelDensity,
          mapboxMapProjection,
          mMapBox,
          mDragMarkerList,
          (Function2<Marker, String, Unit>) (marker, func) -> {
            // Unknown event names fall through to default and are ignored; the lambda returns null
            // where Kotlin's Function2 expects a Unit result.
            switch (func) {
              case "onMarkerClick":
                super.onMarkerClick(marker);
                break;
              case "onMarkerDrag":
                super.onMarkerDrag(marker);
                break;
              case "onMarkerDragEnd":
                super.onMarkerDragEnd(marker);
                break;

              default:
                break;
            }
            return null;
          });
    }
    float maxZoomLevel = 22;
    mapboxMap.setMaxZoomPreference(maxZoomLevel);

    // Chooses the platform's best available location provider; requestLocationUpdates below needs
    // this instance.
    mLocationEngine = LocationEngineProvider.getBestLocationEngine(mContext);

    // Either fine or coarse permission is enough to start updates on the main looper; when neither
    // is granted, both are requested with request code 0 and no updates start here.
    if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.ACCESS_FINE_LOCATION)
              == PackageManager.PERMISSION_GRANTED
          || ContextCompat.checkSelfPermission(
                  mContext, android.Manifest.permission.ACCESS_COARSE_LOCATION)
              == PackageManager.PERMISSION_GRANTED) {
      mLocationEngine.requestLocationUpdates(mLocationEngineRequest, this, Looper.getMainLooper());
    } else{
      ActivityCompat.requestPermissions(
          (Activity) mContext,
          new String[]{
              android.Manifest.permission.ACCESS_FINE_LOCATION,
              android.Manifest.permission.ACCESS_COARSE_LOCATION
          },
          0);
    }
  }

  /** 启用定位组件 */
  @SuppressLint("MissingPermission")
  private void enableLocationComponent(MapboxMap mapboxMap,Style style) {
    // Check if permissions are enabled
    if (PermissionsManager.areLocationPermissionsGranted(mContext)) {

      // Get an instance of the component
      LocationComponent locationComponent = mapboxMap.getLocationComponent();

      // Activate with options
      locationComponent.activateLocationComponent(
          LocationComponentActivationOptions.builder(mContext, style)
              .build());

      // Enable to make component visible
      locationComponent.setLocationComponentEnabled(true);

      // Set the component's camera mode
      locationComponent.setCameraMode(CameraMode.NONE);

      // Set the component's render mode
      locationComponent.setRenderMode(RenderMode.COMPASS);
    }
  }

  @Override
  public boolean onMarkerClick(@NonNull Marker marker) {
    return super.onMarkerClick(marker);
  }

  /**
   * Every click is forwarded to onBaseMapClick, and returning true marks it as handled.
   */
  @Override
  public boolean onMapClick(@NonNull LatLng latLng) {
    onBaseMapClick(latLng);
    return true;
  }

  @Override
  public void onMoveBegin(@NonNull MoveGestureDetector detector) {}

  @Override
  public void onMove(@NonNull MoveGestureDetector detector) {}

  /**
   * onMoveBegin and onMove are empty, so the base class hears of a pan only once it ends,
   * receiving the same final camera position as both a change and a finish.
   */
  @Override
  public void onMoveEnd(@NonNull MoveGestureDetector detector) {
    MapboxMap map = getMap();
    CameraPosition cameraPosition = map.getCameraPosition();
    super.onCameraChange(cameraPosition);
    super.onCameraChangeFinish(cameraPosition);
  }

  @Override
  public void release() {
    // After the base release, each cached icon bitmap that is still live is recycled, and the
    // cache is emptied so later updateMapMarker calls build fresh icons.
    super.release();
    if (!iconCache.isEmpty()) {
      for (Icon icon : iconCache.values()) {
        if (icon != null && icon.getBitmap() != null && !icon.getBitmap().isRecycled()) {
          icon.getBitmap().recycle();
        }
      }
      iconCache.clear();
    }
  }

  @Override
  public void setMarkerVisible(Marker marker, boolean isVisible) {}

  @Override
  public void getMapSnapshotByMap(MapboxMap mapboxMap) {
    // The snapshot is taken asynchronously and delivered to onSnapshotReady below, which passes
    // the bitmap to the base class.
    mapboxMap.snapshot(this);
  }

  @Override
  public void onSnapshotReady(@NonNull @NotNull Bitmap bitmap) {
    super.onSnapshotReady(bitmap);
  }

  @Override
  public void onSuccess(LocationEngineResult result) {
    // A result without a last location is ignored, so the base class is only ever given a real
    // Location.
    Location location = result.getLastLocation();
    if (location != null) {
      super.onMyLocationChange(location);
    }
  }

  /**
   * Location failures are ignored: no retry and no notice to the base class.
   */
  @Override
  public void onFailure(@NonNull Exception exception) {}

  @Override
  public float getMapCameraPositionZoom(MapboxMap mapboxMap) {
    return (float) mapboxMap.getCameraPosition().zoom;
  }

  @Override
  public float getMapCameraPositionBearing(CameraPosition cameraPosition) {
    return (float) cameraPosition.bearing;
  }

  @Override
  public LatLng getMapCameraPositionTarget(MapboxMap mapboxMap) {
    return mapboxMap.getCameraPosition().target;
  }

  @Override
  public float getMapLineDistance(LatLng latLng1, LatLng latLng2) {
    // DistanceUtils.distanceBetween takes Google Maps LatLng values, so both points are copied
    // into that type; if either point is null the distance is 0.
    if (latLng1 != null && latLng2 != null) {
      com.google.android.gms.maps.model.LatLng l =
          new com.google.android.gms.maps.model.LatLng(latLng1.getLatitude(), latLng1.getLongitude());
      com.google.android.gms.maps.model.LatLng l2 =
          new com.google.android.gms.maps.model.LatLng(latLng2.getLatitude(), latLng2.getLongitude());
      return DistanceUtils.distanceBetween(l, l2);
    } else return 0;
  }

  @Override
  public LatLng getMapProjectionFromScreen(MapboxMap mapboxMap, android.graphics.Point point) {
    // Screen pixels go in as floats. The reverse conversions below cast back to int, which
    // truncates toward zero, so 12.9 becomes 12 and -0.5 becomes 0.
    PointF pt = new PointF((float) point.x, (float) point.y);
    return mapboxMap.getProjection().fromScreenLocation(pt);
  }

  @Override
  public android.graphics.Point getMapProjectionToScreen(MapboxMap mapboxMap, LatLng latLng) {
    PointF screenLocation = mapboxMap.getProjection().toScreenLocation(latLng);
    return new android.graphics.Point((int) screenLocation.x, (int) screenLocation.y);
  }

  /**
   * Performs the same projection and truncation as getMapProjectionToScreen.
   */
  @Override
  public android.graphics.Point getMapProjectionScreenLocation(MapboxMap mapboxMap, LatLng latLng) {
    PointF screenLocation = mapboxMap.getProjection().toScreenLocation(latLng);
    return new android.graphics.Point((int) screenLocation.x, (int) screenLocation.y);
  }

  @Override
  public GeoPoint getMapRainbowLatLngFromLatLng(LatLng latLng) {
    return new GeoPoint(latLng.getLatitude(), latLng.getLongitude());
  }

  @Override
  public GeoPoint getMapRainbowLatLngFromMarker(Marker marker) {
    return new GeoPoint(marker.getPosition().getLatitude(), marker.getPosition().getLongitude());
  }

  @Override
  public boolean getMarkerVisible(Marker marker) {
    return super.getMarkerVisible(marker);
  }

  @Override
  public Boolean getMapLatlngIsVisibleInMap(MapboxMap mapboxMap, GeoPoint latlng) {
    // True when the point lies inside the bounds of the region currently visible on screen.
    return mapboxMap
        .getProjection()
        .getVisibleRegion()
        .latLngBounds
        .contains(
            new com.mapbox.mapboxsdk.geometry.LatLng(latlng.getLat(), latlng.getLng()));
  }

  @Override
  public String getMapMarkerTitle(Marker marker) {
    return marker.getTitle();
  }

  @Override
  public LatLng getMapLatLngCenter(LatLng latLng1, LatLng latLng2) {
    // Plain arithmetic means of the two latitudes and the two longitudes: (10, 20) and (20, 40)
    // give (15, 30).
    return new com.mapbox.mapboxsdk.geometry.LatLng(
        (latLng1.getLatitude() + latLng2.getLatitude()) / 2,
        (latLng1.getLongitude() + latLng2.getLongitude()) / 2);
  }

  @Override
  public void updateMapFlatMarker(Marker flatMarker, GeoPoint aircraftLocation,Bitmap bitmap, float droneDegree) {
    // Only the longitude is checked for NaN; a NaN longitude leaves the marker untouched.
    if (Double.isNaN(aircraftLocation.getLng())) {
      return;
    }
    flatMarker.setPosition(
        new LatLng(aircraftLocation.getLat(), aircraftLocation.getLng()));
    // The old bitmap is read before setIcon and recycled only afterward, so the marker never holds
    // a recycled bitmap. The heading first passes through the base class's aircraft2Map.
    Bitmap oldBitmap = flatMarker.getIcon().getBitmap();
    Bitmap bitmap1 = DistanceUtils.rotateBitmap(bitmap, aircraft2Map(droneDegree));
    Icon icon = IconFactory.getInstance(mContext).fromBitmap(bitmap1);
    flatMarker.setIcon(icon);
    if (oldBitmap != null) {
      oldBitmap.recycle();
    }
  }

  @Override
  public String getCoordinateTypeByMap() {
    // Coordinates pass to and from Mapbox unconverted and are reported as WGS84.
    return "WGS84";
  }

  @Override
  public void updateMapPolyline(
      com.mapbox.mapboxsdk.annotations.Polyline polyline, List<GeoPoint> points) {
    // Points with a NaN latitude are skipped, and setPoints replaces the whole line with what
    // remains.
    List<LatLng> resultPoints = new ArrayList<>();
    for (GeoPoint pos : points) {
      if (Double.isNaN(pos.getLat())) {
        continue;
      }
      resultPoints.add(
          new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()));
    }
    polyline.setPoints(resultPoints);
  }

  @Override
  public com.mapbox.mapboxsdk.annotations.Polyline addMapPolyline(
      MapboxMap map,
      List<LatLng> trackList,
      boolean isDrawDrone,
      int color,
      int width) {
    // Integer division: a width of 10 draws 3 pixels, and any width below 3 draws 0.
    com.mapbox.mapboxsdk.annotations.Polyline polyline =
        map.addPolyline(
            new PolylineOptions().addAll(trackList).color(color).width(width/3));
    return polyline;
  }

  @Override
  public void clearMap(MapboxMap mapboxMap) {

    // Removes every annotation, including zone handles and circle polylines, so
    // mPolygonToFeatureIdMap is cleared with it.
    mapboxMap.clear();
    
    // 清空板块区域的FeatureCollection和映射关系
    mPolygonZoneFeatureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
    mPolygonToFeatureIdMap.clear();
    
    // 如果source存在，更新source以清除所有数据
    if (mSharedPolygonZoneSource != null) {
      // The layers stay in the style, and pushing the empty collection clears what they draw.
      updateSharedPolygonZoneSource();
    }
    
    // Stops fixes reaching onSuccess; requestLocationUpdates in onMapReady is the only place that
    // starts them.
    if (null != mLocationEngine) {
      mLocationEngine.removeLocationUpdates(this);
    }
  }

  /**
   * The circle is an outline only: a Polyline through the ring from DistanceUtils.circlePoints,
   * drawn in fillColor at width / 3 (9 becomes 3). A NaN center latitude returns null.
   */
  @Override
  public Object addMapCircle(
      MapboxMap map, GeoPoint center, double radius, int fillColor, boolean filled, int width) {
    if (Double.isNaN(center.getLat())) {
      return null;
    }
    List<GeoPoint> points =
        DistanceUtils.circlePoints(
            new GeoPoint(center.getLat(), center.getLng()), radius);
    List<LatLng> newPoints = new ArrayList<>();
    for (GeoPoint p : points) {
      newPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(p.getLat(), p.getLng()));
    }
    mCirclePolyline =
        map.addPolyline(new PolylineOptions().addAll(newPoints).width(width/3).color(fillColor));
    return mCirclePolyline;
  }

  @Override
  public void drawMapCircleZone(
      MapboxMap map, GeoPoint center, double radius, int fillColor, int borderColor) {
    // Draws only an outline polyline, 3 pixels wide in borderColor, with no NaN check. It returns
    // no handle, so only clearMap removes it.
    PolylineOptions circle = new PolylineOptions();
    List<GeoPoint> points =
        DistanceUtils.circlePoints(
            new GeoPoint(center.getLat(), center.getLng()), radius);
    List<LatLng> circlePoints = new ArrayList<>();
    for (GeoPoint p : points) {
      circlePoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(p.getLat(), p.getLng()));
    }
    circle.addAll(circlePoints).width(3).color(borderColor);
    map.addPolyline(circle);
  }

  @Override
  public void updateMapCircle(Object circle, GeoPoint center, double radius) {
    if (Double.isNaN(center.getLat())) {
      return;
    }
    // The cast that follows requires circle to be the Polyline returned by addMapCircle; any other
    // object throws ClassCastException.
    List<GeoPoint> points =
        DistanceUtils.circlePoints(
            new GeoPoint(center.getLat(), center.getLng()), radius);
    List<LatLng> newPoints = new ArrayList<>();
    for (GeoPoint p : points) {
      newPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(p.getLat(), p.getLng()));
    }
    mCirclePoints = newPoints;
    ((com.mapbox.mapboxsdk.annotations.Polyline) circle).setPoints(newPoints);
  }

  @Override
  public void removeMapCircle(Object circle) {
    // A null circle is ignored, so the null from addMapCircle for a NaN center can be passed here.
    if (circle != null) {
      ((Polyline) circle).remove();
    }
  }

  @Override
  public void setMapView(int type) {
    if (mMapBox != null) {
      // type is handed to View.setVisibility, so it must be VISIBLE, INVISIBLE or GONE.
      mMapBox.setVisibility(type);
    }
  }

  @Override
  public void setMapListen(MapboxMap mapboxMap) {
    // Zoom is limited to 0 through 20 here, while onMapReady sets a maximum of 22; whichever of
    // the two runs last decides the maximum.
    mapboxMap.setMinZoomPreference(0);
    mapboxMap.setMaxZoomPreference(20);
    // Routes marker clicks, map clicks and pan gestures to this object's listener methods.
    mapboxMap.setOnMarkerClickListener(this);
    mapboxMap.addOnMapClickListener(this);
    mapboxMap.addOnMoveListener(this);
  }

  @Override
  public void setMapUiSettings(MapboxMap mapboxMap) {
    mapboxMap.getUiSettings().setCompassEnabled(false);
  }

  @Override
  public void setMapAnimateCamera(MapboxMap mapboxMap, GeoPoint newLatLng, float zoom) {
    // A NaN latitude or longitude skips the move entirely; a NaN zoom leaves zoom unset on the
    // builder. The animation lasts 500 ms.
    if (!Double.isNaN(newLatLng.getLat())
        && !Double.isNaN(newLatLng.getLng())) {
      CameraPosition.Builder builder = new CameraPosition.Builder();
      builder.target(new com.mapbox.mapboxsdk.geometry.LatLng(newLatLng.getLat(), newLatLng.getLng()));
      if (!Float.isNaN(zoom)) {
        builder.zoom(zoom);
      }
      mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 500);
    }
  }

  /**
   * Both directions mutate the caller's list. With isDrag false, screen [a, b] moves into
   * mDragList and screen becomes []. With isDrag true, screen is refilled with [a, b].
   * screenMarkers must be non-null when isDrag is true.
   */
  @Override
  public void setMapScreenMarkersDrag(
      MapboxMap map, List<Marker> screenMarkers, boolean isDrag) {
    if (!isDrag) {
      if (screenMarkers != null) {
        mDragList.clear();
        mDragList.addAll(screenMarkers);
        screenMarkers.clear();
      }
    } else {
      if (mDragList != null) {
        screenMarkers.clear();
        screenMarkers.addAll(mDragList);
      }
    }
  }

  @Override
  public void removeMapPolyline(com.mapbox.mapboxsdk.annotations.Polyline polyline) {
    polyline.remove();
  }

  @Override
  public com.mapbox.mapboxsdk.annotations.Polyline addMapPolyline(
      MapboxMap map,
      List<GeoPoint> trackList,
      boolean isDrawDrone,
      boolean needUpdate,
      int color,
      int width) {
    PolylineOptions arch = new PolylineOptions();
    // Points that fail isSafe are dropped, so only coordinates strictly inside the latitude and
    // longitude ranges reach the line.
    for (GeoPoint item : trackList) {
      if (isSafe(item)) {
        if (item.getLat() >= 90 || item.getLat() <= -90) {
          item.setLat(item.getLat() % (90 - 1));
        }
        if (item.getLng() >= 180 || item.getLng() <= -180) {
          item.setLng(item.getLng() % (180 - 1));
        }
        arch.add(new com.mapbox.mapboxsdk.geometry.LatLng(item.getLat(), item.getLng()));
      }
    }
    // Integer division: a width of 10 draws 5 pixels.
    arch.color(color).width(width/2);
    com.mapbox.mapboxsdk.annotations.Polyline polyline =
        map.addPolyline(arch);
    return polyline;
  }

  @Override
  public void setMapAnimateCamera(
      MapboxMap mapboxMap, GeoPoint newLocation, float zoom, double aircraftDegree) {
    if (!Double.isNaN(newLocation.getLat())
        && !Double.isNaN(newLocation.getLng())) {
      CameraPosition.Builder builder = new CameraPosition.Builder();
      builder.target(new com.mapbox.mapboxsdk.geometry.LatLng(newLocation.getLat(), newLocation.getLng()));
      // Bearing is fixed at 0, so the camera turns north-up whatever aircraftDegree holds.
      builder.bearing(0);
      if (!Float.isNaN(zoom)) {
        builder.zoom(zoom);
      }
      mapboxMap.animateCamera(CameraUpdateFactory.newCameraPosition(builder.build()), 500);
    }
  }

  @Override
  public Marker addMapMarker(
      MapboxMap map,
      GeoPoint pos,
      Bitmap bitmap,
      String title,
      boolean isShowLab,
      float degree,
      int index) {
    // Positions that fail isSafe produce no marker and a null return, so callers must null-check
    // the result.
    if (!isSafe(pos)) {
      return null;
    }
    MarkerOptions marker =
        new MarkerOptions()
            .position(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()))
            .icon(
                IconFactory.getInstance(mContext)
                    .fromBitmap(DistanceUtils.rotateBitmap(bitmap, degree)));
    if (title != null) {
      marker.title(title);
    }
    return map.addMarker(marker);
  }

  @Override
  public Marker addMapMarker(
      MapboxMap map,
      GeoPoint pos,
      Bitmap bitmap,
      String title,
      boolean isShowLab,
      float degree,
      int index,
      boolean isAircraft) {
    if (!isSafe(pos)) {
      return null;
    }
    // Aircraft headings first pass through the base class's aircraft2Map, as in
    // updateMapFlatMarker, before the rotation is applied.
    if (isAircraft) {
      degree = aircraft2Map(degree);
    }
    MarkerOptions marker =
        new MarkerOptions()
            .position(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()))
            .icon(
                IconFactory.getInstance(mContext)
                    .fromBitmap(DistanceUtils.rotateBitmap(bitmap, degree)));
    if (title != null) {
      marker.title(title);
    }
    return map.addMarker(marker);
  }

  @Override
  public void updateMapMarker(Marker marker, GeoPoint aircraftLocation,Bitmap bitmap, float droneDegree)
   {
    // A NaN longitude leaves the marker untouched; a NaN latitude is not checked here.
    if (Double.isNaN(aircraftLocation.getLng())) {
      return;
    }
    marker.setPosition(
        new com.mapbox.mapboxsdk.geometry.LatLng(aircraftLocation.getLat(), aircraftLocation.getLng()));

    // 使用缓存优化：归一化旋转角度，只有当缓存中没有该角度时才创建新图标
    int normalizedDegree = Math.round(droneDegree);
    Icon icon = iconCache.get(normalizedDegree);
    if (icon == null) {
      Bitmap bitmap1 = DistanceUtils.rotateBitmap(bitmap, normalizedDegree);
      icon = IconFactory.getInstance(mContext).fromBitmap(bitmap1);
      iconCache.put(normalizedDegree, icon);
    }
    marker.setIcon(icon);
  }

  @Override
  public Marker addMapMarker(MapboxMap map, GeoPoint pos, Bitmap bitmap, String title, boolean isShowLab, int index) {
    if (!isSafe(pos)) {
      return null;
    }
    // The bitmap goes through DistanceUtils.normalizeBitmap with no rotation, and the title is set
    // even when it is null.
    MarkerOptions marker =
        new MarkerOptions()
            .position(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()))
            .icon(IconFactory.getInstance(mContext).fromBitmap(DistanceUtils.normalizeBitmap(bitmap)));
    marker.title(title);
    return map.addMarker(marker);
  }

  @Override
  public void updateMapMarker(Marker marker,GeoPoint pos,String title,Bitmap bitmap){
    // A NaN latitude skips the whole update, so the title and icon keep their old values too.
    if (Double.isNaN(pos.getLat())) {
      return;
    }
    marker.setPosition(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()));
    marker.setTitle(title);
    // The old bitmap is recycled only after the replacement icon is attached.
    Bitmap oldBitmap = marker.getIcon().getBitmap();
    Icon icon = IconFactory.getInstance(mContext).fromBitmap(DistanceUtils.normalizeBitmap(bitmap));
    marker.setIcon(icon);
    if (oldBitmap != null) {
      oldBitmap.recycle();
    }
  }

  @Override
  public void updateMapMarker(Marker marker, String title, Bitmap bitmap) {
    marker.setTitle(title);
    marker.setIcon(IconFactory.getInstance(mContext).fromBitmap(bitmap));
  }

  @Override
  public void updateMapMarker(Marker marker, GeoPoint pos) {
    if (Double.isNaN(pos.getLat())) {
      return;
    }
    marker.setPosition(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()));
  }

  @Override
  public Marker addMapMarker(
      MapboxMap map, GeoPoint pos, Bitmap bitmap, String title, boolean isShowLab, float degree, float anchorU, int index) {
    if(!isSafe(pos)){
      return null;
    }
    // The bitmap is used as given, with no rotation or normalizing, and the title is set even when
    // it is null.
    MarkerOptions marker =
        new MarkerOptions()
            .position(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()))
            .title(title)
            .icon(IconFactory.getInstance(mContext).fromBitmap(bitmap));
    return map.addMarker(marker);
  }

  @Override
  public void removeMapMarker(Marker marker) {
    if (null != marker) {
      marker.remove();
    }
  }

  @Override
  public void setMapUi(MapboxMap map, String type, boolean enabled) {
    // Only "COMPASS" changes anything; the other named keys and any unknown key are accepted and
    // do nothing.
    if (map == null) return;
    switch (type) {
      case "COMPASS":
        {
          map.getUiSettings().setCompassEnabled(enabled);
        }
        break;

      case "ZOOM_CONTROLS":
        {
          // No action
        }
        break;

      case "MAP_TOOL_BAR":
        {
          // No action
        }
        break;

      case "MY_LOCATION_BUTTON":
        {
          // No action
        }
        break;

      default:
        break;
    }
  }

  @Override
  public com.mapbox.mapboxsdk.annotations.Polygon addMapPolygon(
      MapboxMap map, double lat, double lng, float halfSize, int width, int strokeColor, int fillColor) {
    // 以(lat, lng)为中心、halfSize为半边长的矩形
    List<com.mapbox.mapboxsdk.geometry.LatLng> corners = new ArrayList<>();
    // halfSize is added in degrees, not meters: center (10, 20) with halfSize 0.5 gives corners
    // (9.5, 19.5), (10.5, 19.5), (10.5, 20.5) and (9.5, 20.5).
    corners.add(new com.mapbox.mapboxsdk.geometry.LatLng(lat - halfSize, lng - halfSize));
    corners.add(new com.mapbox.mapboxsdk.geometry.LatLng(lat + halfSize, lng - halfSize));
    corners.add(new com.mapbox.mapboxsdk.geometry.LatLng(lat + halfSize, lng + halfSize));
    corners.add(new com.mapbox.mapboxsdk.geometry.LatLng(lat - halfSize, lng + halfSize));
    return map.addPolygon(new PolygonOptions().addAll(corners).strokeColor(strokeColor).fillColor(fillColor));
  }

  @Override
  public void updateMapPolygonZone(
      com.mapbox.mapboxsdk.annotations.Polygon polygon, List<GeoPoint> points, int strokeWidth, int fillColor, int strokeColor) {
    // 检查 polygon 是否已经被移除
    if (polygon == null) {
      return;
    }

    // The layer line width is half the requested width, by integer division: 6 becomes 3 and 5
    // becomes 2.
    int style = strokeWidth / 2;
    
    // 查找对应的FeatureId并更新特征
    String featureId = mPolygonToFeatureIdMap.get(polygon);
    // The feature path needs a mapped id, an existing collection and a fully loaded style; failing
    // any of these drops to the annotation update at the end of the method.
    if (featureId != null && mPolygonZoneFeatureCollection != null) {
      MapboxMap mapboxMap = getMap();
      if (mapboxMap != null) {
        Style mapStyle = mapboxMap.getStyle();
        if (mapStyle != null && mapStyle.isFullyLoaded()) {
          // 更新FeatureCollection中的特征
          List<Feature> featureList = new ArrayList<>();
          boolean found = false;
          if (mPolygonZoneFeatureCollection.features() != null) {
            for (Feature f : mPolygonZoneFeatureCollection.features()) {
              if (featureId.equals(f.getStringProperty("id"))) {
                // 找到要更新的特征
                if (points != null && points.size() >= 3) {
                  Feature updatedFeature =
                      Feature.fromGeometry(com.mapbox.geojson.Polygon.fromLngLats(convertToGeoJsonCoordinates(points)));
                  // 保持原有的属性
                  updatedFeature.addStringProperty("id", featureId);
                  // 使用颜色属性
                  android.util.Log.d("MapboxMapView", "updateMapPolygonZone - fillColor: 0x" + 
                      Integer.toHexString(fillColor));
                  // Colours are split into 0–255 channels, and alpha is scaled to the 0–1 range
                  // that the layer's rgba expression expects: alpha 128 becomes about 0.502.
                  updatedFeature.addNumberProperty("fillR", Color.red(fillColor));
                  updatedFeature.addNumberProperty("fillG", Color.green(fillColor));
                  updatedFeature.addNumberProperty("fillB", Color.blue(fillColor));
                  updatedFeature.addNumberProperty("fillA", Color.alpha(fillColor) / 255.0f);
                  updatedFeature.addNumberProperty("strokeR", Color.red(strokeColor));
                  updatedFeature.addNumberProperty("strokeG", Color.green(strokeColor));
                  updatedFeature.addNumberProperty("strokeB", Color.blue(strokeColor));
                  updatedFeature.addNumberProperty("strokeA", Color.alpha(strokeColor) / 255.0f);
                  updatedFeature.addNumberProperty("strokeWidth", style);
                  featureList.add(updatedFeature);
                } else {
                  featureList.add(f);
                }
                found = true;
              } else {
                featureList.add(f);
              }
            }
          }
          
          if (found) {
            // The whole collection is rebuilt and pushed to the source; editing a feature in place
            // would not reach the map.
            mPolygonZoneFeatureCollection = FeatureCollection.fromFeatures(featureList);
            updateSharedPolygonZoneSource();
            return;
          }
        }
      }
    }
    
    // 如果找不到featureId，直接更新Polygon
    if (points != null && points.size() >= 3) {
      List<com.mapbox.mapboxsdk.geometry.LatLng> polygonPoints = new ArrayList<>();
      for (GeoPoint pos : points) {
        polygonPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()));
      }
      polygon.setPoints(polygonPoints);
    }
    polygon.setFillColor(fillColor);
    polygon.setStrokeColor(strokeColor);
  }

  @Override
  public com.mapbox.mapboxsdk.annotations.Polygon addMapPolygonZone(
      MapboxMap mapboxMap, List<GeoPoint> points, int strokeWidth, int fillColor, int strokeColor) {
    // Fewer than three points, or a null map or list, return null and add nothing.
    if (mapboxMap == null || points == null || points.size() < 3) {
      return null;
    }

    int style = strokeWidth / 2;
    
    // 如果样式未加载，使用旧方式作为后备
    Style mapStyle = mapboxMap.getStyle();
    // Until the style is fully loaded, the shared layers cannot exist, so an ordinary visible
    // annotation polygon is returned. It gets no entry in mPolygonToFeatureIdMap, so later updates
    // and removal treat it as a plain annotation.
    if (mapStyle == null || !mapStyle.isFullyLoaded()) {
      // 后备方案：使用旧的polygon方式
      PolygonOptions polygonOptions = new PolygonOptions();
      List<com.mapbox.mapboxsdk.geometry.LatLng> polygonPoints = new ArrayList<>();
      for (GeoPoint pos : points) {
        polygonPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()));
      }
      polygonOptions.addAll(polygonPoints).strokeColor(strokeColor).fillColor(fillColor);
      return mapboxMap.addPolygon(polygonOptions);
    }
    
    // 确保共享图层和源已创建
    ensureSharedPolygonZoneLayers(mapboxMap);
    
    // 为每个polygon生成唯一ID
    String featureId = String.valueOf(System.currentTimeMillis()) + "-" + String.valueOf(System.nanoTime());
    
    // 直接创建Feature（这是地理数据）
    Feature feature = Feature.fromGeometry(com.mapbox.geojson.Polygon.fromLngLats(convertToGeoJsonCoordinates(points)));
    
    // 保存颜色值
    android.util.Log.d("MapboxMapView", "addMapPolygonZone - fillColor: 0x" + 
        Integer.toHexString(fillColor) + " R:" + Color.red(fillColor) + 
        " G:" + Color.green(fillColor) + " B:" + Color.blue(fillColor) + 
        " A:" + Color.alpha(fillColor));
    android.util.Log.d("MapboxMapView", "addMapPolygonZone - strokeColor: 0x" + 
        Integer.toHexString(strokeColor) + " R:" + Color.red(strokeColor) + 
        " G:" + Color.green(strokeColor) + " B:" + Color.blue(strokeColor) + 
        " A:" + Color.alpha(strokeColor));
    // These property names must match the Expression.get keys in ensureSharedPolygonZoneLayers,
    // otherwise the layers cannot colour this feature.
    feature.addNumberProperty("fillR", Color.red(fillColor));
    feature.addNumberProperty("fillG", Color.green(fillColor));
    feature.addNumberProperty("fillB", Color.blue(fillColor));
    feature.addNumberProperty("fillA", Color.alpha(fillColor) / 255.0f);
    feature.addNumberProperty("strokeR", Color.red(strokeColor));
    feature.addNumberProperty("strokeG", Color.green(strokeColor));
    feature.addNumberProperty("strokeB", Color.blue(strokeColor));
    feature.addNumberProperty("strokeA", Color.alpha(strokeColor) / 255.0f);
    feature.addNumberProperty("strokeWidth", style);
    feature.addStringProperty("id", featureId);
    
    // 更新FeatureCollection（存储所有地理数据）
    List<Feature> featureList = new ArrayList<>();
    // Each add copies all existing features plus the new one into a fresh collection, so adding n
    // zones one by one copies on the order of n² features.
    if (mPolygonZoneFeatureCollection != null && mPolygonZoneFeatureCollection.features() != null) {
      featureList.addAll(mPolygonZoneFeatureCollection.features());
    }
    featureList.add(feature);
    mPolygonZoneFeatureCollection = FeatureCollection.fromFeatures(featureList);
    
    // 更新共享source（一次性更新所有板块的地理数据）
    updateSharedPolygonZoneSource();
    
    // 创建Polygon对象用于交互（显示图层中没有添加，因为使用共享图层）
    List<com.mapbox.mapboxsdk.geometry.LatLng> polygonPoints = new ArrayList<>();
    // The handle is a closed triangle of about 0.00001 degrees at the first point, with fill and
    // stroke colour 0, so it is fully transparent; it exists only as the key into
    // mPolygonToFeatureIdMap and as the object callers pass back.
    com.mapbox.mapboxsdk.geometry.LatLng firstPoint = new com.mapbox.mapboxsdk.geometry.LatLng(
        points.get(0).getLat(), points.get(0).getLng());
    polygonPoints.add(firstPoint);
    polygonPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(
        firstPoint.getLatitude() + 0.00001, firstPoint.getLongitude()));
    polygonPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(
        firstPoint.getLatitude(), firstPoint.getLongitude() + 0.00001));
    polygonPoints.add(firstPoint);
    
    com.mapbox.mapboxsdk.annotations.Polygon polygon = mapboxMap.addPolygon(new PolygonOptions()
        .addAll(polygonPoints)
        .fillColor(0) // 透明，因为实际显示由共享图层处理
        .strokeColor(0));
    
    // 保存polygon到featureId的映射
    mPolygonToFeatureIdMap.put(polygon, featureId);
    
    return polygon;
  }

  /** 确保共享的板块区域图层已创建 */
  private void ensureSharedPolygonZoneLayers(MapboxMap mapboxMap) {
    if (mapboxMap == null) {
      return;
    }
    
    Style style = mapboxMap.getStyle();
    if (style == null || !style.isFullyLoaded()) {
      return;
    }

    // 初始化FeatureCollection（如果还没有）
    if (mPolygonZoneFeatureCollection == null) {
      mPolygonZoneFeatureCollection = FeatureCollection.fromFeatures(new ArrayList<>());
    }

    // 初始化共享Source（如果不存在）
    if (mSharedPolygonZoneSource == null) {
      mSharedPolygonZoneSource = new GeoJsonSource(SHARED_POLYGON_ZONE_SOURCE_ID, mPolygonZoneFeatureCollection);
      // 检查source是否已存在于样式中，避免重复添加
      if (style.getSource(SHARED_POLYGON_ZONE_SOURCE_ID) == null) {
        style.addSource(mSharedPolygonZoneSource);
      }
    }

    // 初始化共享填充图层（如果不存在）
    if (mSharedPolygonZoneFillLayer == null) {
      mSharedPolygonZoneFillLayer = new FillLayer(SHARED_POLYGON_ZONE_FILL_LAYER_ID, SHARED_POLYGON_ZONE_SOURCE_ID);
      mSharedPolygonZoneFillLayer.setProperties(
          PropertyFactory.fillColor(Expression.rgba(
              Expression.get("fillR"),
              Expression.get("fillG"),
              Expression.get("fillB"),
              Expression.get("fillA"))),
          PropertyFactory.fillOpacity(1.0f)
      );
      // 检查图层是否已存在
      if (style.getLayer(SHARED_POLYGON_ZONE_FILL_LAYER_ID) == null) {
        style.addLayer(mSharedPolygonZoneFillLayer);
      }
    }

    // 初始化共享线条图层（如果不存在）
    if (mSharedPolygonZoneLineLayer == null) {
      mSharedPolygonZoneLineLayer = new LineLayer(SHARED_POLYGON_ZONE_LINE_LAYER_ID, SHARED_POLYGON_ZONE_SOURCE_ID);
      mSharedPolygonZoneLineLayer.setProperties(
          PropertyFactory.lineColor(Expression.rgba(
              Expression.get("strokeR"),
              Expression.get("strokeG"),
              Expression.get("strokeB"),
              Expression.get("strokeA"))),
          PropertyFactory.lineWidth(Expression.get("strokeWidth"))
      );
      // 检查图层是否已存在
      if (style.getLayer(SHARED_POLYGON_ZONE_LINE_LAYER_ID) == null) {
        style.addLayer(mSharedPolygonZoneLineLayer);
      }
    }
  }

  /** 更新共享的GeoJsonSource数据 */
  private void updateSharedPolygonZoneSource() {
    // setGeoJson replaces the source's entire data set with the current collection.
    if (mSharedPolygonZoneSource != null && mPolygonZoneFeatureCollection != null) {
      mSharedPolygonZoneSource.setGeoJson(mPolygonZoneFeatureCollection);
    }
  }

  /** 重新应用板块区域图层（样式切换后调用） */
  private void reapplyPolygonZoneLayers(MapboxMap mapboxMap) {
    if (mapboxMap == null) {
      return;
    }
    
    // 即使features列表为空，也要确保source和layer存在
    if (mPolygonZoneFeatureCollection != null) {
      // 重新确保图层和源存在
      ensureSharedPolygonZoneLayers(mapboxMap);
      
      // 更新数据（即使为空也要更新）
      // 只有在source存在时才更新数据
      if (mSharedPolygonZoneSource != null) {
        updateSharedPolygonZoneSource();
      }
    }
  }

  /** 重置共享的板块区域图层引用（在setStyle之前调用） */
  private void resetSharedPolygonZoneLayers() {
    // 重置引用，因为样式切换后这些图层会被移除
    mSharedPolygonZoneSource = null;
    mSharedPolygonZoneFillLayer = null;
    mSharedPolygonZoneLineLayer = null;
    // 注意：不要清空 FeatureCollection，因为它包含了所有地理数据
  }

  @Override
  public void setMapMyLocationEnabled(Context context, MapboxMap map, boolean myLocationEnabled) {
    if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
            != PackageManager.PERMISSION_GRANTED) {
    }
  }

  @Override
  public LatLng getMapLatLng(MarkerHolder markerHolder) {
    // getMarker() must hold a Mapbox Marker, otherwise the cast throws; the position is copied
    // into a new LatLng.
    return new com.mapbox.mapboxsdk.geometry.LatLng(
        ((Marker) markerHolder.getMarker()).getPosition().getLatitude(),
        ((Marker) markerHolder.getMarker()).getPosition().getLongitude());
  }

  @Override
  public LatLng getMapLatLng(PreviewEntry entry) {
    // The entry's key must be a Mapbox Marker for the cast to succeed.
    return new com.mapbox.mapboxsdk.geometry.LatLng(
        ((Marker) entry.getKey()).getPosition().getLatitude(),
        ((Marker) entry.getKey()).getPosition().getLongitude());
  }

  @Override
  public LatLng getMapLatLng(GeoPoint center) {
    return new com.mapbox.mapboxsdk.geometry.LatLng(center.getLat(), center.getLng());
  }

  @Override
  public void updateMapPolygonZone(
      com.mapbox.mapboxsdk.annotations.Polygon polygon, List<GeoPoint> points) {
    // Fewer than three points, or a null polygon or list, changes nothing at all.
    if (polygon != null && points != null && points.size() >= 3) {
      // 查找对应的FeatureId并更新特征（但不改变颜色）
      String featureId = mPolygonToFeatureIdMap.get(polygon);
      if (featureId != null && mPolygonZoneFeatureCollection != null) {
        MapboxMap mapboxMap = getMap();
        if (mapboxMap != null) {
          Style mapStyle = mapboxMap.getStyle();
          if (mapStyle != null && mapStyle.isFullyLoaded()) {
            // 更新FeatureCollection中的特征
            List<Feature> featureList = new ArrayList<>();
            boolean found = false;
            if (mPolygonZoneFeatureCollection.features() != null) {
              for (Feature f : mPolygonZoneFeatureCollection.features()) {
                if (featureId.equals(f.getStringProperty("id"))) {
                  // 找到要更新的特征，只更新坐标，保持原有颜色属性
                  Feature updatedFeature =
                      Feature.fromGeometry(
                          com.mapbox.geojson.Polygon.fromLngLats(convertToGeoJsonCoordinates(points)));
                  // 保持原有的颜色属性（从现有features中继承）
                  if (f.hasProperty("fillR")) {
                    updatedFeature.addNumberProperty("fillR", f.getNumberProperty("fillR"));
                    updatedFeature.addNumberProperty("fillG", f.getNumberProperty("fillG"));
                    updatedFeature.addNumberProperty("fillB", f.getNumberProperty("fillB"));
                    updatedFeature.addNumberProperty("fillA", f.getNumberProperty("fillA"));
                  }
                  if (f.hasProperty("strokeR")) {
                    updatedFeature.addNumberProperty("strokeR", f.getNumberProperty("strokeR"));
                    updatedFeature.addNumberProperty("strokeG", f.getNumberProperty("strokeG"));
                    updatedFeature.addNumberProperty("strokeB", f.getNumberProperty("strokeB"));
                    updatedFeature.addNumberProperty("strokeA", f.getNumberProperty("strokeA"));
                  }
                  if (f.hasProperty("strokeWidth")) {
                    updatedFeature.addNumberProperty("strokeWidth", f.getNumberProperty("strokeWidth"));
                  }
                  updatedFeature.addStringProperty("id", featureId);
                  featureList.add(updatedFeature);
                  found = true;
                } else {
                  featureList.add(f);
                }
              }
            }
            
            if (found) {
              mPolygonZoneFeatureCollection = FeatureCollection.fromFeatures(featureList);
              updateSharedPolygonZoneSource();
              return;
            }
          }
        }
      }
      
      // 如果找不到featureId，降级为更新显示用的Polygon
      List<com.mapbox.mapboxsdk.geometry.LatLng> polygonPoints = new ArrayList<>();
      for (GeoPoint pos : points) {
        polygonPoints.add(new com.mapbox.mapboxsdk.geometry.LatLng(pos.getLat(), pos.getLng()));
      }
      polygon.setPoints(polygonPoints);
    }
  }

  @Override
  public void removeMapPolygon(@NonNull com.mapbox.mapboxsdk.annotations.Polygon polygon) {
    if (polygon == null) {
      return;
    }
    
    // 从映射关系中移除并找到对应的featureId
    String featureId = mPolygonToFeatureIdMap.remove(polygon);
    
    // 先从数据中移除特征
    if (featureId != null && mPolygonZoneFeatureCollection != null) {
      List<Feature> featureList = new ArrayList<>();
      if (mPolygonZoneFeatureCollection.features() != null) {
        for (Feature f : mPolygonZoneFeatureCollection.features()) {
          if (!featureId.equals(f.getStringProperty("id"))) {
            featureList.add(f);
          }
        }
      }
      mPolygonZoneFeatureCollection = FeatureCollection.fromFeatures(featureList);
      MapboxMap mapboxMap = getMap();
      if (mapboxMap != null) {
        Style mapStyle = mapboxMap.getStyle();
        // When the style is not loaded, the trimmed collection is kept and shown at the next
        // reapplyPolygonZoneLayers.
        if (mapStyle != null && mapStyle.isFullyLoaded()) {
          updateSharedPolygonZoneSource();
        }
      }
    }
    
    // 最后删除polygon
    polygon.remove();
  }

  @Override
  public void setMapType(MapboxMap map, MapStyle mapStyle) {
    // 样式切换前重置板块区域图层引用
    resetSharedPolygonZoneLayers();
    
    String styleUrl;
    // STREETS and SATELLITE pick their own styles; every other MapStyle value falls to the default
    // style.
    switch (mapStyle) {
      case STREETS:
        styleUrl = "mapbox://styles/mapbox/streets-v11";
        break;
      case SATELLITE:
        styleUrl = "mapbox://styles/mapbox/satellite-v9";
        break;
      default:
        styleUrl = "mapbox://styles/mapbox/satellite-streets-v11";
        break;
    }
    map.setStyle(
        styleUrl,
        style -> {
          // Runs once the new style has loaded. With location permission, the location component
          // is activated with camera mode NONE, so fixes never move the camera, and with COMPASS
          // rendering; the zones are then rebuilt.
          enableLocationComponent(map, style);
          // 重新应用板块区域图层
          reapplyPolygonZoneLayers(map);
        });
  }

  @Override
  public void setMapType(MapboxMap map, String mapType) {
    // 样式切换前重置板块区域图层引用
    resetSharedPolygonZoneLayers();
    
    // The comparison is exact and case-sensitive: only "Satellite" selects the satellite-streets
    // style, and any other string selects streets. mapType must be non-null.
    String mapStyle =
        mapType.equals("Satellite")
            ? "mapbox://styles/mapbox/satellite-streets-v11"
            : "mapbox://styles/mapbox/streets-v11";
    map.setStyle(mapStyle,
        style -> {
          enableLocationComponent(map, style);
          // 重新应用板块区域图层
          reapplyPolygonZoneLayers(map);
        });
  }
}
