/*
 * Shows one remote media file at a time in a dialog, lets the user swipe through a list of files,
 * play, pause and seek videos, and download or delete the current file. The caller sets the list,
 * then the current file, then calls init, which binds views, wires the listeners, registers the
 * video listeners and fills the UI. Media-manager callbacks arrive off the UI path and post their
 * view work to mHandler. Video bytes and frames reach the decoder, which exists only while the
 * surface is alive. dismiss tears down the decoder, video, listeners and pending posts.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowError;
import com.example.base.listener.RainbowCompletionCallback;
import com.example.base.listener.RainbowDownloadListener;
import com.example.base.listener.RainbowVideoDataListener;
import com.example.sdk.mediaManager.RainbowDecoderState;
import com.example.sdk.mediaManager.RainbowMediaFile;
import com.example.sdk.mediaManager.RainbowMediaFileType;
import com.example.sdk.mediaManager.RainbowMediaManager;
import com.example.sdk.mediaManager.RainbowVideoDecoder;
import com.example.sdk.mediaManager.RainbowVideoFrame;
import com.example.sdk.mediaManager.RainbowVideoFrameListener;
import com.example.sdk.mediaManager.RainbowVideoPlayState;
import com.example.sdk.mediaManager.RainbowVideoPlayStatus;
import com.example.sdk.mediaManager.RainbowVideoPlayStatusCallBack;
import com.example.sdk.videoFeeder.RainbowVideoFeeder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.util.StorageUtils;
import mobi.selrorex.drone.util.MediaStoreUtil;

/**
 * The dialog itself serves as the seek-bar listener, the swipe touch listener, the view factory
 * for the photo switcher and the callback for the video surface.
 */
public class RainbowMediaPreviewDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener, View.OnTouchListener, ViewSwitcher.ViewFactory, SurfaceHolder.Callback {
    /**
     * Used for inflation, toasts, dialogs and the decoder; only the Context-only constructor
     * assigns it.
     */
    private Context mContext;
    /**
     * Files to swipe through; setMediaFileList replaces this reference, and it must be set before
     * setMediaFile, which looks up the index here.
     */
    private List<RainbowMediaFile> mMediaFileList = new ArrayList<>();
    private RainbowMediaFile mMediaFile;
    /**
     * Position of mMediaFile in mMediaFileList; onTouch wraps it at both ends.
     */
    private int mMediaFileIndex;
    /**
     * Handler for UI work posted from manager callbacks; dismiss clears every pending message it
     * holds.
     */
    private Handler mHandler = new Handler();
    /**
     * True once enableMedia has succeeded or the caller reports playback mode already entered;
     * while false, playVideo calls enableMedia first.
     */
    private boolean mEnterPlaybackSuccess;

    /**
     * X positions of the last down and up events; a difference over 100 pixels counts as a swipe.
     */
    private float mTouchDownX;
    private float mTouchUpX;

    @BindView(R.id.media_preview_title)
    TextView mMediaPreviewTitle;
    @BindView(R.id.video_preview_logo)
    TextView mVideoPreviewLogo;
    @BindView(R.id.video_play_status)
    TextView mVideoPlayStatus;
    @BindView(R.id.video_preview_play)
    ImageView mVideoPreviewPlay;
    @BindView(R.id.video_preview)
    SurfaceView mVideoPreView;
    @BindView(R.id.photo_switcher)
    ImageSwitcher mPhotoSwitcher;
    @BindView(R.id.video_play_progress_seekbar)
    AppCompatSeekBar mVideoPlayProgressSeekbar;
    @BindView(R.id.video_play_time)
    TextView mVideoPlayTime;
    @BindView(R.id.video_total_time)
    TextView mVideoTotalTime;
    @BindView(R.id.media_preView_view)
    RelativeLayout mMediaPreviewView;
    @BindView(R.id.video_preview_operation)
    LinearLayout mVideoPreviewOperation;
    @BindView(R.id.video_preview_info)
    LinearLayout mVideoPreviewInfo;
    @BindView(R.id.media_preview_delete)
    ImageView mMediaPreviewDelete;
    @BindView(R.id.media_preview_download_progress)
    TextView mMediaPreviewDownloadProgress;
    @BindView(R.id.media_preview_download)
    ImageView mMediaPreviewDownload;

    /**
     * Created when the surface appears and set to null when it is destroyed, so every user checks
     * for null first.
     */
    private RainbowVideoDecoder mVideoDecoder;

