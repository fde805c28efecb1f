/* Run-time stand-in for the SDK's flight controller state (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

import dji.common.model.LocationCoordinate2D;

public class FlightControllerState {
    private LocationCoordinate3D aircraftLocation;
    private LocationCoordinate2D homeLocation;
    private Attitude attitude = new Attitude(0, 0, 0);
    private float velocityX;
    private float velocityY;
    private float velocityZ;
    private boolean flying;
    private boolean motorsOn;
    private boolean goingHome;
    private boolean homeLocationSet;
    /**
     * Go-home height 30, 12 satellites and GPS level 5 are this stub's starting values, not
     * readings from an aircraft as in the SDK.
     */
    private int goHomeHeight = 30;
    private int satelliteCount = 12;
    private int flightTimeInSeconds;
    private FlightMode flightMode = FlightMode.GPS_ATTI;
    private GPSSignalLevel gpsSignalLevel = GPSSignalLevel.LEVEL_5;
    private FlightWindWarning flightWindWarning = FlightWindWarning.LEVEL_0;
    private GoHomeAssessment goHomeAssessment = new GoHomeAssessment(1200, 0, SmartRTHState.IDLE);

    public interface Callback {
        void onUpdate(FlightControllerState state);
    }

    public LocationCoordinate3D getAircraftLocation() {
        return aircraftLocation;
    }

    public void setAircraftLocation(LocationCoordinate3D aircraftLocation) {
        this.aircraftLocation = aircraftLocation;
    }

    public LocationCoordinate2D getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(LocationCoordinate2D homeLocation) {
        this.homeLocation = homeLocation;
    }

    public Attitude getAttitude() {
        return attitude;
    }

    public void setAttitude(Attitude attitude) {
        this.attitude = attitude;
    }

    public float getVelocityX() {
        return velocityX;
    }

    public void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public float getVelocityY() {
        return velocityY;
    }

    public void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }

    public float getVelocityZ() {
        return velocityZ;
    }

    public void setVelocityZ(float velocityZ) {
        this.velocityZ = velocityZ;
    }

    public boolean isFlying() {
        return flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public boolean areMotorsOn() {
        return motorsOn;
    }

    public void setMotorsOn(boolean motorsOn) {
        this.motorsOn = motorsOn;
    }

    public boolean isGoingHome() {
        return goingHome;
    }

    public void setGoingHome(boolean goingHome) {
        this.goingHome = goingHome;
    }

    public boolean isHomeLocationSet() {
        return homeLocationSet;
    }

    public void setHomeLocationSet(boolean homeLocationSet) {
        this.homeLocationSet = homeLocationSet;
    }

    public int getGoHomeHeight() {
        return goHomeHeight;
    }

    public void setGoHomeHeight(int goHomeHeight) {
        this.goHomeHeight = goHomeHeight;
    }

    public int getSatelliteCount() {
        return satelliteCount;
    }

    public void setSatelliteCount(int satelliteCount) {
        this.satelliteCount = satelliteCount;
    }

    public int getFlightTimeInSeconds() {
        return flightTimeInSeconds;
    }

    public void setFlightTimeInSeconds(int flightTimeInSeconds) {
        this.flightTimeInSeconds = flightTimeInSeconds;
    }

    public FlightMode getFlightMode() {
        return flightMode;
    }

    public void setFlightMode(FlightMode flightMode) {
        this.flightMode = flightMode;
    }

    public String getFlightModeString() {
        return flightMode.name();
    }

    public GPSSignalLevel getGPSSignalLevel() {
        return gpsSignalLevel;
    }

    public void setGPSSignalLevel(GPSSignalLevel gpsSignalLevel) {
        this.gpsSignalLevel = gpsSignalLevel;
    }

    public FlightWindWarning getFlightWindWarning() {
        return flightWindWarning;
    }

    public void setFlightWindWarning(FlightWindWarning flightWindWarning) {
        this.flightWindWarning = flightWindWarning;
    }

    public GoHomeAssessment getGoHomeAssessment() {
        return goHomeAssessment;
    }

    public void setGoHomeAssessment(GoHomeAssessment goHomeAssessment) {
        this.goHomeAssessment = goHomeAssessment;
    }

    public int getAircraftHeadDirection() {
        return (int) attitude.yaw;
    }

    /**
     * From here on, each getter returns a fixed 0 or false, whereas the SDK fills these from the
     * aircraft's telemetry.
     */
    public float getTakeoffLocationAltitude() {
        return 0;
    }

    public boolean isLandingConfirmationNeeded() {
        return false;
    }

    public boolean isLowerThanBatteryWarningThreshold() {
        return false;
    }

    public boolean isLowerThanSeriousBatteryWarningThreshold() {
        return false;
    }

    public boolean isUltrasonicBeingUsed() {
        return false;
    }

    public float getUltrasonicHeightInMeters() {
        return 0;
    }

    public boolean isVisionPositioningSensorBeingUsed() {
        return false;
    }

    public boolean isIMUPreheating() {
        return false;
    }

    public boolean hasReachedMaxFlightHeight() {
        return false;
    }

    public boolean hasReachedMaxFlightRadius() {
        return false;
    }
}
