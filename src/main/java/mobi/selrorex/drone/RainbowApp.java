/*
 * Helper Application that HelperApp creates and attaches. Its getApplicationContext returns the
 * attached application, so the initialization in its onCreate works on the real app context. Most
 * of the class is static helpers. One group narrows the DJI SDK product to aircraft, camera,
 * flight controller and state, returning null as soon as a step is missing. Others check the
 * aircraft model through ProductHelper and gate features on build flavor, stored access level,
 * connected product, installed packages and device brand. Another builds route-planning URLs whose
 * JSON payload is Base64-encoded, reversed and encoded again. State lives in SettingsStore and a
 * few static fields.
 */
package mobi.selrorex.drone;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;

import com.example.base.dataModel.RainbowGPSSignalLevel;
import com.example.base.dataModel.RainbowModel;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kotlin.jvm.functions.Function1;

import mobi.selrorex.drone.codec.NativeApkSignatureVerifier;
import mobi.selrorex.drone.codec.SignatureVerifier;
import mobi.selrorex.drone.codec.SoVerifier;
import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.MissionCloudClient;

import dji.common.flightcontroller.FlightControllerState;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.flightcontroller.FlightController;
import dji.sdk.products.Aircraft;
import dji.sdk.sdkmanager.DJISDKManager;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AircraftLocation;
import unnamed.AircraftStatus;
import unnamed.Analytics;
import unnamed.AppInitializer;
import unnamed.AppLifecycleManager;
import unnamed.FlightControllerHelper;
import unnamed.GeoPoint;
import unnamed.ProductHelper;
import unnamed.SettingsStore;
import unnamed.StringConstants;

public class RainbowApp extends Application {

    /**
     * Process-wide value, replaced through setWayPoint and read through getWayPoint.
     */
    public static String wayPoint = "WAY_POINT";

    public Application attachedApplication;

    /**
     * The last known model other than UNKNOWN_AIRCRAFT, kept by detectAircraftModel as a fallback
     * when the model lookup throws.
     */
    public static RainbowModel aircraftModel = RainbowModel.UNKNOWN_AIRCRAFT;

    public static String logTag = "log";

    /**
     * When set, needsSetup returns true whatever the access level or connection.
     */
    public static boolean forceFlag = false;

    public void attachApplication(Application app) {
        this.attachedApplication = app;
    }

    @Override
    public Context getApplicationContext() {
        // Returns whatever attachApplication stored, so attachApplication must run before onCreate
        // or anything else that asks for a context. Before that it returns null.
        return this.attachedApplication;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SettingsStore.initMmkv(this.getApplicationContext());
        AppInitializer.init(this.getApplicationContext());
        AppLifecycleManager.getInstance().init(this);
        // Analytics starts only after setup is complete. The store, app initializer and lifecycle
        // manager start regardless.
        if (HelperApp.isSetupComplete()) {
            Analytics.INSTANCE.init(this.attachedApplication);
        }
        setupModules();
        // The three verifiers run after module setup and all receive the attached application as
        // context.
        SoVerifier.verifySoFilesAsync(this.getApplicationContext());
        NativeApkSignatureVerifier.verifySignature(getApplicationContext());
        SignatureVerifier.verifySignature(this.getApplicationContext());
        SettingsStore.initMmkv(this.getApplicationContext());
    }

    public final void setupModules() {
    }

    public static void setWayPoint(String s) {
        RainbowApp.wayPoint = s;
    }

    public static String getWayPoint() {
        return RainbowApp.wayPoint;
    }

    /**
     * The product the SDK reports as connected, or null when none is.
     */
    public static BaseProduct getProductInstance() {
        return DJISDKManager.getInstance().getProduct();
    }

    /**
     * Null when no product is connected or the product is not an aircraft (e.g. a handheld).
     */
    public static Aircraft getAircraftInstance() {
        BaseProduct product = getProductInstance();
        if (product instanceof Aircraft) {
            return (Aircraft) product;
        }
        return null;
    }

