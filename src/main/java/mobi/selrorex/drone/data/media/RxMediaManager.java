package mobi.selrorex.drone.data.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import dji.common.camera.SettingsDefinitions;
import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.media.DownloadListener;
import dji.sdk.media.FetchMediaTaskScheduler;
import dji.sdk.media.MediaFile;
import dji.sdk.media.MediaManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.log.LogUtil;
import mobi.selrorex.drone.util.YUVDataUtil;

import com.example.sdk.mediaManager.RainbowMediaFile;

/**
 * 媒体文件下载管理器
 */
public class RxMediaManager {


    private static final String TAG = RxMediaManager.class.getSimpleName();
    /**
     * Emitter of the current file stream, set when getDownloadList's inner observable is
     * subscribed; refreshFilelistCb only starts emitting files while it is non-null, and
     * stopDownload or a finished emission clears it.
     */
    ObservableEmitter<RainbowMediaFile> mEmitter;
    /**
     * Size of the filtered list in the latest run; downloadOverCb compares a file's index with
     * this minus one to detect the last file, e.g. 5 files end at index 4.
     */
    private int mTotalDownload;
    private long mStartTime, mEndTime; //下载的起止时间，按文件创建时间筛选
    /**
     * Destination directory for both saved previews and fetched full files.
     */
    private String mPath;


    private MediaManager mMediaManager;
    /**
     * Last state reported by updateFileListStateListener; getFileList refuses to refresh while it
     * is SYNCING or DELETING, and the UNKNOWN start value lets the first refresh through.
     */
    private MediaManager.FileListState currentFileListState = MediaManager.FileListState.UNKNOWN;
    /**
     * Latest snapshot of the camera's file list, replaced by refreshMediaFileLists, sorted in
     * place by startUpdateDownload, and cleared by stopDownload and by initMediaManager when no
     * camera is connected.
     */
    private List<MediaFile> mMediaFileList = new ArrayList<>();
    /**
     * Fetched from the media manager once and kept; it is resumed if found suspended, and
     * stopDownload removes all its tasks.
     */
    private FetchMediaTaskScheduler scheduler;
    /**
     * Number of mode-reset attempts in the current retry sequence; it goes back to 0 on success or
     * once the retry limit is reached.
     */
    private int resetCount = 0;

