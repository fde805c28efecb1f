/* Run-time stand-in for the SDK's Mission event bus (the provided jar's classes don't load on a JVM): one bus for its events. */
package dji.common.bus;

public class MissionEventBus {
    private static final EventBus<Object> INSTANCE = new EventBus<>();

    public static EventBus<Object> getInstance() {
        return INSTANCE;
    }
}
