/*
 * Feeds a RecyclerView of mission rows from a raw list of MissionItem. Each row is one of three
 * kinds: a regular mission row, a create row, or, when details are shown, a group header row that
 * folds the rows beneath it. getItemViewType picks the kind from the item name, and
 * onCreateViewHolder inflates the matching binding and wires the clicks. bindItem fills the holder
 * and stores its position as the view tag, which the click handlers read back. User actions go to
 * a MissionListener, which must be set before any row is bound or tapped. Fold state lives both in
 * foldedMissions and in per-item folded flags, and cloud task status is queried through
 * MissionCloudClient with results posted to the main thread.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.dialog.MissionListPanel;
import mobi.selrorex.drone.util.MissionCloudClient;

public class MissionAdapter extends RecyclerView.Adapter {
    /**
     * Receives user actions from the holders; isMultiSelect decides whether a tap toggles or opens
     * a row, and isMissionChecked decides which check marker updateCheckState shows.
     */
    public interface MissionListener {
        void onMissionClick(MissionItem item);

        void onMissionToggle(MissionItem item);

        void onMissionLongClick(MissionItem item, int pos);

        void onCreateClick(LocalMissionManager.MissionType type);

        boolean isMultiSelect();

        boolean isMissionChecked(MissionItem item);
    }

    /**
     * Raw list of MissionItem shared by all holders; indexes in it are the adapter positions, and
     * null makes the list empty.
     */
    public List missions;
    public boolean enabled;
    public boolean multiSelect;
    public boolean detailsVisible;
    /**
     * View type of the create row, kept far from the other types used here (the default 0, 3 and
     * 4) so it cannot clash with them.
     */
    public final int footerType = 1000000000;
    public MissionCloudClient missionHelper;
    /**
     * Data source of the list; it picks the create row's hint, how regular rows are bound, and
     * whether check markers may appear (only Local).
     */
    public MissionListPanel.CurrentInterface sourceType;
    /**
     * Panorama type treated as ordinary, so rows with this type show no type badge; static, so
     * every adapter shares it.
     */
    public static int defaultMode = 2;

    /**
     * Panorama type that gets the spherical badge; any other type that differs from defaultMode
     * gets the plane badge.
     */
    public int mode = 1;
    /**
     * Header LocalMission objects whose groups are folded, matched by reference in isFolded.
     */
    public List foldedMissions = new ArrayList();

    public MissionListener listener;

    /**
     * Bitmap that bindMission shows for items without a thumbnail; until it is set it is null and
     * such rows show no image.
     */
    public Bitmap placeholder;
    /**
     * Main-looper handler, so cloud status callbacks touch views and task models on the UI thread.
     */
    public Handler handler;

    public MissionAdapter() {
        this.enabled = true;
        this.multiSelect = false;
        this.detailsVisible = false;
        this.sourceType = MissionListPanel.CurrentInterface.Local;
        this.missionHelper = new MissionCloudClient();
        // Starts on the Local source with details hidden and a fresh cloud client per adapter.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public void setListener(MissionListener l) {
        this.listener = l;
    }

    /**
     * Read by getItemViewType and onCreateViewHolder: false gives a flat list of mission and
     * create rows, true adds header rows and gives regular rows type 3.
     */
    public void setDetailsVisible(boolean v) {
        this.detailsVisible = v;
    }

    public void setSourceType(MissionListPanel.CurrentInterface type) {
        this.sourceType = type;
    }

    public void setPlaceholder(Bitmap ph) {
        this.placeholder = ph;
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes from the item name. In the flat layout a name equal to newMissionLabel,
        // ignoring case, gives footerType and any other name the default type. In the grouped
        // layout the fixed header name gives 4, newMissionLabel gives footerType and everything
        // else gives 3.
        if (!this.detailsVisible) {
            return (missions != null && LocalMissionManager.newMissionLabel.equalsIgnoreCase(((MissionItem) missions.get(position)).getName()))
                    ? footerType : super.getItemViewType(position);
        }
        else {
            // Exact, case-sensitive match against the fixed header name; setChildrenFolded
            // searches for the same string when unfolding.
            if (missions != null && missions.get(position) != null && "f50b9cc6007b57be5f79e750b73d95f3".equals(((MissionItem) missions.get(position)).getName())) {
                return 4;
            }
            return (missions != null && LocalMissionManager.newMissionLabel.equalsIgnoreCase(((MissionItem) missions.get(position)).getName()))
                    ? footerType : 3;
        }
    }

    /**
     * Dispatches on the holder class; each branch stores the position as the item view's tag,
     * which the long-click and fold handlers read back instead of asking the adapter.
     */
    public void bindItem(BaseHolder holder, int pos) {
        FoldHolder fh;
        CreateHolder cHld;
        MissionHolder mHld;
        if (holder instanceof FoldHolder) {
            fh = (FoldHolder) holder;
            fh.itemView.setTag(pos);
            fh.bindMission((MissionItem) missions.get(pos));
        } else if (holder instanceof MissionHolder) {
            mHld = (MissionHolder) holder;
            mHld.itemView.setTag(pos);
            mHld.bind((MissionItem) missions.get(pos), mHld.itemView);
            // Runs after bind because it reads the item field that bind has just set.
            mHld.updateCheckState();
        } else if (holder instanceof CreateHolder) {
            cHld = (CreateHolder) holder;
            cHld.itemView.setTag(pos);
            cHld.bindFooter((MissionItem) missions.get(pos), cHld.itemView);
        }
    }

    /**
     * Both layouts share MissionItemBinding for create and regular rows, and only the grouped
     * layout inflates FoldHeaderBinding, for type 4. Create rows get only a click listener, while
     * regular rows get a click and a long-click listener.
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!this.detailsVisible) {
            MissionItemBinding binding = MissionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            if (viewType == footerType) {
                CreateHolder holder = new CreateHolder(binding);
                holder.attachClickListener(holder.itemView);
                return holder;
            }
            MissionHolder holder = new MissionHolder(binding);
            holder.attachClickListener(holder.itemView);
            holder.attachLongClickListener(holder.itemView);
            return holder;
        } else {
            if (viewType == 4) {
                FoldHeaderBinding header = FoldHeaderBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                FoldHolder holder = new FoldHolder(header);
                holder.attachClickListener(holder.itemView);
                return holder;
            }
            MissionItemBinding binding = MissionItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            if (viewType == footerType) {
                CreateHolder holder = new CreateHolder(binding);
                holder.attachClickListener(holder.itemView);
                return holder;
            }
            MissionHolder holder = new MissionHolder(binding);
            holder.attachClickListener(holder.itemView);
            holder.attachLongClickListener(holder.itemView);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder made by onCreateViewHolder is a BaseHolder, so this cast holds.
        bindItem((BaseHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty; the other methods index the list without a null check.
        return missions == null ? 0 : missions.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setMissions(List missions) {
        this.missions = missions;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Forgets which groups are folded, but leaves the items' folded flags as setChildrenFolded set
     * them and does not refresh the list.
     */
    public void clearFoldedMissions() {
        if (this.foldedMissions != null) {
            this.foldedMissions.clear();
        }
    }
    /**
     * Base ViewHolder that centralizes common interactions.
     */
    public abstract class BaseHolder extends RecyclerView.ViewHolder {
        public BaseHolder(View itemView) {
            super(itemView);
        }

        /**
         * Toggle item's height and visibility when bound to data model.
         * @param visible Whether the item should be visible.
         */
        public void setItemVisible(boolean visible) {
            // Assumes the row sits in a RecyclerView, whose LayoutParams carry the margins. Zero
            // size together with GONE collapses the row so it takes no space, and the visible
            // branch restores full width and wrapped height.
            ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (visible) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setVisibility(View.VISIBLE);
            } else {
                itemView.setVisibility(View.GONE);
                params.height = 0;
                params.width = 0;
            }
            itemView.setLayoutParams(params);
        }
    }

    /**
     * ViewHolder for the "create mission" footer.
     */
    public class CreateHolder extends BaseHolder {
        public final MissionItemBinding binding; // view binder for inflated layout

        public TextView nameText; // primary title text view
        public TextView hintText; // secondary hint text view
        public TextView extraText; // extra description text view

        public ImageView icon; // leading icon image view

        public ImageView badge; // checked marker
        public ImageView arrow; // unchecked marker
        public ImageView checkIcon; // panorama type icon

        public RelativeLayout container; // container for panorama type indicator

        public CreateHolder(MissionItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            this.icon = itemBinding.missionPreview;
            this.nameText = itemBinding.missionName;
            this.hintText = itemBinding.missionTime;
            this.extraText = itemBinding.missionLocation;
            this.badge = itemBinding.missionHasChoose;
            this.arrow = itemBinding.missionNotChoose;
            this.checkIcon = itemBinding.panoramaType;
            this.container = itemBinding.panoramaTypeLayout;
        }

        public void attachClickListener(View anchor) {
            anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // While the adapter is updating, the position can be NO_POSITION; the tap is
                    // then dropped instead of indexing the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The create row's item must carry a LocalMission; its type tells the listener
                    // which kind of mission to create.
                    LocalMission m = (LocalMission) ((MissionItem) missions.get(getAdapterPosition())).getData();
                    LocalMissionManager.MissionType missionType = m.getType();
                    listener.onCreateClick(missionType);
                }
            });
        }

        /**
         * Bind basic data for the create row.
         * This path populates title, hint and a generic cover icon.
         *
         * @param item mission item model
         * @param anchor inflated anchor view (unused)
         */
        public void bindFooter(MissionItem item, View anchor) {
            nameText.setText("");
            // The hint follows the list source: Model asks for a new model, Cloud and Kmz for a
            // cloud mission, and every other source for a new task.
            if (sourceType == MissionListPanel.CurrentInterface.Model) {
                hintText.setText(R.string.new_model);
            } else if (sourceType == MissionListPanel.CurrentInterface.Cloud || sourceType == MissionListPanel.CurrentInterface.Kmz) {
                hintText.setText(R.string.create_cloud_mission);
            } else {
                hintText.setText(HelperApp.getAppContext().getString(R.string.create_a_new_task));
            }
            this.icon.setBackgroundResource(R.color.guide_progress_not_sectle_bg);
            icon.setImageDrawable(HelperApp.getAppContext().getDrawable(R.drawable.create_task));
            icon.setPadding(85, 85, 85, 85);
            extraText.setText("");
            // Both check markers stay hidden, and bindItem never calls updateCheckState for create
            // rows.
            arrow.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
            if (!item.isVisible()) {
                setItemVisible(false);
            } else {
                setItemVisible(true);
            }
        }
    }

    /**
     * ViewHolder for regular mission rows.
     */
    public class MissionHolder extends BaseHolder {
        public final MissionItemBinding binding; // view binder for the inflated mission row
        public MissionItem item; // current bound mission item (nullable)

        public TextView titleText; // title text view
        public TextView subtitleText; // subtitle/time text view
        public TextView infoText; // location or type info text view

        public TextView progressText; // model mission name when progress layout is visible
        public TextView statusText; // progress/status label

        public ImageView selectedIcon; // checked badge rendered when multi-select enabled
        public ImageView unselectedIcon; // unchecked badge rendered when multi-select enabled
        public ImageView thumb; // mission thumbnail preview image view
        public ImageView typeIcon; // panorama type indicator icon in small preview area

        public RelativeLayout typeContainer; // container wrapping the panorama type indicator
        public LinearLayout progressLayout; // container shown only for model mission rows

        public MissionHolder(MissionItemBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;
            this.thumb = itemBinding.missionPreview;
            this.titleText = itemBinding.missionName;
            this.subtitleText = itemBinding.missionTime;
            this.infoText = itemBinding.missionLocation;
            this.selectedIcon = itemBinding.missionHasChoose;
            this.unselectedIcon = itemBinding.missionNotChoose;
            this.typeIcon = itemBinding.panoramaType;
            this.typeContainer = itemBinding.panoramaTypeLayout;
            this.progressLayout = itemBinding.modelInfo;
            this.progressText = itemBinding.modelMissionName;
            this.statusText = itemBinding.modelProgress;
        }

        public void attachClickListener(View anchor) {
            anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // In multi-select mode a tap toggles selection, except on the help video row,
                    // which always opens through onMissionClick.
                    if (listener.isMultiSelect() &&
                            !TextUtils.equals(item.getName(), StringConstants.HELP_VIDEO_NAME)) {
                        listener.onMissionToggle(item);
                    } else {
                        listener.onMissionClick(item);
                    }
                }
            });
        }

        public void attachLongClickListener(View anchor) {
            anchor.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The position comes from the tag set in bindItem; without a tag the listener
                    // is skipped, but returning true still consumes the long press.
                    if (view.getTag() != null) {
                        int i = (Integer) view.getTag();
                        listener.onMissionLongClick(item, i);
                    }
                    return true;
                }
            });
        }

        /**
         * Bind data to the mission row UI.
         *
         * @param item mission item model
         * @param anchor inflated anchor view
         */
        public void bind(MissionItem item, View anchor) {
            // Stored so that the click handlers and updateCheckState act on the item the row
            // currently shows.
            this.item = item;
            // For Cloud and Kmz the item's data is read as a LocalMission; a ClassCastException
            // falls back to a plain bindMission.
            if (sourceType == MissionListPanel.CurrentInterface.Cloud || sourceType == MissionListPanel.CurrentInterface.Kmz) {
                try {
                    LocalMission mission = (LocalMission) item.getData();
                    // Regular binding runs unless the mission exists, has timestamp -100001 and no
                    // preferred UUID is set; only that combination reaches the title-only row
                    // below.
                    if (mission == null ||
                            mission.getTimestamp() != -100001L ||
                            !TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {

                        // For this source the help video row is recognised by the mission path,
                        // while the other sources compare the item name.
                        if (mission != null && TextUtils.equals(mission.getPath(),
                                StringConstants.HELP_VIDEO_NAME)) {
                            bindHelpVideo();
                        } else {
                            bindMission(item);
                        }

                    } else{
                        // The thumbnail depends on whether the path equals one of two string
                        // resources. The row then shows only the title, with padding 40 and
                        // FIT_CENTER scaling.
                        if (!TextUtils.isEmpty(mission.getPath()) &&
                                mission.getPath().equals(HelperApp.getAppContext().getString(R.string.more_route_planning))) {
                            thumb.setImageResource(R.drawable.ic_dji_app_icon);
                        } else if (!TextUtils.isEmpty(mission.getPath()) &&
                                mission.getPath().equals(HelperApp.getAppContext().getString(R.string.login_to_weChat))) {
                            thumb.setImageDrawable(null);
                        }
                        this.thumb.setPadding(40, 40, 40, 40);
                        thumb.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        this.titleText.setText(item.getName());
                        this.subtitleText.setVisibility(View.GONE);
                        this.infoText.setVisibility(View.GONE);
                    }
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    bindMission(item);
                }
                // Cloud and Kmz rows never show the model progress block.
                progressLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
            } else if (sourceType == MissionListPanel.CurrentInterface.Model) {
                if (item != null && TextUtils.equals(item.getName(), StringConstants.HELP_VIDEO_NAME)) {
                    bindHelpVideo();
                }
                else {
                    // The plain title is set before the cast, so a failed cast or a missing task
                    // leaves the row without the progress block.
                    progressLayout.setVisibility(View.GONE);
                    titleText.setVisibility(View.VISIBLE);
                    try {
                        // Throws ClassCastException when the data is not a LocalMission or its
                        // payload is not a MissionTask; a null payload just skips the block.
                        MissionTask task = (MissionTask) ((LocalMission) item.getData()).getPayload();
                        if (task != null) {
                            progressLayout.setVisibility(View.VISIBLE);
                            titleText.setVisibility(View.GONE);
                            progressText.setText(task.getName());
                            bindProgress(task);
                        }
                    } catch (ClassCastException e) {
                        e.printStackTrace();
                    }

                    // Runs for every non-help model row after the progress block, filling the
                    // thumbnail, texts and type badge; titleText is set even while it is hidden.
                    bindMission(item);
                }
            } else {
                progressLayout.setVisibility(View.GONE);
                titleText.setVisibility(View.VISIBLE);
                if (item != null && TextUtils.equals(item.getName(), StringConstants.HELP_VIDEO_NAME)) {
                    bindHelpVideo();
                } else {
                    bindMission(item);
                }
            }

            // hide rows whose item is marked invisible
            if (!item.isVisible()) {
                setItemVisible(false);
            } else {
                setItemVisible(true);
            }
        }

        /**
         * Resets the padding and CENTER_CROP and shows the subtitle and info text again, undoing
         * what bindHelpVideo or the title-only Cloud row set on a reused holder.
         */
        public final void bindMission(MissionItem aj) {
            thumb.setPadding(0, 0, 0, 0);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            subtitleText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.VISIBLE);

            titleText.setText(aj.getName());
            subtitleText.setText(aj.getTime());

            // A missing thumbnail falls back to the adapter's placeholder bitmap.
            if (aj.getThumbnail() == null) {
                thumb.setImageBitmap(placeholder);
            } else {
                thumb.setImageBitmap(aj.getThumbnail());
            }

            infoText.setText(aj.getLocation());

            // show type badge when mode is not default
            if (aj.getPanoramaType() != defaultMode) {
                typeContainer.setVisibility(View.VISIBLE);
                // With defaultMode 2 and mode 1, type 2 hides the badge, type 1 shows the
                // spherical icon, and any other type, such as 0, shows the plane icon. The icon is
                // decoded from resources on every bind.
                if (aj.getPanoramaType() == mode) {
                    typeIcon.setImageBitmap(BitmapFactory.decodeResource(HelperApp.getAppContext().getResources(), R.drawable.ic_panorama_spherical_2));
                } else {
                    typeIcon.setImageBitmap(BitmapFactory.decodeResource(HelperApp.getAppContext().getResources(), R.drawable.ic_panorama_plane_2));
                }
            } else {
                typeContainer.setVisibility(View.GONE);
            }
        }

        /**
         * Both markers stay hidden unless multi-select is on, the source is Local and the row is
         * not the help video. In that case exactly one marker shows, chosen by
         * listener.isMissionChecked.
         */
        public void updateCheckState() {
            if (listener.isMultiSelect()) {
                if (TextUtils.equals(item.getName(), StringConstants.HELP_VIDEO_NAME) ||
                        sourceType != MissionListPanel.CurrentInterface.Local) {
                    selectedIcon.setVisibility(View.GONE);
                    unselectedIcon.setVisibility(View.GONE);
                    return;
                }
                boolean checked = listener.isMissionChecked(item);
                selectedIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
                unselectedIcon.setVisibility(checked ? View.GONE : View.VISIBLE);
            } else {
                selectedIcon.setVisibility(View.GONE);
                unselectedIcon.setVisibility(View.GONE);
            }
        }

        /**
         * Turns the row into the help video entry: empty title, help text as the subtitle, an icon
         * with padding 105 on a coloured background, and no check markers or progress block.
         */
        public final void bindHelpVideo() {
            titleText.setText("");
            subtitleText.setText(HelperApp.getAppContext().getString(R.string.help_video));
            this.thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            this.thumb.setBackgroundResource(R.color.guide_progress_not_sectle_bg);
            this.thumb.setImageDrawable(HelperApp.getAppContext().getDrawable(R.drawable.ic_help_video));
            this.thumb.setPadding(105, 105, 105, 105);
            this.infoText.setText("");
            this.titleText.setVisibility(View.VISIBLE);
            this.subtitleText.setVisibility(View.VISIBLE);
            this.unselectedIcon.setVisibility(View.GONE);
            this.selectedIcon.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }

        /**
         * Maps the task status to a label and colour: 30 is fail in red, 40 complete in green, 50
         * cancel in gray, 20 the progress percent in blue, 10 wait in yellow, and any other value
         * unknown in gray. Only 10, 20 and other values query the cloud, so every bind of such a
         * row starts a new query.
         */
        public final void bindProgress(MissionTask task) {
            switch (task.getStatus()) {
                case 30:
                    statusText.setText(R.string.fail);
                    statusText.setTextColor(HelperApp.getAppContext().getColor(R.color.red));
                    break;
                case 40:
                    statusText.setText(R.string.complete);
                    statusText.setTextColor(HelperApp.getAppContext().getColor(R.color.green));
                    break;
                case 50:
                    statusText.setText(dji.ux.R.string.cancel);
                    statusText.setTextColor(HelperApp.getAppContext().getColor(R.color.gray));
                    break;
                case 20:
                    requestThumbnail(task);
                    // For example, progress 45 shows as "45%".
                    statusText.setText(task.getProgress() + "%");
                    statusText.setTextColor(HelperApp.getAppContext().getColor(R.color.blue));
                    break;
                case 10:
                    requestThumbnail(task);
                    statusText.setText(R.string.wait);
                    statusText.setTextColor(HelperApp.getAppContext().getColor(R.color.yellow));
                    break;
                default:
                    statusText.setText(R.string.unknown);
                    statusText.setTextColor(HelperApp.getAppContext().getColor(R.color.gray));
                    requestThumbnail(task);
                    break;
            }
        }

        /**
         * Asks MissionCloudClient for the task's state. An empty task UUID sets the unknown label
         * at once without a query; otherwise results arrive through the listener below.
         */
        public final void requestThumbnail(MissionTask task) {
            String taskUuid = task.getTaskUuid();
            String uuid = task.getUuid();
            if (TextUtils.isEmpty(taskUuid)) {
                statusText.setText(R.string.unknown);
            } else {
                missionHelper.queryTaskStatus(taskUuid, uuid, new MissionCloudClient.TaskStatusListener() {
                    @Override
                    public void onTaskProgress(int progress) {
                        // Each callback is posted to the main-looper handler, so updates run on
                        // the UI thread whatever thread the client calls from.
                        handler.post(() -> updateStatus(task, progress));
                    }

                    @Override
                    public void onTaskFinished(int progress) {
                        handler.post(() -> updateProgress(task, progress));
                    }

                    @Override
                    public void onError() {
                        handler.post(() -> setUnknownText());
                    }

                    // The value from onTaskProgress is stored as the task's status and the one
                    // from onTaskFinished as its progress. Neither rebinds the row, so the new
                    // values appear at the next bind.
                    private void updateStatus(MissionTask task, int progress) {
                        task.setStatus(progress);
                    }

                    private void updateProgress(MissionTask task, int progress) {
                        task.setProgress(progress);
                    }

                    // Only this callback writes to a view, into statusText of the holder that
                    // issued the query.
                    private void setUnknownText() {
                        statusText.setText(R.string.unknown);
                    }
                });
            }
        }
    }

    /**
     * ViewHolder for folded group header rows.
     */
    public class FoldHolder extends BaseHolder {
        public TextView title; // group title text view

        public ImageView arrow; // expand/fold arrow view
        public final FoldHeaderBinding binding; // view binder for the fold header layout

        public FoldHolder(FoldHeaderBinding headerBinding) {
            super(headerBinding.getRoot());
            this.binding = headerBinding;
            this.title = headerBinding.title;
            this.arrow = headerBinding.arrow;
        }

        /**
         * Toggles a group. A folded header is removed from foldedMissions, and its children are
         * unfolded from just after the first row of its type. Otherwise the header is added, and
         * its children are folded from just after the tapped position.
         */
        public void attachClickListener(View anchor) {
            anchor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag set in bindItem.
                    if (view.getTag() == null) {
                        return;
                    }
                    int position = (Integer) view.getTag();
                    LocalMission m = (LocalMission) ((MissionItem) missions.get(position)).getData();

                    if (checkFolded(FoldHolder.this, m)) {
                        arrow.setImageResource(R.drawable.ic_fold_down);
                        foldedMissions.remove(m);
                        // indexOfMission finds the first row with the header's mission type,
                        // normally the header itself, so +1 is its first child. If no row matches,
                        // it returns 0 and unfolding starts at 1.
                        int index = positionOf(FoldHolder.this, m, getOuterAdapter().missions) + 1;
                        applyFold(FoldHolder.this, false, index, true);
                    } else {
                        arrow.setImageResource(R.drawable.ic_fold_right);
                        foldedMissions.add(m);
                        applyFold(FoldHolder.this, true, position + 1, true);
                    }
                }
            });
        }

        /**
         * Static forwarders into the holder's instance methods, called from the click listener
         * with FoldHolder.this.
         */
        public static boolean checkFolded(FoldHolder holder, LocalMission mission) {
            return holder.isFolded(mission);
        }

        public static void applyFold(FoldHolder holder, boolean fold, int startIndex, boolean notify) {
            holder.setChildrenFolded(fold, startIndex, notify);
        }

        public static int positionOf(FoldHolder holder, LocalMission mission, List list) {
            return holder.indexOfMission(mission, list);
        }

        /**
         * Bind the section title for group header.
         * @param item mission item model for the header
         */
        public final void bindMission(MissionItem item) {
            // Header data must be a LocalMission; its type's value is used as a string resource id
            // for the title.
            LocalMission mission = (LocalMission) item.getData();
            title.setText(HelperApp.getAppContext().getString(mission.getType().getValue()));
            if (isFolded(mission)) {
                arrow.setImageResource(R.drawable.ic_fold_right);
            } else {
                arrow.setImageResource(R.drawable.ic_fold_down);
            }
        }

        /**
         * Compares by reference, so only the same LocalMission object that was added counts as
         * folded, not an equal copy.
         */
        public final boolean isFolded(LocalMission mission) {
            int i = 0;
            while (i < foldedMissions.size()) {
                if (mission == foldedMissions.get(i)) {
                    return true;
                }
                i++;
            }
            return false;
        }

        /**
         * Find the starting index of a group by its type in a data list.
         * @param mission target mission used to identify the group
         * @param list current data list
         * @return start index or 0 when not found
         */
        public final int indexOfMission(LocalMission mission, List list) {
            // Matches by mission type, not identity; every item in the list must carry a
            // LocalMission, or the cast throws.
            for (int i = 0; i < list.size(); i++) {
                LocalMission temp = (LocalMission) ((MissionItem) list.get(i)).getData();
                if (mission.getType() == temp.getType()) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Fold or unfold children rows for the current group.
         * @param fold whether to fold (hide) children; when false, unfold (show) children
         * @param start index of the first child to toggle
         * @param notifyChange whether to notify adapter after toggling
         */
        public final void setChildrenFolded(boolean fold, int start, boolean notifyChange) {
            // Only sets each child's folded flag, then refreshes the whole list when notifyChange
            // is true; it never calls setItemVisible itself.
            int end = 0;

            if (fold) {
                // children run up to the next group header, or to the end of the list
                int index = start;
                // The fold scan stops at the next row whose view type is 4, which requires
                // detailsVisible to be true. For example, with size 10, start 3 and a header at 6,
                // rows 3 to 5 are folded; with no later header, rows 3 to 9 are folded.
                int scannedEnd = 0;
                while (index < getOuterAdapter().missions.size()
                        && getOuterAdapter().getItemViewType(index) != 4) {
                    scannedEnd = getOuterAdapter().missions.size();
                    index++;
                }
                // scannedEnd is the list size once the loop has run, so reaching the end makes
                // index the size. A start at or past the end leaves index 0, and the marking loop
                // does nothing.
                if (index >= getOuterAdapter().missions.size()) {
                    index = scannedEnd;
                }
                for (int i = index - 1; i >= start; i--) {
                    ((MissionItem) getOuterAdapter().missions.get(i)).setFolded(true);
                }
            } else {
                // The unfold scan compares the header name directly; end is the next header's
                // index, or the list size when none follows. A start at or past the end leaves end
                // 0, and nothing changes.
                for (int i = start; i < getOuterAdapter().missions.size(); i++) {
                    if ("f50b9cc6007b57be5f79e750b73d95f3".equals(
                            ((MissionItem) getOuterAdapter().missions.get(i)).getName())) {
                        end = i;
                        break;
                    }
                    end = getOuterAdapter().missions.size();
                }
                for (; start < end; start++) {
                    ((MissionItem) getOuterAdapter().missions.get(start)).setFolded(false);
                }
            }
            if (notifyChange) {
                // Full refresh, since the folded flags of several rows may have changed at once.
                notifyDataSetChanged();
            }
        }

        /**
         * Lets the click listener and setChildrenFolded reach the enclosing adapter's list and
         * view-type logic.
         */
        final MissionAdapter getOuterAdapter()
        {
            return MissionAdapter.this;
        }

    }
}
