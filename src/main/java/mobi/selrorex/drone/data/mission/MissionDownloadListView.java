/*
 * Lists the downloaded panorama or time-lapse tasks for the current RainbowMode as mission items.
 * It reloads from DownloadTaskStore, updates single tasks in place, and loads covers either
 * directly or through a posted handler job. Removal keeps downloadTaskList and missions in step
 * and reports deletions to the DeleteListener, which must be set before any item action. In
 * panorama mode, show() first displays a cloud tip until its cancel button has been pressed three
 * times.
 */
package mobi.selrorex.drone.data.mission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rainbow.drone.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mobi.selrorex.drone.ui.dialog.MissionManageDialog;
import mobi.selrorex.drone.ui.home.RainbowMode;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.StorageUtils;

import unnamed.DownloadTaskStore;
import unnamed.FileDigest;
import unnamed.MissionDialogBinding;
import unnamed.MissionItem;

/**
 * 全景照片、时光延时视频拍摄模式下的下载列表视图
 */
public class MissionDownloadListView extends MissionManageDialog {

    public interface DeleteListener {
        void onTasksDeleted(List<DownloadTask> task);
        void onTaskDeleted(DownloadTask task);
    }

    public ImageView deleteButton;
    public TextView chooseButton;
    public RainbowMode rainbowMode;
    public TextView synthesisView;
    public RelativeLayout privacyLayout;
    public DeleteListener listener;
    //文件下载任务的管理
    public DownloadTaskList downloadTaskList = new DownloadTaskList();

    /**
     * Created on the constructing thread, so posted cover loads run on that thread's looper.
     */
    public Handler handler = new Handler();

    public MissionDownloadListView(Context context) {
        super(context);
    }

