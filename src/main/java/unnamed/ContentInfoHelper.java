/*
 * Creates a ContentInfo.Builder filled in from an existing ContentInfo, so a copy can be made with
 * some fields changed.
 */
package unnamed;

import android.view.ContentInfo;

public abstract class ContentInfoHelper {
    public static ContentInfo.Builder createBuilder(ContentInfo contentInfo) {
        return new ContentInfo.Builder(contentInfo);
    }
}
