/* Run-time stand-in for the SDK's Logic event bus (the provided jar's classes don't load on a JVM): one bus for its events. */
package dji.common.bus;

public class LogicEventBus {
    private static final EventBus<Object> INSTANCE = new EventBus<>();

    public static EventBus<Object> getInstance() {
        return INSTANCE;
    }
}
