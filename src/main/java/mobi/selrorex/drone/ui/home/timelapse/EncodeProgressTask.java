package mobi.selrorex.drone.ui.home.timelapse;

/**
 * Carries the two progress ints to the mode unchanged, in the same order.
 */
public class EncodeProgressTask implements Runnable {
    public final EncodeListener outer;
    public final int arg0;
    public final int arg1;

    public EncodeProgressTask(EncodeListener encodeListener, int first, int second) {
        this.outer = encodeListener;
        this.arg0 = first;
        this.arg1 = second;
    }

    @Override
    public void run() {
        outer.mode.updateWorkProgressDialog(arg0, arg1);
    }
}
