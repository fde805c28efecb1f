/*
 * Lists downloaded mission tasks as MissionItems inside the base mission dialog and forwards taps
 * and deletions to a DownloadMissionCallback. setDownloadTaskList builds one item per task and
 * picks a cover by mRainbowMode. Time-lapse covers are decoded at once; panorama covers are
 * decoded later in runnables posted to mHandler, and each one refreshes the list when it is done.
 * setRainbowMode must be called before setDownloadTaskList or getMissionManageTitle, because a
 * switch on a null enum throws NullPointerException. Deleting a task removes it from both
 * mDownloadTaskList and mMissionList, so the two lists stay in step.
 */
package mobi.selrorex.drone.data.mission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.rainbow.drone.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.MissionBaseDialog;
import mobi.selrorex.drone.ui.dialog.MissionItem;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.util.Analytics;
import mobi.selrorex.drone.util.TimeUtil;

public class DownloadMissionDialog extends MissionBaseDialog {

    /**
     * Holds the tasks behind the visible items. setDownloadTaskList replaces it, and
     * onDeleteMissionSuccess removes tasks from its getTaskList().
     */
    private DownloadTaskList mDownloadTaskList = new DownloadTaskList();

    /**
     * Gets clicks and deletions. It is used without a null check, so set it before the user can
     * touch any item.
     */
    private DownloadMissionCallback mCallback;

    /**
     * Becomes visible only while multiple-choose mode is active; it is hidden again when that mode
     * stops.
     */
    @BindView(R.id.mission_multiple_choose_delete)
    ImageView mMissionMultipleChooseDelete;

    @BindView(R.id.mission_multiple_choose_enter)
    TextView mMissionMultipleChooseEnter;

    /**
     * Chooses how covers are built and which title is shown, so it must be set before the task
     * list.
     */
    private RainbowMode mRainbowMode;


    /**
     * Created on the thread that builds the dialog, so posted cover decodes run later on that
     * thread's looper, after setDownloadTaskList returns.
     */
    private Handler mHandler = new Handler();


    public DownloadMissionDialog(Context context) {
        super(context);
    }

    /**
     * Decodes the image in two passes so a large file is never fully loaded: the first pass reads
     * only the size, the second decodes downsampled. Example: 4000x2000 is wider than 480, so be =
     * (int)(4000 / 480) = 8, giving about 500x250. A square image is scaled by its width.
     */
    public static Bitmap getBitmapFormUri(Activity ac, Uri uri) throws IOException {
        // The first stream is read only for the image size, then closed. The second decode reopens
        // the URI because this stream has already been consumed.
        InputStream input = ac.getContentResolver().openInputStream(uri);
        BitmapFactory.Options onlyBoundsOptions = new BitmapFactory.Options();
        onlyBoundsOptions.inJustDecodeBounds = true;
        onlyBoundsOptions.inDither = true;//optional
        onlyBoundsOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(input, null, onlyBoundsOptions);
        input.close();
        int originalWidth = onlyBoundsOptions.outWidth;
        int originalHeight = onlyBoundsOptions.outHeight;
        // A size of -1 means the bounds pass could not read an image, so the method returns null
        // and does not decode.
        if ((originalWidth == -1) || (originalHeight == -1))
            return null;
        //图片分辨率以480x800为标准
        float hh = 800f;//这里设置高度为800f
        float ww = 480f;//这里设置宽度为480f
        //缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
        int be = 1;//be=1表示不缩放
        if (originalWidth >= originalHeight && originalWidth > ww) {//如果宽度大的话根据宽度固定大小缩放
            be = (int) (originalWidth / ww);
        } else if (originalWidth < originalHeight && originalHeight > hh) {//如果高度高的话根据高度固定大小缩放
            // Example for a tall image: 1000x3000 goes to this branch, so be = (int)(3000 / 800) =
            // 3. A 400x600 image matches neither branch and stays at 1.
            be = (int) (originalHeight / hh);
        }
        if (be <= 0) be = 1;
        //比例压缩
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inSampleSize = be;//设置缩放比例
        bitmapOptions.inDither = true;//optional
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        input = ac.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(input, null, bitmapOptions);
        input.close();

        return bitmap;
    }

    @Override
    public void init() {
        super.init();
        setNeedCreateItem(false);
    }

    @Override
    protected void clickMission(MissionItem item) {
        // The cast holds because setDownloadTaskList stores only DownloadTask objects as item
        // tasks.
        mCallback.onMissionClick((DownloadTask) item.getTask());
    }

    @Override
    protected void longClickMission(MissionItem item, int position) {
        // Only panorama mode offers the long-press menu. In every other mode a long press does
        // nothing.
        if (mRainbowMode == RainbowMode.PANORAMA) {
            final DownloadTask task = (DownloadTask) item.getTask();
            if (task == null) {
                return;
            }

            // id runs in parallel with items, so the index the dialog reports in which is mapped
            // back through id[which]. With one entry, which is 0.
            final int[] id = new int[]{R.string.delete};
            String[] items = new String[1];

            for (int i = 0; i < id.length; i++) {
                items[i] = mContext.getResources().getString(id[i]);
            }
            new android.app.AlertDialog.Builder(mContext)
                    .setTitle(task.getName())
                    .setItems(items, (dialog, which) -> {
                        if (id[which] == R.string.delete) {
                            // The callback is told first. The task is then removed locally and the
                            // list refreshed.
                            mCallback.onMissionsDelete(Arrays.asList(task));
                            onDeleteMissionSuccess(task);
                        }
                    }).show();
        }
    }

