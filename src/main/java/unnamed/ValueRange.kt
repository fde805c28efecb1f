package unnamed

/**
 * Holds a minimum and maximum as Number, so they can be of any numeric type.
 */
class ValueRange(
    val min: Number,
    val max: Number
)
