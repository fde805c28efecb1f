/*
 * Holds a single string resource ID constant, assigned once in the static initializer.
 */
package unnamed;

public abstract class ResourceIds4 {
   public static final int stringResId;

   static {
      stringResId = 2131888249;
   }
}
