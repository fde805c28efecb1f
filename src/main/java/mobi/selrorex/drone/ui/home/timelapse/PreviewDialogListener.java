/*
 * One download callback that PreviewDialog holds from construction until dismiss.
 */
package mobi.selrorex.drone.ui.home.timelapse;

public interface PreviewDialogListener {

    void onDownload();
}
