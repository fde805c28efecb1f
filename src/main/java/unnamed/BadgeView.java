/*
 * A TextView shown as a red-dot badge that is laid over a target view. setTargetView puts the
 * target inside a new FrameLayout that takes the target's place, and adds the badge after it as a
 * second child. bindPosition then applies layout params, the dot background and centred text. The
 * gravity and margin methods change the badge's FrameLayout.LayoutParams in place and apply them
 * again. The badge's params are FrameLayout.LayoutParams once it is a child of that frame, and
 * those methods cast to that type.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A red dot badge that can be attached to a target view.
 *
 */
public class BadgeView extends TextView {
    /**
     * Passes the platform textViewStyle attribute as the default style, so the badge starts with
     * the theme's standard text appearance.
     */
    public BadgeView(Context context) {
        super(context, null, android.R.attr.textViewStyle);
    }

    /**
     * Apply the badge layout params, background and gravity.
     *
     */
    public void bindPosition(FloatWindowBadgeParams params) {
        // Params are replaced only when they are not already FrameLayout.LayoutParams. Params the
        // badge got by joining the frame, and any gravity or margins set on them, are kept. A null
        // argument leaves them as they are.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams) && params != null) {
            setLayoutParams(params.toLayoutParams(getContext()));
        }
        setBackgroundResource(com.huawei.hms.game.f0.b("c_buoycircle_red_dot"));
        setGravity(Gravity.CENTER);
        // Starts with empty text, so only the dot background shows until a count is set.
        setBadgeCount("");
    }

    /**
     * Get the gravity.
     *
     * @return The value of gravity.
     */
    public int getBadgeGravity() {
        // Reads gravity straight from the current params, so the badge must already have
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        return layoutParams.gravity;
    }

    /**
     * Set the number of badge.
     */
    public void setBadgeCount(String text) {
        setText(text);
    }

    /**
     * Set the gravity to change position.
     */
    public void setBadgeGravity(int gravity) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        layoutParams.gravity = gravity;
        // The same params object is set again after the change so the view asks for a new layout
        // with the new gravity.
        setLayoutParams(layoutParams);
    }

    /**
     * Set the margins.
     */
    public void setBadgeLayoutParams(FloatWindowBadgeParams params) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // Returns without change when the badge has no layout params yet or no params are given.
        if (layoutParams == null || params == null) {
            return;
        }
        layoutParams.rightMargin = com.huawei.hms.game.h0.a(getContext(), (float) params.getRightMargin());
        layoutParams.leftMargin = com.huawei.hms.game.h0.a(getContext(), (float) params.getLeftMargin());
        layoutParams.topMargin = com.huawei.hms.game.h0.a(getContext(), (float) params.getTopMargin());
        layoutParams.bottomMargin = com.huawei.hms.game.h0.a(getContext(), (float) params.getBottomMargin());
        // All four margins are written to one params object and applied in a single
        // setLayoutParams call, so only one relayout is requested.
        setLayoutParams(layoutParams);
    }

    /**
     * Set new view bind with this badge.
     *
     */
    public void setTargetView(View container) {
        // The badge first leaves any earlier parent, so a second call moves it instead of adding
        // it twice. A null container leaves it detached.
        if (getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            parent.removeView(BadgeView.this);
        }
        if (container == null) {
            return;
        }
        // A container without a ViewGroup parent is not wrapped, and the badge stays detached.
        if (container.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) container.getParent();
            // The container's index is read before it is removed, so the wrapper frame takes the
            // same slot and the order of siblings is kept.
            int index = parent.indexOfChild(container);
            parent.removeView(container);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            // The frame takes over the container's own layout params and the container is set to
            // MATCH_PARENT inside it, so the pair fills the space the container used to fill.
            ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
            badgeContainer.setLayoutParams(layoutParams);
            container.setLayoutParams(
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parent.addView(badgeContainer, index, layoutParams);
            badgeContainer.addView(container);
            // Added after the container, so the badge is drawn on top of it.
            badgeContainer.addView(BadgeView.this);
        }
    }
}
