package mobi.selrorex.drone.util;

import dji.thirdparty.okhttp3.MediaType;

public interface OkHttps {
    /**
     * Content type for JSON request bodies, from the dji.thirdparty okhttp3 package.
     */
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
