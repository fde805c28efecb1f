/*
 * Run-time stand-in for the map SDK's entry point (stubs/runtime comes ahead of the served jar in
 * the tests): the served getInstance starts the SDK's native connectivity listener, which a JVM has
 * not got. This one only hands out the one instance.
 */
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox instance;

    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (instance == null) {
            instance = new Mapbox();
        }
        return instance;
    }
}
