/*
 * Represents a GIF comment as a metadata directory named "GIF Comment". It holds the given value
 * under tag 1, whose name is looked up in the shared static tag-name map.
 */
package unnamed;

import java.util.HashMap;

public class GifCommentDirectory extends Directory {

    public static final HashMap tagNames = new HashMap();

    static {
        tagNames.put(1, "Comment");
    }

    public GifCommentDirectory(ReaderSource value) {
        this.setChildStyle(new ChildStyle(this));
        this.setValue(1, value);
    }

    @Override
    public String getName() {
        return "GIF Comment";
    }

    @Override
    public HashMap getTagNameMap() {
        return tagNames;
    }
}
