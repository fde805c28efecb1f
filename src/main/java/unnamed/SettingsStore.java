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
    public static Context appContext;
    public static final byte[] keyBytes;
    public static StringCipher keyCodec;
    public static MMKV mmkv;
    public static SharedPreferences sharedPreferences;
    public static String cachedKey = null;

    static {
        keyBytes = new byte[]{};
    }

    public static void init(Context context) {
        if (mmkv == null) {
            if (context != null) {
                SettingsStore.initMmkv(context);
            } else {
                context = appContext;
                if (context != null) {
                    SettingsStore.initMmkv(context);
                } else {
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

    public static boolean containsKey(String string) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        return mmkv.contains(string);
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
                decoded[i] = (byte) (keyBytes[i] ^ 0x5A ^ i % 256);
            }
            cachedKey = new String(decoded, StandardCharsets.UTF_8);
            return cachedKey;
        } catch (Exception exception) {
            return StringDecoder.decode("", 161);
        }
    }

    public static boolean getBoolean(String string, boolean bl) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        return mmkv.getBoolean(string, bl);
    }

    public static boolean getBooleanRaw(String string, boolean bl) {
        SettingsStore.init(null);
        return mmkv.getBoolean(string, bl);
    }

    public static float getFloat(String string, float f) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        return mmkv.getFloat(string, f);
    }

    public static int getInt(String string, int n) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        return mmkv.getInt(string, n);
    }

    public static long getLong(String string, long l) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        return mmkv.getLong(string, l);
    }

    public static SharedPreferences getPrefs(Context context) {
        SettingsStore.init(context);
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

    public static String getString(String string, String string2) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        return mmkv.getString(string, string2);
    }

    public static String getStringRaw(String string, String string2) {
        SettingsStore.init(null);
        return mmkv.getString(string, string2);
    }

    public static void initMmkv(Context context) {
        if (mmkv == null) {
            if (context != null) {
                appContext = context.getApplicationContext();
            }
            MMKV.initialize(context);
            mmkv = MMKV.mmkvWithID("setting", 1, SettingsStore.loadKey());
            keyCodec = new StringCipher();
            SettingsStore.migrateLegacyPrefs(context);
        }
    }

    // Maps a plain key to its stored form, falling back to the key itself
    public static String resolveKey(String string) {
        String resolved = keyCodec.decrypt(string);
        if (TextUtils.isEmpty(resolved)) {
            return string;
        }
        return resolved;
    }

    // Copies the old SharedPreferences entries into MMKV once
    public static void migrateLegacyPrefs(Context context) {
        try {
            if (mmkv.getBoolean("__mmkv_migrated__", false)) {
                return;
            }
            SharedPreferences legacyPrefs = context.getSharedPreferences("setting", 0);
            if (legacyPrefs == null) {
                mmkv.putBoolean("__mmkv_migrated__", true);
                return;
            }
            Set<String> keys = legacyPrefs.getAll().keySet();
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
            mmkv.putBoolean("__mmkv_migrated__", true);
        }
    }

    public static void putBoolean(String string, boolean bl) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        mmkv.putBoolean(string, bl);
    }

    public static void putBooleanRaw(String string, boolean bl) {
        SettingsStore.init(null);
        mmkv.putBoolean(string, bl);
    }

    public static void putFloat(String string, float f) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        mmkv.putFloat(string, f);
    }

    public static void putInt(String string, int n) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        mmkv.putInt(string, n);
    }

    public static boolean saveLocation(Location location) {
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
        if (geoPoint != null && !Float.isNaN((float) geoPoint.getLatitude()) && !Float.isNaN((float) geoPoint.getLongitude())) {
            Location location = new Location("save");
            location.setLatitude(geoPoint.getLatitude());
            location.setLongitude(geoPoint.getLongitude());
            SettingsStore.putString(StringConstants.SAVED_LOCATION, CoordinateUtils.locationToString(location));
            return true;
        }
        return false;
    }

    public static void putLong(String string, long l) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        mmkv.putLong(string, l);
    }

    public static void putString(String string, String string2) {
        SettingsStore.init(null);
        string = SettingsStore.resolveKey(string);
        mmkv.putString(string, string2);
    }

    public static void putStringRaw(String string, String string2) {
        SettingsStore.init(null);
        mmkv.putString(string, string2);
    }
}
