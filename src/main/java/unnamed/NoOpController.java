/*
 * Shared singleton whose isEnabled always returns false and whose pause and stop do nothing.
 */
package unnamed;

public final class NoOpController {
    public static final NoOpController instance = new NoOpController();

    public final boolean isEnabled() { return false; }
    public final void pause() {}
    public final void stop() {}
}
