/* Run-time stand-in for the SDK's hotpoint mission states (the provided jar's classes don't load on a JVM). */
package dji.common.mission.hotpoint;

public class HotpointMissionState {
    public static final HotpointMissionState UNKNOWN = new HotpointMissionState("UNKNOWN");
    public static final HotpointMissionState DISCONNECTED = new HotpointMissionState("DISCONNECTED");
    public static final HotpointMissionState READY_TO_EXECUTE = new HotpointMissionState("READY_TO_EXECUTE");
    public static final HotpointMissionState EXECUTING = new HotpointMissionState("EXECUTING");
    public static final HotpointMissionState EXECUTION_PAUSED = new HotpointMissionState("EXECUTION_PAUSED");
    private final String name;

    private HotpointMissionState(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
