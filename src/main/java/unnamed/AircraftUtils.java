package unnamed;

import android.app.Activity;
import android.widget.Toast;

import cn.rainbow.drone.R;

/**
 * The aircraft settings' video size list: its labels, the position of the camera's current size,
 * and applying a chosen size to the camera.
 */
public final class AircraftUtils {
    private AircraftUtils() {
    }

    public static CharSequence[] toLabels(CameraSpec[] specs) {
        CharSequence[] labels = new CharSequence[specs.length];
        for (int i = 0; i < specs.length; i++) {
            labels[i] = specs[i].getResolution() + " " + specs[i].getFrameRate();
        }
        return labels;
    }

    /** The position of the spec with the same resolution and frame rate, or 0 when none has them. */
    public static int indexOfAircraft(CameraSpec[] specs, CameraSpec spec) {
        for (int i = 0; i < specs.length; i++) {
            if (specs[i].getResolution().equals(spec.getResolution()) && specs[i].getFrameRate().equals(spec.getFrameRate())) {
                return i;
            }
        }
        return 0;
    }

    /** Sends the chosen video size to the camera and tells the user how it went. */
    public static void showAircraftDetails(Activity activity, CameraSpec spec) {
        CameraController.INSTANCE.setVideoResolution(spec, error -> activity.runOnUiThread(() ->
                Toast.makeText(activity, error == null ? R.string.setting_successfully : R.string.setting_failed, Toast.LENGTH_SHORT).show()));
    }
}
