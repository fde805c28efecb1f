/*
 * Describes the MP4 Metadata directory. Its tag-name table is filled once by addMp4TagNames in a
 * static block and shared by every instance.
 */
package unnamed;

import java.util.HashMap;

public class Mp4MetadataDirectory
extends Mp4Directory {
    public static final HashMap descriptors = new HashMap<>();

    static {
        Mp4Directory.addMp4TagNames(descriptors);
    }

    public Mp4MetadataDirectory() {
        this.setDescriptor(new Mp4MetadataDescriptor(this));
    }

    @Override
    public String getName() {
        return "MP4 Metadata";
    }

    @Override
    public HashMap getTagNameMap() {
        return descriptors;
    }
}
