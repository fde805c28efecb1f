/*
 * Robolectric test that follows the settings screen's login preference to the account screen it
 * starts. It taps sign-in there and reads the reply from the log fragment's view.
 */
package mobi.selrorex.drone.hwaccount;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.rainbow.drone.R;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.setting.SettingActivity;
import mobi.selrorex.drone.ui.setting.fragment.SettingPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.LogFragment;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** The phone-account login as the settings' My tab opens it: signing in answers not signed in. */
@RunWith(RobolectricTestRunner.class)
public class HwAccountActivityTest {
    @Test
    public void signInAnswersNotSignedIn() {
        AgreedStart.start();
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        SettingPreferenceFragment my = (SettingPreferenceFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_layout);
        // The preference click is invoked on the fragment directly. The intent it starts is read
        // back and used to build the account screen.
        my.onPreferenceClick(my.findPreference("hw_login_key"));

        HwAccountActivity activity = Robolectric.buildActivity(HwAccountActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        activity.findViewById(R.id.hwid_signin).performClick();
        // Idling runs the posted sign-in work before the log text is checked.
        ShadowLooper.idleMainLooper();
        LogFragment log = (LogFragment) activity.getFragmentManager().findFragmentById(R.id.framelog);
        assertTrue(log.getLogView().getText().toString().contains("not signed in"));
    }
}
