package mobi.selrorex.drone.ui.home.view.mapview;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.home.MapStyle;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker;

import unnamed.BitmapOps;
import unnamed.BitmapUtils;
import unnamed.CoordinateUtils;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.KmlImportPoint;
import unnamed.KmlImportPolygon;
import unnamed.MarkerHolder;
import unnamed.PreviewEntry;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.UnitConverter;
import unnamed.WaypointLabels;

/**
 * The seven type parameters are the SDK's own map, marker, coordinate, polyline, circle, polygon
 * and camera types; this class only stores them, casts them and passes them back to the hooks, so
 * it never depends on a concrete SDK.
 */
public class BaseMap<MMap, Marker, LatLng, Polyline, Circle, Polygon, CameraPosition> implements IRainbowMap {
    private static final String TAG = GoogleMapView.class.getSimpleName();
    /**
     * Camera bearing last read in onCameraChange; aircraft2Map subtracts it from the aircraft
     * heading so the aircraft icon keeps its true heading when the map is rotated.
     */
    protected float mMapDegrees;
    /**
     * One-shot request set by updatePersonLocation; the next onMyLocationChange animates to the
     * person at zoom 18 and clears it.
     */
    private boolean isNeedZoom;
    Context mContext;
    /**
     * Becomes true once onMyLocationChange has saved a valid person location; until then every
     * aircraft position given to addMarker is saved through SettingsStore.saveLocationInfo.
     */
    private boolean mIsSaveGps = false;
    private Location mPersonLocation;
    /**
     * Upper limit for the zoom-in step in adjustMapCamera and the zoom used by
     * updatePersonLocation.
     */
    protected final float ZOOM_LEVEL = 18f;
    /**
     * Created only in MapView(...), so every method that renders label or tinted bitmaps needs
     * that call first.
     */
    private BitmapUtils mWayPointBitmapProvider;
    /**
     * Waypoint entries keyed by marker name; each entry's key is the draggable label marker and
     * its value is the flat heading marker. LinkedHashMap insertion order is the route order that
     * the distance methods pair up as consecutive segments.
     */
    Map<String, PreviewEntry> mWaypointMarkersMap = new LinkedHashMap<>();
    /**
     * Markers whose draggable flag setMapScreenMarkersDrag toggles together; removal paths take
     * markers out of it so a removed marker is not toggled later.
     */
    List<Marker> mDragMarkerList = new ArrayList<>();
    private MMap mMap;
    /**
     * Raw aircraft position and heading from the last addMarker("aircraft"), kept so
     * updateAircraftLocation can redraw the icon after each camera change.
     */
    private GeoPoint mAircraftLatLng;
    private float mAircraftRotate;
    private Circle mHotPointCircle;
    private Circle mBuildingCircle;
    private Circle mSurroundCircle;
    private Marker mHomeMarker;
    private Marker mHotPointMarker;
    private Marker mBuildingMarker;
    private Marker mStartFlyMarker;
    private Marker mStartFlyRecordMarker;
    private Polygon mPolygon;
    private Marker mAircraftMarker;
    private Polyline mHotpointLine;
    private Polyline mWaypointLine;
    private Polyline mWalkPathLine;
    private Polyline mPersonPathLine;
    private Polyline mFPVLine;
    private Polyline mHomeAircraftLine;
    private Polyline mFlyRecordtLines;
    private Polyline mFlyRecordTrajectoryLines;
    private Polyline mAreaPlanLine;
    /**
     * Markers are only appended here, and removeMarker("area_plan_flying_add_point") takes the
     * most recent one off the end, so the list works as a stack.
     */
    private List<Marker> mAreaPlanFlyingAddPointList = new ArrayList<>();
    /**
     * Area-plan vertex markers in insertion order; updateAreaPlanDistance reads them as a closed
     * ring of segments.
     */
    private Map<String, MarkerHolder> mAreaPlanMarkerMap = new LinkedHashMap<>();
    private Map<String, MarkerHolder> mNewAreaPlanMarkerMap = new LinkedHashMap<>();
    /**
     * Distance-label maps, one per shape, keyed by the title of the marker that ends each labelled
     * segment, so a label can be found from the vertex it belongs to.
     */
    private Map<String, MarkerHolder> mDistanceAreaPlanMap = new LinkedHashMap<>();
    private Map<String, MarkerHolder> mDistanceLinearAreaMap = new LinkedHashMap<>();
    private Map<String, MarkerHolder> mDistanceLinearOrbitObliqueMap = new LinkedHashMap<>();
    /**
     * Holds every marker whose name matches none of the named branches in addMarker;
     * removeCameraPoint renumbers these by their trailing integer.
     */
    private Map<String, MarkerHolder> mCameraMarkersMap = new LinkedHashMap<>();
    /**
     * Waypoint segment labels keyed by the title of the later waypoint of each pair;
     * updateWaypointDistance removes and rebuilds only the keys around a changed point.
     */
    private Map<String, MarkerHolder> mDistancePolylinesMarker = new LinkedHashMap<>();
    private Map<String, MarkerHolder> mLinearAreaMarkerMarkerMap = new LinkedHashMap<>();
    private Map<String, MarkerHolder> mLinearOrbitObliqueMarkerMap = new LinkedHashMap<>();
    private Map<String, MarkerHolder> mPlusSignMarker = new LinkedHashMap<>();
    private Polygon mAreaPlanPolygon;
    /**
     * The polyline joining all waypoints that the two waypoint distance methods create, move or
     * remove; it is separate from mWaypointLine, which only addLine("waypoint") draws.
     */
    private Polyline mPolyline;
    private Marker mSimulatorMarker;
    private Polyline mLinearAreaPointLine;
    private Polyline mLinearOrbitObliquePointLine;
    /**
     * Curve polylines keyed by path name, added by addPath and removed by removePath or
     * removeAllCurvePaths.
     */
    private Map<String, Polyline> mWaypointCurvePathsMap = new LinkedHashMap<>();
    private Map<String, Polyline> mLinearAreaAreaLineMap = new LinkedHashMap<>();
    /**
     * Listeners notified of every map event in registration order; a LinkedList makes add and
     * remove cheap while events iterate over it.
     */
    private List<MapCallback> mMapCallbackList = new LinkedList<>();
    /**
     * Remembered separately so onMapReady can apply a choice made before the map existed.
     */
    private boolean mMyLocationEnabled = true;
    /**
     * Imported KML polygons keyed by polygon name; drawing the same name again updates the
     * existing polygon instead of adding a second one.
     */
    Map<String, Polygon> mPolygonMap = new LinkedHashMap<>();
    /**
     * Land-patch centroid markers keyed by the bare polygon name after getLandPatchMarkerName
     * strips the prefix, so the start and end variants of one name share a slot.
     */
    Map<String, MarkerHolder> mPolygonMarkerMap = new LinkedHashMap<>();

    public BaseMap() {

    }

    /**
     * The hooks may return null, so null is filtered here and the drag list only ever holds real
     * markers.
     */
    private void addToDragList(Marker marker) {
        if (marker != null) {
            mDragMarkerList.add(marker);
        }
    }

    private void addToDragList(Marker marker, Marker marker2) {
        if (marker != null) {
            mDragMarkerList.add(marker);
        }
        if (marker2 != null) {
            mDragMarkerList.add(marker2);
        }
    }

    /**
     * Runs from mapClear while the maps are still filled, because it reaches each stored bitmap
     * through them; after that it drops the provider's cached bitmaps.
     */
    private void clearBitmaps() {
        for (PreviewEntry entry : mWaypointMarkersMap.values()) {
            if (entry != null) {
                entry.recycleBitmaps();
            }
        }
        for (MarkerHolder holder : mAreaPlanMarkerMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mCameraMarkersMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mDistancePolylinesMarker.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mDistanceAreaPlanMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mDistanceLinearAreaMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mLinearAreaMarkerMarkerMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mDistanceLinearOrbitObliqueMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mLinearOrbitObliqueMarkerMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }
        for (MarkerHolder holder : mPolygonMarkerMap.values()) {
            if (holder != null) {
                holder.recycleBitmap();
            }
        }

        mWayPointBitmapProvider.clearCache();
    }

    /**
     * These static accessors let the anonymous Runnable in updateAircraftLocation read and write
     * the private aircraft fields through a raw BaseMap reference.
     */
    public static Object getAircraftMarker(BaseMap baseMap) {
        return baseMap.mAircraftMarker;
    }

    public static float getAircraftRotate(BaseMap baseMap) {
        return baseMap.mAircraftRotate;
    }

    /**
     * Camera markers use label style 1 and waypoints use style 0 (see getMarkerName); the
     * renumbering code rebuilds neighbour names with these helpers, so stored names must follow
     * the same format to be found.
     */
    private String getCameraMarkerName(int position) {
        return WaypointLabels.waypointLabelWithContext(mContext, position, 1);
    }

    /**
     * 解析 land_patch 标记名称
     * @param originalTitle 原始标记 title
     * @return 解析后的标记 key
     */
    private String getLandPatchMarkerName(String originalTitle) {
        if (TextUtils.isEmpty(originalTitle)) {
            return originalTitle;
        }
        // "land_patch_centroid_start-" is 26 characters and "land_patch_centroid_end-" is 24, so
        // the substrings keep only the polygon name; for example "land_patch_centroid_start-Field
        // A" becomes "Field A".
        if (originalTitle.startsWith("land_patch_centroid_start-")) {
            return originalTitle.substring(26);
        } else if (originalTitle.startsWith("land_patch_centroid_end-")) {
            return originalTitle.substring(24);
        }
        return originalTitle;
    }

    /**
     * A saved location counts only when both latitude and longitude are non-zero; otherwise a
     * fixed built-in coordinate is returned so callers never receive null.
     */
    private Location getLocationDefault() {
        Location parseLocation = CoordinateUtils.parseLocation(SettingsStore.getString(StringConstants.KEY_SAVED_LOCATION, ""));
        if (parseLocation != null && parseLocation.getLatitude() != 0.0d && parseLocation.getLongitude() != 0.0d) {
            return parseLocation;
        }
        parseLocation = new Location("locationDefault");
        parseLocation.setLatitude(22.28030d);
        parseLocation.setLongitude(113.58528d);
        return parseLocation;
    }

    private String getMarkerName(int position) {
        return WaypointLabels.waypointLabelWithContext(mContext, position, 0);
    }

