/*
 * A FrameLayout the user can drag around the screen. On a down event, onInterceptTouchEvent
 * records the raw touch point and the touch offset inside the view. On the first touch only, it
 * also records the view's home position. Once a move passes 10 dp it takes the gesture, and
 * onTouchEvent then places the view so the finger keeps its offset, clamped between a top and a
 * bottom inset. On release, the view animates back if it has moved far enough right and down.
 */
package mobi.selrorex.drone.ui.home.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import mobi.selrorex.drone.R;
import com.example.base.utils.DensityUtil;

public class DragFragmentLayout extends FrameLayout {
    /**
     * Grab offset of the finger inside the view, subtracted from the raw touch point to place the
     * view.
     */
    private int mPaddingX;
    private int mPaddingY;
    private int mPreX;
    private int mPreY;
    private int mMoveX;
    private int mMoveY;
    private int mDx;
    private int mDy;
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Bands at the top and bottom, taken from dimension resources, that the view cannot be dragged
     * into.
     */
    private int mTopOffsetY;
    private int mBottomOffsetY;

    private float mDensity;

    /**
     * Home position, captured once at the first touch and kept for every later release check.
     */
    private int mDefaultX;
    private int mDefaultY;

    private boolean isSaveXY;


    public DragFragmentLayout(Context context) {
        this(context, null);
    }

    public DragFragmentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, -1);

    }

    public DragFragmentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private void init(Context context) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        mScreenHeight = outMetrics.heightPixels;
        mDensity = outMetrics.density;
        mTopOffsetY = getResources().getDimensionPixelOffset(R.dimen.setting_size);
        mBottomOffsetY = getResources().getDimensionPixelOffset(R.dimen.camera_setting_marginRight);
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mPreX = (int) ev.getRawX();
                mPreY = (int) ev.getRawY();
                mPaddingX = (int) ev.getX();
                mPaddingY = (int) ev.getY();
                // Captured only once, so later releases compare against the first position, not
                // the last drop point.
                if (!isSaveXY) {
                    isSaveXY = true;
                    mDefaultX = (int) getX();
                    mDefaultY = (int) getY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                mMoveX = (int) ev.getRawX();
                mMoveY = (int) ev.getRawY();
                mDx = mMoveX - mPreX;
                mDy = mMoveY - mPreY;
                // The threshold is 10 dp, for example 20 px at density 2. Smaller moves return
                // false, so child views still receive taps.
                if (Math.abs(mDx) > DensityUtil.dp2px(getContext(), 10) || Math.abs(mDy) > DensityUtil.dp2px(getContext(), 10)) {
                    // Adding the drag distance to the offset stops the view from jumping ahead.
                    // Example: offset 30 and down at raw 100, then a take-over at raw 130 gives
                    // offset 60, so a move to 135 places the view at 75, only 5 px past its start
                    // at 70.
                    mPaddingX += mDx;
                    mPaddingY += mDy;
                    return true;
                }
        }
        return false;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                float controlX = mPaddingX;
                float controlY = mPaddingY;
                mMoveX = (int) event.getRawX();
                mMoveY = (int) event.getRawY();
                // Raw screen coordinates are used directly as X and Y, so they match the screen
                // only when the parent sits at the screen origin.
                float layoutX = mMoveX - controlX;
                float layoutY = mMoveY - controlY;

                layoutX = (int) layoutX;
                layoutY = (int) layoutY;

                // Example: screen 1920 wide and view 400 wide gives maxX 1520, so the right edge
                // cannot leave the screen.
                int maxX = mScreenWidth - getWidth();
                int minY = mTopOffsetY;
                int maxY = mScreenHeight - getHeight() - mBottomOffsetY;

                int minX = 0;

                if (layoutX < minX) {
                    layoutX = minX;
                } else if (layoutX > maxX) {
                    layoutX = maxX;
                }

                if (layoutY < minY) {
                    layoutY = minY;
                } else if (layoutY > maxY) {
                    layoutY = maxY;
                }

                setX(layoutX);
                setY(layoutY);

                break;

            case MotionEvent.ACTION_UP:
                int width = getWidth();
                int height = getHeight();
                int startX = (int) getX();
                int startY = (int) getY() + height;
                int stopX = (int) getX() + width;
                int stopY = (int) getY() + height;
                // The threshold is 20 dp in pixels, for example 40 px at density 2. The checks use
                // the bottom-left and bottom-right corners against the matching corners of the
                // home position plus this amount.
                int defaultStartX = (int) (mDefaultX + mDensity * 20);//相差20dp就算飞出去。自由调整
                int defaultStartY = (int) (mDefaultY + mDensity * 20);
                // Both halves come down to the same test: X and Y each exceed home by more than 20
                // dp. Example at density 2 with home (100, 50): dropping at (141, 91) resets, but
                // (141, 80) does not.
                if ((stopX > defaultStartX + width && stopY > defaultStartY + height) || (startX > defaultStartX && startY > defaultStartY + height)) {//复位
                    resetLocation();
                }

                break;
        }

        // Always passes the event on to FrameLayout and returns its result.
        return super.onTouchEvent(event);
    }

    /**
     * setX and setY work by changing translation, so zeroing translation returns the view to its
     * laid-out place over 200 ms.
     */
    private void resetLocation() {
        animate().translationY(0).translationX(0)
                .setDuration(200)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .start();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reloads screen size and insets after a rotation so the clamps use the new dimensions;
        // the saved home position is kept.
        init(getContext());
    }
}
