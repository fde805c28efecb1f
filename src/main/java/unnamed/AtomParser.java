/*
 * Walks a big-endian stream of size-prefixed boxes, reading one BoxHeader per step and handing
 * each box to an AtomHandler. Container boxes are parsed by recursing up to their end with the
 * handler from enterContainer. Leaf boxes get their payload bytes, and the handler returned by
 * handleLeaf takes over for the following boxes. Other boxes are skipped. The one AtomContext is
 * passed to every nesting level, and any error goes to onError and ends that level.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public abstract class AtomParser {
    public static void parseAtoms(RandomAccessStream randomAccessStream, long end, AtomHandler handler, AtomContext context) {
        try {
            // end == -1 means read until the stream is exhausted
            while (end == -1 || randomAccessStream.position() < end) {
                BoxHeader boxHeader = new BoxHeader(randomAccessStream);
                // This bound keeps the later (int) cast of the size in int range.
                if (boxHeader.size > 2147483647L) {
                    handler.onError("Atom size too large.");
                    return;
                }
                if (boxHeader.size < 8) {
                    handler.onError("Atom size too small.");
                    return;
                } else if (handler.isContainer(boxHeader)) {
                    // Position is already past the header, so subtracting the 8 header bytes gives
                    // header start plus size. For example, a header at 100 with size 40 gives 108
                    // + 40 - 8 = 140.
                    long containerEnd = (randomAccessStream.position() + boxHeader.size) - 8;
                    parseAtoms(randomAccessStream, containerEnd, handler.enterContainer(boxHeader, context), context);
                    // If the children did not end exactly on the container boundary, this level
                    // stops.
                    if (randomAccessStream.position() != containerEnd) {
                        return;
                    }
                } else {
                    if (handler.isLeaf(boxHeader)) {
                        handler = handler.handleLeaf(boxHeader, randomAccessStream.readBytes(((int) boxHeader.size) - 8), context);
                    } else {
                        long atomSize = boxHeader.size;
                        if (atomSize > 8) {
                            // A size of exactly 8 is a header with no payload, so nothing is
                            // skipped.
                            randomAccessStream.skip(atomSize - 8);
                        } else if (atomSize == -1) {
                            return;
                        }
                    }
                }
            }
        } catch (IOException e) {
            handler.onError(e.getMessage());
        }
    }

    /**
     * Starts at the current stream position with no end limit and a fresh context.
     */
    public static void parse(InputStream inputStream, AtomHandler handler) {
        RandomAccessStream randomAccessStream = new RandomAccessStream(inputStream);
        randomAccessStream.setBigEndian(true);
        parseAtoms(randomAccessStream, -1L, handler, new AtomContext());
    }
}
