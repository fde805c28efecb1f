/*
 * On subscribe, shows the hint for its index through the path mode's WaypointMode, giving the
 * emitter to a WaypointRevealAnimatorListener that completes it on release.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class WaypointRevealSubscriber implements ObservableOnSubscribe {

    public final WaypointRevealMapper mapper;
    public final Integer index;

    public WaypointRevealSubscriber(WaypointRevealMapper mapper, Integer index) {
        this.mapper = mapper;
        this.index = index;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // An index past any array's end throws here, which Observable.create passes on as an
        // error.
        mapper.pathMode.mode.showHintView(mapper.views[this.index], mapper.titleIds[this.index], mapper.textIds[this.index], mapper.tipKeys[this.index], 0, new WaypointRevealAnimatorListener(this, emitter));
    }
}
