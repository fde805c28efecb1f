/*
 * Tag directory for HEIF image properties. A static map shared by all instances gives display
 * names for tag ids 1 to 7. Each instance gets a HeifDescriptor bound to it for formatting values.
 */
package unnamed;

import java.util.HashMap;

public class HeifDirectory extends TagDirectory {

    public static final HashMap tagNameMap;

    static {
        HashMap hashMap = new HashMap();
        tagNameMap = hashMap;
        hashMap.put(1, "Major Brand");
        hashMap.put(2, "Minor Version");
        hashMap.put(3, "Compatible Brands");
        hashMap.put(4, "Width");
        hashMap.put(5, "Height");
        hashMap.put(6, "Rotation");
        hashMap.put(7, "Bits Per Channel");
    }

    public HeifDirectory() {
        setDescriptor(new HeifDescriptor(this));
    }

    @Override // unnamed.TagDirectory
    public String getName() {
        return "HEIF";
    }

    @Override // unnamed.TagDirectory
    public HashMap getTagNameMap() {
        return tagNameMap;
    }
}