    public RxMediaManager(Context context) {
        mContext = context;
        // Bound to the main looper so SDK callback handling, toasts and retry delays run on the UI
        // thread.
        mUiHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 单例模式
     */
    public static RxMediaManager getInstance() {
        // The holder builds the instance when first touched, so this branch only runs after
        // release() has cleared it, creating a fresh instance.
        if (null == RxMediaManagerHolder.mInstance) {
            RxMediaManagerHolder.mInstance = new RxMediaManager(HelperApp.getApplication());
        }
        return RxMediaManagerHolder.mInstance;
    }

    /**
     * Both bounds are compared inclusively with MediaFile.getTimeCreated(); left at their default
     * of 0, only files whose creation time is 0 pass the filter.
     */
    public void setStartTime(long startTime) {
        mStartTime = startTime;
    }

    public void setEndTime(long endTime) {
        mEndTime = endTime;
    }

    public void setPath(String path) {
        mPath = path;
    }

    /**
     * 使用rxjava调用下载
     */
    public Observable<String> download(int startCount, boolean isPreview) {
        return getDownloadList(startCount)
                .concatMap(rainbowMediaFile -> toDownload(rainbowMediaFile, isPreview))
                .subscribeOn(Schedulers.newThread());
    }

    private Observable<String> toDownload(RainbowMediaFile rainbowMediaFile, boolean isPreview){
        // Each inner observable emits at most one path and then completes or fails, which is what
        // lets concatMap move on to the next file.
        return Observable.create( emitter -> {
            if (isPreview) {
                rainbowMediaFile.getMediaFile().fetchPreview(new CommonCallbacks.CompletionCallback() {
                    @Override
                    public void onResult(DJIError fetchPreviewError) {
                        if (null == fetchPreviewError) {
                            // The preview is read only after fetchPreview has reported success.
                            Bitmap bitmap = rainbowMediaFile.getMediaFile().getPreview();
                            if (null != bitmap) {
                                // The index name, e.g. "0" for the first file, is passed to
                                // YUVDataUtil.saveBitmap as the file name, and whatever string it
                                // returns is emitted.
                                String s = YUVDataUtil.saveBitmap(bitmap, mPath, rainbowMediaFile.getName());
                                if (null != emitter) {
                                    emitter.onNext(s);
                                }
                                LogUtil.INSTANCE.saveLog(Thread.currentThread() + " preview onSuccess: count = " + (Integer.valueOf(rainbowMediaFile.getName()) + 1), TAG);
                            } else {
                                LogUtil.INSTANCE.saveLog("preview bitmap null", TAG);
                            }
                            // A null bitmap still completes this file without emitting a path, so
                            // the batch continues rather than failing.
                            downloadOverCb(rainbowMediaFile, emitter);
                        } else {
                            downloadErrorCb(rainbowMediaFile, fetchPreviewError, emitter);
                        }
                    }
                });
            } else {
                // Full file data is written into the mPath directory under the file's index name;
                // the progress and realtime hooks below are left empty.
                rainbowMediaFile.getMediaFile().fetchFileData(new File(mPath),
                        rainbowMediaFile.getName(), new DownloadListener<String>() {
                            @Override
                            public void onFailure(DJIError error) {
                                downloadErrorCb(rainbowMediaFile, error, emitter);
                            }

                            @Override
                            public void onProgress(long total, long current) {
                                //don't use
                            }

                            @Override
                            public void onRateUpdate(long total, long current, long persize) {
                                //don't use
                            }

                            @Override
                            public void onRealtimeDataUpdate(byte[] bytes, long current, boolean b) {
                                //don't use
                            }

                            @Override
                            public void onStart() {
                                LogUtil.INSTANCE.saveLog("raw onStart: " + rainbowMediaFile.getName(), TAG);
                            }

                            @Override
                            public void onSuccess(String s) {
                                if (null != emitter) {
                                    // The emitted path is the directory string from onSuccess plus
                                    // the index name and a fixed ".jpg" suffix, e.g. index "2"
                                    // gives a path ending in "2.jpg", whatever the media type.
                                    emitter.onNext(s + File.separator + rainbowMediaFile.getName() + ".jpg");
                                }
                                downloadOverCb(rainbowMediaFile, emitter);
                            }

                        });
            }
        });
    }

    private void downloadOverCb(RainbowMediaFile rainbowMediaFile, ObservableEmitter<String> emitter) {
        // Names are the zero-based indexes assigned in startUpdateDownload, so with mTotalDownload
        // = 3 only file "2" triggers stopDownload, which leaves download mode before this file's
        // observable completes.
        if (Integer.valueOf(rainbowMediaFile.getName()) == mTotalDownload - 1) {
            stopDownload();
            LogUtil.INSTANCE.saveLog("stop " + mTotalDownload, TAG);
        }
        if (null != emitter) {
            // Completing here releases concatMap to subscribe to the next file.
            emitter.onComplete();
        }
        LogUtil.INSTANCE.saveLog("onSuccess: count = " + (Integer.valueOf(rainbowMediaFile.getName()) + 1), TAG);


    }

    /**
     * Any failed file tears the session down. The onError that follows ends the concatMap chain,
     * so no further file is requested.
     */
    private void downloadErrorCb(RainbowMediaFile rainbowMediaFile, DJIError error, ObservableEmitter<String> emitter) {
        stopDownload();
        if (null != emitter) {
            emitter.onError(new Throwable(error.getDescription()));
        }
        showMsg(error.getDescription());
        LogUtil.INSTANCE.saveLog("fetch " + (Integer.valueOf(rainbowMediaFile.getName()) + 1) + " error " + error.getDescription(), TAG);

    }

    interface TestDownloadListener {
        void onStart();

        void onSuccess(String s);
    }

    /**
     * Simulates a transfer: calls onStart, blocks the calling thread for 3000 ms, then reports
     * success with the given name; an interrupt skips onSuccess.
     */
    private void testDownload(String name, TestDownloadListener listener) {
        listener.onStart();
        try {
            Thread.sleep(3000);
            listener.onSuccess(name);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public Observable<RainbowMediaFile> getDownloadList(int startCount) {
        // The check step runs initMediaManager once per subscription and emits its result as a
        // single Boolean.
        return Observable.create((ObservableOnSubscribe<Boolean>) emitter -> {
            LogUtil.INSTANCE.saveLog("getDownloadList subscribe: ", TAG);
            emitter.onNext(initMediaManager());
            emitter.onComplete();

        }).flatMap((Function<Boolean, ObservableSource<RainbowMediaFile>>) aBoolean -> Observable.create((ObservableOnSubscribe<RainbowMediaFile>) mEmitter -> {
            if (aBoolean) {
                // Storing this emitter is what later lets refreshFilelistCb and
                // startUpdateDownload feed files into the same stream.
                RxMediaManager.this.mEmitter = mEmitter;
                startDownload(mEmitter, startCount);
            } else {
                // A failed check ends the stream with a generic "error" message; initMediaManager
                // has already shown any toast.
                mEmitter.onError(new Throwable("error"));
            }
        }).subscribeOn(Schedulers.newThread()));

    }

    private void startDownload(ObservableEmitter<RainbowMediaFile> emitter, int startCount) {
        // With no camera connected this returns without emitting, so the stream neither completes
        // nor fails.
        if (!RainbowApp.isCameraConnected()) {
            return;
        }
        LogUtil.INSTANCE.saveLog("startDownload", TAG);
        if (mMediaManager == null) {
            mMediaManager = RainbowApp.getCameraInstance().getMediaManager();
        }

        if (null == scheduler) {
            // The scheduler is fetched only on the first run; a resume failure fails the stream,
            // but the mode switch below is issued without waiting for the resume result.
            scheduler = mMediaManager.getScheduler();
            if (scheduler != null) {
                if (scheduler.getState() == FetchMediaTaskScheduler.FetchMediaTaskSchedulerState.SUSPENDED) {
                    scheduler.resume(new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            if (djiError != null) {
                                showMsg("taskScheduler resume failed: " + djiError.getDescription());
                                emitter.onError(new Throwable(djiError.getDescription()));
                                LogUtil.INSTANCE.saveLog("startDownload taskScheduler resume failed: " + djiError.getDescription(), TAG);
                            } else {
                                LogUtil.INSTANCE.saveLog("resume ok", TAG);
                            }

                        }
                    });
                }
            }
        }
        // Cameras supporting flat camera mode enter playback, others switch to MEDIA_DOWNLOAD;
        // both paths continue in startDownloadCb once the camera answers.
        if  (RainbowApp.getCameraInstance().isFlatCameraModeSupported()) {
            LogUtil.INSTANCE.saveLog("Air2 enter download", TAG);
            RainbowApp.getCameraInstance().enterPlayback(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    startDownloadCb(emitter, djiError, startCount);
                }
            });
        } else {
            RainbowApp.getCameraInstance().setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD,
                    new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            startDownloadCb(emitter, djiError, startCount);
                        }
                    });
        }

        // This check runs right after the mode request is sent, not inside its callback, and fails
        // the stream when the manager reports no video playback support.
        if (!mMediaManager.isVideoPlaybackSupported()) {
            showMsg(mContext.getString(R.string.not_support_video_playback));
            emitter.onError(new Throwable(mContext.getString(R.string.not_support_video_playback)));
            LogUtil.INSTANCE.saveLog("startDownload " + mContext.getString(R.string.not_support_video_playback), TAG);
        }
    }

    private void startDownloadCb(ObservableEmitter<RainbowMediaFile> emitter, DJIError djiError, int startCount) {
        if (null == djiError) {
            getFileList(emitter, startCount);
        } else {
            LogUtil.INSTANCE.saveLog("startDownloadCb " + djiError.getDescription(), TAG);
            // A failed mode switch is retried through resetMode after 500 ms on the main thread,
            // with resetCount becoming 1 here.
            mUiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    resetCount++;
                    resetMode(emitter, startCount);
                }
            }, 500);
        }
    }

    private void resetModeCb(ObservableEmitter<RainbowMediaFile> emitter, DJIError djiError, int startCount) {
        if (null == djiError) {
            getFileList(emitter, startCount);
            resetCount = 0;
        } else {
            // Starting at 1 after startDownloadCb, failures raise resetCount to 2 and then 3, so
            // resetMode runs at most three times before the stream fails with the last SDK error.
            if (resetCount < 3) {
                mUiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        resetCount++;
                        resetMode(emitter, startCount);
                    }
                }, 500);
            } else {
                resetCount = 0;
                LogUtil.INSTANCE.saveLog("resetModeCb "  + djiError.getDescription(), TAG);
                emitter.onError(new Throwable(djiError.getDescription()));
            }
        }
    }

    private void resetMode(ObservableEmitter<RainbowMediaFile> emitter, int startCount) {
        if (!RainbowApp.isCameraConnected()) {
            return;
        }
        // On flat camera mode cameras a retry exits playback instead of re-entering it, and
        // success of that call still proceeds to getFileList.
        if  (RainbowApp.getCameraInstance().isFlatCameraModeSupported()) {
            LogUtil.INSTANCE.saveLog("Air2 exit download", TAG);
            RainbowApp.getCameraInstance().exitPlayback(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    resetModeCb(emitter, djiError, startCount);
                }
            });
        } else {
            RainbowApp.getCameraInstance().setMode(SettingsDefinitions.CameraMode.MEDIA_DOWNLOAD,
                    new CommonCallbacks.CompletionCallback() {
                        @Override
                        public void onResult(DJIError djiError) {
                            resetModeCb(emitter, djiError, startCount);
                        }
                    });
        }
    }

    private void refreshMediaFileLists(String type) {
        List<MediaFile> newFileList;
        // isInternalStorage returns false, so the SD card snapshot is the one taken here.
        if (!isInternalStorage()) {
            newFileList = mMediaManager.getSDCardFileListSnapshot();
        } else {
            newFileList = mMediaManager.getInternalStorageFileListSnapshot();
        }
        LogUtil.INSTANCE.saveLog(type + " refreshFilelistCb file list status = " + currentFileListState.name() +
                " new list " + newFileList.size() + " mMediaFileList size " + mMediaFileList.size(), TAG);
        // The snapshot replaces the list wholesale; nothing is merged with the previous contents.
        mMediaFileList = newFileList;
    }

    private void refreshFilelistCb(ObservableEmitter<RainbowMediaFile> emitter, DJIError djiError) {
        if (null != mUiHandler) {
            // Handling is moved to the main thread; if release() has nulled the handler, the
            // result is dropped and the stream gets no further event.
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (djiError == null) {
                        refreshMediaFileLists("direct");
                        // Files are pushed only while a stream is waiting; the listener-driven
                        // refresh updates the list but never starts a download.
                        if (mEmitter != null) {
                            startUpdateDownload(true);
                        }
                    } else {
                        showMsg(mContext.getString(R.string.get_file_list_failed)
                                + djiError.getDescription());
                        LogUtil.INSTANCE.saveLog(mContext.getString(R.string.get_file_list_failed)
                                + " " + djiError.getDescription(), TAG);
                        emitter.onError(new Throwable(mContext.getString(R.string.get_file_list_failed)));
                    }
                }
            });
        }
    }

    private void getFileList(ObservableEmitter<RainbowMediaFile> emitter, int startCount) {
        if (!RainbowApp.isCameraConnected()) {
            return;
        }
        LogUtil.INSTANCE.saveLog("getFileList", TAG);
        if (mMediaManager == null) {
            mMediaManager = RainbowApp.getCameraInstance().getMediaManager();
        }
        if (mMediaManager != null) {
            // Refreshing is skipped while the SDK is syncing or deleting, and the stream fails
            // with a busy message instead.
            if ((currentFileListState != MediaManager.FileListState.SYNCING)
                    && (currentFileListState != MediaManager.FileListState.DELETING)) {
                LogUtil.INSTANCE.saveLog("getFileList start refresh  status = " + currentFileListState.name(), TAG);
                if (!isInternalStorage()) {
                    mMediaManager.refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.SDCARD,
                            new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    refreshFilelistCb(emitter, djiError);
                                }
                            });

                } else {
                    mMediaManager.refreshFileListOfStorageLocation(SettingsDefinitions.StorageLocation.INTERNAL_STORAGE,
                            new CommonCallbacks.CompletionCallback() {
                                @Override
                                public void onResult(DJIError djiError) {
                                    refreshFilelistCb(emitter, djiError);

                                }
                            });
                }

            } else {
                LogUtil.INSTANCE.saveLog("getFileList Media Manager is busy.", TAG);
                showMsg(mContext.getString(R.string.media_manager_is_busy));
                emitter.onError(new Throwable(mContext.getString(R.string.media_manager_is_busy)));
            }
        }
    }


    /**
     * 按时间范围筛选文件，并逐个发送给下载流
     *
     * @param notify 没有找到文件时是否通知错误
     */
    private boolean startUpdateDownload(boolean notify) {
        LogUtil.INSTANCE.saveLog("startUpdateDownload " + notify, TAG);
        //按创建时间增排序
        Collections.sort(mMediaFileList, new Comparator<MediaFile>() {
            @Override
            public int compare(MediaFile dataA, MediaFile dataB) {
                if (dataA.getTimeCreated() < dataB.getTimeCreated()) {
                    return -1;
                } else if (dataA.getTimeCreated() > dataB.getTimeCreated()) {
                    return 1;
                }
                return 0;
            }
        });

        int count = 0;

        //从指定列表中获取需要下载的文件
        List<MediaFile> downloadList = getDownloadFiles(mMediaFileList, mStartTime, mEndTime);
        LogUtil.INSTANCE.saveLog("startUpdateDownload resumed schedler download size = " + downloadList.size(), TAG);
        // An empty window fails the stream only when notify is true; otherwise the false result
        // just goes back to the caller.
        if (downloadList.size() == 0) {
            if (notify) {
                mEmitter.onError(new Throwable("Not found file"));
            }
            return false;
        }
        mTotalDownload = downloadList.size();

        if (downloadList.size() > 0) {
            downloadList = downloadList.subList(0, downloadList.size());
        }

        // A download that ends or fails during onNext runs stopDownload, which nulls mEmitter.
        ObservableEmitter<RainbowMediaFile> emitter = mEmitter;
        for (final MediaFile mediaFile : downloadList) {
            // Each file gets its zero-based position as its name, wrapped twice in
            // RainbowMediaFile; downloadOverCb and the saved file names rely on this numbering.
            emitter.onNext(new RainbowMediaFile(String.valueOf(count), new RainbowMediaFile(mediaFile)));
            count++;
        }

        // Completing tells concatMap that no more files follow; clearing mEmitter stops a later
        // refresh from emitting into this finished stream.
        if (downloadList.size() > 0) {
            emitter.onComplete();
            mEmitter = null;
        }
        return true;
    }

    private List<MediaFile> getDownloadFiles(List<MediaFile> mediaFiles, long startTime, long endTime) {
        List<MediaFile> getMediaFileList = new LinkedList<>();
        for (MediaFile mediaFile : mediaFiles) {
            // Both ends are inclusive: with a window of 100 to 200, files created at 100 and at
            // 200 are kept.
            if (mediaFile.getTimeCreated() >= startTime && mediaFile.getTimeCreated() <= endTime) {
                getMediaFileList.add(mediaFile);
            }
        }
        LogUtil.INSTANCE.saveLog("getDownloadFiles total " + mediaFiles.size() + " get " + getMediaFileList.size(), TAG);

        return getMediaFileList;
    }



    public boolean initMediaManager() {
        // Returns true only when a camera is connected, supports media download mode and yields a
        // media manager.
        boolean flag = false;
        if (!RainbowApp.isCameraConnected()) {
            showMsg(mContext.getString(R.string.product_disconnected));
            LogUtil.INSTANCE.saveLog(mContext.getString(R.string.product_disconnected), TAG);
            mMediaFileList.clear();
        } else {
            if (null == RainbowApp.getCameraInstance() || !RainbowApp.getCameraInstance().isMediaDownloadModeSupported()) {
                // The unsupported toast appears only when a camera exists; a missing camera
                // returns false silently.
                if ((null != RainbowApp.getCameraInstance() && !RainbowApp.getCameraInstance().isMediaDownloadModeSupported())) {
                    showMsg(mContext.getString(R.string.media_download_mode_not_supported));
                }
            } else {
                if (mMediaManager == null) {
                    mMediaManager = RainbowApp.getCameraInstance().getMediaManager();
                    if (mMediaManager != null) {
                        // Listeners are attached only when no manager was held, so repeated calls
                        // don't register them twice.
                        mMediaManager.addUpdateFileListStateListener(updateFileListStateListener);

                        mMediaManager.addMediaUpdatedVideoPlaybackStateListener(updatedVideoPlaybackStateListener);
                    }
                }
                // The manager reference is re-read on every call, while the listeners stay on the
                // instance they were added to.
                mMediaManager = RainbowApp.getCameraInstance().getMediaManager();
                if (mMediaManager == null) {
                    return false;
                }
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 文件列表正在更新的监听器
     */
    private MediaManager.FileListStateListener updateFileListStateListener = new MediaManager.FileListStateListener() {
        @Override
        public void onFileListStateChange(MediaManager.FileListState state) {
            // Stored immediately so getFileList sees busy states; the posted task reads the field
            // again when it runs, so it acts on the newest state, not necessarily this one.
            currentFileListState = state;
            if (mUiHandler != null)
                mUiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only an UP_TO_DATE list is snapshotted, keeping mMediaFileList in step
                        // with the camera without starting a download.
                        if (currentFileListState == MediaManager.FileListState.UP_TO_DATE) {
                            refreshMediaFileLists("listener");
                        }
                    }
                });
            LogUtil.INSTANCE.saveLog("updateFileListStateListener state " + state.name(), TAG);
        }
    };

    private void showMsg(String str) {
        // Toasts must be shown from the main looper thread, so calls from other threads are posted
        // there.
        if (Thread.currentThread() != Looper.getMainLooper().getThread()) {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Toast.makeText(mContext.getApplicationContext(), str, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Video playback state changes are only logged.
     */
    private MediaManager.VideoPlaybackStateListener updatedVideoPlaybackStateListener = state -> {
        LogUtil.INSTANCE.saveLog("updatedVideoPlaybackStateListener " + state.toString(), TAG);
    };

    /**
     * Meaningful only after the file list has been filtered for the current run.
     */
    public int getTotalDownload() {
        return mTotalDownload;
    }

    private Context mContext;
    private Handler mUiHandler;

    /**
     * Hard-wired to false, so every file list comes from the SD card.
     */
    private boolean isInternalStorage() {
        return (false);
    }

    /**
     * 单例模式
     */
    private static class RxMediaManagerHolder {
        /**
         * Created when the holder class is first loaded, which is the first getInstance call.
         */
        private static RxMediaManager mInstance = new RxMediaManager(HelperApp.getApplication());
    }


    /**
     * Ends a session: stops the media manager, leaves media downloading, drops scheduled tasks,
     * clears the emitter and file list, then returns a still-connected camera to photo mode or
     * exits playback.
     */
    public void stopDownload() {
        LogUtil.INSTANCE.saveLog("stopDownload ", TAG);
        if (null != mMediaManager) {
            mMediaManager.stop(null);
            mMediaManager.exitMediaDownloading();
            if (null != scheduler) {
                //清除scheduler中的所有任务
                scheduler.removeAllTasks();
            }
        }
        mEmitter = null;
        mMediaFileList.clear();
        // The manager cleanup above runs even when disconnected; only the camera mode change needs
        // a connection.
        if (!RainbowApp.isCameraConnected()) {
            return;
        }
        if  (RainbowApp.getCameraInstance().isFlatCameraModeSupported()) {
            RainbowApp.getCameraInstance().exitPlayback(new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (null != djiError) {
                        showMsg(mContext.getString(R.string.set_camera_mode_failed) + djiError.getDescription());
                        LogUtil.INSTANCE.saveLog(mContext.getString(R.string.set_camera_mode_failed) + djiError.getDescription(), TAG);
                    }
                }
            });
        } else {
            //重置相机到拍照模式
            RainbowApp.getCameraInstance().setMode(SettingsDefinitions.CameraMode.SHOOT_PHOTO, new CommonCallbacks.CompletionCallback() {
                @Override
                public void onResult(DJIError djiError) {
                    if (djiError != null) {
                        showMsg(mContext.getString(R.string.set_camera_mode_failed) + djiError.getDescription());
                        LogUtil.INSTANCE.saveLog(mContext.getString(R.string.set_camera_mode_failed) + djiError.getDescription(), TAG);
                    }
                }
            });
        }
    }

    /**
     * Detaches both listeners and drops the handler, manager and singleton, so the next
     * getInstance builds a new instance.
     */
    public void release() {
        if (null != mMediaManager) {
            mMediaManager.removeFileListStateCallback(updateFileListStateListener);
            mMediaManager.removeMediaUpdatedVideoPlaybackStateListener(updatedVideoPlaybackStateListener);
        }
        mUiHandler = null;
        mMediaManager = null;
        RxMediaManagerHolder.mInstance = null;
    }
}
