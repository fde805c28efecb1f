/*
 * Drives SettingActivity under Robolectric, switching tabs through the open helper. Preferences
 * are changed by calling their listeners, or the fragments' onPreferenceChange and
 * onPreferenceClick, directly. Results are read back from several places: the connected aircraft
 * (through FlightControllerHelper, CameraController or the SDK product), toasts and dialogs, or
 * summaries after the tab is left and reopened, which rebuilds the fragment. Tests that need an
 * aircraft connect it first, and the @After method disconnects so the next test starts with none.
 */
package mobi.selrorex.drone.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.preference.Preference;
import android.preference.SwitchPreference;
import android.view.View;
import android.widget.RatingBar;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowConnectionFailSafeBehavior;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.gimbal.GimbalMode;
import dji.common.remotecontroller.AircraftMappingStyle;
import dji.common.util.CommonCallbacks;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.ui.setting.fragment.SettingPreferenceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import unnamed.AircraftSettingsFragment;
import unnamed.CameraController;
import unnamed.CameraSettingsFragment;
import unnamed.ErrorInfo;
import unnamed.LedSwitches;
import unnamed.FlightControllerHelper;
import unnamed.GeneralSettingFragment;
import unnamed.MappingCallback;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.UnitConverter;
import unnamed.VoicePromptSettingsFragment;

