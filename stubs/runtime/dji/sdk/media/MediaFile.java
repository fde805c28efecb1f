/*
 * Run-time stand-in for the SDK's media files (the provided jar's classes don't load on a JVM): a file
 * the aircraft's camera holds, with its real bytes; its thumbnail and preview are decoded from them
 * when a fetch task asks, and fetchFileData writes them into the phone's folder. A file made empty
 * and filled in field by field (as the app's media cache rebuilds one) is the camera's file of the
 * same index and name, whose bytes the camera hands over when asked.
 */
package dji.sdk.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dji.common.error.DJIError;
import dji.common.util.CommonCallbacks;
import dji.sdk.base.BaseProduct;
import dji.sdk.sdkmanager.DJISDKManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MediaFile {
    public enum MediaType {
        JPEG,
        RAW_DNG,
        MOV,
        MP4,
        PANORAMA,
        SHALLOW_FOCUS,
        TIFF,
        SEQ,
        TIFF_SEQ,
        JSON,
        PHOTO_FOLDER,
        VIDEO_FOLDER,
        UNKNOWN;

        public static MediaType[] getValues() {
            return values();
        }
    }

    public enum MediaEncodeType {
        H264,
        H265,
        MJPEG,
        Unknown
    }

    public enum CustomizeDCFCameraType {
        THRM,
        ZOOM,
        WIDE,
        Unknown;

        public static CustomizeDCFCameraType[] getValues() {
            return values();
        }
    }

    public enum QuickShotVideoType {
        NONE,
        UNKNOWN;

        public static QuickShotVideoType[] getValues() {
            return values();
        }
    }

    public enum VideoFileType {
        NORMAL,
        TIME_LAPSE,
        UNKNOWN;

        public static VideoFileType[] getValues() {
            return values();
        }
    }

    public enum VideoPlaybackStatus {
        STOPPED,
        PLAYING,
        PAUSED,
        UNKNOWN
    }

    private int index;
    private String fileName;
    private MediaType mediaType;
    private byte[] data;
    private long fileSize;
    private long timeCreated;
    private float durationInSeconds;
    private Bitmap thumbnail;
    private Bitmap preview;

    public MediaFile() {
    }

    MediaFile(int index, String fileName, MediaType mediaType, byte[] data, long timeCreated, float durationInSeconds) {
        this.index = index;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.data = data;
        this.fileSize = data.length;
        this.timeCreated = timeCreated;
        this.durationInSeconds = durationInSeconds;
    }

    /** Whether this is the same file of the camera's storage: the same index and name. */
    boolean isSameFile(MediaFile other) {
        return index == other.index && fileName != null && fileName.equals(other.fileName);
    }

    /** The file's bytes: its own, or, for a file rebuilt by the app, those of the connected camera's file; none if the camera has it no more. */
    private byte[] bytes() {
        BaseProduct product = DJISDKManager.getInstance().getProduct();
        if (data == null && product != null && product.getCamera() != null) {
            MediaFile stored = product.getCamera().getMediaManager().find(this);
            data = stored == null ? null : stored.data;
        }
        return data == null ? new byte[0] : data;
    }

    public int getIndex() {
        return index;
    }

    public String getFileName() {
        return fileName;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public long getFileSize() {
        return fileSize;
    }

    public long getTimeCreated() {
        return timeCreated;
    }

    public String getDateCreated() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeCreated));
    }

    public float getDurationInSeconds() {
        return durationInSeconds;
    }

    public Bitmap getThumbnail() {
        return thumbnail;
    }

    public Bitmap getPreview() {
        return preview;
    }

    /** Decodes the thumbnail or the preview that a fetch task asks for; a video has neither. */
    void fetch(FetchMediaTaskContent content) {
        byte[] data = bytes();
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (content == FetchMediaTaskContent.THUMBNAIL && bitmap != null) {
            thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
        } else if (content == FetchMediaTaskContent.PREVIEW) {
            preview = bitmap;
        }
    }

    /** Decodes the preview from the file's bytes; a video has none. */
    public void fetchPreview(CommonCallbacks.CompletionCallback callback) {
        fetch(FetchMediaTaskContent.PREVIEW);
        callback.onResult(preview == null ? DJIError.COMMON_EXECUTION_FAILED : null);
    }

    /** Writes the file into the folder as name plus the file's extension, and reports the folder. */
    public void fetchFileData(File folder, String name, DownloadListener<String> listener) {
        byte[] data = bytes();
        listener.onStart();
        if (data.length == 0) {
            listener.onFailure(DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        String extension = fileName.substring(fileName.lastIndexOf('.'));
        File target = new File(folder, (name == null ? fileName.substring(0, fileName.lastIndexOf('.')) : name) + extension);
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(target)) {
            out.write(data);
        } catch (IOException e) {
            listener.onFailure(DJIError.COMMON_EXECUTION_FAILED);
            return;
        }
        listener.onProgress(data.length, data.length);
        listener.onSuccess(folder.getAbsolutePath());
    }
}
