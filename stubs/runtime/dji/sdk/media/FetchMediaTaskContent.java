/* Run-time stand-in for the SDK's fetch task contents (the provided jar's classes don't load on a JVM). */
package dji.sdk.media;

public enum FetchMediaTaskContent {
    NONE, THUMBNAIL, PREVIEW, CUSTOM_INFORMATION, THUMBNAIL_WITH_PATH, PREVIEW_WITH_PATH
}
