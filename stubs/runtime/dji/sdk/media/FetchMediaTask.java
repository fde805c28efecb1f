/* Run-time stand-in for the SDK's fetch tasks (the provided jar's classes don't load on a JVM). */
package dji.sdk.media;

import dji.common.error.DJIError;

public class FetchMediaTask {
    public interface Callback {
        void onUpdate(MediaFile file, FetchMediaTaskContent content, DJIError error);
    }

    final MediaFile file;
    final FetchMediaTaskContent content;
    final Callback callback;

    public FetchMediaTask(MediaFile file, FetchMediaTaskContent content) {
        this(file, content, null);
    }

    public FetchMediaTask(MediaFile file, FetchMediaTaskContent content, Callback callback) {
        this.file = file;
        this.content = content;
        this.callback = callback;
    }
}
