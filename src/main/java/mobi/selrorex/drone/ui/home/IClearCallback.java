/*
 * Callback interface with one hook for clearing and one for cancelling.
 */
package mobi.selrorex.drone.ui.home;

public interface IClearCallback {

    void onClear();

    void onCancel();

}
