/*
 * Asks a remote service whether this device is allowed, as a lazy Observable that emits one
 * Boolean for each subscription. The blocking request runs on the subscribing thread and sends the
 * device identifier from IMEIUtils plus a fixed code as query parameters.
 */
package mobi.selrorex.drone.util;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import dji.thirdparty.rx.Observable;

import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ServerCheck {

    private static final String SERVER_URL = "https://apis.service.example/v2/vip";

    /**
     * Emits true only for a successful response whose JSON "allow" field equals 1. A non-2xx
     * status, an empty body, malformed JSON, a missing field (a null get fails inside the try) or
     * a network error all give false, never an error signal. On Android's main thread the network
     * call throws, which is also caught and gives false.
     */
    public static Observable<Boolean> serverCheck() {
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
                Uri.Builder uriBuilder = Uri.parse(SERVER_URL).buildUpon();
                uriBuilder.appendQueryParameter("userid", IMEIUtils.INSTANCE.getPhoneIMEI());
                uriBuilder.appendQueryParameter("activecode", "1234");
                Request request =
                        new Request.Builder().url(uriBuilder.build().toString()).get().build();

                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful() && response.body() != null) {
                        String responseBody = response.body().string();
                        JsonObject jsonObject = new Gson().fromJson(responseBody, JsonObject.class);
                        int allow = jsonObject.get("allow").getAsInt();
                        return allow == 1;
                    } else {
                        return false;
                    }
                } catch (Exception exception) {
                    return false;
                }
            }
        });
    }
}
