/*
 * Shows the camera's media files in a five-column grid, with multi-select for deleting and
 * downloading and a preview dialog for single files. On create, it binds the views and shows a
 * disk cache of the last list if that cache belongs to the same aircraft. It then switches the
 * camera to photo mode, enables media and download mode, and pulls the file list 100 entries at a
 * time. Callbacks from the media manager post their view work to a main-looper handler.
 * mediaFiles, selectedFiles and selectMode are shared by the adapter, the title and the dialogs,
 * and releaseResources tears the session down.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowCameraMode;
import com.example.base.dataModel.RainbowError;
import com.example.base.listener.RainbowCompletionCallback;
import com.example.base.listener.RainbowCompletionCallbackWith;
import com.example.sdk.camera.RainbowCamera;
import com.example.sdk.flightController.RainbowFlightController;
import com.example.sdk.mediaManager.RainbowMediaCacheUtil;
import com.example.sdk.mediaManager.RainbowMediaFile;
import com.example.sdk.mediaManager.RainbowMediaManager;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.RainbowApp;
import unnamed.CameraController;
import unnamed.MissionDialogHelper;
import mobi.selrorex.drone.ui.BaseActivity;
import unnamed.SettingsStore;
import mobi.selrorex.drone.util.StorageUtils;

public class RainbowMediaManagerActivity extends BaseActivity implements MediaManagerListener, LifecycleOwner, RainbowMediaPreviewDialog.MediaPreviewDialogCallback, RainbowMediaMultipleDownloadDialog.MediaMultipleDownloadCallBack{

    @BindView(R.id.media_recycler_view)
    RecyclerView mMediaRecyclerView;
    @BindView(R.id.media_manager_title)
    TextView mMediaManagerTitle;
    @BindView(R.id.media_multiple_choose_enter)
    ImageView mMediaMultipleChooseEnter;
    @BindView(R.id.media_multiple_choose_out)
    TextView mMediaMultipleChooseOut;
    @BindView(R.id.media_multiple_choose_delete)
    ImageView mMediaMultipleChooseDelete;
    @BindView(R.id.media_multiple_choose_download)
    ImageView mMediaMultipleChooseDownload;
    @BindView(R.id.media_refresh_file_list)
    ImageView mMediaRefreshFileList;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.fetch_progress)
    ProgressBar mProgressBar;

    @BindView(R.id.media_synthesis)
    TextView mTextViewSynthesis;

    /**
     * Guards the one-time camera setup in initMediaList, which runs again on every onResume.
     */
    private boolean initialized = false;
    private RainbowMediaManagerAdapter adapter;
    /**
     * The list the adapter shows; each successful pull replaces it with the storage snapshot for
     * the active storage.
     */
    private List<RainbowMediaFile> mediaFiles = new ArrayList<>();
    /**
     * Null until enterSelectMode or exitSelectMode first assigns an empty list; it is only filled
     * while selectMode is true.
     */
    private List<RainbowMediaFile> selectedFiles;
    private boolean selectMode = false;
    /**
     * True only after the media manager's enableMedia reports no error; it is passed to the
     * preview dialog.
     */
    private boolean playbackEnabled = false;
    /**
     * Index of the last file used as a load-more anchor, reset to 0 after a successful refresh so
     * paging can start over.
     */
    private int lastFileIndex;
    /**
     * Where the file list is saved after a successful pull and read back at startup to fill the
     * grid before the camera answers.
     */
    private final String cacheFilePath = StorageUtils.Companion.getAppRootPath() + File.separator + ".rainbow" + File.separator +"mediaCache";
    /**
     * Set from the first pull's result; when true, setupRecyclerView skips the cached list and
     * shows the progress bar.
     */
    private boolean fileListReady = false;

    /**
     * Created on the main looper in onCreate; media manager callbacks post their toasts, list
     * updates and view changes through it.
     */
    private Handler mainHandler;
    private RainbowMediaPreviewDialog previewDialog;
    private RainbowMediaMultipleDownloadDialog downloadDialog;

    /**
     * Deletes every selected file in one call; on success the list is pulled again, so deleted
     * entries disappear only after the camera re-reports the list.
     */
    private void deleteSelectedFiles() {
        RainbowMediaManager.INSTANCE.deleteRainbowMediaFiles(selectedFiles, new RainbowCompletionCallback() {

            @Override
            public void onResult(@Nullable RainbowError error) {
                if (error == null) {
                    mainHandler.post(() -> showDeleteSuccess());
                } else {
                    mainHandler.post(() -> Toast.makeText(RainbowMediaManagerActivity.this, getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show());
                }
            }

            private void showDeleteSuccess() {
                Toast.makeText(RainbowMediaManagerActivity.this, getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
                // Leaving select mode replaces selectedFiles with an empty list, so the deleted
                // entries are no longer referenced by the adapter's selection.
                exitSelectMode();
                refreshFileList();
            }
        });
    }

    private void enableDownloadMode() {
        RainbowMediaManager.INSTANCE.setDownloadMode(new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError error) {

            }
        });
    }

    private void enableMediaTracking() {
        RainbowMediaManager.INSTANCE.enableMedia(new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError error) {
                if (error == null) {
                    // Written directly from the callback rather than through mainHandler; it is
                    // only read later, when a preview dialog is opened.
                    playbackEnabled = true;
                } else {
                    playbackEnabled = false;
                }
            }
        });
    }

    private void exitDownloadMode() {
        RainbowMediaManager.INSTANCE.exitDownloadMode(new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError error) {

            }
        });
    }

    /**
     * Tears the media session down in this order: download mode, media access, listeners, running
     * downloads, the manager itself, then pending posts and any pull still running.
     */
    private void releaseResources() {
        exitDownloadMode();
        disableMediaTracking();
        RainbowMediaManager.INSTANCE.removeVideoAllListener();
        RainbowMediaManager.INSTANCE.removeFileListStateCallback();
        RainbowMediaManager.INSTANCE.exitMediaDownloading();
        RainbowMediaManager.INSTANCE.releaseMediaManager();
        // Dropping queued posts keeps callbacks that already arrived from touching views after
        // teardown.
        mainHandler.removeCallbacksAndMessages(null);
        RainbowMediaManager.INSTANCE.stopPullMediaFileListFromCamera();
    }

    private void disableMediaTracking() {
        RainbowMediaManager.INSTANCE.disableMedia(new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError error) {
                playbackEnabled = false;
            }
        });
    }

    /**
     * Sums the selected file sizes in megabytes using float division. For example, two files of
     * 5,242,880 and 2,621,440 bytes give 5.0 + 2.5 = 7.5.
     */
    private double getSelectedSizeMb() {
        double total = 0;
        for (RainbowMediaFile file : selectedFiles) {
            total += (double) (file.getFileSize() / 1024f / 1024f);
        }
        return total;
    }

    /**
     * Internal storage is read only when the camera supports it and no SD card is inserted; in
     * every other case the SD card snapshot is used.
     */
    private List<RainbowMediaFile> getMediaFileList() {
        if (!isInternalStorageUsed()) {
            return RainbowMediaManager.INSTANCE.getSDCardFileListSnapshot();
        } else {
            return RainbowMediaManager.INSTANCE.getInternalStorageFileListSnapshot();
        }
    }

    /**
     * Pages in the next batch of up to 100 files, starting from the index of the last file already
     * shown.
     */
    private void loadMoreFiles() {
        if (mediaFiles != null && mediaFiles.size() > 0) {
            int fileIndex = mediaFiles.get(mediaFiles.size() - 1).getFileIndex();
            // If the anchor equals the one used last time, no request is sent and the footer is
            // marked as having no more data. A repeat pull from the same index is treated as the
            // end of the list.
            if (lastFileIndex != fileIndex) {
                lastFileIndex = fileIndex;
                RainbowMediaManager.INSTANCE.pullMediaFileListFromCamera(fileIndex, 100, new RainbowCompletionCallbackWith<Boolean>() {

                    @Override
                    public void onSuccess(Boolean success) {
                        if (success) {
                            mainHandler.post(() -> onLoadMoreSuccess(fileIndex));
                        } else {
                            mainHandler.post(() -> onLoadMoreFailed());
                        }
                    }

                    @Override
                    public void onFailure(@Nullable RainbowError error) {
                        mainHandler.post(() -> onLoadMoreFailed());
                    }

                    private void onLoadMoreFailed() {
                        mRefreshLayout.finishLoadMore(false);
                    }

                    private void onLoadMoreSuccess(int fileIndex) {
                        mRefreshLayout.finishLoadMore();
                        // Only the last known file came back, so there is nothing more to load
                        if (getMediaFileList().size() == 1 && getMediaFileList().get(0).getFileIndex().intValue() == fileIndex) {
                            mRefreshLayout.setNoMoreData(true);
                        } else {
                            for (RainbowMediaFile file : getMediaFileList()) {
                                if (file.getFileIndex().intValue() != fileIndex) {
                                    mediaFiles.add(file);
                                }
                            }
                            refreshAdapter();
                        }
                    }
                });
            } else {
                mRefreshLayout.setNoMoreData(true);
            }
        }
    }

    private String getStringById(int stringId) {
        return getResources().getString(stringId);
    }

    /**
     * The first call puts the camera in normal photo mode and then, in its callback, enables media
     * access and download mode. It registers the file list listener and pulls from index -1 with a
     * count of 100.
     */
    private void initMediaList() {
        if (!initialized) {
            // Set before the mode callback runs, so later onResume calls never register the file
            // list listener again, even if this pull fails.
            initialized = true;
            RainbowCamera.INSTANCE.setMode(RainbowCameraMode.PHOTO_NORMAL, new RainbowCompletionCallback() {
                @Override
                public void onResult(@Nullable RainbowError error) {
                    enableMediaTracking();
                    enableDownloadMode();
                    RainbowMediaManager.INSTANCE.addFileListStateListenerAddPullMediaFileList(-1, 100, new RainbowCompletionCallbackWith<Boolean>() {

                        @Override
                        public void onSuccess(Boolean success) {
                            // A false result leaves fileListReady false and issues one more pull
                            // whose results are ignored here.
                            fileListReady = success;
                            if (success) {
                                mainHandler.post(() -> onInitSuccess());
                            }
                            else {
                                RainbowMediaManager.INSTANCE.pullMediaFileListFromCamera(-1, 100, new RainbowCompletionCallbackWith<Boolean>() {

                                    @Override
                                    public void onSuccess(Boolean success) {
                                    }

                                    @Override
                                    public void onFailure(@Nullable RainbowError error) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(@Nullable RainbowError error) {
                            mainHandler.post(() -> onInitFailed());
                        }

                        private void onInitFailed() {
                            mProgressBar.setVisibility(View.GONE);
                            RainbowMediaManager.INSTANCE.stopPullMediaFileListFromCamera();
                            Toast.makeText(RainbowMediaManagerActivity.this, getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
                        }

                        private void onInitSuccess() {
                            mProgressBar.setVisibility(View.GONE);
                            // The first successful list is written to the cache file, and the
                            // aircraft serial is stored next to it so setupRecyclerView can later
                            // tell whether the cache matches.
                            mediaFiles = getMediaFileList();
                            refreshAdapter();
                            try {
                                RainbowMediaCacheUtil.INSTANCE.saveCacheToFile(mediaFiles, cacheFilePath);
                                cacheSerialNumber();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        // Runs on every call, including onCreate and each onResume. While connected, the list is
        // pulled again even after the one-time setup.
        if (RainbowApp.isConnected())
        refreshFileList();
    }

    private void reloadMedia() {
        initMediaList();
    }

    private void setupRecyclerView() {
        // The activity is passed as the adapter's listener, so taps and batch selections arrive in
        // onFileClicked and onSelectionChanged.
        adapter = new RainbowMediaManagerAdapter(this, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        gridLayoutManager.setSpanSizeLookup(
                new GridLayoutManager.SpanSizeLookup() {

                    @Override
                    public int getSpanSize(int pos) {
                        int spanSize = 5;
                        if (adapter.getItemViewType(pos) == RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE.getValue()) {
                            spanSize = 5;
                        } else {
                            spanSize = 1;
                        }
                        return spanSize;
                    }

                });
        mMediaRecyclerView.setLayoutManager(gridLayoutManager);
        mMediaRecyclerView.setAdapter(adapter);

        // Compares the serial saved for the connected device with the serial saved when the cache
        // was written. An empty default makes a missing key compare as a mismatch unless both are
        // missing.
        String deviceSerial = SettingsStore.getString("3f257488af84e885d70e651c9ce93265ba33401e7d0e9f20e01e9b93c514103d", "");
        String cacheSerial = SettingsStore.getString("3f257488af84e885d70e651c9ce93265ba33401e7d0e9f20ef115431af5311f0", "");
        try {
            List<RainbowMediaFile> cachedFiles = RainbowMediaCacheUtil.INSTANCE.readCacheFileList(cacheFilePath);
            // Show the cached list until a fresh one has been pulled from the camera
            if (fileListReady || !cacheSerial.equals(deviceSerial) || cachedFiles == null) {
                mProgressBar.setVisibility(View.VISIBLE);
            } else {
                mediaFiles = RainbowMediaCacheUtil.INSTANCE.readCacheFileList(cacheFilePath);
                refreshAdapter();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setupRefreshLayout() {
        // While disconnected, pull-to-refresh and load-more are turned off, so neither gesture can
        // start a camera request.
        if (!RainbowApp.isConnected()) {
            mRefreshLayout.setEnableRefresh(false);
            mRefreshLayout.setEnableLoadMore(false);
        }
        mRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                onRefreshRequested();
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreFiles();
            }
        });
    }

    private void initViews() {
        setupRefreshLayout();
        setupRecyclerView();
    }

    private boolean isInternalStorageUsed() {
        return RainbowCamera.INSTANCE.isInternalStorageSupported() && !CameraController.INSTANCE.isSdCardInserted();
    }

    private void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        // Only the positive button deletes; cancel and any other action just close the dialog.
        switch (which) {
            case POSITIVE:
                deleteSelectedFiles();
                break;
        }
    }

    private void onRefreshRequested() {
        refreshFileList();
    }

    private void cacheSerialNumber() {
        // Stores the flight controller's serial under the key setupRecyclerView reads as the cache
        // serial. On failure the previous value stays.
        RainbowFlightController.INSTANCE.getSerialNumber(new RainbowCompletionCallbackWith<String>() {
            @Override
            public void onSuccess(String serial) {
                SettingsStore.putString("3f257488af84e885d70e651c9ce93265ba33401e7d0e9f20ef115431af5311f0", serial);
            }

            @Override
            public void onFailure(@Nullable RainbowError error) {

            }
        });
    }

    private void showDeleteConfirm() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.warn_text))
                .content(getStringById(R.string.sure_delete) + "?")
                .positiveText(getString(dji.ux.R.string.ok))
                .negativeText(getString(dji.ux.R.string.cancel))
                .onAny((dialog, which) -> onDeleteConfirmed(dialog, which))
                .build()
                .show();
    }

    private void showDownloadDialog() {
        // Any open download dialog is dismissed before a new one is built for the current
        // selection.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
        downloadDialog = new RainbowMediaMultipleDownloadDialog(this);
        downloadDialog.setRootView(findViewById(R.id.media_manager_view));
        downloadDialog.setChooseMediaList(selectedFiles);
        downloadDialog.setMediaMultipleDownloadCallBack(this);
        downloadDialog.show();
    }

    /**
     * The dialog gets the whole list along with the tapped file, and whether media access was
     * enabled.
     */
    private void showPreviewDialog(RainbowMediaFile mediaFile) {
        if (previewDialog != null) {
            previewDialog.dismiss();
        }
        previewDialog = new RainbowMediaPreviewDialog(this);
        previewDialog.setRootView(findViewById(R.id.media_manager_view));
        previewDialog.setMediaFileList(mediaFiles);
        previewDialog.setMediaFile(mediaFile);
        previewDialog.setEnterPlaybackSuccess(playbackEnabled);
        previewDialog.setMediaPreviewDialogCallback(this);
        previewDialog.show();
    }

    /**
     * Starts a fresh empty selection and swaps the toolbar to the select-mode buttons. The title
     * then shows the count and total size.
     */
    private void enterSelectMode() {
        selectMode = true;
        selectedFiles = new ArrayList<>();
        adapter.setMultipleChoose(selectMode);
        refreshAdapter();
        mMediaMultipleChooseEnter.setVisibility(View.GONE);
        mMediaRefreshFileList.setVisibility(View.GONE);
        mTextViewSynthesis.setVisibility(View.GONE);
        mMediaMultipleChooseOut.setVisibility(View.VISIBLE);
        mMediaMultipleChooseDelete.setVisibility(View.VISIBLE);
        mMediaMultipleChooseDownload.setVisibility(View.VISIBLE);
        updateTitle();
    }

    /**
     * Also hands the new empty list to the adapter and clears its selected packages, so no
     * checkmarks survive a later re-entry.
     */
    private void exitSelectMode() {
        selectMode = false;
        selectedFiles = new ArrayList<>();
        adapter.setMultipleChoose(selectMode);
        adapter.setSelectedFiles(selectedFiles);
        adapter.clearSelectedPackages();
        refreshAdapter();
        mMediaMultipleChooseEnter.setVisibility(View.VISIBLE);
        mMediaRefreshFileList.setVisibility(View.VISIBLE);
        mTextViewSynthesis.setVisibility(View.VISIBLE);
        mMediaMultipleChooseOut.setVisibility(View.GONE);
        mMediaMultipleChooseDelete.setVisibility(View.GONE);
        mMediaMultipleChooseDownload.setVisibility(View.GONE);
        updateTitle();
    }

    /**
     * The grid is emptied immediately, while the pull from index -1 for up to 100 files runs in
     * the background.
     */
    private void refreshFileList() {
        mProgressBar.setVisibility(View.VISIBLE);
        if (mediaFiles != null) {
            mediaFiles.clear();
            refreshAdapter();
        }
        RainbowMediaManager.INSTANCE.pullMediaFileListFromCamera(-1, 100, new RainbowCompletionCallbackWith<Boolean>() {
            @Override
            public void onSuccess(Boolean success) {
                if (success) {
                    mainHandler.post(() -> onRefreshSuccess());
                } else {
                    mainHandler.post(() -> onRefreshFailed());
                }
            }

            @Override
            public void onFailure(@Nullable RainbowError error) {
                mainHandler.post(() -> onRefreshFailed());
            }

            private void onRefreshFailed() {
                mRefreshLayout.finishRefresh(false);
                mProgressBar.setVisibility(View.GONE);
            }

            // Success leaves select mode, resets the paging anchor and rewrites the cache. Failure
            // only stops the spinner and the refresh header, and the grid stays empty.
            private void onRefreshSuccess() {
                mRefreshLayout.finishRefresh();
                exitSelectMode();
                lastFileIndex = 0;
                mProgressBar.setVisibility(View.GONE);
                mediaFiles = getMediaFileList();
                adapter.setMultipleChoose(selectMode);
                refreshAdapter();
                RainbowMediaCacheUtil.INSTANCE.saveCacheToFile(mediaFiles, cacheFilePath);
                Toast.makeText(RainbowMediaManagerActivity.this, getResources().getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void updateTitle() {
        if (selectMode) {
            // DecimalFormat "0.00" always prints two decimals, so 7.5 MB shows as "7.50 MB" and
            // 0.5 shows as "0.50 MB".
            mMediaManagerTitle.setText(getResources().getString(R.string.item_selection_display_info, selectedFiles.size()) + " (" + new DecimalFormat("0.00").format(getSelectedSizeMb()) + " MB)");
            mMediaManagerTitle.setTextSize(15f);
        } else {
            mMediaManagerTitle.setText(getStringById(R.string.album));
            mMediaManagerTitle.setTextSize(20f);
        }
    }

    /**
     * The adapter is given the current list reference before the full redraw; a null list is
     * skipped.
     */
    private void refreshAdapter() {
        if (mediaFiles != null) {
            adapter.setFiles(mediaFiles);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSelectionChanged(List<RainbowMediaFile> files, boolean selected) {
        if (selectMode) {
            for (RainbowMediaFile file : files) {
                if (selected) {
                    if (selectedFiles.indexOf(file) == -1) {
                        selectedFiles.add(file);
                    }
                } else {
                    if (selectedFiles.indexOf(file) != -1) {
                        selectedFiles.remove(file);
                    }
                }
            }
            adapter.setSelectedFiles(selectedFiles);
            updateTitle();
            refreshAdapter();
        }
    }

    @Override
    public void onFileClicked(RainbowMediaFile file) {
        if (selectMode) {
            if (selectedFiles.indexOf(file) != -1) {
                selectedFiles.remove(file);
            } else {
                selectedFiles.add(file);
            }
            adapter.setSelectedFiles(selectedFiles);
            adapter.setFiles(mediaFiles);
            adapter.notifyDataSetChanged();
            updateTitle();
        } else {
            showPreviewDialog(file);
        }
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onDeleted() {
        onRefreshRequested();
    }

    @Override
    public void onBackPressed() {
        if (previewDialog != null && previewDialog.isShow()) {
            previewDialog.dismiss();
        } else {
        super.onBackPressed();
        releaseResources();
        }
    }

    @OnClick({R.id.media_multiple_choose_delete, R.id.media_multiple_choose_download, R.id.media_multiple_choose_enter, R.id.media_multiple_choose_out, R.id.media_refresh_file_list, R.id.media_synthesis, dji.midware.R.id.close_btn})
    public void onClick(View view) {
        // The close button only finishes the activity. Teardown then happens in onDestroy.
        switch (view.getId()) {
            case R.id.media_multiple_choose_delete:
                showDeleteConfirm();
                break;
            case R.id.media_multiple_choose_download:
                showDownloadDialog();
                break;
            case R.id.media_multiple_choose_enter:
                enterSelectMode();
                break;
            case R.id.media_multiple_choose_out:
                exitSelectMode();
                break;
            case R.id.media_refresh_file_list:
                refreshFileList();
                break;
            case R.id.media_synthesis:
                MissionDialogHelper.INSTANCE.showModelingDialog(this, getString(R.string.photo_modeling));
                break;
            case dji.midware.R.id.close_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_manager_v5);
        ButterKnife.bind(this);
        // The storage location is updated first, so the snapshots read later come from the current
        // storage.
        RainbowMediaManager.INSTANCE.updateStorageLocation();
        // The handler must exist before initViews and initMediaList, whose callbacks post through
        // it.
        mainHandler = new Handler(Looper.getMainLooper());
        initViews();
        initMediaList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseResources();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because initialized is already true after onCreate, this normally only triggers a new
        // pull when connected.
        reloadMedia();
    }
}
