/*
 * Holds the parameters of a hot point mission as a mutable bean with ready defaults: radius 50,
 * altitude 40, speed 3, angular speed 6, and three clockwise circles. The mission starts at the
 * nearest point, heads toward the hot point and goes home when finished. Both location setters
 * store a new GeoPoint built from the given latitude and longitude, so later changes to the
 * caller's object do not reach the config. Setters store their values without range checks.
 */
package mobi.selrorex.drone.ui.home.hotpoint;

import com.example.base.dataModel.RainbowHotpointHeading;
import com.example.base.dataModel.RainbowHotpointStartPoint;

import unnamed.GeoPoint;

public final class HotPointMissionConfig {
    public int radius = 50;
    public int altitude = 40;
    public RainbowHotpointStartPoint startPoint = RainbowHotpointStartPoint.NEAREST;
    /**
     * speed and angularSpeed are separate fields, and neither is computed from the other or from
     * radius.
     */
    public double speed = 3f;
    public boolean clockwise = true;
    public RainbowHotpointHeading heading = RainbowHotpointHeading.TOWARDS_HOT_POINT;
    public int circleCount = 3;
    public FinishAction finishAction = FinishAction.GO_HOME;
    /**
     * This stays null until set, and setHotPointLocation(null) clears it again.
     */
    public GeoPoint hotPointLocation;
    public GeoPoint homeLocation;
    public float angularSpeed = 6;
    /** Height of the subject the camera looks at; the settings dialog sets it. */
    public int subjectHeight;

    public int getAltitude() {
        return altitude;
    }

    public double getSpeed() {
        return speed;
    }

    public FinishAction getFinishAction() {
        return finishAction;
    }

    public GeoPoint getHotPointLocation() {
        return hotPointLocation;
    }

    public GeoPoint getHomeLocation() {
        return homeLocation;
    }

    public RainbowHotpointHeading getHeading() {
        return heading;
    }

    public int getSubjectHeight() {
        return subjectHeight;
    }

    public void setSubjectHeight(int subjectHeight) {
        this.subjectHeight = subjectHeight;
    }

    public int getRadius() {
        return radius;
    }

    public RainbowHotpointStartPoint getStartPoint() {
        return startPoint;
    }

    public int getCircleCount() {
        return circleCount;
    }

    public float getAngularSpeed() {
        return angularSpeed;
    }

    public boolean getClockwise() {
        return clockwise;
    }

    public void setAltitude(int altitude) {
        this.altitude = altitude;
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }

    public void setFinishAction(FinishAction finishAction) {
        this.finishAction = finishAction;
    }

    public void setHotPointLocation(GeoPoint hotPointLocation) {
        // A null argument clears the stored location. Otherwise only latitude and longitude carry
        // over into the new GeoPoint.
        if (null != hotPointLocation) {
            this.hotPointLocation = new GeoPoint(hotPointLocation.getLatitude(), hotPointLocation.getLongitude());
        } else {
            this.hotPointLocation = null;
        }
    }

    public void setHomeLocation(GeoPoint homeLocation) {
        // There is no null branch here, so the argument must be non-null because its getters are
        // called directly.
        this.homeLocation = new GeoPoint(homeLocation.getLatitude(), homeLocation.getLongitude());
    }

    public void setHeading(RainbowHotpointHeading heading) {
        this.heading = heading;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setStartPoint(RainbowHotpointStartPoint startPoint) {
        this.startPoint = startPoint;
    }

    public void setCircleCount(int circleCount) {
        this.circleCount = circleCount;
    }

    public void setAngularSpeed(float angularSpeed) {
        this.angularSpeed = angularSpeed;
    }

    public enum FinishAction {
        /**
         * Each value equals the constant's ordinal, so getValue and find round-trip for 0 to 2.
         */
        GO_HOME(0),
        NO_ACTION(1),
        CONTINUE_FLY(2);
        private int value;

        FinishAction(int value) {
            this.value = value;
        }

        /**
         * Any int other than 0 or 1 maps to CONTINUE_FLY; for example find(2), find(7) and
         * find(-1) all return it.
         */
        public static FinishAction find(int i) {
            if (i == 0) {
                return GO_HOME;
            } else if (i == 1) {
                return NO_ACTION;
            } else {
                return CONTINUE_FLY;
            }
        }

        public int getValue() {
            return value;
        }
    }
}