    public static Camera getCameraInstance() {
        // Each step may yield null, and the null is passed back rather than dereferenced.
        BaseProduct product = getProductInstance();
        if (product == null) {
            return null;
        }
        return product.getCamera();
    }

    public static boolean isConnected() {
        BaseProduct product = getProductInstance();
        // Needs both a product and its own connected report. A product object that exists but is
        // disconnected gives false.
        return product != null && product.isConnected();
    }

    public static boolean isAircraftConnected() {
        Aircraft aircraft = getAircraftInstance();
        // A connected product that is not an aircraft gives false, because getAircraftInstance
        // returns null for it.
        return aircraft != null && aircraft.isConnected();
    }

    public static boolean isCameraConnected() {
        Camera camera = getCameraInstance();
        return camera != null && camera.isConnected();
    }

    public static FlightController getFlightController() {
        Aircraft aircraft = getAircraftInstance();
        // Null when no aircraft is connected, for example with a handheld product.
        return aircraft == null ? null : aircraft.getFlightController();
    }

    /**
     * The flight controller's last reported state, or null with no aircraft.
     */
    public static FlightControllerState getState() {
        FlightController flightController = getFlightController();
        return flightController == null ? null : flightController.getState();
    }

    /**
     * The China build signs in and pays through WeChat.
     */
    public static boolean isWeChatBuild() {
        // This simply mirrors isChinaBuild.
        return RainbowApp.isChinaBuild();
    }

    /**
     * The VIP state the server reported for the signed-in user.
     */
    public static void setVip(boolean vip) {
        SettingsStore.putBoolean(StringConstants.KEY_VIP_NORMAL, vip);
    }

    /**
     * Asks the server for the user's VIP state and keeps the answer; a failed request counts as
     * no VIP.
     */
    public static void syncUserVip(String userId) {
        // The lambda returns null only to satisfy the Function1<Boolean, Void> type. The value
        // handed to it is written unchanged to KEY_VIP_NORMAL through setVip.
        new MissionCloudClient().checkVipStatus(userId, (Function1<Boolean, Void>) vip -> {
            setVip(vip);
            return null;
        }, null);
    }

    /**
     * The web route planning of the cloud service is offered in the China build.
     */
    public static boolean isCloudLinkEnabled() {
        return isChinaBuild();
    }

    public static void setForceFlag(boolean s) {
        forceFlag = s;
    }

    public static boolean isFeatureEnabled() {
        // In the China build, any one of these makes it true: a positive access level, a connected
        // product, isNonHuaweiBrand(Build.BRAND) (the negation of isNonHuaweiDevice), a DJI Go v4
        // or v5 package together with isNonHuaweiDevice, or a non-empty stored setting.
        if (RainbowApp.isChinaBuild()) {
            if (SettingsStore.getInt(StringConstants.ACCESS_LEVEL, 0) > 0 ||
                    ProductHelper.instance.isProductConnected() ||
                    !RainbowApp.isNonHuaweiDevice() ||
                    (RainbowApp.isNonHuaweiDevice() &&
                            (RainbowApp.isPackageInstalled("dji.go.v5") ||
                                    RainbowApp.isPackageInstalled("dji.go.v4"))) ||
                    !TextUtils.isEmpty(getStoredSetting())) {
                return true;
            } else {
                return false;
            }
        } else if (SettingsStore.getInt(StringConstants.ACCESS_LEVEL, 0) > 0 ||
                ProductHelper.instance.isProductConnected() ||
                RainbowApp.isPackageInstalled("dji.go.v5") ||
                RainbowApp.isPackageInstalled("dji.go.v4") ||
                !TextUtils.isEmpty(getStoredSetting())) {
            return true;
        } else {
            return false;
        }
    }

