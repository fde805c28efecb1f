package unnamed;

/** Receives each new reading of a state that the aircraft keeps reporting. */
public interface ControlCallback<T> {
    void onResult(T value);
}
