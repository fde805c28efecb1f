/*
 * Shows where the aircraft is relative to the user and helps the user reach it. The location text
 * and distance label are refreshed through scheduleLocationUpdate, which runs on creation, on each
 * phone location change and on each base-class updateDistance call. Both take the user position
 * from lastLocation first, then myLocation, then a location cached in settings. Every button goes
 * through onClick, which can toggle the aircraft's beeper and LEDs, copy and upload coordinates,
 * hand navigation to an external map app chosen by region, share a flight record, or move the map
 * camera.
 */
package mobi.selrorex.drone.ui.setting;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowLatLng;
import com.example.sdk.flightController.RainbowFlightController;
import com.example.sdk.product.RainbowProduct;
import com.google.android.gms.maps.model.LatLng;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.event.base.PackageChecker;
import mobi.selrorex.drone.logging.Logger;
import mobi.selrorex.drone.util.CoordinateUtil;
import mobi.selrorex.drone.util.FlyRecordShareManager;
import mobi.selrorex.drone.util.GeoUtils;
import mobi.selrorex.drone.util.ModelTaskApi;
import unnamed.SettingsStore;
import unnamed.ToastHelper;

public class FindAircraftActivityEx extends AircraftMapActivityEx {
    @BindView(R.id.distance)
    TextView mDistance;
    @BindView(dji.ux.R.id.start)
    Button mStartButton;
    @BindView(R.id.navigate)
    Button mNavigateButton;
    @BindView(R.id.button_share_dji_fly_record)
    Button mButtonShearFlyRecord;
    @BindView(R.id.aircraft_position)
    TextView mAircraftPosition;
    @BindView(R.id.current_location)
    TextView mCurrentLocation;
    @BindView(R.id.aircraft_position_title)
    TextView mAircraftPositionTitle;
    @BindView(R.id.current_location_title)
    TextView mCurrentLocationTitle;
    /**
     * Set only once startFlashing has issued the enable calls, and cleared by stopFlashing.
     * onClick reads it to pick which of the two runs next. It starts false, which matches the
     * selected white button that initStartButton sets up.
     */
    private boolean flashing = false;

    /**
     * Any exception here is printed and swallowed, including one from a null clipboard service.
     * The click handler therefore still goes on to upload the coordinates.
     */
    private void copyToClipboard(String copiedText) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("coordinates", copiedText);
            clipboard.setPrimaryClip(clip);

            ToastHelper.instance.showResText(R.string.copy_successful);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true whenever the app is installed and no exception is thrown, even if nothing was
     * launched because aircraftLatLng is null. In that case the caller does not fall back to Amap.
     * It returns false, after a toast, only when the app is missing or launching failed.
     */
    private boolean navigateWithBaiduMap(Context context) {
        boolean hasInstalled = PackageChecker.isInstalled(context, "com.baidu.BaiduMap");
        if (hasInstalled) {
            try {
                if (aircraftLatLng != null) {
                    // Only this navigation path converts the coordinates. The Amap and Google
                    // paths send aircraftLatLng unchanged.
                    double[] ret = convertCoordinates(aircraftLatLng.latitude, aircraftLatLng.longitude);
                    // The escaped string is a fixed destination label, shared with the Amap path.
                    startBaiduMapNavigation(this, new LatLng(ret[0], ret[1]), "\u98de\u673a\u4f4d\u7f6e");
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.find_aircraft_map_install, Toast.LENGTH_LONG).show();
        }

        return false;
    }

    /**
     * Same contract as navigateWithBaiduMap: true when installed and no exception, even with no
     * aircraft position. No origin is passed, so the route starts wherever the map app places it.
     */
    private boolean navigateWithAmap(Context context) {
        boolean hasInstalled = PackageChecker.isInstalled(context, "com.autonavi.minimap");
        if (hasInstalled) {
            try {
                if (aircraftLatLng != null) {
                    startAmapNavigation(this, null, null, aircraftLatLng, "\u98de\u673a\u4f4d\u7f6e");
                }
                return true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.find_aircraft_map_install, Toast.LENGTH_LONG).show();
        }

        return false;
    }

    /**
     * Unlike the two other paths, this returns false when the app is installed but the aircraft
     * position is null. setPackage makes the Google Maps app handle the intent, so no app chooser
     * is shown.
     */
    private boolean navigateWithGoogleMap() {
        boolean hasInstalled;

        hasInstalled = PackageChecker.isInstalled(getApplicationContext(), "com.google.android.apps.maps");
        if (hasInstalled) {
            if (aircraftLatLng != null) {
                String uriStr = "google.navigation:q=" + aircraftLatLng.latitude + "," + aircraftLatLng.longitude;
                Uri uri = Uri.parse(uriStr);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setPackage("com.google.android.apps.maps");
                startActivity(intent);
                return true;
            }
        } else {
            Toast.makeText(getApplicationContext(), R.string.find_aircraft_googlemap_install, Toast.LENGTH_LONG).show();
        }

        return false;
    }

    // 计算网络坐标
    private double[] convertCoordinates(double lat, double lng) {
        // Perturbs the point slightly in polar form, then adds fixed offsets. For example, (0, 0)
        // gives z = 0 and theta = 0.000003, so the result is (0.0065, 0.006).
        double x = lat, y = lng;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * 52.35987755982988);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * 52.35987755982988);
        double[] ret = new double[2];
        ret[0] = z * Math.cos(theta) + 0.0065;
        ret[1] = z * Math.sin(theta) + 0.006;
        return ret; // ret[0]--lat, ret[1]--lng
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_aircraft;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initStartButton, which dereferences mStartButton.
        ButterKnife.bind(this);

