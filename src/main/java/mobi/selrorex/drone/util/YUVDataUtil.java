/*
 * Rearranges YUV420 frames from a media codec into NV21 byte order (Y plane, then interleaved V,U
 * pairs), writes NV21 buffers or Bitmaps to JPEG files in a directory, and tests images for mostly
 * dark pixels by random sampling. The public format dispatcher picks a reordering routine by codec
 * colour format and, for semi-planar input, by SDK level, and the byte-array saveBitmap expects
 * the NV21 layout those routines produce. The two counter-based saveBitmap overloads return the
 * next counter value, so callers feed the result back in to get ScreenShot_0.jpg, ScreenShot_1.jpg
 * and so on.
 */
package mobi.selrorex.drone.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.MediaCodecInfo;
import android.os.Build;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

import mobi.selrorex.drone.log.LogUtil;

public class YUVDataUtil {
    /**
     * Despite the name, no JPEG is produced here; the result is a reordered byte array (NV21
     * order) or null when the format is neither of the two handled values.
     */
    public static byte[] saveYuvDataToJPEG(byte[] yuv_data, int width, int height, int pixelFormat) {
        // 21: codec YUV420 semi-planar, 19: codec YUV420 planar
        switch (pixelFormat) {
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar: {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    return oldSaveYuvDataToJPEG(yuv_data, width, height);
                } else {
                    return newSaveYuvDataToJPEG(yuv_data, width, height);
                }
            }
            case MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar: {
                return newSaveYuvDataToJPEG420P(yuv_data, width, height);
            }
        }
        return null;
    }

    private static byte[] oldSaveYuvDataToJPEG(byte[] yuv_data, int width, int height) {
        // Rejects only buffers smaller than the Y plane, returning null.
        if (yuv_data.length < width * height) {
            return null;
        }

        // Returns a new buffer of the input's length; the input array itself is not modified here.
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        byte[] nu = new byte[width * height / 4];
        byte[] nv = new byte[width * height / 4];

        System.arraycopy(yuv_data, 0, y, 0, y.length);
        // Even chroma positions go to v and odd positions to u.
        for (int i = 0; i < u.length; i++) {
            v[i] = yuv_data[y.length + 2 * i];
            u[i] = yuv_data[y.length + 2 * i + 1];
        }
        int uvWidth = width / 2;
        int uvHeight = height / 2;
        // For width 4 and height 4: u and v hold 4 bytes, uvWidth and uvHeight are 2, so one pass
        // runs with i = j = 0, setting nu[0..1] = u[0], nu[2..3] = u[1], nv[0..1] = v[2] and
        // nv[2..3] = v[3].
        for (int j = 0; j < uvWidth / 2; j++) {
            for (int i = 0; i < uvHeight / 2; i++) {
                byte uSample1 = u[i * uvWidth + j];
                byte uSample2 = u[i * uvWidth + j + uvWidth / 2];
                byte vSample1 = v[(i + uvHeight / 2) * uvWidth + j];
                byte vSample2 = v[(i + uvHeight / 2) * uvWidth + j + uvWidth / 2];
                nu[2 * (i * uvWidth + j)] = uSample1;
                nu[2 * (i * uvWidth + j) + 1] = uSample1;
                nu[2 * (i * uvWidth + j) + uvWidth] = uSample2;
                nu[2 * (i * uvWidth + j) + 1 + uvWidth] = uSample2;
                nv[2 * (i * uvWidth + j)] = vSample1;
                nv[2 * (i * uvWidth + j) + 1] = vSample1;
                nv[2 * (i * uvWidth + j) + uvWidth] = vSample2;
                nv[2 * (i * uvWidth + j) + 1 + uvWidth] = vSample2;
            }
        }
        //nv21为  yyyy yyyy vu vu
        //nv12为  yyyy yyyy uv uv
        byte[] nuvBuffer = new byte[yuv_data.length];

        System.arraycopy(y, 0, nuvBuffer, 0, y.length);
        // Writes nv at even and nu at odd positions after the Y plane, giving V,U pairs.
        for (int i = 0; i < v.length; i++) {
            nuvBuffer[y.length + 2 * i] = nv[i];
            nuvBuffer[y.length + 2 * i + 1] = nu[i];
        }
        return nuvBuffer;
    }

    /**
     * Works in place and returns the same array, so the caller's buffer is changed.
     */
    private static byte[] newSaveYuvDataToJPEG(byte[] yuv_data, int width, int height) {
        // swap the order of the interleaved chroma bytes in place
        if (yuv_data.length < width * height) {
            return null;
        }
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        int ySize = width * height;
        // The first loop copies every chroma pair before the second overwrites it; merging them
        // would read bytes already swapped. Example: pair (A, B) becomes (B, A).
        for (int i = 0; i < u.length; i++) {
            v[i] = yuv_data[ySize + 2 * i];
            u[i] = yuv_data[ySize + 2 * i + 1];
        }
        for (int i = 0; i < v.length; i++) {
            yuv_data[ySize + 2 * i] = u[i];
            yuv_data[ySize + 2 * i + 1] = v[i];
        }

        return yuv_data;
    }

    /**
     * Input is I420-style: Y plane, then a quarter-size U plane, then a quarter-size V plane. The
     * result overwrites those planes in place with interleaved V,U.
     */
    private static byte[] newSaveYuvDataToJPEG420P(byte[] yuv_data, int width, int height) {
        // convert planar U/V into interleaved VU (nv21) in place
        if (yuv_data.length < width * height) {
            return null;
        }
        int ySize = width * height;
        byte[] u = new byte[ySize / 4];
        byte[] v = new byte[ySize / 4];
        int uIndex = ySize;
        int vIndex = ySize + ySize / 4;
        // Both planes are copied out first because the interleaved output region overlaps the
        // original U and V planes.
        for (int i = 0; i < u.length; i++) {
            u[i] = yuv_data[uIndex + i];
            v[i] = yuv_data[vIndex + i];
        }

        for (int i = 0; i < v.length; i++) {
            yuv_data[ySize + 2 * i] = v[i];
            yuv_data[ySize + 2 * i + 1] = u[i];
        }
        return yuv_data;
    }

    /**
     * Expects NV21 data with packed rows (null strides). Returns count + 1 on success, or 0 when
     * the output file cannot be opened.
     */
    public static int saveBitmap(byte[] buffer, String filePath, int width, int height, int count) {
        int num = count;
        File file = new File(filePath);
        // mkdirs also runs when the path exists as a plain file; then the open below fails and 0
        // is returned.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        YuvImage yuvImage = new YuvImage(buffer,
                ImageFormat.NV21,
                width,
                height,
                null);
        OutputStream outputFile;
        String pictype = "/ScreenShot_" + num + ".jpg";
        try {
            outputFile = new FileOutputStream(new File(file + pictype));
        } catch (FileNotFoundException e) {
            return 0;
        }
        // Quality 100 over the full frame rectangle.
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, outputFile);
        // The counter is advanced even if the flush or close below fails.
        num = num + 1;
        try {
            outputFile.flush();
            outputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * width and height are not used; the bitmap is written at its own size. Same return contract
     * as the byte-array overload.
     */
    public static int saveBitmap(Bitmap bitmap, String filePath, int width, int height, int count) {
        int num = count;
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String pictype = "/ScreenShot_" + num + ".jpg";
        File file2 = new File(file + pictype);
        try {
            // A failure here is ignored; the FileOutputStream below creates the file anyway or
            // fails and returns 0.
            file2.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream outputFile = null;
        try {
            outputFile = new FileOutputStream(file2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFile);// 把位图输出到指定的文件中
        num = num + 1;
        try {
            outputFile.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return num;
    }

    /**
     * Writes <filePath>/<name>.jpg and returns that path, or null if the file cannot be opened; an
     * existing file of that name is overwritten.
     */
    public static String saveBitmap(Bitmap bitmap, String filePath, String name) {
        File file = new File(filePath);
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        String pictype = "/" + name + ".jpg";
        String myFilePath = file + pictype;
        File file2 = new File(myFilePath);
        try {
            file2.createNewFile();
        } catch (IOException e) {
        }
        FileOutputStream outputFile = null;
        try {
            outputFile = new FileOutputStream(file2);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputFile);// 把位图输出到指定的文件中
        try {
            outputFile.flush();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            outputFile.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return myFilePath;
    }

    /**
     * Draws 1000 random pixels and counts a pixel as dark when red, green and blue are each at
     * most 32. Returns true as soon as 800 samples (80%) are dark, else false after all samples.
     * The bound passed to nextInt excludes the last column and row, and width or height of 1 makes
     * nextInt throw.
     */
    public static boolean isBlackFrame(Bitmap bitmap) {
        Random random = new Random();
        int total = 1000;
        int blackCount = 0;
        int blackTotal = 800;
        for (int i = 0; i < total; i++) {
            int x = random.nextInt(bitmap.getWidth() - 1);
            int y = random.nextInt(bitmap.getHeight() - 1);
            int sample = bitmap.getPixel(x, y);
            int sampleRed = Color.red(sample);
            int sampleGreen = Color.green(sample);
            int sampleBlue = Color.blue(sample);
            int limitValue = 32;
            if (sampleRed <= limitValue && sampleGreen <= limitValue && sampleBlue <= limitValue) {
                blackCount++;
            }
            // blackCount never decreases, so stopping at the threshold cannot change the answer.
            if (blackCount >= blackTotal) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false when the file cannot be decoded or any exception is thrown, true only if the
     * decoded image passes isBlackFrame.
     */
    public static boolean isBlackBitmapFile(File file) {
        boolean ret = false;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap temp = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            if (temp != null) {
                ret = YUVDataUtil.isBlackFrame(temp);
                LogUtil.INSTANCE.saveLog("black ret " + ret + " file " + file.getAbsolutePath(), "TimeLapseMode");
                // The decoded bitmap is used only inside this method, so it is recycled right
                // after the check and logging.
                temp.recycle();
            }
        } catch (Exception ex) {
        }
        return ret;
    }
}
