/*
 * Callback for status updates carrying ErrorInfo and for camera mode changes.
 */
package unnamed;

import com.example.base.dataModel.RainbowCameraMode;

public interface CameraModeListener {
  void onStatusUpdated(ErrorInfo errorInfo);

  void onCameraModeChanged(RainbowCameraMode cameraMode);
}
