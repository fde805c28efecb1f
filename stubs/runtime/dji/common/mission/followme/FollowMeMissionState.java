/* Run-time stand-in for the SDK's follow-me mission states (the provided jar's classes don't load on a JVM). */
package dji.common.mission.followme;

public final class FollowMeMissionState {
    public static final FollowMeMissionState UNKNOWN = new FollowMeMissionState("UNKNOWN");
    public static final FollowMeMissionState DISCONNECTED = new FollowMeMissionState("DISCONNECTED");
    public static final FollowMeMissionState NOT_READY = new FollowMeMissionState("NOT_READY");
    public static final FollowMeMissionState READY_TO_EXECUTE = new FollowMeMissionState("READY_TO_EXECUTE");
    public static final FollowMeMissionState EXECUTING = new FollowMeMissionState("EXECUTING");
    private final String name;

    private FollowMeMissionState(String name) {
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
