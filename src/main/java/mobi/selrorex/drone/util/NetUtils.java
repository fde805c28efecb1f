package mobi.selrorex.drone.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.home.VipGate;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.http.NameValuePair;

import unnamed.Preference;
import unnamed.SettingsStore;

/**
 * Plain HTTP calls of the purchase, account and log screens (each returns the response body, or
 * null when the call fails), the network state, and the phone-brand rules of the vendor store.
 */
public final class NetUtils {
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS).readTimeout(10, TimeUnit.SECONDS).build();

    private NetUtils() {
    }

    public static byte[] httpGet(String url) {
        return fetch(new Request.Builder().url(url).build());
    }

    public static byte[] fetchBytes(String url) {
        return httpGet(url);
    }

    public static byte[] fetchBytesByQuery(String url) {
        return httpGet(encodeQueryData(url));
    }

    public static byte[] httpPost(String url, List<NameValuePair> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        return fetch(new Request.Builder().url(url).post(form.build()).build());
    }

    private static byte[] fetch(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().bytes() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Escapes the spaces a query may not hold unescaped. */
    public static String encodeQueryData(String url) {
        return url.replace(" ", "%20");
    }

    public static boolean isAvailable() {
        ConnectivityManager manager = (ConnectivityManager) HelperApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True for the phone brands whose own store sells the VIP. */
    public static boolean isBrandAllowed(String brand) {
        return !RainbowApp.isNonHuaweiBrand(brand);
    }

    /** True when this phone is not one of those brands. */
    public static boolean isNotFilteredBrand() {
        return RainbowApp.isNonHuaweiBrand(Build.BRAND);
    }

    public static boolean isAppInstalled(String packageName) {
        return RainbowApp.isPackageInstalled(packageName);
    }

    /** Reports the aircraft's serial number, once BaseMode has read and saved it, to the message service; the send runs off the calling thread. */
    public static void startUploadInBackground() {
        new MissionCloudClient().sendMessageQuietly(VipGate.getAndroidId(null) + ", aircraft serial number:"
                + SettingsStore.getString(Preference.AIRCRAFT_SERIAL_NUMBER, ""));
    }
}
