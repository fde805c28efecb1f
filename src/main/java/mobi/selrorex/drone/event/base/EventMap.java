package mobi.selrorex.drone.event.base;

import java.util.HashMap;

/**
 * The parameters of one analytics event; addParameter returns the map so calls can be chained.
 */
public class EventMap extends HashMap<String, Object> {
    public EventMap addParameter(String key, Object value) {
        put(key, value);
        return this;
    }
}
