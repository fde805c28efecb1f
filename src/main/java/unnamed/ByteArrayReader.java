/*
 * Reads bytes in order from an in-memory array through the ByteReader interface. A single public
 * cursor, position, moves forward on every read and skip. Bounds checks widen position and length
 * to long, so a very large request cannot wrap around int and get past the check. Any read or skip
 * past the end throws EOFException and leaves the cursor where it was. trySkip instead moves the
 * cursor to the end and returns false.
 */
package unnamed;

import java.io.EOFException;
import java.util.Objects;

public class ByteArrayReader extends ByteReader {
    public final byte[] data;
    public int position;

    public ByteArrayReader(byte[] data) {
        this(data, 0);
    }

    public ByteArrayReader(byte[] data, int position) {
        this.data = Objects.requireNonNull(data);
        this.position = position;
    }

    @Override
    public int remaining() {
        // Counts the bytes left after the cursor, so a fresh reader over a 10-byte array reports
        // 10.
        return this.data.length - this.position;
    }

    @Override
    public byte readByte() throws EOFException {
        if (this.position >= this.data.length) {
            throw new EOFException("End of data reached.");
        } else {
            return this.data[this.position++];
        }
    }

    @Override
    public void readBytes(byte[] bytes, int offset, int length) throws EOFException {
        // Widening to long keeps position + length from overflowing. For example, position 10 plus
        // Integer.MAX_VALUE would wrap negative in int arithmetic and pass the check.
        if ((long) this.position + (long) length > (long) this.data.length) {
            throw new EOFException("End of data reached.");
        } else {
            System.arraycopy(this.data, this.position, bytes, offset, length);
            // The cursor moves only after the copy succeeds, so on EOF the reader stays where it
            // was.
            this.position += length;
        }
    }

    @Override
    public byte[] readByteArray(int length) throws EOFException {
        if ((long) this.position + (long) length > (long) this.data.length) {
            throw new EOFException("End of data reached.");
        } else {
            byte[] bytes = new byte[length];
            System.arraycopy(this.data, this.position, bytes, 0, length);
            this.position += length;
            return bytes;
        }
    }

    @Override
    public long getPosition() {
        return (long) this.position;
    }

    @Override
    public void skip(long n) throws EOFException {
        if (n < 0L) {
            throw new IllegalArgumentException("n must be zero or greater.");
        } else if ((long) this.position + n > (long) this.data.length) {
            throw new EOFException("End of data reached.");
        } else {
            // The cast to int is exact here, because the check above limits position + n to
            // data.length.
            this.position += (int) n;
        }
    }

    @Override
    public boolean trySkip(long n) {
        if (n < 0L) {
            throw new IllegalArgumentException("n must be zero or greater.");
        } else if ((long) this.position + n > (long) this.data.length) {
            // On overrun the cursor jumps to the end instead of staying put, so the reader is
            // exhausted when this returns false. skip would throw instead.
            this.position = this.data.length;
            return false;
        } else {
            this.position += (int) n;
            return true;
        }
    }
}
