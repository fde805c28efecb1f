/*
 * Acts as the app's client for a remote mission service, built on OkHttp. It uploads mission text
 * and turns the returned waypoint data into a zipped KMZ on disk, uploads photos, and reports
 * missions and their status. It also queries remaining-use counts, VIP and import state, and the
 * model-task list, fetches upgrade and flight-limit settings, and sends integrity reports.
 * Endpoint addresses are static fields filled once at class load and optionally redirected by
 * useServer, so one redirection is seen by every instance. Requests are enqueued asynchronously,
 * and results arrive on OkHttp callback threads through listener fields set beforehand, Kotlin
 * function callbacks or toasts. Most calls that carry a user id read it from getUserId and show a
 * login toast instead of sending when it is empty.
 */
package mobi.selrorex.drone.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import cn.rainbow.drone.R;
import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.RainbowApp;
import mobi.selrorex.drone.data.LocalMission;
import mobi.selrorex.drone.data.ModelType;
import mobi.selrorex.drone.data.mission.LocalMissionManager;
import mobi.selrorex.drone.data.mission.MissionDataSource;
import mobi.selrorex.drone.ui.home.BaseMode;
import mobi.selrorex.drone.ui.home.VipGate;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MissionTask;
import unnamed.SettingsStore;
import unnamed.StringConstants;
import unnamed.StringDecoder;
import unnamed.ToastHelper;

public class MissionCloudClient {
    /** The setting that points the cloud service at another server, such as a local one. */
    public static final String CLOUD_URL_KEY = "cloud_url";
    /**
     * Shared client for most requests. Some methods build their own clients instead: fresh
     * defaults, a 10 s connect timeout, or a copy of this one with a 1000 ms read timeout.
     */
    public OkHttpClient httpClient;
    /**
     * The endpoint fields from here on are static, so a value written by useServer or the static
     * initializer is seen by every instance and by the static URL getters below.
     */
    public static String imageUploadUrl;
    public String imageFolderName;
    public static String missionUploadUrl;
    public static String missionStatusUrl;
    public static String userInfoUrl;
    public static String reportUserUrl;
    public static String remainingUrlBase;
    /**
     * taskListBase, remainingUrlBase and missionStatusUrlBase are prefixes that the static getters
     * finish with the current user id. useServer sets all three to the same remaining-count
     * address.
     */
    public static String taskListBase;
    public static String missionStatusUrlBase;
    public static String vipCheckUrl;
    public static String feedbackUrl;
    public static String imagesUrl;
    public static String remainingTimesUrl;
    public static String signatureReportUrl;
    public static String soFileReportBase;
    public static String loginUrl;
    /**
     * Instance-level fallback server for removeMissionTask and queryTaskStatus when they get no
     * server argument. useServer overwrites it along with the static baseUrl.
     */
    public String defaultBaseUrl;
    public String fallbackUrl;
    /**
     * Both KMZ outcomes of uploadMission call this callback without a null check, so it must be
     * set through setKmzCallback before a successful upload response can arrive.
     */
    public KmzCallback kmzCallback;
    /**
     * These three listeners are read only through the static getters below and are not checked for
     * null. fetchRemainingTimes uses progressListener, fetchUserRemaining uses errorListener, and
     * queryRemainingTimes uses remainingListener, so each must be set before its call.
     */
    public ProgressListener progressListener;
    public ResultListener errorListener;
    public RemainingListener remainingListener;
    public static String kmzBaseUrl;
    /**
     * Final and built in the static initializer from the decoded baseUrl, so a later useServer
     * does not move where sendMessage posts.
     */
    public static final String logUrl;
    public static String logUrlBase;
    public static String kmzUploadUrl;
    public static String upgradeCheckUrl;
    public static String rechargeUrl;
    public static String baseUrl;
    public static String stagingUrl;
    public static String messageUrl;
    /**
     * Safety reminder texts written by checkUpgrade from safetyReminderText. All three are reset
     * to null when that text is empty or is not valid JSON, and they keep their previous values
     * when the key is absent.
     */
    public static String safetyTitle;
    public static String safetyContent;
    public static String safetyButtonText;
    public static String secondaryUrl;
    public TaskCallback taskCallback;
    public static String appDir;
    public static String kmzWorkDir;   // kmz 专用工作目录：保持空 -> zip -> 重命名
    /**
     * kmzDir is a subfolder of kmzWorkDir. extractKmz writes the KMZ parts into kmzDir and zips
     * them into its parent.
     */
    public static String kmzDir;
    public static String kmzHistoryDir;
    /**
     * vipTypeOne, vipTypeTwo and vipTypeThree are the VIP codes the server may return.
     * isSupportedVipType accepts all three; isPaidVipType accepts only 102 and 104.
     */
    public final String vipTypeThree;
    public final String vipTypeTwo;
    public final String vipTypeOne;
    public static List pendingMissions;
    /**
     * Folder for model files under the app's external files path. It is final and fixed when the
     * class loads.
     */
    public static final String modelDir;
    public static String taskInfoUrl;
    public static String kmzSearchPrefix;

    static {
        // Every endpoint is produced once by StringDecoder.decode when the class loads, before any
        // constructor runs. The values stay until useServer replaces the subset it knows about.
        imageUploadUrl = StringDecoder.decode("", 44);
        secondaryUrl = StringDecoder.decode("", 103);
        baseUrl = StringDecoder.decode("", 105);
        stagingUrl = StringDecoder.decode("", 162);
        rechargeUrl = StringDecoder.decode("", 122);
        kmzBaseUrl = StringDecoder.decode("", 117);
        missionUploadUrl = StringDecoder.decode("", 54);
        missionStatusUrl = StringDecoder.decode("", 98);
        taskInfoUrl = StringDecoder.decode("", 69);
        kmzUploadUrl = StringDecoder.decode("", 50);
        kmzSearchPrefix = StringDecoder.decode("", 47);
        userInfoUrl = StringDecoder.decode("", 51);
        reportUserUrl = StringDecoder.decode("", 142);
        remainingUrlBase = StringDecoder.decode("", 184);
        taskListBase = StringDecoder.decode("", 220);
        missionStatusUrlBase = StringDecoder.decode("", 77);
        vipCheckUrl = StringDecoder.decode("", 221);
        feedbackUrl = StringDecoder.decode("", 248);
        imagesUrl = StringDecoder.decode("", 173);
        remainingTimesUrl = StringDecoder.decode("", 24);
        signatureReportUrl = StringDecoder.decode("", 206);
        soFileReportBase = StringDecoder.decode("", 97);
        loginUrl = StringDecoder.decode("", 205);
        logUrlBase = StringDecoder.decode("", 182);
        upgradeCheckUrl = StringDecoder.decode("", 119);
        messageUrl = StringDecoder.decode("", 206);
        // Computed after baseUrl is assigned. Moving this line above the baseUrl assignment would
        // build the log address from null.
        logUrl = baseUrl + "/log";

        // All folders hang off the external files path. kmzHistoryDir sits beside kmzWorkDir
        // rather than inside it, so the work-folder clearing in extractKmz leaves history copies
        // alone.
        String separator = File.separator;
        appDir = StorageUtils.Companion.getExternalFilesPath() + separator + "";
        kmzWorkDir = appDir + separator + "";
        kmzDir = kmzWorkDir + separator + "";
        kmzHistoryDir = appDir + separator + "kmzHistory";
        pendingMissions = new ArrayList<>();
        modelDir = StorageUtils.Companion.getExternalFilesPath() + separator + "model";
    }

    // Nested listener interfaces
    public interface KmzCallback {
        /**
         * onKmzReady gets the raw entries when the server returns more than one candidate,
         * together with the mission name. onKmzFile gets the finished file built by extractKmz.
         */
        void onKmzReady(List list, String str);

        void onKmzFile(File file);
    }

    /**
     * Called by updateMissionFromServer with the same mission object it was given, whether or not
     * its subtitle was refreshed.
     */
    public interface MissionDownloadListener {
        void onMissionResult(LocalMission localMission);
    }

