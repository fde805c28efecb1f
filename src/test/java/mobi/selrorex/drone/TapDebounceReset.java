package mobi.selrorex.drone;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * For tests, before each one: Butterknife's tap debounce is armed, as at a fresh start of the app. A tap disarms it
 * until a post on the main looper arms it again; a test that ends right after a tap drops that post, and every tap
 * of the later tests in the sandbox would be dropped.
 */
public class TapDebounceReset implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        if (Looper.getMainLooper() == null) {
            return; // the sandbox's first test: nothing has tapped yet
        }
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
