/* Run-time stand-in for the SDK's camera storage state (the provided jar's classes don't load on a JVM). */
package dji.common.camera;

public class StorageState {
    private final SettingsDefinitions.StorageLocation location;
    private final int totalSpaceInMB;
    private final int remainingSpaceInMB;
    private final long availableCaptureCount;

    public interface Callback {
        void onUpdate(StorageState state);
    }

    public StorageState(SettingsDefinitions.StorageLocation location, int totalSpaceInMB, int remainingSpaceInMB, long availableCaptureCount) {
        this.location = location;
        this.totalSpaceInMB = totalSpaceInMB;
        this.remainingSpaceInMB = remainingSpaceInMB;
        this.availableCaptureCount = availableCaptureCount;
    }

    /**
     * Fixed values here, unlike the SDK, which reports the real storage state.
     */
    public boolean isInserted() {
        return true;
    }

    public boolean isFull() {
        return availableCaptureCount <= 0;
    }

    public boolean hasError() {
        return false;
    }

    public boolean isFormatted() {
        return true;
    }

    public boolean isFormatting() {
        return false;
    }

    public boolean isInitializing() {
        return false;
    }

    public int getTotalSpaceInMB() {
        return totalSpaceInMB;
    }

    public int getRemainingSpaceInMB() {
        return remainingSpaceInMB;
    }

    public long getAvailableCaptureCount() {
        return availableCaptureCount;
    }

    /**
     * Here remaining MB over 12 (1200 gives 100), unlike the SDK's reported figure.
     */
    public int getAvailableRecordingTimeInSeconds() {
        return remainingSpaceInMB / 12;
    }

    public SettingsDefinitions.StorageLocation getStorageLocation() {
        return location;
    }
}
