/*
 * Stores app settings in an encrypted MMKV instance named setting, created lazily on first use.
 * Every typed getter and setter calls init first, which finds a Context and runs initMmkv.
 * initMmkv opens MMKV with the key from loadKey, creates keyCodec and copies legacy
 * SharedPreferences entries across once. Normal accessors pass keys through resolveKey to their
 * stored form, while the Raw variants use the key as given. A value written by one kind is
 * therefore read back by the other only when resolveKey leaves the key unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import java.nio.charset.StandardCharsets;
import java.util.Set;

import mobi.selrorex.drone.HelperApp;

public abstract class SettingsStore {
    /**
     * The application context kept by initMmkv, used as the fallback when init or getPrefs receive
     * null.
     */
    public static Context appContext;
    public static final byte[] keyBytes;
    public static StringCipher keyCodec;
    public static MMKV mmkv;
    public static SharedPreferences sharedPreferences;
    /**
     * Filled by the first successful loadKey; null means the key has not been built yet.
     */
    public static String cachedKey = null;

    static {
        keyBytes = new byte[]{};
    }

    public static void init(Context context) {
        // Does nothing once mmkv exists. Otherwise it tries, in order, the given context,
        // appContext and HelperApp.getAppContext().
        if (mmkv == null) {
            if (context != null) {
                SettingsStore.initMmkv(context);
            } else {
                context = appContext;
                if (context != null) {
                    SettingsStore.initMmkv(context);
                } else {
                    // The IllegalStateException thrown for a null app context is caught just below
                    // and rewrapped, so callers see the outer exception with the first as its
                    // cause. Failures inside initMmkv on this path are wrapped the same way.
                    try {
                        context = HelperApp.getAppContext();
                        if (context == null) {
                            throw new IllegalStateException(StringDecoder.decode("", 217));
                        }
                        SettingsStore.initMmkv(context);
                    } catch (Exception exception) {
                        throw new IllegalStateException(StringDecoder.decode("", 243), exception);
                    }
                }
            }
        }
    }

    public static boolean containsKey(String key) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        return mmkv.contains(key);
    }

    // Builds the MMKV crypt key by XOR-decoding keyBytes, cached after the first call
    public static String loadKey() {
        String string = cachedKey;
        if (string != null) {
            return string;
        }
        try {
            byte[] decoded = new byte[keyBytes.length];
            for (int i = 0; i < keyBytes.length; ++i) {
                // Each byte is XORed with 0x5A and with its index mod 256, so position 300 uses
                // 300 % 256 = 44; the % binds tighter than ^.
                decoded[i] = (byte) (keyBytes[i] ^ 0x5A ^ i % 256);
            }
            cachedKey = new String(decoded, StandardCharsets.UTF_8);
            return cachedKey;
        } catch (Exception exception) {
            // The fallback is returned but not cached, so a later call tries the decode again.
            return StringDecoder.decode("", 161);
        }
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        return mmkv.getBoolean(key, defaultValue);
    }

    public static boolean getBooleanRaw(String key, boolean defaultValue) {
        SettingsStore.init(null);
        return mmkv.getBoolean(key, defaultValue);
    }

    public static float getFloat(String key, float defaultValue) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        return mmkv.getFloat(key, defaultValue);
    }

    public static int getInt(String key, int defaultValue) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        return mmkv.getInt(key, defaultValue);
    }

    public static long getLong(String key, long defaultValue) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        return mmkv.getLong(key, defaultValue);
    }

    public static SharedPreferences getPrefs(Context context) {
        SettingsStore.init(context);
        // Cached after the first call, so later context arguments only matter to init. The file is
        // the same setting file that migrateLegacyPrefs reads, opened with mode 0.
        if (sharedPreferences == null) {
            Context context2 = context;
            if (context == null) {
                context2 = appContext;
            }
            if (context2 == null) {
                throw new IllegalStateException(StringDecoder.decode("", 50));
            }
            sharedPreferences = context2.getSharedPreferences("setting", 0);
        }
        return sharedPreferences;
    }

    public static String getString(String key, String defaultValue) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        return mmkv.getString(key, defaultValue);
    }

    public static String getStringRaw(String key, String defaultValue) {
        SettingsStore.init(null);
        return mmkv.getString(key, defaultValue);
    }

    public static void initMmkv(Context context) {
        if (mmkv == null) {
            if (context != null) {
                // The application context is kept, not the one passed in.
                appContext = context.getApplicationContext();
            }
            MMKV.initialize(context);
            // keyCodec is created after mmkv but before migration, which needs both: it writes to
            // mmkv and calls resolveKey.
            mmkv = MMKV.mmkvWithID("setting", 1, SettingsStore.loadKey());
            keyCodec = new StringCipher();
            SettingsStore.migrateLegacyPrefs(context);
        }
    }

    // Maps a plain key to its stored form, falling back to the key itself
    public static String resolveKey(String key) {
        // keyCodec is set only in initMmkv, so this must run after init. A null or empty result
        // from decrypt keeps the key unchanged.
        String resolved = keyCodec.decrypt(key);
        if (TextUtils.isEmpty(resolved)) {
            return key;
        }
        return resolved;
    }

    // Copies the old SharedPreferences entries into MMKV once
    public static void migrateLegacyPrefs(Context context) {
        try {
            // The flag is stored in MMKV itself; once it is set, migration is skipped on every
            // later start.
            if (mmkv.getBoolean("__mmkv_migrated__", false)) {
                return;
            }
            SharedPreferences legacyPrefs = context.getSharedPreferences("setting", 0);
            if (legacyPrefs == null) {
                mmkv.putBoolean("__mmkv_migrated__", true);
                return;
            }
            Set<String> keys = legacyPrefs.getAll().keySet();
            // Legacy keys are copied as they are, without resolveKey, and two keys derived through
            // resolveKey from StringConstants are left out. Values of types other than String,
            // Integer, Long, Float, Boolean or Set are ignored.
            if (keys != null && !keys.isEmpty()) {
                for (String key : keys) {
                    try {
                        if (!key.equals(SettingsStore.resolveKey(StringConstants.UNMIGRATED_KEY)) && !key.equals(SettingsStore.resolveKey(StringConstants.UNMIGRATED_SECONDARY_KEY))) {
                            Object value = legacyPrefs.getAll().get(key);
                            if (value != null) {
                                if (value instanceof String) {
                                    mmkv.putString(key, (String) value);
                                } else if (value instanceof Integer) {
                                    mmkv.putInt(key, (Integer) value);
                                } else if (value instanceof Long) {
                                    mmkv.putLong(key, (Long) value);
                                } else if (value instanceof Float) {
                                    mmkv.putFloat(key, (Float) value);
                                } else if (value instanceof Boolean) {
                                    mmkv.putBoolean(key, (Boolean) value);
                                } else if (value instanceof Set) {
                                    mmkv.putStringSet(key, (Set<String>) value);
                                }
                            }
                        }
                    } catch (Exception exception) {
                        // an entry that fails to migrate is skipped
                        continue;
                    }
                }
            }
            mmkv.putBoolean("__mmkv_migrated__", true);
        } catch (Exception exception) {
            // The flag is set on an outer failure as well as on success, so a failed migration is
            // not retried.
            mmkv.putBoolean("__mmkv_migrated__", true);
        }
    }

    public static void putBoolean(String key, boolean value) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        mmkv.putBoolean(key, value);
    }

    public static void putBooleanRaw(String key, boolean value) {
        SettingsStore.init(null);
        mmkv.putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        mmkv.putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        mmkv.putInt(key, value);
    }

    public static boolean saveLocation(Location location) {
        // A null location or a NaN latitude or longitude is rejected with false; NaN stays NaN
        // after the cast to float. Only latitude and longitude are copied into a fresh Location,
        // so altitude, time and accuracy are not saved.
        if (location != null && !Float.isNaN((float) location.getLatitude()) && !Float.isNaN((float) location.getLongitude())) {
            Location location2 = new Location("save");
            location2.setLatitude(location.getLatitude());
            location2.setLongitude(location.getLongitude());
            SettingsStore.putString(StringConstants.SAVED_LOCATION, CoordinateUtils.locationToString(location2));
            return true;
        }
        return false;
    }

    public static boolean saveLocationInfo(GeoPoint geoPoint) {
        // Uses the same checks and stored form as saveLocation but reads from a GeoPoint. Both
        // write the same key, so the later call wins.
        if (geoPoint != null && !Float.isNaN((float) geoPoint.getLatitude()) && !Float.isNaN((float) geoPoint.getLongitude())) {
            Location location = new Location("save");
            location.setLatitude(geoPoint.getLatitude());
            location.setLongitude(geoPoint.getLongitude());
            SettingsStore.putString(StringConstants.SAVED_LOCATION, CoordinateUtils.locationToString(location));
            return true;
        }
        return false;
    }

    public static void putLong(String key, long value) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        mmkv.putLong(key, value);
    }

    public static void putString(String key, String value) {
        SettingsStore.init(null);
        key = SettingsStore.resolveKey(key);
        mmkv.putString(key, value);
    }

    public static void putStringRaw(String key, String value) {
        SettingsStore.init(null);
        mmkv.putString(key, value);
    }
}
