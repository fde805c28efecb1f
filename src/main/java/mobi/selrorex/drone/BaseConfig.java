/*
 * Process-wide registries keyed by the string constants below: one maps keys to Class objects, the
 * other to arbitrary values. Both are static, so anything put is visible to every caller, and
 * lookups of absent keys return null.
 */
package mobi.selrorex.drone;

import java.util.HashMap;
import java.util.Map;

public final class BaseConfig {
    public static final String GPS_CONVERTER = "gps_converter";
    public static final String PROXY_MAP = "proxy_map";
    public static final String AMAP_VIEW_CLASS = "amap_view_class";
    public static final String BILLING_MANAGER = "billing_manager";
    public static final String DEFAULT_MAP_TYPE = "default_map_type";

    private static Map<String, Class<?>> baseClassMap = new HashMap<>();
    private static Map<String, Object> baseValueMap = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static Class getObject(String key) {
        return baseClassMap.get(key);
    }

    public static void putObject(String key, Class obj) {
        baseClassMap.put(key, obj);
    }

    public static <T> void putValue(String key, T value) {
        baseValueMap.put(key, value);
    }

    /**
     * The cast is unchecked, so a value of the wrong type fails with ClassCastException only where
     * the caller uses the result.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getValue(String key) {
        return (T) baseValueMap.get(key);
    }
}
