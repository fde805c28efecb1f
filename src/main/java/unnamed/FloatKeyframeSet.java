/*
 * Computes an animated float for a fraction of progress from a list of float keyframes. Sets with
 * exactly two keyframes take a fast path: it caches the start, end and difference values on the
 * first call and applies the set-wide interpolator. Other sets find the keyframe interval that
 * holds the fraction, or extrapolate from the first or last pair outside 0..1, and apply the
 * interpolator of the interval's end keyframe. Both paths interpolate linearly unless the
 * inherited listener evaluator is set, and that evaluator's result must be a Number.
 */
package unnamed;

import android.animation.TimeInterpolator;

import java.util.ArrayList;

public class FloatKeyframeSet extends Keyframes {
    /**
     * Cache for the two-keyframe path, filled once from the first and second keyframes while
     * firstRun is true; getValue does not see later changes to those keyframes.
     */
    public float startValue;
    public float endValue;
    public float deltaValue;
    /**
     * The first two-keyframe getValue call clears this flag; copies start with it set, so each
     * copy fills its own cache.
     */
    public boolean firstRun = true;

    public FloatKeyframeSet(Keyframe.FloatKeyframe... keyframes) {
        super(keyframes);
    }

    @Override
    public Object clone() {
        return this.copy();
    }

    /**
     * Builds a new set from a copy of each keyframe rather than sharing them; the cached start,
     * end and delta values are not carried over.
     */
    @Override
    public FloatKeyframeSet copy()
    {
        ArrayList<Keyframe> keyframes = this.keyframes;
        int size = keyframes.size();
        Keyframe.FloatKeyframe[] array = new Keyframe.FloatKeyframe[size];
        for(int i = 0; i< size; i++)
        {
            array[i] = (Keyframe.FloatKeyframe) ((Keyframe)keyframes.get(i)).copy();
        }
        return new FloatKeyframeSet(array);
    }

    public float getValue(float fraction) {
        Object value;
        // Example with keyframes 0 at 0, 10 at 0.5 and 30 at 1, and no interpolator or evaluator:
        // fraction 0.75 passes the keyframe at 0.5 and stops at the one at 1. That gives
        // intervalFraction (0.75-0.5)/(1-0.5)=0.5 and returns 10+0.5*20=20.
        if (count != 2) {
            // At or before the start, the first interval's formula is extended past its end rather
            // than clamped, so fraction -0.5 with the keyframes above gives intervalFraction -1
            // and value -10.
            if (fraction <= 0) {
                Keyframe.FloatKeyframe prevKeyframe = (Keyframe.FloatKeyframe) keyframes.get(0);
                Keyframe.FloatKeyframe nextKeyframe = (Keyframe.FloatKeyframe) keyframes.get(1);
                float prevValue = prevKeyframe.getFloatValue();
                float nextValue = nextKeyframe.getFloatValue();
                float prevFraction = prevKeyframe.getFraction();
                float nextFraction = nextKeyframe.getFraction();
                TimeInterpolator interpolator = nextKeyframe.getInterpolator();
                float intervalFraction = ((interpolator != null ? interpolator.getInterpolation(fraction) : fraction) - prevFraction) / (nextFraction - prevFraction);
                TypeEvaluator evaluator = this.listener;
                return evaluator == null ? prevValue + intervalFraction * (nextValue - prevValue)
                        : ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
            }
            // At or past the end, the last two keyframes are extrapolated in the same way; for
            // example, fraction 1.5 with 10 at 0.5 and 30 at 1 gives intervalFraction 2 and value
            // 50.
            if (fraction >= 1) {
                Keyframe.FloatKeyframe prevKeyframe = (Keyframe.FloatKeyframe) keyframes.get(count - 2);
                Keyframe.FloatKeyframe nextKeyframe = (Keyframe.FloatKeyframe) keyframes.get(count - 1);
                float prevValue = prevKeyframe.getFloatValue();
                float nextValue = nextKeyframe.getFloatValue();
                float prevFraction = prevKeyframe.getFraction();
                float nextFraction = nextKeyframe.getFraction();
                TimeInterpolator interpolator = nextKeyframe.getInterpolator();
                float intervalFraction = ((interpolator != null ? interpolator.getInterpolation(fraction) : fraction) - prevFraction) / (nextFraction - prevFraction);
                TypeEvaluator evaluator = this.listener;
                return evaluator == null ? prevValue + intervalFraction * (nextValue - prevValue)
                        : ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
            }

            Keyframe.FloatKeyframe prevKeyframe = (Keyframe.FloatKeyframe) this.keyframes.get(0);

            int i = 1;
            while (i < this.count) {
                Keyframe.FloatKeyframe nextKeyframe = (Keyframe.FloatKeyframe) this.keyframes.get(i);
                if (fraction < nextKeyframe.getFraction()) {
                    TimeInterpolator interpolator = nextKeyframe.getInterpolator();
                    // The next keyframe's interpolator reshapes the overall fraction before it is
                    // mapped into the interval, which is measured from prevKeyframe's fraction.
                    float intervalFraction = ((interpolator != null ? interpolator.getInterpolation(fraction) : fraction) - prevKeyframe.getFraction())
                            / (nextKeyframe.getFraction() - prevKeyframe.getFraction());
                    float prevValue = prevKeyframe.getFloatValue();
                    float nextValue = nextKeyframe.getFloatValue();
                    TypeEvaluator evaluator = this.listener;
                    if (evaluator == null) {
                        return prevValue + intervalFraction * (nextValue - prevValue);
                    } else {
                        return ((Number) evaluator.evaluate(intervalFraction, prevValue, nextValue)).floatValue();
                    }
                }
                else{
                    i++;
                    prevKeyframe = nextKeyframe;
                }
            }
            // Reached only when no keyframe fraction exceeds the given one, for example when the
            // last keyframe sits below 1; the last keyframe's value is then returned unchanged.
            value = ((Keyframe) this.keyframes.get(count - 1)).getValue();
        } else {
            if (firstRun) {
                firstRun = false;
                startValue = ((Keyframe.FloatKeyframe) this.keyframes.get(0)).getFloatValue();
                endValue = ((Keyframe.FloatKeyframe) this.keyframes.get(1)).getFloatValue();
                deltaValue = endValue - startValue;
            }
            // Unlike the other branch, this path uses the set's own interpolator, not a
            // keyframe's.
            TimeInterpolator interpolator = this.interpolator;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }

            TypeEvaluator evaluator = this.listener;
            if (evaluator == null) {
                return startValue + fraction * deltaValue;
            }
            value = evaluator.evaluate(fraction, startValue, endValue);
        }
        return ((Number) value).floatValue();
    }
}
