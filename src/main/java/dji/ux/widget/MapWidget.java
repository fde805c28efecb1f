/*
 * Hosts a pluggable map view inside an Android widget and draws the aircraft, its gimbal heading,
 * the home point, a line from aircraft to home, a flight trail, fly zones and custom unlock zones
 * from values delivered through the SDK key system. One of the init*Map methods creates the map
 * view; once the map is ready, postInit places the markers, starts a fly zone query and installs
 * the marker click handler that routes taps into the unlock, enable and disable flows. Key updates
 * arrive in transformValue, which stores raw values in fields, and in updateWidget, which turns
 * those fields into marker moves, rotations and redraws. Fly zone drawing is asynchronous:
 * getFlyZones asks the fly zone manager, and results are posted to the main thread, where
 * drawFlyZones clears and rebuilds the fly zone overlays. The host forwards its lifecycle calls
 * (onCreate, onResume and the rest) so the map view stays in step.
 */
package dji.ux.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.AnyThread;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import com.dji.mapkit.amap.provider.AMapProvider;
import com.dji.mapkit.core.Mapkit;
import com.dji.mapkit.core.MapkitOptions;
import com.dji.mapkit.core.camera.DJICameraUpdate;
import com.dji.mapkit.core.camera.DJICameraUpdateFactory;
import com.dji.mapkit.core.exceptions.MapkitInitializerException;
import com.dji.mapkit.core.maps.DJIMap;
import com.dji.mapkit.core.maps.DJIMapView;
import com.dji.mapkit.core.maps.DJIMapViewInternal;
import com.dji.mapkit.core.models.DJIBitmapDescriptor;
import com.dji.mapkit.core.models.DJIBitmapDescriptorFactory;
import com.dji.mapkit.core.models.DJICameraPosition;
import com.dji.mapkit.core.models.DJILatLng;
import com.dji.mapkit.core.models.DJILatLngBounds;
import com.dji.mapkit.core.models.annotations.DJICircle;
import com.dji.mapkit.core.models.annotations.DJICircleOptions;
import com.dji.mapkit.core.models.annotations.DJIMarker;
import com.dji.mapkit.core.models.annotations.DJIMarkerOptions;
import com.dji.mapkit.core.models.annotations.DJIPolygon;
import com.dji.mapkit.core.models.annotations.DJIPolygonOptions;
import com.dji.mapkit.core.models.annotations.DJIPolyline;
import com.dji.mapkit.core.models.annotations.DJIPolylineOptions;
import com.dji.mapkit.core.providers.MapProvider;
import com.dji.mapkit.google.provider.GoogleProvider;
import com.dji.mapkit.here.provider.HereProvider;
import com.dji.mapkit.mapbox.provider.MapboxProvider;
import com.here.android.mpa.common.ApplicationContext;
import com.here.android.mpa.common.MapEngine;
import com.here.android.mpa.common.OnEngineInitListener;

import dji.common.error.DJIError;
import dji.common.flightcontroller.flyzone.CustomUnlockZone;
import dji.common.flightcontroller.flyzone.FlyZoneCategory;
import dji.common.flightcontroller.flyzone.FlyZoneInformation;
import dji.common.flightcontroller.flyzone.FlyZoneState;
import dji.common.flightcontroller.flyzone.FlyZoneType;
import dji.common.flightcontroller.flyzone.SubFlyZoneInformation;
import dji.common.flightcontroller.flyzone.SubFlyZoneShape;
import dji.common.flightcontroller.flyzone.UnlockedZoneGroup;
import dji.common.model.LocationCoordinate2D;
import dji.common.useraccount.UserAccountState;
import dji.common.util.CommonCallbacks;
import dji.internal.geofeature.flyforbid.Utils;
import dji.keysdk.DJIKey;
import dji.keysdk.FlightControllerKey;
import dji.keysdk.GimbalKey;
import dji.keysdk.ProductKey;
import dji.log.DJILog;
import dji.sdk.flightcontroller.FlyZoneManager;
import dji.sdk.sdkmanager.DJISDKManager;
import dji.sdk.useraccount.UserAccountManager;
import dji.ux.R;
import dji.ux.base.FrameLayoutWidget;
import dji.ux.model.base.BaseWidgetAppearances;
import dji.ux.utils.AnalyticsUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This widget shows the map with visualized, position data of the aircraft, home point and gimbal.
 * <p>
 * The map can be configured to show the latest updated aircraft geographical position, and the fly zones near by.
 * When clicking a fly zone marker, DJI account will be needed for unlocking it.
 */
public class MapWidget extends FrameLayoutWidget implements View.OnTouchListener, View.OnClickListener {

    //region Fields
    private static final String TAG = "MapWidget";
    /**
     * Marker titles double as identifiers: the click handler in postInit skips these three titles
     * so they are never parsed as fly zone IDs, while fly zone and custom unlock markers are
     * titled with their numeric zone ID.
     */
    private static final String AIRCRAFT_MARKER = "aircraftmarker";
    private static final String GIMBAL_YAW_MARKER = "gimbalyawmarker";
    private static final String HOME_MARKER = "homemarker";
    /**
     * zIndex values stack the aircraft marker (7) above the gimbal yaw marker (6), which sits
     * above the home marker (5), so when all three share a spot the aircraft icon stays on top.
     */
    private static final int AIRCRAFT_MARKER_ELEVATION = 7;
    private static final int GIMBAL_MARKER_ELEVATION = 6;
    private static final int HOME_MARKER_ELEVATION = 5;
    /**
     * 181 lies outside the latitude range of -90 to 90 and the longitude range of -180 to 180, so
     * the coordinate fields start at a value that cannot be a real position until the first key
     * update replaces it.
     */
    private static final int INVALID_COORDINATE = 181;
    private static final String MAP_TYPE_AMAP = "amap";
    private static final String MAP_TYPE_GOOGLE = "google";
    private static final String MAP_TYPE_HERE = "here";
    private static final String MAP_TYPE_MAPBOX = "mapbox";

    /**
     * Anchors are fractions of the icon's width and height; 0.5, 0.5 pins the centre of the icon
     * to the marker's coordinate.
     */
    private float homeIconAnchorX = 0.5f;
    private float homeIconAnchorY = 0.5f;
    private boolean isHomeVisible = true;

    private Bitmap aircraftBitmap;
    private float aircraftIconAnchorX = 0.5f;
    private float aircraftIconAnchorY = 0.5f;
    /**
     * Created by initAircraftOnMap once the first valid aircraft position arrives and the map is
     * ready; while it is null, the trail, home line, heading and auto-framing code paths return
     * early or skip the aircraft.
     */
    private DJIMarker aircraftMarker;
    private boolean isGimbalYawVisible = true;
    /**
     * Raw compass heading from the key, in degrees; the on-screen rotation is this value minus the
     * camera bearing.
     */
    private float aircraftHeading;
    /**
     * Rotation last applied to the aircraft marker, already corrected for camera bearing; it is
     * the start value of the next heading animation and the sign compared in updateWidget.
     */
    private float aircraftMarkerHeading;
    private Bitmap homeBitmap;
    private Bitmap gimbalYawBitmap;

    /**
     * Assigned by one of the init*Map methods; while null, the forwarded lifecycle calls at the
     * end of the class do nothing.
     */
    private DJIMapViewInternal mapView;
    /**
     * Set only inside the provider's map-ready callback, so every drawing method checks it before
     * touching the map.
     */
    private DJIMap map;
    @VisibleForTesting
    protected DJIMarker gimbalYawMarker;
    private DJIMarker homeMarker;
    private AlertDialog alertDialog;
    private RelativeLayout legendRelativeLayout;
    private ImageView warningLegend, enhancedWarningLegend, authorizedLegend, restrictedLegend,
            selfUnlockLegend, customUnlockLegend, customUnlockOnAircraftLegend, customUnlockEnabledLegend;
    private Button buttonLogin;

    /**
     * Written by transformValue from the latitude and longitude keys; the two arrive separately,
     * so a position briefly combines a new latitude with the previous longitude.
     */
    private double aircraftLat = INVALID_COORDINATE;
    private double aircraftLng = INVALID_COORDINATE;
    private float gimbalHeading = 0;

    private DJIKey aircraftHeadingKey;
    private DJIKey aircraftLatitudeKey;
    private DJIKey aircraftLongitudeKey;
    private DJIKey connectionKey;
    private DJIKey flightControllerSerialNumberKey;
    private DJIKey gimbalYawKey;
    private DJIKey homeLatitudeKey;
    private DJIKey homeLongitudeKey;

    /**
     * Home coordinates; getFlyZones refuses to query until these form an available position.
     */
    private double homeLat = INVALID_COORDINATE;
    private double homeLng = INVALID_COORDINATE;
    /**
     * Settings for the straight line drawn from the aircraft marker to home; the colour is opaque
     * green in ARGB form.
     */
    private boolean homeDirectionEnabled = true;
    @ColorInt
    private int homeDirectionColor = 0xFF00FF00;
    private float homeDirectionWidth = 5;
    private DJIPolyline homeLine;
    /**
     * Settings for the trail polyline; the default colour is opaque white.
     */
    private boolean flightPathEnabled = true;
    @ColorInt
    private int flightPathColor = 0xFFFFFFFF;
    private float flightPathWidth = 5;

    /**
     * Animation lengths in milliseconds for a heading change and for sliding the aircraft marker
     * to a new position.
     */
    private static final int ROTATION_ANIM_DURATION = 100;
    private static final int FLIGHT_ANIM_DURATION = 130;

    /**
     * Trail vertices; only updateFlightPath appends and only clearFlightPath empties it.
     */
    private List<DJILatLng> flightPathPoints = new ArrayList<>();

    private DJIPolyline flightPathLine;

    /**
     * Categories to draw; created empty in initView, and while empty getFlyZones returns without
     * querying.
     */
    private Set<FlyZoneCategory> visibleFlyZoneSet;

    /**
     * Drawn zone shapes keyed by the zone ID for a main circle, or by "zoneID_areaID" for a
     * sub-zone, so hideFlyZones can remove each one.
     */
    private Map<String, DJICircle> zoneCircleMap = new HashMap<>();
    private Map<String, DJIPolygon> zonePolygonMap = new HashMap<>();
    private DJIMap.OnMarkerClickListener onMarkerClickListener;
    /**
     * Zone data keyed by fly zone ID; the marker click handler parses a marker title to an integer
     * and looks it up here. getFlyZones replaces it with a fresh map before each query.
     */
    private Map<Integer, FlyZoneInformation> flyZoneMarkerInformationMap = new HashMap<>();
    /**
     * Locked and unlocked zone markers keyed by the zone ID as text; drawFlyZones removes an ID
     * from the other map whenever it adds it to one of these.
     */
    private Map<String, DJIMarker> flyZoneLockedMarkerMap = new HashMap<>();
    private Map<String, DJIMarker> flyZoneUnlockedMarkerMap = new HashMap<>();
    private Map<FlyZoneCategory, Integer> flyZoneColorMap;
    private Map<FlyZoneCategory, Integer> flyZoneAlphaMap;

    private boolean isFlyZoneUnlockingEnabled = true;
    private DJIBitmapDescriptor selfUnlockedImg;
    private float selfUnlockedImgXAnchor = 0.5f;
    private float selfUnlockedImgYAnchor = 0.5f;
    private DJIBitmapDescriptor selfLockedImg;
    private float selfLockedImgXAnchor = 0.5f;
    private float selfLockedImgYAnchor = 0.5f;
    @ColorInt
    private int selfUnlockColor;
    /**
     * Alpha values run from 0 to 255, so 26 gives about 10 percent opacity (26 / 255 is about
     * 0.10).
     */
    private int selfUnlockAlpha = 26;
    /**
     * Set while a surrounding-area query is in flight; getFlyZones returns at once while it is
     * set, so calls made during a query are dropped, not queued.
     */
    private boolean queryingFlyZones = false;
    /**
     * Makes updateAircraftLocation register the fly zone state callback at most once.
     */
    private boolean flyZoneManagerInitialized = false;
    private float flyZoneBorderWidth = 5;
    @ColorInt
    private int maximumHeightColor;
    private int maximumHeightAlpha = 26;

    /**
     * While false, verifyUserAndGetCustomUnlockZones only removes custom zone overlays and draws
     * none.
     */
    private boolean customUnlockZonesVisibility = false;
    private DJIBitmapDescriptor customUnlockEnabledImg;
    private float customUnlockImgEnabledXAnchor = 0.5f;
    private float customUnlockImgEnabledYAnchor = 0.5f;
    private DJIBitmapDescriptor customUnlockSentToAircraftImg;
    private float customUnlockSentToAircraftImgXAnchor = 0.5f;
    private float customUnlockSentToAircraftImgYAnchor = 0.5f;
    /**
     * Custom unlock zones read back from the aircraft, keyed by zone ID; rebuilt on each
     * successful read and consulted by the marker click handler to choose enable or disable.
     */
    private Map<Integer, CustomUnlockZone> customUnlockZonesOnAircraft = new HashMap<>();
    /**
     * Overlays of the custom unlock zones, kept so hideCustomUnlockZones can remove them all
     * before a redraw.
     */
    private Set<DJIMarker> customUnlockMarkersSet = new HashSet<>();
    private Set<DJICircle> customUnlockCircleSet = new HashSet<>();
    @ColorInt
    private int customUnlockColor;
    private int customUnlockColorAlpha = 26;
    @ColorInt
    private int customUnlockSentToAircraftColor;
    private int customUnlockSentToAircraftColorAlpha = 26;
    @ColorInt
    private int customUnlockEnabledColor;
    private int customUnlockEnabledColorAlpha = 26;

    @StyleRes
    private int alertDialogTheme = R.style.MapWidgetTheme;

    /**
     * Which marker setMapCenter follows and which point autoFrameMapBounds keeps central.
     */
    private MapCenterLock mapCenterLockMode = MapCenterLock.AIRCRAFT;

