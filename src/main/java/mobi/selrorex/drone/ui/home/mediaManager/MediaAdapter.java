/*
 * Turns a list of media files into a flat list of header rows and file rows for a RecyclerView,
 * then binds those rows to two kinds of view holder. setItems sorts the files newest first and
 * hands them to buildDisplayItems. That method groups them by route task time windows when patch
 * media info with entries is set, and otherwise by the date part of each file's date string. The
 * adapter and its inner holders share selection state: selectedMedia decides file checkmarks,
 * selectedPackages decides which headers show as chosen, and selectionMode decides whether either
 * control is visible. setPatchMediaInfo must be called before setItems for task grouping to take
 * effect.
 */
package mobi.selrorex.drone.ui.home.mediaManager;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.example.sdk.mediaManager.RainbowMediaFileType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import mobi.selrorex.drone.ui.home.waypoint.LandPatchItemInfo;
import mobi.selrorex.drone.ui.home.waypoint.LandPatchMediaInfo;
import mobi.selrorex.drone.ui.home.waypoint.MissionExecutionTime;

import unnamed.MediaFileController;
import unnamed.ErrorInfo;
import unnamed.ListListener;
import unnamed.ItemMediaBinding;
import unnamed.MediaItem;
import unnamed.ItemTimeSeparatorBinding;
import unnamed.DataCallback;

/**
 * 多媒体文件适配器
 */
public class MediaAdapter extends RecyclerView.Adapter implements ListListener {
    /**
     * Both holder types read this flag while binding, so changing it only shows on rows that are
     * bound again.
     */
    public boolean selectionMode = false;
    /**
     * Each bound file is checked with indexOf, which uses equals. setSelectedMedia replaces this
     * list reference rather than filling it.
     */
    public List<MediaItem> selectedMedia = new ArrayList<>();
    /**
     * Header rows chosen by batch selection; they are matched by group key, so two headers with
     * the same key count as one.
     */
    public List<RainbowMediaFilePackage> selectedPackages = new ArrayList<>();
    /**
     * Null until setItems runs, and getItemCount reports 0 in that case.
     */
    public List<RainbowMediaFilePackage> items;
    public final Context context;
    public ListListener listener;

    public LandPatchMediaInfo patchMediaInfo = null;

    @Override
    public int getItemCount() {
        return this.items == null ? 0 : this.items.size();
    }
    /**
     * Only header selections are cleared; selectedMedia is left as it is.
     */
    public void clearSelection() {
        if(selectedPackages != null)
            selectedPackages.clear();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned value (0 for a file, 1 for a header) is what onCreateViewHolder switches
        // on; an out-of-range position gives -1.
        if (items.size() != 0 && position >= 0 && position < items.size())
            return items.get(position).getType().getValue();
        return -1;
    }

    public LandPatchMediaInfo getPatchMediaInfo() {
        return patchMediaInfo;
    }

    // 构建分组后的数据
    public final List<RainbowMediaFilePackage> buildDisplayItems(List<MediaItem> newItems){
        // Expects newItems already sorted newest first, which setItems does. In date mode a header
        // is added whenever a file's date part differs from the previous file's, so date strings
        // "A 10:00", "A 09:00", "B 18:00" give: header A, file, file, header B, file.
        List<RainbowMediaFilePackage> pkgs = new ArrayList<>();
        // An empty input yields an empty list and keeps the get(0) below from running on no items.
        if(newItems.size() == 0) {
            // 返回最终的单个展示列表
            for (MediaItem item : newItems)
                pkgs.add(new RainbowMediaFilePackage(item, RainbowMediaFilePackage.MediaFileType.MEDIA_FILE, null));
            return pkgs;
        }

        // Task grouping replaces date grouping entirely; in that mode a file whose creation time
        // falls in no task window gets no row.
        if(hasPatchMedia()){
            // 按航线任务分组
            addTimeGroups(pkgs, newItems);
        }else {
            // 构建各个日期对应的列表
            MediaItem lastItem = newItems.get(0);
            // Header for the first date. The loop's first pass compares item 0 with itself, so no
            // duplicate header is added. Like later keys, this key keeps only the part before the
            // first space.
            pkgs.add(new RainbowMediaFilePackage(null, RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE, lastItem.getDateString().split(" ")[0])); // 插入时间分割
            for (MediaItem item : newItems) {
                String datePrev = lastItem.getDateString().split(" ")[0]; // 前一个文件日期
                String dateNext = item.getDateString().split(" ")[0]; // 后一个文件日期
                if (!datePrev.equals(dateNext))
                    pkgs.add(new RainbowMediaFilePackage(null, RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE, dateNext)); // 插入时间分割
                lastItem = item;
                // The folder is set to the same key as the row's group key, so a file's folder
                // always matches its header.
                item.setFolder(dateNext);
                pkgs.add(new RainbowMediaFilePackage(item, RainbowMediaFilePackage.MediaFileType.MEDIA_FILE, dateNext));
            }
        }
        return pkgs;
    }

