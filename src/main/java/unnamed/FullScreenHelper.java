/*
 * Puts an activity into full-screen mode and hides the views passed in. enterFullScreen sets
 * FLAG_FULLSCREEN on the window, applies immersive system UI flags to the decor view, then sets
 * each given view to GONE.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/**
 * 全屏工具，传入的view会被隐藏
 */
public class FullScreenHelper {
    public Activity activity;
    public View[] views;

    public FullScreenHelper(Activity activity, View... views) {
        this.activity = activity;
        this.views = views;
    }

    public void enterFullScreen() {
        View decorView = activity.getWindow().getDecorView();
        activity.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        applyImmersiveFlags(decorView);

        for (View v : views) {
            v.setVisibility(View.GONE);
            v.invalidate();
        }
    }

    /**
     * IMMERSIVE_STICKY lets a swipe show the system bars briefly before they hide again; the
     * LAYOUT flags lay content out behind where the bars would be.
     */
    public final void applyImmersiveFlags(View decorView) {
        decorView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }
}
