/*
 * Downloads each chosen media file from the camera, copies it into the device gallery and shows a
 * done / total counter. init binds the layout, writes the first counter text and starts one
 * fetchFileData request per file. Each success or failure callback is posted to mHandler, so
 * counting and view updates run on the thread that built the dialog. The shared counter
 * mDownloadSuccessNum counts both outcomes, and when it reaches the list size onFinish runs and
 * the dialog closes. Closing early sets the stop flag, halts the manager and runs onFinish through
 * the handler.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowError;
import com.example.base.listener.RainbowDownloadListener;
import com.example.sdk.mediaManager.RainbowMediaFile;
import com.example.sdk.mediaManager.RainbowMediaFileType;
import com.example.sdk.mediaManager.RainbowMediaManager;

import java.io.File;
import java.io.IOException;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.BaseDialog;
import mobi.selrorex.drone.util.StorageUtils;
import mobi.selrorex.drone.util.MediaStoreUtil;

public class RainbowMediaMultipleDownloadDialog extends BaseDialog {

    @BindView(R.id.media_download_progress)
    TextView mMediaDownloadProgress;

    /**
     * Files to fetch; must be set through setChooseMediaList before init, which reads its size
     * with no null check.
     */
    private List<RainbowMediaFile> mChooseMediaList;
    /**
     * Built on the constructing thread and tied to that thread's Looper; download callbacks post
     * here before touching views.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts finished downloads, failures included, so the completion check still fires when some
     * files fail; with 3 files, 2 successes and 1 failure give 3 / 3.
     */
    private int mDownloadSuccessNum = 0;
    public MediaMultipleDownloadCallBack mMediaMultipleDownloadCallBack;
    /**
     * Once set, late download callbacks are ignored, so onFinish is not run again and the
     * dismissed dialog is not updated; a file that still finishes downloading is deleted.
     */
    public boolean mIsStopDownloadChooseMediaFile = false;

    /**
     * Stops the pending downloads before dismissing, so their late callbacks are dropped by the
     * stop flag.
     */
    @OnClick(R.id.close_btn)
    public void onClick(View v) {
        if (v.getId() == dji.midware.R.id.close_btn) {
            stopDownloadChooseMediaFile();
            dismiss();
        }
    }

    public RainbowMediaMultipleDownloadDialog(Context context) {
        super(context);
    }

    public RainbowMediaMultipleDownloadDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RainbowMediaMultipleDownloadDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void init() {
        ButterKnife.bind(this, LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_media_multiple_download, this));
        mMediaDownloadProgress.setText(mDownloadSuccessNum + " / " + mChooseMediaList.size());
        startDownloadChooseMediaFile();
    }

    /**
     * Only MP4 and MOV count as video; every other type is treated as a picture and decoded as a
     * bitmap.
     */
    private boolean isVideoFile(RainbowMediaFile mediaFile) {
        return mediaFile.getRainbowMediaFileType() == RainbowMediaFileType.MP4
                || mediaFile.getRainbowMediaFileType() == RainbowMediaFileType.MOV;
    }

    private void startDownloadChooseMediaFile() {
        for (RainbowMediaFile mediaFile : mChooseMediaList) {
            String downloadPath;
            // Videos and pictures go to separate storage folders; file keeps that folder so the
            // callbacks can rebuild the full path.
            if (isVideoFile(mediaFile)) {
                downloadPath = StorageUtils.Companion.getVideoPath();
            } else {
                downloadPath = StorageUtils.Companion.getPicturePath();
            }
            File file = new File(downloadPath);
            RainbowMediaManager.INSTANCE.fetchFileData(mediaFile.getDownloadPath(downloadPath), mediaFile, new RainbowDownloadListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onRateUpdate(long total, long current, long rate) {

                }

                @Override
                public void onRealtimeDataUpdate(@Nullable byte[] bytes, long position, boolean isEnd) {

                }

                @Override
                public void onProgress(long total, long current) {

                }

                @Override
                public void onSuccess(@Nullable String s) {
                    // The stop check comes first, so a file that arrives after the dialog was
                    // closed is deleted and not counted.
                    mHandler.post(()-> {
                          if (mIsStopDownloadChooseMediaFile) {
                              new File(file, mediaFile.getFileName()).delete();
                              return;
                          }
                          mDownloadSuccessNum++;
                          // Full path is the folder, the separator and the media file name, the
                          // same location the stop branch deletes.
                          String mediaPath = file.getPath() + File.separator + mediaFile.getFileName();
                          // mContext is cast to Activity for the gallery helpers, so it must be an
                          // Activity when set.
                          if (mContext != null) {
                              // Copy the downloaded file into the gallery, then remove the temporary file
                              if (isVideoFile(mediaFile)) {
                                  File videoFile = new File(mediaPath);
                                  MediaStoreUtil.Companion.saveVideoToGallery((Activity) mContext, videoFile);
                                  videoFile.delete();
                              } else {
                                  Bitmap bitmap = BitmapFactory.decodeFile(mediaPath);
                                  MediaStoreUtil.Companion.saveBitmapToGallery((Activity) mContext, bitmap);
                                  File imageFile = new File(mediaPath);
                                  imageFile.delete();
                              }
                          }
                          mMediaDownloadProgress.setText(mDownloadSuccessNum + " / " + mChooseMediaList.size());
                          // Only the completion that makes the count equal the list size finishes;
                          // with 3 files the third one sets 3 / 3, runs onFinish, shows the saved
                          // toast and dismisses.
                          if (mDownloadSuccessNum == mChooseMediaList.size()) {
                              mMediaMultipleDownloadCallBack.onFinish();
                              Toast.makeText(mContext, mContext.getResources().getString(R.string.save_successful), Toast.LENGTH_LONG).show();
                              dismiss();
                          }
                    });
                }

                @Override
                public void onFailure(@Nullable RainbowError rainbowError) {
                    // A failure still counts toward the total so the dialog can close; if the last
                    // completion is a failure, no saved toast is shown.
                    mHandler.post(()-> {
                        if (mIsStopDownloadChooseMediaFile) {
                            return;
                        }
                        Toast.makeText(mContext, mContext.getResources().getString(R.string.file_download_fail), Toast.LENGTH_LONG).show();
                        mDownloadSuccessNum++;
                        mMediaDownloadProgress.setText(mDownloadSuccessNum + " / " + mChooseMediaList.size());
                        if (mDownloadSuccessNum == mChooseMediaList.size()) {
                            mMediaMultipleDownloadCallBack.onFinish();
                            dismiss();
                        }
                    });
                }
            });
        }
    }

    private void stopDownloadChooseMediaFile() {
        // Set before stopping the manager so callbacks already queued on the handler see it and
        // return early.
        mIsStopDownloadChooseMediaFile = true;
        RainbowMediaManager.INSTANCE.stopPullMediaFileListFromCamera();
        RainbowMediaManager.INSTANCE.exitMediaDownloading();
        // Posted, so onFinish and dismiss run after handler tasks already queued, which the flag
        // turns into no-ops.
        mHandler.post(()-> {
            mMediaMultipleDownloadCallBack.onFinish();
            dismiss();
        });
    }

    public void setChooseMediaList(List<RainbowMediaFile> chooseMediaList) {
        this.mChooseMediaList = chooseMediaList;
    }


    public void setMediaMultipleDownloadCallBack(MediaMultipleDownloadCallBack mediaMultipleDownloadCallBack) {
        this.mMediaMultipleDownloadCallBack = mediaMultipleDownloadCallBack;
    }

    /**
     * Notified when the dialog ends, whether every file completed or the user closed it.
     */
    interface MediaMultipleDownloadCallBack {
        void onFinish();
    }
}
