/*
 * Adapts an AMap MapView to the IRainbowMap interface, drawing the aircraft, the home point,
 * waypoints, camera points, the hotpoint, lines, paths and a valid-district square, and forwarding
 * map clicks, marker drags, marker clicks and camera moves to registered MapCallback listeners.
 * Callers must run init before drawing, since most drawing methods need the AMap instance that
 * init fetches. Markers are chosen by name: substrings such as "waypoint", "aircraft", "num",
 * "home_marker", "hotpoint" and "POI" decide which branch and which field or map holds an overlay.
 * Aircraft and home positions pass through GPSUtil.getLatLng2Amap before display, and the camera
 * bearing from camera callbacks feeds into each aircraft marker's rotation. The last phone or
 * aircraft fix is kept in shared preferences under "local_gps" so the camera can recenter before a
 * live fix arrives.
 */
package mobi.selrorex.drone.map;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.R;
import com.example.base.dataModel.RainbowLatLng;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.waypoint.BitmapManager;
import mobi.selrorex.drone.ui.home.waypoint.WayPointMarker;
import mobi.selrorex.drone.util.GPSUtil;
import mobi.selrorex.drone.util.SharedPreUtil;
import mobi.selrorex.drone.util.UnitUtil;
import mobi.selrorex.drone.util.WayPointUtil;

/**
 * Keeps references to the overlays it adds so they can be moved or removed later; the AMap
 * instance is null before init and after uninit.
 */
public class CnAMapView implements IRainbowMap, AMap.OnMapClickListener,AMap.OnCameraChangeListener,AMap.OnMyLocationChangeListener,AMap.OnMarkerDragListener,AMap.OnMarkerClickListener {
    private static final String TAG = CnAMapView.class.getSimpleName();
    /**
     * Default zoom for recentering, also the ceiling below which adjustMapCamera still zooms in.
     */
    private static final float ZOOM_LEVEL = 17f;
    private MapView mMapView;
    private AMap mAmap;
    private Marker mAircraftMarker;
    private Marker mHomeMarker;
    private Marker mHotPointMarker;
    private Circle mHotPointCircle;
    private Polyline mPolyline;
    private Polyline mWaypointLine;
    private Polyline mHotpointLine;
    private Polyline mFPVLine;
    private Polygon mPolygon;
    /**
     * Latest camera bearing, added by aircraft2Map to every aircraft rotation so icons stay
     * aligned with the rotated map.
     */
    private float mMapDegrees;
    private Polyline mHomeAircraftLine;
    /**
     * Stays false until the first phone fix with non-zero latitude and longitude is saved; while
     * false, each aircraft position drawn via addMarker is saved instead.
     */
    private boolean isSaveGps;
    private Location mPersonLocation;
    private MyLocationStyle mMyLocationStyle;
    /**
     * Set by updatePersonLocation and consumed once by onMyLocationChange to zoom to ZOOM_LEVEL on
     * the next fix.
     */
    private boolean isNeedZoom;
    //////////////////////// Polyline Markers  //////////////////////////////
    private List<Marker> mPolylineMarker =new LinkedList<>();
    /**
     * Supplies tinted icons and numbered or text label bitmaps for waypoints, camera points and
     * distance labels.
     */
    private BitmapManager mWayPointBitmapProvider;

    private Context mContext;

    /**
     * The view must be an AMap MapView, because the cast happens here; the context is used for
     * resources and coordinate conversion.
     */
    public CnAMapView(Context context,View mapView) {
        mMapView = (MapView) mapView;
        this.mContext =context;
        mWayPointBitmapProvider = new BitmapManager();
    }

