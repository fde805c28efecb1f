/*
 * Holds one layout resource id as a compile-time constant.
 */
package unnamed;

public abstract class ResourceIds3 {
    public static final int layoutRes = 2131493188;
}
