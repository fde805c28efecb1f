/*
 * Checks under Robolectric that the fpv layout's take-off and return-home widgets pass a click on
 * their inner background button to the listener set on the widget, each exactly once. The two
 * widgets are counted in separate slots, so a click reaching the wrong listener fails the test.
 */
package com.example.sdk.ux;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import cn.rainbow.drone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The take-off and return-home buttons of a mode panel hand their clicks to the mode. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlightButtonWidgetsTest {
    @Test
    public void buttonClicksReachTheListeners() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).get();
        // The app theme is applied before the layout is inflated, so the inflation resolves its
        // attributes against it.
        activity.setTheme(R.style.AppTheme);
        View panel = LayoutInflater.from(activity).inflate(R.layout.fpv, null);
        int[] clicks = new int[2];
        RainbowTakeOffWidget takeOff = panel.findViewById(R.id.fpv_take_off_widget);
        RainbowReturnHomeWidget returnHome = panel.findViewById(R.id.fpv_return_home_widget);
        // The listeners are Kotlin function types, hence each lambda returns Unit.INSTANCE.
        takeOff.setOnClickListener(() -> { clicks[0]++; return kotlin.Unit.INSTANCE; });
        returnHome.setOnClickListener(() -> { clicks[1]++; return kotlin.Unit.INSTANCE; });

        // The click goes to the inner image_button_background view, as a tap would, not to the
        // widget itself.
        takeOff.findViewById(dji.ux.R.id.image_button_background).performClick();
        returnHome.findViewById(dji.ux.R.id.image_button_background).performClick();

        assertEquals(1, clicks[0]);
        assertEquals(1, clicks[1]);
    }
}
