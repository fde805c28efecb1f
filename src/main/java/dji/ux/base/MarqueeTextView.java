/*
 * Scrolls a single line of overflowing text sideways with its own animator instead of the built-in
 * TextView marquee, but only when the view is created with MARQUEE ellipsizing. The animator uses
 * Choreographer frame callbacks and moves through three states: 0 idle, 1 started and waiting for
 * its first frame, 2 scrolling. onDraw shifts the layout left by the animator's offset and draws a
 * second copy once the gap reaches the view. Focus changes start or stop scrolling. A text change
 * stops it and sets a flag that the next draw uses to restart.
 */
package dji.ux.base;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.widget.TextView;

import java.lang.ref.WeakReference;

/**
 * A simple TextView that can scroll text horizontally when it is flagged as
 * marquee-style and has a marquee ellipsize mode set.
 */
public class MarqueeTextView extends TextView {

    private final static String TAG = "MarqueeTextView";

    private MarqueeAnimator marquee;
    private boolean pendingRestart = false;

    private int textColor = -1;

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The MARQUEE mode is cleared so the platform marquee never runs alongside this one. A
        // repeat limit of -1 makes the animator loop forever, because a negative count is never
        // decremented toward 0.
        TextUtils.TruncateAt ellipsizeMode = this.getEllipsize();
        if (TextUtils.TruncateAt.MARQUEE == ellipsizeMode) {
            this.setEllipsize(null);
            this.setMarqueeRepeatLimit(-1);
            this.setSingleLine();

            marquee = new MarqueeAnimator(this);
        } else {
            this.setEllipsize(ellipsizeMode);
        }
    }

    /**
     * Holds the view only through a weak reference, so pending frame callbacks do not keep a
     * detached view alive.
     */
    public static final class MarqueeAnimator {
        /**
         * Speed in pixels per second, density times 30; with density 2 text moves 60 px/s.
         */
        private final float scale;
        private byte state = 0;
        private float scrollOffset;
        private long lastFrameTime;
        private float secondCopyOffset;
        private int repeatCount;
        private float wrapPoint;
        private float scrollDistance;
        private final WeakReference<TextView> viewRef;

        private final Choreographer.FrameCallback continueCallback;
        private final Choreographer.FrameCallback startCallback;
        private final Choreographer.FrameCallback repeatCallback;
        private final Choreographer choreographer;

        /**
         * Static, so a new pause set through any view changes the pause at the end of every pass
         * for all animators.
         */
        private static int pauseDelay = 1200;

        private MarqueeAnimator(TextView view) {

            continueCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    advanceScroll();
                }
            };

            // Resets lastFrameTime before the first advance so the first step measures elapsed
            // time from this frame, not from an old timestamp.
            startCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    state = 2;
                    lastFrameTime = SystemClock.uptimeMillis();
                    advanceScroll();
                }
            };

            // Fires after the pause at the end of a pass and does nothing if stop() ran meanwhile.
            // With a limit of 3, passes run at counts 3, 2 and 1, then startScroll(0) stops,
            // giving three passes.
            repeatCallback = new Choreographer.FrameCallback() {
                @Override
                public void doFrame(long frameTimeNanos) {
                    if (state == 2) {
                        if (repeatCount >= 0) {
                            repeatCount--;
                        }
                        startScroll(repeatCount);
                    }
                }
            };

            scale = view.getContext().getResources().getDisplayMetrics().density * 30.0f;

            viewRef = new WeakReference<>(view);
            choreographer = Choreographer.getInstance();
        }

        /**
         * If the view is gone or has no layout, it returns still idle and the stored count goes
         * unused.
         */
        public void startScroll(int repeat) {
            if (repeat == 0) {
                stop();
                return;
            }
            this.repeatCount = repeat;

            TextView tv = (TextView)viewRef.get();
            if (tv == null || tv.getLayout() == null) {
                return;
            }

            this.state = 1;
            this.scrollOffset = 0.0f;

            int w = tv.getWidth() - tv.getCompoundPaddingLeft() -
                    tv.getCompoundPaddingRight();

            float textWidth = tv.getLayout().getLineWidth(0);
            float gap = w / 3.0f;

            // Example: content width 300, text 500, gap 100. wrapPoint = 500-300+100 = 300, when
            // the second copy enters from the right. scrollDistance = 600. secondCopyOffset = 600,
            // so at the end the copy sits at 0 and looks exactly like the start.
            this.wrapPoint = textWidth - w + gap;
            this.scrollDistance = this.wrapPoint + w;
            this.secondCopyOffset = textWidth + gap;

            tv.postInvalidate();
            choreographer.postFrameCallback(this.startCallback);
        }

        public void setDelay2(int pauseDelay) {
            this.pauseDelay = pauseDelay;
        }

        private void resetScroll() {
            this.scrollOffset = 0.0f;
            TextView tv = (TextView) viewRef.get();
            if (tv != null) {
                tv.postInvalidate();
            }
        }

        public boolean isScrolling() {
            return this.state == 2;
        }

        public boolean needsSecondCopy() {
            return (this.state == 2 && this.scrollOffset > this.wrapPoint);
        }

        public float getSecondCopyOffset() {
            return this.secondCopyOffset;
        }

        public float getScrollOffset() {
            return this.scrollOffset;
        }

        public void stop() {
            this.state = 0;
            choreographer.removeFrameCallback(startCallback);
            choreographer.removeFrameCallback(repeatCallback);
            choreographer.removeFrameCallback(continueCallback);
            resetScroll();
        }

        public boolean isIdle() {
            return this.state == 0;
        }

        /**
         * Runs once per frame while state is 2. Removing the pending callback first stops two
         * chains from running at once. Distance is based on elapsed time: 16 ms at 60 px/s adds
         * about 0.96 px.
         */
        public void advanceScroll() {
            if (state != 2) {
                return;
            }

            choreographer.removeFrameCallback(this.continueCallback);

            TextView tv = (TextView) viewRef.get();
            if (tv != null) {
                long t = SystemClock.uptimeMillis();
                long interval = t - this.lastFrameTime;
                this.lastFrameTime = t;

                float distance = (interval / 1000.0f) * this.scale;

                this.scrollOffset += distance;

                // Clamps at the end of the pass and waits pauseDelay before the next pass. State
                // stays 2 during the pause, so the frozen end frame is still drawn.
                if (this.scrollOffset > this.scrollDistance) {
                    this.scrollOffset = this.scrollDistance;
                    choreographer.postFrameCallbackDelayed(this.repeatCallback, pauseDelay);
                } else {
                    choreographer.postFrameCallback(this.continueCallback);
                }

                tv.invalidate();
            }
        }
    }

    /**
     * Content width comes from the view bounds less compound padding. It is false before layout,
     * when the width is 0.
     */
    private boolean isTextOverflowing() {
        int w = this.getRight() - this.getLeft() - getCompoundPaddingLeft() -
                getCompoundPaddingRight();
        return (w > 0 && this.getLayout().getLineWidth(0) > w);
    }

    private void updateMarquee(boolean shouldStart) {
        if (marquee != null) {
            if (shouldStart) {
                startMarquee();
            } else {
                stopMarquee();
            }
        }
    }

    /**
     * Starts only from idle, so repeated focus events do not restart a pass already running.
     */
    private void startMarquee() {
        if (marquee != null && marquee.isIdle() && this.getLineCount() == 1 &&
                isTextOverflowing()) {
            marquee.startScroll(this.getMarqueeRepeatLimit());
        }
    }

    /**
     * The flag is cleared even when the start conditions fail, so one text change leads to at most
     * one attempt.
     */
    private void restartIfPending() {
        if (pendingRestart && marquee != null) {
            startMarquee();
            pendingRestart = false;
        }
    }

    private void stopMarquee() {
        if (marquee != null && !marquee.isIdle()) {
            marquee.stop();
        }
    }

    public void setDelay(int delay) {
        if (marquee != null) {
            marquee.setDelay2(delay);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {

        // Applies the stored color each frame, because the layout is drawn directly rather than
        // through TextView's own drawing.
        getPaint().setColor(textColor);
        restartIfPending();

        canvas.save();

        final Layout layout = getLayout();


        if (layout == null) {
            return;
        }

        final float textHeight = layout.getLineBottom(0) - layout.getLineTop(0);

        // Centers the line vertically: with height 100 and a text line of 40, the offset is 30.
        final float verticalOffset = (this.getHeight() - textHeight) * 1.0f / 2;

        if ((marquee != null) && marquee.isScrolling()) {

            final float scroll = -1 * marquee.getScrollOffset();

            // Paragraph direction is 1 for left-to-right and -1 for right-to-left, so RTL text
            // scrolls the other way.
            canvas.translate(layout.getParagraphDirection(0) *
                    scroll, verticalOffset);

        } else {
            canvas.translate(0, verticalOffset);
        }

        layout.draw(canvas, null, null, 0);

        if ((marquee != null) && marquee.needsSecondCopy()) {

            final float secondCopy = marquee.getSecondCopyOffset();

            // This translation adds to the earlier one, so the copy ends up at secondCopyOffset
            // minus scrollOffset.
            canvas.translate(layout.getParagraphDirection(0) * secondCopy, 0.0f);
            layout.draw(canvas, null, null, 0);
        }

        canvas.restore();
        setHorizontalFadingEdgeEnabled(false);
    }

    @Override
    public void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);

        // Tries to start on any focus change, gained or lost, whenever the animator exists.
        updateMarquee(marquee != null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Window focus does start or stop scrolling: gaining focus starts it and losing focus
        // stops it.
        updateMarquee(hasWindowFocus);
    }

    @Override
    public void setGravity(int gravity) {
        super.setGravity(gravity);
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {

        // Only real text changes stop scrolling. The restart waits for the next onDraw, when the
        // new text has a layout to measure.
        if (!TextUtils.equals(getText(), text) && marquee != null) {
            this.stopMarquee();
            pendingRestart = true;
        }

        super.setText(text, type);
    }

    @Override
    public void setTextColor(int color) {
        // Remembered so onDraw can set it on the paint before drawing the layout itself.
        textColor = color;
        super.setTextColor(color);
    }
}
