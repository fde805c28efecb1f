package unnamed;

/** Clicks on the camera's capture button, with whether the shot goes to the phone. */
public interface CameraCaptureListener {
    void onShootPhoto(boolean saveToPhone);

    void onRecordVideo(boolean saveToPhone, boolean start, boolean sdcardInserted);
}
