/*
 * Shows the aircraft's last known position and the phone's position on a map, keeps the coordinate
 * labels and a distance readout up to date, and routes button taps to actions. The base map
 * activity supplies aircraftPosition, personLocation, myLocation, mapManager and handler;
 * updateWaypointLine and onMyLocationChange post updateCoordinateLabels to the handler and refresh
 * the aircraft button. updateWaypointLine, copyMobileCoordinates and updateCoordinateLabels look
 * for the phone position in personLocation, then myLocation, then the last location saved in
 * SettingsStore. The flash button turns the aircraft's ESC beeping and LEDs on or off through
 * FlightControllerHelper, and onDestroy turns them off if they are still on. Navigation hands the
 * aircraft position to an external map app through a URI intent, with the app chosen by build
 * region.
 */
package mobi.selrorex.drone.ui.setting;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewbinding.ViewBinding;

import cn.rainbow.drone.R;

import com.google.android.gms.maps.model.LatLng;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

import unnamed.AppInstallChecker;
import unnamed.FlightControllerHelper;
import unnamed.CoordinateUtils;
import unnamed.DistanceUtils;
import unnamed.ErrorInfo;
import unnamed.FileSharingUtil;
import unnamed.FindAircraftBinding;
import unnamed.GeoPoint;
import unnamed.ProductHelper;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ToastHelper;

public class AircraftLocationActivity extends AircraftMapActivityEx {

    /**
     * Assigned in getViewBinding; onCreate reads it right after super.onCreate, so it relies on
     * getViewBinding having run by then.
     */
    public FindAircraftBinding binding;

    /**
     * View references copied out of the binding in onCreate; flashButton's selected state, text
     * colour and label follow isFlashing.
     */
    public Button flashButton, shareRecordButton, copyCoordinatesButton;

    public TextView aircraftPositionText, currentLocationText, aircraftPositionTitle,
            currentLocationTitle, distanceText;

    /**
     * Set to true only after startFlashingAndBeeping finds a connected product and controller, and
     * cleared by stopFlashingAndBeeping under the same checks. onClick reads it to choose start or
     * stop, and onDestroy reads it to switch the outputs off.
     */
    public boolean isFlashing = false;

