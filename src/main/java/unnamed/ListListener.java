/*
 * Receives media list changes: the whole list with a scroll-reset flag, or a single changed item.
 */
package unnamed;

import java.util.List;

public interface ListListener {

    void onItemsChanged(List<MediaItem> items, boolean resetScroll);

    void onItemChanged(MediaItem item);
}
