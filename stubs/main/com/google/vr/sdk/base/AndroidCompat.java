// Stand-in for the VR SDK's platform helper (Google VR, not served by any registry): sets the
// window's sustained performance mode where the platform has it.
package com.google.vr.sdk.base;

import android.app.Activity;

public class AndroidCompat {
    public static void setSustainedPerformanceMode(Activity activity, boolean enabled) {
        activity.getWindow().setSustainedPerformanceMode(enabled);
    }
}
