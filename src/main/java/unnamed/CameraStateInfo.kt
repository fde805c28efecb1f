package unnamed

import com.example.base.dataModel.RainbowCameraMode

/** The camera's system state as CameraController reports it: mode, recording, shooting. */
class CameraStateInfo(
    val cameraMode: RainbowCameraMode,
    val isRecording: Boolean,
    val isInPhotoMode: Boolean,
    val recordSeconds: Int,
    val isCaptured: Boolean,
)
