package unnamed;

import mobi.selrorex.drone.ui.home.Progress;

/**
 * The progress that the video encoding stream emits after each frame: frames written out of the
 * total.
 */
public class ProgressUpdate extends Progress {

    public ProgressUpdate withProgress(long total, long completed) {
        setProgress(total, completed);
        return this;
    }
}
