/*
 * Base for a mission grid dialog: it inflates a shared layout, shows MissionItem entries in a
 * five-column RecyclerView through MissionDisplayAdapter, and runs a multiple-choice mode for
 * deleting and sharing. init() must run first, since it binds the views and wires the adapter that
 * every later refresh goes through. The adapter reports clicks, long clicks and selections back
 * through MissionItemListener, and these forward to protected hooks that subclasses fill in.
 * mMissionList is the list the dialog owns, while updateRecyclerview(List) can show another list
 * for a while, as during a search, until updateRecyclerview() restores it.
 */
package mobi.selrorex.drone.ui.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.ui.adapter.MissionDisplayAdapter;

public class MissionBaseDialog extends BaseDialog implements MissionDisplayAdapter.MissionItemListener {
    @BindView(R.id.mission_display_recyclerview)
    RecyclerView mMissionDisplayRecyclerview;
    @BindView(R.id.mission_multiple_choose_enter)
    TextView mMissionMultipleChooseEnter;
    @BindView(R.id.mission_manage_title)
    TextView mMissionManageTitle;

    protected MissionOpenDialog.CurrentInterface mCurrentInterface;
    /**
     * One adapter for the dialog's lifetime; the setters below update it directly, and init()
     * hands it the current list and flags.
     */
    private MissionDisplayAdapter mMissionDisplayAdapter = new MissionDisplayAdapter();
    protected List<MissionItem> mMissionList = new ArrayList<>();
    /**
     * Selected items in multiple-choice mode; replaced by a new empty list whenever the mode
     * starts or stops, so no selection carries over.
     */
    protected List<MissionItem> mChooseMissionList = new ArrayList<>();
    // 多选模式
    protected boolean mIsMultipleChooseMode = false;
    // 是否需要新建按钮
    protected boolean mNeedCreateItem = true;
    // 是否显示“全部飞行任务”图标
    protected boolean mShowAllMissionLayout = false;
    // 是否为云端任务
    protected boolean mIsCloudMission = false;
    // 是否在搜索界面
    protected boolean mIsSearchLayout = false;

    public MissionBaseDialog(@NonNull Context context) {
        super(context);
    }

