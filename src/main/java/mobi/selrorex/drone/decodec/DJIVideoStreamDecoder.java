package mobi.selrorex.drone.decodec;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.example.base.listener.NativeDataListener;
import com.example.base.listener.NativeHelperListener;

import java.nio.ByteBuffer;

import dji.sdk.codec.DJICodecManager;

/**
 * Decodes the aircraft's H.264 video stream: the stream parser (NativeHelper unless another one is
 * set) cuts it into frames, and a MediaCodec decoder, created at the first key frame of known size,
 * turns them into pictures: drawn on the surface when there is one, else handed to the YUV
 * listener.
 */
public class DJIVideoStreamDecoder implements NativeDataListener {
    private static final String TAG = "VideoStreamDecoder";
    private static DJIVideoStreamDecoder instance;

    private NativeHelperListener parser;
    private DJICodecManager.YuvDataCallback yuvDataListener;
    private Surface surface;
    private MediaCodec codec;
    private boolean running;
    private int width;
    private int height;

    public static synchronized DJIVideoStreamDecoder getInstance() {
        if (instance == null) instance = new DJIVideoStreamDecoder();
        return instance;
    }

    public void init(Context context, Surface surface) {
        this.surface = surface;
        setNativeHelperListener(parser != null ? parser : NativeHelper.getInstance());
        parser.init();
    }

    public void setNativeHelperListener(NativeHelperListener listener) {
        parser = listener != null ? listener : NativeHelper.getInstance();
        parser.setDataListener(this);
    }

    public void setYuvDataListener(DJICodecManager.YuvDataCallback listener) {
        yuvDataListener = listener;
    }

    public void resume() {
        running = true;
    }

    public void stop() {
        running = false;
        releaseCodec();
    }

    /** Drops the frames the decoder holds, so decoding starts again from the next input. */
    public void clearFrameQueue() {
        if (codec != null) codec.flush();
    }

    public void parse(byte[] bytes, int size) {
        if (running && parser != null) parser.parse(bytes, size);
    }

    @Override
    public void onDataRecv(byte[] data, int size, int frameNum, boolean isKeyFrame, int width, int height) {
        if (!running || data == null) return;
        if (codec != null && (width != this.width || height != this.height) && isKeyFrame) releaseCodec();
        if (codec == null) {
            if (!isKeyFrame || width <= 0 || height <= 0) return;
            startCodec(width, height);
            if (codec == null) return;
        }
        try {
            int input = codec.dequeueInputBuffer(0);
            if (input >= 0) {
                ByteBuffer buffer = codec.getInputBuffer(input);
                buffer.clear();
                buffer.put(data, 0, size);
                codec.queueInputBuffer(input, 0, size, frameNum, isKeyFrame ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
            }
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int output;
            while ((output = codec.dequeueOutputBuffer(info, 0)) >= 0 || output == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (output < 0) continue;
                if (surface == null && yuvDataListener != null && info.size > 0) {
                    yuvDataListener.onYuvDataReceived(codec.getOutputFormat(), codec.getOutputBuffer(output), info.size, this.width, this.height);
                }
                codec.releaseOutputBuffer(output, surface != null);
            }
        } catch (IllegalStateException e) {
            Log.e(TAG, "decoding failed", e);
            releaseCodec();
        }
    }

    private void startCodec(int width, int height) {
        try {
            MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
            codec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
            codec.configure(format, surface, null, 0);
            codec.start();
            this.width = width;
            this.height = height;
        } catch (Exception e) {
            Log.e(TAG, "no decoder for " + width + "x" + height, e);
            releaseCodec();
        }
    }

    private void releaseCodec() {
        if (codec == null) return;
        try {
            codec.stop();
        } catch (IllegalStateException ignored) {
        }
        codec.release();
        codec = null;
    }
}
