/*
 * Logs registration outcomes. Success goes out as a "register" event with register_success set to
 * "success", while failure is a separate "register_fail" event whose one key, also
 * "register_fail", holds the caller's message.
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class RegisterEvent {
    public static void logSuccess() {
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Register.REGISTER_SUCCESS, EventSet.Common.SUCCESS);
        EventUtil.INSTANCE.logEvent(EventSet.Register.EVENT_NAME, eventMap);
    }

    public static void logFail(String failMsg) {
        EventMap eventMap = new EventMap();
        eventMap.addParameter(EventSet.Register.REGISTER_FAIL, failMsg);
        EventUtil.INSTANCE.logEvent(EventSet.Register.EVENT_NAME_FAIL, eventMap);
    }
}
