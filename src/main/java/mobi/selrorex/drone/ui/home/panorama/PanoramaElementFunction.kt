/*
 * Maps each TimelineElement to an Observable whose subscribe logic lives in
 * PanoramaElementSubscriber, giving one step observable per element for use as an Rx mapping
 * function.
 */
package mobi.selrorex.drone.ui.home.panorama

import dji.sdk.mission.timeline.TimelineElement
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Panorama Element Function
 */
class PanoramaElementFunction(val mode: PanoramaMode) : Function<TimelineElement, ObservableSource<Boolean>> {

    override fun apply(t: TimelineElement): ObservableSource<Boolean> {
        return Observable.create(PanoramaElementSubscriber(this, t))
    }
}