    /**
     * Decodes in two passes: the first reads only the image size, the second decodes with a sample
     * size. Each pass opens its own stream because the first one is closed.
     */
    public static Bitmap loadBitmap(Activity activity, Uri uri) throws IOException {
        Bitmap bm = null;
        BitmapFactory.Options options = new BitmapFactory.Options();

        InputStream stream = activity.getContentResolver()
                .openInputStream(uri);

        options.inJustDecodeBounds = true;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        int dw = options.outWidth;
        int dh = options.outHeight;
        // A size of -1 means the bounds could not be read, so null is returned without a second
        // decode.
        if (dw == -1 || dh == -1) {
            return null;
        }

        // Landscape scales by width over 480, portrait by height over 800, truncated. For example,
        // 4000×3000 gives 8 and 1080×1920 gives 2. Square images and images under the limit keep
        // 1.
        int scale = 1;
        if (dw > dh && dw > 480) {
            scale = (int) ((float) dw / 480);
        } else if (dw < dh && dh > 800) {
            scale = (int) ((float) dh / 800);
        }
        if (scale <= 0) {
            scale = 1;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        stream = activity.getContentResolver()
                .openInputStream(uri);
        bm = BitmapFactory.decodeStream(stream, null, options);
        stream.close();
        return bm;
    }

    /**
     * Two tasks match when their start time, end time and name are equal; a null name matches only
     * another null name.
     */
    public static boolean isSameTask(DownloadTask task1, DownloadTask task2) {
        if (task1 == task2) {
            return true;
        } else if (task1 == null || task2 == null) {
            return false;
        } else {
            return task1.getStartTime() == task2.getStartTime() &&
                    task1.getEndTime() == task2.getEndTime() &&
                    (task1.getName() != null ? task1.getName().equals(task2.getName()) : task2.getName() == null);
        }
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // Uses the binding's views when one exists, otherwise looks them up by id.
        MissionDialogBinding binding = this.binding;
        if (binding != null) {
            deleteButton = binding.missionMultipleChooseDelete;
            chooseButton = binding.missionMultipleChooseEnter;
            synthesisView = binding.missionSynthesis;
            privacyLayout = binding.privacyLayout;
        } else {
            deleteButton = findViewById(R.id.mission_multiple_choose_delete);
            chooseButton = findViewById(R.id.mission_multiple_choose_enter);
            synthesisView = findViewById(R.id.mission_synthesis);
            privacyLayout = findViewById(R.id.privacy_layout);
        }
    }

    @Override
    public void onMissionItemClick(MissionItem missionItem) {
        listener.onTaskDeleted((DownloadTask) missionItem.getData());
    }

    /**
     * Removes each selected task and then reports them all in a single onTasksDeleted call.
     */
    @Override
    public void onDeleteConfirmed() {
        List<DownloadTask> tasks = new ArrayList<>();
        for (MissionItem missionItem : (List<MissionItem>) selectedMissions) {
            tasks.add((DownloadTask) missionItem.getData());
            removeTask((DownloadTask) missionItem.getData());
        }
        listener.onTasksDeleted(tasks);
    }

    @Override
    public void onShareSelected() {

    }

    @Override
    public void enterMultiSelect() {
        super.enterMultiSelect();
        deleteButton.setVisibility(VISIBLE);
    }

    @Override
    public void exitMultiSelect() {
        super.exitMultiSelect();
        deleteButton.setVisibility(GONE);
    }

    @Override
    public void onMissionAction(MissionItem mi, int n) {
        if (rainbowMode == RainbowMode.PANORAMA) {
            DownloadTask downloadTask = (DownloadTask) mi.getData();
            if (downloadTask == null) return;
            int[] items = new int[]{R.string.delete};
            String[] texts = new String[items.length];
            for (int i = 0; i < items.length; i++) {
                texts[i] = context.getResources().getString(items[i]);
            }
            new AlertDialog.Builder(context)
                    .setTitle(downloadTask.getName())
                    .setItems(texts, (dialog, which) -> {
                        if (items[which] == R.string.delete) {
                            listener.onTasksDeleted(Arrays.asList(downloadTask));
                            removeTask(downloadTask);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void initContent() {
        super.initContent();
        setNeedCreateItem(false);
        synthesisView.setVisibility(GONE);
        privacyLayout.setVisibility(GONE);
    }

    public void setCallback(DeleteListener callback) {
        listener = callback;
    }

    /**
     * 从下载管理中更新下载任务
     */
    public void updateTask(DownloadTask task) {
        if (rainbowMode != RainbowMode.TIME_LAPSE || task == null) {
            refreshTaskList();
            return;
        }
        for (MissionItem missionItem: (List<MissionItem>) missions) {
            DownloadTask downloadTask = (DownloadTask) missionItem.getData();
            if (downloadTask != null && isSameTask(downloadTask, task)) {
                missionItem.setData(task);
                if (task.getCoverPath() != null) {
                    Bitmap bitmap = StorageUtils.Companion.loadBitmap(task.getCoverPath());
                    missionItem.setCover(bitmap);
                }
                refreshList();
                return;
            }
        }
        refreshTaskList();
    }

    /**
     * DownloadTask does not override equals, so both removals match the same object, not an equal
     * one. The break stops iterating right after missions changes.
     */
    public void removeTask(DownloadTask task) {
        downloadTaskList.getTaskList().remove(task);
        for (MissionItem missionItem: (List<MissionItem>) missions) {
            if (missionItem.getData() == task) {
                missions.remove(missionItem);
                break;
            }
        }
        refreshList();
    }

    public void refreshTaskList() {
        // Does nothing until a mode is set, because the store loads tasks per mode.
        if (rainbowMode == null) {
            return;
        }
        setDownloadTaskList(DownloadTaskStore.INSTANCE.loadTaskList(rainbowMode));
        refreshList();
    }

    public void loadCoverAsync(DownloadTask task) {
        for (MissionItem missionItem: (List<MissionItem>) missions) {
            // Only the item holding this exact object is updated, and the cover load is posted so
            // the decode runs later on the handler's looper.
            if (missionItem.getData() == task) {
                if (task.getFilePath() != null) {
                    handler.post(() -> loadCover(task, missionItem));
                }
                break;
            }
        }
    }

    public final void loadCover(DownloadTask task, MissionItem missionItem) {
        Bitmap bitmap;
        try {
            bitmap = loadBitmap((Activity) context, Uri.parse(task.getFilePath()));
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        missionItem.setCover(bitmap);
        refreshList();
    }

    /** 设置视频下载列表 */
    public void setDownloadTaskList(DownloadTaskList taskList) {
        if (taskList == null) {
            return;
        }
        downloadTaskList = taskList;
        List<MissionItem> missionItems = new ArrayList<>();
        for (DownloadTask task: downloadTaskList.getTaskList()) {
            MissionItem missionItem = new MissionItem();
            switch (rainbowMode) {
                // The panorama cover is decoded later through the handler, while the time-lapse
                // cover is loaded right away from coverPath.
                case PANORAMA:
                    if (task.getFileCoverPath() != null) {
                        handler.post(() -> loadCoverFallback(task, missionItem));
                    }
                    missionItem.setPano360(task.getPano360());
                    break;
                case TIME_LAPSE:
                    if (task.getCoverPath() != null) {
                        Bitmap bitmap = StorageUtils.Companion.loadBitmap(task.getCoverPath());
                        missionItem.setCover(bitmap);
                    }
                    break;
                default:
            }
            missionItem.setName(task.getName());
            missionItem.setDate(FileDigest.formatDate(task.getStartTime()));
            missionItem.setLocation(task.getTaskLocation());
            missionItem.setData(task);
            missionItems.add(missionItem);
        }
        // Replaces missions wholesale; callers such as refreshTaskList call refreshList afterwards
        // to show it.
        missions = missionItems;
    }

    /**
     * Tries filePath, then filePathLow, then fileCoverPath. The last one is non-null when this
     * runs from setDownloadTaskList, which posts it only in that case.
     */
    public final void loadCoverFallback(DownloadTask task, MissionItem missionItem) {
        Bitmap bitmap;
        try {
            if (task.getFilePath() != null) {
                bitmap = loadBitmap((Activity) context, Uri.parse(task.getFilePath()));
            } else if (task.getFilePathLow() != null) {
                bitmap = loadBitmap((Activity) context, Uri.parse(
                        task.getFilePathLow()));
            } else {
                bitmap = loadBitmap((Activity) context, Uri.parse(
                        task.getFileCoverPath()));
            }
        } catch (IOException e) {
            e.printStackTrace();
            bitmap = null;
        }
        missionItem.setCover(bitmap);
        refreshList();
    }

    public void setRainbowMode(RainbowMode rainbowMode) {
        this.rainbowMode = rainbowMode;
    }

    @Override
    public void show() {
        // The tip shows while the stored count is below 3, e.g. counts 0, 1 and 2 show it and 3
        // shows the list directly. Only the cancel button increments the count.
        if (rainbowMode == RainbowMode.PANORAMA) {
            SharedPreferences settings = context.getSharedPreferences("panorama_dialog_pref", 0);
            int count = settings.getInt("show_download_dialog_count", 0);
            if (count < 3) {
                new AlertDialog.Builder(getContext()).setTitle(R.string.panorama_rainbow_cloud_title)
                        .setMessage(R.string.panorama_rainbow_cloud_message)
                        .setPositiveButton(R.string.panorama_rainbow_cloud_confirm, this::openHelpLink)
                        .setNegativeButton(R.string.panorama_rainbow_cloud_cancel, (dialog1, which1) -> onPanoramaTipDismissed(settings, count, dialog1, which1))
                        .show();
            } else {
                setVisibility(VISIBLE);
            }
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Counts this dismissal, then shows the list.
     */
    public final void onPanoramaTipDismissed(SharedPreferences settings, int count, DialogInterface dialog, int which) {
        settings.edit().putInt("show_download_dialog_count", count + 1).apply();
        setVisibility(VISIBLE);
    }

    /**
     * Opens the route-planning help page in a viewer and closes this dialog without showing the
     * list or changing the count.
     */
    public final void openHelpLink(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(HelpSettingFragment.getRoutePlanningUrl());
        intent.setData(uri);
        context.startActivity(intent);
        dismiss();
    }

    @Override
    public Bitmap getDefaultMissionCover() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_not_recognized, null);
    }

    /**
     * Modes other than panorama and time-lapse get an empty title; a null mode throws in the
     * switch.
     */
    @Override
    public String getMissionManageTitle() {
        String titleString = "";
        switch (rainbowMode) {
            case PANORAMA:
                titleString = context.getResources().getString(R.string.panorama_photo);
                break;
            case TIME_LAPSE:
                titleString = context.getResources().getString(R.string.time_lapse_video);
                break;
            default:
        }
        return titleString;
    }
}
