/*
 * Checks an RSA signature over a string encoded as UTF-8, using a public key given as Base64 X.509
 * bytes. It returns false instead of throwing when any input is empty or when one of the listed
 * crypto exceptions occurs. A static string from StringDecoder is also exposed through
 * getKeyString.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

public abstract class SignatureVerifier2 {
    public static String keyString = StringDecoder.decode("", 16);

    public static boolean verifySignature(String data, String sign, String RSA_PUBLIC) {

        PublicKey publicKey;
        // TextUtils.isEmpty treats null and "" alike, so a missing key, data or signature returns
        // false before any key is built.
        if (TextUtils.isEmpty(RSA_PUBLIC)) {
            return false;
        }
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(sign)) {
            return false;
        }
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            // Malformed Base64 makes Base64.decode throw IllegalArgumentException. That exception
            // is not among those caught below, so it reaches the caller.
            byte[] encodedKey = Base64.decode(RSA_PUBLIC, Base64.DEFAULT);
            publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));

            // The algorithm is looked up by name; an unknown name raises NoSuchAlgorithmException,
            // which is caught below and returns false.
            Signature signature = Signature.getInstance("");
            signature.initVerify(publicKey);
            signature.update(data.getBytes("utf-8"));

            // The signature is decoded with the same Base64 flags as the key. A mismatch returns
            // false, and a SignatureException from malformed signature bytes also ends in false.
            boolean bverify = signature.verify(Base64.decode(sign, Base64.DEFAULT));
            return bverify;

        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | SignatureException | UnsupportedEncodingException e) {

            return false;
        }

    }

    public static String getKeyString() {
        return keyString;
    }


}
