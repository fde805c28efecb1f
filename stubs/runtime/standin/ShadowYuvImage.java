// Stand-in for YuvImage's JPEG compression, whose native code doesn't run on a JVM (there it writes
// nothing and reports false): an NV21 image is written as a JPEG, as on a device.
package standin;

import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject
    private YuvImage image;

    /** The rectangle's NV21 pixels as a JPEG; other formats are refused. */
    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) throws IOException {
        if (image.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] yuv = image.getYuvData();
        int width = image.getWidth();
        int frameSize = width * image.getHeight();
        BufferedImage out = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < rect.height(); y++) {
            for (int x = 0; x < rect.width(); x++) {
                int px = rect.left + x;
                int py = rect.top + y;
                int c = (yuv[py * width + px] & 0xff) - 16;
                int chroma = frameSize + (py >> 1) * width + (px & ~1);
                int v = (yuv[chroma] & 0xff) - 128;
                int u = (yuv[chroma + 1] & 0xff) - 128;
                int r = clamp(Math.round(1.164f * c + 1.596f * v));
                int g = clamp(Math.round(1.164f * c - 0.813f * v - 0.391f * u));
                int b = clamp(Math.round(1.164f * c + 2.018f * u));
                out.setRGB(x, y, (r << 16) | (g << 8) | b);
            }
        }
        return ImageIO.write(out, "jpg", stream);
    }

    private static int clamp(int value) {
        return Math.max(0, Math.min(255, value));
    }
}
