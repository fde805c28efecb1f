/*
 * Handles the buttons of the purchase dialog built by KmzDialogHelper.showPurchaseDialog, which
 * passes in its flags and URLs. With featureEnabled false, both action buttons only close the
 * dialog. On the China build both buttons first need a stored preferred UUID; without one they
 * open the login dialog. With one, the positive button goes through openHelpUrl, which may use the
 * operator URL, and the negative button opens purchaseUrl directly. Other builds open the
 * route-planning help page from either button, and every path closes the dialog.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.text.TextUtils;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

/** Buttons of the purchase dialog. POSITIVE → membership / help URL, NEGATIVE → purchase link. */
public class PurchaseDialogCallback implements MaterialDialog.SingleButtonCallback {
    private final KmzDialogHelper helper;
    private final boolean featureEnabled;
    private final Context context;
    private final String purchaseUrl;
    private final MissionListPanel.CurrentInterface currentInterface;
    /**
     * Holds the isOperatorProject flag from showPurchaseDialog; openHelpUrl uses it to choose the
     * operator URL.
     */
    private final boolean cloudUpgrade;
    private final String androidId;
    /**
     * Receives the user's openId, which openHelpUrl puts into the operator URL.
     */
    private final String extraParam;

    public PurchaseDialogCallback(KmzDialogHelper helper, boolean featureEnabled, Context context, String purchaseUrl, MissionListPanel.CurrentInterface currentInterface, boolean cloudUpgrade, String androidId, String extraParam) {
        this.helper = helper;
        this.featureEnabled = featureEnabled;
        this.context = context;
        this.purchaseUrl = purchaseUrl;
        this.currentInterface = currentInterface;
        this.cloudUpgrade = cloudUpgrade;
        this.androidId = androidId;
        this.extraParam = extraParam;
    }

    @Override
    public void onClick(MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                if (!featureEnabled) {
                    dialog.dismiss();
                    return;
                }
                if (RainbowApp.isChinaBuild()) {
                    // A login is required before purchasing.
                    if (TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
                        KmzDialogHelper.showLoginDialog(context);
                    } else {
                        helper.openHelpUrl(context, currentInterface, cloudUpgrade, androidId, purchaseUrl, extraParam);
                    }
                } else {
                    HelpSettingFragment.openUrlOfType(context, HelpSettingFragment.UrlType.ROUTE_PLANNING);
                }
                dialog.dismiss();
                break;
            case NEGATIVE:
                if (!featureEnabled) {
                    dialog.dismiss();
                    return;
                }
                if (RainbowApp.isChinaBuild()) {
                    // A login is required before purchasing.
                    if (TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
                        KmzDialogHelper.showLoginDialog(context);
                    } else {
                        HelpSettingFragment.openLinkSafely(context, purchaseUrl);
                    }
                } else {
                    HelpSettingFragment.openUrlOfType(context, HelpSettingFragment.UrlType.ROUTE_PLANNING);
                }
                dialog.dismiss();
                break;
            case NEUTRAL:
                dialog.dismiss();
                break;
        }
    }
}
