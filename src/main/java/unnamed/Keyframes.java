/*
 * Holds an ordered list of animation keyframes and builds int or float sets from plain values. The
 * factories spread the values evenly over fractions from 0 to 1, and subclasses supply copy. The
 * constructor caches the first and last keyframes and takes the interpolator from the last one.
 */
package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Holds a collection of keyframes.
 */
public abstract class Keyframes {

    public int count;
    public ArrayList keyframes;
    public Keyframe firstKeyframe;
    public Keyframe lastKeyframeBackup;
    public TypeEvaluator listener;
    public Interpolator interpolator;

    /**
     * At least one keyframe is required, because get(0) on an empty list throws
     * IndexOutOfBoundsException.
     */
    public Keyframes(Keyframe ... keyframes) {
        this.count = keyframes.length;
        this.keyframes = new ArrayList();
        this.keyframes.addAll(Arrays.asList(keyframes));
        this.firstKeyframe = (Keyframe) this.keyframes.get(0);
        this.lastKeyframeBackup = (Keyframe) this.keyframes.get(count - 1);
        this.interpolator = lastKeyframeBackup.getInterpolator();
    }

    public static Keyframes ofInt(int ... values) {
        int count = values.length;
        Keyframe.IntKeyframe b[] = new Keyframe.IntKeyframe[Math.max(count, 2)];
        // A single value becomes a start keyframe at fraction 0 with no value, followed by the
        // value at fraction 1. With no values, the else branch reads values[0] and throws
        // ArrayIndexOutOfBoundsException.
        if (count == 1) {
            b[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0f);
            b[1] = (Keyframe.IntKeyframe) Keyframe.ofInt(1f, values[0]);
        } else {
            b[0] = (Keyframe.IntKeyframe) Keyframe.ofInt(0f, values[0]);
            for (int i = 1; i < count; ++i) {
                // Fractions are i/(count-1), so 3 values land at 0, 0.5 and 1.
                b[i] = (Keyframe.IntKeyframe) Keyframe.ofInt((float) i / (count - 1), values[i]);
            }
        }
        return new IntKeyframeSet(b);
    }

    public static Keyframes ofFloat(float ... values) {
        int count = values.length;
        Keyframe.FloatKeyframe b[] = new Keyframe.FloatKeyframe[Math.max(count, 2)];
        if (count == 1) {
            b[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f);
            b[1] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(1f, values[0]);
        } else {
            b[0] = (Keyframe.FloatKeyframe) Keyframe.ofFloat(0f, values[0]);
            for (int i = 1; i < count; ++i) {
                b[i] = (Keyframe.FloatKeyframe) Keyframe.ofFloat((float) i / (count - 1), values[i]);
            }
        }
        return new FloatKeyframeSet(b);
    }

    /**
     * Stores the evaluator for this set.
     *
     * @param evaluator the evaluator to keep
     */
    public void setListener(TypeEvaluator evaluator) {
        this.listener = evaluator;
    }

    @Override
    public String toString() {
        // The output starts with a space and each value is followed by two spaces; values 1 and 2
        // give " 1  2  ".
        String result = " ";
        for (int i = 0; i < count; ++i) {
            result += ((Keyframe) keyframes.get(i)).getValue() + "  ";
        }
        return result;
    }

    public abstract Keyframes copy();
}
