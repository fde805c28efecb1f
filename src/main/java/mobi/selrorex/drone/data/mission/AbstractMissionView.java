/*
 * Abstract base for mission overlay dialogs; it passes null to OverlayDialogView and leaves the
 * action and download-listener callbacks to subclasses.
 */
package mobi.selrorex.drone.data.mission;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.DownloadTaskListener;

public abstract class AbstractMissionView extends OverlayDialogView implements IActionHandler, DownloadTaskListener {

    protected AbstractMissionView() {
        super(null);
    }

}
