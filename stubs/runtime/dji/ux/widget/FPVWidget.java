/*
 * Run-time stand-in for the UX SDK's live camera view (a video decoder and renderer; the served
 * class fails JVM bytecode verification). It is a plain TextureView that keeps the chosen video
 * source; no video is decoded, so its frames are what the view draws, and a frame taken of it is
 * the plain grey it shows without video.
 */
package dji.ux.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.TextureView;

import dji.keysdk.DJIKey;

public class FPVWidget extends TextureView implements TextureView.SurfaceTextureListener {
    public enum VideoSource {
        AUTO(0), PRIMARY(1), SECONDARY(2);

        private final int value;

        VideoSource(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }

        public static VideoSource find(int value) {
            for (VideoSource source : values()) {
                if (source.value == value) {
                    return source;
                }
            }
            return AUTO;
        }
    }

    protected dji.sdk.codec.DJICodecManager codecManager;
    private VideoSource videoSource = VideoSource.AUTO;

    public FPVWidget(Context context) {
        this(context, null);
    }

    public FPVWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FPVWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(this);
    }

    public void setVideoSource(VideoSource source) {
        videoSource = source;
    }

    public VideoSource getVideoSource() {
        return videoSource;
    }

    /** The frame shown, at the given size: no video comes, so it is plain grey. */
    @Override
    public Bitmap getBitmap(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.GRAY);
        return frame;
    }

    public void setSourceCameraNameVisibility(boolean visible) {
    }

    public void updateWidget(DJIKey key) {
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
