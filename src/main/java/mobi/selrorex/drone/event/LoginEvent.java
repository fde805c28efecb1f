/*
 * Logs login outcomes under the single "login" event. Success sets the login_success key to
 * "success", while failure puts the caller's message under login_fail, so each method adds only
 * one of the two keys.
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class LoginEvent {
    public static void logSuccess() {
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Login.LOGIN_SUCCESS, EventSet.Common.SUCCESS);
        EventUtil.INSTANCE.logEvent(EventSet.Login.EVENT_NAME, eventMap);
    }

    public static void logFail(String failMsg) {
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Login.LOGIN_FAIL, failMsg);
        EventUtil.INSTANCE.logEvent(EventSet.Login.EVENT_NAME, eventMap);
    }
}
