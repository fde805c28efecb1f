/*
 * Bitmap and YUV helpers for decoding files, spotting dark images by sampling pixels, saving
 * JPEGs, and reordering chroma bytes of 4:2:0 YUV buffers. The dark checks count pixels whose red,
 * green and blue are all at most 32. The chroma methods treat the first width×height bytes as luma
 * and reorder the width×height/4 byte pairs after it, either in place or into a new array.
 * convertYuvForDevice picks the reorder from a format code and the SDK level.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Random;

public abstract class ImageUtils {

    public static Bitmap loadBitmap(String path) {
        File file = new File(path);
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // Default options decode at full size; BitmapFactory returns null when the file can't be
        // decoded.
        return BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
    }

    public static boolean isDarkImageFile(File image) {
        // 如果读取图片失败，或者读取图片像素分成失败，返回 false
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            Bitmap thumb = BitmapFactory.decodeFile(image.getAbsolutePath(), opts);
            if (null != thumb) {
                boolean result = isMostlyDark(thumb);
                // The bitmap is recycled right after sampling, so it can't be reused by the
                // caller.
                thumb.recycle();
                return result;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Samples 1000 random pixels, with repeats allowed, and returns true as soon as 800 are dark,
     * so at least 80% of the samples must be dark. nextInt(size - 1) never picks the last column
     * or row. A bitmap 1 pixel wide or high makes nextInt(0) throw IllegalArgumentException.
     */
    public static boolean isMostlyDark(Bitmap bitmap) {
        Random r = new Random();
        int darkCount = 0;
        for (int i = 0; i < 1000; i++) {
            int dot = bitmap.getPixel(r.nextInt(bitmap.getWidth() - 1), r.nextInt(bitmap.getHeight() - 1));
            int red = Color.red(dot);
            int green = Color.green(dot);
            int blue = Color.blue(dot);
            if (red <= 32 && green <= 32 && blue <= 32) {
                darkCount++;
            }
            if (darkCount >= 800) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否底部有下方条纹
     *
     * @return 是否底部有下方条纹
     */
    public static boolean hasDarkCenterBand(Bitmap bitmap) {
        Random r = new Random();
        int darkCount = 0;
        for (int i = 0; i < 2000; i++) {
            // nextInt(20) yields 0 to 19, so y runs from height-20 to height-1; 2000 samples with
            // at least 1600 dark (80%) return true. A bitmap shorter than 20 rows produces a
            // negative y and getPixel throws.
            int dot = bitmap.getPixel(r.nextInt(bitmap.getWidth() - 1), bitmap.getHeight() - r.nextInt(20) - 1);
            int red = Color.red(dot);
            int green = Color.green(dot);
            int blue = Color.blue(dot);
            if (red <= 32 && green <= 32 && blue <= 32) {
                darkCount++;
            }
            if (darkCount >= 1600) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans every pixel of the bottom 20 rows; 5 or more rows above 90% dark mean a dark band. For
     * a 1000-wide row, 905 dark pixels give 90 and don't count, while 911 give 91 and do.
     */
    public static boolean hasDarkBottomBand(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int darkBandCount = 0;
        for (int j = 20 - 1; j >= 0; j--) {
            int currentBandDarkCount = 0;
            for (int i = 0; i < width; i++) {
                int dot = bitmap.getPixel(i, j + height - 20);
                int red = Color.red(dot);
                int green = Color.green(dot);
                int blue = Color.blue(dot);
                if (red <= 32 && green <= 32 && blue <= 32) {
                    currentBandDarkCount++;
                }
            }
            int threshold = 90;
            // Multiplying before dividing keeps precision; the integer division then truncates the
            // percentage.
            currentBandDarkCount = (currentBandDarkCount * 100) / width;
            if (currentBandDarkCount > threshold) {
                darkBandCount++;
            }
        }
        return darkBandCount >= 5;
    }

    /**
     * Swaps the two bytes of every chroma pair in place and returns the same array; for example,
     * chroma bytes A B C D become B A D C. The length check covers only the luma plane, so a
     * buffer shorter than about 1.5×width×height throws ArrayIndexOutOfBoundsException.
     */
    public static byte[] deinterleaveNv21Chroma(byte[] yuvData, int width, int height) {
        int pixelCount = width * height;
        int dataLen = yuvData.length;

        if (dataLen < pixelCount) {
            return null;
        }

        // Integer division: when width×height is not a multiple of 4, the trailing bytes are left
        // as they are.
        int chromaLen = pixelCount / 4;
        byte[] uData = new byte[chromaLen];
        byte[] vData = new byte[chromaLen];

        for (int i = 0; i < chromaLen; i++) {
            uData[i] = yuvData[pixelCount + i * 2];
            vData[i] = yuvData[pixelCount + i * 2 + 1];
        }

        for (int i = 0; i < chromaLen; i++) {
            yuvData[pixelCount + i * 2] = vData[i];
            yuvData[pixelCount + i * 2 + 1] = uData[i];
        }

        return yuvData;
    }

    /**
     * Turns planar chroma, chromaLen bytes of one plane followed by chromaLen bytes of the other,
     * into interleaved pairs with the second plane's byte first. For example, U0 U1 V0 V1 becomes
     * V0 U0 V1 U1. The work is done in place on the same array.
     */
    public static byte[] interleaveNv21Chroma(byte[] yuvData, int width, int height) {
        int pixelCount = width * height;
        int dataLen = yuvData.length;

        if (dataLen < pixelCount) {
            return null;
        }

        int chromaLen = pixelCount / 4;
        byte[] uData = new byte[chromaLen];
        byte[] vData = new byte[chromaLen];

        // Both planes are copied out first because the interleaved writes overlap planar bytes
        // that haven't been read yet.
        for (int i = 0; i < chromaLen; i++) {
            uData[i] = yuvData[pixelCount + i];
            vData[i] = yuvData[pixelCount + chromaLen + i];
        }

        for (int i = 0; i < chromaLen; i++) {
            yuvData[pixelCount + i * 2] = vData[i];
            yuvData[pixelCount + i * 2 + 1] = uData[i];
        }

        return yuvData;
    }

    /**
     * 重新排列YUV420SP中交错的U，V数据，每个色度样本写入一个2x2块。
     *
     * @param yuvData 需要修改的YUV数据
     * @param width 需要修改的YUV宽数据
     * @param height 需要修改的YUV高数据
     * @return 处理完成的YUV数据
     */
    public static byte[] rescaleYuvChroma(byte[] yuvData, int width, int height) {
        int pixelCount = width * height;
        int dataLen = yuvData.length;

        if (dataLen < pixelCount) {
            return null;
        }

        byte[] oriYData = new byte[pixelCount];
        int chromaLen = pixelCount / 4;
        byte[] oriUData = new byte[chromaLen];
        byte[] oriVData = new byte[chromaLen];
        byte[] newUData = new byte[chromaLen];
        byte[] newVData = new byte[chromaLen];

        // Builds a new array and leaves the input untouched. Interleaved pairs are read with the
        // first byte as V and the second as U.
        System.arraycopy(yuvData, 0, oriYData, 0, pixelCount);

        for (int i = 0; i < chromaLen; i++) {
            oriVData[i] = yuvData[pixelCount + i * 2];
            oriUData[i] = yuvData[pixelCount + i * 2 + 1];
        }

        int oriWidth = width / 2;
        int oriHeight = height / 2;
        // The outer loop variable y counts up to oriWidth/2 and the inner x up to oriHeight/2.
        // Each step reads two U samples half a chroma row apart and two V samples from the lower
        // half, then fills a 2×2 block in the new arrays. For an 8×8 image, x=1 and y=0 read U[4],
        // U[6], V[12] and V[14] and write indices 8, 9, 12 and 13.
        for (int y = 0; y < (oriWidth / 2); y++) {
            for (int x = 0; x < (oriHeight / 2); x++) {
                int idxU = (x * oriWidth) + y;
                int idxV = ((x + (oriHeight / 2)) * oriWidth) + y;

                byte u1 = oriUData[idxU];
                byte u2 = oriUData[idxU + (oriWidth / 2)];
                byte v1 = oriVData[idxV];
                byte v2 = oriVData[idxV + (oriWidth / 2)];

                int newIdx11 = idxU * 2;
                int newIdx12 = newIdx11 + 1;
                int newIdx21 = newIdx11 + oriWidth;
                int newIdx22 = newIdx12 + oriWidth;
                newUData[newIdx11] = u1;
                newUData[newIdx12] = u1;
                newUData[newIdx21] = u2;
                newUData[newIdx22] = u2;

                newVData[newIdx11] = v1;
                newVData[newIdx12] = v1;
                newVData[newIdx21] = v2;
                newVData[newIdx22] = v2;
            }
        }

        // The output keeps the input length; bytes past the re-interleaved chroma, and chroma
        // positions no 2×2 block wrote, stay 0.
        byte[] newImageData = new byte[yuvData.length];
        System.arraycopy(oriYData, 0, newImageData, 0, oriYData.length);
        for (int i = 0; i < chromaLen; i++) {
            newImageData[pixelCount + i * 2] = newVData[i];
            newImageData[pixelCount + i * 2 + 1] = newUData[i];
        }
        return newImageData;
    }

    /**
     * Creates the directory if it is missing and writes the bitmap as a quality-100 JPEG to
     * path/fileName.jpg. It returns that path in every case, and a failure to create, flush or
     * close the file only prints a stack trace.
     */
    public static String saveBitmapAsJpeg(Bitmap bitmap, String path, String fileName) {
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String filePath = file + "/" + fileName + ".jpg";
        File picFile = new File(filePath);
        try
        {
            picFile.createNewFile();
        }
        catch (IOException e)
        {

        }
        //文件输出流
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(picFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // The path is returned even though nothing was written, so the return value can't tell
            // callers whether the save failed.
            return filePath;
        }
        //向文件中写入位图
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        try {
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * Format 19 converts planar chroma to interleaved. Format 21 uses the 2×2 rescale up to API 23
     * (M) and the pair swap above it. Any other code returns null.
     */
    public static byte[] convertYuvForDevice(byte[] yuvData, int width, int height, int yuvType) {
        switch (yuvType) {
            case 19:
                return ImageUtils.interleaveNv21Chroma(yuvData, width, height);
            case 21:
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    return ImageUtils.rescaleYuvChroma(yuvData, width, height);
                }
                return ImageUtils.deinterleaveNv21Chroma(yuvData, width, height);
            default:
                return null;
        }
    }
}
