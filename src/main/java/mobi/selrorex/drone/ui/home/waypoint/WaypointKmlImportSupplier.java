/*
 * Deferred KML import action: invoking it imports the captured point list with the listener's
 * mode, uri and name, then returns null as the Function0 result.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import java.util.List;

import kotlin.jvm.functions.Function0;

public class WaypointKmlImportSupplier implements Function0 {
    public final WaypointKmlImportListener listener;
    public final List list;

    public WaypointKmlImportSupplier(WaypointKmlImportListener listener, List list) {
        this.listener = listener;
        this.list = list;
    }

    @Override
    public Void invoke() {
        listener.mode.importKmlPoints(listener.uri, list, listener.name);
        return null;
    }
}
