package mobi.selrorex.drone.util;

import okhttp3.MediaType;

public interface OkHttps {
    /**
     * Content type for JSON request bodies.
     */
    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
}
