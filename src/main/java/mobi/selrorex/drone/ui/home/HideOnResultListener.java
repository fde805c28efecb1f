package mobi.selrorex.drone.ui.home;

import unnamed.DataCallback;
import unnamed.ErrorInfo;
import unnamed.Size;

public class HideOnResultListener implements DataCallback {
    public final CameraActivity cameraActivity;

    public HideOnResultListener(CameraActivity cameraActivity) {
        this.cameraActivity = cameraActivity;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        CameraActivity.getMainHandler(cameraActivity).post(() -> hideBar());
    }

    public final void hideBar() {
        cameraActivity.barView.setVisibility(4);
    }

    public final void hideBarDelayed() {
        cameraActivity.barView.setVisibility(4);
    }

    @Override
    public void onSuccess(Object obj) {
        handleResult((Size) obj);
    }

    public void handleResult(Size size) {
        int height = size.getHeight();
        if (height > 5) {
            CameraActivity.updateHeight(cameraActivity, height);
            CameraActivity.applyRecordMode(cameraActivity, CameraActivity.getRecordMode(cameraActivity));
        } else {
            CameraActivity.getMainHandler(cameraActivity).post(() -> hideBarDelayed());
        }
    }
}
