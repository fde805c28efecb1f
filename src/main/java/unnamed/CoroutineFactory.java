/*
 * Factory whose createDefault returns a new DefaultByteCipher as a ByteCipher on each call.
 */
package unnamed;

public abstract class CoroutineFactory {
   public static ByteCipher createDefault() {
      return new DefaultByteCipher();
   }
}
