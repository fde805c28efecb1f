/*
 * Robolectric tests of spoken flight prompts. They cover the camera screen's smart return-home
 * countdown, the low-battery alarm set on the settings' voice tab, and warnings ending once the
 * screen is destroyed. They also cover the connect screen's lost-connection prompt with its text
 * and analytics event, and AircraftSpeecher's own warning, take-off and go-home prompts. Before
 * each test the speech manager's static instance is cleared by reflection and the connection
 * manager reset. What was said is read from the Robolectric shadow of the last TextToSpeech
 * created.
 */
package mobi.selrorex.drone.speech;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import cn.rainbow.drone.R;

import dji.common.flightcontroller.FlightControllerState;
import dji.common.flightcontroller.GPSSignalLevel;
import dji.common.flightcontroller.GoHomeAssessment;
import dji.common.flightcontroller.SmartRTHState;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.connect.DroneConnectActivity;
import mobi.selrorex.drone.ui.home.CameraActivity;
import mobi.selrorex.drone.ui.setting.SettingActivity;

import unnamed.AnalyticsTracker;
import unnamed.ConnectionManager;
import unnamed.VoicePromptSettingsFragment;

/** Flight events spoken through the text-to-speech engine (and reported, where the screen does). */
@RunWith(RobolectricTestRunner.class)
public class VoicePromptTest {

    @Before
    public void agreedWithAFreshSpeechEngine() throws Exception {
        // The engine is a process-wide singleton: start a fresh one, whichever test ran first.
        Field speech = TextSpeechManager.class.getDeclaredField("instance");
        // The field is private, so it is opened before being set to null. getDeclaredField throws
        // if no field of that name exists.
        speech.setAccessible(true);
        speech.set(null, null);
        AgreedStart.start();
        ConnectionManager.instance = null;
    }

    private static List<String> spoken() {
        // Tests compare only the last entry, or a slice after a recorded size, since the list can
        // hold prompts from screens built earlier.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    @Test
    public void smartReturnHomeCountdownIsSpokenOnTheMainScreen() {
        DroneConnectActivity connect = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        // One second of idle lets the connection come up before the camera screen is entered.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        connect.findViewById(R.id.enter_camera_view).performClick();
        Intent intent = shadowOf(connect).getNextStartedActivity();
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class, intent).setup().get();

        FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
        // The last argument, 10, is the countdown the spoken text is expected to carry.
        // notifyState then pushes the state to the listeners.
        aircraft.getState().setGoHomeAssessment(new GoHomeAssessment(300, 40, SmartRTHState.COUNTING_DOWN, 10));
        aircraft.notifyState();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(activity.getString(R.string.smart_rth_content, 10), spoken().get(spoken().size() - 1));
    }

    @Test
    public void lowBatteryIsSpokenOnTheMainScreenAsTheVoiceTabSetsIt() {
        DroneConnectActivity connect = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        connect.findViewById(R.id.enter_camera_view).performClick();
        CameraActivity main = Robolectric.buildActivity(CameraActivity.class, shadowOf(connect).getNextStartedActivity()).setup().get();
        // The Voice tab, opened from the main screen's settings button, sets the battery alarm at 50 %.
        main.findViewById(R.id.btn_setting).performClick();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.voice).performClick();
        ShadowLooper.idleMainLooper();
        VoicePromptSettingsFragment voice = (VoicePromptSettingsFragment) settings.getFragmentManager().findFragmentById(R.id.fragment_layout);
        // The change goes straight to the fragment's change listener, bypassing the preference UI.
        voice.onPreferenceChange(voice.electricThresholdPref, "50");
        settings.finish();

        // An hour of flight has left the battery at 40 %: the main screen's first warning round (after 60 s) says so.
        ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().setFlightTimeInSeconds(3600);
        // 61 s clears the first 60 s warning round by one second.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertTrue(spoken().contains(main.getString(R.string.low_battery_warning)));
    }

    @Test
    public void aClosedMainScreenGivesNoMoreWarnings() {
        DroneConnectActivity connect = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        connect.findViewById(R.id.enter_camera_view).performClick();
        ActivityController<CameraActivity> main = Robolectric.buildActivity(CameraActivity.class, shadowOf(connect).getNextStartedActivity()).setup();
        ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().getState().setGPSSignalLevel(GPSSignalLevel.LEVEL_2);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The screen goes through pause, stop and destroy one second after the weak GPS level was
        // set.
        main.pause().stop().destroy();

        // The weak GPS would be warned of after 60 s, had the screen stayed open.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // The destroyed activity still serves its resources for the expected text.
        assertFalse(spoken().contains(main.get().getString(R.string.gps_warning)));
    }

    @Test
    public void lostConnectionIsSpokenShownAndReported() {
        DroneConnectActivity connect = Robolectric.buildActivity(DroneConnectActivity.class).setup().get();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> events = AnalyticsTracker.instance.eventNames;
        // Only events logged after this size count, so earlier events with the same name cannot
        // satisfy the check.
        int before = events.size();
        // Ending the product connection must produce the spoken prompt, the changed screen text
        // and the analytics event.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(connect.getString(R.string.disconnect_speech), spoken().get(spoken().size() - 1));
        assertEquals(connect.getString(R.string.disconnect_enter_text), ((TextView) connect.findViewById(R.id.enter_text)).getText().toString());
        assertTrue(events.subList(before, events.size()).contains("Disconnectaircraft"));
    }

    @Test
    public void warningsGoOnAfterAFeedbackRoundBeforeTheFirstFlightState() {
        AgreedStart.startConnected();
        // Constructed with null, this speecher is driven only through its update calls.
        AircraftSpeecher speecher = new AircraftSpeecher(null);
        // 21 s of idle pass before any flight state arrives, then 40 s more, 61 s in all. So the
        // warning must still come after the first rounds ran without state.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        speecher.updateAircraftState(new FlightControllerState());
        speecher.updateBattery(20);
        ShadowLooper.idleMainLooper(40, TimeUnit.SECONDS);
        assertTrue(spoken().contains(RuntimeEnvironment.getApplication().getString(R.string.low_battery_warning)));
    }

    @Test
    public void takeOffIsSpokenOnItsChangeAndGoingHomeOncePerReturn() {
        TextSpeechManager.getInstance().setSpeechLanguage(Locale.ENGLISH);
        // What an earlier test's screens still had to say goes first.
        ShadowLooper.idleMainLooper();
        int before = spoken().size();
        AircraftSpeecher speecher = new AircraftSpeecher(null);
        FlightControllerState state = new FlightControllerState();
        // The first update sets the baseline, not flying. Flying then gives the take-off prompt
        // and going home gives the go-home prompt. The same state again after idling adds nothing,
        // so exactly two strings follow.
        speecher.updateAircraftState(state);
        state.setFlying(true);
        speecher.updateAircraftState(state);
        state.setGoingHome(true);
        speecher.updateAircraftState(state);
        ShadowLooper.idleMainLooper();
        speecher.updateAircraftState(state);
        ShadowLooper.idleMainLooper();

        Context app = RuntimeEnvironment.getApplication();
        assertEquals(List.of(app.getString(R.string.take_off_speech), app.getString(R.string.go_home_speech)), spoken().subList(before, spoken().size()));
    }
}
