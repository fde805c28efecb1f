/*
 * Turns each index from the guide sequence into a deferred Observable built around a
 * WaypointTipSubscriber, which shows the tip for that slot of the parallel view, title, text and
 * tip-key arrays. The runnable field gives subscribers and listeners access to the shared
 * WaypointMode.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.view.View;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public class WaypointTipMapper implements Function {

    public final WaypointTipRunnable runnable;
    public final View[] views;
    public final int[] titleIds;
    public final int[] textIds;
    public final String[] tipKeys;

    public WaypointTipMapper(WaypointTipRunnable runnable, View[] views, int[] titleIds, int[] textIds, String[] tipKeys) {
        this.runnable = runnable;
        this.views = views;
        this.titleIds = titleIds;
        this.textIds = textIds;
        this.tipKeys = tipKeys;
    }

    public ObservableSource createTipObservable(Integer index) {
        return Observable.create(new WaypointTipSubscriber(this, index));
    }

    @Override
    public Object apply(Object o) {
        return this.createTipObservable((Integer) o);
    }
}
