package mobi.selrorex.drone.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.preference.SwitchPreference;
import android.widget.RatingBar;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dji.sdk.sdkmanager.DJISDKManager;

import mobi.selrorex.drone.AgreedStart;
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
import unnamed.CameraSettingsFragment;
import unnamed.ErrorInfo;
import unnamed.ErrorInfo2;
import unnamed.FlightControllerHelper;
import unnamed.GeneralSettingFragment;
import unnamed.MappingCallback;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.VoicePromptSettingsFragment;

/**
 * The settings screen as the connect screen's menu opens it: each tab shows its page, and an
 * aircraft setting changed there is sent to the aircraft and shown again when the tab reopens;
 * the rating asks for the store only above three stars.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    @Before
    public void agreed() {
        AgreedStart.start();
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
    }

    @After
    public void disconnect() {
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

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
        assertEquals(SettingPreferenceFragment.class, activity.getFragmentManager().findFragmentById(R.id.fragment_layout).getClass());
        assertEquals(CameraSettingsFragment.class, open(activity, R.id.camera).getClass());
        assertEquals(VoicePromptSettingsFragment.class, open(activity, R.id.voice).getClass());
        assertEquals(GeneralSettingFragment.class, open(activity, R.id.general).getClass());
        assertEquals(HelpSettingFragment.class, open(activity, R.id.help).getClass());

        AircraftSettingsFragment aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        SwitchPreference lights = (SwitchPreference) aircraft.findPreference("aircraft_led");
        assertTrue(lights.isChecked());
        lights.getOnPreferenceChangeListener().onPreferenceChange(lights, false);
        ShadowLooper.idleMainLooper();
        Boolean[] aircraftLights = new Boolean[1];
        FlightControllerHelper.INSTANCE.queryLedsSettings(new MappingCallback<ErrorInfo2>() {
            public void onSuccess(ErrorInfo2 value) {
                aircraftLights[0] = value.isEnabled();
            }

            public void onError(ErrorInfo error) {
            }
        });
        assertEquals(Boolean.FALSE, aircraftLights[0]);

        open(activity, R.id.camera);
        aircraft = (AircraftSettingsFragment) open(activity, R.id.aircraft);
        assertFalse(((SwitchPreference) aircraft.findPreference("aircraft_led")).isChecked());
    }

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
        rate(my, 3);
        assertEquals(activity.getString(R.string.feedback), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        rate(my, 4);
        assertEquals("market://details?id=" + activity.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
