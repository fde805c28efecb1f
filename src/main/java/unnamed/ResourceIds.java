/*
 * Holds four fixed integer view ID constants as public static final fields.
 */
package unnamed;

public abstract class ResourceIds {
    public static final int firstViewId = 2131297934;
    public static final int secondViewId = 2131297936;
    public static final int thirdViewId = 2131297937;
    public static final int fourthViewId = 2131297938;
}
