package unnamed;

/**
 * Compare against these by identity; each is one shared instance.
 */
public abstract class SentinelValues {
  public static final Sentinel NULL_VALUE = new Sentinel("NULL");
  public static final Sentinel UNINITIALIZED_VALUE = new Sentinel("UNINITIALIZED");
  public static final Sentinel DONE_VALUE = new Sentinel("DONE");
}
