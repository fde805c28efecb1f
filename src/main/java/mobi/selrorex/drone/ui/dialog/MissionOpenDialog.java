/*
 * Runs a mission browser with four tabs, Local, Cloud, Kmz and Model, all sharing one item list.
 * Tapping a tab goes through onButtonClick, which sets mInterface in checkedState. It then fills
 * mMissionList from device storage, from the cached cloud list or from the remote model list, and
 * posts updateRecyclerview on mHandler. Item clicks and long clicks branch on mInterface to open,
 * copy, rename, share, delete or export missions, through the host's MissionCallback, the single
 * ModelTaskApi instance okHttpUtil or follow-up dialogs. While the Model tab shows, a delayed
 * UPDATE_MODEL message refetches the model list every ten seconds until another tab, the upload
 * dialog or dismiss cancels it. setLocalMissionList has to run before init, because init walks
 * that list to load covers and locations.
 */
package mobi.selrorex.drone.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.base.dataModel.RainbowLatLng;
import com.example.base.utils.DensityUtil;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function0;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.cloud.RainbowCloudActivity;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.MissionDetail;
import mobi.selrorex.drone.data.ModelMissionInfo;
import mobi.selrorex.drone.data.mission.LocalMissionDataSource;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.ui.action.ActionHandler;
import mobi.selrorex.drone.ui.home.CloudVipHelper;
import mobi.selrorex.drone.ui.home.KmzGroupingAdapter;
import mobi.selrorex.drone.ui.home.MainActivity;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.DeviceDetector;
import mobi.selrorex.drone.util.FileUriHelper;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.GeoUtils;
import mobi.selrorex.drone.util.KmzFileInfo;
import mobi.selrorex.drone.util.KmzReplacementUtil;
import mobi.selrorex.drone.util.LoginNavigator;
import mobi.selrorex.drone.util.ModelTaskApi;
import unnamed.SettingsStore;
import mobi.selrorex.drone.util.TimeUtil;
import unnamed.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves all four tabs, and mInterface records the current one; a new tab needs cases
 * in checkedState, showGuidance, hideGuidance, jumpToHelpVideo and clickMission.
 */
public class MissionOpenDialog extends MissionBaseDialog {
    static String PURCHASE_VIP = "purchase-vip";
    /**
     * Sent as the "target" extra to RainbowCloudActivity: NEW_TASK from the Cloud and Kmz guidance
     * dialogs and from JumpToRainbowCloud, MODEL from the Model guidance and the synthesis button.
     */
    private static final String NEW_TASK = "NewTask";
    private static final String MODEL = "Model";
    /**
     * Used both as the "target" extra and as the page argument of RainbowApp.buildPreviewUrl when
     * a finished model is opened.
     */
    private static String ModelPreview = "modelPreview";

    /**
     * Anchor for the save-progress popup, which showSavePopupWindow centres on it.
     */
    @BindView(R.id.mission_linearlayout)
    LinearLayout mLinearLayout;
    /**
     * The four tab labels; checkedState colours the chosen one blue and the rest grey, and
     * showView makes them visible only when showWebView is set.
     */
    @BindView(R.id.mission_web)
    TextView mMissionWeb;
    @BindView(R.id.mission_kmz)
    TextView mMissionKmz;
    @BindView(R.id.mission_local)
    TextView mMissionLocal;
    @BindView(R.id.mission_model)
    TextView mMissionModel;
    @BindView(R.id.image_search)
    ImageView mImageViewSearch;
    /**
     * Import button; hidden while multiple-choose mode is on and shown again when it ends.
     */
    @BindView(R.id.mission_file_import_enter)
    TextView mMissionFileImportEnter;
    /**
     * In multiple-choose mode batch delete appears on the Local and Model tabs, batch share on the
     * Local tab only.
     */
    @BindView(R.id.mission_multiple_choose_delete)
    ImageView mMissionMultipleChooseDelete;
    @BindView(R.id.mission_multiple_choose_share)
    ImageView mMissionMultipleChooseShare;
    @BindView(R.id.mission_kml_import_enter)
    TextView mMissionKmlImportEnter;
    @BindView(R.id.mission_synthesis)
    TextView mTextViewSynthesis;

    /**
     * Missions stored on the device, set by setLocalMissionList; on the Local tab mMissionList
     * holds one item per entry in the same order, which the copy and delete callbacks rely on.
     */
    private List<LocalMission> mLocalMissionList;
    /**
     * Main-thread handler created in init; it runs the UPDATE_MODEL polling loop and takes the
     * posts that move network results onto the UI thread, so it is null until init runs.
     */
    private Handler mHandler;
    private MissionCallback mCallback;
    /**
     * Views of the save-progress popup, assigned only on the first showSavePopupWindow call;
     * updateProgress uses them.
     */
    private ProgressBar mProgressBar;
    private TextView mTextViewSuccess;
    private TextView mTextViewFail;
    /**
     * Save-progress popup, created once and reused for later progress events.
     */
    private PopupWindow popupWindow;
    /**
     * Keys made of a stored mission's type toString() followed by its name, rebuilt by
     * getCloudDownloadMissions.
     */
    HashSet<String> mDownloadMissions = new HashSet<>();
    /**
     * Read by showView and showPopupWindow; false keeps the tab labels and the web import entry
     * hidden.
     */
    private boolean showWebView = false;
    private boolean showSearchView = false;
    private ActionHandler mIActionHandler;
    /**
     * Current tab; starts as Local and is changed only in checkedState.
     */
    private CurrentInterface mInterface = CurrentInterface.Local;
    /**
     * Set by the cloud status callback; when true the remaining-count label in the KMZ export
     * dialog is hidden.
     */
    private boolean isCloudVip = false;
    /**
     * Base of the payment pages; cloudCountRunOut and buyCloudVip append the user key, a mercid
     * value and the id from RainbowApp.getWeChatId().
     */
    private String payUrl = "https://app.drone-service.example/app/pay?userid=";

    private final int UPDATE_MODEL = 1000; // Handler message that refreshes the model list

    /**
     * Handed unchanged to loadMissions; set by the host through setMissionType.
     */
    private LocalMissionManager.MissionType mMissionType;
    /**
     * Created lazily in parseMissionCoverAndPlace and shared by later loads and saves;
     * getCloudDownloadMissions and the device branch of getTotalCloudMission do nothing while it
     * is null.
     */
    private LocalMissionDataSource mLocalDataSource;

    /**
     * One constant per tab; setCurrentInterface maps each one to the tab view whose click handler
     * switches to it.
     */
    public enum CurrentInterface {
        Local,
        Cloud,
        Kmz,
        Model
    }

    /**
     * Standard view constructors; each defers to MissionBaseDialog.
     */
    public MissionOpenDialog(Context context) {
        super(context);
    }

    public MissionOpenDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MissionOpenDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected String getMissionManageTitle() {
        return "";
    }


    /**
     * Polling refresh: a fresh list holding only the marker entry that getModelTaskList() also
     * puts first. getModelTaskList(missions) appends the fetched models behind it, without the
     * clearing and flag resets of a tab switch.
     */
    private void updateModelTaskList() {
        List<LocalMission> localMissionList = new ArrayList<>();
        localMissionList.add(new LocalMission("161210553f27cc82913a6f617c29b9ab", 0, LocalMissionManager.MissionType.Model));
        getModelTaskList(localMissionList);
    }

