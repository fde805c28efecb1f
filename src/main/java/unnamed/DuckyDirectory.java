/*
 * Metadata directory named "Ducky" whose static map gives readable names for tag numbers 1, 2 and
 * 3; each instance installs a descriptor built around itself.
 */
package unnamed;

import java.util.HashMap;

/**
 * Describes tags of "Ducky" segments.
 *
 */
public class DuckyDirectory extends Directory
{
    /**
     * Shared by all instances and filled once in the static block.
     */
    public static final HashMap tagNameMap = new HashMap<Integer, String>();

    static {
        tagNameMap.put(1, "Quality");
        tagNameMap.put(2, "Comment");
        tagNameMap.put(3, "Copyright");
    }

    public DuckyDirectory()
    {
        setDescriptor(new BaseRequest(this));
    }

    @Override
    public String getName()
    {
        return "Ducky";
    }

    @Override
    public HashMap getTagNameMap()
    {
        return tagNameMap;
    }
}
