/*
 * Box that reads an int count after its base header and then builds that many items.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class ItemList extends BoxBase {
    public int count;
    public ArrayList<Item> items;

    public ItemList(ByteReader byteReader, BoxHeader2 boxHeader) throws IOException {
        super(byteReader, boxHeader);
        int readInt = byteReader.readInt();
        this.count = readInt;
        this.items = new ArrayList<>();
        // The loop runs from 1 to count, so a count of zero or a negative count leaves the list
        // empty.
        for (int i = 1; i <= this.count; i++) {
            this.items.add(new Item(byteReader, boxHeader));
        }
    }

    public static class Item extends BoxHeader2 {
        /**
         * Each item is built only from the parent's header.
         */
        public Item(ByteReader byteReader, BoxHeader2 boxHeader) {
            super(boxHeader);
        }
    }
}
