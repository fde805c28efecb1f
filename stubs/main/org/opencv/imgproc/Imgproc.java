// Stand-in for OpenCV's colour conversions (see org.opencv.core.Mat): RGBA to RGB, and NV21 to RGB.
package org.opencv.imgproc;

import org.opencv.core.CvException;
import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Imgproc {
    public static final int COLOR_RGBA2RGB = 1;
    public static final int COLOR_YUV2RGB_NV21 = 93;

    public static void cvtColor(Mat src, Mat dst, int code) {
        byte[] in = src.data().clone();
        if (code == COLOR_RGBA2RGB && src.channels() == 4) {
            int n = src.rows() * src.cols();
            dst.create(src.rows(), src.cols(), CvType.CV_8UC3);
            byte[] out = dst.data();
            for (int i = 0; i < n; i++) System.arraycopy(in, i * 4, out, i * 3, 3);
        } else if (code == COLOR_YUV2RGB_NV21 && src.channels() == 1) {
            int w = src.cols();
            int h = src.rows() * 2 / 3;
            dst.create(h, w, CvType.CV_8UC3);
            byte[] out = dst.data();
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int luma = in[y * w + x] & 0xff;
                    int uv = w * h + (y / 2) * w + (x & ~1);
                    int v = (in[uv] & 0xff) - 128;
                    int u = (in[uv + 1] & 0xff) - 128;
                    int o = (y * w + x) * 3;
                    out[o] = clamp(luma + 1.402 * v);
                    out[o + 1] = clamp(luma - 0.344 * u - 0.714 * v);
                    out[o + 2] = clamp(luma + 1.772 * u);
                }
            }
        } else {
            throw new CvException("Unsupported conversion " + code + " from " + src.channels() + " channels");
        }
    }

    private static byte clamp(double value) {
        return (byte) Math.max(0, Math.min(255, (int) value));
    }
}
