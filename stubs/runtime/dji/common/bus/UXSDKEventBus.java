/* Run-time stand-in for the SDK's UX event bus (the provided jar's classes don't load on a JVM): one bus for the widgets' events. */
package dji.common.bus;

public class UXSDKEventBus {
    private static final EventBus<Object> INSTANCE = new EventBus<>();

    public static EventBus<Object> getInstance() {
        return INSTANCE;
    }
}
