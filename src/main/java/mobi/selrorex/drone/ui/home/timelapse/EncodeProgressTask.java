/*
 * Posted by EncodeListener.onIntPair. It passes the first value as max and the second as progress
 * to the mode's work-progress dialog.
 */
package mobi.selrorex.drone.ui.home.timelapse;

public class EncodeProgressTask implements Runnable {
    public final EncodeListener outer;
    public final int max;
    public final int progress;

    public EncodeProgressTask(EncodeListener encodeListener, int first, int second) {
        this.outer = encodeListener;
        this.max = first;
        this.progress = second;
    }

    @Override
    public void run() {
        outer.mode.updateWorkProgressDialog(max, progress);
    }
}
