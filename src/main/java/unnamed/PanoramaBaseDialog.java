/*
 * Empty abstract base that extends AbstractBase and adds no members.
 */
package unnamed;

public abstract class PanoramaBaseDialog extends AbstractBase {
}
