/* Run-time stand-in for the SDK's media files (the provided jar's classes don't load on a JVM). */
package dji.sdk.media;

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
}
