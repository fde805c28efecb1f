/*
 * Abstract base that adds no members of its own to TagDirectory.
 */
package unnamed;

public abstract class AbstractValue extends TagDirectory {
}
