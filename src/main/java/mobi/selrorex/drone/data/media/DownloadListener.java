/*
 * Callbacks for a download: start, progress with counts, bytes and speed, each finished item,
 * success, or failure.
 */
package mobi.selrorex.drone.data.media;

public interface DownloadListener {

    void onStart();

    void onProgress(int position, int totalCount, long current, long total, long speed);

    void onSuccess();

    void onSingleComplete(String name);

    void onFailure(String msg);
}
