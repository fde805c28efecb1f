/*
 * Holds a single drawable resource id as a compile-time constant.
 */
package unnamed;

public abstract class DrawableIds {
    public static final int resourceId = 2130837538;
}
