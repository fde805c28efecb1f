/*
 * Loads fonts from the assets fonts/ folder and keeps one Typeface per filename in a static map,
 * so repeated requests return the same object.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import androidx.collection.SimpleArrayMap;

/**
 * {@link Typeface}对象的缓存
 */
public abstract class TypefaceCache {
    public static final SimpleArrayMap cache = new SimpleArrayMap();

    /**
     * 从asset库中，通过缓存加载并返回字体
     *
     * @param context app context 用来获得asset
     * @param filename 相对加载的路径
     * @return 字体对象，加载失败时为null
     */
    public static Typeface loadTypeface(final Context context, String filename) {
        // The lookup and the creation both run under the map's lock, so concurrent callers asking
        // for one name create it once. A failed load returns null and is not cached, so the next
        // call tries again.
        synchronized (cache) {
            if (cache.containsKey(filename)) {
                return (Typeface)cache.get(filename);
            }
            try {
                Typeface newfont = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s",
                    filename));
                cache.put(filename, newfont);
                return newfont;
            } catch (RuntimeException e) {
                return null;
            }
        }
    }

}