    /**
     * Success text shows currentProgress and fail text the remainder; at 7 of 10 they read 7 and
     * 3, and at 10 of 10 the popup closes and a success toast appears.
     */
    private void updateProgress(int currentProgress, int total) {
        mProgressBar.setProgress(currentProgress);
        mTextViewSuccess.setText(("" + currentProgress));
        mTextViewFail.setText(("" + (total - currentProgress)));
        if (currentProgress == total) {
            if (popupWindow != null) popupWindow.dismiss();
            Toast.makeText(mContext, mContext.getResources().getString(R.string.successful), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handed on to ModelUploadDialog in showUploadDialog.
     */
    public void setIActionHandlerCallback(ActionHandler callback) {
        mIActionHandler = callback;
    }

    /**
     * Context menu for items on the Local and Model tabs; Cloud and Kmz items ignore long presses.
     */
    @Override
    protected void longClickMission(MissionItem item, int position) {
        if (mInterface == CurrentInterface.Kmz || mInterface == CurrentInterface.Cloud) return;
        LocalMission mission = (LocalMission) item.getMission();
        if (mission == null) return;
        // Skips the id -100001 prompt entries that downloadCloudMission adds; clickMission handles
        // them while RainbowApp.getUuid() is empty.
        if (mission.getId() == -100001 && TextUtils.isEmpty(RainbowApp.getUuid()))
            return;
        // Entries with this fixed path are help entries that clickMission routes to
        // jumpToHelpVideo, so they get no menu.
        if (TextUtils.equals(mission.getPath(), "5c76ca7f64df78f3148fb434337dc999"))
            return;
        boolean isModel = mission.getType() == LocalMissionManager.MissionType.Model;
        // items holds string resource ids and str the matching labels at the same index, so the
        // chosen position maps back to an action; for a web-mode mission, position 3 is
        // R.string.cache.
        int[] items;
        if (isModel) {
            items = new int[]{R.string.delete, R.string.download};
        } else if (LocalMissionManager.MissionType.isWebModeMission(mission.getType())) {
            items = new int[]{R.string.copy, R.string.rename, R.string.share, R.string.cache, R.string.delete};
        } else {
            items = new int[]{R.string.copy, R.string.rename, R.string.share, R.string.delete};
        }
        String[] str = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            str[i] = mContext.getResources().getString(items[i]);
        }
        new AlertDialog.Builder(mContext)
                .setTitle(mission.getPath())
                .setItems(str, (dialog, which) -> {
                    // Switches on the resource id, not the position, so the three menu variants
                    // share the same cases.
                    switch (items[which]) {
                        case R.string.copy:
                            mCallback.copyMission(mission, position, mIsCloudMission);
                            break;
                        case R.string.rename:
                            // Rename asks for the new name in a second dialog; an empty entry is
                            // ignored and the host performs the rename.
                            EditText etRename = new EditText(mContext);
                            new AlertDialog.Builder(mContext)
                                    .setTitle(mContext.getResources().getString(R.string.please_enter))
                                    .setView(etRename)
                                    .setPositiveButton(dji.ux.R.string.ok, (dialog1, which1) -> {
                                        String edtName = etRename.getText().toString();
                                        if (!TextUtils.isEmpty(edtName)) {
                                            mCallback.renameMission(mission, edtName, mIsCloudMission);
                                        }
                                    })
                                    .setNegativeButton(dji.ux.R.string.cancel, null)
                                    .show();
                            break;
                        case R.string.delete:
                            // Model deletion goes to the server, and deleteModelTask refetches the
                            // list on success, so the local refresh below is skipped.
                            if (isModel) {
                                deleteModelTask(mission);
                                return;
                            }
                            // The single mission is wrapped in a list so it uses the same host
                            // call as batch delete.
                            mCallback.deleteMissions(Arrays.asList(mission), mIsCloudMission);
                            updateRecyclerview();
                            break;
                        case R.string.share:
                            mCallback.shareMissions(Arrays.asList(mission), mIsCloudMission);
                            break;
                        case R.string.cache:
                            mCallback.cacheMission(mission);
                            break;
                        // Only the model menu has download; the detail is the ModelMissionInfo
                        // attached in getModelTaskList(missions).
                        case R.string.download:
                            if (isModel)
                                downloadModelMission((ModelMissionInfo) mission.getDetail());
                    }
                }).show();
    }

    // 设置界面选择
    public void setCurrentInterface(CurrentInterface mInterface) {
        // Routes through onButtonClick, so a switch made in code runs the same loading path as
        // tapping the tab.
        switch (mInterface) {
            case Local:
                onButtonClick(mMissionLocal);
                break;
            case Cloud:
                onButtonClick(mMissionWeb);
                break;
            case Kmz:
                onButtonClick(mMissionKmz);
                break;
            case Model:
                onButtonClick(mMissionModel);
                break;
        }
    }

    /**
     * Highlights the chosen tab and records it in mInterface. For each tab except Model it cancels
     * any pending UPDATE_MODEL refresh, so polling stops once the user leaves that tab. It must
     * run before any loader that branches on mInterface.
     */
    private void checkedState(@IdRes int id) {
        switch (id) {
            case R.id.mission_local:
                mMissionLocal.setTextColor(getResources().getColor(com.example.sdk.R.color.blue));
                mMissionWeb.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionKmz.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionModel.setTextColor(getResources().getColor(R.color.disconnect_text));
                mInterface = CurrentInterface.Local;
                mHandler.removeMessages(UPDATE_MODEL);
                break;
            case R.id.mission_web:
                mMissionWeb.setTextColor(getResources().getColor(com.example.sdk.R.color.blue));
                mMissionLocal.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionKmz.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionModel.setTextColor(getResources().getColor(R.color.disconnect_text));
                mInterface = CurrentInterface.Cloud;
                mHandler.removeMessages(UPDATE_MODEL);
                break;
            case R.id.mission_kmz:
                mMissionKmz.setTextColor(getResources().getColor(com.example.sdk.R.color.blue));
                mMissionWeb.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionLocal.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionModel.setTextColor(getResources().getColor(R.color.disconnect_text));
                mInterface = CurrentInterface.Kmz;
                mHandler.removeMessages(UPDATE_MODEL);
                break;
            case R.id.mission_model:
                mMissionModel.setTextColor(getResources().getColor(com.example.sdk.R.color.blue));
                mMissionLocal.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionWeb.setTextColor(getResources().getColor(R.color.disconnect_text));
                mMissionKmz.setTextColor(getResources().getColor(R.color.disconnect_text));
                // No removeMessages here, because getModelTaskList() arms the polling loop right
                // after.
                mInterface = CurrentInterface.Model;
                break;
            default:
        }
    }


    public void setCallback(MissionCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void setMissionType(LocalMissionManager.MissionType type) {
        mMissionType = type;
    }

    /**
     * Creates the handler before anything posts to it, highlights the Local tab, loads covers and
     * locations, clears the copyShareMission cache folder and gathers the stored cloud mission
     * keys.
     */
    @Override
    public void init() {
        super.init();
        // Each UPDATE_MODEL message refetches the model list and schedules the next one, making a
        // ten-second loop that lasts until removeMessages breaks it.
        mHandler = new Handler(message -> {
            if (message.what == UPDATE_MODEL) {
                updateModelTaskList();
                sendUpdateModelMessage();
            }
            return false;
        });
        mMissionLocal.setTextColor(getResources().getColor(com.example.sdk.R.color.blue));
        // Runs before getCloudDownloadMissions because it creates mLocalDataSource, which that
        // method needs.
        parseMissionCoverAndPlace();
        Toast.makeText(HelperApp.getAppContext(), HelperApp.getAppContext().getString(R.string.please_click_to_create_a_new_task), Toast.LENGTH_LONG).show();
        LocalMissionManager.deleteRecursively(new File(FileUtil.INSTANCE.getCacheDir() + File.separator + "copyShareMission"));
        getCloudDownloadMissions();
    }

    @Override
    protected void initView() {
        super.initView();
        // Reads the flags from setNeedShowView, so they only take effect if set before initView
        // runs.
        showView();
        mMissionFileImportEnter.setVisibility(View.VISIBLE);
    }

    /**
     * Get the download task
     */
    private void getCloudDownloadMissions() {
        // Cleared first so keys from an earlier call do not linger; only the first loadMissions
        // callback collects keys, and the second does nothing.
        mDownloadMissions.clear();
        if (mLocalDataSource != null)
            LocalMissionManager.getInstance(mContext).loadMissions(mLocalDataSource, mMissionType, true,
                    localMissions -> {
                        for (int i = 0; i < localMissions.size(); i++) {
                            mDownloadMissions.add(localMissions.get(i).getType().toString() + localMissions.get(i).getName());
                        }
                    }, localMissions -> {
                    });
    }


    /**
     * Stores the list and rebuilds mMissionList from it in the same order.
     */
    public void setLocalMissionList(List<LocalMission> missionList) {
        mLocalMissionList = missionList;
        List<MissionItem> arrayList = new ArrayList<>();
        for (LocalMission localMission : mLocalMissionList) {
            MissionItem item = new MissionItem();
            item.setTitle(localMission.getPath());
            // The mission id is formatted as the item's time, and the path becomes its title.
            item.setTime(TimeUtil.formatTime(localMission.getId()));
            item.setMission(localMission);
            arrayList.add(item);
        }
        mMissionList = arrayList;
    }

    /**
     * Same conversion as setLocalMissionList but leaves mLocalMissionList alone, so the cloud, KMZ
     * and model views can replace the shown items without losing the stored local missions.
     */
    public void setCloudMissionList(List<LocalMission> missionList) {
        List<MissionItem> arrayList = new ArrayList<>();
        for (LocalMission localMission : missionList) {
            MissionItem item = new MissionItem();
            item.setTitle(localMission.getPath());
            item.setTime(TimeUtil.formatTime(localMission.getId()));
            item.setMission(localMission);
            arrayList.add(item);
        }
        mMissionList = arrayList;
    }

    public List<LocalMission> getLocalMissionList() {
        return mLocalMissionList;
    }

    @Override
    protected Bitmap getDefaultMissionCover() {
        return BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_mission_default_cover, null);
    }

    /**
     * Loads each local mission's detail on an IO thread and applies it on the main thread; an
     * error leaves that item without cover or location.
     */
    @SuppressLint("CheckResult")
    public void parseMissionCoverAndPlace() {
        if (mLocalDataSource == null) {
            mLocalDataSource = new LocalMissionDataSource(mContext);
        }
        // mLocalMissionList must already be set, so setLocalMissionList has to run before init or
        // a Local tab click.
        for (LocalMission mission : mLocalMissionList) {
            mLocalDataSource.loadDetail(mission, mission.getType(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(missionDetail -> {
                        // The item is looked up for this exact mission object when the result
                        // arrives, not when the request was made.
                        getMissionManageItemByLocalMission(mission).setCover(FileUtil.INSTANCE.decodeCover(missionDetail.getCoverPath()));
                        // 获取地理位置信息
                        if (TextUtils.isEmpty(missionDetail.getMissionLocation()) && missionDetail.getLocationPoint() != null) {
                            RainbowLatLng latLng = missionDetail.getLocationPoint();
                            GeoUtils.INSTANCE.resolveLocationName(latLng, (Activity) mContext, s -> {
                                MissionItem locationItem = getMissionManageItemByLocalMission(mission);
                                if (locationItem != null) locationItem.setLocation(s);
                                updateLocationToMissionFile(mission, s, mIsCloudMission);
                                // Posted to mHandler so the refresh runs on the main thread
                                // wherever the lookup callback arrives.
                                mHandler.post(() -> {
                                    updateRecyclerview();
                                });
                            });
                        } else {
                            getMissionManageItemByLocalMission(mission).setLocation(missionDetail.getMissionLocation());
                        }
                        // Refreshes after each single result, so covers appear one by one.
                        updateRecyclerview();
                    }, throwable -> {
                    });
        }
    }

    /**
     * Matches by reference, not equals, and returns null when the mission is not among the shown
     * items.
     */
    private MissionItem getMissionManageItemByLocalMission(LocalMission mission) {
        for (MissionItem item : mMissionList) {
            if (item.getMission() == mission) {
                return item;
            }
        }
        return null;
    }

    private String getString(int resId) {
        return mContext.getString(resId);
    }

    @Override
    protected void stopMultipleChooseMode() {
        super.stopMultipleChooseMode();
        mMissionMultipleChooseDelete.setVisibility(View.GONE);
        mMissionMultipleChooseShare.setVisibility(View.GONE);
        mMissionFileImportEnter.setVisibility(View.VISIBLE);
    }

    @Override
    protected void startMultipleChooseMode() {
        super.startMultipleChooseMode();
        // Cloud and Kmz tabs get no batch buttons; Model allows delete but not share.
        if (mInterface == CurrentInterface.Local) {
            mMissionMultipleChooseDelete.setVisibility(View.VISIBLE);
            mMissionMultipleChooseShare.setVisibility(View.VISIBLE);
        } else if (mInterface == CurrentInterface.Model) {
            mMissionMultipleChooseDelete.setVisibility(View.VISIBLE);
        }
        mMissionFileImportEnter.setVisibility(View.GONE);
    }

    /**
     * Delete the chosen missions
     */
    @Override
    protected void deleteMultipleMission() {
        // Local deletes go to the host in one call; model tasks are deleted one server request at
        // a time, each refetching the list when it succeeds.
        if (mInterface == CurrentInterface.Local) {
            List<LocalMission> deleteMissionList = new ArrayList<>();
            List<MissionItem> itemList = mChooseMissionList;
            for (MissionItem item : itemList) {
                deleteMissionList.add((LocalMission) item.getMission());
            }
            mCallback.deleteMissions(deleteMissionList, mIsCloudMission);
            updateRecyclerview();

        } else if (mInterface == CurrentInterface.Model) {
            List<MissionItem> itemList = mChooseMissionList;
            for (MissionItem item : itemList) {
                // A chosen item whose mission is not a LocalMission shows a failure toast, and the
                // loop goes on with the rest.
                try {
                    deleteModelTask((LocalMission) item.getMission());
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ToastHelper.instance.showResText(R.string.fail);
                }
            }
        }
    }

    /**
     * Share the chosen missions
     */
    @Override
    protected void shareMultipleMission() {
        // Shares exactly the chosen items, in mChooseMissionList order, in one host call.
        List<LocalMission> shareMissionList = new ArrayList<>();
        List<MissionItem> missionList = mChooseMissionList;
        for (MissionItem item : missionList) {
            shareMissionList.add((LocalMission) item.getMission());
        }
        mCallback.shareMissions(shareMissionList, mIsCloudMission);

    }

    @Override
    public void updateRecyclerview() {
        super.updateRecyclerview();
    }

    /**
     * The base handler runs first; tab cases call checkedState before loading, because the loaders
     * read mInterface.
     */
    @Override
    @OnClick({R.id.mission_web, R.id.mission_local, R.id.mission_model, R.id.image_search, R.id.mission_file_import_enter,
            R.id.mission_kmz, R.id.mission_kml_import_enter, R.id.mission_synthesis})
    public void onButtonClick(View view) {
        super.onButtonClick(view);
        switch (view.getId()) {
            // Opens the import menu just below the button.
            case R.id.mission_file_import_enter:
                showPopupWindow(view);
                break;
            case R.id.mission_kml_import_enter:
                dismiss();
                mCallback.openKmlImport();
                break;
            case R.id.mission_kmz:
                checkedState(R.id.mission_kmz);
                mCallback.onTabSwitched();
                // isConvert and forceRefresh are false here; only the web entry of the import menu
                // passes true for both.
                downloadCloudMission(false, false);
                showCloudMissionGuidanceDialog(mContext.getString(R.string.rainbow_cloud_guidance_kmz), mContext.getString(R.string.help_document), NEW_TASK);
                break;
            case R.id.mission_web:
                checkedState(R.id.mission_web);
                mCallback.onTabSwitched();
                downloadCloudMission(false, false);
                showCloudMissionGuidanceDialog(mContext.getString(R.string.rainbow_cloud_guidance_cloud), mContext.getString(R.string.help_video), NEW_TASK);
                break;
            case R.id.mission_model:
                mCallback.onTabSwitched();
                checkedState(R.id.mission_model);
                getModelTaskList();
                // The Model guidance text numbers two lines and ends with the go_to_receive label,
                // which showCloudMissionGuidanceDialog finds in the title to attach the claim
                // link.
                showCloudMissionGuidanceDialog("1. " + mContext.getString(R.string.rainbow_cloud_guidance_model) + "\n2. " + mContext.getString(R.string.gifts_modeling) + " " + mContext.getString(R.string.go_to_receive), mContext.getString(R.string.help_video), MODEL);
                break;
            case R.id.mission_local:
                checkedState(R.id.mission_local);
                // The Local tab offers a create item, is not a cloud view, and redisplays
                // mLocalMissionList before reloading covers and locations.
                setNeedCreateItem(true);
                setShowAllMissionLayout(true);
                setIsCloudMission(false);
                setInterface(CurrentInterface.Local);
                if (mMissionList != null) mMissionList.clear();
                setCloudMissionList(mLocalMissionList);
                updateRecyclerview();
                parseMissionCoverAndPlace();
                break;
            case R.id.image_search:
                showSearchEditText();
                break;
            case R.id.mission_synthesis:
                // The synthesis page opens only when this stored integer setting is above zero and
                // a uuid exists; otherwise a login toast or a notice is shown.
                if (SettingsStore.getInt("1e2a1db64a5612d707b55b72eee5e2b0", 0) > 0) {
                    String uuid = RainbowApp.getUuid();
                    if (TextUtils.isEmpty(uuid)) {
                        ToastHelper.instance.showResTextWithDuration(RainbowApp.isWeChatBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji, Toast.LENGTH_LONG);
                    } else {
                        Intent intent = new Intent(getContext(), RainbowCloudActivity.class);
                        intent.putExtra("uuid", uuid);
                        intent.putExtra("target", MODEL);
                        getContext().startActivity(intent);
                    }
                } else {
                    LoginNavigator.INSTANCE.showNotice(mContext, mContext.getString(R.string.photo_modeling));
                }
                break;
        }
    }

    /**
     * Non-cancelable dialog; OK filters with the entered text, and cancel closes it without
     * filtering.
     */
    private void showSearchEditText() {
        EditText editText = new EditText(mContext);
        editText.setHint(mContext.getResources().getString(R.string.please_enter_task_name));
        new AlertDialog.Builder(mContext)
                .setTitle(mContext.getResources().getString(R.string.search))
                .setView(editText)
                .setCancelable(false)
                .setPositiveButton(dji.ux.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        nameComparison(editText.getText().toString());
                    }
                })
                .setNegativeButton(dji.ux.R.string.cancel, null)
                .create()
                .show();
    }

    // Shows only the missions whose title and the search text contain one another
    private void nameComparison(String name) {
        // An empty query changes nothing.
        if (!TextUtils.isEmpty(name)) {
            List<MissionItem> result = new ArrayList<>();
            for (int i = 0; i < mMissionList.size(); i++) {
                // Both sides are upper-cased, so matching ignores case; the query "field" matches
                // the title "FIELD A", and so does the query "field a north", because it contains
                // the title.
                String title = mMissionList.get(i).getTitle().toUpperCase();
                String keyword = name.toUpperCase();
                // Empty titles and the two fixed marker titles are never offered as results.
                if (!TextUtils.isEmpty(title) && !title.equals("f50b9cc6007b57be5f79e750b73d95f3".toUpperCase())
                        && !title.equals("161210553f27cc82913a6f617c29b9ab".toUpperCase())
                        && (keyword.contains(title) || title.contains(keyword))) {
                    result.add(mMissionList.get(i));
                }
            }
            // Only a non-empty result replaces the shown list and sets mIsSearchLayout; otherwise
            // a not-found toast leaves the current list as it was.
            if (result.size() > 0) {
                updateRecyclerview(result);
                mIsSearchLayout = true;
            } else {
                ToastHelper.instance.showText(mContext.getResources().getString(R.string.not_found));
            }
        }
    }

    /**
     * Tab-switch loader for models: clears and redraws the list, shows only the marker entry at
     * once, then fetches the user's models and arms the ten-second refresh. Without an id from
     * RainbowApp.getWeChatId() it stops after the marker entry and arms no polling.
     */
    private void getModelTaskList() {
        if (mMissionList != null) mMissionList.clear();
        updateRecyclerview();
        setNeedCreateItem(true);
        setShowAllMissionLayout(true);
        setIsCloudMission(false);
        setInterface(CurrentInterface.Model);
        List<LocalMission> localMissionList = new ArrayList<>();
        localMissionList.add(new LocalMission("161210553f27cc82913a6f617c29b9ab", 0, LocalMissionManager.MissionType.Model));
        // The marker entry is shown before the fetch; the same list object is later extended with
        // the fetched models and shown again.
        updateTask(localMissionList);
        if (TextUtils.isEmpty(RainbowApp.getWeChatId())) {
            ToastHelper.instance.showResText(RainbowApp.isWeChatBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        getModelTaskList(localMissionList);
        sendUpdateModelMessage();
    }

    /**
     * Fetches the model list and appends one Model-type LocalMission per entry, with the
     * ModelMissionInfo attached as its detail, behind whatever missions already holds.
     */
    private void getModelTaskList(List<LocalMission> missions) {
        okHttpUtil.fetchModelList(new ModelTaskApi.ModelListCallback() {
            @Override
            public void onList(List<ModelMissionInfo> missionList) {
                // Work moves to the main thread, and a reply that arrives after the user has left
                // the Model tab is dropped.
                mHandler.post(() -> {
                    if (mInterface != CurrentInterface.Model) return;
                    // Newest first: with times 5 and 9, the 9 entry comes first; equal times keep
                    // their order, since Collections.sort is stable.
                    Collections.sort(missionList, new Comparator<ModelMissionInfo>() {
                        @Override
                        public int compare(ModelMissionInfo o1, ModelMissionInfo o2) {
                            long t1 = o1.getTime();
                            long t2 = o2.getTime();
                            if (t1 == t2) {
                                return 0;
                            }
                            return t1 > t2 ? -1 : 1;
                        }
                    });
                    for (int i = 0; i < missionList.size(); i++) {
                        LocalMission mission = new LocalMission(missionList.get(i).getName(),
                                missionList.get(i).getTime(),
                                LocalMissionManager.MissionType.Model);
                        mission.setDetail(missionList.get(i));
                        missions.add(mission);
                    }
                    updateTask(missions);
                });
            }

            @Override
            public void onError(String error) {
                // Errors are only toasted; the last shown list stays, and polling continues if it
                // is armed.
                ToastHelper.instance.showText(error);
            }
        });
    }

    /**
     * Default waypoint count for a label from R.array.models: 1000 for the first two strings
     * compared, 300 for the next four, and 0, meaning no default, for any other label.
     */
    private int getDefaultPointCount(String model) {
        if (model.equals(getString(R.string.air3)) || model.equals(getString(R.string.dji_mini_4_pro))) {
            return 1000;
        } else if (model.equals(getString(R.string.mavic3)) || model.equals(getString(R.string.mavic3_classic)) ||
                model.equals(getString(R.string.mavic3_pro)) || model.equals(getString(R.string.mavic3_cine))) {
            return 300;
        } else {
            // 对于其他模型，不设置默认的航点数量
            return 0;
        }
    }

    /**
     * Maps a count to its index in R.array.point_counts, which the count spinner shows, so these
     * positions must follow that array's order; 1000 gives index 5, 300 index 1, and 0 or any
     * unlisted value index 0.
     */
    private int getCountSpinnerPosition(int defaultCount) {
        switch (defaultCount) {
            case 200:
                return 0;
            case 300:
                return 1;
            case 400:
                return 2;
            case 600:
                return 3;
            case 800:
                return 4;
            case 1000:
                return 5;
            default:
                return 0;
        }
    }

    /**
     * True for the same six strings that getDefaultPointCount recognises; only these show the
     * count picker.
     */
    private boolean shouldShowPointCountSpinner(String model) {
        return model.equals(getString(R.string.air3)) || model.equals(getString(R.string.dji_mini_4_pro)) || model.equals(getString(R.string.mavic3)) || model.equals(getString(R.string.mavic3_pro)) || model.equals(getString(R.string.mavic3_cine)) || model.equals(getString(R.string.mavic3_classic));
    }

    // Opens the model preview page
    private void jumpToModelPreview(String target, String uuid) {
        // With the stored setting above zero and both an account id and a model uuid, the preview
        // opens in RainbowCloudActivity. With the setting on and RainbowApp.isWeChatBuild() true
        // but an id missing, the login screen opens instead. Otherwise, given a model uuid, the
        // preview opens as a help URL from RainbowApp.buildPreviewUrl.
        String mUuid = RainbowApp.getWeChatId();
        if (SettingsStore.getInt("1e2a1db64a5612d707b55b72eee5e2b0", 0) > 0 && !TextUtils.isEmpty(mUuid) && !TextUtils.isEmpty(uuid)) {
            Intent intent = new Intent(mContext, RainbowCloudActivity.class);
            intent.putExtra("uuid", mUuid);
            intent.putExtra("target", target);
            intent.putExtra("modelUuid", uuid);
            mContext.startActivity(intent);
        } else if (SettingsStore.getInt("1e2a1db64a5612d707b55b72eee5e2b0", 0) > 0 && RainbowApp.isWeChatBuild()) {
            LoginNavigator.INSTANCE.navigateToLogin(mContext);
        } else if (!TextUtils.isEmpty(uuid)) {
            HelpSettingFragment.openHelpUrl(mContext, RainbowApp.buildPreviewUrl(RainbowApp.getWeChatId(), ModelPreview, uuid));
        }
    }


    /**
     * Shows the per-tab tip unless this tab's don't-show flag is stored. The trailing linksTo text
     * links to the tab's help page, the positive button opens RainbowCloudActivity with target,
     * and the neutral button stores the don't-show flag.
     */
    private void showCloudMissionGuidanceDialog(String title, String linksTo, String target) {
        if (!showGuidance()) return;
        String content = title + "\n\n" + linksTo;
        SpannableString spannableString = new SpannableString(content);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                jumpToHelpVideo(mInterface, null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ContextCompat.getColor(mContext, com.example.sdk.R.color.blue));
                ds.setUnderlineText(true); // add underline
            }
        };
        // indexOf finds the first occurrence, so when title itself contains linksTo, the link
        // lands inside the title.
        int start = content.indexOf(linksTo);
        int end = start + linksTo.length();
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // On the Model tab the go_to_receive label inside the title becomes a second link, which
        // claims through okHttpUtil.claim and toasts the outcome.
        if (mInterface == CurrentInterface.Model) {
            if (title.contains(mContext.getString(R.string.go_to_receive))) {
                ClickableSpan clickableSpan2 = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        okHttpUtil.claim(new ModelTaskApi.ClaimCallback() {
                            @Override
                            public void onClaimed() {
                                ToastHelper.instance.showResText(R.string.successfully_claimed);
                            }

                            @Override
                            public void onError(String error) {
                                ToastHelper.instance.showText(error);
                            }
                        });
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(ContextCompat.getColor(mContext, com.example.sdk.R.color.blue));

                        ds.setUnderlineText(true); //下划线
                    }
                };
                String receiveText = mContext.getString(R.string.go_to_receive);
                start = content.indexOf(receiveText);
                end = start + receiveText.length();
                spannableString.setSpan(clickableSpan2, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .G(R.string.tip)
                .i(spannableString)
                .E(R.string.create_cloud_mission)
                .t(dji.ux.R.string.cancel)
                .x(R.string.dont_show_again)
                .z(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                // Passes RainbowApp.getDjiUuid(); jumpToRainbowCloud shows a login
                                // toast instead when it is empty.
                                jumpToRainbowCloud(RainbowApp.getDjiUuid(), target, null);
                                dialog.dismiss();
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                            case NEUTRAL:
                                hideGuidance();
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .b();
        // Buttons are restyled after building: mixed case throughout, with smaller grey text for
        // cancel and don't-show.
        TextView textView = dialog.getActionButton(DialogAction.POSITIVE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setAllCaps(false);
        TextView cancel = dialog.getActionButton(DialogAction.NEGATIVE);
        cancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        cancel.setTextColor(mContext.getColor(R.color.camera_capture_gray));
        cancel.setAllCaps(false);
        TextView dontShow = dialog.getActionButton(DialogAction.NEUTRAL);
        dontShow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        dontShow.setTextColor(mContext.getColor(R.color.camera_capture_gray));
        dontShow.setAllCaps(false);
        TextView contentText = dialog.l();
        if (contentText != null) {
            // Without LinkMovementMethod on the text view, the ClickableSpans would draw but not
            // react to taps.
            contentText.setMovementMethod(LinkMovementMethod.getInstance());
            contentText.setClickable(true);
        }
        dialog.show();
    }

    /**
     * Each of the Cloud, Kmz and Model tabs has its own stored flag, which defaults to true, so
     * the tip shows until the user picks don't-show; the Local tab never shows it.
     */
    private boolean showGuidance() {
        switch (mInterface) {
            case Cloud:
                return SettingsStore.getBoolean("d3227f0a0f6724a46f1b386be6b3dcbce291d1e052ffac4885696817cc927925", true);
            case Kmz:
                return SettingsStore.getBoolean("49b4b3fd63b5dcd183fdcf15255d3b2a8e295e08c261727b", true);
            case Model:
                return SettingsStore.getBoolean("b4dd2f7ec20666385265d34344e513b6e291d1e052ffac4885696817cc927925", true);
        }
        return false;
    }

    /**
     * Writes false under the same per-tab key that showGuidance reads; nothing is stored for the
     * Local tab.
     */
    private void hideGuidance() {
        switch (mInterface) {
            case Cloud:
                SettingsStore.putBoolean("d3227f0a0f6724a46f1b386be6b3dcbce291d1e052ffac4885696817cc927925", false);
                break;
            case Kmz:
                SettingsStore.putBoolean("49b4b3fd63b5dcd183fdcf15255d3b2a8e295e08c261727b", false);
                break;
            case Model:
                SettingsStore.putBoolean("b4dd2f7ec20666385265d34344e513b6e291d1e052ffac4885696817cc927925", false);
                break;
        }
    }

    /**
     * Opens RainbowCloudActivity with uuid and target extras, plus the type's name as missionType
     * when a type is given; an empty uuid only produces a login toast.
     */
    private void jumpToRainbowCloud(String uuid, String target, @Nullable LocalMissionManager.MissionType type) {
        if (TextUtils.isEmpty(uuid)) {
            ToastHelper.instance.showResTextWithDuration(RainbowApp.isWeChatBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji, Toast.LENGTH_LONG);
            return;
        }
        Intent intent = new Intent(getContext(), RainbowCloudActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("target", target);
        if (type != null) {
            intent.putExtra("missionType", type.name());
        }
        getContext().startActivity(intent);
    }

    /**
     * Picks the help URL for a tab, choosing the variant from RainbowApp.isWeChatBuild(). On the
     * Local tab the mission type selects one of five pages, with a default page for other types,
     * so type must be non-null there, because a switch on a null enum throws.
     */
    private void jumpToHelpVideo(CurrentInterface inter, @Nullable LocalMissionManager.MissionType type) {
        String url = "";
        switch (inter) {
            case Local:
                switch (type) {
                    case AREA_PLAN_MISSION:
                        url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.AREA_HELP_CN : HelpSettingFragment.AREA_HELP_EN;
                        break;
                    case WAYPOINT_MISSION:
                        url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.WAYPOINT_HELP_CN : HelpSettingFragment.WAYPOINT_HELP_EN;
                        break;
                    case OBLIQUE_MISSION:
                        url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.OBLIQUE_HELP_CN : HelpSettingFragment.OBLIQUE_HELP_EN;
                        break;
                    case ORBIT_OBLIQUE_MISSION:
                        url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.ORBIT_HELP_CN : HelpSettingFragment.ORBIT_HELP_EN;
                        break;
                    case CROSS_OBLIQUE_MISSION:
                        url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.CROSS_HELP_CN : HelpSettingFragment.CROSS_HELP_EN;
                        break;
                    default:
                        url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.DEFAULT_HELP_CN : HelpSettingFragment.DEFAULT_HELP_EN;
                        break;
                }
                break;
            case Cloud:
                url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.CLOUD_HELP_CN : HelpSettingFragment.CLOUD_HELP_EN;
                break;
            case Kmz:
                url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.KMZ_HELP_CN : HelpSettingFragment.KMZ_HELP_EN;
                break;
            case Model:
                url = RainbowApp.isWeChatBuild() ? HelpSettingFragment.MODEL_HELP_CN : HelpSettingFragment.MODEL_HELP_EN;
                break;
        }
        if (!TextUtils.isEmpty(url))
            HelpSettingFragment.openHelpUrl(mContext, url);
    }

    /**
     * Loads the cloud missions of the current tab
     */
    private void downloadCloudMission(boolean isConvert, boolean forceRefresh) {
        // Resets to an empty cloud list with no create item before loading; the caller must
        // already have set mInterface, since setInterface and the loaders below read it.
        if (mMissionList != null) mMissionList.clear();
        updateRecyclerview();
        setNeedCreateItem(false);
        setShowAllMissionLayout(true);
        setIsCloudMission(true);
        setInterface(mInterface);
        // With an account id the cloud list is requested at once. Otherwise a stored access token
        // starts a binding check through RainbowApp.checkBinding. With neither, only a login toast
        // appears, and only when RainbowApp.isWeChatBuild() is true.
        String weChatId = RainbowApp.getWeChatId();
        if (!TextUtils.isEmpty(weChatId))
            requestCloudMission(isConvert, forceRefresh);
        else {
            String token = RainbowApp.getAccessToken();
            if (!TextUtils.isEmpty(token)) {
                RainbowApp.checkBinding(token, new CloudLoginCallback(this, isConvert, forceRefresh));
            } else if (RainbowApp.isWeChatBuild())
                ToastHelper.instance.showResTextWithDuration(R.string.please_log_in_to_WeChat, Toast.LENGTH_SHORT);
        }
        // Without an account id, one or two prompt entries with id -100001 are shown: a
        // route-planning help entry, plus a login entry when subscriptions can be shown;
        // clickMission opens help or login for them.
        if (TextUtils.isEmpty(weChatId)) {
            if (RainbowApp.isWeChatBuild())
                Toast.makeText(mContext, getResources().getString(R.string.please_log_in_to_WeChat), Toast.LENGTH_SHORT).show();
            List<LocalMission> missions = new ArrayList<>();
            missions.add(new LocalMission(HelperApp.getAppContext().getString(R.string.more_route_planning), -100001, LocalMissionManager.MissionType.WAYPOINT_MISSION));
            if (WechatSubscriptionActivity.canShowSubscription()) {
                missions.add(new LocalMission(HelperApp.getAppContext().getString(R.string.login_to_weChat), -100001, LocalMissionManager.MissionType.WAYPOINT_MISSION));
            }
            setCloudMissionList(missions);
            if (mHandler != null) {
                mHandler.post(this::updateRecyclerview);
            }
        }
    }

    /**
     * Called with the WeChat id once the account binding check has finished
     */
    public Void onCloudLoginResult(boolean isConvert, boolean forceRefresh, String weChatId) {
        // A non-empty weChatId loads the cloud list with the flags downloadCloudMission received;
        // the method always returns null.
        if (!TextUtils.isEmpty(weChatId)) {
            requestCloudMission(isConvert, forceRefresh);
        } else if (RainbowApp.isWeChatBuild()) {
            ToastHelper.instance.showResTextWithDuration(R.string.please_log_in_to_WeChat, Toast.LENGTH_SHORT);
        }
        return null;
    }

    /**
     * Shows the cached cloud list at once, then registers the status callbacks and starts
     * okHttpUtil.syncCloud. Success redraws from the cache; failure toasts the code and falls back
     * to missions stored on the device.
     */
    private void requestCloudMission(boolean isConvert, boolean forceRefresh) {
        getTotalCloudMission(false);
        okHttpUtil.fetchCloudStatus(new ModelTaskApi.CloudStatusCallback() {
            @Override
            public void onSuccess() {
                getTotalCloudMission(false);
            }

            @Override
            public void onFailure(int error) {
                ToastHelper.instance.showResTextWithDuration(getResources().getString(R.string.fail) + error, Toast.LENGTH_SHORT);
                getTotalCloudMission(true);
            }

            @Override
            public void onVip(boolean isVip) {
                isCloudVip = isVip;
            }

            // Each progress event shows or updates the save popup.
            @Override
            public void onProgress(int count, int all) {
                showSavePopupWindow(count, all);
            }
        });
        okHttpUtil.syncCloud(mLocalDataSource, isConvert, forceRefresh);
    }

    /**
     * The first call builds, shows and sizes the popup with max set to total but does not display
     * count; later calls re-show it and update the bar and counters. The maximum is never changed
     * after the first call.
     */
    private void showSavePopupWindow(int count, int total) {
        if (popupWindow == null) {
            popupWindow = new PopupWindow();
            popupWindow.setWidth(DensityUtil.dp2px(mContext, 260));
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_webtask_progressbar, null);
            popupWindow.setContentView(contentView);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // Centred over mLinearLayout.
            popupWindow.showAtLocation(mLinearLayout, Gravity.CENTER, 0, 0);
            mProgressBar = contentView.findViewById(R.id.progressBar_task_save);
            mProgressBar.setMax(total);
            mTextViewSuccess = contentView.findViewById(R.id.progressBar_task_success);
            mTextViewFail = contentView.findViewById(R.id.progressBar_task_fail);
        } else {
            popupWindow.showAtLocation(mLinearLayout, Gravity.CENTER, 0, 0);
            updateProgress(count, total);
        }
    }

    /**
     * With localData, the list is read from the device: stored missions on the Cloud tab, and the
     * import header plus saved KMZ imports on the Kmz tab. Without localData, the cached cloud
     * list is grouped by taskClassification on those two tabs. Other tabs change nothing. A null
     * or empty cache returns early and leaves the current list untouched.
     */
    private void getTotalCloudMission(boolean localData) {
        // Collects the converted entries for the Kmz branch and the cached branch.
        ArrayList<LocalMission> missions = new ArrayList<>();
        if (localData) {
            if (mLocalDataSource == null) {
                return;
            }
            if (mInterface == CurrentInterface.Cloud) {
                // Cloud tab, device data: both loadMissions callbacks hand their list to
                // updateTask.
                LocalMissionManager.getInstance(mContext).loadMissions(mLocalDataSource, mMissionType, true, localMissions -> {
                    updateTask(localMissions);
                }, missions1 -> {
                    updateTask(missions1);
                });
            } else if (mInterface == CurrentInterface.Kmz) {
                // The import-record header comes first, followed by the KMZ files the user
                // imported.
                List<WebMission> webMissions = new ArrayList<>();
                webMissions.add(createWebMission("f50b9cc6007b57be5f79e750b73d95f3", LocalMissionManager.MissionType.KMZ_IMPORT_RECORD.ordinal()));

                webMissions.addAll(LocalMissionManager.getInstance(mContext).getWebMissionList(mContext));

                // convert the web missions into local missions
                webMissionToLocalMission(missions, webMissions);

                updateTask(missions);
            }
        } else if (mInterface == CurrentInterface.Cloud || mInterface == CurrentInterface.Kmz) {
            if (ModelTaskApi.cachedWebMissions == null || ModelTaskApi.cachedWebMissions.isEmpty()) {
                return;
            }

            // taskClassification sorts the shared cache in place and interleaves header and marker
            // entries for each type.
            List<WebMission> webMissions = taskClassification(ModelTaskApi.cachedWebMissions);

            if (!webMissions.isEmpty()) {
                // convert the cached cloud missions into local missions
                webMissionToLocalMission(missions, webMissions);

                updateTask(missions);
            }
        }
    }

    /**
     * Creates a web mission with an empty name
     */
    private WebMission createWebMission(String json, int type) {
        WebMission webMission = new WebMission();
        webMission.setName("");
        // type is a MissionType ordinal, which webMissionToLocalMission turns back into the enum.
        webMission.setType(type);
        webMission.setJson(json);
        return webMission;
    }

    /**
     * Removing before sending keeps at most one refresh pending, so repeated calls restart the
     * ten-second countdown rather than stacking refreshes.
     */
    private void sendUpdateModelMessage() {
        mHandler.removeMessages(UPDATE_MODEL);
        mHandler.sendEmptyMessageDelayed(UPDATE_MODEL, 10000);
    }

    @Override
    public void dismiss() {
        // remove refresh
        super.dismiss();
        // Clearing all callbacks and messages stops model polling and drops list refreshes still
        // queued after the dialog closes.
        mHandler.removeCallbacksAndMessages(null);
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * Creates a mission for the current tab
     */
    @Override
    public void isCreateTask(LocalMissionManager.MissionType type) {
        // Model opens the upload dialog, Cloud and Kmz ask to create the mission in
        // RainbowCloudActivity, and Local hands the type to the host and closes this dialog.
        if (mInterface == CurrentInterface.Model) {
            showUploadDialog();
        } else if (mInterface == CurrentInterface.Cloud || mInterface == CurrentInterface.Kmz) {
            JumpToRainbowCloud(type);
        } else {
            mCallback.createMission(type);
            dismiss();
        }
    }

    /**
     * True only when a ConnectivityManager exists and reports an active, connected network; every
     * other case gives false.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean available = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                available = true;
            }
        }
        return available;
    }

    /**
     * Differs from jumpToRainbowCloud only in case: it checks RainbowApp.getWeChatId(), asks for
     * confirmation, and then calls jumpToRainbowCloud with NEW_TASK and the requested type.
     */
    private void JumpToRainbowCloud(LocalMissionManager.MissionType type) {
        if (TextUtils.isEmpty(RainbowApp.getWeChatId())) {
            ToastHelper.instance.showResText(RainbowApp.isWeChatBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .G(R.string.tip)
                .f(R.string.go_to_create_cloud_task)
                .E(R.string.create_cloud_mission)
                .t(dji.ux.R.string.cancel)
                .z(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                jumpToRainbowCloud(RainbowApp.getDjiUuid(), NEW_TASK, type);
                                dialog.dismiss();
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .b();
        dialog.getActionButton(DialogAction.POSITIVE).setAllCaps(false);
        TextView cancel = dialog.getActionButton(DialogAction.NEGATIVE);
        cancel.setTextColor(mContext.getColor(R.color.camera_capture_gray));
        cancel.setAllCaps(false);
        dialog.show();
    }

    /**
     * Builds the sectioned cloud list: on the Kmz tab an import-record header and the user's own
     * KMZ imports come first. Then, for each type not hidden, a header, a marker and every web
     * mission of that type follow. With types A and B, B hidden, and missions m1 and m2 of type A,
     * the result is header A, marker A, m1, m2. The input is sorted in place.
     */
    private List<WebMission> taskClassification(List<WebMission> webMissions) {
        // 倒叙
        webMissionSortByTime(webMissions);

        List<WebMission> webMissionList = new ArrayList<>();
        if (mInterface == CurrentInterface.Kmz) {
            webMissionList.add(createWebMission("f50b9cc6007b57be5f79e750b73d95f3", LocalMissionManager.MissionType.KMZ_IMPORT_RECORD.ordinal()));

            List<WebMission> myKmzMissions = LocalMissionManager.getInstance(mContext).getWebMissionList(mContext);
            webMissionSortByTime(myKmzMissions);

            webMissionList.addAll(myKmzMissions);
        }

        LocalMissionManager.MissionType[] types = LocalMissionManager.MissionType.values();
        for (int i = 0; i < types.length; i++) { // Mission classification
            if (!LocalMissionManager.getInstance(mContext).isTypeHidden(types[i])) { // 是否限制任务类别
                // Header and marker entries carry the type's ordinal and an empty name; missions
                // join a section when their stored type equals that ordinal.
                webMissionList.add(createWebMission("f50b9cc6007b57be5f79e750b73d95f3", types[i].ordinal()));
                webMissionList.add(createWebMission("161210553f27cc82913a6f617c29b9ab", types[i].ordinal()));
                for (int j = 0; j < webMissions.size(); j++)
                    if (types[i].ordinal() == webMissions.get(j).getType())
                        webMissionList.add(webMissions.get(j));
            }
        }
        return webMissionList;
    }

    /**
     * Converts web missions into local missions
     *
     * @param missions    local missions that receive the result
     * @param webMissions web missions
     */
    private void webMissionToLocalMission(List<LocalMission> missions, List<WebMission> webMissions) {
        // Appends to missions rather than replacing them; each entry gets id 0, keeps its json and
        // takes its time from that json.
        for (int i = 0; i < webMissions.size(); i++) {
            WebMission webMission = webMissions.get(i);
            // getType() must be a valid MissionType ordinal, because it indexes values().
            LocalMission mission = new LocalMission(webMission.getName(), 0, LocalMissionManager.MissionType.values()[webMission.getType()]);
            mission.setJson(webMission.getJson());
            mission.setTime(getWeMissionTime(webMission));
            missions.add(mission);
        }
    }

    /**
     * Reads data.time from the json and parses it with LocalMissionManager.parseTime; json that is
     * not such an object, or a time that fails to parse, yields 0.
     */
    private long getWeMissionTime(WebMission webMission) {
        try {
            JSONObject object = new JSONObject(webMission.getJson()); // 解析json
            JSONObject data = object.getJSONObject("data"); // 解析json 外层
            String timeStr = data.getString("time"); // 获取时间
            long time = LocalMissionManager.getInstance(mContext).parseTime(timeStr); // 时间赋值
            return time;
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    // web mission倒叙, 按照web json中的时间
    private void webMissionSortByTime(List<WebMission> data) {
        // Descending by time, and stable, so entries with equal times, such as those without a
        // readable time, keep their relative order; each comparison parses both jsons again.
        Collections.sort(data, new Comparator<WebMission>() {
            @Override
            public int compare(WebMission o1, WebMission o2) {
                long t1 = getWeMissionTime(o1);
                long t2 = getWeMissionTime(o2);
                if (t1 == t2) {
                    return 0;
                }
                return t1 > t2 ? -1 : 1;
            }
        });
    }

    /**
     * List update for the non-local tabs: converts the missions to items and posts a recycler
     * refresh once the handler exists.
     */
    public void updateTask(List<LocalMission> webMissions) {
        if (webMissions != null && webMissions.isEmpty()) {
            //空白界面加入新增模板
            if (mInterface == CurrentInterface.Cloud || mInterface == CurrentInterface.Kmz) {
                // An empty list on the Cloud or Kmz tab gets a CREATE_CLOUD_MISSION marker entry,
                // added to the caller's own list.
                webMissions.add(new LocalMission("161210553f27cc82913a6f617c29b9ab", 0, LocalMissionManager.MissionType.CREATE_CLOUD_MISSION));
            }
        }

        setCloudMissionList(webMissions);
        if (mHandler != null) {
            mHandler.post(this::updateRecyclerview);
        }
    }

    /**
     * Only ever makes views visible, as requested through setNeedShowView; it never hides them.
     */
    private void showView() {
        if (showWebView) {
            mMissionLocal.setVisibility(View.VISIBLE);
            mMissionWeb.setVisibility(View.VISIBLE);
            mMissionKmz.setVisibility(View.VISIBLE);
            mMissionModel.setVisibility(View.VISIBLE);
        }
        if (showSearchView) {
            mImageViewSearch.setVisibility(View.VISIBLE);
        }
    }

    public void setNeedShowView(boolean showWebView, boolean showSearchView) {
        this.showWebView = showWebView;
        this.showSearchView = showSearchView;
    }

    /**
     * Import menu placed just under the button. The web entry, visible only with showWebView,
     * reloads cloud missions with conversion and a forced refresh; the KML, task and SHP entries
     * close both the menu and this dialog before handing over to the host.
     */
    public void showPopupWindow(View view) {
        PopupWindow importWindow = new PopupWindow();
        importWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        importWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_import_tasks, null);
        importWindow.setContentView(contentView);
        importWindow.setOutsideTouchable(false);
        importWindow.setFocusable(true);
        importWindow.showAsDropDown(view, -10, 20);
        if (showWebView) {
            contentView.findViewById(R.id.popupWindow_textview_web).setVisibility(View.VISIBLE);
        }
        ((TextView) contentView.findViewById(R.id.popupWindow_textview_web)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadCloudMission(true, true);
                if (importWindow != null) {
                    importWindow.dismiss();
                }
            }
        });
        ((TextView) contentView.findViewById(R.id.popupWindow_textview_kml)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importWindow.dismiss();
                dismiss();
                mCallback.openKmlFileImport();
            }
        });
        ((TextView) contentView.findViewById(R.id.popupWindow_textview_task)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importWindow.dismiss();
                dismiss();
                mCallback.openTaskImport();
            }
        });
        ((TextView) contentView.findViewById(R.id.popupWindow_textview_shp)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                importWindow.dismiss();
                dismiss();
                mCallback.openShpImport();
            }
        });
    }

    /**
     * Imports a KMZ file into a waypoint folder on the main thread. With a USB device attached,
     * the user picks phone or USB in KmzDeviceDialog; otherwise the phone destination is used
     * directly. An IOException toasts a failure.
     */
    public void showDeviceSelectDialog(Uri uri, String name) {
        mHandler.post(() -> {
            try {
                // Phone resolver: returns files/waypoint under the chosen tree, or null if the
                // tree or its files folder is missing; path changes are ignored.
                KmzFileInfo.PathResolver mobile = new KmzFileInfo.PathResolver() {

                    @Override
                    public DocumentFile resolve(Uri path) {
                        DocumentFile target = DocumentFile.fromTreeUri(mContext, path);
                        if (target == null || !target.exists() || target.findFile("files") == null) {
                            return null;
                        }
                        return target.findFile("files").findFile("waypoint");
                    }

                    @Override
                    public void onPathChanged(String path) {
                    }
                };
                // USB resolver: asks KmzReplacementUtil for the waypoint folder inside the tree,
                // and on a path change stores the new path in KmzReplacementUtil and in a settings
                // key.
                KmzFileInfo.PathResolver usb = new KmzFileInfo.PathResolver() {

                    @Override
                    public DocumentFile resolve(Uri path) {
                        DocumentFile target = DocumentFile.fromTreeUri(mContext, path);
                        if (target == null || !target.exists()) {
                            return null;
                        }
                        return KmzReplacementUtil.INSTANCE.findWaypointFolder(target);
                    }

                    @Override
                    public void onPathChanged(String path) {
                        KmzReplacementUtil.INSTANCE.saveDirectoryUri(path);

                        SettingsStore.putString("62fa3fecefe4a66fe155810a8dbe0dc985696817cc927925", path);
                    }
                };

                if (DeviceDetector.INSTANCE.getUsbDevice(mContext) != null) {
                    KmzDeviceDialog kmzDeviceDialog = new KmzDeviceDialog(mContext);
                    kmzDeviceDialog.setRootView((RelativeLayout) mRootView);
                    kmzDeviceDialog.init();
                    kmzDeviceDialog.show();

                    // 设置保存地址
                    kmzDeviceDialog.setKmzSelectCallback(kmzDeviceType -> {
                        KmzFileInfo destUri = null;
                        switch (kmzDeviceType) {
                            case Mobile:
                                destUri = new KmzFileInfo(
                                        uri,
                                        KmzReplacementUtil.INSTANCE.getAppDataUri(),
                                        name,
                                        KmzReplacementUtil.DeviceType.MOBILE,
                                        mobile
                                );
                                break;
                            case Usb:
                                destUri = new KmzFileInfo(
                                        uri,
                                        KmzReplacementUtil.INSTANCE.getSavedDirectoryUri(),
                                        name,
                                        KmzReplacementUtil.DeviceType.USB,
                                        usb
                                );
                                break;
                        }
                        KmzReplacementUtil.INSTANCE.importKmzFile(
                                uri, name, mContext, mRootView,
                                destUri.getTargetUri(),
                                destUri
                        );
                        // The device dialog closes only after the import call returns.
                        kmzDeviceDialog.dismiss();
                    });
                } else {
                    KmzFileInfo destUri = new KmzFileInfo(
                            uri,
                            KmzReplacementUtil.INSTANCE.getAppDataUri(),
                            name,
                            KmzReplacementUtil.DeviceType.MOBILE,
                            mobile
                    );
                    KmzReplacementUtil.INSTANCE.importKmzFile(
                            uri,
                            name,
                            mContext,
                            mRootView,
                            KmzReplacementUtil.INSTANCE.getAppDataUri(),
                            destUri
                    );
                }
            } catch (IOException e) {
                e.printStackTrace();
                ToastHelper.instance.showResText(R.string.fail);
            }
        });
    }

    /**
     * Requests the KMZ export of a cloud mission
     */
    private void downloadKmzFile(LocalMission mission, String model, String count) {
        // Starts the export with the mission path and json, the account id, and the chosen model
        // and count, then listens for either a list of groups to pick from or a finished file.
        okHttpUtil.startKmzDownload(mission.getPath(), mission.getJson(), RainbowApp.getWeChatId(), model, count);
        okHttpUtil.listenKmzFiles(new ModelTaskApi.KmzListCallback() {
            @Override
            public void onList(List<String> list, String uuid) {
                mHandler.post(() -> {
                    View customView = LayoutInflater.from(mContext).inflate(R.layout.layout_kmz_grouping, null);
                    // The group list appears under the too_many_waypoints title; picking one calls
                    // chooseKmzModel and closes the dialog.
                    MaterialDialog dialog = new MaterialDialog.Builder(mContext).H(mContext.getResources().getString(R.string.too_many_waypoints)).customView(customView, false).b();
                    dialog.show();
                    RecyclerView recyclerView = customView.findViewById(R.id.recyclerview_kmz_grouping);
                    KmzGroupingAdapter adapter = new KmzGroupingAdapter();
                    adapter.setItems(list);
                    adapter.setTitle(uuid);
                    adapter.setCallback(new KmzGroupingAdapter.OnKmzClickListener() {
                        @Override
                        public void onKmzClick(String title, String name) {
                            okHttpUtil.chooseKmzModel(title, name);
                            if (dialog != null) dialog.dismiss();
                        }
                    });
                    recyclerView.setAdapter(adapter);
                    recyclerView.setLayoutManager(new GridLayoutManager(mContext, 1));
                });
            }

            @Override
            public void onFile(File file) {
                // The file becomes a content Uri through FileUriHelper before device selection.
                Uri uri = FileUriHelper.INSTANCE.getUriForFile(mContext, file);
                showDeviceSelectDialog(uri, file.getName());
            }
        });
    }


    /**
     * Handles a click on a mission item
     */
    @Override
    protected void clickMission(MissionItem item) {
        LocalMission mission = (LocalMission) item.getMission();
        // Prompt entries with id -100001 count only while RainbowApp.getUuid() is empty, and are
        // matched by label: the route-planning one opens help, the login one opens login.
        if (mission != null
                && mission.getId() == -100001 && TextUtils.isEmpty(RainbowApp.getUuid())) {
            if (!TextUtils.isEmpty(mission.getPath()) &&
                    mission.getPath().equals(mContext.getString(R.string.more_route_planning))) {
                HelpSettingFragment.openHelpPage(mContext, HelpSettingFragment.UrlType.ROUTE_PLANNING);
            } else if (!TextUtils.isEmpty(mission.getPath()) &&
                    mission.getPath().equals(mContext.getString(R.string.login_to_weChat))) {
                LoginNavigator.INSTANCE.navigateToLogin(mContext);
            }
        } else {
            // Fixed-path help entries open the help page for their own mission type.
            if (mission != null && TextUtils.equals(mission.getPath(), "5c76ca7f64df78f3148fb434337dc999")) {
                jumpToHelpVideo(mInterface, mission.getType());
                return;
            }
            // Kmz items go straight to export, Cloud items first ask for KML or KMZ, Model items
            // open a preview, and Local items open in the host.
            if (mInterface == CurrentInterface.Kmz) {
                onClickKmzMission(mission);
            } else if (mInterface == CurrentInterface.Cloud) {
                showTaskPurposeDialog(mission);
            } else if (mInterface == CurrentInterface.Model) {
                ModelMissionInfo model = (ModelMissionInfo) mission.getDetail();
                if (mission.getType() == LocalMissionManager.MissionType.Model) { // Model Click on the task to jump the model web page
                    if (model == null) {
                        ToastHelper.instance.showResText(R.string.failed_obtain_task);
                    } else {
                        // Only status 40 with a uuid opens the preview; any other state shows
                        // model_not_synthesized.
                        if (model.getStatus() == 40 && !TextUtils.isEmpty(model.getUuid())) { // 判断是否合成成功
                            jumpToModelPreview(ModelPreview, model.getUuid());
                        } else
                            ToastHelper.instance.showResText(R.string.model_not_synthesized);
                    }
                }
            } else {
                super.clickMission(item);
                mCallback.openMission(mission, mIsCloudMission, item.getTitle());
            }
        }
    }

    /**
     * Lets the user export a cloud mission as KML or KMZ, or open the help pages; an account id
     * from RainbowApp.getWeChatId() is required, and each export choice closes the dialog.
     */
    private void showTaskPurposeDialog(LocalMission mission) {
        if (TextUtils.isEmpty(RainbowApp.getWeChatId())) {
            ToastHelper.instance.showResText(RainbowApp.isWeChatBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        View customView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_cloud_mission_type, null);

        MaterialDialog taskDialog = new MaterialDialog.Builder(mContext)
                .H(mContext.getResources().getString(R.string.tip))
                .customView(customView, false)
                .a(false)
                .F(mContext.getResources().getString(dji.ux.R.string.cancel))
                .C(-7829368)
                .z(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).b();
        taskDialog.show();
        Button kml = customView.findViewById(R.id.cloud_kml);
        Button kmz = customView.findViewById(R.id.cloud_kmz);
        TextView goto_help = customView.findViewById(R.id.cloud_common_problem);
        TextView goto_help_video = customView.findViewById(R.id.cloud_help_kmz);
        kml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadKmlMission(mission);
                taskDialog.dismiss();
            }
        });
        kmz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickKmzMission(mission);
                taskDialog.dismiss();
            }
        });
        goto_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelpSettingFragment.openHelpUrl(mContext, HelpSettingFragment.COMMON_PROBLEM);
            }
        });
        goto_help_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToHelpVideo(CurrentInterface.Kmz, null);
            }
        });

    }

    /**
     * Single ModelTaskApi instance for every request made here; as a field initialiser it exists
     * before any method runs, even though it is declared late.
     */
    ModelTaskApi okHttpUtil = new ModelTaskApi();

    /**
     * Starts a KML order and waits for the remaining count. Above zero, the data object of the
     * mission json is sent for parsing, and a 200 result saves that data into the local mission
     * before the host opens it; zero or less shows the purchase prompt.
     */
    private void downloadKmlMission(LocalMission mission) {
        okHttpUtil.startKml();
        okHttpUtil.fetchKmlOrder(new ModelTaskApi.KmlDownloadCallback() {
            @Override
            public void onError(String error) {
                ToastHelper.instance.showTextWithDuration(error, Toast.LENGTH_LONG);
            }

            @Override
            public void onCount(int count) {
                mHandler.post(() -> {
                    if (count > 0) {
                        String data = "";
                        if (!TextUtils.isEmpty(mission.getJson())) {
                            try {
                                JSONObject jsonObject = new JSONObject(mission.getJson());
                                // Json without a data key, or json that fails to parse, leaves
                                // data empty and ends in a failed_to_obtain_task toast.
                                data = jsonObject.has("data") ? jsonObject.getJSONObject("data").toString() : "";
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!TextUtils.isEmpty(data)) {

                            okHttpUtil.setUserId(RainbowApp.getWeChatId());
                            String finalData = data;
                            okHttpUtil.parseKmlData(new ModelTaskApi.KmlParseCallback() {
                                @Override
                                public void onResult(int code, String error) {
                                    if (code == 200) {
                                        // The save runs on an IO thread, and the mission opens
                                        // only after it succeeds; a failed save shows
                                        // failed_to_parse_task.
                                        mLocalDataSource.updateMission(mission.getPath(), finalData, mission.getType(), false, true)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(saved -> {
                                                            mCallback.openMission(mission, mIsCloudMission, mission.getPath());
                                                        }
                                                        , throwable -> {
                                                            ToastHelper.instance.showResTextWithDuration(mContext.getResources().getString(R.string.failed_to_parse_task), Toast.LENGTH_LONG);
                                                        });
                                    } else
                                        ToastHelper.instance.showTextWithDuration(error, Toast.LENGTH_LONG);
                                }
                            });

                        } else {
                            ToastHelper.instance.showResTextWithDuration(mContext.getResources().getString(R.string.failed_to_obtain_task), Toast.LENGTH_LONG);
                        }

                    } else {
                        cloudCountRunOut();
                    }
                });
            }
        });
    }

    /**
     * Purchase prompt for when the remaining count is used up. The payment URL carries the user
     * key and account id, with a different mercid on the Kmz tab. showBuyPro chooses between the
     * buy-pro and associate-member labels.
     */
    private void cloudCountRunOut() {
        CloudVipHelper helper = new CloudVipHelper();
        CloudVipHelper.VipStatus vipStatus = helper.getVipStatus();
        String userKey = CloudVipHelper.getUserKey(mContext);
        String url = payUrl + userKey + "&mercid=101&weChatId=" + RainbowApp.getWeChatId();
        boolean discount = vipStatus.isDiscounted();
        String discountText = mContext.getString(discount ? R.string.discount_30 : R.string.purchasing_joint_member);
        boolean showBuyPro = discount;
        // The Kmz tab, and builds where isWeChatBuild() is false, always offer buy-pro and drop
        // the discount text.
        if (mInterface == CurrentInterface.Kmz) {
            showBuyPro = true;
            discountText = "";
            url = payUrl + userKey + "&mercid=102&weChatId=" + RainbowApp.getWeChatId();
        }
        if (!RainbowApp.isWeChatBuild()) {
            showBuyPro = true;
            discountText = "";
        }
        new MaterialDialog.Builder(mContext)
                .H(mContext.getResources().getString(R.string.warn_text))
                .i(mContext.getResources().getString(R.string.please_go_and_purchase) + discountText)
                .a(false)
                .F(showBuyPro ? mContext.getResources().getString(R.string.dialog_ok_buypro_title) : mContext.getString(R.string.associate_member))
                .u(!showBuyPro ? mContext.getResources().getString(R.string.dialog_ok_buypro_title) : "")
                .y(mContext.getResources().getString(dji.ux.R.string.cancel))
                .v(Color.GRAY)
                .z(new MissionOpenDialogActionCallback(this, url, discount, userKey))
                .b().show();
    }

    /**
     * On the Cloud tab with isAll false, the URL's mercid depends on RainbowApp.isOverseasBuild();
     * in every other case allUrl opens as given.
     */
    final void buyCloudVip(boolean isAll, String userKey, String allUrl) {
        if (mInterface == CurrentInterface.Cloud) {
            if (!isAll) {
                String CN_Pro_Url = payUrl + userKey + "&mercid=7&weChatId=" + RainbowApp.getWeChatId();
                String url = (RainbowApp.isOverseasBuild() ? payUrl + userKey + "&mercid=16&weChatId=" + RainbowApp.getWeChatId() : CN_Pro_Url);
                HelpSettingFragment.openHelpUrl(mContext, url);
            } else
                HelpSettingFragment.openHelpUrl(mContext, allUrl);
        } else
            HelpSettingFragment.openHelpUrl(mContext, allUrl);
    }


    /**
     * Warns that a login is needed; continue runs buy when it is non-null, and either button
     * closes the dialog.
     */
    final void promptForLoginWechat(Function0<Void> buy) {
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .H(mContext.getResources().getString(R.string.warn_text))
                .f(R.string.please_log_wechat)
                .E(R.string.continue_buy)
                .t(dji.ux.R.string.cancel)
                .r(Color.GRAY)
                .z(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                if (buy != null)
                                    buy.invoke();
                                dialog.dismiss();
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .b();
        dialog.show();
    }

    /**
     * Callbacks to the host for mission actions
     */
    public interface MissionCallback {
        /**
         * Import hooks; every call site dismisses this dialog first.
         */
        void openKmlImport();

        void openKmlFileImport();

        void openShpImport();

        void openTaskImport();

        /**
         * Creating a Task
         */
        void createMission(LocalMissionManager.MissionType type);

        /**
         * Opens a mission
         */
        void openMission(LocalMission mission, boolean isCloudMission, String tag);

        /**
         * Mission is replicated
         */
        void copyMission(LocalMission oldMission, int position, boolean isCloudMission);

        /**
         * Rename a mission
         */
        void renameMission(LocalMission mission, String newName, boolean isCloudMission);


        /**
         * Share the mission
         */
        void shareMissions(List<LocalMission> mission, boolean isCloudMission);

        /**
         * Delete missions
         */
        void deleteMissions(List<LocalMission> mission, boolean isCloudMission);

        /**
         * Cache the mission
         */
        void cacheMission(LocalMission mission);

        /**
         * Called when the Cloud, Kmz or Model tab is chosen; the Local tab does not call it.
         */
        void onTabSwitched();
    }

    /**
     * The item is found by identity, so the host must pass the same mission object it received.
     */
    public void onMissionDeleteSuccess(LocalMission mission) {
        mLocalMissionList.remove(mission);
        mMissionList.remove(getMissionManageItemByLocalMission(mission));
        updateRecyclerview();
    }

    /**
     * Inserts the copy at index in both lists, which keeps them aligned while mMissionList mirrors
     * mLocalMissionList in order, as on the Local tab.
     */
    public void onMissionCopySuccess(LocalMission mission, int index) {
        mLocalMissionList.add(index, mission);
        MissionItem item = new MissionItem();
        item.setTitle(mission.getPath());
        item.setTime(TimeUtil.formatTime(mission.getId()));
        item.setMission(mission);
        mMissionList.add(index, item);
        updateRecyclerview();
    }

    /**
     * The mission must be among the shown items; both the item title and the mission path take the
     * new name.
     */
    public void onMissionRenameSuccess(LocalMission mission, String newName) {
        MissionItem item = getMissionManageItemByLocalMission(mission);
        item.setTitle(newName);
        mission.setPath(newName);
        updateRecyclerview();
    }

    /**
     * Server-side delete keyed by the uuid in the ModelMissionInfo detail; a missing mission,
     * detail or uuid toasts fail without sending a request. Success reloads through
     * getModelTaskList(), which also restarts polling when an account id exists.
     */
    private void deleteModelTask(LocalMission mission) {
        if (mission == null) {
            ToastHelper.instance.showText(mContext.getString(R.string.fail));
            return;
        }
        ModelMissionInfo missionInfo = (ModelMissionInfo) mission.getDetail();
        if (missionInfo == null || TextUtils.isEmpty(missionInfo.getUuid())) {
            ToastHelper.instance.showText(mContext.getString(R.string.fail));
            return;
        }
        okHttpUtil.deleteModel(missionInfo.getUuid(), new ModelTaskApi.DeleteCallback() {
            @Override
            public void onResult(boolean success) {
                mHandler.post(() -> {
                    if (success) {
                        ToastHelper.instance.showText(mContext.getString(R.string.delete_success));
                        getModelTaskList();
                    } else
                        ToastHelper.instance.showText(mContext.getString(R.string.delete_fail));
                });
            }
        });
    }

    /**
     * Needs a uuid and a name; after confirmation it downloads the model's results archive, saved
     * as the name plus ".zip", so "farm" becomes "farm.zip".
     */
    private void downloadModelMission(ModelMissionInfo info) {
        if (info == null || TextUtils.isEmpty(info.getUuid()) || TextUtils.isEmpty(info.getName())) {
            ToastHelper.instance.showResText(R.string.file_download_fail);
            return;
        }

        String filePath = "https://app.drone-service.example/download/" + info.getUuid() + "/results.zip?download=" + info.getName() + ".zip";

        new MaterialDialog.Builder(mContext)
                .H(mContext.getString(R.string.download))
                .i(mContext.getString(R.string.confirm_download))
                .E(dji.ux.R.string.ok)
                .t(dji.ux.R.string.cancel)
                .z(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                // The dialog closes after either button; only the positive one
                                // starts the download.
                                downloadFile(mContext, filePath, info.getName() + ".zip");
                                ToastHelper.instance.showText(mContext.getString(R.string.start_downloading));
                                break;
                        }
                        dialog.dismiss();
                    }
                })
                .b().show();
    }

    /**
     * Queues the file with the system DownloadManager into the public Downloads folder under
     * fileName, over Wi-Fi or mobile data including roaming, with a notification that stays after
     * completion.
     */
    public void downloadFile(Context context, String url, String fileName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(true);
        request.setTitle(fileName);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * Writes a resolved place name into the mission file: updateLocation yields the files, the
     * first file's json gets mission_location set, and the whole json is saved back through
     * updateMission.
     */
    private void updateLocationToMissionFile(LocalMission mission, String location, boolean isCloudMission) {
        mLocalDataSource
                .updateLocation(Arrays.asList(new LocalMission[]{mission}), mission.getType(), isCloudMission, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(fileList -> {
                            // An empty file list stops early; errors, a bad json included, end in
                            // the empty error handlers.
                            if (fileList.size() == 0) return;
                            File file = fileList.get(0);
                            String json = FileUtil.INSTANCE.readText(file.getAbsolutePath());
                            JSONObject jsonObject = new JSONObject(json);
                            jsonObject.put("mission_location", location);
                            mLocalDataSource.updateMission(mission.getPath(), jsonObject.toString(), mission.getType(), true, false)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(saved -> {
                                    }, throwable -> {
                                    });
                        }
                        , throwable -> {
                        });
    }


    /**
     * Click Cloud mission to export kmz
     */
    private void onClickKmzMission(LocalMission mission) {
        if (TextUtils.isEmpty(RainbowApp.getWeChatId())) {
            ToastHelper.instance.showResText(RainbowApp.isWeChatBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        // Import records already hold a file, so the Uri from data.uri in their json goes straight
        // to device selection without the count check.
        if (mission != null && mission.getType() == LocalMissionManager.MissionType.KMZ_IMPORT_RECORD) {
            Uri uri = getImportKmzUri(mission.getJson());
            if (uri != null) {
                showDeviceSelectDialog(uri, mission.getPath());
            } else {
                ToastHelper.instance.showResText(R.string.failed_to_obtain_file);
            }
            return;
        }
        // Other missions first fetch the remaining export count. Above zero, the model and count
        // dialog opens, but only when mContext is an Activity; zero or less opens the purchase
        // prompt.
        okHttpUtil.fetchKmzCount();
        okHttpUtil.fetchKmzCountCallbackHolder(new ModelTaskApi.KmzCountCallback() {
            @Override
            public void onError(String error) {
                ToastHelper.instance.showText(error);
            }

            @Override
            public void onCount(int count) {
                mHandler.post(() -> {
                    if (count > 0) {
                        if (mContext instanceof Activity) {
                            showCustomDialog((Activity) mContext, mission, count);
                        }
                    } else {
                        cloudCountRunOut();
                    }
                });

            }
        });
    }

    /**
     * Returns Uri.parse of data.uri, or null when the json lacks it or cannot be parsed.
     */
    private Uri getImportKmzUri(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String uri = jsonObject.getJSONObject("data").getString("uri");
            return Uri.parse(uri);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Model and waypoint-count picker for a KMZ export; OK sends the chosen model and count to
     * downloadKmzFile.
     */
    private void showCustomDialog(Activity activity, LocalMission mission, int count) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.choose_model_and_count));

        LayoutInflater inflater = activity.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.kmz_setting_dialog, null);
        builder.setView(dialogView);

        TextView textViewCount = dialogView.findViewById(R.id.textview_kmz_count);
        textViewCount.setText(mContext.getResources().getString(R.string.kmz_count) + count);
        // Accounts flagged as VIP do not see the remaining count.
        textViewCount.setVisibility(isCloudVip == true ? View.GONE : View.VISIBLE);

        Spinner modelSpinner = dialogView.findViewById(R.id.modelSpinner);
        Spinner countSpinner = dialogView.findViewById(R.id.countSpinner);
        TextView textView = dialogView.findViewById(R.id.countSpinnerlabel);

        ArrayAdapter<CharSequence> modelAdapter = ArrayAdapter.createFromResource(
                activity, R.array.models, android.R.layout.simple_spinner_item);
        modelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelSpinner.setAdapter(modelAdapter);

        ArrayAdapter<CharSequence> countAdapter = ArrayAdapter.createFromResource(
                activity, R.array.point_counts, android.R.layout.simple_spinner_item);
        countAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        countSpinner.setAdapter(countAdapter);

        // 初始时隐藏航点数量下拉列表
        countSpinner.setVisibility(View.GONE);

        modelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Shows the count picker only for the six models that have a default, and
                // preselects that default, or the first entry for any other model.
                String model = parent.getItemAtPosition(position).toString();
                if (shouldShowPointCountSpinner(model)) {
                    countSpinner.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    countSpinner.setVisibility(View.GONE);
                    textView.setVisibility(View.GONE);
                }
                int defaultCount = getDefaultPointCount(model);
                countSpinner.setSelection(getCountSpinnerPosition(defaultCount));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        builder.setPositiveButton(activity.getString(dji.ux.R.string.ok), (dialog, which) -> {
            String selectedModel = modelSpinner.getSelectedItem().toString();
            String selectedCount = countSpinner.getSelectedItem().toString();
            // The "(No Limited)" suffix is removed, so such an entry is sent as the bare text
            // before it.
            downloadKmzFile(mission, selectedModel, selectedCount.replace("(No Limited)", ""));
        });

        builder.setNegativeButton(activity.getString(dji.ux.R.string.cancel), (dialog, which) -> {
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Stops model polling, shows the upload dialog full-screen when the host is MainActivity, and
     * re-selects the Model tab when an upload completes, which reloads the list and restarts
     * polling. An IOException from init is only printed.
     */
    private void showUploadDialog() {
        ModelUploadDialog uploadDialog = new ModelUploadDialog(mContext);

        mHandler.removeMessages(UPDATE_MODEL);
        if (mContext instanceof MainActivity)
            ((MainActivity) mContext).showFullDialog(uploadDialog);

        uploadDialog.setRootView((RelativeLayout) mRootView);
        try {
            uploadDialog.init();
        } catch (IOException e) {
            e.printStackTrace();
        }
        uploadDialog.setIActionHandler(mIActionHandler);
        uploadDialog.setModelUploadCompleteListener(new ModelUploadCompleteListener() {
            @Override
            public void onComplete() {
                onButtonClick(mMissionModel);
            }
        });
        uploadDialog.show();
    }

    /**
     * Passed to ModelUploadDialog; the implementation here re-selects the Model tab.
     */
    public interface ModelUploadCompleteListener {
        void onComplete();
    }
}
