/*
 * Run-time stand-in for the SDK's video feeder (the provided jar's classes don't load on a JVM):
 * the aircraft's live video feed keeps the listeners the program adds; the stand-in aircraft's
 * camera sends no video, so a listener receives only what is handed to it.
 */
package dji.sdk.camera;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class VideoFeeder {
    private static final VideoFeeder INSTANCE = new VideoFeeder();

    private final VideoFeed primaryVideoFeed = new Feed();
    private final VideoFeed transcodedVideoFeed = new Feed();

    public interface VideoDataListener {
        void onReceive(byte[] videoBuffer, int size);
    }

    public interface VideoFeed {
        boolean addVideoDataListener(VideoDataListener listener);

        boolean removeVideoDataListener(VideoDataListener listener);

        Set<VideoDataListener> getListeners();
    }

    public static VideoFeeder getInstance() {
        return INSTANCE;
    }

    public VideoFeed getPrimaryVideoFeed() {
        return primaryVideoFeed;
    }

    public VideoFeed provideTranscodedVideoFeed() {
        return transcodedVideoFeed;
    }

    private static final class Feed implements VideoFeed {
        private final Set<VideoDataListener> listeners = new CopyOnWriteArraySet<>();

        @Override
        public boolean addVideoDataListener(VideoDataListener listener) {
            return listener != null && listeners.add(listener);
        }

        @Override
        public boolean removeVideoDataListener(VideoDataListener listener) {
            return listeners.remove(listener);
        }

        @Override
        public Set<VideoDataListener> getListeners() {
            return listeners;
        }
    }
}
