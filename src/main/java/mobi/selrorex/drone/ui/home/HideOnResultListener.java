/*
 * Handles the camera's video-spec reply. When the parsed frame height is above 5, the activity's
 * height is updated and its current record mode is applied again. An error or an unusable
 * resolution instead hides the activity's bar view through the main handler.
 */
package mobi.selrorex.drone.ui.home;

import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.CameraSpec;
import unnamed.DataCallback;
import unnamed.ErrorInfo;
import unnamed.Size;

public class HideOnResultListener implements DataCallback {
    public final CameraActivity cameraActivity;

    public HideOnResultListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        // Posting to the main handler makes the visibility change run on that handler's thread
        // rather than the callback's.
        CameraActivity.getMainHandler(cameraActivity).post(() -> hideBar());
    }

    public final void hideBar() {
        cameraActivity.barView.setVisibility(View.INVISIBLE);
    }

    public final void hideBarDelayed() {
        cameraActivity.barView.setVisibility(View.INVISIBLE);
    }

    /** The camera answers with its video spec, whose resolution names the frame size (e.g. RESOLUTION_1920x1080). */
    @Override
    public void onSuccess(Object obj) {
        // The first digits-x-digits pair is taken, e.g. RESOLUTION_1920x1080 gives Size(1920,
        // 1080); a string with no such pair gives Size(0, 0).
        Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(((CameraSpec) obj).getResolution());
        handleResult(size.find() ? new Size(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))) : new Size(0, 0));
    }

    public void handleResult(Size size) {
        int height = size.getHeight();
        // A failed parse gives height 0 and goes to the else branch, as does any height from 0 to
        // 5.
        if (height > 5) {
            CameraActivity.updateHeight(cameraActivity, height);
            CameraActivity.applyRecordMode(cameraActivity, CameraActivity.getRecordMode(cameraActivity));
        } else {
            CameraActivity.getMainHandler(cameraActivity).post(() -> hideBarDelayed());
        }
    }
}
