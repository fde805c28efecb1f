/*
 * Posted by EncodeListener.onStart, it shows the mode's codec-starting dialog when encoding
 * begins.
 */
package mobi.selrorex.drone.ui.home.timelapse;

public class EncodeStartTask implements Runnable {
    public final EncodeListener outer;

    public EncodeStartTask(EncodeListener encodeListener) {
        this.outer = encodeListener;
    }

    @Override
    public void run() {
        outer.mode.showCodecStartingDialog();
    }
}
