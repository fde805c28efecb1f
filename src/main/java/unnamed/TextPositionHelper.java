/*
 * Works out where a text popup sits beside an anchor view inside a parent view.
 * computePopupPosition measures the text at wrap-content size and then, by config.getState(), puts
 * its bottom on the anchor's top (0), its top on the anchor's bottom (1), or places it left of the
 * anchor (3) or right of it (4); any other state starts from the origin. The side helpers narrow
 * the text view when it would overflow the parent's padded area: they change its layout params,
 * remeasure it and may move the point. Finally the config offsets and the parent's padding are
 * applied.
 */
package unnamed;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public abstract class TextPositionHelper {

    /**
     * When the text is wider than the group's inner width, it is pinned to the padded left edge
     * and narrowed to that width. With a 500 px group padded 20 on each side, a 600 px text
     * becomes 460 px wide, placed at the parent's left plus 20.
     */
    public static void clipLeftToGroup(TextView textView, ViewGroup viewGroup, Point point, ViewBounds parentBounds) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int groupWidth = viewGroup.getWidth() - viewGroup.getPaddingLeft() - viewGroup.getPaddingRight();
        int textWidth = textView.getMeasuredWidth();
        if (textWidth > groupWidth) {
            point.x = parentBounds.left + viewGroup.getPaddingLeft();
            layoutParams.width = groupWidth;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(layoutParams);
            remeasureWidth(textView, groupWidth);
        }
    }

    /**
     * When the text would pass the padded right edge, it is narrowed to run from the anchor's left
     * to that edge, and x is left alone. With a right edge of 984 and an anchor left of 700, the
     * width becomes 284.
     */
    public static void clipRightToGroup(TextView textView, ViewGroup viewGroup, Point point, ViewBounds anchorBounds, ViewBounds parentBounds) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int parentRight = parentBounds.right - viewGroup.getPaddingRight();

        if (point.x + textView.getMeasuredWidth() > parentRight) {
            layoutParams.width = parentRight - anchorBounds.left;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(layoutParams);
            remeasureWidth(textView, layoutParams.width);
        }
    }

    /**
     * When the text starts before the padded left edge, it is moved there and sized to end at the
     * anchor's right. With an edge of 16 and an anchor right of 300, it becomes 284 wide.
     */
    public static void alignLeftOfAnchor(TextView textView, ViewGroup viewGroup, Point point, ViewBounds anchorBounds, ViewBounds parentBounds) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int parentLeft = parentBounds.left + viewGroup.getPaddingLeft();
        if (point.x < parentLeft) {
            int width = anchorBounds.right - parentLeft;
            point.x = parentLeft;
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(layoutParams);
            remeasureWidth(textView, layoutParams.width);
        }
    }

    /**
     * Same check as alignLeftOfAnchor, but the width ends at the anchor's left edge, so text
     * placed left of the anchor stops before it.
     */
    public static void alignRightOfAnchor(TextView textView, ViewGroup viewGroup, Point point, ViewBounds anchorBounds, ViewBounds parentBounds) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int parentLeft = parentBounds.left + viewGroup.getPaddingLeft();
        if (point.x < parentLeft) {
            int width = anchorBounds.left - parentLeft;
            point.x = parentLeft;
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(layoutParams);
            remeasureWidth(textView, layoutParams.width);
        }
    }

    /**
     * When the text would pass the padded right edge, it is narrowed to the space between the
     * anchor's right and that edge, and x stays at the anchor's right.
     */
    public static void alignRightEdge(TextView textView, ViewGroup viewGroup, Point point, ViewBounds anchorBounds, ViewBounds parentBounds) {
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        int width = (parentBounds.right - viewGroup.getPaddingRight()) - anchorBounds.right;
        if (point.x + textView.getMeasuredWidth() > parentBounds.right - viewGroup.getPaddingRight()) {
            layoutParams.width = width;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            textView.setLayoutParams(layoutParams);
            remeasureWidth(textView, layoutParams.width);
        }
    }

    /**
     * Places the text next to the anchor view and returns its position relative to the parent's padding.
     */
    public static Point computePopupPosition(TextView textView, PopupConfig config) {
        Point point;
        Point point2 = new Point();
        ViewBounds anchorBounds = new ViewBounds(config.getAnchorView());
        ViewBounds parentBounds = new ViewBounds(config.getParentView());
        // Measured first, because every placement method reads the measured size.
        textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        switch (config.getState()) {
            case 0:
                point = computeBelowAnchor(textView, config, anchorBounds, parentBounds);
                break;
            case 1:
                point = computeAboveAnchor(textView, config, anchorBounds, parentBounds);
                break;
            case 3:
                point = computeLeftOfAnchor(textView, config, anchorBounds, parentBounds);
                break;
            case 4:
                point = computeRightOfAnchor(textView, config, anchorBounds, parentBounds);
                break;
            default:
                point = point2;
                break;
        }
        // The horizontal offset is mirrored for right-to-left layouts.
        if (RtlUtils.isRtl()) {
            point.x += -config.getPaddingStart();
        } else {
            point.x += config.getPaddingStart();
        }
        // paddingEnd serves as the vertical offset. Both coordinates are then made relative to the
        // parent's padded content area.
        point.y += config.getPaddingEnd();
        point.x -= config.getParentView().getPaddingLeft();
        point.y -= config.getParentView().getPaddingTop();
        return point;
    }

    /**
     * Places the text above the anchor: x comes from horizontalOffset and is then adjusted by
     * whichever mode check holds. y is taken after that step, because narrowed text may wrap and
     * grow taller.
     */
    public static Point computeBelowAnchor(TextView textView, PopupConfig config, ViewBounds anchorBounds, ViewBounds parentBounds) {
        Point point = new Point();
        point.x = anchorBounds.left + horizontalOffset(textView, config);
        if (config.isModeNone()) {
            clipLeftToGroup(textView, config.getParentView(), point, parentBounds);
        } else if (config.isModeOne()) {
            clipRightToGroup(textView, config.getParentView(), point, anchorBounds, parentBounds);
        } else if (config.isModeTwo()) {
            alignLeftOfAnchor(textView, config.getParentView(), point, anchorBounds, parentBounds);
        }
        point.y = anchorBounds.top - textView.getMeasuredHeight();
        return point;
    }

    /**
     * Places the text below the anchor: the horizontal handling matches computeBelowAnchor, and y
     * is the anchor's bottom.
     */
    public static Point computeAboveAnchor(TextView textView, PopupConfig config, ViewBounds anchorBounds, ViewBounds parentBounds) {
        Point point = new Point();
        point.x = anchorBounds.left + horizontalOffset(textView, config);
        if (config.isModeNone()) {
            clipLeftToGroup(textView, config.getParentView(), point, parentBounds);
        } else if (config.isModeOne()) {
            clipRightToGroup(textView, config.getParentView(), point, anchorBounds, parentBounds);
        } else if (config.isModeTwo()) {
            alignLeftOfAnchor(textView, config.getParentView(), point, anchorBounds, parentBounds);
        }
        point.y = anchorBounds.bottom;
        return point;
    }

    /**
     * Puts the text's right edge on the anchor's left and centres it vertically.
     * alignRightOfAnchor runs before y is set, so the centring uses the remeasured height.
     */
    public static Point computeLeftOfAnchor(TextView textView, PopupConfig config, ViewBounds anchorBounds, ViewBounds parentBounds) {
        Point point = new Point();
        point.x = anchorBounds.left - textView.getMeasuredWidth();
        alignRightOfAnchor(textView, config.getParentView(), point, anchorBounds, parentBounds);
        point.y = anchorBounds.top + verticalOffset(textView, config);
        return point;
    }

    /**
     * Starts the text at the anchor's right and centres it vertically, after narrowing it if it
     * would overflow the parent.
     */
    public static Point computeRightOfAnchor(TextView textView, PopupConfig config, ViewBounds anchorBounds, ViewBounds parentBounds) {
        Point point = new Point();
        point.x = anchorBounds.right;
        alignRightEdge(textView, config.getParentView(), point, anchorBounds, parentBounds);
        point.y = anchorBounds.top + verticalOffset(textView, config);
        return point;
    }

    /**
     * Mode 0 centres the text on the anchor (an anchor of 200 and a text of 120 give 40), mode 1
     * aligns the left edges (0) and mode 2 aligns the right edges (80); any other mode gives 0.
     */
    public static int horizontalOffset(View view, PopupConfig config) {
        switch (config.getMode()) {
            case 0:
                return (config.getAnchorView().getWidth() - view.getMeasuredWidth()) / 2;
            case 1:
                return 0;
            case 2:
                return config.getAnchorView().getWidth() - view.getMeasuredWidth();
            default:
                return 0;
        }
    }

    /**
     * Centres vertically: an anchor of 48 and a text of 20 give 14, and a text taller than the
     * anchor gives a negative offset.
     */
    public static int verticalOffset(View view, PopupConfig config) {
        return (config.getAnchorView().getHeight() - view.getMeasuredHeight()) / 2;
    }

    /**
     * Measures at exactly the new width, so later reads of the measured width and height match the
     * narrowed layout.
     */
    public static void remeasureWidth(TextView textView, int width) {
        textView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
