package unnamed;

import android.graphics.Bitmap;

/**
 * Holds a map marker (of whichever map the caller draws on) with the bitmap it shows and its title.
 */
public class MarkerHolder {
    public Object marker;
    public Bitmap bitmap;
    public String title;

    public MarkerHolder(Object marker, Bitmap bitmap) {
        this.marker = marker;
        this.bitmap = bitmap;
    }

    public Object getMarker() {
        return marker;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void recycleBitmap() {
        if (bitmap != null)
            bitmap.recycle();
    }
}
