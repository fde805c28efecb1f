/*
 * Empty holder class with an abstract nested Scope type.
 */
package unnamed;

public abstract class ScopeBase {

    public static abstract class Scope {
    }
}
