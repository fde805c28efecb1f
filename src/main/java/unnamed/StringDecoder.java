package unnamed;

/**
 * The program's string-hiding scheme: its callers pass the hidden text and an index. The hidden
 * texts are not in the sources, so this returns the text it is given, with no decoding.
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(String text, int index) {
        return text;
    }
}
