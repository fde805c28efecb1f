/*
 * Computes install facts from PackageManager: days since this app was first installed, bucketed
 * into coarse ranges, its version code, and which known drone-control packages are present. A
 * NameNotFoundException is read as "not available", with its stack trace printed. The static
 * synchronized methods share the class lock, which also guards the install-time cache that
 * activeDays uses.
 */
package mobi.selrorex.drone.event.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class AppInfo {
    public static final String DJI4 = "dji.go.v4";
    public static final String DJI = "dji.pilot";
    public static final String DJI_FLY = "dji.go.v5";
    public static final String LITCHI = "com.aryuthere.visionplus";
    private static final String TAG = "AppInfo";
    /**
     * Holds the first-install time as a Long under FIRST_INSTALL_TIME after the first successful
     * lookup, so later activeDays calls skip PackageManager.
     */
    private static Map<String, Object> map = new HashMap<>();
    private static final String FIRST_INSTALL_TIME = "FIRST_INSTALL_TIME";

    public static synchronized String activeDays(Context context) {
        int days = 0;

        if (map.containsKey(FIRST_INSTALL_TIME)) {
            long time = System.currentTimeMillis() - (Long) map.get(FIRST_INSTALL_TIME);
            // Integer division by 86,400,000 ms drops partial days, so 3 days and 5 hours elapsed
            // gives 3.
            days = (int) (time / (1000 * 60 * 60 * 24));
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
                long time = System.currentTimeMillis() - packageInfo.firstInstallTime;
                days = (int) (time / (1000 * 60 * 60 * 24));
                if (days < 0) {
                    days = 0;
                }
                map.put(FIRST_INSTALL_TIME, packageInfo.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
                // When the lookup fails, days stays 0 and nothing is cached, so this call returns
                // "0" and the next call tries again.
                e.printStackTrace();
            }
        }

        // Values 11–29 give "10+", 30–49 give "30+", 50–99 give "50+", and 100 or more gives "100+".
        // Any other count is returned as its plain number, e.g. 5 gives "5".
        if (days > 10 && days < 30) {
            return "10+";
        } else if (days >= 30 && days < 50) {
            return "30+";
        } else if (days >= 50 && days < 100) {
            return "50+";
        } else if (days >= 100) {
            return "100+";
        }
        // Counts 0 through 10 reach this line, so exactly 10 days gives "10" while 11 gives "10+".
        return String.valueOf(days);
    }

    public static synchronized int versionCode(Context context) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null) {
            // A failed lookup of the app's own package yields -1 instead of a version code.
            return -1;
        }
        return packageInfo.versionCode;
    }

    public static synchronized boolean isInstallApp(Context context, String packName) {
        boolean bool = false;
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            // A true result means only that getApplicationInfo did not throw; the returned info is
            // never read. GET_UNINSTALLED_PACKAGES also finds packages that were removed but kept
            // their data.
            applicationInfo = packageManager.getApplicationInfo(packName, PackageManager.GET_UNINSTALLED_PACKAGES);
            bool = true;
        } catch (PackageManager.NameNotFoundException exception) {
            exception.printStackTrace();
        }

        return bool;
    }

    public static boolean isHasInstallDJI(Context context) {
        // The check short-circuits: DJI is looked up only when DJI4 is absent, and DJI_FLY is not
        // considered here.
        return isInstallApp(context, AppInfo.DJI4) || isInstallApp(context, AppInfo.DJI);
    }
    public static boolean isHasInstallLitchi(Context context) {
        return isInstallApp(context, AppInfo.LITCHI);
    }
    public static String getOtherApp(Context context) {
        String pkg = "";
        // Each installed package appends a colon and a short label in fixed order, so DJI4 plus
        // LITCHI gives ":DJI4:LITCHI".
        pkg += isInstallApp(context, AppInfo.DJI4) ? ":DJI4" : "";
        pkg += isInstallApp(context, AppInfo.DJI) ? ":DJI" : "";
        pkg += isInstallApp(context, AppInfo.DJI_FLY) ? ":DJIFLY" : "";
        pkg += isInstallApp(context, AppInfo.LITCHI) ? ":LITCHI" : "";
        pkg = TextUtils.isEmpty(pkg) ? "None" : pkg;
        return pkg;
    }
}
