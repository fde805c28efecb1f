/*
 * Process-wide cache that holds one TaggedLogger per normalized tag and creates each one on first
 * request. Raw tags that normalize to the same name share one logger, and getInstance is
 * synchronized so concurrent callers get the same instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class InstanceCache {

    public static final Map<String, TaggedLogger> instances = new HashMap<>();

    public static TaggedLogger getDefaultInstance() {
        // The default logger is whatever NameNormalizer makes of a null tag.
        return getInstance(null);
    }

    public static synchronized TaggedLogger getInstance(String tag) {
        String tagName = NameNormalizer.normalize(tag);
        TaggedLogger instance = instances.get(tagName);
        if (null == instance) {
            instance = new TaggedLogger(tagName);
            instances.put(tagName, instance);
        }
        return instance;
    }
}
