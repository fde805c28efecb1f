package unnamed;

import android.content.Context;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

/**
 * Opens what the program reads from its start: the older preference store, and, once the user
 * has finished setup, the event trackers that EventUtil reports to.
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        SharedPreUtil.init(context);
        if (HelperApp.isSetupComplete()) {
            EventUtil.INSTANCE.init(context);
        }
    }
}
