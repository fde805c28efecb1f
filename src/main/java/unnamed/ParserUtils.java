/*
 * Fills a new Metadata from the stream with a fresh StreamReader and returns it.
 */
package unnamed;

import java.io.InputStream;

public abstract class ParserUtils {

    public static Metadata parseStream(InputStream stream) {
        Metadata metadata = new Metadata();
        StreamReader reader = new StreamReader();
        reader.read(stream, metadata);
        return metadata;
    }

}
