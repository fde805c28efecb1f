package unnamed;

/**
 * Single-method callback handing the outcome of a camera or media command to its listener: null
 * on success, else the error; usable as a lambda.
 */
public interface ResultCallback {
    void onResult(ErrorInfo error);
}
