/*
 * Lets the user move the aircraft's home point on a map and send it to the flight controller. On
 * create the activity registers itself for map callbacks and asks the flight controller for the
 * current home location. That GPS result is kept in mSettingHomeLocationGps and drawn, converted
 * to map coordinates, as "home_marker". Dragging that marker records a map-coordinate position in
 * mSettingHomeLocation. The update button sends that position, corrected for any map offset
 * measured at the aircraft. The other two buttons only move the map camera.
 */
package mobi.selrorex.drone.ui.setting;

import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;

import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.model.LocationCoordinate2D;
import dji.common.util.CommonCallbacks;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import unnamed.CoordinateUtils;
import unnamed.GeoPoint;
import mobi.selrorex.drone.ui.home.view.mapview.IRainbowMap;
import mobi.selrorex.drone.ui.home.waypoint.BitmapManager;
import mobi.selrorex.drone.util.GPSUtil;
import mobi.selrorex.drone.util.MapUtil;

public class SettingGoHomeActivity extends AircraftMapActivity implements IRainbowMap.MapCallback {

    /**
     * Map-coordinate home point from dragging; stays null until the marker is dragged, and nothing
     * is sent while it is null.
     */
    private LocationCoordinate2D mSettingHomeLocation = null;
    /**
     * Home point as reported by the flight controller, in GPS coordinates; null until the
     * getHomeLocation callback succeeds.
     */
    private LocationCoordinate2D mSettingHomeLocationGps = null;

