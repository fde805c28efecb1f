/*
 * Callback contract reporting start, progress, success with a file path, or failure.
 */
package mobi.selrorex.drone.data.media;

public interface VideoProduceListener {

    void onSuccess(String filePath);

    void onFailure(String errMsg);

    void onStart();

    void onProgress(int progress, int total);
}
