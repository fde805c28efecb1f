/*
 * Checks the IMU calibration screen against a connected aircraft. The picture moves from ready to
 * the side pictures, and a full run ends at 100 percent with the done layout shown.
 * connectAircraft is public and static, so other setting tests reuse it to get a connected
 * product.
 */
package mobi.selrorex.drone.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowModel;

import dji.sdk.sdkmanager.DJISDKManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import unnamed.DjiSdkHelper;
import unnamed.ErrorInfo;
import unnamed.SdkEventCallback;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImuCalibrationActivityTest {
    /** Registers with the aircraft stand-in, which connects a fresh aircraft (not one an earlier test left connected). */
    public static void connectAircraft() {
        // Dropping any current connection first makes the registration below connect a new
        // product.
        DJISDKManager.getInstance().stopConnectionToProduct();
        // Every callback is empty, because the tests observe the connection through the SDK rather
        // than through these events.
        DjiSdkHelper.INSTANCE.registerApp(RuntimeEnvironment.getApplication(), new SdkEventCallback() {
            public void onRegisterSuccess(ErrorInfo error) { }
            public void onRegisterFailure(ErrorInfo error) { }
            public void onProductConnect(RainbowModel aircraftModel) { }
            public void onProductDisconnect() { }
            public void onProductChanged() { }
            public void onComponentChange() { }
            public void onInitProgress(int progress) { }
            public void onDatabaseDownloadProgress(long current, long total) { }
        });
        // Idles so the posted registration and connection are complete before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @After
    public void disconnect() {
        // Runs after each test, so no connection carries over into the next one.
        DJISDKManager.getInstance().stopConnectionToProduct();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void calibrationRunsThroughEverySideToDone() {
        connectAircraft();
        ImuCalibrationActivity activity = Robolectric.buildActivity(ImuCalibrationActivity.class).setup().get();
        // The connected Mavic 2's picture shows: ready first, then the side it is to lie on.
        assertEquals(R.drawable.mavic2_ready, shadowOf(activity.modelImage.getDrawable()).getCreatedFromResId());
        activity.startButton.performClick();
        // Two seconds of looper time let the calibration's timed steps run until the progress
        // reaches 100.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNotEquals(R.drawable.mavic2_ready, shadowOf(activity.modelImage.getDrawable()).getCreatedFromResId());
        assertEquals(100, activity.progressBar.getProgress());
        assertEquals(View.VISIBLE, activity.doneLayout.getVisibility());
    }

    @Test
    public void bottomAndTopStepsShowTheirOwnPictures() {
        connectAircraft();
        ImuCalibrationActivity activity = Robolectric.buildActivity(ImuCalibrationActivity.class).setup().get();
        // The arrays pair up by index: direction 4 goes with the bottom picture and 5 with the
        // top.
        int[] sides = {4, 5}, pictures = {R.drawable.mavic2_bottom, R.drawable.mavic2_top};
        for (int i = 0; i < sides.length; i++) {
            Bundle step = new Bundle();
            step.putInt("direction", sides[i]);
            // Each step is handed to the activity as message 2 carrying its direction, then idled
            // so the picture is updated before the check.
            activity.sendMessage(2, step);
            ShadowLooper.idleMainLooper();
            assertEquals(pictures[i], shadowOf(activity.modelImage.getDrawable()).getCreatedFromResId());
        }
    }
}
