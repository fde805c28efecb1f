/*
 * Application entry point. attachBaseContext initializes the settings store, the SDK and multidex,
 * and creates and attaches one RainbowApp helper. onCreate does the rest only once the stored
 * setup flag is true: it runs the helper's onCreate, sets a StrictMode VM policy, registers map
 * components through the overridable configureMapProviders and initializes Mapbox. Static
 * accessors reach the application through RainbowApplication's companion context, and
 * SettingsStore holds the setup flag, the map choice and the daily-check timestamp.
 */
package mobi.selrorex.drone;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import androidx.multidex.MultiDex;

import cn.rainbow.drone.R;

import com.example.sdk.RainbowApplication;
import com.mapbox.mapboxsdk.Mapbox;

import mobi.selrorex.drone.billing.BillingManager;
import mobi.selrorex.drone.ui.home.MapType;
import mobi.selrorex.drone.ui.home.view.mapview.AMapView;
import mobi.selrorex.drone.ui.home.view.mapview.ProxyMap;
import mobi.selrorex.drone.util.GPSConverter;
import mobi.selrorex.drone.util.SharedPreUtil;

import unnamed.SettingsStore;
import unnamed.StringConstants;

public class HelperApp extends RainbowApplication {

    /**
     * Set in attachBaseContext and used in onCreate. Android calls attachBaseContext before
     * onCreate, so the field is non-null by the time onCreate reads it.
     */
    public RainbowApp rainbowApp;

    public static boolean isSetupComplete() {
        // A setup flag that was never stored reads as false.
        return SettingsStore.getBoolean(StringConstants.SETUP_COMPLETE, false);
    }

    public static Context getAppContext() {
        return RainbowApplication.Companion.getAppContext();
    }

    public static Application getApplication() {
        return (Application) getAppContext();
    }

    public static Context getContext() {
        return getAppContext();
    }

    public static HelperApp getInstance() {
        // The cast works only while the application context is this class or a subclass such as
        // CnApp.
        return (HelperApp) getAppContext();
    }

    // True at most once per day (86400000 ms)
    public static boolean isDailyCheckDue() {
        // A missing timestamp reads as 0, so the first call returns true. For example, with a
        // stored value t, a call at t+86,400,001 ms returns true and stores the current time. Any
        // call before that returns false and leaves the stored time as it is.
        long storedTimestamp = SettingsStore.getLong("be2869b675ccd69fd87da863741c80c3648a364121902dbc869b4ff568036e00", 0L);
        if (System.currentTimeMillis() - storedTimestamp > 86400000L) {
            SettingsStore.putLong("be2869b675ccd69fd87da863741c80c3648a364121902dbc869b4ff568036e00", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    public static void restartApp(Context context) {
        Intent intent = Intent.makeRestartActivityTask(context.getPackageManager()
                .getLaunchIntentForPackage(context.getPackageName()).getComponent());
        // The restart intent clears the existing task and launches the package's launcher
        // activity, then System.exit ends the current process.
        context.startActivity(intent);
        System.exit(0);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The store is initialized here because the setup check on the next line reads from it.
        SettingsStore.initMmkv(this);
        HelperApp.isSetupComplete();
        initSdk();
        MultiDex.install(this);
        // The null check keeps a single helper if attachBaseContext runs more than once.
        if (rainbowApp == null) {
            rainbowApp = new RainbowApp();
            rainbowApp.attachApplication(this);
        }
    }

    public void configureMapProviders() {
        BaseConfig.putObject("amap_view_class", AMapView.class);
        BaseConfig.putObject("proxy_map", ProxyMap.class);
        BaseConfig.putObject("billing_manager", BillingManager.class);
        BaseConfig.putValue("gps_converter", new GPSConverter());
        // This read defaults to "", so only the exact value "Mapbox" selects Mapbox. Anything
        // else, unset included, selects Google Maps.
        String mapType = SettingsStore.getString("a4a58d454b34ddeb", "");
        if (mapType.equals("Mapbox")) {
            BaseConfig.putValue("default_map_type", MapType.MAPBOX_MAP);
        } else {
            BaseConfig.putValue("default_map_type", MapType.GOOGLE_MAP);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsStore.initMmkv(this);
        // Every screen reads the older store, the privacy dialog's too: it opens whatever the agreement.
        SharedPreUtil.init(this);
        // While setup is incomplete, none of the steps below run: no helper onCreate, no map
        // registrations and no Mapbox initialization.
        boolean setupDone = HelperApp.isSetupComplete();
        if (setupDone) {
            this.rainbowApp.onCreate();
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            // The policy is built before detectFileUriExposure, so file URI exposure is not enforced
            StrictMode.setVmPolicy(builder.build());
            builder.detectFileUriExposure();
            // The call is virtual, so in CnApp the China map registrations run here.
            this.configureMapProviders();
            // The default here is "AMap". Mapbox gets the access token only when "Mapbox" is
            // stored, and every other value initializes it with a null token.
            String mapSource = SettingsStore.getString("a4a58d454b34ddeb", "AMap");
            if (mapSource.equals("Mapbox")) {
                Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
            } else {
                Mapbox.getInstance(this, null);
            }
        }
    }
}
