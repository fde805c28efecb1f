/*
 * Robolectric tests of the connect screen. They cover what each menu item starts or shows (a
 * screen, link, dialog or toast), the model picked in the drone popup with where that choice is
 * stored and reported, and the forward and back steps of both guide screens. Each test starts from
 * AgreedStart.start() with the connection manager reset, and openConnectScreen idles one second so
 * the connection is up before any tap. tapMenuItem reopens the popup for every tap and consumes
 * the next started intent, so each check sees only what its own tap started.
 */
package mobi.selrorex.drone.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;
import cn.rainbow.drone.wxapi.WXEntryActivity;

import com.afollestad.materialdialogs.MaterialDialog;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.setting.AircraftLocationActivity;
import mobi.selrorex.drone.ui.setting.SettingActivity;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

import unnamed.AircraftModelCatalog;
import unnamed.AnalyticsTracker;
import unnamed.ConnectionManager;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/** The connect screen's menu, its model list and the connect guide it opens, after the agreed start. */
@RunWith(RobolectricTestRunner.class)
public class ConnectMenuTest {

    @Before
    public void agreed() {
        AgreedStart.start();
        ConnectionManager.instance = null;
    }

    private static DroneConnectActivity openConnectScreen() {
        DroneConnectActivity activity = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return activity;
    }

