/* Run-time stand-in for the SDK's active-track listener (the provided jar's classes don't load on a JVM). */
package dji.sdk.mission.activetrack;

import dji.common.mission.activetrack.ActiveTrackMissionEvent;

public interface ActiveTrackMissionOperatorListener {
    void onUpdate(ActiveTrackMissionEvent event);
}
