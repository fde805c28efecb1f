/*
 * Supplies video frames from image files. Paths go into a blocking queue, and each one is decoded
 * to a Bitmap, optionally scaled, and its pixels copied into the caller's int array. prepare()
 * must run first: it takes the first path, reads that image's size, fits an output size within
 * 1920x1080 and builds the scaler through updateScaler. Each encodeFrame call then consumes one
 * path until framesRead reaches frameLimit. The scaled bitmap is kept between frames and released
 * by recycle().
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;

import mobi.selrorex.drone.codec.EncodeException;
import mobi.selrorex.drone.graphics.BitmapScaleException;

public class BitmapFrameSource implements FrameSource
{
    public final int pixelStride = 1;

    /**
     * Returned by getStride().
     */
    public int sourceIndex;

    /**
     * Holds the first decoded image's size after prepare(); updateScaler then replaces it with the
     * output size.
     */
    public int width;

    public int height;

    /**
     * Target size, set by prepare() or setTargetSize; a zero in either dimension makes
     * updateScaler do nothing.
     */
    public int outWidth;

    public int outHeight;

    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    public BitmapScaleConfig scaler;

    /**
     * Result of the last scale call, handed back to BitmapOps.scale on the next frame and released
     * in recycle().
     */
    public Bitmap scaledBitmap;

    public int repeatCount = 1;

    public int framesRead;

    /**
     * Stays 0 until setFrameCount is called, so encodeFrame returns false for every call before
     * then.
     */
    public int frameLimit;

    public final LinkedBlockingQueue pathQueue;

    public String currentPath;

    public int frameCount;

    public BitmapFrameSource(int sourceIndex)
    {
        this.pathQueue = new LinkedBlockingQueue();
        this.sourceIndex = sourceIndex;
    }

    @Override
    public boolean encodeFrame(int[] pixels, int stride, int maxWidth, int maxHeight)
    {
        if (this.framesRead >= this.frameLimit) {
            return false;
        }

        // For the first frame this reuses the path left by prepare(), so the image used for sizing
        // is also encoded. Later calls pull the next path, blocking while the queue is empty, and
        // give up only when nextPath returns null.
        String path;
        while((path = this.currentPath) == null) {
            if ((this.currentPath = this.nextPath()) == null) {
                return false;
            }
        }

        Bitmap decoded = this.decodeBitmap(path);
        Bitmap source = decoded;
        if (this.scaler != null) {
            source = this.scaledBitmap =
                    BitmapOps.scale(decoded, this.scaledBitmap, this.scaler);
        }

        // Copies at most maxWidth by maxHeight pixels from the top-left corner into pixels from
        // index 0, with rows stride ints apart.
        source.getPixels(pixels, 0, stride, 0, 0, Math.min(source.getWidth(), maxWidth), Math.min(source.getHeight(), maxHeight));
        ++this.framesRead;
        // Clearing the path makes the next call take a new one from the queue. The decoded bitmap
        // is recycled once its pixels are copied, while the scaled one is kept.
        this.currentPath = null;
        decoded.recycle();
        return true;
    }

    @Override
    public void setTargetSize(int outWidth, int outHeight, ImageView.ScaleType scaleType)
    {
        this.outWidth = outWidth;
        this.outHeight = outHeight;
        this.scaleType = scaleType;
    }

    @Override
    public int getWidth()
    {
        return this.width;
    }

    @Override
    public int getHeight()
    {
        return this.height;
    }

    @Override
    public int getStride()
    {
        return this.sourceIndex;
    }

    @Override
    public ProgressUpdate nextFrame(ProgressUpdate update)
    {
        return update.withProgress(this.frameLimit, this.framesRead);
    }

    @Override
    public void recycle()
    {
        Bitmap bitmap;
        if ((bitmap = this.scaledBitmap) != null) {
            bitmap.recycle();
            this.scaledBitmap = null;
        }
    }

    /**
     * A non-blocking poll is tried first, then take() waits for a producer; an interrupt is
     * printed and yields null, which encodeFrame treats as no more frames.
     */
    public final String nextPath()
    {
        String path;
        if ((path =
                (String)this.pathQueue.poll()) == null) {
            try {
                path =
                        (String)this.pathQueue.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        return path;
    }

    public final Bitmap decodeBitmap(String path)
    {
        File file = new File(path);
        // Default options decode the file at full size with no subsampling.
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        return bitmap;
    }

    /**
     * Reads width and height as the source size and then overwrites them with the output size, so
     * a second call would scale from the previous output size.
     */
    public final void updateScaler()
    {
        if (this.outWidth == 0 || this.outHeight == 0) {
            return;
        }

        int sourceHeight;
        int sourceWidth;
        int[] size = new int[]{sourceWidth = this.width, sourceHeight = this.height};
        int targetWidth = this.outWidth;
        int targetHeight = this.outHeight;
        // small values describe an aspect ratio rather than a pixel size
        if (targetWidth <= 16 && targetHeight <= 9) {
            BitmapOps.computeSize(size, targetWidth, targetHeight, this.scaleType);
            this.width = size[0];
            this.height = size[1];
        } else {
            this.width = targetWidth;
            this.height = targetHeight;
        }

        // If the config cannot be built, the scaler is cleared and encodeFrame copies the decoded
        // bitmaps unscaled.
        try {
                this.scaler = BitmapScaleConfig.create(sourceWidth, sourceHeight, this.width, this.height, this.scaleType);
        } catch (BitmapScaleException e) {
            e.printStackTrace();
            this.scaler = null;
        }

    }

    /**
     * 设置帧计数
     * 作用：设置视频的总帧数
     * 逻辑：计算最终的帧限制，等于原始帧数乘以重复次数
     * @param frameCount 原始帧数
     */
    public void setFrameCount(int frameCount) {
        this.frameCount = frameCount;
        // repeatCount must already hold its final value, because the limit is computed only here.
        this.frameLimit = this.repeatCount * frameCount;
    }

    public int getFrameCount() {
        return this.frameCount;
    }

    public void enqueuePath(String path) {
        this.pathQueue.offer(path);
    }

    @Override
    public void prepare() throws EncodeException {

        // Sets currentPath without consuming it, so the first encodeFrame call encodes this same
        // image.
        this.currentPath = nextPath();
        Bitmap bmp = decodeBitmap(this.currentPath);

        this.width = bmp.getWidth();
        this.height = bmp.getHeight();
        // Rejects empty sizes before they are used as divisors below.
        if (this.width <= 0 || this.height <= 0) {
            throw new EncodeException(4,
                    "invalid size: " + this.width + ", " + this.height);
        }
        // Compares aspect ratios against 1920x1080 by cross-multiplying. A wider image is fitted
        // to width 1920; any other image is fitted to height 1080, and the other side is
        // truncated. For 4000x3000 the comparison is 4,320,000 against 5,760,000, giving height
        // 1080 and width 1080*4000/3000 = 1440.
        if(this.width*1080>this.height*1920){
            this.outWidth = 1920;
            this.outHeight = 1920*this.height/this.width;
        }else{
            this.outHeight = 1080;
            this.outWidth = 1080*this.width/this.height;
        }

        updateScaler();
    }
}
