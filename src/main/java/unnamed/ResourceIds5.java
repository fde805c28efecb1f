/*
 * Holds one int constant that is assigned in a static initializer.
 */
package unnamed;

public abstract class ResourceIds5 {
    public final static int VIEW_ID_GK_MARGIN_LEFT;
    static {
        VIEW_ID_GK_MARGIN_LEFT = 2131230963;
    }
}
