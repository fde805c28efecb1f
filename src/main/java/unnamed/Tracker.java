/*
 * Singleton created lazily through a holder class. Its init and track methods have empty bodies,
 * so calls to them do nothing.
 */
package unnamed;

import android.content.Context;

import java.util.Map;

public class Tracker {

    public static abstract class InstanceHolder {
        public static final Tracker INSTANCE = new Tracker();

        public static Tracker getInstance() {
            return INSTANCE;
        }
    }

    public static Tracker getInstance() {
        return InstanceHolder.getInstance();
    }

    public void init(Context context) {
    }

    public void track(String event, Map params) {

    }
}
