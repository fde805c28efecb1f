/*
 * Holds three int IDs in attrIds; INDEX_FIRST to INDEX_THIRD are their positions 0, 1 and 2.
 */
package unnamed;

public abstract class ThemeAttrs {
    public static final int[] attrIds = {2130969137, 2130969138, 2130969139};
    public static final int INDEX_FIRST = 0;
    public static final int INDEX_SECOND = 1;
    public static final int INDEX_THIRD = 2;
}
