package unnamed;

public abstract class TaskSentinels {
    public static final Sentinel removedTask = new Sentinel("REMOVED_TASK");
    public static final Sentinel closedEmpty = new Sentinel("CLOSED_EMPTY");
    public static final Sentinel getClosedEmpty() {
        return closedEmpty;
    }
}
