package unnamed;

/**
 * Single-method callback handing a Builder to its listener; usable as a lambda.
 */
public interface ResultCallback {
    void onResult(Builder builder);
}