    // 是否存在航线媒体文件（存在则进行分组）
    public final boolean hasPatchMedia(){
        // True only when patch info is set and its item map has at least one entry.
        return getPatchMediaInfo() != null && !getPatchMediaInfo().getItemInfoMap().isEmpty();
    }

    // 遍历航线任务，将多媒体文件按照执行时间分组
    public final void addTimeGroups(List<RainbowMediaFilePackage> pkgs, List<MediaItem> newItems){

        // Groups appear in the map's iteration order. A file that falls in the windows of several
        // tasks is added to each of those groups, and its folder ends up as the name of the last
        // matching task.
        for (Map.Entry<String, LandPatchItemInfo> entry : getPatchMediaInfo().getItemInfoMap().entrySet()) {
            String itemName = entry.getKey();
            LandPatchItemInfo info = entry.getValue();

            List<MissionExecutionTime> missionExecutionTimeList = info.getMissionExecutionTimeList();
            // A task with no execution times produces no header.
            if (missionExecutionTimeList == null || missionExecutionTimeList.isEmpty()) {
                continue;
            }

            List<MediaItem> items = new ArrayList<>();
            for (MediaItem file : newItems) {
                // 检查文件的创建时间是否在执行时间内
                long fileTimeCreated = file.getTimeCreated();

                for (MissionExecutionTime time : missionExecutionTimeList) {
                    long startTimeMillis = time.getStartTime();
                    long endTimeMillis = time.getEndTime();

                    // Both ends are inclusive, so a file created exactly at a window's start or
                    // end time belongs to it.
                    if (fileTimeCreated >= startTimeMillis && fileTimeCreated <= endTimeMillis) {
                        // 文件创建时间在执行时间内
                        file.setFolder(itemName);
                        items.add(file);
                        break; //符合其中一个即可
                    }
                }
            }

            // A task with no matching files gets no header.
            if (!items.isEmpty()) {
                // 按照创建时间逆序排序
                Collections.sort(items, new DescendingTimeComparator());

                // 将分组名称作为检索字段创建 RainbowMediaFilePackage
                pkgs.add(new RainbowMediaFilePackage(null, RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE, itemName));
                for (MediaItem file : items) {
                    pkgs.add(new RainbowMediaFilePackage(file, RainbowMediaFilePackage.MediaFileType.MEDIA_FILE, itemName));
                }
            }
        }
    }

    // 创建时间逆序比较器
    public class DescendingTimeComparator implements Comparator<MediaItem> {
        @Override
        public int compare(MediaItem o1, MediaItem o2) {
            // The difference is taken in double and cast to int, so the result is positive when o2
            // is newer. For example, times 100 for o1 and 250 for o2 give 150, which puts o2
            // first.
            return (int)(o2.getTimeCreated() * 1.0 - o1.getTimeCreated() * 1.0);
        }
    }

