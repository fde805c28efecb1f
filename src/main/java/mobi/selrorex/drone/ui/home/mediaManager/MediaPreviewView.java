/*
 * A dialog view that shows one media item from a list: its thumbnail and preview image, and for
 * MP4 or MOV items a video surface with play, pause, seek and time labels. Horizontal swipes move
 * cyclically through mediaFileList, and each move goes through showMedia, which stops video
 * playback, refreshes the info views and re-runs playback setup. Playback runs through the shared
 * MediaFileController: state changes come back through a listener and reach the views on uiHandler
 * via handleDecoderState. Raw video data is fed to a decoder that is created and released with the
 * surface. Delete, download, close and play taps are dispatched by onClick, and dismiss stops
 * playback and drops pending UI work.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatSeekBar;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.sdk.mediaManager.RainbowDecoderState;
import com.example.sdk.mediaManager.RainbowMediaFileType;
import com.example.sdk.mediaManager.RainbowVideoPlayState;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.OverlayDialogView;
import mobi.selrorex.drone.util.MediaStoreUtil;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.DecoderStateListener;
import unnamed.DialogMediaInfoBinding;
import unnamed.ErrorInfo;
import unnamed.MediaItem;
import unnamed.MediaFileController;
import unnamed.RawDataListener;
import unnamed.CommandCallback;
import unnamed.StateCallback;
import unnamed.ToastHelper;
import unnamed.VideoDecoderWrapper;
import unnamed.VideoPlaybackStateHolder;
import unnamed.VideoStreamManager;

public class MediaPreviewView extends OverlayDialogView implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener, ViewSwitcher.ViewFactory, SurfaceHolder.Callback {

    /**
     * Context passed to the constructor. It inflates the layout and shows dialogs and toasts, and
     * it is cast to Activity when saving to the gallery.
     */
    public Context hostContext;
    public TextView fileNameText, sizeText, typeText, currentTimeText, totalTimeText;
    public TextView closeButtonView;
    public SurfaceView surfaceView;
    public ImageSwitcher previewSwitcher;
    public ImageView thumbView, saveProgressIcon, playPauseIcon;
    public LinearLayout controlsLayout, bottomBar;

    public RelativeLayout touchArea;
    public AppCompatSeekBar seekBar;
    public VideoDecoderWrapper decoder;
    public DialogMediaInfoBinding binding;
    /**
     * Latest play state from the controller. It stays null until initDecoderListener runs for a
     * video, and onClick ignores play taps while it is null.
     */
    public RainbowVideoPlayState playState;
    /**
     * True once completeCallback has succeeded; while it is false, startPlayback requests it again
     * before playing.
     */
    public boolean playbackEntered;

    public MediaItem mediaFile;

    public List<MediaItem> mediaFileList = new ArrayList<>();
    /**
     * Position of mediaFile in mediaFileList, or -1 when the list is empty.
     */
    public int currentIndex;

    /**
     * touchStartX holds the x of ACTION_DOWN and touchDownX the x of ACTION_UP; their difference
     * decides whether the touch is a swipe.
     */
    public float touchStartX, touchDownX;

    /**
     * Created with the looper of the thread that constructs the view; callbacks that touch views
     * are posted through it.
     */
    public Handler uiHandler = new Handler();

    public PreviewDialogCallback dialogCallback;

    /**
     * Set once playback listeners are registered; initDecoderListener returns early while it is
     * true.
     */
    public boolean preparing = false;
    /**
     * Read by DownloadCallback when a download finishes, not when it starts.
     */
    public boolean watermarkChecked = false;
    public MissionCloudClient shareHelper = new MissionCloudClient();

    public interface PreviewDialogCallback {

        void onMediaDeleted();
    }

    public MediaPreviewView(Context context) {
        super(context);
        hostContext = context;
    }

    /**
     * These static accessors let DownloadCallback and BitmapCallback reach the fields and methods
     * of a given preview.
     */
    public static boolean isWatermarkChecked(MediaPreviewView preview) {
        return preview.watermarkChecked;
    }

    public static Context getHostContext(MediaPreviewView preview) {
        return preview.hostContext;
    }

    public static Handler getUiHandler(MediaPreviewView preview) {
        return preview.uiHandler;
    }

    public static MediaItem getMediaFile(MediaPreviewView preview) {
        return preview.mediaFile;
    }

    public static PreviewDialogCallback getDialogCallback(MediaPreviewView preview) {
        return preview.dialogCallback;
    }

    public static VideoDecoderWrapper getDecoder(MediaPreviewView preview) {
        return preview.decoder;
    }

    public static MissionCloudClient getShareHelper(MediaPreviewView preview) {
        return preview.shareHelper;
    }

    public static void setPlaybackEntered(MediaPreviewView preview, boolean entered) {
        preview.playbackEntered = entered;
    }

    public static void setPlayState(MediaPreviewView preview, RainbowVideoPlayState state) {
        preview.playState = state;
    }

    public static void postToast(MediaPreviewView preview, String msg) {
        preview.showToastOnUiThread(msg);
    }

    public static boolean checkIsVideo(MediaPreviewView preview) {
        return preview.isVideoFile();
    }

    public static void saveBitmapStatic(MediaPreviewView preview, Bitmap bitmap, String path) {
        preview.saveBitmap(bitmap, path);
    }

    public static void applyDecoderState(MediaPreviewView preview, VideoPlaybackStateHolder state) {
        preview.handleDecoderState(state);
    }

    @Override
    public void initContent() {
        LayoutInflater inflater = LayoutInflater.from(hostContext);
        binding = DialogMediaInfoBinding.inflate(inflater, this, true);
        initViews();
        initListeners();
        initDecoderListener();
        refreshBasicInfo();
    }

    @Override
    public void show() {
        super.show();
        isShowing = true;
    }

    private void initViews() {
        if (binding == null) {

        } else {
            // Some fields are named unlike their bindings: thumbView is the delete button,
            // saveProgressIcon the download button, sizeText the download progress text and
            // closeButtonView the play status view.
            fileNameText = binding.mediaPreviewTitle;
            sizeText = binding.mediaPreviewDownloadProgress;
            previewSwitcher = binding.photoSwitcher;
            thumbView = binding.mediaPreviewDelete;
            saveProgressIcon = binding.mediaPreviewDownload;
            typeText = binding.videoPreviewLogo;
            surfaceView = binding.videoPreview;
            controlsLayout = binding.videoPreviewOperation;
            playPauseIcon = binding.videoPreviewPlay;
            bottomBar = binding.videoPreviewInfo;
            closeButtonView = binding.videoPlayStatus;
            currentTimeText = binding.videoPlayTime;
            totalTimeText = binding.videoTotalTime;
            seekBar = binding.videoPlayProgressSeekbar;
            touchArea = binding.mediaPreviewView;
        }
    }

    private void initListeners() {
        if (binding != null) {
            // All four relays go to onClick, which picks the action by view id.
            binding.mediaPreviewClose.setOnClickListener(view -> relayCloseClick(view));
            binding.mediaPreviewDelete.setOnClickListener(view -> relayDeleteClick(view));
            binding.mediaPreviewDownload.setOnClickListener(view -> relayDownloadClick(view));
            binding.videoPreviewPlay.setOnClickListener(view -> relayPlayClick(view));
        }

        // The surface callback ties decoder creation and release to the surface's life.
        surfaceView.getHolder().addCallback(this);
        seekBar.setOnSeekBarChangeListener(this);
        // ImageSwitcher calls makeView for its child views as soon as the factory is set, and
        // makeView reads the current thumbnail.
        previewSwitcher.setFactory(this);
        touchArea.setOnTouchListener(this);
    }

    /**
     * Registers the playback listeners and starts the playback session for video files.
     */
    public final void initDecoderListener() {
        if (!isVideoFile()) return;

        if (preparing) {
            return;
        }

        MediaFileController fileController = MediaFileController.INSTANCE;
        // Takes the controller's current state so the play button works before the first state
        // callback arrives.
        playState = fileController.getPlayState();

        // Clears the stream manager's video listeners before this preview registers its own.
        VideoStreamManager.INSTANCE.removeAllVideoListeners();
        fileController.addPlaybackStateListener(new DecoderStateListener() {
            @Override
            public void onDecoderState(VideoPlaybackStateHolder state) {
                // playState is updated on the callback's thread at once, while the views follow
                // later on uiHandler.
                playState = state.getPlayState();
                uiHandler.post(() -> updateUi(state));
            }

            private void updateUi(VideoPlaybackStateHolder state) {
                handleDecoderState(state);
            }
        });
        fileController.setVideoDataCallback(new RawDataListener() {
            @Override
            public void onReceive(byte[] data, int size) {
                // The decoder is null while no surface exists, and data arriving then is dropped.
                if (decoder != null) {
                    decoder.feedVideoData(data, size);
                }
            }
        });
        fileController.reattachVideoDataListener();
        this.preparing = true;
    }

    /**
     * Records whether entering playback succeeded, with the same effect as completeCallback's
     * success in startPlayback.
     */
    public void setEnterPlaybackSuccess(boolean isPlaySuccess) {
        playbackEntered = isPlaySuccess;
    }

    public final void handleDecoderState(VideoPlaybackStateHolder state) {
        // Clamps the position to the seek bar range. With a duration of 42.8 the maximum is 42, so
        // a position of 50.2 becomes 42 and a negative one becomes 0.
        int seconds = (int) state.getPlayingPosition();
        int totalSeconds = (int) getVideoTotalTime();
        if (seconds <= 0) {
            seconds = 0;
        } else if (seconds >= getVideoTotalTime()) {
            seconds = totalSeconds;
        }
        seekBar.setProgress(seconds);
        // If the progress changed, setProgress has already fired onProgressChanged with a plain
        // "Ns" label; this formatted time is set afterwards and replaces it.
        currentTimeText.setText(state.formatTime(seconds));

        // STOPPED and PAUSED show the play icon; every other state, playing included, shows the
        // pause icon.
        switch (state.getPlayState()) {
            case STOPPED:
            case PAUSED:
                playPauseIcon.setImageResource(R.drawable.ic_video_play);
                break;
            default:
                playPauseIcon.setImageResource(R.drawable.ic_video_pause);
                break;
        }
    }

    public final void updateInfoViews() {
        boolean isVideo = isVideoFile();
        // For an image, the type label, video surface and controls are hidden. The total time
        // label shows whole seconds, so 42.8 gives "42s".
        typeText.setVisibility(isVideo ? VISIBLE : GONE);
        typeText.setText(isVideo ? mediaFile.getFileType().toString() : "");
        surfaceView.setVisibility(isVideo ? VISIBLE : GONE);
        controlsLayout.setVisibility(isVideo ? VISIBLE : GONE);
        currentTimeText.setText("00:00:00");
        totalTimeText.setText((int) getVideoTotalTime() + "s");
    }

    public final void showDeleteDialog() {
        Context context = hostContext;
        // onAny sends every button to onDeleteConfirmed, which acts only on the positive one.
        new MaterialDialog.Builder(context).title(context.getString(R.string.warn_text)).content(context.getResources().getString(R.string.sure_delete) + "？").positiveText(
                context.getString(dji.ux.R.string.ok)).negativeText(context.getString(dji.ux.R.string.cancel)).onAny((dialog, which) -> {
            MediaPreviewView.this.onDeleteConfirmed(dialog, which);
        }).build().show();
    }

    public final void onDeleteConfirmed(MaterialDialog dialog, DialogAction which) {
        switch (which) {
            case POSITIVE:
                deleteCurrentMedia();
                break;
        }
    }

    /**
     * Deletes only the shown item, and a failed delete shows nothing. On success, dialogCallback
     * must already be set, because it is called without a check.
     */
    public final void deleteCurrentMedia() {
        ArrayList<MediaItem> selectedList = new ArrayList<>();
        selectedList.add(mediaFile);
        MediaFileController.INSTANCE.deleteFiles(selectedList, new CommandCallback() {
            @Override
            public void onResult(ErrorInfo error) {
                if (error == null) {
                    uiHandler.post(() -> showDeleteSuccess());
                }
            }

            private void showDeleteSuccess() {
                Toast.makeText(hostContext, hostContext.getResources().getString(R.string.delete_success),
                        Toast.LENGTH_LONG).show();
                // dismiss clears uiHandler's pending messages, but this runnable is already
                // running, so the deletion listener is still notified.
                MediaPreviewView.this.dismiss();
                dialogCallback.onMediaDeleted();
            }
        });
    }

    /**
     * hostContext must be an Activity. The image is copied to the gallery with the item's creation
     * time, then the file at path is deleted.
     */
    public final void saveBitmap(Bitmap bitmap, String path) {
        MediaStoreUtil.Companion.saveImageToGallery((Activity) hostContext, bitmap, path, mediaFile.getTimeCreated());
        ToastHelper.INSTANCE.showTextWithDuration(hostContext.getString(R.string.save_successful), Toast.LENGTH_LONG);
        new File(path).delete();
    }

    public final void showMedia(MediaItem mediaFile) {
        // The type check runs before mediaFile is replaced, so playback is stopped only when the
        // outgoing item was a video.
        if (isVideoFile()) {
            MediaFileController.INSTANCE.stopPlaybackSilently();
        }
        this.mediaFile = mediaFile;
        refreshBasicInfo();
        initDecoderListener();
    }

    public final void refreshBasicInfo() {
        if (mediaFile == null) return;
        fileNameText.setText(mediaFile.getDateString());
        // Seek bar values are whole seconds of the duration, matching the clamp in
        // handleDecoderState.
        seekBar.setMax((int) getVideoTotalTime());
        updateInfoViews();

        // The thumbnail is shown first and is replaced once a full preview is available.
        if (mediaFile.getThumbnail() != null) {
            previewSwitcher.setImageDrawable(new BitmapDrawable(mediaFile.getThumbnail()));
        }

        if (mediaFile.getPreview() == null) {
            // The item is captured so that a preview arriving after a swipe is compared by
            // identity with the item now shown, and is drawn only if they match.
            MediaItem fetchedFile = mediaFile;
            MediaFileController.INSTANCE.previewFile(mediaFile, new CommandCallback() {
                @Override
                public void onResult(ErrorInfo error) {
                    uiHandler.post(() -> applyPreviewResult(error));
                }

                private void applyPreviewResult(ErrorInfo error) {
                    if (error == null) {
                        if (fetchedFile == mediaFile) previewSwitcher.setImageDrawable(new BitmapDrawable(fetchedFile.getPreview()));
                    } else {
                        Toast.makeText(hostContext, hostContext.getResources().getString(R.string.fail_obtain_preview),
                                Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            previewSwitcher.setImageDrawable(new BitmapDrawable(mediaFile.getPreview()));
        }

        preloadNeighbors();
    }

    /**
     * Requests previews for the files up to two positions around the current one.
     */
    public final void preloadNeighbors() {
        int listSize = mediaFileList.size();

        // Walks from two ahead to two behind and wraps once: with five files and index 0 it visits
        // 2, 1, 0, 4, 3.
        for (int i = currentIndex + 2; i >= currentIndex - 2; --i) {
            int pos = i;
            if (i < 0) {
                pos = listSize + i;
            }
            if (pos > listSize - 1) {
                pos = pos - listSize;
            }
            // The range check drops positions one wrap cannot fix: with one file, 2 wraps to 1 and
            // is skipped, and an empty list yields nothing.
            if (pos >= 0 && pos < mediaFileList.size()) {
                MediaItem file = mediaFileList.get(pos);
                // Only items without a preview are requested, and the result of each request is
                // ignored.
                if (file.getPreview() == null) {
                    MediaFileController.INSTANCE.previewFile(file, new CommandCallback() {
                        @Override
                        public void onResult(ErrorInfo error) {

                        }
                    });
                }
            }
        }
    }

    @Override
    public View makeView() {
        ImageView view = new ImageView(hostContext);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // -1 is MATCH_PARENT, so each child fills the switcher. Each child starts with the current
        // item's thumbnail, so mediaFile must be set before the factory is installed.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        view.setImageBitmap(mediaFile.getThumbnail());
        return view;
    }

    public final void downloadMedia() {
        File dir;
        String downloadPath;
        // Videos and pictures go to separate storage paths. The directory is also handed to
        // DownloadCallback to rebuild the saved file's path.
        if (isVideoFile()) {
            StorageUtils.Companion companion = StorageUtils.Companion;
            downloadPath = companion.getVideoPath();
        } else {
            StorageUtils.Companion companion = StorageUtils.Companion;
            downloadPath = companion.getPicturePath();
        }
        dir = new File(downloadPath);

        MediaFileController.INSTANCE.downloadFile(mediaFile.normalizeDir(downloadPath), mediaFile, mediaFile.getFileNameWithoutExtension(), new DownloadCallback(this, dir));
    }

    public void setCheckBoxWatermark(boolean flag) {
        if (watermarkChecked != flag) {
            watermarkChecked = flag;
        }
    }

    private double getVideoTotalTime() {
        return mediaFile.getDuration();
    }

    /**
     * Horizontal swipes switch to the previous or next media file.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // With no files the touch is not consumed, and an index outside the list is reset to 0
        // before use.
        if (mediaFileList == null || mediaFileList.isEmpty()) return false;
        if (currentIndex < 0 || currentIndex >= mediaFileList.size()) currentIndex = 0;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                touchDownX = event.getX();
                // A move of more than 100 pixels to the right goes to the previous file and one to
                // the left goes to the next, both wrapping: with three files, right from 0 gives 2
                // and left from 2 gives 0.
                if (touchDownX - touchStartX > 100) {
                    int prev = currentIndex == 0 ? mediaFileList.size() : currentIndex;
                    currentIndex = prev - 1;
                    previewSwitcher.setInAnimation(hostContext, R.anim.slide_left_in);
                    previewSwitcher.setOutAnimation(hostContext, R.anim.slide_right_out);
                    // The switcher is shown and the surface hidden for the change; showMedia then
                    // shows the surface again if the new item is a video.
                    previewSwitcher.setVisibility(VISIBLE);
                    surfaceView.setVisibility(GONE);
                    showMedia(mediaFileList.get(currentIndex));
                } else if (touchStartX - touchDownX > 100) {
                    currentIndex = currentIndex == mediaFileList.size() - 1 ? 0 : currentIndex + 1;
                    previewSwitcher.setInAnimation(hostContext, R.anim.slide_right_in);
                    previewSwitcher.setOutAnimation(hostContext, R.anim.slide_left_out);
                    previewSwitcher.setVisibility(VISIBLE);
                    surfaceView.setVisibility(GONE);
                    showMedia(mediaFileList.get(currentIndex));
                }
                // ACTION_UP is consumed even when the move is too short to count as a swipe.
                return true;
            default:
                return false;
        }
    }

    public final void startPlayback() {
        // playVideo below is called right away, without waiting for completeCallback's result.
        if (!playbackEntered) {
            MediaFileController.INSTANCE.completeCallback(new CommandCallback() {
                @Override
                public void onResult(ErrorInfo error) {
                    if (error == null) {
                        playbackEntered = true;
                    }
                }
            });
        }
        MediaFileController.INSTANCE.playVideo(mediaFile, new StateCallback() {
            @Override
            public void onState(ErrorInfo error) {
                if (error != null) {
                    showToastOnUiThread(error.toString());
                }
            }
        });
    }

    /**
     * Posts to uiHandler, so it can be called from controller callbacks.
     */
    public final void showToastOnUiThread(final String msg) {
        uiHandler.post(() -> showToast(msg));
    }

    public final void showToast(String msg) {
        Toast.makeText(hostContext, msg, Toast.LENGTH_SHORT).show();
    }

    public final boolean isVideoFile() {
        // Only MP4 and MOV count as video; every other type is handled as an image.
        return mediaFile.getFileType() == RainbowMediaFileType.MP4 || mediaFile.getFileType() == RainbowMediaFileType.MOV;
    }

    public final void resumePlayback() {
        MediaFileController.INSTANCE.resumePlayback(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo error) {
                if (error != null) {
                    showToastOnUiThread(error.toString());
                }
            }
        });
    }

    public final void pausePlayback() {
        MediaFileController.INSTANCE.pausePlayback(new CommandCallback() {
            @Override
            public void onResult(ErrorInfo error) {
                if (error != null) {
                    showToastOnUiThread(error.toString());
                }
            }
        });
    }

    public final void seekPlayback(int seconds) {
        MediaFileController fileController = MediaFileController.INSTANCE;

        // Seek errors are ignored.
        fileController.seekToPosition(seconds, new CommandCallback() {
            @Override
            public void onResult(ErrorInfo error) {
            }
        });
    }

    private void relayCloseClick(View view) {
        onClick(view);
    }

    private void relayDeleteClick(View view) {
        onClick(view);
    }

    private void relayDownloadClick(View view) {
        onClick(view);
    }

    private void relayPlayClick(View view) {
        onClick(view);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.media_preview_delete:
                showDeleteDialog();
                break;
            case R.id.media_preview_download:
                downloadMedia();
                break;
            case R.id.media_preview_close:
                dismiss();
                break;
            case R.id.video_preview_play:
                // The still image is hidden first. With no known play state nothing else happens;
                // PAUSED resumes, PLAYING pauses and any other state starts playback.
                previewSwitcher.setVisibility(GONE);
                if (playState != null) {
                    switch (playState) {
                        case PAUSED:
                            resumePlayback();
                            break;
                        case PLAYING:
                            pausePlayback();
                            break;
                        default:
                            startPlayback();
                            break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        if (decoder == null) {
            // The decoder is sized to this view rather than to the surface, and an existing paused
            // decoder is restarted instead of rebuilt.
            decoder = MediaFileController.INSTANCE.createVideoDecoder(hostContext, surfaceView.getHolder(), getWidth(), getHeight());
        } else if (decoder.getDecoderState() == RainbowDecoderState.PAUSED) {
            decoder.startDecoding();
        }
        // The file is prepared again on every surface creation, which surfaceChanged does not do.
        decoder.prepareFile(mediaFile);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (decoder == null) {
            decoder = MediaFileController.INSTANCE.createVideoDecoder(hostContext, surfaceView.getHolder(), getWidth(), getHeight());
        } else if (decoder.getDecoderState() == RainbowDecoderState.PAUSED) {
            decoder.startDecoding();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (decoder != null) {
            // Released and cleared so the next surfaceCreated builds a new decoder; video data is
            // dropped until then.
            decoder.releaseDecoder();
            decoder = null;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Also runs for changes made in code, because fromUser is not checked.
        currentTimeText.setText(progress + "s");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        previewSwitcher.setVisibility(GONE);
        int progressTime = seekBar.getProgress();
        // Unless already playing, playback is started and the seek is sent right after, without
        // waiting for playback to begin.
        switch (playState) {
            case PLAYING:
                seekPlayback(progressTime);
                break;
            default:
                startPlayback();
                seekPlayback(progressTime);
                break;
        }
    }

    public void setMediaFile(MediaItem mediaFile) {
        this.mediaFile = mediaFile;
        // An item missing from a non-empty list is replaced by the first entry. With an empty
        // list, the given item is kept and the index is -1.
        int index = mediaFileList != null ? mediaFileList.indexOf(mediaFile) : -1;
        if (index >= 0) {
            currentIndex = index;
        } else if (mediaFileList != null && !mediaFileList.isEmpty()) {
            currentIndex = 0;
            this.mediaFile = mediaFileList.get(0);
        } else {
            currentIndex = -1;
        }
    }

    public void setMediaFileList(List<MediaItem> list) {
        mediaFileList = list;
        // A null list becomes an empty one. Otherwise the current item is kept if it is listed, or
        // the first entry takes its place.
        if (mediaFileList == null) {
            mediaFileList = new ArrayList<>();
        }
        if (mediaFileList.isEmpty()) {
            currentIndex = -1;
        } else if (mediaFile != null) {
            int index = mediaFileList.indexOf(mediaFile);
            if (index >= 0) {
                currentIndex = index;
            } else {
                currentIndex = 0;
                mediaFile = mediaFileList.get(0);
            }
        } else {
            currentIndex = 0;
            mediaFile = mediaFileList.get(0);
        }
    }

    public void setMediaPreviewDialogCallback(PreviewDialogCallback callback) {
        this.dialogCallback = callback;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears stream listeners when the view leaves the window, whether or not dismiss ran.
        VideoStreamManager.INSTANCE.removeAllVideoListeners();
    }

    @Override
    public void dismiss() {
        // Stops decoding and playback, detaches the state listener, then drops posted UI work so
        // queued updates do not run after the dialog closes.
        if (decoder != null) {
            decoder.stopDecoder();
        }
        MediaFileController fileController = MediaFileController.INSTANCE;

        fileController.stopPlaybackSilently();
        fileController.clearPlaybackStateListener();
        uiHandler.removeCallbacksAndMessages(null);
        super.dismiss();
        isShowing = false;
    }
}
