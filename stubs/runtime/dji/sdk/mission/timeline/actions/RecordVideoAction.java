/* Run-time stand-in for the SDK's video action: the aircraft's camera starts or stops recording. */
package dji.sdk.mission.timeline.actions;

import dji.common.error.DJIError;
import dji.sdk.base.BaseProduct;
import dji.sdk.camera.Camera;
import dji.sdk.sdkmanager.DJISDKManager;

public class RecordVideoAction extends MissionAction {
    private final boolean start;

    private RecordVideoAction(boolean start) {
        this.start = start;
    }

    public static RecordVideoAction newStartRecordVideoAction() {
        return new RecordVideoAction(true);
    }

    public static RecordVideoAction newStopRecordVideoAction() {
        return new RecordVideoAction(false);
    }

    @Override
    public void run() {
        startRun();
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        Camera camera = product == null ? null : product.getCamera();
        if (camera == null) {
            finishRun(DJIError.COMMON_DISCONNECTED);
        } else if (start) {
            camera.startRecordVideo(this::finishRun);
        } else {
            camera.stopRecordVideo(this::finishRun);
        }
    }
}
