/*
 * Exposes one shared IEvent instance. The nested holder class is initialized, and the instance
 * built, only on the first getInstance call, and the private constructor stops any other code from
 * creating more.
 */
package mobi.selrorex.drone.event.base;

import android.content.Context;

import java.util.Map;

import mobi.selrorex.drone.data.IEvent;

/***
 * 空实现，去fabric化
 */
public class FabricEvent implements IEvent {
    private FabricEvent() {
    }

    public static FabricEvent getInstance() {
        return FabricEvent.FabricEventHolder.nInstance;
    }

    private static class FabricEventHolder {
        private static final FabricEvent nInstance = new FabricEvent();
    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void logEvent(String event, Map<String, Object> params) {

    }

    @Override
    public void unInit() {

    }

    public void logEvent(Map<String, String> params) {

    }
}
