/*
 * Handles each ActiveTrack mission event in two stages. On the calling thread it updates the
 * mode's auto-sensing flag. On the main thread it draws the tracked rectangle and refreshes button
 * visibility.
 */
package mobi.selrorex.drone.ui.home.track

import dji.common.mission.activetrack.ActiveTrackMissionEvent

internal class TrackModeEventListener internal constructor(private val mode: TrackMode) :
    (ActiveTrackMissionEvent) -> Unit {

    override fun invoke(missionEvent: ActiveTrackMissionEvent) {
        // The flag becomes true if any auto-sensed subject has a rectangle. It becomes false only
        // when there is no subject list but there is a single target rectangle; in every other
        // case it keeps its old value.
        if (missionEvent.trackingState != null) {
            val autoSensedSubjects =missionEvent.trackingState?.autoSensedSubjects
            if (autoSensedSubjects != null) {
                for (autoSensedSubject in autoSensedSubjects) {
                    if (autoSensedSubject.targetRect != null) {
                        mode.isAutoSensingSupported = true
                    }
                }
            } else if (missionEvent.trackingState?.targetRect != null) {
                mode.isAutoSensingSupported = false
            }
        }

        // With a null mainHandler nothing is drawn or refreshed, but the flag above has still been
        // updated.
        mode.mainHandler?.post {
            if (missionEvent.trackingState != null) {
                if (missionEvent.trackingState?.targetRect != null) {
                    val targetRect = missionEvent.trackingState?.targetRect
                    mode.mChooseTrackView?.drawRectangle(targetRect)
                }
            }
            mode.updateButtonVisibility(missionEvent)
        }
    }
}