    @Override
    protected String getMissionManageTitle() {
        switch (mRainbowMode) {
            case PANORAMA:
                return mContext.getResources().getString(R.string.panorama_photo);
            case TIME_LAPSE:
                return mContext.getResources().getString(R.string.time_lapse_video);
            default:
                // Modes other than panorama and time-lapse get an empty title.
                return "";
        }
    }

    @Override
    protected void startMultipleChooseMode() {
        super.startMultipleChooseMode();
        mMissionMultipleChooseDelete.setVisibility(VISIBLE);
    }

    @Override
    protected void stopMultipleChooseMode() {
        super.stopMultipleChooseMode();
        mMissionMultipleChooseDelete.setVisibility(GONE);
    }

    @Override
    protected void deleteMultipleMission() {
        List<DownloadTask> tasks = new ArrayList<>();
        // Each chosen task is collected and removed locally one at a time, then the whole batch
        // goes to the callback in a single call.
        for (MissionItem item : mChooseMissionList) {
            tasks.add((DownloadTask) item.getTask());
            onDeleteMissionSuccess((DownloadTask) item.getTask());
        }
        mCallback.onMissionsDelete(tasks);
    }

    @Override
    protected void shareMultipleMission() {
        // Sharing several downloaded missions is not supported.
    }

    public void setDownloadTaskList(DownloadTaskList downloadTaskList) {
        // A null list is ignored, so the previous tasks and items stay in place.
        if(downloadTaskList==null){
            return;
        }
        mDownloadTaskList = downloadTaskList;
        if(mDownloadTaskList==null){
            return;
        }
        List<MissionItem> missionItems = new ArrayList<>();
        // Name, time, location and task are set on every item. A cover is set only in the
        // TIME_LAPSE and PANORAMA cases, and only when the matching cover path is not null.
        for (DownloadTask task : this.mDownloadTaskList.getTaskList()) {
            MissionItem item = new MissionItem();
            switch (mRainbowMode) {
                case TIME_LAPSE:
                    if (task.getCoverPath() != null) {
                        item.setCover(Analytics.ImageDecoder.decode(task.getCoverPath()));
                    }
                    break;
                case PANORAMA:
                    if (task.getFileCoverPath() != null) {
                        // The full file path is tried first, then the low path, then the cover
                        // path. If decoding throws IOException, the cover is set to null and the
                        // list is still refreshed.
                        mHandler.post(() -> {

                            Bitmap bitmap = null;
                            try {
                                if(task.getFilePath() != null){
                                    // Casting mContext requires the dialog to live in an Activity,
                                    // otherwise a ClassCastException is thrown.
                                    bitmap= getBitmapFormUri((Activity) mContext,  Uri.parse(task.getFilePath()));
                                }else if(task.getFilePathLow() != null) {
                                    bitmap= getBitmapFormUri((Activity) mContext,  Uri.parse(task.getFilePathLow()));
                                }else {
                                    bitmap= getBitmapFormUri((Activity) mContext, Uri.parse(task.getFileCoverPath()));
                                }

                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            item.setCover(bitmap);

                            updateRecyclerview();
                        });
                    }
                    item.setPano360(task.getPano360());
                    break;
            }
            item.setName(task.getName());
            item.setTime(TimeUtil.formatTime(task.getStartTime()));
            item.setLocation(task.getTaskLocation());
            item.setTask(task);
            missionItems.add(item);
        }
        // This replaces the whole list without refreshing the view here. Panorama runnables posted
        // above refresh it once they run.
        mMissionList = missionItems;
    }


    public void setRainbowMode(RainbowMode rainbowMode) {
        mRainbowMode = rainbowMode;
    }

    public void setCallback(DownloadMissionCallback callback) {
        mCallback = callback;
    }

    @Override
    protected Bitmap getDefaultMissionCover() {
        // Fallback cover image, decoded from a drawable resource.
        return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_not_recognized, null);
    }

    public DownloadMissionDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloadMissionDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onDeleteMissionSuccess(DownloadTask task) {
        // List.remove uses equals for the task list, while the loop below matches items by
        // identity.
        mDownloadTaskList.getTaskList().remove(task);
        for (MissionItem item : mMissionList) {
            if (item.getTask() == task) {
                mMissionList.remove(item);
                // Breaking right after the removal stops the for-each loop from going on over a
                // list it has just changed, which would throw ConcurrentModificationException.
                break;
            }
        }
        updateRecyclerview();
    }

    /**
     * Finds the item holding this exact task and replaces its cover with the decoded file at
     * getFilePath. Nothing happens if no item matches or the path is null.
     */
    public void onPanoramaImageSynthesisSuccesss(DownloadTask task) {
        for (MissionItem item : mMissionList) {
            if (item.getTask() == task) {
                if (task.getFilePath() != null) {
                    mHandler.post(() -> {

                        Bitmap bitmap = null;
                        try {
                            bitmap= getBitmapFormUri((Activity) mContext,  Uri.parse(task.getFilePath()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        item.setCover(bitmap);
                        updateRecyclerview();
                    });
                }
                break;
            }
        }
    }


    /**
     * Implemented by the owner of the dialog. Deletions always arrive as a list, even when only
     * one task is deleted.
     */
    public interface DownloadMissionCallback {
        void onMissionsDelete(List<DownloadTask> tasks);

        void onMissionClick(DownloadTask task);
    }
}