    public static Void saveAndNotify(Function1 callback, String address) {
        // Empty or null addresses are not stored, but the callback still receives them unchanged.
        // The null return satisfies callers that use this as a Function1 body.
        if (!TextUtils.isEmpty(address)) {
            SettingsStore.putString(StringConstants.SAVED_ADDRESS, address);
        }
        if (callback != null) {
            callback.invoke(address);
        }
        return null;
    }

    public static boolean isNonHuaweiBrand(String brand) {
        // A null brand throws on toUpperCase. Otherwise the result is true only for a non-empty
        // brand whose uppercased form contains neither "HUAWEI", "HONOR" nor "HW". For example,
        // "Xiaomi" gives true, "honor" (uppercased to "HONOR") gives false and "" gives false.
        String brandUpper = brand.toUpperCase();
        return !TextUtils.isEmpty(brandUpper) &&
                !brandUpper.contains("HUAWEI") &&
                !brandUpper.contains("HONOR") &&
                !brandUpper.contains("HW") &&
                !brandUpper.contains("hw") &&
                !brandUpper.contains("huawei") &&
                !brandUpper.contains("honor");
    }

    public static boolean isDjiBrand() {
        // Compares the lowercased Build.BRAND with "dji", so "DJI" also matches.
        return Build.BRAND.toLowerCase().equals("dji");
    }

    public static String getCurrentUuid() {
        // Order of preference: the preferred id from getPreferredUuid, then, in the China build
        // only, the Android id from VipGate, else null.
        if (!TextUtils.isEmpty(getPreferredUuid())) {
            return getPreferredUuid();
        }
        if (isChinaBuild()) {
            return VipGate.getAndroidId(null);
        }
        return null;
    }

    public static String getUserIdOrEmpty() {
        // Unlike getCurrentUuid, the fallback is the Base64 token, and the result is "" rather
        // than null when both are empty.
        if (!TextUtils.isEmpty(getPreferredUuid())) {
            return getPreferredUuid();
        }
        if (!TextUtils.isEmpty(getEncodedToken())) {
            return getEncodedToken();
        }
        return "";
    }

    public static boolean isAccessAllowed() {
        // Outside the China build, access is always allowed. Inside it, a stored access level
        // above 0 is required, and a missing level reads as 0.
        if (!RainbowApp.isChinaBuild()) {
            return true;
        }
        if (SettingsStore.getInt(StringConstants.ACCESS_LEVEL, 0) > 0) {
            return true;
        }
        return false;
    }

