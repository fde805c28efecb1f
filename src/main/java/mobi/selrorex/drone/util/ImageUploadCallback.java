/*
 * Turns the HTTP reply of an image upload into a call on the upload listener. A 2xx reply's JSON
 * body is passed to MissionCloudClient.applyExifData together with the EXIF info given at
 * construction, and the listener then receives that same info object. A transport failure, a
 * non-2xx reply, or an exception while reading, parsing or applying the body ends in
 * onUploadFailed instead.
 */
package mobi.selrorex.drone.util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Custom callback to apply the response to the EXIF info.
 */
public class ImageUploadCallback implements Callback {
    public final MissionCloudClient owner;
    private final MissionCloudClient.ImageUploadListener listener;
    private final ExifUtil.ExifInfo info;

    public ImageUploadCallback(MissionCloudClient client, MissionCloudClient.ImageUploadListener listener, ExifUtil.ExifInfo info) {
        this.owner = client;
        this.listener = listener;
        this.info = info;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (listener != null) {
            listener.onUploadFailed();
        }
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            try {
                // Reading the body as a string consumes and closes it, so only the non-2xx branch
                // below closes the response itself.
                String jsonStr = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonStr);

                MissionCloudClient.applyExifData(owner, jsonObject, info);
                listener.onImageUploaded(info);
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    listener.onUploadFailed();
                }
            }
        } else {
            // 处理失败情况
            response.close();
            if (listener != null) {
                listener.onUploadFailed();
            }
        }
    }
}
