/*
 * Decrypts hex-encoded DES ciphertext into strings, using a key held in a static field, and caches
 * the results per instance. decrypt turns the hex into bytes, and decryptBytes builds an 8-byte
 * DES key from the static key and decrypts them. decrypt then stores any non-empty result under
 * its input. Any failure gives an empty string. A constructor called with a non-empty string
 * replaces the static key for every instance.
 */
package unnamed;

import android.text.TextUtils;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class StringCipher {


    /**
     * Shared by all instances and read on every decryption, so a new key set through any
     * constructor affects later decryptions everywhere. Results that are already cached are not
     * recomputed.
     */
    public static String key = StringDecoder.decode("", 201);

    /**
     * Keyed by hex input, holding decrypted text. It grows without limit over the life of the
     * instance.
     */
    public Map cache;

    public StringCipher() {
        this(key);
    }

    public StringCipher(String str) {
        this.cache = new LinkedHashMap();
        if (!TextUtils.isEmpty(str)) {
            // A null or empty argument keeps the current key.
            key = str;
        }
    }

    public String decrypt(String str) {
        // A cache hit returns without decrypting. Empty results are never stored, so they are
        // decrypted again on every call.
        if (this.cache.get(str) != null) {
            return (String) this.cache.get(str);
        }
        try {
            System.currentTimeMillis();
            // new String(byte[]) decodes the plaintext with the platform default charset.
            String str2 = new String(decryptBytes(hexToBytes(str)));
            if (TextUtils.isEmpty(str2)) {
                return str2;
            }
            this.cache.put(str, str2);
            return str2;
        } catch (Exception e) {
            // Any failure, including odd-length or non-hex input or a wrong key, gives an empty
            // string that is not cached.
            return "";
        }
    }

    public final Key buildKey(byte[] bArr) {
        // Copies at most the first 8 key bytes and leaves the rest zero. For example, a 5-byte key
        // leaves bytes 5 to 7 as zero, and keys that differ only after byte 8 give the same DES
        // key.
        byte[] bArr2 = new byte[8];
        int i = 0;
        while (i < bArr.length && i < 8) {
            bArr2[i] = bArr[i];
            i++;
        }
        return new SecretKeySpec(bArr2, "DES");
    }

    public static byte[] hexToBytes(String str) {
        byte[] bytes = str.getBytes();
        // Two hex characters make one byte; for example, "0aFF" gives {0x0A, (byte) 0xFF}. An odd
        // length makes the final two-character read run past the end and throw.
        byte[] bArr = new byte[(bytes.length / 2)];
        for (int i = 0; i < bytes.length; i += 2) {
            bArr[i / 2] = (byte) Integer.parseInt(new String(bytes, i, 2), 16);
        }
        return bArr;
    }

    public byte[] decryptBytes(byte[] bArr) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        System.currentTimeMillis();
        Key buildKey = buildKey(key.getBytes());
        Cipher instance = Cipher.getInstance("DES");
        // Mode 2 is Cipher.DECRYPT_MODE. "DES" without a mode or padding uses the provider's
        // defaults for both.
        instance.init(2, buildKey);
        return instance.doFinal(bArr);
    }
}
