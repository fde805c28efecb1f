/*
 * Callback that hands a raw List of items to its listener in one call.
 */
package unnamed;

import java.util.List;

public interface ListCallback {
    void onItemsReceived(List list);
}
