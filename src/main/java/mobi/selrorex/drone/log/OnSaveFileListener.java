/*
 * Single callback that file-saving methods invoke after a save completes.
 */
package mobi.selrorex.drone.log;

public interface OnSaveFileListener {
    public void onSuccess();

}
