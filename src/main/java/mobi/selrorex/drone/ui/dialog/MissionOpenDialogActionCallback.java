/*
 * Click handler for a MaterialDialog's three buttons that carries the dialog, help URL, cloud flag
 * and mission id, so follow-up actions, including the deferred BuyCloudVipCallback and
 * ShowHelpOrVipCallback, can use them.
 */
package mobi.selrorex.drone.ui.dialog;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

class MissionOpenDialogActionCallback implements MaterialDialog.SingleButtonCallback {
    final MissionOpenDialog openDialog;
    final String helpUrl;
    final boolean cloud;
    final String missionId;

    MissionOpenDialogActionCallback(MissionOpenDialog openDialog, String helpUrl, boolean cloud,
                                    String missionId) {
        this.openDialog = openDialog;
        this.helpUrl = helpUrl;
        this.cloud = cloud;
        this.missionId = missionId;
    }

    @Override
    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
        switch (which) {
            case POSITIVE:
                // When in-app purchase is allowed the purchase runs, deferred behind a WeChat
                // login if no user id is set; otherwise the purchase web page opens. The dialog
                // closes in each case.
                if (RainbowApp.canPurchaseInApp()) {
                    if (TextUtils.isEmpty(RainbowApp.getWechatUserId())) {
                        openDialog.promptForLoginWechat(new BuyCloudVipCallback(this));
                    } else {
                        openDialog.buyCloudVip(cloud, missionId, helpUrl);
                    }
                } else {
                    HelpSettingFragment.openUrl(openDialog.mContext, RainbowApp.getWebUrl(
                            RainbowApp.getInstance(), MissionOpenDialog.PURCHASE_VIP));
                }
                dialog.dismiss();
                break;

            case NEGATIVE:
                // The login check comes before the purchase flag, the reverse of the positive
                // branch; after login, ShowHelpOrVipCallback repeats the inner choice.
                if (TextUtils.isEmpty(RainbowApp.getWechatUserId())) {
                    openDialog.promptForLoginWechat(new ShowHelpOrVipCallback(this));
                } else {
                    if (RainbowApp.canPurchaseInApp()) {
                        HelpSettingFragment.openUrl(openDialog.mContext, helpUrl);
                    } else {
                        HelpSettingFragment.openUrl(openDialog.mContext, RainbowApp.getWebUrl(
                                RainbowApp.getInstance(), MissionOpenDialog.PURCHASE_VIP));
                    }
                }
                dialog.dismiss();
                break;

            // Neutral only closes the dialog.
            case NEUTRAL:
                dialog.dismiss();
                break;
        }
    }

}
