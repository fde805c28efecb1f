/*
 * Sends one "open_view" event with the view name and a product name. Unlike the loggers that read
 * DataReceiver, it takes the name from the saved "product_name" preference, falling back to DJI's
 * Model.UNKNOWN_AIRCRAFT display name when none is stored.
 */
package mobi.selrorex.drone.event;

import dji.common.product.Model;

import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;
import mobi.selrorex.drone.util.SharedPreUtil;

public class OpenViewEvent {
    public static void log(String name) {
        String product = SharedPreUtil.getString("product_name", Model.UNKNOWN_AIRCRAFT.getDisplayName());
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.OpenView.VIEW_NAME, name).addParameter(EventSet.Common.PRODUCT, product);
        EventUtil.INSTANCE.logEvent(EventSet.OpenView.EVENT_NAME, eventMap);
    }
}
