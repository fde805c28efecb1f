/*
 * Feeds a RecyclerView of missions in one of two modes, chosen by setCloudMode. In local mode each
 * element of the list given to setMissions is one row. In cloud mode the rows come from
 * visibleMissions: rows after a header are removed when the header is folded and copied back from
 * allMissions when it is unfolded. Each row's view type comes from comparing the item name with
 * fixed literals and selects a header, create-new or regular holder. The holders read shared
 * adapter state (currentInterface, listener, defaultBitmap, foldedMissions) at bind time and
 * forward clicks to MissionItemListener.
 */
package mobi.selrorex.drone.ui.adapter;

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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.rainbow.drone.R;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.ModelMissionInfo;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.dialog.MissionItem;
import mobi.selrorex.drone.ui.dialog.MissionOpenDialog;
import mobi.selrorex.drone.util.ModelTaskApi;

import org.jetbrains.annotations.NotNull;

public class MissionDisplayAdapter extends RecyclerView.Adapter<MissionDisplayAdapter.BaseHolder> {
    /**
     * Panorama type for which bindMission hides the badge layout.
     */
    private static int noPanoramaType = 2;
    /**
     * Panorama type that selects the spherical badge; any other value except noPanoramaType
     * selects the plane badge.
     */
    private int sphericalPanoramaType = 1;
    /**
     * The caller's list, kept by reference. Local mode renders it directly, and unfolding a header
     * in cloud mode copies its children back from it.
     */
    private List<MissionItem> allMissions;
    /**
     * Rows shown in cloud mode. It starts as a copy of allMissions, then loses a group's children
     * on fold and gets them back on unfold.
     */
    private List<MissionItem> visibleMissions = new ArrayList<>();
    /**
     * View type of the create-new row; it differs from 3, from 4 and from the base adapter's
     * default 0.
     */
    private final int firstItemViewType = 1000000000;
    private boolean chooseEnabled = true;
    private boolean cloudMode = false;
    private boolean keepFolded = false;
    /**
     * Headers that are currently folded. isFolded compares entries by reference, so the
     * LocalMission object added on fold must be the same one that is checked later.
     */
    private List<LocalMission> foldedMissions = new ArrayList<>();
    /**
     * Steers how MissionHolder and MissionHolderFirst render their rows; the default is Local.
     */
    private MissionOpenDialog.CurrentInterface currentInterface = MissionOpenDialog.CurrentInterface.Local;
    private MissionItemListener listener;
    /**
     * Progress callbacks from ModelTaskApi are posted through this handler so that the view
     * updates run on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One instance is shared by all holders for their progress queries.
     */
    ModelTaskApi modelTaskApi = new ModelTaskApi();

    /**
     * Preview used when an item has no bitmap of its own; null until setDefaultBitmap is called.
     */
    private Bitmap defaultBitmap;

