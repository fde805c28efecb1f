/*
 * Holds a key-value pair together with a preview bitmap and a thumbnail bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

public class PreviewEntry {
    public Bitmap thumbnail;
    public Bitmap preview;
    public Object key;
    public Object value;

    public PreviewEntry(Object key, Object value, Bitmap preview, Bitmap thumbnail) {
        this.key = key;
        this.value = value;
        this.thumbnail = thumbnail;
        this.preview = preview;
    }

    public Object getValue() {
        return value;
    }

    public Object getKey() {
        return key;
    }

    /**
     * Calls recycle on each non-null bitmap but keeps the references, so the recycled bitmaps must
     * not be drawn afterwards.
     */
    public void recycleBitmaps() {
        if (preview != null)
            preview.recycle();
        if (thumbnail!=null)
            thumbnail.recycle();
    }

    public void setValue(Object value) {
        this.value = value;
    }

    /**
     * Replaces both references without recycling the previous bitmaps.
     */
    public void setBitmaps(Bitmap preview, Bitmap thumbnail) {
        this.preview = preview;
        this.thumbnail = thumbnail;
    }
}
