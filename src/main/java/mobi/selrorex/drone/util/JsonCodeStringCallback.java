/*
 * Reduces an HTTP reply to either its raw JSON text or null, and hands that to the Kotlin function
 * given at construction. The text is passed on only when the reply is 2xx and its top-level "Code"
 * field equals 200. A network failure, any other HTTP status, a different Code, or a body that is
 * not valid JSON all produce null.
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
 * Custom callback to handle JSON response which includes Code.
 */
public class JsonCodeStringCallback implements Callback {
    private final MissionCloudClient owner;
    private final Function1<String, Unit> callback;

    public JsonCodeStringCallback(MissionCloudClient client, Function1<String, Unit> callback) {
        this.owner = client;
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        callback.invoke(null);
    }

    @Override
    public void onResponse(Call call, Response response) {
        if (response.isSuccessful()) {
            try {
                String jsonStr = response.body().string();
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getInt throws when "Code" is missing or not numeric; the catch below then turns
                // that into null.
                int code = jsonObject.getInt("Code");
                if (code == 200) {
                    callback.invoke(jsonStr);
                } else {
                    callback.invoke(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                callback.invoke(null);
            }
        } else {
            // The body is never read on this path, so the response is closed here to release the
            // connection.
            response.close();
            callback.invoke(null);
        }
    }
}
