/*
 * An RxJava Function that maps each action type code to a new Observable. Each time that
 * Observable is subscribed, ActionObservableSubscriber runs the action using this mapper's
 * executor, action entry and tile.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

import unnamed.TileInfo;
import unnamed.WaypointActionEntry;

public class ActionObservableMapper implements Function {
    public final WaypointMissionExecutor executor;
    public final WaypointActionEntry actionEntry;
    public final TileInfo tile;

    public ActionObservableMapper(WaypointMissionExecutor executor, WaypointActionEntry actionEntry, TileInfo tile) {
        this.executor = executor;
        this.actionEntry = actionEntry;
        this.tile = tile;
    }

    @Override
    public Object apply(Object actionType) {
        // The cast throws ClassCastException if the upstream emits something other than an
        // Integer.
        return this.createActionObservable((Integer) actionType);
    }

    public ObservableSource createActionObservable(Integer actionType) {
        // Observable.create is cold, so the action runs again on every subscription rather than
        // once when the Observable is created.
        return Observable.create(new ActionObservableSubscriber(this, actionType));
    }
}
