/*
 * Helper that confirms the slide gesture in the newest Robolectric dialog. A depth-first search
 * over the dialog window's view tree returns the first SeekBar. That slider is set to its maximum,
 * and then its listener is told the drag stopped.
 */
package mobi.selrorex.drone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** For tests: the slider of the newest dialog (take-off, confirmations), slid to its end as the user confirms. */
public final class TakeOffSlider {
    private TakeOffSlider() {
    }

    public static void slide() {
        SeekBar slider = find(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        slider.setProgress(slider.getMax());
        // setProgress never calls onStopTrackingTouch, so the listener's stop callback is invoked
        // by hand with the full slider.
        Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
    }

    public static SeekBar find(View view) {
        if (view instanceof SeekBar) {
            return (SeekBar) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            SeekBar found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