    /**
     * marker add
     * @param markerName
     * @param latLng
     * @param bitmap
     * @param aircraftRotate
     */
    @Override
    public void addMarker(String markerName, RainbowLatLng latLng, Bitmap bitmap, float aircraftRotate) {
        // Markers added before init or after uninit are dropped silently.
        if (mAmap == null) return;
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(new LatLng(latLng.getLatitude(),latLng.getLongitude()));
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
        markerOptions.title(markerName);
        // Every marker starts draggable; only the home branch turns this off.
        markerOptions.draggable(true);
        // Exact match, so derived names like a waypoint's aircraft name never reach this branch
        // and fall through to the substring checks below.
        if (markerName.equals("aircraft")) {
            mAircraftRotate = aircraftRotate;
            mAircraftLatLng = latLng;
            // Until a phone fix has been saved, the aircraft position serves as the stored
            // fallback location read by updatePersonLocation.
            if(!isSaveGps){
                Location location =new Location("save");
                location.setLatitude(mAircraftLatLng.getLatitude());
                location.setLongitude(mAircraftLatLng.getLongitude());
                SharedPreUtil.saveString("local_gps", GPSUtil.location2String(location));
            }

            RainbowLatLng latLng2Amap = GPSUtil.getLatLng2Amap(mContext.getApplicationContext(),latLng, "CoordinateConverter.CoordType.GPS");

            markerOptions.position(new LatLng(latLng2Amap.getLatitude(), latLng2Amap.getLongitude()));
            // Rotation combines aircraft heading with map bearing; see aircraft2Map for the
            // arithmetic.
            markerOptions.rotateAngle(aircraft2Map(mAircraftRotate));
            // Only one aircraft marker exists at a time: the previous overlay is removed before
            // the replacement is added.
            if(mAircraftMarker != null) mAircraftMarker.remove();
            mAircraftMarker = mAmap.addMarker(markerOptions);
        } else if (markerName.contains("home_marker")) {
                // The home marker is created once and later calls only move it, so its icon and
                // title stay as they were first given.
                if(mHomeMarker == null) {
                    RainbowLatLng home2Amap = GPSUtil.getLatLng2Amap(mContext.getApplicationContext(), latLng, "CoordinateConverter.CoordType.GPS");

                    markerOptions.position(new LatLng(home2Amap.getLatitude(), home2Amap.getLongitude()));
                    markerOptions.draggable(false);
                    mHomeMarker = mAmap.addMarker(markerOptions);
                }else {
                    RainbowLatLng home2Amap = GPSUtil.getLatLng2Amap(mContext.getApplicationContext(), latLng, "CoordinateConverter.CoordType.GPS");

                    mHomeMarker.setPosition(new LatLng(home2Amap.getLatitude(), home2Amap.getLongitude()));
                    mHomeMarker.setDraggable(false);
                }

        } else if (markerName.contains("waypoint")) {
            // Waypoint positions are used as given, without the conversion applied to aircraft and
            // home; each waypoint carries a tinted aircraft icon centred on the point and rotated
            // to the heading.
            MarkerOptions isAircraftMarkerOptions = new MarkerOptions();
            isAircraftMarkerOptions.position(new LatLng(latLng.getLatitude(),latLng.getLongitude()));
            isAircraftMarkerOptions.icon(BitmapDescriptorFactory.fromBitmap(mWayPointBitmapProvider.tintBitmap(BitmapDescriptorFactory.fromResource(R.drawable.ic_aircraft).getBitmap(), mContext.getResources().getColor(R.color.waypoint_aircraft))));
            isAircraftMarkerOptions.rotateAngle(aircraft2Map(aircraftRotate));
            isAircraftMarkerOptions.title(markerName);
            isAircraftMarkerOptions.anchor(0.5f, 0.5f);
            // A name containing "aircraft" attaches a heading marker to an existing waypoint: the
            // part before the first underscore is the waypoint's key, so a name such as X_aircraft
            // updates entry X when it exists.
            if(markerName.contains("aircraft")){
                Marker mWaypointAirMarker = mAmap.addMarker(isAircraftMarkerOptions);
                String[] splitMarkerName = markerName.split("_");
                if(!TextUtils.isEmpty(splitMarkerName[0])) {
                    WayPointMarker<Marker> wayPointMarker = mWaypointMarkerMap.get(splitMarkerName[0]);
                    if(wayPointMarker!= null)
                        wayPointMarker.setAircraftMarker(mWaypointAirMarker);
                }
            }else {
                // A plain waypoint name creates a numbered marker plus its heading marker, stores
                // the pair under the name, then redraws the connecting line and distance labels.
                Marker mWaypointNumMarker = mAmap.addMarker(markerOptions);
                Marker mWaypointAirMarker = mAmap.addMarker(isAircraftMarkerOptions);
                mWaypointMarkerMap.put(markerName, new WayPointMarker<>(mWaypointNumMarker, mWaypointAirMarker));
                updatePolyline("waypoint");
            }

        } else if (markerName.contains("hotpoint")) {
            // Only one hotpoint marker is kept; a new one replaces the old.
            if(mHotPointMarker != null) mHotPointMarker.remove();
            mHotPointMarker = mAmap.addMarker(markerOptions);
        } else {
            // Any other name is treated as a camera point and kept in mCameraMarkerMap, where
            // removeMarker finds it by names containing "POI".
            Marker mWaypointNumMarker = mAmap.addMarker(markerOptions);
            mCameraMarkerMap.put(markerName, mWaypointNumMarker);
        }

    }

