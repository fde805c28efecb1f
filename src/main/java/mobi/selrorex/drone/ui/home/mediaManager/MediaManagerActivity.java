/*
 * Shows the media files stored on the connected camera, either internal storage or SD card, as a
 * grid with optional multi-selection for batch download and delete, and previews a single file on
 * tap. onCreate wires views and handlers, then asks the camera for photo mode; only once that
 * switch answers does it enter playback, register the file-list listener and mark the activity
 * ready. File lists from the shared MediaFileController are written to a disk cache together with
 * a media hash, and a later open reuses that cache while the stored hash still matches. Results
 * from controller callbacks are posted to uiHandler before touching views, and releaseResources
 * undoes the controller state on back press and on destroy.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowCameraMode;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.ui.BaseActivity;
import mobi.selrorex.drone.ui.home.waypoint.LandPatchMediaInfo;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.CameraController;
import unnamed.ConnectionManager;
import unnamed.DeviceController;
import unnamed.ErrorInfo;
import unnamed.ListListener;
import unnamed.MappingCallback;
import unnamed.MediaFileCache;
import unnamed.MediaFileController;
import unnamed.MediaItem;
import unnamed.MediaManagerBinding;
import unnamed.ResultCallback;
import unnamed.SettingsStore;
import unnamed.StringConstants;

/**
 * 媒体管理Activity
 */
public class MediaManagerActivity extends BaseActivity implements ListListener, LifecycleOwner, MediaPreviewView.PreviewDialogCallback, MediaDownloadDialog.MultipleDownloadCallback {

  // ----------------- UI 控件 -----------------
  private MediaManagerBinding binding;
  /**
   * Fields from here to watermarkCheckBox are filled by bindViews from the binding and stay null
   * if the binding is null.
   */
  private RecyclerView mediaRecyclerView;
  private SmartRefreshLayout refreshLayout;
  private ProgressBar fetchProgress;
  private TextView titleView;
  private ImageView chooseEnterView;
  private ImageView refreshFileListView;
  private TextView chooseOutView;
  private ImageView chooseDeleteView;
  private ImageView chooseDownloadView;
  private TextView synthesisView;
  private CheckBox watermarkCheckBox;

  // ----------------- 状态变量 -----------------
  private boolean cameraModeSwitched = false;
  /**
   * True while the grid is in selection mode; it decides whether item taps toggle selection or
   * open a preview, and which title updateTitleSize shows.
   */
  private boolean isMultipleChoose = false;
  /**
   * Null until selection mode is first entered; entering or leaving it always replaces it with a
   * new empty list, so the title and size code only read it while isMultipleChoose is true.
   */
  private List<MediaItem> chooseMediaList;
  private MediaAdapter mediaAdapter;
  private List<MediaItem> mediaList = new ArrayList<>();// 媒体文件列表

  /**
   * Set by the playback-entry callback and cleared by resetPlaybackState; the preview receives its
   * value at the moment it is opened.
   */
  private boolean isEnterPlaybackSuccess = false;
  // 上次加载更多时请求的起始索引
  private int currentPageIndex;

  private MediaDownloadDialog mediaDownloadDialog;
  private MediaPreviewView mediaPreviewView;

  /**
   * Bound to the main looper so controller callbacks, which may arrive on other threads, can hand
   * view updates back to the UI thread; releaseResources removes every pending post from it.
   */
  private Handler uiHandler;

  /**
   * Single cache file for the shown list, read in setupRecycler and refreshFileList and written
   * after each successful load.
   */
  private final String mediaCachePath = StorageUtils.Companion.getAppRootPath() + File.separator + ".rainbow" + File.separator + "mediaCache";
  /**
   * Written by the file-list listener; when it reports an update the fresh list replaces the shown
   * one.
   */
  private boolean cacheChanged = false;
  /**
   * Optional extra read by readExtras and handed to the adapter; it stays null when the intent
   * carries no matching object.
   */
  private LandPatchMediaInfo landPatchMediaInfo = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    MediaFileController mediaFileController = MediaFileController.INSTANCE;
    // Resets the controller's pending-preview flag on each new activity, because the controller is
    // a shared singleton that outlives this screen.
    mediaFileController.setPendingPreview(false);

