/*
 * Metadata directory named JFXX whose code map, shared by all instances, names tag 5 "Extension
 * Code"; each instance gets a JfxxTagDescriptor bound to it.
 */
package unnamed;

import java.util.HashMap;

public class JfxxSegment extends MetadataDirectory {
    public static final HashMap extensionCodes = new HashMap();

    static {
        extensionCodes.put(Integer.valueOf(5), "Extension Code");
    }

    public JfxxSegment() {
        setDescriptor(new JfxxTagDescriptor(this));
    }

    @Override
    public String getFormatName() {
        return "JFXX";
    }

    @Override
    public HashMap getCodeMap() {
        return extensionCodes;
    }
}