    public static boolean isChinaBuild() {
        // Both comparisons use the literal flavor "cn". The first one matches, so this returns
        // true, and every China-only branch in the class is taken.
        if (TextUtils.equals("cn", "cn") || TextUtils.equals("cn", "v5Cn")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isNonHuaweiDevice() {
        // True when the brand is empty or contains one of the markers isNonHuaweiBrand looks for.
        return !RainbowApp.isNonHuaweiBrand(Build.BRAND);
    }

    public static boolean isPackageInstalled(String packageName) {
        PackageManager pm = HelperApp.getAppContext().getPackageManager();
        try {
            // A package that is not installed makes getPackageInfo throw NameNotFoundException.
            // The exception is caught below and the method returns false.
            PackageInfo info = pm.getPackageInfo(packageName, 256);
            if (info != null) {
                return true;
            } else {
                return false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static boolean isNotV5Build() {
        return !RainbowApp.isV5Build();
    }

    public static boolean isV5Build() {
        // With the flavor literal "cn", neither "v5Free" nor "v5Cn" matches, so this returns false
        // and isNotV5Build returns true.
        if (TextUtils.equals("cn", "v5Free") || TextUtils.equals("cn", "v5Cn")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean hasGoodGpsSignal() {
        FlightControllerHelper flightHelper = FlightControllerHelper.INSTANCE;
        AircraftStatus status = flightHelper.getFlightControllerState();
        // A missing controller or a null status gives false. While the aircraft is flying, the
        // answer is true whatever the signal level.
        if (!flightHelper.isControllerMissing() && status != null) {
            if (flightHelper.isFlying()) {
                return true;
            }
            int level = status.getGpsSignalLevel().ordinal();
            // Levels below LEVEL_4 give false. At LEVEL_4 or higher, the condition below groups as
            // (SN non-empty and containing "GPS") or level 4, level 5 or level 8 and above,
            // because && binds tighter than ||. For example, LEVEL_6 with an SN lacking "GPS"
            // gives false.
            if (level >= RainbowGPSSignalLevel.LEVEL_4.ordinal()) {
                String sn = status.getAircraftSn();
                if (!TextUtils.isEmpty(sn) && sn.contains("GPS")
                        || level == RainbowGPSSignalLevel.LEVEL_4.ordinal()
                        || level == RainbowGPSSignalLevel.LEVEL_5.ordinal()
                        || level >= RainbowGPSSignalLevel.LEVEL_8.ordinal()) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }

    public static GeoPoint getCurrentLocation() {
        // The controller state is fetched again on the next step, so the null check covers only
        // this first read.
        if (FlightControllerHelper.INSTANCE.getFlightControllerState() == null) {
            return null;
        }
        AircraftLocation acLoc = FlightControllerHelper.INSTANCE.getFlightControllerState().getAircraftLocation();
        double latitude = acLoc.getLatitude();
        double longitude = acLoc.getLongitude();
        return new GeoPoint(latitude, longitude);
    }

    /** The aircraft's position as a coordinate pair, or null with no controller state. */
    public static GeoPoint getAircraftLocation() {
        GeoPoint location = getCurrentLocation();
        // Returns a fresh GeoPoint copied from getCurrentLocation's result, or null when it
        // returned null.
        return location == null ? null : new GeoPoint(location.latitude, location.longitude);
    }

    public static boolean isMini3Series(RainbowModel model) {
        // The set named here also includes DJI_MINI_4_PRO.
        if (model == RainbowModel.DJI_MINI_4_PRO
                || model == RainbowModel.DJI_MINI_3
                || model == RainbowModel.DJI_MINI_3_PRO) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isMiniDrone() {
        try {
            // Any exception from the model lookup makes this false, as in the other model checks
            // below.
            RainbowModel model = ProductHelper.instance.getCurrentModel();
            if (model == RainbowModel.MAVIC_MINI
                    || model == RainbowModel.DJI_MINI_2
                    || model == RainbowModel.DJI_MINI_SE) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isSpark() {
        try {
            RainbowModel model = ProductHelper.instance.getCurrentModel();
            if (model == RainbowModel.Spark) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAir2s() {
        try {
            RainbowModel model = ProductHelper.instance.getCurrentModel();
            if (model == RainbowModel.DJI_AIR_2S) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /** Whether the tips offer the cloud's photo modeling: only where the cloud link works. */
    public static boolean isNeedModeling() {
        return isCloudLinkEnabled();
    }

    public static boolean isMaivcAir2() {
        try {
            // Compares the model directly; a lookup exception gives false.
            return ProductHelper.instance.getCurrentModel() == RainbowModel.MAVIC_AIR_2;
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean isAir2sOrUnknown() {
        try {
            RainbowModel model = ProductHelper.instance.getCurrentModel();
            // UNKNOWN_AIRCRAFT counts as a match here, so an unidentified model gives true.
            if (model == RainbowModel.DJI_AIR_2S
                    || model == RainbowModel.UNKNOWN_AIRCRAFT) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public static boolean detectAircraftModel() {
        try {
            // A known model is remembered in aircraftModel and tested directly. If the lookup
            // throws, the last remembered model is tested instead. For example, after a DJI_AIR_2S
            // was seen, a later exception still yields true. An UNKNOWN_AIRCRAFT result is not
            // stored but still tests true, since isLegacyModel includes it.
            RainbowModel model = ProductHelper.instance.getCurrentModel();
            if (model != RainbowModel.UNKNOWN_AIRCRAFT) {
                RainbowApp.aircraftModel = model;
            }
            return isLegacyModel(model);
        } catch (Exception e) {
        }
        return isLegacyModel(RainbowApp.aircraftModel);
    }

    public static boolean isNewGenModel(RainbowModel model) {
        // True only for AIR_3, MAVIC3 and MAVIC4_PRO; every other model, unknown included, gives
        // false.
        if (model == RainbowModel.AIR_3
                || model == RainbowModel.MAVIC3
                || model == RainbowModel.MAVIC4_PRO) {
            return true;
        } else {
            return false;
        }
    }

    public static void doNothing() {
        return;
    }

    /** Set while the VR view of the live camera is open. */
    public static boolean inVrMode = false;

    public static boolean isInVrMode() {
        return inVrMode;
    }

    /** Whether the app may drive the aircraft itself (virtual stick) rather than only through its own modes. */
    public static boolean isReady() {
        return isFeatureEnabled();
    }

    /** The small aircraft have no obstacle sensors. */
    public static boolean isAvoidanceUnsupported() {
        return isMiniDrone();
    }

    public static void resolveAddressSimple(String addr) {
        // With a null callback, a fetched address is only stored.
        RainbowApp.resolveAddress(addr, null);
    }

    public static void resolveAddress(String url, Function1 callback) {
        // An empty or null URL does nothing. Otherwise the fetched text goes to saveAndNotify,
        // which stores it when non-empty and passes it to the callback.
        if (!TextUtils.isEmpty(url)) {
            new MissionCloudClient().fetchUrlAsync(url, (Function1<String, Void>) (String addr) -> RainbowApp.saveAndNotify(callback, addr));
        }
    }

    public static boolean needsSetup() {
        // True if forceFlag is set, the stored access level is above 0, or a product is connected.
        if (forceFlag
                || SettingsStore.getInt(StringConstants.ACCESS_LEVEL, 0) > 0
                || ProductHelper.instance.isProductConnected()) {
            return true;
        } else {
            return false;
        }
    }

    public static String getEncodedToken() {
        String token = SettingsStore.getString(StringConstants.TOKEN, "");
        if (TextUtils.isEmpty(token)) {
            return "";
        }
        try {
            // Flag 2 is Base64.NO_WRAP, so the result has no line breaks. A missing token, or a
            // failure while encoding, gives "".
            return Base64.encodeToString(token.getBytes("utf-8"), 2);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSavedAddress() {
        return SettingsStore.getString(StringConstants.SAVED_ADDRESS, "");
    }

    public static String getPreferredUuid() {
        // In the China build, the result is the id stored under the hashed key, or the saved
        // address when that id is empty. Elsewhere it is the Base64 token. Both paths give "" when
        // nothing is stored.
        String uuid = "";
        if (isChinaBuild()) {
            String storedUuid = SettingsStore.getString("ce64d1bd6cd603f9afd7e32a8c02dd8cdc39dbf9e255873985696817cc927925", "");
            uuid = storedUuid;
            if (TextUtils.isEmpty(storedUuid)) {
                uuid = getSavedAddress();
            }
        } else {
            uuid = getEncodedToken();
        }
        return uuid;
    }

    public static boolean isLegacyModel(RainbowModel model) {
        // UNKNOWN_AIRCRAFT is included, so an unidentified aircraft is treated as legacy.
        if (model == RainbowModel.UNKNOWN_AIRCRAFT
                || model == RainbowModel.MAVIC_MINI
                || model == RainbowModel.DJI_MINI_2
                || model == RainbowModel.DJI_MINI_SE
                || model == RainbowModel.MAVIC_AIR_2
                || model == RainbowModel.DJI_AIR_2S
                || model == RainbowModel.DJI_MINI_3
                || model == RainbowModel.DJI_MINI_3_PRO) {
            return true;
        } else {
            return false;
        }
    }

    public static String encodeBase64Reversed(String input) {
        // Null or empty input comes back unchanged. Otherwise the input is Base64-encoded without
        // wrapping, reversed, then encoded again. For example, "ab" becomes "YWI=", reversed to
        // "=IWY", then encoded to "PUlXWQ==".
        if (TextUtils.isEmpty(input)) {
            return input;
        }
        try {
            String encoded1 = Base64.encodeToString(input.getBytes("utf-8"), Base64.NO_WRAP);
            return Base64.encodeToString(new StringBuilder(encoded1).reverse().toString().getBytes("utf-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return input;
        }
    }

    public static String encodeMapAsJson(HashMap params) {
        try {
            JSONObject json = new JSONObject();
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                // Each key must be a String, or the cast throws ClassCastException. A
                // JSONException from put makes the method return null.
                json.put((String) entry.getKey(), entry.getValue());
            }
            return RainbowApp.encodeBase64Reversed(json.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    public static String getStoredSetting() {
        // An unset value reads as "", which isFeatureEnabled treats as absent.
        return SettingsStore.getString("ce64d1bd6cd603f9afd7e32a8c02dd8cb7f31467eded9737", "");
    }

    public static String buildRoutePlanUrl(String uuid, String urlParam) {
        String baseUrl = HelpSettingFragment.getUrl(HelpSettingFragment.UrlType.ROUTE_PLANNING);
        // Without a uuid, the bare route-planning URL is returned with no data parameter.
        if (TextUtils.isEmpty(uuid)) {
            return baseUrl;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", uuid);
            json.put("target", urlParam);
            json.put("time", System.currentTimeMillis());
            // The payload is the JSON of uuid, target and the current time in milliseconds,
            // encoded through encodeBase64Reversed. The Base64 text is appended as-is after
            // "?data=".
            String data = RainbowApp.encodeBase64Reversed(json.toString());
            if (!TextUtils.isEmpty(data)) {
                return baseUrl + "?data=" + data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    public static String buildRoutePlanUrlWithParams(String uuid, HashMap params) {
        String baseUrl = HelpSettingFragment.getUrl(HelpSettingFragment.UrlType.ROUTE_PLANNING);
        if (TextUtils.isEmpty(uuid)) {
            return baseUrl;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", uuid);
            // Entries from params are written after "uuid", so a "uuid" key in params replaces it.
            // "time" is written last, so it always overrides a "time" entry.
            for (Map.Entry entry : (Set<Map.Entry>) params.entrySet()) {
                json.put((String) entry.getKey(), entry.getValue());
            }
            json.put("time", System.currentTimeMillis());
            String data = RainbowApp.encodeBase64Reversed(json.toString());
            if (!TextUtils.isEmpty(data)) {
                return baseUrl + "?data=" + data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    public static String buildRoutePlanUrlWithModel(String uuid, String urlParam, String model) {
        String baseUrl = HelpSettingFragment.getUrl(HelpSettingFragment.UrlType.ROUTE_PLANNING);
        if (TextUtils.isEmpty(uuid)) {
            return baseUrl;
        }
        try {
            JSONObject json = new JSONObject();
            json.put("uuid", uuid);
            json.put("target", urlParam);
            // Same payload as buildRoutePlanUrl, with the model id added under "modelUuid".
            json.put("modelUuid", model);
            json.put("time", System.currentTimeMillis());
            String data = RainbowApp.encodeBase64Reversed(json.toString());
            if (!TextUtils.isEmpty(data)) {
                return baseUrl + "?data=" + data;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return baseUrl;
    }

    public static boolean clearStoredFlag() {
        if (RainbowApp.isChinaBuild() && RainbowApp.isV5Build()) {
            SettingsStore.getInt(StringConstants.ACCESS_LEVEL, 0);
        }
        return false;
    }
}
