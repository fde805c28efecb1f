/*
 * Run-time stand-in for the SDK's bundled Rx platform probe: the served one loads Android's Build
 * class through the system class loader, which under the JVM test runner is the un-instrumented copy
 * whose static initialiser fails. This one reads the Build class that the app itself sees.
 */
package dji.thirdparty.rx.internal.util;

import android.os.Build;

public final class PlatformDependent {
    public static final int ANDROID_API_VERSION_IS_NOT_ANDROID = 0;

    public static boolean isAndroid() {
        return true;
    }

    public static int getAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    static ClassLoader getSystemClassLoader() {
        return PlatformDependent.class.getClassLoader();
    }
}
