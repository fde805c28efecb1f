/*
 * Resolves a country code in order: the network country ISO from TelephonyManager, then the
 * locale's language code, then the default locale's country. The first two are upper-cased, so
 * "us" becomes "US" and a language of "en" becomes "EN".
 */
package mobi.selrorex.drone.event.base;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public class UserInfo {
    /**
     * This value is read once at class load, so later changes to the default locale are not seen;
     * a null context also returns it.
     */
    private static String DEFAULT_COUNTRY_CODE = Locale.getDefault().getCountry();

    public static String getCountry(Context context) {
        if (context == null) {
            return DEFAULT_COUNTRY_CODE;
        }

        String country = getCountryFromSim(context);
        if (!TextUtils.isEmpty(country)) {
            return country.toUpperCase();
        }
        country = getCountryFromLanguage(context);
        if (!TextUtils.isEmpty(country)) {
            return country.toUpperCase();
        }

        return DEFAULT_COUNTRY_CODE;
    }

    private static String getCountryFromSim(Context context) {
        String countryCode = null;

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            return null;
        }
        countryCode = telephonyManager.getNetworkCountryIso();
        return countryCode;
    }

    private static String getCountryFromLanguage(Context context) {
        String language = null;
        language = context.getResources().getConfiguration().locale.getLanguage();
        return language;
    }
}
