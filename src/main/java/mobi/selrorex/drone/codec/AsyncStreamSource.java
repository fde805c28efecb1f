/*
 * Supplies encoder frames from picture files whose paths arrive through push into a blocking
 * queue, so pictures can be encoded while they are still being produced. prepare waits for the
 * first path, measures that picture, fits it within 1920x1080 and builds a scale config.
 * onFillFrame then decodes each path in turn, scales it into a reused buffer and copies its
 * pixels, waiting whenever the queue is empty. setPicFrames must set the frame total before
 * encoding, and recycle releases the buffer afterwards.
 */
package mobi.selrorex.drone.codec;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import mobi.selrorex.drone.graphics.BitmapScaleConfig;
import mobi.selrorex.drone.graphics.BitmapScaleException;
import mobi.selrorex.drone.graphics.BitmapUtil;
import mobi.selrorex.drone.ui.home.Progress;

public class AsyncStreamSource implements StreamSource {

    private final static String TAG = AsyncStreamSource.class.getSimpleName();

    private final static int MIN_FPS = 10;

    private final int repetition = 1;

    /**
     * Frames per picture; with 1 the frame total equals the picture count.
     */
    private int multiple = 1;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private BitmapScaleConfig scaleConfig;

    private final LinkedBlockingQueue<String> blockingQueue = new LinkedBlockingQueue<>();

    private int fps;

    private int width;
    private int height;

    private int ratioWidth;
    private int ratioHeight;

    private int totalVideoFrames;
    private int currentVideoFrames;

    private Bitmap buffer;

    /**
     * Path of the next picture to encode; null means the next frame must pull one.
     */
    private String path;

    private int picFrames;

    public AsyncStreamSource(int fps) {
        this.fps = fps;
    }

    @Override
    public void prepare() throws EncodeException {
        path = pull();
        Bitmap bitmap = getBitmapFromFile(path);
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if (width <= 0 || height <= 0) {
            throw new EncodeException(4, "invalid size: " + width + ", " + height);
        }

        // The picture is fitted within 1920x1080 by the side that bounds it. For example, 4000x3000
        // is taller than 16:9, so ratioHeight is 1080 and ratioWidth is 1080*4000/3000 = 1440.
        // These values replace any set through setRatio.
        if (width * 1080 > height * 1920) {
            ratioWidth = 1920;
            ratioHeight = 1920 * height / width;
        } else {
            ratioHeight = 1080;
            ratioWidth = 1080 * width / height;
        }

        // With the fitted size from prepare, ratioWidth is 1920 or ratioHeight is 1080, so
        // calculateScale takes its else branch and the output size becomes the fitted size. If one
        // side rounds to zero, as for 4000x1 giving 1920*1/4000 = 0, no scale config is built.
        calculateScale();
    }

    @Override
    public void recycle() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public int getFps() {
        return fps;
    }


    /**
     * Tries poll first, then waits on take; an interrupted wait yields null.
     */
    private String pull() {
        String p = blockingQueue.poll();
        Log.e(TAG, "poll  " + p);
        if (p == null) {
            try {
                p = blockingQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return p;
    }

    @Override
    public boolean onFillFrame(int[] pixels, int stride, int stopX, int stopY) throws EncodeException {
        // totalVideoFrames is zero until setPicFrames runs, so without that call encoding ends at
        // the first frame.
        if (currentVideoFrames >= totalVideoFrames) {
            Log.e(TAG, "stop code:" + currentVideoFrames + " total:" + totalVideoFrames);
            return false;
        }

        while (path == null) {
            path = pull();
        }

        Bitmap bitmap = getBitmapFromFile(path);
        Bitmap frame = bitmap;

        if (scaleConfig != null) {
            frame = buffer = BitmapUtil.scaleBitmap(bitmap, buffer, scaleConfig);
        }

        frame.getPixels(pixels, 0, stride, 0, 0, Math.min(frame.getWidth(), stopX), Math.min(frame.getHeight(), stopY));

        Log.e(TAG, "frame:" + currentVideoFrames + " path:" + path);

        currentVideoFrames++;

        // Cleared so the next call pulls a new path; the path pulled in prepare is therefore the
        // first frame.
        path = null;

        bitmap.recycle();

        return true;
    }

    @Override
    public Progress getProgress(Progress progress) {
        return progress.setProgress(totalVideoFrames, currentVideoFrames);
    }

    @Override
    public void setRatio(int ratioWidth, int ratioHeight, ImageView.ScaleType scaleType) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.scaleType = scaleType;
    }

    /**
     * Ratio values up to 16 by 9 are an aspect ratio resolved by BitmapUtil.scaleSize, whose
     * result is read back from size; larger values are the output size in pixels. w and h keep the
     * source size for the scale config, and if creating it fails frames are copied unscaled.
     */
    private void calculateScale() {
        if (ratioWidth != 0 && ratioHeight != 0) {
            int vw = ratioWidth;
            int vh = ratioHeight;
            int[] size = new int[]{width, height};
            int w = width;
            int h = height;
            if (vw <= 16 && vh <= 9) {
                BitmapUtil.scaleSize(size, vw, vh, scaleType);
                width = size[0];
                height = size[1];
            } else {
                width = ratioWidth;
                height = ratioHeight;
            }

            try {
                scaleConfig = BitmapScaleConfig.create(w, h, width, height, scaleType);
            } catch (BitmapScaleException e) {
                e.printStackTrace();
                scaleConfig = null;
            }
        }
    }

    private Bitmap getBitmapFromFile(String dst) {
        File file = new File(dst);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        return bitmap;
    }

    public void push(String f) {
        blockingQueue.offer(f);
        Log.e(TAG, "size = " + blockingQueue.size());
    }

    /**
     * With multiple at 1, setPicFrames(30) gives a total of 1*30 = 30 frames.
     */
    public void setPicFrames(int picCount) {
        picFrames = picCount;
        totalVideoFrames = multiple * picFrames;
    }

    public int getPicFrames() {
        return picFrames;
    }
}
