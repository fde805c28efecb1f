/*
 * Sends one written feedback through the settings' feedback dialogs to a FeedbackServer and checks
 * that the server received it. The server's URL is written into default shared preferences under
 * the dialog's key before any dialog opens, so the send is directed to it.
 */
package mobi.selrorex.drone.ui.setting;

import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.R;
import mobi.selrorex.drone.ui.setting.fragment.SettingPreferenceFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.FeedbackServer;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** Feedback as the settings' My tab opens it: chosen, written and sent to the feedback server. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Test
    public void writtenFeedbackReachesTheServer() throws Exception {
        AgreedStart.start();
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
        // try-with-resources closes the server when the test ends, including when an assertion
        // fails.
        try (FeedbackServer server = new FeedbackServer()) {
            SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
            ShadowLooper.idleMainLooper();
            // commit writes synchronously, so the URL is in place before the send.
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(FeedbackDialog.FEEDBACK_URL_KEY, server.url()).commit();

            SettingPreferenceFragment my = (SettingPreferenceFragment) activity.getFragmentManager().findFragmentById(cn.rainbow.drone.R.id.fragment_layout);
            // The click listener is called directly, and the dialog it opens becomes the latest
            // shown dialog.
            my.feedbackPreference.getOnPreferenceClickListener().onPreferenceClick(my.feedbackPreference);
            MaterialDialog select = (MaterialDialog) ShadowDialog.getLatestDialog();
            select.getCustomView().findViewById(R.id.message_feedback).performClick();

            // Picking the message option brings up the writing dialog, which is now the latest.
            MaterialDialog write = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) write.getCustomView().findViewById(R.id.feedback)).setText("the map is slow");
            write.getActionButton(DialogAction.POSITIVE).performClick();

            // Polls in real time up to 50 times at 100 ms each (5 s in all) and stops at the first
            // received message.
            for (int i = 0; i < 50 && server.messages.isEmpty(); i++) {
                Thread.sleep(100);
            }
            // Requires exactly one message containing the typed text; the whole list is printed if
            // the check fails.
            assertTrue(server.messages.toString(), server.messages.size() == 1 && server.messages.get(0).contains("the map is slow"));
        }
    }
}
