/*
 * View holder that adds only its constructor and the BooleanChecker interface on top of
 * BaseViewHolder.
 */
package unnamed;

import android.view.View;

public class DefaultViewHolder extends BaseViewHolder implements BooleanChecker {

    public DefaultViewHolder(View itemView) {
        super(itemView);
    }


}
