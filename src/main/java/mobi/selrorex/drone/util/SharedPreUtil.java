/*
 * Static access to the private preferences file "setting". init must run first, because every
 * other method uses sSharedPre and throws NullPointerException while it is null.
 */
package mobi.selrorex.drone.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class SharedPreUtil {
    private static SharedPreferences sSharedPre;

    public static void init(Context context) {
        sSharedPre = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    /**
     * Each getter returns the given default when the key is absent; a key stored with a different
     * type throws ClassCastException.
     */
    public static String getString(String key, String v){
        return sSharedPre.getString(key,v);
    }

    public static Set<String> getStringSet(String key, Set<String> v) {
        return sSharedPre.getStringSet(key, v);
    }

    public static int getInt(String key, int v){
        return sSharedPre.getInt(key,v);
    }

    public static long getLong(String key, long v){
        return sSharedPre.getLong(key,v);
    }

    public static float getFloat(String key, float v){
        return sSharedPre.getFloat(key,v);
    }

    public static boolean getBoolean(String key,boolean v){
        return sSharedPre.getBoolean(key,v);
    }

    public static boolean contains(String key){
        return sSharedPre.contains(key);
    }

    /**
     * Each save and remove calls commit(), which writes to disk synchronously on the calling
     * thread and ignores the success result.
     */
    public static void saveString(String key, String data){
        sSharedPre.edit().putString(key,data).commit();
    }

    public static void saveLong(String key, long data){
        sSharedPre.edit().putLong(key,data).commit();
    }

    public static void saveInt(String key, int data){
        sSharedPre.edit().putInt(key,data).commit();
    }

    public static void saveBoolean(String key, boolean data){
        sSharedPre.edit().putBoolean(key,data).commit();
    }

    public static void saveFloat(String key, float data){
        sSharedPre.edit().putFloat(key,data).commit();
    }

    public static void remove(String key){
        sSharedPre.edit().remove(key).commit();
    }
}
