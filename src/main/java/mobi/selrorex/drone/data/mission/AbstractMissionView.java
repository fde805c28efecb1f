package mobi.selrorex.drone.data.mission;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;

import unnamed.ActionListener;
import unnamed.DownloadTaskListener;

/**
 * Passes null to the base constructor, so no context is supplied at construction.
 */
public abstract class AbstractMissionView extends OverlayDialogView implements ActionListener, DownloadTaskListener {

    protected AbstractMissionView() {
        super(null);
    }

}