    /**
     * Fed by fetchMissionList. onMissionsLoaded may receive an empty list when the response body
     * cannot be parsed; onError is used for transport or HTTP failures.
     */
    public interface MissionListListener {
        void onMissionsLoaded(List list);

        void onError(String str);
    }

    /**
     * onProgress receives the server's remainingCount from fetchRemainingTimes, a count of
     * remaining uses rather than a percentage.
     */
    public interface ProgressListener {
        void onProgress(int i);

        void onError(String str);
    }

    /**
     * Fed by queryRemainingTimes with the remainingCount value or an error text.
     */
    public interface RemainingListener {
        void onRemaining(int i);

        void onError(String str);
    }

    /**
     * Handed to ImageUploadCallback by uploadImage, together with the EXIF record to fill.
     */
    public interface ImageUploadListener {
        void onImageUploaded(ExifUtil.ExifInfo exifInfo);

        void onUploadFailed();
    }

    /**
     * Receives true only when the server answered with a success status. removeMissionTask and,
     * through it, deleteModelTask report their outcome here.
     */
    public interface RemovalListener {
        void onRemoved(boolean result);
    }

    /**
     * fetchUserRemaining passes the server's Code and ErrorInfo on success. It passes -1 with the
     * exception text on transport failure, -1 with an empty message on bad JSON, and the HTTP
     * status on other responses.
     */
    public interface ResultListener {
        void onResult(int code, String msg);
    }

    public interface TaskCallback {
        void onStatusChanged(boolean visible);

        void onProgressUpdate(int total);

        void onCountUpdate(int total, int completed);

        void onSuccess();
    }

    /**
     * Used by queryTaskStatus. onError covers transport failure, non-success status and
     * unparseable bodies.
     */
    public interface TaskStatusListener {
        void onTaskProgress(int progress);

        void onTaskFinished(int code);

        void onError();
    }

    /**
     * fetchVipToken calls onVipOk for server Code 200 and otherwise passes ErrorInfo or a generic
     * failure text to onError.
     */
    public interface VipListener {
        void onVipOk();

        void onError(String msg);
    }

    /**
     * checkImportQuery always delivers this on the main thread, except for the early false it
     * gives on the caller's thread when there is no Android id.
     */
    public interface VipCheckListener {
        void onVipChecked(boolean valid);
    }

    /**
     * fetchRemainingCheck calls onVipValid when remainingCount is above zero and onError with an
     * empty message when it is zero or below.
     */
    public interface VipTokenListener {
        void onVipValid();

        void onError(String msg);
    }

    /**
     * Builds the instance defaults first and then applies a saved server, so the preference
     * overrides the decoded addresses. Because useServer writes static fields, constructing any
     * instance with the preference set redirects the shared endpoints as well.
     */
    public MissionCloudClient() {
        this.imageFolderName = "images";
        this.defaultBaseUrl = StringDecoder.decode("", 198);
        this.fallbackUrl = StringDecoder.decode("", 100);
        this.vipTypeThree = "104";
        this.vipTypeTwo = "102";
        this.vipTypeOne = "101";
        this.httpClient = new OkHttpClient().newBuilder().build();
        // An empty or missing preference keeps the decoded addresses.
        String server = PreferenceManager.getDefaultSharedPreferences(HelperApp.getAppContext()).getString(CLOUD_URL_KEY, "");
        if (!TextUtils.isEmpty(server)) {
            useServer(server);
        }
    }

    /** Points the service's addresses at paths under the given server; the ones a user id ends take it as the userId query. */
    public final void useServer(String server) {
        // Example: with a server S, kmzUploadUrl becomes S + "/kmz", and getRemainingTimesUrl for
        // user u1 gives S + "/remaining?userId=u1". Fields not listed here, such as
        // imageUploadUrl, missionUploadUrl, reportUserUrl and logUrl, keep their decoded values.
        baseUrl = defaultBaseUrl = fallbackUrl = server;
        kmzSearchPrefix = server + "/missions?userId=";
        kmzBaseUrl = server + "/missions?userId=";
        vipCheckUrl = server + "/vip";
        userInfoUrl = server + "/userinfo";
        kmzUploadUrl = server + "/kmz";
        remainingUrlBase = missionStatusUrlBase = taskListBase = server + "/remaining?userId=";
    }

