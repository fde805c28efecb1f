/*
 * Supplies encoder frames from Bitmaps handed over through push into a blocking queue. The first
 * bitmap seen, by push or prepare, fixes the input size and, when a ratio has been set, a scale
 * config that shrinks large input to fit 1280x720; later bitmaps are scaled as they are pushed.
 * onFillFrame takes bitmaps in order, waiting while none are queued, copies their pixels and
 * recycles them. setEnding empties the queue and makes encoding stop.
 */
package mobi.selrorex.drone.codec;

import android.graphics.Bitmap;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingQueue;

import mobi.selrorex.drone.graphics.BitmapScaleConfig;
import mobi.selrorex.drone.graphics.BitmapScaleException;
import mobi.selrorex.drone.graphics.BitmapUtil;
import mobi.selrorex.drone.ui.home.Progress;

public class BufferStreamSource implements StreamSource {
    private int ratioWidth;
    private int ratioHeight;

    private int width;
    private int height;

    private int fps;

    private int currentVideoFrames;

    private BitmapScaleConfig scaleConfig;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    /**
     * Set once calculateScale has run, so the input size is measured only from the first bitmap.
     */
    private boolean initScaleConfig = false;

    private boolean isEnding = false;

    private Bitmap frame;

    private final LinkedBlockingQueue<Bitmap> blockingQueue = new LinkedBlockingQueue<>();

    public BufferStreamSource(int fps) {
        this.fps = fps;
    }

    public BufferStreamSource(int fps, int w, int h) {
        this.fps = fps;
        this.width = w;
        this.height = h;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public void prepare() throws EncodeException {
        // When push has not yet measured a bitmap, the first queued one is taken, measured and
        // recycled, so that bitmap is not encoded.
        if (!initScaleConfig) {
            Bitmap bitmap = pull();
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            bitmap.recycle();

            if (width <= 0 || height <= 0) {
                throw new EncodeException(4, "invalid size: " + width + ", " + height);
            }
            calculateScale();
        }
    }

    private void calculateScale() {
        if (ratioWidth != 0 && ratioHeight != 0) {

            int w = width;
            int h = height;

            // Input smaller than 1280x720 on both sides is left unscaled; the ratio values only
            // decide whether scaling is considered.
            if (width < 1280 && height < 720) {
                initScaleConfig = true;
                return;
            }

            // Integer division picks the bounding side: 1920x1080 gives 1 against 1, so width
            // becomes 1280 and height 1280*1080/1920 = 720; 1000x1440 gives 0 against 2, so height
            // becomes 720 and width 720*1000/1440 = 500.
            if (w / 1280 < h / 720) {
                height = 720;
                width = 720 * w / h;
            } else {
                width = 1280;
                height = 1280 * h / w;
            }

            try {
                scaleConfig = BitmapScaleConfig.create(w, h, width, height, scaleType);
            } catch (BitmapScaleException e) {
                e.printStackTrace();
                scaleConfig = null;
            }
            initScaleConfig = true;
        } else {
            initScaleConfig = true;
        }
    }

    @Override
    public void recycle() {
        if (frame != null) {
            frame = null;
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

    @Override
    public boolean onFillFrame(int[] pixels, int stride, int stopX, int stopY) throws EncodeException {
        // After setEnding empties the queue, the next call stops unless two or more bitmaps were
        // pushed since; the frame counter is reset to zero.
        if (isEnding && blockingQueue.size() < 2) {
            currentVideoFrames = 0;
            return false;
        }

        while (frame == null) {
            frame = pull();
        }

        frame.getPixels(pixels, 0, stride, 0, 0, Math.min(frame.getWidth(), stopX), Math.min(frame.getHeight(), stopY));

        currentVideoFrames++;

        frame.recycle();

        frame.recycle();

        frame = null;

        return true;
    }

    private Bitmap pull() {
        Bitmap bm = blockingQueue.poll();
        if (bm == null) {
            try {
                bm = blockingQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return bm;
    }

    @Override
    public Progress getProgress(Progress progress) {
        // The argument is ignored; progress is reported against a fixed total of 10000 frames.
        return new Progress(10000L, currentVideoFrames);
    }

    @Override
    public void setRatio(int ratioWidth, int ratioHeight, ImageView.ScaleType scaleType) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.scaleType = scaleType;
    }

    public void push(Bitmap bm) throws EncodeException {
        // Once more than 150 bitmaps wait, the oldest is dropped and recycled, keeping at most 151
        // queued.
        if (blockingQueue.size() > 150) {
            Bitmap bitmap = blockingQueue.poll();
            if (bitmap != null) bitmap.recycle();
        }

        if (!initScaleConfig) {
            width = bm.getWidth();
            height = bm.getHeight();

            if (width <= 0 || height <= 0) {
                throw new EncodeException(4, "invalid size: " + width + ", " + height);
            }

            calculateScale();
        }

        // With a scale config, a new bitmap of the input size is handed to scaleBitmap, its result
        // is queued and the pushed bitmap is recycled; without one, the pushed bitmap itself is
        // queued.
        if (scaleConfig == null) {
            blockingQueue.offer(bm);
        } else {
            Bitmap buffer = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(), bm.getConfig());
            buffer = BitmapUtil.scaleBitmap(bm, buffer, scaleConfig);

            blockingQueue.offer(buffer);

            bm.recycle();
        }
    }

    public void setEnding() {
        isEnding = true;
        blockingQueue.clear();
    }
}