    /**
     * Counted up by updateCameraPosition, which recenters only when it exceeds 200 and then resets
     * it to 0. Starting at 201 makes the first call recenter at once (201 becomes 202); after that
     * every 201st call recenters (0 climbs back to 201).
     */
    private int centerRefreshCounter = 201;
    private boolean isAutoFrameMapBounds = false;
    private boolean isTouching = false;
    /**
     * Serial number from the flight controller key; getCustomUnlockZones uses it to pick the
     * unlocked zone group that belongs to this aircraft.
     */
    private String flightControllerSerialNumber;

    private boolean isFlyZoneLegendVisible = false;
    private boolean isLoginIndicatorVisible = false;
    //endregion

    //region Constructors
    public MapWidget(Context context) {
        this(context, null, 0);
    }

    public MapWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    //endregion

    //region Lifecycle
    @Override
    public void initView(Context context, AttributeSet attrs, int defStyle) {
        super.initView(context, attrs, defStyle);
        // The layout must be inflated before initLegend and initUserLoginStatus, which look up
        // views inside it.
        inflate(context, R.layout.widget_map, this);


        initLegend();
        initUserLoginStatus();

        // Each default bitmap is decoded only when none has been assigned yet, so a bitmap set
        // before this point is kept.
        if (aircraftBitmap == null) {
            aircraftBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_compass_aircraft);
        }

