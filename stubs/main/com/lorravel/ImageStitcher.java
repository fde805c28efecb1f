// Stand-in for the panorama stitching library (com.lorravel, not served by any registry): joins the
// photos of a folder side by side, in file-name order and scaled to one height, into one bitmap. No
// feature matching or blending.
package com.lorravel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.StitchListener;

public class ImageStitcher {
    /** Height of the stitched strip; photos are scaled to it. */
    private static final int HEIGHT = 512;
    private StitchListener listener;

    public ImageStitcher(Context context) {
    }

    public void init() {
    }

    public void release() {
        listener = null;
    }

    public void setListener(StitchListener listener) {
        this.listener = listener;
    }

    /** Stitches the photos in dir; a spherical panorama (pano360 1) is padded to a 2:1 frame. */
    public void stitch(String name, String dir, int pano360, int stitchType) {
        File[] files = new File(dir).listFiles((d, n) -> n.toLowerCase().matches(".*\\.(jpe?g|png|dng)$"));
        List<Bitmap> photos = new ArrayList<>();
        if (files != null) {
            Arrays.sort(files);
            for (File file : files) {
                Bitmap photo = BitmapFactory.decodeFile(file.getAbsolutePath());
                if (photo != null) photos.add(photo);
            }
        }
        if (photos.size() < 2) {
            if (listener != null) listener.onFailure(1, "Need at least two photos in " + dir + ", found " + photos.size());
            return;
        }
        int width = 0;
        for (Bitmap photo : photos) width += photo.getWidth() * HEIGHT / photo.getHeight();
        int height = pano360 == 1 ? Math.max(HEIGHT, width / 2) : HEIGHT;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        int x = 0;
        int top = (height - HEIGHT) / 2;
        for (Bitmap photo : photos) {
            int w = photo.getWidth() * HEIGHT / photo.getHeight();
            canvas.drawBitmap(photo, null, new Rect(x, top, x + w, top + HEIGHT), null);
            x += w;
            photo.recycle();
        }
        if (listener != null) listener.onSuccess(result);
    }
}