    /**
     * Shared by the value view and the title view of each position, so tapping either the label or
     * the number copies that same position.
     */
    private final View.OnClickListener coordinateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.aircraft_position || v.getId() == R.id.aircraft_position_title) {
                copyAircraftCoordinates();
            } else if (v.getId() == R.id.current_location || v.getId() == R.id.current_location_title) {
                copyMobileCoordinates();
            }
        }
    };

    /**
     * Must run after onCreate has filled the view fields. It starts the flash button in its idle
     * look (selected, white text), wires the copy taps, and posts the first label update instead
     * of filling the labels directly.
     */
    private void initView() {
        flashButton.setSelected(true);
        flashButton.setTextColor(getResources().getColor(R.color.white));
        aircraftPositionText.setOnClickListener(coordinateClickListener);
        aircraftPositionTitle.setOnClickListener(coordinateClickListener);
        currentLocationText.setOnClickListener(coordinateClickListener);
        currentLocationTitle.setOnClickListener(coordinateClickListener);
        refreshSimulatorButton();
        postCoordinateUpdate();
    }

    @Override
    public ViewBinding getViewBinding() {
        // Inflates the layout and keeps the binding in the field as well as returning it, because
        // onCreate later takes its views from the field.
        binding = FindAircraftBinding.inflate(getLayoutInflater());
        return binding;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FindAircraftBinding binding = this.binding;

        flashButton = binding.start;
        shareRecordButton = binding.navigate;
        copyCoordinatesButton = binding.shareFlyRecordButton;
        aircraftPositionText = binding.aircraftPosition;
        currentLocationText = binding.currentLocation;
        aircraftPositionTitle = binding.aircraftPositionTitle;
        currentLocationTitle = binding.currentLocationTitle;
        distanceText = binding.distance;
        // All buttons share onClick, which dispatches on the view id.
        flashButton.setOnClickListener(this::onClick);
        this.binding.findAircraftClose.setOnClickListener(this::onClick);
        this.binding.navigate.setOnClickListener(this::onClick);
        this.binding.shareFlyRecordButton.setOnClickListener(this::onClick);
        this.binding.simulatorAircraft.setOnClickListener(this::onClick);
        this.binding.myPosition.setOnClickListener(this::onClick);
        this.binding.copyCoordinates.setOnClickListener(this::onClick);
        // A long toast on every creation, shown before initView fills in the coordinates.
        Toast.makeText(this, getString(R.string.aircraft_last_position_warning), Toast.LENGTH_LONG).show();
        initView();
    }


    /**
     * Empty completion callbacks handed to the controller calls in start and stop, so the result
     * or error of each beep and LED call is discarded.
     */
    public static void onStartFlashSuccess(ErrorInfo errorInfo) {}

    public static void onStartBeepSuccess(ErrorInfo errorInfo) {}

    public static void onStopFlashSuccess(ErrorInfo errorInfo) {}

    public static void onStopBeepSuccess(ErrorInfo errorInfo) {}

    public static void openBaiduMap(Context pContext, LatLng destLatLng, String name) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                + destLatLng.latitude + "," + destLatLng.longitude + "|name:" + name));
        pContext.startActivity(intent);
    }

    /**
     * Only poiLatlon and poiName reach the amapuri route URI; the source parameters are never
     * read, so callers pass null. The action and category come from decoded constants, and
     * dev=0&t=0 are fixed query values.
     */
    public static void openAmapRoute(Context pContext, LatLng sourceApplicationLatlon, String sourceApplication,
                                     LatLng poiLatlon, String poiName) {
        Intent intent = new Intent();
        intent.setAction(StringDecoder.decode("", 73));
        intent.addCategory(StringDecoder.decode("", 185));
        intent.setData(Uri.parse("amapuri://route/plan/?dlat=" + poiLatlon.latitude
                        + "&dlon=" + poiLatlon.longitude
                        + "&dname=" + poiName
                        + "&dev=0&t=0"));
        pContext.startActivity(intent);
    }

    /**
     * Does nothing unless a product is connected and the controller is present. In that case
     * isFlashing stays false and the button keeps its start label. The button switches to its stop
     * look before the commands are sent, without waiting for their callbacks.
     */
    private void startFlashingAndBeeping() {
        if (ProductHelper.instance.isProductConnected()) {
            FlightControllerHelper controller = FlightControllerHelper.INSTANCE;
            if (!controller.isControllerMissing()) {
                isFlashing = true;
                flashButton.setSelected(false);
                flashButton.setTextColor(getResources().getColor(R.color.btn_bg_pressed));
                flashButton.setText(getResources().getString(R.string.stop_flashing_and_beeping));
                controller.setEscBeepEnabled(true, AircraftLocationActivity::onStartFlashSuccess);
                controller.setLedsEnabled(true, AircraftLocationActivity::onStartBeepSuccess);
            }
        }
    }

    /**
     * Mirrors startFlashingAndBeeping under the same guards. If the product has disconnected,
     * isFlashing stays true and the button keeps its stop label.
     */
    private void stopFlashingAndBeeping() {
        if (ProductHelper.instance.isProductConnected()) {
            FlightControllerHelper controller = FlightControllerHelper.INSTANCE;
            if (!controller.isControllerMissing()) {
                isFlashing = false;
                flashButton.setText(getResources().getString(R.string.start_flashing_and_beeping));
                flashButton.setSelected(true);
                flashButton.setTextColor(getResources().getColor(R.color.white));
                controller.setEscBeepEnabled(false, AircraftLocationActivity::onStopFlashSuccess);
                controller.setLedsEnabled(false, AircraftLocationActivity::onStopBeepSuccess);
            }
        }
    }

    @Override
    public void updateWaypointLine() {
        super.updateWaypointLine();
        postCoordinateUpdate();
        refreshSimulatorButton();

        if (mapManager == null) {
            return;
        }
        LatLng userLatLng = null;

        if (personLocation == null) {
            // A myLocation whose latitude and longitude form a NaN pair is treated as missing, and
            // the saved fallback is used instead.
            if (myLocation != null && !CoordinateUtils.isNaNPair(myLocation.getLatitude(), myLocation.getLongitude())) {
                userLatLng = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            } else {
                // Fall back to the last stored location
                CoordinateUtils.SavedLocation savedLocation = CoordinateUtils.parseLocationWithTime(
                        SettingsStore.getString(StringConstants.lastLocationKey, "")
                );

                if (savedLocation != null) {
                    Location location = savedLocation.getLocation();
                    // A stored latitude or longitude of exactly 0 counts as no location, so such a
                    // point never feeds the distance.
                    if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                        userLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
            }

            if (userLatLng == null) {
                return;
            }
        } else {
            userLatLng = new LatLng(personLocation.getLatitude(), personLocation.getLongitude());
        }


        // Reads the field once, so the null check and the conversion below use the same value.
        LatLng frozenPosition = aircraftPosition;
        if (frozenPosition == null) {
            return;
        }

        // Only the aircraft position passes through toMapPoint; the phone position is measured as
        // it is.
        GeoPoint aircraftMapPos = toMapPoint(frozenPosition);
        LatLng aircraftLatLng = new LatLng(aircraftMapPos.getLatitude(), aircraftMapPos.getLongitude());

        // The cast truncates toward zero, so a distance of 12.9 is displayed as "Distance :12".
        int distance = (int) DistanceUtils.distanceBetween(userLatLng, aircraftLatLng);
        distanceText.setText("Distance :" + distance + "");
    }

    /**
     * Converts the aircraft position with toMapPoint and prefixes it with the aircraft_gps label.
     * With no aircraft position it shows a failure toast and leaves the clipboard unchanged.
     */
    public final void copyAircraftCoordinates() {
        if (aircraftPosition != null) {
            GeoPoint aircraftPos = toMapPoint(aircraftPosition);
            String coordinates = getString(R.string.aircraft_gps) + " " +
                    String.format("", aircraftPos.getLatitude(), aircraftPos.getLongitude());
            copyToClipboard(coordinates);
        } else {
            Toast.makeText(this, R.string.failed_to_obtain_coordinates, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The builder always starts with the mobile_gps label and is never empty, so a separate flag
     * records whether any coordinates were actually appended.
     */
    public final void copyMobileCoordinates() {
        StringBuilder coordinateText = new StringBuilder(getString(R.string.mobile_gps));
        boolean hasCoordinates = false;

        if (personLocation != null) {
            coordinateText.append(" ").append(String.format("",
                    personLocation.getLatitude(), personLocation.getLongitude()));
            hasCoordinates = true;
        } else if (myLocation != null) {
            coordinateText.append(" ").append(String.format("",
                    myLocation.getLatitude(), myLocation.getLongitude()));
            hasCoordinates = true;
        } else {
            CoordinateUtils.SavedLocation savedLocation = CoordinateUtils.parseLocationWithTime(
                    SettingsStore.getString(StringConstants.lastLocationKey, ""));

            if (savedLocation != null) {
                Location location = savedLocation.getLocation();
                if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                    coordinateText.append(" ").append(String.format("",
                            location.getLatitude(), location.getLongitude()));
                    hasCoordinates = true;
                }
            }
        }

        if (hasCoordinates) {
            copyToClipboard(coordinateText.toString());
        } else {
            Toast.makeText(this, R.string.failed_to_obtain_coordinates, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The clip label comes from a decoded constant. The success toast is shown after every
     * setPrimaryClip call.
     */
    public final void copyToClipboard(String text) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(StringDecoder.decode("", 58), text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, R.string.copy_successful, Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts the aircraft position with toAmapCoordinate, then with convertCoordinates, and
     * launches the route. Any exception, including a missing handler, is only printed. The return
     * value comes solely from the install check, not from whether the launch worked. onClick falls
     * back to navigateWithAmap when it returns false.
     */
    public final boolean navigateWithBaiduMap(Context context) {
        try {
            LatLng destination = aircraftPosition;
            if (destination != null) {
                GeoPoint userConverted = CoordinateUtils.toAmapCoordinate(HelperApp.getContext(),
                        new GeoPoint(destination.latitude, destination.longitude), StringDecoder.decode("", 176));
                // convertCoordinates takes longitude first and returns {lng, lat}, which is why
                // index 1 becomes the latitude below.
                double[] convert = convertCoordinates(userConverted.getLongitude(), userConverted.getLatitude());
                LatLng destinationLatLng = new LatLng(convert[1], convert[0]);
                openBaiduMap(this, destinationLatLng, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isInstalledMap = AppInstallChecker.isInstalled(context, StringDecoder.decode("", 7));
        if (!isInstalledMap) {
            Toast.makeText(getApplicationContext(), R.string.find_aircraft_map_install,
                    Toast.LENGTH_LONG).show();
        }
        return isInstalledMap;
    }

    /**
     * Same pattern as navigateWithBaiduMap, but the point only goes through toAmapCoordinate
     * before openAmapRoute. The result is again just the install check.
     */
    public final boolean navigateWithAmap(Context context) {
        try {
            LatLng destination = aircraftPosition;
            if (destination != null) {
                GeoPoint userConverted = CoordinateUtils.toAmapCoordinate(HelperApp.getContext(),
                        new GeoPoint(destination.latitude, destination.longitude), StringDecoder.decode("", 13));
                LatLng destinationLatLng = new LatLng(userConverted.getLatitude(), userConverted.getLongitude());
                openAmapRoute(this, null, null, destinationLatLng, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        boolean isInstalledMap = AppInstallChecker.isInstalled(context, StringDecoder.decode("", 85));
        if (!isInstalledMap) {
            Toast.makeText(getApplicationContext(), R.string.find_aircraft_map_install,
                    Toast.LENGTH_LONG).show();
        }
        return isInstalledMap;

    }

    /**
     * Pins the google.navigation intent to a package named by a decoded constant;
     * ActivityNotFoundException is caught and printed. The install check runs afterwards, whether
     * or not there is a destination, and only decides the toast and the return value.
     */
    public final boolean navigateWithGoogleMap() {
        LatLng destination = aircraftPosition;
        if (destination != null) {
            Uri gmmIntentUri = Uri.parse("google.navigation:q=" + destination.latitude + "," + destination.longitude);
            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
            mapIntent.setPackage(StringDecoder.decode("", 210));
            try {
                startActivity(mapIntent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        boolean isInstalledMap = AppInstallChecker.isInstalled(getApplicationContext(), StringDecoder.decode("", 172));
        if (!isInstalledMap) {
            Toast.makeText(getApplicationContext(), R.string.find_aircraft_googlemap_install,
                    Toast.LENGTH_LONG).show();
        }
        return isInstalledMap;
    }

    // Offsets the coordinates into the datum used for the Baidu map route
    public final double[] convertCoordinates(double lng, double lat) {
        // Moves the point into polar form, nudges the radius by a sine term and the angle by a
        // cosine term, then shifts the result by fixed offsets. Example: (lng 0, lat 0) gives z =
        // 0 and theta = 0.000003, so the result is {0.0065, 0.006}.
        double x_pi = 52.35987755982988;
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * x_pi);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * x_pi);
        double convertedLng = z * Math.cos(theta) + 0.0065;
        double convertedLat = z * Math.sin(theta) + 0.006;
        return new double[]{convertedLng, convertedLat};
    }

    /**
     * The aircraft label changes only while aircraftPosition is set, so otherwise it keeps its
     * last text. The phone label uses the personLocation, myLocation, saved-location order, and
     * the saved branch can add a staleness note.
     */
    public final void updateCoordinateLabels() {
        if (aircraftPosition != null) {
            GeoPoint mapPos = toMapPoint(aircraftPosition);
            String resultLatitude = String.format("", mapPos.getLatitude());
            String resultLongitude = String.format("", mapPos.getLongitude());
            aircraftPositionText.setText(" " + resultLatitude + ", " + resultLongitude);
        }
        if (personLocation != null) {
            String currentLatitude = String.format("", personLocation.getLatitude());
            String currentLongitude = String.format("", personLocation.getLongitude());
            currentLocationText.setText(" " + currentLatitude + ", " + currentLongitude);
        } else if (myLocation != null) {
            String currentLatitude = String.format("", myLocation.getLatitude());
            String currentLongitude = String.format("", myLocation.getLongitude());
            currentLocationText.setText(" " + currentLatitude + ", " + currentLongitude);
        } else {
            CoordinateUtils.SavedLocation savedLocation = CoordinateUtils.parseLocationWithTime(
                    SettingsStore.getString(StringConstants.lastLocationKey, "")
            );

            if (savedLocation != null) {
                Location location = savedLocation.getLocation();
                long timestamp = savedLocation.getTimestamp();
                if (location != null && location.getLongitude() != 0 && location.getLatitude() != 0) {
                    String currentLatitude = String.format("", location.getLatitude());
                    String currentLongitude = String.format("", location.getLongitude());
                    // Age of the saved fix in whole seconds, truncated.
                    int interval = (int) ((System.currentTimeMillis() - timestamp) / 1000);
                    // Stored location older than 10 seconds: show how stale it is
                    if (System.currentTimeMillis() - timestamp > 10000) {
                        String storedLatLng = "\n" + getString(R.string.location_failure, interval + "");
                        currentLocationText.setText(" " + currentLatitude + ", " + currentLongitude + storedLatLng);
                    } else {
                        currentLocationText.setText(" " + currentLatitude + ", " + currentLongitude);
                    }
                }
            }
        }
    }

    /**
     * Looks the button up by id on each call and tolerates null, so it is harmless before the
     * layout exists. The button is selected when the flight controller is present.
     */
    public final void refreshSimulatorButton() {
        ImageButton simButton = findViewById(R.id.simulator_aircraft);
        if (simButton != null) {
            simButton.setImageResource(R.drawable.ic_aircraft_selector);
            simButton.setSelected(!FlightControllerHelper.INSTANCE.isControllerMissing());
        }
    }

    /**
     * Runs updateCoordinateLabels through the handler rather than directly; when handler is null
     * the update is simply skipped.
     */
    public final void postCoordinateUpdate() {
        if (handler == null) return;
        handler.post(this::updateCoordinateLabels);
    }

    @Override
    public void onSnapshotReady(Bitmap snapshot) {
    }

    @Override
    public void onMyLocationChange(Location location) {
        // The base class handles the new fix first, so the posted label update can see it.
        super.onMyLocationChange(location);
        postCoordinateUpdate();
        refreshSimulatorButton();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshSimulatorButton();
    }

    @Override
    public void onDestroy() {
        // Switches the beeping and LEDs off before the base teardown when they were turned on from
        // this screen.
        if (isFlashing) {
            stopFlashingAndBeeping();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Hands results to FileSharingUtil, which pairs with openSharingPicker in onClick.
        FileSharingUtil.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            // Toggles the outputs based on isFlashing; the break after stop keeps a single tap
            // from stopping and restarting.
            case dji.ux.R.id.start:
                if (isFlashing) {
                    stopFlashingAndBeeping();
                    break;
                }
                startFlashingAndBeeping();
                break;
            case R.id.find_aircraft_close:
                finish();
                break;
            case R.id.my_position: {
                // The local copy shadows the field, so the null check and the camera move use one
                // snapshot.
                Location myLocation = this.myLocation;
                if (myLocation != null) {
                    // Phone fix moves the camera with false; the controller's last best location
                    // falls back to moveCameraTo with true; with neither, a failure toast is
                    // shown.
                    mapManager.camera2Position("", new GeoPoint(myLocation.getLatitude(), myLocation.getLongitude()), false);
                } else if (FlightControllerHelper.INSTANCE.getLastBestLocation() != null) {
                    moveCameraTo(new GeoPoint(FlightControllerHelper.INSTANCE.getLastBestLocation().getLatitude(), FlightControllerHelper.INSTANCE.getLastBestLocation().getLongitude()), true);
                } else {
                    ToastHelper.instance.showResText(R.string.failed_to_obtain_coordinates);
                }
                break;
            }
            case R.id.navigate:
                // China builds try the baidumap route first and fall back to amapuri only when
                // that app is not installed; other builds use Google navigation.
                if (RainbowApp.isChinaBuild()) {
                    if (!navigateWithBaiduMap(getApplicationContext())) {
                        navigateWithAmap(getApplicationContext());
                    }
                } else {
                    navigateWithGoogleMap();
                }
                break;
            case R.id.simulator_aircraft:
                LatLng position = aircraftPosition;
                // Requires a map and a position that is not a NaN pair before moving the camera;
                // otherwise shows the failure toast.
                if (position != null && mapManager != null && !CoordinateUtils.isNaNPair(position.latitude, position.longitude)) {
                    moveCameraTo(new GeoPoint(aircraftPosition.latitude, aircraftPosition.longitude), false);
                } else {
                    ToastHelper.instance.showResText(R.string.failed_to_obtain_coordinates);
                }
                break;
            case R.id.copy_coordinates:
                // Unlike copyMobileCoordinates, there is no saved-location fallback here. An empty
                // builder means neither position was known.
                StringBuilder coordinateText = new StringBuilder();

                if (aircraftPosition != null) {
                    GeoPoint aircraftPos = toMapPoint(aircraftPosition);
                    coordinateText.append(getString(R.string.aircraft_gps)).append(" ")
                            .append(String.format("", aircraftPos.getLatitude(), aircraftPos.getLongitude()))
                            .append("\n");
                }

                if (personLocation != null) {
                    coordinateText.append(getString(R.string.mobile_gps)).append(" ")
                            .append(String.format("", personLocation.getLatitude(), personLocation.getLongitude()));
                } else if (myLocation != null) {
                    coordinateText.append(getString(R.string.mobile_gps)).append(" ")
                            .append(String.format("", myLocation.getLatitude(), myLocation.getLongitude()));
                }

                if (coordinateText.length() > 0) {
                    copyToClipboard(coordinateText.toString());
                } else {
                    Toast.makeText(this, R.string.failed_to_obtain_coordinates, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.button_share_dji_fly_record:
                // Opens the share picker; its outcome arrives through onActivityResult.
                FileSharingUtil.getInstance().openSharingPicker(this);
                break;
        }

    }
}
