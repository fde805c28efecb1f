// Stand-in for the app store's update check (the store's update SDK is not served by any
// registry): it finds no newer version, so the main screen goes on without an update prompt.
package mobi.selrorex.drone.hwupdate;

import android.app.Activity;
import android.util.Log;

public class checkUpdate {
    private static final String TAG = "checkUpdate";

    public static void checkUpdate(Activity activity) {
        Log.i(TAG, "no update offered for " + activity.getPackageName());
    }
}
