/*
 * Opens the store listing for a package and falls back to the store's web page when nothing
 * handles the market link. Activity launches go through one helper that turns a failure into a
 * false result instead of an exception.
 */
package mobi.selrorex.drone.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class Navigator {
    private static final String TAG = Navigator.class.getSimpleName();

    public static final String MARKET = "market://details?id=";
    public static final String MARKET_BROWSER
            = "http://play.google.com/store/apps/details?id=";

    public static void googleMarket(Context context, String pkg) {
        Uri uri;
        // An empty or null pkg means the calling app's own package.
        if (!TextUtils.isEmpty(pkg)) {
            uri = Uri.parse(MARKET + pkg);
        } else {
            uri = Uri.parse(MARKET + context.getPackageName());
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        // The fallback web page always uses the calling app's own package name. It is started from
        // the application context, which safeStartActivity gives the new-task flag.
        if (!safeStartActivity(context, intent)) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MARKET_BROWSER + context.getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            safeStartActivity(context.getApplicationContext(), intent);
        }
    }

    public static boolean safeStartActivity(Context context, Intent intent) {
        // Android refuses to start an activity from a context that is not an Activity unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Throwable ex) {
            Log.e(TAG, "Failed to startActivity " + intent.toUri(Intent.URI_INTENT_SCHEME) + ": " + ex);
            return false;
        }
    }
}
