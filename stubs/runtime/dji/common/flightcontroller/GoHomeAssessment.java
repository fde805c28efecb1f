/* Run-time stand-in for the SDK's return-home assessment (the provided jar's classes don't load on a JVM). */
package dji.common.flightcontroller;

public final class GoHomeAssessment {
    private final int remainingFlightTime;
    private final int timeNeededToGoHome;
    private final SmartRTHState smartRTHState;

    public GoHomeAssessment(int remainingFlightTime, int timeNeededToGoHome, SmartRTHState smartRTHState) {
        this.remainingFlightTime = remainingFlightTime;
        this.timeNeededToGoHome = timeNeededToGoHome;
        this.smartRTHState = smartRTHState;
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
        return 0;
    }
}
