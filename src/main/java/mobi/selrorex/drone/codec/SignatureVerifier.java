package mobi.selrorex.drone.codec;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * Verify the signature for app.
 */
public abstract class SignatureVerifier {

    // True if signature is verified
    public static volatile boolean verified;

    public static final Object lock = new Object();

    static {
        System.loadLibrary("encoder");
    }

    /**
     * Formats each byte with the configured pattern and joins the results.
     *
     * @param bytes byte array.
     * @return formatted string.
     */
    public static String formatBytes(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("", b));
        }
        return sb.toString();
    }


    /**
     * Get App's signature digest.
     *
     * @param context context
     * @return signature digest, or an empty string on failure.
     */
    public static String getSignatureDigest(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signs = packageInfo.signatures;
            if (signs != null && signs.length > 0) {
                Signature sign = signs[0];
                byte[] signature = sign.toByteArray();
                return formatBytes(MessageDigest.getInstance("").digest(signature));
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    /**
     * Verify global signature.
     *
     * @param context context
     * @return ok if signature is verified
     */
    public static boolean verifySignature(Context context) {
        if (verified) {
            return true;
        }
        synchronized (lock) {
            if (!verified) {
                verified = 0 < nativeVerifySignature(
                        context, getSignatureDigest(context), 6699
                );
            }
        }
        return verified;
    }

    public static int verifyConfig(Context context, int inputScene) {
        return nativeVerifyConfig(context, getSignatureDigest(context), inputScene);
    }

    public static boolean verifyLicense(Context context, String str) {
        return nativeVerifyLicense(context, getSignatureDigest(context), str) > 0;
    }

    private static native int nativeVerifySignature(Context context, String signatureDigest, int scene);

    private static native int nativeVerifyConfig(Context context, String digest, int scene);

    private static native int nativeVerifyLicense(Context context, String digest, String license);
}
