/*
 * Runs one cloud mission sync, doing the HTTP request synchronously on the calling thread. A GET
 * fetches the mission list and the account status is reported. A chain of Rx stages then parses
 * the list, loads local missions of every type, matches them and, in kmz mode, writes each matched
 * mission through dataSource.writeMission while counting successes. Each stage is an observer that
 * receives this task and the shared lists and starts the next stage from its onComplete. Results
 * go to MissionCloudClient.getTaskCallback(owner) through onStatusChanged, onProgressUpdate (an
 * HTTP code or -1), onCountUpdate and onSuccess.
 */
package mobi.selrorex.drone.util;

import cn.rainbow.drone.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ToastHelper;
import unnamed.TagInfo;

public class MissionSyncTask implements Runnable {
    final MissionCloudClient owner;

    /**
     * kmz picks the request URL, decides how JsonMissionObserver builds labels, and decides
     * whether matched missions are written after matching.
     */
    final boolean kmz;
    /**
     * silent only suppresses the limitation toast; onStatusChanged still fires.
     */
    final boolean silent;
    final boolean merge;
    final MissionDataSource dataSource;

    public MissionSyncTask(MissionCloudClient client, boolean isKmz, boolean isSilent, boolean isMerge, MissionDataSource dataSource) {
        this.owner = client;

        this.kmz = isKmz;
        this.silent = isSilent;
        this.merge = isMerge;
        this.dataSource = dataSource;
    }

