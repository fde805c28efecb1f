/*
 * Uploads every JPEG in a local folder to a remote endpoint, sending one file per request. It then
 * posts the new folder id together with an email to a share endpoint, and it can separately poll a
 * status endpoint for a folder. Network work runs on AsyncTask background threads. Progress,
 * success and errors go to Callback2, and status results go to ResultListener, on the main thread.
 * Background results are plain strings, and the post-execute handlers treat any string starting
 * with "Error:" as a failure. After a full upload the folder id is written to a file inside the
 * folder, where readOrCreateId can read it back.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import mobi.selrorex.drone.ui.home.VipGate;
import mobi.selrorex.drone.ui.setting.fragment.HelpSettingFragment;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ShareUploader {
    /**
     * The endpoint URLs and the id file name are produced by StringDecoder when the class loads.
     */
    public static String uploadUrl = StringDecoder.decode("", 146);
    public static String shareUrl = StringDecoder.decode("", 190);
    public static String folderListUrl = StringDecoder.decode("", 132);

    public static String idFileName = StringDecoder.decode("", 54);

    public Context context;
    public OkHttpClient client;
    public Callback2 callback;

    /**
     * Receives upload results: the new folder id on success, the percentage of files uploaded so
     * far, or a message starting with "Error:".
     */
    public interface Callback2 {
        void onSuccess(String folderName);

        void onProgress(int percent);

        void onError(String error);
    }

    public interface ResultListener {
        void onStatus(TaskStatus status);

        void onFailure(String error);
    }

    /**
     * A snapshot of the task_info object from the status endpoint.
     */
    public static class TaskStatus {
        public int status;          // 狀態碼
        public int progress;        // 進度
        public int imageCount;      // 照片數
        public String createTime;   // 建立時間
        public String lastUpdate;   // 最後更新
        public boolean hasPreview;  // 是否有預覽 (vtour)
        public boolean isSynthesized; // 是否已合成

        public TaskStatus(JSONObject json) {
            // Without task_info every field keeps its default (0, false or null).
            if (json.has("task_info")) {
                try {
                    JSONObject info = json.getJSONObject("task_info");
                    // status arrives as a string. If it is not numeric, parseInt throws before any
                    // other field is set, so all of them keep their defaults.
                    this.status = Integer.parseInt(info.optString("status", "0"));
                    this.progress = info.optInt("progress", 0);
                    this.hasPreview = info.optInt("has_preview", 0) == 1;
                    this.isSynthesized = info.optBoolean("is_synthesized", false);
                    this.imageCount = info.optInt("image_count", 0);
                    this.createTime = info.optString("create_time", "");
                    this.lastUpdate = info.optString("last_update", "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 取得進度百分比
        public int getProgress() {
            return this.progress;
        }

        // 判斷是否完成
        public boolean isReady() {
            // 如果 is_synthesized 為 true，或者狀態達到 20，或者進度滿 100
            return isSynthesized || status == 20 || progress >= 100;
        }

        // 根據 ID 也就是 result_id 取得觀看網址
        public String getResultUrl(String result_id) {
            // Returns null until the task is ready, so callers must handle a null result.
            if (!isReady()) return null;

            // When a preview exists the link points to the vtour page, otherwise to a zip of the
            // result; both use the result_id given by the caller.
            if (hasPreview) {
                return HelpSettingFragment.routePlanningUrl + "/preview/sample-pano/results/" + result_id + "/vtour/tour.html";
            } else {
                // 若沒 Preview 則提供 zip 下載網址
                return HelpSettingFragment.routePlanningUrl + "/preview/sample-pano/results/" + result_id + ".zip";
            }
        }
    }

    public ShareUploader(Context context, Callback2 callback) {
        this.context = context;
        this.callback = callback;
        // These 60-second limits apply to each request, so every single image upload can wait that
        // long.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Sends a GET to the folder-list endpoint with folderName as a query parameter and reports a
     * TaskStatus or a failure.
     */
    public void fetchStatus(String folderName, ResultListener listener) {
        // A null name fails at once on the calling thread, and no request is made.
        if (folderName == null) {
            if (listener != null) {
                listener.onFailure(StringDecoder.decode("", 151));
            }
            return;
        }
        new AsyncTask<String, Void, TaskStatus>() {
            @Override
            protected TaskStatus doInBackground(String... params) {
                try {
                    HttpUrl url = HttpUrl.parse(folderListUrl).newBuilder().addQueryParameter("folderName", params[0]).build();
                    Request request = new Request.Builder().url(url).get().build();
                    Response response = client.newCall(request).execute();
                    // A non-2xx response, a false or missing "success" flag, or any exception all
                    // end as null, which onPostExecute turns into onFailure.
                    if (response.isSuccessful()) {
                        String responseData = response.body().string();
                        JSONObject json = new JSONObject(responseData);
                        if (json.optBoolean("success", false)) {
                            return new TaskStatus(json);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(TaskStatus status) {
                if (listener != null) {
                    if (status != null) {
                        listener.onStatus(status);
                    } else {
                        listener.onFailure(StringDecoder.decode("", 233));
                    }
                }
            }
        }.execute(folderName);
    }

    /**
     * The email becomes the UploadTask constructor argument, and folderPath, folderName and
     * androidId become params 0 to 2 in that order.
     */
    public void uploadFolder(String folderPath, String folderName, String androidId, String email) {
        new UploadTask(email).execute(folderPath, folderName, androidId);
    }

    /**
     * Uploads the images one by one and returns either the new folder id or a string starting with
     * "Error:". Its folderName field holds the value passed in by uploadFolder, which is sent as
     * the email form part.
     */
    public class UploadTask extends AsyncTask<String, Integer, String> {
        public final String folderName;
        public UploadTask(String folderName) {
            this.folderName = folderName;
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                final String folderPath = params[0];
                String folderName = params[1];
                String android_id = params[2];

                File folder = new File(folderPath);
                if (!folder.exists() || !folder.isDirectory()) {
                    return StringDecoder.decode("", 37);
                }

                // Keeps only names ending in .jpg in any letter case, so endings such as .jpeg are
                // skipped.
                File[] files = folder.listFiles((dir, name) -> {
                    String lower = name.toLowerCase();
                    return lower.endsWith(".jpg") || name.endsWith(".JPG");
                });

                // Files are sorted by name so the upload order is fixed. The comparison is
                // lexicographic, so "img10.jpg" goes before "img2.jpg".
                Arrays.sort(files, (o1, o2) -> {
                    return o1.getName().compareTo(o2.getName());
                });

                if (files == null || files.length == 0) {
                    return StringDecoder.decode("", 90);
                }

                // 產生資料夾名稱
                String newFolderName = buildFolderId();

                int uploaded = 0;
                int total = files.length;

                // The loop stops at the first non-2xx response. Files sent before that stay
                // uploaded, and no id is saved.
                for (File imageFile : files) {
                    // Each request carries the same generated folder id, one file and the email,
                    // so the server can group the files by that id.
                    MultipartBody.Builder builder = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("folderName", newFolderName)
                            .addFormDataPart("files[]", imageFile.getName(),
                                    RequestBody.create(MediaType.parse("image/jpeg"), imageFile))
                            .addFormDataPart("email", this.folderName);
                    RequestBody body = builder.build();
                    Request request = new Request.Builder()
                            .url(uploadUrl)
                            .post(body)
                            .build();

                    Response response = client.newCall(request).execute();

                    if (response.isSuccessful()) {
                        uploaded++;
                        // Integer division rounds the percentage down: after 3 of 7 files, 300/7 =
                        // 42.
                        int pct = (uploaded * 100 / total);
                        publishProgress(pct);
                    } else {
                        return "Error: Upload failed for " + imageFile.getName();
                    }
                }

                // 上傳完成後保存 folderName 到檔案
                saveId(folderPath, newFolderName);
                // The id is saved only after every file has succeeded.
                return newFolderName;

            } catch (Exception e) {
                // Any exception, including one thrown by the network call, becomes an "Error:"
                // string, so onPostExecute always gets a non-null result.
                return "Error: " + e.getMessage();
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (callback != null) {
                callback.onProgress(values[0]);
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result.startsWith("Error:")) {
                if (callback != null) {
                    callback.onError(result);
                }
            } else {
                if (callback != null) {
                    callback.onSuccess(result);
                }
                try {
                    // The email from the constructor goes with the id to the share endpoint. This
                    // catch only stops exceptions thrown while starting that task; the task's own
                    // errors come back through onError.
                    notifyResult(result, folderName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public static String getUploadUrl() {
        return uploadUrl;
    }

    public static String getFolderListUrl() {
        return folderListUrl;
    }

    public static String getShareUrl() {
        return shareUrl;
    }

    // 直接傳資料夾
    public static String readOrCreateId(String folderPath) {
        try {
            File idFile = new File(folderPath, idFileName);
            if (!idFile.exists()) {
                String newId = buildFolderId();
                FileWriter writer = new FileWriter(idFile);
                writer.write(newId);
                writer.close();
                return newId;
            }
            BufferedReader reader = new BufferedReader(new FileReader(idFile));
            String folderId = reader.readLine();
            reader.close();
            if (folderId == null || folderId.isEmpty()) {
                String newId = buildFolderId();
                FileWriter writer = new FileWriter(idFile);
                writer.write(newId);
                writer.close();
                return newId;
            }
            return folderId;
        } catch (Exception e) {
            e.printStackTrace();
            return buildFolderId();
        }
    }

    // 以 Android ID 與 UTC 時間戳組成資料夾名稱
    public static String buildFolderId() {
        // The timestamp is taken in UTC using the decoded pattern. Then '-', ':' and '.' are
        // removed, and the value from VipGate.getAndroidId(null) is put in front with an
        // underscore between them.
        SimpleDateFormat sdf = new SimpleDateFormat(StringDecoder.decode("",24), Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        String timestamp = sdf.format(new Date()).replace("-", "").replace(":", "").replace(".", "");
        return  VipGate.getAndroidId(null)+ "_" + timestamp;
    }

    /**
     * Posts folderName and email as a form to the share endpoint. Only results starting with
     * "Error:" cause a callback, and a successful post reports nothing.
     */
    public final void notifyResult(String rs, String email) {
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                try {
                    FormBody.Builder formBuilder = new FormBody.Builder()
                            .add("folderName", params[0])
                            .add("email", params[1]);
                    RequestBody body = formBuilder.build();
                    Request request = new Request.Builder()
                            .url(shareUrl)
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    String s = response.body().string();
                    return s;
                } catch (Exception e) {
                    return "Error: " + e.getMessage();
                }
            }

            @Override
            protected void onPostExecute(String result) {
                // A server response body that itself starts with "Error:" is also passed to
                // onError.
                if (result.startsWith("Error:")) {
                    if (callback != null) {
                        callback.onError("" + result);
                    }
                }
            }
        }.execute(rs, email);
    }

    /**
     * Overwrites the id file in the folder with the given id; errors are only printed.
     */
    public final void saveId(String folderPath, String id) {
        try {
            File idFile = new File(folderPath, idFileName);
            FileWriter writer = new FileWriter(idFile);
            writer.write(id);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