    binding = MediaManagerBinding.inflate(getLayoutInflater());
    setContentView(binding.getRoot());

    bindViews();
    // Tells the controller which storage to list before any request is made, using the same check
    // that getFileListSource later uses to pick a list.
    mediaFileController.applyStorageLocation(useInternalStorage());

    // Must exist before bindData, which posts a delayed refresh, and before any controller
    // callback posts results.
    uiHandler = new Handler(Looper.getMainLooper());

    // initView runs after bindViews because it uses refreshLayout, recyclerView and synthesisView,
    // and before bindData because the callbacks registered there call refreshAdapter on the
    // adapter it creates.
    initView();
    bindEvents();
    bindData();
  }

  /**
   * 绑定控件
   */
  private void bindViews() {
    if (binding != null) {
      mediaRecyclerView = binding.mediaRecyclerView;
      chooseEnterView = binding.multipleChooseEnter;
      refreshFileListView = binding.refreshFileList;
      chooseOutView = binding.multipleChooseOut;
      chooseDeleteView = binding.multipleChooseDelete;
      chooseDownloadView = binding.multipleChooseDownload;
      titleView = binding.mediaManagerTitle;
      fetchProgress = binding.fetchProgress;
      refreshLayout = binding.refreshLayout;
      synthesisView = binding.mediaSynthesis;
      watermarkCheckBox = binding.mediaWatermark;
    }
  }

  /**
   * 绑定数据
   */
  private void bindData() {
    if (!cameraModeSwitched) {
      // The callback ignores the error value, so playback entry, media-manager init and listener
      // setup go ahead even when the mode switch fails.
      CameraController.INSTANCE.switchCameraMode(RainbowCameraMode.PHOTO_NORMAL, new ResultCallback() {
        @Override
        public void onResult(ErrorInfo error) {
          checkEnterCallback();
          initMediaManager();
          setupFileListListener();
          cameraModeSwitched = true;
        }
      });

      // 延迟检查并刷新文件列表
      if (RainbowApp.isNotV5Build() && (!MediaFileController.INSTANCE.isFileListLoaded() || useInternalStorage())) {
        // On non-V5 builds a refresh is scheduled two seconds later when no list has been loaded
        // yet or internal storage is used; refreshDelayed forces a reload for internal storage and
        // otherwise may ask about the cache first.
        uiHandler.postDelayed(this::refreshDelayed, 2 * 1000);
      }
    }
  }

  private void initView() {
    setupRefreshLayout();
    setupRecycler();
    // The synthesis button is kept only when RainbowApp.needsSetup() is true;
    // quitMultipleChooseMode applies the same rule when it shows the button again.
    if (!RainbowApp.needsSetup()) {
      synthesisView.setVisibility(View.GONE);
    }
  }

  /**
   * 绑定事件
   */
  private void bindEvents() {
    if (binding != null) {
      // Every handler below simply forwards to onClick, which dispatches on the clicked view's id.
      binding.refreshFileList.setOnClickListener(this::onRefreshFileListClick);
      binding.multipleChooseEnter.setOnClickListener(this::onMultipleChooseClick);
      binding.closeButton.setOnClickListener(this::onCloseClick);
      binding.multipleChooseOut.setOnClickListener(this::onMultipleChooseOutClick);
      binding.multipleChooseDownload.setOnClickListener(this::onMultipleChooseDownloadClick);
      binding.multipleChooseDelete.setOnClickListener(this::onMultipleChooseDeleteClick);
      binding.mediaSynthesis.setOnClickListener(this::onMediaSynthesisClick);
    }
  }

  /**
   * 设置文件列表监听器
   */
  private void setupFileListListener() {
    // Clearing first keeps only one listener registered, even when the activity is created again
    // while the singleton still holds the old one.
    MediaFileController.INSTANCE.clearFileListCallbacks();
    // 注册文件列表变化监听
    MediaFileController.INSTANCE.addFileListStateListener(useInternalStorage(), -1, 100, new MappingCallback() {
      @Override
      public void onSuccess(Object o) {
        // The result is read as a Boolean that says whether the list changed.
        handleFileListResult((Boolean) o);
      }

      @Override
      public void onError(ErrorInfo errorInfo) {
        uiHandler.post(() -> handleRefreshFailure());
      }

      private void handleFileListResult(boolean isUpdated) {
        // Set on the callback thread before the UI work is posted, so setupRecycler and later code
        // see the new value.
        cacheChanged = isUpdated;
        if (cacheChanged) {
          uiHandler.post(() -> handleRefreshSuccess());
        } else if (RainbowApp.isV5Build() || MediaFileController.INSTANCE.isFileListLoaded()) {
          // 未更新时重新请求文件列表
          MediaFileController.INSTANCE.requestFileList(-1, 100, false, new MappingCallback() {
            @Override
            public void onSuccess(Object o) {

            }

            @Override
            public void onError(ErrorInfo errorInfo) {


            }
          });
        }
      }

      private void handleRefreshFailure() {
        fetchProgress.setVisibility(View.GONE);
        // A failed listing also stops playback through the controller before the failure toast is
        // shown.
        MediaFileController.INSTANCE.stopPlaybackWithCallback();
        Toast.makeText(MediaManagerActivity.this, MediaManagerActivity.this.getResources().getString(R.string.loading_failed), Toast.LENGTH_SHORT).show();
      }

      private void handleRefreshSuccess() {
        fetchProgress.setVisibility(View.GONE);
        // Picks the internal or SD-card list again at this point, so the shown list follows the
        // current storage type.
        mediaList = getFileListSource();
        refreshAdapter();
        try {
          // The cache is saved first and the hash request is sent only if that save does not
          // throw; either failure is only logged and the shown list is kept.
          MediaFileCache.INSTANCE.saveCache(mediaList, mediaCachePath);
          saveMediaHash();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  private void onRefreshFileListClick(View view) {
    onClick(view);
  }

  private void onMultipleChooseClick(View view) {
    onClick(view);
  }

  private void onCloseClick(View view) {
    onClick(view);
  }

  private void onMultipleChooseOutClick(View view) {
    onClick(view);
  }

  private void onMultipleChooseDownloadClick(View view) {
    onClick(view);
  }

  private void onMultipleChooseDeleteClick(View view) {
    onClick(view);
  }

  private void onMediaSynthesisClick(View view) {
    onClick(view);
  }

  private static void showFirstTimeTip(Context context) {
    try {
      new AlertDialog.Builder(context)
          .setTitle(context.getResources().getString(R.string.tip))
          .setMessage(context.getResources().getString(R.string.first_time_loading_message))
          .setPositiveButton(context.getResources().getString(R.string.got_it),
              (dialog, which) -> dialog.dismiss())
          .setCancelable(true)
          .show();
    } catch (Exception ignored) {
    }
  }

  public void onClick(View v) {
    int viewId = v.getId();
    // The close id comes from the dji.midware resources while every other id is the app's own, so
    // each branch must match the id actually set on its view.
    if (viewId == dji.midware.R.id.close_btn) {
      finish();
    } else if (viewId == R.id.media_refresh_file_list) {
      // Buttons always force a reload, so the cache prompt in refreshFileList never appears from
      // here.
      refreshFileList(true);
    } else if (viewId == R.id.media_multiple_choose_enter) {
      enterMultipleChooseMode();
    } else if (viewId == R.id.media_multiple_choose_out) {
      quitMultipleChooseMode();
    } else if (viewId == R.id.media_multiple_choose_download) {
      openMultipleDownloadView();
    } else if (viewId == R.id.media_multiple_choose_delete) {
      showMultipleDeleteView();
    } else if (viewId == R.id.media_synthesis) {
      WaypointMode.openHelp(this);
    }
  }
  private void showMultipleDeleteView() {
    final MediaManagerActivity activity = this;
    new MaterialDialog.Builder(this)
        .title(getString(R.string.warn_text))
        .content(getStringRes(R.string.sure_delete) + "?")
        .positiveText(getString(dji.ux.R.string.ok))
        .negativeText(getString(dji.ux.R.string.cancel))
        .onAny((dialog, which) -> activity.onDeleteConfirm(dialog, which))
        .build()
        .show();
  }
  private void onDeleteConfirm(MaterialDialog dialog, DialogAction which) {
    switch (which) {
      case POSITIVE:
        deleteMediaFile();
        break;
    }
  }

  private void deleteMediaFile() {
    // Deletes the current selection; the callback may arrive off the UI thread, so both outcomes
    // are posted to uiHandler.
    MediaFileController.INSTANCE.deleteFiles(chooseMediaList, new ResultCallback() {
      @Override
      public void onResult(ErrorInfo error) {
        if (error != null) {
          uiHandler.post(() -> Toast.makeText(MediaManagerActivity.this, MediaManagerActivity.this.getResources().getString(R.string.delete_fail), Toast.LENGTH_SHORT).show());
          return;
        }
        uiHandler.post(() -> showDeleteSuccessToast());
      }

      // After a successful delete, selection mode is left before the forced reload so the list
      // comes back without stale selections.
      private void showDeleteSuccessToast() {
        Toast.makeText(MediaManagerActivity.this, MediaManagerActivity.this.getResources().getString(R.string.delete_success), Toast.LENGTH_SHORT).show();
        quitMultipleChooseMode();
        refreshFileList(true);
      }
    });
  }

  private void openMultipleDownloadView() {
    // Only one download dialog exists at a time; an older one is dismissed before it is replaced.
    if (mediaDownloadDialog != null) {
      mediaDownloadDialog.dismiss();
    }

    mediaDownloadDialog =
        new MediaDownloadDialog(this);

    mediaDownloadDialog.setRootView((RelativeLayout) findViewById(R.id.media_manager_view));
    mediaDownloadDialog.setChooseMediaList(chooseMediaList);
    mediaDownloadDialog.setMediaMultipleDownloadCallBack(this);
    // The watermark choice is read once when the dialog opens, so toggling the checkbox later does
    // not change an open dialog.
    mediaDownloadDialog.setCheckBoxWatermark(watermarkCheckBox.isChecked());

    mediaDownloadDialog.show();

  }
  private void openMediaPreview(MediaItem mediaFile) {
    // Same single-instance rule as the download dialog: an open preview is dismissed before a new
    // one is built.
    if (mediaPreviewView != null) {
      mediaPreviewView.dismiss();
    }

    mediaPreviewView = new MediaPreviewView(this);

    mediaPreviewView.setRootView((RelativeLayout) findViewById(R.id.media_manager_view));
    // The preview gets the full shown list plus the tapped item, so it can move between files.
    mediaPreviewView.setMediaFileList(mediaList);
    mediaPreviewView.setMediaFile(mediaFile);
    mediaPreviewView.setEnterPlaybackSuccess(isEnterPlaybackSuccess);
    mediaPreviewView.setMediaPreviewDialogCallback(this);
    mediaPreviewView.setCheckBoxWatermark(watermarkCheckBox.isChecked());
    mediaPreviewView.show();
  }
  /**
   * 进入多选模式
   */
  private void enterMultipleChooseMode() {
    isMultipleChoose = true;
    // Each entry starts with an empty selection, so nothing carries over from an earlier round.
    chooseMediaList = new ArrayList<>();
    mediaAdapter.setSelectionMode(isMultipleChoose);
    refreshAdapter();
    chooseEnterView.setVisibility(View.GONE);
    refreshFileListView.setVisibility(View.GONE);
    synthesisView.setVisibility(View.GONE);
    chooseOutView.setVisibility(View.VISIBLE);
    chooseDeleteView.setVisibility(View.VISIBLE);
    chooseDownloadView.setVisibility(View.VISIBLE);
    // With the new empty list the title reads as zero items and 0.00 MB.
    refreshTitleDisplay();
  }
  @Override
  public void onAllDownloaded() {
    // Called by the download dialog once all files are done; it leaves selection mode, which also
    // clears the selection.
    quitMultipleChooseMode();
  }

  /**
   * 退出多选模式
   */
  private void quitMultipleChooseMode() {
    isMultipleChoose = false;
    chooseMediaList = new ArrayList<>();
    mediaAdapter.setSelectionMode(isMultipleChoose);
    // The adapter gets the new empty list before clearSelection, so no highlighted items are left
    // behind.
    mediaAdapter.setSelectedMedia(chooseMediaList);
    mediaAdapter.clearSelection();
    refreshAdapter();
    chooseEnterView.setVisibility(View.VISIBLE);
    refreshFileListView.setVisibility(View.VISIBLE);
    if (RainbowApp.needsSetup()) {
      synthesisView.setVisibility(View.VISIBLE);
    }
    chooseOutView.setVisibility(View.GONE);
    chooseDeleteView.setVisibility(View.GONE);
    chooseDownloadView.setVisibility(View.GONE);
    refreshTitleDisplay();
  }

  /**
   * 刷新文件列表：存在本地缓存且非强制刷新时，先询问是否重新获取
   */
  private void refreshFileList(boolean isRefresh) {
    // A cache that fails to load is treated as missing, so the flow falls through to a network
    // load.
    boolean hasCache = false;
    try {
      List<MediaItem> cachedFiles = MediaFileCache.INSTANCE.loadCache(mediaCachePath);
      hasCache = cachedFiles != null && !cachedFiles.isEmpty();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Example: refreshDelayed on SD card passes false; with a non-empty cache on a non-V5 build
    // the user is asked, and loadFileList is only reached through the dialog buttons.
    if (hasCache && !isRefresh && RainbowApp.isNotV5Build()) {
      final MediaManagerActivity activity = this;
      new AlertDialog.Builder(this)
          .setTitle(getResources().getString(R.string.tip))
          .setMessage(getResources().getString(R.string.cache_refresh_confirm_message))
          .setPositiveButton(getResources().getString(R.string.yes), (dialog, which) -> activity.onCacheRefreshAccepted(dialog, which))
          .setNegativeButton(getResources().getString(R.string.no), (dialog, which) -> activity.onCacheRefreshDeclined(dialog, which))
          .setCancelable(false)
          .show();
      return;
    }
    loadFileList(isRefresh);
  }

  private void onCacheRefreshAccepted(DialogInterface dialog, int which) {
    dialog.dismiss();
    loadFileList(true);
  }

  private void onCacheRefreshDeclined(DialogInterface dialog, int which) {
    dialog.dismiss();
    try {
      // Choosing No shows the cached list as is; if that read throws, the first-time tip appears
      // and a full reload starts instead.
      mediaList = MediaFileCache.INSTANCE.loadCache(mediaCachePath);
      refreshAdapter();
    } catch (Exception e) {
      e.printStackTrace();
      showFirstTimeTip(this);
      loadFileList(true);
    }
  }

  /**
   * 延迟检查并刷新文件列表
   */
  private void refreshDelayed() {
    // With internal storage the reload is forced; with the SD card a cached list may be offered
    // first.
    refreshFileList(useInternalStorage());
  }

  private void setupRefreshLayout() {
    // Pull-to-refresh and load-more are disabled on all non-V5 builds; the listeners are still set
    // but are reached only when the gestures are on.
    if (!RainbowApp.isV5Build()) {
      refreshLayout.setEnableRefresh(false);
      refreshLayout.setEnableLoadMore(false);
    }
    refreshLayout.setRefreshHeader(new ClassicsHeader(this));
    refreshLayout.setRefreshFooter(new ClassicsFooter(this));
    refreshLayout.setOnRefreshListener(new OnRefreshListener() {
      @Override
      public void onRefresh(RefreshLayout builder) {
        refreshFileList(true);
      }
    });
    refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout builder) {
        loadMore();
      }
    });
  }

  /**
   * 检查是否成功进入播放模式
   */
  private void checkEnterCallback() {
    MediaFileController.INSTANCE.completeCallback(new ResultCallback() {
      @Override
      public void onResult(ErrorInfo error) {
        // A null error means playback was entered; the flag is later passed to each preview.
        if (error == null) {
          isEnterPlaybackSuccess = true;
        } else {
          isEnterPlaybackSuccess = false;
        }
      }
    });
  }

  /**
   * 加载更多媒体文件
   */
  private void loadMore() {
    if (mediaList != null && mediaList.size() > 0) {
      // Paging uses the device index of the last shown item as the next start index, not a count
      // of items.
      int lastIndex = mediaList.get(mediaList.size() - 1).getIndex();
      // Example: last index 99 with currentPageIndex 0 requests from 99 and stores 99; if a later
      // call finds the last index still 99, no new items came and the footer reports no more data
      // without a request.
      if (currentPageIndex == lastIndex) {
        refreshLayout.finishLoadMoreWithNoMoreData();
        return;
      }
      currentPageIndex = lastIndex;
      MediaFileController.INSTANCE.requestFileList(lastIndex, 100, true, new MappingCallback() {
        @Override
        public void onSuccess(Object o) {
          handleLoadMoreResult((Boolean) o);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
          uiHandler.post(() -> handleLoadMoreFailure());
        }

        private void handleLoadMoreFailure() {
          refreshLayout.finishLoadMore(false);
        }

        private void handleLoadMoreResult(boolean isUpdated) {
          if (isUpdated) {
            // When the list is reported as not updated, only the footer is finished.
            uiHandler.post(() -> handleLoadMoreSuccess(lastIndex));
          } else {
            uiHandler.post(() -> refreshLayout.finishLoadMore());
          }
        }

        private void handleLoadMoreSuccess(int requestIndex) {
          refreshLayout.finishLoadMore();
          List<MediaItem> newFiles = getFileListSource();
          // A single returned item whose index is the requested start index (for example [250] for
          // a request from 250) means there are no more pages. Anything else but that item, which
          // is already shown, is appended.
          if (newFiles.size() == 1 && newFiles.get(0).getIndex() == requestIndex) {
            refreshLayout.finishLoadMoreWithNoMoreData();
          } else {
            for (MediaItem file : newFiles) {
              // The item at the requested index is already the last shown one, so it is skipped to
              // avoid showing it twice.
              if (file.getIndex() != requestIndex) {
                mediaList.add(file);
              }
            }
            refreshAdapter();
          }
        }
      });
    }
  }

  /**
   * 初始化RecyclerView
   */
  private void setupRecycler() {
    // Must run before the adapter is built, since the adapter is given landPatchMediaInfo right
    // after.
    readExtras();
    mediaAdapter = new MediaAdapter(this, this);
    mediaAdapter.setPatchMediaInfo(landPatchMediaInfo);
    GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
    layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
      @Override
      public int getSpanSize(int position) {
        // Time separator rows take all 5 columns so each group of files starts on a new row; every
        // other item takes one cell.
        if (mediaAdapter.getItemViewType(position) == RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE.getValue()) {
          return 5;
        } else {
          return 1;
        }
      }
    });
    mediaRecyclerView.setLayoutManager(layoutManager);
    // With no item animator, the many notifyDataSetChanged calls redraw the grid without change
    // animations.
    mediaRecyclerView.setItemAnimator(null);
    mediaRecyclerView.setAdapter(mediaAdapter);


    // The cached hash is written by saveMediaHash after a cache save; a mismatch with the latest
    // hash means the cached list may no longer match the device.
    String lastHash = SettingsStore.getString(StringConstants.LATEST_MEDIA_HASH,"");
    String currentHash = SettingsStore.getString(StringConstants.CACHED_MEDIA_HASH,"");
    try {
      List<MediaItem> cachedFiles = MediaFileCache.INSTANCE.loadCache(mediaCachePath);
      // setupRecycler only runs from onCreate before the listener exists, so cacheChanged is still
      // false here; the spinner shows when the hashes differ or there is no cache, otherwise the
      // cache is shown at once.
      if (cacheChanged || !currentHash.equals(lastHash) || cachedFiles == null) {
        fetchProgress.setVisibility(View.VISIBLE);
      } else {
        mediaList = MediaFileCache.INSTANCE.loadCache(mediaCachePath);
        refreshAdapter();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }


  /**
   * 加载文件列表（带进度显示）
   */
  private void loadFileList(boolean isRefresh) {
    // The spinner stays up until one of the posted callbacks hides it.
    fetchProgress.setVisibility(View.VISIBLE);

    // A forced reload empties the grid first, so old items do not stay visible while the new list
    // loads.
    if (mediaList != null && isRefresh) {
      mediaList.clear();
      refreshAdapter();
    }
    // Asks for the first page again (start -1, size 100); a result of false only finishes the
    // refresh header and hides the spinner.
    MediaFileController.INSTANCE.requestFileList(-1, 100, true, new MappingCallback() {
      @Override
      public void onSuccess(Object o) {
        handleLoadResult((Boolean) o);
      }

      @Override
      public void onError(ErrorInfo errorInfo) {
        uiHandler.post(() -> handleLoadFailure());
      }

      private void handleLoadFailure() {
        refreshLayout.finishRefresh(false);
        fetchProgress.setVisibility(View.GONE);
      }

      private void handleLoadResult(boolean isUpdated) {
        if (isUpdated) {
          uiHandler.post(() -> handleLoadSuccess());
        } else {
          uiHandler.post(() -> {
            refreshLayout.finishRefresh();
            fetchProgress.setVisibility(View.GONE);
          });
        }
      }

      private void handleLoadSuccess() {
        refreshLayout.finishRefresh();
        // A completed reload also leaves selection mode and starts paging again from its first page.
        quitMultipleChooseMode();
        // Paging restarts, so the next load-more is not mistaken for a repeat of the previous
        // start index.
        currentPageIndex = 0;
        fetchProgress.setVisibility(View.GONE);
        mediaList = getFileListSource();
        mediaAdapter.setSelectionMode(isMultipleChoose);
        refreshAdapter();
        // Unlike handleRefreshSuccess, this save is not wrapped in a try block.
        MediaFileCache.INSTANCE.saveCache(mediaList, mediaCachePath);
        Toast.makeText(MediaManagerActivity.this, MediaManagerActivity.this.getResources().getString(R.string.update_successful), Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * 保存当前缓存对应的媒体列表标识
   */
  private void saveMediaHash() {
    DeviceController.INSTANCE.requestMediaHash(new MappingCallback() {
      @Override
      public void onSuccess(Object o) {
        // The hash is stored as a String under the cached-hash key; on error the previous value
        // stays.
        SettingsStore.putString(StringConstants.CACHED_MEDIA_HASH, (String) o);
      }

      @Override
      public void onError(ErrorInfo errorInfo) {
      }
    });
  }


  private void initMediaManager() {
    MediaFileController.INSTANCE.initMediaManager(new ResultCallback() {
      @Override
      public void onResult(ErrorInfo error) {

      }
    });

  }


  private void updateTitleSize(TextView titleView) {
    if (isMultipleChoose) {
      // Example: two selected files of 1,048,576 and 524,288 bytes give 1.0 + 0.5 MB, shown as
      // "(1.50 MB)" after the item count.
      titleView.setText(getResources().getString(R.string.item_selection_display_info, chooseMediaList.size()) + " (" + (new DecimalFormat("0.00")).format(getChooseFileListSize()) + " MB)");
      titleView.setTextSize(15);
    } else {
      titleView.setText(getStringRes(R.string.album));
      titleView.setTextSize(20);
    }
  }

  private void refreshTitleDisplay() {
    updateTitleSize(titleView);
  }

  private void refreshAdapter() {
    if (mediaList != null) {
      // A null list is skipped, so the adapter keeps its previous items.
      mediaAdapter.setItems(mediaList);
      mediaAdapter.notifyDataSetChanged();
    }
  }

  private boolean useInternalStorage() {
    // Internal storage counts as in use only when the camera supports it and the connection
    // reports it as selected; otherwise the SD card is used.
    return CameraController.INSTANCE.isInternalStorageSupported() &&
        ConnectionManager.getInstance().isInternalStorage();
  }

  private void stopCamera() {
    MediaFileController.INSTANCE.resetCamera(new ResultCallback() {
      @Override
      public void onResult(ErrorInfo error) {
      }
    });
  }

  private void resetPlaybackState() {
    MediaFileController.INSTANCE.notifyComplete(new ResultCallback() {
      @Override
      public void onResult(ErrorInfo error) {
        // The flag is cleared in the callback, so it turns false only after the controller
        // answers.
        isEnterPlaybackSuccess = false;
      }
    });
  }

  private void unregisterListeners() {
    MediaFileController.INSTANCE.clearPlaybackStateListener();
  }

  private void stopFetchTasks() {
    MediaFileController.INSTANCE.clearFetchTasks();
  }

  private void clearUIHandlers() {
    // A null token removes every pending runnable and message, including the delayed refresh and
    // any posted callback results not yet run.
    uiHandler.removeCallbacksAndMessages(null);
  }

  private void stopTaskOfMediaManager() {
    MediaFileController.INSTANCE.stopPlaybackWithCallback();
  }

  /**
   * Called from both onBackPressed and onDestroy, so leaving with back runs it twice; each step
   * only asks the shared controller to reset or clear its state.
   */
  private void releaseResources() {
    stopCamera();
    resetPlaybackState();
    unregisterListeners();
    MediaFileController.INSTANCE.clearFileListCallbacks();
    MediaFileController.INSTANCE.exitDownloading();
    stopFetchTasks();
    clearUIHandlers();
    stopTaskOfMediaManager();
  }

  @Override
  public void onItemsChanged(List<MediaItem> dataList, boolean isAdd) {
    // Batch changes from the adapter count only in selection mode; otherwise they are ignored.
    if (isMultipleChoose) {
      for (MediaItem mediaFile : dataList) {
        if (isAdd) {
          // indexOf guards against duplicates on add and against removing what is absent, both
          // compared through MediaItem equality.
          if (chooseMediaList.indexOf(mediaFile) == -1) {
            chooseMediaList.add(mediaFile);
          }
        } else {
          if (chooseMediaList.indexOf(mediaFile) != -1) {
            chooseMediaList.remove(mediaFile);
          }
        }
      }
      mediaAdapter.setSelectedMedia(chooseMediaList);
      refreshTitleDisplay();
      refreshAdapter();
    }
  }

  private double getChooseFileListSize() {
    double size = 0;
    for (MediaItem mediaFile : chooseMediaList) {
      // Each size is turned into megabytes with float division by 1024 twice, then summed as a
      // double.
      size += (double) ((mediaFile.getFileSize()) / 1024F / 1024F);
    }
    return size;
  }

  /**
   * 根据存储类型获取文件列表（内部存储/SD卡）
   */
  private List<MediaItem> getFileListSource() {
    // The same storage check as onCreate decides which controller list is read, so the shown list
    // follows the current storage.
    if(useInternalStorage()){
      return MediaFileController.INSTANCE.getInternalFileList();
    }else{
      return MediaFileController.INSTANCE.getSdCardFileList();
    }
  }


  private String getStringRes(int resId) {
    return getResources().getString(resId);
  }

  private void readExtras() {
    Intent intent = getIntent();
    Serializable info = intent.getSerializableExtra("land_patch_media_info");
    // A missing extra or one of another type leaves landPatchMediaInfo as null.
    if (info instanceof LandPatchMediaInfo) {
      this.landPatchMediaInfo = (LandPatchMediaInfo) info;
    }
  }

  @Override
  public void onItemChanged(MediaItem mediaFile) {
    if (isMultipleChoose) {
      // In selection mode a tap toggles the item; outside it, the tap opens the preview.
      if (chooseMediaList.indexOf(mediaFile) != -1) {
        chooseMediaList.remove(mediaFile);
      } else {
        chooseMediaList.add(mediaFile);
      }
      mediaAdapter.setSelectedMedia(chooseMediaList);
      mediaAdapter.setItems(mediaList);
      mediaAdapter.notifyDataSetChanged();
      refreshTitleDisplay();
    } else {
      openMediaPreview(mediaFile);
    }
  }

  @Override
  public void onMediaDeleted() {
    // Called by the preview after a delete; it forces a reload so the grid drops the removed file.
    forceRefresh();
  }

  @Override
  public void onBackPressed() {
    // The first back press closes an open preview; only when none is showing does the activity
    // finish and release the controller state.
    if (mediaPreviewView != null && mediaPreviewView.isShowingState()) {
      mediaPreviewView.dismiss();
    } else {
      super.onBackPressed();
      releaseResources();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The controller's full state is reset after the other cleanup steps, so the next media screen
    // starts fresh.
    releaseResources();
    MediaFileController.INSTANCE.resetState();
  }
  private void forceRefresh() {
    refreshFileList(true);
  }
}
