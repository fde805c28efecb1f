package mobi.selrorex.drone;

import com.huawei.agconnect.crash.AGConnectCrash;

import mobi.selrorex.drone.map.AMapProxyMap;
import mobi.selrorex.drone.map.CnAMapViewEx;
import mobi.selrorex.drone.ui.home.MapType;

import unnamed.LatLngConverter;
import unnamed.PrefStore;
import unnamed.ServiceRegistry;

/**
 * China build entry point. It replaces some of the base class's service registrations with
 * AMap-based ones.
 */
public class CnApp extends HelperApp {

    @Override
    public void configureMapProviders() {

        // Crash
        AGConnectCrash.getInstance().enableCrashCollection(true);

        // The base registrations run first, so the ones below for the same keys are the last made.
        super.configureMapProviders();

        ServiceRegistry.registerClass("amap_view_class", CnAMapViewEx.class);

        // Here an unset map source counts as AMap, while the base class treats an unset source as
        // Google map.
        if (PrefStore.getString("a4a58d454b34ddeb", "AMap").equals("AMap")){
            ServiceRegistry.registerClass("proxy_map", AMapProxyMap.class);
            ServiceRegistry.registerInstance("default_map_type", MapType.AMAP);
            ServiceRegistry.registerInstance("gps_converter", new LatLngConverter());
            ServiceRegistry.registerInstance("gps_converterex", new LatLngConverter());

        }else{
            //mapbox
            ServiceRegistry.registerClass("proxy_map", AMapProxyMap.class);
            ServiceRegistry.registerInstance("default_map_type", MapType.MAPBOX_MAP);
            ServiceRegistry.registerInstance("gps_converterex", new LatLngConverter());
        }
    }
}
