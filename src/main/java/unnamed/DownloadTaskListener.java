/*
 * Callbacks for a changed download task paired with a mode, and for a change of mode index.
 */
package unnamed;

import mobi.selrorex.drone.data.mission.DownloadTask;
import mobi.selrorex.drone.ui.home.RainbowMode;

public interface DownloadTaskListener {

    void onDownloadTaskChanged(DownloadTask item, RainbowMode mode);

    void onModeChanged(int index);
}