    public MissionBaseDialog(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MissionBaseDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @OnClick({R.id.mission_manage_close, R.id.mission_multiple_choose_delete, R.id.mission_multiple_choose_enter, R.id.mission_multiple_choose_share})
    public void onButtonClick(View view) {
        // Ids not listed here match no case and do nothing.
        switch (view.getId()) {
            case R.id.mission_multiple_choose_enter:
                // The same button toggles the mode; its label switches between complete and choose
                // in the start and stop methods.
                if (!mIsMultipleChooseMode) {
                    startMultipleChooseMode();
                } else {
                    stopMultipleChooseMode();
                }
                break;
            case R.id.mission_multiple_choose_delete:
                // With nothing chosen only a toast appears; with at least one item a confirmation
                // shows first, and deletion runs from its callback.
                if (mChooseMissionList.size() > 0) {
                    showMultipleDeleteDialog();
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_a_task), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mission_multiple_choose_share:
                if (mChooseMissionList.size() > 0) {
                    shareMultipleMission();
                    // Passing the enter button's view takes the toggle branch above and, since the
                    // mode is on, leaves it, clearing the selection after the share.
                    if (mIsMultipleChooseMode) {
                        onButtonClick(mMissionMultipleChooseEnter);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getResources().getString(R.string.please_select_a_task), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.mission_manage_close:
                // In search view, closing does not dismiss: it redraws mMissionList, replacing
                // whatever filtered list the adapter showed, and leaves search.
                if (mIsSearchLayout) {
                    updateRecyclerview();
                    mIsSearchLayout = false;
                } else {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void init() {
        // Inflating with this as root attaches the layout to the dialog, and binding must come
        // before initRecycleView, which uses the bound RecyclerView.
        ButterKnife.bind(this, LayoutInflater.from(mContext).inflate(R.layout.dialog_mission_manage, this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The dialog fills mRootView and is centred in it.
        mRootView.addView(this, layoutParams);

        // The adapter is configured before initView, so subclass setup finds it ready.
        initRecycleView();
        initView();
    }

    // 子类根据实际交互增加其它初始化内容
    protected void initView() {

    }

    // RecycleView初始化
    private void initRecycleView() {
        // The list and flags are read from the fields as they are now; later changes reach the
        // adapter only through the setters or updateRecyclerview.
        mMissionDisplayAdapter.setMissionList(mMissionList);
        mMissionDisplayAdapter.setDefaultMissionCover(getDefaultMissionCover());
        mMissionDisplayAdapter.setMissionItemListener(this);
        mMissionDisplayAdapter.setNeedCreateItem(mNeedCreateItem);
        mMissionDisplayAdapter.setShowAllMissionLayout(mShowAllMissionLayout);
        mMissionDisplayRecyclerview.setAdapter(mMissionDisplayAdapter);
        // A span of 5 fills a row, so with 12 ordinary items and no full-row item the grid lays
        // them out as 5, 5 and 2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 5);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 类型为4的item占满一整行
                return (mMissionDisplayAdapter.getItemViewType(position) == 4) ? 5 : 1;
            }
        });
        mMissionDisplayRecyclerview.setLayoutManager(gridLayoutManager);
        // 关闭动画
        mMissionDisplayRecyclerview.setItemAnimator(null);
    }

    /**
     * Hook for the adapter's default mission cover; null here, and read only once, in
     * initRecycleView.
     */
    protected Bitmap getDefaultMissionCover() {
        return null;
    }

    // 由子类实现
    @Override
    public void isCreateTask(LocalMissionManager.MissionType new_missionType) {

    }

    /**
     * Stored here and forwarded to the adapter so both use the same interface.
     */
    public void setInterface(MissionOpenDialog.CurrentInterface currentInterface) {
        mCurrentInterface = currentInterface;
        mMissionDisplayAdapter.setCurrentInterface(mCurrentInterface);
    }

    public void setIsCloudMission(boolean isCloudMission) {
        mIsCloudMission = isCloudMission;
        mMissionDisplayAdapter.setIsCloudMission(isCloudMission);
    }

    // 在列表首位插入"新建"item数据
    public void addCreateItem(List<LocalMission> localMissionList, LocalMissionManager.MissionType missionType) {
        // Index 0 puts the placeholder ahead of every mission; the caller's list is changed in
        // place and grows by one.
        localMissionList.add(0, new LocalMission("161210553f27cc82913a6f617c29b9ab", 0L, missionType));
    }

    /**
     * Only replaces the field; after init() the adapter keeps showing the old list until
     * updateRecyclerview() runs.
     */
    public void setMissionList(List<MissionItem> missionList) {
        mMissionList = missionList;
    }

    /**
     * Updates the adapter and redraws at once, and also stores the flag so a later initRecycleView
     * applies the same value.
     */
    public void setNeedCreateItem(boolean needCreateItem) {
        mMissionDisplayAdapter.setNeedCreateItem(needCreateItem);
        mMissionDisplayAdapter.notifyDataSetChanged();
        mNeedCreateItem = needCreateItem;
    }

    public void setShowAllMissionLayout(boolean isShowAllMissionLayout) {
        mMissionDisplayAdapter.setShowAllMissionLayout(isShowAllMissionLayout);
        mMissionDisplayAdapter.notifyDataSetChanged();
        mShowAllMissionLayout = isShowAllMissionLayout;
    }

    public List<MissionItem> getMissionList() {
        return mMissionList;
    }

    protected boolean getMissionChooseStatus(MissionItem missionItem) {
        return false;
    }

    /**
     * Default title text; subclasses may return another string.
     */
    protected String getMissionManageTitle() {
        return mContext.getResources().getString(R.string.fly_mission);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
        mIsShow = true;
    }
    // 长按item，由子类实现
    protected void longClickMission(MissionItem missionItem, int position) {

    }

    // 点击进行下一步操作
    protected void clickMission(MissionItem missionItem) {

    }

    // 删除多个item的确认对话框
    private void showMultipleDeleteDialog() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(mContext)
                .content(R.string.delete_mission_dialog_content, "")
                .F(mContext.getResources().getString(R.string.delete))
                .u(mContext.getResources().getString(dji.ux.R.string.cancel))
                .z((dialog, which) -> {
                    // Deletion runs only for the POSITIVE action; any other action just goes on to
                    // close the choice mode below.
                    if (which == DialogAction.POSITIVE) {
                        deleteMultipleMission();
                    }
                    // Whatever the action, going through the enter button's branch ends
                    // multiple-choice mode and clears the selection.
                    if (mIsMultipleChooseMode) {
                        onButtonClick(mMissionMultipleChooseEnter);
                    }
                })
                .b();
        materialDialog.show();
    }

    // 删除多个item
    protected void deleteMultipleMission() {

    }

    // 分享多个item
    protected void shareMultipleMission() {

    }

    /**
     * Starts with an empty selection and redraws so items reflect the new mode, which
     * isMultipleChooseMode and isChooseMission expose to the adapter.
     */
    protected void startMultipleChooseMode() {
        mIsMultipleChooseMode = true;
        mChooseMissionList = new ArrayList<>();
        updateRecyclerview();
        mMissionMultipleChooseEnter.setText(mContext.getResources().getString(R.string.complete));
    }

    protected void stopMultipleChooseMode() {
        mIsMultipleChooseMode = false;
        mChooseMissionList = new ArrayList<>();
        updateRecyclerview();
        mMissionMultipleChooseEnter.setText(mContext.getResources().getString(R.string.choose));
    }

    /**
     * Hands mMissionList back to the adapter and redraws everything; the RecyclerView must already
     * be bound by init().
     */
    protected void updateRecyclerview() {
        mMissionDisplayAdapter.setMissionList(mMissionList);
        mMissionDisplayRecyclerview.getAdapter().notifyDataSetChanged();
    }

    // 使用指定列表刷新
    protected void updateRecyclerview(List<MissionItem> localMissionList) {
        mMissionDisplayAdapter.setMissionList(localMissionList);
        mMissionDisplayRecyclerview.getAdapter().notifyDataSetChanged();
    }

    @Override
    public boolean isMultipleChooseMode() {
        return mIsMultipleChooseMode;
    }

    @Override
    public boolean isChooseMission(MissionItem missionItem) {
        // Uses the list's contains, so MissionItem equality decides whether an item counts as
        // chosen.
        return mChooseMissionList.contains(missionItem);
    }

    // 切换item的选中状态
    protected void chooseMission(MissionItem missionItem) {
        // An item is added only when absent, so the list holds no duplicates; tapping the same
        // item twice leaves the selection as it was.
        if (mChooseMissionList.contains(missionItem)) {
            mChooseMissionList.remove(missionItem);
        } else {
            mChooseMissionList.add(missionItem);
        }
        updateRecyclerview();
    }

    @Override
    public void onLongClickMission(MissionItem missionItem, int position) {
        // The adapter's listener callbacks only forward to the overridable hooks.
        longClickMission(missionItem, position);
    }

    @Override
    public void onClickMission(MissionItem missionItem) {
        clickMission(missionItem);
    }

    @Override
    public void onChooseMission(MissionItem missionItem) {
        chooseMission(missionItem);
    }
}