    @Override
    public int getItemCount() {
        // Cloud mode counts the possibly folded visibleMissions and local mode the full list; a
        // null list counts as zero rows.
        return cloudMode ? (visibleMissions!=null ? visibleMissions.size() : 0) : (allMissions!=null ? allMissions.size() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Example in cloud mode: a name equal to the first literal gives type 4 (header), a name
        // equal to the second literal, ignoring case, gives firstItemViewType, and any other name
        // gives 3. The first comparison is case-sensitive and the second is not.
        if (cloudMode) {
            if (visibleMissions != null && visibleMissions.get(position) != null && "f50b9cc6007b57be5f79e750b73d95f3".equals(visibleMissions.get(position).getName())) {
                return 4;
            } else if (visibleMissions != null && "161210553f27cc82913a6f617c29b9ab".equalsIgnoreCase(visibleMissions.get(position).getName())) {
                return firstItemViewType;
            }
            return 3;
        }

        // Local mode has no headers. Only the create-new name is special; every other row gets the
        // base adapter's type 0, which onCreateViewHolder turns into a MissionHolder.
        if (allMissions != null && "161210553f27cc82913a6f617c29b9ab".equalsIgnoreCase(allMissions.get(position).getName())) {
            return firstItemViewType;
        }

        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull BaseHolder holder, int position) {
        // Listeners are attached again on each bind. The handlers look up the position and item
        // when the click happens, so they follow whatever item a recycled holder shows at that
        // moment.
        if (cloudMode) {
            if (holder instanceof SeparateHolder) {
                SeparateHolder separateHolder = (SeparateHolder) holder;
                separateHolder.bindSeparator(visibleMissions.get(position));
                separateHolder.onButtonClick(separateHolder.itemView);
            } else if (holder instanceof MissionHolder) {
                MissionHolder missionHolder = (MissionHolder) holder;
                missionHolder.bind(visibleMissions.get(position));
                // updateChoiceIcons must come after bind, because it checks the item that bind has
                // just stored.
                missionHolder.updateChoiceIcons();
                missionHolder.onButtonClick(missionHolder.itemView);
                missionHolder.setLongClickListener(missionHolder.itemView);
            } else if (holder instanceof MissionHolderFirst) {
                MissionHolderFirst missionHolderFirst = (MissionHolderFirst) holder;
                missionHolderFirst.bindCreateItem();
                missionHolderFirst.onButtonClick(missionHolderFirst.itemView);
            }
        } else {
            // Local mode has no header rows, so only the two mission holders can appear and both
            // read from allMissions.
            if (holder instanceof MissionHolder) {
                MissionHolder missionHolder = (MissionHolder) holder;
                missionHolder.bind(allMissions.get(position));
                missionHolder.updateChoiceIcons();
                missionHolder.onButtonClick(missionHolder.itemView);
                missionHolder.setLongClickListener(missionHolder.itemView);
            } else if (holder instanceof MissionHolderFirst) {
                MissionHolderFirst missionHolderFirst = (MissionHolderFirst) holder;
                missionHolderFirst.bindCreateItem();
                missionHolderFirst.onButtonClick(missionHolderFirst.itemView);
            }
        }
    }

    @NotNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
        // Type 4 occurs only in cloud mode and gets the header layout. Every other type shares
        // item_mission: firstItemViewType selects the create-new holder, and anything else (3 or
        // 0) selects a regular MissionHolder.
        if (cloudMode) {
            if (viewType == 4) {
                View separateView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cloud_separate, parent, false);
                return new SeparateHolder(separateView);
            }

            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);

            if (viewType == firstItemViewType) {
                return new MissionHolderFirst(itemView);
            }

