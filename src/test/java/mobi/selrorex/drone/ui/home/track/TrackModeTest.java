/*
 * Each test opens the camera activity in the track mode with the aircraft taken off, draws a box
 * by dispatching touch events to the choose-track view, then checks the result after pressing
 * confirm or stop. The default tests read the ActiveTrackOperator state, while the Mini test reads
 * the aircraft location. The tests that confirm set the paid flag in SettingsStore first. The Mini
 * test changes the static connectedModel before connecting and sets it back to MAVIC_2_PRO in
 * finally, so the tests that follow connect with that model.
 */
package mobi.selrorex.drone.ui.home.track;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.rainbow.drone.R;

import dji.common.flightcontroller.LocationCoordinate3D;
import dji.common.mission.activetrack.ActiveTrackState;
import dji.common.product.Model;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.mission.activetrack.ActiveTrackOperator;
import dji.sdk.mission.MissionControl;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.AgreedStart;
import mobi.selrorex.drone.ui.home.CameraActivity;

import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * The track mode, picked on the main screen with the aircraft in the air: a box drawn on the
 * camera view is handed to the aircraft's tracker, confirming makes it follow, stop ends it. On a
 * Mini the app tracks the box itself and flies the aircraft after it by stick input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // a reset path reads as empty, as on a device
public class TrackModeTest {

    @Before
    public void connected() {
        AgreedStart.startConnected();
    }

    @Test
    public void drawnBoxIsTrackedOnceConfirmedAndStopped() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TrackMode track = (TrackMode) CameraActivity.getModeManager(activity).getObjectTrackerMode();
        activity.switchMode(track);
        ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().startTakeoff(null);
        // Runs the callbacks queued by the mode switch and the takeoff, so the mode sees a flying
        // aircraft before any box is drawn.
        ShadowLooper.idleMainLooper();
        ActiveTrackOperator tracker = MissionControl.getInstance().getActiveTrackOperator();

        drawBox(track.getMChooseTrackView());
        // Drawing alone only hands the box over; the tracker waits here until confirm is pressed.
        assertEquals(ActiveTrackState.WAITING_FOR_CONFIRMATION, tracker.getCurrentState());

        // Paid (set here, by the test alone): confirming starts the tracking flight.
        SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true);
        activity.findViewById(R.id.confirm).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(ActiveTrackState.AIRCRAFT_FOLLOWING, tracker.getCurrentState());

        activity.findViewById(R.id.stop_track).performClick();
        // No looper idle comes before this check, so stop must reach IDLE within the click itself.
        assertEquals(ActiveTrackState.IDLE, tracker.getCurrentState());
    }

    @Test
    public void aTapAfterAStoppedBoxStartsNoTracking() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        TrackMode track = (TrackMode) CameraActivity.getModeManager(activity).getObjectTrackerMode();
        activity.switchMode(track);
        ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController().startTakeoff(null);
        ShadowLooper.idleMainLooper();
        drawBox(track.getMChooseTrackView());
        activity.findViewById(R.id.stop_track).performClick();

        // Down and up at the same point (60, 60) with no move make a tap rather than a box, so the
        // tracker must stay IDLE.
        long time = SystemClock.uptimeMillis();
        track.getMChooseTrackView().dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 60, 60, 0));
        track.getMChooseTrackView().dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 60, 60, 0));
        assertEquals(ActiveTrackState.IDLE, MissionControl.getInstance().getActiveTrackOperator().getCurrentState());
    }

    @Test
    public void onAMiniTheAppsOwnTrackerFollowsTheDrawnBox() throws InterruptedException {
        // Set before startConnected so the connection made there reports this model; the finally
        // block restores it even if an assertion fails.
        DJISDKManager.connectedModel = Model.MAVIC_MINI;
        try {
            AgreedStart.startConnected();
            CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
            TrackMode track = (TrackMode) CameraActivity.getModeManager(activity).getObjectTrackerMode();
            activity.switchMode(track);
            FlightController aircraft = ((Aircraft) DJISDKManager.getInstance().getProduct()).getFlightController();
            aircraft.startTakeoff(null);
            ShadowLooper.idleMainLooper();
            SettingsStore.putBoolean(StringConstants.BASE_VIP_PURCHASED, true); // paid, by the tests alone

            // The box is tracked in frames taken of the camera view; once it is locked, confirming sends the stick input that follows it.
            drawBox(track.getMChooseTrackView());
            // Polls for up to 500 rounds of 20 ms of real sleep, about 10 s, idling the looper
            // each round so results posted to the main thread are handled.
            for (int i = 0; i < 500 && activity.findViewById(R.id.stop_track).getVisibility() != View.VISIBLE; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertEquals(View.VISIBLE, activity.findViewById(R.id.stop_track).getVisibility());
            activity.findViewById(R.id.confirm).performClick();
            // The loop below re-reads this same object, so it ends only when that object's
            // coordinates change.
            LocationCoordinate3D location = aircraft.getState().getAircraftLocation();
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // Each round moves the looper clock 100 ms, so at most 50 s of looper time passes
            // before the assertion gives up.
            for (int i = 0; i < 500 && location.getLatitude() == latitude && location.getLongitude() == longitude; i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            assertTrue(location.getLatitude() != latitude || location.getLongitude() != longitude);

            // Ends the tracking before the finally block restores the model.
            activity.findViewById(R.id.stop_track).performClick();
        } finally {
            DJISDKManager.connectedModel = Model.MAVIC_2_PRO;
        }
    }

    /**
     * Drags from (20, 20) to (90, 80) within 100 ms, which makes a box of 70 by 60 pixels. All
     * three events share one down time, so the view reads them as a single gesture.
     */
    private static void drawBox(ChooseTrackView view) {
        long time = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 20, 20, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_MOVE, 90, 80, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 100, MotionEvent.ACTION_UP, 90, 80, 0));
    }
}
