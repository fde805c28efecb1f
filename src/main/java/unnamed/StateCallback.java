/*
 * Single-method callback that is handed an ErrorInfo through onState.
 */
package unnamed;

public interface StateCallback {

    void onState(ErrorInfo state);
}