            return new MissionHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mission, parent, false);

            if (viewType == firstItemViewType) {
                return new MissionHolderFirst(itemView);
            }

            return new MissionHolder(itemView);
        }

    }

    /**
     * Must be called before any MissionHolder is bound or clicked. updateChoiceIcons and the click
     * handlers call the listener without checking it for null.
     */
    public void setListener(MissionItemListener listener) {
        this.listener = listener;
    }

    public void setKeepFolded(boolean keepFolded) {
        this.keepFolded = keepFolded;
    }

    /**
     * Takes effect at the next bind; rows that are already bound keep their look until they are
     * rebound.
     */
    public void setCurrentInterface(MissionOpenDialog.CurrentInterface currentInterface) {
        this.currentInterface = currentInterface;
    }

    public void setDefaultBitmap(Bitmap btm) { defaultBitmap = btm; }


    /**
     * Common supertype, so a single adapter can return all three holders, while onBindViewHolder
     * dispatches on the concrete class. Being inner classes, the holders read the adapter's fields
     * directly.
     */
    public class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Row that offers creating a new mission. It inflates the item_mission layout but fills it
     * with fixed content instead of item data.
     */
    public class MissionHolderFirst extends BaseHolder {
        @BindView(R.id.item_mission_preview)
        ImageView mMissionPreview;
        @BindView(R.id.item_mission_name)
        TextView mItemMissionName;
        @BindView(R.id.item_mission_time)
        TextView mItemMissionTime;
        @BindView(R.id.item_mission_location)
        TextView mItemMissionLocation;
        @BindView(R.id.item_mission_has_choose)
        ImageView mItemMissionHasChoose;
        @BindView(R.id.item_mission_not_choose)
        ImageView mItemMissionNotChoose;
        @BindView(R.id.panorama_type)
        ImageView mImageViewPanoramaType;
        @BindView(R.id.relativelayout_panorama_type)
        RelativeLayout mRelativeLayout;

        public MissionHolderFirst(@NonNull @NotNull View itemView) {
            super(itemView);
            // Fills the @BindView fields through the matching _ViewBinding class; they are null
            // until this call.
            ButterKnife.bind(this, itemView);
        }

        /**
         * The time slot carries the prompt text: Model has its own text, Cloud and Kmz share the
         * create-cloud text, and any other interface gets the generic create-task text. Both
         * choice icons are hidden, so this row never shows a selection state.
         */
        public void bindCreateItem() {
            mItemMissionName.setText("");
            if (currentInterface == MissionOpenDialog.CurrentInterface.Model){
                mItemMissionTime.setText(R.string.new_model);
            } else if (currentInterface == MissionOpenDialog.CurrentInterface.Cloud) {
                mItemMissionTime.setText(R.string.create_cloud_mission);
            } else if (currentInterface == MissionOpenDialog.CurrentInterface.Kmz) {
                mItemMissionTime.setText(R.string.create_cloud_mission);
            } else {
                mItemMissionTime.setText(HelperApp.getContext().getString(R.string.create_a_new_task));
            }

            mMissionPreview.setBackgroundResource(R.color.guide_progress_not_sectle_bg);
            mMissionPreview.setImageDrawable(HelperApp.getContext().getDrawable(R.drawable.create_task));
            mMissionPreview.setPadding(85,85,85,85);
            mItemMissionLocation.setText("");
            mItemMissionNotChoose.setVisibility(View.GONE);
            mItemMissionHasChoose.setVisibility(View.GONE);
        }


        /**
         * On click, the item at the holder's current position is read from visibleMissions and its
         * mission type is passed to isCreateTask. That item's data must be a LocalMission, or the
         * cast throws.
         */
        public void onButtonClick(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalMission localMission = (LocalMission) visibleMissions.get(getAdapterPosition()).getData();
                    listener.isCreateTask(localMission.getMissionType());
                }
            });
        }
    }

    /**
     * Regular mission row. bind picks one rendering from currentInterface and the item: a
     * help-video tile, a model task with its progress, a login or placeholder prompt, or a plain
     * mission.
     */
    public class MissionHolder extends BaseHolder {
        @BindView(R.id.item_mission_preview)
        ImageView mMissionPreview;
        @BindView(R.id.item_mission_name)
        TextView mItemMissionName;
        @BindView(R.id.item_mission_time)
        TextView mItemMissionTime;
        @BindView(R.id.item_mission_location)
        TextView mItemMissionLocation;
        @BindView(R.id.item_mission_has_choose)
        ImageView mItemMissionHasChoose;
        @BindView(R.id.item_mission_not_choose)
        ImageView mItemMissionNotChoose;
        @BindView(R.id.panorama_type)
        ImageView mImageViewPanoramaType;
        @BindView(R.id.relativelayout_panorama_type)
        RelativeLayout mRelativeLayout;
        @BindView(R.id.model_info)
        LinearLayout mLinearLayoutModelInfo;
        @BindView(R.id.model_mission_name)
        TextView mTextViewModelName;
        @BindView(R.id.model_progress)
        TextView mTextViewModelProgress;

        /**
         * Item from the last bind. The click handlers forward it, and the progress callbacks
         * compare against it to drop replies that arrive after the holder was rebound.
         */
        private MissionItem item;

        public MissionHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Model interface: a help-video item gets the help tile; otherwise model info is shown
         * only when the data carries a ModelMissionInfo extra, and bindMission fills the rest of
         * the row. Cloud and Kmz are handled in the outer else branch. Every other interface shows
         * either the help tile or a plain mission, with model info hidden.
         */
        public void bind(MissionItem item) {
            this.item = item;

            if (currentInterface != MissionOpenDialog.CurrentInterface.Cloud && currentInterface != MissionOpenDialog.CurrentInterface.Kmz) {

                if(currentInterface == MissionOpenDialog.CurrentInterface.Model){

                    if (item != null && TextUtils.equals(item.getName(), "5c76ca7f64df78f3148fb434337dc999")) {
                        bindHelpVideo();
                    } else {
                        // Hidden first, because a recycled holder may still show another row's
                        // model info; it is turned on again only when the extra is present.
                        mLinearLayoutModelInfo.setVisibility(View.GONE);
                        mItemMissionName.setVisibility(View.VISIBLE);
                        // A ClassCastException from data or extra of another type is only printed,
                        // and the row still goes on to bindMission.
                        try {
                            LocalMission localMission = (LocalMission) item.getData();
                            ModelMissionInfo missionInfo = (ModelMissionInfo) localMission.getExtra();

                            if(missionInfo != null){
                                mLinearLayoutModelInfo.setVisibility(View.VISIBLE);
                                mItemMissionName.setVisibility(View.GONE);

                                mTextViewModelName.setText(missionInfo.getName());
                                bindModelProgress(missionInfo, missionInfo.getState());
                            }

                        } catch (ClassCastException e) {
                            e.printStackTrace();
                        }
                        // Runs for model rows as well, so preview, time and location are filled
                        // next to the model info.
                        bindMission(item);
                    }

                } else {
                    mLinearLayoutModelInfo.setVisibility(View.GONE);
                    mItemMissionName.setVisibility(View.VISIBLE);
                    if (item != null && TextUtils.equals(item.getName(), "5c76ca7f64df78f3148fb434337dc999")) {
                        bindHelpVideo();
                    } else {
                        bindMission(item);
                    }
                }

            } else {

                // Here the help tile is recognised by the mission's path instead of the item's
                // name.
                try {
                    LocalMission mission = (LocalMission) item.getData();

                    // Example: a mission with id -100001 bound while RainbowApp.getToken() is
                    // empty becomes a prompt row. If its path equals one of two string resources,
                    // the preview gets the matching icon or none; otherwise the current image is
                    // left as it is. Time and location are hidden and the name comes from the
                    // item.
                    if (mission != null && mission.getId() == -100001L && TextUtils.isEmpty(RainbowApp.getToken())) {
                        if (!TextUtils.isEmpty(mission.getPath()) && mission.getPath().equals(HelperApp.getContext().getString(R.string.more_route_planning))) {
                            mMissionPreview.setImageResource(R.drawable.ic_dji_app_icon);
                        } else if (!TextUtils.isEmpty(mission.getPath()) && mission.getPath().equals(HelperApp.getContext().getString(R.string.login_to_weChat))) {
                            mMissionPreview.setImageDrawable(null);
                        }
                        mMissionPreview.setPadding(40, 40, 40, 40);
                        mMissionPreview.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mItemMissionName.setText(item.getName());
                        mItemMissionTime.setVisibility(View.GONE);
                        mItemMissionLocation.setVisibility(View.GONE);
                    } else if (mission != null && TextUtils.equals(mission.getPath(), "5c76ca7f64df78f3148fb434337dc999")) {
                        bindHelpVideo();
                    } else {
                        bindMission(item);
                    }

                } catch (ClassCastException e) {
                    // Even when the cast fails, the row is still rendered as a plain mission.
                    e.printStackTrace();
                    bindMission(item);
                }


                // For Cloud and Kmz the model info is hidden whichever branch ran above.
                mLinearLayoutModelInfo.setVisibility(View.GONE);
                mItemMissionName.setVisibility(View.VISIBLE);
            }
        }

        /**
         * State codes map to a label and a colour: 10 wait in yellow, 30 fail in red, 40 complete
         * in green, 50 cancel in gray. Codes 0 and 20 turn blue and start a live progress query,
         * and any other code starts the query but keeps the current colour. The query is started
         * only when missionInfo is non-null.
         */
        private void bindModelProgress(ModelMissionInfo missionInfo, int missionState){
            // Example: bindModelProgress(null, 40) shows complete in green. A ModelMissionInfo
            // whose state is 10 shows wait in yellow, whatever the second argument is.
            int demo_state = missionState;
            if(missionInfo != null){
                demo_state = missionInfo.getState();
            }

            switch (demo_state){
                case 0:
                case 20:
                    if(missionInfo != null){
                        bindProgressText(missionInfo.getTaskId());
                    }
                    mTextViewModelProgress.setTextColor(HelperApp.getContext().getColor(com.example.sdk.R.color.blue));
                    break;
                case 10:
                    mTextViewModelProgress.setText(R.string.wait);
                    mTextViewModelProgress.setTextColor(HelperApp.getContext().getColor(com.example.sdk.R.color.yellow));
                    break;
                case 40:
                    mTextViewModelProgress.setText(R.string.complete);
                    mTextViewModelProgress.setTextColor(HelperApp.getContext().getColor(com.example.sdk.R.color.green));
                    break;
                case 30:
                    mTextViewModelProgress.setText(R.string.fail);
                    mTextViewModelProgress.setTextColor(HelperApp.getContext().getColor(com.example.sdk.R.color.red));
                    break;
                case 50:
                    mTextViewModelProgress.setText(dji.ux.R.string.cancel);
                    mTextViewModelProgress.setTextColor(HelperApp.getContext().getColor(com.example.sdk.R.color.gray));
                    break;
                // Unlisted codes keep the previous colour, and when missionInfo is null they also
                // keep the previous text.
                default:
                    if(missionInfo != null){
                        bindProgressText(missionInfo.getTaskId());
                    }
            }
        }

        /**
         * Padding, scale type and visibility are reset first, which undoes what bindHelpVideo or
         * the prompt branch may have left on a recycled holder.
         */
        private void bindMission(MissionItem item) {
            mMissionPreview.setPadding(0, 0, 0, 0);
            mMissionPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);

            mItemMissionTime.setVisibility(View.VISIBLE);
            mItemMissionLocation.setVisibility(View.VISIBLE);

            mItemMissionName.setText(item.getName());
            mItemMissionTime.setText(item.getTime());

            // Items without a bitmap fall back to defaultBitmap; if that is null too, the preview
            // image is cleared.
            if (item.getBitmap() == null) {
                mMissionPreview.setImageBitmap(defaultBitmap);
            } else {
                mMissionPreview.setImageBitmap(item.getBitmap());
            }

            mItemMissionLocation.setText(item.getLocation());

            // Example: type 2 hides the badge, type 1 shows the spherical icon, and any other
            // value, such as 0 or 3, shows the plane icon. The icon is decoded from resources
            // again on each bind.
            if (item.getPanoramaType() != noPanoramaType){
                mRelativeLayout.setVisibility(View.VISIBLE) ;
                if (item.getPanoramaType() == sphericalPanoramaType){
                    mImageViewPanoramaType.setImageBitmap(BitmapFactory.decodeResource(HelperApp.getContext().getResources(), R.drawable.ic_panorama_spherical_2));
                } else {
                    mImageViewPanoramaType.setImageBitmap(BitmapFactory.decodeResource(HelperApp.getContext().getResources(), R.drawable.ic_panorama_plane_2));
                }
            } else {
                mRelativeLayout.setVisibility(View.GONE);
            }
        }

        /**
         * A null or empty type shows unknown and starts no query. Otherwise the current item is
         * captured as boundItem and queryProgress reports back through callbacks. Each callback
         * posts to the main thread and does nothing if the holder now holds a different item, so a
         * late reply cannot overwrite a recycled row.
         */
        private void bindProgressText(String type){
            if(TextUtils.isEmpty(type)){
                mTextViewModelProgress.setText(R.string.unknown);
            } else {
                final MissionItem boundItem = item;
                modelTaskApi.queryProgress(type, new ModelTaskApi.ProgressCallback() {
                    @Override
                    public void onState(int progress) {
                        mainHandler.post(()->{
                            showStatus(progress);
                        });
                    }

                    @Override
                    public void onProgress(int percent) {
                        mainHandler.post(()->{
                            showPercent(percent);
                        });
                    }

                    @Override
                    public void onError() {
                        mainHandler.post(()->{
                            showUnknown();
                        });
                    }

                    private void showStatus(int missionState){
                        // Compares references: if the holder has been rebound to another item
                        // object since the query started, this state is dropped.
                        if (MissionHolder.this.item != boundItem) return;
                        // Passes null so that bindModelProgress uses this state and starts no
                        // further query.
                        bindModelProgress(null, missionState);
                    }

                    private void showPercent(int percent){
                        if (MissionHolder.this.item != boundItem) return;
                        // Example: a percent of 37 shows as 37%.
                        mTextViewModelProgress.setText(percent + "%");
                    }

                    private void showUnknown(){
                        if (MissionHolder.this.item != boundItem) return;
                        mTextViewModelProgress.setText(R.string.unknown);
                    }

                });
            }
        }

        /**
         * Fixed help tile: an empty name, the help text in the time slot, the help icon with
         * padding 105 on each side, and model info hidden. onBindViewHolder calls
         * updateChoiceIcons after bind, and that call decides how the choice icons end up.
         */
        private void bindHelpVideo() {
            mItemMissionName.setText("");
            mItemMissionTime.setText(HelperApp.getContext().getString(R.string.help_video));
            mMissionPreview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mMissionPreview.setBackgroundResource(R.color.guide_progress_not_sectle_bg);
            mMissionPreview.setImageDrawable(HelperApp.getContext().getDrawable(R.drawable.ic_help_video));
            mMissionPreview.setPadding(105, 105, 105, 105);
            mItemMissionLocation.setText("");
            mItemMissionName.setVisibility(View.VISIBLE);
            mItemMissionTime.setVisibility(View.VISIBLE);
            mItemMissionNotChoose.setVisibility(View.GONE);
            mItemMissionHasChoose.setVisibility(View.GONE);

            mLinearLayoutModelInfo.setVisibility(View.GONE);
        }

        public void setLongClickListener(View itemView) {
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Passes the item from the last bind together with the holder's adapter
                    // position at the moment of the press.
                    listener.onLongClickMission(item, getAdapterPosition());

                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });
        }

        /**
         * Outside multiple-choose mode both icons are hidden. Inside it, exactly one of the two is
         * visible, chosen by listener.isChooseMission.
         */
        protected void updateChoiceIcons() {
            if (listener.isMultipleChooseMode()) {
                boolean isChoose = listener.isChooseMission(item);
                mItemMissionHasChoose.setVisibility(isChoose ? View.VISIBLE : View.GONE);
                mItemMissionNotChoose.setVisibility(isChoose ? View.GONE : View.VISIBLE);
            } else {
                mItemMissionHasChoose.setVisibility(View.GONE);
                mItemMissionNotChoose.setVisibility(View.GONE);
            }
        }

        /**
         * The mode is checked when the click happens, so the action follows the current mode; the
         * icons change only on the next bind.
         */
        public void onButtonClick(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener.isMultipleChooseMode()) {
                        listener.onChooseMission(item);
                    } else {
                        listener.onClickMission(item);
                    }
                }
            });
        }
    }

    /**
     * Group header used in cloud mode. Its item's data is a LocalMission whose mission type
     * supplies the label, and a click folds or unfolds the rows below it.
     */
    public class SeparateHolder extends BaseHolder {
        @BindView(R.id.cloud_separate)
        TextView mSeparate;
        @BindView(R.id.cloud_fold)
        ImageView mImageViewFold;

        public SeparateHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * The arrow points right when this header's mission is in foldedMissions and down
         * otherwise, so rebinding after notifyDataSetChanged keeps the arrow in step with the fold
         * state.
         */
        private void bindSeparator(MissionItem item) {
            LocalMission mission = (LocalMission) item.getData();
            mSeparate.setText(HelperApp.getContext().getString(mission.getMissionType().getNameRes()));
            if (isFolded(mission)) {
                mImageViewFold.setImageResource(R.drawable.ic_fold_right);
            } else {
                mImageViewFold.setImageResource(R.drawable.ic_fold_down);
            }
        }

        /**
         * Uses ==, not equals, so only the LocalMission object that was added on fold counts as
         * folded.
         */
        private boolean isFolded(LocalMission mission) {
            for (LocalMission localMission : foldedMissions) {
                if (mission == localMission) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Unfolding removes the header from foldedMissions and reinserts its children, finding the
         * header in allMissions by mission type. Folding adds the header and removes the rows
         * after its current position. The arrow is set at once, and updateChildren then redraws
         * the whole list.
         */
        public void onButtonClick(View itemView) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LocalMission localMission = (LocalMission) visibleMissions.get(getAdapterPosition()).getData();
                    if (isFolded(localMission)) {
                        mImageViewFold.setImageResource(R.drawable.ic_fold_down);
                        foldedMissions.remove(localMission);
                        updateChildren(false, findIndexOf(localMission, allMissions));
                    } else {
                        mImageViewFold.setImageResource(R.drawable.ic_fold_right);
                        foldedMissions.add(localMission);
                        updateChildren(true, getAdapterPosition() + 1);
                    }
                }
            });
        }

        /**
         * Scans from the start and returns the index of the first item whose LocalMission has the
         * same mission type, or 0 if none matches. Every item's data must be a LocalMission.
         */
        private int findIndexOf(LocalMission localMission, List<MissionItem> missions) {
            for (int i = 0; i < missions.size(); i++) {
                LocalMission mission = (LocalMission) missions.get(i).getData();
                if (localMission.getMissionType() == mission.getMissionType()) {
                    return i;
                }
            }
            return 0;
        }

        /**
         * Example with visibleMissions [H1, a, b, H2, c] when H1 at row 0 is folded: pos is 1, the
         * scan stops at H2 at index 3, and rows 2 and 1 are removed, leaving [H1, H2, c]. When
         * unfolding with H1 found at index 0 of allMissions, start is 1 and end is the next header
         * index 3, so [a, b] is inserted after H1's row.
         */
        private void updateChildren(boolean fold, int pos) {
            if (fold) {
                // If pos is already at the end of the list, the scan loop never runs, end stays 0
                // and nothing is removed.
                int end = 0;
                for (int i = pos; i < visibleMissions.size(); i++) {
                    if (getItemViewType(i) == 4) {//检测到下一个标签表明到一个分组的边界了
                        end = i;
                        break;
                    } else {
                        end = visibleMissions.size();
                    }
                }

                for (int i = end - 1; i >= pos; i--) {
                    MissionItem item = visibleMissions.get(i);
                    visibleMissions.remove(item);
                }
            } else {
                //把孩子复原
                int start = pos + 1;
                int end = 0;
                for (int i = start; i < allMissions.size(); i++) {
                    if ("f50b9cc6007b57be5f79e750b73d95f3".equals(allMissions.get(i).getName())) {
                        end = i;
                        break;
                    } else {
                        end = allMissions.size();
                    }
                }
                List<MissionItem> children = new ArrayList<>();
                for (int i = start; i < end; i++) {
                    children.add(allMissions.get(i));
                }
                visibleMissions.addAll(getAdapterPosition() + 1, children);
            }
            // Redraws the whole list instead of notifying a range, so every visible row is bound
            // again.
            notifyDataSetChanged();
        }
    }

    /**
     * Keeps the caller's list by reference and rebuilds visibleMissions as a full copy; a null
     * list leaves zero rows. foldedMissions is left unchanged, and the adapter is not notified
     * here.
     */
    public void setMissions(List<MissionItem> missions) {
        this.allMissions = missions;
        this.visibleMissions.clear();
        if (this.allMissions != null) {
            this.visibleMissions.addAll(this.allMissions);
        }
    }

    public void setChooseEnabled(boolean chooseEnabled) {
        this.chooseEnabled = chooseEnabled;
    }

    /**
     * Only stored here: row counts and view types switch the next time the RecyclerView queries
     * the adapter, since this method sends no notification.
     */
    public void setCloudMode(boolean cloudMode) {
        this.cloudMode = cloudMode;
    }

    /**
     * Callbacks to the host. isMultipleChooseMode and isChooseMission are queried while binding
     * and on clicks; the other methods report user actions.
     */
    public interface MissionItemListener {
        void onChooseMission(MissionItem mission);

        void onClickMission(MissionItem mission);

        boolean isMultipleChooseMode();

        boolean isChooseMission(MissionItem mission);

        /**
         * Called by MissionHolderFirst with the mission type of the clicked item's data.
         */
        void isCreateTask(LocalMissionManager.MissionType cloudId);

        void onLongClickMission(MissionItem mission, int pos);//当前长按的位置position
    }
}
