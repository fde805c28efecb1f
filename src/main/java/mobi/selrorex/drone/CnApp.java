/*
 * Replaces the base map registrations in BaseConfig with its own. It first runs the base
 * registrations, then sets CnAMapViewEx as the map view class. It then picks AMapProxyMap, a
 * default map type and LatLngConverter instances from the stored map choice.
 */
package mobi.selrorex.drone;

import com.huawei.agconnect.crash.AGConnectCrash;

import mobi.selrorex.drone.map.AMapProxyMap;
import mobi.selrorex.drone.map.CnAMapViewEx;
import mobi.selrorex.drone.ui.home.MapType;

import unnamed.LatLngConverter;
import unnamed.SettingsStore;

public class CnApp extends HelperApp {

    @Override
    public void configureMapProviders() {

        // Crash
        AGConnectCrash.getInstance().enableCrashCollection(true);

        // The writes below reuse the "amap_view_class", "proxy_map", "default_map_type" and
        // "gps_converter" keys the base method sets, so they must come after it.
        super.configureMapProviders();

        BaseConfig.putObject("amap_view_class", CnAMapViewEx.class);

        // Unlike the base class, this read defaults to "AMap", so an unset choice counts as AMap.
        // Any stored value other than "AMap", "Mapbox" included, takes the else branch.
        if (SettingsStore.getString("a4a58d454b34ddeb", "AMap").equals("AMap")){
            BaseConfig.putObject("proxy_map", AMapProxyMap.class);
            BaseConfig.putValue("default_map_type", MapType.AMAP);
            BaseConfig.putValue("gps_converter", new LatLngConverter());
            BaseConfig.putValue("gps_converterex", new LatLngConverter());

        }else{
            //mapbox
            BaseConfig.putObject("proxy_map", AMapProxyMap.class);
            // The else branch writes no "gps_converter", so that key keeps the GPSConverter the
            // base method registered. Only "gps_converterex" gets a LatLngConverter.
            BaseConfig.putValue("default_map_type", MapType.MAPBOX_MAP);
            BaseConfig.putValue("gps_converterex", new LatLngConverter());
        }
    }
}
