/*
 * Hands the Kotlin function the unparsed JSON text of a reply whose status is 2xx and whose "Code"
 * field is 200; otherwise it hands it null. Null is produced on a transport failure, a non-2xx
 * status, any other Code value, and invalid or Code-less JSON. The JSON is parsed only to read
 * Code, and the original string is what gets passed on.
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
public class JsonCodeStringCallbackAlt implements Callback {
    private final MissionCloudClient owner;
    private final Function1<String, Unit> callback;

    public JsonCodeStringCallbackAlt(MissionCloudClient client, Function1<String, Unit> callback) {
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
                // A missing or non-numeric Code throws here and falls to the catch, which gives
                // null.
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
            response.close();
            callback.invoke(null);
        }
    }
}
