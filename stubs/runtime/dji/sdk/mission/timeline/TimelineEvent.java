/* Run-time stand-in for the SDK's timeline events (the provided jar's classes don't load on a JVM). */
package dji.sdk.mission.timeline;

public enum TimelineEvent {
    STARTED, START_ERROR, PROGRESSED, PAUSED, PAUSE_ERROR, RESUMED, RESUME_ERROR, STOPPED, STOP_ERROR, FINISHED, UNKNOWN
}
