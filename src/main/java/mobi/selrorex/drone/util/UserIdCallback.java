/*
 * Extracts Data.userId from a JSON reply and hands it to the Kotlin function given at
 * construction; all failure paths hand it an empty string rather than null. The id is passed on
 * only when the reply is 2xx and its "Code" equals 200. A network failure, another HTTP status,
 * another Code, or invalid JSON all produce "".
 */
package mobi.selrorex.drone.util;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Custom callback to read the user id from the response.
 */
public class UserIdCallback implements Callback {
    private final MissionCloudClient owner;

    private final Function1<String, Unit> callback;

    public UserIdCallback(MissionCloudClient client, Function1<String, Unit> callback) {
        this.owner = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        callback.invoke("");
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            try {
                String jsonStr = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonStr);
                int code = jsonObject.getInt("Code");
                if (code == 200) {
                    // A Code of 200 without a Data object or userId throws here and falls to the
                    // catch, so the caller receives "".
                    String id = jsonObject.getJSONObject("Data").getString("userId");
                    callback.invoke(id);
                } else {
                    callback.invoke("");
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke("");
            }
        } else {
            // The body is never read on this path, so the response is closed here to release the
            // connection.
            response.close();
            callback.invoke("");
        }
    }
}
