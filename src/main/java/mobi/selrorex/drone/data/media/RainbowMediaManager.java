/*
 * Final class whose only member is a log tag taken from its class name.
 */
package mobi.selrorex.drone.data.media;

public final class RainbowMediaManager {

    private static final String TAG = RainbowMediaManager.class.getSimpleName();
}
