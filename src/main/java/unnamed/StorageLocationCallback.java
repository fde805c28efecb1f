/*
 * Writes the camera's storage location back into ConnectionManager.internalStorage: SD card sets
 * it false, any other location sets it true, and an error sets it false.
 */
package unnamed;

import com.example.base.dataModel.RainbowStorageLocation;

public class StorageLocationCallback implements DataCallback {

    private final ConnectionManager manager;

    public StorageLocationCallback(ConnectionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        manager.internalStorage = false;
    }

    @Override
    public void onSuccess(Object value) {
        onStorageLocation((RainbowStorageLocation) value);
    }

    public void onStorageLocation(RainbowStorageLocation location) {
        // Any value other than SDCARD, null included, falls through to true.
        if (location == RainbowStorageLocation.SDCARD) {
            manager.internalStorage = false;
        } else {
            manager.internalStorage = true;
        }
    }

}
