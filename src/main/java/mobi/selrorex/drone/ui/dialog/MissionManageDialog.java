/*
 * Base for a full-screen mission overlay: a five-column grid of MissionItem entries with tap and
 * long-press hooks and a multi-select mode for sharing or deleting. The dialog acts as the
 * adapter's MissionAdapter.MissionListener, so adapter events come back through onMissionClick,
 * onMissionLongClick and onMissionToggle and are routed to hooks that subclasses fill in.
 * Selection lives in selectedMissions, and the adapter reads it through isMissionChecked and
 * isMultiSelect. Every change to the selection is therefore followed by refreshList. All button
 * taps funnel into handleClick, which switches on the view id.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;

import unnamed.MissionItem;
import unnamed.MissionDialogBinding;
import unnamed.MissionAdapter;

// This is the base class for the mission management dialog.
public abstract class MissionManageDialog extends OverlayDialogView implements MissionAdapter.MissionListener {

    public RecyclerView missionList;
    public MissionAdapter missionAdapter = new MissionAdapter();
    /**
     * Filled by the caller. setupList and refreshList hand this same list to the adapter, so
     * callers change its contents and then call refreshList.
     */
    public List<MissionItem> missions = new ArrayList<>();
    public List<MissionItem> selectedMissions = new ArrayList<>();
    public TextView titleView;
    public TextView actionText;
    public MissionListPanel.CurrentInterface currentInterface;
    /**
     * Read by the adapter through isMultiSelect; only enterMultiSelect and exitMultiSelect change
     * it.
     */
    public boolean multiSelectMode = false;
    public boolean needCreateItem = true;
    public boolean showAllMissionLayout = false;
    public boolean isCloudMission = false;
    /**
     * While true, the close button refreshes the list and clears this flag instead of dismissing,
     * so the next press dismisses.
     */
    public boolean pendingExitSelection = false;
    public MissionDialogBinding binding;

    public MissionManageDialog(Context context) {
        super(context);
    }

    // 覆写此行，自定义标题文字
    public String getMissionManageTitle(){
        return context.getResources().getString(R.string.fly_mission);
    }
    /**
     * Does nothing by default; subclasses override it to react to a plain tap.
     */
    public void onMissionItemClick(MissionItem item) {

    }
    public abstract void onShareSelected();

    public abstract void onDeleteConfirmed();

    @Override
    public void onCreateClick(LocalMissionManager.MissionType it){

    }
    @Override
    public boolean isMissionChecked(MissionItem mission) {
        // Membership uses the item's equals, so an equal but distinct instance counts as checked.
        return selectedMissions.contains(mission);
    }
    public abstract void onMissionAction(MissionItem mission, int position);
    @Override
    public boolean isMultiSelect() {
        return multiSelectMode;
    }

    @Override
    public void onMissionClick(MissionItem mission) {
        onMissionItemClick(mission);
    }

    @Override
    public void onMissionLongClick(MissionItem item, int position) {
        onMissionAction(item, position);
    }

    @Override
    public void onMissionToggle(MissionItem mission) {
        toggleMissionSelection(mission);
    }

    /**
     * The order matters here. bindViews must set missionList before setupList uses it, and
     * onLayoutReady runs after the list is attached but before the click listeners and the title
     * are set. A subclass that overrides bindViews without assigning missionList makes setupList
     * throw.
     */
    @Override
    public void initContent() {
        // Inflate the layout for this dialog
        binding = MissionDialogBinding.inflate(LayoutInflater.from(context), this, true);
        // Find views for subclasses to use
        bindViews();

        // Add this view to the parent
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        parentView.addView(this,params);

        // Setup the mission list
        setupList();
        onLayoutReady();
        setClickListeners();
        if(titleView!=null){titleView.setText(getMissionManageTitle());}
    }

    public void bindViews() {
        // Takes the views from the inflated layout; subclasses may override this
        if (binding != null) {
            titleView = binding.titleView;
            missionList = binding.missionList;
            actionText = binding.actionText;
        }
    }

    public void onLayoutReady() {
        // Subclasses can override this to perform actions after the layout is ready
    }

    public final void setupList() {
        // Populate the mission list
        missionAdapter.setMissions(missions);
        // getDefaultMissionCover returns null unless a subclass overrides it.
        missionAdapter.setPlaceholder(getDefaultMissionCover());
        missionAdapter.setListener(this);
        // Both flags are read only here; setNeedCreateItem and setShowAllMissionLayout push later
        // changes to the adapter directly.
        missionAdapter.setEnabled(needCreateItem);
        missionAdapter.setMultiSelect(showAllMissionLayout);
        missionList.setAdapter(missionAdapter);

        // Example: a type-4 entry at position 0 followed by seven ordinary items gives three rows.
        // Row one holds only the type-4 entry, row two holds items 1 to 5 and row three holds
        // items 6 and 7.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 5);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 视图类型为 4 的条目占满整行(5列)

                if (missionAdapter.getItemViewType(position) == 4) {
                    return 5;
                }
                // 其他条目占1列
                return 1;
            }
        });
        missionList.setLayoutManager(layoutManager);
        missionList.setItemAnimator(null);
    }

    public Bitmap getDefaultMissionCover() {
        return null;
    }

    // 添加默认任务（新建）
    public void addDefaultMission(List missions, LocalMissionManager.MissionType source) {
        // Index 0 puts the new-mission entry ahead of all existing ones. The parameter is a raw
        // List, so no element type is checked.
        missions.add(0,new LocalMission(LocalMissionManager.newMissionLabel, 0L, source));
    }
    public void handleClick(View view) {
        switch (view.getId()) {
            case R.id.mission_multiple_choose_share:
                if (selectedMissions.size() > 0) {
                    onShareSelected();
                    // After sharing in multi-select mode, actionText is routed back through
                    // handleClick, so the branch taken depends on that view's id.
                    if (multiSelectMode) {
                        handleClick(actionText);
                    }
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.please_select_a_task), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mission_multiple_choose_delete:
                if (selectedMissions.size() > 0) {
                    // Deletion waits for the confirm dialog, and onDeleteConfirmed runs only on
                    // its positive button.
                    showDeleteDialog();
                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.please_select_a_task), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mission_multiple_choose_enter:
                // The same button switches the mode both on and off.
                if (!multiSelectMode) {
                    enterMultiSelect();
                } else {
                    exitMultiSelect();
                }
                break;
            case R.id.mission_manage_close:
                if (pendingExitSelection) {
                    refreshList();
                    pendingExitSelection = false;
                } else {
                    dismiss();
                }
                break;
        }
    }
    public void setClickListeners() {
        if (binding != null) {
            // Each button goes through handleClick, which picks the action by view id, so the ids
            // in the layout must match the case labels.
            binding.closeButton.setOnClickListener(this::onCloseClicked);
            binding.actionText.setOnClickListener(this::onActionTextClicked);
            binding.deleteButton.setOnClickListener(this::onDeleteClicked);
            binding.shareButton.setOnClickListener(this::onShareClicked);
        }
    }
    private void onCloseClicked(View v) {
        handleClick(v);
    }

    private void onActionTextClicked(View v) {
        handleClick(v);
    }

    private void onDeleteClicked(View v) {
        handleClick(v);
    }

    private void onShareClicked(View v) {
        handleClick(v);
    }
    public final void showDeleteDialog() {
        // The content gets an empty format argument, and onAny receives every button press,
        // positive or not.
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.delete_mission_dialog_content, "")
                .positiveText(context.getResources().getString(R.string.delete))
                .negativeText(context.getResources().getString(dji.ux.R.string.cancel))
                .onAny(this::onDeleteDialogAction)
                .build();
        dialog.show();
    }

    private void onDeleteDialogAction(MaterialDialog dialog, DialogAction action) {
        if (action == DialogAction.POSITIVE) {
            onDeleteConfirmed();
        }
        // This runs after any button, cancel included, so actionText goes through handleClick
        // after a cancel as well as after a delete.
        if (multiSelectMode) {
            handleClick(actionText);
        }
    }

    public void toggleMissionSelection(MissionItem mission) {
        // refreshList follows so that the adapter redraws the check marks from isMissionChecked.
        if (selectedMissions.contains(mission)) {
            selectedMissions.remove(mission);
        } else {
            selectedMissions.add(mission);
        }
        refreshList();
    }

    public void enterMultiSelect() {
        multiSelectMode = true;
        // A new list replaces the old one, so selection starts empty. Any holder of the previous
        // list keeps its old contents.
        selectedMissions = new ArrayList();
        refreshList();
        actionText.setText(context.getResources().getString(R.string.complete));
    }

    public void exitMultiSelect() {
        multiSelectMode = false;
        selectedMissions = new ArrayList();
        refreshList();
        actionText.setText(context.getResources().getString(R.string.choose));
    }

    /**
     * Hands the missions field back to the adapter, which also undoes an earlier replaceMissions.
     */
    public void refreshList() {
        // Ensure we have valid views and adapter before refreshing
        if (missionList != null && missionAdapter != null) {
            missionAdapter.setMissions(missions);
            if (missionList.getAdapter() != null) {
                missionList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    /**
     * Shows the given list without storing it in missions. The next refreshList, including the one
     * after each selection toggle, switches the adapter back to missions.
     */
    public void replaceMissions(List<MissionItem> missions) {
        // Ensure we have valid views and adapter before refreshing
        if (missionList != null && missionAdapter != null) {
            missionAdapter.setMissions(missions);
            if (missionList.getAdapter() != null) {
                missionList.getAdapter().notifyDataSetChanged();
            }
        }
    }

    public void setInterface(MissionListPanel.CurrentInterface currentInterface) {
        // Changing the source type also clears the adapter's folded missions.
        this.currentInterface = currentInterface;
        missionAdapter.setSourceType(currentInterface);
        missionAdapter.clearFoldedMissions();
    }

    public void setIsCloudMission(boolean isCloud) {
        this.isCloudMission = isCloud;
        missionAdapter.setDetailsVisible(isCloud);
    }

    /**
     * The field is kept in step so that a later setupList applies the same value.
     */
    public void setNeedCreateItem(boolean need) {
        missionAdapter.setEnabled(need);
        missionAdapter.notifyDataSetChanged();
        needCreateItem = need;
    }

    public void setShowAllMissionLayout(boolean need) {
        missionAdapter.setMultiSelect(need);
        missionAdapter.notifyDataSetChanged();
        showAllMissionLayout = need;
    }

    /**
     * Unlike the base show, this neither calls initContent nor attaches the view. initContent must
     * run first, because it is what adds this view to parentView.
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
        isShowing = true;
    }
}
