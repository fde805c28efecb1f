/*
 * Builds and caches the bitmaps used as map markers. Each obtainWayPointMarkerIcon overload picks
 * a source image from its type string and decodes and scales that source once. It then draws a
 * PointDrawable with white bold text onto a blank bitmap of the same size and stores the result in
 * a byte-limited LRU cache keyed by the joined arguments. The scaled sources live in fields
 * outside the cache, so clearCache drops only finished markers. Static helpers scale a bitmap
 * while recycling the original and save one as a JPEG, and tintBitmap recolours a copy.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.collection.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import mobi.selrorex.drone.HelperApp;
import mobi.selrorex.drone.R;
import mobi.selrorex.drone.util.FileUtil;
import mobi.selrorex.drone.util.ShapeUtils;
import mobi.selrorex.drone.util.TimeFormatUtil;

public class BitmapManager {
    /**
     * sizeOf counts each bitmap's bytes, so this limit is one tenth of the maximum heap in bytes.
     */
    private static final int MAX_CACHE = (int)(Runtime.getRuntime().maxMemory() / 10);
    /**
     * Least recently used markers are evicted once their summed byte counts pass MAX_CACHE; for
     * example, a 100x100 bitmap at 4 bytes per pixel counts as 40,000 bytes.
     */
    private LruCache<String, Bitmap> mMarkerCache = new LruCache<String, Bitmap>(MAX_CACHE) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Scaled source images are loaded on first need and reused for every marker of their kind; the
     * camera source is shared by both overloads.
     */
    private Bitmap mWaypointMarkerSrcBitmap;
    private Bitmap mHomeMarkerSrcBitmap;
    private Bitmap mCameraMarkerSrcBitmap;
    private Bitmap mMapDistanceBitnmap;

    /**
     * About one third: each decoded resource source is shrunk by this factor before markers are
     * drawn from it.
     */
    public static final float BITMAP_SCALE = 0.33333334f;

    public Bitmap obtainWayPointMarkerIcon(String markerName, Context context, String type) {
        // The key is a plain concatenation, so markerName "3" with type "home_point_drawable"
        // gives "3home_point_drawable"; a hit returns the same shared Bitmap instance.
        Bitmap bitmap = mMarkerCache.get(markerName + type);
        if (bitmap != null) return bitmap;

        PointDrawable drawable;
        Bitmap bitmapTmp;

        // home_point_drawable and map_distance_drawable get their own sources, and any other type
        // string falls through to the camera source.
        if (type.equals("home_point_drawable")) {
            if (mHomeMarkerSrcBitmap == null) {
                Bitmap tempBitmap = BitmapFactory.decodeResource(HelperApp.getApplication().getResources(), R.drawable.ic_waypoint_marker);
                mHomeMarkerSrcBitmap = scaleBitmap(tempBitmap, BITMAP_SCALE);
            }
            drawable = PointDrawable.newInstance(mHomeMarkerSrcBitmap, markerName, type);
            // A fresh blank bitmap with the source's size and config is the drawing target, so the
            // cached source itself is not drawn on here.
            bitmapTmp = Bitmap.createBitmap(mHomeMarkerSrcBitmap.getWidth(), mHomeMarkerSrcBitmap.getHeight(), mHomeMarkerSrcBitmap.getConfig());
        } else if (type.equals("map_distance_drawable")) {
            if (mMapDistanceBitnmap == null) {
                // The distance source is a shape drawable in the dialog_bg colour rendered to a
                // bitmap rather than a decoded resource, and it is not scaled.
                mMapDistanceBitnmap = ShapeUtils.drawableToBitmap(ShapeUtils.getShapeDrawable(context.getResources().getColor(R.color.dialog_bg), Color.BLACK, 0, 0, 0, 10));
            }
            drawable = PointDrawable.newInstance(mMapDistanceBitnmap, markerName, type);
            bitmapTmp = Bitmap.createBitmap(mMapDistanceBitnmap.getWidth(), mMapDistanceBitnmap.getHeight(), mMapDistanceBitnmap.getConfig());
        } else {
            if (mCameraMarkerSrcBitmap == null) {
                Bitmap tempBitmap = BitmapFactory.decodeResource(HelperApp.getApplication().getResources(), R.drawable.ic_location_camera);
                mCameraMarkerSrcBitmap = scaleBitmap(tempBitmap, BITMAP_SCALE);
            }
            drawable = PointDrawable.newInstance(mCameraMarkerSrcBitmap, markerName, type);
            bitmapTmp = Bitmap.createBitmap(mCameraMarkerSrcBitmap.getWidth(), mCameraMarkerSrcBitmap.getHeight(), mCameraMarkerSrcBitmap.getConfig());
        }

        Bitmap result = bitmapTmp;
        if (result != null) {
            Canvas canvas = new Canvas(result);
            // The text size is 12 dp converted to pixels, so at density 3.0 it is 36 px.
            drawable.setTextSize(12 * context.getApplicationContext().getResources().getDisplayMetrics().density);
            drawable.setTextColor(Color.WHITE);
            drawable.setTextStyle(Typeface.BOLD);
            drawable.draw(canvas);
            mMarkerCache.put(markerName + type, result);
        }

        return result;
    }

    public Bitmap obtainWayPointMarkerIcon(String markerName, Context context, String pointDrawable, String pointInfo) {
        // pointInfo is part of this key, so the same waypoint with different info text gets
        // separate entries, and a null pointInfo becomes the text "null" in the key.
        Bitmap bitmap = mMarkerCache.get(markerName + pointDrawable + pointInfo);
        if (bitmap != null) return bitmap;

        PointDrawable drawable;
        Bitmap bitmapTmp;

        // Only way_point_drawable uses the waypoint source; every other value is drawn from the
        // camera source.
        if (pointDrawable.equals("way_point_drawable")) {
            if (mWaypointMarkerSrcBitmap == null) {
                Bitmap tempBitmap = BitmapFactory.decodeResource(HelperApp.getApplication().getResources(), R.drawable.ic_waypoint_marker1);
                mWaypointMarkerSrcBitmap = scaleBitmap(tempBitmap, BITMAP_SCALE);
            }
            // TextUtils.isEmpty is true for both null and "", and in either case the drawable is
            // built without info text.
            if (!TextUtils.isEmpty(pointInfo)) {
                drawable = PointDrawable.newInstance(mWaypointMarkerSrcBitmap, markerName, pointDrawable, pointInfo);
            } else {
                drawable = PointDrawable.newInstance(mWaypointMarkerSrcBitmap, markerName, pointDrawable);
            }

            bitmapTmp = Bitmap.createBitmap(mWaypointMarkerSrcBitmap.getWidth(), mWaypointMarkerSrcBitmap.getHeight(), mWaypointMarkerSrcBitmap.getConfig());
        } else {
            if (mCameraMarkerSrcBitmap == null) {
                Bitmap tempBitmap = BitmapFactory.decodeResource(HelperApp.getApplication().getResources(), R.drawable.ic_location_camera);
                mCameraMarkerSrcBitmap = scaleBitmap(tempBitmap, BITMAP_SCALE);
            }
            drawable = PointDrawable.newInstance(mCameraMarkerSrcBitmap, markerName, pointDrawable);
            bitmapTmp = Bitmap.createBitmap(mCameraMarkerSrcBitmap.getWidth(), mCameraMarkerSrcBitmap.getHeight(), mCameraMarkerSrcBitmap.getConfig());
        }

        Bitmap result = bitmapTmp;
        if (result != null) {
            Canvas canvas = new Canvas(result);
            drawable.setTextSize(12 * context.getApplicationContext().getResources().getDisplayMetrics().density);
            drawable.setTextColor(Color.WHITE);
            drawable.setTextStyle(Typeface.BOLD);
            drawable.draw(canvas);
            mMarkerCache.put(markerName + pointDrawable + pointInfo, result);
        }

        return result;
    }

    /**
     * Drops every cached marker but keeps the scaled source bitmaps held in the fields.
     */
    public void clearCache() {
        mMarkerCache.evictAll();
    }

    /**
     * Returns a new bitmap and leaves the input untouched; null in gives null out.
     */
    public Bitmap tintBitmap(Bitmap inBitmap, int color) {
        if (inBitmap == null) {
            return null;
        }

        Bitmap outBitmap = Bitmap.createBitmap(inBitmap.getWidth(), inBitmap.getHeight(), inBitmap.getConfig());

        Canvas canvas = new Canvas(outBitmap);
        Paint paint = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour with color, so transparent areas
        // stay transparent while the shape becomes a solid tint.
        paint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(inBitmap, 0, 0, paint);
        return outBitmap;
    }

    public static Bitmap scaleBitmap(Bitmap origin, float scale) {
        if (origin == null) {
            return null;
        }
        int width = origin.getWidth();
        int height = origin.getHeight();
        Matrix matrix = new Matrix();
        // The factor applies to both axes, so with BITMAP_SCALE a 300x300 image becomes 100x100.
        matrix.preScale(scale, scale);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, width, height, matrix, false);
        // createBitmap can hand back the same object when nothing changes, and recycling it then
        // would destroy the returned bitmap.
        if (newBM.equals(origin)) {
            return newBM;
        }
        // Otherwise the original is recycled, so callers must not use origin after this call.
        origin.recycle();
        return newBM;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG into the directory from FileUtil, creating that
     * directory if absent. Returns the absolute path, or "" on any IOException.
     */
    public static String saveBitmapToSdcard(Bitmap bitmap) {
        try {
            String path = FileUtil.Companion.getRainbowPictureDir();
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The file is named from the current time as formatted by TimeFormatUtil. Two saves
            // with the same formatted time use one name; createNewFile leaves an existing file in
            // place and the stream below overwrites it.
            String dateStr = TimeFormatUtil.getDateFormatByTime(System.currentTimeMillis());
            File file = new File(path, dateStr + ".jpg");
            file.createNewFile();

            try (FileOutputStream fos = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            }

            return file.getAbsolutePath();
        } catch (IOException e) {
            return "";
        }
    }
}
