/* Run-time stand-in for the SDK's follow-me listener (the provided jar's classes don't load on a JVM). */
package dji.sdk.mission.followme;

import dji.common.error.DJIError;
import dji.common.mission.followme.FollowMeMissionEvent;

public interface FollowMeMissionOperatorListener {
    void onExecutionUpdate(FollowMeMissionEvent event);

    void onExecutionStart();

    void onExecutionFinish(DJIError error);
}
