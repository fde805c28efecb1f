/*
 * Supplies frames by decoding image files from a list of paths, optionally scaling them, and
 * copying their pixels into the caller's buffer. setTargetSize has to be called before prepare.
 * prepare reads the first file's size, builds the scaler and computes the total frame count.
 * encodeFrame then yields one frame per call until that count is reached, and recycle frees the
 * scaled bitmap that is carried between frames.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;
import java.util.List;

import mobi.selrorex.drone.codec.EncodeException;
import mobi.selrorex.drone.graphics.BitmapScaleException;

public class FrameSequenceSource implements FrameSource {

    public final List paths;
    public final int framesPerFile;
    public int delay;
    public int targetWidth;
    public int targetHeight;
    public int outputWidth;
    public int outputHeight;
    public int fileCount;
    public int totalFrames;
    public int framesRead;
    public BitmapScaleConfig scaler;
    public Bitmap scaledBitmap;
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
    public int repeatCount = 1;

    public FrameSequenceSource(List paths, int framesPerFile, int delay) {
        this.paths = paths;
        this.framesPerFile = framesPerFile;
        this.delay = delay;
    }

    /**
     * Does nothing unless both target dimensions are non-zero, leaving scaler null so frames pass
     * through at their decoded size. The source size is taken from outputWidth and outputHeight
     * before they are overwritten, which is why this runs after prepare has set them from the
     * first file.
     */
    private void initScaler() {
        if (this.targetWidth != 0) {
            if (this.targetHeight != 0) {
                int[] size = new int[]{this.outputWidth, this.outputHeight};
                int sourceWidth = size[0];
                int sourceHeight = size[1];
                // small targets are treated as an aspect ratio rather than a pixel size
                if (this.targetWidth <= 16 && this.targetHeight <= 9) {
                    BitmapOps.computeSize(size, this.targetWidth, this.targetHeight, this.scaleType);
                    this.outputWidth = size[0];
                    this.outputHeight = size[1];
                } else {
                    this.outputWidth = this.targetWidth;
                    this.outputHeight = this.targetHeight;
                }

                try {
                    this.scaler = BitmapScaleConfig.create(sourceWidth, sourceHeight, this.outputWidth, this.outputHeight, this.scaleType);
                } catch (BitmapScaleException e) {
                    e.printStackTrace();
                    this.scaler = null;
                }

            }
        }
    }

    private Bitmap loadBitmap(String path) {
        File file = new File(path);
        BitmapFactory.Options options = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    @Override
    public boolean encodeFrame(int[] pixels, int stride, int width, int height) {
        // framesRead counts the frames already handed out, and returning false signals the end of
        // the sequence.
        if (this.framesRead >= this.totalFrames) {
            return false;
        } else {
            // Each file is used repeatCount times in a row, and the index wraps over the file
            // list. For example, with repeatCount 2 and 3 files, frames 0 to 5 use files
            // 0,0,1,1,2,2 and frame 6 wraps back to file 0. The file is decoded again on every
            // call.
            int fileIndex = this.framesRead / this.repeatCount % this.fileCount;
            Bitmap bitmap = this.loadBitmap((String) this.paths.get(fileIndex));
            Bitmap frame = bitmap;
            if (this.scaler != null) {
                // The previous scaled bitmap is passed to BitmapOps.scale and the result is
                // stored, so one scaled bitmap is carried across frames until recycle.
                frame = this.scaledBitmap = BitmapOps.scale(bitmap, this.scaledBitmap, this.scaler);
            }

            // The copied region is limited to the smaller of the frame's size and the requested
            // width and height.
            frame.getPixels(pixels, 0, stride, 0, 0, Math.min(frame.getWidth(), width), Math.min(frame.getHeight(), height));
            ++this.framesRead;
            // Only the freshly decoded source is recycled here; the scaled bitmap is kept for the
            // next frame.
            bitmap.recycle();
            return true;
        }
    }

    @Override
    public void setTargetSize(int w, int h, ImageView.ScaleType ct) {
        this.targetWidth = w;
        this.targetHeight = h;
        this.scaleType = ct;
    }

    @Override
    public int getStride() {
        return this.delay;
    }

    @Override
    public ProgressUpdate nextFrame(ProgressUpdate pu) {
        return pu.withProgress(this.totalFrames, this.framesRead);
    }

    @Override
    public int getHeight() {
        return this.outputHeight;
    }

    @Override
    public int getWidth() {
        return this.outputWidth;
    }

    @Override
    public void prepare() throws EncodeException {
        // Only the first file's dimensions set the output size; the other files are not measured.
        Bitmap first = this.loadBitmap((String) this.paths.get(0));
        this.outputWidth = first.getWidth();
        this.outputHeight = first.getHeight();
        if (this.outputWidth <= 0 || this.outputHeight <= 0) {
            throw new EncodeException(4, "invalid size: " + this.outputWidth + ", " + this.outputHeight);
        }

        this.initScaler();
        this.fileCount = this.paths.size();
        // For example, 3 files, 10 frames per file and repeatCount 2 give 2 * (3 * 10) = 60
        // frames.
        this.totalFrames = this.repeatCount * (this.fileCount * this.framesPerFile);
    }

    @Override
    public void recycle() {
        if (this.scaledBitmap != null) {
            this.scaledBitmap.recycle();
            this.scaledBitmap = null;
        }

    }
}
