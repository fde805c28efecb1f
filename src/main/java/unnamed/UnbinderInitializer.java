package unnamed;

import butterknife.Unbinder;

/**
 * Holds no state and exists only for its static initializer.
 */
public abstract class UnbinderInitializer {
    // Touching Unbinder here loads it when this class is initialized
    static {
        Unbinder unbinder = Unbinder.EMPTY;
    }

    // Empty on purpose: calling it only runs the static initializer above
    public static void init() {}
}
