/* Run-time stand-in for the SDK's return-home assessment (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public final class GoHomeAssessment {
    private final int remainingFlightTime;
    private final int timeNeededToGoHome;
    private final SmartRTHState smartRTHState;
    private final int smartRTHCountdown;

    public GoHomeAssessment(int remainingFlightTime, int timeNeededToGoHome, SmartRTHState smartRTHState) {
        this(remainingFlightTime, timeNeededToGoHome, smartRTHState, 0);
    }

    /** While the smart return home counts down, the seconds left before the aircraft turns home. */
    public GoHomeAssessment(int remainingFlightTime, int timeNeededToGoHome, SmartRTHState smartRTHState, int smartRTHCountdown) {
        this.remainingFlightTime = remainingFlightTime;
        this.timeNeededToGoHome = timeNeededToGoHome;
        this.smartRTHState = smartRTHState;
        this.smartRTHCountdown = smartRTHCountdown;
    }

    public int getRemainingFlightTime() {
        return remainingFlightTime;
    }

    public int getTimeNeededToGoHome() {
        return timeNeededToGoHome;
    }

    public SmartRTHState getSmartRTHState() {
        return smartRTHState;
    }

    public int getSmartRTHCountdown() {
        return smartRTHCountdown;
    }
}