    public MediaAdapter(Context context, ListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any other view type, including the -1 from getItemViewType, gets the media file layout.
        if (viewType == RainbowMediaFilePackage.MediaFileType.TIME_SEPARATE.getValue()) {
            ItemTimeSeparatorBinding timeBinding = ItemTimeSeparatorBinding.inflate(LayoutInflater.from(context), parent, false);
            return new TimeSeparatorViewHolder(timeBinding, context);
        } else {
            ItemMediaBinding binding = ItemMediaBinding.inflate(LayoutInflater.from(context), parent, false);
            return new MediaViewHolder(binding);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder, which only creates BaseViewHolder
        // subclasses, so this cast holds.
        bindHolder((BaseViewHolder) holder, position);
    }

    public void bindHolder(BaseViewHolder holder, int position) {
        if (holder instanceof MediaViewHolder) {
            MediaViewHolder mediaHolder = (MediaViewHolder) holder;
            // The row position is passed along so that a thumbnail arriving late can be matched
            // against the position tagged on the view.
            mediaHolder.bindItem(items.get(position).getMediaFile(), position);
            mediaHolder.bindType(items.get(position).getMediaFile());
            mediaHolder.updateCheckState(selectedMedia.indexOf(mediaHolder.boundMedia) == -1 ? false : true);
        } else if (holder instanceof TimeSeparatorViewHolder) {
            TimeSeparatorViewHolder timeHolder = (TimeSeparatorViewHolder) holder;
            timeHolder.bindDate(items.get(position).getGroupKey());
            timeHolder.setBoundPackage(items.get(position));
            boolean isSelected = false;
            // The header counts as chosen if any selected package has the same group key.
            for (RainbowMediaFilePackage pkg : selectedPackages) {
                if (timeHolder.boundPackage.getGroupKey().equals(pkg.getGroupKey())) {
                    isSelected = true;
                }
            }
            timeHolder.setSelected(isSelected);
            // Runs after setSelected, so outside selection mode the label goes back to batch
            // selection and selected returns to false.
            timeHolder.updateSelectButton();
        }
    }

    /**
     * No change notification is sent; shown rows pick up the new mode only when they are bound
     * again.
     */
    public void setSelectionMode(boolean mode) {
        this.selectionMode = mode;
    }

    public void setPatchMediaInfo(LandPatchMediaInfo mediaInfo) {
        this.patchMediaInfo = mediaInfo;
    }

    public void setSelectedMedia(List<MediaItem> selectedMedia) {
        this.selectedMedia = selectedMedia;
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View view) {
            super(view);
        }
    }

    public class MediaViewHolder extends BaseViewHolder {

        public ImageView thumbnail;
        public TextView nameText, durationText;
        public ImageView typeIcon, checkIcon, uncheckIcon;

        public final ItemMediaBinding binding;
        /**
         * Bound to the looper of the thread that creates the holder; thumbnail callbacks post
         * through it before touching the view.
         */
        public Handler handler = new Handler();
        public MediaItem boundMedia;

        public MediaViewHolder(ItemMediaBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            this.thumbnail = binding.itemMediaPreview;
            this.nameText = binding.nameText;
            this.checkIcon = binding.checkIcon;
            this.uncheckIcon = binding.uncheckIcon;
            this.typeIcon = binding.typeIcon;
            this.durationText = binding.durationText;
            thumbnail.setOnClickListener(this::onClick);
        }

        public final void loadThumbnail(final MediaItem mediaFile, final int position) {
            // onSuccess receives the position the fetch was made for. If the view was bound to
            // position 5, then rebound to 12 before the load finished, its tag reads 12 and the
            // image for 5 is dropped.
            MediaFileController.INSTANCE.fetchThumbnail(mediaFile, position, new DataCallback() {
                public void onPositionLoaded(Integer index) {
                    // 只在该位置仍绑定同一条目时显示缩略图
                    if (index.intValue() == ((Integer) thumbnail.getTag()).intValue()) {
                        handler.post(() -> showThumbnail(mediaFile));
                    }
                }

                public final void showThumbnail(MediaItem item) {
                    // The bitmap is read from the item itself, because the callback result carries
                    // only the position.
                    thumbnail.setImageBitmap(item.getThumbnail());
                }

                @Override
                public void onSuccess(Object result) {
                    onPositionLoaded((Integer) result);
                }

                @Override
                public void onError(ErrorInfo result) {
                    // 加载失败时不做处理
                }
            });
        }

        public void bindType(MediaItem mediaFile) {
            if (isVideoItem(mediaFile)) {
                typeIcon.setImageResource(R.drawable.ic_video_type);
                durationText.setVisibility(View.VISIBLE);
                // The duration is rounded to whole seconds before formatting.
                durationText.setText("" + formatDuration((int) Math.round(mediaFile.getDuration())));
            } else {
                typeIcon.setImageResource(R.drawable.ic_photo_type);
                durationText.setVisibility(View.GONE);
            }
        }

        public void bindItem(MediaItem mediaFile, int position) {
            this.boundMedia = mediaFile;
            // The tag holds the position for the stale check in loadThumbnail. Clearing the image
            // first stops a recycled view from showing the previous file's picture while a new one
            // loads.
            thumbnail.setTag(position);
            thumbnail.setImageDrawable(null);
            nameText.setText(position + " | " + mediaFile.getDateString());
            // A thumbnail already held by the item is shown at once, with no fetch.
            if (mediaFile.getThumbnail() != null) {
                thumbnail.setImageBitmap(mediaFile.getThumbnail());
            } else {
                loadThumbnail(mediaFile, position);
            }
        }

