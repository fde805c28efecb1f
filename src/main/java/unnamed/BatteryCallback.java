package unnamed;

/**
 * Receives the state value that a flight-controller helper reports.
 */
public interface BatteryCallback {
    void onUpdate(Object state);
}
