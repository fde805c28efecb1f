/*
 * Mutable holder pairing a DJI Waypoint with a position index, a camera point number and two
 * flags, isCalculate and isNeedAutoMatch. It has plain getters and setters and no logic of its
 * own.
 */
package mobi.selrorex.drone.ui.home.waypoint;

import dji.common.mission.waypoint.Waypoint;

public class RainbowWayPoint {

        private boolean isCalculate;
        private int position;
        /**
         * The constructor does not set this, so it stays 0 until setCameraPoint is called.
         */
        private int cameraPoint;
        /**
         * Starts true for every new instance; only setNeedAutoMatch changes it.
         */
        private boolean isNeedAutoMatch=true;
        private Waypoint waypoint;

        /**
         * The waypoint is stored as given, with no null check.
         */
        public RainbowWayPoint(Waypoint waypoint, boolean isCalculate, int position) {
                this.waypoint = waypoint;
                this.isCalculate = isCalculate;
                this.position=position;
        }

        public boolean isCalculate() {
                return isCalculate;
        }

        public void setCalculate(boolean calculate) {
                isCalculate = calculate;
        }

        public Waypoint getWaypoint() {
                return waypoint;
        }

        public void setWaypoint(Waypoint waypoint) {
                this.waypoint = waypoint;
        }

        public int getPosition() {
                return position;
        }

        public void setPosition(int position) {
                this.position = position;
        }

        public int getCameraPoint() {
                return cameraPoint;
        }

        public void setCameraPoint(int cameraPoint) {
                this.cameraPoint = cameraPoint;
        }

        public boolean isNeedAutoMatch() {
                return isNeedAutoMatch;
        }

        public void setNeedAutoMatch(boolean needAutoMatch) {
                isNeedAutoMatch = needAutoMatch;
        }
}
