/*
 * Holds the parameters of a circling mission on top of AreaPlanMission: orbit and building radii,
 * an altitude range, a start angle and a centre point, each with a plain getter and setter. The
 * numeric fields start at 0 and area starts null. The setters store values without range checks.
 */
package mobi.selrorex.drone.ui.home;

import mobi.selrorex.drone.data.AreaPlanMission;

import unnamed.GeoPoint;

public class SurroundMission extends AreaPlanMission {
    public double radius = 0.0d;
    public double buildingRadius = 0.0d;
    public double minAltitude = 0.0d;
    public double maxAltitude = 0.0d;
    public int startAngle = 0;
    /**
     * Null until setArea is called.
     */
    public GeoPoint area;

    public double getBuilding_radius() {
        return this.buildingRadius;
    }

    public double getMax_altitude() {
        return this.maxAltitude;
    }

    public double getMin_altitude() {
        return this.minAltitude;
    }

    public double getRadius() {
        return this.radius;
    }

    public int getStartAngle() {
        return this.startAngle;
    }

    public GeoPoint getArea() {
        return this.area;
    }

    public void setArea(GeoPoint area) {
        this.area = area;
    }

    public void setBuilding_radius(double buildingRadius) {
        this.buildingRadius = buildingRadius;
    }

    public void setMax_altitude(double maxAltitude) {
        this.maxAltitude = maxAltitude;
    }

    public void setMin_altitude(double minAltitude) {
        this.minAltitude = minAltitude;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
    }
}
