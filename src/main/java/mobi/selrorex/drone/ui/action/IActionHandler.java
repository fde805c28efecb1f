/*
 * Receives UI actions as an Intent, with an optional view and payload.
 */
package mobi.selrorex.drone.ui.action;

import android.content.Intent;
import android.view.View;

public interface IActionHandler {
    boolean onAction(Intent intent, View view, Object obj);
}
