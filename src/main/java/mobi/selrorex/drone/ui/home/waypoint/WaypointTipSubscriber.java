/*
 * Shows the tip at its index when subscribed, giving the emitter to a WaypointTipAnimatorListener
 * so that releasing the popup completes this step of the concatMap chain.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;

public class WaypointTipSubscriber implements ObservableOnSubscribe {
    public final WaypointTipMapper mapper;
    public final Integer index;

    public WaypointTipSubscriber(WaypointTipMapper mapper, Integer index) {
        this.mapper = mapper;
        this.index = index;
    }

    @Override
    public void subscribe(ObservableEmitter emitter) {
        // One index selects from all four arrays, so each must hold an entry for indices 0 to 2.
        mapper.runnable.mode.showHintView(mapper.views[index], mapper.titleIds[index], mapper.textIds[index], mapper.tipKeys[index], 0, new WaypointTipAnimatorListener(this, emitter));
    }
}
