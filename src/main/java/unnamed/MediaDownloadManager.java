/*
 * Downloads media files from a connected camera and publishes each saved file path through RxJava
 * observables. createDownloadObservable first checks the camera and registers a file list
 * listener. It then sets up the media manager and refreshes the file list on the main thread. The
 * list is sorted by creation time, filtered to startTime..endTime and emitted with sequential
 * index strings, and concatMap downloads or previews each item in turn. retryCount,
 * delayRetryCount, fileCount, fileList and the stored emitter are instance fields shared by all
 * these callbacks, which ties one instance to one download sequence at a time. Callers set
 * savePath and the time range before subscribing; the item with the last index calls resetState
 * when it finishes or fails.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowStorageLocation;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;

public class MediaDownloadManager {
    // The storage path for media files
    private String savePath;

    /**
     * Limit on immediate re-requests of one item's preview or download before its failure is
     * reported. With 10, an item gets up to 11 attempts: failures 1 to 10 each retry, and the 11th
     * is reported.
     */
    private static final int MAX_RETRY_COUNT = 10;

    /**
     * Counts the consecutive failures of the current item. It is reset to 0 on each success and
     * again when the limit is reached.
     */
    private int retryCount = 0;
    /**
     * Counts delayed restarts of the media manager setup, each made 500 ms after a failure.
     * scheduleRetry gives up once it reaches 3, and resets it both on success and on giving up.
     */
    private int delayRetryCount = 0;

    /**
     * Number of items emitted by the last sortAndEmitFiles. The item whose index string equals
     * fileCount - 1 counts as the last and calls resetState. For example, with 4 matching files
     * the item with index "3" resets the state.
     */
    private int fileCount = 0;
    public MediaDownloadManager(Context context) {
        this.context = context;
        // The handler is bound to the main looper, so posted toasts and file list handling run on
        // the UI thread. release sets it to null, and after that any post is skipped.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    private Context context;

    private Handler mainHandler;
    /**
     * Emitter of the MediaItem stream, stored by createSubscribedSource. sortAndEmitFiles pushes
     * items through it and then clears it; resetState also clears it.
     */
    private ObservableEmitter emitter;

    // The list of media files.
    List fileList = new ArrayList<>();
    /**
     * Inclusive lower bound on getTimeCreated for the files to download; set it with setStartTime
     * before subscribing.
     */
    private long startTime;
    /**
     * Inclusive upper bound on getTimeCreated, matched against the same value as startTime.
     */
    private long endTime;
    /**
     * Holds the shared instance, built with the application context when the holder is first used.
     * setInstance lets release clear it and getInstance replace it.
     */
    private static class InstanceHolder {
        private static MediaDownloadManager instance;

        static {
            instance = new MediaDownloadManager(HelperApp.getAppContext());
        }

        public static void setInstance(MediaDownloadManager manager) {
            instance = manager;
        }

        public static MediaDownloadManager getInstance() {
            return instance;
        }
    }

    /**
     * Builds a new instance if release has set the held one to null, so a released manager is
     * replaced by one with fresh state.
     */
    public static MediaDownloadManager getInstance() {
        if (MediaDownloadManager.InstanceHolder.getInstance() == null) {
            MediaDownloadManager.InstanceHolder.setInstance(new MediaDownloadManager(HelperApp.getAppContext()));
        }
        return MediaDownloadManager.InstanceHolder.getInstance();
    }

    /**
     * Builds a cold Observable for one item. When subscribed, it either asks for the item's
     * preview bitmap and saves it as a JPEG (isCover), or downloads the file. It emits the
     * resulting path and then completes. Nothing starts until concatMap subscribes, which keeps
     * the requests in sequence.
     */
    private Observable createDownloadSource(boolean isCover, MediaItem mediaItem) {
        return Observable.create((ObservableOnSubscribe) new ObservableOnSubscribe() {
            @Override
            public void subscribe(final ObservableEmitter emitter) throws Throwable {
                if (isCover) {
                    MediaFileController.INSTANCE.previewFile(mediaItem, new CommandCallback() {
                        @Override
                        public void onResult(ErrorInfo errorInfo) {
                            // A null errorInfo means the preview was fetched.
                            if (errorInfo == null) {
                                retryCount = 0;
                                Bitmap bitmap = mediaItem.getPreview();
                                if (bitmap != null) {
                                    // The JPEG is saved under savePath and named by the item's
                                    // index string, and the returned name is what gets emitted.
                                    // With no bitmap nothing is emitted, but the item still
                                    // completes.
                                    String fileName = ImageUtils.saveBitmapAsJpeg(bitmap, savePath, mediaItem.getIndexString());
                                    if (emitter != null) {
                                        emitter.onNext(fileName);
                                    }
                                }

                                // Index strings are the sequential numbers set in
                                // sortAndEmitFiles, so this spots the last item of the batch.
                                if (Integer.valueOf(mediaItem.getIndexString()) == fileCount - 1) {
                                    resetState();

                                }
                                if (emitter != null) {
                                    emitter.onComplete();
                                }
                            } else {
                                int count = retryCount;
                                if (count < MAX_RETRY_COUNT) {
                                    retryCount = count + 1;

                                    // The same request is sent again with this callback itself, so
                                    // a retry keeps the same item and emitter.
                                    MediaFileController.INSTANCE.previewFile(mediaItem, this);
                                } else {
                                    // Once retries run out, the counter is cleared for the next
                                    // item, the failure goes to the emitter and its description is
                                    // shown as a toast.
                                    retryCount = 0;
                                    if (Integer.valueOf(mediaItem.getIndexString()) == fileCount - 1) {
                                        resetState();
                                    }
                                    if (emitter != null) {
                                        emitter.onError(new Throwable(errorInfo.getDescription()));
                                    }
                                    showToast(errorInfo.getDescription());

                                    if (emitter != null) {
                                        emitter.onNext("");
                                    }

                                    if (emitter != null) {
                                        emitter.onComplete();
                                    }
                                }
                            }
                        }

                    });
                } else {
                    downloadFile(mediaItem, emitter);
                }
            }

        });
    }

    /**
     * Starts one download. onFailure calls this method again up to MAX_RETRY_COUNT times, then
     * hands the failure to handleDownloadFailure.
     */
    private void downloadFile(final MediaItem mediaItem, final ObservableEmitter emitter) {
        // On V5 builds the target is a full file path, such as savePath/3.jpg. On other builds
        // only the directory is passed, and the index string is passed on its own as the name.
        String target = RainbowApp.isV5Build() ? savePath + File.separator + mediaItem.getIndexString() + ".jpg" : savePath;

        MediaFileController.INSTANCE.downloadFile(target, mediaItem, mediaItem.getIndexString(), new MediaFileDownloadListener() {
            @Override
            public void onFailure(ErrorInfo errorInfo) {
                if (retryCount < MAX_RETRY_COUNT) {
                    retryCount++;
                    downloadFile(mediaItem, emitter);
                } else {
                    retryCount = 0;
                    handleDownloadFailure(mediaItem, errorInfo, emitter);
                }
            }

            @Override
            public void onRealtimeDataUpdate(byte[] data, long offset, boolean isLast) {

            }

            @Override
            public void onProgress(long current, long total) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onRateUpdate(long total, long current, long speed) {

            }

            @Override
            public void onSuccess(String path) {
                retryCount = 0;

                if (emitter != null) {

                    // The emitted path is rebuilt from the reported path and the index string: for
                    // example, "/dl" and "2" give "/dl/2.jpg".
                    emitter.onNext(path + File.separator + mediaItem.getIndexString() + ".jpg");
                }
                if (Integer.valueOf(mediaItem.getIndexString()) == fileCount - 1) {
                    resetState();
                }

                if (emitter != null) {
                    emitter.onComplete();
                }
            }

        });
    }

    /**
     * Entry point. It sets the storage location, then maps each item from createFileObservable to
     * its download source. With concatMap, one item's preview or download completes before the
     * next one starts. The whole chain is subscribed on a new thread.
     */
    public Observable createDownloadObservable(final int currentFileIndex, final boolean isCover) {

        // Tells the controller to use internal or SD card storage before the file query runs,
        // using the same test as loadFileList.
        MediaFileController.INSTANCE.applyStorageLocation(isInternalStorageAvailable());

        return createFileObservable(currentFileIndex).concatMap((Function) new Function<MediaItem, ObservableSource>() {
            @Override
            public ObservableSource apply(MediaItem file) throws Throwable {
                return createDownloadSource(isCover, file);
            }
        }).subscribeOn(Schedulers.newThread());
    }

    /**
     * Query the file list and emit the media items in the selected time range.
     *
     */
    public Observable createFileObservable(final int currentFileIndex) {
        // The Boolean tells whether the camera is ready to list files. queryFileList may emit it
        // later from a callback. flatMap turns each value into a MediaItem stream through
        // createSubscribedSource.
        Observable<Boolean> fileObservable =
            Observable.create(new ObservableOnSubscribe<Boolean>() {
                @Override
                public void subscribe(final ObservableEmitter<Boolean> emitter) {
                    queryFileList(emitter);
                }
            });
        return fileObservable.flatMap((Function) new Function<Boolean, ObservableSource>() {
            @Override
            public ObservableSource apply(Boolean aBoolean) throws Throwable {
                return createSubscribedSource(currentFileIndex, aBoolean);
            }
        });
    }

    /**
     * The call is made with an empty callback, so its result is ignored and the flow does not wait
     * for it. The two helpers below work the same way.
     */
    private void stopRecordingSilently() {
        MediaFileController.INSTANCE.completeCallback(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo errorInfo) {
                // empty
            }
        });
    }

    private void stopTimelapseSilently() {
        MediaFileController.INSTANCE.initMediaManager(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo errorInfo) {
                // empty
            }
        });
    }

    private void stopVideoSilently() {
        MediaFileController.INSTANCE.stopPlaybackSilently();
    }

    /**
     * V5 builds report readiness later through SetModeCallback. Other builds register the listener
     * and emit the result of the direct check at once.
     */
    private void queryFileList(ObservableEmitter<Boolean> emitter) {
        // V5Build.
        if (RainbowApp.isV5Build()) {
            fetchFilesFromCamera(emitter);
        } else {

            boolean hasSituation =
                fetchFileListSync();
            emitter.onNext(hasSituation);
        }
    }

    /**
     * Reset the camera mode and show a toast if it fails.
     */
    private void setCameraModeAsync() {
        MediaFileController.INSTANCE.resetCamera(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo errorInfo) {
                showSetModeError(errorInfo);
            }
        });
    }

    /**
     * Handle the file list state result of the camera.
     */
    private class SetModeCallback implements MappingCallback {
        /**
         * Emitter for the readiness Boolean. Each result sends exactly one value into it, through
         * onSetModeResult or onError.
         */
        private final ObservableEmitter<Boolean> emitter;

        private final MediaDownloadManager manager;

        public SetModeCallback(MediaDownloadManager manager, ObservableEmitter<Boolean> emitter) {
            this.manager = manager;
            this.emitter = emitter;
        }

        /**
         * Callback for the second file list request. It ignores both outcomes.
         */
        private class ModeCallback implements MappingCallback {
            private final SetModeCallback setModeCallback;

            public ModeCallback(SetModeCallback setModeCallback) {
                this.setModeCallback = setModeCallback;
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                // empty
            }

            public void onModeResult(Boolean success) {
                // empty
            }

            @Override
            public void onSuccess(Object object) {
                onModeResult((Boolean) object);
            }
        }

        /**
         * A true result loads the cached list for the current storage. A false one shows the
         * first-time hint and requests the file list again. Either way true is emitted, so
         * startPlayback runs next.
         */
        private void onSetModeResult(Boolean world, ObservableEmitter<Boolean> emitter) {
            if (world) {
                manager.loadFileList("listener");
            } else {
                manager.showLoadingHint();
                MediaFileController.INSTANCE.requestFileList(-1, 100, true,
                    new ModeCallback(SetModeCallback.this));
            }
            emitter.onNext(true);
        }

        public void dispatchResult(Boolean world) {
            if (manager.mainHandler != null) {
                // Posted to the main handler so list handling and the hint run on the UI thread.
                // After release the result is dropped and nothing is emitted.
                manager.mainHandler.post(() -> onSetModeResult(world, emitter));
            }
        }

        @Override
        public void onError(ErrorInfo failure) {
            // A failed registration emits false, and createSubscribedSource turns that into an
            // error.
            emitter.onNext(false);
        }

        @Override
        public void onSuccess(Object result) {
            dispatchResult((Boolean) result);
        }
    }

    /**
     * Fetch file list.
     *
     */
    public void fetchFilesFromCamera(final ObservableEmitter<Boolean> emitter) {
        // If the camera is disconnected, warns, clears the cached list and emits false. If it is
        // connected and supports media download mode, fires the two silent helpers, drops earlier
        // file list callbacks and registers SetModeCallback, which emits later. In every other
        // case emits false, with a toast when the mode is not supported.
        CameraController cameraManager = CameraController.instance;
        if (!cameraManager.isCameraConnected()) {
            showToast(context.getString(R.string.product_disconnected));
            fileList.clear();
            emitter.onNext(false);
        } else if (!cameraManager.isCameraNull() && cameraManager.isMediaDownloadModeSupported()) {
            stopRecordingSilently();
            stopTimelapseSilently();
            MediaFileController.INSTANCE.clearFileListCallbacks();
            MediaFileController.INSTANCE.addFileListStateListener(
                useInternalStorage(), -1, 100,
                new SetModeCallback(this, emitter));
        } else if (!cameraManager.isCameraNull() && !cameraManager.isMediaDownloadModeSupported()) {
            showToast(context.getString(R.string.media_download_mode_not_supported));
            emitter.onNext(false);
        } else {
            emitter.onNext(false);
        }
    }

    /**
     * Register a file list listener and report whether the media manager is available.
     */
    public boolean fetchFileListSync() {
        // Returns false if the camera is disconnected (the cached list is cleared), if download
        // mode is not supported, or if there is no camera. Otherwise it registers a listener that
        // reloads the list on the main thread whenever it reports true. Those later reports do not
        // reach the Observable.
        CameraController cameraManager = CameraController.instance;
        if (!cameraManager.isCameraConnected()) {
            showToast(context.getString(R.string.product_disconnected));
            fileList.clear();

            return false;
        } else if (!cameraManager.isCameraNull() && cameraManager.isMediaDownloadModeSupported()) {
            MediaFileController.INSTANCE.addFileListStateListener(
                useInternalStorage(), -1, -1, new MappingCallback() {
                @Override
                public void onError(ErrorInfo errorInfo) {
                    // empty
                }

                private void onListenerResult(Boolean world) {
                    if (world) {
                        loadFileList("listener");
                    }
                }

                public void dispatchResult(Boolean world) {
                    if (mainHandler != null) {
                        mainHandler.post(() -> onListenerResult(world));
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    dispatchResult((Boolean) result);
                }
            });

            // Reports whether the media manager exists right after registering, without waiting
            // for the listener.
            return !MediaFileController.INSTANCE.isManagerNull();
        } else if (!cameraManager.isCameraNull() && !cameraManager.isMediaDownloadModeSupported()) {
            showToast(context.getString(R.string.media_download_mode_not_supported));
        }
        return false;
    }

    /**
     * Load the file list of the current storage location.
     *
     */
    private int loadFileList(String str) {
        // Replaces fileList with the controller's list for the active storage. The SD card list is
        // used unless internal storage is both supported and selected.
        if (!isInternalStorageAvailable()) {
            fileList = MediaFileController.INSTANCE.getSdCardFileList();
        } else {
            fileList = MediaFileController.INSTANCE.getInternalFileList();
        }
        return fileList.size();
    }

    private boolean useInternalStorage() {
        return isInternalStorageAvailable();
    }

    private void showSetModeError(ErrorInfo error) {
        if (error != null) {
            showToast(context.getString(R.string.set_camera_mode_failed) + error.getDescription());
        }
    }

    /**
     * Internal storage counts only when the camera supports it and the connection is set to
     * internal storage.
     */
    private boolean isInternalStorageAvailable() {
        return CameraController.instance.isInternalStorageSupported()
            && ConnectionManager.getInstance().isInternalStorage();
    }

    /**
     * Drops the file list callbacks and any pending main-thread work, and nulls the handler so
     * later posts are skipped. It also clears the singleton, so the next getInstance builds a new
     * manager.
     */
    public void release() {
        MediaFileController.INSTANCE.clearFileListCallbacks();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        mainHandler = null;
        InstanceHolder.setInstance(null);
    }

    /**
     * Reached once MAX_RETRY_COUNT retries are used up. Resets the state if this was the last
     * item, then signals the failure and shows its description.
     */
    private void handleDownloadFailure(MediaItem mediaItem, ErrorInfo errorInfo, ObservableEmitter emitter) {
        if (Integer.valueOf(mediaItem.getIndexString()) == fileCount - 1) {
            resetState();
        }
        if (emitter != null) {
            emitter.onError(new Throwable(errorInfo.getDescription()));
        }
        showToast(errorInfo.getDescription());

        if (emitter != null) {
            emitter.onNext("");
        }

        if (emitter != null) {
            emitter.onComplete();
        }
    }

    /**
     * Returns without emitting if the camera is disconnected. Otherwise it resumes the task
     * scheduler and sets up the media manager. A successful setup moves on to
     * startDownloadToStorage; a failed one retries after 500 ms.
     */
    private void startPlayback(ObservableEmitter<MediaItem> emitter, final int currentFileIndex) {
        final CameraController cameraManager = CameraController.instance;
        if (!cameraManager.isCameraConnected()) {
            return;
        }
        MediaFileController.INSTANCE.resumeScheduler(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo errorInfo) {
                if (errorInfo != null) {
                    showToast("taskScheduler resume failed: " + errorInfo.getDescription());
                    // A failed resume errors the stream, but the media manager setup below still
                    // starts.
                    emitter.onError(new Throwable(errorInfo.getDescription()));
                }
            }
        });

        MediaFileController.INSTANCE.initMediaManager(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo errorInfo) {
                if (null == errorInfo) {
                    startDownloadToStorage(emitter, currentFileIndex);
                } else {
                    if (null != mainHandler) {
                        mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The delayed attempt is counted before retrying, so scheduleRetry
                                // can stop after three.
                                delayRetryCount = delayRetryCount + 1;
                                retryDownload(emitter, currentFileIndex);
                            }
                        }, 500L);
                    }
                }
            }
        });

        // This check runs without waiting for the callbacks above.
        if (!MediaFileController.INSTANCE.isVideoPlaybackSupported()) {
            // The product does not support video playback
            showToast(context.getString(R.string.not_support_video_playback));
            emitter.onError(new Throwable(context.getString(R.string.not_support_video_playback)));
        }
    }

    /**
     * For true, stores the emitter in the field so sortAndEmitFiles can push items into it from
     * the main thread, then starts the setup. For false, fails the stream with a generic error.
     * Each subscription runs on a new thread.
     */
    private ObservableSource createSubscribedSource(final int currentFileIndex,
        final Boolean event) {
        return Observable.create((ObservableOnSubscribe<MediaItem>) emitter -> {
            if (event) {
                this.emitter = emitter;
                startPlayback(emitter, currentFileIndex);
            } else {
                emitter.onError(new Throwable("error"));
            }
        }).subscribeOn(Schedulers.newThread());
    }

    private void startDownloadToStorage(final ObservableEmitter<MediaItem> emitter,
        final int currentFileIndex) {
        // A disconnected camera returns without emitting. A busy media manager errors the stream,
        // and no refresh starts.
        if (!CameraController.instance.isCameraConnected()) {
            return;
        }
        if (MediaFileController.INSTANCE.isBusy()) {
            showToast(context.getString(R.string.media_manager_is_busy));
            emitter.onError(new Throwable(context.getString(R.string.media_manager_is_busy)));
            return;
        }
        final RainbowStorageLocation location = useInternalStorage() ? RainbowStorageLocation.INTERNAL_STORAGE
            : RainbowStorageLocation.SDCARD;
        showLoadingHint();
        // The refresh result is handled on the main thread by handleFileListResult.
        MediaFileController.INSTANCE.refreshFileListAt(location, errorInfo -> onTaskSchedulerResumed(emitter, errorInfo));
    }

    private void onTaskSchedulerResumed(ObservableEmitter<MediaItem> emitter, ErrorInfo errorInfo) {
        handleFileListResult(emitter, errorInfo);
    }

    private void handleFileListResult(final ObservableEmitter<MediaItem> emitter,
        final ErrorInfo error) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (error == null) {
                        loadFileList("direct");
                        // Items are emitted only while the stored emitter is still set. After
                        // sortAndEmitFiles or resetState has cleared it, a late refresh only
                        // reloads the list.
                        if (MediaDownloadManager.this.emitter != null) {
                            sortAndEmitFiles(true);
                        }
                    } else {
                        // The toast shows the error description, while the stream gets only the
                        // generic message.
                        showToast(context.getString(R.string.get_file_list_failed) + error.getDescription());
                        emitter.onError(new Throwable(context.getString(R.string.get_file_list_failed)));
                    }
                }
            });
        }
    }

    /**
     * Sorts fileList in place by rising creation time, keeps items inside the time range and emits
     * copies renumbered from 0. Example: matching files created at 30, 10 and 20 are emitted as
     * "0" (10), "1" (20) and "2" (30), and fileCount becomes 3. An empty result errors the stream
     * when isFound is true and returns false. Otherwise it returns true and clears the stored
     * emitter.
     */
    private boolean sortAndEmitFiles(boolean isFound) {
        Collections.sort(fileList, new Comparator<MediaItem>() {
            @Override
            public int compare(MediaItem o1, MediaItem o2) {
                if (o1.getTimeCreated() < o2.getTimeCreated()) {
                    return -1;
                } else if (o1.getTimeCreated() > o2.getTimeCreated()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        List list = filterByTime(fileList, startTime, endTime);
        if (list.size() == 0) {
            if (isFound) {
                emitter.onError(new Throwable("Not found file"));
            }
            return false;
        }
        // fileCount is set before any item is emitted, so the download callbacks can spot the last
        // index.
        fileCount = list.size();
        if (list.size() > 0) {
            list = list.subList(0, list.size());
        }
        int index = 0;
        for (Object item : list) {
            // The copy carries the new index string, which becomes the saved file name and is used
            // for the last-item check.
            MediaItem newItem = new MediaItem(String.valueOf(index), (MediaItem) item);
            emitter.onNext(newItem);
            index++;
        }
        if (list.size() > 0) {
            emitter = null;
        }
        return true;
    }

    /**
     * Repeats the media manager setup, through resetCamera when flat mode is supported and
     * initMediaManager otherwise, and lets scheduleRetry decide what comes next. A disconnected
     * camera ends the retries without emitting.
     */
    private void retryDownload(final ObservableEmitter<MediaItem> emitter,
        final int currentFileIndex) {
        CameraController cameraManager = CameraController.instance;
        if (!cameraManager.isCameraConnected()) {
            return;
        }
        if (cameraManager.isFlatModeSupported()) {
            MediaFileController.INSTANCE.resetCamera(new CommandCallback() {
                @Override
                public void onResult(ErrorInfo errorInfo) {
                    scheduleRetry(emitter, errorInfo, currentFileIndex);
                }
            });
        } else {
            MediaFileController.INSTANCE.initMediaManager(new CommandCallback() {
                @Override
                public void onResult(ErrorInfo errorInfo) {
                    scheduleRetry(emitter, errorInfo, currentFileIndex);
                }
            });
        }
    }

    /**
     * On success, moves on to startDownloadToStorage and clears the counter. While delayRetryCount
     * is below 3 it retries after 500 ms; at 3 it resets the counter and errors the stream.
     * Counting the first delayed attempt made from startPlayback, that makes three delayed retries
     * in all, so four setup attempts.
     */
    private void scheduleRetry(final ObservableEmitter<MediaItem> emitter,
        final ErrorInfo error, final int currentFileIndex) {
        if (error == null) {
            startDownloadToStorage(emitter, currentFileIndex);
            delayRetryCount = 0;
        } else if (delayRetryCount < 3) {
            if (mainHandler != null) {
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        delayRetryCount = delayRetryCount + 1;
                        retryDownload(emitter, currentFileIndex);
                    }
                }, 500L);
            }
        } else {
            delayRetryCount = 0;
            emitter.onError(new Throwable(error.getDescription()));
        }
    }

    /**
     * Keeps items whose creation time lies between startTime and endTime, both inclusive, in their
     * input order. If endTime is below startTime the result is empty.
     */
    private List filterByTime(List list, long startTime, long endTime) {
        List tempList = new LinkedList();
        for (int i = 0; i < list.size(); i++) {
            MediaItem mediaItem = (MediaItem) list.get(i);
            if (mediaItem.getTimeCreated() >= startTime && mediaItem.getTimeCreated() <= endTime) {
                tempList.add(list.get(i));
            }
        }
        return tempList;
    }

    public int getFileCount() {
        return fileCount;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * Show the loading hint when querying the file list for the first time.
     */
    private void showLoadingHint() {
        // Shown only on non-V5 builds, and only while the controller reports the file list as not
        // yet loaded.
        if (RainbowApp.isNotV5Build() && !MediaFileController.INSTANCE.isFileListLoaded()) {
            showLongToast(context.getString(R.string.first_time_loading_message));
        }
    }

    // show long toast api.
    private void showLongToast(final String message) {
        // Off the main thread, the toast is posted through mainHandler, and it is dropped after
        // release. On the main thread it is shown at once.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } else {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Handles threads the same way as showLongToast, with a short duration.
     */
    private void showToast(final String message) {
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called when the last item finishes or fails. Stops playback and video, asks the camera to
     * reset its mode (a failure shows a toast), leaves download mode, aborts and clears fetch
     * tasks, drops the stored emitter and empties the cached list. fileCount is left as it is.
     */
    public void resetState() {

        MediaFileController.INSTANCE.stopPlayback();

        setCameraModeAsync();

        stopVideoSilently();

        MediaFileController.INSTANCE.exitDownloading();

        MediaFileController.INSTANCE.abortFetchTasks();

        MediaFileController.INSTANCE.clearFetchTasks();

        emitter = null;

        fileList.clear();

        CameraController.instance.isCameraConnected();
    }
}
