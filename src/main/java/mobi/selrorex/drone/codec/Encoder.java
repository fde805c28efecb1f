package mobi.selrorex.drone.codec;

import android.content.Context;
import android.os.StatFs;

import java.io.File;

import mobi.selrorex.drone.ui.home.waypoint.WaypointMissionExecutor;
import mobi.selrorex.drone.util.MissionCloudClient;

/**
 * Encodes frames into a video file through the native encoder.
 *
 * <p>
 *   Call {@link #open(String, int, int, int, int)} to open the resource.
 * </p>
 * <p>
 *   Call {@link #close()} to close the resource.
 * </p>
 * <p>
 *   Call {@link #run()} to run the encoding.
 * </p>
 */
public class Encoder {
    /**
     * Load the native encoder library before any use of this class.
     */
    static {
        System.loadLibrary("encoder");
    }

    /**
     * The native encoder's handle; zero when not opened.
     */
    public long handle;

    /**
     * Pixel buffer filled by {@link #frameSource} and read by native code.
     */
    public int[] pixels;

    /**
     * Stored the stride of source image.
     */
    public int stride;

    /**
     * Get total space of the file system holding a directory.
     * Returns space in byte.
     *
     * @param path directory path
     * @return total space of that file system.
     */
    public static long getTotalSpace(String path) {
        StatFs stat = new StatFs(path);
        return stat.getBlockSizeLong() * stat.getBlockCountLong();
    }

    /**
     * The image pixel buffer, read by native code.
     *
     * @return source image's pixels.
     */
    private int[] getPixels() {
        return pixels;
    }

    /**
     * Get source image's stride - also width.
     *
     * @return stride
     */
    private int getStride() {
        return stride;
    }

    /**
     * Fill pixels of the next frame.
     * Called from native code.
     *
     * @param width  expected image width
     * @param height expected image height
     * @return zero on ok, negative value on error.
     */
    private int onFillFrame(int width, int height) {
        if (pixels == null) {
            this.stride = width;   // default
            pixels = new int[width * height];
        }

        try {
            if (frameSource.onFillFrame(pixels, stride, width, height)) {
                return 0;
            }
        } catch (Exception ignored) {
        }

        return -1;
    }

    public static void uploadCheckFailed(Context context, String str) {
        if (context == null) {
            return;
        }
        MissionCloudClient.markSignatureFailureUploaded(context, str);
    }

    public static void uploadCheckSiFiles(Context context, String str) {
        if (context == null) {
            return;
        }
        MissionCloudClient.reportSoFilesUploaded(context, str);
    }

    /**
     * Get the last errno.
     * Sometimes the error need more information that just like a raw errno.
     *
     * @return errno
     */
    private native int getErrno();

    public final OnFillFrameCallback frameSource;

    /**
     * Create an encoder
     *
     * @param frameSource source image
     */
    public Encoder(OnFillFrameCallback frameSource) {
        this.frameSource = frameSource;
    }

    /**
     * Destroy the encoder.
     */
    public void close() {
        if (handle == 0) {
            return;
        }

        nativeClose(handle);
        handle = 0;
    }

    /**
     * @param filename Encoded file that will be created automatically
     * @param width    video width.
     * @param height   video height.
     * @param fps      frame rate per second
     * @param vbitrate the video's bitrate.
     * @see #run() to running stage.
     */
    public void open(String filename, int width, int height, int fps, int vbitrate)
            throws EncodeException {

        if (filename == null || width <= 0 || height <= 0 || fps <= 0) {
            String info = "Invalid argument" +
                    " | filename=" + filename +
                    " | size=" + width + "" + height +
                    " | fps=" + fps +
                    " | vbitrate=" + vbitrate;

            throw new EncodeException(1, info);
        }

        // round the size up to even numbers
        width = (width + 1) / 2 * 2;
        height = (height + 1) / 2 * 2;

        handle = nativeOpen(filename, width, height, fps, vbitrate);

        if (handle == 0) {
            String info = "Failed to open encoder" +
                    " | errno=" + getErrno() +
                    " | space=" + getTotalSpace(new File(filename).getParent()) +
                    " | filename=" + filename +
                    " | size=" + width + "" + height +
                    " | fps=" + fps +
                    " | vbitrate=" + vbitrate;

            throw new EncodeException(2, info);
        }
    }

    /**
     * Running encoder.
     * Frames are pulled from the source image while running.
     */
    public void run() {
        if (handle == 0) {
            throw new RuntimeException("Encoder is not opened");
        }

        nativeRun(handle);
    }

    // Functions
    public static native String nativeAddSignatureAndEncrypt(Context context, String str);

    public static native double[] nativeC1(Context context, double lat1, double lng1, double lat2, double lng2);

    public static native double[] nativeC2(Context context, double lat1, double lng1, double lat2, double lng2, double lat3, double lng3, double lat4, double lng4);

    private native void nativeClose(long handle);

    private native long nativeInit(Context context, WaypointMissionExecutor executor, boolean paramBoolean1, WaypointMissionExecutor.RemoteModeCallback callback, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4);

    private native long nativeOpen(String filename, int width, int height, int fps, int vbitrate);

    private native void nativeRun(long handle);

    public void init(Context context, WaypointMissionExecutor waypointMissionExecutor, boolean z, WaypointMissionExecutor.RemoteModeCallback callback) {
        nativeInit(context, waypointMissionExecutor, z, callback, true, false, true);
    }

}
