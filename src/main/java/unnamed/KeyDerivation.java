/*
 * Derives key bytes from a password, salt, iteration count and bit length through SecretKeyFactory
 * and a PBEKeySpec. Both entry points call deriveKey and differ only in the flag they pass, but
 * the modern one first refuses on Android below API 26. Every failure path logs and returns a
 * zero-length array, so callers must check the length.
 */
package unnamed;

import android.os.Build;

import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public abstract class KeyDerivation {

    public static final String TAG = "";

    // 使用旧版算法派生密钥
    public static byte[] deriveKeyLegacy(char[] password, byte[] dkrandom, int iterNum, int bitNum) {
        return deriveKey(password, dkrandom, iterNum, bitNum, false);
    }

    // 使用新版算法派生密钥，需要API 26及以上
    public static byte[] deriveKeyModern(char[] password, byte[] dkrandom, int iterNum, int bitNum) {
        // Below API 26 nothing is derived, and the caller gets the same empty array as on any
        // failure.
        if (Build.VERSION.SDK_INT < 26) {
            SecurityLog.error(TAG, "system version not high than 26");
            return new byte[0];
        } else {
            return deriveKey(password, dkrandom, iterNum, bitNum, true);
        }
    }

    // 派生密钥的核心实现，失败时返回空数组
    public static byte[] deriveKey(char[] password, byte[] dkrandom, int iterNum, int bitNum, boolean isModern) {
        try {
            // Only the two checked exceptions are caught. The IllegalArgumentException that
            // PBEKeySpec throws for an empty salt, or for a non-positive count or length,
            // propagates to the caller.
            PBEKeySpec pwd = new PBEKeySpec(password, dkrandom, iterNum, bitNum);
            byte[] key2;
            if (isModern == true) {
                key2 = SecretKeyFactory.getInstance("").generateSecret(pwd).getEncoded();
            } else {
                key2 = SecretKeyFactory.getInstance("").generateSecret(pwd).getEncoded();
            }
            return key2;
        } catch (NoSuchAlgorithmException e) {
            SecurityLog.error(TAG, "pbkdf exception : " + e.getMessage());
        } catch (InvalidKeySpecException e) {
            SecurityLog.error(TAG, "pbkdf exception : " + e.getMessage());
        }
        return new byte[0];
    }
}
