/*
 * Parses a box whose body is a four-character type, a 32-bit offset and a run of four-character
 * items that fill the rest of the box. writeTo then copies these into a BoxTagStore as tags 1, 2
 * and 3.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;

public class TagBox extends BoxHeader2 {
    public String type;
    public long offset;
    public ArrayList items;

    public TagBox(ByteStreamReader reader, BoxHeader2 header) throws IOException {
        super(header);
        this.type = reader.readString(4);
        this.offset = reader.readUInt32();
        this.items = new ArrayList();
        // Remaining 4-byte entries after the 16-byte start of the box
        int i = 16;
        // Example: size 28 reads three items at i = 16, 20 and 24. A size of 16 or less reads no
        // items.
        while (i < this.size) {
            this.items.add(reader.readString(4));
            i += 4;
        }
    }

    public void writeTo(BoxTagStore tagStore) {
        tagStore.setString(1, this.type);
        tagStore.setLong(2, this.offset);
        ArrayList arrayList = this.items;
        // The items are copied into a String array sized to the list, so tag 3 holds them in read
        // order.
        tagStore.setStringArray(3, (String[]) arrayList.toArray(new String[arrayList.size()]));
    }

    public ArrayList getItems() {
        return this.items;
    }
}
