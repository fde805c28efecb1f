/*
 * Map screen for choosing where the simulator starts. setupMap places a marker at the stored
 * simulator location. A map tap or marker drag, only while a product is connected, saves the point
 * in the "simulatorLocation" preferences and redraws the marker. If the simulator is running, it
 * is stopped, and setSimulatorLocation then restarts it or posts the error. Empty overrides turn
 * off aircraft marker and waypoint line updates.
 */
package mobi.selrorex.drone.ui.setting;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.HelperApp;

import unnamed.FlightControllerHelper;
import unnamed.BitmapUtils;
import unnamed.CoordinateUtils;
import unnamed.ErrorInfo;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.ProductHelper;
import unnamed.SimulatorController;
import unnamed.SimulatorLocationManager;
import unnamed.SettingSimulatorLocationBinding;
import unnamed.StringDecoder;

public class SettingSimulatorLocationActivityEx extends AircraftMapActivityEx {

    public SettingSimulatorLocationBinding binding;

    /**
     * Completion callback for stopSimulator. On success the simulator restarts through
     * startSimulator(null); on error the description is posted as a toast instead. release runs in
     * both cases.
     */
    public static void setSimulatorLocation(ErrorInfo errorInfo) {
        if (errorInfo != null) {
            SimulatorLocationManager.getInstance().postToast(errorInfo.getDescription());
        } else {
            SimulatorLocationManager.getInstance().startSimulator(null);
        }
        SimulatorLocationManager.getInstance().release();
    }

    @Override
    public ViewBinding getViewBinding() {
        this.binding = SettingSimulatorLocationBinding.inflate(getLayoutInflater());
        return this.binding;
    }

    @Override
    public void setupMap() {
        super.setupMap();
        // The stored location goes through toAmapCoordinate before it is drawn; a null result
        // leaves the map without a simulator marker.
        final GeoPoint geoPoint = CoordinateUtils.toAmapCoordinate(
                this,
                SimulatorLocationManager.loadSimulatorLocation(),
                StringDecoder.decode("", 230)
        );
        if (geoPoint != null) {
            showSimulatorMarker(geoPoint);
        }
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    @Override
    public void updateWaypointLine() {

    }

    /**
     * Empty, so the live aircraft marker is not drawn on this screen.
     */
    @Override
    public void updateAircraftMarker() {

    }

    public final void showSimulatorMarker(GeoPoint geoPoint) {
        // Each call decodes ic_aircraft, scales it to a third, and adds it under the same marker
        // id "simulator".
        Bitmap simulatorBitmap = BitmapFactory.decodeResource(HelperApp.getContext().getResources(), R.drawable.ic_aircraft);
        simulatorBitmap = BitmapUtils.scaleBitmap(simulatorBitmap, 0.33333334f);
        mapManager.addMarker("simulator", geoPoint, simulatorBitmap, 0);
    }

    // Returns true (and shows a toast) when no product is connected
    public final boolean checkProductConnected() {
        // The toast uses the base context.
        if (!ProductHelper.instance.isProductConnected()) {
            Toast.makeText(this.getBaseContext(), R.string.product_disconnected, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public final void saveSimulatorLocation(GeoPoint mapPoint) {
        // Converts from the map's coordinate type to CoordinateUtils.defaultValue, then stores
        // float values in private-mode preferences. A float keeps about seven significant digits,
        // so a longitude near 114 keeps roughly five decimal places.
        GeoPoint converted = CoordinateUtils.convertCoordinate(
                this.mapManager.getCoordinateType(),
                CoordinateUtils.defaultValue,
                mapPoint
        );
        GeoPoint2 point = new GeoPoint2(converted.getLatitude(), converted.getLongitude());
        SharedPreferences prefs = this.getSharedPreferences("simulatorLocation", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("simulatorLatitude", (float) point.getLatitude());
        editor.putFloat("simulatorLongitude", (float) point.getLongitude());
        editor.apply();
    }

    public final void updateSimulatorLocation(GeoPoint mapPoint) {
        // Saves first and then redraws with the unconverted map point. The restart happens only in
        // the stopSimulator callback, and only when the simulator was active.
        saveSimulatorLocation(mapPoint);
        showSimulatorMarker(mapPoint);
        Toast.makeText(this.getBaseContext(), R.string.simulator_position_adjustment, Toast.LENGTH_SHORT).show();
        if (SimulatorController.instance.isSimulatorActive()) {
            SimulatorController.instance.stopSimulator(SettingSimulatorLocationActivityEx::setSimulatorLocation);
        }
    }

    @Override
    public void onMapClick(GeoPoint latLng) {
        // With no product connected, this returns before super, so the base tap handling is
        // skipped as well.
        if (checkProductConnected()) {
            return;
        }
        super.onMapClick(latLng);
        updateSimulatorLocation(latLng);
    }

    @Override
    public void onMarkerDragEnd(String id, GeoPoint point) {
        // With no product connected, the marker is redrawn at the stored location, which visually
        // undoes the drag, and nothing is saved.
        if (checkProductConnected()) {
            // Put the marker back at the stored simulator location
            final GeoPoint geoPoint = CoordinateUtils.toAmapCoordinate(
                    this,
                    SimulatorLocationManager.loadSimulatorLocation(),
                    StringDecoder.decode("", 41)
            );
            if (geoPoint != null) {
                showSimulatorMarker(geoPoint);
            }
        } else {
            super.onMarkerDragEnd(id, point);
            updateSimulatorLocation(point);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.binding.myHome.setOnClickListener(this::onClick);
        this.binding.simulatorAircraft.setOnClickListener(this::onClick);
        this.binding.simulatorClose.setOnClickListener(this::onClick);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.simulator_close:
                this.finish();
                return;
            case R.id.my_home:
                // Same order as the aircraft screen: the phone fix moves the camera with false,
                // then the controller's last best location with true, then a toast from the
                // application context.
                if ((this.myLocation != null)) {
                    final GeoPoint currentLocation = new GeoPoint(this.myLocation.getLatitude(), this.myLocation.getLongitude());
                    this.mapManager.camera2Position("", currentLocation, false);
                } else if (FlightControllerHelper.INSTANCE.getLastBestLocation() != null) {
                    final GeoPoint currentLocation = new GeoPoint(FlightControllerHelper.INSTANCE.getLastBestLocation().getLatitude(), FlightControllerHelper.INSTANCE.getLastBestLocation().getLongitude());
                    moveCameraTo(currentLocation, true);
                } else {
                    Toast.makeText(HelperApp.getContext(), HelperApp.getContext().getString(R.string.open_location_dialog_content), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.simulator_aircraft:
                // Moves the camera to the stored location as loaded, without the toAmapCoordinate
                // step that setupMap applies.
                final GeoPoint simulatorLocation = SimulatorLocationManager.loadSimulatorLocation();
                moveCameraTo(simulatorLocation, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding is cleared only after the base teardown has run.
        this.binding = null;
    }
}
