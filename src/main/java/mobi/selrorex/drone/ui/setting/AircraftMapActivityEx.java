/*
 * Shows the aircraft and the person holding the device on one map, drawing an aircraft marker and
 * a line between the two positions. onCreate builds the MapManager and starts a one-second polling
 * loop on the main-thread handler that refreshes and persists the person's location. It also
 * restores the last saved aircraft position and registers for connection callbacks. Aircraft
 * status callbacks are posted to the same handler, so the shared position and bearing fields are
 * updated on the handler's thread rather than on the callback thread. When the map reports ready,
 * setupMap applies style and UI options and, if a location permission is held, draws everything
 * after a delay; lifecycle events are forwarded to MapManager.
 */
package mobi.selrorex.drone.ui.setting;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.ui.home.MapStyle;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.view.mapview.MapManager;

import unnamed.AircraftLocation;
import unnamed.AircraftStatus;
import unnamed.BatteryInfo;
import unnamed.BitmapUtils;
import unnamed.CameraStateInfo;
import unnamed.ConnectionListener;
import unnamed.ConnectionManager;
import unnamed.CoordinateUtils;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.GimbalConfig;
import unnamed.MissionStatus;
import unnamed.SettingsStore;
import unnamed.StorageLocationInfo;
import unnamed.StringConstants;
import unnamed.StringDecoder;

/**
 * 飞行器和人员位置
 */
public abstract class AircraftMapActivityEx extends BaseActivity implements ConnectionListener, IRainbowMap.MapCallback {

    /**
     * Created in onCreate on the main thread; it carries both the message-0 location poll and the
     * posted aircraft updates, and onDestroy clears its messages and sets it to null.
     */
    public Handler handler;

    /**
     * 地图管理类
     */
    public MapManager mapManager;

    /**
     * Device location after conversion in the poll loop; it is one end of the line drawn by
     * updateWaypointLine.
     */
    public Location personLocation;

    /**
     * Last location delivered through onMyLocationChange.
     */
    public Location myLocation;

    /**
     * 飞行器位置
     */
    public LatLng aircraftPosition;

    /**
     * 飞行器朝向
     */
    public float bearing;

    /**
     * onCreate calls getRoot() on whatever this returns and uses that view as the content view.
     */
    public ViewBinding getViewBinding(){
        return null;
    }

    @Override
    public void onMarkerClick(String marker) {

    }

    @Override
    public void onMapClick(GeoPoint latLng) {

    }

    @Override
    public void onMarkerDrag(String id, GeoPoint latLng) {

    }

    @Override
    public void onMarkerDragEnd(String id, GeoPoint latLng) {

    }

    @Override
    public void onMapOperate(String op, Object opObject) {

    }

    /**
     * Map-ready is what triggers styling and the first delayed drawing.
     */
    @Override
    public void onMapReady() {
        setupMap();
    }

