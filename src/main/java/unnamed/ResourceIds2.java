/*
 * Holds a single integer constant that is used as a layout resource id.
 */
package unnamed;

public abstract class ResourceIds2 {


    public static final int layoutId = 2131493183;

}
