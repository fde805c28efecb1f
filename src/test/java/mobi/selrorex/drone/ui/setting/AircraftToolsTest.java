/*
 * Drives the aircraft tool screens under Robolectric against a newly connected aircraft, and
 * checks what reaches the flight controller or the settings store. Each test connects in the
 * @Before method and builds its activity. It then acts on a view or callback and idles the main
 * looper so posted work runs. Finally it reads the result back through FlightControllerHelper
 * queries or stored settings. The @After method drops the product connection, so the next test
 * starts unconnected.
 */
package mobi.selrorex.drone.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import android.widget.Button;

import java.util.concurrent.TimeUnit;

import cn.rainbow.drone.R;

import dji.sdk.sdkmanager.DJISDKManager;

import mobi.selrorex.drone.AgreedStart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AircraftSettingsFragment;
import unnamed.CoordinateUtils;
import unnamed.ErrorInfo;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.GeoPoint2;
import unnamed.MappingCallback;
import unnamed.SettingsStore;
import unnamed.SimulatorController;
import unnamed.SimulatorLocationManager;
import unnamed.StringConstants;

/** The aircraft tools the aircraft settings and the connect screen's menu open: simulator start point, find aircraft, home point, compass. */
@RunWith(RobolectricTestRunner.class)
public class AircraftToolsTest {

    @Before
    public void agreed() {
        AgreedStart.start();
        // Each test gets its own newly connected aircraft from the IMU calibration test's shared
        // helper.
        ImuCalibrationActivityTest.connectAircraft();
    }

    @After
    public void disconnect() {
        // Disconnects and idles so the disconnect work has run before the next test's setup
        // connects again.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the home point the flight controller reports. The slot is read as soon as the query
     * returns, so the callback must already have run; if onError fires or no result has arrived,
     * it returns null.
     */
    private static GeoPoint2 aircraftHome() {
        // A one-element array lets the anonymous callback store a result that the method can still
        // return.
        GeoPoint2[] home = new GeoPoint2[1];
        FlightControllerHelper.INSTANCE.queryHomeLocation(new MappingCallback<GeoPoint2>() {
            public void onSuccess(GeoPoint2 value) {
                home[0] = value;
            }

            public void onError(ErrorInfo error) {
            }
        });
        return home[0];
    }

    @Test
    public void simulatorStartsAtThePointPickedOnTheMap() {
        SettingSimulatorLocationActivityEx map = Robolectric.buildActivity(SettingSimulatorLocationActivityEx.class).setup().get();
        // A map click at 22.6, 113.9 stores that point as the simulator location, and its latitude
        // is checked only to within 0.01.
        map.onMapClick(new GeoPoint(22.6, 113.9));
        GeoPoint picked = SimulatorLocationManager.loadSimulatorLocation();
        assertEquals(22.6, picked.getLatitude(), 0.01);

        // Idling the looper lets the posted simulator start finish before its state and the home
        // point are read.
        SimulatorLocationManager.getInstance().startSimulator(null);
        ShadowLooper.idleMainLooper();
        assertTrue(SimulatorController.instance.isSimulatorActive());
        GeoPoint2 home = aircraftHome();
        // The simulated aircraft's home must match the stored pick to within 1e-6 in both
        // coordinates, so the simulator starts exactly at the picked point.
        assertEquals(picked.getLatitude(), home.getLatitude(), 1e-6);
        assertEquals(picked.getLongitude(), home.getLongitude(), 1e-6);
    }

    @Test
    public void findAircraftFlashesAndBeepsUntilStopped() {
        AircraftLocationActivity find = Robolectric.buildActivity(AircraftLocationActivity.class).setup().get();
        Button flash = find.findViewById(R.id.start);
        // The first click starts flashing and beeping and swaps the label to the stop text; the
        // second click stops it and brings back the start label.
        flash.performClick();
        assertEquals(find.getString(R.string.stop_flashing_and_beeping), flash.getText().toString());
        flash.performClick();
        assertEquals(find.getString(R.string.start_flashing_and_beeping), flash.getText().toString());
        // After the stop, the flight controller must report its LEDs off; a null from a failed
        // query also fails this check.
        assertEquals(Boolean.FALSE, lightsOn());
    }

    /** The aircraft's LED switch as the flight controller reports it. */
    static Boolean lightsOn() {
        // Same one-slot pattern as aircraftHome: the slot stays null if the query fails or its
        // callback has not run by the time it returns.
        Boolean[] lights = new Boolean[1];
        FlightControllerHelper.INSTANCE.queryLedsSettings(new MappingCallback<unnamed.LedSwitches>() {
            public void onSuccess(unnamed.LedSwitches value) {
                lights[0] = value.isEnabled();
            }

            public void onError(ErrorInfo error) {
            }
        });
        return lights[0];
    }

    @Test
    public void leavingFindAircraftStopsTheLights() {
        ActivityController<AircraftLocationActivity> find = Robolectric.buildActivity(AircraftLocationActivity.class).setup();
        find.get().findViewById(R.id.start).performClick();
        // The lights are left on and the activity is torn down without a second click, so only the
        // lifecycle path can turn them off.
        find.pause().stop().destroy();
        assertEquals(Boolean.FALSE, lightsOn());
    }

    @Test
    public void homePointMovesToThePhonesPosition() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission and a last known GPS fix at 22.3, 113.6 give the screen a phone
        // position to read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.3);
        phone.setLongitude(113.6);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);

