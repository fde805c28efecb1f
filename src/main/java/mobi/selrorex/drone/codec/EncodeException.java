package mobi.selrorex.drone.codec;

/**
 * The encoder exception.
 * Thrown when the encoder cannot be opened or gets invalid arguments.
 */
public class EncodeException extends Exception {

    private final int errno;

    /**
     * Constructs an {@code EncodeException} with an error code and
     * a description of this exception.
     *
     * @param errno   Error number, prefixed to the message.
     * @param message The description of the exception.
     */
    public EncodeException(int errno, String message) {
        super("[" + errno + "] " + message);

        this.errno = errno;
    }
}
