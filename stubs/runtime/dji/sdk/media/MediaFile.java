/*
 * Run-time stand-in for the SDK's media files (the provided jar's classes don't load on a JVM): a file
 * the aircraft's camera holds, with its real bytes; its thumbnail and preview are decoded from them
 * when a fetch task asks, and fetchFileData writes them into the phone's folder.
 */
package dji.sdk.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import dji.common.error.DJIError;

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
        UNKNOWN
    }

    public enum VideoPlaybackStatus {
        STOPPED,
        PLAYING,
        PAUSED,
        UNKNOWN
    }

    private final int index;
    private final String fileName;
    private final MediaType mediaType;
    private final byte[] data;
    private final long timeCreated;
    private final float durationInSeconds;
    private Bitmap thumbnail;
    private Bitmap preview;

    MediaFile(int index, String fileName, MediaType mediaType, byte[] data, long timeCreated, float durationInSeconds) {
        this.index = index;
        this.fileName = fileName;
        this.mediaType = mediaType;
        this.data = data;
        this.timeCreated = timeCreated;
        this.durationInSeconds = durationInSeconds;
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
        return data.length;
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
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (content == FetchMediaTaskContent.THUMBNAIL && bitmap != null) {
            thumbnail = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 4), Math.max(1, bitmap.getHeight() / 4), true);
        } else if (content == FetchMediaTaskContent.PREVIEW) {
            preview = bitmap;
        }
    }

    /** Writes the file into the folder as name plus the file's extension. */
    public void fetchFileData(File folder, String name, DownloadListener<String> listener) {
        listener.onStart();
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
        listener.onSuccess(target.getAbsolutePath());
    }
}
