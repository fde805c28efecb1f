package mobi.selrorex.drone.ui.setting;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.FeedbackServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    @Test
    public void writtenFeedbackReachesTheServer() throws Exception {
        try (FeedbackServer server = new FeedbackServer()) {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            activity.setTheme(cn.rainbow.drone.R.style.AppTheme);
            PreferenceManager.getDefaultSharedPreferences(activity).edit()
                    .putString(FeedbackDialog.FEEDBACK_URL_KEY, server.url()).commit();

            new FeedbackSelectDialog(activity).show();
            MaterialDialog select = (MaterialDialog) ShadowDialog.getLatestDialog();
            select.getCustomView().findViewById(R.id.message_feedback).performClick();

            MaterialDialog write = (MaterialDialog) ShadowDialog.getLatestDialog();
            ((EditText) write.getCustomView().findViewById(R.id.feedback)).setText("the map is slow");
            write.getActionButton(DialogAction.POSITIVE).performClick();

            for (int i = 0; i < 50 && server.messages.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertTrue(server.messages.toString(), server.messages.size() == 1 && server.messages.get(0).contains("the map is slow"));
        }
    }
}
