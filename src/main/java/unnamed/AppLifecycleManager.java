package unnamed;

import android.app.Application;

/**
 * Holds the application object that RainbowApp hands over when it starts.
 */
public final class AppLifecycleManager {
    private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();
    private Application application;

    public static AppLifecycleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
