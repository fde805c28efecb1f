/*
 * Three named Symbol constants used as markers for null, uninitialized and done states; each is a
 * single shared instance.
 */
package unnamed;

import kotlinx.coroutines.internal.Symbol;

public abstract class SentinelValues {
  public static final Symbol NULL_VALUE = new Symbol("NULL");
  public static final Symbol UNINITIALIZED_VALUE = new Symbol("UNINITIALIZED");
  public static final Symbol DONE_VALUE = new Symbol("DONE");
}
