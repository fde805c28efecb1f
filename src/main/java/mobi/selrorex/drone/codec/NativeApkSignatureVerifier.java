/*
 * Wraps three native checks from the encoder library. Only the signature check caches its result,
 * using double-checked locking on the volatile verified flag.
 */
package mobi.selrorex.drone.codec;

import android.content.Context;

public abstract class NativeApkSignatureVerifier {

    public static volatile boolean verified;
    public static final Object lock = new Object();

    private static native int nativeApkVerifySignature(Context context, int i2);

    private static native int nativeApkVerifyConfig(Context context, int i);

    private static native int nativeApkVerifyLicense(Context context, String str);

    public static boolean verifySignature(Context mContext) {
        if (verified) {
            return true;
        }
        // Re-checking inside the lock lets concurrent first callers share one native call; a
        // result of 0 or less leaves verified false, so the next call retries.
        synchronized (lock) {
            if (!verified) {
                verified = nativeApkVerifySignature(mContext, 6699) > 0;
            }
        }
        return verified;
    }

    public static int verifyConfig(Context mContext, int i) {
        return nativeApkVerifyConfig(mContext, i);
    }

    public static boolean verifyLicense(Context mContext, String str) {
        return nativeApkVerifyLicense(mContext, str) > 0;
    }

    static {
        System.loadLibrary("encoder");
    }


}
