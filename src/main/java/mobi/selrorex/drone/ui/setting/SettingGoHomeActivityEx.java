/*
 * Shows the aircraft's home point on a map and lets the user move it. onCreate wires the buttons
 * and calls fetchHomePoint, which asks FlightControllerHelper for the current home location and
 * stores it in both homePoint and savedHomePoint. The update buttons put a candidate (the map
 * centre, or the remote controller or phone location) into homePoint and send it with
 * setHomePointOnAircraft. onHomeUpdated copies homePoint into savedHomePoint only when no error
 * comes back, so savedHomePoint holds the last value the aircraft accepted. Feedback is posted
 * with runOnUiThread.
 */
package mobi.selrorex.drone.ui.setting;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

import com.google.android.gms.maps.model.LatLng;

import unnamed.FlightControllerHelper;
import unnamed.CoordinateUtils;
import unnamed.MappingCallback;
import unnamed.ErrorInfo;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import mobi.selrorex.drone.speech.TextSpeechManager;
import unnamed.SettingGoHomeBinding;

public class SettingGoHomeActivityEx extends AircraftMapActivityEx {

    public SettingGoHomeBinding binding;

    /**
     * Candidate home point; it may hold a value the aircraft has not yet accepted.
     */
    public GeoPoint2 homePoint;

    /**
     * Last home point the aircraft reported or accepted; my_home moves the camera here.
     */
    public GeoPoint2 savedHomePoint;

    public RelativeLayout mapContainer;

    @Override
    public ViewBinding getViewBinding() {
        this.binding = SettingGoHomeBinding.inflate(getLayoutInflater());
        return this.binding;
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {

    }

    /**
     * Empty override, so this screen draws no waypoint line.
     */
    @Override
    public void updateWaypointLine() {
    }

    public final void fetchHomePoint() {
        // On success, both fields take the reported location; onError is empty, so on failure both
        // stay null and my_home does nothing.
        FlightControllerHelper.INSTANCE.queryHomeLocation(new MappingCallback<GeoPoint2>() {
            @Override
            public void onSuccess(GeoPoint2 location) {
                onHomeReceived(location);
            }

            public void onHomeReceived(GeoPoint2 location) {
                homePoint = location;
                savedHomePoint = location;
            }

            @Override
            public void onError(ErrorInfo error) {
            }
        });
    }

    public final void showRefreshSuccess() {
        TextSpeechManager.getInstance().speech(this.getResources().getString(R.string.refresh_home_point));
        Toast.makeText(this, this.getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
    }

    public final void showError(ErrorInfo error) {
        Toast.makeText(this, error.getDescription(), Toast.LENGTH_SHORT).show();
    }

    /**
     * A null error means success. Only then is the candidate promoted to savedHomePoint, with
     * speech and a toast.
     */
    public final void onHomeUpdated(ErrorInfo error) {
        if (error == null) {
            savedHomePoint = homePoint;
            runOnUiThread(this::showRefreshSuccess);
        } else {
            runOnUiThread(() -> showError(error));
        }
    }

    public final void setHomePointOnAircraft(GeoPoint2 point) {
        // Null or NaN points are dropped without any message; valid ones are copied into a new
        // GeoPoint2 before sending.
        if (point != null && !Double.isNaN(point.getLatitude()) && !Double.isNaN(point.getLongitude())) {
            FlightControllerHelper.INSTANCE.setHomeLocation(new GeoPoint2(point.getLatitude(), point.getLongitude()), this::onHomeUpdated);
        }
    }

    /**
     * Sends homePoint only when it is set, the controller is present and an aircraft position is
     * known. If any of these is missing, nothing happens and homePoint keeps the unsent candidate.
     */
    public final void syncHomePoint() {
        if (homePoint != null) {
            if (!FlightControllerHelper.INSTANCE.isControllerMissing()) {
                if (aircraftPosition != null) {
                    setHomePointOnAircraft(homePoint);
                }

            }
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aircraft:
                final LatLng frozenPosition = this.aircraftPosition;
                if (frozenPosition != null) {
                    final GeoPoint aircraft = new GeoPoint(frozenPosition.latitude, frozenPosition.longitude);
                    // The true flag is passed to moveCameraTo, as for my_home.
                    moveCameraTo(aircraft, true);
                }
                break;
            case R.id.go_home_close:
                this.finish();
                break;
            case R.id.my_home:
                if (savedHomePoint != null) {
                    final GeoPoint myHome = new GeoPoint(savedHomePoint.getLatitude(), savedHomePoint.getLongitude());
                    moveCameraTo(myHome, true);
                }
                break;
            case R.id.update_home_point:
                // Use the point at the center of the map as the new home point
                final GeoPoint city = this.mapManager.getLatLngByPoint(new Point(this.mapContainer.getWidth() / 2, this.mapContainer.getHeight() / 2));
                final GeoPoint converted = CoordinateUtils.convertCoordinate(
                        this.mapManager.getCoordinateType(),
                        CoordinateUtils.defaultValue,
                        city
                );
                if (converted != null) {
                    this.homePoint = new GeoPoint2(converted.getLatitude(), converted.getLongitude());
                    syncHomePoint();
                }
                break;
            case R.id.update_home_point_to_rc:
                // The controller's last best location is sent without conversion. Only the phone
                // fallback is converted from the map's coordinate type, and with neither a toast
                // is shown.
                if (FlightControllerHelper.INSTANCE.getLastBestLocation() != null) {
                    this.homePoint = new GeoPoint2(FlightControllerHelper.INSTANCE.getLastBestLocation().getLatitude(),
                            FlightControllerHelper.INSTANCE.getLastBestLocation().getLongitude());
                    setHomePointOnAircraft(homePoint);
                } else if (this.myLocation != null) {
                    GeoPoint cityToRc = CoordinateUtils.convertCoordinate(
                            mapManager.getCoordinateType(),
                            CoordinateUtils.defaultValue,
                            new GeoPoint(this.myLocation.getLatitude(), this.myLocation.getLongitude())
                    );
                    if (cityToRc != null) {
                        this.homePoint = new GeoPoint2(cityToRc.getLatitude(), cityToRc.getLongitude());
                        setHomePointOnAircraft(homePoint);
                    }
                } else {
                    Toast.makeText(this, this.getResources().getString(R.string.open_location_dialog_content), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mapContainer must be set here before update_home_point can be tapped, because that case
        // reads its size.
        mapContainer = this.binding.mapContainer;

        this.binding.updateHomePoint.setOnClickListener(this::onClick);
        this.binding.myHome.setOnClickListener(this::onClick);
        this.binding.aircraft.setOnClickListener(this::onClick);
        this.binding.updateHomePointToRc.setOnClickListener(this::onClick);
        this.binding.goHomeClose.setOnClickListener(this::onClick);

        this.fetchHomePoint();
    }
}
