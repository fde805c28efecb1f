/*
 * Handles the three buttons of the local-export dialog that KmzDialogHelper.buildLocalExportDialog
 * builds, using the activity, root view, mission and user id captured when the dialog was made.
 * Both export buttons pass these back to exportMissionWithOptions with isExportMission false, so
 * they start the cloud export chain instead of reopening this dialog. The two buttons differ only
 * in the forceShare flag.
 */
package mobi.selrorex.drone.ui.dialog;

import android.app.Activity;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.data.LocalMission;

import unnamed.AppInstallChecker;

/**
 * Buttons of the local-export dialog: POSITIVE → export (shared unless the install
 * check passes), NEGATIVE → share, NEUTRAL → cancel.
 */
public class ExportDialogCallback implements MaterialDialog.SingleButtonCallback {
    private final KmzDialogHelper helper;
    private final Activity activity;
    private final ViewGroup group;
    private final LocalMission mission;
    private final String userId;

    public ExportDialogCallback(KmzDialogHelper helper, Activity activity, ViewGroup group, LocalMission mission, String userId) {
        this.helper = helper;
        this.activity = activity;
        this.group = group;
        this.mission = mission;
        this.userId = userId;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                // forceShare is true whenever the install check fails, and then the positive
                // button acts like the negative one. The flag later reaches processKmzExport as
                // isOperator, where it chooses between sharing the KMZ file and importing it.
                boolean isShare = !AppInstallChecker.isAppInstalled(activity, "");
                helper.exportMissionWithOptions(activity, group, mission, userId, false, isShare);
                dialog.dismiss();
                break;
            case NEGATIVE:
                helper.exportMissionWithOptions(activity, group, mission, userId, false, true);
                dialog.dismiss();
                break;
            case NEUTRAL:
                dialog.dismiss();
                break;
        }
    }
}
