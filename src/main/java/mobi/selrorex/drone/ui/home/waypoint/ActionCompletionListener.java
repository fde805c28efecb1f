/*
 * Adapts a ResultCallback to a CompletedClosure: when a result arrives, the closure's onComplete
 * runs.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import unnamed.ErrorInfo;
import unnamed.ResultCallback;

public class ActionCompletionListener implements ResultCallback {
    public final WaypointMissionExecutor outer;
    public final WaypointMissionExecutor.CompletedClosure completionListener;

    public ActionCompletionListener(WaypointMissionExecutor outer, WaypointMissionExecutor.CompletedClosure completionListener) {
        this.outer = outer;
        this.completionListener = completionListener;
    }

    @Override
    public void onResult(ErrorInfo error) {
        // The error is not examined, so success and failure both count as completion.
        completionListener.onComplete();
    }

}
