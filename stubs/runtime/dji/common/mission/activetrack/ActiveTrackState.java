/* Run-time stand-in for the SDK's active-track states (the provided jar's classes don't load on a JVM). */
package dji.common.mission.activetrack;

/**
 * The SDK declares these states as an enum; here they are class constants, so values(), ordinal()
 * and switch on them are unavailable.
 */
public class ActiveTrackState {
    public static final ActiveTrackState UNKNOWN = new ActiveTrackState("UNKNOWN");
    public static final ActiveTrackState DISCONNECTED = new ActiveTrackState("DISCONNECTED");
    public static final ActiveTrackState IDLE = new ActiveTrackState("IDLE");
    public static final ActiveTrackState CANNOT_START = new ActiveTrackState("CANNOT_START");
    public static final ActiveTrackState CANNOT_CONFIRM = new ActiveTrackState("CANNOT_CONFIRM");
    public static final ActiveTrackState AUTO_SENSING = new ActiveTrackState("AUTO_SENSING");
    public static final ActiveTrackState AUTO_SENSING_FOR_QUICK_SHOT = new ActiveTrackState("AUTO_SENSING_FOR_QUICK_SHOT");
    public static final ActiveTrackState WAITING_FOR_CONFIRMATION = new ActiveTrackState("WAITING_FOR_CONFIRMATION");
    public static final ActiveTrackState AIRCRAFT_FOLLOWING = new ActiveTrackState("AIRCRAFT_FOLLOWING");
    public static final ActiveTrackState ONLY_CAMERA_FOLLOWING = new ActiveTrackState("ONLY_CAMERA_FOLLOWING");
    public static final ActiveTrackState FINDING_TRACKED_TARGET = new ActiveTrackState("FINDING_TRACKED_TARGET");
    public static final ActiveTrackState PERFORMING_QUICK_SHOT = new ActiveTrackState("PERFORMING_QUICK_SHOT");
    private final String name;

    private ActiveTrackState(String name) {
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
