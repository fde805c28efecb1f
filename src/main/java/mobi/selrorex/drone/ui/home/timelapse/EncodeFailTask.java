package mobi.selrorex.drone.ui.home.timelapse;

/**
 * On failure the only step is stopping the encoding; onEncodeFinished is not called.
 */
public class EncodeFailTask implements Runnable {
    public final EncodeListener outer;

    public EncodeFailTask(EncodeListener encodeListener) {
        this.outer = encodeListener;
    }

    @Override
    public void run() {
        this.outer.mode.stopEncoding();
    }
}
