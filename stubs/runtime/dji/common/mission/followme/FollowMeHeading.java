/* Run-time stand-in for the SDK's follow-me headings (the provided jar's classes don't load on a JVM). */
package dji.common.mission.followme;

public enum FollowMeHeading {
    TOWARD_FOLLOW_POSITION,
    CONTROLLED_BY_REMOTE_CONTROLLER;

    public int value() {
        return ordinal();
    }

    public static FollowMeHeading find(int value) {
        return value == 1 ? CONTROLLED_BY_REMOTE_CONTROLLER : TOWARD_FOLLOW_POSITION;
    }
}