/**
 * The settings screen as the connect screen's menu opens it: each tab shows its page, and an
 * aircraft or camera setting changed there is sent to the aircraft, a stored one is shown again
 * when the tab reopens (or reaches the main screen); the rating asks for the store only above three
 * stars; the help tab's login signs in.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * Runs before each test, so every SettingActivity is built with SETTING_OPENED already stored
     * as true.
     */
    @Before
    public void agreed() {
        AgreedStart.start();
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
    }

    @After
    public void disconnect() {
        // Disconnects and idles after each test so no product stays connected.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Clicks a tab and idles so the fragment change commits. It returns whatever fragment then
     * fills the shared container, and callers cast that to the tab's type.
     */
    private static Fragment open(SettingActivity activity, int tab) {
        activity.findViewById(tab).performClick();
        ShadowLooper.idleMainLooper();
        return activity.getFragmentManager().findFragmentById(R.id.fragment_layout);
    }

    @Test
    public void tabsShowTheirPagesAndTheLightsSwitchReachesTheAircraft() {
        ImuCalibrationActivityTest.connectAircraft();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Without any tab click, the container holds the My page.
        assertEquals(SettingPreferenceFragment.class, activity.getFragmentManager().findFragmentById(R.id.fragment_layout).getClass());
        assertEquals(CameraSettingsFragment.class, open(activity, R.id.camera).getClass());
        assertEquals(VoicePromptSettingsFragment.class, open(activity, R.id.voice).getClass());
        assertEquals(GeneralSettingFragment.class, open(activity, R.id.general).getClass());
        assertEquals(HelpSettingFragment.class, open(activity, R.id.help).getClass());

        AircraftSettingsFragment aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        SwitchPreference lights = (SwitchPreference) aircraft.findPreference("aircraft_led");
        // With a newly connected aircraft, the LED switch starts out checked.
        assertTrue(lights.isChecked());
        // The listener is called directly with false, as a toggle would; idling lets the write
        // reach the flight controller.
        lights.getOnPreferenceChangeListener().onPreferenceChange(lights, false);
        ShadowLooper.idleMainLooper();
        Boolean[] aircraftLights = new Boolean[1];
        // The slot is filled only if the callback runs before the query returns; an error leaves
        // it null, which fails the check.
        FlightControllerHelper.INSTANCE.queryLedsSettings(new MappingCallback<LedSwitches>() {
            public void onSuccess(LedSwitches value) {
                aircraftLights[0] = value.isEnabled();
            }

            public void onError(ErrorInfo error) {
            }
        });
        assertEquals(Boolean.FALSE, aircraftLights[0]);

        // Leaving for the camera tab and coming back rebuilds the aircraft fragment, so the
        // unchecked switch comes from state it reads again, not from the old view.
        open(activity, R.id.camera);
        aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        assertFalse(((SwitchPreference) aircraft.findPreference("aircraft_led")).isChecked());
    }

    @Test
    public void aircraftTabGimbalModeAndSignalLostActionReachTheAircraft() {
        ImuCalibrationActivityTest.connectAircraft();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AircraftSettingsFragment aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        // Gimbal mode value "1" is the choice the aircraft then reports as FPV.
        aircraft.onPreferenceChange(aircraft.mGimbalModePref, "1");
        ShadowLooper.idleMainLooper();
        GimbalMode[] gimbalMode = new GimbalMode[1];
        // The state callback records the mode from the next gimbal state, and idling delivers that
        // state.
        DJISDKManager.getInstance().getProduct().getGimbal().setStateCallback(state -> gimbalMode[0] = state.getMode());
        ShadowLooper.idleMainLooper();
        assertEquals(GimbalMode.FPV, gimbalMode[0]);

        // The second signal-lost action, landing, is what the aircraft does when the signal is lost.
        aircraft.onPreferenceChange(aircraft.mConnectFailSafePref, "1");
        ShadowLooper.idleMainLooper();
        // The change must show the successful toast before the behavior is read back.
        assertEquals(activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        Object[] failSafe = new Object[1];
        // The flight controller reports LANDING, which matches entry 1 of the signal-lost list.
        FlightControllerHelper.INSTANCE.getFailSafeBehavior(new MappingCallback<RainbowConnectionFailSafeBehavior>() {
            public void onSuccess(RainbowConnectionFailSafeBehavior value) {
                failSafe[0] = value;
            }

            public void onError(ErrorInfo error) {
            }
        });
        assertEquals(RainbowConnectionFailSafeBehavior.LANDING, failSafe[0]);

        open(activity, R.id.camera);
        aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        // After reopening, the summaries show the FPV mode and the second signal-lost entry.
        assertEquals("FPV", aircraft.mGimbalModePref.getSummary().toString());
        assertEquals(aircraft.mConnectFailSafePref.getEntries()[1], aircraft.mConnectFailSafePref.getSummary());
    }

    @Test
    public void aircraftTabSimulatorStaysOffWithoutAnAircraft() {
        // This test makes no connectAircraft call, and each test's @After disconnects, so no
        // product is connected here.
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AircraftSettingsFragment aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        // A false return refuses the change, so the simulator switch stays off.
        assertFalse(aircraft.onPreferenceChange(aircraft.findPreference("simulator"), true));
    }

    /**
     * Opens the rating dialog by clicking the rate preference, sets the stars on its bar, and
     * confirms with the positive button.
     */
    private static void rate(SettingPreferenceFragment my, float stars) {
        my.onPreferenceClick(my.findPreference("rate_key"));
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.getCustomView().findViewById(R.id.rating_bar)).setRating(stars);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    @Test
    public void onlyARatingAboveThreeStarsOpensTheStore() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingPreferenceFragment my = (SettingPreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.fragment_layout);
        // Three stars only shows the feedback toast and starts no activity.
        rate(my, 3);
        assertEquals(activity.getString(R.string.feedback), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Four stars starts an activity whose data is the store link for this app's package.
        // getNextStartedActivity removes each intent it returns, and the earlier null check found
        // none.
        rate(my, 4);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void cameraTabReachesTheAircraftCameraAndTheMainScreen() {
        ImuCalibrationActivityTest.connectAircraft();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CameraSettingsFragment camera = (CameraSettingsFragment) open(activity, R.id.camera);
        Preference format = camera.findPreference("video_file_format");
        // Video format value "0" must reach the aircraft camera as MOV.
        format.getOnPreferenceChangeListener().onPreferenceChange(format, "0");
        ShadowLooper.idleMainLooper();
        SettingsDefinitions.VideoFileFormat[] aircraftFormat = new SettingsDefinitions.VideoFileFormat[1];
        CameraController.INSTANCE.getCamera().getVideoFileFormat(new CommonCallbacks.CompletionCallbackWith<SettingsDefinitions.VideoFileFormat>() {
            public void onSuccess(SettingsDefinitions.VideoFileFormat value) {
                aircraftFormat[0] = value;
            }

            public void onFailure(DJIError error) {
            }
        });
        assertEquals(SettingsDefinitions.VideoFileFormat.MOV, aircraftFormat[0]);

        Preference whiteBalance = camera.findPreference("white_balance");
        // White balance value "2" shows the successful toast and sets the summary to Cloudy.
        whiteBalance.getOnPreferenceChangeListener().onPreferenceChange(whiteBalance, "2");
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.successful), ShadowToast.getTextOfLatestToast());
        assertEquals("Cloudy", whiteBalance.getSummary().toString());

        // Its zoom and shoot-on-phone switches reach the main screen.
        Preference zoom = camera.findPreference("show_camera_zoom");
        // Both switches are stored as true before the main screen is built, so CameraActivity
        // reads them at setup: the zoom button is visible, and the function from isShotOnPhone
        // returns true.
        zoom.getOnPreferenceChangeListener().onPreferenceChange(zoom, true);
        Preference shootOnPhone = camera.findPreference("shoot_on_phone");
        shootOnPhone.getOnPreferenceChangeListener().onPreferenceChange(shootOnPhone, true);
        CameraActivity main = Robolectric.buildActivity(CameraActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.binding.btnZoom.getVisibility());
        assertTrue(main.captureController.isShotOnPhone().invoke());
    }

    @Test
    public void generalTabUnitReachesTheDistanceReadouts() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        GeneralSettingFragment general = (GeneralSettingFragment) open(activity, R.id.general);
        // Unit value "1" switches the shared converter to imperial at once, and the reopened tab's
        // summary reads Imperial.
        general.unitPreference.getOnPreferenceChangeListener().onPreferenceChange(general.unitPreference, "1");
        assertTrue(UnitConverter.INSTANCE.isImperialUnit());
        open(activity, R.id.help);
        general = (GeneralSettingFragment) open(activity, R.id.general);
        assertEquals("Imperial", general.unitPreference.getSummary().toString());
    }

    @Test
    public void generalTabLanguageStaysWhenTheChangeIsCancelled() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        GeneralSettingFragment general = (GeneralSettingFragment) open(activity, R.id.general);
        CharSequence language = general.languagePreference.getSummary();
        // A false return means the language is not applied at once; a confirm dialog opens
        // instead, and cancelling it leaves the summary as it was.
        assertFalse(general.onPreferenceChange(general.languagePreference, "2"));
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.NEGATIVE).performClick();
        assertEquals(language, general.languagePreference.getSummary());
    }

    @Test
    public void voiceTabKeepsABatteryAlarmOfAtMostAHundred() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        VoicePromptSettingsFragment voice = (VoicePromptSettingsFragment) open(activity, R.id.voice);
        // The value 40 is accepted and 140 is refused. The reopened tab still shows 40, so the
        // refused value was never stored.
        voice.onPreferenceChange(voice.electricThresholdPref, "40");
        assertFalse(voice.onPreferenceChange(voice.electricThresholdPref, "140"));
        open(activity, R.id.help);
        voice = (VoicePromptSettingsFragment) open(activity, R.id.voice);
        assertEquals("40", voice.electricThresholdPref.getSummary().toString());
    }

    @Test
    public void helpTabLoginSignsIn() {
        ImuCalibrationActivityTest.connectAircraft();
        // Reads the login counter before signing in, with 0 if it was never stored.
        int logins = SettingsStore.getInt(StringConstants.LOGIN_COUNT, 0);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        HelpSettingFragment help = (HelpSettingFragment) open(activity, R.id.help);
        help.onPreferenceClick(help.findPreference("loginwechat"));
        MaterialDialog login = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Clicking the dialog's cloud_kml view signs in; idling lets the dialog close and the
        // count rise by exactly one.
        login.getCustomView().findViewById(R.id.cloud_kml).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(login.isShowing());
        assertEquals(logins + 1, SettingsStore.getInt(StringConstants.LOGIN_COUNT, 0));
    }

    @Test
    public void cameraTabStorageLocationLeavesTheWhiteBalanceAlone() {
        ImuCalibrationActivityTest.connectAircraft();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        CameraSettingsFragment camera = (CameraSettingsFragment) open(activity, R.id.camera);
        // Counting toasts beforehand lets the test require exactly one new toast, the switch
        // success message, rather than a second one from white balance.
        int toasts = ShadowToast.shownToastCount();
        Preference storage = camera.findPreference("camera_storage_position");
        storage.getOnPreferenceChangeListener().onPreferenceChange(storage, "1");
        ShadowLooper.idleMainLooper();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.switch_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void generalTabCustomStickModeReachesTheRemoteController() {
        ImuCalibrationActivityTest.connectAircraft();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        GeneralSettingFragment general = (GeneralSettingFragment) open(activity, R.id.general);
        // Stick mode value "3" opens a confirm dialog, and confirming it sends the custom style to
        // the remote controller.
        general.onPreferenceChange(general.remoteControlPreference, "3");
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AircraftMappingStyle[] style = new AircraftMappingStyle[1];
        ((Aircraft) DJISDKManager.getInstance().getProduct()).getRemoteController().getAircraftMappingStyle(
                new CommonCallbacks.CompletionCallbackWith<AircraftMappingStyle>() {
            public void onSuccess(AircraftMappingStyle value) {
                style[0] = value;
            }

            public void onFailure(DJIError error) {
            }
        });
        assertEquals(AircraftMappingStyle.STYLE_CUSTOM, style[0]);
        open(activity, R.id.help);
        general = (GeneralSettingFragment) open(activity, R.id.general);
        // The reopened tab shows Custom as the stick mode summary.
        assertEquals("Custom", general.remoteControlPreference.getSummary().toString());
    }
}