        initStartButton();

    }

    @Override
    public void onMyLocationChange(Location location) {
        super.onMyLocationChange(location);
        // Only the text is scheduled here. The distance label changes only in updateDistance.
        scheduleLocationUpdate();
    }

    private void initStartButton() {
        // Selected with white text marks the idle "start" state. stopFlashing restores exactly
        // this look.
        mStartButton.setSelected(true);
        mStartButton.setTextColor(getResources().getColor(com.example.sdk.R.color.white));

        // 设置一组初始位置
        scheduleLocationUpdate();
    }

    /**
     * The aircraft line is left untouched while aircraftLatLng is null. The user line tries
     * lastLocation, then myLocation, then the cache, and only the cache path can add a staleness
     * note.
     */
    private void updateLocationText() {
        if (aircraftLatLng != null) {
            RainbowLatLng droneLatLng = toRainbowLatLng(aircraftLatLng);

            // String.format without a locale uses the device default, so the decimal separator
            // follows the device language.
            String latStr = String.format("%.9f", droneLatLng.getLatitude());
            String lonStr = String.format("%.9f", droneLatLng.getLongitude());
            mAircraftPosition.setText(" " + latStr + ", " + lonStr);
        }

        if (lastLocation != null) {
            String latStr = String.format("%.9f", lastLocation.getLatitude());
            String lonStr = String.format("%.9f", lastLocation.getLongitude());
            mCurrentLocation.setText(" " + latStr + ", " + lonStr);
        } else if (myLocation != null) {
            String latStr = String.format("%.9f", myLocation.getLatitude());
            String lonStr = String.format("%.9f", myLocation.getLongitude());
            mCurrentLocation.setText(" " + latStr + ", " + lonStr);
        } else {
            // 从缓存里获取位置信息
            CoordinateUtil.CachedLocation cachedLocation = CoordinateUtil.getCachedLocation(SettingsStore.getString("265221a431817d9a3c8fcd630e58324585696817cc927925", ""));
            if (cachedLocation != null) {
                Location location = cachedLocation.getLocation();
                long cacheTime = cachedLocation.getTimestamp();
                // A zero latitude or longitude counts as no fix, and the text is then left as it
                // was.
                if (null != location && 0 != location.getLongitude() && 0 != location.getLatitude()) {
                    String latStr = String.format("%.9f", location.getLatitude());
                    String lonStr = String.format("%.9f", location.getLongitude());
                    int diffSeconds = (int) ((System.currentTimeMillis() - cacheTime) / 1000);
                    // For a cache 25,400 ms old, diffSeconds is 25 and the age exceeds 10,000 ms,
                    // so a second line reporting 25 seconds is appended.
                    if ((System.currentTimeMillis() - cacheTime) > 10 * 1000) {
                        String extInfo = "\n" + getString(R.string.location_failure, "" + diffSeconds);
                        mCurrentLocation.setText(" " + latStr + ", " + lonStr + extInfo);
                    } else {
                        mCurrentLocation.setText(" " + latStr + ", " + lonStr);
                    }
                }
            }
        }
    }

    @Override
    public void onSnapshotReady(Bitmap bitmap) {
        // Do nothing
    }

    @Override
    protected void updateDistance() {
        super.updateDistance();
        // The text refresh is queued even when the map is missing and the distance cannot be
        // computed.
        scheduleLocationUpdate();
        if (mapWidget == null) {
            return;
        }

        LatLng locationCoord = null;
        if (lastLocation == null) {
            // myLocation is rejected only when both latitude and longitude are NaN. This differs
            // from the cache check below, which rejects either coordinate being zero.
            if (myLocation != null && !(Double.isNaN(myLocation.getLatitude()) && Double.isNaN(myLocation.getLongitude()))) {
                // 实时位置不可用，使用地图定位
                locationCoord = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
            } else {
                // 从缓存里获取位置信息
                CoordinateUtil.CachedLocation cachedLocation = CoordinateUtil.getCachedLocation(SettingsStore.getString("265221a431817d9a3c8fcd630e58324585696817cc927925", ""));
                if (cachedLocation != null) {
                    Location location = cachedLocation.getLocation();
                    if (null != location && 0 != location.getLongitude() && 0 != location.getLatitude()) {
                        locationCoord = new LatLng(location.getLatitude(), location.getLongitude());
                    }
                }
            }
        } else {
            locationCoord = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        }

        // With no user position, or no aircraft position just below, the label keeps its previous
        // value.
        if (locationCoord == null) {
            return;
        }

        if(null == aircraftLatLng) {
            return;
        }

        RainbowLatLng droneLatLng = toRainbowLatLng(aircraftLatLng);
        double distance = GeoUtils.distanceBetween(locationCoord, new LatLng(droneLatLng.getLatitude(), droneLatLng.getLongitude()));
        // The cast truncates, so 123.9 m shows as "123m".
        int distanceInt = (int) distance;
        mDistance.setText("Distance :" + distanceInt + "m");
    }

    /**
     * All seven bound views share this dispatcher, keyed by view id.
     */
    @OnClick({dji.ux.R.id.start, R.id.navigate, R.id.copy_coordinates, R.id.button_share_dji_fly_record, R.id.simulator_aircraft,
            R.id.find_aircraft_close, R.id.my_position})
    public void onClick(View view) {
        switch (view.getId()) {
            case dji.ux.R.id.start:
                if (flashing) {
                    stopFlashing();
                } else {
                    startFlashing();
                }
                break;
            case R.id.copy_coordinates:
                // Title and value are concatenated, so the copied and uploaded text includes the
                // label shown on screen.
                String coordinates = (String) mAircraftPositionTitle.getText() + mAircraftPosition.getText();
                copyToClipboard(coordinates);
                // The upload runs after the copy whatever the copy's outcome.
                reportCoordinates(coordinates);
                break;
            case R.id.navigate:
                // Amap is tried only when the Baidu path returns false, meaning the app is absent
                // or launching threw.
                if (RainbowApp.isChinaRegion()) {
                    if (!navigateWithBaiduMap(getApplicationContext())) {
                        navigateWithAmap(getApplicationContext());
                    }
                } else {
                    navigateWithGoogleMap();
                }
                break;

            case R.id.button_share_dji_fly_record:

                FlyRecordShareManager.getInstance().shareFlyRecord(this);

                break;

            case R.id.simulator_aircraft:
                // Both the aircraft position and the map are required before the camera can move.
                if (aircraftLatLng == null || mapWidget == null) {
                    ToastHelper.instance.showResText(R.string.failed_to_obtain_coordinates);
                } else {
                    moveCamera(new RainbowLatLng(aircraftLatLng.latitude, aircraftLatLng.longitude), false);
                }
                break;
            case R.id.my_position:
                // The phone position moves the camera through mapWidget directly. The fallback
                // uses the flight controller's last best location through moveCamera with true.
                if (myLocation != null) {
                    mapWidget.camera2Position("", new RainbowLatLng(myLocation.getLatitude(), myLocation.getLongitude()), false);
                } else {
                    RainbowFlightController flightController = RainbowFlightController.INSTANCE;
                    if (flightController.getLastBestLocation() != null){
                        moveCamera(new RainbowLatLng(flightController.getLastBestLocation().getLatitude(),
                                flightController.getLastBestLocation().getLongitude()), true);
                    } else {
                        ToastHelper.instance.showResText(R.string.failed_to_obtain_coordinates);
                    }
                }
                break;
            case R.id.find_aircraft_close:
                // Falls through to default, which does nothing more.
                finish();
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share manager, whatever its request code.
        FlyRecordShareManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }


    /**
     * No intent action is set. The destination name is appended to the URI without encoding.
     */
    public static void startBaiduMapNavigation(Context context, LatLng destination, String destinationName) {
        Intent intent = new Intent();
        intent.setData(Uri.parse("baidumap://map/direction?destination=latlng:"
                + destination.latitude
                + "," + destination.longitude
                + "|name:" + destinationName));
        context.startActivity(intent);
    }

    /**
     * Only the destination goes into the URI, and dev and t are fixed at 0.
     */
    public static void startAmapNavigation(Context context, LatLng originCoord, String originName, LatLng destinationCoord, String destinationName) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("amapuri://route/plan/?dlat="
                + destinationCoord.latitude +
                "&dlon=" + destinationCoord.longitude +
                "&dname=" + destinationName
                + "&dev=0&t=0"));
        context.startActivity(intent);
    }

    /**
     * Does nothing unless the product is connected and the controller is present. The flag and
     * button flip before the SDK answers, and a reported error is only logged, so the UI stays in
     * the "flashing" state.
     */
    private void startFlashing() {
        if (RainbowProduct.INSTANCE.isConnected()) {
            RainbowFlightController flightController = RainbowFlightController.INSTANCE;
            if (flightController.isNull()) {
                return;
            }
            flashing = true;
            mStartButton.setSelected(false);
            mStartButton.setTextColor(getResources().getColor(R.color.btn_bg_pressed));
            mStartButton.setText(getResources().getString(R.string.stop_flashing_and_beeping));

            // The beeper and LED calls are independent, and either can fail without affecting the
            // other.
            flightController.setESCBeepEnabled(true, error -> {
                if (error != null) {
                    Logger.INSTANCE.log("setESCBeepEnabled " + error.getDescription(), "log");
                }
            });
            flightController.setLEDsEnabledSettings(true, error -> {
                if (error != null) {
                    Logger.INSTANCE.log("setLEDsEnabledSettings " + error.getDescription(), "log");
                }
            });

        }
    }

    /**
     * Mirror of startFlashing with the same guards. When the product is disconnected, flashing
     * stays true and the button is unchanged.
     */
    private void stopFlashing() {
        if (RainbowProduct.INSTANCE.isConnected()) {
            RainbowFlightController flightController = RainbowFlightController.INSTANCE;

            if (flightController.isNull()) {
                return;
            }

            flashing = false;
            mStartButton.setText(getResources().getString(R.string.start_flashing_and_beeping));
            mStartButton.setSelected(true);
            mStartButton.setTextColor(getResources().getColor(com.example.sdk.R.color.white));

            flightController.setESCBeepEnabled(false, error -> {
                if (error != null) {
                    Logger.INSTANCE.log("setESCBeepEnabled " + error.getDescription(), "log");
                }
            });
            flightController.setLEDsEnabledSettings(false, error -> {
                if (error != null) {
                    Logger.INSTANCE.log("setLEDsEnabledSettings " + error.getDescription(), "log");
                }
            });
        }
    }

    private void scheduleLocationUpdate() {
        // Posting through the inherited handler defers the text update to that handler's thread,
        // since location callbacks may arrive on other threads.
        handler.post(() -> updateLocationText());
    }

    /**
     * Each copy click starts a new thread. Upload failures are printed and never reach the user.
     */
    private void reportCoordinates(final String coordinates) {
        new Thread(() -> {
            try {
                new ModelTaskApi().uploadCoordinates(coordinates);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
}
