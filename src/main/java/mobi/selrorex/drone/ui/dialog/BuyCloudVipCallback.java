/*
 * Deferred action, passed to promptForLoginWechat, that starts the cloud VIP purchase with the
 * cloud flag, mission id and help URL held by the wrapped callback.
 */
package mobi.selrorex.drone.ui.dialog;

import kotlin.jvm.functions.Function0;

class BuyCloudVipCallback implements Function0<Void> {
    final MissionOpenDialogActionCallback callback;

    BuyCloudVipCallback(MissionOpenDialogActionCallback callback) {
        this.callback = callback;
    }

    @Override
    public Void invoke() {
        callback.openDialog.buyCloudVip(callback.cloud, callback.missionId, callback.helpUrl);
        return null;
    }
}