    @Override
    public void run() {
        try {
            String searchUrl;
            if (kmz) {
                searchUrl = MissionCloudClient.getKmzBaseUrl();
            } else {
                searchUrl = MissionCloudClient.getKmzSearchUrl();
            }
            URL url = new URL(searchUrl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestMethod("GET");
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Charset", "UTF-8");
            connection.setRequestProperty("Accept-Charset", "UTF-8");

            connection.connect();
            // Any status other than 200 is passed through unchanged, e.g. a 500 reply reports
            // onProgressUpdate(500).
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                InputStream input = connection.getInputStream();
                String jsonStr = owner.readStream(input);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // Code -1 is the limitation case: it shows a toast unless silent, then calls
                // onStatusChanged(false). Any other Code reports true, and the mission list is
                // parsed in both cases.
                int code = jsonObject.getInt("Code");
                if (code == -1) {
                    if (!silent) {
                        ToastHelper.instance.showText(HelperApp.getAppContext().getResources().getString(R.string.cloud_mission_limitation));
                    }
                    MissionCloudClient.getTaskCallback(owner).onStatusChanged(false);
                } else {
                    MissionCloudClient.getTaskCallback(owner).onStatusChanged(true);
                }

                // A reply without Data.Missions throws JSONException, which is reported as -1
                // below.
                JSONArray array = jsonObject.getJSONObject("Data").getJSONArray("Missions");
                List<TagInfo> tags = new ArrayList<>();
                // fromArray emits the whole JSONArray as a single item. createJsonSource then
                // unrolls its elements, in order, into JsonMissionObserver, whose completion
                // starts mergeMissions.
                Observable.fromArray(array) // 创建Observable，发出JSONObject数据
                        .concatMap(MissionSyncTask::createJsonSource)
                        .subscribe(new JsonMissionObserver(this, tags));
            } else {
                MissionCloudClient.getTaskCallback(owner).onProgressUpdate(responseCode);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            MissionCloudClient.getTaskCallback(owner).onProgressUpdate(-1);
        } catch (IOException e) {
            // IOException, including a refused connect or a connect timeout, is reported as 404
            // rather than -1.
            e.printStackTrace();
            MissionCloudClient.getTaskCallback(owner).onProgressUpdate(HttpURLConnection.HTTP_NOT_FOUND);
        } catch (JSONException e) {
            e.printStackTrace();
            MissionCloudClient.getTaskCallback(owner).onProgressUpdate(-1);
        }
    }

    /**
     * A non-object element makes getJSONObject throw. Observable.create turns that into onError,
     * which JsonMissionObserver ignores, so no later stage runs.
     */
    protected static void emitJsonObjects(JSONArray array, ObservableEmitter<JSONObject> emitter) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            emitter.onNext(item);
        }
        emitter.onComplete(); // 标记数据发射完成
    }

    protected static ObservableSource<JSONObject> createJsonSource(JSONArray array) {
        return Observable.create(emitter -> MissionSyncTask.emitJsonObjects(array, emitter));
    }

    protected static void syncMissions(MissionSyncTask task, List<TagInfo> list, boolean merge) {
        task.mergeMissions(list, merge);
    }

    /**
     * Loads local missions of each MissionType in enum order. concatMap subscribes to the next
     * type's loader only after MissionListConsumer has added the current type's missions and
     * completed its emitter. uploadList starts empty and is filled by MatchedMissionObserver.
     */
    private void mergeMissions(List<TagInfo> tags, boolean isMerge) {
        List<LocalMission> localMissions = new ArrayList<>();
        List<TagInfo> uploadList = new ArrayList<>();
        Observable.fromArray(LocalMissionManager.MissionType.values()).concatMap(type -> createTypeLoader(dataSource, localMissions, type))
                .subscribe(new MissionQueryObserver(this, localMissions, tags, uploadList));
    }

    private ObservableSource<TagInfo> createTypeLoader(MissionDataSource dataSource, List<LocalMission> collection, LocalMissionManager.MissionType missionType) {
        return Observable.create(emitter -> loadMissionsOfType(dataSource, missionType, collection, emitter));
    }

    /**
     * Loading runs on the IO scheduler and results are delivered on the Android main thread.
     * targetList is therefore filled there, and the following stages are triggered from there.
     */
    private void loadMissionsOfType(MissionDataSource dataSource, LocalMissionManager.MissionType type, List<LocalMission> targetList, ObservableEmitter<TagInfo> emitter) {
        dataSource.loadMissions(type, true)
                .subscribeOn(Schedulers.io()) // 在IO线程处理数据
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程回调
                .subscribe(
                        // 自定义Consumer类处理数据
                        new MissionListConsumer(this, targetList, emitter),
                        // Custom Consumer class to handle exception
                        new LoadErrorConsumer(this)
                );
    }

    protected static void uploadMissions(MissionSyncTask task, List<TagInfo> list) {
        task.uploadMissionList(list);
    }

    /**
     * null ends the sync at once with onSuccess. An empty list also ends with onSuccess, through
     * UploadProgressObserver, without any onCountUpdate.
     */
    private void uploadMissionList(List<TagInfo> uploadList) {
        if (uploadList == null) {
            MissionCloudClient.getTaskCallback(owner).onSuccess();
            return;
        }

        // Copied into an array so that fromArray emits each element and UploadProgressObserver
        // knows the total.
        TagInfo[] array = new TagInfo[uploadList.size()];
        for (int i = 0; i < uploadList.size(); i++) {
            array[i] = uploadList.get(i);
        }

        // A one-element array acts as a mutable counter shared by the lambdas and
        // UploadProgressObserver. It counts only successful writes: three missions with results
        // true, false, true end at 2 of 3.
        int[] count = {0};
        Observable.fromArray(array) // 创建Observable，将List中的每个元素依次发射
                .concatMap(info -> createUploadSource(dataSource, count, info)) // 压平Observable链，保证按顺序执行并相互依赖
                .subscribe(new UploadProgressObserver(this, count, array));
    }

    private ObservableSource<TagInfo> createUploadSource(MissionDataSource dataSource, int[] count, TagInfo tagInfo) {
        return Observable.create(emitter -> uploadOneMission(dataSource, tagInfo, count, emitter));
    }

    private void uploadOneMission(MissionDataSource dataSource, TagInfo tagInfo, int[] count, ObservableEmitter<TagInfo> emitter) {
        boolean overwrite = false;
        dataSource.writeMission(tagInfo.getName(),
                        tagInfo.getLabel(),
                        MissionCloudClient.getMissionType(owner, tagInfo.getId()),
                        overwrite,
                        true)
                .subscribeOn(Schedulers.io()) // 在IO线程处理数据
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程回调
                .subscribe(
                        // 处理结果
                        uploadOK -> onUploadResult(count, emitter, tagInfo, (Boolean) uploadOK),
                        // 失败回调
                        error -> onUploadError(emitter, (Throwable) error)
                );
    }

    /**
     * Each finished write emits its tag so progress is reported, whether it succeeded or not. Only
     * a true result raises the count, before the emit, and completion lets concatMap start the
     * next mission.
     */
    private static void onUploadResult(int[] count, ObservableEmitter<TagInfo> emitter, TagInfo tagInfo, Boolean uploadOK) {
        if (uploadOK) {
            count[0]++;
        }
        emitter.onNext(tagInfo);
        emitter.onComplete();
    }

    /**
     * An error completes without emitting, so that mission adds no count and no progress report,
     * and the next mission still starts.
     */
    private static void onUploadError(ObservableEmitter<TagInfo> emitter, Throwable error) {
        emitter.onComplete();
    }
}
