/*
 * Holds one layout resource id as a constant assigned in a static block.
 */
package unnamed;

public abstract class LayoutRes {
    public static final int actionbar_layout;

    static {
        actionbar_layout = 2131493103;
    }
}
