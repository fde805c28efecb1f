package mobi.selrorex.drone.ui.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import cn.rainbow.drone.R;

import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import mobi.selrorex.drone.CnApp;
import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.flyrecord.FlyRecordActivity;
import mobi.selrorex.drone.speech.TextSpeechManager;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.AnalyticsTracker;
import unnamed.ModelSupportPopup;
import unnamed.ConnectionManager;
import unnamed.SettingsStore;
import unnamed.StringConstants;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: CnApp as the application (from the manifest), the connect screen opened.
 */
@RunWith(RobolectricTestRunner.class)
public class DroneConnectActivityTest {

    @Before
    public void openThisRunsStore() {
        // The store is static; each test's application starts with its own, empty one.
        SettingsStore.mmkv = null;
        SettingsStore.init(RuntimeEnvironment.getApplication());
        // The aircraft stand-in is static too: each test starts with none connected.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ConnectionManager.instance = null;
    }

    @Test
    public void privacyDialogShowsUntilAgreed() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CnApp);
        assertFalse(HelperApp.isSetupComplete());
        DroneConnectActivity activity = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Agreeing is stored under the key the start reads on the next launch.
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        assertTrue(HelperApp.isSetupComplete());
        activity.finish();
    }

    @Test
    public void agreedStartRegistersListsModelsAndEntersCamera() {
        // Accepting restarts the app: its start now runs the setup that waits for the agreement.
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        RuntimeEnvironment.getApplication().onCreate();
        ActivityController<DroneConnectActivity> controller = Robolectric.buildActivity(DroneConnectActivity.class).setup();
        DroneConnectActivity activity = controller.get();
        ShadowLooper.idleMainLooper();
        // The aircraft stand-in registers the SDK and connects; the screen counts the connection.
        assertEquals(1, SettingsStore.getInt(StringConstants.CONNECT_COUNT, 0));
        assertTrue(RainbowApp.getAircraftInstance() != null);
        // The bottom bar stacks the connection row, the enter button and the two links, none over another.
        View status = activity.findViewById(R.id.device_status_layout), enter = activity.findViewById(R.id.enter_layout);
        assertTrue(status.getBottom() <= enter.getTop() && enter.getBottom() <= activity.findViewById(R.id.privacy_layout).getTop());
        // The connection status reads on the screen's background.
        int background = ((ColorDrawable) ((View) status.getParent()).getBackground()).getColor();
        assertNotEquals(background, ((TextView) activity.findViewById(R.id.connect_title)).getCurrentTextColor());
        assertNotEquals(background, ((TextView) activity.findViewById(R.id.connect_text)).getCurrentTextColor());

        // The model list the select button opens lists the aircraft models; picking one is kept.
        activity.findViewById(R.id.select_drone).performClick();
        RecyclerView models = new ModelSupportPopup(activity, activity).getRootView().findViewById(R.id.drone_model_recycler);
        assertTrue(models.getAdapter().getItemCount() > 1);
        activity.onAction(new Intent("select_drone").putExtra("item_position", 1), null, null);
        assertEquals(1, SettingsStore.getInt(StringConstants.SELECTED_DRONE_POSITION, 0));

        // The menu's items open their screens: the fly records here.
        activity.findViewById(R.id.menu).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.fly_record).performClick();
        assertEquals(FlyRecordActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.enter_camera_view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void connectionIsSpokenAndTheOpeningReachesTheTrackers() throws Exception {
        // The speech engine is a process-wide singleton: start a fresh one, whichever test ran first.
        java.lang.reflect.Field speech = TextSpeechManager.class.getDeclaredField("instance");
        speech.setAccessible(true);
        speech.set(null, null);
        SettingsStore.putBoolean(StringConstants.PRIVACY_AGREED, true);
        RuntimeEnvironment.getApplication().onCreate();
        DroneConnectActivity activity = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.connect_speech),
                shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
        assertTrue(AnalyticsTracker.instance.eventNames.contains("Openconnectwizard"));
    }

    @Test
    public void aHelpDocumentTheServerDoesNotHaveIsNotSaved() throws Exception {
        // a help site that answers every request with 404 Not Found: no error page kept as the document
        assertFalse(helpDocumentKeptFrom(exchange -> {
            byte[] page = "<html><body>Not Found</body></html>".getBytes();
            exchange.sendResponseHeaders(404, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        }));
    }

    @Test
    public void aHelpDocumentWhoseDownloadBreaksOffIsNotKeptHalf() throws Exception {
        // the help site sends the first bytes of the document, then the connection drops: no half document kept
        assertFalse(helpDocumentKeptFrom(exchange -> {
            exchange.sendResponseHeaders(200, 1000);
            exchange.getResponseBody().write(new byte[10]);
            exchange.getResponseBody().flush();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.close();
        }));
    }

    /** Opens the connect screen with the help document served by the given site; tells whether the document was kept. */
    private static boolean helpDocumentKeptFrom(HttpHandler site) throws Exception {
        List<String> asked = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            site.handle(exchange);
            asked.add(exchange.getRequestURI().getPath());
        });
        server.start();
        String helpDocumentUrl = HelpSettingFragment.helpDocumentUrl;
        HelpSettingFragment.helpDocumentUrl = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/help.pdf";
        try {
            Robolectric.buildActivity(DroneConnectActivity.class).setup();
            for (int i = 0; i < 50 && asked.isEmpty(); i++) {
                Thread.sleep(100);
            }
            assertEquals("/help.pdf", asked.get(0));
            // the download ends just after the site is done
            Thread.sleep(1000);
            return new File(StorageUtils.Companion.getHelpDocumentPath()).exists();
        } finally {
            HelpSettingFragment.helpDocumentUrl = helpDocumentUrl;
            server.stop(0);
        }
    }
}
