/*
 * Presents one drawing and camera API over three map backends: AMap, Google Maps and Mapbox. The
 * map type held in mCurrentType picks which backend each call is forwarded to. A shared proxy map
 * supplies the single view the backends draw into, and the host's lifecycle events are passed on
 * to that proxy. Fly zones are fetched on a worker thread and cached in mFlyZone. They are then
 * handed as two messages to a Handler, which draws the polygon zones and then the circle zones on
 * whichever backend is current. Call init after construction to show and prepare the backend, and
 * call uninit when finished.
 */
package mobi.selrorex.drone.ui.home.view.mapview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.amap.api.maps.MapView;
import com.mapbox.mapboxsdk.plugins.localization.LocalizationPlugin;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.ui.home.MapStyle;
import mobi.selrorex.drone.ui.home.MapType;
import mobi.selrorex.drone.ui.home.view.DrawPathView.PathPoint;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker.CircleZone;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker.PolygonZone;
import mobi.selrorex.drone.ui.home.waypoint.FlyZoneChecker.ZoneLists;

import unnamed.KmlImportPolygon;
import mobi.selrorex.drone.event.base.UserInfo;
import mobi.selrorex.drone.BaseConfig;
import unnamed.GeoPoint;
import unnamed.StringConstants;
import unnamed.SettingsStore;

/**
 * Map manager
 */
public final class MapManager {

    /**
     * Supplies the one View that getMapView returns and that the AMap and Google backends are
     * built around; lifecycle calls go only to this object.
     */
    private IProxyMap mProxyMap;
    /**
     * AMap backend, built by reflection from the class stored under "amap_view_class"; it stays
     * null if that reflection throws.
     */
    private IRainbowMap mAMapView;
    /**
     * Mapbox backend; the only backend built without the proxy's view.
     */
    private MapboxMapView mMapboxMapView;
    /**
     * Google backend, constructed with the proxy map's view.
     */
    private GoogleMapView mGoogleMapView;

    // Current map
    private MapType mCurrentType = (MapType) BaseConfig.getValue("default_map_type");

    /**
     * What-codes for the two fly-zone messages that postDrawFlyZone sends and the constructor's
     * Handler callback dispatches on.
     */
    private final int MSG_FLY_ZONE_POLYGON = 1;
    private final int MSG_FLY_ZONE_CIRCLE = 2;
    /**
     * Cached fly-zone lists. Null means no fetch has yet succeeded or a refresh was requested. The
     * worker thread in fetchFlyZoneData writes this field.
     */
    private ZoneLists mFlyZone;

    /**
     * Used only to look up the user's country for the fly-zone fetch; uninit sets it to null.
     */
    private Context mContext;

    /**
     * Runs the fly-zone drawing on the thread that built this manager; uninit sets it to null, so
     * postDrawFlyZone then sends nothing.
     */
    private Handler mHandler;

    /**
     * Static, so it is shared by every instance; each constructor overwrites it with the
     * coordinate type of the backend that is current at that moment.
     */
    public static String mapCoordinateType;

    /**
     * These names are the keys passed as markerName or mapName to the add, update and remove
     * methods below; a later call with the same key targets the element added earlier.
     */
    public static final String HOME_MARKER_MANE = "home_marker";
    public static final String CAMERA = "POI";
    public static final String WAYPOINT = "waypoint";
    public static final String WAYPOINT_AIRCRAFT = "waypoint_aircraft";

    public static final String WAYPOINT_NUM = "num";
    public static final String HOTPOINT = "hotpoint";
    public static final String SURROUND_CIRCLE = "surround_circle";
    public static final String WAYPOINT_CURVE_PATH = "waypoint_curvepath";
    public static final String FOLLOW_PERSON_PATH = "follow_person_path";
    public static final String BUILDING_CIRCLE = "building_circle";
    public static final String BUILDING_MARKER = "building_marker";
    public static final String AIRCRAFT = "aircraft";
    public static final String SIMULATOR = "simulator";
    public static final String FLIGHT_PATH = "flight_path";
    public static final String AREA_PLAN_POINT = "areaplan";
    public static final String AREA_PLAN_POLYGON = "area_plan_polygon";
    public static final String AREA_PLAN_FLYING_ADD_POINT = "area_plan_flying_add_point";
    public static final String AREA_PLAN_LINE = "area_plan_line";
    public static final String NEW_AREA_PLAN_POINT = "new_area_plan_point";
    public static final String LAND_PATCH_CENTROID = "land_patch_centroid";
    public static final String END_LAND_PATCH_CENTROID = "land_patch_centroid_end-";
    public static final String START_LAND_PATCH_CENTROID = "land_patch_centroid_start-";
    public static final String START_FLY_POINT_RECORD = "record_start_point";
    public static final String START_FLY_POINT = "start_fly_point";

