/*
 * Animation provider that scales a view's X and Y from a start factor up to full size.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimator implements AnimatorProvider {

    public final float scale;

    public ScaleAnimator() {

        this(0.5f);

    }

    public ScaleAnimator(float scale) {

        this.scale = scale;

    }

    @Override
    public Animator[] createAnimators(View view) {

        // With the default of 0.5 the view grows from half size to 1. A scale above 1 shrinks the
        // view down to 1 instead.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(view, "scaleX", scale, 1f);

        ObjectAnimator animatorY = ObjectAnimator.ofFloat(view, "scaleY", scale, 1f);

        return new ObjectAnimator[]{animatorX, animatorY};

    }

}
