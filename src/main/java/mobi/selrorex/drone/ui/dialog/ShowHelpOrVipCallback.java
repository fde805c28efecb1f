/*
 * Deferred action, passed to promptForLoginWechat, that opens the help URL when in-app purchase is
 * allowed and the purchase web page otherwise.
 */
package mobi.selrorex.drone.ui.dialog;

import kotlin.jvm.functions.Function0;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

class ShowHelpOrVipCallback implements Function0<Void> {
    final MissionOpenDialogActionCallback callback;

    ShowHelpOrVipCallback(MissionOpenDialogActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Void invoke() {
        if (RainbowApp.canPurchaseInApp()) {
            HelpSettingFragment.openUrl(callback.openDialog.mContext, callback.helpUrl);
        } else {
            HelpSettingFragment.openUrl(callback.openDialog.mContext, RainbowApp.getWebUrl(
                    RainbowApp.getInstance(), MissionOpenDialog.PURCHASE_VIP));
        }
        // Returns null because Function0<Void> needs a value and Void has none.
        return null;
    }
}
