/*
 * Guesses a charset for a byte buffer in two ways: detectBomEncoding compares fixed byte prefixes
 * at the start of the buffer, and detectCharset strictly decodes the buffer with each candidate in
 * a fixed list and keeps the first one that succeeds.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;

public abstract class CharsetDetector {

    public static String detectBomEncoding(byte[] buffer)
    {
        if( buffer.length>2 && buffer[0]==(byte)0x1B && buffer[1]==(byte)0x25 && buffer[2]==(byte)0x47 )
        {
            return "UTF-8";
        }
        if( buffer.length>2 && buffer[0]==(byte)0x1B && buffer[1]==(byte)0x2E && buffer[2]==(byte)0x41 )
        {
            return "ISO-8859-1";
        }
        // Bytes 1 to 3 are packed big-endian into one int before the comparison. Masking each byte
        // with 0xFF stops sign extension, so (byte)0xE2 adds 0xE2 << 16 and not 0xFFFFFFE2.
        if( buffer.length>4 && buffer[0]==(byte)0x1B && (
                (((int)buffer[1]&0xFF) << 16) |
                        (((int)buffer[2]&0xFF) << 8) |
                        ((int)buffer[3]&0xFF)) == 0xE280A2 && buffer[4] == (byte)0x41 )
        {
            return "ISO-8859-1";
        }

        return null;
    }

    public static Charset detectCharset(byte[] buffer) {
        Charset c = null;
        String[] charsets = {"UTF-8", System.getProperty("file.encoding"), "ISO-8859-1"};
        for (String charsetName : charsets) {
            c = Charset.forName(charsetName);
            CharsetDecoder d = c.newDecoder();
            try {
                ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
                // A fresh decoder throws on malformed or unmappable input, so success means the
                // whole buffer is valid in that charset. An empty buffer passes on the first try
                // and yields UTF-8.
                d.decode(byteBuffer);
                break;
            }catch(CharacterCodingException ex){
                c = null;
            }
        }
        return c;
    }
}