    /**
     * Keeps addVideoListener from registering its listeners more than once per dialog.
     */
    private boolean mVideoInit = false;

    /**
     * Latest play state reported by the manager; the play button and the seek bar pick their
     * action from it, and it is null until addVideoListener reads it.
     */
    private RainbowVideoPlayState videoPlayState;
    private MediaPreviewDialogCallback mMediaPreviewDialogCallback;

    public void setMediaPreviewDialogCallback(MediaPreviewDialogCallback mediaPreviewDialogCallback) {
        this.mMediaPreviewDialogCallback = mediaPreviewDialogCallback;
    }


    /**
     * Called after a successful delete, once the dialog has already been dismissed.
     */
    interface MediaPreviewDialogCallback {
        void onDeleted();
    }


    /**
     * Only a video file registers the listeners, and only the first time; later calls from
     * updateMediaFile return early because mVideoInit stays true.
     */
    private void addVideoListener() {
        if (!isVideoFile()) return;
        if (mVideoInit) {
            return;
        }

        RainbowMediaManager manager = RainbowMediaManager.INSTANCE;
        videoPlayState = manager.getVideoPlayState();
        // Primary feeder listeners are cleared before this dialog adds its own and before
        // registerLiveVideo starts the stream.
        RainbowVideoFeeder.INSTANCE.removePrimaryVideoDataListeners();
        manager.addVideoPlayStateListener(new RainbowVideoPlayStatusCallBack() {
            private void postProgress(@NonNull RainbowVideoPlayStatus rainbowVideoPlayStatus) {
                updateProgress(rainbowVideoPlayStatus);
            }

            @Override
            public void onState(@NonNull RainbowVideoPlayStatus rainbowVideoPlayStatus) {
                // The state is stored on the callback thread, so onClick sees it at once; the seek
                // bar and icon update is posted to the handler.
                videoPlayState = rainbowVideoPlayStatus.getVideoPlayState();
                mHandler.post(() -> postProgress(rainbowVideoPlayStatus));

            }
        });
        manager.addVideoDataListener(new RainbowVideoDataListener() {
            @Override
            public void onReceive(@Nullable byte[] bytes, int size) {
                // Between surfaceDestroyed and the next surfaceCreated there is no decoder, and
                // incoming bytes are dropped.
                if (mVideoDecoder != null) {
                    mVideoDecoder.setVideoData(bytes, size);
                }
            }
        });


        manager.registerLiveVideo();

        mVideoInit = true;
    }

