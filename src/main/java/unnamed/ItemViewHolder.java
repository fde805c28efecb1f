/*
 * View holder combining BaseViewHolder with ExtendedCallback; declares no members of its own.
 */
package unnamed;

import android.view.View;

public class ItemViewHolder extends BaseViewHolder implements ExtendedCallback {
    public ItemViewHolder(View itemView) {
        super(itemView);
    }
}
