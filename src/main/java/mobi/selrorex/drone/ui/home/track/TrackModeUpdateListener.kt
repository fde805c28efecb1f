/*
 * Adapts a Kotlin function to the SDK's ActiveTrack operator listener, passing each update event
 * straight to it on the thread that delivers the update.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.mission.activetrack.ActiveTrackMissionEvent
import dji.sdk.mission.activetrack.ActiveTrackMissionOperatorListener

class TrackModeUpdateListener(private val function: (ActiveTrackMissionEvent) -> Unit):ActiveTrackMissionOperatorListener {
    override fun onUpdate(event: ActiveTrackMissionEvent) {
        function.invoke(event)
    }
}
