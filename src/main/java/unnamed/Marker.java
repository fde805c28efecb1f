/*
 * Declares no members of its own beyond those inherited from CoroutineJob.
 */
package unnamed;

public interface Marker extends CoroutineJob {
}
