/*
 * Helps locate the aircraft. The map, marker and phone-to-aircraft line come from
 * AircraftMapActivity, and this activity adds a distance label and a button that toggles the
 * aircraft's ESC beeping and status LEDs. Every updateLine call, whether from the one-second poll
 * or a flight controller update, also refreshes the distance. isStart tracks the toggle, and
 * onDestroy turns the signals off if they are still on.
 */
package mobi.selrorex.drone.ui.setting;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import dji.common.camera.StorageState;
import dji.common.camera.SystemState;
import dji.common.error.DJIError;
import dji.common.flightcontroller.LEDsSettings;
import dji.common.util.CommonCallbacks;
import dji.sdk.products.Aircraft;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.util.MapUtil;

public class FindAircraftActivity extends AircraftMapActivity {

    private TextView mDistance;
    private Button mStartButton;
    /**
     * Set true only when start found a connected, non-null aircraft; start and stop leave it and
     * the button unchanged otherwise.
     */
    private boolean isStart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mDistance = findViewById(R.id.distance);
        mStartButton = findViewById(R.id.start);
        mStartButton.setOnClickListener(v -> {
            if (isStart) {
                stop();
            } else {
                start();
            }
        });

        // This initial look, selected with white text, matches the stopped state that stop sets.
        mStartButton.setSelected(true);
        mStartButton.setTextColor(getResources().getColor(R.color.white));
    }

    @Override
    protected void updateLine() {
        // The parent returns without saying whether it drew, so the same three checks are repeated
        // before the distance is computed.
        super.updateLine();
        if (mMapManager.getMapView() == null) {
            return;
        }

        if (mLocation == null) {
            return;
        }
        if (mAircraftLocation == null) {
            return;
        }
        // Truncated to an int before display, so a result of 57.9 shows as "Distance :57m".
        int distance = (int) MapUtil.calculateLineDistance(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()),
                new LatLng(mAircraftLocation.getLatitude(), mAircraftLocation.getLongitude()));
        mDistance.setText("Distance :"+distance+"m");
    }

    @Override
    public void onUpdateCameraState(SystemState cameraState) {

    }

    @Override
    public void onUpdateStorageState(StorageState storageState) {

    }


    private void start() {
        if (RainbowApp.isAircraftConnected()) {
            Aircraft aircraft = RainbowApp.getAircraftInstance();
            if (aircraft != null) {
                // The button switches to the running state before the commands are sent, and the
                // completion callbacks do nothing with any error, so this state stays even if the
                // aircraft rejects the commands.
                isStart = true;
                mStartButton.setSelected(false);
                mStartButton.setTextColor(getResources().getColor(R.color.btn_bg_pressed));
                mStartButton.setText(getResources().getString(R.string.stop_flashing_and_beeping));
                // With no flight controller, no command is sent but the button still shows the
                // running state.
                if (aircraft.getFlightController() != null) {
                    aircraft.getFlightController().setESCBeepEnabled(true, djiError -> {

                    });
                    aircraft.getFlightController().setLEDsEnabledSettings(new LEDsSettings.Builder()
                                    .statusIndicatorOn(true).build(),
                            new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {

                                }
                            });
                }
            }
        }
    }

    private void stop() {
        if (RainbowApp.isAircraftConnected()) {
            Aircraft aircraft = RainbowApp.getAircraftInstance();
            if (aircraft != null) {
                isStart = false;
                mStartButton.setText(getResources().getString(R.string.start_flashing_and_beeping));
                mStartButton.setSelected(true);
                mStartButton.setTextColor(getResources().getColor(R.color.white));
                if (aircraft.getFlightController() != null) {
                    aircraft.getFlightController().setESCBeepEnabled(false, djiError -> {

                    });
                    aircraft.getFlightController().setLEDsEnabledSettings(new LEDsSettings.Builder()
                                    .statusIndicatorOn(false).build(),
                            new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {

                                }
                            });
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Beeping and LEDs are switched off before the parent tears down the map; if the aircraft
        // has disconnected, stop does nothing and isStart stays true.
        if (isStart) {
            stop();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_find_aircraft;
    }

}
