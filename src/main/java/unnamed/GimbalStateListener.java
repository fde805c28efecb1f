/*
 * A single-method callback that hands a GimbalConfig to its receiver.
 */
package unnamed;

public interface GimbalStateListener {
    void onResult(GimbalConfig gimbalConfig);
}
