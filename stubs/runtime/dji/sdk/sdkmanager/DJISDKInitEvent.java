/* Run-time stand-in for the SDK's init event (the provided jar's classes don't load on a JVM). */
package dji.sdk.sdkmanager;

public enum DJISDKInitEvent {
    START_TO_INITIALIZE, INITIALIZE_COMPLETE
}
