/*
 * Draws a spinner of twelve capsule-shaped petals and animates it by rotating the whole fan in
 * 30-degree steps. A repeating ValueAnimator drives onAnimationUpdate, which snaps the angle and
 * invalidates the drawable. draw rebuilds the petal path only when the bounds size changes. start
 * attaches the update listener and stop detaches it.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class LoadingDrawable extends DrawableBase implements Animatable, ValueAnimator.AnimatorUpdateListener {
    public ValueAnimator animator;

    public int lastWidth = 0;
    public int lastHeight = 0;

    public int rotationAngle = 0;
    public Path petalPath = new Path();
    public LoadingDrawable() {
        super();
        // With the null interpolator the value runs linearly from 30 to 3600 over 10 seconds,
        // restarting forever.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000L);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            // The listener is added only when the animator is not already running, so repeated
            // start calls do not stack listeners.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();

        // Radius of the rounded ends of each petal, scaled to the width.
        float w = Math.max(1, width / 22F);

        if (lastWidth != width || lastHeight != height) {
            petalPath.reset();
            // Each petal is two radius-w circles joined by a rectangle near the right edge; for
            // example, width 220 gives w = 10 and a petal spanning x 160 to 220 at mid-height.
            petalPath.addCircle(width - w, height / 2F, w, Path.Direction.CW);
            petalPath.addRect(width - 5 * w, height / 2F - w, width - w, height / 2F + w, Path.Direction.CW);
            petalPath.addCircle(width - 5 * w, height / 2F, w, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }

        canvas.save();
        canvas.rotate(rotationAngle, width / 2F, height / 2F);
        // 12 petals, each rotated by 30 degrees with increasing alpha.
        for (int i = 0; i < 12; i++) {
            // Alpha grows by 17 per petal, starting at 85, so successive petals get more opaque.
            paint.setAlpha((5 + i) * 17);
            canvas.rotate(30.0F, width / 2F, height / 2F);
            canvas.drawPath(petalPath, paint);
        }
        canvas.restore();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Integer division snaps the angle down to a multiple of 30, matching the petal spacing;
        // for example, 3599 becomes 3570.
        rotationAngle = ((int) animation.getAnimatedValue()) / 30 * 30;
        invalidateSelf();
    }
}