        if (homeBitmap == null) {
            homeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_compass_home);
        }

        if (gimbalYawBitmap == null) {
            gimbalYawBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_map_gimbal_yaw);
        }


        // Self-unlock and custom-unlock markers share the same lock and unlock drawables by
        // default; the setters below replace them.
        selfUnlockedImg = DJIBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.unlock));
        selfLockedImg = DJIBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lock));

        customUnlockEnabledImg = DJIBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.unlock));
        customUnlockSentToAircraftImg = DJIBitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.lock));

        // Passes the region flags to the map kit before any map is created; called again on each
        // valid home update.
        updateHomeCountry();

        // Starts with no visible categories, so no fly zones appear until a caller enables some.
        visibleFlyZoneSet = new HashSet<FlyZoneCategory>();
        // Must run before initFlyZoneLegend, because updateFlyZoneLegend reads flyZoneColorMap and
        // initFlyZoneLegend reads the colour fields set here.
        initDefaultFlyZoneColors();

        initFlyZoneLegend();

    }

    /**
     * Creates one key per tracked value and registers each as a dependent key; the values of these
     * keys are what transformValue and updateWidget handle below.
     */
    @Override
    public void initKey() {
        aircraftLatitudeKey = FlightControllerKey.create(FlightControllerKey.AIRCRAFT_LOCATION_LATITUDE);
        aircraftLongitudeKey = FlightControllerKey.create(FlightControllerKey.AIRCRAFT_LOCATION_LONGITUDE);
        aircraftHeadingKey = FlightControllerKey.create(FlightControllerKey.COMPASS_HEADING);
        homeLatitudeKey = FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LATITUDE);
        homeLongitudeKey = FlightControllerKey.create(FlightControllerKey.HOME_LOCATION_LONGITUDE);
        gimbalYawKey = GimbalKey.create(GimbalKey.YAW_ANGLE_WITH_AIRCRAFT_IN_DEGREE);
        connectionKey = ProductKey.create(ProductKey.CONNECTION);
        flightControllerSerialNumberKey = FlightControllerKey.create(FlightControllerKey.SERIAL_NUMBER);

        addDependentKey(aircraftLatitudeKey);
        addDependentKey(aircraftLongitudeKey);
        addDependentKey(aircraftHeadingKey);
        addDependentKey(homeLatitudeKey);
        addDependentKey(homeLongitudeKey);
        addDependentKey(gimbalYawKey);
        addDependentKey(connectionKey);
        addDependentKey(flightControllerSerialNumberKey);
    }

    @Override
    public void destroy() {
        // Removes the fly zone state callback registered in updateAircraftLocation; the null check
        // covers a manager that was never available.
        if (DJISDKManager.getInstance().getFlyZoneManager() != null) {
            DJISDKManager.getInstance().getFlyZoneManager().setFlyZoneStateCallback(null);
        }

        super.destroy();
    }

    @Override
    public void updateWidget(DJIKey key) {
        // Latitude and longitude each trigger a full location update, so one position change can
        // start two marker animations.
        if (key.equals(aircraftLatitudeKey) || key.equals(aircraftLongitudeKey)) {
            updateAircraftLocation();
        } else if (key.equals(aircraftHeadingKey)) {
            // Both values are read before any rotation, because setAircraftHeading and
            // animateAircraftHeading overwrite aircraftMarkerHeading.
            final float heading = aircraftHeading;
            //verify the values are the same signs - won't drop the necessary handling for edge cases
            if ((heading >= 0 && aircraftMarkerHeading >= 0) || (heading <= 0 && aircraftMarkerHeading <= 0)) {
                final DJIMap map = getMap();
                if (map != null) {
                    // Target is the heading minus camera bearing; for example heading 90 with
                    // bearing 30 animates toward 60.
                    animateAircraftHeading(aircraftMarkerHeading, heading - map.getCameraPosition().bearing);
                } else setAircraftHeading();
            } else setAircraftHeading(); //without animation
            // Gimbal rotation includes the aircraft heading, so it is refreshed after every
            // aircraft heading change as well as on its own key.
            setGimbalHeading();
        } else if (key.equals(gimbalYawKey)) {
            setGimbalHeading();
        } else if (key.equals(homeLatitudeKey) || key.equals(homeLongitudeKey)) {
            updateHomeLocation();
        } else if (key.equals(connectionKey)) {
            // A change in product connection starts a new fly zone query, which draws nothing
            // unless a product, home point and visible category exist.
            getFlyZones();
        }

    }
    //endregion

    //region Data
    @Override
    public void transformValue(Object value, DJIKey key) {
        // Only stores values; the casts require latitude and longitude keys to deliver Double and
        // heading and yaw keys to deliver Float, or a ClassCastException is thrown.
        if (key.equals(aircraftLatitudeKey)) {
            aircraftLat = (Double) value;
        } else if (key.equals(aircraftLongitudeKey)) {
            aircraftLng = (Double) value;
        } else if (key.equals(aircraftHeadingKey)) {
            aircraftHeading = (Float) value;
        } else if (key.equals(homeLatitudeKey)) {
            homeLat = (Double) value;
        } else if (key.equals(homeLongitudeKey)) {
            homeLng = (Double) value;
        } else if (key.equals(gimbalYawKey)) {
            gimbalHeading = (Float) value;
        } else if (key.equals(flightControllerSerialNumberKey)) {
            flightControllerSerialNumber = (String) value;
        }
    }

    /**
     * Keeps the current anchors and only swaps the image.
     */
    public void setAircraftBitmap(Bitmap aircraftBitmap) {
        setAircraftBitmap(aircraftBitmap, aircraftIconAnchorX, aircraftIconAnchorY);
    }

    /**
     * Anchors and bitmap are stored for markers created later; an existing marker is restyled and
     * its rotation reapplied through setAircraftHeading.
     */
    public void setAircraftBitmap(Bitmap aircraftBitmap, float iconAnchorX, float iconAnchorY) {
        this.aircraftIconAnchorX = iconAnchorX;
        this.aircraftIconAnchorY = iconAnchorY;
        this.aircraftBitmap = aircraftBitmap;
        if (aircraftMarker != null) {
            DJIBitmapDescriptor aircraft = DJIBitmapDescriptorFactory.fromBitmap(aircraftBitmap);
            aircraftMarker.setIcon(aircraft);
            aircraftMarker.setAnchor(aircraftIconAnchorX, aircraftIconAnchorY);

            setAircraftHeading();
        }
    }

    public Bitmap getAircraftBitmap() {
        return aircraftBitmap;
    }

    public void setHomeBitmap(Bitmap homeBitmap) {
        // Keeps the current anchors and only swaps the image.
        setHomeBitmap(homeBitmap, homeIconAnchorX, homeIconAnchorY);
    }

    /**
     * Stored values are used by initHomeOnMap when the home marker is first created; an existing
     * marker is restyled in place.
     */
    public void setHomeBitmap(Bitmap homeBitmap, float iconAnchorX, float iconAnchorY) {
        this.homeBitmap = homeBitmap;
        this.homeIconAnchorX = iconAnchorX;
        this.homeIconAnchorY = iconAnchorY;

        if (homeMarker != null) {
            DJIBitmapDescriptor home = DJIBitmapDescriptorFactory.fromBitmap(homeBitmap);
            homeMarker.setIcon(home);
            homeMarker.setAnchor(homeIconAnchorX, homeIconAnchorY);
        }

    }

    public Bitmap getHomeBitmap() {
        return homeBitmap;
    }

    /**
     * The gimbal marker has no anchor setting; replacing its icon is followed by reapplying the
     * gimbal rotation.
     */
    public void setGimbalAttitudeBitmap(Bitmap gimbalBitmap) {
        this.gimbalYawBitmap = gimbalBitmap;
        if (gimbalYawMarker != null) {
            DJIBitmapDescriptor gimbal = DJIBitmapDescriptorFactory.fromBitmap(gimbalBitmap);
            gimbalYawMarker.setIcon(gimbal);
            setGimbalHeading();
        }

    }

    public Bitmap getGimbalAttitudeBitmap() {
        return gimbalYawBitmap;
    }

    @Nullable
    @Override
    public BaseWidgetAppearances getWidgetAppearances() {
        // No appearance model is supplied for this widget.
        return null;
    }

    @Override
    public void onClick(View view) {
        // Only the login button registers this listener, in initUserLoginStatus.
        if (view.getId() == R.id.button_user_log_in) {
            handleLoginButtonClick();
        }
    }

    //endregion

    //region Map

    /**
     * Interface definition for a callback to be invoked when the map is
     * ready to be used.
     */
    public interface OnMapReadyListener {

        /**
         * Called when initialisation for the specified map provider has completed and the map is
         * ready to be used.
         *
         * @param map a DJIMap instance.
         */
        void onMapReady(@NonNull DJIMap map);
    }

    /**
     * If you need to instantiate the SDK map, use this method.
     *
     * @param onMapReadyListener Callback to be called when the map implementation is ready
     */
    public void initAMap(@Nullable final OnMapReadyListener onMapReadyListener) {
        // Each map type follows the same steps: create the provider's map view, insert it at child
        // index 0 so it is drawn beneath the legend and login button inflated in initView, then
        // wait for the map and run postInit.
        AnalyticsUtils.sendMapTypeEvent("amap");
        MapProvider mapProvider = new AMapProvider();
        MapkitOptions mapkitOptions = new MapkitOptions.Builder().addMapProvider(2).build();
        mapView = mapProvider.dispatchMapViewRequest(context, mapkitOptions);
        addView((ViewGroup) mapView, 0);
        mapView.getDJIMapAsync(new DJIMapView.OnDJIMapReadyCallback() {
            @Override
            public void onDJIMapReady(DJIMap djiMap) {
                // The map field is set before postInit, since every step in postInit checks or
                // uses it.
                map = djiMap;
                postInit(onMapReadyListener);

            }
        });


    }

    public void initGoogleMap(@Nullable final OnMapReadyListener onMapReadyListener) {
        AnalyticsUtils.sendMapTypeEvent("google");
        MapProvider mapProvider = new GoogleProvider();
        MapkitOptions mapkitOptions = new MapkitOptions.Builder().addMapProvider(1).build();
        mapView = mapProvider.dispatchMapViewRequest(context, mapkitOptions);
        addView((ViewGroup) mapView, 0);
        mapView.getDJIMapAsync(new DJIMapView.OnDJIMapReadyCallback() {
            @Override
            public void onDJIMapReady(DJIMap djiMap) {
                map = djiMap;
                postInit(onMapReadyListener);
            }
        });


    }

    public void initHereMap(@Nullable final OnMapReadyListener onMapReadyListener) {
        AnalyticsUtils.sendMapTypeEvent("here");
        // This map type needs its engine initialised first; the map view is created only inside
        // the completion callback once it reports no error.
        MapEngine.getInstance().init(new ApplicationContext(context), new OnEngineInitListener() {
            @Override
            public void onEngineInitializationCompleted(OnEngineInitListener.Error error) {
                if (error == OnEngineInitListener.Error.NONE) {
                    MapProvider mapProvider = new HereProvider();
                    MapkitOptions mapkitOptions = new MapkitOptions.Builder().addMapProvider(4).build();
                    mapView = mapProvider.dispatchMapViewRequest(context, mapkitOptions);
                    addView((ViewGroup) mapView, 0);
                    mapView.getDJIMapAsync(new DJIMapView.OnDJIMapReadyCallback() {
                        @Override
                        public void onDJIMapReady(DJIMap djiMap) {
                            map = djiMap;
                            postInit(onMapReadyListener);

                        }
                    });
                } else if (error != null) {
                    // A failed engine start is logged and then thrown as a
                    // MapkitInitializerException from inside the callback, so no map view is added
                    // and the listener is never called.
                    DJILog.e(TAG, error.name() + "");
                    DJILog.e(TAG, error.getDetails() + "");
                    DJILog.e(TAG, error.getStackTrace() + "");
                    throw new MapkitInitializerException(error.getDetails());
                }
            }
        });


    }

    public void initMapboxMap(@Nullable final OnMapReadyListener onMapReadyListener, String accessToken) {
        AnalyticsUtils.sendMapTypeEvent("mapbox");
        // The access token is handed to the map kit before the provider builds its map view.
        Mapkit.mapboxAccessToken(accessToken);
        MapProvider mapProvider = new MapboxProvider();
        MapkitOptions mapkitOptions = new MapkitOptions.Builder().addMapProvider(3).build();
        mapView = mapProvider.dispatchMapViewRequest(context, mapkitOptions);
        addView((ViewGroup) mapView, 0);
        mapView.getDJIMapAsync(new DJIMapView.OnDJIMapReadyCallback() {
            @Override
            public void onDJIMapReady(DJIMap djiMap) {
                map = djiMap;
                postInit(onMapReadyListener);
            }
        });


    }

    /**
     * Runs once per map: draws home first, then the aircraft, queries fly zones if any category is
     * visible, notifies the caller, and finally installs the marker click handler.
     */
    private void postInit(@Nullable final OnMapReadyListener onMapReadyListener) {
        updateHomeLocation();
        updateAircraftLocation();

        if (visibleFlyZoneSet != null && !visibleFlyZoneSet.isEmpty()) {
            getFlyZones();
        }
        if (onMapReadyListener != null) {
            // The caller is notified before the map's marker click listener is installed below, so
            // a listener set directly on the map inside onMapReady is replaced;
            // setOnMarkerClickListener of this widget is the way to receive other marker taps.
            onMapReadyListener.onMapReady(getMap());
        }

        map.setOnMarkerClickListener(new DJIMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(DJIMarker djiMarker) {
                // Every path of this handler returns true, marking the tap as handled.
                String markerTitle = djiMarker.getTitle();
                // The aircraft, gimbal and home markers skip the zone lookup and go straight to
                // the caller's listener, if one is set.
                if (markerTitle != null && markerTitle.length() > 0 &&
                        !GIMBAL_YAW_MARKER.equals(markerTitle) && !AIRCRAFT_MARKER.equals(markerTitle) && !HOME_MARKER.equals(markerTitle)) {
                    try {
                        // Zone and custom unlock markers carry their numeric ID as title; a title
                        // that is not a number raises NumberFormatException and is handled below.
                        int zoneID = Integer.parseInt(markerTitle);

                        // Fly zones from the latest query are checked before custom unlock zones,
                        // so an ID found in both maps is treated as a fly zone.
                        if (flyZoneMarkerInformationMap.get(zoneID) != null) {
                            FlyZoneInformation flyZoneInformation = flyZoneMarkerInformationMap.get(zoneID);

                            //if the marker is the locked marker, verify if the user can make the fly zone unlocking
                            if (flyZoneLockedMarkerMap.containsKey(markerTitle)) {
                                verifyUserAndUnlock(flyZoneInformation);
                            } else {
                                // A marker that is not in the locked map is an unlocked zone
                                // marker; tapping it only shows the unlock end time.
                                showSingleButtonDialog(flyZoneInformation.getName(),
                                        getResources().getString(R.string.fly_zone_unlock_end_time, flyZoneInformation.getUnlockEndTime()));
                            }

                            return true;
                        } else if (customUnlockZonesOnAircraft.get(zoneID) != null) {
                            CustomUnlockZone theCustomUnlockZone = customUnlockZonesOnAircraft.get(zoneID);
                            // Tapping a custom unlock zone toggles it: an enabled zone is
                            // disabled, any other is offered for enabling.
                            if (theCustomUnlockZone.isEnabled()) {
                                verifyUserAndDisable();
                            } else {
                                verifyUserAndEnable(theCustomUnlockZone);
                            }

                            return true;
                        } else {
                            // A numeric title with no known zone is passed to the caller's
                            // listener.
                            DJILog.d(TAG, "Marker title is not a valid fly zone id");
                            if (onMarkerClickListener != null) {
                                onMarkerClickListener.onMarkerClick(djiMarker);
                            }
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        // With a caller listener set, a non-numeric title leaves the catch block
                        // and reaches the shared call below.
                        if (onMarkerClickListener == null) {
                            return true;
                        }
                    }
                } else if (onMarkerClickListener == null) {
                    return true;
                }

                // Reached for the widget's own markers and for non-numeric titles, and only when a
                // caller listener exists.
                onMarkerClickListener.onMarkerClick(djiMarker);

                return true;
            }
        });
    }

    public boolean isHomeVisible() {
        return isHomeVisible;
    }

    /**
     * The flag is also used when the home marker is first created, so it applies before the map is
     * ready.
     */
    public void setHomeVisible(boolean visible) {
        this.isHomeVisible = visible;
        if (homeMarker != null) {
            homeMarker.setVisible(visible);
        }
    }

    public boolean isGimbalAttitudeVisible() {
        return isGimbalYawVisible;
    }

    /**
     * Stored for gimbal markers created later and applied to the existing one.
     */
    public void setGimbalAttitudeVisible(boolean visible) {
        this.isGimbalYawVisible = visible;
        if (gimbalYawMarker != null) {
            gimbalYawMarker.setVisible(visible);
        }
    }

    public DJIMap getMap() {
        return map;
    }

    /**
     * Receives taps on markers the widget does not treat as fly zone or custom unlock markers.
     */
    public void setOnMarkerClickListener(DJIMap.OnMarkerClickListener onMarkerClickListener) {
        this.onMarkerClickListener = onMarkerClickListener;
    }

    public int getSelfUnlockColor() {
        return selfUnlockColor;
    }

    /**
     * Zone colours are applied only while drawing, so a new fly zone query is started to redraw,
     * and the legend swatch is updated right away.
     */
    public void setSelfUnlockColor(@ColorInt int color) {
        this.selfUnlockColor = color;
        getFlyZones();
        updateLegendColor(selfUnlockLegend, color);
    }

    /**
     * Restyles the unlocked markers already on the map using the current anchors; markers drawn
     * later read the same field in drawFlyZones.
     */
    public void setSelfUnlockedBitmap(Bitmap selfUnlockedBitmap) {
        this.selfUnlockedImg = DJIBitmapDescriptorFactory.fromBitmap(selfUnlockedBitmap);
        if (flyZoneUnlockedMarkerMap != null && !flyZoneUnlockedMarkerMap.isEmpty()) {
            Collection<DJIMarker> selfUnlockedMarkers = flyZoneUnlockedMarkerMap.values();
            for (DJIMarker theMarker : selfUnlockedMarkers) {
                theMarker.setIcon(this.selfUnlockedImg);
                theMarker.setAnchor(selfUnlockedImgXAnchor, selfUnlockedImgYAnchor);
            }

        }

    }

    /**
     * Anchors are stored before delegating so the restyling loop and later draws use them.
     */
    public void setSelfUnlockedBitmap(Bitmap selfUnlockedBitmap, float XAnchor, float YAnchor) {
        this.selfUnlockedImgXAnchor = XAnchor;
        this.selfUnlockedImgYAnchor = YAnchor;

        setSelfUnlockedBitmap(selfUnlockedBitmap);

    }

    /**
     * Restyles the locked markers already on the map; later draws pick up the field.
     */
    public void setSelfLockedBitmap(Bitmap selfLockedBitmap) {
        this.selfLockedImg = DJIBitmapDescriptorFactory.fromBitmap(selfLockedBitmap);
        if (flyZoneLockedMarkerMap != null && !flyZoneLockedMarkerMap.isEmpty()) {
            Collection<DJIMarker> selfLockedMarkers = flyZoneLockedMarkerMap.values();
            for (DJIMarker theMarker : selfLockedMarkers) {
                theMarker.setIcon(this.selfLockedImg);
                theMarker.setAnchor(selfLockedImgXAnchor, selfLockedImgYAnchor);
            }

        }

    }

    /**
     * Anchors are stored before delegating so the loop uses them.
     */
    public void setSelfLockedBitmap(Bitmap selfLockedBitmap, float XAnchor, float YAnchor) {
        this.selfLockedImgXAnchor = XAnchor;
        this.selfLockedImgYAnchor = YAnchor;
        setSelfLockedBitmap(selfLockedBitmap);
    }

    /**
     * Custom zones are redrawn through verifyUserAndGetCustomUnlockZones, which can open a login
     * or error dialog when the zones are visible and the account is not authorized.
     */
    public void setCustomUnlockEnabledBitmap(Bitmap customUnlockEnabledBitmap) {
        this.customUnlockEnabledImg = DJIBitmapDescriptorFactory.fromBitmap(customUnlockEnabledBitmap);
        verifyUserAndGetCustomUnlockZones();
    }

    public void setCustomUnlockEnabledBitmap(Bitmap customUnlockEnabledBitmap, float XAnchor, float YAnchor) {
        this.customUnlockImgEnabledXAnchor = XAnchor;
        this.customUnlockImgEnabledYAnchor = YAnchor;
        setCustomUnlockEnabledBitmap(customUnlockEnabledBitmap);
    }

    public void setCustomUnlockSentToAircraftBitmap(Bitmap customUnlockSentToAircraftBitmap) {
        this.customUnlockSentToAircraftImg = DJIBitmapDescriptorFactory.fromBitmap(customUnlockSentToAircraftBitmap);
        verifyUserAndGetCustomUnlockZones();
    }

    public void setCustomUnlockSentToAircraftBitmap(Bitmap customUnlockSentToAircraftBitmap, float XAnchor, float YAnchor) {
        this.customUnlockSentToAircraftImgXAnchor = XAnchor;
        this.customUnlockSentToAircraftImgYAnchor = YAnchor;
        setCustomUnlockSentToAircraftBitmap(customUnlockSentToAircraftBitmap);
    }

    /**
     * Recolours the legend swatch in place for the three drawable kinds used as backgrounds; any
     * other background type is left unchanged.
     */
    private void updateLegendColor(ImageView imageView, int color) {
        Drawable legendColorDrawable = imageView.getBackground();
        if (legendColorDrawable instanceof ShapeDrawable) {
            ((ShapeDrawable) legendColorDrawable).getPaint().setColor(color);
        } else if (legendColorDrawable instanceof GradientDrawable) {
            ((GradientDrawable) legendColorDrawable).setColor(color);
        } else if (legendColorDrawable instanceof ColorDrawable) {
            ((ColorDrawable) legendColorDrawable).setColor(color);
        }
    }

    /**
     * Needs a ready map; moves an existing aircraft marker or creates it on the first valid
     * position, then registers the fly zone state callback once the manager exists.
     */
    private void updateAircraftLocation() {
        if (map == null) {
            return;
        }

        // Built even when one coordinate still holds 181, in which case the position is not
        // available and no marker is created.
        DJILatLng pos = new DJILatLng(aircraftLat, aircraftLng);

        if (aircraftMarker != null) {
            DJILatLng prevPos = aircraftMarker.getPosition();
            // The marker's current position is the start of the slide animation.
            animateAircraftMarker(pos, prevPos);
            updateFlightPath();
        } else if (pos.isAvailable()) {
            initAircraftOnMap(pos);
        }

        FlyZoneManager flyZoneManager = DJISDKManager.getInstance().getFlyZoneManager();
        // Registration is retried on each location update until the manager is available, then
        // done once.
        if (flyZoneManager != null && !flyZoneManagerInitialized) {
            flyZoneManagerInitialized = true;
            DJISDKManager.getInstance().getFlyZoneManager()
                    .setFlyZoneStateCallback(new FlyZoneState.Callback() {
                        @Override
                        @AnyThread
                        public void onUpdate(@NonNull final FlyZoneState state) {
                            if (visibleFlyZoneSet != null && !visibleFlyZoneSet.isEmpty()) {
                                // State updates may arrive on any thread, so the query is posted
                                // to the view's thread, and only while some category is visible.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        getFlyZones();
                                    }
                                });
                            }
                        }
                    });
        }
    }

    /**
     * Creates the aircraft marker and the gimbal marker at the same position, then seeds the
     * trail, applies the heading and asks for a recenter at zoom 16.
     */
    private void initAircraftOnMap(DJILatLng pos) {
        if (map != null && pos.isAvailable()) {
            DJIBitmapDescriptor aircraft = DJIBitmapDescriptorFactory.fromBitmap(aircraftBitmap);
            DJIMarkerOptions markerOptions = new DJIMarkerOptions()
                    .position(pos)
                    .icon(aircraft)
                    .title(AIRCRAFT_MARKER)
                    .zIndex(AIRCRAFT_MARKER_ELEVATION);
            aircraftMarker = map.addMarker(markerOptions);

            // The gimbal marker gets no anchor setting here; its rotation is set later by
            // setGimbalHeading.
            DJIBitmapDescriptor gimbalBitmap = DJIBitmapDescriptorFactory.fromBitmap(gimbalYawBitmap);
            DJIMarkerOptions markerOptions2 = new DJIMarkerOptions()
                    .position(pos)
                    .icon(gimbalBitmap)
                    .zIndex(GIMBAL_MARKER_ELEVATION)
                    .title(GIMBAL_YAW_MARKER)
                    .visible(isGimbalYawVisible);

            gimbalYawMarker = map.addMarker(markerOptions2);

            DJILog.d(TAG, "added aircraft marker to map at (" + pos.getLatitude() + "," + pos.getLongitude() + ")");
            updateFlightPath();
            setAircraftHeading();
            // Zoom 16 without animation; the recenter happens only if the refresh counter allows
            // it.
            updateCameraPosition(16, false);
        }
    }

    /**
     * Does nothing until both home coordinates are valid and the map is ready; the first valid
     * value creates the marker, later ones move it.
     */
    private void updateHomeLocation() {
        DJILatLng pos = new DJILatLng(homeLat, homeLng);
        if (map != null && pos.isAvailable()) {
            if (homeMarker != null) {
                homeMarker.setPosition(pos);
                // Passing -1 keeps the current zoom, and the move is animated.
                updateCameraPosition(-1, true);
                updateHomeDirection();
            } else {
                initHomeOnMap(pos);
            }

            if (visibleFlyZoneSet != null && !visibleFlyZoneSet.isEmpty()) {
                // A new home point changes the surrounding area, so the fly zones are queried
                // again.
                getFlyZones();
            }

            updateHomeCountry();
        }
    }

    /**
     * Draws, updates or removes the aircraft-to-home line depending on homeDirectionEnabled; needs
     * the aircraft marker, the map and a valid home position.
     */
    private void updateHomeDirection() {

        DJILatLng homePos = new DJILatLng(homeLat, homeLng);
        if (aircraftMarker == null || map == null || !homePos.isAvailable()) {
            return;
        }

        DJIPolyline polyline = null;
        if (homeDirectionEnabled) {
            // An existing line only gets new endpoints; color and width stay as last set.
            if (homeLine != null) {
                List<DJILatLng> line = new ArrayList<>();
                line.add(aircraftMarker.getPosition());
                line.add(homePos);
                homeLine.setPoints(line);
                return;
            }

            DJIPolylineOptions polylineOptions = new DJIPolylineOptions()
                    .add(aircraftMarker.getPosition())
                    .add(homePos)
                    .color(homeDirectionColor)
                    .width(homeDirectionWidth);
            polyline = map.addPolyline(polylineOptions);
        } else {
            if (homeLine == null) {
                return;
            }
            // The line is removed, and the null polyline assigned below clears the field.
            homeLine.remove();
        }
        // Holds the new line after creation, or null after removal.
        homeLine = polyline;

    }

    /**
     * The three flags from the fly-zone utilities are handed to the map kit each time; no other
     * state is touched.
     */
    private void updateHomeCountry() {
        Mapkit.inMacau(Utils.isInMacau());
        Mapkit.inHongKong(Utils.isInHongKong());
        Mapkit.inMainlandChina(Utils.isInChina());
    }

    /**
     * Creates the home marker with the stored bitmap and visibility, then asks for a recenter at
     * zoom 16 without animation.
     */
    private void initHomeOnMap(DJILatLng pos) {
        if (map != null && pos.isAvailable()) {
            DJIBitmapDescriptor home = DJIBitmapDescriptorFactory.fromBitmap(homeBitmap);

            DJIMarkerOptions markerOptions = new DJIMarkerOptions()
                    .position(pos)
                    .icon(home)
                    .title(HOME_MARKER)
                    .zIndex(HOME_MARKER_ELEVATION)
                    .visible(isHomeVisible);

            homeMarker = map.addMarker(markerOptions);

            DJILog.d(TAG, "added home marker to map at (" + pos.getLatitude() + "," + pos.getLongitude() + ")");
            updateCameraPosition(16, false);
        }

    }

    /**
     * Rotates the aircraft marker to heading minus camera bearing, or tries to create the marker
     * if it is missing, then records the applied value.
     */
    private void setAircraftHeading() {
        final DJIMap map = getMap();
        if (map == null) return;
        if (aircraftMarker != null) {

            rotateAircraftMarker(aircraftHeading - map.getCameraPosition().bearing);
        } else {
            DJILatLng pos = new DJILatLng(aircraftLat, aircraftLng);
            initAircraftOnMap(pos);
        }

        // Recorded even when the marker could not be created, so the next heading update compares
        // against this value.
        aircraftMarkerHeading = aircraftHeading - map.getCameraPosition().bearing;
    }

    /**
     * Gimbal yaw is relative to the aircraft, so screen rotation is yaw plus aircraft heading
     * minus bearing; for example 20 + 90 - 30 gives 80.
     */
    private void setGimbalHeading() {
        final DJIMap map = getMap();
        if (map == null) return;
        if (gimbalYawMarker != null) {
            rotateGimbalMarker(gimbalHeading + aircraftHeading - map.getCameraPosition().bearing);
        }
    }

    private void setMapCenter(MapCenterLock mapCenterLockMode, float zoomLevel, boolean isAnimated) {
        // While a finger is down (see onTouch), or before the map is ready, the camera is not
        // moved.
        if (isTouching || map == null) {
            return;
        }

        // -1 means keep the camera's current zoom. The map was checked above, so it is assigned
        // here.
        if (zoomLevel == -1) {
            zoomLevel = map.getCameraPosition().zoom;
        }

        float cameraBearing = map.getCameraPosition().getBearing();

        // Stays null for NONE or when the followed marker does not exist yet, and then the camera
        // is not moved.
        DJICameraPosition cameraPosition = null;
        switch (mapCenterLockMode) {
            case AIRCRAFT:
                if (aircraftMarker != null) {
                    cameraPosition = new DJICameraPosition.Builder()
                            .bearing(cameraBearing)
                            .target(aircraftMarker.getPosition())
                            .zoom(zoomLevel)
                            .build();
                }

                break;
            case HOME:
                if (homeMarker != null) {
                    cameraPosition = new DJICameraPosition.Builder()
                            .bearing(cameraBearing)
                            .target(homeMarker.getPosition())
                            .zoom(zoomLevel)
                            .build();
                }

                break;
            case NONE:
                break;


        }

        DJICameraUpdate builder = null;
        if (cameraPosition != null) {
            builder = DJICameraUpdateFactory.newCameraPosition(cameraPosition);
        }

        if (builder != null) {
            if (isAnimated) {
                map.animateCamera(builder);
            } else {
                map.moveCamera(builder);
            }
        }
        // Framing runs whether or not the camera was centred, and only when auto framing is on.
        autoFrameMapBounds();

    }

    /**
     * Makes sure both markers exist, then recenters only when the counter passes 200.
     */
    private void updateCameraPosition(int zoomLevel, boolean isAnimated) {
        centerRefreshCounter++;

        // Calling updateHomeLocation here can come back into this method through initHomeOnMap;
        // the marker it creates ends that chain.
        if ((homeMarker == null)) {
            updateHomeLocation();
        }

        if (aircraftMarker == null) {
            updateAircraftLocation();

        }

        if (centerRefreshCounter > 200) {
            centerRefreshCounter = 0;
            setMapCenter(mapCenterLockMode, zoomLevel, isAnimated);

        }
    }

    /**
     * Camera-follow choice for setMapCenter; NONE leaves the camera where the user put it.
     */
    public enum MapCenterLock {
        NONE, AIRCRAFT, HOME
    }

    /**
     * Applies the new mode at once with animation, keeping the current zoom and skipping the
     * refresh counter.
     */
    public void setMapCenterLock(MapCenterLock mapCenterLockMode) {
        this.mapCenterLockMode = mapCenterLockMode;
        setMapCenter(this.mapCenterLockMode, -1, true);
    }

    public boolean isDirectionToHomeVisible() {
        return homeDirectionEnabled;
    }

    public void setDirectionToHomeVisible(boolean visible) {
        this.homeDirectionEnabled = visible;
        // Adds the line when enabled and removes it when disabled.
        updateHomeDirection();
    }

    public @ColorInt
    int getDirectionToHomeColor() {
        return homeDirectionColor;
    }

    /**
     * An existing line is recoloured at once; a line created later reads the field.
     */
    public void setDirectionToHomeColor(@ColorInt int color) {
        this.homeDirectionColor = color;
        if (homeDirectionEnabled && homeLine != null) {
            homeLine.setColor(color);
        }
    }

    public float getDirectionToHomeWidth() {
        return homeDirectionWidth;
    }

    /**
     * An existing line takes the new width at once.
     */
    public void setDirectionToHomeWidth(float width) {
        this.homeDirectionWidth = width;
        if (homeDirectionEnabled && homeLine != null) {
            homeLine.setWidth(width);
        }
    }

    public boolean isFlightPathVisible() {
        return flightPathEnabled;
    }

    public void setFlightPathVisible(boolean visible) {
        // Adds or removes the trail line without touching the stored points.
        this.flightPathEnabled = visible;
        refreshFlightPath();
    }

    public @ColorInt
    int getFlightPathColor() {
        return flightPathColor;
    }

    /**
     * An existing trail is recoloured at once.
     */
    public void setFlightPathColor(@ColorInt int color) {
        this.flightPathColor = color;
        if (flightPathEnabled && flightPathLine != null) {
            flightPathLine.setColor(color);
        }
    }

    public float getFlightPathWidth() {
        return flightPathWidth;
    }

    /**
     * An existing trail takes the new width at once.
     */
    public void setFlightPathWidth(float width) {
        this.flightPathWidth = width;
        if (flightPathEnabled && flightPathLine != null) {
            flightPathLine.setWidth(width);
        }
    }

    /**
     * Does nothing when no trail line exists; otherwise empties the points, removes the line and
     * starts a new trail at the aircraft's current position.
     */
    public void clearFlightPath() {
        if (flightPathLine == null) {
            return;
        }

        flightPathPoints.clear();
        flightPathLine.remove();
        flightPathLine = null;
        updateFlightPath();

    }

    //endregion

    //region Animations

    private void updateFlightPath() {

        // The trail follows the aircraft marker, not the raw coordinates.
        if (aircraftMarker == null) {
            return;
        }

        DJILatLng position = aircraftMarker.getPosition();

        // A point is appended only when latitude or longitude moved by more than 0.000005 degrees,
        // about half a metre of latitude; for example 10.0000000 to 10.0000060 is added, to
        // 10.0000040 is not.
        if (flightPathPoints.size() >= 2 &&
                (Math.abs(flightPathPoints.get(flightPathPoints.size() - 1).getLatitude() - position.getLatitude()) > 0.000005 ||
                        Math.abs(flightPathPoints.get(flightPathPoints.size() - 1).getLongitude() - position.getLongitude()) > 0.000005)) {
            flightPathPoints.add(position);
        } else if (flightPathPoints.size() < 2) {
            // The first position is stored twice so the polyline starts with the two points it
            // needs.
            flightPathPoints.add(position);
            flightPathPoints.add(position);
        }
        refreshFlightPath();
    }

    /**
     * Creates the trail line from all stored points, updates its points, or removes it, depending
     * on flightPathEnabled; needs the aircraft marker and the map.
     */
    private void refreshFlightPath() {
        if (aircraftMarker != null && map != null) {
            DJIPolyline polyline = null;

            if (flightPathEnabled) {

                if (flightPathLine != null) {
                    flightPathLine.setPoints(flightPathPoints);
                    return;
                } else {
                    DJIPolylineOptions polylineOptions = new DJIPolylineOptions()
                            .addAll(flightPathPoints)
                            .color(flightPathColor)
                            .width(flightPathWidth);
                    polyline = map.addPolyline(polylineOptions);
                }
            } else {
                if (flightPathLine == null) {
                    return;
                }
                flightPathLine.remove();
            }
            // Holds the new line after creation, or null after removal so a later enable creates a
            // new one.
            flightPathLine = polyline;
        }
    }

    /**
     * Slides the aircraft and gimbal markers in a straight line from the previous to the new
     * position over the flight animation time.
     */
    private void animateAircraftMarker(DJILatLng latLng, final DJILatLng fromPosition) {

        ValueAnimator positionAnimator = ValueAnimator.ofFloat(0, 1.0f);
        positionAnimator.setDuration(FLIGHT_ANIM_DURATION);
        positionAnimator.setInterpolator(new LinearInterpolator());
        final DJILatLng toPosition = latLng;
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float animPercent = animator.getAnimatedFraction();

                // Each frame moves the fraction of the distance; for example from latitude 22.0000
                // to 22.0002 at fraction 0.5 gives 22.0001.
                double slideToX = (toPosition.getLatitude() - fromPosition.getLatitude()) * (double) animPercent;
                double slideToY = (toPosition.getLongitude() - fromPosition.getLongitude()) * (double) animPercent;
                DJILatLng position = new DJILatLng(fromPosition.getLatitude() + slideToX,
                        fromPosition.getLongitude() + slideToY);
                // Frames whose position is not available leave the markers where they are.
                if (position.isAvailable()) {

                    if (aircraftMarker != null) aircraftMarker.setPosition(position);
                    if (gimbalYawMarker != null) gimbalYawMarker.setPosition(position);
                }
                // Each frame counts toward the recenter counter and redraws the home line to
                // follow the moving marker.
                updateCameraPosition(-1, true);
                updateHomeDirection();

            }
        });

        positionAnimator.start();

    }

    /**
     * Tweens the marker rotation linearly from startID to finalID over the rotation animation
     * time.
     */
    private void animateAircraftHeading(final float startID, final float finalID) {
        final DJIMap map = getMap();
        if (map == null || aircraftMarker == null) return;
        ValueAnimator headingAnientaor = ValueAnimator.ofFloat(aircraftMarkerHeading, aircraftHeading - map.getCameraPosition().bearing);
        headingAnientaor.setDuration(ROTATION_ANIM_DURATION);
        headingAnientaor.setInterpolator(new LinearInterpolator());
        headingAnientaor.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float fraction = animator.getAnimatedFraction();
                float rotationValue = finalID - startID;
                // For example startID 10 and finalID 50 at fraction 0.5 gives 10 + 0.5 * 40 = 30.
                float rotation = fraction * rotationValue + startID;
                rotateAircraftMarker(rotation);
            }
        });

        headingAnientaor.start();
        // The target is recorded as soon as the animation starts, so a following update starts
        // from where this one ends.
        aircraftMarkerHeading = aircraftHeading - map.getCameraPosition().bearing;

    }

    private void rotateAircraftMarker(float heading) {
        if (aircraftMarker != null) {
            aircraftMarker.setRotation(heading);
        }
    }

    private void rotateGimbalMarker(float heading) {
        if (gimbalYawMarker != null) {
            gimbalYawMarker.setRotation(heading);
        }
    }

    //endregion

    //region Login

    /**
     * Shows a button to trigger login/logout action. DJIAccount will be login/logout based on current status.
     *
     * @param show Show the login indicator only if it's set to true.
     */
    public void showDJIAccountLoginIndicator(boolean show) {
        // Stores the flag, then updates the button's visibility and its log in or log out text.
        this.isLoginIndicatorVisible = show;
        handleLoginIndicatorVisibility();
    }

    /**
     * @return If the login indicator is set to show. Returns true if the indicator is visible.
     */
    public boolean isDJIAccountLoginIndicatorVisible() {
        return isLoginIndicatorVisible;
    }
    //endregion

    //region Fly Zone

    /**
     * Sets the visibility of the FlyZone Validation legend.
     *
     * @param isFlyZoneLegendVisible Show the legend only if it's set to true.
     */
    public void showFlyZoneLegend(boolean isFlyZoneLegendVisible) {
        // The legend layout is looked up in initView, so this works only after that has run.
        this.isFlyZoneLegendVisible = isFlyZoneLegendVisible;
        legendRelativeLayout.setVisibility(this.isFlyZoneLegendVisible ? VISIBLE : GONE);
    }

    /**
     * @return true if a flyzone type is set to show.
     * @param flyZoneType The flyZoneType as described in {@link FlyZoneCategory}.
     */
    public boolean isFlyZoneVisible(FlyZoneCategory flyZoneType) {
        // Reads the set created in initView or replaced by showAllFlyZones and hideAllFlyZones.
        return visibleFlyZoneSet.contains(flyZoneType);
    }

    /**
     * Sets the visibility of the selected type of flyzones, and updates the map.
     *
     * @param flyZoneType The flyZoneType as described in {@link FlyZoneCategory}.
     * @param visible     Sets the selected type of flyzones to show if set to true.
     */
    public void setFlyZoneVisible(FlyZoneCategory flyZoneType, boolean visible) {
        // Adding or removing a category redraws from a new query; an empty set removes all fly
        // zone overlays instead.
        if (visible) {
            visibleFlyZoneSet.add(flyZoneType);
        } else {
            visibleFlyZoneSet.remove(flyZoneType);
        }
        if (visibleFlyZoneSet.size() > 0) {
            getFlyZones();
        } else {
            hideFlyZones();
        }
    }

    /**
     * Sets all fly zone types to visible and refresh the map display
     */
    public void showAllFlyZones() {
        // Replaces the set with the four categories that have default colours and queries again.
        visibleFlyZoneSet = new HashSet<>();
        visibleFlyZoneSet.add(FlyZoneCategory.AUTHORIZATION);
        visibleFlyZoneSet.add(FlyZoneCategory.WARNING);
        visibleFlyZoneSet.add(FlyZoneCategory.ENHANCED_WARNING);
        visibleFlyZoneSet.add(FlyZoneCategory.RESTRICTED);
        getFlyZones();
    }

    /**
     * Sets all fly zones to invisible and refresh the map display
     */
    public void hideAllFlyZones() {
        // Replaces the set with an empty one, so later queries stay blocked until a category is
        // shown again.
        visibleFlyZoneSet = new HashSet<>();
        hideFlyZones();
    }

    /**
     * Add the sub-zones with the parent zone information retrieved from the Fly Zone sever.
     *
     * @param zone The zone retrieved from the Fly Zone server.
     */
    private void drawSubFlyZones(FlyZoneInformation zone) {
        // Draws each circular or polygonal sub-zone with the parent zone's colours; a non-zero
        // maximum flight height switches it to the height colour and alpha.
        if (zone.getSubFlyZones() == null) return;
        for (SubFlyZoneInformation subFlyZoneInfo : zone.getSubFlyZones()) {
            SubFlyZoneShape subFlyZoneShape = subFlyZoneInfo.getShape();
            Object overlay = null;

            if (subFlyZoneShape == SubFlyZoneShape.CYLINDER) {
                LocationCoordinate2D coordinate = subFlyZoneInfo.getCenter();

                double radius = subFlyZoneInfo.getRadius();
                DJILatLng latLng = new DJILatLng(coordinate.getLatitude(), coordinate.getLongitude());

                // Fill uses the category colour with the category alpha; the border uses the same
                // colour fully opaque.
                DJICircleOptions circle = new DJICircleOptions()
                        .radius(radius)
                        .center(latLng)
                        .fillColor(ColorUtils.setAlphaComponent(getFlyZoneColor(zone.getCategory()), getFlyZoneAlpha(zone.getCategory())))
                        .strokeWidth(flyZoneBorderWidth)
                        .strokeColor(getFlyZoneColor(zone.getCategory()));

                // Applied after the category colours so it overrides them.
                if (subFlyZoneInfo.getMaxFlightHeight() != 0) {
                    circle.fillColor(ColorUtils.setAlphaComponent(maximumHeightColor, maximumHeightAlpha));
                    circle.strokeColor(maximumHeightColor);
                }

                if ((overlay = map.addSingleCircle(circle)) != null) {
                    // Keys combine zone and area IDs, for example zone 1234 and area 2 give
                    // "1234_2", keeping sub-zones apart from the parent's own circle key.
                    zoneCircleMap.put(zone.getFlyZoneID() + "_" + subFlyZoneInfo.getAreaID(), (DJICircle) overlay);
                } else {
                    DJILog.e(TAG, "Invalid flyzone not added to map: " + zone.getFlyZoneID() + "_" + subFlyZoneInfo.getAreaID());
                }
            } else if (subFlyZoneShape == SubFlyZoneShape.POLYGON) {
                List<LocationCoordinate2D> coordinates = subFlyZoneInfo.getVertices();
                DJIPolygonOptions polygon = new DJIPolygonOptions();
                for (LocationCoordinate2D coordinate : coordinates) {
                    polygon.add(new DJILatLng(coordinate.getLatitude(), coordinate.getLongitude()));
                }

                polygon.fillColor(ColorUtils.setAlphaComponent(getFlyZoneColor(zone.getCategory()), getFlyZoneAlpha(zone.getCategory())));
                polygon.strokeWidth(flyZoneBorderWidth).strokeColor(getFlyZoneColor(zone.getCategory()));

                if (subFlyZoneInfo.getMaxFlightHeight() != 0) {
                    polygon.fillColor(ColorUtils.setAlphaComponent(maximumHeightColor, maximumHeightAlpha));
                    polygon.strokeColor(maximumHeightColor);
                }

                if ((overlay = map.addPolygon(polygon)) != null) {
                    zonePolygonMap.put(zone.getFlyZoneID() + "_" + subFlyZoneInfo.getAreaID(), (DJIPolygon) overlay);
                } else {
                    DJILog.e(TAG, "Invalid flyzone not added to map: " + zone.getFlyZoneID() + "_" + subFlyZoneInfo.getAreaID());
                }

            }
        }
    }

    /**
     * Update the map according to the given Fly Zone information.
     *
     * @param zones The fly zone information.
     */
    private void drawFlyZones(ArrayList<FlyZoneInformation> zones) {
        // Clears every fly zone overlay, then draws each zone of a visible category: a circle for
        // circular zones, a marker for unlocked or authorization zones, and any sub-zones.
        final DJIMap map = getMap();
        // Works on the set reference read once at the start, so a set replaced while drawing does
        // not affect this pass.
        final Set<FlyZoneCategory> visibleFlyZoneSetLocal = visibleFlyZoneSet;
        if (map == null || visibleFlyZoneSetLocal == null) {
            return;
        }

        hideFlyZones();
        for (final FlyZoneInformation zoneInfo : zones) {
            // Check if the sensitive zone should display on map
            if (!visibleFlyZoneSetLocal.contains(zoneInfo.getCategory())) continue;

            // Authorization zones can be unlocked by the user, so they get a lock marker when not
            // currently unlocked.
            final boolean isFlyZoneSelfUnlocked = zoneInfo.getCategory() == FlyZoneCategory.AUTHORIZATION;
            // The zone is shown as unlocked only while its unlock end time lies in the future
            boolean isUnlockedZoneAuthorized = false;
            if (zoneInfo.getUnlockEndTime() != null) {
                try {
                    // The end time is parsed in the device's default time zone; a value in another
                    // format counts as not unlocked.
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date currentDate = new Date();
                    isUnlockedZoneAuthorized = format.parse(zoneInfo.getUnlockEndTime()).after(currentDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                    isUnlockedZoneAuthorized = false;
                }
            }

            String zoneID = String.valueOf(zoneInfo.getFlyZoneID());
            LocationCoordinate2D coordinate = zoneInfo.getCoordinate();
            double radius = zoneInfo.getRadius();
            DJILatLng latLng = new DJILatLng(coordinate.getLatitude(), coordinate.getLongitude());

            Object overlay;
            // Only circular zones get a main shape; other zone types are shown through markers and
            // sub-zones.
            if (zoneInfo.getFlyZoneType() == FlyZoneType.CIRCLE) {
                DJICircleOptions circle = new DJICircleOptions()
                        .radius(radius)
                        .center(latLng)
                        .strokeColor(isUnlockedZoneAuthorized ? selfUnlockColor : getFlyZoneColor(zoneInfo.getCategory()))
                        .strokeWidth(flyZoneBorderWidth)
                        .fillColor(ColorUtils.setAlphaComponent(
                                isUnlockedZoneAuthorized ? selfUnlockColor : getFlyZoneColor(zoneInfo.getCategory()),
                                isUnlockedZoneAuthorized ? selfUnlockAlpha : getFlyZoneAlpha(zoneInfo.getCategory())));

                if ((overlay = map.addSingleCircle(circle)) != null) {
                    zoneCircleMap.put(zoneID, (DJICircle) overlay);
                }
            }


            // An unlocked zone gets the unlocked icon, in the unlock colour; other authorization
            // zones get the locked icon; zones of other categories get no marker.
            if (isUnlockedZoneAuthorized) {
                DJIMarkerOptions markerOptions = new DJIMarkerOptions()
                        .position(new DJILatLng(zoneInfo.getCoordinate().getLatitude(), zoneInfo.getCoordinate().getLongitude()))
                        .icon(selfUnlockedImg)
                        .title(zoneID)
                        .anchor(selfUnlockedImgXAnchor, selfUnlockedImgYAnchor)
                        .visible(isFlyZoneUnlockingEnabled && visibleFlyZoneSetLocal.contains(zoneInfo.getCategory()));

                overlay = map.addMarker(markerOptions);

                // A zone ID is kept in only one of the two marker maps; the click handler tells
                // locked from unlocked by which map holds the title.
                if (flyZoneLockedMarkerMap.containsKey(zoneID)) {
                    flyZoneLockedMarkerMap.get(zoneID).remove();
                    flyZoneLockedMarkerMap.remove(zoneID);
                }

                flyZoneUnlockedMarkerMap.put(zoneID, (DJIMarker) overlay);

            } else if (isFlyZoneSelfUnlocked) {
                DJIMarkerOptions markerOptions = new DJIMarkerOptions()
                        .position(new DJILatLng(zoneInfo.getCoordinate().getLatitude(), zoneInfo.getCoordinate().getLongitude()))
                        .icon(selfLockedImg)
                        .title(zoneID)
                        .anchor(selfLockedImgXAnchor, selfLockedImgYAnchor)
                        .visible(isFlyZoneUnlockingEnabled && visibleFlyZoneSetLocal.contains(zoneInfo.getCategory()));


                overlay = map.addMarker(markerOptions);

                if (flyZoneUnlockedMarkerMap.containsKey(zoneID)) {
                    flyZoneUnlockedMarkerMap.get(zoneID).remove();
                    flyZoneUnlockedMarkerMap.remove(zoneID);
                }

                flyZoneLockedMarkerMap.put(zoneID, (DJIMarker) overlay);
            }
            //Add sub-areas to the map if they exist.
            drawSubFlyZones(zoneInfo);
            // Stored for every drawn zone so the click handler can find it by ID.
            flyZoneMarkerInformationMap.put(zoneInfo.getFlyZoneID(), zoneInfo);
        }
    }

    /**
     * Show an alert dialog
     *
     * @param title   The title of the dialog
     * @param message The message of the dialog
     */
    final void showSingleButtonDialog(String title, String message) {
        // Each dialog replaces the reference held in alertDialog; the OK button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogTheme);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.app_ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The result comes back through the SDK callback and is posted to the view's handler; success
     * redraws custom zones, failure shows an alert.
     */
    private void enableCustomUnlockFlyZone(CustomUnlockZone customUnlockZoneToEnable) {
        DJISDKManager.getInstance().getFlyZoneManager().enableCustomUnlockZone(customUnlockZoneToEnable, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            verifyUserAndGetCustomUnlockZones();
                        } else {
                            showSingleButtonDialog(getResources().getString(R.string.app_alert), getResources().getString(R.string.custom_fly_zone_enable_failed));
                        }

                    }
                });
            }
        });
    }

    private void disableCustomUnlockFlyZone() {
        // Passing null to the enable call is how the currently enabled custom zone is turned off;
        // the result is handled as in enableCustomUnlockFlyZone.
        DJISDKManager.getInstance().getFlyZoneManager().enableCustomUnlockZone(null, new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            verifyUserAndGetCustomUnlockZones();
                        } else {
                            showSingleButtonDialog(getResources().getString(R.string.app_alert), getResources().getString(R.string.custom_fly_zone_disable_failed));
                        }

                    }
                });
            }
        });
    }

    /**
     * Unlock the fly zone by using the FlyZoneManager's method
     *
     * @param flyZoneInformation The information of the fly zone to unlock
     */
    final void unlockFlyZone(final FlyZoneInformation flyZoneInformation) {
        // Asks for confirmation first; only the positive button sends the unlock request for this
        // one zone ID.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogTheme);
        builder.setTitle(getResources().getString(R.string.fly_zone_unlock_zone, flyZoneInformation.getName()));
        builder.setMessage(getResources().getString(R.string.fly_zone_unlock_confirmation));
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.app_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.fly_zone_unlock),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        ArrayList<Integer> unlockList = new ArrayList<Integer>();
                        unlockList.add(flyZoneInformation.getFlyZoneID());
                        DJISDKManager.getInstance().getFlyZoneManager()
                                .unlockFlyZones(unlockList, new CommonCallbacks.CompletionCallback() {
                                    @Override
                                    public void onResult(final DJIError djiError) {
                                        // The result is moved to the main thread; success queries
                                        // again so the zone redraws with its unlocked marker,
                                        // failure shows the SDK's description.
                                        new Handler(context.getMainLooper()).post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (djiError == null) {
                                                    getFlyZones();
                                                } else {
                                                    showSingleButtonDialog(getResources().getString(R.string.error),
                                                            djiError.getDescription());
                                                }

                                            }
                                        });

                                    }
                                });
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Retrieve the fly zones around the home location
     */
    private void getFlyZones() {
        // Starts one asynchronous query for zones around the aircraft; it does nothing while
        // another is running or when the manager, a visible category, a product, the map or a
        // valid home point is missing.
        final FlyZoneManager flyZoneManager = DJISDKManager.getInstance().getFlyZoneManager();
        DJILatLng homeLatLng = new DJILatLng(homeLat, homeLng);
        if (queryingFlyZones || flyZoneManager == null || visibleFlyZoneSet == null || visibleFlyZoneSet.isEmpty()
                || DJISDKManager.getInstance().getProduct() == null || map == null || !homeLatLng.isAvailable()) {
            return;
        }

        // A fresh lookup map, filled again by drawFlyZones once results arrive.
        flyZoneMarkerInformationMap = new HashMap<Integer, FlyZoneInformation>();

        queryingFlyZones = true;
        DJISDKManager.getInstance().getFlyZoneManager().getFlyZonesInSurroundingArea(new CommonCallbacks.CompletionCallbackWith<ArrayList<FlyZoneInformation>>() {

            @Override
            @AnyThread
            public void onSuccess(final ArrayList<FlyZoneInformation> zones) {
                // When logged in, draw the zones unlocked for the aircraft together with the surrounding zones not among them.
                if (UserAccountManager.getInstance().getUserAccountState() == UserAccountState.AUTHORIZED) {
                    DJISDKManager.getInstance().getFlyZoneManager().getUnlockedFlyZonesForAircraft(new CommonCallbacks.CompletionCallbackWith<List<FlyZoneInformation>>() {
                        @Override
                        @AnyThread
                        public void onSuccess(final List<FlyZoneInformation> flyZoneInformationList) {
                            //Move display operation to main thread.
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    //check for duplicates
                                    Set<Integer> flyZoneIDSet = new HashSet<>();
                                    for (FlyZoneInformation flyZoneInformation : flyZoneInformationList) {
                                        flyZoneIDSet.add(flyZoneInformation.getFlyZoneID());
                                    }
                                    // Unlocked zones come first and a surrounding zone is appended
                                    // only if its ID is absent; for example surrounding IDs 1, 2,
                                    // 3 and unlocked ID 2 give 2, 1, 3, with zone 2 taken from the
                                    // unlocked list.
                                    for (FlyZoneInformation sensitiveZoneForDrawing : zones) {
                                        if (!flyZoneIDSet.contains(sensitiveZoneForDrawing.getFlyZoneID())) {
                                            flyZoneInformationList.add(sensitiveZoneForDrawing);
                                        }
                                    }
                                    // The cast requires the delivered list to be an ArrayList at
                                    // runtime.
                                    drawFlyZones((ArrayList<FlyZoneInformation>) flyZoneInformationList);
                                }
                            });

                            // The flag is cleared on the callback thread right after the drawing
                            // is posted.
                            queryingFlyZones = false;
                        }

                        @AnyThread
                        @Override
                        public void onFailure(final DJIError djiError) {
                            //Move display operation to main thread.
                            new Handler(context.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // When the unlocked list cannot be read, the surrounding zones
                                    // are drawn alone.
                                    drawFlyZones(zones);
                                }
                            });
                            queryingFlyZones = false;
                        }
                    });
                } else {
                    //Move display operation to main thread.
                    new Handler(context.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            drawFlyZones(zones);
                        }
                    });
                    queryingFlyZones = false;
                }

            }

            @Override
            @AnyThread
            public void onFailure(DJIError djiError) {
                // A failed query draws nothing, leaving the previous overlays on the map, and
                // releases the flag so the next call can query again.
                DJILog.e(TAG, "FlyZone Error: " + djiError.getDescription());
                queryingFlyZones = false;
            }
        });

    }

    /**
     * Removes all fly zone overlays and markers from the map.
     */
    private void hideFlyZones() {
        // Removes every circle, polygon and lock or unlock marker recorded in the four maps and
        // empties them; does nothing before the map is ready.
        final DJIMap map = getMap();
        if (map == null) {
            return;
        }

        for (DJICircle circle : zoneCircleMap.values()) {
            circle.remove();
        }
        zoneCircleMap.clear();

        for (DJIPolygon polygon : zonePolygonMap.values()) {
            polygon.remove();
        }
        zonePolygonMap.clear();

        for (DJIMarker marker : flyZoneLockedMarkerMap.values()) {
            marker.remove();
        }
        flyZoneLockedMarkerMap.clear();

        for (DJIMarker marker : flyZoneUnlockedMarkerMap.values()) {
            marker.remove();
        }
        flyZoneUnlockedMarkerMap.clear();
    }

    // Check if user account is logged in, ask to log in if necessary, get custom unlock zones
    private void verifyUserAndGetCustomUnlockZones() {
        // Remove old zones before new ones get drawn
        hideCustomUnlockZones();
        // When the zones are hidden, the removal above is the whole effect.
        if (customUnlockZonesVisibility) {
            UserAccountState accountState = getCurrentDJIAccountLoginState();

            // An authorized account fetches the zones; a logged-out or expired account is asked to
            // log in; any other state gets an error dialog.
            if (accountState == UserAccountState.AUTHORIZED) {
                getCustomUnlockZones();
            } else if (accountState == UserAccountState.NOT_LOGGED_IN || accountState == UserAccountState.TOKEN_OUT_OF_DATE) {
                showUserLoginRequirementForCustomUnlockPopup();
            } else {
                showSingleButtonDialog(getResources().getString(R.string.error),
                        getResources().getString(R.string.custom_fly_zone_unauthorized_msg));
            }
        }
    }

    private void getCustomUnlockZones() {

        // Looks up the unlocked zone groups loaded from the cloud, picks the one for this
        // aircraft's serial number, reads the zones held on the aircraft, then draws every zone of
        // the group.
        final FlyZoneManager flyZoneManager = DJISDKManager.getInstance().getFlyZoneManager();

        if (flyZoneManager != null) {
            // Get the unlocked fly zone cloud information
            flyZoneManager.getLoadedUnlockedZoneGroups(new CommonCallbacks.CompletionCallbackWith<List<UnlockedZoneGroup>>() {
                @Override
                public void onSuccess(List<UnlockedZoneGroup> unlockedZoneGroupList) {
                    // Check to see if unlocked fly zones exist for this aircraft specifically
                    for (UnlockedZoneGroup unlockedZoneGroup : unlockedZoneGroupList) {
                        // With no serial number yet, no group matches and nothing is drawn.
                        if (flightControllerSerialNumber != null && flightControllerSerialNumber.equals(unlockedZoneGroup.getSn())) {

                            final List<CustomUnlockZone> customUnlockZoneList = unlockedZoneGroup.getCustomUnlockZones();

                            flyZoneManager.getCustomUnlockZonesFromAircraft(new CommonCallbacks.CompletionCallbackWith<List<CustomUnlockZone>>() {
                                @Override
                                public void onSuccess(List<CustomUnlockZone> customUnlockZones) {
                                    // Rebuilt from the aircraft's list so the click handler sees
                                    // the current enabled state.
                                    customUnlockZonesOnAircraft = new HashMap<>();
                                    // Populate Map with FlyZoneID as key and CustomUnlockZone object as value
                                    for (CustomUnlockZone data : customUnlockZones) {
                                        customUnlockZonesOnAircraft.put(data.getID(), data);
                                    }

                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Draw all the custom fly zones from the cloud; check if they're on aircraft, too
                                            for (CustomUnlockZone customUnlockZone : customUnlockZoneList) {
                                                boolean flyZoneID = false;
                                                // A zone also on the aircraft is drawn from the
                                                // aircraft's copy, which carries its enabled state,
                                                // and marked as an aircraft zone.
                                                if (customUnlockZonesOnAircraft.containsKey(customUnlockZone.getID())) {
                                                    customUnlockZone = customUnlockZonesOnAircraft.get(customUnlockZone.getID());
                                                    flyZoneID = true;
                                                }
                                                drawCustomUnlockFlyZones(customUnlockZone, flyZoneID);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFailure(DJIError error) {
                                    DJILog.e(TAG, "FlyZone Error: " + error.getDescription());
                                    getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the aircraft cannot be read, every zone of the
                                            // group is drawn in the not-sent style without
                                            // markers.
                                            for (CustomUnlockZone customUnlockZone : customUnlockZoneList) {
                                                boolean flyZoneID = false;
                                                drawCustomUnlockFlyZones(customUnlockZone, flyZoneID);
                                            }
                                        }
                                    });
                                }
                            });
                            // Only the first group with a matching serial number is used.
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(DJIError error) {
                    DJILog.e(TAG, "FlyZone Error: " + error.getDescription());
                }
            });
        }
    }

    /**
     * Colours the circle by state: enabled on the aircraft, sent to the aircraft but not enabled,
     * or not on the aircraft; only zones on the aircraft also get a tappable marker titled with
     * the zone ID.
     */
    private void drawCustomUnlockFlyZones(final CustomUnlockZone unlockedZone, boolean isAircraftZone) {
        DJILatLng latLng = new DJILatLng(unlockedZone.getCenter().getLatitude(), unlockedZone.getCenter().getLongitude());
        final DJICircleOptions customUnlockZoneCircleOverlay = new DJICircleOptions()
                .radius(unlockedZone.getRadius())
                .center(latLng)
                .strokeWidth(flyZoneBorderWidth);

        final DJIMarkerOptions customUnlockZoneMarkerOptions;

        if (isAircraftZone) {
            customUnlockZoneMarkerOptions = new DJIMarkerOptions()
                    .position(new DJILatLng(unlockedZone.getCenter().getLatitude(), unlockedZone.getCenter().getLongitude()))
                    .title(String.valueOf(unlockedZone.getID()));
            if (unlockedZone.isEnabled()) {
                customUnlockZoneCircleOverlay.strokeColor(customUnlockEnabledColor)
                        .fillColor(ColorUtils.setAlphaComponent(customUnlockEnabledColor, customUnlockEnabledColorAlpha));
                customUnlockZoneMarkerOptions.icon(customUnlockEnabledImg)
                        .anchor(customUnlockImgEnabledXAnchor, customUnlockImgEnabledYAnchor);

            } else {
                customUnlockZoneCircleOverlay.strokeColor(customUnlockSentToAircraftColor)
                        .fillColor(ColorUtils.setAlphaComponent(customUnlockSentToAircraftColor, customUnlockSentToAircraftColorAlpha));
                customUnlockZoneMarkerOptions.icon(customUnlockSentToAircraftImg)
                        .anchor(customUnlockSentToAircraftImgXAnchor, customUnlockSentToAircraftImgYAnchor);

            }
            // Markers and circles are added through the view's handler, so the options built here
            // are applied on its thread.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    DJIMarker addedMarker = map.addMarker(customUnlockZoneMarkerOptions);
                    customUnlockMarkersSet.add(addedMarker);
                }
            });
        } else {
            // Zones not on the aircraft have no marker, so they cannot be tapped to enable.
            customUnlockZoneCircleOverlay.strokeColor(customUnlockColor)
                    .fillColor(ColorUtils.setAlphaComponent(customUnlockColor, customUnlockColorAlpha));
        }


        getHandler().post(new Runnable() {
            @Override
            public void run() {
                DJICircle addedCircle = map.addSingleCircle(customUnlockZoneCircleOverlay);
                if (addedCircle != null) {
                    customUnlockCircleSet.add(addedCircle);
                }
            }
        });

    }

    // Check if the user is logged in, log in if necessary, disable currently unlocked custom fly zones from aircraft
    private void verifyUserAndDisable() {
        // Authorized accounts disable at once; logged-out or expired accounts log in first and
        // disable only if the login ends authorized; any other state shows an error.
        UserAccountState accountState = UserAccountManager.getInstance().getUserAccountState();

        if (accountState == UserAccountState.AUTHORIZED) {
            disableCustomUnlockFlyZone();
        } else if (accountState == UserAccountState.NOT_LOGGED_IN || accountState == UserAccountState.TOKEN_OUT_OF_DATE) {
            UserAccountManager.getInstance().logIntoDJIUserAccount(getContext(), new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
                @Override
                public void onSuccess(final UserAccountState userAccountState) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (userAccountState == UserAccountState.AUTHORIZED) {
                                disableCustomUnlockFlyZone();
                            } else {
                                showSingleButtonDialog(getResources().getString(R.string.error), getResources().getString(R.string.fly_zone_login_failed));
                            }
                        }
                    });

                }

                @Override
                public void onFailure(DJIError djiError) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showSingleButtonDialog(getResources().getString(R.string.error), getResources().getString(R.string.fly_zone_login_failed));

                        }
                    });

                }
            });
        } else {
            showSingleButtonDialog(getResources().getString(R.string.error),
                    getResources().getString(R.string.custom_fly_zone_unauthorized_msg));
        }
    }

    // Check if the user is logged in, log in if necessary, enable selected custom fly zone / flight authorization
    private void verifyUserAndEnable(final CustomUnlockZone customUnlockEnableZone) {
        // Same login steps as verifyUserAndDisable, ending in the single-enabled-zone check
        // instead of a disable.
        UserAccountState accountState = getCurrentDJIAccountLoginState();

        if (accountState == UserAccountState.AUTHORIZED) {
            verifyCustomUnlockFlyZoneCanBeEnabled(customUnlockEnableZone);
        } else if (accountState == UserAccountState.NOT_LOGGED_IN || accountState == UserAccountState.TOKEN_OUT_OF_DATE) {
            UserAccountManager.getInstance().logIntoDJIUserAccount(getContext(), new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
                @Override
                public void onSuccess(final UserAccountState userAccountState) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            if (userAccountState == UserAccountState.AUTHORIZED) {
                                verifyCustomUnlockFlyZoneCanBeEnabled(customUnlockEnableZone);
                            } else {
                                showSingleButtonDialog(getResources().getString(R.string.error), getResources().getString(R.string.fly_zone_login_failed));
                            }
                        }
                    });

                }

                @Override
                public void onFailure(DJIError djiError) {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showSingleButtonDialog(getResources().getString(R.string.error), getResources().getString(R.string.fly_zone_error_unidentified));

                        }
                    });

                }
            });
        } else {
            showSingleButtonDialog(getResources().getString(R.string.error),
                    getResources().getString(R.string.custom_fly_zone_unauthorized_msg));
        }
    }

    // Check which custom fly zones are currently enabled and check if only one can be enabled at a time
    private void verifyCustomUnlockFlyZoneCanBeEnabled(final CustomUnlockZone customUnlockEnableZone) {
        // Check if only one custom fly zone can be enabled at a time before enabling
        boolean isZoneEnabled = false;
        // Finds the first enabled zone among those read from the aircraft, for the warning text.
        String nameOfEnabledZone = "";
        for (CustomUnlockZone zone : customUnlockZonesOnAircraft.values()) {
            if (zone.isEnabled()) {
                isZoneEnabled = true;
                nameOfEnabledZone = zone.getName();
                break;
            }
        }
        // If another zone is already enabled the user must confirm before the request is sent;
        // otherwise the zone is enabled straight away.
        if (isZoneEnabled) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogTheme);
            builder.setTitle(getResources().getString(R.string.fly_zone_warning));
            builder.setMessage(getResources().getString(R.string.custom_fly_zone_duplicate, nameOfEnabledZone, customUnlockEnableZone.getName()));
            builder.setCancelable(false);
            builder.setNegativeButton(getResources().getString(R.string.app_cancel),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            builder.setPositiveButton(getResources().getString(R.string.fly_zone_unlock),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            enableCustomUnlockFlyZone(customUnlockEnableZone);
                        }
                    });
            alertDialog = builder.create();
            alertDialog.show();
        } else {
            enableCustomUnlockFlyZone(customUnlockEnableZone);
        }
    }

    /**
     * After a successful login the zones are fetched directly, without rechecking the visibility
     * flag.
     */
    private void showUserLoginRequirementForCustomUnlockPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogTheme);
        builder.setTitle(getResources().getString(R.string.app_alert));
        builder.setMessage(getResources().getString(R.string.custom_fly_zone_login_requirement));
        builder.setNegativeButton(getResources().getString(R.string.app_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.user_log_in_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UserAccountManager.getInstance().logIntoDJIUserAccount(getContext(), new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
                            @Override
                            public void onSuccess(final UserAccountState userAccountState) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userAccountState == UserAccountState.AUTHORIZED) {
                                            getCustomUnlockZones();
                                        } else {
                                            showSingleButtonDialog(getResources().getString(R.string.error),
                                                    getResources().getString(R.string.fly_zone_login_failed));
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onFailure(DJIError djiError) {
                                showSingleButtonDialog(getResources().getString(R.string.error),
                                        getResources().getString(R.string.fly_zone_login_failed_error));

                            }
                        });
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * After a successful login the unlock confirmation dialog for the tapped zone is shown.
     */
    private void showUserLoginRequirementForSelfUnlockPopup(final FlyZoneInformation flyZoneInformation) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogTheme);
        builder.setTitle(getResources().getString(R.string.app_alert));
        builder.setMessage(getResources().getString(R.string.self_fly_zone_login_requirement));
        builder.setNegativeButton(getResources().getString(R.string.app_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.user_log_in_button),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        UserAccountManager.getInstance().logIntoDJIUserAccount(getContext(), new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
                            @Override
                            public void onSuccess(final UserAccountState userAccountState) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (userAccountState == UserAccountState.AUTHORIZED) {
                                            unlockFlyZone(flyZoneInformation);
                                        } else {
                                            showSingleButtonDialog(getResources().getString(R.string.error), getResources().getString(R.string.fly_zone_login_failed));
                                        }

                                    }
                                });

                            }

                            @Override
                            public void onFailure(DJIError djiError) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSingleButtonDialog(getResources().getString(R.string.error), getResources().getString(R.string.fly_zone_login_failed));

                                    }
                                });

                            }
                        });
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }

    // Check if the user is logged in, log in if necessary, and unlock the fly zone
    private void verifyUserAndUnlock(FlyZoneInformation flyZoneInformation) {
        // Authorized accounts go straight to the unlock confirmation; logged-out or expired
        // accounts see a login prompt; any other state gets an unauthorized error.
        UserAccountState accountState = UserAccountManager.getInstance().getUserAccountState();

        if (accountState == UserAccountState.AUTHORIZED) {
            unlockFlyZone(flyZoneInformation);
        } else if (accountState == UserAccountState.NOT_LOGGED_IN || accountState == UserAccountState.TOKEN_OUT_OF_DATE) {
            showUserLoginRequirementForSelfUnlockPopup(flyZoneInformation);
        } else {
            showSingleButtonDialog(getResources().getString(R.string.error),
                    getResources().getString(R.string.fly_zone_unlock_failed_unauthorized));
        }
    }

    /**
     * Gets the color of the fly zone, given its category.
     *
     * @param category The fly zone category.
     *
     * @return The color of the fly zone.
     */
    public
    @ColorInt
    int getFlyZoneColor(FlyZoneCategory category) {
        // Unboxes the stored colour; the map holds entries for the four categories set in
        // initDefaultFlyZoneColors plus any added by setFlyZoneColor.
        return flyZoneColorMap.get(category);
    }

    /**
     * Sets the color of the fly zone, given its category.
     *
     * @param category The category.
     * @param color    The color represented by an integer.
     */
    public void setFlyZoneColor(FlyZoneCategory category, @ColorInt int color) {
        // Stores the colour, queries again so drawn zones pick it up, and recolours the four
        // category swatches.
        this.flyZoneColorMap.put(category, color);
        getFlyZones();
        updateFlyZoneLegend();
    }

    public
    @ColorInt
    int getMaximumHeightColor() {
        return maximumHeightColor;
    }

    public void setMaximumHeightColor(@ColorInt int color) {
        // Sub-zones with a height limit read this colour at draw time, hence the new query.
        maximumHeightColor = color;
        getFlyZones();
    }

    /**
     * Gets the border width of the fly zone.
     *
     * @return The border width of the fly zone.
     */
    public float getFlyZoneBorderWidth() {
        return flyZoneBorderWidth;
    }

    /**
     * Sets the border width of the fly zone.
     *
     * @param width The border width of the fly zone.
     */
    public void setFlyZoneBorderWidth(float width) {
        // Redraws fly zones, and custom unlock zones too when they are shown, since both read the
        // border width while drawing.
        this.flyZoneBorderWidth = width;
        getFlyZones();
        if (isCustomUnlockZonesVisible()) {
            verifyUserAndGetCustomUnlockZones();
        }
    }

    /**
     * Gets the fly zone overlay color of custom unlock zone enabled
     */
    public
    @ColorInt
    int getCustomUnlockFlyZoneEnabledOverlayColor() {
        return customUnlockEnabledColor;
    }

    /**
     * Gets the fly zone overlay color of custom unlock zone sent to aircraft
     */
    public
    @ColorInt
    int getCustomUnlockFlyZoneSentToAircraftOverlayColor() {
        return customUnlockSentToAircraftColor;
    }

    /**
     * Gets the fly zone alpha of custom unlock zone enabled
     */
    public int getCustomUnlockFlyZoneEnabledOverlayAlpha() {
        return customUnlockEnabledColorAlpha;
    }

    /**
     * Gets the fly zone alpha of custom unlock zone sent to aircraft
     */
    public int getCustomUnlockFlyZoneSentToAircraftOverlayAlpha() {
        return customUnlockSentToAircraftColorAlpha;
    }

    /**
     * Sets the color of the enabled custom unlock zone.
     */
    public void setCustomUnlockFlyZoneEnabledOverlayColor(@ColorInt int customUnlockEnabledColor) {
        // Redraws the custom zones and recolours the matching legend swatch.
        this.customUnlockEnabledColor = customUnlockEnabledColor;
        verifyUserAndGetCustomUnlockZones();
        updateLegendColor(customUnlockEnabledLegend, customUnlockEnabledColor);
    }

    /**
     * Sets the color of the sent to aircraft custom unlock zone.
     */
    public void setCustomUnlockFlyZoneSentToAircraftOverlayColor(@ColorInt int customUnlockSendtAircraftColor) {
        // Redraws the custom zones and recolours the matching legend swatch.
        this.customUnlockSentToAircraftColor = customUnlockSendtAircraftColor;
        verifyUserAndGetCustomUnlockZones();
        updateLegendColor(customUnlockOnAircraftLegend, customUnlockSendtAircraftColor);
    }

    /**
     * Gets the fly zone alpha of custom unlock zone.
     */
    public int getCustomUnlockFlyZoneOverlayAlpha() {
        return customUnlockColorAlpha;
    }

    /**
     * Gets the fly zone overlay color of custom unlock zone.
     */
    public
    @ColorInt
    int getCustomUnlockFlyZoneOverlayColor() {
        return customUnlockColor;
    }

    /**
     * Sets the color of the custom unlock zone.
     */
    public void setCustomUnlockFlyZoneOverlayColor(@ColorInt int customUnlockColor) {
        // Redraws the custom zones and recolours the matching legend swatch.
        this.customUnlockColor = customUnlockColor;
        verifyUserAndGetCustomUnlockZones();
        updateLegendColor(customUnlockLegend, customUnlockColor);
    }

    /**
     * Sets the alpha of the enabled custom unlock zone.
     */
    public void setCustomUnlockFlyZoneEnabledOverlayAlpha(int customUnlockEnabledColorAlpha) {
        // Alpha is read while drawing, so the custom zones are redrawn.
        this.customUnlockEnabledColorAlpha = customUnlockEnabledColorAlpha;
        verifyUserAndGetCustomUnlockZones();
    }

    /**
     * Sets the alpha of the sent to aircraft custom unlock zone.
     */
    public void setCustomUnlockFlyZoneSentToAircraftOverlayAlpha(int customUnlockSendtAircraftColorAlpha) {
        this.customUnlockSentToAircraftColorAlpha = customUnlockSendtAircraftColorAlpha;
        verifyUserAndGetCustomUnlockZones();
    }

    /**
     * Sets the alpha of the custom unlock zone.
     */
    public void setCustomUnlockFlyZoneOverlayAlpha(int customUnlockColorAlpha) {
        this.customUnlockColorAlpha = customUnlockColorAlpha;
        verifyUserAndGetCustomUnlockZones();
    }

    /**
     * Sends the unlocked zone group to the aircraft; on success the custom zones are fetched and
     * redrawn, on failure the error is only logged.
     */
    public void syncCustomUnlockZones() {
        sendCustomUnlockZonesToAircraft();
    }

    private void sendCustomUnlockZonesToAircraft() {
        DJISDKManager.getInstance().getFlyZoneManager().syncUnlockedZoneGroupToAircraft(new CommonCallbacks.CompletionCallback() {
            @Override
            public void onResult(final DJIError error) {
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            verifyUserAndGetCustomUnlockZones();
                        } else {
                            DJILog.e(TAG, error.toString());
                        }
                    }
                });

            }
        });
    }

    private UserAccountState getCurrentDJIAccountLoginState() {
        return UserAccountManager.getInstance().getUserAccountState();
    }

    /**
     * Removes every custom zone circle and marker and replaces both sets with empty ones.
     */
    private void hideCustomUnlockZones() {
        // remove custom unlock zone circles and markers from the map
        if (customUnlockCircleSet != null) {
            for (DJICircle djiCircle : customUnlockCircleSet) {
                djiCircle.remove();
            }
            customUnlockCircleSet = new HashSet<>();
        }
        if (customUnlockMarkersSet != null) {
            for (DJIMarker djiMarker : customUnlockMarkersSet) {
                djiMarker.remove();
            }
            customUnlockMarkersSet = new HashSet<>();
        }
    }

    public boolean isCustomUnlockZonesVisible() {
        return customUnlockZonesVisibility;
    }

    // Sets the visibility of the custom unlock zones and redraws them
    public void showCustomUnlockZones(boolean isCustomUnlockZonesVisible) {
        // Redraws with the new visibility; turning it off removes the overlays, turning it on can
        // prompt for login.
        this.customUnlockZonesVisibility = isCustomUnlockZonesVisible;
        verifyUserAndGetCustomUnlockZones();
    }

    /**
     * Initialize the image of the fly zones legend.
     */
    private void initFlyZoneLegend() {
        // Sets the category swatches from flyZoneColorMap and the other four swatches from their
        // colour fields.
        updateFlyZoneLegend();
        updateLegendColor(selfUnlockLegend, selfUnlockColor);
        updateLegendColor(customUnlockLegend, customUnlockColor);
        updateLegendColor(customUnlockOnAircraftLegend, customUnlockSentToAircraftColor);
        updateLegendColor(customUnlockEnabledLegend, customUnlockEnabledColor);
    }

    /**
     * Update the image of the fly zones legend.
     */
    private void updateFlyZoneLegend() {
        // Each value is unboxed from flyZoneColorMap, so initDefaultFlyZoneColors must have run
        // first.
        updateLegendColor(warningLegend, flyZoneColorMap.get(FlyZoneCategory.WARNING));
        updateLegendColor(enhancedWarningLegend, flyZoneColorMap.get(FlyZoneCategory.ENHANCED_WARNING));
        updateLegendColor(authorizedLegend, flyZoneColorMap.get(FlyZoneCategory.AUTHORIZATION));
        updateLegendColor(restrictedLegend, flyZoneColorMap.get(FlyZoneCategory.RESTRICTED));
    }

    /**
     * Initialize the color of the fly zone to its default value
     */
    private void initDefaultFlyZoneColors() {
        // Default colours come from resources: one per category plus the height-limit, self-unlock
        // and three custom-unlock colours.
        flyZoneColorMap = new HashMap<FlyZoneCategory, Integer>();

        flyZoneColorMap.put(FlyZoneCategory.WARNING, getResources().getColor(R.color.zone_warning));
        flyZoneColorMap.put(FlyZoneCategory.ENHANCED_WARNING, getResources().getColor(R.color.zone_warning_enhanced));
        flyZoneColorMap.put(FlyZoneCategory.AUTHORIZATION, getResources().getColor(R.color.zone_authorization));
        flyZoneColorMap.put(FlyZoneCategory.RESTRICTED, getResources().getColor(R.color.zone_restricted));

        flyZoneAlphaMap = new HashMap<FlyZoneCategory, Integer>();

        // Every category starts at alpha 26 of 255, about 10 percent opacity.
        flyZoneAlphaMap.put(FlyZoneCategory.WARNING, 26);
        flyZoneAlphaMap.put(FlyZoneCategory.ENHANCED_WARNING, 26);
        flyZoneAlphaMap.put(FlyZoneCategory.AUTHORIZATION, 26);
        flyZoneAlphaMap.put(FlyZoneCategory.RESTRICTED, 26);

        maximumHeightColor = getResources().getColor(R.color.zone_altitude);
        selfUnlockColor = getResources().getColor(R.color.unlocked_border);
        customUnlockColor = getResources().getColor(R.color.custom_unlock_not_sent);
        customUnlockSentToAircraftColor = getResources().getColor(R.color.custom_unlock_sent);
        customUnlockEnabledColor = getResources().getColor(R.color.custom_unlock_enabled);
    }

    /**
     * Initialize the legend views.
     */
    private void initLegend() {
        // These views come from the layout inflated in initView, which must run first.
        legendRelativeLayout = findViewById(R.id.legend_relativeLayout);
        warningLegend = findViewById(R.id.image_legend_warning_zone);
        enhancedWarningLegend = findViewById(R.id.image_legend_enhanced_warning_zone);
        authorizedLegend = findViewById(R.id.image_legend_authorized_zone);
        restrictedLegend = findViewById(R.id.image_legend_restricted_zone);
        selfUnlockLegend = findViewById(R.id.image_legend_self_unlock_zone);
        customUnlockLegend = findViewById(R.id.image_legend_custom_unlock_zone);
        customUnlockOnAircraftLegend = findViewById(R.id.image_legend_custom_unlock_aircraft_zone);
        customUnlockEnabledLegend = findViewById(R.id.image_legend_custom_unlock_enabled_zone);
    }

    /**
     * Sets the theme used for the alert dialogs.
     */
    public void setDialogTheme(@StyleRes int dialogTheme) {
        // Used by every dialog built after the call; dialogs already shown keep their theme.
        this.alertDialogTheme = dialogTheme;
    }

    /**
     * @return true if fly zone markers can be tapped to unlock.
     */
    public boolean isTapToUnlockEnabled() {
        return isFlyZoneUnlockingEnabled;
    }

    /**
     * Enables or disables tapping the fly zone markers to unlock.
     *
     * @param enabled Enable the fly zone tap to unlock if it's set to true.
     */
    public void setTapToUnlockEnabled(boolean enabled) {
        // Shows or hides the zone markers already drawn; markers drawn later read the flag in
        // drawFlyZones.
        this.isFlyZoneUnlockingEnabled = enabled;
        for (DJIMarker lockedMarker : flyZoneLockedMarkerMap.values()) {
            lockedMarker.setVisible(enabled);
        }
        for (DJIMarker unlockMarker : flyZoneUnlockedMarkerMap.values()) {
            unlockMarker.setVisible(enabled);
        }
    }

    public int getSelfUnlockAlpha() {
        return selfUnlockAlpha;
    }

    public void setSelfUnlockAlpha(int selfUnlockAlpha) {
        // Unlocked zones read this alpha while drawing, hence the new query.
        this.selfUnlockAlpha = selfUnlockAlpha;
        getFlyZones();
    }

    public int getFlyZoneAlpha(FlyZoneCategory category) {
        return flyZoneAlphaMap.get(category);
    }

    public void setFlyZoneAlpha(FlyZoneCategory category, int alpha) {
        // Only stores the alpha; zones already drawn keep theirs until the next draw.
        this.flyZoneAlphaMap.put(category, alpha);
    }

    public int getMaximumHeightAlpha() {
        return maximumHeightAlpha;
    }

    public void setMaximumHeightAlpha(int maximumHeightAlpha) {
        // Height-limited sub-zones read this alpha while drawing, hence the new query.
        this.maximumHeightAlpha = maximumHeightAlpha;
        getFlyZones();
    }
    //endregion

    //region Checked Methods

    /**
     * Handles when the user clicks the login button.
     */
    private void handleLoginButtonClick() {
        // An authorized account is offered logout; every other state starts a login.
        UserAccountState accountState = getCurrentDJIAccountLoginState();
        if (accountState == UserAccountState.AUTHORIZED) {
            handleUserLogout();
        } else {
            handleUserLogin();
        }
    }

    /**
     * Initialize the login view.
     */
    private void initUserLoginStatus() {
        // The widget handles the button's clicks in onClick.
        buttonLogin = findViewById(R.id.button_user_log_in);
        buttonLogin.setOnClickListener(this);
    }

    /**
     * Sets the visibility and text of the login button according to the user's login status.
     */
    final void handleLoginIndicatorVisibility() {
        // The text follows the account state at the time of the call, so it is refreshed after
        // each login or logout.
        buttonLogin.setVisibility(isLoginIndicatorVisible ? VISIBLE : GONE);
        buttonLogin.setText((UserAccountState.AUTHORIZED == getCurrentDJIAccountLoginState()) ?
                getResources().getString(R.string.user_log_out_button) : getResources().getString(R.string.user_log_in_button));
    }

    private void handleUserLogin() {
        UserAccountManager userAccountManager = UserAccountManager.getInstance();
        // The success dialog is shown from the callback directly, while the button refresh is
        // posted to the view's handler.
        userAccountManager.logIntoDJIUserAccount(getContext(), new CommonCallbacks.CompletionCallbackWith<UserAccountState>() {
            @Override
            public void onSuccess(UserAccountState userAccountState) {
                showSingleButtonDialog(getResources().getString(R.string.app_alert),
                        getResources().getString(R.string.user_log_in_successful));
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        handleLoginIndicatorVisibility();
                    }
                });
            }

            @Override
            public void onFailure(DJIError djiError) {
                showSingleButtonDialog(getResources().getString(R.string.error),
                        getResources().getString(R.string.user_log_action_failed));
            }
        });
    }

    private void handleUserLogout() {
        // Logout runs only after confirmation.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, alertDialogTheme);
        builder.setTitle(getResources().getString(R.string.app_alert));
        builder.setMessage(getResources().getString(R.string.user_log_out_confirmation));
        builder.setCancelable(false);
        builder.setNegativeButton(getResources().getString(R.string.app_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        builder.setPositiveButton(getResources().getString(R.string.app_yes),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        UserAccountManager userAccountManager = UserAccountManager.getInstance();
                        userAccountManager.logoutOfDJIUserAccount(new CommonCallbacks.CompletionCallback() {
                            @Override
                            public void onResult(final DJIError error) {
                                getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        String title;
                                        String message;

                                        // A successful logout hides the custom zones, which need a
                                        // logged-in account.
                                        if (error == null) {
                                            title = getResources().getString(R.string.app_alert);
                                            message = getResources().getString(R.string.user_log_out_successful);
                                            showCustomUnlockZones(false);
                                        } else {
                                            title = getResources().getString(R.string.error);
                                            message = getResources().getString(R.string.user_log_action_failed);
                                        }
                                        showSingleButtonDialog(title, message);
                                        // After either result the button text is refreshed and fly
                                        // zones are queried again, since drawing depends on the
                                        // account state.
                                        handleLoginIndicatorVisibility();
                                        getFlyZones();
                                    }
                                });

                            }
                        });
                    }
                });

        alertDialog = builder.create();
        alertDialog.show();
    }
    //endregion

    // region lifecycle

    public void onCreate(Bundle savedInstanceState) {
        // These forward the host's lifecycle calls to the map view; before an init*Map method has
        // created it, they do nothing.
        if (mapView != null) {
            mapView.onCreate(savedInstanceState);
        }

    }

    public void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
    }

    public void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mapView != null) {
            mapView.onSaveInstanceState(outState);
        }
    }

    public void onLowMemory() {
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    public void onDestroy() {
        if (mapView != null) {
            try {
                // A NullPointerException thrown by the map view while being destroyed is logged
                // and ignored.
                mapView.onDestroy();
            } catch (NullPointerException e) {
                DJILog.e(TAG, "Error while attempting MapView.onDestroy(), ignoring exception" + e);
            }

        }
    }
    //endregion

    public void setAutoFrameMap(boolean autoFrameMap) {
        // Turning framing on applies it at once; turning it off only stops later framing.
        isAutoFrameMapBounds = autoFrameMap;
        autoFrameMapBounds();
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // isTouching is set by press and release only; other actions, such as a cancel, leave it
        // unchanged. Returning true marks each event as consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
                isTouching = false;
                break;
            default:
                break;
        }
        return true;
    }

    // Animates the camera so that the home and aircraft markers fit in the view
    private void autoFrameMapBounds() {
        // Builds points from the stored coordinates and fits the camera to them; with only one
        // marker present just that point is used.
        if (!isAutoFrameMapBounds) {
            return;
        }

        List<DJILatLng> markerPositions = new ArrayList<>();
        // The margin, in degrees, added beyond the far marker so neither icon sits on the edge of
        // the view.
        final double GPS_COORDINATE_RANGE_ADJUSTMENT = 0.0002;

        if ((homeMarker == null) || (aircraftMarker == null)) {
            if (homeMarker != null) {
                markerPositions.add(new DJILatLng(homeLat, homeLng));
            }
            if (aircraftMarker != null) {
                markerPositions.add(new DJILatLng(aircraftLat, aircraftLng));
            }
        } else {
            // check map lock mode
            if (mapCenterLockMode == MapCenterLock.AIRCRAFT) {
                markerPositions.add(new DJILatLng(aircraftLat, aircraftLng));
                // The far marker is pushed outward and mirrored through the aircraft so the
                // aircraft stays central; for example aircraft 10.0, 20.0 and home 10.001, 19.999
                // give 10.0012, 19.9988 and the mirror 9.9988, 20.0012.
                double expandedHomeLat = ((homeLat > aircraftLat) ? homeLat + GPS_COORDINATE_RANGE_ADJUSTMENT : homeLat - GPS_COORDINATE_RANGE_ADJUSTMENT);
                double expandedHomeLng = ((homeLng > aircraftLng) ? homeLng + GPS_COORDINATE_RANGE_ADJUSTMENT : homeLng - GPS_COORDINATE_RANGE_ADJUSTMENT);
                markerPositions.add(new DJILatLng(expandedHomeLat, expandedHomeLng));
                double expandedAircraftLat = aircraftLat - (expandedHomeLat - aircraftLat);
                double expandedAircraftLng = aircraftLng - (expandedHomeLng - aircraftLng);
                markerPositions.add(new DJILatLng(expandedAircraftLat, expandedAircraftLng));
            } else if (mapCenterLockMode == MapCenterLock.HOME) {
                markerPositions.add(new DJILatLng(homeLat, homeLng));
                // Same mirroring with home as the centre and the aircraft pushed outward.
                double expandedAircraftLat = ((aircraftLat > homeLat) ? aircraftLat + GPS_COORDINATE_RANGE_ADJUSTMENT : aircraftLat - GPS_COORDINATE_RANGE_ADJUSTMENT);
                double expandedAircraftLng = ((aircraftLng > homeLng) ? aircraftLng + GPS_COORDINATE_RANGE_ADJUSTMENT : aircraftLng - GPS_COORDINATE_RANGE_ADJUSTMENT);
                markerPositions.add(new DJILatLng(expandedAircraftLat, expandedAircraftLng));
                double expandedHomeLat = homeLat - (expandedAircraftLat - homeLat);
                double expandedHomeLng = homeLng - (expandedAircraftLng - homeLng);
                markerPositions.add(new DJILatLng(expandedHomeLat, expandedHomeLng));
            } else if (mapCenterLockMode == MapCenterLock.NONE) {
                // Both points are pushed apart by the margin with no mirroring; for example
                // aircraft latitude 10.001 and home 10.000 become 10.0012 and 9.9998.
                double expandedAircraftLat = ((aircraftLat > homeLat) ? aircraftLat + GPS_COORDINATE_RANGE_ADJUSTMENT : aircraftLat - GPS_COORDINATE_RANGE_ADJUSTMENT);
                double expandedHomeLat = ((aircraftLat > homeLat) ? homeLat - GPS_COORDINATE_RANGE_ADJUSTMENT : homeLat + GPS_COORDINATE_RANGE_ADJUSTMENT);
                double expandedAircraftLng = ((aircraftLng > homeLng) ? aircraftLng + GPS_COORDINATE_RANGE_ADJUSTMENT : aircraftLng - GPS_COORDINATE_RANGE_ADJUSTMENT);
                double expandedHomeLng = ((aircraftLng > homeLng) ? homeLng - GPS_COORDINATE_RANGE_ADJUSTMENT : homeLng + GPS_COORDINATE_RANGE_ADJUSTMENT);
                markerPositions.add(new DJILatLng(expandedAircraftLat, expandedAircraftLng));
                markerPositions.add(new DJILatLng(expandedHomeLat, expandedHomeLng));
            }
        }

        if (markerPositions.size() > 0) {
            DJILatLngBounds bounds = DJILatLngBounds.fromLatLngs(markerPositions);
            // The bounds are animated in, so the camera moves smoothly to fit them.
            DJICameraUpdate cu = DJICameraUpdateFactory.newLatLngBounds(bounds, 0, 100);
            DJIMap map = getMap();
            map.animateCamera(cu);
        }
    }


}