    /**
     * Tags containing "aircraft" or "num" are read as compound names whose waypoint key comes
     * before the first underscore, so "wpX_num" looks up "wpX". A tag that starts with an
     * underscore yields an empty first part and returns null.
     */
    private PreviewEntry getWayPointMarker(String tag) {
        if (!tag.contains("aircraft") && !tag.contains("num")) {
            return mWaypointMarkersMap.get(tag);
        }
        String[] split = tag.split("_");
        if (!TextUtils.isEmpty(split[0])) {
            return mWaypointMarkersMap.get(split[0]);
        }
        return null;
    }

    public static Object getMapOf(BaseMap baseMap) {
        return baseMap.mMap;
    }

    public static void setAircraftMarker(BaseMap baseMap, Object obj) {
        baseMap.mAircraftMarker = obj;
    }

    private boolean isNeedZoom() {
        return isNeedZoom;
    }

    /**
     * Removes each drawn curve path and then empties the map, so addPath recreates paths from
     * scratch afterwards.
     */
    private void removeAllCurvePaths() {
        Iterator it = mWaypointCurvePathsMap.values().iterator();
        while (it.hasNext()) {
            removeMapPolyline((Polyline) it.next());
        }
        mWaypointCurvePathsMap.clear();
    }

    /**
     * Closes the numbering gap after a camera marker is deleted. Each entry numbered at or above
     * the removed one takes the holder of the next number, the entry now holding that shifted
     * holder gets a label bitmap with its new number, and finally the highest name is removed. For
     * markers 1, 2, 3 with 2 removed, slot 2 takes old 3's holder, slot 3 takes null, then name 3
     * is removed. Tags that parse to 0 are not renumbered.
     */
    private void removeCameraPoint(String name) {
        int currentPosition = WaypointLabels.parseLastInt(name);
        if (currentPosition == 0) {
            return;
        }
        for (Map.Entry entry : mCameraMarkersMap.entrySet()) {
            int parseLastInt = WaypointLabels.parseLastInt((String) entry.getKey());
            if (parseLastInt >= currentPosition) {
                // Putting a new value for a key that already exists does not change a
                // LinkedHashMap's structure, so iterating the entry set continues, and
                // entry.getValue() below returns the shifted holder.
                mCameraMarkersMap.put((String) entry.getKey(), mCameraMarkersMap.get(getCameraMarkerName(parseLastInt + 1)));
                MarkerHolder holder = (MarkerHolder) entry.getValue();
                if (holder != null) {
                    Bitmap labelBitmap = mWayPointBitmapProvider.getLabelBitmap(String.valueOf(WaypointLabels.parseLastInt((String) entry.getKey())), mContext, "camera_point_drawable");
                    updateMapMarker((Marker) holder.getMarker(), (String) entry.getKey(), labelBitmap);
                    holder.recycleBitmap();
                }
            }
        }
        mCameraMarkersMap.remove(getCameraMarkerName(mCameraMarkersMap.size()));
    }

    private void removeMarkerSafe(Marker marker) {
        if (marker != null) {
            removeMapMarker(marker);
        }
    }

    /**
     * Replaces the square drawn around the person's position each time the location changes;
     * mPersonLocation must already be set, which onMyLocationChange does before calling this.
     */
    private void updateValidDistrict() {
        if (mPolygon != null) {
            removeMapPolygon(mPolygon);
        }
        double lat = mPersonLocation.getLatitude();
        double lng = mPersonLocation.getLongitude();
        if (mContext == null) {
            return;
        }
        // Colours come from resources, with a transparent fill so only the boundary is shown.
        int colorValidDistrictBounds = mContext.getResources().getColor(R.color.aircraft_valid_district_bounds);
        int colorTrans = mContext.getResources().getColor(R.color.transparent);
        mPolygon = addMapPolygon(mMap, lat, lng, 0.05f, 2, colorValidDistrictBounds, colorTrans);

    }

    /**
     * Acts as the setup call despite its name, storing the context and creating the bitmap
     * provider; the other arguments are not read here, and the map itself arrives later through
     * onMapReady.
     */
    public void MapView(Context context, View mapView, boolean isShowCenter) {
        this.mContext = context;
        this.mWayPointBitmapProvider = new BitmapUtils();
    }

    @Override
    public void addCallbackListener(MapCallback callback) {
        this.mMapCallbackList.add(callback);
    }

    /**
     * Each of the three known tags owns one circle: the first call creates it and later calls only
     * move and resize it, while any other tag is ignored. The hotpoint circle is clickable with
     * width 10, the other two are not clickable and use width 5.
     */
    @Override
    public void addCircle(String tag, GeoPoint latLng, double radius) {
        if (tag.equals("hotpoint")) {
            if (this.mHotPointCircle == null) {
                this.mHotPointCircle = addMapCircle(this.mMap, latLng, radius, Color.YELLOW, true, 10);
            } else {
                updateMapCircle(this.mHotPointCircle, latLng, radius);
                return;
            }
        } else if (tag.equals("building_circle")) {
            if (this.mBuildingCircle == null) {
                this.mBuildingCircle = addMapCircle(this.mMap, latLng, radius, Color.YELLOW, false, 5);
            } else {
                updateMapCircle(this.mBuildingCircle, latLng, radius);
                return;
            }
        } else if (!tag.equals("surround_circle")) {
            return;
        } else {
            if (this.mSurroundCircle == null) {
                this.mSurroundCircle = addMapCircle(this.mMap, latLng, radius, Color.BLUE, false, 5);
            } else {
                updateMapCircle(this.mSurroundCircle, latLng, radius);
                return;
            }
        }

    }

    @Override
    public void addDrawPathMarker(String name, GeoPoint latLng, Bitmap bitmap, Bitmap bitmap2, float angle) {
        if (mMap == null) return;
        if (name.contains("waypoint")) {
            PreviewEntry entry = mWaypointMarkersMap.get(name);
            if (entry != null) {
                updateMapMarker((Marker) entry.getKey(), latLng);
            } else {
                Marker mapMarker = addMapMarker(mMap, latLng, bitmap, name, true, 1);
                Marker flatMarker = addMapMarker(mMap, latLng, bitmap2, null, false, angle, 1, true);
                if (mapMarker != null && flatMarker != null) {
                    mWaypointMarkersMap.put(name, new PreviewEntry(mapMarker, flatMarker, null, bitmap2));
                }

                addToDragList(mapMarker, flatMarker);
            }
        } else {
            return;
        }

    }

    @Override
    public void addLine(String tag, List<GeoPoint> lineData) {
        if (mMap == null || lineData == null || lineData.size() == 0) {
            return;
        }
        switch (tag) {

            case "home_aircraft":
                if (mHomeAircraftLine == null) {
                    this.mHomeAircraftLine = addMapPolyline(mMap, lineData, false, true, Color.BLUE, 8);
                } else {
                    updateMapPolyline(mHomeAircraftLine, lineData);
                    return;
                }
                break;
            case "linear_area_point_path":
                if (mLinearAreaPointLine == null) {
                    this.mLinearAreaPointLine = addMapPolyline(mMap, lineData, false, true, Color.YELLOW, 5);
                } else {
                    updateMapPolyline(mLinearAreaPointLine, lineData);
                    return;
                }
                break;
            case "hotpoint":
                if (mHotpointLine == null) {
                    this.mHotpointLine = addMapPolyline(mMap, lineData, false, true, Color.BLUE, 5);
                } else {
                    updateMapPolyline(mHotpointLine, lineData);
                    return;
                }
                break;
            case "waypoint":
                if (mWaypointLine == null) {
                    this.mWaypointLine = addMapPolyline(mMap, lineData, false, true, Color.BLUE, 8);
                } else {
                    updateMapPolyline(mWaypointLine, lineData);
                    return;
                }
                break;
            case "FPV":
                if (mFPVLine == null) {
                    this.mFPVLine = addMapPolyline(mMap, lineData, false, true, Color.BLUE, 8);
                } else {
                    updateMapPolyline(mFPVLine, lineData);
                    return;
                }
                break;
            case "flight_path":
                if (mWalkPathLine == null) {
                    this.mWalkPathLine = addMapPolyline(mMap, lineData, false, true, Color.GRAY, 4);
                } else {
                    updateMapPolyline(mWalkPathLine, lineData);
                    return;
                }
                break;
            case "follow_person_path":
                if (mPersonPathLine == null) {
                    this.mPersonPathLine = addMapPolyline(mMap, lineData, false, true, mContext.getResources().getColor(R.color.follow_person_path_color), 5);
                } else {
                    updateMapPolyline(mPersonPathLine, lineData);
                    return;
                }
                break;
            case "flyrecord_lines":
                if (mFlyRecordtLines == null) {
                    this.mFlyRecordtLines = addMapPolyline(mMap, lineData, false, true, mContext.getColor(R.color.light_yellow), 5);
                } else {
                    updateMapPolyline(mFlyRecordtLines, lineData);
                    return;
                }
                break;
            case "area_plan_line":
                if (mAreaPlanLine == null) {
                    this.mAreaPlanLine = addMapPolyline(mMap, lineData, false, true, Color.GREEN, 2);
                } else {
                    updateMapPolyline(mAreaPlanLine, lineData);
                    return;
                }
                break;
            case "flyrecord_trajectory_lines":
                if (mFlyRecordTrajectoryLines == null) {
                    this.mFlyRecordTrajectoryLines = addMapPolyline(mMap, lineData, false, true, Color.YELLOW, 6);
                } else {
                    updateMapPolyline(mFlyRecordTrajectoryLines, lineData);
                    return;
                }
                break;
            case "linear_orbit_oblique_vertex_path":
                // Unlike the other cases this one falls through to the label refresh after an
                // update, so the vertex distance labels follow every change to the path.
                if (this.mLinearOrbitObliquePointLine == null) {
                    this.mLinearOrbitObliquePointLine = addMapPolyline(mMap, lineData, false, true, Color.YELLOW, 5);
                } else {
                    updateMapPolyline(mLinearOrbitObliquePointLine, lineData);
                }
                updateLinearOrbitObliquePointDistance();
                break;
            default:
                return;
        }

    }

    /**
     * Drawing hooks: each returns null here and a subclass returns the SDK object, which callers
     * store as the overlay's handle.
     */
    public Circle addMapCircle(MMap map, GeoPoint latLng, double radius, int color, boolean clickable, int strokeWidth) {
        return null;
    }

    public Marker addMapMarker(MMap map, GeoPoint latLng, Bitmap bitmap, String name, boolean draggable, float rotateAngle, int anchorMode) {
        return null;
    }

    public Marker addMapMarker(MMap map, GeoPoint latLng, Bitmap bitmap, String name, boolean draggable, float rotateAngle, int anchorMode, boolean noScale) {
        return null;
    }

