/*
 * Run-time stand-in for the SDK's media manager (the provided jar's classes don't load on a JVM): the
 * files the aircraft's camera holds on its SD card and internal storage. A refresh reports the list
 * up to date to the listeners; files can be fetched, downloaded and deleted. It has the playback
 * mode the app downloads through, but plays no video (the play calls answer unsupported).
 */
package dji.sdk.media;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;

import java.util.ArrayList;
import java.util.List;

public class MediaManager {
    public enum FileListState {
        SYNCING, INCOMPLETE, UP_TO_DATE, DELETING, RENAMING, RESET, UNKNOWN
    }

    public interface FileListStateListener {
        void onFileListStateChange(FileListState state);
    }

    public interface VideoPlaybackStateListener {
        void onUpdate(VideoPlaybackState state);
    }

    public static class VideoPlaybackState {
        public MediaFile.VideoPlaybackStatus getPlaybackStatus() {
            return MediaFile.VideoPlaybackStatus.STOPPED;
        }

        public float getPlayingPosition() {
            return 0;
        }
    }

    private final List<MediaFile> sdCard = new ArrayList<>();
    private final List<MediaFile> internalStorage = new ArrayList<>();
    private final List<FileListStateListener> listeners = new ArrayList<>();
    private final FetchMediaTaskScheduler scheduler = new FetchMediaTaskScheduler();
    private int lastIndex;

    /** The camera stores a new file (a photo it shot or a video it recorded). */
    public synchronized void store(SettingsDefinitions.StorageLocation location, String fileName, MediaFile.MediaType type,
                                   byte[] data, float durationInSeconds) {
        List<MediaFile> files = location == SettingsDefinitions.StorageLocation.INTERNAL_STORAGE ? internalStorage : sdCard;
        files.add(new MediaFile(++lastIndex, fileName, type, data, System.currentTimeMillis(), durationInSeconds));
    }

    /** The stored file that the given one is (the same index and name), or null. */
    synchronized MediaFile find(MediaFile file) {
        for (MediaFile stored : sdCard) {
            if (stored.isSameFile(file)) {
                return stored;
            }
        }
        for (MediaFile stored : internalStorage) {
            if (stored.isSameFile(file)) {
                return stored;
            }
        }
        return null;
    }

    public synchronized List<MediaFile> getSDCardFileListSnapshot() {
        return new ArrayList<>(sdCard);
    }

    public synchronized List<MediaFile> getInternalStorageFileListSnapshot() {
        return new ArrayList<>(internalStorage);
    }

    public FetchMediaTaskScheduler getScheduler() {
        return scheduler;
    }

    public void addUpdateFileListStateListener(FileListStateListener listener) {
        listeners.add(listener);
    }

    public void removeFileListStateCallback(FileListStateListener listener) {
        listeners.remove(listener);
    }

    public void refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation location, CommonCallbacks.CompletionCallback callback) {
        for (FileListStateListener listener : new ArrayList<>(listeners)) {
            listener.onFileListStateChange(FileListState.UP_TO_DATE);
        }
        if (callback != null) {
            callback.onResult(null);
        }
    }

    public synchronized void deleteFiles(List<MediaFile> files,
                                         CommonCallbacks.CompletionCallbackWithTwoParam<List<MediaFile>, dji.common.error.DJICameraError> callback) {
        for (MediaFile file : files) {
            MediaFile stored = find(file);
            sdCard.remove(stored);
            internalStorage.remove(stored);
        }
        if (callback != null) {
            callback.onSuccess(new ArrayList<>(), null);
        }
    }

    public boolean isVideoPlaybackSupported() {
        return true;
    }

    public void addMediaUpdatedVideoPlaybackStateListener(VideoPlaybackStateListener listener) {
    }

    public void removeMediaUpdatedVideoPlaybackStateListener(VideoPlaybackStateListener listener) {
    }

    public void playVideoMediaFile(MediaFile file, CommonCallbacks.CompletionCallback callback) {
        unsupported(callback);
    }

    public void pause(CommonCallbacks.CompletionCallback callback) {
        unsupported(callback);
    }

    public void resume(CommonCallbacks.CompletionCallback callback) {
        unsupported(callback);
    }

    public void stop(CommonCallbacks.CompletionCallback callback) {
        unsupported(callback);
    }

    public void moveToPosition(float position, CommonCallbacks.CompletionCallback callback) {
        unsupported(callback);
    }

    public void exitMediaDownloading() {
    }

    private static void unsupported(CommonCallbacks.CompletionCallback callback) {
        if (callback != null) {
            callback.onResult(DJIError.COMMON_UNSUPPORTED);
        }
    }
}