        public void updateCheckState(Boolean isSelected) {
            // Outside selection mode both icons are hidden, whatever isSelected says.
            if (selectionMode) {
                checkIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
                uncheckIcon.setVisibility(!isSelected ? View.VISIBLE : View.GONE);
            } else {
                checkIcon.setVisibility(View.GONE);
                uncheckIcon.setVisibility(View.GONE);
            }
        }

        public void onClick(View v) {
            if (v.getId() ==  R.id.item_media_preview) {
                // The listener gets the file from the most recent bind, not a value captured when
                // the listener was set.
                if (listener != null) listener.onItemChanged(boundMedia);
            }
        }
    }

    public class TimeSeparatorViewHolder extends BaseViewHolder {
        public Context context;
        public TextView dateText, selectButton;
        public RainbowMediaFilePackage boundPackage;
        public boolean selected = false;

        public final ItemTimeSeparatorBinding binding;

        public TimeSeparatorViewHolder(ItemTimeSeparatorBinding binding, Context context) {
            super(binding.getRoot());
            this.binding = binding;
            this.context = context;
            this.dateText = binding.dateText;
            this.selectButton = binding.mediaTimeMultipleChoose;

            selectButton.setOnClickListener(this::onClick);
        }

        public void bindDate(String date) {
            dateText.setText(date.split(" ")[0]);
        }

        public void setBoundPackage(RainbowMediaFilePackage boundPackage) {
            this.boundPackage = boundPackage;
        }

        public void updateSelectButton() {
            // In selection mode the label set by setSelected is kept; leaving the mode hides the
            // button and resets the label and flag.
            selectButton.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
            if (!selectionMode) {
                selectButton.setText(context.getResources().getString(R.string.batch_selection));
                selected = false;
            }
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
            selectButton.setText(selected ? context.getResources().getString(R.string.cancel_choose) : context.getResources().getString(R.string.batch_selection));
        }

        public void onClick(View v) {
            if (v.getId() == R.id.media_time_multiple_choose) {
                // Toggles the header: if its key is already in selectedPackages it is removed and
                // the click means deselect, otherwise it is added. Breaking right after the
                // removal keeps the for-each from throwing ConcurrentModificationException.
                boolean isSelected = true;
                for (RainbowMediaFilePackage pkg : selectedPackages) {
                    if (boundPackage.getGroupKey().equals(pkg.getGroupKey())) {
                        isSelected = false;
                        selectedPackages.remove(pkg);
                        break;
                    }
                }
                if (isSelected) {
                    selectedPackages.add(boundPackage);
                }
                selected = isSelected;
                selectButton.setText(isSelected ? context.getResources().getString(R.string.cancel_choose) : context.getResources().getString(R.string.batch_selection));

                // Header rows are skipped by their null file. The listener receives the whole
                // group with the new selected flag; selectedMedia itself is not changed here.
                List<MediaItem> selects = new ArrayList<>();
                for (RainbowMediaFilePackage item : items) {
                    if (item.getMediaFile() == null) continue;
                    // Files are matched by comparing their group key with the header's group key.
                    if (item.getGroupKey().equals(boundPackage.getGroupKey())) {
                        selects.add(item.getMediaFile());
                    }
                }
                if (listener != null) listener.onItemsChanged(selects, selected);
            }
        }
    }

    @Override
    public void onItemsChanged(List<MediaItem> items, boolean isSelected) {
        // Both callbacks only forward to the listener given at construction, and do nothing when
        // it is null.
        if (listener != null) listener.onItemsChanged(items, isSelected);
    }

    @Override
    public void onItemChanged(MediaItem item) {
        if (listener != null) listener.onItemChanged(item);
    }

    public void setItems(List<MediaItem> items) {
        // 排序
        Collections.sort(items, new DescendingTimeComparator());
        // 构建显示的列表（用于分组显示）
        this.items = buildDisplayItems(items);
    }

    public final boolean isVideoItem(MediaItem mediaFile) {
        // Only MP4 and MOV count as video; every other type is shown as a photo.
        return (mediaFile.getFileType() == RainbowMediaFileType.MP4 || mediaFile.getFileType() == RainbowMediaFileType.MOV);
    }

    public final String formatDuration(int time) {
        // For 3725 seconds, min is 62, giving 01:02:05. An hour count above 99 makes the first
        // field wider.
        int min = time / 60;
        return String.format("%02d:%02d:%02d", min / 60, min % 60, time % 60);
    }
}
