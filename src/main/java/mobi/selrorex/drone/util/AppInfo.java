/*
 * Reads this app's version code and first-install time from the package manager and keeps each in
 * a static map, so later calls answer from the map. The three install-time methods share one cache
 * entry, so whichever runs first fills it for the others. Each method is static synchronized and
 * locks on the class, so calls from different threads run one at a time over the map and the
 * shared date formatter.
 */
package mobi.selrorex.drone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppInfo {
    /**
     * 缓存
     */
    private static Map<String, Object> map = new HashMap<>();
    private static final String VERSION_CODE = "VERSION_CODE";
    private static final String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";
    private static final String TAG = "AppInfo";
    /**
     * Formats epoch milliseconds in the device's default time zone; the synchronized methods keep
     * two format calls from overlapping on this one instance.
     */
    private static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss", Locale.US);

    /**
     * Counts whole days since first install and groups them, for example 5 days gives "5", 10
     * gives "10", 11 gives "10+", 45 gives "30+", 75 gives "50+" and 150 gives "100+".
     */
    public synchronized static String ActiveDays(Context ctx) {
        int date;
        if (map.containsKey(FIRST_INSTALL_TIME)) {
            // Integer division drops part days, so 47 hours since install counts as 1 day.
            date = (int) ((System.currentTimeMillis() - (long) map.get(FIRST_INSTALL_TIME)) / (24 * 60 * 60 * 1000));
            Log.d(TAG, "ActiveDays: outside ");
        } else {
            PackageInfo packageInfo;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                date = (int) ((System.currentTimeMillis() - packageInfo.firstInstallTime) / (24 * 60 * 60 * 1000));
                // A negative count can come from a device clock set before the install time; this
                // fresh lookup shows it as 0.
                if (date < 0) {
                    date = 0;
                }
                map.put(FIRST_INSTALL_TIME, packageInfo.firstInstallTime);
                Log.d(TAG, "ActiveDays: inside ");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                date = 0;
            }
        }
        if (date > 10 && date < 30) {
            return "10+";
        } else if (date >= 30 && date < 50) {
            return "30+";
        } else if (date >= 50 && date < 100) {
            return "50+";
        } else if (date >= 100) {
            return "100+";
        } else {
            return String.valueOf(date);
        }

    }

    public synchronized static int versionCode(Context ctx) {
        if (map.containsKey(VERSION_CODE)) {
            Log.d(TAG, "versionCode: outside ");
            return (int) map.get(VERSION_CODE);
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                map.put(VERSION_CODE, packageInfo.versionCode);
                Log.d(TAG, "versionCode: inside ");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Returns -1 when the package lookup failed; that value is not cached.
            return packageInfo == null ? -1 : packageInfo.versionCode;
        }

    }

    public synchronized static String installTime(Context ctx) {
        if (map.containsKey(FIRST_INSTALL_TIME)) {
            return simpleDateFormat.format(map.get(FIRST_INSTALL_TIME));
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                map.put(FIRST_INSTALL_TIME, packageInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Returns "unknown" when the lookup failed, otherwise a string such as
            // 2020/01/31-14:05:09 in the yyyy/MM/dd-HH:mm:ss pattern.
            return packageInfo == null ? "unknown" : simpleDateFormat.format(packageInfo.firstInstallTime);
        }
    }

    public synchronized static long firstInstallTime(Context ctx) {
        if (map.containsKey(FIRST_INSTALL_TIME)) {
            return (long) map.get(FIRST_INSTALL_TIME);
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                map.put(FIRST_INSTALL_TIME, packageInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return (long) map.get(FIRST_INSTALL_TIME);
        }
    }
}