    /**
     * 地图上移除标签，如航点任务
     * @param markerName
     * marker 定位名称
     */
    @Override
    public void removeMarker(String markerName) {
        // Exact match here, unlike the substring check used when adding.
        if (markerName.equals("home_marker")) {
            if(mHomeMarker != null){
                mHomeMarker.remove();
                mHomeMarker = null;
            }
        } else if (markerName.contains("waypoint")) {
            WayPointMarker<Marker> wayPointMarker = getWayPointMarker(markerName);
            if(wayPointMarker == null) return;
            // Names with "aircraft" or "num" remove only that overlay and leave the map entry and
            // line as they are.
            if(markerName.contains("aircraft")){

                wayPointMarker.getAircraftMarker().remove();

            } else if(markerName.contains("num")){
                wayPointMarker.getWayPointMarker().remove();
            } else{
                // Captured before the shift below, so the overlay removed afterwards is the one
                // originally stored under this name.
                Marker wayPointMarkerObj = wayPointMarker.getWayPointMarker();
                int findPosition = WayPointUtil.getPositionByMarkerName(markerName);
                // Example with waypoints 1 to 4 and waypoint 2 removed: keys 2 and 3 take the
                // markers of 3 and 4, key 4 takes whatever is stored for position 5 (null when
                // absent), and then the key for position 4 (the map size) is removed, leaving keys
                // 1 to 3. Position 0 skips the shift.
                if (findPosition != 0) {
                    // shift the following waypoints down by one position
                    for (Map.Entry<String, WayPointMarker<Marker>> entry : mWaypointMarkerMap.entrySet()) {
                        int position = WayPointUtil.getPositionByMarkerName(entry.getKey());
                        if (position >= findPosition) {
                            mWaypointMarkerMap.put(entry.getKey(), mWaypointMarkerMap.get(WayPointUtil.getMarkerNameByPosition(mContext, position + 1, 0)));
                        }

                    }
                    mWaypointMarkerMap.remove(WayPointUtil.getMarkerNameByPosition(mContext, mWaypointMarkerMap.size(), 0));
                }
                wayPointMarkerObj.remove();
                wayPointMarker.getAircraftMarker().remove();
                // Curve paths are dropped because they were built for the old waypoint order; the
                // straight line and labels are rebuilt from what remains.
                removeAllPath();
                updatePolyline("waypoint");
            }
        } else if (markerName.contains("POI")) {
            // The camera point is renumbered only when a stored marker was found.
            Marker cameraMarker = mCameraMarkerMap.get(markerName);

            if (cameraMarker != null) {
                cameraMarker.remove();
                updateCameraPoint(markerName);
            }
        }
    }

    /**
     * Resolves the WayPointMarker pair for a name: derived names ("aircraft" or "num") use the key
     * before the first underscore, others use the name directly. Returns null when no entry
     * matches.
     */
    private WayPointMarker<Marker> getWayPointMarker(String markerName) {
        if(markerName.contains("aircraft") || markerName.contains("num") ) {
            String[] splitMarkerName = markerName.split("_");
            if(!TextUtils.isEmpty(splitMarkerName[0]))
                return mWaypointMarkerMap.get(splitMarkerName[0]);
            return null;
        } else{
            return mWaypointMarkerMap.get(markerName);
        }
    }

    /**
     * Shifts camera points after a removal the same way removeMarker shifts waypoints, passing 1
     * instead of 0 as the last argument when building names.
     */
    private void updateCameraPoint(String markerName) {
        int findPosition = WayPointUtil.getPositionByMarkerName(markerName);
        if(findPosition != 0){
            for (Map.Entry<String, Marker> entry: mCameraMarkerMap.entrySet()) {
                int position = WayPointUtil.getPositionByMarkerName(entry.getKey());
                if(position >= findPosition){
                    // Replacing the value of an existing key updates this same entry, so
                    // entry.getValue() below returns the marker just moved down, which is then
                    // retitled and given an icon numbered for its new key.
                    mCameraMarkerMap.put( entry.getKey(),mCameraMarkerMap.get(WayPointUtil.getMarkerNameByPosition(mContext,position+1,1)));
                    Marker cameraMarker = entry.getValue();
                    if (cameraMarker != null) {
                        cameraMarker.setTitle(entry.getKey());
                        cameraMarker.setIcon(BitmapDescriptorFactory.fromBitmap(mWayPointBitmapProvider.obtainWayPointMarkerIcon(String.valueOf(WayPointUtil.getPositionByMarkerName(entry.getKey())), mContext, "camera_point_drawable")));
                    }
                }
            }
            // Drops the last key once every later marker has moved down by one.
            mCameraMarkerMap.remove(WayPointUtil.getMarkerNameByPosition(mContext,mCameraMarkerMap.size(),1));
        }
    }

