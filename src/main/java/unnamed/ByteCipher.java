/*
 * Contract for reversible byte transforms; either direction may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ByteCipher {
    byte[] decrypt(byte[] data) throws IOException;

    byte[] encrypt(byte[] data) throws IOException;
}
