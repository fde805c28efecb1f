/*
 * Maps an index to an Observable that shows the hint for that slot of four parallel arrays: views,
 * title ids, text ids and tip keys. Each subscription creates a WaypointRevealSubscriber, so the
 * hint appears only when subscribed, as under concatMap.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public class WaypointRevealMapper implements Function {
    public final WaypointMode.AreaPathMode pathMode;
    public final View[] views;
    public final int[] titleIds;
    public final int[] textIds;
    public final String[] tipKeys;

    public WaypointRevealMapper(WaypointMode.AreaPathMode pathMode, View[] views, int[] titleIds, int[] textIds, String[] tipKeys) {
        this.pathMode = pathMode;
        this.views = views;
        this.titleIds = titleIds;
        this.textIds = textIds;
        this.tipKeys = tipKeys;
    }

    public ObservableSource createRevealObservable(Integer index) {
        return Observable.create(new WaypointRevealSubscriber(this, index));
    }

    @Override
    public Object apply(Object o) {
        // The RxJava Function entry point; the input must be an Integer index.
        return this.createRevealObservable((Integer) o);
    }
}
