/* Run-time stand-in for the SDK's hotpoint listener (the provided jar's classes don't load on a JVM). */
package dji.sdk.mission.hotpoint;

import dji.common.error.DJIError;
import dji.common.mission.hotpoint.HotpointMissionEvent;

public interface HotpointMissionOperatorListener {
    void onExecutionUpdate(HotpointMissionEvent event);

    void onExecutionStart();

    void onExecutionFinish(DJIError error);
}
