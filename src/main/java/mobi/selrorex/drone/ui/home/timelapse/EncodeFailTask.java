package mobi.selrorex.drone.ui.home.timelapse;

/**
 * On failure the only step is closing the encoding dialog; the preview is not opened.
 */
public class EncodeFailTask implements Runnable {
    public final EncodeListener outer;

    public EncodeFailTask(EncodeListener encodeListener) {
        this.outer = encodeListener;
    }

    @Override
    public void run() {
        this.outer.mode.hideDialog();
    }
}
