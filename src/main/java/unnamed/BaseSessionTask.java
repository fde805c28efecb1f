/*
 * Abstract subclass of BaseTask that adds no members.
 */
package unnamed;

public abstract class BaseSessionTask extends BaseTask {}
