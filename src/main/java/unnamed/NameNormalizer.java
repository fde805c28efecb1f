package unnamed;

/** Turns a logger tag into the key the logger cache keeps it under; no tag is the default one. */
public final class NameNormalizer {
    public static final String DEFAULT_TAG = "default";

    private NameNormalizer() {
    }

    public static String normalize(String tag) {
        return tag == null || tag.trim().isEmpty() ? DEFAULT_TAG : tag.trim();
    }
}