    /**
     * The seek result is ignored; position changes show up through the play-state listener.
     */
    private void seekVideo(int seconds) {
        RainbowMediaManager.INSTANCE.seekVideo(seconds, new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError rainbowError) {


            }
        });
    }

    /**
     * The single file is wrapped in a list for the batch delete call. A failure is ignored
     * silently. On success the toast, dismiss and onDeleted run on the handler, so a callback must
     * have been set before the user confirms.
     */
    private void deleteMediaFile() {
        List<RainbowMediaFile> mediaFiles = new ArrayList<>();
        mediaFiles.add(mMediaFile);
        RainbowMediaManager.INSTANCE.deleteRainbowMediaFiles(mediaFiles, new RainbowCompletionCallback() {
            private void onDeleteSucceeded() {
                Toast.makeText(mContext, mContext.getResources().getString(R.string.delete_success), Toast.LENGTH_LONG).show();
                dismiss();
                mMediaPreviewDialogCallback.onDeleted();
            }

            @Override
            public void onResult(@Nullable RainbowError rainbowError) {
                if (rainbowError == null) {
                    mHandler.post(() -> onDeleteSucceeded());
                }
            }
        });
    }

    private void showDeleteMediaFileDialog() {
        // The full-width question mark is appended to the prompt text; only the positive button
        // deletes, and any other button just closes the prompt.
        new MaterialDialog.Builder(mContext).title(mContext.getString(R.string.warn_text)).content(mContext.getResources().getString(R.string.sure_delete) + "？").positiveText(mContext.getString(dji.ux.R.string.ok)).negativeText(mContext.getString(dji.ux.R.string.cancel)).onAny((MaterialDialog dialog, DialogAction which) -> {
            switch (which) {
                case POSITIVE:
                    deleteMediaFile();
                    break;
            }
        }).build().show();
    }

    /**
     * The target folder is chosen by file type. The name and type are captured before the
     * asynchronous fetch, so the result is handled for the file that was current when the download
     * began, even after a swipe.
     */
    private void downloadMedia() {
        String path;
        if (isVideoFile()) {
            path = StorageUtils.Companion.getVideoPath();
        } else {
            path = StorageUtils.Companion.getPicturePath();
        }
        File dir = new File(path);
        String fileName = mMediaFile.getFileName();
        boolean isVideo = isVideoFile();

        RainbowMediaManager.INSTANCE.fetchFileData(mMediaFile.getDownloadPath(path), mMediaFile, new RainbowDownloadListener() {

            @Override
            public void onFailure(@Nullable RainbowError rainbowError) {
                // Every download callback posts its view changes to the handler; this one restores
                // the download button and shows the error text in a toast.
                mHandler.post(() -> showFailure(rainbowError));
            }

            private void showFailure(@Nullable RainbowError rainbowError) {
                mMediaPreviewDownload.setVisibility(VISIBLE);
                mMediaPreviewDownloadProgress.setVisibility(GONE);
                mMediaPreviewDownloadProgress.setText("--");
                Toast.makeText(mContext, mContext.getString(R.string.save_fail) + ", " + rainbowError, Toast.LENGTH_LONG).show();
            }

            @Override
            public void onProgress(long total, long current) {
                mHandler.post(() -> updateProgressText(current, total));

            }

            private void updateProgressText(long current, long total) {
                // Percentage from bytes, e.g. 512 of 2048 gives 25; with total 0 the float
                // division gives NaN (cast to 0) when current is 0, or infinity (cast to
                // Integer.MAX_VALUE) otherwise.
                int progress = (int) (current * 100.0F / total);
                mMediaPreviewDownloadProgress.setText("" + progress + "%");
            }

            @Override
            public void onRateUpdate(long total, long current, long rate) {

            }

            @Override
            public void onRealtimeDataUpdate(@Nullable byte[] bytes, long position, boolean isEnd) {

            }

            @Override
            public void onStart() {
                mHandler.post(() -> showProgressStart());

            }

            private void showProgressStart() {
                mMediaPreviewDownload.setVisibility(GONE);
                mMediaPreviewDownloadProgress.setVisibility(VISIBLE);
            }

            @Override
            public void onSuccess(@Nullable String s) {
                mHandler.post(() -> onSaveSuccess(dir));
            }

            private void onSaveSuccess(File dir) {
                // Skips the UI and gallery steps when there is no context to show them with.
                if (mContext == null) return;
                mMediaPreviewDownload.setVisibility(VISIBLE);
                mMediaPreviewDownloadProgress.setVisibility(GONE);
                mMediaPreviewDownloadProgress.setText("--");
                Toast.makeText(mContext, mContext.getString(R.string.save_successful), Toast.LENGTH_LONG).show();
                // The downloaded file is expected at dir plus the captured file name.
                String path = dir.getPath() + File.separator + fileName;
                if (isVideo) {
                    File file = new File(path);
                    // Requires the context to be an Activity. A video is copied to the gallery and
                    // then its local copy is deleted; a photo is decoded to a bitmap and its file
                    // is kept.
                    MediaStoreUtil.Companion.saveVideoToGallery((Activity) mContext, file);
                    file.delete();
                } else {
                    Bitmap bit = BitmapFactory.decodeFile(path);
                    MediaStoreUtil.Companion.saveBitmapToGallery((Activity) mContext, bit);
                }
            }
        });
    }

    public RainbowMediaPreviewDialog(Context context) {
        super(context);
        mContext = context;
    }

    public RainbowMediaPreviewDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowMediaPreviewDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        mVideoPreView.getHolder().addCallback(this);
        mVideoPlayProgressSeekbar.setOnSeekBarChangeListener(this);
        mPhotoSwitcher.setFactory(this);
        mMediaPreviewView.setOnTouchListener(this);
    }

    @Override
    public void init() {
        // setMediaFile must come before this, since makeView (via initView) and addVideoListener
        // read the current file before updateMediaInfo does its null check.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.dialog_media_info, this));
        initView();
        addVideoListener();
        updateMediaInfo();
    }

    @OnClick({R.id.video_preview_play, R.id.media_preview_close, R.id.media_preview_delete, R.id.media_preview_download})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.media_preview_close:
                dismiss();
                break;
            case R.id.video_preview_play:
                // Hides the photo switcher so the video surface underneath is visible.
                mPhotoSwitcher.setVisibility(View.GONE);
                if (videoPlayState == null) return;
                // A null state means the listeners were never registered, so nothing happens;
                // PAUSED resumes, PLAYING pauses, and any other state starts playback from the
                // beginning.
                switch (videoPlayState) {
                    case PAUSED:
                        resumeVideo();
                        break;
                    case PLAYING:
                        pauseVideo();
                        break;
                    default:
                        playVideo();
                        break;
                }
                break;
            case R.id.media_preview_delete:
                showDeleteMediaFileDialog();
                break;
            case R.id.media_preview_download:
                downloadMedia();
                break;
            default:
                break;
        }
    }

    /**
     * Errors are shown as a toast; success needs no handling because the play-state listener
     * updates the UI.
     */
    private void pauseVideo() {
        RainbowMediaManager.INSTANCE.pauseVideo(new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError rainbowError) {
                if (rainbowError != null) {
                    handlerToast(rainbowError.toString());
                }
            }
        });
    }


    /**
     * Posts the toast so it can be called from any callback thread.
     */
    private void handlerToast(String error) {
        mHandler.post(() -> Toast.makeText(mContext, error, Toast.LENGTH_SHORT).show());
    }

    private void resumeVideo() {
        RainbowMediaManager.INSTANCE.resumeVideo(new RainbowCompletionCallback() {
            @Override
            public void onResult(@Nullable RainbowError rainbowError) {
                if (rainbowError != null) {
                    handlerToast(rainbowError.toString());
                }
            }
        });
    }

    /**
     * enableMedia is asynchronous and playVideo is issued right after it without waiting. The flag
     * is set only on success, so a failed enable is retried on the next call.
     */
    private void playVideo() {
        if (!mEnterPlaybackSuccess) {
            RainbowMediaManager.INSTANCE.enableMedia(new RainbowCompletionCallback() {
                @Override
                public void onResult(@Nullable RainbowError rainbowError) {
                    if (rainbowError == null) {
                        mEnterPlaybackSuccess = true;
                    }
                }
            });
        }
        RainbowMediaManager.INSTANCE.playVideo(mMediaFile, new RainbowVideoFrameListener() {
            @Override
            public void onFailure(@Nullable RainbowError rainbowError) {
                if (rainbowError != null) {
                    handlerToast(rainbowError.toString());
                }
            }

            @Override
            public void queueInFrame(@NonNull RainbowVideoFrame rainbowVideoFrame) {
                // Reads the field once so the null check and the use see the same decoder, even if
                // surfaceDestroyed clears the field in between.
                RainbowVideoDecoder decoder = mVideoDecoder;
                if (decoder != null) {
                    decoder.setFrame(rainbowVideoFrame);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        this.mIsShow = true;
    }


    /**
     * Order matters: the decoder is destroyed and the video stopped before the listeners are
     * removed. Pending handler messages are dropped so queued UI callbacks do not touch the closed
     * dialog.
     */
    @Override
    public void dismiss() {
        if (mVideoDecoder != null) {
            mVideoDecoder.videoDecoderDestroy();
        }

        RainbowMediaManager instance = RainbowMediaManager.INSTANCE;
        instance.stopVideo();
        instance.removeVideoAllListener();
        mHandler.removeCallbacksAndMessages(null);
        super.dismiss();
        this.mIsShow = false;

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the feeder's primary listeners again when the view leaves the window.
        RainbowVideoFeeder.INSTANCE.removePrimaryVideoDataListeners();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Raw seconds, e.g. 42 gives "42s"; updateProgress overwrites this with the formatted play
        // time.
        mVideoPlayTime.setText("" + progress + "s");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * While playing, releasing the thumb only seeks. Otherwise playback is started and the seek is
     * sent right after it without waiting, e.g. dropping at 15 while paused restarts and jumps to
     * 15 s.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mPhotoSwitcher.setVisibility(View.GONE);
        int progress = seekBar.getProgress();
        switch (videoPlayState) {
            case PLAYING:
                seekVideo(progress);
                break;
            default:
                playVideo();
                seekVideo(progress);
                break;
        }
    }

    /**
     * Returning true on ACTION_DOWN is what makes the view receive the matching ACTION_UP.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mTouchDownX = motionEvent.getX();
                return true;
            case MotionEvent.ACTION_UP:
                mTouchUpX = motionEvent.getX();
                if (mTouchUpX - mTouchDownX > 100) {
                    // swipe right: previous file
                    int index;
                    // A right swipe from the first file wraps to the last, e.g. size 5 and index 0
                    // gives index 4.
                    if (mMediaFileIndex == 0) {
                        index = mMediaFileList.size();
                    } else {
                        index = mMediaFileIndex;
                    }
                    mMediaFileIndex = index - 1;
                    mPhotoSwitcher.setInAnimation(mContext, com.example.sdk.R.anim.slide_left_in);
                    mPhotoSwitcher.setOutAnimation(mContext, com.example.sdk.R.anim.slide_right_out);
                    // The new file is always shown as its image first; a video only plays after
                    // the play button is pressed.
                    mPhotoSwitcher.setVisibility(View.VISIBLE);
                    mVideoPreView.setVisibility(View.GONE);
                    updateMediaFile(mMediaFileList.get(mMediaFileIndex));
                } else if (mTouchDownX - mTouchUpX > 100) {
                    // swipe left: next file
                    mMediaFileIndex = mMediaFileIndex == mMediaFileList.size() - 1 ? 0 : mMediaFileIndex + 1;
                    // Slide directions are the mirror of the right-swipe case, so the images move
                    // with the finger.
                    mPhotoSwitcher.setInAnimation(mContext, com.example.sdk.R.anim.slide_right_in);
                    mPhotoSwitcher.setOutAnimation(mContext, com.example.sdk.R.anim.slide_left_out);
                    mPhotoSwitcher.setVisibility(View.VISIBLE);
                    mVideoPreView.setVisibility(View.GONE);
                    updateMediaFile(mMediaFileList.get(mMediaFileIndex));
                }
                return true;
            default:
                return false;
        }
    }

    /**
     * Walks i from index+2 down to index-2 and wraps it into the list, e.g. size 10, index 5
     * visits 7, 6, 5, 4, 3. Only indices strictly between the first and last pass the range check.
     * A preview is requested only when the file has none, and the result is ignored here;
     * updateMediaInfo reads getPreview when that file is shown.
     */
    private void updateAdjoinMediaFilePreview() {
        for (int i = mMediaFileIndex + 2; i >= mMediaFileIndex - 2; i--) {
            int index;
            if (i < 0) {
                index = mMediaFileList.size() + i;
            } else {
                index = i;
            }
            if (index > mMediaFileList.size() - 1) {
                index = index - mMediaFileList.size();
            }
            if (index > 0 && index < mMediaFileList.size() - 1) {
                RainbowMediaFile mediaFile = mMediaFileList.get(index);
                if (mediaFile.getPreview() == null) {
                    RainbowMediaManager.INSTANCE.fetchPreview(mediaFile, new RainbowCompletionCallback() {
                        @Override
                        public void onResult(@Nullable RainbowError rainbowError) {

                        }
                    });
                }
            }
        }
    }

    /**
     * isVideoFile still checks the old file here, so a playing video is stopped before the switch.
     */
    private void updateMediaFile(RainbowMediaFile mediaFile) {
        if (isVideoFile()) RainbowMediaManager.INSTANCE.stopVideo();
        mMediaFile = mediaFile;
        updateMediaInfo();
        addVideoListener();
    }

    /**
     * The thumbnail is set first as a quick placeholder and then replaced by the preview. If there
     * is no preview, it is fetched, and the result is applied on the handler.
     */
    private void updateMediaInfo() {
        if (mMediaFile == null) {
            return;
        }
        mMediaPreviewTitle.setText(mMediaFile.getTimeCreatedData());
        mVideoPlayProgressSeekbar.setMax((int) getVideoTotalTime());
        updateInterfaceButtonShow();
        if (mMediaFile.getThumbnail() != null) {
            mPhotoSwitcher.setImageDrawable(new BitmapDrawable(mMediaFile.getThumbnail()));
        }
        if (mMediaFile.getPreview() != null) {
            mPhotoSwitcher.setImageDrawable(new BitmapDrawable(mMediaFile.getPreview()));
        } else {
            RainbowMediaFile fetchedFile = mMediaFile;
            RainbowMediaManager.INSTANCE.fetchPreview(mMediaFile, new RainbowCompletionCallback() {
                private void onPreviewFetched(@Nullable RainbowError iError) {
                    if (iError == null) {
                        // The identity check drops a late preview if the user has swiped to
                        // another file since the fetch began.
                        if (fetchedFile == mMediaFile) mPhotoSwitcher.setImageDrawable(new BitmapDrawable(fetchedFile.getPreview()));

                    } else {
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.fail_obtain_preview), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onResult(@Nullable RainbowError rainbowError) {
                    mHandler.post(() -> onPreviewFetched(rainbowError));
                }
            });
        }


        updateAdjoinMediaFilePreview();
    }

    /**
     * Returns fractional seconds; callers cast to int, so 12.9 becomes 12.
     */
    private double getVideoTotalTime() {
        return mMediaFile.getDurationInSeconds();
    }

    /**
     * Only MP4 and MOV count as video; every other type is treated as a photo.
     */
    private boolean isVideoFile() {
        return mMediaFile.getRainbowMediaFileType() == RainbowMediaFileType.MP4 || mMediaFile.getRainbowMediaFileType() == RainbowMediaFileType.MOV;
    }

    /**
     * setFactory asks for the switcher's two child views here, so mMediaFile must already be set.
     * A size of -1 means match parent on both axes.
     */
    @Override
    public View makeView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        imageView.setImageBitmap(mMediaFile.getThumbnail());
        return imageView;
    }

    /**
     * Clamps the reported position to 0 through the truncated duration, e.g. duration 30.5 and
     * position 31 gives 30, and -2 gives 0. The button shows the play icon when paused or stopped,
     * and the pause icon otherwise.
     */
    private void updateProgress(RainbowVideoPlayStatus playStatus) {
        int progress = (int) playStatus.getPlayingPosition();
        int total = (int) getVideoTotalTime();
        if (progress <= 0) {
            progress = 0;
        } else if (progress >= getVideoTotalTime()) {
            progress = total;
        }

        mVideoPlayProgressSeekbar.setProgress(progress);
        mVideoPlayTime.setText(playStatus.showTime(progress));

        switch (playStatus.getVideoPlayState()) {
            case PAUSED:
            case STOPPED:
                mVideoPreviewPlay.setImageResource(R.drawable.ic_video_play);
                break;
            default:
                mVideoPreviewPlay.setImageResource(R.drawable.ic_video_pause);
                break;
        }
    }

    /**
     * Shows the type label, surface and playback controls only for videos, and resets the time
     * labels for the new file.
     */
    private void updateInterfaceButtonShow() {
        boolean isVideoFile = isVideoFile();
        mVideoPreviewLogo.setVisibility(isVideoFile ? VISIBLE : GONE);
        mVideoPreviewLogo.setText(isVideoFile ? mMediaFile.getRainbowMediaFileType().toString() : "");
        mVideoPreView.setVisibility(isVideoFile ? VISIBLE : GONE);
        mVideoPreviewOperation.setVisibility(!isVideoFile ? GONE : VISIBLE);
        mVideoPlayTime.setText("00:00:00");
        mVideoTotalTime.setText((int) getVideoTotalTime() + "s");
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setMediaFileList(List<RainbowMediaFile> mediaFileList) {
        mMediaFileList = mediaFileList;
    }

    /**
     * Builds the decoder at the dialog's size on first creation, or resumes one that is paused;
     * then points it at the current file.
     */
    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        if (mVideoDecoder == null) {
            mVideoDecoder = RainbowMediaManager.INSTANCE.createVideoDecoder(mContext, mVideoPreView.getHolder(), getWidth(), getHeight());
        } else if (mVideoDecoder.getDecoderStatus() == RainbowDecoderState.PAUSED) {
            mVideoDecoder.onResume();
        }
        mVideoDecoder.setMediaFile(mMediaFile);
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Same create-or-resume step as surfaceCreated, without resetting the media file.
        if (mVideoDecoder == null) {
            mVideoDecoder = RainbowMediaManager.INSTANCE.createVideoDecoder(mContext, mVideoPreView.getHolder(), getWidth(), getHeight());
        } else if (mVideoDecoder.getDecoderStatus() == RainbowDecoderState.PAUSED) {
            mVideoDecoder.onResume();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {
        // The decoder is paused and the field is cleared, so the next surfaceCreated builds a new
        // one.
        if (mVideoDecoder != null) {
            mVideoDecoder.onPause();
            mVideoDecoder = null;
        }
    }

    /**
     * indexOf uses equals; a file not in the list gives index -1.
     */
    public void setMediaFile(RainbowMediaFile mediaFile) {
        mMediaFile = mediaFile;
        mMediaFileIndex = mMediaFileList.indexOf(mMediaFile);
    }

    /**
     * Lets the caller report that playback mode was already entered, so playVideo skips
     * enableMedia.
     */
    public void setEnterPlaybackSuccess(boolean enterPlaybackSuccess) {
        mEnterPlaybackSuccess = enterPlaybackSuccess;
    }
}