    public static final String LINEAR_AREA_POINT = "linear_area_point";
    public static final String LINEAR_AREA_POINT_PATH = "linear_area_point_path";

    public static final String LINEAR_ORBIT_OBLIQUE_POINT = "linear_orbit_oblique_point";
    public static final String LINEAR_AREA_VERTEX_PATH = "linear_area_vertex_path";
    public static final String LINEAR_ORBIT_OBLIQUE_VERTEX_PATH = "linear_orbit_oblique_vertex_path";

    // fpv or poi mode
    public static final String FPV = "FPV";

    public static final String PLUS_SIGN = "plus_sign";
    public static final String HOME_AIRCRAFT = "home_aircraft";

    public static final String FLYRECORD_LINES = "flyrecord_lines";
    public static final String FLYRECORD_TRAJECTORY_LINES = "flyrecord_trajectory_lines";

    /**
     * Constructor
     * @param context Context
     */
    public MapManager(Context context) {
        // Stored before the Handler is created because the worker thread in fetchFlyZoneData reads
        // it.
        mContext = context;

        // Only an Activity context builds the proxy and the three backends; with any other context
        // those four fields stay null and every forwarder that reaches them would have nothing to
        // call.
        if (context instanceof Activity) {
            // Get proxy map
            Class clazz = BaseConfig.getObject("proxy_map");
            // The proxy must exist first, because its getMap() view is passed to both the AMap and
            // the Google constructors.
            try {
                mProxyMap = (IProxyMap) clazz.getDeclaredConstructor(Context.class)
                        .newInstance(context);

                // Get AMap view
                clazz = BaseConfig.getObject("amap_view_class");
                mAMapView = (IRainbowMap) clazz.getDeclaredConstructor(Context.class, View.class)
                        .newInstance(context, mProxyMap.getMap());
            } catch (Exception e) {
                // A reflection failure is only printed; construction carries on with whatever the
                // try block managed to assign.
                e.printStackTrace();
            }

            // Mapbox view
            mMapboxMapView = new MapboxMapView(context);

            // Google map view
            mGoogleMapView = new GoogleMapView(context, mProxyMap.getMap());
        }

        // Fly zones handler
        mHandler = new Handler((message) -> {
            // message.obj holds the list that postDrawFlyZone took from mFlyZone, so the casts
            // below match the what-code that was set there.
            int what = message.what;
            if (what == MSG_FLY_ZONE_POLYGON) {
                drawNotFlyPolygonZone((ArrayList<PolygonZone>) message.obj);
            } else if (what == MSG_FLY_ZONE_CIRCLE) {
                drawNotFlyCircleZone((ArrayList<CircleZone>) message.obj);
            }
            // Returning false tells the Handler this callback did not fully consume the message,
            // so the Handler's own handleMessage still runs afterwards.
            return false;
        });

        // Get coordinate type
        mapCoordinateType = getCoordinateType();
    }

