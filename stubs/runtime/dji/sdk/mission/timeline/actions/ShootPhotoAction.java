/* Run-time stand-in for the SDK's photo action: the aircraft's camera shoots one photo. */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;

public class ShootPhotoAction extends MissionAction {
    public static ShootPhotoAction newShootSinglePhotoAction() {
        return new ShootPhotoAction();
    }

    @Override
    public void run() {
        startRun();
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (product == null || product.getCamera() == null) {
            finishRun(DJIError.COMMON_DISCONNECTED);
        } else {
            product.getCamera().startShootPhoto(this::finishRun);
        }
    }
}