    /**
     * 上传任务到服务器，获取生成的 KMZ
     */
    public void uploadMission(String missionName, String missionContent, String userId, String extra, String count) {
        // Both preconditions are checked on the caller's thread and end in a toast without a
        // network call.
        if (TextUtils.isEmpty(missionContent)) {
            ToastHelper.instance.showResText(R.string.task_error);
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            ToastHelper.instance.showResTextWithDuration(RainbowApp.isChinaBuild()? R.string.please_log_in_to_WeChat:R.string.please_log_in_to_dji, 1);
            return;
        }
        // Uses its own client with a 10 s connect timeout instead of httpClient, so the shared
        // client's settings do not apply to this upload.
        OkHttpClient build = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS)  // 连接超时时间
                .build();
        // Form fields sent: mission text, userId, drone (taken from extra) and count.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("mission", missionContent).addFormDataPart("userId", userId).addFormDataPart("drone", extra).addFormDataPart("count", count).build();
        // Like most calls here, it sends an Authorization header of "Client-ID " followed by a new
        // random UUID for each request.
        build.newCall(new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(kmzUploadUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                ToastHelper.instance.showResText(R.string.fail);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String bodyStr = response.body().string();
                    try {
                        JSONObject jSONObject = new JSONObject(bodyStr);
                        // Code and ErrorInfo are read with strict getters, so a body missing
                        // either throws JSONException and ends in the failure toast.
                        int code = jSONObject.getInt("Code");
                        String errorInfo = jSONObject.getString("ErrorInfo");
                        // With a non-empty ErrorInfo and Code 200, the KMZ is still processed and
                        // the ErrorInfo text is shown afterwards. With any other code, only that
                        // text is shown. With an empty ErrorInfo, Code 200 processes the KMZ and
                        // any other code shows the failure toast.
                        if (!TextUtils.isEmpty(errorInfo)) {
                            if (code == 200) {
                                final JSONArray jSONArray = jSONObject.getJSONArray("Data");
                                // More than one Data entry hands every entry, as a string, to
                                // onKmzReady so the caller can pick one. Exactly one entry goes
                                // straight to extractKmz. An empty Data array makes get(0) throw
                                // JSONException, which leads to the failure toast.
                                if (jSONArray.length() > 1) {
                                    ArrayList arrayList = new ArrayList();
                                    int index = 0;
                                    while (true) {
                                        if (index >= jSONArray.length()) {
                                            break;
                                        }
                                        arrayList.add(jSONArray.get(index).toString());
                                        index++;
                                    }
                                    getKmzCallback(MissionCloudClient.this).onKmzReady(arrayList, missionName);
                                } else {
                                    extractKmz(missionName, jSONArray.get(0).toString());
                                }
                            }
                            ToastHelper.instance.showTextWithDuration(errorInfo, 1);
                        } else if (code == 200) {
                            final JSONArray jSONArray2 = jSONObject.getJSONArray("Data");
                            if (jSONArray2.length() > 1) {
                                ArrayList arrayList2 = new ArrayList();
                                int index = 0;
                                while (true) {
                                    if (index >= jSONArray2.length()) {
                                        break;
                                    }
                                    arrayList2.add(jSONArray2.get(index).toString());
                                    index++;
                                }
                                getKmzCallback(MissionCloudClient.this).onKmzReady(arrayList2, missionName);
                            } else {
                                extractKmz(missionName, jSONArray2.get(0).toString());
                            }
                        } else {
                            ToastHelper.instance.showResTextWithDuration(R.string.failed_to_download_kmz, 1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastHelper.instance.showResTextWithDuration(R.string.failed_to_download_kmz, 1);
                    }
                    return;
                }
                // Only non-success responses are closed here explicitly. The success branch has
                // already consumed the body with string().
                response.close();
                ToastHelper.instance.showResTextWithDuration(R.string.failed_to_download_kmz, 1);
            }
        });
    }

    public void uploadImageAsync(final String missionName, final String imagePath, final ExifUtil.ExifInfo exifInfo, final ImageUploadListener listener) {
        // The thread only builds and enqueues the request. The upload itself runs on OkHttp's
        // dispatcher, and its outcome is reported through ImageUploadCallback.
        new Thread(() -> uploadImage(imagePath, listener, exifInfo)).start();
    }

    /**
     * 上传图片到服务器，时间比较长，通过异步的方法进行上传
     *
     * @param path                       图片文件的路径
     * @param listener 上传完毕后的监听函数
     */
    public final void uploadImage(String path, final ImageUploadListener listener, final ExifUtil.ExifInfo exifInfo) {
        try {
            final File f = new File(path);
            // When the file does not exist, nothing is sent and the listener is never called.
            // Exceptions while building the request are only printed.
            if (f.exists()) {
                MultipartBody fileBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", f.getName(), RequestBody.create(MediaType.parse("image/*"), f)).build();
                Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(imageUploadUrl).post(fileBody).build();
                httpClient.newCall(request).enqueue(new ImageUploadCallback(this, listener, exifInfo));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exif_data from a server response into the given record. FlightYawDegree goes through
     * formatAzimuth into setMake, and AbsoluteAltitude is stored as-is in title. Absent or null
     * keys leave those fields untouched. A missing exif_data object throws before anything is
     * written, and the exception is only printed.
     */
    public final void applyExif(JSONObject json, ExifUtil.ExifInfo data) {
        try {
            JSONObject datObj = json.getJSONObject("exif_data");
            if (datObj.has("FlightYawDegree")) {
                if (!datObj.isNull("FlightYawDegree")) {
                    String FlightYawDegree = datObj.getString("FlightYawDegree");
                    data.setMake(formatAzimuth(FlightYawDegree));
                }
            }
            // set altitude
            if (datObj.has("AbsoluteAltitude")) {
                if (!datObj.isNull("AbsoluteAltitude")) {
                    String AbsoluteAltitude = datObj.getString("AbsoluteAltitude");
                    data.title = AbsoluteAltitude;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fresh OkHttpClient for each query. The address is missionStatusUrlBase plus the
     * current user id.
     */
    public void queryRemainingTimes() {
        new OkHttpClient().newCall(new Request.Builder().url(getRemainingTimesUrlForUser()).build()).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
                getRemainingListener(MissionCloudClient.this).onError(e.toString());
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        // If Data or remainingCount is missing, the listener is not called at all.
                        // Only a JSON parse error or a non-success status reaches onError.
                        if (jSONObject.has("Data")) {
                            JSONObject jSONObject2 = jSONObject.getJSONObject("Data");
                            if (jSONObject2.has("remainingCount")) {
                                int i = jSONObject2.getInt("remainingCount");
                                getRemainingListener(MissionCloudClient.this).onRemaining(i);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getRemainingListener(MissionCloudClient.this).onError(e.toString());
                    }
                } else {
                    getRemainingListener(MissionCloudClient.this).onError(HelperApp.getAppContext().getString(R.string.get_remaining_times_error));
                }
            }
        });
    }

    /**
     * 上报任务到服务器
     */
    public final void reportMission(String content, final Function1 onKmzReject) {
        // Does not check the user id itself; reportMissionAsync does that before calling. The
        // response is interpreted by JsonCodeStringCallbackAlt together with onKmzReject.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("mission", content).addFormDataPart("userId", getUserId()).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(getMissionUploadUrl()).post(body).build();
        this.httpClient.newCall(request).enqueue(new JsonCodeStringCallbackAlt(this, onKmzReject));
    }

    /**
     * 上传任务状态到服务器
     */
    public final void reportMissionStatus(String content, final Function1 onKmzReject) {
        // Same form as reportMission, posted to missionStatusUrl and handled by
        // JsonCodeStringCallback.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("mission", content).addFormDataPart("userId", getUserId()).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(getMissionStatusUrl()).post(body).build();
        this.httpClient.newCall(request).enqueue(new JsonCodeStringCallback(this, onKmzReject));
    }

    public void reportMissionAsync(String content, final Function1 onKmzReject) {
        // The login check and its toast run on the caller's thread. The worker thread only builds
        // and enqueues the request.
        if (TextUtils.isEmpty(getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild()? R.string.please_log_in_to_WeChat:R.string.please_log_in_to_dji);
        } else {
            new Thread(() -> reportMission(content, onKmzReject)).start();
        }
    }

    public void reportMissionStatusAsync(String content, final Function1 onKmzReject) {
        if (TextUtils.isEmpty(getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild()? R.string.please_log_in_to_WeChat:R.string.please_log_in_to_dji);
        } else {
            new Thread(() -> reportMissionStatus(content, onKmzReject)).start();
        }
    }

    /**
     * Silently does nothing for an empty user id. Results go to errorListener, which must already
     * be set.
     */
    public void fetchUserRemaining(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", userId).build();
        new OkHttpClient().newCall(new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(userInfoUrl).post(requestBody).build()).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
                getErrorListener(MissionCloudClient.this).onResult(-1, e.toString());
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String str = response.body().string();
                    try {
                        JSONObject jSONObject = new JSONObject(str);
                        String optString = jSONObject.optString("ErrorInfo");
                        jSONObject.optString("Data");
                        getErrorListener(MissionCloudClient.this).onResult(jSONObject.optInt("Code"), optString);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getErrorListener(MissionCloudClient.this).onResult(-1, "");
                    }
                } else {
                    getErrorListener(MissionCloudClient.this).onResult(response.code(), "");
                }
            }
        });
    }

    /**
     * Fire-and-forget: failures are ignored, and the response is closed without being read.
     */
    public void reportUser(String userId) {
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", userId).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(reportUserUrl).post(requestBody).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) {
                response.close();
            }
        });
    }

    /**
     * Posts to logUrl, which was fixed at class load from the decoded baseUrl.
     */
    public void sendMessage(String message) {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("message", message).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(logUrl).post(body).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(final Call call, final IOException e) {
            }

            @Override // okhttp3.Callback
            public void onResponse(final Call call, final Response response) {
                response.close();
            }
        });
    }

    public void sendMessageQuietly(String message) {
        // The try also catches errors raised while building the request, for example OkHttp
        // rejecting an invalid messageUrl, and only prints them.
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("message", message).build();
            Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(messageUrl).post(body).build();
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override // okhttp3.Callback
                public void onFailure(Call call, IOException e) {
                }

                @Override // okhttp3.Callback
                public void onResponse(Call call, Response response) {
                    response.close();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从服务器查询任务信息并更新本地任务
     */
    public void updateMissionFromServer(final LocalMission mission, final MissionDownloadListener listener) {
        // Uses a copy of the shared client with a 1000 ms read timeout. On transport failure, an
        // HTTP error or no matching record, the listener still gets the mission unchanged.
        Request request = new Request.Builder().url(getKmzSearchUrl()).build();
        OkHttpClient httpClient = this.httpClient.newBuilder().readTimeout(1000L, TimeUnit.MILLISECONDS).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                listener.onMissionResult(mission);
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String bodyStr = response.body().string();
                    try {
                        // The mission subtitle is expected to hold JSON with a missionId. The
                        // first server record with an equal missionId replaces the whole subtitle
                        // with that record's JSON. A subtitle without missionId leaves the mission
                        // untouched.
                        if (!TextUtils.isEmpty(mission.getSubtitle())) {
                            JSONObject jSONObject = new JSONObject(mission.getSubtitle());
                            if (jSONObject.has("missionId")) {
                                String missionId = jSONObject.getString("missionId");
                                JSONArray jSONArray = new JSONObject(bodyStr).getJSONObject("Data").getJSONArray("Missions");
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject2 = (JSONObject) jSONArray.get(i);
                                    if (jSONObject2.has("missionId") && TextUtils.equals(jSONObject2.getString("missionId"), missionId)) {
                                        mission.setSubtitle(jSONObject2.toString());
                                        break;
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    listener.onMissionResult(mission);
                    return;
                }
                response.close();
                listener.onMissionResult(mission);
            }
        });
    }

    public void startDownloadMission(final MissionDataSource missionDataSource, final boolean isMerge, final boolean isKmz, final boolean isSilent) {
        // All work, and the meaning of the three flags, belongs to MissionSyncTask. This method
        // only starts it on a new thread.
        new Thread(new MissionSyncTask(this, isKmz, isSilent, isMerge, missionDataSource)).start();
    }

    /**
     * 从服务器删除任务
     */
    public final void removeMissionTask(final String uuid, String url, final RemovalListener removalListener) {
        // An empty url falls back to defaultBaseUrl. The uuid is posted to that server's task
        // removal path.
        if (TextUtils.isEmpty(url)) {
            url = defaultBaseUrl;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("uuid", uuid).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(url + "/task/remove?token=").post(body).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                removalListener.onRemoved(false);
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) {
                // Closing first is harmless because isSuccessful reads only the status code, which
                // stays available after the body is closed.
                response.close();
                if (response.isSuccessful()) {
                    removalListener.onRemoved(true);
                } else {
                    removalListener.onRemoved(false);
                }
            }
        });
    }

    public void queryTaskStatus(String id, String server, final TaskStatusListener listener) {
        // An empty server argument means defaultBaseUrl.
        String url = defaultBaseUrl;
        if (!TextUtils.isEmpty(server)) {
            url = server;
        }
        Request request = new Request.Builder().url(url + "/task/" + id + "/info?token=").build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException iOException) {
                listener.onError();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String bodyStr = response.body().string();
                    try {
                        JSONObject jSONObject = new JSONObject(bodyStr);
                        // progress may be fractional and is truncated, for example 87.9 becomes
                        // 87.
                        int progress = (int) jSONObject.getDouble("progress");
                        // The server may send status either as an object carrying a code or as a
                        // bare integer; both forms produce the same statusCode.
                        Object status = jSONObject.get("status");
                        int statusCode;
                        if (status instanceof JSONObject) {
                            statusCode = ((JSONObject) status).getInt("code");
                        } else {
                            statusCode = (Integer) status;
                        }
                        // The status code goes to onTaskProgress, and the truncated progress is
                        // passed to onTaskFinished only when the status code is 20.
                        listener.onTaskProgress(statusCode);
                        if (statusCode == 20) {
                            listener.onTaskFinished(progress);
                        }
                        // Codes 30, 40 and 50 count as finished, and the whole body is then added
                        // to the model task list through uploadModel. Example: status 40 passes
                        // isFinishedCode and triggers the upload. A body without the fields
                        // parseMissionJson needs throws JSONException and reaches onError.
                        if (isFinishedStatus(MissionCloudClient.this ,statusCode)) {
                            addModelTask(MissionCloudClient.this, bodyStr);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError();
                    }
                } else {
                    response.close();
                    listener.onError();
                }
            }
        });
    }

    /**
     * statusHandler gets whether vipType is a paid type (102 or 104), and access gets whether it
     * is any supported type (101, 102 or 104). Example: vipType "101" gives false and true. A
     * non-success status, a code other than "1" or a parse error gives false to both.
     */
    public void checkVipStatus(String userId, Function1 statusHandler, Function1 access) {
        try {
            JSONObject payload = new JSONObject();
            payload.put("userid", userId);
            // Unlike the multipart forms elsewhere, this sends a JSON body of the form {"userid":
            // ...}.
            RequestBody body = RequestBody.create(MediaType.get("application/json; charset=utf-8"), payload.toString());
            Request request = new Request.Builder()
                    .header("Authorization", "Client-ID " + UUID.randomUUID())
                    .url(vipCheckUrl)
                    .post(body)
                    .build();
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException iOException) {
                    iOException.printStackTrace();
                    if (statusHandler != null) {
                        statusHandler.invoke(false);
                    }
                }

                @Override
                public void onResponse(Call call, Response response) {
                    boolean matches = false;
                    boolean typeMatches = false;
                    if (response.isSuccessful()) {
                        try {
                            String body = response.body().string();
                            JSONObject json = new JSONObject(body);
                            if (json.has("code")) {
                                String code = json.getString("code");
                                if (!TextUtils.isEmpty(code) && code.equals("1")) {
                                    String vipType = json.getString("vipType");
                                    matches = isVipType(MissionCloudClient.this, vipType);
                                    typeMatches = isSupportedType(MissionCloudClient.this, vipType);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (statusHandler != null) {
                        statusHandler.invoke(matches);
                    }
                    // Both callbacks run on the OkHttp callback thread, so UI work inside them
                    // must be posted by the caller.
                    Function1 accessCallback = access;
                    if (accessCallback != null) {
                        accessCallback.invoke(typeMatches);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            if (statusHandler != null) {
                statusHandler.invoke(false);
            }
        }
    }

    public void fetchUrlAsync(final String missionId, final Function1 callBack) {
        // The thread only enqueues the request. UserIdCallback handles the response on OkHttp's
        // thread.
        new Thread(() -> fetchFromUrl(missionId, callBack)).start();
    }

    public final void fetchFromUrl(String missionId, Function1 callBack) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10L, TimeUnit.SECONDS).build();
        // The mission id is appended directly to taskInfoUrl without encoding.
        Request request = new Request.Builder().url(MissionCloudClient.taskInfoUrl + missionId).build();
        client.newCall(request).enqueue(new UserIdCallback(MissionCloudClient.this, callBack));
    }

    /**
     * Posts the user id to baseUrl + "/model/task/get". A successful response always ends in
     * onMissionsLoaded, even when parsing produced nothing.
     */
    public void fetchMissionList(final MissionListListener callBack) {
        if (TextUtils.isEmpty(getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", getUserId()).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(MissionCloudClient.baseUrl + "/model/task/get").post(body).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                callBack.onError(HelperApp.getAppContext().getString(R.string.failed_obtain_task) + iOException.toString());
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String bodyStr = response.body().string();
                    List arrayList = new ArrayList();
                    try {
                        JSONArray jSONArray = new JSONObject(bodyStr).getJSONObject("Data").getJSONArray("Missions");
                        for (int i = 0; i < jSONArray.length(); i++) {
                            // Each entry is parsed in its own try, so one malformed entry is
                            // skipped while the rest are kept. If the outer Data or Missions
                            // structure is missing, an empty list is delivered.
                            try {
                                JSONObject jSONObject = jSONArray.getJSONObject(i);
                                long dateCreated = jSONObject.getLong("dateCreated");
                                String name = jSONObject.getString("name");
                                int progress = jSONObject.getInt("progress");
                                int drone = jSONObject.getInt("modelType");
                                String uuid = jSONObject.getString("uuid");
                                Object opt = jSONObject.get("status");
                                // status is accepted either as an object with a code or as a bare
                                // integer, matching queryTaskStatus.
                                int statusCode = opt instanceof JSONObject ? ((JSONObject) opt).getInt("code") : (int) opt;
                                int imagesCount = jSONObject.getInt("imagesCount");
                                String url = "";
                                // url is optional and stays empty when the entry has none.
                                if (jSONObject.has("url")) {
                                    url = jSONObject.getString("url");
                                }
                                MissionTask missionTask = new MissionTask();
                                missionTask.setName(name);
                                missionTask.setDateCreated(dateCreated);
                                missionTask.setProgress(progress);
                                missionTask.setModelType(drone);
                                missionTask.setStatus(statusCode);
                                missionTask.setUuid(uuid);
                                missionTask.setImagesCount(imagesCount);
                                missionTask.setUrl(url);
                                arrayList.add(missionTask);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                    callBack.onMissionsLoaded(arrayList);
                    return;
                }
                response.close();
                callBack.onError(HelperApp.getAppContext().getString(R.string.failed_obtain_task));
            }
        });
    }

    public void fetchVipToken(final VipListener listener) {
        if (TextUtils.isEmpty(getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        // The userId field carries the Android id from VipGate, while unionid carries the
        // logged-in user id.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", VipGate.getAndroidId(null)).addFormDataPart("unionid", getUserId()).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(baseUrl + "/appvip/token/get").post(body).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                listener.onError(iOException.toString());
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String bodyStr = response.body().string();
                    try {
                        JSONObject jSONObject = new JSONObject(bodyStr);
                        int code = jSONObject.getInt("Code");
                        String errorInfo = jSONObject.getString("ErrorInfo");
                        if (code == 200) {
                            listener.onVipOk();
                        } else {
                            listener.onError(errorInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        listener.onError(HelperApp.getAppContext().getString(R.string.fail));
                    }
                } else {
                    listener.onError(HelperApp.getAppContext().getString(R.string.fail));
                }
            }
        });
    }

    /**
     * 检查升级，同时更新限飞配置与提醒文案
     */
    public void checkUpgrade(String str, Function4 function4) {
        // function4 receives needUpgrade, title, content and buttonText on the OkHttp thread. On
        // transport failure it gets false and three nulls. The call also updates the static
        // flight-limit settings in BaseMode and the safety texts as side effects.
        try {
            RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userid", VipGate.getAndroidId(HelperApp.getAppContext())).addFormDataPart("info", str).build();
            Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(upgradeCheckUrl).post(body).build();
            this.httpClient.newCall(request).enqueue(new Callback() {
                @Override // okhttp3.Callback
                public void onFailure(Call call, IOException iOException) {
                    if (function4 != null) {
                        function4.invoke(Boolean.FALSE, null, null, null);
                    }
                }

                @Override // okhttp3.Callback
                public void onResponse(Call call, Response response) {
                    boolean needUpgrade = false;
                    String title = null;
                    String content = null;
                    String buttonText = null;
                    if (response.isSuccessful()) {
                        try {
                            JSONObject jSONObject = new JSONObject(response.body().string());
                            // Data may be a string, which is tried as encrypted text first and
                            // then as plain JSON, or an already-parsed object. Any other type
                            // leaves dataObj null, and all settings below are skipped.
                            if (jSONObject.has("Data") && !jSONObject.isNull("Data")) {
                                Object dataOpt = jSONObject.get("Data");
                                JSONObject dataObj = null;
                                if (dataOpt instanceof String) {
                                    String dataStr = (String) dataOpt;
                                    // 解密结果为空时按原文解析
                                    String decrypted = decryptString(dataStr);
                                    try {
                                        // If neither the decrypted text nor the raw string parses
                                        // as JSON, dataObj is null and nothing below is applied.
                                        dataObj = !TextUtils.isEmpty(decrypted) ? new JSONObject(decrypted) : new JSONObject(dataStr);
                                    } catch (JSONException e) {
                                        dataObj = null;
                                    }
                                } else if (dataOpt instanceof JSONObject) {
                                    dataObj = (JSONObject) dataOpt;
                                }
                                if (dataObj != null && dataObj.has("needUpgrade") && !dataObj.isNull("needUpgrade")) {
                                    needUpgrade = dataObj.getBoolean("needUpgrade");
                                }
                                if (dataObj != null && dataObj.has("limitDistance") && !dataObj.isNull("limitDistance")) {
                                    double limitDist = dataObj.getDouble("limitDistance");
                                    // Only a positive distance replaces
                                    // BaseMode.noFlyDistanceMeters. For example 500.0 is stored,
                                    // while 0 or a negative value keeps the current limit.
                                    if (limitDist > 0.0d) {
                                        BaseMode.noFlyDistanceMeters = limitDist;
                                    }
                                }
                                if (dataObj != null && dataObj.has("limitFlyEnabled") && !dataObj.isNull("limitFlyEnabled")) {
                                    BaseMode.allowNoFlyFlight = dataObj.getBoolean("limitFlyEnabled");
                                }
                                // updateReminderText is itself a JSON string. Its title, content
                                // and buttonText are only returned through function4 and are not
                                // stored. Any parse error returns all three as null.
                                if (dataObj != null && dataObj.has("updateReminderText") && !dataObj.isNull("updateReminderText")) {
                                    try {
                                        String reminderText = dataObj.getString("updateReminderText");
                                        if (!TextUtils.isEmpty(reminderText)) {
                                            JSONObject infoObj = new JSONObject(reminderText);
                                            if (infoObj.has("title") && !infoObj.isNull("title")) {
                                                title = infoObj.getString("title");
                                            } else {
                                                title = null;
                                            }
                                            if (infoObj.has("content") && !infoObj.isNull("content")) {
                                                content = infoObj.getString("content");
                                            } else {
                                                content = null;
                                            }
                                            if (infoObj.has("buttonText") && !infoObj.isNull("buttonText")) {
                                                buttonText = infoObj.getString("buttonText");
                                            } else {
                                                buttonText = null;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        title = null;
                                        content = null;
                                        buttonText = null;
                                    }
                                }
                                // Unlike the update reminder, the safety reminder is stored in the
                                // static safety fields, so it outlives this call.
                                if (dataObj != null
                                        && dataObj.has("safetyReminderText")
                                        && !dataObj.isNull("safetyReminderText")) {
                                    try {
                                        String info = dataObj.getString("safetyReminderText");
                                        if (!TextUtils.isEmpty(info)) {
                                            JSONObject parseContainer = new JSONObject(info);
                                            if (parseContainer.has("title") && !parseContainer.isNull("title")) {
                                                safetyTitle = parseContainer.getString("title");
                                            } else {
                                                safetyTitle = null;
                                            }
                                            if (parseContainer.has("content") && !parseContainer.isNull("content")) {
                                                safetyContent = parseContainer.getString("content");
                                            } else {
                                                safetyContent = null;
                                            }
                                            if (parseContainer.has("buttonText") && !parseContainer.isNull("buttonText")) {
                                                safetyButtonText = parseContainer.getString("buttonText");
                                            } else {
                                                safetyButtonText = null;
                                            }
                                        } else {
                                            safetyTitle = null;
                                            safetyContent = null;
                                            safetyButtonText = null;
                                        }
                                    } catch (JSONException e) {
                                        safetyTitle = null;
                                        safetyContent = null;
                                        safetyButtonText = null;
                                    }
                                }
                            }
                        } catch (JSONException e2) {
                            e2.printStackTrace();
                        } catch (Exception e3) {
                            e3.printStackTrace();
                        }
                    }
                    // Reached on every response whether parsing worked or not, so function4 gets
                    // whatever was gathered, defaulting to false and nulls.
                    response.close();
                    if (function4 != null) {
                        function4.invoke(needUpgrade, title, content, buttonText);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void checkImportQuery(VipCheckListener checkListener) {
        // Without an Android id, the listener gets false immediately on the caller's thread and no
        // request is made.
        String android_id = VipGate.getAndroidId(null);
        if (TextUtils.isEmpty(android_id)) {
            if (checkListener != null) {
                checkListener.onVipChecked(false);
            }
            return;
        }
        String url = baseUrl + "/rainbow/app/import/query?androidId=" + android_id;
        final Request request = new Request.Builder().url(url).get().build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
                if (checkListener != null) {
                    // Results are posted to the main looper, so the listener may touch UI
                    // directly.
                    Handler handler2 = new Handler(Looper.getMainLooper());
                    handler2.post(() -> checkListener.onVipChecked(false));
                }
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) {
                boolean hasRemaining = false;
                if (response.isSuccessful()) {
                    try {
                        String body = response.body().string();
                        JSONObject jsonObject = new JSONObject(body);
                        // A missing hasRemaining key, bad JSON or a non-success status all leave
                        // the result false.
                        hasRemaining = jsonObject.getBoolean("hasRemaining");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                boolean result = hasRemaining;
                if (checkListener != null) {
                    Handler handler3 = new Handler(Looper.getMainLooper());
                    handler3.post(() -> checkListener.onVipChecked(result));
                }
            }
        });
    }

    public void checkVipAsync(String userId, Function1 function4) {
        // Passes no access callback, so only the paid-VIP result is reported.
        checkVipStatus(userId, function4, null);
    }

    /**
     * Parsing happens before any request, so malformed JSON throws to the caller and nothing is
     * sent. The server's reply is ignored.
     */
    public final void uploadModel(String json) throws JSONException {
        if (TextUtils.isEmpty(getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        MissionTask parsed = parseMissionJson(json);
        Gson gson = new Gson();
        // Gson serializes the parsed MissionTask, so the task form field carries the fields set
        // below rather than the original JSON.
        String taskJson = gson.toJson(parsed);
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", getUserId()).addFormDataPart("task", taskJson).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(MissionCloudClient.baseUrl + "/model/task/add").post(body).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) {
            }
        });
    }

    public final LocalMissionManager.MissionType getMissionTypeById(int modelType) {
        return LocalMissionManager.MissionType.getMissionType(modelType);
    }

    /**
     * Requires uuid, name, imagesCount, status, progress, dateCreated and options; a missing one
     * throws JSONException. status may be an object with a code or a bare integer.
     */
    public final MissionTask parseMissionJson(String json) throws JSONException {
        JSONObject jSONObject = new JSONObject(json);
        String uuid = jSONObject.getString("uuid");
        String name = jSONObject.getString("name");
        int imageCount = jSONObject.getInt("imagesCount");
        Object status = jSONObject.get("status");
        int anInt = status instanceof JSONObject ? ((JSONObject) status).getInt("code") : (int) status;
        int progress = jSONObject.getInt("progress");
        long dateCreated = jSONObject.getLong("dateCreated");
        JSONArray optionsArray = jSONObject.getJSONArray("options");
        // The model type defaults to 3D and switches to 2D when an option with the matching name
        // has the value true. It is stored as the enum ordinal.
        ModelType modelType = ModelType.Model3D;
        for (int i = 0; i < optionsArray.length(); i++) {
            JSONObject optionObj = optionsArray.getJSONObject(i);
            String optionName = optionObj.getString("name");
            Object optionValue = optionObj.get("value");
            if ("".equals(optionName) && (Boolean) optionValue) {
                modelType = ModelType.Model2D;
            }
        }
        MissionTask missionTask = new MissionTask();
        missionTask.setUuid(uuid);
        missionTask.setName(name);
        missionTask.setDateCreated(dateCreated);
        missionTask.setImagesCount(imageCount);
        missionTask.setProgress(progress);
        missionTask.setStatus(anInt);
        missionTask.setModelType(modelType.ordinal());
        return missionTask;
    }

    public void fetchRemainingCheck(final VipTokenListener tokenListener) {
        // The address is taskListBase plus the current user id. A non-success status, or a body
        // without Data or remainingCount, produces no callback.
        Request request = new Request.Builder().url(getRemainingCountUrl()).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (tokenListener != null) {
                    tokenListener.onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String responseBody = response.body().string();
                    try {
                        JSONObject responseJson = new JSONObject(responseBody);
                        if (responseJson.has("Data")) {
                            JSONObject dataJson = responseJson.getJSONObject("Data");
                            if (dataJson.has("remainingCount")) {
                                int remaining = dataJson.getInt("remainingCount");
                                // Example: remainingCount 3 reports valid, while 0 reports an
                                // error with an empty message.
                                if (remaining > 0) {
                                    if (tokenListener != null) {
                                        tokenListener.onVipValid();
                                    }
                                } else {
                                    if (tokenListener != null) {
                                        tokenListener.onError("");
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        if (tokenListener != null) {
                            tokenListener.onError(e.getMessage());
                        }
                    }
                }
            }
        });
    }

    public void fetchRemainingTimes() {
        // Uses remainingUrlBase plus the user id, and reports through progressListener rather than
        // remainingListener.
        new OkHttpClient().newCall(new Request.Builder().url(getRemainingTimesUrl()).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                getProgressListener(MissionCloudClient.this).onError(e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int remaining;
                if (response.isSuccessful()) {
                    String body = response.body().string();
                    try {
                        JSONObject json = new JSONObject(body);
                        if (json.has("Data")) {
                            JSONObject data = json.getJSONObject("Data");
                            if (data.has("remainingCount")) {
                                remaining = data.getInt("remainingCount");
                                getProgressListener(MissionCloudClient.this).onProgress(remaining);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        getProgressListener(MissionCloudClient.this).onError(e.toString());
                    }
                } else {
                    getProgressListener(MissionCloudClient.this).onError(HelperApp.getAppContext().getString(R.string.get_remaining_times_error));
                }
            }
        });
    }

    /**
     * Each setter replaces the previous listener, so an instance holds one listener of each kind
     * at a time.
     */
    public void setProgressListener(ProgressListener listener) {
        this.progressListener = listener;
    }

    public void setRemainingListener(RemainingListener listener) {
        this.remainingListener = listener;
    }

    public void setKmzCallback(KmzCallback callback) {
        this.kmzCallback = callback;
    }

    public void setErrorListener(ResultListener listener) {
        this.errorListener = listener;
    }

    public void setTaskCallback(TaskCallback callback) {
        this.taskCallback = callback;
    }

    public final void showSaveError() {
        ToastHelper.instance.showResTextWithDuration(R.string.failed_to_save_kmz_file, 1);
    }

    /**
     * Lays out a KMZ source folder: a res subfolder, template.kml and waylines.wpml. All three
     * steps run before the results are combined, so one failure does not stop the others, but the
     * method returns true only if all succeeded.
     */
    public final boolean prepareKmz(String templateKml, String wpmlContents, String saveDir) {
        String separator = File.separator;
        boolean isMade = StorageUtils.Companion.createDirectory(saveDir + separator + "res");
        boolean fileWritten = StorageUtils.Companion.writeStringToPath(templateKml, saveDir + separator + "template.kml");
        boolean wpmlFileWritten = StorageUtils.Companion.writeStringToPath(wpmlContents, saveDir + separator + "waylines.wpml");
        return isMade && fileWritten && wpmlFileWritten;
    }

    /**
     * 根据服务器返回的内容生成 KMZ 文件，并复制到历史目录
     */
    public void extractKmz(String name, String content) {
        // The content JSON must carry the template and wayline texts as strings; if either is
        // missing, the save error is shown. The steps go in this order: clear the work folder so
        // no older output is zipped or kept, recreate kmzDir and the history folder, write the
        // parts, and zip them into the work folder.
        try {
            JSONObject jSONObject = new JSONObject(content);
            String templateKml = jSONObject.getString("");
            String wpmlContents = jSONObject.getString("");
            StorageUtils.Companion.deleteFilesInDirectory(kmzWorkDir);
            boolean dirMade = StorageUtils.Companion.createDirectory(kmzDir);
            StorageUtils.Companion.createDirectory(kmzHistoryDir);
            boolean prepared = prepareKmz(templateKml, wpmlContents, kmzDir);
            if (dirMade && prepared) {
                if (zipKmz(name, kmzDir, kmzWorkDir)) {
                    File file = new File(kmzWorkDir, name + "");
                    // The finished file goes to kmzCallback before it is copied into history.
                    // StorageUtils is then asked to trim older files in the work folder with a
                    // limit of 5.
                    kmzCallback.onKmzFile(file);
                    StorageUtils.Companion.copyFileToDir(file, kmzHistoryDir, null);
                    StorageUtils.Companion.trimOldFiles(kmzWorkDir, 5);
                } else {
                    showSaveError();
                }
            } else {
                showSaveError();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showSaveError();
        }
    }

    /**
     * 压缩目录后把 .zip 重命名为目标文件名
     */
    public final boolean zipKmz(String name, String sourceDir, String targetDir) {
        // Returns false if the source folder is missing, zipping fails, the intermediate zip is
        // not found, or the rename fails. On success, only the renamed file remains under the
        // target name.
        boolean exists = new File(sourceDir).exists();
        if (!exists) {
            return false;
        }
        if (!StorageUtils.Companion.zipDirectory(sourceDir, targetDir, name)) {
            return false;
        }
        File file = new File(targetDir, name + ".zip");
        return file.exists() && file.renameTo(new File(targetDir, name + ""));
    }

    /**
     * Runs in two steps. The model-task record is deleted at baseUrl, and only after a successful
     * status is the processing task removed through removeMissionTask on server, or on
     * defaultBaseUrl when server is empty. The listener reports the second step's outcome.
     */
    public void deleteModelTask(final String uuid, final String server, final RemovalListener removalListener) {
        if (TextUtils.isEmpty(getUserId())) {
            ToastHelper.instance.showResText(RainbowApp.isChinaBuild() ? R.string.please_log_in_to_WeChat : R.string.please_log_in_to_dji);
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("userId", getUserId()).addFormDataPart("uuid", uuid).build();
        Request request = new Request.Builder().header("Authorization", "Client-ID " + UUID.randomUUID()).url(MissionCloudClient.baseUrl + "/model/task/delete").post(body).build();
        this.httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException iOException) {
                removalListener.onRemoved(false);
            }

            @Override // okhttp3.Callback
            public void onResponse(Call call, Response response) {
                response.close();
                if (response.isSuccessful()) {
                    removeTask(MissionCloudClient.this, uuid, server, removalListener);
                } else {
                    removalListener.onRemoved(false);
                }
            }
        });
    }

    /**
     * Reads in 10 KB chunks until end of stream and decodes with the platform default charset. On
     * an exception, both streams are closed and the text read so far is returned. After a normal
     * end of stream the input is left open, so the caller still owns it.
     */
    public String readStream(InputStream stream) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[10240];
            while (true) {
                int read = stream.read(buffer);
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }
        } catch (Exception e) {
            try {
                stream.close();
                output.close();
            } catch (Exception ignored) {
            }
        }
        return output.toString();
    }

    /**
     * Null or empty input is rejected before any comparison.
     */
    public final boolean isSupportedVipType(String vipType) {
        return !TextUtils.isEmpty(vipType) && (vipType.equals(vipTypeOne) || vipType.equals(vipTypeTwo) || vipType.equals(vipTypeThree));
    }

    public final boolean isPaidVipType(String str4) {
        if (!TextUtils.isEmpty(str4) && (str4.equals(vipTypeTwo) || str4.equals(vipTypeThree))) {
            return true;
        }
        return false;
    }

    /**
     * 30, 40 and 50 are the status codes queryTaskStatus treats as finished, the ones that trigger
     * uploadModel.
     */
    public final boolean isFinishedCode(int status) {
        if (status != 30 && status != 40 && status != 50) {
            return false;
        }
        return true;
    }

    /**
     * Fire-and-forget increment keyed by the Android id, sent without the Authorization header. It
     * is skipped when there is no Android id.
     */
    public void reportImportIncrement() {
        String androidId = VipGate.getAndroidId(null);
        if (TextUtils.isEmpty(androidId)) {
            return;
        }
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("androidId", androidId).build();
        Request request = new Request.Builder().url(MissionCloudClient.baseUrl + "/rainbow/app/import/increment").post(body).build();
        httpClient.newCall(request).enqueue(new Callback() {
            @Override // okhttp3.Callback
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) {
            }
        });
    }

    /**
     * An empty result is what the login checks throughout this class treat as not logged in.
     */
    public static String getUserId() {
        String userId = RainbowApp.getCurrentUuid();
        return userId;
    }

    /**
     * Example: after useServer(S) with user u1, this returns S +
     * "/missions?userId=u1&source=Android-Kmz".
     */
    public static String getKmzSearchUrl() {
        return MissionCloudClient.kmzSearchPrefix + getUserId() + "&source=Android-Kmz";
    }

    public static String getKmzBaseUrl() {
        return MissionCloudClient.kmzBaseUrl + getUserId();
    }

    public static String getMissionUploadUrl() {
        return missionUploadUrl;
    }

    public static String getMissionStatusUrl() {
        return missionStatusUrl;
    }

    /**
     * The three remaining-count getters each append the user id to a different prefix. This one
     * serves queryRemainingTimes, getRemainingCountUrl serves fetchRemainingCheck, and
     * getRemainingTimesUrl serves fetchRemainingTimes.
     */
    public static String getRemainingTimesUrlForUser() {
        return missionStatusUrlBase + getUserId();
    }

    public static String getRemainingCountUrl() {
        return taskListBase + getUserId();
    }

    public static String getRemainingTimesUrl() {
        return remainingUrlBase + getUserId();
    }

    /**
     * These static accessors let the anonymous callbacks reach instance state through an explicit
     * client. Each may return null if the matching setter was never called.
     */
    public static ProgressListener getProgressListener(MissionCloudClient client) {
        return client.progressListener;
    }

    public static ResultListener getErrorListener(MissionCloudClient client) {
        return client.errorListener;
    }

    public static RemainingListener getRemainingListener(MissionCloudClient client) {
        return client.remainingListener;
    }

    public static KmzCallback getKmzCallback(MissionCloudClient client) {
        return client.kmzCallback;
    }

    public static TaskCallback getTaskCallback(MissionCloudClient client) {
        return client.taskCallback;
    }

    /**
     * Propagates JSONException from parseMissionJson. queryTaskStatus catches it and calls
     * onError.
     */
    public static void addModelTask(MissionCloudClient client, String json) throws JSONException {
        client.uploadModel(json);
    }

    public static LocalMissionManager.MissionType getMissionType(MissionCloudClient client, int id) {
        return client.getMissionTypeById(id);
    }

    public static boolean isSupportedType(MissionCloudClient client, String msg) {
        return client.isSupportedVipType(msg);
    }

    public static boolean isVipType(MissionCloudClient client, String status) {
        return client.isPaidVipType(status);
    }

    public static boolean isFinishedStatus(MissionCloudClient client, int result) {
        return client.isFinishedCode(result);
    }

    public static void applyExifData(MissionCloudClient client, JSONObject jSONObject, ExifUtil.ExifInfo exifInfo) {
        client.applyExif(jSONObject, exifInfo);
    }

    public static void removeTask(MissionCloudClient client, String uuid, String server, RemovalListener removalListener) {
        client.removeMissionTask(uuid, server, removalListener);
    }

    /**
     * Records a pending signature failure for reportSignatureFailure. Once a report has succeeded,
     * the "_yes" marker makes this a no-op, so the same failure is not queued again. Otherwise it
     * sets the pending flag and stores the signature.
     */
    public static void markSignatureFailureUploaded(Context context, String signature) {
        if (context == null) {
            return;
        }
        if (SettingsStore.getBooleanRaw("signature_verification_failure_uploaded" + "_yes", false)) {
            return;
        }
        SettingsStore.putBooleanRaw("signature_verification_failure_uploaded", true);
        SettingsStore.putStringRaw("signature_verification_failure_uploaded" + "_signature", signature);
    }

    public static void reportSignatureFailure(Context context) {
        if (context == null) {
            return;
        }
        try {
            // Sends only while the pending flag is set. A successful response clears it and sets
            // the "_yes" marker.
            boolean hasFlag = SettingsStore.getBooleanRaw("signature_verification_failure_uploaded", false);
            if (!hasFlag) {
                return;
            }
            String userId = VipGate.getAndroidId(null);
            String serial = SettingsStore.getString(StringConstants.serialKey, "");
            String signature = SettingsStore.getStringRaw("signature_verification_failure_uploaded" + "_signature", "");
            // The version defaults to "68" and is replaced by the package's versionName when that
            // can be read.
            String version = String.valueOf(68);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                    version = packageInfo.versionName;
                }
                version = version + "";
            } catch (Exception e) {
            }
            // The device label is "manufacturer model", either part alone, or "unknown" when both
            // are empty.
            String device = "";
            try {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                boolean mft = !TextUtils.isEmpty(manufacturer);
                boolean model2 = !TextUtils.isEmpty(model);
                if (mft && model2) {
                    device = manufacturer + " " + model;
                } else if (model2) {
                    device = model;
                } else if (mft) {
                    device = manufacturer;
                }
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(device)) {
                device = "unknown";
            }
            if (TextUtils.isEmpty(signature)) {
                signature = "empty";
            }
            // At least one identifier is needed. This check also guarantees that the query below
            // always gets a userid or serial parameter before signature.
            if (TextUtils.isEmpty(userId) && TextUtils.isEmpty(serial)) {
                return;
            }
            StringBuilder urlBuilder = new StringBuilder(signatureReportUrl);
            // The query is started with "?" or continued with "&", depending on whether the base
            // address already has one. Example with only a user id a: base +
            // "?userid=a&signature=…&version=…&flavor=…&device=…".
            boolean hasParam = signatureReportUrl.contains("?");
            try {
                if (hasParam) {
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append("?");
                }
                boolean hasParamAdded = false;
                if (!TextUtils.isEmpty(userId)) {
                    urlBuilder.append("userid=");
                    urlBuilder.append(URLEncoder.encode(userId, "UTF-8"));
                    hasParamAdded = true;
                }
                if (!TextUtils.isEmpty(serial)) {
                    if (hasParamAdded) {
                        urlBuilder.append("&");
                    }
                    urlBuilder.append("serial=");
                    urlBuilder.append(URLEncoder.encode(serial, "UTF-8"));
                    hasParamAdded = true;
                }
                if (hasParamAdded) {
                    urlBuilder.append("&");
                }
                urlBuilder.append("signature=").append(URLEncoder.encode(signature, "UTF-8")).append("&");
                urlBuilder.append("version=").append(URLEncoder.encode(version, "UTF-8")).append("&");
                urlBuilder.append("flavor=").append(URLEncoder.encode("", "UTF-8")).append("&");
                urlBuilder.append("device=").append(URLEncoder.encode(device, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return;
            }
            String url = NetUtils.encodeQueryData(urlBuilder.toString());
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            SettingsStore.putBooleanRaw("signature_verification_failure_uploaded", false);
                            SettingsStore.putBooleanRaw("signature_verification_failure_uploaded" + "_yes", true);
                        }
                    } finally {
                        // The body is closed in finally, so it is released even if writing the
                        // settings throws.
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    public static String decryptString(String base64Data) {
        // Returns null for null or empty input, fewer than 16 decoded bytes, or any decoding or
        // cipher failure. checkUpgrade then falls back to parsing the raw text.
        if (base64Data == null || base64Data.isEmpty()) {
            return null;
        }
        try {
            byte[] combined = Base64.decode(base64Data, Base64.DEFAULT);
            if (combined.length < 16) {
                return null;
            }
            // 前 16 字节为 IV，其余为密文
            byte[] iv = new byte[16];
            // The first 16 bytes form the IV, and everything after them is the ciphertext.
            System.arraycopy(combined, 0, iv, 0, 16);
            int cipherLen = combined.length - 16;
            byte[] cipherBytes = new byte[cipherLen];
            System.arraycopy(combined, 16, cipherBytes, 0, cipherLen);
            // The key source is digested, and that digest is digested again. The 32-byte AES key
            // is the first 16 bytes of the first digest followed by the first 16 bytes of the
            // second, so the digest must produce at least 16 bytes.
            String keySource = StringDecoder.decode("", 211);
            MessageDigest digest = MessageDigest.getInstance("");
            digest.update(keySource.getBytes("UTF-8"));
            byte[] hash1 = digest.digest();
            digest.reset();
            digest.update(hash1);
            byte[] hash2 = digest.digest();
            byte[] keyBytes = new byte[32];
            System.arraycopy(hash1, 0, keyBytes, 0, 16);
            System.arraycopy(hash2, 0, keyBytes, 16, 16);
            SecretKeySpec keySpec = new SecretKeySpec(keyBytes, "AES");
            IvParameterSpec ivSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode("", 75));
            cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
            byte[] plain = cipher.doFinal(cipherBytes);
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void reportSoFilesUploaded(Context context, String soFiles) {
        if (context == null || TextUtils.isEmpty(soFiles)) {
            return;
        }
        try {
            // The dedup key uses the hash of the whole file-list string. A list is therefore
            // reported until one upload succeeds, and a different list gets its own key and is
            // reported again.
            String cacheKey = "unexpected_so_files_uploaded_" + soFiles.hashCode();
            boolean uploaded = SettingsStore.getBooleanRaw(cacheKey, false);
            if (uploaded) {
                return;
            }
            String userId = VipGate.getAndroidId(null);
            String serial = SettingsStore.getString(StringConstants.serialKey, "");
            String version = String.valueOf(68);
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (packageInfo != null && !TextUtils.isEmpty(packageInfo.versionName)) {
                    version = packageInfo.versionName;
                }
                version = version + "";
            } catch (Exception ignored) {
            }
            String device = "";
            try {
                String manufacturer = Build.MANUFACTURER;
                String model = Build.MODEL;
                boolean mft = !TextUtils.isEmpty(manufacturer);
                boolean model2 = !TextUtils.isEmpty(model);
                if (mft && model2) {
                    device = manufacturer + " " + model;
                } else if (model2) {
                    device = model;
                } else if (mft) {
                    device = manufacturer;
                }
            } catch (Exception ignored) {
            }
            if (TextUtils.isEmpty(device)) {
                device = "unknown";
            }
            // Builds the query the same way as reportSignatureFailure, with sofiles in place of
            // signature. Here userid and serial may both be absent, in which case the query starts
            // with sofiles.
            StringBuilder urlBuilder = new StringBuilder(soFileReportBase);
            boolean hasParam = soFileReportBase.contains("?");
            try {
                if (hasParam) {
                    urlBuilder.append("&");
                } else {
                    urlBuilder.append("?");
                }
                boolean hasParamAdded = false;
                if (!TextUtils.isEmpty(userId)) {
                    urlBuilder.append("userid=");
                    urlBuilder.append(URLEncoder.encode(userId, "UTF-8"));
                    hasParamAdded = true;
                }
                if (!TextUtils.isEmpty(serial)) {
                    if (hasParamAdded) {
                        urlBuilder.append("&");
                    }
                    urlBuilder.append("serial=");
                    urlBuilder.append(URLEncoder.encode(serial, "UTF-8"));
                    hasParamAdded = true;
                }
                if (hasParamAdded) {
                    urlBuilder.append("&");
                }
                urlBuilder.append("sofiles=").append(URLEncoder.encode(soFiles, "UTF-8")).append("&");
                urlBuilder.append("version=").append(URLEncoder.encode(version, "UTF-8")).append("&");
                urlBuilder.append("flavor=").append(URLEncoder.encode("", "UTF-8")).append("&");
                urlBuilder.append("device=").append(URLEncoder.encode(device, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                return;
            }
            // A new default client is used instead of httpClient, and the result is recorded only
            // on a success status.
            String url = NetUtils.encodeQueryData(urlBuilder.toString());
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try {
                        if (response.isSuccessful()) {
                            SettingsStore.putBooleanRaw(cacheKey, true);
                        }
                    } finally {
                        if (response.body() != null) {
                            response.body().close();
                        }
                    }
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Normalizes the angle to [0, 360) and attaches one of eight compass names, each covering 45
     * degrees. North spans 337.5 to 22.5. Example: "-90" stays -90, becomes 270 and is labelled
     * west; "370" becomes 10 and is labelled north.
     */
    public static String formatAzimuth(String degreeStr) {
        try {
            float degree = Float.parseFloat(degreeStr);

            // The two loops bring any finite value into (-180, 180], and the step below shifts
            // negative values up by 360.
            while (degree > 180) {
                degree -= 360;
            }
            while (degree <= -180) {
                degree += 360;
            }

            if (degree < 0) {
                degree += 360;
            }

            Context context = HelperApp.getAppContext();
            double d = degree;
            String direction = "";
            if (d >= 337.5 || d < 22.5) {
                direction = context.getString(R.string.azimuth_north);
            } else if (d >= 22.5 && d < 67.5) {
                direction = context.getString(R.string.azimuth_northeast);
            } else if (d >= 67.5 && d < 112.5) {
                direction = context.getString(R.string.azimuth_east);
            } else if (d >= 112.5 && d < 157.5) {
                direction = context.getString(R.string.azimuth_southeast);
            } else if (d >= 157.5 && d < 202.5) {
                direction = context.getString(R.string.azimuth_south);
            } else if (d >= 202.5 && d < 247.5) {
                direction = context.getString(R.string.azimuth_southwest);
            } else if (d >= 247.5 && d < 292.5) {
                direction = context.getString(R.string.azimuth_west);
            } else {
                direction = context.getString(R.string.azimuth_northwest);
            }

            return String.format("", degree, direction);

        } catch (Exception e) {
            // A value that cannot be parsed as a float, or any other exception here, returns the
            // input unchanged.
            return degreeStr;
        }
    }
}
