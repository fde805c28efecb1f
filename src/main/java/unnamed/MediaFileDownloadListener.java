package unnamed;

/** Hears the download of one of the aircraft's media files into the phone. */
public interface MediaFileDownloadListener {
    void onStart();

    void onProgress(long current, long total);

    void onRateUpdate(long total, long current, long speed);

    void onRealtimeDataUpdate(byte[] data, long offset, boolean isLast);

    void onSuccess(String path);

    void onFailure(ErrorInfo error);
}
