/*
 * Run-time stand-in for the UX SDK's usage analytics (an outside analytics service): the served
 * class fails JVM bytecode verification, and every widget reports to it while it builds its views.
 * Nothing is sent.
 */
package dji.ux.utils;

public class AnalyticsUtils {
    public static void sendUXSDKStartedEvent() {
    }

    public static void sendUsedEvent(dji.ux.base.J widget) {
    }

    public static void sendMapTypeEvent(String mapType) {
    }
}
