// Stand-in for the aircraft SDK's class loader (not served): on a device it unpacks the SDK's
// native parts; on this host the SDK's stand-in classes are already on the class path.
package com.cySdkyc.clx;

import android.app.Application;

public class Helper {
    public static void install(Application application) {
    }
}
