package unnamed;

import android.content.Context;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.util.EventUtil;

/**
 * Opens what the program reads from its start once the user has finished setup: the event
 * trackers that EventUtil reports to (HelperApp opens the older preference store before).
 */
public final class AppInitializer {
    private AppInitializer() {
    }

    public static void init(Context context) {
        if (HelperApp.isSetupComplete()) {
            EventUtil.INSTANCE.init(context);
        }
    }
}
