/*
 * Records which known drone-control apps are on the device, tagged with the current aircraft name
 * from DataReceiver. It sends this through EventUtil.logAtEvent, not the logEvent that the other
 * loggers use.
 */
package mobi.selrorex.drone.event;

import android.content.Context;
import android.text.TextUtils;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.data.receiver.DataReceiver;
import mobi.selrorex.drone.event.base.AppInfo;
import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class DJIAppCheckEvent {
    public static void log(Context context) {
        String pkgString = (AppInfo.isInstallApp(context, AppInfo.DJI4) ? AppInfo.DJI4 : "");
        pkgString += (AppInfo.isInstallApp(context, AppInfo.DJI) ? ":" + AppInfo.DJI : "");
        pkgString += (AppInfo.isInstallApp(context, AppInfo.LITCHI) ? ":" + AppInfo.LITCHI : "");

        // getOtherApp checks the application context from HelperApp, not the passed one. It yields
        // a colon-led list such as ":DJI4:LITCHI", or "None" when no listed package is installed,
        // and that string is what gets logged.
        String otherApp = AppInfo.getOtherApp(HelperApp.getApplication());
        if (TextUtils.isEmpty(otherApp)) {
            return;
        }

        String product = DataReceiver.getInstance().getAircraftName();
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Common.PRODUCT, product)
                .addParameter(EventSet.DJIApp.pkg, otherApp);
        EventUtil.INSTANCE.logAtEvent(EventSet.DJIApp.EVENT_NAME, eventMap);
    }
}
