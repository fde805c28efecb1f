package unnamed;

public abstract class Results {

    public static final Sentinel NONE = new Sentinel("NONE");

    public static final Sentinel PENDING = new Sentinel("PENDING");

    public static final Result2 wrap(Object value) {
        // Null is stored as SentinelValues.NULL_VALUE, so the holder never holds a raw null.
        if (null == value) {
            value = SentinelValues.NULL_VALUE;
        }
        return new MutableStateHolder(value);
    }
}
