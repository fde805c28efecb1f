/*
 * Metadata directory named PSD Header with five tags, ids 1 to 5, whose names sit in one static
 * map shared by every instance. The constructor attaches a PsdHeaderTagDescriptor bound to this
 * directory.
 */
package unnamed;

import java.util.HashMap;

public class PsdHeaderDirectory extends TagDirectory {

    public static final HashMap fieldNames = new HashMap();

    static {
        fieldNames.put(1, "Channel Count");
        fieldNames.put(2, "Image Height");
        fieldNames.put(3, "Image Width");
        fieldNames.put(4, "Bits Per Channel");
        fieldNames.put(5, "Color Mode");
    }

    public PsdHeaderDirectory() {
        this.setDescriptor(new PsdHeaderTagDescriptor(this));
    }

    @Override
    public String getName() {
        return "PSD Header";
    }

    @Override
    public HashMap getTagNames() {
        return fieldNames;
    }
}