    /** Opens the menu, taps one item and hands back the screen it started (null if none). */
    private static Intent tapMenuItem(DroneConnectActivity activity, int item) {
        // The popup is looked up as the application's latest popup window, so it is opened afresh
        // before each item tap.
        activity.findViewById(R.id.menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void menuEntriesOpenTheirScreensAndLinks() {
        DroneConnectActivity activity = openConnectScreen();
        assertEquals(AircraftLocationActivity.class.getName(), tapMenuItem(activity, R.id.find_aircraft).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), tapMenuItem(activity, R.id.setting).getComponent().getClassName());
        assertEquals(DroneConnectGuideActivity.class.getName(), tapMenuItem(activity, R.id.connect_guide).getComponent().getClassName());

        // Help opens the settings on their help tab, under the name WeChat answers to.
        SettingsStore.putBoolean(StringConstants.SETTING_OPENED, true);
        Intent help = tapMenuItem(activity, R.id.help);
        // The help intent is built into WXEntryActivity, which must show the help fragment in its
        // fragment layout.
        WXEntryActivity settings = Robolectric.buildActivity(WXEntryActivity.class, help).setup().get();
        assertTrue(settings.getFragmentManager().findFragmentById(R.id.fragment_layout) instanceof HelpSettingFragment);

        // The site's address is hidden in the program (and stays so): the test gives one.
        String hidden = HelpSettingFragment.websiteUrl;
        // The static address is swapped for this test and restored in finally, so the change never
        // outlives the test, even when an assertion fails.
        HelpSettingFragment.websiteUrl = "https://site.test/";
        try {
            Intent site = tapMenuItem(activity, R.id.official_website);
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https://site.test/", site.getDataString());
        } finally {
            HelpSettingFragment.websiteUrl = hidden;
        }

        // The user agreement's link on the screen itself is written out.
        activity.findViewById(R.id.user).performClick();
        assertEquals("http://www.drone-app.example/user-agreement.html", shadowOf(activity).getNextStartedActivity().getDataString());

        // Feedback starts no activity, so null comes back. Instead it shows a dialog whose custom
        // view holds the feedback message field.
        assertEquals(null, tapMenuItem(activity, R.id.feedback));
        assertNotNull(((MaterialDialog) ShadowDialog.getLatestDialog()).getCustomView().findViewById(R.id.message_feedback));

        // With an aircraft connected the login entry shows and signs in.
        View login = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.login);
        // The latest popup is still the menu opened for the feedback tap, so its login entry is
        // read without reopening it.
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        // Signing in is confirmed by the logged-in toast.
        assertEquals(activity.getString(R.string.user_logged_in), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void modelPickedInThePopupIsShownKeptAndReported() {
        DroneConnectActivity activity = openConnectScreen();
        activity.findViewById(R.id.select_drone).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView models = popup.getContentView().findViewById(R.id.drone_model_recycler);
        // The popup's list is not laid out in the test, so it is measured and laid out at 800 ×
        // 2000 px. Without that, findViewHolderForAdapterPosition returns null.
        models.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        models.layout(0, 0, 800, 2000);
        models.findViewHolderForAdapterPosition(1).itemView.performClick();

        // The expected name comes from the catalog's list with the default, at the tapped index 1.
        String model = AircraftModelCatalog.INSTANCE.getDeviceListWithDefault().get(1).getModel().toString();
        assertFalse(popup.isShowing());
        // Picking closes the popup, stores index 1 (the getter's default is 0) and shows the model
        // name.
        assertEquals(1, SettingsStore.getInt(StringConstants.SELECTED_DRONE_POSITION, 0));
        assertEquals(model, ((TextView) activity.findViewById(R.id.drone_type)).getText().toString());
        // The choice reaches the trackers, with the names' spaces dropped as they require.
        int event = AnalyticsTracker.instance.eventNames.lastIndexOf("Selectdrone");
        assertEquals(model, AnalyticsTracker.instance.eventParams.get(event).getString("Product"));
    }

    @Test
    public void connectGuideStepsForwardAndBack() {
        Intent intent = tapMenuItem(openConnectScreen(), R.id.connect_guide);
        DroneConnectGuideActivity guide = Robolectric.buildActivity(DroneConnectGuideActivity.class, intent).setup().get();
        GuideProgressView steps = guide.findViewById(R.id.guide_progress);
        TextView text = guide.findViewById(R.id.guide_context);
        // With no other model picked, the first step shows the first guide text and a step-1 video
        // path.
        View next = guide.findViewById(R.id.next_button);
        // The chosen model (the list's first, the Air 2S) picks the guide's steps and videos.
        assertEquals(guide.getString(R.string.mavic_air2_guide_1), text.getText().toString());
        assertTrue(shadowOf((android.widget.VideoView) guide.findViewById(R.id.guide_video)).getVideoPath().endsWith("video_tutorial_step1_wm232.mp4"));

        next.performClick();
        assertEquals(1, steps.getProgress());
        assertEquals(guide.getString(R.string.mavic_air2_guide_2), text.getText().toString());
        assertEquals(guide.getString(R.string.mavic_mini_title_2), ((TextView) guide.findViewById(R.id.connect_guide_title)).getText().toString());
        // Three more taps from step 1 would reach step 4, but progress stops at 3, the last of
        // four steps.
        next.performClick();
        next.performClick();
        next.performClick();
        // The last step stays, its button greyed; back steps back, the top back button leaves.
        assertEquals(3, steps.getProgress());
        assertFalse(next.isSelected());
        // Back from the last step goes to step 2, and the next button is selected again.
        guide.onBackPressed();
        assertEquals(2, steps.getProgress());
        assertTrue(next.isSelected());
        // The top back button finishes the guide instead of stepping back.
        guide.findViewById(R.id.top_back).performClick();
        assertTrue(guide.isFinishing());

        // The older guide screen binds the same layout and steps the same way.
        ConnectGuideActivity older = Robolectric.buildActivity(ConnectGuideActivity.class, new Intent().putExtra("drone_name", "SPARK")).setup().get();
        // The older screen is given its model through the drone_name extra. One tap moves it to
        // step 1 with that model's second text.
        older.findViewById(R.id.next_button).performClick();
        assertEquals(1, ((GuideProgressView) older.findViewById(R.id.guide_progress)).getProgress());
        assertEquals(older.getString(R.string.spark_guide_2), ((TextView) older.findViewById(R.id.guide_context)).getText().toString());
    }
}
