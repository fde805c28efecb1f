package unnamed;

import android.content.Intent;
import android.view.View;

/**
 * Receives the app's actions: an Intent whose action string names what happened ("start_fly",
 * "exit", "subscription", ...), the view it came from and an optional payload. Returns whether the
 * action was handled. A host that only forwards overrides dispatchAction; the other names hand on
 * to onAction.
 */
public interface ActionListener {
    default boolean onAction(Intent action, View view, Object extra) {
        return false;
    }

    default boolean dispatchAction(Intent action, View view, Object extra) {
        return onAction(action, view, extra);
    }

    default boolean handleAction(Intent action, View view, Object extra) {
        return onAction(action, view, extra);
    }

    default boolean sendBroadcast(Intent action, View view, Object extra) {
        return onAction(action, view, extra);
    }
}
