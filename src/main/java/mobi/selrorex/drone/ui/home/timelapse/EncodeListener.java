/*
 * Relays encoder callbacks to the time-lapse mode by wrapping each one in a Runnable posted to the
 * mode's mainHandler. Start shows the codec dialog, an int pair updates progress, a string pair
 * finishes with file and cover paths, and a message reports failure. The posted tasks reach mode
 * and task back through their outer reference.
 */
package mobi.selrorex.drone.ui.home.timelapse;

import java.util.HashMap;
import java.util.Map;

import mobi.selrorex.drone.data.mission.DownloadTask;

import unnamed.Analytics;
import unnamed.MapEventListener;

public class EncodeListener implements MapEventListener {

    public final TimeLapseMode mode;
    public final boolean flag;

    public final DownloadTask task;

    public EncodeListener(TimeLapseMode mode, boolean flag, DownloadTask downloadTask) {
        this.mode = mode;
        this.flag = flag;
        task = downloadTask;
    }

    @Override
    public void onStringPair(String filePath, String coverPath) {
        // When mainHandler is null the event is dropped: no task is created or queued.
        if (mode.mainHandler != null) {
            mode.mainHandler.post(new EncodeSuccessTask(this, filePath, coverPath));
        }
    }

    @Override
    public void onIntPair(int first, int second) {
        if (mode.mainHandler != null) {
            mode.mainHandler.post(new EncodeProgressTask(this, first, second));
        }
    }

    @Override
    public void onMessage(String message) {
        // The failure goes to analytics before the handler check, so it is recorded even when no
        // fail task can be posted.
        Map<String, Object> params = new HashMap<>();
        params.put("Reason", message);
        Analytics.INSTANCE.logEvent("Encode fail", params);
        if (mode.mainHandler != null) {
            mode.mainHandler.post(new EncodeFailTask(this));
        }
    }

    @Override
    public void onStart() {
        if (mode.mainHandler != null) {
            mode.mainHandler.post(new EncodeStartTask(this));
        }
    }
}
