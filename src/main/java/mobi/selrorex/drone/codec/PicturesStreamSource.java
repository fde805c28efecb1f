/*
 * Turns a list of picture files into video frames, cycling through the list repetition times.
 * prepare decodes the first picture to fix the input size and, when a ratio was set, the output
 * size and scale config, then computes the frame total. Each onFillFrame decodes the picture for
 * the current frame, scales it into a reused buffer and copies its pixels.
 */
package mobi.selrorex.drone.codec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import mobi.selrorex.drone.graphics.BitmapScaleConfig;
import mobi.selrorex.drone.graphics.BitmapScaleException;
import mobi.selrorex.drone.graphics.BitmapUtil;
import mobi.selrorex.drone.ui.home.Progress;

public class PicturesStreamSource implements StreamSource {

    private final static int MIN_FPS = 10;

    private final int repetition;

    private int multiple = 1;

    private final List<String> src;

    private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

    private BitmapScaleConfig scaleConfig;

    private int fps;

    private int width;
    private int height;

    private int ratioWidth;
    private int ratioHeight;

    private int totalVideoFrames;
    private int currentVideoFrames;

    private Bitmap buffer;

    private int picFrames;

    public PicturesStreamSource(Context context, List<String> src, int repetition, int fps) {
        this.src = src;
        this.repetition = repetition;
        this.fps = fps;
    }

    @Override
    public void setRatio(int ratioWidth, int ratioHeight, ImageView.ScaleType scaleType) {
        this.ratioWidth = ratioWidth;
        this.ratioHeight = ratioHeight;
        this.scaleType = scaleType;
    }

    @Override
    public void prepare() throws EncodeException {
        // An empty list makes get(0) throw IndexOutOfBoundsException; a picture that cannot be
        // decoded fails with EncodeException code 4.
        String path = src.get(0);
        Bitmap bitmap = getBitmapFromFile(path);
        width = bitmap.getWidth();
        height = bitmap.getHeight();

        if (width <= 0 || height <= 0) {
            throw new EncodeException(4, "invalid size: " + width + ", " + height);
        }

        calculateScale();

        picFrames = src.size();
        // For example, 5 pictures with repetition 3 give 1*5*3 = 15 frames.
        totalVideoFrames = multiple * picFrames * repetition;
    }

    private void calculateScale() {
        if (ratioWidth != 0 && ratioHeight != 0) {
            int vw = ratioWidth;
            int vh = ratioHeight;
            int[] size = new int[]{width, height};
            int w = width;
            int h = height;
            // Ratio values up to 16 by 9 are an aspect ratio resolved by BitmapUtil.scaleSize into
            // size; larger values are the output size in pixels. If the scale config cannot be
            // built, frames are copied unscaled.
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

    private Bitmap getBitmapFromFile(File dst) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(dst.getAbsolutePath(), opt);
    }

    private Bitmap getBitmapFromFile(String dst) throws EncodeException {
        File file = new File(dst);
        BitmapFactory.Options opt = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
        if (bitmap == null) {
            throw new EncodeException(4, "cannot decode picture: " + dst);
        }
        return bitmap;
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
        if (currentVideoFrames >= totalVideoFrames) {
            return false;
        }

        // Frame n shows picture (n / multiple) % count, so with 5 pictures frames 5 to 9 repeat
        // pictures 0 to 4.
        int index = currentVideoFrames / multiple;
        index %= picFrames;
        String path = src.get(index);

        Bitmap bitmap = getBitmapFromFile(path);
        Bitmap frame = bitmap;

        if (scaleConfig != null) {
            // The previous buffer is offered to scaleBitmap for reuse and the result kept; recycle
            // releases it at the end.
            frame = buffer = BitmapUtil.scaleBitmap(bitmap, buffer, scaleConfig);
        }

        // Only the part inside stopX by stopY is copied.
        frame.getPixels(pixels, 0, stride, 0, 0, Math.min(frame.getWidth(), stopX), Math.min(frame.getHeight(), stopY));

        currentVideoFrames++;

        // Each picture is decoded afresh and released after its pixels are copied.
        bitmap.recycle();

        return true;
    }

    @Override
    public Progress getProgress(Progress progress) {
        return progress.setProgress(totalVideoFrames, currentVideoFrames);
    }

    @Override
    public void recycle() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }
}