    @Override
    public void init() {
        // The map view is resumed before getMap so the AMap instance is ready to configure.
        mMapView.onResume();
        mAmap = mMapView.getMap();
        // A stored value of "Satellite" (the default) selects map type 2; any other value selects
        // type 1.
        final String mapType = SharedPreUtil.getString("map_type", "Satellite");
        if (mapType.equals("Satellite")) {
            mAmap.setMapType(2);
        } else {
            mAmap.setMapType(1);
        }

        mAmap.setMapLanguage("zh_cn");
        // Registers this object for every map event it forwards; callbacks added later through
        // addCallbackListener receive them.
        mAmap.setOnMyLocationChangeListener(this);
        mAmap.setOnMapClickListener(this);
        mAmap.setOnMarkerDragListener(this);
        mAmap.setOnCameraChangeListener(this);
        mAmap.setOnMarkerClickListener(this);

        mAmap.getUiSettings().setZoomControlsEnabled(false);
        mAmap.getUiSettings().setCompassEnabled(false);
        mAmap.getUiSettings().setMyLocationButtonEnabled(false);
        mAmap.getUiSettings().setScaleControlsEnabled(true);
        mAmap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
        mMyLocationStyle = new MyLocationStyle()
                .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                .myLocationType(1);
        mAmap.setMyLocationStyle(mMyLocationStyle );
        boolean autoZoom = SharedPreUtil.getBoolean("automatic_map_zooming", true);
        // Unless automatic zooming is switched off in preferences, the camera recenters on the
        // person's location three seconds after init.
        if(autoZoom) mMapView.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePersonLocation(true);
            }
        },3000);
    }

    @Override
    public void uninit() {
        // mapClear needs the AMap instance, so it runs before the reference is dropped; afterwards
        // methods guarded on a null map become no-ops.
        mapClear();
        mAmap.clear();
        mMapView.onPause();
        mAmap = null;
    }

    @Override
    public void mapClear() {
        // Clears the bookkeeping maps together with every overlay so later lookups cannot return
        // markers that are no longer drawn.
        mWaypointMarkerMap.clear();
        mCameraMarkerMap.clear();
        mAmap.clear();
        // These two are nulled so the next addCircle or home addMarker creates a new overlay
        // instead of updating one cleared from the map.
        mHotPointCircle = null;
        mHomeMarker = null;
    }

    @Override
    public void addCallbackListener(MapCallback callback) {
        mMapCallbackList.add(callback);
    }

    @Override
    public void removeCallbackListener(MapCallback callback) {
       // The null check covers calls made after release has dropped the list.
       if(mMapCallbackList != null) mMapCallbackList.remove(callback);
    }


    @Override
    public void setMapStyle(int style) {
        // The style value is handed to AMap unchanged as the map type.
        mAmap.setMapType(style);
    }


    private RainbowLatLng mAircraftLatLng;
    private float mAircraftRotate;
    /**
     * Insertion order of waypoint names is the order the connecting line visits them in
     * updatePolyline.
     */
    private Map<String, WayPointMarker<Marker>> mWaypointMarkerMap = new LinkedHashMap<>();
    private Map<String, Marker> mCameraMarkerMap = new LinkedHashMap<>();
    /**
     * Curve path overlays keyed by path name; addPath replaces entries and removeAllPath empties
     * the map.
     */
    private Map<String,Polyline> mWaypointPathMap = new LinkedHashMap<>();
    private int mInputInterestAltitude =30;
    private List<MapCallback> mMapCallbackList = new LinkedList<>();


    @Override
    public void onMapClick(LatLng latLng) {
        // The list is null after release, so clicks arriving then are ignored.
        if(mMapCallbackList != null) {
            for (MapCallback mapCallback : mMapCallbackList) {
                mapCallback.onMapClick(new RainbowLatLng(latLng.latitude, latLng.longitude));
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

        Log.d(TAG, "onCameraChange: "+cameraPosition.bearing);
        // Both camera callbacks record the bearing and redraw the aircraft, keeping its icon
        // rotation correct during and after a pan or rotate.
        mMapDegrees = cameraPosition.bearing;
        updateAircraftLocation();
        updateCamera();
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        Log.d(TAG, "onCameraChangeFinish: "+cameraPosition.bearing);
        mMapDegrees = cameraPosition.bearing;
        updateAircraftLocation();
        updateCamera();
    }

    private void updateCamera() {
        // Notifies listeners without arguments; they query the projection themselves if needed.
        for (MapCallback mapCallback : mMapCallbackList) {
            mapCallback.onCameraChange();
        }
    }

    private void updateAircraftLocation() {
        // Returns early until an aircraft position has been drawn once through addMarker.
        if(mAircraftLatLng == null) return;
        // Posted to the view's thread; the map and position are checked again inside because
        // uninit may have cleared the map before the runnable runs.
        mMapView.post(new Runnable() {
            @Override
            public void run() {
                if(mAmap == null || mAircraftLatLng == null) return;
                final MarkerOptions aircraftOptions = new MarkerOptions();
                RainbowLatLng amapAircraftLatLng = GPSUtil.getLatLng2Amap(mContext.getApplicationContext(),new RainbowLatLng(mAircraftLatLng.getLatitude(), mAircraftLatLng.getLongitude()), "CoordinateConverter.CoordType.GPS");

                aircraftOptions.position(new LatLng(amapAircraftLatLng.getLatitude(), amapAircraftLatLng.getLongitude()));
                // The redrawn aircraft uses the plain ic_aircraft icon rather than the bitmap last
                // passed to addMarker.
                aircraftOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_aircraft));
                float map = aircraft2Map(mAircraftRotate);
                aircraftOptions.rotateAngle(map);
                if(mAircraftMarker != null) mAircraftMarker.remove();
                mAircraftMarker = mAmap.addMarker(aircraftOptions);
            }
        });
    }

    /**
     * 地图 航点线，航点标记距离线
     * @param pathName
     */
    @Override
    public void updatePolyline(String pathName) {
        // Rebuilds the waypoint line and per-leg distance labels from current marker positions;
        // when no waypoints are registered it returns without touching existing overlays.
        List<LatLng> points = new ArrayList<>();
        if(!mWaypointMarkerMap.isEmpty()) {
            for(WayPointMarker<Marker> waypoint:mWaypointMarkerMap.values()) {
                // Entries can hold null after the shifting in removeMarker, so they are skipped.
                if(waypoint != null)
                    points.add(new LatLng(waypoint.getWayPointMarker().getPosition().latitude,waypoint.getWayPointMarker().getPosition().longitude));
            }
            if(mPolyline != null) mPolyline.remove();

            // Old distance labels are removed before new ones are added, so each leg has one
            // label.
            for(Marker marker:mPolylineMarker){
                marker.remove();
            }
            mPolylineMarker.clear();
            // One label per leg, at the arithmetic midpoint of its ends: three waypoints give two
            // labels. A 123.7 m leg is labelled "123m", because the cast truncates; with British
            // units it shows the feet value, truncated the same way.
            for(int i=1;i< points.size();i++){
                LatLng start = points.get(i-1);
                LatLng end = points.get(i);
                final LatLng middle = new LatLng((start.latitude + end.latitude) / 2,(start.longitude + end.longitude) / 2);
                final float distance = AMapUtils.calculateLineDistance(start, end);
                MarkerOptions options = new MarkerOptions();
                options.position(middle);
                options.draggable(false);
                if(UnitUtil.INSTANCE.isBritishUnit()){
                    float ft = UnitUtil.INSTANCE.meter2Ft(distance);

                    options.icon(BitmapDescriptorFactory
                            .fromBitmap(mWayPointBitmapProvider.obtainWayPointMarkerIcon((int)ft+"ft", mContext, "map_distance_drawable")));
                }else{
                    options.icon(BitmapDescriptorFactory
                            .fromBitmap(mWayPointBitmapProvider.obtainWayPointMarkerIcon((int)distance+"m", mContext, "map_distance_drawable")));
                }
                options.anchor(0.5f,0.5f);
                Marker marker = mAmap.addMarker(options);
                mPolylineMarker.add(marker);
            }
            // A line needs at least two points, so with one waypoint only the old line is removed.
            if(points.size()>1) {
                mPolyline = mAmap.addPolyline(new PolylineOptions().
                        addAll(points).
                        visible(true).
                        setUseTexture(true).
                        useGradient(true).
                        color(0xffffff00).
                        width(10));
            }
        }
    }

    /**
     * Converts an aircraft heading to a marker rotation: headings in 0..180 become 360 minus the
     * heading, headings in -180..0 are negated, and other values pass through unchanged; the map
     * bearing is then added and 360 subtracted when the sum reaches 360.
     */
    private float aircraft2Map(float aircraftRotate) {
        float compass = aircraftRotate;
        // Example: heading 90 with bearing 30 gives 270, then 300. Heading -45 gives 45, then 75.
        // Heading 10 with bearing 355 gives 350, sum 705, result 345. Heading 0 with bearing 0
        // gives 360, which wraps to 0.
        if(aircraftRotate>=0&&aircraftRotate<=180){
            compass = 360 - aircraftRotate;
        }else if(aircraftRotate< 0 &&aircraftRotate>= -180){
            compass = -aircraftRotate;
        }
        if(compass+mMapDegrees<360){
            compass +=mMapDegrees;
        }else{
            compass += mMapDegrees;
            compass -= 360;
        }


        return compass;
    }

    @Override
    public void onMyLocationChange(Location location) {
        if(location != null){
            Log.d(TAG, "onMyLocationChange: Latitude : "+location.getLatitude()+" Longitude : "+location.getLongitude()+" Provider :"+location.getProvider());
            mPersonLocation = location;
            // Only the first fix with non-zero latitude and longitude is saved, and saving it also
            // stops addMarker from overwriting the value with aircraft positions.
            if(mPersonLocation!=null&&mPersonLocation.getLatitude()!= 0 && mPersonLocation.getLongitude()!=0 && !isSaveGps){
                SharedPreUtil.saveString("local_gps", GPSUtil.location2String(location));
                isSaveGps = true;
            }

            // The district square is redrawn around every new fix.
            updateValidDistrict();
            // A zoom requested by updatePersonLocation runs once, on the first fix after the
            // request.
            if(isNeedZoom()){
                isNeedZoom =false;
                mAmap.animateCamera(CameraUpdateFactory.zoomTo(ZOOM_LEVEL));
            }

        }else{
            Log.d(TAG, "========== onMyLocationChange: fail=============");
        }
    }

    public boolean isNeedZoom() {
        return isNeedZoom;
    }

    /**
     * Draws a square about 0.05 degrees on each side of the person's location: latitude 30 and
     * longitude 120 give corners from 29.95 to 30.05 and from 119.95 to 120.05. Any previous
     * square is removed first, so only one is shown.
     */
    private void updateValidDistrict() {
        if(mPolygon != null) mPolygon.remove();
        double latitude = mPersonLocation.getLatitude();
        double longitude = mPersonLocation.getLongitude();

        PolygonOptions polygonOptions = new PolygonOptions();
        polygonOptions.add(
                new LatLng((double)latitude - 0.05F,(double)longitude - 0.05F),
                new LatLng((double)latitude + 0.05F,(double)longitude - 0.05F),
                new LatLng((double)latitude + 0.05F,(double)longitude + 0.05F),
                new LatLng((double)latitude - 0.05F,(double)longitude + 0.05F));

        mPolygon = mAmap.addPolygon(polygonOptions.strokeWidth(2.0F).strokeColor(mContext.getResources().getColor(R.color.aircraft_valid_district_bounds)).fillColor(mContext.getResources().getColor(R.color.aircraft_valid_district)));


    }

    /**
     * 获取带高德坐标系的 手机当前位置
     * @param needZoom
     */
    @Override
    public void updatePersonLocation(boolean needZoom) {
        // The flag is stored even when the map is absent, so a later fix can still perform the
        // zoom.
        isNeedZoom = needZoom;
        if(mAmap == null) return;
        // Location display is switched off here and back on inside the runnable, reapplying the
        // current style.
        mAmap.setMyLocationEnabled(false);
       ( (Activity) mContext).runOnUiThread(new Runnable() {
           @Override
           public void run() {
               if(mMyLocationStyle != null)
                   mAmap.setMyLocationStyle(mMyLocationStyle);
               mAmap.setMyLocationEnabled(true);

               // Prefers the live fix; without one it falls back to the location saved under
               // "local_gps", and if none can be parsed the camera stays put.
               if(mPersonLocation!=null){
                   mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mPersonLocation.getLatitude(),mPersonLocation.getLongitude()),ZOOM_LEVEL));
               }else{
                   Location location = GPSUtil.string2Location(SharedPreUtil.getString("local_gps", ""));
                   if(location != null){
                       mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(),location.getLongitude()),ZOOM_LEVEL));
                   }
               }
           }
       });
    }

    /**
     * 地图视角
     * @param style
     */
    @Override
    public void setPersonLocationStyle(int style){
        // Toggles the location type: when the current type is 7 it switches to 1, otherwise to 7,
        // keeping the same icon each time.
        if(7 == mAmap.getMyLocationStyle().getMyLocationType()){
            mMyLocationStyle = new MyLocationStyle()
                    .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                    .myLocationType(1);
            mAmap.setMyLocationStyle(mMyLocationStyle);
        }else{
            mMyLocationStyle = new MyLocationStyle()
                    .myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker))
                    .myLocationType(7);
            mAmap.setMyLocationStyle(mMyLocationStyle);
        }

    }

    @Override
    public int getPersonLocationStyle() {
        // Reads the live style from AMap rather than the cached mMyLocationStyle field.
        return mAmap.getMyLocationStyle().getMyLocationType();
    }

    @Override
    public Location getPersonLocation() {
        return mPersonLocation;
    }

    @Override
    public void setVisibility(int visibility) {
        mMapView.setVisibility(visibility);
    }

    @Override
    public void release() {
       // After release, calls that touch the view or iterate the callback list unguarded must not
       // be made; only onMapClick and removeCallbackListener check the list for null.
       mMapView = null;
       mMapCallbackList = null;
    }

    @Override
    public void updateMarker(String markerName, RainbowLatLng latLng, Bitmap icon, float aircraftRotate) {

        // Only waypoint entries are updated, looked up by exact name, and only when both markers
        // exist and a position is supplied.
        if(markerName.contains("waypoint")){
            WayPointMarker<Marker> wayPointMarkerObj = mWaypointMarkerMap.get(markerName);
            if(wayPointMarkerObj != null){
                Marker waypointMarker = wayPointMarkerObj.getWayPointMarker();
                Marker aircraftMarker = wayPointMarkerObj.getAircraftMarker();
                if(waypointMarker != null &&aircraftMarker != null) {
                    if (latLng != null) {
                        waypointMarker.setPosition(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
                        waypointMarker.setTitle(markerName);
                        waypointMarker.setIcon(BitmapDescriptorFactory.fromBitmap(icon));
                        aircraftMarker.setPosition(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
                        // The heading marker follows the waypoint and is rotated with the current
                        // map bearing.
                        aircraftMarker.setRotateAngle(aircraft2Map(aircraftRotate));
                    }
                }
            }
        }
    }

    @Override
    public void camera2Position(String positionName, RainbowLatLng latLng, boolean zoom) {
        // With zoom the camera also resets to ZOOM_LEVEL; without it the current zoom is kept.
        if(zoom){
            mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng.getLatitude(),latLng.getLongitude()),ZOOM_LEVEL));
        }else{
            mAmap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(latLng.getLatitude(),latLng.getLongitude())));
        }

    }

    @Override
    public void addCircle(String circleName, RainbowLatLng latLng, double radius) {
        // The circle is created once and moved or resized afterwards; mapClear and removeCircle
        // null the field so a fresh circle is created next time.
        if(mHotPointCircle == null) {
            CircleOptions circleOptions = new CircleOptions();
            circleOptions.center(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
            circleOptions.radius(radius);
            circleOptions.strokeWidth(10);
            circleOptions.strokeColor(Color.YELLOW);

            mHotPointCircle =  mAmap.addCircle(circleOptions);
        }else{
            mHotPointCircle.setRadius(radius);
            mHotPointCircle.setCenter(new LatLng(latLng.getLatitude(),latLng.getLongitude()));
        }
    }

    @Override
    public void removeCircle(String circleName) {
        // Only the name "hotpoint" removes the circle.
        if(circleName.equals("hotpoint")){
            if(mHotPointCircle != null){
                mHotPointCircle.remove();
                mHotPointCircle = null;
            }
        }
    }

    @Override
    public void addLine(String lineName, List<RainbowLatLng> points) {
        // Names other than the four listed below build the options but add nothing to the map.
        if(mAmap == null) return;
        PolylineOptions polylineOptions =new PolylineOptions();
        for(RainbowLatLng point:points){
            polylineOptions.add(new LatLng(point.getLatitude(),point.getLongitude()));
        }
        polylineOptions.color(Color.BLUE);
        polylineOptions.width(5);
        polylineOptions.visible(true);

        // Each name keeps a reference only to the line added most recently under it, which is the
        // one removeLine removes.
        if(lineName.equals("hotpoint")){
            mHotpointLine = mAmap.addPolyline(polylineOptions);
        }else if(lineName.equals("waypoint")){
            mWaypointLine = mAmap.addPolyline(polylineOptions);
        }else if(lineName.equals("FPV")){
            mFPVLine = mAmap.addPolyline(polylineOptions);
        }else if(lineName.equals("home_aircraft")){
            mHomeAircraftLine = mAmap.addPolyline(polylineOptions);
        }
    }

    @Override
    public void removeLine(String lineName) {
        if(lineName.equals("hotpoint")){
            if(mHotpointLine != null){
                mHotpointLine.remove();
            }
        }else if(lineName.equals("waypoint")){
            if(mWaypointLine != null){
                mWaypointLine.remove();
            }
        }else if(lineName.equals("FPV")){
            if(mFPVLine != null){
                mFPVLine.remove();
            }
        }else if(lineName.equals("home_aircraft")){
            if (mHomeAircraftLine != null) {
                mHomeAircraftLine.remove();
            }
        }
    }

    @Override
    public void onMarkerDragStart(Marker marker) {

    }

    @Override
    public void onMarkerDrag(Marker marker) {
        // The line and distance labels are redrawn on every drag step so they follow the dragged
        // waypoint.
        updatePolyline("waypoint");
        for (MapCallback callback :mMapCallbackList) {
            // The marker title serves as its name for listeners, matching the name it was added
            // under.
            callback.onMarkerDrag(marker.getTitle(),new RainbowLatLng(marker.getPosition().latitude,marker.getPosition().longitude));
        }
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        updatePolyline("waypoint");
        for(MapCallback mapCallback:mMapCallbackList){
            mapCallback.onMarkerDragEnd(marker.getTitle(),new RainbowLatLng(marker.getPosition().latitude,marker.getPosition().longitude));
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        for(MapCallback mapCallback:mMapCallbackList){
            mapCallback.onMarkerClick(marker.getTitle());
        }
        // Returning true consumes the click, so AMap's own marker-click handling does not run.
        return true;
    }

    @Override
    public RainbowLatLng getLatLngByPoint(Point point) {
        // Returns null when the map is not initialised; getPointByLatLng does the same, and
        // isVisibleInMap returns false.
        if(mAmap != null){
            LatLng latlng = mAmap.getProjection().fromScreenLocation(point);
            return new RainbowLatLng(latlng.latitude, latlng.longitude);
        }

        return null;
    }

    @Override
    public Point getPointByLatLng(RainbowLatLng latLng) {
        if(mAmap != null) return mAmap.getProjection().toScreenLocation(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        return null;
    }

    @Override
    public boolean isVisibleInMap(RainbowLatLng latLng) {
        if(mAmap != null) return  mAmap.getProjection().getVisibleRegion().latLngBounds.contains(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        return false;
    }

    @Override
    public void adjustMapCamera(RainbowLatLng centerLatLng, RainbowLatLng targetLatLng) {

        if(mAmap != null){
            // Measures, in screen pixels, how far the target lies from the current camera centre
            // and picks a camera move from that distance.
            LatLng preLatLng = mAmap.getCameraPosition().target;
            Point originCenterPx = mAmap.getProjection().toScreenLocation(preLatLng);
            Point targetCenterPx = getPointByLatLng(targetLatLng);
            float mapZoom = mAmap.getCameraPosition().zoom;
            double targetCenterDistance = Math.sqrt(Math.pow(Math.abs(originCenterPx.x - targetCenterPx.x), 2) + Math.pow(Math.abs(originCenterPx.y - targetCenterPx.y), 2));
            // Under 130 px: zoom in by 0.5 toward the given centre while below ZOOM_LEVEL, else
            // just recenter. Over 200 px: zoom out by 0.5. From 130 to 200 the camera is left
            // alone. Example: offsets of 60 and 80 px give 100, so zoom in; offsets of 90 and 120
            // give 150, so nothing happens.
            if(targetCenterDistance<130){
                if(mapZoom<ZOOM_LEVEL){
                    mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatLng.getLatitude(), centerLatLng.getLongitude()), mapZoom+0.5f));
                }else{
                    mAmap.animateCamera(CameraUpdateFactory.newLatLng(new LatLng(centerLatLng.getLatitude(), centerLatLng.getLongitude())));
                }
            }else if(targetCenterDistance>200){
                mAmap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(centerLatLng.getLatitude(), centerLatLng.getLongitude()), mapZoom-0.5f));
            }
        }
    }

    @Override
    public float getScalePerPixel() {
        if(mAmap != null)
            return mAmap.getScalePerPixel();
        // Zero is returned when no map is available.
        return 0;
    }

    @Override
    public void addPath(String pathName,RainbowLatLng[] points) {

            // An existing path under the same name is replaced; a null or empty point array leaves
            // it in place.
            Polyline polyline = mWaypointPathMap.get(pathName);
            List<LatLng> pointsLatlng = new ArrayList<>();
            if(points!= null && points.length>0) {
                for(RainbowLatLng point :points){
                    pointsLatlng.add(new LatLng(point.getLatitude(), point.getLongitude()));
                }
                if(polyline != null) polyline.remove();
                Polyline polylineObj = mAmap.addPolyline(new PolylineOptions().
                                                                                addAll(pointsLatlng).
                                                                                visible(true).
                                                                                setUseTexture(true).
                                                                                useGradient(true).
                                                                                color(mContext.getResources().getColor(R.color.curve_path)).
                                                                                width(8));

                mWaypointPathMap.put(pathName,polylineObj);

            }
    }

    /**
     * Removes every curve path overlay and forgets them; called when a waypoint is deleted so
     * paths built for the old waypoint list are not left on the map.
     */
    private void removeAllPath(){
        Collection<Polyline> values = mWaypointPathMap.values();
        for (Polyline polyline:values){
           polyline.remove();
        }
        mWaypointPathMap.clear();
    }
}
