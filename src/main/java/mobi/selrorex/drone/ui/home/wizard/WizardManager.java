/*
 * Decides whether to show a tutorial video dialog for the waypoint or hotpoint feature, and opens
 * it through WizardVideoDialog. Each public method passes showWizard a fixed asset name, a
 * preference key, a preview image and a force flag. showWizard skips the dialog when the flag
 * stored under that key is true, unless forced.
 */
package mobi.selrorex.drone.ui.home.wizard;

import android.app.Activity;
import android.content.Context;

import mobi.selrorex.drone.R;
import mobi.selrorex.drone.util.SharedPreUtil;

public class WizardManager {

    /**
     * Created by getInstance on first use and kept for the life of the process; the instance holds
     * no state of its own.
     */
    private static WizardManager sWizardManager;

    private static final String WIZARD_HYPERLASPE = "wizard_hyperlaspe.mp4";
    private static final int WIZARD_HYPERLASPE_PREVIEW = R.mipmap.waypoint_preview;
    private static final String WIZARD_WAYPOINT = "wizard_waypoint.mp4";
    private static final int WIZARD_WAYPOINT_PREVIEW = R.mipmap.waypoint_preview;
    private static final String WIZARD_HOTPOINT = "";

    public static WizardManager getInstance() {
        if (sWizardManager == null) {
            sWizardManager = new WizardManager();
        }
        return sWizardManager;
    }

    public void showWizardWaypoint(Activity context) {
        showWizard(context, WIZARD_WAYPOINT, "wizard_paypoint", WIZARD_WAYPOINT_PREVIEW, false);
    }

    public void showWizardWaypointForce(Activity context) {
        showWizard(context, WIZARD_WAYPOINT, "wizard_paypoint", WIZARD_WAYPOINT_PREVIEW, true);
    }

    public void showWizardHotpoint(Activity context) {
        showWizard(context, WIZARD_HOTPOINT, "wizard_hotpoint", WIZARD_WAYPOINT_PREVIEW, false);
    }

    public void showWizardHotpointForce(Activity context) {
        showWizard(context, WIZARD_HOTPOINT, "wizard_hotpoint", WIZARD_WAYPOINT_PREVIEW, true);
    }



    // Shows the wizard video unless it was already watched, or always when forced.
    private void showWizard(Context context, final String video, final String preKey, final int videoBg, boolean isForce) {
        // The flag under "wizard_paypoint" is written by WizardVideoDialog.playVideo only after a
        // video player has been launched, so a user who just closes the waypoint dialog sees it
        // again on the next non-forced call.
        if (SharedPreUtil.getBoolean(preKey, false) && !isForce) {
            return;
        }
        // setVideo copies the asset to disk on the calling thread before the dialog is built, and
        // updateVideoBg works after show because the views were bound in the constructor.
        WizardVideoDialog wizardVideoDialog = new WizardVideoDialog(context);
        wizardVideoDialog.setVideo(context, video);
        wizardVideoDialog.show();
        wizardVideoDialog.updateVideoBg(videoBg);
    }
}
