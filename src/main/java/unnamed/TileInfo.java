package unnamed;

import com.example.base.dataModel.RainbowWaypointActionType;

/**
 * A planned waypoint as the route keeps it: the waypoint's own values (a Waypoint2), its number in
 * the route and the state that the planner keeps beside it, as RainbowWayPoint does for HtWaypoint.
 * The callers read the waypoint and the number under several names; each getter below is one of them.
 */
public class TileInfo {
    public Waypoint2 waypoint;
    private boolean isCalculate;
    private int index;
    /** Number of the camera focus point the waypoint turns to; 0 for none. */
    private int focusIndex;
    /** Defaults to true until setNeedAutoMatch(false): the waypoint turns to the closest focus point. */
    private boolean needAutoMatch = true;
    private boolean focusRemoved;
    private boolean inserted;
    private boolean selected;
    private boolean continuous;
    private int groupId;
    private boolean midPoint;
    private boolean enabled = true;
    private float speed = -1;
    private float targetAltitude;

    public TileInfo(Waypoint2 waypoint, boolean isCalculate, int index) {
        this.waypoint = waypoint;
        this.isCalculate = isCalculate;
        this.index = index;
    }

    public Waypoint2 getWaypoint() {
        return waypoint;
    }

    public Waypoint2 getWaypoint2() {
        return waypoint;
    }

    public Waypoint2 getDetail() {
        return waypoint;
    }

    public Waypoint2 getParams() {
        return waypoint;
    }

    public Waypoint2 getSettings() {
        return waypoint;
    }

    public Waypoint2 getInfo() {
        return waypoint;
    }

    public Waypoint2 getActionGroup() {
        return waypoint;
    }

    public int getIndex() {
        return index;
    }

    public int getWaypointIndex() {
        return index;
    }

    public int getMissionIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getLatitude() {
        return waypoint.position.getLatitude();
    }

    public double getLongitude() {
        return waypoint.position.getLongitude();
    }

    /** A new point on every call, at the waypoint's height. */
    public GeoPoint getPosition() {
        return new GeoPoint(getLatitude(), getLongitude(), waypoint.height);
    }

    public GeoPoint getLocation() {
        return getPosition();
    }

    public GeoPoint getPoint() {
        return getPosition();
    }

    public GeoPoint getWaypointRainbowLatLng() {
        return waypoint.position == null ? null : new GeoPoint(getLatitude(), getLongitude());
    }

    public float getAltitude() {
        return waypoint.height;
    }

    public boolean hasAction(RainbowWaypointActionType actionType) {
        if (waypoint.actions == null) {
            return false;
        }
        for (WaypointActionEntry action : waypoint.actions) {
            if (action.actionType == actionType) {
                return true;
            }
        }
        return false;
    }

    public boolean isCalculate() {
        return isCalculate;
    }

    /** Marks the waypoint's position as computed (moved to the aircraft) rather than planned. */
    public void setConverted(boolean converted) {
        this.isCalculate = converted;
    }

    public int getFocusIndex() {
        return focusIndex;
    }

    public int getCameraIndex() {
        return focusIndex;
    }

    public void setFocusIndex(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public void setCameraPoint(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    public void setCameraPoints(int focusIndex) {
        this.focusIndex = focusIndex;
    }

    /** True while the waypoint is to turn to the closest focus point (see needAutoMatch). */
    public boolean isFocusLocked() {
        return needAutoMatch;
    }

    public void setNeedAutoMatch(boolean needAutoMatch) {
        this.needAutoMatch = needAutoMatch;
    }

    public void setFocusRemoved(boolean focusRemoved) {
        this.focusRemoved = focusRemoved;
    }

    public void setInserted(boolean inserted) {
        this.inserted = inserted;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** True for a waypoint flown without a stop, with the others of its group. */
    public boolean isContinuous() {
        return continuous;
    }

    /** Set on the points a curved corner is expanded into: they are flown without a stop. */
    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public int getGroupId() {
        return groupId;
    }

    /** The number of the planned waypoint this point was made from. */
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    /** The middle point of an expanded corner, which carries the corner's actions. */
    public void setMidPoint(boolean midPoint) {
        this.midPoint = midPoint;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** -1 until set: the mission's speed applies. */
    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getTargetAltitude() {
        return targetAltitude;
    }

    public void setTargetAltitude(float targetAltitude) {
        this.targetAltitude = targetAltitude;
    }
}
