/*
 * Declares a contract for building an ObjectAnimator for a view and duration, with or without an
 * AnimatorListenerAdapter.
 */
package unnamed;

import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

public interface AnimatorFactory {
    ObjectAnimator createAnimator(View view, long duration);
    ObjectAnimator createAnimatorWithListener(View view, long duration, AnimatorListenerAdapter animationListener);
}
