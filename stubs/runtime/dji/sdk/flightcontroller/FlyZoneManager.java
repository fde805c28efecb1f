/*
 * Run-time stand-in for the SDK's fly-zone manager (the provided jar's classes don't load on a JVM):
 * the aircraft stand-in carries no fly-zone database, so its precise database has no version.
 */
package dji.sdk.flightcontroller;

import dji.common.util.CommonCallbacks;

public class FlyZoneManager {
    public void getPreciseDatabaseVersion(CommonCallbacks.CompletionCallbackWith<String> callback) {
        callback.onSuccess("");
    }
}