    /**
     * Only the exact stored value "Satellite", which is also the default when nothing is stored,
     * selects plain satellite; any other stored value falls back to satellite with streets. The UI
     * toggles and my-location layer are applied before the permission check, so they are set even
     * when drawing is skipped.
     */
    public void setupMap() {
        //设置地图类型
        if (SettingsStore.getString(StringConstants.MAP_STYLE, "Satellite").equals("Satellite")) {
            mapManager.setMapStyle(MapStyle.SATELLITE);
        } else {
            mapManager.setMapStyle(MapStyle.SATELLITE_STREETS);
        }

        // 设置地图基础信息
        mapManager.setMapUi("ZOOM_CONTROLS", true);
        mapManager.setMapUi("COMPASS", true);
        mapManager.setMapUi("MAP_TOOL_BAR", true);
        mapManager.setMapUi("MY_LOCATION_BUTTON", true);
        mapManager.setMyLocationEnabled(true);

        // Drawing is skipped only when both fine and coarse location are denied; either one
        // granted is enough to continue.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        // new Handler() binds to the looper of the calling thread; after two seconds the person
        // location is refreshed, then the marker and line are redrawn from the current fields.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                mapManager.updatePersonLocation(true);
                updateAircraftMarker();
                updateWaypointLine();
            }
        }, 2000L);
    }

    /**
     * Wraps the LatLng in a GeoPoint and passes it through CoordinateUtils.toAmapCoordinate;
     * updateWaypointLine and moveCameraTo use it for every point they send to the map.
     */
    public GeoPoint toMapPoint(LatLng point) {
        return CoordinateUtils.toAmapCoordinate(this, new GeoPoint(point.latitude, point.longitude), StringDecoder.decode("", 155));
    }

    /**
     * 更新标记点
     */
    public void updateAircraftMarker() {
        // Does nothing until onCreate has made the map manager and a first position exists, either
        // restored from settings or taken from a valid status.
        if (mapManager == null) {
            return;
        }
        if (aircraftPosition == null) {
            return;
        }

        // The icon is decoded and scaled to a third of its size on every call, then added under
        // the fixed id "aircraft", rotated by the current bearing.
        Bitmap bm = BitmapFactory.decodeResource(HelperApp.getAppContext().getResources(), R.drawable.ic_aircraft);
        bm = BitmapUtils.scaleBitmap(bm, 0.33333334F);
        mapManager.addMarker("aircraft", new GeoPoint(aircraftPosition.latitude, aircraftPosition.longitude), bm, bearing);
    }

    /**
     * 更新两点之间连线
     */
    public void updateWaypointLine() {
        // The manager and both positions must be present; if any is missing this method makes no
        // map call.
        if (mapManager == null) {
            return;
        }
        if (personLocation == null) {
            return;
        }
        if (aircraftPosition == null) {
            return;
        }
        // Two points, person first and aircraft second, both converted, are sent under the fixed
        // id "waypoint".
        List<GeoPoint> latLngs = new ArrayList<>();
        latLngs.add(toMapPoint(new LatLng(personLocation.getLatitude(), personLocation.getLongitude())));
        latLngs.add(toMapPoint(aircraftPosition));
        mapManager.addLine("waypoint", latLngs);
    }

    @Override
    public void onConnectionChanged(Boolean connected) {
    }

    @Override
    public void onBatteryInfo(BatteryInfo batteryInfo) {
    }

    @Override
    public void onAircraftStatus(AircraftStatus status) {
        // Posting to the handler keeps the field writes and map calls on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                AircraftLocation location = status.getAircraftLocation();
                // An invalid fix keeps the previous position, but yaw is still copied into
                // bearing, so the marker can turn in place.
                if (CoordinateUtils.isValidCoordPair(location)) {
                    aircraftPosition = new LatLng(location.getLatitude(), location.getLongitude());
                }
                bearing = (float) status.getAttitude().getYaw();
                updateAircraftMarker();
                updateWaypointLine();
            }
        });
    }

    @Override
    public void onMyLocationChange(Location l) {
        myLocation = l;
    }

    @Override
    public void onSignalQuality(int signalQuality) {
    }

    @Override
    public void onCameraState(CameraStateInfo cameraStateInfo) {
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public void onGimbalConfig(GimbalConfig gimbalConfig) {
    }

    @Override
    public void onStorageInfo(StorageLocationInfo storageLocationInfo) {
    }

    @Override
    public void onCameraChange() {
        // Every camera change redraws the marker on the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                updateAircraftMarker();
            }
        });
    }

    @Override
    public void onCameraDegreesChange() {
    }

    @Override
    public void onDiagnostics(List records) {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onMissionStatus(MissionStatus missionStatus) {
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes entirely from getViewBinding.
        setContentView(getViewBinding().getRoot());

        // The manager gets onCreate with the saved state, then this activity as click listener,
        // then init, and must exist before the poll loop or any callback reaches it.
        mapManager = new MapManager(this);

        mapManager.onCreate(savedInstanceState);
        mapManager.addMapClickListener(this);
        mapManager.init(true);

        // The callback ignores the message contents: each time it reads the best last location,
        // converts it, stores it with the current time and redraws the line.
        handler = new Handler(new Handler.Callback() {
            public boolean handleMessage(Message message) {
                Location location = FlightControllerHelper.INSTANCE.getLastBestLocation();
                if (CoordinateUtils.isValidLocation(location)) {
                    personLocation = CoordinateUtils.convertLocation(AircraftMapActivityEx.this, location, "personLocation");
                    // The converted location can be null or carry NaN coordinates; only a
                    // non-null, non-NaN pair is written to settings.
                    if (personLocation != null && !CoordinateUtils.isNaNPair(personLocation.getLatitude(), personLocation.getLongitude())) {
                        SettingsStore.putString(StringConstants.PERSON_LOCATION, CoordinateUtils.locationToStringWithTime(personLocation, System.currentTimeMillis()));
                    }

                    updateWaypointLine();
                }
                // Each run schedules the next message 0 one second later, so the loop keeps going
                // until onDestroy removes pending messages.
                handler.sendEmptyMessageDelayed(0, 1000L);
                return false;
            }
        });

        // 恢复上一次飞机坐标位置
        Location location = CoordinateUtils.parseLocation(SettingsStore.getString(StringConstants.LAST_AIRCRAFT_LOCATION, ""));
        // If nothing valid was stored, aircraftPosition stays null, and the marker and line wait
        // for the first valid status.
        if (CoordinateUtils.isValidLocation(location)) {
            aircraftPosition = new LatLng(location.getLatitude(), location.getLongitude());
        }

        // Runs the first poll right away instead of after one second.
        handler.sendEmptyMessage(0);

        // Registered last, so status callbacks only arrive after the handler exists.
        ConnectionManager.getInstance().addListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapManager.onDestroy();
        // Removing message 0 ends the self-rescheduling poll.
        if (handler != null) {
            handler.removeMessages(0);
            handler = null;
        }
        ConnectionManager.getInstance().removeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mapManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapManager.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapManager.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        mapManager.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapManager.onStop();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapManager.onLowMemory();
    }

    /**
     * 摄像机移动至指定位置
     * @param latLng 坐标
     */
    public void moveCameraTo(GeoPoint latLng, boolean animation) {
        // The point is converted with toMapPoint before the camera is moved, with or without
        // animation as requested.
        if (mapManager == null) {
            return;
        }
        GeoPoint point = toMapPoint(new LatLng(latLng.getLatitude(), latLng.getLongitude()));
        mapManager.camera2Position("", point, animation);
    }
}