    /**
     * Initialize
     */
    public void init(boolean initPersonMarker) {
        // Only the backend that matches mCurrentType is initialised and made visible; the other
        // two are left untouched here.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.init();
            mAMapView.setVisibility(View.VISIBLE);

            ((MapView) mProxyMap.getMap()).getMap().setOnMapLoadedListener(
                    () -> {
                        // Once the AMap map has loaded, this waits 1500 ms and then centres on the
                        // person's location, but only if the auto-locate setting (default true) is
                        // on and the caller asked for it.
                        mHandler.postDelayed(() -> {
                            if (SettingsStore.getBoolean(
                                    StringConstants.AUTO_LOCATE_KEY, true)
                                    && initPersonMarker) {
                                updatePersonLocation(true);
                            }
                        }, 1500);
                        // The fly zones are drawn as soon as the map loads, not after the 1500 ms
                        // delay used for the location.
                        drawFlyZone();
                    }
            );
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.init();
            mGoogleMapView.setVisibility(View.VISIBLE);

            // Fly zones are drawn only once the Google map object has been delivered to this
            // callback.
            mGoogleMapView.getView().getMapAsync(googleMap -> {
                if (null != googleMap) {
                    drawFlyZone();
                }
            });
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.init();
            mMapboxMapView.setVisibility(View.VISIBLE);

            // If the Mapbox view is null, the backend is still initialised and shown, but no fly
            // zones are drawn from here.
            if (mMapboxMapView.getView() != null) {
                mMapboxMapView.getView().getMapAsync(mapboxMap -> {
                    if (null != mapboxMap) {
                        // The localisation plugin needs the loaded style, so it is created inside
                        // the getStyle callback.
                        mapboxMap.getStyle(style -> {
                            LocalizationPlugin localizationPlugin
                                    = new LocalizationPlugin(mMapboxMapView.getView(), mapboxMap, style);
                            try {
                                // If the device language cannot be matched, the exception is
                                // swallowed and the map keeps its default labels.
                                localizationPlugin.matchMapLanguageWithDeviceDefault();
                            } catch (RuntimeException exception) {

                            }
                        });
                        // This call does not wait for the style callback above, so zone drawing
                        // and localisation can finish in either order.
                        drawFlyZone();
                    }
                });
            }
        }
    }

    /**
     * Uninitialize
     */
    public void uninit() {
        // All three backends are uninitialised, whichever one is current.
        mAMapView.uninit();
        mGoogleMapView.uninit();
        mMapboxMapView.uninit();

        // Pending fly-zone messages are removed before the Handler is dropped, so no zone drawing
        // runs once teardown starts.
        mHandler.removeMessages(MSG_FLY_ZONE_POLYGON);
        mHandler.removeMessages(MSG_FLY_ZONE_CIRCLE);
        // A fetch that finishes after this point reaches postDrawFlyZone, finds no Handler, and
        // sends nothing.
        mHandler = null;
        mContext = null;
    }

    /**
     * Get current map type
     * @return Current map type
     */
    public MapType getCurrentMapType() {
        return mCurrentType;
    }

    /**
     * Switch map type
     * @param type Map type
     */
    public void switchMapType(MapType type) {
        // Asking for the type that is already current does nothing.
        if (type != mCurrentType) {
            // Google and AMap each get the target initialised and the other two uninitialised;
            // every other type falls to the final branch, which shows only the Mapbox view.
            if (type == MapType.GOOGLE_MAP) {
                mGoogleMapView.init();
                mAMapView.uninit();
                mMapboxMapView.uninit();

                mGoogleMapView.setVisibility(View.VISIBLE);
                mAMapView.setVisibility(View.GONE);
                mMapboxMapView.setVisibility(View.GONE);
            } else if (type == MapType.AMAP) {
                mGoogleMapView.uninit();
                mMapboxMapView.uninit();
                mAMapView.init();

                mGoogleMapView.setVisibility(View.GONE);
                mMapboxMapView.setVisibility(View.GONE);
                mAMapView.setVisibility(View.VISIBLE);
            } else {
                mGoogleMapView.uninit();
                mAMapView.uninit();
                mMapboxMapView.uninit();

                mGoogleMapView.setVisibility(View.GONE);
                mAMapView.setVisibility(View.GONE);
                mMapboxMapView.setVisibility(View.VISIBLE);
            }

            // mCurrentType is updated last; every forwarder reads it, so from now on calls go to
            // the new backend. Listeners and markers added through this manager on the old backend
            // are not re-added, and fly zones are not redrawn here.
            mCurrentType = type;
        }
    }

    /**
     * Get waypoint drawing points array
     * @return Waypoint drawing points
     */
    private GeoPoint[] getPathArray(PathPoint[] pathPoint) {
        // A null or empty input gives null, which addPath then passes straight to the backend.
        if (pathPoint == null || pathPoint.length < 1) {
            return null;
        }

        // The output matches the input's length and order; a null entry stays null at the same
        // index.
        GeoPoint[] pathMaker = new GeoPoint[pathPoint.length];
        for (int i = 0; i < pathPoint.length; i++) {
            if (pathPoint[i] != null) {
                // The float coordinates are cut to int toward zero, so (12.9, -3.7) becomes
                // Point(12, -3). That point is then turned into a coordinate by the current
                // backend through getLatLngByPoint.
                pathMaker[i] = getLatLngByPoint(new Point((int) pathPoint[i].getX(),
                        (int) pathPoint[i].getY()));
            } else {
                pathMaker[i] = null;
            }
        }

        return pathMaker;
    }

    /**
     * Get MapView layout
     * @return MapView layout
     */
    public List<View> getMapView() {
        // TODO - Why return a List?
        List<View> viewList = new ArrayList<>();

        // The list always holds exactly one view, the proxy map's, whichever backend is current.
        viewList.add(mProxyMap.getMap());

        return viewList;
    }

    /**
     * Map click event main interface
     * @param mapCallback Map click event main interface
     */
    public void addMapClickListener(IRainbowMap.MapCallback mapCallback) {
        // The callback is registered only on the current backend, so it has to be added again
        // after switchMapType. A map type that matches none of the branches is silently ignored.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addCallbackListener(mapCallback);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addCallbackListener(mapCallback);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addCallbackListener(mapCallback);
        }
    }

    /**
     * Remove map click event main interface
     * @param mapCallback Map click event main interface
     */
    public void removeMapClickListener(IRainbowMap.MapCallback mapCallback) {
        // Removal also affects only the current backend; a callback added before a type switch
        // stays registered on the old backend.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.removeCallbackListener(mapCallback);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.removeCallbackListener(mapCallback);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.removeCallbackListener(mapCallback);
        }
    }

    /**
     * Camera points to coordinates
     * @param markerName Marker name
     * @param latLng Coordinate position
     * @param isAnimate Animate the camera?
     */
    public void camera2Position(String markerName, GeoPoint latLng, boolean isAnimate) {
        // The marker name and the animate flag are passed through unchanged to the current
        // backend.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.camera2Position(markerName, latLng, isAnimate);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.camera2Position(markerName, latLng, isAnimate);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.camera2Position(markerName, latLng, isAnimate);
        }
    }

    /**
     * Add map overlay view
     * @param markerName Marker name
     * @param latLng Coordinates
     * @param icon Marker icon image
     * @param rotation Marker rotation
     */
    public void addMarker(String markerName, GeoPoint latLng, Bitmap icon, float rotation) {
        // Same key rule as the constants above: the name given here is the one that removeMarker
        // and updateMarker use later.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addMarker(markerName, latLng, icon, rotation);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addMarker(markerName, latLng, icon, rotation);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addMarker(markerName, latLng, icon, rotation);
        }
    }

    /**
     * Remove map overlay view with name
     * @param markerName Marker name
     */
    public void removeMarker(String markerName) {
        // Reaches only the current backend, so a marker added before a type switch is not removed
        // by this call.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.removeMarker(markerName);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.removeMarker(markerName);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.removeMarker(markerName);
        }
    }

    /**
     * Update specified marker
     * @param markerName Marker name
     * @param latLng Marker position
     * @param icon Change the marker image
     * @param rotation Change the rotation of the marker
     */
    public void updateMarker(String markerName, GeoPoint latLng, Bitmap icon, float rotation) {
        // All four arguments go to the backend's updateMarker unchanged; no defaults are filled in
        // here.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updateMarker(markerName, latLng, icon, rotation);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updateMarker(markerName, latLng, icon, rotation);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updateMarker(markerName, latLng, icon, rotation);
        }
    }

    /**
     * Update current person location
     * @param needCameraTo Whether the camera points to the target
     */
    public void updatePersonLocation(boolean needCameraTo) {
        // Runs on the current backend only; the 1500 ms delayed call in init also uses this
        // method.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updatePersonLocation(needCameraTo);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updatePersonLocation(needCameraTo);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updatePersonLocation(needCameraTo);
        }
    }

    /**
     * Get the screen location of coordinates
     * @param latLng Coordinates
     * @return Screen location
     */
    public Point getScreenLocation(GeoPoint latLng) {
        // Unlike the listener methods, the final else sends any type other than AMap and Google to
        // Mapbox, so this always returns a value from some backend.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getScreenLocation(latLng);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getScreenLocation(latLng);
        } else {
            return mMapboxMapView.getScreenLocation(latLng);
        }
    }

    /**
     * Get the screen point of coordinates, as the map view projects it (null before the map is ready)
     * @param latLng Coordinates
     * @return Screen point
     */
    public Point getPointByLatLng(GeoPoint latLng) {
        // Follows the same dispatch as getScreenLocation: any type other than AMap and Google goes
        // to Mapbox.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getPointByLatLng(latLng);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getPointByLatLng(latLng);
        } else {
            return mMapboxMapView.getPointByLatLng(latLng);
        }
    }

    /**
     * Get corresponding coordinates according to the screen position
     * @param point Map overlay view location
     * @return Corresponding coordinates
     */
    public GeoPoint getLatLngByPoint(Point point) {
        // getPathArray calls this once for each non-null path point, so path conversion follows
        // the projection of the current backend.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getLatLngByPoint(point);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getLatLngByPoint(point);
        } else {
            return mMapboxMapView.getLatLngByPoint(point);
        }
    }

    /**
     * Get the map scale per pixel
     * @return Scale per pixel
     */
    public float getScalePerPixel() {
        // Any type other than AMap and Google reads the scale from Mapbox.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getScalePerPixel();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getScalePerPixel();
        } else {
            return mMapboxMapView.getScalePerPixel();
        }
    }

    /**
     * Determine whether this coordinate is in the current screen
     * @param geoPoint Coordinates
     * @return The judgment result
     */
    public boolean isVisibleInMap(GeoPoint geoPoint) {
        // The visibility test uses the current backend's camera; any type other than AMap and
        // Google goes to Mapbox.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.isVisibleInMap(geoPoint);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.isVisibleInMap(geoPoint);
        } else {
            return mMapboxMapView.isVisibleInMap(geoPoint);
        }
    }

    /**
     * Draw polyline
     * @param mapName Kind of line
     * @param pathPoint Waypoint drawing elements
     */
    public void addPath(String mapName, PathPoint[] pathPoint) {
        // curvePoi stays null for a null pathPoint; an empty array also ends up null through
        // getPathArray.
        GeoPoint[] curvePoi = null;

        if (pathPoint != null) {
            curvePoi = getPathArray(pathPoint);
        }

        // Any type other than AMap and Google draws the path on Mapbox.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addPath(mapName, curvePoi);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addPath(mapName, curvePoi);
        } else {
            mMapboxMapView.addPath(mapName, curvePoi);
        }
    }

    /**
     * Draw polygon zone
     * @param mapName Kind of zone
     * @param latLngs List of vertices that constitute the polygon
     */
    public void addPolygonZone(String mapName, List<GeoPoint> latLngs, int strokeWidth, int fillColor,
                           int strokeColor) {
        // Stroke width and the two colours are passed through as plain ints, with no conversion
        // here.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addPolygonZone(mapName, latLngs, strokeWidth, fillColor, strokeColor);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addPolygonZone(mapName, latLngs, strokeWidth, fillColor, strokeColor);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addPolygonZone(mapName, latLngs, strokeWidth, fillColor, strokeColor);
        }
    }

    /**
     * Remove polyline with kind of polyline as identifier
     * @param mapName Kind of line
     */
    public void removePath(String mapName) {
        // Removes the line by the same mapName used in addPath; any type other than AMap and
        // Google goes to Mapbox.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.removePath(mapName);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.removePath(mapName);
        } else {
            mMapboxMapView.removePath(mapName);
        }
    }

    /**
     * Update the specified polyline
     * @param mapName Target polyline identifier
     */
    public void updatePolyline(String mapName) {
        // This forwards to the backend's updateWaypointDistance with the given name, so the named
        // line's waypoint distances are what gets refreshed.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updateWaypointDistance(mapName);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updateWaypointDistance(mapName);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updateWaypointDistance(mapName);
        }
    }

    /**
     * Update all waypoint spacings
     */
    public void updateAllWaypointDistance() {
        // Takes no name: the backend refreshes every waypoint distance it holds.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updateAllWaypointDistance();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updateAllWaypointDistance();
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updateAllWaypointDistance();
        }
    }

    /**
     * Update all area plan point spacings
     */
    public void updateAreaPlanSidelineDistance() {
        // This forwards to the backend's updateAreaPlanDistance.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updateAreaPlanDistance();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updateAreaPlanDistance();
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updateAreaPlanDistance();
        }
    }

    /**
     * Clear map elements
     */
    public void clear() {
        // Clears only the current backend. The mFlyZone cache is kept, so a later drawFlyZone()
        // redraws the zones from the cache without fetching them again.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.mapClear();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.mapClear();
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.mapClear();
        }
    }

    /**
     * Set polygon area draggable or not
     * @param isEnable Whether to drag
     */
    public void setMapScreenMarkersDrag(boolean isEnable) {
        // Any type other than AMap and Google sets the drag state on Mapbox.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.setMapScreenMarkersDrag(isEnable);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.setMapScreenMarkersDrag(isEnable);
        } else {
            mMapboxMapView.setMapScreenMarkersDrag(isEnable);
        }
    }

    /**
     * Call the corresponding api according to the parameters
     * @param key Corresponding api key
     * @param isEnable Whether to call
     */
    public void setMapUi(String key, boolean isEnable) {
        // The key and flag go to the backend unchanged; this class does not check what keys exist.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.setMapUi(key, isEnable);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.setMapUi(key, isEnable);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.setMapUi(key, isEnable);
        }
    }

    /**
     * Move the map camera to the specified coordinates
     * @param latLng Coordinates
     * @param zoomLevel Zoom level
     */
    public void moveMapCamera(GeoPoint latLng, float zoomLevel) {
        // The zoom level is passed on as given, with no clamping here.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.moveMapCamera(latLng, zoomLevel);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.moveMapCamera(latLng, zoomLevel);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.moveMapCamera(latLng, zoomLevel);
        }
    }

    /**
     * Passes both points unchanged to adjustMapCamera on the current backend; types other than the
     * three listed are ignored.
     */
    public void adjustMapCamera(GeoPoint target, GeoPoint far) {
        if (mCurrentType == MapType.AMAP) {
            mAMapView.adjustMapCamera(target, far);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.adjustMapCamera(target, far);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.adjustMapCamera(target, far);
        }
    }

    /**
     * Get the coordinate type of the map
     * @return Coordinate type
     */
    public String getCoordinateType() {
        // The constructor stores the result in mapCoordinateType only once; switchMapType does not
        // refresh that static field.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getCoordinateType();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getCoordinateType();
        } else {
            return mMapboxMapView.getCoordinateType();
        }
    }

    /**
     * Draw no-fly zone of polygon type
     * @param latLngsList No-fly zone information list of polygon type
     */
    public void drawNotFlyPolygonZone(ArrayList<PolygonZone> latLngsList) {
        // Called by the Handler with the polygon list from mFlyZone. It is public, so it can also
        // be called directly with any list.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.drawFlyPolygonZone(latLngsList);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.drawFlyPolygonZone(latLngsList);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.drawFlyPolygonZone(latLngsList);
        }
    }

    /**
     * Draw the no-fly zone of the circle type
     * @param centerRadius No-fly zone information list of the circle type
     */
    public void drawNotFlyCircleZone(ArrayList<CircleZone> centerRadius) {
        // Called by the Handler after the polygon message, since postDrawFlyZone sends polygons
        // first.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.drawFlyCircleZone(centerRadius);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.drawFlyCircleZone(centerRadius);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.drawFlyCircleZone(centerRadius);
        }
    }

    /**
     * Set the person location style
     * @param location Location style
     */
    public void setMyLocationStyle(int location) {
        // The int style value is passed through as is; this class neither interprets nor checks
        // it.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.setPersonLocationStyle(location);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.setPersonLocationStyle(location);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.setPersonLocationStyle(location);
        }
    }

    /**
     * Get the person location style
     * @return Location style
     */
    public int getMyLocationType() {
        // Any type other than AMap and Google reads the style from Mapbox.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getPersonLocationStyle();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getPersonLocationStyle();
        } else {
            return mMapboxMapView.getPersonLocationStyle();
        }
    }

    /**
     * Set whether the current location is displayed or not
     * @param enabled Whether to display
     */
    public void setMyLocationEnabled(boolean enabled) {
        // Affects the current backend only; the setting is not carried across a type switch.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.setMyLocationEnabled(enabled);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.setMyLocationEnabled(enabled);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.setMyLocationEnabled(enabled);
        }
    }

    /**
     * Get current location
     * @return Current location information
     */
    public Location getPersonLocation() {
        // Returns whatever location the current backend holds; any type other than AMap and Google
        // asks Mapbox.
        if (mCurrentType == MapType.AMAP) {
            return mAMapView.getPersonLocation();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            return mGoogleMapView.getPersonLocation();
        } else {
            return mMapboxMapView.getPersonLocation();
        }
    }

    /**
     * Set map style
     * @param mapStyle Map style type
     */
    public void setMapStyle(MapStyle mapStyle) {
        // The MapStyle value is passed to the current backend unchanged.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.setMapStyle(mapStyle);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.setMapStyle(mapStyle);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.setMapStyle(mapStyle);
        }
    }

    /**
     * Get map snapshots
     */
    public void getSnapshotByMap() {
        // This method returns nothing to its caller; it only starts the snapshot on the current
        // backend.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.getSnapshotByMap();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.getSnapshotByMap();
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.getSnapshotByMap();
        }
    }

    /**
     * Add multiple waypoint markers
     * @param multipleWaypointMapMarkerList List<WaypointMapMarker>
     */
    public void addMultipleWaypointMarker(List<WaypointMapMarker> multipleWaypointMapMarkerList) {
        // The whole list is handed over in one call rather than one marker at a time.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addMultipleWaypointMarker(multipleWaypointMapMarkerList);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addMultipleWaypointMarker(multipleWaypointMapMarkerList);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addMultipleWaypointMarker(multipleWaypointMapMarkerList);
        }
    }

    /**
     * Add draw path marker
     * @param markerName Marker name
     * @param latLng Coordinates
     * @param bitmap Marker icon
     * @param startDegreeRotation DraggingRotate
     * @param hoverBitmap Hover Icon
     */
    public void addDrawPathMarker(String markerName, GeoPoint latLng, Bitmap bitmap, Bitmap hoverBitmap,
                                   float startDegreeRotation) {
        // Arguments go through in this signature's order: hoverBitmap fourth and
        // startDegreeRotation last.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addDrawPathMarker(markerName, latLng, bitmap, hoverBitmap, startDegreeRotation);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addDrawPathMarker(markerName, latLng, bitmap, hoverBitmap, startDegreeRotation);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addDrawPathMarker(markerName, latLng, bitmap, hoverBitmap, startDegreeRotation);
        }
    }

    /**
     * Add circle
     * @param markerName Marker name
     * @param latLng Coordinates
     * @param radius Radius
     */
    public void addCircle(String markerName, GeoPoint latLng, double radius) {
        // A null centre returns before any backend is reached; addMarker and camera2Position do
        // not guard their coordinate like this.
        if (null == latLng) {
            return;
        }

        if (mCurrentType == MapType.AMAP) {
            mAMapView.addCircle(markerName, latLng, radius);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addCircle(markerName, latLng, radius);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addCircle(markerName, latLng, radius);
        }
    }

    /**
     * Add line
     * @param markerName Marker name
     * @param latLngs Coordinates
     */
    public void addLine(String markerName, List<GeoPoint> latLngs) {
        // The list of points is passed through as given; no check for null or for fewer than two
        // points is made here.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.addLine(markerName, latLngs);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.addLine(markerName, latLngs);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.addLine(markerName, latLngs);
        }
    }

    /**
     * Remove line
     * @param markerName Marker name
     */
    public void removeLine(String markerName) {
        // Removes the line by the markerName that was given to addLine.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.removeLine(markerName);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.removeLine(markerName);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.removeLine(markerName);
        }
    }

    /**
     * Linear area point update line
     * @param latLngsHashMap Map<String, List<GeoPoint>>
     */
    public void updateLinearAreaAreaLine(Map<String, List<GeoPoint>> latLngsHashMap) {
        // Each map entry pairs a string key with its list of points, and the whole map is passed
        // to the backend as is.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updateLinearAreaAreaLine(latLngsHashMap);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updateLinearAreaAreaLine(latLngsHashMap);
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updateLinearAreaAreaLine(latLngsHashMap);
        }
    }

    /**
     * Linear area line update line
     */
    public void updateLinearAreaMarkerLine() {
        // Takes no arguments; the backend works from the state it already holds.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.updateLinearAreaMarkerLine();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.updateLinearAreaMarkerLine();
        } else if (mCurrentType == MapType.MAPBOX_MAP) {
            mMapboxMapView.updateLinearAreaMarkerLine();
        }
    }

    /**
     * Draw KML polygon
     * @param importPolygon Polygon
     */
    public void drawKmlPolygon(KmlImportPolygon importPolygon, int mColorFill,
                               int mColorOuterLine, int outLineWidth) {
        // Any type other than AMap and Google draws the polygon on Mapbox.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.drawKmlPolygon(importPolygon, mColorFill, mColorOuterLine,
                    outLineWidth);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.drawKmlPolygon(importPolygon, mColorFill, mColorOuterLine,
                    outLineWidth);
        } else {
            mMapboxMapView.drawKmlPolygon(importPolygon, mColorFill, mColorOuterLine,
                    outLineWidth);
        }
    }

    /**
     * Draw KML polygons
     * @param importPolygonList Polygon list
     */
    public void drawKmlPolygons(List<KmlImportPolygon> importPolygonList, int mColorFill,
                                int mColorOuterLine, int outLineWidth) {
        // Draws the whole list with one shared fill colour, outline colour and outline width.
        if (mCurrentType == MapType.AMAP) {
            mAMapView.drawKmlPolygons(importPolygonList, mColorFill, mColorOuterLine,
                    outLineWidth);
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.drawKmlPolygons(importPolygonList, mColorFill, mColorOuterLine,
                    outLineWidth);
        } else {
            mMapboxMapView.drawKmlPolygons(importPolygonList, mColorFill, mColorOuterLine,
                    outLineWidth);
        }
    }

    /**
     * Clears KML polygons on the current backend only; any type other than AMap and Google goes to
     * Mapbox.
     */
    public void clearKmlPolygons() {
        if (mCurrentType == MapType.AMAP) {
            mAMapView.clearKmlPolygons();
        } else if (mCurrentType == MapType.GOOGLE_MAP) {
            mGoogleMapView.clearKmlPolygons();
        } else {
            mMapboxMapView.clearKmlPolygons();
        }
    }

    /**
     * Get data from the background
     */
    private void fetchFlyZoneData() {
        // A fetch starts only while no zones are cached. With zones cached, this returns without
        // fetching or drawing; drawFlyZone(true) clears the cache first so a fetch starts. Two calls made before
        // the first fetch finishes each start their own thread.
        if (null == mFlyZone) {
            // A plain worker thread runs the network fetch off the Handler's thread; drawing is
            // handed back to the Handler through postDrawFlyZone.
            new Thread() {
                @Override
                public void run() {
                    // Any exception, including an interrupt during sleep, ends the thread silently
                    // and leaves mFlyZone unchanged.
                    try {
                        ZoneLists zoneLists = null;
                        // count++ < 5 lets count be 0 through 4 before the increment, so there are
                        // at most five attempts.
                        int count = 0;
                        boolean needReQuery = true;
                        while (needReQuery && count++ < 5) {
                            // The country comes from mContext; a fetch that returns null counts as
                            // a failed attempt.
                            zoneLists = FlyZoneChecker.INSTANCE.fetchZoneLists(UserInfo.getCountry(mContext));
                            if (null != zoneLists) {
                                needReQuery = false;
                            }
                            // The one-second sleep follows every attempt, including a successful
                            // one. One success therefore delays drawing by 1 s, and five failures
                            // take at least 5 s.
                            sleep(1000);
                        }
                        // Written from the worker thread. If all five attempts fail it is null, so
                        // the next drawFlyZone() starts a new fetch.
                        mFlyZone = zoneLists;

                        if (null != mFlyZone) {
                            // Drawing is queued only when a fetch succeeded.
                            postDrawFlyZone();
                        }
                    } catch (Exception exception) {
                    }
                }
            }.start();
        }
    }

    /**
     * Draw no-fly zone but do not refresh the data
     */
    public void drawFlyZone() {
        // This is the form that init and the map-ready callbacks use.
        drawFlyZone(false);
    }

    /**
     * Update the no-fly zone
     * @param isFresh Whether to refresh the data
     */
    public void drawFlyZone(boolean isFresh) {
        // With no cache, even isFresh == false starts a fetch, so the first call after
        // construction fetches and then draws once the result arrives.
        if (null == mFlyZone || isFresh) {
            if (isFresh) {
                mFlyZone = null;
            }
            fetchFlyZoneData();
        } else {
            postDrawFlyZone();
        }
    }

    /**
     * Draw no-fly zone
     */
    private void postDrawFlyZone() {
        // Message.obtain reuses pooled messages. The polygon message is sent before the circle
        // message, and the Handler handles them in that order.
        Message polygonMsg = Message.obtain();
        polygonMsg.what = MSG_FLY_ZONE_POLYGON;
        // Needs mFlyZone to be non-null; both callers check this before calling.
        polygonMsg.obj = mFlyZone.getPolygonZones();

        Message circleMsg = Message.obtain();
        circleMsg.what = MSG_FLY_ZONE_CIRCLE;
        circleMsg.obj = mFlyZone.getCircleZones();

        // If uninit has already run, the two messages are obtained but never sent.
        if (null != mHandler) {
            mHandler.sendMessage(polygonMsg);
            mHandler.sendMessage(circleMsg);
        }
    }

    /**
     * Each lifecycle forwarder reaches only the proxy, and only when the constructor built it, so
     * a non-Activity context makes all of them no-ops.
     */
    public void onCreate(Bundle bundle) {
        if (null != mProxyMap) {
            mProxyMap.onCreate(bundle);
        }
    }

    public void onResume() {
        if (null != mProxyMap) {
            mProxyMap.onResume();
        }
    }

    public void onPause() {
        if (null != mProxyMap) {
            mProxyMap.onPause();
        }
    }

    public void onSaveInstanceState(Bundle bundle) {
        if (null != mProxyMap) {
            mProxyMap.onSaveInstanceState(bundle);
        }
    }

    /**
     * The proxy is destroyed first, then each backend that exists is released, whichever one is
     * current.
     */
    public void onDestroy() {
        if (null != mProxyMap) {
            mProxyMap.onDestroy();
        }
        if (null != mGoogleMapView) {
            mGoogleMapView.release();
        }
        if (null != mAMapView) {
            mAMapView.release();
        }
        if (null != mMapboxMapView) {
            mMapboxMapView.release();
        }
    }

    /**
     * Forwarded to the proxy only when it was built.
     */
    public void onStart() {
        if (null != mProxyMap) {
            mProxyMap.onStart();
        }
    }

    /**
     * Same guard as onStart: with no proxy this does nothing.
     */
    public void onStop() {
        if (null != mProxyMap) {
            mProxyMap.onStop();
        }
    }

    /**
     * The low-memory signal reaches only the proxy, not the three backends.
     */
    public void onLowMemory() {
        if (null != mProxyMap) {
            mProxyMap.onLowMemory();
        }
    }
}