        SettingGoHomeActivityEx homePoint = Robolectric.buildActivity(SettingGoHomeActivityEx.class).setup().get();
        // The update button sends the phone's position as the new home point; each aircraftHome
        // call below queries it afresh.
        homePoint.findViewById(R.id.update_home_point_to_rc).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(22.3, aircraftHome().getLatitude(), 1e-6);
        assertEquals(113.6, aircraftHome().getLongitude(), 1e-6);
    }

    @Test
    public void compassCalibrationStartsOnTheLandedAircraft() {
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.aircraft).performClick();
        ShadowLooper.idleMainLooper();
        // The aircraft tab's fragment is looked up in the shared container after the tab click has
        // been idled through.
        AircraftSettingsFragment aircraft = (AircraftSettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_layout);
        assertFalse(settings.isFinishing());
        aircraft.onPreferenceClick(aircraft.findPreference("aircraft_compass_calibrate"));
        // No toast is expected, and the click must finish the settings screen, which was still
        // open just before it.
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void findAircraftTakesUpThePhonesFixThatCameAfterItOpened() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The screen opens before any fix exists, so a stored position can only come from a fix it
        // picks up later.
        Robolectric.buildActivity(AircraftLocationActivity.class).setup();
        Location phone = new Location(LocationManager.GPS_PROVIDER);
        phone.setLatitude(22.3);
        phone.setLongitude(113.6);
        phone.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, phone);
        // Two seconds of looper time let any delayed or repeated location work run after the fix
        // is set.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The empty default marks a missing value; the stored text is then parsed back into a
        // location together with its time.
        String stored = SettingsStore.getString(StringConstants.PERSON_LOCATION, "");
        assertFalse(stored.isEmpty());
        CoordinateUtils.SavedLocation person = CoordinateUtils.parseLocationWithTime(stored);
        assertEquals(22.3, person.getLocation().getLatitude(), 0.01);
    }

    @Test
    public void homePointScreenKeepsTheAircraftsHomeForTheMyHomeButton() {
        SettingGoHomeActivityEx homePoint = Robolectric.buildActivity(SettingGoHomeActivityEx.class).setup().get();
        ShadowLooper.idleMainLooper();
        // The screen's savedHomePoint field must hold the home point the aircraft reports once the
        // screen has loaded.
        assertEquals(aircraftHome().getLatitude(), homePoint.savedHomePoint.getLatitude(), 1e-6);
    }
}
