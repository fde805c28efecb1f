package mobi.selrorex.drone.ui.home;

/**
 * Progress of a long task, such as encoding a video: completed units out of total, and the
 * percentage done.
 */
public class Progress {
    private long total;
    private long completed;

    public Progress() {
    }

    public Progress(long total, long completed) {
        setProgress(total, completed);
    }

    public Progress setProgress(long total, long completed) {
        this.total = total;
        this.completed = completed;
        return this;
    }

    public long getTotal() {
        return total;
    }

    public long getCompleted() {
        return completed;
    }

    /** Percentage done, 0 while the total is unknown. */
    public int getProgress() {
        return total <= 0 ? 0 : (int) (completed * 100 / total);
    }
}