    /**
     * Calls passing two floats and an int, such as the plan vertex markers with 0.5f, 0.5f, 3 and
     * the distance labels with 0.5f, 1.0f or 2.0f, resolve to this overload.
     */
    public Marker addMapMarker(MMap map, GeoPoint latLng, Bitmap bitmap, String name, boolean draggable, float helpPointOffset, float alpha, int anchorMode) {
        return null;
    }

    /**
     * Calls with only a boolean and an int, such as draggable waypoint labels with anchor mode 1
     * and the aircraft icon in updateAircraftLocation with 0, resolve to this overload.
     */
    public Marker addMapMarker(MMap map, GeoPoint latLng, Bitmap bitmap, String name, boolean draggable, int anchorMode) {
        return null;
    }

    public Polygon addMapPolygon(MMap map, double centerLatitude, double centerLongitude, float halfSize, int strokeWidth, int strokeColor, int fillColor) {
        return null;
    }

    public Polygon addMapPolygonZone(MMap map, List<GeoPoint> polygonList, int width, int fillColor, int strokeColor) {
        return null;
    }

    public Polyline addMapPolyline(MMap map, List<GeoPoint> polylineList, boolean isGreatCircle, boolean isDotline, int lineColor, int type) {
        return null;
    }

    /**
     * Takes coordinates already converted to the SDK's LatLng type; the curve-path and
     * waypoint-path callers pass a colour and a number as the last two arguments.
     */
    public Polyline addMapPolyline(MMap map, List<LatLng> latLngList, boolean isRoundCap, int width, int height) {
        return null;
    }

