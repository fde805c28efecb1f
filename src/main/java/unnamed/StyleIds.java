/*
 * Holds two fixed integer style IDs, assigned once in a static initializer.
 */
package unnamed;

public abstract class StyleIds {
    
    public static final int primaryStyleId;
    
    public static final int secondaryStyleId;
    
    static {
        primaryStyleId = 2131951936;
        
        secondaryStyleId = 2131951937;
    }
}
