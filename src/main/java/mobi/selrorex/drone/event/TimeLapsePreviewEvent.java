/*
 * Sends one "timelapse_preview" event whose single "name" parameter is the given preview name;
 * EventSet.TimeLapsePreview defines "preview", "raw" and "none" as such names.
 */
package mobi.selrorex.drone.event;

import mobi.selrorex.drone.event.base.EventMap;
import mobi.selrorex.drone.event.base.EventSet;
import mobi.selrorex.drone.util.EventUtil;

public class TimeLapsePreviewEvent {
    public static void log(String previewName) {
        EventMap map = new EventMap();
        map.addParameter(EventSet.TimeLapsePreview.NAME, previewName);
        EventUtil.INSTANCE.logEvent(EventSet.TimeLapsePreview.EVENT_NAME, map);
    }
}
