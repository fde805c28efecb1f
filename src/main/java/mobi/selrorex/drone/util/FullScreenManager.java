/*
 * Switches an activity's window between immersive full screen and normal display, hiding or
 * showing a given set of extra views along with the system bars. enterFullScreen sets the window's
 * full-screen flag and immersive system UI flags and makes the views GONE; exitFullScreen clears
 * those flags, resets the system UI to a stable layout and makes the views VISIBLE again.
 */
package mobi.selrorex.drone.util;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class FullScreenManager {
    private Activity mContext;
    private View[] views;

    public FullScreenManager(Activity context, View... views) {
        mContext = context;
        // The views come from varargs, so passing none gives an empty array and both loops below
        // do nothing.
        this.views = views;
    }

    public void enterFullScreen() {
        View decorView = mContext.getWindow().getDecorView();
        mContext.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        hideSystemUI(decorView);
        for (View v : views) {
            // GONE rather than INVISIBLE frees each view's layout space so content can take the
            // whole screen.
            v.setVisibility(View.GONE);
            v.invalidate();
        }
    }

    public void exitFullScreen() {
        View decorView = mContext.getWindow().getDecorView();
        WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
        params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mContext.getWindow().setAttributes(params);
        mContext.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        showSystemUI(decorView);
        for (View v : views) {
            v.setVisibility(View.VISIBLE);
            v.invalidate();
        }
    }

    private void hideSystemUI(View decorView) {
        // The layout flags let content draw behind the bars so it does not move when they hide;
        // IMMERSIVE_STICKY brings the bars back briefly on a swipe and hides them again.
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void showSystemUI(View decorView) {
        // Setting only LAYOUT_STABLE replaces every hide flag set in hideSystemUI, so the status
        // and navigation bars return.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
