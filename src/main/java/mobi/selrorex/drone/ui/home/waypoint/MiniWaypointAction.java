package mobi.selrorex.drone.ui.home.waypoint;

/**
 * One group of a waypoint's actions as the virtual stick flight runs them: a STAY holds its single
 * waypoint action, a TIME_LINT holds the list of actions that run together on the timeline.
 */
public class MiniWaypointAction {
    public enum Type {
        STAY, TIME_LINT
    }

    private final Type type;
    private final Object action;

    public MiniWaypointAction(Type type, Object action) {
        this.type = type;
        this.action = action;
    }

    public Type getType() {
        return type;
    }

    public Object getAction() {
        return action;
    }
}
