/*
 * Two checks on a View: whether this filter can handle it, and whether it accepts it.
 */
package unnamed;

import android.view.View;

public interface ViewFilter {

    boolean canHandle(View view);

    boolean accept(View view);
}
