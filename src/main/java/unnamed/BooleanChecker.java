/*
 * Checker variant whose check method takes one boolean and returns a boolean result.
 */
package unnamed;

public interface BooleanChecker extends Checker {
    boolean check(boolean value);
}
