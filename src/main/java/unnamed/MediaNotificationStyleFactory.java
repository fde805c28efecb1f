/*
 * Creates a new Notification.DecoratedMediaCustomViewStyle on each call.
 */
package unnamed;

import android.app.Notification;

public abstract class MediaNotificationStyleFactory {
    public static Notification.DecoratedMediaCustomViewStyle createMediaStyle() {
        return new Notification.DecoratedMediaCustomViewStyle();
    }
}
