package unnamed;

/**
 * Computes a value between a start and an end value for a given fraction.
 */
public interface TypeEvaluator<T>
{
    /**
     * @param fraction   The fraction from the starting to the ending values
     * @param startValue The start value.
     * @param endValue   The end value.
     * @return The value for the given <code>fraction</code>.
     */
    T evaluate(float fraction, T startValue, T endValue);
}
