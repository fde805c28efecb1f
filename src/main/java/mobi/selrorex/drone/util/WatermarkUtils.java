package mobi.selrorex.drone.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import cn.rainbow.drone.R;

/**
 * Stamps a downloaded photo with the app's name and the file's time before it is saved (media
 * manager download and preview). The result reaches the callback; the original bitmap is untouched.
 */
public class WatermarkUtils {

    public interface WatermarkCallback {
        void onReady(Bitmap bitmap);
    }

    public static void watermarkWithLogin(Context context, MissionCloudClient client, String path,
                                          Bitmap bitmap, WatermarkCallback callback) {
        Bitmap marked = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        paint.setTextSize(Math.max(12f, marked.getWidth() / 40f));
        String text = context.getString(R.string.app_name) + "  "
                + TimeFormatUtil.getDateFormatByTimeFlyRecord(new java.io.File(path).lastModified());
        new Canvas(marked).drawText(text, marked.getWidth() * 0.03f, marked.getHeight() * 0.95f, paint);
        callback.onReady(marked);
    }
}
