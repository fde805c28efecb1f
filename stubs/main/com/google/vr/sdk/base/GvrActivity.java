// Stand-in for the VR SDK's base activity (Google VR, not served by any registry): a plain Activity
// that keeps the GvrView it is given. No head tracking or VR rendering.
package com.google.vr.sdk.base;

import android.app.Activity;

public class GvrActivity extends Activity {
    private GvrView gvrView;

    public void setGvrView(GvrView gvrView) {
        this.gvrView = gvrView;
    }

    public GvrView getGvrView() {
        return gvrView;
    }

    /** Keeps the screen on while the activity shows, or lets it dim again. */
    public void setScreenAlwaysOn(boolean enabled) {
        if (enabled) {
            getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }
}
