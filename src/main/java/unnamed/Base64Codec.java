/*
 * Provides reversible text scrambling. encode reverses the string, Base64-encodes its UTF-8 bytes
 * and raises every character by 3, and decode undoes those steps in reverse order. Both return an
 * empty string for null, empty or failing input. buildDeviceInfo gathers the android_id setting,
 * the app version name and a stored extra value, joins them with commas and passes the result
 * through encode.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;

import mobi.selrorex.drone.HelperApp;

public abstract class Base64Codec {
    /**
     * Undoes {@link #encode}: shifts every character back by 3, decodes Base64 and reverses the text.
     */
    public static String decode(String encoded) {
        if (encoded != null && !encoded.isEmpty()) {
            try {
                StringBuilder builder = new StringBuilder();
                int i = 0;
                while (i < encoded.length()) {
                    // Lowering each character by 3 restores the Base64 text, for example \pH@ back
                    // to YmE=, so it has to come before decoding.
                    builder.append((char)(encoded.charAt(i) - 3));
                    ++i;
                }
                byte[] decoded = Base64.decode(builder.toString(), 0);
                String text = new String(decoded, "UTF-8");
                // Reversal comes last because encode reversed the text first: YmE= decodes to
                // "ba", which reverses to "ab".
                text = new StringBuilder(text).reverse().toString();
                return text;
            }
            catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Reverses the text, encodes it as Base64 and shifts every character by 3.
     */
    public static String encode(String input) {
        if (input != null && !input.isEmpty()) {
            try {
                input = new StringBuilder(input).reverse().toString();
                byte[] bytes = input.getBytes("UTF-8");
                // Worked example: "ab" reverses to "ba", whose Base64 is YmE=, and the +3 shift
                // below turns that into \pH@.
                byte[] encoded = Base64.encode(bytes, 0);
                String str2 = new String(encoded, "UTF-8");
                StringBuilder builder = new StringBuilder();
                int i = 0;
                while (i < str2.length()) {
                    builder.append((char)(str2.charAt(i) + 3));
                    ++i;
                }
                input = builder.toString();
                return input;
            }
            catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String buildDeviceInfo(Context context) {
        if (context == null) {
            context = HelperApp.getAppContext();
        }
        String deviceId = "";
        try {
            deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
            try {
                // An empty Secure value falls back to System settings; a failure in either lookup
                // leaves deviceId as it was.
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = Settings.System.getString(context.getContentResolver(), "android_id");
                }
            }
            catch (Exception e) {
            }
        }
        catch (Exception e) {
        }
        // Null becomes "" so the joined string never contains the text null.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = "";
        }
        try {
            String versionName = "";
            try {
                versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            }
            catch (Exception e) {
            }
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
            String extra = SettingsStore.getString(PrefKeys.DEVICE_INFO_EXTRA, "");
            if (TextUtils.isEmpty(extra)) {
                extra = "";
            }
            String version = versionName + "(20260618)";
            // Empty fields keep their commas, so no id and no extra gives ",cn,<version>," before
            // encoding.
            return encode(deviceId + ",cn," + version + "," + extra);
        }
        catch (Exception e) {
        }
        return "";
    }
}
