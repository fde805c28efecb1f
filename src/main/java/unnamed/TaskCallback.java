/*
 * Receives one of two task outcomes: finished or cancelled.
 */
package unnamed;

public interface TaskCallback {
    void onFinish();
    void onCancel();
}
