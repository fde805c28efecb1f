package unnamed;

import android.util.Log;

/** Trace lines of the VR screen's drawing steps, in the debug log. */
public final class TraceLog {
    private static final String TAG = "TraceLog";

    private TraceLog() {
    }

    public static void log(String step) {
        Log.v(TAG, step);
    }
}