    @Override
    public void addMarker(String markerName, GeoPoint latLng, Bitmap bitmap, float rotateAngle) {
        if (mMap == null) return;
        if (markerName.equals("aircraft")) {
            this.mAircraftRotate = rotateAngle;
            this.mAircraftLatLng = latLng;
            // Aircraft positions are saved only until a person location fix has been saved once.
            if (!mIsSaveGps) {
                SettingsStore.saveLocationInfo(latLng);
            }
            // The aircraft and home positions are converted through
            // CoordinateUtils.toAmapCoordinate before drawing, and the heading is made relative to
            // the map bearing by aircraft2Map.
            GeoPoint latLng2 = CoordinateUtils.toAmapCoordinate(mContext.getApplicationContext(), latLng, StringDecoder.decode("", 85));
            if (mAircraftMarker != null) {
                updateMapMarker(mAircraftMarker, latLng2, bitmap, aircraft2Map(mAircraftRotate));
            } else {
                this.mAircraftMarker = addMapMarker(mMap, latLng2, bitmap, markerName, false, aircraft2Map(mAircraftRotate), 3);

            }
        } else if (markerName.contains("home_marker")) {
            GeoPoint latLng2 = CoordinateUtils.toAmapCoordinate(mContext.getApplicationContext(), latLng, StringDecoder.decode("", 93));
            if (mHomeMarker != null) {
                updateMapMarker(mHomeMarker, latLng2);
            } else {
                this.mHomeMarker = addMapMarker(mMap, latLng2, bitmap, markerName, false, 0);
                addToDragList(mHomeMarker);

            }
        } else if (markerName.contains("waypoint")) {
            // The aircraft icon is decoded, scaled to one third and tinted on every waypoint call,
            // because new flat heading markers use it.
            Bitmap decodeResource = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_aircraft);
            Bitmap waypointAircraftBitmap = mWayPointBitmapProvider.tintBitmap(BitmapUtils.scaleBitmap(decodeResource, 0.33333334f), mContext.getResources().getColor(R.color.waypoint_aircraft));
            // For a compound "<name>_aircraft" tag, a new flat heading marker is added and stored
            // as the value of the waypoint entry named before the underscore.
            if (markerName.contains("aircraft")) {
                String[] markerNames = markerName.split("_");
                if (!TextUtils.isEmpty(markerNames[0])) {
                    Marker aircraftMarker = addMapMarker(mMap, latLng, waypointAircraftBitmap, null, false, rotateAngle, 1, true);
                    PreviewEntry entry = mWaypointMarkersMap.get(markerNames[0]);
                    if (entry != null) {
                        entry.setValue(aircraftMarker);
                    }
                }
            } else {
                PreviewEntry entry = mWaypointMarkersMap.get(markerName);
                if (entry != null) {
                    updateMapMarker((Marker) entry.getKey(), latLng);
                } else {
                    Marker mapMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 1);
                    Marker flatMarker = addMapMarker(mMap, latLng, waypointAircraftBitmap, null, false, rotateAngle, 1, true);
                    if (mapMarker != null && flatMarker != null) {
                        mWaypointMarkersMap.put(markerName, new PreviewEntry(mapMarker, flatMarker, null, waypointAircraftBitmap));
                    }
                    addToDragList(mapMarker, flatMarker);
                }

                // After a waypoint is created or moved, the distance labels next to it are
                // rebuilt.
                updateWaypointDistance(markerName);
            }
        } else if (markerName.contains("hotpoint")) {
            if (mHotPointMarker != null) {
                updateMapMarker(mHotPointMarker, latLng);
            } else {
                this.mHotPointMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 1);
                addToDragList(mHotPointMarker);

            }
        } else if (markerName.contains("areaplan")) {
            MarkerHolder holder = mAreaPlanMarkerMap.get(markerName);
            if (holder != null) {
                updateMapMarker((Marker) holder.getMarker(), latLng);
            } else {
                // Vertex markers are drawn centred with anchor mode 3, and only a non-null marker
                // gets a map entry.
                Marker areaPlanMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 0.5f, 0.5f, 3);
                if (areaPlanMarker != null) {
                    mAreaPlanMarkerMap.put(markerName, new MarkerHolder(areaPlanMarker, null));
                }

                addToDragList(areaPlanMarker);
            }
        } else if (markerName.contains("start_fly_point")) {
            if (mStartFlyMarker != null) {
                updateMapMarker(mStartFlyMarker, latLng);
            } else {
                this.mStartFlyMarker = addMapMarker(mMap, latLng, bitmap, markerName, false, 0.5f, 0.5f, 2);
            }
        } else if (markerName.equals("record_start_point")) {
            if (mStartFlyRecordMarker != null) {
                updateMapMarker(mStartFlyRecordMarker, latLng);
            } else {
                this.mStartFlyRecordMarker = addMapMarker(mMap, latLng, bitmap, markerName, false, 0.5f, 0.5f, 2);
            }
        } else if (markerName.contains("new_area_plan_point")) {
            MarkerHolder holder = mNewAreaPlanMarkerMap.get(markerName);
            if (holder != null) {
                updateMapMarker((Marker) holder.getMarker(), latLng);
            } else {
                // These markers are not draggable and never join the drag list, and their holder
                // is stored even if the hook returns null.
                Marker newAreaPlanMarker = addMapMarker(mMap, latLng, bitmap, markerName, false, 0.5f, 0.5f, 3);
                mNewAreaPlanMarkerMap.put(markerName, new MarkerHolder(newAreaPlanMarker, null));
            }
        } else if (markerName.equals("building_marker")) {
            if (mBuildingMarker == null) {
                this.mBuildingMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 0.5f, 0.5f, 3);
                addToDragList(mBuildingMarker);
            } else {
                updateMapMarker(mBuildingMarker, latLng);

            }
        } else if (markerName.equals("area_plan_flying_add_point")) {
            // Each call appends a new marker and nothing is moved, so repeated calls stack markers
            // that removeMarker later pops from the end.
            Marker mapMarker = addMapMarker(mMap, latLng, bitmap, markerName, false, 0.5f, 0.5f, 1);
            mAreaPlanFlyingAddPointList.add(mapMarker);
        } else if (markerName.equals("simulator")) {
            if (mSimulatorMarker != null) {
                updateMapMarker(mSimulatorMarker, latLng);
            } else {
                this.mSimulatorMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 1);
            }
        } else if (markerName.contains("linear_area_point")) {
            MarkerHolder holder = mLinearAreaMarkerMarkerMap.get(markerName);
            if (holder != null) {
                updateMapMarker((Marker) holder.getMarker(), latLng);
            } else {
                Marker mapMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 0.5f, 0.5f, 3);
                if (mapMarker != null) {
                    mLinearAreaMarkerMarkerMap.put(markerName, new MarkerHolder(mapMarker, null));
                }

                addToDragList(mapMarker);

            }
            // Whether the vertex was created or moved, the joining line and its labels are redrawn
            // from all stored vertices.
            updateLinearAreaMarkerLine();
        } else if (markerName.contains("linear_orbit_oblique_point")) {
            MarkerHolder holder = mLinearOrbitObliqueMarkerMap.get(markerName);
            if (holder != null) {
                updateMapMarker((Marker) holder.getMarker(), latLng);
            } else {
                Marker mapMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 0.5f, 0.5f, 3);
                mLinearOrbitObliqueMarkerMap.put(markerName, new MarkerHolder(mapMarker, null));
                mDragMarkerList.add(mapMarker);
            }
        } else if (markerName.contains("land_patch_centroid")) {
            // Start and end names for the same polygon resolve to one key. An existing marker only
            // gets a new title and bitmap, keeping its position, while a new one is added not
            // draggable with anchor mode 4.
            String actualTitle = getLandPatchMarkerName(markerName);
            MarkerHolder holder = mPolygonMarkerMap.get(actualTitle);
            if (holder != null) {
                updateMapMarker((Marker) holder.getMarker(), markerName, bitmap);
            } else {
                Marker mapMarker = addMapMarker(mMap, latLng, bitmap, markerName, false, 0.5f, 0.5f, 4);
                mPolygonMarkerMap.put(actualTitle, new MarkerHolder(mapMarker, null));
            }
        } else {
            MarkerHolder markerHolder = mCameraMarkersMap.get(markerName);
            if (markerHolder != null) {
                updateMapMarker((Marker) markerHolder.getMarker(), latLng);
            } else {
                Marker mapMarker = addMapMarker(mMap, latLng, bitmap, markerName, true, 1);
                if (mapMarker != null) {
                    mCameraMarkersMap.put(markerName, new MarkerHolder(mapMarker, null));
                }
                addToDragList(mapMarker);

            }
        }
    }

    @Override
    public void addMultipleWaypointMarker(List<WaypointMapMarker> markers) {
        if (mMap == null) return;
        for (WaypointMapMarker marker : markers) {
            String markerName = marker.getMarkerName();
            float rotateAngle = marker.getRotateAngle();
            GeoPoint latLng = marker.getPosition();
            Bitmap normalBitmap = marker.getBitmap();
            Bitmap flatBitmap = marker.getAircraftBitmap();
            if (markerName.contains("waypoint")) {
                PreviewEntry entry = mWaypointMarkersMap.get(markerName);
                if (entry != null) {
                    updateMapMarker((Marker) entry.getKey(), latLng);
                    continue;
                }
                Marker mapMarker = addMapMarker(mMap, latLng, normalBitmap, markerName, true, 1);
                Marker flatMarker = addMapMarker(mMap, latLng, flatBitmap, null, false, rotateAngle, 1, true);
                if (mapMarker != null && flatMarker != null) {
                    mWaypointMarkersMap.put(markerName, new PreviewEntry(mapMarker, flatMarker, null, flatBitmap));
                }

                addToDragList(mapMarker, flatMarker);
            }
        }

    }

    @Override
    public void addPath(String pathName, GeoPoint[] latLngs) {
        if (pathName.contains("waypoint_curvepath")) {
            Polyline currentCurvePath = mWaypointCurvePathsMap.get(pathName);
            if (latLngs != null) {
                if (currentCurvePath != null) {
                    updateMapPolyline(currentCurvePath, Arrays.asList(latLngs));
                } else {
                    List<LatLng> posList = new ArrayList<>();
                    for (GeoPoint latLng : latLngs) {
                        if (latLng != null) {
                            posList.add(getMapLatLng(latLng));
                        }
                    }
                    Polyline polyline = addMapPolyline(mMap, posList, true, mContext.getResources().getColor(R.color.curve_path), 8);
                    mWaypointCurvePathsMap.put(pathName, polyline);
                }
            } else if (currentCurvePath != null) {
                removeMapPolyline(currentCurvePath);
            }
        }
    }

    @Override
    public void addPolygonZone(String tag, List<GeoPoint> polygonList, int width, int fillColor, int strokeColor) {
        if (tag.contains("area_plan_polygon")) {
            for (GeoPoint latLng : polygonList) {
                if (latLng.getLatitude() >= 90.0d) {
                    latLng.setLatitude(89.0);
                } else if (latLng.getLatitude() <= -90.0d) {
                    latLng.setLatitude(-89.0);
                }
            }

            if (mAreaPlanPolygon != null) {
                updateMapPolygonZone(mAreaPlanPolygon, polygonList);
            } else {
                this.mAreaPlanPolygon = addMapPolygonZone(mMap, polygonList, width, fillColor, strokeColor);
            }
        }
    }

    /**
     * If currentMarkPint is less than 130 px from the camera center on screen,
     * the camera moves to position and zooms in by 0.5 up to ZOOM_LEVEL;
     * if it is more than 200 px away,
     * the camera moves to position and zooms out by 0.5.
     *
     * @param position        target position
     * @param currentMarkPint point compared against the camera center
     */
    @Override
    public void adjustMapCamera(GeoPoint position, GeoPoint currentMarkPint) {
        if (mMap != null) {
            LatLng target = getMapCameraPositionTarget(mMap);
            Point point = getMapProjectionScreenLocation(mMap, target);
            Point point1 = getPointByLatLng(currentMarkPint);
            float currentZoom = getMapCameraPositionZoom(mMap);
            // Screen-pixel Euclidean distance: with the camera centre at (540, 960) and the mark
            // at (600, 1040), dx = 60 and dy = 80 give 100 px, which is below 130 and triggers the
            // zoom-in branch. Distances from 130 to 200 px leave the camera alone.
            double distance = Math.sqrt(Math.pow(Math.abs(point.x - point1.x), 2) + Math.pow(Math.abs(point.y - point1.y), 2));
            if (distance < 130.0) {
                if (currentZoom < ZOOM_LEVEL) {
                    setMapAnimateCamera(mMap, position, currentZoom + 0.5f);
                } else {
                    // At or above ZOOM_LEVEL it passes NaN as the zoom, the same value
                    // camera2Position uses when no animation is requested.
                    setMapAnimateCamera(mMap, position, Float.NaN);
                }
            } else if (distance > 200.0) {
                setMapAnimateCamera(mMap, position, currentZoom - 0.5f);
            }
        }
    }

    /**
     * A heading of 90° with the map rotated to 30° gives 60°, so the icon still points at true 90°
     * on the rotated map.
     */
    public float aircraft2Map(float aircraftRotation) {
        return aircraftRotation - mMapDegrees;
    }

    @Override
    public void camera2Position(String tag, GeoPoint position, boolean needAnimation) {
        try {
            if (needAnimation) {
                setMapAnimateCamera(mMap, position, 18.0f);
            } else {
                setMapAnimateCamera(mMap, position, Float.NaN);
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void clearKmlPolygons() {
        if (mPolygonMap == null || mPolygonMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Polygon> entry : mPolygonMap.entrySet()) {
            Polygon polygon = entry.getValue();
            if (polygon != null) {
                removeMapPolygon(polygon);
            }
        }
        mPolygonMap.clear();
    }

    @Override
    public void drawFlyCircleZone(ArrayList<FlyZoneChecker.CircleZone> circleZoneList) {
        if (mMap == null) return;
        for (int i = 0; i < circleZoneList.size(); i++) {
            int no_fly_fill = mContext.getResources().getColor(R.color.aircraft_no_fly_fill);
            int no_fly_storke = mContext.getResources().getColor(R.color.aircraft_no_fly_storke);
            GeoPoint latLng = CoordinateUtils.toAmapCoordinate(mContext.getApplicationContext(), new GeoPoint(circleZoneList.get(i).getCenter()[0], circleZoneList.get(i).getCenter()[1]),
                    StringDecoder.decode("", 112));

            drawMapCircleZone(mMap, latLng, circleZoneList.get(i).getRadiusM(), no_fly_storke, no_fly_fill);

        }
    }

    @Override
    public void drawFlyPolygonZone(ArrayList<FlyZoneChecker.PolygonZone> polygonZones) {
        if (mMap == null) return;
        for (int i = 0; i < polygonZones.size(); i++) {
            ArrayList arrayList = new ArrayList();
            int no_fly_fill = mContext.getResources().getColor(R.color.aircraft_no_fly_fill);
            int no_fly_storke = mContext.getResources().getColor(R.color.aircraft_no_fly_storke);
            // Polygon vertices are read as [1] latitude, [0] longitude, the opposite index order
            // to the circle centres above.
            for (double[] vertices : polygonZones.get(i).getVertices()) {
                arrayList.add(CoordinateUtils.toAmapCoordinate(mContext.getApplicationContext(), new GeoPoint(vertices[1], vertices[0]), StringDecoder.decode("", 242)));
            }
            addMapPolygonZone(mMap, arrayList, 3, no_fly_fill, no_fly_storke);
        }
    }

    public void drawMapCircleZone(MMap map, GeoPoint latLng, double radius, int strokeColor, int fillColor) {
    }

    @Override
    public void drawKmlPolygon(
            KmlImportPolygon polygon,
            int fillColor,
            int strokeColor,
            float strokeWidth
    ) {
        List<GeoPoint> kmlPolygonLatLngList = new ArrayList<>();
        List<KmlImportPoint> points = polygon.getPoints();
        if (points != null && points.size() >= 3) {
            for (KmlImportPoint point : points) {
                kmlPolygonLatLngList.add(point.getPoint());
            }
        }
        String polygonName = polygon.getName();
        Polygon mapPolygon = mPolygonMap.get(polygonName);
        if (mapPolygon == null) {
            if (kmlPolygonLatLngList.isEmpty()) return;
            mapPolygon = addMapPolygonZone(mMap, kmlPolygonLatLngList, (int) strokeWidth, fillColor, strokeColor);
            mPolygonMap.put(polygonName, mapPolygon);
        } else {
            updateMapPolygonZone(mapPolygon, kmlPolygonLatLngList, (int) strokeWidth, fillColor, strokeColor);
        }
    }

    @Override
    public void drawKmlPolygons(List<KmlImportPolygon> polygonList, int fillColor, int strokeColor, int strokeWidth) {
        if (polygonList == null || polygonList.isEmpty()) {
            return;
        }
        Bitmap startBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_start);
        // 遍历所有多边形
        for (KmlImportPolygon polygon : polygonList) {
            List<KmlImportPoint> points = polygon.getPoints();
            if (points == null || points.size() < 3) {
                continue;
            }
            List<GeoPoint> kmlPolygonLatLngList = new ArrayList<>();
            for (KmlImportPoint point : points) {
                kmlPolygonLatLngList.add(point.getPoint());
            }
            String polygonName = polygon.getName();
            GeoPoint centerPoint = CoordinateUtils.getBoundsCenter(kmlPolygonLatLngList);
            if (centerPoint != null) {
                addMarker("land_patch_centroid_start-" + polygonName,
                        centerPoint, startBitmap, 0.0f);
            }
            Polygon mapPolygon = mPolygonMap.get(polygonName);
            if (mapPolygon == null) {
                mapPolygon = addMapPolygonZone(mMap, kmlPolygonLatLngList, 20, fillColor, strokeColor);
                mPolygonMap.put(polygonName, mapPolygon);
            } else {
                updateMapPolygonZone(mapPolygon, kmlPolygonLatLngList, 20, fillColor, strokeColor);
            }
        }

    }

    @Override
    public String getCoordinateType() {
        return getCoordinateTypeByMap();
    }

    public String getCoordinateTypeByMap() {
        return null;
    }

    @Override
    public GeoPoint getLatLngByPoint(Point screenLocation) {
        if (mMap != null) {
            LatLng latLng = getMapProjectionFromScreen(mMap, screenLocation);
            if (latLng != null) {
                return getMapRainbowLatLngFromLatLng(latLng);
            }
            return null;
        }
        return null;
    }

    public MMap getMap() {
        return mMap;
    }

    public LatLng getMapCameraPositionTarget(MMap map) {
        return null;
    }

    public float getMapCameraPositionZoom(MMap map) {
        return 0f;
    }

    public Point getMapProjectionScreenLocation(MMap map, LatLng latLng) {
        return null;
    }

    public Point getMapProjectionToScreen(MMap map, LatLng mapLatLng) {
        return null;
    }

    public LatLng getMapProjectionFromScreen(MMap map, Point pos) {
        return null;
    }

    public float getMapCameraPositionBearing(CameraPosition cameraPosition) {
        return 0f;
    }

    public float getMapLineDistance(LatLng latLng, LatLng latLng2) {
        return 0f;
    }

    public LatLng getMapLatLngCenter(LatLng latLng, LatLng latLng2) {
        return null;
    }

    public Boolean getMapLatlngIsVisibleInMap(MMap map, GeoPoint latLng) {
        return false;
    }

    public LatLng getMapLatLng(GeoPoint latLng) {
        return null;
    }

    public LatLng getMapLatLng(PreviewEntry entry) {
        return null;
    }

    public LatLng getMapLatLng(MarkerHolder holder) {
        return null;
    }

    public GeoPoint getMapRainbowLatLngFromMarker(Marker marker) {
        return null;
    }

    public GeoPoint getMapRainbowLatLngFromLatLng(LatLng latLng) {
        return null;
    }

    @Override
    public Location getPersonLocation() {
        return this.mPersonLocation;
    }

    @Override
    public int getPersonLocationStyle() {
        return 0;
    }

    @Override
    public Point getPointByLatLng(GeoPoint rainbowLatLng) {
        if (mMap != null) {
            return getMapProjectionToScreen(mMap, getMapLatLng(rainbowLatLng));
        }
        return null;
    }

    @Override
    public Point getScreenLocation(GeoPoint latLng) {
        return getMapProjectionScreenLocation(mMap, getMapLatLng(latLng));
    }

    public void getMapSnapshotByMap(MMap map) {
    }

    public String getMapMarkerTitle(Marker marker) {
        return null;
    }

    public boolean getMarkerVisible(Marker marker) {
        return true;
    }

    public View getMapView() {
        return null;
    }

    /**
     * 缩放阈值，land_patch 标记仅在此级别以上显示。
     *
     * @return 缩放阈值
     */
    public float getShowLandPatchMarkerZoomThreshold() {
        return 15.0f;
    }

    @Override
    public float getScalePerPixel() {
        return 0.0f;
    }

    @Override
    public void getSnapshotByMap() {
        if (mMap == null) {
            return;
        }

        if (Looper.myLooper() == Looper.getMainLooper()) {
            getMapSnapshotByMap(mMap);
        } else {
            Runnable runnable = () -> {
                if (mMap != null) {
                    getMapSnapshotByMap(mMap);
                }
            };

            if (mContext instanceof Activity) {
                ((Activity) mContext).runOnUiThread(runnable);
            } else {
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(runnable);
            }
        }
    }

    @Override
    public void init() {
        initMap();
    }

    public void initMap() {
    }

    @Override
    public boolean isVisibleInMap(GeoPoint latLng) {
        if (mMap != null) {
            return getMapLatlngIsVisibleInMap(mMap, latLng);
        }
        return false;
    }

    @Override
    public void mapClear() {
        if (mMap != null) {
            clearMap(mMap);
        }
        clearBitmaps();
        removeAllCurvePaths();
        clearKmlPolygons();
        mWaypointMarkersMap.clear();
        mAreaPlanMarkerMap.clear();
        mLinearAreaMarkerMarkerMap.clear();
        mLinearOrbitObliqueMarkerMap.clear();
        mLinearAreaAreaLineMap.clear();
        mNewAreaPlanMarkerMap.clear();
        mCameraMarkersMap.clear();
        mDistancePolylinesMarker.clear();
        mDistanceAreaPlanMap.clear();
        mAreaPlanFlyingAddPointList.clear();
        mDistanceLinearAreaMap.clear();
        mDistanceLinearOrbitObliqueMap.clear();
        mPolygonMap.clear();
        mPolygonMarkerMap.clear();

        if (mDragMarkerList != null) {
            mDragMarkerList.clear();
        }

        this.mBuildingCircle = null;
        this.mSurroundCircle = null;
        this.mHotPointCircle = null;
        this.mHomeMarker = null;
        this.mHotPointMarker = null;
        this.mBuildingMarker = null;
        this.mStartFlyMarker = null;
        this.mStartFlyRecordMarker = null;
        this.mAreaPlanPolygon = null;
        this.mAircraftMarker = null;
        this.mHotpointLine = null;
        this.mWaypointLine = null;
        this.mWalkPathLine = null;
        this.mFPVLine = null;
        this.mHomeAircraftLine = null;
        this.mFlyRecordtLines = null;
        this.mFlyRecordTrajectoryLines = null;
        this.mAreaPlanLine = null;
        this.mPolyline = null;
        this.mLinearAreaPointLine = null;
        this.mLinearOrbitObliquePointLine = null;
    }

    public void clearMap(MMap map) {
    }

    @Override
    public void moveMapCamera(GeoPoint position, float zoomOffset) {
        float zoom = getMapCameraPositionZoom(this.mMap);
        setMapAnimateCamera(this.mMap, position, zoom + zoomOffset);
    }

    /**
     * The SDK LatLng is converted once per listener, so each callback gets its own GeoPoint.
     */
    public void onBaseMapClick(LatLng latLng) {
        for (MapCallback callback : mMapCallbackList) {
            callback.onMapClick(getMapRainbowLatLngFromLatLng(latLng));
        }
    }

    public void onCameraChange(CameraPosition cameraPosition) {
        // Listeners hear of a bearing change before the aircraft is redrawn, and the redraw uses
        // the new bearing through aircraft2Map.
        if (mMapDegrees != getMapCameraPositionBearing(cameraPosition)) {
            mMapDegrees = getMapCameraPositionBearing(cameraPosition);
            for (MapCallback callback : mMapCallbackList) {
                callback.onCameraDegreesChange();
            }
        }
        // 更新自己的位置
        updateAircraftLocation();
        for (MapCallback callback : mMapCallbackList) {
            callback.onCameraChange();
        }
    }

    /**
     * Land-patch visibility is updated only when camera movement ends, not on every intermediate
     * frame.
     */
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        updateLandPatchMarkersByZoom();
    }


    /**
     * Stores the map, applies the saved map type (default "Satellite"), installs listeners and UI
     * settings, then notifies callbacks. The my-location layer is enabled only when at least one
     * location permission is granted.
     */
    public void onMapReady(MMap map) {
        this.mMap = map;
        String value = SettingsStore.getString(StringConstants.KEY_MAP_TYPE, "Satellite");
        setMapType(mMap, value);
        setMapListen(this.mMap);
        setMapUiSettings(this.mMap);

        for (MapCallback callback : mMapCallbackList) {
            callback.onMapReady();
        }
        // 检查权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        setMapMyLocationEnabled(mContext, mMap, this.mMyLocationEnabled);

    }

    /**
     * Returns true so the click counts as handled after listeners receive the marker title.
     */
    public boolean onMarkerClick(Marker marker) {
        for (MapCallback callback : mMapCallbackList) {
            callback.onMarkerClick(getMapMarkerTitle(marker));
        }
        return true;
    }

    public void onMarkerDrag(Marker marker) {
        String distance = getMapMarkerTitle(marker);
        // Dragging a waypoint rebuilds the distance labels around it on each move, before
        // listeners get the title and new position.
        if (!TextUtils.isEmpty(distance) && distance.contains("waypoint")) {
            updateWaypointDistance(distance);
        }
        for (MapCallback callback : mMapCallbackList) {
            callback.onMarkerDrag(getMapMarkerTitle(marker), getMapRainbowLatLngFromMarker(marker));
        }
    }

    public void onMarkerDragEnd(Marker marker) {
        String distance = getMapMarkerTitle(marker);
        if (!TextUtils.isEmpty(distance) && distance.contains("waypoint")) {
            updateWaypointDistance(distance);
        }
        for (MapCallback callback : mMapCallbackList) {
            callback.onMarkerDragEnd(getMapMarkerTitle(marker), getMapRainbowLatLngFromMarker(marker));
        }
    }

    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * A null location is ignored. A fix with zero latitude or zero longitude, such as (0.0,
     * 113.5), counts as no fix and is replaced by the converted last best location, or by the
     * saved or default location. The first valid result is saved once, then the district square is
     * redrawn, a pending zoom runs once, and listeners get the chosen location.
     */
    public void onMyLocationChange(Location location) {
        if (location != null) {
            if (location.getLatitude() == 0.0d || location.getLongitude() == 0.0d) {
                Location defaultLocation = getLocationDefault();
                Location bestLocation = FlightControllerHelper.INSTANCE.getLastBestLocation();
                if (bestLocation == null) {
                    this.mPersonLocation = defaultLocation;
                } else {
                    this.mPersonLocation = CoordinateUtils.convertLocation(mContext, bestLocation, "location");
                }
            } else {
                this.mPersonLocation = location;
            }
            if (this.mPersonLocation.getLatitude() != 0.0d && this.mPersonLocation.getLongitude() != 0.0d && !mIsSaveGps) {
                SettingsStore.saveLocation(this.mPersonLocation);
                mIsSaveGps = true;
            }
            updateValidDistrict();
            if (isNeedZoom()) {
                this.isNeedZoom = false;
                setMapAnimateCamera(mMap, new GeoPoint(this.mPersonLocation.getLatitude(), this.mPersonLocation.getLongitude()), 18.0f);
            }
            for (MapCallback callback : mMapCallbackList) {
                callback.onMyLocationChange(this.mPersonLocation);
            }
        }
    }

    public void onSnapshotReady(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        for (MapCallback callback : mMapCallbackList) {
            callback.onSnapshotReady(bitmap);
        }
    }

    /**
     * Only drops listeners and drag tracking; the drawn overlays stay until mapClear or uninit.
     */
    @Override
    public void release() {
        mMapCallbackList.clear();
        mDragMarkerList.clear();
    }

    @Override
    public void removeCallbackListener(MapCallback callback) {
        if (this.mMapCallbackList != null) {
            this.mMapCallbackList.remove(callback);
        }
    }

    @Override
    public void removeCircle(String tag) {
        if (tag.equals("hotpoint")) {
            if (this.mHotPointCircle != null) {
                removeMapCircle(this.mHotPointCircle);
                this.mHotPointCircle = null;
                return;
            }
        } else if (tag.equals("building_circle")) {
            if (this.mBuildingCircle != null) {
                removeMapCircle(this.mBuildingCircle);
                this.mBuildingCircle = null;
                return;
            }
        } else if (!tag.equals("surround_circle") || this.mSurroundCircle == null) {
            return;
        } else {
            removeMapCircle(this.mSurroundCircle);
            this.mSurroundCircle = null;
            return;
        }

    }

    public void removeMapCircle(Circle circle) {

    }

    @Override
    public void removeLine(String tag) {
        if (tag.equals("hotpoint")) {
            if (this.mHotpointLine != null) {
                removeMapPolyline(this.mHotpointLine);
                this.mHotpointLine = null;
                return;
            }
        }
        if (tag.equals("waypoint")) {
            if (this.mWaypointLine != null) {
                removeMapPolyline(this.mWaypointLine);
                this.mWaypointLine = null;
                return;
            }
        }
        if (tag.equals("")) {
            if (this.mFPVLine != null) {
                removeMapPolyline(this.mFPVLine);
                this.mFPVLine = null;
                return;
            }
        }
        if (tag.equals("home_aircraft")) {
            if (this.mHomeAircraftLine != null) {
                removeMapPolyline(mHomeAircraftLine);
                this.mHomeAircraftLine = null;
                return;
            }
        }
        if (tag.equals("flyrecord_lines")) {
            if (mFlyRecordtLines != null) {
                removeMapPolyline(mFlyRecordtLines);
                this.mFlyRecordtLines = null;
                return;
            }
        }

        if (tag.equals("flyrecord_trajectory_lines")) {
            if (this.mFlyRecordTrajectoryLines != null) {
                removeMapPolyline(this.mFlyRecordTrajectoryLines);
                this.mFlyRecordTrajectoryLines = null;
                return;
            }
        }

        if (tag.equals("area_plan_line")) {
            if (mAreaPlanLine != null) {
                removeMapPolyline(mAreaPlanLine);
                this.mAreaPlanLine = null;
                return;
            }
        }
        if (tag.equals("follow_person_path")) {
            if (mPersonPathLine != null) {
                removeMapPolyline(mPersonPathLine);
                this.mPersonPathLine = null;
                return;
            }
        }
        if (tag.equals("flight_path")) {
            if (this.mWalkPathLine != null) {
                removeMapPolyline(this.mWalkPathLine);
                this.mWalkPathLine = null;
            }
        }

    }

    @Override
    public void removeMarker(String tag) {
        if (tag.equals("home_marker")) {
            if (this.mHomeMarker != null) {
                removeMarkerSafe(this.mHomeMarker);
                this.mHomeMarker = null;
                return;
            }
        }

        if (tag.contains("waypoint")) {
            PreviewEntry previewEntryMarker = getWayPointMarker(tag);
            if (previewEntryMarker == null) return;
            if (tag.contains("aircraft")) {
                removeMarkerSafe((Marker) previewEntryMarker.getValue());
            } else if (tag.contains("num")) {
                mDragMarkerList.remove(previewEntryMarker.getKey());
                removeMarkerSafe((Marker) previewEntryMarker.getKey());
            } else {
                Marker dragMarker = (Marker) previewEntryMarker.getKey();
                // Renumbering works as in removeCameraPoint: with waypoints 1 to 4 and 2 removed,
                // slots 2 and 3 take old 3 and 4, slot 4 takes null, and name 4 is deleted. Marker
                // titles on the map are not changed here.
                int currentPosition = WaypointLabels.parseLastInt(tag);
                if (currentPosition != 0) {
                    for (Map.Entry entry : mWaypointMarkersMap.entrySet()) {
                        int parseLastInt = WaypointLabels.parseLastInt((String) entry.getKey());
                        if (parseLastInt >= currentPosition) {
                            mWaypointMarkersMap.put((String) entry.getKey(), mWaypointMarkersMap.
                                    get(getMarkerName(parseLastInt + 1)));
                        }
                    }
                    mWaypointMarkersMap.remove(getMarkerName(mWaypointMarkersMap.size()));
                }
                mDragMarkerList.remove(dragMarker);
                removeMarkerSafe(dragMarker);
                removeMarkerSafe((Marker) previewEntryMarker.getValue());
                // After a waypoint is removed, every curve path is dropped, all distance labels
                // are rebuilt with the "waypoint" tag, and the removed entry's bitmaps are
                // recycled last, after its markers have left the map.
                removeAllCurvePaths();
                updateWaypointDistance("waypoint");
                previewEntryMarker.recycleBitmaps();
            }
        } else if (tag.contains("")) {
            MarkerHolder markerHolder = mCameraMarkersMap.get(tag);
            if (markerHolder != null) {
                mDragMarkerList.remove(markerHolder.getMarker());
                removeMarkerSafe((Marker) markerHolder.getMarker());
                removeCameraPoint(tag);
            }
        } else if (tag.contains("areaplan")) {
            MarkerHolder mapAreaPlanMarker = mAreaPlanMarkerMap.get(tag);
            if (mapAreaPlanMarker != null) {
                mDragMarkerList.remove(mapAreaPlanMarker.getMarker());
                removeMarkerSafe((Marker) mapAreaPlanMarker.getMarker());
                mAreaPlanMarkerMap.remove(tag);
            }
        } else if (tag.contains("new_area_plan_point")) {
            MarkerHolder mapSantogMarker = mNewAreaPlanMarkerMap.get(tag);
            if (mapSantogMarker != null) {
                removeMarkerSafe((Marker) mapSantogMarker.getMarker());
                mNewAreaPlanMarkerMap.remove(tag);
            }
        } else if (tag.equals("area_plan_flying_add_point")) {
            if (mAreaPlanFlyingAddPointList.size() == 0) {
                return;
            }
            // Removes the most recently added flying add-point, so repeated calls undo additions
            // in reverse order.
            Marker point = mAreaPlanFlyingAddPointList.get(mAreaPlanFlyingAddPointList.size() - 1);
            removeMarkerSafe(point);
            mAreaPlanFlyingAddPointList.remove(mAreaPlanFlyingAddPointList.size() - 1);
        } else if (tag.contains("linear_area_point")) {
            MarkerHolder mapLinearPointMarker = mLinearAreaMarkerMarkerMap.get(tag);
            if (mapLinearPointMarker != null) {
                removeMarkerSafe((Marker) mapLinearPointMarker.getMarker());
                mLinearAreaMarkerMarkerMap.remove(tag);
            }
        } else if (tag.equals("record_start_point")) {
            if (mStartFlyRecordMarker != null) {
                removeMarkerSafe(mStartFlyRecordMarker);
                mStartFlyRecordMarker = null;
            }
        } else if (tag.contains("linear_orbit_oblique_point")) {
            MarkerHolder linearVertexPointMarker = mLinearOrbitObliqueMarkerMap.get(tag);
            if (linearVertexPointMarker != null) {
                removeMapMarker((Marker) linearVertexPointMarker.getMarker());
                mLinearOrbitObliqueMarkerMap.remove(tag);
            }
        }
    }

    public void removeMapMarker(Marker marker) {

    }

    @Override
    public void removePath(String pathName) {
        if (pathName.contains("waypoint_curvepath")) {
            Polyline curvePath = mWaypointCurvePathsMap.get(pathName);
            if (curvePath != null) {
                removeMapPolyline(curvePath);
                this.mWaypointCurvePathsMap.remove(pathName);
            }
        }
    }

    public void removeMapPolygon(Polygon polygon) {

    }

    public void removeMapPolyline(Polyline polyline) {

    }

    public void setMapAnimateCamera(MMap map, GeoPoint latLng, float zoom) {
    }

    public void setMapAnimateCamera(MMap map, GeoPoint latLng, float zoom, double bearing) {

    }

    @Override
    public void setMapScreenMarkersDrag(boolean draggable) {
        setMapScreenMarkersDrag(mMap, mDragMarkerList, draggable);
    }

    public void setMapScreenMarkersDrag(MMap map, List<Marker> markers, boolean draggable) {
    }

    public void setMapType(MMap gmap, String which) {

    }

    public void setMapType(MMap gmap, MapStyle style) {

    }

    public void setMapUi(MMap gmap, String uiPart, boolean enabled) {

    }

    @Override
    public void setMapUi(String uiPart, boolean enabled) {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mMap != null) {
            setMapUi(mMap, uiPart, enabled);
        }
    }

    @Override
    public void setMapStyle(MapStyle style) {
        if (this.mMap != null) {
            setMapType(this.mMap, style);
        }
    }

    public void setMapView(int visibility) {

    }

    public void setMapListen(MMap gmap) {
    }

    public void setMapUiSettings(MMap gmap) {

    }

    public void setMapMyLocationEnabled(Context context, MMap gmap, boolean enabled) {

    }

    @Override
    public void setMyLocationEnabled(boolean isMyLocationEnabled) {
        this.mMyLocationEnabled = isMyLocationEnabled;
        // 检查权限
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        if (mMap != null) {
            setMapMyLocationEnabled(mContext, mMap, this.mMyLocationEnabled);
        }

    }

    @Override
    public void setPersonLocationStyle(int styleId) {
    }

    public void setMarkerVisible(Marker marker, boolean visible) {

    }

    @Override
    public void setVisibility(int visibility) {
        setMapView(visibility);
    }

    @Override
    public void uninit() {
        mapClear();
        uninitMap(mMap);
    }

    public void uninitMap(MMap map) {
    }

    /**
     * Called on each camera change: the icon is decoded and scaled to one third, the saved raw
     * position is converted, and the marker work is posted to the map view's queue. getMapView
     * returns null in this class, so a subclass must return a real view. A new marker is added
     * unrotated, while an existing one gets the bearing-adjusted heading.
     */
    public void updateAircraftLocation() {
        if (mAircraftLatLng == null) return;
        Bitmap aircraftBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_aircraft);
        aircraftBitmap = BitmapUtils.scaleBitmap(aircraftBitmap, 0.33333334f);
        final Bitmap finalAircraftBitmap = aircraftBitmap;
        GeoPoint latLng = CoordinateUtils.toAmapCoordinate(mContext.getApplicationContext(), new GeoPoint(mAircraftLatLng.getLatitude(), mAircraftLatLng.getLongitude()), StringDecoder.decode("", 82));
        getMapView().post(new Runnable() {
            @Override
            public void run() {
                if (getAircraftMarker(BaseMap.this) == null) {
                    setAircraftMarker(BaseMap.this, addMapMarker((MMap) getMapOf(BaseMap.this), latLng, finalAircraftBitmap, null, false, 0));
                } else {
                    BaseMap baseMap = BaseMap.this;
                    baseMap.updateMapMarker((Marker) getAircraftMarker(BaseMap.this), latLng, finalAircraftBitmap, baseMap.aircraft2Map(getAircraftRotate(BaseMap.this)));
                }
            }
        });
    }

    @Override
    public void updateAllWaypointDistance() {
        if (mWaypointMarkersMap.isEmpty()) {
            return;
        }
        Bitmap newPointLocBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_new_point);

        List<LatLng> latlngList = new ArrayList<>();
        List<String> markerTitleList = new ArrayList<>();
        for (PreviewEntry entry : mWaypointMarkersMap.values()) {
            if (entry != null) {
                latlngList.add(getMapLatLng(entry));
                markerTitleList.add(this.getMapMarkerTitle((Marker) entry.getKey()));
            }
        }

        for (MarkerHolder waypointPolyline : mDistancePolylinesMarker.values()) {
            removeMarkerSafe((Marker) waypointPolyline.getMarker());
            waypointPolyline.recycleBitmap();
        }
        // A fresh map replaces the old one after its markers and bitmaps have been released.
        this.mDistancePolylinesMarker = new LinkedHashMap<>();
        for (int i = 1; i < latlngList.size(); i++) {
            LatLng start = latlngList.get(i - 1);
            LatLng end = latlngList.get(i);
            Object center = getMapLatLngCenter(start, end);
            float distance = this.getMapLineDistance(start, end);
            UnitConverter converter = UnitConverter.instance;
            if (converter.isImperialUnit()) {
                float disFt = converter.mToFt(distance);
                distance = disFt;
            }
            Bitmap distanceBitmap = mWayPointBitmapProvider.getDistanceBitmap((int) distance + (converter.isImperialUnit() ? "" : ""), mContext, "map_distance_drawable", false);
            Bitmap poiMarkerBitmap = BitmapOps.combineBitmaps(distanceBitmap, newPointLocBitmap);
            Marker polylineMarker = addMapMarker(mMap, getMapRainbowLatLngFromLatLng((LatLng) center), poiMarkerBitmap, "distance " + i, false, 0.5f, 1.0f, 0);
            MarkerHolder waypointPolyline = new MarkerHolder(polylineMarker, poiMarkerBitmap);
            waypointPolyline.setTitle(markerTitleList.get(i));
            mDistancePolylinesMarker.put(markerTitleList.get(i), waypointPolyline);
        }
        List<GeoPoint> temWaypointLineS = new ArrayList<>();
        for (LatLng point : latlngList) {
            temWaypointLineS.add(getMapRainbowLatLngFromLatLng(point));
        }
        // The yellow route path is created from SDK LatLngs the first time and later updated with
        // GeoPoints; with one point or none it is removed and the field nulled so it can be
        // recreated.
        if (temWaypointLineS.size() > 1) {
            if (mPolyline == null) {
                this.mPolyline = addMapPolyline(mMap, latlngList, true, Color.YELLOW, 10);
            } else {
                updateMapPolyline(mPolyline, temWaypointLineS);
            }
        } else if (temWaypointLineS.size() <= 1) {
            if (mPolyline != null) {
                removeMapPolyline(mPolyline);
            }
            mPolyline = null;
        }
    }

    @Override
    public void updateAreaPlanDistance() {
        if (mAreaPlanMarkerMap.size() == 0) return;
        for (MarkerHolder markerHolder : mDistanceAreaPlanMap.values()) {
            removeMarkerSafe((Marker) markerHolder.getMarker());
        }
        mDistanceAreaPlanMap.clear();
        List<LatLng> latlngList = new ArrayList<>();
        List<String> markerTitleList = new ArrayList<>();
        for (MarkerHolder entry : mAreaPlanMarkerMap.values()) {
            if (entry != null) {
                latlngList.add(getMapLatLng(entry));
                markerTitleList.add(this.getMapMarkerTitle((Marker) entry.getMarker()));
            }
        }
        for (int i = 0; i < latlngList.size(); i++) {
            Object lineStart;
            if (i == 0) {
                lineStart = latlngList.get(latlngList.size() - 1);
            } else {
                lineStart = latlngList.get(i - 1);
            }
            Object lineEnd = latlngList.get(i);
            Object center = getMapLatLngCenter((LatLng) lineStart, (LatLng) lineEnd);
            float distance = this.getMapLineDistance((LatLng) lineStart, (LatLng) lineEnd);
            Bitmap markerBitmap;
            UnitConverter converter = UnitConverter.instance;
            if (converter.isImperialUnit()) {
                Float disFt = converter.mToFt(distance);
                markerBitmap = mWayPointBitmapProvider.getDistanceBitmap(disFt.intValue() + "", mContext, "map_distance_drawable", false);
            } else {
                markerBitmap = mWayPointBitmapProvider.getDistanceBitmap((int) distance + "", mContext, "map_distance_drawable", false);
            }
            // Labels are added with anchor values 0.5f and 2.0f, unlike the waypoint labels (1.0f)
            // and the orbit-oblique labels (0.5f).
            Marker polylineMarker = addMapMarker(mMap, getMapRainbowLatLngFromLatLng((LatLng) center), markerBitmap, "area_distance", false, 0.5f, 2.0f, 0);
            MarkerHolder waypointPolyline = new MarkerHolder(polylineMarker, markerBitmap);
            waypointPolyline.setTitle(markerTitleList.get(i));
            mDistanceAreaPlanMap.put(markerTitleList.get(i), waypointPolyline);
        }
        markerTitleList.clear();
        latlngList.clear();
    }

    /**
     * 根据地图缩放级别控制 land_patch 标记的显示与隐藏。
     * 使用第一个标记的可见性作为当前显示状态，仅在跨越阈值时批量更新一次。
     */
    public void updateLandPatchMarkersByZoom() {
        try {
            if (mPolygonMarkerMap == null || mPolygonMarkerMap.isEmpty()) {
                return;
            }
            String firstTitle = mPolygonMarkerMap.keySet().iterator().next();
            MarkerHolder holder = mPolygonMarkerMap.get(firstTitle);
            boolean currentVisible = getMarkerVisible((Marker) holder.getMarker());
            // With the threshold at 15, zoom 14.2 and the first marker visible, shouldShow is
            // false and differs from the current state, so all markers are hidden unless the
            // show_start preference keeps them shown. The first marker's visibility stands for the
            // whole group.
            boolean shouldShow = getMapCameraPositionZoom(getMap()) >= getShowLandPatchMarkerZoomThreshold();
            if (shouldShow == currentVisible) {
                return;
            }
            // 开启 show_start 时，已显示的标记不随缩小而隐藏
            boolean showStartPoint = HelperApp.getAppContext().getSharedPreferences("KmlImportPrefs",
                    Context.MODE_PRIVATE).getBoolean("show_start", false);
            if (showStartPoint && currentVisible) {
                return;
            }
            for (MarkerHolder mh : mPolygonMarkerMap.values()) {
                setMarkerVisible((Marker) mh.getMarker(), shouldShow);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLinearAreaAreaLine(Map<String, List<GeoPoint>> data) {
        for (Map.Entry entry : mLinearAreaAreaLineMap.entrySet()) {
            removeMapPolyline((Polyline) entry.getValue());
        }

        mLinearAreaAreaLineMap.clear();
        for (Map.Entry<String, List<GeoPoint>> entry : data.entrySet()) {
            List<GeoPoint> value = entry.getValue();
            // Each ring is closed by appending its first point to the caller's own list, so each
            // list must hold at least one point.
            value.add(value.get(0));
            Polyline polyline = addMapPolyline(mMap, value, false, true, Color.BLUE, 3);
            mLinearAreaAreaLineMap.put(entry.getKey(), polyline);
        }

    }

    @Override
    public void updateLinearAreaMarkerLine() {
        if (mLinearAreaMarkerMarkerMap.isEmpty()) {
            return;
        }
        List<GeoPoint> lineData = new ArrayList<>();
        for (MarkerHolder entry : mLinearAreaMarkerMarkerMap.values()) {
            if (entry != null) {
                lineData.add(getMapRainbowLatLngFromLatLng(getMapLatLng(entry)));
            }
        }
        addLine("linear_area_point_path", lineData);
        updateLinearAreaPointDistance();
    }

    /**
     * An open path: n vertices give n - 1 labels, and i = 0 is skipped because the first vertex
     * starts no segment. Each label is keyed by its end vertex's title.
     */
    public void updateLinearAreaPointDistance() {
        if (mLinearAreaMarkerMarkerMap.size() == 0) return;
        for (MarkerHolder markerHolder : mDistanceLinearAreaMap.values()) {
            removeMarkerSafe((Marker) markerHolder.getMarker());
        }
        mDistanceLinearAreaMap.clear();
        List<LatLng> latlngList = new ArrayList<>();
        List<String> markerTitleList = new ArrayList<>();
        for (MarkerHolder entry : mLinearAreaMarkerMarkerMap.values()) {
            if (entry != null) {
                latlngList.add(getMapLatLng(entry));
                markerTitleList.add(this.getMapMarkerTitle((Marker) entry.getMarker()));
            }
        }
        for (int i = 0; i < latlngList.size(); i++) {
            if (i != 0) {
                Object lineStart = latlngList.get(i - 1);
                Object lineEnd = latlngList.get(i);
                Object center = getMapLatLngCenter((LatLng) lineStart, (LatLng) lineEnd);
                float distance = this.getMapLineDistance((LatLng) lineStart, (LatLng) lineEnd);
                Bitmap markerBitmap;
                UnitConverter converter = UnitConverter.instance;
                if (converter.isImperialUnit()) {
                    Float disFt = converter.mToFt(distance);
                    markerBitmap = mWayPointBitmapProvider.getDistanceBitmap(disFt.intValue() + "", mContext, "map_distance_drawable", false);
                } else {
                    markerBitmap = mWayPointBitmapProvider.getDistanceBitmap((int) distance + "", mContext, "map_distance_drawable", false);
                }
                Marker polylineMarker = addMapMarker(mMap, getMapRainbowLatLngFromLatLng((LatLng) center), markerBitmap, "area_distance", false, 0.5f, 2.0f, 0);
                MarkerHolder waypointPolyline = new MarkerHolder(polylineMarker, markerBitmap);
                waypointPolyline.setTitle(markerTitleList.get(i));
                mDistanceLinearAreaMap.put(markerTitleList.get(i), waypointPolyline);
            }
        }
        markerTitleList.clear();
        latlngList.clear();
    }

    /**
     * Same open-path labelling as the linear-area version, but old labels are removed with
     * removeMapMarker directly and new labels are centred on the midpoint with anchor 0.5f, 0.5f.
     */
    public void updateLinearOrbitObliquePointDistance() {
        if (mLinearOrbitObliqueMarkerMap.size() == 0) {
            return;
        }
        for (MarkerHolder markerHolder : mDistanceLinearOrbitObliqueMap.values()) {
            removeMapMarker((Marker) markerHolder.getMarker());
        }

        this.mDistanceLinearOrbitObliqueMap.clear();
        List<LatLng> latlngList = new ArrayList<>();
        List<String> markerTitleList = new ArrayList<>();
        for (MarkerHolder entry : mLinearOrbitObliqueMarkerMap.values()) {
            if (entry != null) {
                latlngList.add(getMapLatLng(entry));
                markerTitleList.add(this.getMapMarkerTitle((Marker) entry.getMarker()));
            }
        }
        for (int i = 0; i < latlngList.size(); i++) {
            if (i != 0) {
                Object lineStart = latlngList.get(i - 1);
                Object lineEnd = latlngList.get(i);
                Object center = getMapLatLngCenter((LatLng) lineStart, (LatLng) lineEnd);
                float distance = this.getMapLineDistance((LatLng) lineStart, (LatLng) lineEnd);
                String disString;
                UnitConverter converter = UnitConverter.instance;
                if (converter.isImperialUnit()) {
                    Float disFt = converter.mToFt(distance);
                    disString = disFt.intValue() + "";
                } else {
                    disString = ((int) distance) + "";
                }

                Bitmap markerBitmap = mWayPointBitmapProvider.getDistanceBitmap(disString, mContext, "map_distance_drawable", false);
                Marker polylineMarker = addMapMarker(mMap, getMapRainbowLatLngFromLatLng((LatLng) center), markerBitmap, "area_distance", false, 0.5f, 0.5f, 0);
                MarkerHolder waypointPolyline = new MarkerHolder(polylineMarker, markerBitmap);
                waypointPolyline.setTitle(markerTitleList.get(i));
                mDistanceLinearOrbitObliqueMap.put(markerTitleList.get(i), waypointPolyline);
            }
        }
        markerTitleList.clear();
        latlngList.clear();
    }

    /**
     * Update and removal hooks do nothing here; a subclass applies the changes to its SDK objects.
     */
    public void updateMapCircle(Circle circle, GeoPoint latLng, double radius) {
    }

    public void updateMapFlatMarker(Marker marker, GeoPoint latLng, Bitmap bitmap, float rotation) {
    }

    public void updateMapMarker(Marker marker, GeoPoint latLng) {
    }

    public void updateMapMarker(Marker marker, String title, Bitmap bitmap) {
    }

    public void updateMapMarker(Marker marker, GeoPoint latLng, Bitmap bitmap, float rotateAngle) {
    }

    public void updateMapMarker(Marker marker, GeoPoint latLng, String tag, Bitmap bitmap) {
    }

    public void updateMapPolygonZone(Polygon polygon, List<GeoPoint> polygonList) {
    }

    public void updateMapPolygonZone(Polygon polygon, List<GeoPoint> polygonList, int strokeWidth, int fillColor, int strokeColor) {
    }

    public void updateMapPolyline(Polyline polyline, List<GeoPoint> list) {
    }

    @Override
    public void updateMarker(String tag, GeoPoint latLng, Bitmap bitmap, float rotationAngle) {
        if (tag.contains("waypoint")) {
            PreviewEntry entry = mWaypointMarkersMap.get(tag);
            if (entry != null) {
                Marker mapMarker = (Marker) entry.getKey();
                Marker flatMarker = (Marker) entry.getValue();
                if (mapMarker != null && flatMarker != null && latLng != null) {
                    System.currentTimeMillis();
                    Bitmap decodeResource = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_aircraft);
                    Bitmap waypointAircraftBitmap = mWayPointBitmapProvider.tintBitmap(BitmapUtils.scaleBitmap(decodeResource, 0.33333334f), mContext.getResources().getColor(R.color.waypoint_aircraft));
                    updateMapMarker(mapMarker, latLng, tag, bitmap);
                    updateMapFlatMarker(flatMarker, latLng, waypointAircraftBitmap, rotationAngle);
                    entry.recycleBitmaps();

                    entry.setBitmaps(null, waypointAircraftBitmap);
                }
            }
        } else if (tag.contains("areaplan")) {
            updateMapMarker((Marker) this.mAreaPlanMarkerMap.get(tag).getMarker(), latLng, tag, bitmap);
        } else if (tag.contains("")) {
            updateMapMarker((Marker) this.mCameraMarkersMap.get(tag).getMarker(), latLng);
        } else if (tag.contains("linear_area_point")) {
            updateMapMarker((Marker) this.mLinearAreaMarkerMarkerMap.get(tag).getMarker(), latLng, tag, bitmap);
        } else if (tag.contains("linear_orbit_oblique_point")) {
            updateMapMarker((Marker) this.mLinearOrbitObliqueMarkerMap.get(tag).getMarker(), latLng, tag, bitmap);
        }
    }

    @Override
    public void updatePersonLocation(boolean isNeedZoom) {
        this.isNeedZoom = isNeedZoom;
        if (mMap == null) return;
        if (this.mPersonLocation == null) {
            Location bestLocation = FlightControllerHelper.INSTANCE.getLastBestLocation();
            if (bestLocation != null) {
                this.mPersonLocation = CoordinateUtils.convertLocation(mContext, bestLocation, "location");
            }
        }
        if (RainbowApp.getCurrentLocation() != null && !Double.isNaN(RainbowApp.getCurrentLocation().getLatitude()) && !Double.isNaN(RainbowApp.getCurrentLocation().getLongitude())) {
            GeoPoint latLng = CoordinateUtils.toAmapCoordinate(mContext.getApplicationContext(), RainbowApp.getCurrentLocation(), StringDecoder.decode("", 132));
            ((Activity) mContext).runOnUiThread(() -> setMapAnimateCamera(mMap, latLng, ZOOM_LEVEL,0.0));
        } else if (this.mPersonLocation != null) {
            ((Activity) mContext).runOnUiThread(() -> setMapAnimateCamera(mMap, new GeoPoint(mPersonLocation.getLatitude(), mPersonLocation.getLongitude()), ZOOM_LEVEL,0.0));
        } else {
            Location location = CoordinateUtils.parseLocation(SettingsStore.getString(StringConstants.KEY_SAVED_LOCATION, ""));
            if (location != null) {
                ((Activity) mContext).runOnUiThread(() -> setMapAnimateCamera(mMap, new GeoPoint(location.getLatitude(), location.getLongitude()), ZOOM_LEVEL,0.0));
            } else {
                ((Activity) mContext).runOnUiThread(() -> setMapAnimateCamera(mMap, new GeoPoint(22.280000, 113.512), ZOOM_LEVEL,0.0));
            }
        }

    }

    @Override
    public void updateWaypointDistance(String tag) {
        if (mWaypointMarkersMap.isEmpty()) {
            return;
        }
        List<LatLng> latlngList = new ArrayList<>();
        List<String> markerTitleList = new ArrayList<>();
        for (PreviewEntry entry : mWaypointMarkersMap.values()) {
            if (entry != null) {
                latlngList.add(getMapLatLng(entry));
                markerTitleList.add(this.getMapMarkerTitle((Marker) entry.getKey()));
            }
        }

        int currentPointIndex = WaypointLabels.parseLastInt(tag);
        List<String> titleList = new ArrayList<>();
        for (MarkerHolder polyline : mDistancePolylinesMarker.values()) {
            String markerTitle = polyline.getTitle();
            if (!tag.equalsIgnoreCase("waypoint")) {
                if (!tag.equalsIgnoreCase("waypoint")) {
                    if (TextUtils.isEmpty(markerTitle)
                            || !(markerTitle.equalsIgnoreCase(getMarkerName(currentPointIndex)) || markerTitle.equalsIgnoreCase(getMarkerName(currentPointIndex - 1)) || markerTitle.equalsIgnoreCase(getMarkerName(currentPointIndex + 1)))) {
                        continue;
                    }
                }
            }
            removeMarkerSafe((Marker) polyline.getMarker());
            polyline.recycleBitmap();
            titleList.add(markerTitle);
        }
        // Keys are collected first and removed after the loop, because removing from the map while
        // iterating its values would break the iteration.
        for (int k = 0; k < titleList.size(); k++) {
            mDistancePolylinesMarker.remove(titleList.get(k));
        }
        titleList.clear();

        // Labels are numbered by the route index i, so a rebuilt label keeps the same "distance i"
        // name its segment had in a full rebuild.
        for (int i = 1; i < latlngList.size(); i++) {
            String markerTitle = markerTitleList.get(i);
            if (tag.equalsIgnoreCase("waypoint") || !tag.equalsIgnoreCase("waypoint") && !TextUtils.isEmpty(markerTitle) && (markerTitle.equalsIgnoreCase(getMarkerName(currentPointIndex)) || markerTitle.equalsIgnoreCase(getMarkerName(currentPointIndex - 1)) || markerTitle.equalsIgnoreCase(getMarkerName(currentPointIndex + 1)))) {
                LatLng start = latlngList.get(i - 1);
                LatLng end = latlngList.get(i);
                Bitmap distanceBitmap;
                Object center = getMapLatLngCenter(start, end);
                float distance = this.getMapLineDistance(start, end);
                UnitConverter converter = UnitConverter.instance;
                if (converter.isImperialUnit()) {
                    Float disFt = converter.mToFt(distance);
                    distanceBitmap = mWayPointBitmapProvider.getDistanceBitmap(disFt.intValue() + "", mContext, "map_distance_drawable", false);
                } else {
                    distanceBitmap = mWayPointBitmapProvider.getDistanceBitmap((int) distance + "", mContext, "map_distance_drawable", false);
                }
                Bitmap newPointLocBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_new_point);
                Bitmap poiMarkerBitmap = BitmapOps.combineBitmaps(distanceBitmap, newPointLocBitmap);
                Marker polylineMarker = addMapMarker(mMap, getMapRainbowLatLngFromLatLng((LatLng) center), poiMarkerBitmap, "distance " + i, false, 0.5f, 1.0f, 0);
                MarkerHolder waypointPolyline = new MarkerHolder(polylineMarker, poiMarkerBitmap);
                waypointPolyline.setTitle(markerTitleList.get(i));
                mDistancePolylinesMarker.put(markerTitleList.get(i), waypointPolyline);
            }
        }
        List<GeoPoint> temWaypointLineS = new ArrayList<>();
        for (LatLng point : latlngList) {
            temWaypointLineS.add(getMapRainbowLatLngFromLatLng(point));
        }

        // The path is removed only when exactly one waypoint remains; the empty case was already
        // handled by the early return at the top.
        if (temWaypointLineS.size() > 1) {
            if (mPolyline == null) {
                this.mPolyline = addMapPolyline(mMap, latlngList, true, Color.YELLOW, 10);
            } else {
                updateMapPolyline(mPolyline, temWaypointLineS);
            }
        } else if (temWaypointLineS.size() == 1) {
            if (mPolyline != null) {
                removeMapPolyline(mPolyline);
                mPolyline = null;

            }
        }
        markerTitleList.clear();
        latlngList.clear();
    }
}
