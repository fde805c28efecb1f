/*
 * Dialog panel that lists drone missions under four tabs: local files, cloud missions, KMZ import
 * records and cloud-built models. Each tab switch goes through handleClick. That call stores the
 * scroll position, sets the current interface and fills the list: local missions straight from
 * memory, cloud and KMZ entries through MissionCloudClient and LocalMissionManager, and model
 * tasks through CloudListCallback. The panel owns a Handler that runs posted UI refreshes and a
 * 10-second refresh loop for the Model tab, and dismiss clears both. Actions on items are passed
 * on to a MissionActionListener. Cloud entries are opened through MissionOpenCallback and
 * MissionSaveCallback, which check the user's remaining quota and save the mission locally before
 * opening it.
 */
package mobi.selrorex.drone.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AlignmentSpan;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.rainbow.drone.R;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import kotlin.jvm.functions.Function1;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.cloud.CloudWebActivity;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.hwiap.subscription.WechatSubscriptionActivity;
import mobi.selrorex.drone.ui.home.waypoint.WaypointMode;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;
import mobi.selrorex.drone.util.MissionCloudClient;
import mobi.selrorex.drone.util.StorageUtils;

import org.json.JSONException;
import org.json.JSONObject;

import mobi.selrorex.drone.ui.action.IActionHandler;
import unnamed.DimensionUtils;
import unnamed.DistanceUtils;
import unnamed.FileDigest;
import unnamed.GeoPoint;
import unnamed.GeoUtils;
import unnamed.LoginHelper;
import unnamed.MissionDialogHelper;
import unnamed.MissionItem;
import unnamed.MissionSource;
import unnamed.MissionTask;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.TagInfo;
import unnamed.ToastHelper;

public class MissionListPanel extends MissionManageDialog {
    /**
     * LocalMission objects for the Local tab, handed in by setLocalMissionsInfo. addMission,
     * removeMission and renameMission keep it in step with the displayed items.
     */
    public List localMissions;
    public ImageView missionPanel;
    public ImageView importPanel;
    public TextView tipLabel;
    public TextView loginPrompt;
    public MissionActionListener callback;
    public IActionHandler actionHandler;
    public TextView statusLabel;
    public TextView footerLabel;
    public ProgressBar progressBar;
    public TextView successCountView;
    public TextView failCountView;
    /**
     * Created lazily by showProgress and reused afterwards. dismiss closes it if it exists.
     */
    public PopupWindow progressPopup;
    public LinearLayout rootLayout;
    /**
     * Created in initContent, so any method that posts to it or schedules a refresh must run after
     * initContent.
     */
    public Handler handler;
    public TextView localTab;
    public TextView cloudTab;
    public TextView modelTab;
    public ImageView helpIcon;
    public TextView kmzTab;
    public TextView cloudLabel;
    /**
     * Keys built as the mission type's name followed by its path, for example WAYPOINT_MISSION
     * plus "A" gives "WAYPOINT_MISSIONA". getCloudDownloadMissions refills it.
     */
    public HashSet cloudMissionKeys = new HashSet();
    public MissionDataSource repo;
    public LocalMissionManager.MissionType missionType;
    public String downloadBaseUrl = StringDecoder.decode("", 66);

    public String getCloudId() {
        return RainbowApp.getCurrentUuid();
    }

    public boolean hasCloudAccess = false;
    public boolean showHelpIcon = false;

    public boolean importKmz = false;
    //云任务状态 - 默认为false
    public boolean cloudOnlyMode = false;

    public enum CurrentInterface {
        Local,
        Cloud,
        Kmz,
        Model,
    }

    /**
     * Drives nearly every branch here: item clicks, menus, prompts, help links and the empty-list
     * placeholder.
     */
    public CurrentInterface currentInterface = CurrentInterface.Local;
    public MissionCloudClient missionApi = new MissionCloudClient();
    /**
     * Set by the download task callback while a cloud sync reports itself in progress.
     */
    public boolean isSyncOperation = false;

    public MissionListPanel(Context context) {
        super(context);
    }

    /**
     * Starts the purchase request for the current tab. MissionOpenCallback calls it with 101 when
     * no uses remain.
     */
    public final void sendCloudTask(int type) {
        new KmzDialogHelper().requestPurchase(context, getCloudId(), currentInterface, type);
    }

    /**
     * Saves the first visible row under the tab being left, then recolours the four tabs so that
     * only the chosen one is blue. Leaving for Local, Kmz or Cloud cancels the pending periodic
     * refresh. Choosing Model leaves it in place, because getModelTaskList schedules it again.
     */
    public final void selectTab(int tabId) {
        scrollPositions.put(currentInterface, getRecyclerViewIndex());
        switch (tabId) {
            case R.id.mission_local:
                localTab.setTextColor(getResources().getColor(R.color.blue));
                cloudTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                kmzTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                modelTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                currentInterface = CurrentInterface.Local;
                handler.removeMessages(refreshWhat);
                break;
            case R.id.mission_model:
                cloudTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                localTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                modelTab.setTextColor(getResources().getColor(R.color.blue));
                kmzTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                currentInterface = CurrentInterface.Model;
                break;
            case R.id.mission_kmz:
                cloudTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                localTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                modelTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                kmzTab.setTextColor(getResources().getColor(R.color.blue));
                currentInterface = CurrentInterface.Kmz;
                handler.removeMessages(refreshWhat);
                break;
            case R.id.mission_web:
                cloudTab.setTextColor(getResources().getColor(R.color.blue));
                localTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                kmzTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                modelTab.setTextColor(getResources().getColor(R.color.disconnect_text));
                currentInterface = CurrentInterface.Cloud;
                handler.removeMessages(refreshWhat);
                break;
        }
    }

    /**
     * Rebuilds the Cloud or Kmz list. With no cloud id, the id is resolved from the stored token
     * and the list is loaded in onLoginIdReceived. With an id, the server download starts at once.
     * autoCreate and needDialog are passed unchanged to MissionCloudClient.startDownloadMission.
     */
    public final void reloadMissions(boolean autoCreate, boolean needDialog) {
        if (missions != null)
            missions.clear();

        refreshList();
        setNeedCreateItem(false);
        setShowAllMissionLayout(true);
        setIsCloudMission(true);
        setInterface(currentInterface);
        if (TextUtils.isEmpty(getCloudId())) {
            String encodedToken = RainbowApp.getEncodedToken();
            if (!TextUtils.isEmpty(encodedToken)) {
                RainbowApp.resolveAddress(encodedToken,
                        (Function1<String, Void>) cloudId -> onLoginIdReceived(autoCreate, needDialog, cloudId));
            } else if (RainbowApp.isChinaBuild()) {
                ToastHelper.instance.showResTextWithDuration(R.string.please_log_in_to_WeChat, Toast.LENGTH_SHORT);
            }
        } else {
            loadCloudMissionsFromServer(autoCreate, needDialog);
        }

        // Checked again after the resolve has started. While the id is still empty, login starts
        // and the list shows placeholder entries stamped -100001L. onMissionItemClick and
        // onMissionAction recognise that timestamp and treat the entries as links, not missions.
        if (TextUtils.isEmpty(getCloudId())) {
            LoginHelper.startLogin(context, true);
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            List<LocalMission> importMissions = new ArrayList<>();
            importMissions.add(new LocalMission(HelperApp.getAppContext().getString(R.string.more_route_planning), -100001L, LocalMissionManager.MissionType.WAYPOINT_MISSION));
            if (WechatSubscriptionActivity.canShowSubscription()) {
                importMissions.add(new LocalMission(HelperApp.getAppContext().getString(R.string.login_to_weChat), -100001L, LocalMissionManager.MissionType.WAYPOINT_MISSION));
            }
            setMissionList(importMissions);
            // Posted so the list repaints after the placeholders have been added to the items.
            if (handler != null) handler.post(this::refreshListAsync);
        }
    }

    public void setIActionHandlerCallback(IActionHandler callback) {
        this.actionHandler = callback;
    }

    public void setCallback(MissionActionListener callback) {
        this.callback = callback;
    }

    public void setLocalMissionsInfo(List<LocalMission> localMissionsInfo) {
        this.localMissions = localMissionsInfo;
    }

    public void setImportKmz(boolean isKmz) {
        this.importKmz = isKmz;
    }