    private BitmapManager mBitmapManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        mBitmapManager = new BitmapManager();
        mMapManager.addMapClickListener(this);
        // Runs after the map click listener is added, so the home reply and the map may become
        // ready in either order; both initMap and the reply call updateHomeMarker.
        initHomeLocation();
    }

    @Override
    protected void initMap() {
        super.initMap();
        updateHomeMarker();
    }

    @Override
    protected int getLayout() {
        return R.layout.aircraft_setting_home;
    }

    private void setGoHomePosition() {
        // Requires a dragged position and a known aircraft location (mAircraftLocation from the
        // superclass), because the aircraft is the reference for the coordinate offset.
        if (mSettingHomeLocation == null) {
            return;
        }
        if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getFlightController() != null) {
            if (mAircraftLocation == null) {
                return;
            }
            LocationCoordinate2D latLng = mSettingHomeLocation;
            // Converts the aircraft's GPS fix into the map's coordinate system, so the gap between
            // the two shows how far the map is shifted at the aircraft.
            GeoPoint markerPostion = CoordinateUtils.toAmapCoordinate(getApplicationContext(), mAircraftLocation, "CoordinateConverter.CoordType.GPS");
            // When the map coordinates are offset from GPS, shift the chosen home point back by the same offset
            if (mAircraftLocation != null && MapUtil.calculateLineDistance(new LatLng(mAircraftLocation.getLatitude(), mAircraftLocation.getLongitude()), new LatLng(markerPostion.getLatitude(), markerPostion.getLongitude())) > 100) {
                // Deltas are the aircraft's GPS value minus its converted value. For example, GPS
                // latitude 22.5000 against converted 22.5030 gives deltalat -0.0030. Within the
                // 100 threshold, the dragged position is sent unchanged.
                double deltaLon = mAircraftLocation.getLongitude() - markerPostion.getLongitude();
                double deltalat = mAircraftLocation.getLatitude() - markerPostion.getLatitude();
                latLng = GPSUtil.getLatLng2Gps(new LocationCoordinate2D(mSettingHomeLocation.getLatitude(), mSettingHomeLocation.getLongitude()), deltalat, deltaLon);
            }

            // The result Toasts are posted with runOnUiThread because Toast must be shown from the
            // main thread.
            RainbowApp.getAircraftInstance().getFlightController().setHomeLocation(latLng, error -> {
                if (error == null) {
                    runOnUiThread(() -> Toast.makeText(SettingGoHomeActivity.this, getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show());
                } else {
                    runOnUiThread(() -> Toast.makeText(SettingGoHomeActivity.this, error.getDescription(), Toast.LENGTH_SHORT).show());
                }
            });
        }
    }

    @OnClick({R.id.update_home_point, R.id.my_home, R.id.aircraft})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.update_home_point:
                setGoHomePosition();
                break;
            case R.id.my_home:
                cameraToPostion(false);
                break;
            case R.id.aircraft:
                cameraToPostion(true);
                break;
            default:
                break;
        }
    }

    /**
     * When camera2Aircraft is true the camera goes to the aircraft; otherwise it goes to the home
     * point. Each case does nothing if its location is unknown.
     */
    private void cameraToPostion(boolean camera2Aircraft) {
        if (mMapManager.getMapView() == null) {
            return;
        }
        if (camera2Aircraft) {
            if (mAircraftLocation != null) {
                GeoPoint latLng = CoordinateUtils.toAmapCoordinate(getApplicationContext(), mAircraftLocation, "CoordinateConverter.CoordType.GPS");
                mMapManager.camera2Position("aircraft", latLng, true);
            }
        } else {
            // Prefers the dragged position, which is already in map coordinates and so needs no
            // conversion. It falls back to the controller's GPS home, converted first.
            if (mSettingHomeLocation != null) {
                mMapManager.camera2Position("home_marker", new GeoPoint(mSettingHomeLocation.getLatitude(), mSettingHomeLocation.getLongitude()), true);
            } else if (mSettingHomeLocationGps != null) {
                GeoPoint latLng = CoordinateUtils.toAmapCoordinate(getApplicationContext(), new GeoPoint(mSettingHomeLocationGps.getLatitude(), mSettingHomeLocationGps.getLongitude()), "CoordinateConverter.CoordType.GPS");
                mMapManager.camera2Position("aircraft", latLng, true);
            }
        }
    }

    private void initHomeLocation() {
        if (RainbowApp.getAircraftInstance() != null && RainbowApp.getAircraftInstance().getFlightController() != null) {
            RainbowApp.getAircraftInstance().getFlightController().getHomeLocation(new CommonCallbacks.CompletionCallbackWith<LocationCoordinate2D>() {
                @Override
                public void onSuccess(LocationCoordinate2D locationCoordinate2D) {
                    // The marker update is posted to mHandler instead of being run inside the SDK
                    // callback. On failure nothing is stored, so no home marker is drawn.
                    mSettingHomeLocationGps = locationCoordinate2D;
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateHomeMarker();
                        }
                    });
                }

                @Override
                public void onFailure(DJIError djiError) {

                }
            });
        }
    }

    private void updateHomeMarker() {
        // Does nothing until the flight controller has reported a home location.
        if (mSettingHomeLocationGps == null) {
            return;
        }
        GeoPoint homeLatLng = CoordinateUtils.toAmapCoordinate(getApplicationContext(), new GeoPoint(mSettingHomeLocationGps.getLatitude(), mSettingHomeLocationGps.getLongitude()), "CoordinateConverter.CoordType.GPS");
        // The marker is drawn at the controller's home position converted to map coordinates, so
        // it reflects the stored home point, not any unsent drag.
        mMapManager.addMarker("home_marker", homeLatLng, mBitmapManager.obtainWayPointMarkerIcon("H", this, "home_point_drawable"), 0);
    }

    private void updateHomePosition(GeoPoint latLng) {
        // Only records the position; the aircraft is not updated until update_home_point is
        // tapped.
        mSettingHomeLocation = new LocationCoordinate2D(latLng.getLatitude(), latLng.getLongitude());
    }

    @Override
    public void onMapClick(GeoPoint latLng) {

    }

    @Override
    public void onCameraChange() {

    }

    @Override
    public void onMarkerClick(String name) {

    }

    @Override
    public void onMarkerDragEnd(String markerName, GeoPoint latLng) {
        // Both drag and drag-end update the position so it follows the marker. The name check
        // keeps other markers from moving the home point.
        if (markerName.equals("home_marker")) {
            updateHomePosition(latLng);
        }
    }

    @Override
    public void onMarkerDrag(String markerName, GeoPoint latLng) {
        if (markerName.equals("home_marker")) {
            updateHomePosition(latLng);
        }
    }

    @Override
    public void onMapOperate(String operate, Object extra) {

    }

    @Override
    public void onMapReady() {
        // initMap also calls updateHomeMarker, which draws the marker if the home reply arrived
        // before the map was ready.
        initMap();
    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onCameraDegreesChange() {

    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    @Override
    public void onUpdateCameraState(SystemState systemState) {

    }

    @Override
    public void onUpdateStorageState(StorageState storageState) {

    }
}
