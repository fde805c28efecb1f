/*
 * Interpolates linearly between two Numbers and returns the result as a Float, for use wherever a
 * TypeEvaluator is expected.
 */
package unnamed;

public class FloatEvaluator implements TypeEvaluator {
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values are cast to Number, so any other type throws ClassCastException here.
        return interpolate(fraction, (Number) startValue, (Number) endValue);
    }

    public Float interpolate(float fraction, Number startValue, Number endValue) {
        float startFloat = startValue.floatValue();
        // Example: fraction 0.25 from 10 to 30 gives 10 + 0.25 * 20 = 15; a fraction outside 0..1
        // extrapolates past the ends.
        return startFloat + fraction * (endValue.floatValue() - startFloat);
    }
}