    /**
     * For each local mission, loads its stored data on the IO scheduler and handles the result on
     * the main thread. The matching list item is looked up before the load starts, so a mission
     * with no item still gets its location resolved and saved. Load errors are dropped, and the
     * item keeps the default cover.
     */
    public void loadMissionCovers() {
        if (repo == null)
            repo = new MissionDataSource(context);

        for (LocalMission mission : (List<LocalMission>) localMissions) {
            MissionItem item = findItemFor(mission);
            repo.loadMission(mission, mission.getType(), false)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item2 -> onMissionLoaded(item, mission, item2),
                            err -> ignoreLoadError(err));
        }
    }

    /**
     * Matches by reference, not equals. A copy of the LocalMission finds nothing and the method
     * returns null.
     */
    public final MissionItem findItemFor(LocalMission mission) {
        for (MissionItem missionItem : (List<MissionItem>) missions) {
            if (missionItem.getData() == mission)
                return missionItem;
        }

        return null;
    }

    /**
     * Sets the cover from the stored cover file. If the stored data has a point but no place name,
     * the name is reverse-geocoded and onMissionLocationPicked both shows it and writes it back.
     * Otherwise the stored name is shown directly. item may be null, in which case only the
     * write-back happens.
     */
    public final void onMissionLoaded(MissionItem item, LocalMission mission, MissionSource info) {
        if (item != null) {
            String path = info.getCoverPath();
            Bitmap cover = StorageUtils.Companion.loadBitmap(path);
            item.setCover(cover);
        }
        if (TextUtils.isEmpty(info.getMissionLocation()) && info.getLocationPoint() != null) {
            GeoPoint geoPoint = info.getLocationPoint();
            GeoUtils.INSTANCE.resolveLocationName(geoPoint, (Activity) context, (location -> {
                onMissionLocationPicked(item, mission, location);
            }));
        } else {
            if (item != null) {
                item.setLocation(info.getMissionLocation());
            }
        }
        refreshList();
    }

    //缓存存入本地
    public final void uploadMission(LocalMission mission, String location, boolean isCloud) {
        repo.collectMissionFiles(Arrays.asList(mission), mission.getType(), isCloud, false)
           .subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(res -> saveMissionLocation(location, mission, res),
                   (err) -> ignoreError(err));
    }

    public static void ignoreError(Throwable err) {
    }

    /**
     * Only the first collected file is used. It is read as mission JSON, gets "mission_location"
     * set (or overwritten), and is written back to the mission's path. An empty list means nothing
     * was found, and nothing is written.
     */
    public final void saveMissionLocation(String location, LocalMission mission, List list) throws JSONException {
        if (list.size() == 0)
            return;
        File file = (File) list.get(0);
        String missionJson = StorageUtils.Companion.readTextFile(file.getAbsolutePath());
        JSONObject jsonMission = new JSONObject(missionJson);
        jsonMission.put("mission_location", location);
        repo.writeMission(mission.getPath(), jsonMission.toString(), mission.getType(), true, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((res) -> ignoreResult(res),
                            (err) -> ignoreSaveError(err));
    }

    public static void ignoreResult(Boolean result) {
    }

    public static void ignoreSaveError(Throwable err) {
    }

    public static void ignoreLoadError(Throwable err) {
    }

    /**
     * Chooses an action by entry kind and tab. A login placeholder, when no preferred uuid is set,
     * opens route-planning help or the login guide, depending on which string its path equals. The
     * import entry opens help for its type. On Kmz, import records open the stored file URI and
     * other entries fetch the mission from the server. Cloud always fetches. Model opens a preview
     * only when the task exists, its status is 40 and it has a uuid. Local records the mission and
     * opens it through the listener.
     */
    @Override
    public void onMissionItemClick(MissionItem info) {
        LocalMission mission = (LocalMission) info
                .getData();

        if (mission != null && mission.getTimestamp() == -100001L && TextUtils.isEmpty(RainbowApp.getPreferredUuid())) {
            if (!TextUtils.isEmpty(mission.getPath()) && mission.getPath().equals(context.getString(R.string.more_route_planning))) {
                HelpSettingFragment.openUrlOfType(context, HelpSettingFragment.UrlType.ROUTE_PLANNING);
            } else if (!TextUtils.isEmpty(mission.getPath()) && mission.getPath().equals(context.getString(R.string.login_to_weChat))) {
                MissionDialogHelper.instance.showLoginGuideDialog(context);
            }
        } else {
            if (mission != null && TextUtils.equals(mission.getPath(), LocalMissionManager.importMissionLabel)) {
                showHelpForMission(currentInterface, mission.getType());
            } else {
                if (currentInterface == CurrentInterface.Kmz) {
                    if (mission != null && mission.getType() == LocalMissionManager.MissionType.KMZ_IMPORT_RECORD) {
                        openKmzMission(mission);
                    } else {
                        openMissionInfo(mission, currentInterface);
                    }
                } else if (currentInterface == CurrentInterface.Cloud) {
                    openMissionInfo(mission, currentInterface);
                } else if (currentInterface == CurrentInterface.Model) {
                    // Placed before the type check, so on this tab every entry is assumed to carry
                    // a non-null mission.
                    MissionTask task = (MissionTask) mission.getPayload();
                    if (mission.getType() == LocalMissionManager.MissionType.Model) {
                        if (task == null) {
                            ToastHelper.instance.showResText(R.string.failed_obtain_task);
                        } else if (task.getStatus() != 40 || TextUtils.isEmpty(task.getUuid())) {
                            ToastHelper.instance.showResText(R.string.model_not_synthesized);
                        } else {
                            openModelPreview(modelPreviewTarget, task.getUuid());
                        }
                    }
                } else {
                    super.onMissionItemClick(info);
                    recordShareMission(mission);
                    callback.openMission(mission, this.isCloudMission, info.getName());
                }
            }
        }
    }

    /**
     * Records the mission's subtitle in the local record directory under the mission's path, then
     * passes 5 to trimOldFiles. Paths that would land outside that directory (for example "../x")
     * or are empty write nothing.
     */
    public final void recordShareMission(LocalMission mission) {
        if (!isInsideDir(new File(String.valueOf(LocalMissionManager.localRecordDir)), mission.getPath()))
            return;
        StorageUtils.Companion companion = StorageUtils.Companion;
        companion.writeStringToFile(mission.getSubtitle(), LocalMissionManager.localRecordDir, mission.getPath());
        companion.trimOldFiles(LocalMissionManager.localRecordDir, 5);
    }

    /**
     * Same as recordShareMission but for the cloud record directory. MissionSaveCallback calls it
     * after a downloaded cloud mission has been saved.
     */
    public final void shareMission(LocalMission mission) {
        if (!isInsideDir(new File(String.valueOf(LocalMissionManager.cloudRecordDir)), mission.getPath()))
            return;
        StorageUtils.Companion companion = StorageUtils.Companion;
        companion.writeStringToFile(mission.getSubtitle(), LocalMissionManager.cloudRecordDir, mission.getPath());
        companion.trimOldFiles(LocalMissionManager.cloudRecordDir, 5);
    }

    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. The separator
     * is appended to the base so that a sibling like "/data/records2" does not count as inside
     * "/data/records". If the path cannot be resolved (IOException), the answer is false.
     */
    private static boolean isInsideDir(File dir, String name) {
        if (TextUtils.isEmpty(name))
            return false;
        try {
            String base = dir.getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public final void openMissionEditor(LocalMission mission) {
        KmzDialogHelper kmzHandler = new KmzDialogHelper();
        kmzHandler.exportMission((Activity) context, parentView, mission, getCloudId());
    }

    /**
     * The subtitle of a KMZ import record is JSON whose data.uri holds the stored file's URI.
     */
    public final void openKmzMission(LocalMission mission) {
        Uri fileUri = parseFileUri(mission.getSubtitle());
        if (fileUri != null)
            openDownloadedFile(fileUri, mission.getPath());
        else
            ToastHelper.instance.showResText(R.string.failed_to_obtain_file);
    }

    /**
     * Returns null for any JSON that lacks data.uri as a string. The caller shows a toast in that
     * case.
     */
    public final Uri parseFileUri(String jsonResult) {
        try {
            JSONObject jsonObject = new JSONObject(jsonResult);
            JSONObject data = jsonObject.getJSONObject("data");
            String uri = data.getString("uri");
            return Uri.parse(uri);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void openDownloadedFile(Uri data, String title) {
        KmzDialogHelper kmzHandler = new KmzDialogHelper();
        kmzHandler.exportKmzFromUri(context, parentView, data, title);
    }

    public final void showSearchDialog() {
        final EditText edittext = new EditText(context);
        edittext.setHint(context.getResources().getString(R.string.please_enter_task_name));
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.search))
                .setView(edittext).setCancelable(false)
                .setPositiveButton(dji.ux.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface pDialog, int id) {
                        applyFilter(edittext.getText().toString());
                    }
                })
                .setNegativeButton(dji.ux.R.string.cancel, null).create().show();
    }

    /**
     * Filtering is case-insensitive and works both ways: a row is kept if the query contains its
     * name or its name contains the query. For example, "field" keeps "FIELD 2" and also "IEL".
     * Rows with an empty name and the "new mission" row are never kept. An empty query does
     * nothing. When nothing matches, only a toast is shown and the list stays as it was.
     */
    public final void applyFilter(String data) {
        if (!TextUtils.isEmpty(data)) {
            List<MissionItem> missionSet = new ArrayList<>();
            for (int i = 0; i < missions.size(); i++) {
                String label = ((MissionItem) missions.get(i)).getName().toUpperCase();
                data = data.toUpperCase();
                if (!TextUtils.isEmpty(label) && !label.equals("".toUpperCase()) &&
                        !label.equals(LocalMissionManager.newMissionLabel.toUpperCase())) {
                    if (data.contains(label) || label.contains(data)) {
                        missionSet.add((MissionItem) missions.get(i));
                    }
                }
            }
            if (missionSet.size() > 0) {
                replaceMissions(missionSet);
                pendingExitSelection = true;
            } else {
                ToastHelper.instance.showText(context.getResources().getString(R.string.not_found));
            }
        }
    }

    /**
     * index is used in both lists, so it must be valid for localMissions and for the displayed
     * items. Otherwise add throws IndexOutOfBoundsException.
     */
    public void addMission(LocalMission mission, int index) {
        localMissions.add(index, mission);
        MissionItem missionItem = new MissionItem();
        missionItem.setName(mission.getPath());
        missionItem.setTime(FileDigest.formatTime(mission.getTimestamp()));
        missionItem.setData(mission);
        missions.add(index, missionItem);
        refreshList();
    }

    public void removeMission(LocalMission mission) {
        localMissions.remove(mission);
        MissionItem missionItem = findItemFor(mission);
        if (missionItem != null) {
            missions.remove(missionItem);
        }
        refreshList();
    }

    /**
     * Renames both the item and the mission's path, which other code uses as the file name and as
     * a lookup key.
     */
    public void renameMission(LocalMission mission, String newName) {
        MissionItem missionItem = findItemFor(mission);
        if (missionItem != null) {
            missionItem.setName(newName);
        }
        mission.setPath(newName);
        refreshList();
    }

    /**
     * Builds the grouped list for cloud views from tag records, sorting tagInfos newest first in
     * place. The selected missionType comes first, then the other types in declaration order.
     * Hidden types are skipped. Each remaining type gets an unnamed header record, a "new mission"
     * record, and then its records matched on id against the type's ordinal. On the Kmz tab, a KMZ
     * header and the sorted import records come before everything else.
     */
    public final List<TagInfo> buildMissionList(List<TagInfo> tagInfos) {
        sortByTime(tagInfos);
        List<TagInfo> tagInfo = new ArrayList<>();
        if (currentInterface == CurrentInterface.Kmz) {
            tagInfo.add(newRecord("", LocalMissionManager.MissionType.KMZ_IMPORT_RECORD.ordinal()));
            List<TagInfo> kmzList = LocalMissionManager.getInstance(context).listKmzImportRecords
                    (context);
            sortByTime(kmzList);
            tagInfo.addAll(kmzList);
        }
        List<LocalMissionManager.MissionType> types = new ArrayList<>();
        types.add(missionType);
        for (int i = 0; i < LocalMissionManager.MissionType.values().length; i++) {
            if (LocalMissionManager.MissionType.values()[i] != missionType) {
                types.add(LocalMissionManager.MissionType.values()[i]);
            }
        }
        LocalMissionManager.MissionType[] missionTypes = types.toArray(new LocalMissionManager.MissionType[types.size()]);
        for (int j = 0; j < missionTypes.length; j++) {
            if (LocalMissionManager.getInstance(context)
                                   .isHiddenType(missionTypes[j])) continue;
            tagInfo.add(newRecord("", missionTypes[j].ordinal()));
            tagInfo.add(newRecord(LocalMissionManager.newMissionLabel, missionTypes[j].ordinal()));
            for (int k = 0; k < tagInfos.size(); k++) {
                if (missionTypes[j].ordinal() != tagInfos.get(k).getId()) continue;
                tagInfo.add(tagInfos.get(k));
            }
        }
        return tagInfo;
    }

    /**
     * The login check comes first, so import records and editor export both need a cloud id.
     */
    public final void openCloudMission(LocalMission mission) {
        if (TextUtils.isEmpty(getCloudId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ?
              R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        if (mission != null && mission.getType() == LocalMissionManager.MissionType.KMZ_IMPORT_RECORD) {
            openKmzMission(mission);
            return;
        }
        openMissionEditor(mission);
    }

    /**
     * Installs a fresh task callback on each call, replacing the previous one, before starting the
     * download. The callback's progress events reload the list from the server, count events drive
     * the progress popup, and success rebuilds the list from the pending missions.
     */
    public final void loadCloudMissionsFromServer(boolean needRefresh, boolean fromWeb) {
        missionApi.setTaskCallback(new MissionCloudClient.TaskCallback() {
            @Override
            public void onStatusChanged(boolean inProgress) {
                isSyncOperation = inProgress;
            }

            @Override
            public void onProgressUpdate(int current) {
                // The shown text is the "fail" string followed by the number the client reports.
                // It is skipped while importing KMZ.
                if (!MissionListPanel.this.importKmz) {
                    ToastHelper.instance.showTextWithDuration(
                            MissionListPanel.this.getResources().getString(R.string
                              .fail) + current, Toast.LENGTH_SHORT);
                }
                loadMissions(true);
            }

            @Override
            public void onCountUpdate(int progress, int total) {
                showProgress(progress, total);
            }

            @Override
            public void onSuccess() {
                loadMissions(false);
            }
        });
        missionApi.startDownloadMission(repo, needRefresh,
                fromWeb, importKmz);
    }

    /**
     * When fromWeb is true, the Cloud tab asks LocalMissionManager for all missions and Kmz lists
     * local import records; nothing happens if repo is still null. When false, the list is built
     * from the client's static pending missions, with cloud records first on the Cloud tab. The
     * list is replaced only when the grouped result is not empty, and the saved scroll position is
     * restored afterwards.
     */
    public final void loadMissions(boolean fromWeb) {
        ArrayList list = new ArrayList();
        if (fromWeb) {
            if (repo != null) {
                if (this.currentInterface == CurrentInterface.Cloud) {
                    LocalMissionManager.getInstance(context).fetchAllMissions(repo,
                            missionType, true,
                            (res) -> onCloudMissionsLoaded(res), (res) -> onCloudMissionsFailed(res));
                } else if (this.currentInterface == CurrentInterface.Kmz) {
                    List<TagInfo> records = new ArrayList<>();
                    records.add(newRecord("", LocalMissionManager.MissionType.KMZ_IMPORT_RECORD.ordinal()));
                    records.addAll(LocalMissionManager.getInstance(context).listKmzImportRecords(context));
                    addRecordsAsMissions(list, records);
                    setMissionsAndRefresh(list);
                }
            }
        } else {
            List<TagInfo> pending = MissionCloudClient.pendingMissions;
            if (pending != null && !pending.isEmpty()) {
                if (this.currentInterface == CurrentInterface.Cloud) {
                    list.addAll(LocalMissionManager.getInstance(context).listCloudRecords());
                }
                List<TagInfo> sorted = buildMissionList(MissionCloudClient.pendingMissions);
                if (!sorted.isEmpty()) {
                    addRecordsAsMissions(list, sorted);
                    setMissionsAndRefresh(list);
                    restoreScrollPosition();
                }
            }
        }
    }

    /**
     * Each tag id is used as an index into MissionType.values(), so it must be a valid ordinal or
     * an ArrayIndexOutOfBoundsException is thrown. The raw JSON label is kept as the mission's
     * subtitle, and MissionOpenCallback later parses it.
     */
    public final void addRecordsAsMissions(List list, List records) {
        for (int i = 0; i < records.size(); ++i) {
            TagInfo tag = (TagInfo) records.get(i);
            LocalMissionManager.MissionType type = LocalMissionManager.MissionType.values()[tag.getId()];
            LocalMission mission = new LocalMission(tag.getName(), 0L, type);
            mission.setSubtitle(tag.getLabel());
            mission.setTimestamp(parseMissionTime(tag));
            list.add(mission);
        }
    }

    /**
     * Reads data.time from the tag's JSON label and parses it with LocalMissionManager. Any
     * missing field or bad date gives 0, so such records sort after all dated ones.
     */
    public final long parseMissionTime(TagInfo tag) {
        try {
            JSONObject json = new JSONObject(tag.getLabel());
            JSONObject data = json.getJSONObject("data");
            String time = data.getString("time");
            return LocalMissionManager.getInstance(this.context).parseDateTime(time);
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * Local cloud records come before the missions from the server in the shown list.
     */
    public final void onCloudMissionsLoaded(List missions2) {
        List missions = new ArrayList();
        missions.addAll(LocalMissionManager.getInstance(context).listCloudRecords());
        missions.addAll(missions2);
        setMissionsAndRefresh(missions);
    }

    public final void onCloudMissionsFailed(List missions1) {
        List missions = new ArrayList();
        missions.addAll(LocalMissionManager.getInstance(context).listCloudRecords());
        missions.addAll(missions1);
    }

    /**
     * Refills cloudMissionKeys asynchronously. The set stays empty when repo has not been created
     * yet.
     */
    private void getCloudDownloadMissions() {
        cloudMissionKeys.clear();
        if (repo == null) {
            return;
        }
        LocalMissionManager.getInstance(context).fetchAllMissions(repo, missionType, true,
                (res) -> {
                    for (int i = 0; i < res.size(); i++) {
                        cloudMissionKeys.add(((LocalMission) res.get(i)).getType().toString()
                                + ((LocalMission) res.get(i)).getPath());
                    }
                },
                (res) -> {});
    }

    /**
     * Clears the items and shows only the Model "new" entry. When logged in, it fetches the task
     * list into that same list and starts the 10-second refresh loop. The list object is shared
     * with CloudListCallback, so fetched tasks are appended after the "new" entry.
     */
    private void getModelTaskList() {
        if (missions != null)
            missions.clear();

        refreshList();
        setNeedCreateItem(true);
        setShowAllMissionLayout(true);
        setIsCloudMission(false);
        setInterface(CurrentInterface.Model);
        List<LocalMission> missions = new ArrayList<>();
        missions.add(new LocalMission(LocalMissionManager.newMissionLabel, 0L, LocalMissionManager
                .MissionType.Model));
        setMissionsAndRefresh(missions);
        if (TextUtils.isEmpty(getCloudId())) {
            LoginHelper.startLogin(context, true);
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
        } else {
            loadModelList(missions);
            schedulePoll();
        }
    }

    /**
     * On Cloud and Kmz, an empty list gets a create-cloud-mission placeholder. The caller's list
     * itself is changed. The repaint is posted, not run inline.
     */
    public void setMissionsAndRefresh(List<LocalMission> missions) {
        if (missions != null && missions.isEmpty() && (currentInterface == CurrentInterface
                .Cloud || currentInterface == CurrentInterface.Kmz)) {
            missions.add(new LocalMission(LocalMissionManager.newMissionLabel, 0L, LocalMissionManager
                    .MissionType.CREATE_CLOUD_MISSION));
        }
        setMissionList(missions);
        if (handler != null)
            handler.post(this::refreshListUi);
    }

    /**
     * Adds items only for missions whose index is at or past the current item count. Callers that
     * want a full rebuild clear the items first. For example, with 2 items and 5 missions, only
     * missions 2 to 4 are added.
     */
    public void setMissionList(List<LocalMission> localMissions) {
        List<MissionItem> infos = new ArrayList<>();
        for (int i = missions.size(); i < localMissions.size(); ++i) {
            MissionItem info = new MissionItem();
            info.setName(localMissions.get(i).getPath());
            info.setTime(FileDigest.formatTime(localMissions.get(i)
                   .getTimestamp()));
            info.setData(localMissions.get(i));
            infos.add(info);
        }
        missions.addAll(infos);
    }

    public final void refreshListAsync() {
        refreshList();
    }

    public final TagInfo newRecord(String name, int id) {
        TagInfo tagInfo = new TagInfo();
        tagInfo.setLabel("");
        tagInfo.setId(id);
        tagInfo.setName(name);
        return tagInfo;
    }

    /**
     * Sorts newest first by each record's parsed data.time. Records whose time fails to parse
     * compare as 0 and end up at the bottom.
     */
    public final void sortByTime(List<TagInfo> data) {
        Collections.sort(data, new Comparator<TagInfo>() {
            @Override
            public int compare(TagInfo o1, TagInfo o2) {
                long timeLeft = parseMissionTime(o1);
                long timeRight = parseMissionTime(o2);
                return timeLeft == timeRight ? 0 : timeLeft > timeRight ? -1 : 1;
            }
        });
    }

    @Override
    public String getMissionManageTitle() {
        return "";
    }

    /**
     * Goes through handleClick, so switching in code has the same side effects as tapping the tab.
     */
    public void setCurrentInterface(CurrentInterface type) {
        switch (type) {
            case Local:
                handleClick(localTab);
                break;
            case Cloud:
                handleClick(cloudTab);
                break;
            case Kmz:
                handleClick(kmzTab);
                break;
            case Model:
                handleClick(modelTab);
                break;
        }
    }

    public void setMissionType(LocalMissionManager.MissionType type) {
        missionType = type;
    }

    public final boolean isCloudOnlyMode() {
        return cloudOnlyMode;
    }

    public void setCloudOnlyMode(boolean cloudOnlyMode) {
        this.cloudOnlyMode = cloudOnlyMode;
        updateCloudOnlyLayout();
    }

    /**
     * Only hides or shows views, never restores them. Leaving cloud-only mode does not bring the
     * hidden tabs back.
     */
    public final void updateCloudOnlyLayout() {
        if (isCloudOnlyMode()) {
            localTab.setVisibility(View.GONE);
            cloudTab.setVisibility(View.VISIBLE);
            kmzTab.setVisibility(View.GONE);
            modelTab.setVisibility(View.GONE);
        }
        if (showHelpIcon) {
            helpIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * View references come from the binding of the parent class. When the binding is null, the
     * fields stay null, and later calls on them would throw.
     */
    @Override
    public void bindViews() {
        super.bindViews();
        if (binding != null) {
            missionPanel = binding.missionDelete;
            importPanel = binding.missionShare;
            statusLabel = binding.missionKmlImportEnter;
            loginPrompt = binding.missionFileImportEnter;
            rootLayout = binding.missionLayout;
            localTab = binding.missionLocal;
            cloudTab = binding.missionWeb;
            helpIcon = binding.imageSearch;
            kmzTab = binding.missionKmz;
            cloudLabel = binding.missionSynthesis;
            modelTab = binding.missionModel;
            tipLabel = binding.missionCommonProblem;
            footerLabel = binding.missionHelpDocument;
        }
    }

    @Override
    public Bitmap getDefaultMissionCover() {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable
                .ic_mission_default_cover, null);
    }

    /**
     * The delete control appears for the Local and Model tabs, and sharing only for Local. This
     * matches onDeleteConfirmed, which acts only on those two tabs.
     */
    @Override
    public void enterMultiSelect() {
        super.enterMultiSelect();
        if (currentInterface == CurrentInterface.Local) {
            missionPanel.setVisibility(View.VISIBLE);
            importPanel.setVisibility(View.VISIBLE);
        } else if (currentInterface == CurrentInterface.Model) {
            missionPanel.setVisibility(View.VISIBLE);
        }
        loginPrompt.setVisibility(View.GONE);
    }

    @Override
    public void exitMultiSelect() {
        super.exitMultiSelect();
        missionPanel.setVisibility(View.GONE);
        importPanel.setVisibility(View.GONE);
        loginPrompt.setVisibility(View.VISIBLE);
    }

    /**
     * Cloud-only mode shows just the cloud tab. Cloud access plus needsSetup shows every tab.
     * Without needsSetup only the local tab remains. If there is cloud access but needsSetup is
     * false, the last branch applies. If there is no access but needsSetup is true, no branch
     * matches and visibility stays as it was.
     */
    public final void updateToolbarVisibility() {
        if (isCloudOnlyMode()) {
            localTab.setVisibility(View.GONE);
            cloudTab.setVisibility(View.VISIBLE);
            kmzTab.setVisibility(View.GONE);
            modelTab.setVisibility(View.GONE);
            cloudLabel.setVisibility(View.VISIBLE);
        } else if (hasCloudAccess && RainbowApp.needsSetup()) {
            localTab.setVisibility(View.VISIBLE);
            cloudTab.setVisibility(View.VISIBLE);
            kmzTab.setVisibility(View.VISIBLE);
            modelTab.setVisibility(View.VISIBLE);
            cloudLabel.setVisibility(View.VISIBLE);
        } else if (!RainbowApp.needsSetup()){
            localTab.setVisibility(View.VISIBLE);
            cloudTab.setVisibility(View.GONE);
            kmzTab.setVisibility(View.GONE);
            modelTab.setVisibility(View.GONE);
            cloudLabel.setVisibility(View.GONE);
        }
        if (showHelpIcon) {
            helpIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void handleClick(View view) {
        super.handleClick(view);
        // In cloud-only mode, clicks on the Local, Kmz, Model and synthesis views are ignored
        // after the base class has handled them. Cloud, import, search and help still work.
        if (isCloudOnlyMode() && view.getId() != R.id.mission_web && view.getId() != R.id.mission_file_import_enter && view.getId() != R.id.mission_kml_import_enter && view.getId() != R.id.image_search && view.getId() != R.id.mission_common_problem && view.getId() != R.id.mission_help_document) {
            return;
        }
        switch (view.getId()) {
            case R.id.mission_common_problem:
            case R.id.mission_help_document:
                showHelpPage(view.getId());
                break;
            case R.id.mission_local:
                selectTab(R.id.mission_local);
                setNeedCreateItem(true);
                setShowAllMissionLayout(true);
                setIsCloudMission(false);
                setInterface(CurrentInterface.Local);
                // Cleared first because setMissionList only adds rows past the current count.
                if (missions != null)
                    missions.clear();

                setMissionList(localMissions);
                refreshList();
                loadMissionCovers();
                restoreScrollPosition();
                break;
            case R.id.mission_web:
                selectTab(R.id.mission_web);
                callback.resetTabs();
                reloadMissions(false, false);
                // The tip dialog text is two numbered lines followed by a link label.
                // showTipDialog finds the label in the text to make it clickable.
                if (!importKmz)
                    showTipDialog("1. " + context.getString(R.string.rainbow_cloud_guidance_cloud) + "\n2. " + context.getString(R.string.rainbow_cloud_vip_tip),
                    context.getString(R.string.help_video), "NewTask");
                break;
            case R.id.mission_kmz:
                selectTab(R.id.mission_kmz);
                callback.resetTabs();
                reloadMissions(false, false);
                if (!importKmz)
                    showTipDialog("1. " + context.getString(R.string.rainbow_cloud_guidance_kmz) + "\n2. " + context.getString(R.string.rainbow_cloud_kmz_tip),
                    context.getString(R.string.help_document), "NewTask");
                break;
            case R.id.mission_model:
                callback.resetTabs();
                selectTab(R.id.mission_model);
                getModelTaskList();
                break;
            case R.id.mission_synthesis:
                WaypointMode.openHelp(context);
                break;
            case R.id.image_search:
                showSearchDialog();
                break;
            case R.id.mission_kml_import_enter:
                dismiss();
                callback.importKmlFiles();
                break;
            case R.id.mission_file_import_enter:
                showImportMenu(view);
                break;
        }
    }

    public static String modelPreviewTarget = "modelPreview";

    /**
     * The preview opens in the in-app web activity only when the stored preview setting is above 0
     * and both the cloud id and the model uuid are present. When the setting is above 0 in the
     * China build without those ids, the login guide is shown. In every other case the route-plan
     * URL is opened, but only when the model uuid is non-empty.
     */
    public final void openModelPreview(String target, String uuid) {
        if (SettingsStore.getInt(StringConstants.modelPreviewKey, 0) > 0 && !TextUtils.isEmpty(getCloudId()) && !TextUtils.isEmpty(uuid)) {
            Intent intent = new Intent(context, CloudWebActivity.class);
            intent.putExtra("uuid", getCloudId());
            intent.putExtra("target", target);
            intent.putExtra("modelUuid", uuid);
            context.startActivity(intent);
        } else if (SettingsStore.getInt(StringConstants.modelPreviewKey, 0) > 0 && RainbowApp.isChinaBuild()) {
            MissionDialogHelper.instance.showLoginGuideDialog(context);
        } else {
            if (!TextUtils.isEmpty(uuid))
                HelpSettingFragment.openLinkSafely(context, RainbowApp.buildRoutePlanUrlWithModel(getCloudId(), modelPreviewTarget, uuid));
        }
    }

    /**
     * Queues a system download that may use mobile data, Wi-Fi and roaming, shows a notification
     * during the download and after it finishes, and saves under the given file name in the public
     * Downloads folder.
     */
    public void enqueueDownload(Context context, String url, String filename) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
        request.setAllowedOverRoaming(true);
        request.setTitle(filename);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);

        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        downloadManager.enqueue(request);
    }

    /**
     * Shows the import menu as a focusable drop-down offset from the anchor. Web import reloads
     * the cloud list and keeps the panel open. Every other option closes both the popup and the
     * panel before handing off to the listener.
     */
    public void showImportMenu(View importMenuView) {
        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_import_tasks, null);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(importMenuView, -10, 20);
        TextView importWeb = (TextView) contentView.findViewById(R.id.popupWindow_textview_web);
        TextView importKml = (TextView) contentView.findViewById(R.id.popupWindow_textview_kml);
        TextView importTask = (TextView) contentView.findViewById(R.id.popupWindow_textview_task);
        TextView importShp = (TextView) contentView.findViewById(R.id.popupWindow_textview_shp);
        TextView importKmz = (TextView) contentView.findViewById(R.id.popupWindow_textview_kmz);
        importWeb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadMissions(true, true);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        importKml.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                dismiss();
                callback.importKml();
            }
        });
        importTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                dismiss();
                callback.importTasks();
            }
        });
        importShp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                dismiss();
                callback.importShp();
            }
        });
        importKmz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                dismiss();
                callback.importKmz();
            }
        });
    }

    /**
     * Model shows help instead of creating anything. Local creates through the listener and closes
     * the panel. Cloud and Kmz open the cloud task creation dialog for the signed-in id.
     */
    @Override
    public void onCreateClick(LocalMissionManager.MissionType mission) {
        if (currentInterface == CurrentInterface.Model) {
            WaypointMode.openHelp(context);
        } else if (currentInterface != CurrentInterface.Cloud && currentInterface != CurrentInterface.Kmz) {
            callback.createMission(mission);
            dismiss();
        } else
            MissionDialogHelper.instance.showCreateCloudTaskDialog(context, mission, getCloudId());
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();
        if (binding != null) {
            binding.missionFileImportEnter.setOnClickListener(this::handleClick);
            binding.missionKmlImportEnter.setOnClickListener(this::handleClick);
            binding.missionLocal.setOnClickListener(this::handleClick);
            binding.missionWeb.setOnClickListener(this::handleClick);
            binding.imageSearch.setOnClickListener(this::handleClick);
            binding.missionKmz.setOnClickListener(this::handleClick);
            binding.missionSynthesis.setOnClickListener(this::handleClick);
            binding.missionModel.setOnClickListener(this::handleClick);
            binding.missionCommonProblem.setOnClickListener(this::handleClick);
            binding.missionHelpDocument.setOnClickListener(this::handleClick);
        }
    }

    /**
     * In cloud-only mode the panel starts on the Cloud tab, going through the same path as a tap
     * on it.
     */
    @Override
    public void onLayoutReady() {
        super.onLayoutReady();
        updateToolbarVisibility();
        loginPrompt.setVisibility(View.VISIBLE);
        if (isCloudOnlyMode()) {
            setCurrentInterface(CurrentInterface.Cloud);
        }
    }

    public final void refreshListUi() {
        refreshList();
    }

    public final void refreshList2() {
        refreshList();
    }

    public final void refreshAfterLocation() {
        refreshList();
    }

    @Override
    public void refreshList() {
        super.refreshList();
    }

    public final int refreshWhat = 1000;
    public HashMap scrollPositions = new HashMap();

    /**
     * The handler is created before loadMissionCovers, because location callbacks from those loads
     * post to it. Its callback handles only the refresh message: it repaints and schedules the
     * next one, so the loop runs until something removes the message. Before the cloud keys and
     * scroll positions are set up, the copyShareMission folder under external files is deleted.
     */
    @Override
    public void initContent() {
        super.initContent();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // periodic refresh while the list is shown
                if (msg.what == refreshWhat) {
                    refreshList2();
                    schedulePoll();
                }
                return false;
            }
        });
        localTab.setTextColor(getResources().getColor(R.color.blue));
        loadMissionCovers();
        if (!importKmz)
            Toast.makeText(HelperApp.getAppContext(), HelperApp.getAppContext().getString(R.string.please_click_to_create_a_new_task), Toast.LENGTH_LONG).show();

        File copyFile = new File(StorageUtils.Companion.getExternalFilesPath() + File.separator + "copyShareMission");
        LocalMissionManager.deleteRecursively(copyFile);
        getCloudDownloadMissions();
        initScrollPositions();
    }

    /**
     * Removes the previous message first, so at most one refresh is ever pending however often
     * this runs. Delay is 10 seconds.
     */
    public final void schedulePoll() {
        this.handler.removeMessages(this.refreshWhat);
        this.handler.sendEmptyMessageDelayed(this.refreshWhat, 10000L);
    }

    /**
     * Removing all callbacks and messages stops the refresh loop and drops posted UI work that
     * would otherwise run after the panel is gone.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        handler.removeCallbacksAndMessages(null);
        if (progressPopup != null) {
            progressPopup.dismiss();
        }
    }

    @Override
    public void onShareSelected() {
        List<LocalMission> selectedMissionItems = new ArrayList<>();
        for (MissionItem info : (List<MissionItem>) this.selectedMissions)
            selectedMissionItems.add((LocalMission) info.getData());
        callback.shareMissions(selectedMissionItems, isCloudMission);
    }

    /**
     * Local deletions go to the listener. Model deletions go one by one to the cloud. A selected
     * item whose data is not a LocalMission shows a failure toast, and the rest of the selection
     * is still deleted. Cloud and Kmz selections are ignored.
     */
    @Override
    public void onDeleteConfirmed() {
        if (currentInterface == CurrentInterface.Local) {
            List<LocalMission> localMissionItems = new ArrayList<>();
            for (MissionItem info : (List<MissionItem>) this.selectedMissions)
                localMissionItems.add((LocalMission) info.getData());
            callback.removeMissions(localMissionItems, isCloudMission);
            refreshList();
        } else if (currentInterface == CurrentInterface.Model) {
            for (MissionItem info : (List<MissionItem>) this.selectedMissions) {
                try {
                    deleteModelTask((LocalMission) info.getData());
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    ToastHelper.instance.showResText(R.string.fail);
                }
            }
        }
    }

    public void setCloudFlags(boolean isSynth, boolean isOutdoor) {
        this.hasCloudAccess = isSynth;
        this.showHelpIcon = isOutdoor;
    }

    /**
     * Every tab starts at row 0, so restoreScrollPosition always finds a value after initContent.
     */
    public final void initScrollPositions() {
        this.scrollPositions.put(CurrentInterface.Local, 0);
        this.scrollPositions.put(CurrentInterface.Cloud, 0);
        this.scrollPositions.put(CurrentInterface.Kmz, 0);
        this.scrollPositions.put(CurrentInterface.Model, 0);
    }

    /**
     * Returns 0 when there is no layout manager or no row is visible (-1).
     */
    private Integer getRecyclerViewIndex() {
        LinearLayoutManager alayoutManager = (LinearLayoutManager) missionList.getLayoutManager();
        if (alayoutManager == null || alayoutManager.findFirstVisibleItemPosition() == -1)
            return 0;
        return alayoutManager.findFirstVisibleItemPosition();
    }

    public final void restoreScrollPosition() {
        LinearLayoutManager alayoutManager = (LinearLayoutManager) missionList.getLayoutManager();
        if (alayoutManager != null) {
            Integer savedIndex = (Integer) this.scrollPositions.get(currentInterface);
            int indexPos = savedIndex == null ? 0 :
                    savedIndex;
            alayoutManager.scrollToPositionWithOffset(indexPos, 0);
        }
    }

    /**
     * Needs a payload task with a uuid. The server result is posted to the handler. On success the
     * Model list is rebuilt from scratch, including a fresh fetch.
     */
    public final void deleteModelTask(LocalMission mission) {
        if (mission != null) {
            MissionTask task = (MissionTask) mission.getPayload();
            if (task == null || TextUtils.isEmpty(task.getUuid())) {
                ToastHelper.instance.showText(context.getString
                        (R.string.fail));
            } else {
                missionApi.deleteModelTask(task.getUuid(), task.getTaskKey(), new MissionCloudClient.RemovalListener() {
                    @Override
                    public void onRemoved(boolean success) {
                        handler.post(() -> handleResult(success));
                    }

                    public final void handleResult(boolean success) {
                        if (success) {
                            ToastHelper.instance.showText(context.getString(R.string.delete_success));
                            getModelTaskList();
                        } else {
                            ToastHelper.instance.showText(context.getString(R.string.delete_fail));
                        }
                    }
                });
            }
        } else {
            ToastHelper.instance.showText(context.getString
                    (R.string.fail));
        }
    }

    /**
     * Does nothing if the current tab's prompt is turned off. The help label becomes a blue,
     * underlined, centred link that opens help for the current tab. The spans start at the first
     * occurrence of the label in the full text, so the label should not also appear inside the
     * tips. On the Model tab, a "go to receive" phrase becomes a second link that requests the VIP
     * token.
     */
    public final void showTipDialog(String tips, String helpLink, final String type) {
        if (!isPromptEnabled()) {
            return;
        }
        String text = tips + "\n\n" + helpLink;
        SpannableString ss = new SpannableString(text);
        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                showHelpForMission(currentInterface, null);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                int color = ContextCompat.getColor(context, R.color.blue);
                ds.setColor(color);
                ds.setUnderlineText(true);
            }
        }, text.indexOf(helpLink), text.indexOf(helpLink) + helpLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER), text.indexOf(helpLink), text.indexOf(helpLink) + helpLink.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //Model状态下提示点击‘领取’item
        if (currentInterface == CurrentInterface.Model && tips.contains(context.getString(R.string.go_to_receive))) {
            String receiveText = context.getString(R.string.go_to_receive);
            ss.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    missionApi.fetchVipToken(new MissionCloudClient.VipListener() {
                        @Override
                        public void onVipOk() {
                            ToastHelper.instance.showResText(R.string.successfully_claimed);
                        }

                        @Override
                        public void onError(String message) {
                            ToastHelper.instance.showText(message);
                        }
                    });
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    int color = ContextCompat.getColor(context, R.color.blue);
                    ds.setColor(color);
                    ds.setUnderlineText(true);
                }
            }, text.indexOf(receiveText), text.indexOf(receiveText) + receiveText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Positive opens cloud mission creation with the given type. Neutral turns this tab's
        // prompt off through resetHints, so later calls return early.
        MaterialDialog cloudDialog = new MaterialDialog.Builder(context)
                .title(R.string.tip).content(ss)
                .positiveText(R.string.create_cloud_mission).negativeText(dji.ux.R.string.cancel)
                .neutralText(R.string.dont_show_again)
                .onAny(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        switch (which) {
                            case POSITIVE:
                                MissionDialogHelper.instance.openCloudMission(context, getCloudId(), type, null);
                                dialog.dismiss();
                                break;
                            case NEGATIVE:
                                dialog.dismiss();
                                break;
                            case NEUTRAL:
                                resetHints();
                                dialog.dismiss();
                                break;
                        }
                    }
                }).build();

        TextView positiveButton = cloudDialog.getActionButton(DialogAction.POSITIVE);
        // Unit 2 is scaled pixels (sp), so these sizes follow the user's font scale.
        positiveButton.setTextSize(2, 14);
        positiveButton.setAllCaps(false);
        TextView negativeButton = cloudDialog.getActionButton(DialogAction.NEGATIVE);
        negativeButton.setTextSize(2, 12);
        negativeButton.setTextColor(context.getColor(R.color.camera_capture_gray));
        negativeButton.setAllCaps(false);
        TextView neutralButton = cloudDialog.getActionButton(DialogAction.NEUTRAL);
        neutralButton.setTextSize(2, 12);
        neutralButton.setTextColor(context.getColor(R.color.camera_capture_gray));
        neutralButton.setAllCaps(false);
        TextView textView = cloudDialog.getContentView();
        if (textView != null) {
            // Without LinkMovementMethod the ClickableSpans in the content would not receive taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setClickable(true);
        }
        cloudDialog.show();
    }
    public final void applyRename(EditText text, LocalMission mission, DialogInterface dialog, int which) {
        String name = text.getText().toString();
        if (!TextUtils.isEmpty(name))
            this.callback.renameMissionEntry(mission, name, this.isCloudMission);
    }

    /**
     * labelResources is the same array used to build the menu, so which maps the tapped row back
     * to its string resource id. Download only acts for model tasks. Delete goes to the cloud for
     * model tasks and to the listener otherwise.
     */
    public final void onItemSelected(int[] labelResources, LocalMission mission, int position, boolean isModelTask, final DialogInterface dialog, int which) {
        switch (labelResources[which]) {
            case R.string.copy: {
                this.callback.copyMission(mission, position, this.isCloudMission);
                break;
            }
            case R.string.download: {
                if (isModelTask) {
                    MissionTask task = (MissionTask) mission.getPayload();
                    showDownloadDialog(task);
                }
                break;
            }
            case R.string.share: {
                this.callback.shareMissions(Arrays.asList(mission), this.isCloudMission);
                break;
            }
            case R.string.rename: {
                final EditText editText = new EditText(this.context);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.context).setTitle(this.context.getResources().getString(R.string.please_enter)).setView(editText).setPositiveButton(dji.ux.R.string.ok, (dialogInterface, i) -> MissionListPanel.this.applyRename(editText, mission, dialogInterface, i)).setNegativeButton(dji.ux.R.string.cancel, null);
                dialogBuilder.show();
                break;
            }
            case R.string.delete: {
                if (isModelTask) {
                    deleteModelTask(mission);
                } else {
                    this.callback.removeMissions(Arrays.asList(mission), this.isCloudMission);
                    this.refreshList();
                }
                break;
            }
            case R.string.cache: {
                this.callback.cacheMission(mission);
                break;
            }
        }

    }

    /**
     * Long-press menu, not offered on Cloud or Kmz. Null data, login placeholders (when no
     * preferred uuid is set) and the import entry get no menu. Model tasks get delete and
     * download. Web-mode missions also get cache. Other missions get copy, rename, share and
     * delete.
     */
    @Override
    public void onMissionAction(MissionItem info, int i) {
        if (!(currentInterface == CurrentInterface.Kmz || currentInterface == CurrentInterface.Cloud)) {
            LocalMission mission = (LocalMission)info.getData();
            //点击“创建”按钮和“更多路径规划”按钮不弹出弹窗
            if (mission == null) return;
            if (mission.getTimestamp() == -100001L && TextUtils.isEmpty(RainbowApp.getPreferredUuid()))
                return;
            if (TextUtils.equals(mission.getPath(), LocalMissionManager.importMissionLabel))
                return;
            boolean isModelTask = (mission.getType() == LocalMissionManager.MissionType.Model);
            int[] labelResources = isModelTask ? new int[]{
                    R.string.delete, R.string.download
            } : (LocalMissionManager.MissionType.isWebModeMission(mission.getType()) ? new int[]{
                    R.string.copy, R.string.rename, R.string.share,  R.string.cache, R.string.delete
            } : new int[]{R.string.copy, R.string.rename, R.string.share, R.string.delete});
            String[] labelsArray = new String[labelResources.length];
            for (int pos = 0; pos < labelResources.length; pos++) {
                labelsArray[pos] = context.getResources().getString(labelResources[pos]);
            }
            (new AlertDialog.Builder(context)).setTitle(mission.getPath())
                    .setItems(labelsArray, (dialog, input) -> onItemSelected(
                                    labelResources, mission, i, isModelTask, dialog, input))
                    .show();

        }
    }

    /**
     * Downloads only a task that has a uuid and a name, has status 40, and whose name plus ".zip"
     * stays inside the public Downloads folder. Otherwise a failure toast is shown. The URL is the
     * base URL, then the uuid, then "/results.zip?download=" and the file name.
     */
    public final void showDownloadDialog(MissionTask task) {
        if (task == null || TextUtils.isEmpty(task.getUuid()) || TextUtils.isEmpty(task.getName()) || task.getStatus() != 40
                || !isInsideDir(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), task.getName() + ".zip")) {
            ToastHelper.instance.showResText(R.string.file_download_fail);
        } else {
            String file = downloadBaseUrl + task.getUuid() + "/results.zip?download=" + task.getName() + ".zip";
            MaterialDialog alertDialog = new MaterialDialog.Builder(context).title(context.getString(R.string.download))
                                                                      .content((CharSequence)context.getString(R.string.confirm_download))
                                                                      .positiveText(dji.ux.R.string.ok).negativeText(dji.ux.R.string.cancel).onAny(new MaterialDialog.SingleButtonCallback(){

                public void onClick(MaterialDialog dialog, DialogAction which) {
                    switch (which) {
                        case POSITIVE: {
                            enqueueDownload(context, file, task.getName() + ".zip");
                            ToastHelper.instance.showText(context.getString(R.string.start_downloading));
                            break;
                        }
                    }
                    dialog.dismiss();
                }
            }).build();
            alertDialog.show();
        }
    }

    /**
     * Shows the resolved name on the item, if there is one, and stores it into the mission's saved
     * JSON. The repaint is posted to the handler.
     */
    public final void onMissionLocationPicked(MissionItem item, LocalMission mission, String location) {
        if (item != null) {
            item.setLocation(location);
        }
        uploadMission(mission, location, this.isCloudMission);
        this.handler.post((Runnable) new Runnable() {
            public void run() {
                MissionListPanel.this.refreshAfterLocation();
            }
        });
    }

    /**
     * Local always gives false. Each other tab reads its own stored flag, which defaults to true.
     */
    public final boolean isPromptEnabled() {
        boolean isPromptEnabled = false;
        switch (currentInterface) {
            case Cloud:
                isPromptEnabled = SettingsStore.getBoolean("", true);
                break;
            case Kmz:
                isPromptEnabled = SettingsStore.getBoolean(StringConstants.kmzTipKey, true);
                break;
            case Model:
                isPromptEnabled = SettingsStore.getBoolean("", true);
                break;
        }
        return isPromptEnabled;
    }

    /**
     * Stores false under the same keys that isPromptEnabled reads.
     */
    public final void resetHints() {
        switch (currentInterface) {
            case Cloud:
                SettingsStore.putBoolean("", false);
                break;
            case Kmz:
                SettingsStore.putBoolean(StringConstants.kmzTipKey, false);
                break;
            case Model:
                SettingsStore.putBoolean("", false);
                break;
        }
    }

    public final void loadModelList(List missions) {
        missionApi.fetchMissionList(new CloudListCallback(this, missions));
    }

    /**
     * Returns Void to fit Function1. An empty id means resolving failed. The China build then
     * shows the WeChat login toast; other builds show nothing.
     */
    public final Void onLoginIdReceived(boolean autoCreate, boolean needDialog, String id) {
        if (!TextUtils.isEmpty(id)) {
            loadCloudMissionsFromServer(autoCreate, needDialog);
        } else if (RainbowApp.isChinaBuild()) {
            ToastHelper.instance.showResTextWithDuration(R.string.please_log_in_to_WeChat, Toast.LENGTH_SHORT);
        }
        return null;
    }

    /**
     * The popup is built on the first call only, so the bar's maximum comes from that first total.
     * Later calls re-show the popup and update the counts.
     */
    public final void showProgress(int progress, int total) {
        if (this.progressPopup == null) {
            this.progressPopup = new PopupWindow();
            this.progressPopup.setWidth(DimensionUtils.dpToPx(this.context, 260.0F));
            this.progressPopup.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
            View contentView = LayoutInflater.from(this.context).inflate(R.layout.dialog_webtask_progressbar, null);
            this.progressPopup.setContentView(contentView);
            this.progressPopup.setOutsideTouchable(false);
            this.progressPopup.setFocusable(true);
            this.progressPopup.showAtLocation(this.rootLayout, Gravity.CENTER, 0, 0);
            this.progressBar = (ProgressBar) contentView.findViewById(R.id.progressBar_task_save);
            this.progressBar.setMax(total);
            this.successCountView = (TextView) contentView.findViewById(R.id.progressBar_task_success);
            this.failCountView = (TextView) contentView.findViewById(R.id.progressBar_task_fail);
            this.updateProgress(progress, total);
        } else {
            this.progressPopup.showAtLocation(this.rootLayout, Gravity.CENTER, 0, 0);
            this.updateProgress(progress, total);
        }
    }

    //加载进度更新
    public final void updateProgress(int done, int total) {
        progressBar.setProgress(done);
        successCountView.setText("" + done);
        failCountView.setText("" + (total - done));
        if (done == total) {
            if (progressPopup != null) {
                progressPopup.dismiss();
            }
            Toast.makeText(this.context, this.context.getResources().getString(R.string.successful), Toast.LENGTH_SHORT)
                 .show();
        }
    }

    /**
     * Needs a cloud id. Cloud-only mode opens the mission in the editor directly. Otherwise a
     * chooser is shown: the KML button first checks the remaining quota (loadMissionInfo), and the
     * KMZ button opens the editor.
     */
    public final void showCloudMissionDialog(LocalMission mission) {
        if (TextUtils.isEmpty(getCloudId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
        } else {
            if (isCloudOnlyMode()) {
                openCloudMission(mission);
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(this.context);
            View contentView = inflater.inflate(R.layout.dialog_select_cloud_mission_type, null);
            MaterialDialog materialDialog = new MaterialDialog.Builder(this.context).title(this.context.getResources().getString(R.string.tip))
                                                                              .customView(contentView, false)
                                                                              .autoDismiss(false)
                                                                              .positiveText(this.context.getResources().getString(dji.ux.R.string.cancel))
                                                                              .positiveColor(Color.GRAY).onAny(new MaterialDialog.SingleButtonCallback() {
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }).build();
            materialDialog.show();

            final Button cloudKml = (Button) contentView.findViewById(R.id.cloud_kml);
            final Button cloudKmz = (Button) contentView.findViewById(R.id.cloud_kmz);
            final TextView cloudProblem = (TextView) contentView.findViewById(R.id.cloud_common_problem);
            final TextView cloudHelp = (TextView) contentView.findViewById(R.id.cloud_help_kmz);

            cloudKml.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadMissionInfo(mission);
                    materialDialog.dismiss();
                }
            });
            cloudKmz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openCloudMission(mission);
                    materialDialog.dismiss();
                }
            });
            cloudProblem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HelpSettingFragment.openLinkSafely(context, HelpSettingFragment.helpUrlL0);
                }
            });
            cloudHelp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showHelpForMission(CurrentInterface.Kmz, null);
                }
            });
        }
    }

    /**
     * Chooses the help or FAQ URL from the current tab, the tapped view and the build region. An
     * id matching neither view leaves the URL empty, and nothing opens.
     */
    public final void showHelpPage(int id) {
        String url = "";
        switch (currentInterface) {
            case Cloud:
                if (id == R.id.mission_help_document) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlL0;
                    } else {
                        url = HelpSettingFragment.helpUrlS;
                    }
                } else if (id == R.id.mission_common_problem) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlK0;
                    } else {
                        url = HelpSettingFragment.helpUrlL0;
                    }
                }
                break;
            case Kmz:
                if (id == R.id.mission_help_document) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlU;
                    } else {
                        url = HelpSettingFragment.helpUrlT;
                    }
                } else if (id == R.id.mission_common_problem){
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlK0;
                    } else {
                        url = HelpSettingFragment.helpUrlL0;
                    }
                }
                break;
            case Local:
                if (id == R.id.mission_help_document) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpDocumentUrl;
                    } else {
                        url = HelpSettingFragment.privacyPolicyUrl;
                    }
                } else if (id == R.id.mission_common_problem) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlK0;
                    } else {
                        url = HelpSettingFragment.supportUrl;
                    }
                }
                break;
            case Model:
                if (id == R.id.mission_help_document) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlW;
                    } else {
                        url = HelpSettingFragment.helpUrlV;
                    }
                } else if (id == R.id.mission_common_problem) {
                    if (RainbowApp.isChinaBuild()) {
                        url = HelpSettingFragment.helpUrlK0;
                    } else {
                        url = HelpSettingFragment.helpUrlL0;
                    }
                }
                break;
        }
        if (!TextUtils.isEmpty(url)) HelpSettingFragment.openLinkSafely(this.context, url);
    }

    /**
     * Local uses the mission type to pick a per-type page, with a fallback for other types. The
     * other tabs ignore the type.
     */
    public final void showHelpForMission(CurrentInterface type, LocalMissionManager.MissionType mission) {
        String url = "";
        switch (type) {
            case Local:
                switch (mission) {
                    case WAYPOINT_MISSION:
                        if (RainbowApp.isChinaBuild()) {
                            url = HelpSettingFragment.helpUrlF;
                        } else {
                            url = HelpSettingFragment.helpUrlG;
                        }
                        break;
                    case AREA_PLAN_MISSION:
                        if (RainbowApp.isChinaBuild()) {
                            url = HelpSettingFragment.helpUrlH;
                        } else {
                            url = HelpSettingFragment.helpUrlI;
                        }
                        break;
                    case OBLIQUE_MISSION:
                        if (RainbowApp.isChinaBuild()) {
                            url = HelpSettingFragment.emptyUrlJ;
                        } else {
                            url = HelpSettingFragment.helpUrlK;
                        }
                        break;
                    case CROSS_OBLIQUE_MISSION:
                        if (RainbowApp.isChinaBuild()) {
                            url = HelpSettingFragment.emptyUrlN;
                        } else {
                            url = HelpSettingFragment.helpUrlO;
                        }
                        break;
                    case ORBIT_OBLIQUE_MISSION:
                        if (RainbowApp.isChinaBuild()) {
                            url = HelpSettingFragment.emptyUrlL;
                        } else {
                            url = HelpSettingFragment.routePlanningUrlM;
                        }
                        break;
                    default:
                        if (RainbowApp.isChinaBuild()) {
                            url = HelpSettingFragment.emptyUrl;
                        } else {
                            url = HelpSettingFragment.fallbackUrl;
                        }
                }
                break;
            case Cloud:
                if (RainbowApp.isChinaBuild()) {
                    url = HelpSettingFragment.helpUrlD;
                } else {
                    url = HelpSettingFragment.helpUrlE;
                }
                break;
            case Kmz:
                if (RainbowApp.isChinaBuild()) {
                    url = HelpSettingFragment.helpUrlB;
                } else {
                    url = HelpSettingFragment.helpUrlC;
                }
                break;
            case Model:
                if (RainbowApp.isChinaBuild()) {
                    url = HelpSettingFragment.helpUrlZ;
                } else {
                    url = HelpSettingFragment.helpUrlA;
                }
                break;
        }
        if (!TextUtils.isEmpty(url)) HelpSettingFragment.openLinkSafely(context, url);
    }

    /**
     * The listener is set before the request, so MissionOpenCallback receives the remaining-use
     * count that follows.
     */
    public final void loadMissionInfo(LocalMission mission) {
        missionApi.setProgressListener(new MissionOpenCallback(this, mission));
        missionApi.fetchRemainingTimes();
    }

    /**
     * Fetches the latest copy of the mission from the server, then posts to the handler. Kmz opens
     * it in the editor, and Cloud shows the KML/KMZ chooser.
     */
    public final void openMissionInfo(LocalMission mission, CurrentInterface currentInterface) {
        missionApi.updateMissionFromServer(mission, new MissionCloudClient.MissionDownloadListener() {
            @Override
            public void onMissionResult(LocalMission mission) {
                if (handler != null) {
                    handler.post(() -> showMissionDetail(currentInterface, mission));
                }
            }

            public final void showMissionDetail(CurrentInterface interfaceType, LocalMission mission) {
                if (interfaceType == CurrentInterface.Kmz) {
                    openCloudMission(mission);
                } else if (interfaceType == CurrentInterface.Cloud) {
                    showCloudMissionDialog(mission);
                }
            }
        });
    }

    /**
     * Implemented by the host that owns the panel. It carries out creating, copying, sharing,
     * deleting, renaming, opening, caching and importing missions, and resets the host's tabs when
     * a cloud tab is chosen.
     */
    public interface MissionActionListener {
        void createMission(LocalMissionManager.MissionType type);

        void copyMission(LocalMission mission, int position, boolean isCloud);

        void shareMissions(List missions, boolean isCloud);

        void removeMissions(List missions, boolean isCloud);

        void renameMissionEntry(LocalMission mission, String name, boolean isCloud);

        void openMission(LocalMission mission, boolean isCloud, String name);

        void cacheMission(LocalMission mission);

        void importTasks();

        void importKmz();

        void importKml();

        void importKmlFiles();

        void importShp();

        void resetTabs();
    }
}
