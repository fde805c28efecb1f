/*
 * Turns a list of media files into RecyclerView rows. setFiles sorts the files newest first, and
 * buildPackages inserts a date separator row before each run of files that share a date prefix.
 * Each file row carries a MediaItem, and rowFiles maps it back to its RainbowMediaFile for binding
 * and batch selection. Preview rows show a thumbnail, type and selection icons and report clicks
 * to the listener. Separator rows toggle a whole date group in selectedPackages and report that
 * date's files. The multiple choice flag and selected files are read only at bind time, so changes
 * appear once rows are rebound.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.example.base.dataModel.RainbowError;
import com.example.base.listener.RainbowCompletionCallbackWith;
import com.example.sdk.mediaManager.RainbowMediaFile;
import com.example.sdk.mediaManager.RainbowMediaFileType;
import com.example.sdk.mediaManager.RainbowMediaManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import unnamed.MediaItem;

class RainbowMediaManagerAdapter extends RecyclerView.Adapter<RainbowMediaManagerAdapter.AdapterViewHolder> implements MediaManagerListener {
    private final Context context;      //上下文
    private MediaManagerListener listener;      //媒体管理监听器
    private boolean multipleChoose = false;     //是否处于批量选择模式
    /**
     * Replaced wholesale by setSelectedFiles. onBindViewHolder tests membership with indexOf, so
     * RainbowMediaFile equality decides which rows show as checked.
     */
    private List<RainbowMediaFile> selectedFiles = new ArrayList<>();           //已选定的媒体文件列表
    /**
     * Separator packages the user has batch-selected. They are matched by group key, not by
     * identity, so a separator rebuilt for the same date still counts as selected.
     */
    private List<RainbowMediaFilePackage> selectedPackages = new ArrayList<>(); //已选定的媒体文件包列表
    private List<RainbowMediaFilePackage> packages; //媒体文件包列表
    /**
     * The rows carry the newer MediaItem; this gives back the file each row was built from.
     */
    private final Map<MediaItem, RainbowMediaFile> rowFiles = new IdentityHashMap<>();

    /**
     * 列表创建时间降序排列比较器
     */
    class CreatedTimeDescComparator implements Comparator<RainbowMediaFile> {

        /**
         * Subtracts f1's creation time from f2's so later files sort first. For example, f1 at 100
         * and f2 at 200 give 200 - 100 = 100, which is positive, so f1 is placed after f2.
         */
        @Override
        public int compare(RainbowMediaFile f1, RainbowMediaFile f2) {
            return (int) (f2.getTimeCreated() * 1.0 - f1.getTimeCreated() * 1.0);
        }
    }

    /**
     * 媒体文件预览列表项
     */
    public class MediaPreview extends AdapterViewHolder {
        /**
         * Set by bind. onClick hands it to the listener, and onBindViewHolder reads it to decide
         * the checked state.
         */
        private RainbowMediaFile file;      //媒体文件列表项对应的媒体文件
        /**
         * Bound to the looper of the thread that creates the holder, which is the thread where
         * thumbnail display is later posted.
         */
        private Handler handler = new Handler();    //消息处理对象
        @BindView(R.id.item_media_preview)
        ImageView mItemMediaPreview;               //媒体文件预览项
        @BindView(R.id.item_media_time)
        TextView mItemMediaTime;                   //媒体文件创建时间
        @BindView(R.id.item_media_has_choose)
        ImageView mItemMediaHasChoose;             //媒体选中图标
        @BindView(R.id.item_media_not_choose)
        ImageView mItemMediaNotChoose;             //媒体未被选中图标
        @BindView(R.id.image_type)
        ImageView mImageType;                      //媒体类型
        @BindView(R.id.video_time)
        TextView mVideoTime;                       //视频时长

        public MediaPreview(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * 通过媒体管理器读取媒体文件的缩略图
         *
         * @param file     媒体文件
         * @param position 缩略图位置
         */
        private void loadThumbnail(RainbowMediaFile file, int position) {
            // The row position goes with the request, and onSuccess compares its Integer with the
            // tag that bind set to that position. If the holder has been recycled in between, the
            // result is dropped. For example, a fetch for row 5 finishing after the holder was
            // rebound to row 12 finds tag 12 and shows nothing.
            RainbowMediaManager rainbowMediaManager = RainbowMediaManager.INSTANCE;
            rainbowMediaManager.fetchThumbnail(file, position, new RainbowCompletionCallbackWith<Integer>() {
                private void showThumbnail(RainbowMediaFile file) {
                    mItemMediaPreview.setImageBitmap(file.getThumbnail());
                }

                @Override
                public void onSuccess(Integer localExtra) {
                    if (localExtra == (int) mItemMediaPreview.getTag()) {
                        // Posting through the handler moves the view update onto the handler's
                        // thread. The image is read from the file object after the fetch
                        // completes.
                        handler.post(() -> showThumbnail(file));
                    }
                }

                // On failure the preview stays empty, because bind cleared the image before
                // requesting the thumbnail.
                @Override
                public void onFailure(@Nullable RainbowError rainbowError) {

                }
            });
        }

        /**
         * 更新媒体文件类型
         */
        public void updateType(RainbowMediaFile file) {
            // Only MP4 and MOV count as video. The duration is rounded to whole seconds before
            // formatting, so 3725.4 becomes 3725 and displays as 01:02:05.
            if (isVideo(file)) {
                mImageType.setImageResource(R.drawable.ic_video_type);
                mVideoTime.setVisibility(View.VISIBLE);
                mVideoTime.setText("" + formatDuration((int) Math.round(file.getDurationInSeconds())));
            } else {
                mImageType.setImageResource(R.drawable.ic_photo_type);
                mVideoTime.setVisibility(View.GONE);
            }
        }

        /**
         * 绑定列表项对应的媒体文件
         *
         * @param f        媒体文件实体对象
         * @param position 媒体文件位置
         */
        public void bind(RainbowMediaFile f, int position) {
            this.file = f;
            // The tag records which position this holder now shows, for the thumbnail check.
            // Clearing the image keeps a recycled holder from showing the previous row's picture
            // while a fetch runs.
            mItemMediaPreview.setTag(position);
            mItemMediaPreview.setImageDrawable(null);
            // The label shows the adapter position, then the creation time text.
            mItemMediaTime.setText(position + " | " + f.getTimeCreatedData());
            // A thumbnail already present on the file is shown at once; otherwise it is fetched
            // for this position.
            if (f.getThumbnail() != null) {
                mItemMediaPreview.setImageBitmap(f.getThumbnail());
            } else {
                loadThumbnail(f, position);
            }
        }

        /**
         * 设置选中状态
         */
        public void setChecked(Boolean isChecked) {
            // Outside multiple choice mode both icons are hidden whatever isChecked says. Inside
            // it, exactly one of the two is visible.
            if (!multipleChoose) {
                mItemMediaHasChoose.setVisibility(View.GONE);
                mItemMediaNotChoose.setVisibility(View.GONE);
                return;
            }
            mItemMediaHasChoose.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            mItemMediaNotChoose.setVisibility(isChecked ? View.GONE : View.VISIBLE);
        }

        @OnClick(R.id.item_media_preview)
        public void onClick(View view) {
            // Only the preview image is bound to this handler. The click is ignored when no
            // listener was supplied.
            switch (view.getId()) {
                case R.id.item_media_preview:
                    if (listener != null) {
                        listener.onFileClicked(file);
                    }
            }
        }
    }

    /**
     * 数据包时间点列表项
     */
    public class TimeSeparate extends AdapterViewHolder {
        @BindView(R.id.media_time_separate)
        TextView mMediaTimeSeparate;        //时间点
        @BindView(R.id.media_time_multiple_choose)
        TextView mMediaTimeMultipleChoose;  //批量选择按钮
        /**
         * Mirrors whether this separator's group is selected. It is set by setChecked and by a
         * click, and reset when multiple choice mode is off.
         */
        private boolean packageItem = false;
        private Context context;
        /**
         * The separator package this holder shows. It is assigned in onBindViewHolder, and onClick
         * reads its group key, so it relies on a bind having happened first.
         */
        private RainbowMediaFilePackage choose;

        public TimeSeparate(@NonNull View itemView, Context context) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.context = context;
        }

        public void setPackageItem(RainbowMediaFilePackage packageItem) {
            this.choose = packageItem;
        }

        /**
         * 设置时间点
         *
         * @param time 时间点
         */
        public void setTime(String time) {
            // Only the text before the first space is shown. That is the same prefix used as the
            // group key and matched against file times in onClick.
            mMediaTimeSeparate.setText(time.split(" ")[0]);
        }

        /**
         * 更新选中状态
         */
        public void refreshChooseState() {
            // onBindViewHolder calls this after setChecked, so outside multiple choice mode it
            // resets the label to batch selection and clears packageItem, overriding any checked
            // state.
            mMediaTimeMultipleChoose.setVisibility(multipleChoose ? View.VISIBLE : View.GONE);
            if (!multipleChoose) {
                mMediaTimeMultipleChoose.setText(context.getResources().getString(R.string.batch_selection));
                this.packageItem = false;
            }
        }

        public void setChecked(boolean isChecked) {
            this.packageItem = isChecked;
            mMediaTimeMultipleChoose.setText(isChecked ? context.getResources().getString(R.string.cancel_choose) : context.getResources().getString(R.string.batch_selection));
        }

        @OnClick(R.id.media_time_multiple_choose)
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.media_time_multiple_choose:
                    // Toggles the group: if a package with the same key is already selected it is
                    // removed, otherwise this one is added. Breaking right after remove stops the
                    // for-each loop from continuing over the list it just changed.
                    boolean isChecked = true;
                    for (RainbowMediaFilePackage temp : selectedPackages) {
                        if (choose.getGroupKey().equals(temp.getGroupKey())) {
                            selectedPackages.remove(temp);
                            isChecked = false;
                            break;
                        }
                    }
                    if (isChecked) {
                        selectedPackages.add(choose);
                    }
                    this.packageItem = isChecked;
                    mMediaTimeMultipleChoose.setText((isChecked ? context.getResources().getString(R.string.cancel_choose) : context.getResources().getString(R.string.batch_selection)));

                    // Scans every row for files whose date prefix equals the label text. Separator
                    // rows are skipped because they carry no media file. For example, label X
                    // selects every file created on X, whichever rows are currently visible.
                    List<RainbowMediaFile> selectTempFiles = new ArrayList<>();
                    for (RainbowMediaFilePackage temp : packages) {
                        if (temp.getMediaFile() == null) {
                            continue;
                        }
                        RainbowMediaFile tempFile = rowFiles.get(temp.getMediaFile());
                        if (tempFile.getTimeCreatedData().split(" ")[0].equals(mMediaTimeSeparate.getText().toString())) {
                            selectTempFiles.add(tempFile);
                        }
                    }
                    if (listener != null) {
                        // The listener receives the whole group with its new state. Updating
                        // selectedFiles is left to the listener.
                        listener.onSelectionChanged(selectTempFiles, this.packageItem);
                    }
                    break;
            }
        }
    }

    public class AdapterViewHolder extends RecyclerView.ViewHolder {
        public AdapterViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Both arguments are stored as given. The listener may be null, and every forwarding point
     * checks for that.
     */
    public RainbowMediaManagerAdapter(Context context, MediaManagerListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * 构建媒体文件数据包列表
     *
     * @param mediaFiles 媒体文件列表
     * @return 生成的媒体文件数据包列表
     */
    private List<RainbowMediaFilePackage> buildPackages(List<RainbowMediaFile> mediaFiles) {
        // rowFiles is cleared because every row item is recreated below. Items from an earlier
        // build will no longer resolve to files.
        List<RainbowMediaFilePackage> packages = new ArrayList<>();
        rowFiles.clear();

        if (mediaFiles.size() == 0) {
            for (RainbowMediaFile mediaFile : mediaFiles) {
                RainbowMediaFilePackage aPackage = new RainbowMediaFilePackage(rowItem(mediaFile), RainbowMediaFilePackage.MediaFileType.MEDIA_FILE, null);
                packages.add(aPackage);
            }
            return packages;
        }

        // A separator precedes the first file, and another is added whenever a file's date prefix
        // differs from the previous file's. With newest-first input, files of one date are
        // contiguous. For example, prefixes A, A, B give: separator A, file, file, separator B,
        // file.
        RainbowMediaFile first = mediaFiles.get(0);
        // Like later separators, the first holds only the prefix of the creation-time text.
        packages.add(new RainbowMediaFilePackage(null, RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE, first.getTimeCreatedData().split(" ")[0]));
        for (RainbowMediaFile mediaFile : mediaFiles) {
            // first serves as the previous file. On the first pass it is compared with itself, so
            // no second separator is added for the opening date.
            String spPrev = first.getTimeCreatedData().split(" ")[0];
            String spCurr = mediaFile.getTimeCreatedData().split(" ")[0];
            if (!spPrev.equals(spCurr)) {
                packages.add(new RainbowMediaFilePackage(null, RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE, spCurr));
            }
            RainbowMediaFilePackage aPackage = new RainbowMediaFilePackage(rowItem(mediaFile), RainbowMediaFilePackage.MediaFileType.MEDIA_FILE, null);
            packages.add(aPackage);

            first = mediaFile;
        }
        return packages;
    }

    /**
     * A new MediaItem is made for each file and stored in an identity map. Lookups therefore need
     * the exact object held by the package, not just an equal one.
     */
    private MediaItem rowItem(RainbowMediaFile mediaFile) {
        MediaItem item = new MediaItem(mediaFile.getMediaFile());
        rowFiles.put(item, mediaFile);
        return item;
    }

    /**
     * 判断是否为视频
     */
    private boolean isVideo(RainbowMediaFile rainbowMediaFile) {
        return rainbowMediaFile.getRainbowMediaFileType() == RainbowMediaFileType.MP4
                || rainbowMediaFile.getRainbowMediaFileType() == RainbowMediaFileType.MOV;
    }

    /**
     * 格式化视频长度
     */
    private String formatDuration(int seconds) {
        // Splits a second count into clock fields: 3725 gives 5 seconds, then 62 minutes total,
        // which is 2 minutes and 1 hour, printed as 01:02:05. Hours are not wrapped, so 360000
        // seconds prints as 100:00:00.
        int total = seconds;
        seconds = total % 60;

        total /= 60;
        int minutes = total % 60;
        int hours = total / 60;

        return String.format("%02d:%02d:%02d", hours, minutes, seconds);
    }

    /**
     * 清空列表项对应的已选定文件包列表
     */
    public void clearSelectedPackages() {
        // Only separator selections are cleared. The selected files and the labels on screen
        // change only when rows are rebound.
        if (selectedPackages != null) {
            selectedPackages.clear();
        }
    }

    /**
     * 转发文件点击事件
     */
    @Override
    public void onFileClicked(RainbowMediaFile file) {
        if (listener != null) {
            listener.onFileClicked(file);
        }
    }

    /**
     * 转发文件选定变化
     */
    @Override
    public void onSelectionChanged(List<RainbowMediaFile> mediaFiles, boolean isChecked) {
        if (listener != null) {
            listener.onSelectionChanged(mediaFiles, isChecked);
        }
    }

    @NonNull
    @Override
    public AdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parentViewGroup, int type) {
        AdapterViewHolder adapterViewHolder;
        View itemView;
        // The view type comes from the package type's value. Any other value, including the -1
        // from getItemViewType, gets a preview row.
        if (type == RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE.getValue()) {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_media_time_separate, parentViewGroup, false);
            adapterViewHolder = new TimeSeparate(itemView, context);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.item_media_info, parentViewGroup, false);
            adapterViewHolder = new MediaPreview(itemView);
        }
        return adapterViewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns -1 for an empty list or an out-of-range position, which onCreateViewHolder turns
        // into a file row.
        if (packages.size() == 0) {
            return -1;
        }
        if (position < 0 || position >= packages.size()) {
            return -1;
        }

        return packages.get(position).getType().getValue();
    }

    @Override
    public void onBindViewHolder(@NonNull AdapterViewHolder adapterViewHolder, @SuppressLint("RecyclerView") int position) {
        // bind and updateType both resolve the row's file through rowFiles, using the MediaItem
        // stored in the package.
        if (adapterViewHolder instanceof MediaPreview) {
            MediaPreview preview = (MediaPreview) adapterViewHolder;
            preview.bind(rowFiles.get(packages.get(position).getMediaFile()), position);
            preview.updateType(rowFiles.get(packages.get(position).getMediaFile()));
            // bind has just set preview.file, so the checked state is tested against the file of
            // this position, not the recycled one.
            preview.setChecked(selectedFiles.indexOf(preview.file) != -1);
        } else if (adapterViewHolder instanceof TimeSeparate) {
            TimeSeparate separate = (TimeSeparate) adapterViewHolder;
            separate.setTime(packages.get(position).getGroupKey());
            separate.setPackageItem(packages.get(position));
            // The separator shows as checked if any selected package has the same group key.
            boolean isChecked = false;
            for (RainbowMediaFilePackage temp : selectedPackages) {
                if (separate.choose.getGroupKey().equals(temp.getGroupKey())) {
                    isChecked = true;
                }
            }
            separate.setChecked(isChecked);
            // Must run after setChecked so that, outside multiple choice mode, the label and
            // packageItem are reset.
            separate.refreshChooseState();
        }
    }

    @Override
    public int getItemCount() {
        // Before setFiles has run, packages is null and the list counts as empty.
        return packages == null ? 0 : packages.size();
    }

    /**
     * The list is stored as given, so later changes to it by the caller take effect on the next
     * bind.
     */
    public void setSelectedFiles(List<RainbowMediaFile> selectedFiles) {
        this.selectedFiles = selectedFiles;
    }

    /**
     * Only stores the flag; rows pick it up when next bound.
     */
    public void setMultipleChoose(boolean multipleChoose) {
        this.multipleChoose = multipleChoose;
    }

    /**
     * 按创建时间降序设置媒体文件列表
     */
    public void setFiles(List<RainbowMediaFile> mediaFiles) {
        // Sorts the caller's list in place, then rebuilds both the rows and rowFiles. No change
        // notification is sent here.
        Collections.sort(mediaFiles, new CreatedTimeDescComparator());
        this.packages = buildPackages(mediaFiles);
    }
}
