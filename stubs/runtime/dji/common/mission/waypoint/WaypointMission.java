/* Run-time stand-in for the SDK's waypoint mission and its builder (the provided jar's classes don't load on a JVM). */
package dji.common.mission.waypoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import dji.common.error.DJIError;

public class WaypointMission {
    public static final float MAX_FLIGHT_SPEED = 15f;
    public static final float MIN_ALTITUDE = -200f;
    public static final float MAX_ALTITUDE = 500f;

    private final Builder builder;

    private WaypointMission(Builder builder) {
        this.builder = builder;
    }

    public List<Waypoint> getWaypointList() {
        return Collections.unmodifiableList(builder.waypointList);
    }

    public int getWaypointCount() {
        return builder.waypointList.size();
    }

    public float getMaxFlightSpeed() {
        return builder.maxFlightSpeed;
    }

    public float getAutoFlightSpeed() {
        return builder.autoFlightSpeed;
    }

    public WaypointMissionFinishedAction getFinishedAction() {
        return builder.finishedAction;
    }

    public WaypointMissionHeadingMode getHeadingMode() {
        return builder.headingMode;
    }

    public WaypointMissionFlightPathMode getFlightPathMode() {
        return builder.flightPathMode;
    }

    /** Two to 99 waypoints within the altitude limits, and speeds that fit the aircraft. */
    public DJIError checkParameters() {
        if (builder.waypointList.size() < 2 || builder.waypointList.size() > 99
                || builder.maxFlightSpeed > MAX_FLIGHT_SPEED || Math.abs(builder.autoFlightSpeed) > builder.maxFlightSpeed) {
            return DJIError.COMMON_PARAM_INVALID;
        }
        for (Waypoint waypoint : builder.waypointList) {
            if (waypoint.altitude < MIN_ALTITUDE || waypoint.altitude > MAX_ALTITUDE || !waypoint.coordinate.isValid()) {
                return DJIError.COMMON_PARAM_INVALID;
            }
        }
        return null;
    }

    public static class Builder {
        private final List<Waypoint> waypointList = new ArrayList<>();
        private float maxFlightSpeed = MAX_FLIGHT_SPEED;
        private float autoFlightSpeed = 10f;
        /**
         * Stored here, but no getter on the built mission reads it or repeatTimes, unlike the
         * SDK's mission, which exposes both.
         */
        private boolean gimbalPitchRotationEnabled;
        private int repeatTimes = 1;
        private WaypointMissionFinishedAction finishedAction = WaypointMissionFinishedAction.NO_ACTION;
        private WaypointMissionHeadingMode headingMode = WaypointMissionHeadingMode.AUTO;
        private WaypointMissionFlightPathMode flightPathMode = WaypointMissionFlightPathMode.NORMAL;

        public Builder maxFlightSpeed(float speed) {
            maxFlightSpeed = speed;
            return this;
        }

        public Builder autoFlightSpeed(float speed) {
            autoFlightSpeed = speed;
            return this;
        }

        public Builder finishedAction(WaypointMissionFinishedAction action) {
            finishedAction = action;
            return this;
        }

        public Builder headingMode(WaypointMissionHeadingMode mode) {
            headingMode = mode;
            return this;
        }

        public Builder flightPathMode(WaypointMissionFlightPathMode mode) {
            flightPathMode = mode;
            return this;
        }

        public Builder setGimbalPitchRotationEnabled(boolean enabled) {
            gimbalPitchRotationEnabled = enabled;
            return this;
        }

        public Builder repeatTimes(int times) {
            repeatTimes = times;
            return this;
        }

        public Builder addWaypoint(Waypoint waypoint) {
            waypointList.add(waypoint);
            return this;
        }

        public Builder waypointList(List<Waypoint> waypoints) {
            waypointList.clear();
            waypointList.addAll(waypoints);
            return this;
        }

        public int getWaypointCount() {
            return waypointList.size();
        }

        public List<Waypoint> getWaypointList() {
            return waypointList;
        }

        public WaypointMission build() {
            return new WaypointMission(this);
        }
    }
}
