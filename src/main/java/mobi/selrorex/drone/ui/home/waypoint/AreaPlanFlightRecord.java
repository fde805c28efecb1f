/*
 * Holds the values of one flight record: start and finish times as strings, the point and route it
 * finished at and an int array, filled through a constructor or setters with no checks or derived
 * values.
 */
package mobi.selrorex.drone.ui.home.waypoint;

/**
 * 飞行记录模型
 */

public class AreaPlanFlightRecord {

    private String startTime;
    private String finishTime;
    private int finishPoint;
    private int finishRoute;

    /**
     * The setter keeps the caller's array and the getter returns that same array, so a change made
     * by either side shows in the record.
     */
    private int[] routeArray;

    public AreaPlanFlightRecord() {}

    public int getFinishPoint() {
        return finishPoint;
    }

    public int getFinishRoute() {
        return finishRoute;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public int[] getRouteArray() {
        return routeArray;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setFinishPoint(int finishPoint) {
        this.finishPoint = finishPoint;
    }

    public void setFinishRoute(int finishRoute) {
        this.finishRoute = finishRoute;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setRouteArray(int[] routeArray) {
        this.routeArray = routeArray;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Leaves routeArray null and finishRoute 0, so readers of getRouteArray must allow for null.
     */
    public AreaPlanFlightRecord(String startTime,  String finishTime, int finishPoint) {
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.finishPoint = finishPoint;
    }

    public AreaPlanFlightRecord(String startTime, String finishTime, int finishPoint, int[] routeArray, int finishRoute) {
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.finishPoint = finishPoint;
        this.routeArray = routeArray;
        this.finishRoute = finishRoute;
    }
}
